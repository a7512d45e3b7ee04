/*
 * Value record for one event: the constructor null-checks most reference arguments and stores all
 * twenty-two values, and toString, hashCode and equals each cover every field in declaration
 * order. sourceId, eventData, vinNumber and driverId may be null; the others are non-null at
 * construction. sourceId and sequenceId stay assignable, so changing them on an instance held in a
 * hash-based collection changes its hash and its equality.
 */
package events;

import app.ble.BleUtils;
import app.ble.JsonColumnWriter;
import kotlin.jvm.internal.Intrinsics;

public final class Event {

    /**
     * Not final, so it may be reassigned after construction; equals and hashCode read whatever
     * value it holds at the time.
     */
    public String sourceId;
    /**
     * Also reassignable; it is non-null at construction through the check on sequenceID, but later
     * assignments are not checked.
     */
    public String sequenceId;
    public final int eventType;
    public final int eventCode;
    public final String rtcDate;
    public final String rtcTime;
    public final String accOnDate;
    public final String eventData;
    public final String vehicleSpeed;
    public final String engineSpeed;
    public final String odoMeter;
    public final String engineHours;
    public final String vinNumber;
    public final String latitude;
    public final String longitude;
    public final String distanceSinceLast;
    /**
     * The two booleans print as true or false, add 1 or 0 to the hash, and are compared with == in
     * equals.
     */
    public final boolean indicatorStatus;
    public final boolean eventIndicatorStatus;
    public final String driverId;
    public final String version;
    public final String hexEventValue;
    public final String hexDataValue;

    /**
     * Parameters map one-to-one onto fields in order; RTCDate, RTCTime, ACC_ON_Date, sequenceID
     * and driverID are stored as rtcDate, rtcTime, accOnDate, sequenceId and driverId.
     */
    public Event(String sourceId,
                 String sequenceID,
                 int eventType,
                 int eventCode,
                 String RTCDate,
                 String RTCTime,
                 String ACC_ON_Date,
                 String eventData,
                 String vehicleSpeed,
                 String engineSpeed,
                 String odoMeter,
                 String engineHours,
                 String vinNumber,
                 String latitude,
                 String longitude,
                 String distanceSinceLast,
                 boolean indicatorStatus,
                 boolean eventIndicatorStatus,
                 String driverID,
                 String version,
                 String hexEventValue,
                 String hexDataValue) {
        // Every reference parameter except sourceId, eventData, vinNumber and driverID goes
        // through Intrinsics.checkNotNullParameter with its own name. Those four are stored without that call.
        Intrinsics.checkNotNullParameter(sequenceID, "sequenceID");
        Intrinsics.checkNotNullParameter(RTCDate, "RTCDate");
        Intrinsics.checkNotNullParameter(RTCTime, "RTCTime");
        Intrinsics.checkNotNullParameter(ACC_ON_Date, "ACC_ON_Date");
        Intrinsics.checkNotNullParameter(vehicleSpeed, "vehicleSpeed");
        Intrinsics.checkNotNullParameter(engineSpeed, "engineSpeed");
        Intrinsics.checkNotNullParameter(odoMeter, "odoMeter");
        Intrinsics.checkNotNullParameter(engineHours, "engineHours");
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        Intrinsics.checkNotNullParameter(distanceSinceLast, "distanceSinceLast");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(hexEventValue, "hexEventValue");
        Intrinsics.checkNotNullParameter(hexDataValue, "hexDataValue");

        this.sourceId = sourceId;
        this.sequenceId = sequenceID;
        this.eventType = eventType;
        this.eventCode = eventCode;
        this.rtcDate = RTCDate;
        this.rtcTime = RTCTime;
        this.accOnDate = ACC_ON_Date;
        this.eventData = eventData;
        this.vehicleSpeed = vehicleSpeed;
        this.engineSpeed = engineSpeed;
        this.odoMeter = odoMeter;
        this.engineHours = engineHours;
        this.vinNumber = vinNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distanceSinceLast = distanceSinceLast;
        this.indicatorStatus = indicatorStatus;
        this.eventIndicatorStatus = eventIndicatorStatus;
        this.driverId = driverID;
        this.version = version;
        this.hexEventValue = hexEventValue;
        this.hexDataValue = hexDataValue;
    }

    @Override
    public final String toString() {
        // Each field appears once as label=value, in declaration order, separated by ", " and
        // closed with ')'. Labels don't always match field names, e.g. source_id for sourceId and
        // VIN_Number for vinNumber, and the prefix is HTBleData.
        StringBuilder new_ = BleUtils.newBuilder("HTBleData(source_id=");
        new_.append(this.sourceId);
        new_.append(", sequenceID=");
        new_.append(this.sequenceId);
        new_.append(", eventType=");
        // The int and boolean fields go through the StringBuilder.append overloads, so they print
        // as decimal digits and as true or false.
        new_.append(this.eventType);
        new_.append(", eventCode=");
        new_.append(this.eventCode);
        new_.append(", RTCDate=");
        new_.append(this.rtcDate);
        new_.append(", RTCTime=");
        new_.append(this.rtcTime);
        new_.append(", ACC_ON_Date=");
        new_.append(this.accOnDate);
        new_.append(", eventData=");
        new_.append(this.eventData);
        new_.append(", vehicleSpeed=");
        new_.append(this.vehicleSpeed);
        new_.append(", engineSpeed=");
        new_.append(this.engineSpeed);
        new_.append(", odoMeter=");
        new_.append(this.odoMeter);
        new_.append(", engineHours=");
        new_.append(this.engineHours);
        new_.append(", VIN_Number=");
        new_.append(this.vinNumber);
        new_.append(", latitude=");
        new_.append(this.latitude);
        new_.append(", longitude=");
        new_.append(this.longitude);
        new_.append(", distanceSinceLast=");
        new_.append(this.distanceSinceLast);
        new_.append(", indicatorStatus=");
        new_.append(this.indicatorStatus);
        new_.append(", eventIndicatorStatus=");
        new_.append(this.eventIndicatorStatus);
        new_.append(", driverID=");
        new_.append(this.driverId);
        new_.append(", version=");
        new_.append(this.version);
        new_.append(", hexEventValue=");
        new_.append(this.hexEventValue);
        new_.append(", hexDataValue=");
        new_.append(this.hexDataValue);
        new_.append(')');
        return new_.toString();
    }

    @Override
    public final int hashCode() {
        // zero is only the fallback hash for a null driverId.
        int zero = 0;
        String sourceId = this.sourceId;
        // Folds all twenty-two fields in declaration order with multiplier 31, starting from the
        // hash of sourceId (0 when null) times 31.
        int result = (sourceId == null ? 0 : sourceId.hashCode()) * 31;
        // Each non-null string field is passed to JsonColumnWriter.addHash together with the
        // running result and 31.
        result = JsonColumnWriter.addHash(this.sequenceId, result, 31);
        // The int fields are added to the running result directly and then multiplied by 31, e.g.
        // result 62 with eventType 3 gives (62 + 3) * 31 = 2015.
        result = (result + this.eventType) * 31;
        result = (result + this.eventCode) * 31;
        result = JsonColumnWriter.addHash(this.rtcDate, result, 31);
        result = JsonColumnWriter.addHash(this.rtcTime, result, 31);
        result = JsonColumnWriter.addHash(this.accOnDate, result, 31);
        String eventData = this.eventData;
        // For the nullable eventData the hash (0 for null) is added without a multiply; its * 31
        // is applied to result as it is passed into the next addHash call, keeping one factor of
        // 31 per field.
        result = (eventData == null ? 0 : eventData.hashCode()) + result;
        result = JsonColumnWriter.addHash(this.vehicleSpeed, result * 31, 31);
        result = JsonColumnWriter.addHash(this.engineSpeed, result, 31);
        result = JsonColumnWriter.addHash(this.odoMeter, result, 31);
        result = JsonColumnWriter.addHash(this.engineHours, result, 31);
        String vinNumber = this.vinNumber;
        // Same deferred multiply as eventData: the * 31 appears in the argument of the next call.
        result = (vinNumber == null ? 0 : vinNumber.hashCode()) + result;
        result = JsonColumnWriter.addHash(this.latitude, result * 31, 31);
        result = JsonColumnWriter.addHash(this.longitude, result, 31);
        result = JsonColumnWriter.addHash(this.distanceSinceLast, result, 31);
        int flag = this.indicatorStatus ? 1 : 0;
        result = (result + flag) * 31;
        flag = this.eventIndicatorStatus ? 1 : 0;
        result = (result + flag) * 31;
        String driverId = this.driverId;
        // driverId is nullable too, so it uses the same add now, multiply in the next call
        // pattern.
        result = (driverId != null ? driverId.hashCode() : zero) + result;
        result = JsonColumnWriter.addHash(this.version, result * 31, 31);
        result = JsonColumnWriter.addHash(this.hexEventValue, result, 31);
        // hexDataValue is checked non-null in the constructor, so its hashCode is called without a
        // guard, and as the last field it gets no trailing * 31.
        return result + this.hexDataValue.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        // Identity shortcut; the instanceof test below also makes null and other types return
        // false.
        if (this == other) {
            return true;
        }
        // Compares every field that hashCode uses: strings through Intrinsics.areEqual, which
        // treats two nulls as equal, and ints and booleans with ==.
        return other instanceof Event &&
                Intrinsics.areEqual(this.sourceId, ((Event) other).sourceId) &&
                Intrinsics.areEqual(this.sequenceId, ((Event) other).sequenceId) &&
                this.eventType == ((Event) other).eventType &&
                this.eventCode == ((Event) other).eventCode &&
                Intrinsics.areEqual(this.rtcDate, ((Event) other).rtcDate) &&
                Intrinsics.areEqual(this.rtcTime, ((Event) other).rtcTime) &&
                Intrinsics.areEqual(this.accOnDate, ((Event) other).accOnDate) &&
                Intrinsics.areEqual(this.eventData, ((Event) other).eventData) &&
                Intrinsics.areEqual(this.vehicleSpeed, ((Event) other).vehicleSpeed) &&
                Intrinsics.areEqual(this.engineSpeed, ((Event) other).engineSpeed) &&
                Intrinsics.areEqual(this.odoMeter, ((Event) other).odoMeter) &&
                Intrinsics.areEqual(this.engineHours, ((Event) other).engineHours) &&
                Intrinsics.areEqual(this.vinNumber, ((Event) other).vinNumber) &&
                Intrinsics.areEqual(this.latitude, ((Event) other).latitude) &&
                Intrinsics.areEqual(this.longitude, ((Event) other).longitude) &&
                Intrinsics.areEqual(this.distanceSinceLast, ((Event) other).distanceSinceLast) &&
                this.indicatorStatus == ((Event) other).indicatorStatus &&
                this.eventIndicatorStatus == ((Event) other).eventIndicatorStatus &&
                Intrinsics.areEqual(this.driverId, ((Event) other).driverId) &&
                Intrinsics.areEqual(this.version, ((Event) other).version) &&
                Intrinsics.areEqual(this.hexEventValue, ((Event) other).hexEventValue) &&
                Intrinsics.areEqual(this.hexDataValue, ((Event) other).hexDataValue);
    }
}
