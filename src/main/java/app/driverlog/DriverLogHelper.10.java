package app.driverlog;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.sync.AppSettings;

import app.odometer.ReportLogStore;
import app.cycle.DriverDataStore;
import prefs.PreferenceStore;
import time.DateTime;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppUtils;

public final class DriverLogHelper {

    /**
     * Returns an empty object when existingLogs is empty or when any required field is missing or
     * of the wrong type. The exception is swallowed and fields already put stay in the partial
     * result.
     */
    public static JSONObject copyLastLog(JSONArray existingLogs, String endDate, String updatedUTCEndDateTime, double totalHoursF, String updatedEndOdometer){
        JSONObject objectData = new JSONObject();
        try {
            if (existingLogs.length() > 0) {
                JSONObject lastObject = (JSONObject) existingLogs.get(existingLogs.length() - 1);
                boolean isLastLogPersonal = lastObject.getBoolean("Personal");
                boolean isLastLogYardMove = lastObject.getBoolean("YardMove");
                int lastStatusId = lastObject.getInt("DriverStatusId");

                String finalEndDate = endDate;
                // Personal conveyance (status 1 with Personal) and yard move (status 4 with
                // YardMove) get an adjusted end time. Every other status keeps endDate as passed.
                if ((lastStatusId == 1 && isLastLogPersonal) ||
                        (lastStatusId == 4 && isLastLogYardMove)) {
                    finalEndDate = AppUtils.parseDateTime(endDate, false).adjusted().toString();
                }

                int currentCycleId = 1;
                // A server "null" cycle falls back to cycle 1. getString turns JSON null into the
                // text "null", so the string compare is needed before getInt.
                if (!lastObject.getString("CurrentCycleId").equals("null")) {
                    currentCycleId = lastObject.getInt("CurrentCycleId");
                }

                objectData.put("DriverLogId", lastObject.getString("DriverLogId"));
                objectData.put("DriverId", lastObject.getLong("DriverId"));
                objectData.put("ProjectId", lastObject.getInt("ProjectId"));
                objectData.put("DriverStatusId", lastObject.getInt("DriverStatusId"));
                objectData.put("StartDateTime", lastObject.getString("StartDateTime"));
                objectData.put("EndDateTime", finalEndDate);
                objectData.put("UTCStartDateTime", lastObject.getString("UTCStartDateTime"));
                objectData.put("UTCEndDateTime", updatedUTCEndDateTime);
                objectData.put("TotalHours", totalHoursF);
                objectData.put("StartLatitude", lastObject.getString("StartLatitude"));
                objectData.put("StartLongitude", lastObject.getString("StartLongitude"));
                objectData.put("EndLatitude", lastObject.getString("EndLatitude"));
                objectData.put("EndLongitude", lastObject.getString("EndLongitude"));
                objectData.put("YardMove", isLastLogYardMove);
                objectData.put("Personal", isLastLogPersonal);
                objectData.put("CurrentCycleId", currentCycleId);
                objectData.put("IsViolation", lastObject.getBoolean("IsViolation"));
                objectData.put("ViolationReason", lastObject.getString("ViolationReason"));
                objectData.put("CreatedDate", lastObject.getString("CreatedDate"));

                objectData.put("Remarks", lastObject.getString("Remarks"));
                objectData.put("Trailor", lastObject.getString("Trailor"));
                objectData.put("StartLocation", lastObject.getString("StartLocation"));
                objectData.put("EndLocation", lastObject.getString("EndLocation"));
                objectData.put("Truck", lastObject.getString("Truck"));

                // Campos Extras
                String cDriverName = lastObject.has("DriverName") ? lastObject.getString("DriverName") : "";
                String cIsStatusAutomatic = lastObject.has("IsStatusAutomatic") ? lastObject.getString("IsStatusAutomatic") : "false";
                String cOBDSpeed = lastObject.has("OBDSpeed") ? lastObject.getString("OBDSpeed") : "0";
                String cGPSSpeed = lastObject.has("GPSSpeed") ? lastObject.getString("GPSSpeed") : "0";
                String cPlate = lastObject.has("PlateNumber") ? lastObject.getString("PlateNumber") : "";

                boolean cShortHaul = false;
                // These flags may be absent or hold JSON null. Both cases default to false instead
                // of throwing from getBoolean.
                if (lastObject.has("IsShortHaulException") && !lastObject.getString("IsShortHaulException").equals("null"))
                    cShortHaul = lastObject.getBoolean("IsShortHaulException");

                boolean cShortHaulUp = false;
                if (lastObject.has("IsShortHaulUpdate") && !lastObject.getString("IsShortHaulUpdate").equals("null"))
                    cShortHaulUp = lastObject.getBoolean("IsShortHaulUpdate");

                boolean cNorthCanada = false;
                if (lastObject.has("IsNorthCanada") && !lastObject.getString("IsNorthCanada").equals("null"))
                    cNorthCanada = lastObject.getBoolean("IsNorthCanada");

                boolean cCycleChanged = false;
                if (lastObject.has("IsCycleChanged") && !lastObject.getString("IsCycleChanged").equals("null"))
                    cCycleChanged = lastObject.getBoolean("IsCycleChanged");

                String cDecision = lastObject.has("DecesionSource") ? lastObject.getString("DecesionSource") : "";
                String cAdverse = lastObject.has("IsAdverseException") ? lastObject.getString("IsAdverseException") : "";
                String cAdverseRem = lastObject.has("AdverseExceptionRemarks") ? lastObject.getString("AdverseExceptionRemarks") : "";
                String cLocType = lastObject.has("LocationType") ? lastObject.getString("LocationType") : "";
                String cMalfunc = lastObject.has("MalfunctionDefinition") ? lastObject.getString("MalfunctionDefinition") : "";

                objectData.put("DriverName", cDriverName);
                objectData.put("IsStatusAutomatic", cIsStatusAutomatic);
                objectData.put("OBDSpeed", cOBDSpeed);
                objectData.put("GPSSpeed", cGPSSpeed);
                objectData.put("PlateNumber", cPlate);
                objectData.put("IsShortHaulException", cShortHaul);
                objectData.put("IsShortHaulUpdate", cShortHaulUp);
                objectData.put("DecesionSource", cDecision);
                objectData.put("IsAdverseException", cAdverse);
                objectData.put("AdverseExceptionRemarks", cAdverseRem);
                objectData.put("LocationType", cLocType);
                objectData.put("MalfunctionDefinition", cMalfunc);
                objectData.put("IsNorthCanada", cNorthCanada);
                objectData.put("IsCycleChanged", cCycleChanged);

                objectData.put("StartOdometerInKm", lastObject.getString("StartOdometerInKm"));
                objectData.put("EndOdometerInKm", updatedEndOdometer);
                // Older records without StartLocationKm reuse StartLocation.
                objectData.put("StartLocationKm", lastObject.has("StartLocationKm") ? lastObject.getString("StartLocationKm") : lastObject.getString("StartLocation"));

                objectData.put("CoDriverId", lastObject.has("CoDriverId") ? lastObject.getString("CoDriverId") : "");
                objectData.put("CoDriverName", lastObject.has("CoDriverName") ? lastObject.getString("CoDriverName") : "");

                // Absent or null values take defaults: false, "0", "", "0", "2" (vehicle type) and
                // false.
                objectData.put("IsUnAssignedMileRecord", lastObject.has("IsUnAssignedMileRecord") && !lastObject.getString("IsUnAssignedMileRecord").equals("null") ? lastObject.getBoolean("IsUnAssignedMileRecord") : false);
                objectData.put("UnAssignedVehicleMilesId", lastObject.has("UnAssignedVehicleMilesId") && !lastObject.getString("UnAssignedVehicleMilesId").equals("null") ? lastObject.getString("UnAssignedVehicleMilesId") : "0");
                objectData.put("EngineHours", lastObject.has("EngineHours") && !lastObject.getString("EngineHours").equals("null") ? lastObject.getString("EngineHours") : "");
                objectData.put("Odometer", lastObject.has("Odometer") && !lastObject.getString("Odometer").equals("null") ? lastObject.getString("Odometer") : "0");
                objectData.put("DriverVehicleTypeId", lastObject.has("DriverVehicleTypeId") && !lastObject.getString("DriverVehicleTypeId").equals("null") ? lastObject.getString("DriverVehicleTypeId") : "2");
                objectData.put("IsLogging", lastObject.has("IsLogging") && !lastObject.getString("IsLogging").equals("null") ? lastObject.getBoolean("IsLogging") : false);

                // IsSplitSleeperViolation is copied only when present, and as a string, unlike
                // buildDriverLog which always writes boolean false.
                if (lastObject.has("IsSplitSleeperViolation")) {
                    objectData.put("IsSplitSleeperViolation", lastObject.getString("IsSplitSleeperViolation"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return objectData;
    }

    // --- Funções Utilitárias ---
    public static boolean canEditDriverLog(FragmentActivity activity,AppUtils utils,LogStore store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(activity);boolean drivingLock=AppSettings.isDrivingLockEnabled(activity);if(!editLock||!drivingLock){if(!utils.isExemptMode(activity)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(drivingLock&&(statusId==3||alertFlag||specialFlag))return false;}return true;}return false;}
    /**
     * When not exempt and both locks are on, editing is allowed only if hasSpecialStatus is true
     * and the last status is not restricted. If exempt, both locks on always denies. Any other
     * combination allows.
     */
    public static boolean canEditLogInContext(Context context,AppUtils utils,LogStore store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(context);boolean drivingLock=AppSettings.isDrivingLockEnabled(context);boolean exempt=utils.isExemptMode(context);if(!exempt){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(editLock&&drivingLock){boolean restricted=(statusId==3||alertFlag||specialFlag);if(hasSpecialStatus(context,store,driverId)&&!restricted)return true;return false;}} else if (editLock && drivingLock) return false; return true;}
    /**
     * Inside the drivingLock branch the "!drivingLock" term is always false. The result therefore
     * reduces to hasSpecialStatus and not restricted. When exempt, drivingLock alone denies.
     */
    public static boolean canEditLogInFragment(FragmentActivity activity,AppUtils utils,LogStore store,String driverId){boolean drivingLock=AppSettings.isDrivingLockEnabled(activity);if(!utils.isExemptMode(activity)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(drivingLock){boolean restricted=(statusId==3||alertFlag||specialFlag);if(hasSpecialStatus(activity,store,driverId)&&(!restricted||!drivingLock))return true;return false;}} else if(drivingLock) return false; return true;}
    /**
     * The UTC time is cut to 19 chars (yyyy-MM-ddTHH:mm:ss), dropping any fraction or zone.
     * Location comes from the shared AppUtils fields only when withLocation is true, else empty
     * strings.
     */
    public static JSONObject buildIntermediateRecord(int driverId,DateTime time,String deviceId,boolean withLocation){JSONObject record=new JSONObject();try{String utcTime=time.toString();if(utcTime.length()>19)utcTime=utcTime.substring(0,19);record.put("DriverId",""+driverId);record.put("DeviceId",deviceId);record.put("IntermediateTimeUTC",utcTime);record.put("Source","Android-"+Build.VERSION.RELEASE);if(withLocation){record.put("Latitude",AppUtils.latitude);record.put("Longitude",AppUtils.longitude);}else{record.put("Latitude","");record.put("Longitude","");}}catch(Exception e){e.fillInStackTrace();}return record;}
    /**
     * A null driverId always allows upload. Any exception from parsing or the store is swallowed
     * and also ends in true.
     */
    public static boolean canUploadLog(Context context,AppUtils utils,LogStore store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(context);boolean drivingLock=AppSettings.isDrivingLockEnabled(context);if(driverId!=null){try{if(!utils.isExemptMode(context)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(editLock&&drivingLock&&(statusId==3||alertFlag||specialFlag))return false;}else if(editLock&&drivingLock)return false;}catch(Exception e){e.fillInStackTrace();}}return true;}
    /**
     * An empty driverId returns false without parsing. A non-numeric one throws
     * NumberFormatException to the caller.
     */
    public static boolean hasPendingNotice(ReportLogStore rls,LogStore store,String driverId){if(!driverId.isEmpty()){int id=Integer.parseInt(driverId);JSONArray log=rls.loadShippingLog(id,store);if(log.length()>0)return store.hasMasterEvent(104);}return false;}
    /**
     * True if any master event is 101 or 102.
     */
    public static boolean hasViolationEntry(LogStore store){ArrayList events=getMasterEvents(store);if(events.size()>0)for(EventRecord record:(ArrayList<EventRecord>)events)if(record.eventName==101||record.eventName==102)return true;return false;}

    public static JSONArray mergeDriverLogs(JSONArray dbjLn,JSONArray jLn,String sAID,int IToAID,String CurrentUTC0DateTime,DriverDataStore dd,FragmentActivity activity){
        // The merge runs only when the current date string matches CurrentUTC0DateTime. Otherwise
        // jLn is returned untouched.
        if(AppUtils.formatDate(AppUtils.getCurrentDate(new AppUtils(),activity)).equals(CurrentUTC0DateTime)){
            String loginId=PreferenceStore.getLoginId(activity,PreferenceStore.getLoginKey(activity));
            DateTime ctime=AppUtils.parseDateTime(AppUtils.getNowString(),true),c12am=AppUtils.getStartOfDay(ctime.toString(),new AppUtils(),activity);
            // With no stored and no incoming logs, a single new log covering start of day to now
            // is added.
            if(dbjLn.length()==0&&jLn.length()==0){jLn.put(buildNewDriverLog(sAID,c12am,ctime,IToAID,loginId,"","",activity));}
            else {try{if(dbjLn.length()>0){JSONObject djLnObj=(JSONObject)dbjLn.get(0);if(jLn.length()>0){JSONObject jLnObj=(JSONObject)jLn.get(0);String dDateTime=djLnObj.getString("StartDateTime");
                            // A new log is added only when the stored first log does not start at
                            // midnight ("HH:mm" at chars 11-16 is not "00:00"). Its start must
                            // also parse equal to the incoming first log's start, with the same
                            // DriverLogId and status. The array is reversed, the new log appended,
                            // then reversed back, so the new log ends up first in jLn.
                            if(dDateTime.length()>16){if(!dDateTime.substring(11,16).equals("00:00")){String dUTC0DateTime=djLnObj.getString("UTCStartDateTime");if(AppUtils.parseDateTime(dDateTime,false).equals(AppUtils.parseDateTime(jLnObj.getString("StartDateTime"),false))){long dLogID=djLnObj.getLong("DriverLogId"),jLogID=jLnObj.getLong("DriverLogId");int ddriverstatusID=djLnObj.getInt("DriverStatusId"),jdriverstatusID=jLnObj.getInt("DriverStatusId");if(dLogID==jLogID&&ddriverstatusID==jdriverstatusID){JSONObject jobj=buildNewDriverLog(sAID,c12am,ctime,IToAID,loginId,dDateTime,dUTC0DateTime,activity);JSONArray reversed=dd.reverseArray(jLn);reversed.put(jobj);jLn=new JSONArray();jLn=dd.reverseArray(reversed);}}}}}}}catch(JSONException e){e.fillInStackTrace();}}}
        return jLn;
    }

    /**
     * ed becomes false when hasSpecialStatus holds and either the last status is unrestricted or
     * ignoreStatus is set. The co-driver switch check runs only while ed is still true and only
     * outside exempt mode. Exempt mode returns true.
     */
    public static boolean canEditLogWithFlag(Context context,AppUtils utils,LogStore store,String driverId,boolean ignoreStatus){boolean ed=true;boolean ig=utils.isExemptMode(context);if(!ig){ArrayList sl=getLastStatusFields(Integer.parseInt(driverId),store);int vs=1;boolean alr=false,si=false;if(sl.size()>2){vs=Integer.parseInt((String)sl.get(0));alr=Boolean.parseBoolean((String)sl.get(1));si=Boolean.parseBoolean((String)sl.get(2));}if((!(vs==3||alr||si)||ignoreStatus)&&hasSpecialStatus(context,store,driverId))ed=false;
            if(ed)ed=isCoDriverSwitchTimeValid(context,ed);}return ed;}

    /**
     * Checks event 101 only when the date key is non-empty and there are unposted logs for it.
     */
    public static boolean hasDriverLogConflict(LogStore store,String dateKey){if(!dateKey.isEmpty()&&loadUnpostedLogs(store,dateKey).length()>0)return store.hasMasterEvent(101);return false;}

    /**
     * Looks only at the last log. A missing field makes it return false rather than throw.
     */
    public static boolean isPersonalOrYardMove(JSONArray jLn){boolean valResult=false;try{if(jLn.length()>0){JSONObject djLnObj=getLastObject(jLn);int driverstatusID=djLnObj.getInt("DriverStatusId");boolean dyardMove=djLnObj.getBoolean("YardMove");boolean dPersonal=djLnObj.getBoolean("Personal");if((driverstatusID==1&&dPersonal)||(driverstatusID==4&&dyardMove)){valResult=true;}}}catch(Exception e){e.fillInStackTrace();}return valResult;}

    /**
     * Each removed entry deletes at most the first stored edit with the same EditedTime, so
     * duplicates need one entry each. Nothing is saved if any entry lacks EditedTime.
     */
    public static void removeEditedLogs(LogStore store,String UTCDateTime,JSONArray rmvedjLn){JSONArray djLn=loadEditedLogs(store,UTCDateTime);try{for(int j=0;j<rmvedjLn.length();j++){String editedTime=((JSONObject)rmvedjLn.get(j)).getString("EditedTime");for(int i=0;i<djLn.length();i++){JSONObject elObj=(JSONObject)djLn.get(i);if(elObj.getString("EditedTime").equals(editedTime)){djLn.remove(i);break;}}}saveLogEdits(store,UTCDateTime,djLn);}catch(Exception e){e.fillInStackTrace();}}

    /**
     * Like isPersonalOrYardMove but only status 1 with Personal.
     */
    public static boolean isPersonalStatus(JSONArray jLn){boolean valResult=false;try{if(jLn.length()>0){JSONObject djLnObj=getLastObject(jLn);int driverstatusID=djLnObj.getInt("DriverStatusId");boolean dPersonal=djLnObj.getBoolean("Personal");if((driverstatusID==1&&dPersonal)){valResult=true;}}}catch(Exception e){e.fillInStackTrace();}return valResult;}

    public static JSONObject buildDriverLog(
            long driverLogId, long driverId, int driverStatusId, String startDateTime, String endDateTime,
            String utcStartDateTime, String utcEndDateTime, double totalHours, String startLat, String startLng,
            String endLat, String endLng, boolean yard, boolean personal, int cycleId, boolean violation, String violationReason,
            String driverName, String remarks, String trailer, String startLocation, String endLocation, String truck, String auto,
            String obd, String gps, String plateNumber, boolean shortHaul, boolean shortHaulUpdate,
            String decision, String adverse, String adverseRem, String locationType, String malfunction,
            boolean northCanada, String startLocationKm, String startOdo, String endOdo,
            String coDriverId, String coDriverName, String unassignedId, String engineHours, String odometer,
            String driverVehicleTypeId, boolean isUnassigned, boolean isLoggingOnly
    ) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("DriverLogId", driverLogId);
            jObj.put("DriverId", driverId);
            // ProjectId is always 1 here, whereas copyLastLog keeps the source value.
            jObj.put("ProjectId", 1);
            jObj.put("DriverStatusId", driverStatusId);
            jObj.put("StartDateTime", startDateTime);
            jObj.put("EndDateTime", endDateTime);
            jObj.put("UTCStartDateTime", utcStartDateTime);
            jObj.put("UTCEndDateTime", utcEndDateTime);
            jObj.put("TotalHours", totalHours);
            jObj.put("StartLatitude", startLat);
            jObj.put("StartLongitude", startLng);
            jObj.put("EndLatitude", endLat);
            jObj.put("EndLongitude", endLng);
            jObj.put("YardMove", yard);
            jObj.put("Personal", personal);
            jObj.put("CurrentCycleId", cycleId);
            jObj.put("IsViolation", violation);
            jObj.put("ViolationReason", violationReason);
            // CreatedDate is set to the end time, not a separate creation time.
            jObj.put("CreatedDate", endDateTime);
            jObj.put("DriverName", driverName);
            jObj.put("Remarks", remarks);
            jObj.put("Trailor", trailer);
            jObj.put("StartLocation", startLocation);
            jObj.put("EndLocation", endLocation);
            jObj.put("Truck", truck);
            jObj.put("IsStatusAutomatic", auto);
            jObj.put("OBDSpeed", obd);
            jObj.put("GPSSpeed", gps);
            jObj.put("PlateNumber", plateNumber);
            jObj.put("IsShortHaulException", shortHaul);
            jObj.put("IsShortHaulUpdate", shortHaulUpdate);
            jObj.put("DecesionSource", decision);
            jObj.put("IsAdverseException", adverse);
            jObj.put("AdverseExceptionRemarks", adverseRem);
            jObj.put("LocationType", locationType);
            jObj.put("MalfunctionDefinition", malfunction);
            jObj.put("IsNorthCanada", northCanada);
            jObj.put("StartLocationKm", startLocationKm);
            // New logs always start with cycle unchanged and no split-sleeper violation.
            jObj.put("IsCycleChanged", false);
            jObj.put("StartOdometerInKm", startOdo);
            jObj.put("EndOdometerInKm", endOdo);
            jObj.put("CoDriverId", coDriverId);
            jObj.put("CoDriverName", coDriverName);
            jObj.put("IsUnAssignedMileRecord", isUnassigned);
            jObj.put("UnAssignedVehicleMilesId", unassignedId);
            jObj.put("EngineHours", engineHours);
            jObj.put("Odometer", odometer);
            jObj.put("DriverVehicleTypeId", driverVehicleTypeId);
            jObj.put("IsLogging", isLoggingOnly);
            jObj.put("IsSplitSleeperViolation", false);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return jObj;
    }

    /**
     * Matches on IntermediateTimeUTC, removing one stored record per entry. The result is saved
     * only if every entry parses.
     */
    public static void removeIntermediateRecords(int driverId,LogStore store,JSONArray rmvedjLn){JSONArray djLn=loadIntermediate(driverId,store);try{for(int j=0;j<rmvedjLn.length();j++){String tc=((JSONObject)rmvedjLn.get(j)).getString("IntermediateTimeUTC");for(int i=0;i<djLn.length();i++){JSONObject iObj=(JSONObject)djLn.get(i);if(iObj.getString("IntermediateTimeUTC").equals(tc)){djLn.remove(i);break;}}}saveIntermediateRecords(driverId,store,djLn);}catch(Exception e){e.fillInStackTrace();}}
}
