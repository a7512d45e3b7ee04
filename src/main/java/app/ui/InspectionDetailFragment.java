/*
 * Shows one saved vehicle inspection as an HTML report in a WebView and lets the user send a
 * corrected location for it. onCreateView merges two sources: the inspection JSON passed in the
 * fragment arguments, and the InspectionRecord at the given position in CtPatStore.inspectionList.
 * It also loads the state list and the truck and trailer issue catalogues, then assembles the
 * whole page with buildIssueRows and appendIssueTd. The page's Update button calls JsBridge, which
 * opens the location dialog. LocationInputHandler posts the new location through RequestSender,
 * and apiCallback then rewrites the location on the page and in the cached inspection JSON in the
 * database. The location, inspectionId, inspectionDateTime, issueTypes, cityDialog and webView
 * fields are state shared between the first render and these later callbacks.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;
import com.als.logistic.UILApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.eld.util.EldUtils;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.dialog.EventListDialog;
import model.DefectItem;
import model.InspectionRecord;
import model.ItemRecord;
import com.android.volley.VolleyError;

import androidx.lifecycle.ListFragment;
import prefs.PreferenceStore;
import prefs.PrefsHelper;
import app.storage.StateStore;
import app.sync.AppSettings;
import app.sync.RequestSender;
import app.sync.ValidationHelper;

/**
 * Holds every value the report needs as a field, because the location dialog, the JavaScript
 * bridge and the network callbacks all run after onCreateView returns and read or update the same
 * values.
 */
public class InspectionDetailFragment extends Fragment{
	public String driverName ="";
	public String inspectionId = "";
	public String vin = "";
	/**
	 * Filled from the record's odometer in onCreateView as kilometres followed by miles in
	 * parentheses.
	 */
	public String odometerText;
	public String carrier = "";
	/**
	 * Keeps "--" if the arguments JSON has no Remarks key. onCreateView then replaces it with the
	 * record's remarks unless those, trimmed, read "null" in any letter case.
	 */
	public String remarks = "--";// Remarks
	/**
	 * Comma-separated codes of truck issues marked as needing repair. appendIssueTd checks the RR
	 * box for any item whose code appears here exactly.
	 */
	public String truckIssueTypes = "";// TruckIssueType
	/**
	 * Same comma-separated form as truckIssueTypes, taken from the key spelled TraiorIssueType or
	 * from the InspectionTrailorIssueType array.
	 */
	public String trailerIssueTypes = "";// TraiorIssueType
	public String supervisorSignature = "";
	public String driverSignature = "";
	public String truckOtherDefects = "";
	public String trailerOtherDefects = "";
	public String driverLicence = "";
	/**
	 * Set true when the inspectionType argument does not contain "dot". It only decides whether
	 * the Location row gets its Update button.
	 */
	public boolean isDotInspection = false;
	/**
	 * onCreateView sets this to false when the record's category is 3, and the truck defects table
	 * is then left out of the page.
	 */
	public boolean showTruckDefects =true;
	/**
	 * Cleared when the trailer plate is "No Trailer" or blank, which leaves the trailer defects
	 * table out of the page.
	 */
	public boolean showTrailerDefects =true;
	public String inspectionDateTime;
	public String inspectionDate;
	public String inspectionTime;
	/**
	 * One of three fixed texts. "Defects Corrected" wins when both record flags are set, and "No
	 * Defects" is used when neither is set.
	 */
	public String defectsStatus;
	/**
	 * Read by the report, replaced by onConfirm before the update request is sent, and read again
	 * by apiCallback to patch the page and the cache.
	 */
	public String location = "--";
	public String trailerPlate;
	public String vehiclePlate;
	/**
	 * Kept as a field so LocationInputHandler can dismiss the dialog it belongs to.
	 */
	public EventListDialog cityDialog;
	public View rootView;
	/**
	 * False when the supervisor signature is empty or the literal text "null", and then the
	 * supervisor signature block is left out.
	 */
	public boolean hasSupervisorSignature = false;

	/**
	 * Catalogue entries from the TruckIssues preference, in stored order. Their order sets the
	 * order of the table cells.
	 */
	public ArrayList<DefectItem> truckIssues = new ArrayList<>();
	public ArrayList<DefectItem> trailerIssues = new ArrayList<>();
	public ImageView menuButton;
	public RelativeLayout menuLayout;
	public RelativeLayout rightMenuButton;
	public TextView titleText;
	public WebView webView;

	/**
	 * Display names copied in order from issueTypes, so position n in the dialog list matches
	 * issueTypes.get(n).
	 */
	public ArrayList<String> issueTypeNames;
	/**
	 * State records with a placeholder inserted at DEFAULT_INDEX. onConfirm indexes this list to
	 * turn a picked position into a state code.
	 */
	public ArrayList<ItemRecord> issueTypes;
	public StateStore issueTypeRepo;

	/**
	 * Index where the placeholder entry is inserted ahead of the loaded states.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Parses the data, loads the lookup lists, builds the HTML page and wires the WebView. Every
	 * value the page shows must be set before the string is assembled, because the page is
	 * rendered once from that single string.
	 */
	@Override
	public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState
	) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_pti_detail_view,container, false);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(layoutParams);

		View view = rootView;

		// Created on every view creation. It is used only to load the states for the location
		// dialog further down.
		issueTypeRepo = new StateStore();

		// position indexes CtPatStore.inspectionList below. Bundle.getInt returns 0 when the key
		// is absent.
		int position = getArguments().getInt("position");
		String inspectionType= getArguments().getString("inspectionType");
		isDotInspection = !inspectionType.contains("dot");
		// Any missing key or malformed JSON jumps to the catch. Fields read before the failing key
		// keep their parsed values, and the rest keep their declared defaults, which are null for
		// the fields declared without one.
		try {

			// selectedObj carries the whole inspection entry. Its "Inspection" member is read as
			// text and parsed a second time, so both objects can be queried.
			JSONObject	selectedJson =  new JSONObject(getArguments().getString("selectedObj"));
			JSONObject json = new JSONObject(selectedJson.getString("Inspection"));
			inspectionDateTime = json.getString("InspectionDateTime");
			location = json.getString("Location").trim();
			driverName = json.getString("DriverName");
			vehiclePlate = json.getString("VehicleEquNumber");
			vin = json.getString("VIN");
			trailerPlate = json.getString("TrailorEquNumber");
			// A trailer plate of "No Trailer", or one that is only whitespace, counts as no
			// trailer.
			if (trailerPlate.equals("No Trailer") || trailerPlate.trim().isEmpty())
				showTrailerDefects =false;

			truckOtherDefects = json.getString("TruckOtherDefects");
			trailerOtherDefects = json.getString("TrailerOtherDefects");

			// Supports two input shapes: flat comma strings on the inspection object, or arrays of
			// {Selected, Value} objects on the outer object. When neither exists, both code
			// strings stay empty and no RR box is checked.
			if (json.has("TruckIssueType")){
				truckIssueTypes = json.getString("TruckIssueType");// TruckIssueType
				trailerIssueTypes = json.getString("TraiorIssueType");// TraiorIssueType
			}else if (selectedJson.has("InspectionTruckIssueType")) {
				//For Inspection detail
				JSONArray jsonInspectionTalierIssueType = selectedJson.getJSONArray("InspectionTrailorIssueType");
				// Joins the Value of each selected entry with commas and no surrounding spaces.
				// For example, entries (true,"3"), (false,"5"), (true,"9") give "3,9". Checking
				// the length first keeps a comma from leading the string.
				StringBuilder selectedTrailerIssueTypes = new StringBuilder();
				for (int i = 0; i < jsonInspectionTalierIssueType.length(); i++) {
					JSONObject jsonObject = jsonInspectionTalierIssueType.getJSONObject(i);
					if(jsonObject.getBoolean("Selected")){
						if(selectedTrailerIssueTypes.length()>0)
							selectedTrailerIssueTypes.append(",");
						selectedTrailerIssueTypes.append(jsonObject.getString("Value"));
					}
				}
				trailerIssueTypes = selectedTrailerIssueTypes.toString();

				// Same join as the trailer loop, using the truck array. A missing
				// InspectionTruckIssueType key cannot happen here because the branch condition
				// checked it.
				JSONArray jsonInspectionTruckIssueType = selectedJson.getJSONArray("InspectionTruckIssueType");
				StringBuilder selectedTruckIssueTypes = new StringBuilder();

				for (int i = 0; i < jsonInspectionTruckIssueType.length(); i++) {
					JSONObject jsonObject = jsonInspectionTruckIssueType.getJSONObject(i);
					if(jsonObject.getBoolean("Selected")){
						if(selectedTruckIssueTypes.length()>0)
							selectedTruckIssueTypes.append(",");
						selectedTruckIssueTypes.append(jsonObject.getString("Value"));;
					}
				}
				truckIssueTypes = selectedTruckIssueTypes.toString();// TruckIssueType
			}
			remarks = json.getString("Remarks");// Remarks
			// Splits at the first T or space into date and time, so a value of the form dateTtime
			// or "date time" fills both fields. A value with neither separator throws on
			// strings[1], and the catch then skips the InspectionId read.
			if(inspectionDateTime.contains("T")){
				String[] strings = inspectionDateTime.split("T");
				inspectionDate = strings[0];
				inspectionTime = strings[1];
			}else {
				String[] strings = inspectionDateTime.split(" ");
				inspectionDate = strings[0];
				inspectionTime = strings[1];
			}

			// InspectionId is optional and stays "" when absent. That empty string is what
			// onConfirm then sends as the inspection id.
			if(json.has("InspectionId"))
				inspectionId = json.getString("InspectionId");// InspectionId

		} catch (Exception e) {
			// The exception is swallowed, so the page is still built from whatever was parsed plus
			// the defaults.
			e.fillInStackTrace();
		}

		// The licence shown depends on the current driver type. "main_driver" reads
		// MainDriverLicence and any other type reads CoDriverLicence, both defaulting to "".
		boolean isMainDriver = AppSettings.getDriverType(getActivity()).equals("main_driver");
		driverLicence = isMainDriver ?  PrefsHelper.getPreferences(getActivity()).getString("MainDriverLicence", "")
				:  PrefsHelper.getPreferences(getActivity()).getString("CoDriverLicence", "");
		// The stored record supplies values that override or add to the arguments JSON: odometer,
		// carrier, title, remarks, category, the corrected flags and both signatures.
		InspectionRecord currentInspection183 = (InspectionRecord) CtPatStore.inspectionList.get(position);
		String odometerKm = ValidationHelper.getOdometerKm(currentInspection183.odometer);
		String odometerMiles = ValidationHelper.getOdometerMiles(currentInspection183.odometer);
		// Both readings come from the same stored odometer value and are shaped as "<km> km
		// (<miles> miles)" after formatNumber.
		odometerText = ValidationHelper.formatNumber(odometerKm)+" km ("+
				ValidationHelper.formatNumber(odometerMiles)+" miles)";
		carrier = currentInspection183.carrier;

		menuButton = (ImageView) view.findViewById(R.id.eldMenuBtn);
		menuLayout = (RelativeLayout) view.findViewById(R.id.eldMenuLay);
		rightMenuButton = (RelativeLayout) view.findViewById(R.id.rightMenuBtn);
		titleText = (TextView) view.findViewById(R.id.EldTitleTV);
		webView = (WebView) view.findViewById(R.id.webView);

		// Turns the shared header into a back-button header: the right menu is hidden and the menu
		// icon becomes a back arrow.
		rightMenuButton.setVisibility(View.GONE);
		menuButton.setImageResource(R.drawable.back_white);
		view.findViewById(R.id.eldMenuTV).setVisibility(View.VISIBLE);
		titleText.setText(currentInspection183.title);
		// The left header area's clicks go to ClickForwarder, which receives this fragment and the
		// inspection type.
		menuLayout.setOnClickListener(new ClickForwarder(this, inspectionType));

		/** Check null remarks */
		if(!currentInspection183.remarks.trim().equalsIgnoreCase("null"))
			remarks= currentInspection183.remarks;

		/** Decide defects visibility */
		showTruckDefects = (currentInspection183.category != 3);

		/** Defect Corrected status */
		defectsStatus = currentInspection183.defectsCorrected ? "Defects Corrected" :
				currentInspection183.defectsNotCorrected ? "Defects Not corrected" : "No Defects";

		TextUtils.join(",", currentInspection183.truckIssueIds);
		TextUtils.join(",", currentInspection183.trailerIssueIds);


		/** Supervisor and Driver Signature */
		String[] strArr = currentInspection183.supervisorSignature.split("@@@");
		// Only the text before the first "@@@" is kept. "abc@@@xyz" gives "abc", and a value
		// without the separator is kept whole. A value made only of separators, such as "@@@",
		// splits to an empty array and leaves the field at "".
		if(strArr.length > 0)
			supervisorSignature = strArr[0];
		strArr = currentInspection183.driverSignature.split("@@@");
		if(strArr.length > 0)
			driverSignature = strArr[0];

		// Must run after the split above, since it tests the extracted part rather than the raw
		// record value.
		hasSupervisorSignature =!(supervisorSignature.isEmpty() || supervisorSignature.equals("null"));
		// State drop-down data
		issueTypeNames = new ArrayList<>();
		// Replaced by the list from loadStates when loading succeeds, and stays an empty list
		// otherwise.
		issueTypes = new ArrayList<>();
		ItemRecord issueType;
		int recordCount = 0;
		try {
			issueTypes = issueTypeRepo.loadStates(requireActivity());
			issueType = new ItemRecord("", "Select", "");
			// The placeholder at index 0 shifts every real state by one. Dialog positions and
			// issueTypes indexes therefore both start with it and line up.
			issueTypes.add(DEFAULT_INDEX, issueType);
			// Set only after loading succeeds. On failure the loop below runs zero times and the
			// dialog gets an empty list.
			recordCount = issueTypes.size();
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		for (int i=0; i<recordCount; i++) {
			issueType = issueTypes.get(i);
			issueTypeNames.add(issueType.name);
		}
		//Fill data list
		JSONArray jsonTruckIssues;
		JSONArray jsonTrailerIssues;
		try {
			// Both catalogues are parsed before either is loaded. If one preference is missing or
			// malformed, neither list gets entries and both tables render without rows.
			jsonTruckIssues = new JSONArray(PreferenceStore.getString(getActivity(), "TruckIssues"));
			jsonTrailerIssues = new JSONArray(PreferenceStore.getString(getActivity(), "TrailerIssues"));
			loadIssues(jsonTruckIssues, truckIssues);
			loadIssues(jsonTrailerIssues, trailerIssues);
		} catch (Exception e) {
			e.fillInStackTrace();
		}

		// Parse selected values
		List<String> selectedTruckCodes = splitCsv(truckIssueTypes);
		// Codes are split on bare commas and not trimmed, so "3, 9" yields " 9", which matches no
		// item code.
		List<String> selectedTrailerCodes = splitCsv(trailerIssueTypes);

		// Map the issue records to IssueItem

		ArrayList<IssueItem> truckList = new ArrayList<>();
		ArrayList<IssueItem> trailerList = new ArrayList<>();

		// Maps each catalogue entry's typeId to the item code that appendIssueTd compares with the
		// selected codes, and its name to the label shown in the cell.
		for (int i = 0; i < truckIssues.size(); i++) {
			truckList.add(new IssueItem(truckIssues.get(i).typeId,truckIssues.get(i).name));
		}

		for (int i = 0; i < trailerIssues.size(); i++) {
			trailerList.add(new IssueItem(trailerIssues.get(i).typeId,trailerIssues.get(i).name));
		}

		// Local copies, so the driver signature can be given its data-URI prefix below without
		// changing the field.
		String signatureImage = driverSignature;
		String SupervisorImage = supervisorSignature;
		// Accumulates the complete HTML document in order: style and header, property table, truck
		// table, trailer table, then signatures.
		StringBuilder PLACEHOLDER = new StringBuilder();
		// The inserted values go through escapeHtml so markup characters in data show as text.
		// defectsStatus is appended directly because it is always one of three fixed strings. The
		// location sits in a span of class location-text, which apiCallback later finds by that
		// class to replace its text. The Update button, present only when isDotInspection is true,
		// calls window.Android.openDialog, the name the bridge is registered under.
		PLACEHOLDER.append("    <!DOCTYPE html>\n" +
				"                <html>\n" +
				"                <head>\n" +
				"                    <meta name=\"viewport\" content=\"width=device-width\" />\n" +
				"                    <title>DriverInspectionReportGeneratePDFFinal</title>\n" +
				"                    <style type=\"text/css\">\n" +
				"                        .container, .container-fluid {\n" +
				"                            margin-left: auto;\n" +
				"                            margin-right: auto;\n" +
				"                            padding-left: 30px;\n" +
				"                            padding-right: 30px;\n" +
				"                            width: 930px;\n" +
				"                            content: \" \";\n" +
				"                            display: table;\n" +
				"                            border: 2px dotted #000;\n" +
				"                        }\n" +
				"                        body {\n" +
				"                            color: #000;\n" +
				"                            font-family: \"Open Sans\",sans-serif;\n" +
				"                            font-size: 15px;\n" +
				"                        }\n" +
				"                        .h1, .h2, .h3, .h4, .h5, .h6, h1, h2, h3, h4, h5, h6 {\n" +
				"                            color: #000;\n" +
				"                            font-family: \"Nunito Sans\",sans-serif;\n" +
				"                            font-weight: 700;\n" +
				"                            margin: 10px 0;\n" +
				"                        }\n" +
				"                        code, kbd, pre, samp {\n" +
				"                            font-family: Menlo,Monaco,Consolas,\"Courier New\",monospace;\n" +
				"                        }\n" +
				"                        p {\n" +
				"                            line-height: 1.6;\n" +
				"                        }\n" +
				"                        p {\n" +
				"                            margin: 0 0 10px;\n" +
				"                        }\n" +
				"                        .pd-top-20 {\n" +
				"                            padding-top: 20px;\n" +
				"                        }\n" +
				"                        .pd-top-40 {\n" +
				"                            padding-top: 40px;\n" +
				"                        }\n" +
				"                        .pd-bottom-30 {\n" +
				"                            padding-bottom: 30px;\n" +
				"                        }\n" +
				"                        .pull-left {\n" +
				"                            float: left;\n" +
				"                        }\n" +
				"                        .pull-right {\n" +
				"                            float: right;\n" +
				"                        }\n" +
				"                        .width-25 {\n" +
				"                            width: 21%;\n" +
				"                        }\n" +
				"                        .width-75 {\n" +
				"                            width: 100%;\n" +
				"                            margin-right: 1%;\n" +
				"                        }\n" +
				"                        b, strong {\n" +
				"                            font-family: \"Nunito Sans\",sans-serif;\n" +
				"                        }\n" +
				"                        address {\n" +
				"                            font-style: normal;\n" +
				"                            line-height: 1.42857;\n" +
				"                            margin-bottom: 20px;\n" +
				"                        }\n" +
				"                        .table {\n" +
				"                            margin-bottom: 0px;\n" +
				"                            max-width: 100%;\n" +
				"                            width: 100%;\n" +
				"                        }\n" +
				"                        table {\n" +
				"                            border-collapse: collapse;\n" +
				"                            border-spacing: 0;\n" +
				"                        }\n" +
				"                        .table-colored-bordered.table-bordered-custom.d {\n" +
				"                            border: 1px solid #d8d8d8;\n" +
				"                            margin-top: 5px !important;\n" +
				"                        }\n" +
				"                        .table-colored-bordered.table-bordered-custom thead th {\n" +
				"                            background-color: #d8d6d6;\n" +
				"                        }\n" +
				"                        .table > tbody > tr > td, .table > tbody > tr > th, .table > tfoot > tr > td, .table > tfoot > tr > th, .table > thead > tr > td, .table > thead > tr > th {\n" +
				"                            padding: 4px;\n" +
				"                        }\n" +
				"                        .table-colored-bordered thead th {\n" +
				"                            border-bottom: 0 none;\n" +
				"                            color: #000;\n" +
				"                            font-size: 13px;\n" +
				"                            font-weight: 600;\n" +
				"                        }\n" +
				"                        .table-colored-bordered tbody tr td {\n" +
				"                            font-size: 12px;\n" +
				"                            font-weight: 400;\n" +
				"                        }\n" +
				"                        th {\n" +
				"                            text-align: left;\n" +
				"                        }\n" +
				"                            th.width40 {\n" +
				"                                width: 29%;\n" +
				"                            }\n" +
				"                            th.width10 {\n" +
				"                                width: 7%;\n" +
				"                            }\n" +
				"                        .table-bordered > tbody > tr > td, .table-bordered > tbody > tr > th, .table-bordered > tfoot > tr > td, .table-bordered > tfoot > tr > th, .table-bordered > thead > tr > td, .table-bordered > thead > tr > th {\n" +
				"                            border: 1.5px solid #000;\n" +
				"                        }\n" +
				"                        .table.table-colored-bordered.m-t-30.table-bordered-custom tr {\n" +
				"                            /*border-bottom: 1px solid #EEE;*/\n" +
				"                        }\n" +
				"                        .pd-top-7 {\n" +
				"                            padding-top: 7px;\n" +
				"                        }\n" +
				"                        small {\n" +
				"                            font-size: 16px !important;\n" +
				"                        }\n" +
				"                        .available-hours-bx, .available-hours-tomorrow {\n" +
				"                            background: #000;\n" +
				"                            overflow: hidden;\n" +
				"                            width: 100%;\n" +
				"                            color: #fff;\n" +
				"                            padding: 3px 8px 2px 10px;\n" +
				"                            border-radius: 3px;\n" +
				"                        }\n" +
				"                            .available-hours-bx p, .available-hours-tomorrow p, .hours-wrapper, .total-hours p, .hours-worked p {\n" +
				"                                margin: 0px;\n" +
				"                                font-size: 12px;\n" +
				"                            }\n" +
				"                        .total-hours, .hours-worked {\n" +
				"                            overflow: hidden;\n" +
				"                            width: 100%;\n" +
				"                            padding: 5px 8px 0px 10px;\n" +
				"                        }\n" +
				"                        .ui.segment {\n" +
				"                            position: relative;\n" +
				"                            background: #fff;\n" +
				"                            box-shadow: none;\n" +
				"                            margin: 1rem 0;\n" +
				"                            padding: 1em;\n" +
				"                            border-radius: 0;\n" +
				"                            border: 2px solid rgba(10, 10, 10, 0.8);\n" +
				"                        }\n" +
				"                        .main-col .content-wrapper .ui.segment {\n" +
				"                            -webkit-box-shadow: 0 1px 1px rgba(138,156,167,0.15);\n" +
				"                            box-shadow: 0 1px 1px rgba(138,156,167,0.15);\n" +
				"                        }\n" +
				"                        .property-table.ui.segment {\n" +
				"                            padding: 0;\n" +
				"                        }\n" +
				"                        .property-table {\n" +
				"                            overflow: hidden;\n" +
				"                            display: -webkit-box;\n" +
				"                            display: -ms-flexbox;\n" +
				"                            display: flex;\n" +
				"                            -webkit-box-orient: horizontal;\n" +
				"                            -webkit-box-direction: normal;\n" +
				"                            -ms-flex-direction: row;\n" +
				"                            flex-direction: row;\n" +
				"                            -ms-flex-wrap: wrap;\n" +
				"                            flex-wrap: wrap;\n" +
				"                            border-radius: 4px;\n" +
				"                           // border: 2px solid rgba(138,156,167,0.4);\n" +
				"                            // border-top: 1px solid rgba(138,156,167,0.4);\n" +
				"                            // border-right: 1px solid rgba(138,156,167,0.4);\n" +
				"                            // border-left: 1px solid rgba(138,156,167,0.4);\n" +
				"                            /* -webkit-box-shadow: 0 1px 1px rgba(138,156,167,0.15);\n" +
				"                            box-shadow: 0 1px 1px rgba(138,156,167,0.15);*/\n" +
				"                        }\n" +
				"                            .property-table .item {\n" +
				"                                display: -webkit-box;\n" +
				"                                display: -ms-flexbox;\n" +
				"                                display: flex;\n" +
				"                                -webkit-box-orient: horizontal;\n" +
				"                                -webkit-box-direction: normal;\n" +
				"                                -ms-flex-direction: row;\n" +
				"                                flex-direction: row;\n" +
				"                                width: 49%;\n" +
				"                                /* border: 2px solid rgba(16, 16, 16, 0.8); */\n" +
				"                                border: 1px solid #393939;\n" +
				"                            }\n" +
				"                            \n" +
				"                                .property-table .item .heading {\n" +
				"                                    font-size: 12px;\n" +
				"                                    color: #000;\n" +
				"                                    width: 35%;\n" +
				"                                    text-transform: capitalize;\n" +
				"                                    font-weight: bold;\n" +
				"                                    border-right: 1px solid #434343;\n" +
				"                                }\n" +
				"                                .property-table .item .data {\n" +
				"                                    color: #000;\n" +
				"                                    width: 65%;\n" +
				"                                    font-size: 12px;\n" +
				"                                    background: #ffffff;\n" +
				"                                }\n" +
				"                            .property-table .item-last {\n" +
				"                                display: -webkit-box;\n" +
				"                                display: -ms-flexbox;\n" +
				"                                display: flex;\n" +
				"                                -webkit-box-orient: horizontal;\n" +
				"                                -webkit-box-direction: normal;\n" +
				"                                -ms-flex-direction: row;\n" +
				"                                flex-direction: row;\n" +
				"                                width: 50%;\n" +
				"                                /*border-bottom: 2px solid rgba(16, 16, 16, 0.8);*/\n" +
				"                            }\n" +
				"                            .property-table .item-last .heading {\n" +
				"                                font-size: 12px;\n" +
				"                                color: #141415;\n" +
				"                                background: #F9FAFB;\n" +
				"                                width: 30%;\n" +
				"                                text-transform: uppercase;\n" +
				"                                font-weight: bold;\n" +
				"                            }\n" +
				"                                .property-table .item-last .data {\n" +
				"                                    color: #000;\n" +
				"                                    width: 70%;\n" +
				"                                    font-size: .8rem;\n" +
				"                                    background: #ffffff;\n" +
				"                                }\n" +
				"                        h3.m-0.hidden-print.text-center {\n" +
				"                            font-size: 14px;\n" +
				"                        }\n" +
				"                        .property-table .item > div {\n" +
				"                            padding: 6px 8px;\n" +
				"                            -webkit-box-sizing: border-box;\n" +
				"                            box-sizing: border-box;\n" +
				"                            display: -webkit-box;\n" +
				"                            display: -ms-flexbox;\n" +
				"                            display: flex;\n" +
				"                            -webkit-box-align: center;\n" +
				"                            -ms-flex-align: center;\n" +
				"                            align-items: center;\n" +
				"                        }\n" +
				"                        .property-table .item-last > div {\n" +
				"                            padding: 9px 13px;\n" +
				"                            -webkit-box-sizing: border-box;\n" +
				"                            box-sizing: border-box;\n" +
				"                            display: -webkit-box;\n" +
				"                            display: -ms-flexbox;\n" +
				"                            display: flex;\n" +
				"                            -webkit-box-align: center;\n" +
				"                            -ms-flex-align: center;\n" +
				"                            align-items: center;\n" +
				"                        }\n" +
				"                        .border-left {\n" +
				"                            border-left: 1px solid #000;\n" +
				"                        }\n" +
				"                        .sign-line {\n" +
				"                            height: 1px;\n" +
				"                            width: 100%;\n" +
				"                            background: #000;\n" +
				"                        }\n" +
				"                        .text-center {\n" +
				"                            text-align: center;\n" +
				"                        }\n" +
				"                        .sign-wrapper {\n" +
				"                            overflow: hidden;\n" +
				"                        }\n" +
				"                            .sign-wrapper p {\n" +
				"                                padding: 4px 0 0 0px;\n" +
				"                                font-size: 13.4px;\n" +
				"                            }\n" +
				"                        .width-50 {\n" +
				"                            width: 70%;\n" +
				"                            float: left;\n" +
				"                        }\n" +
				"                        .width-15 {\n" +
				"                            width: 30%;\n" +
				"                            float: right;\n" +
				"                        }\n" +
				"                        .width-32 {\n" +
				"                            width: 32%;\n" +
				"                        }\n" +
				"                            .width-32 h2, p {\n" +
				"                                margin: 0;\n" +
				"                            }\n" +
				"                        .mg-top-20 {\n" +
				"                            margin-top: 20px;\n" +
				"                        }\n" +
				"                        .width-15.mg-top-19 {\n" +
				"                            margin: 19px 0 0 0;\n" +
				"                        }\n" +
				"                        .mg-bottom-20 {\n" +
				"                            margin-bottom: 20px;\n" +
				"                        }\n" +
				"                        .mg-bottom-30 {\n" +
				"                            margin-bottom: 30px;\n" +
				"                        }\n" +
				"                        .pd-bottom-70 {\n" +
				"                            padding-bottom: 50px;\n" +
				"                        }\n" +
				"                        .pd-top-70 {\n" +
				"                            padding-top: 70px;\n" +
				"                        }\n" +
				"                        .divider-single {\n" +
				"                            background: #000;\n" +
				"                            width: 100%;\n" +
				"                            height: 2px;\n" +
				"                        }\n" +
				"                        .container .divider-single:last-child {\n" +
				"                            display: none;\n" +
				"                        }\n" +
				"                        .header-Inspection {\n" +
				"                            overflow: hidden;\n" +
				"                        }\n" +
				"                        .mt-500 {\n" +
				"                            /*margin-top: 650px;*/\n" +
				"                            margin-top: 30px;\n" +
				"                        }\n" +
				"                        .mt-600 {\n" +
				"                            margin-top: 110px;\n" +
				"                            /*margin-top: 60px;*/\n" +
				"                        }\n" +
				"                        .custm-container {\n" +
				"                            margin-left: auto;\n" +
				"                            margin-right: auto;\n" +
				"                            padding-left: 30px;\n" +
				"                            padding-right: 30px;\n" +
				"                            padding-top: 20px;\n" +
				"                            width: 950px;\n" +
				"                            content: \" \";\n" +
				"                            display: table;\n" +
				"                        }\n" +
				"                        /*thead {\n" +
				"                            display: table-header-group !important;\n" +
				"                        }*/\n" +
				"                        thead {\n" +
				"                            display: table-row-group;\n" +
				"                        }\n" +
				"                        tbody {\n" +
				"                            display: table-row-group;\n" +
				"                        }\n" +
				"                        tr {\n" +
				"                            page-break-inside: avoid;\n" +
				"                        }\n" +
				"                        .width20 {\n" +
				"                            width: 12%;\n" +
				"                        }\n" +
				"                        .width-15s {\n" +
				"                            width: 15%;\n" +
				"                        }\n" +
				"                        .head-margin {\n" +
				"                            margin-top: 6px !important;\n" +
				"                        }\n" +
				"                        .margin-b {\n" +
				"                            margin-bottom: 10px;\n" +
				"                        }\n" +
				"                        line.horizontal.dotted-line {\n" +
				"                            stroke-dasharray: 5;\n" +
				"                            stroke: #000e0b !important;\n" +
				"                        }\n" +
				"                        \n" +
				"                        /*thead th {\n" +
				"                            height: 2.1cm !important;\n" +
				"                        }*/\n" +
				"                        table .blue {\n" +
				"                            background-color: rgb(47,114,157);\n" +
				"                            color: black;\n" +
				"                            width: 20px;\n" +
				"                            text-align: center;\n" +
				"                        }\n" +
				"                        table .blue-header {\n" +
				"                            background-color: rgb(47,114,157);\n" +
				"                            color: #fff;\n" +
				"                            font-size: 14px;\n" +
				"                            font-weight: 600;\n" +
				"                        }\n" +
				"                        table .pink {\n" +
				"                            background-color: pink;\n" +
				"                            width: 20px;\n" +
				"                            text-align: center;\n" +
				"                        }\n" +
				"                        table tbody td input {\n" +
				"                            height: 20px;\n" +
				"                            width: 20px;\n" +
				"                        }\n" +
				"                        .t-heading {\n" +
				"                            font-size: 17px;\n" +
				"                            font-weight: bold;\n" +
				"                            color: #1c1c1c;\n" +
				"                            border: 1px solid #000;\n" +
				"                            padding: 3px 10px;\n" +
				"                        }\n" +
				"                    </style>\n" +
				"                </head>\n" +
				"                <body>\n" +
				"                    <div class=\"container mt-500\">\n" +
				"                                <div class=\"header-Inspection pd-top-20\">\n" +
				"                                    <div class=\"upper-header\">\n" +
				"                                        <div class=\"width-32 pull-left\">\n" +
				"                                            <h2><b>ALS-100 </b></h2>\n" +
				"                                            <p><b>ELD</b></p>\n" +
				"                                        </div>\n" +
				"                                        <div class=\"width-32 pull-left\">\n" +
				"                                            <h3 class=\"m-0 hidden-print text-center\">DRIVER'S VEHICLE INSPECTION REPORT</h3>\n" +
				"                                        </div>\n" +
				"                                        <div class=\"pull-right\">\n" +
				"                                            <p class=\"pull-right\"><small><strong> Date: </strong></small> ").append(escapeHtml(inspectionDate)).append("</p>\n" +
						"                                                <br />\n" +
						"                                                <p class=\"pull-right\" ><small><strong> Time: </strong></small>").append(escapeHtml(inspectionTime)).append("</p>\n" +
						"                                        </div>\n" +
						"                                    </div>\n" +
						"                                </div>\n" +
						"                                <section class=\"pd-top-20\">\n" +
						"                                    <div class=\"property-table log-form\">\n" +
						"                                        <div class=\"item\">\n" +
						"                                            <div class=\"heading\">Driver</div>\n" +
						"                                     <div class=\"data\">").append(escapeHtml(driverName)).append("</div>\n" +
								"                                        </div>\n" +
								"                                        <div class=\"item\">\n" +
								"                                            <div class=\"heading \">Carrier</div>\n" +
								"                                     <div class=\"data\">").append(escapeHtml(carrier)).append("</div>\n" +
										"                                        </div>\n")
				.append(String.format("<div class=\"item\" style=\"display: flex; align-items: stretch; justify-content: space-between;\">\n" +
								"    <div class=\"heading\">Location</div>\n" +
								"    <div class=\"data\" style=\"display: flex; align-items: center; flex: 1; justify-content: space-between;\">\n" +
								"        <span class=\"location-text\">%s</span>\n" +
								"        %s\n" +
								"    </div>\n" +
								"</div>\n",
						escapeHtml(location),
						isDotInspection ? "<button onclick=\"window.Android.openDialog()\" style=\"padding: 5px 10px; margin-left: 10px; background-color: #007bff; color: white; border: none; border-radius: 4px; cursor: pointer;\">Update</button>" : ""))
				.append("                                        <div class=\"item\">\n" +
										"                                            <div class=\"heading \">Vehicle (Plate No)</div>\n" +
										"                                            <div class=\"data\">\n" +
										"                                                <div class=\"vehicles-wrapper\">\n" +
										"                                                    <span class=\"entity\">\n" +
										"                                                ").append(escapeHtml(vehiclePlate)).append("                                                    </span>\n" +
												"                                                </div>\n" +
												"                                            </div>\n" +
												"                                        </div>\n" +
												"                                        <div class=\"item\">\n" +
												"                                            <div class=\"heading\">Driver License Number</div>\n" +
												"                                            <div class=\"data\">\n" +
												"                                           ").append(escapeHtml(driverLicence)).append("                                            </div>\n" +
														"                                        </div>\n" +
														"                                        <div class=\"item\">\n" +
														"                                            <div class=\"heading \">VIN</div>\n" +
														"                                            <div class=\"data\">\n" +
														"                                        ").append(escapeHtml(vin)).append("                                            </div>\n" +
																"                                        </div>\n" +
																"                                        <div class=\"item\">\n" +
																"                                            <div class=\"heading\">Trailer (Plate No)</div>\n" +
																"                                            <div class=\"data\">\n" +
																"                                           ").append(escapeHtml(trailerPlate)).append("                                            </div>\n" +
																		"                                        </div>\n" +
																		"                                        <div class=\"item\">\n" +
																		"                                            <div class=\"heading \">Defects</div>\n" +
																		"                                            <div class=\"data\">\n" +
																		"                                                <div class=\"vehicles-wrapper\">\n" +
																		"                                                    <span class=\"entity\">\n" +
																		"                                         <span>").append(defectsStatus).append("</span>\n" +
																		"                                                    </span>\n" +
																		"                                                </div>\n" +
																		"                                            </div>\n" +
																		"                                        </div>\n" +
																		"                                        <div class=\"item\">\n" +
																		"                                            <div class=\"heading \">Odometer Reading</div>\n" +
																		"                                            <div class=\"data\">\n" +
																		"                                                <div class=\"vehicles-wrapper\">\n" +
																		"                                       ").append(escapeHtml(odometerText)).append("                                                </div>\n" +
																				"                                            </div>\n" +
																				"                                        </div>\n" +
																				"                                        <div class=\"item\">\n" +
																				"                                            <div class=\"heading \">Remarks</div>\n" +
																				"                                            <div class=\"data\">\n" +
																				"                                                <div class=\"vehicles-wrapper\">\n" +
																				"                                         ").append(escapeHtml(remarks)).append("                                                </div>\n" +
																						"                                            </div>\n" +
																						"                                        </div>\n" +
																						"                                    </div>\n" +
																						"                                </section>\n");
		// The truck table is appended only when showTruckDefects is true. Passing true makes code
		// 63 and 64 labels take truckOtherDefects.
		PLACEHOLDER.append(showTruckDefects
				? "<section class=\"pd-top-20\">\n"
				+ "<div class=\"t-heading\">TRUCK DEFECTS </div>\n"
				+ "<table class=\"table table-bordered\">\n"
				+ "    <thead>\n"
				+ "        <tr>\n"
				+ "            <th class=\"blue-header\" colspan=\"6\">When item inspected, check \"I\" column. If defect identified during inspection, check \"RR\" (requires repair) column.</th>\n"
				+ "        </tr>\n"
				+ "        <tr>\n"
				+ "            <th class=\"blue\">I</th>\n"
				+ "            <th class=\"pink\">RR</th>\n"
				+ "            <th style=\"width: 45%;\">Item Inspected</th>\n"
				+ "            <th class=\"blue\">I</th>\n"
				+ "            <th class=\"pink\">RR</th>\n"
				+ "            <th style=\"width: 45%;\">Item Inspected</th>\n"
				+ "        </tr>\n"
				+ "    </thead>\n"
				+ "    <tbody>\n"
				+ buildIssueRows(truckList, selectedTruckCodes, true)
				+ "    </tbody>\n"
				+ "</table>\n"
				+ "</section>\n"
				: "");

		// The trailer table is appended only when a trailer exists. Passing false makes code 63
		// and 64 labels take trailerOtherDefects.
		PLACEHOLDER.append(
				showTrailerDefects
						? "<section class=\"pd-top-20\">\n"
						+ "<div class=\"t-heading\">TRAILER DEFECTS </div>\n"
						+ "<table class=\"table table-bordered\">\n" +
						"                                            <thead>\n" +
						"                                                <tr>\n" +
						"                                                    <th class=\"blue-header\" colspan=\"6\">When item inspected, check \"I\" column. If defect identified during inspection, check \"RR\" (requires repair) column.</th>\n" +
						"                                                </tr>\n" +
						"                                                <tr>\n" +
						"                                                <th class=\"blue\">I</th>\n" +
						"                                                <th class=\"pink\">RR</th>\n" +
						"                                                <th style=\"width: 45%;\">Item Inspected</th>\n" +
						"                                                <th class=\"blue\">I</th>\n" +
						"                                                <th class=\"pink\">RR</th>\n" +
						"                                                <th style=\"width: 45%;\">Item Inspected</th>\n" +
						"                                            </tr>\n" +
						"                                            </thead>\n" +
						"<tbody>\n"
						+ buildIssueRows(trailerList, selectedTrailerCodes, false)
						+ "</tbody>\n"
						+ "</table>\n"
						+ "</section>\n"
					: "");
		// Opens the centred block holding the declaration text and the signature images placed
		// side by side by the flex container.
		PLACEHOLDER.append("<div class=\"sign-wrapper pd-bottom-70\" style=\"text-align: center;\">\n");
		PLACEHOLDER.append("    <div class=\"width-100\" style=\"margin: 0 auto;\">\n");
		PLACEHOLDER.append("        <p class=\"mg-bottom-20\">Vehicle condition satisfactory</p>\n");
		PLACEHOLDER.append("        <p class=\"pd-top-20\"><b>I declare that this vehicle has been inspected in accordance with the applicable requirements of schedule of 1 and/or jurisdiction legislation</b></p>\n");
		PLACEHOLDER.append("    </div>\n");
		PLACEHOLDER.append("    <div style=\"display: flex; justify-content: center; align-items: center; margin-top: 20px;\">\n");


		// Driver signature
		signatureImage = signatureImage.endsWith(".png")
				? signatureImage
				: "data:image/png;base64," + signatureImage;
		// signatureImage now ends in ".png" and is used as a file reference, or it has been
		// prefixed to form a base64 PNG data URI. For example, raw text "iVBOR..." becomes
		// "data:image/png;base64,iVBOR...".
		PLACEHOLDER.append("        <div class=\"width-15 pd-top-20\" style=\"text-align: center;\">\n");
		PLACEHOLDER.append("            <img src=\"")
				.append(escapeHtml(signatureImage))
				.append("\" alt=\"\" class=\"signature-image\" style=\"width: 100px; height: auto;\" />\n");
		PLACEHOLDER.append("            <div class=\"sign-line\" style=\"margin: 10px 0;\"></div>\n");
		PLACEHOLDER.append("            <p>Driver's Signature</p>\n");
		PLACEHOLDER.append("        </div>\n");

		// Supervisor signature
		if (hasSupervisorSignature) {
			// Same ".png" versus base64 rule as the driver image, but the prefix is written into
			// the src literal itself. The block is emitted only when a supervisor signature
			// exists.
			boolean isSupervisorPng = SupervisorImage.endsWith(".png");
			PLACEHOLDER.append("        <div class=\"width-15 pd-top-20\" style=\"text-align: center; margin-left: 20px;\">\n");
			if (isSupervisorPng) {
				PLACEHOLDER.append("            <img src=\"");
			} else {
				PLACEHOLDER.append("            <img src=\"data:image/png;base64,");
			}
			PLACEHOLDER.append(escapeHtml(SupervisorImage))
					.append("\" alt=\"\" class=\"signature-image\" style=\"width: 100px; height: auto;\" />\n");
			PLACEHOLDER.append("            <div class=\"sign-line\" style=\"margin: 10px 0;\"></div>\n");
			PLACEHOLDER.append("            <p>Supervisor’s Signature</p>\n");
			PLACEHOLDER.append("        </div>\n");
		}
		// Closes the flex row and then the sign-wrapper block opened above.
		PLACEHOLDER.append("    </div>\n");
		PLACEHOLDER.append("</div>\n");
		PLACEHOLDER.append("<div class=\"divider-single\"></div>\n");
		PLACEHOLDER.append("                </body>\n" +
				"                </html>\n" +
				"                <div style=\"page-break-before:always\"></div>\n");



		// The finished document is loaded once. Later changes reach the page only through
		// evaluateJavascript in apiCallback.
		String html = PLACEHOLDER.toString();

		// Enhance WebView settings
		webView.getSettings().setLoadWithOverviewMode(true);
		// JavaScript is needed for the Update button's bridge call and for the script apiCallback
		// runs to replace the location text.
		webView.getSettings().setJavaScriptEnabled(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden on the next
		// lines.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false); // Hide zoom controls

		JsBridge bridge = new JsBridge();
		// Registered before the page loads, because WebView injects interface objects into pages
		// loaded after the call. The name "Android" matches window.Android in the button's
		// onclick.
		webView.addJavascriptInterface(bridge, "Android");
		// The page comes from the in-memory string with a null base URL, encoded as UTF-8.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return rootView;
	}

	/**
	 * TextUtils.htmlEncode replaces <, >, &, and both quote characters with entities. A null input
	 * returns null, which StringBuilder.append writes as the text "null".
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Returns an empty list for null or blank input, which makes appendIssueTd leave every RR box
	 * unchecked. Otherwise the list is the fixed-size view that Arrays.asList returns over the
	 * split parts.
	 */
	public static List<String> splitCsv(String csv) {
		if (csv == null || csv.trim().isEmpty()) return new ArrayList<>();
		String[] parts = csv.split(",");
		return Arrays.asList(parts);
	}

	/**
	 * Lays out the items two per table row, matching the six-column header of two I/RR/label
	 * groups. With 5 items the rows hold items 0 and 1, items 2 and 3, then item 4 followed by
	 * three empty cells. An empty item list returns "".
	 */
	public final String buildIssueRows(ArrayList<IssueItem> items, List<String> selectedCodes, boolean isTruck) {
		StringBuilder sb = new StringBuilder();
		// A null selection is treated as none selected, so appendIssueTd can rely on a non-null
		// list.
		if (selectedCodes == null) selectedCodes = new ArrayList<>();
		for (int i = 0; i < items.size(); i += 2) {
			sb.append("<tr>\n");
			appendIssueTd(sb, items.get(i), selectedCodes, isTruck);
			if (i + 1 < items.size()) {
				appendIssueTd(sb, items.get(i + 1), selectedCodes, isTruck);
			} else {
				// Three empty cells pad an odd last item, so every row has the six cells the
				// header declares.
				sb.append("<td></td>").append("<td></td>").append("<td></td>");
			}
			sb.append("</tr>\n");
		}
		return sb.toString();
	}

	/**
	 * Pairs a catalogue code with its display label. buildIssueRows consumes it, and appendIssueTd
	 * compares the code against the selected codes.
	 */
	public final class IssueItem {
		public String code;
		public String label;  // UI text
		public IssueItem(String code, String label) { this.code = code; this.label = label; }
	}

	/**
	 * Writes the three cells of one item: the inspected box, the requires-repair box, and the
	 * label. Both boxes are read-only, since onclick returns false and pointer events are off.
	 */
	public final void appendIssueTd(StringBuilder sb, IssueItem item, List<String> selectedCodes, boolean mainDefects) {
		// Membership is an exact string match against the split codes, so item code "9" is
		// selected by "3,9" but not by "3, 9".
		boolean checked = !selectedCodes.isEmpty() && selectedCodes.contains(item.code);

		String displayLabel = item.label;
            // Only codes "63" and "64" append the free-text other-defects note, choosing the truck
            // or trailer text by mainDefects. For example, label "Other" with note "mirror"
            // becomes "Other (mirror)". An empty or null note leaves the label unchanged.
            if (item.code.equals("63") || item.code.equals("64")) {
                if (mainDefects) {
                    if(!(truckOtherDefects == null || truckOtherDefects.isEmpty()))
                        displayLabel = item.label + " (" + truckOtherDefects + ")";
                } else {
                    if(!(trailerOtherDefects == null || trailerOtherDefects.isEmpty()))
                        displayLabel = item.label + " (" + trailerOtherDefects + ")";
                }
            }
		// The "checked" attribute is added only for items among the selected codes.
		String rrChecked = (checked == false ? "" : "checked");  // requires-repair box

		// The inspected box is always checked
		sb.append(String.format("" +
						"<td><input type=\"checkbox\" %s readonly onclick=\"return false;\" style=\"pointer-events: none;\"></td>\n" +
						"<td><input type=\"checkbox\" %s readonly onclick=\"return false;\" style=\"pointer-events: none;\"></td>\n" +
						"<td>%s</td>\n",
				"checked", rrChecked, escapeHtml(displayLabel)));
	}

	public final class JsBridge {
		@JavascriptInterface
		public void openDialog() {
			// Bridge calls arrive on a WebView background thread, so the dialog is opened through
			// runOnUiThread.
			requireActivity().runOnUiThread(() -> openLocationDialog());
		}
	}

	/**
	 * Appends one DefectItem per array element that has both InspectionIssueTypeId and IssueName.
	 * An element missing either key, or one that is not an object, is skipped and the loop
	 * continues with the rest.
	 */
	public final void loadIssues(JSONArray issues, List<DefectItem> issueList) {
		for (int i=0; i<issues.length(); i++) {
			try {
				// A non-object element makes this cast throw ClassCastException, which the
				// JSONException catch does not handle.
				JSONObject jo = (JSONObject)issues.get(i);
				DefectItem issue = new DefectItem(jo.getString("InspectionIssueTypeId"),
								jo.getString("IssueName"));
				issueList.add(issue);
			} catch (JSONException e) {
				e.fillInStackTrace();
			}
		}
	}

	/**
	 * Shows a message built from the Volley error's text, in the violation colour, anchored to the
	 * fragment's root view.
	 */
	public RequestSender.ErrorCallback errorCallback = new RequestSender.ErrorCallback() {
		@Override
		public void onError(VolleyError volleyError, int requestId) {
			Objects.toString(volleyError);
			String error = AppUtils.getErrorMessage(volleyError.toString());
			AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), rootView, error);
		}
	};

	/**
	 * Handles the location update reply. Success requires Status to be the string "true" and
	 * Message to equal "Sucess" exactly as spelled. Any other message with a true status is shown
	 * in the normal colour, and a false status is shown in the violation colour.
	 */
	public RequestSender.ResultCallback apiCallback = new RequestSender.ResultCallback() {
		@Override
		public void onResponse(int requestType, String response,
							 String inspectionId) {
			try {
				JSONObject jo = new JSONObject(response);
				String msg = jo.getString("Message");
				if (jo.getString("Status").equals("true")) {
					if(msg.equals("Sucess")) {
						// Raises the shared flag in ValidationHelper, which marks that an
						// inspection has been updated.
						ValidationHelper.inspectionUpdated = true;
						AppUtils.showMessage(UILApplication.getInstance().getMessageColor(), rootView, "Location updated successfully");
						// The location is passed as a quoted JS string literal
						webView.evaluateJavascript(
								"javascript:(function() {" +
										"var locationSpan = document.querySelector('.location-text');" +
										"if (locationSpan) {" +
										"    locationSpan.textContent = " + JSONObject.quote(location) + ";" +
										"}" +
										"})()",
								null
						);
						// Parses the callback's inspectionId argument, which shadows the field. A
						// non-numeric value throws here, and the outer catch then skips the
						// database update after the page has already changed.
						int inspectionId183 = Integer.parseInt(inspectionId);
						DriverLogDatabase dbHelper = new DriverLogDatabase(requireActivity());
						JSONArray jsonArray = new JSONArray();
						// Reads the cached inspection JSON for this id. With no row, or text that
						// does not parse, jsonArray stays empty and is still passed on below.
						Cursor cursor = dbHelper.queryInspection18Days(inspectionId183);
						try {
							if (cursor != null && cursor.getCount()>0) {
								cursor.moveToFirst();
								String json18Days = cursor.getString(cursor.getColumnIndex("oDriver_inspection_18days"));
								try {
									jsonArray = new JSONArray(json18Days);
								} catch (JSONException e) {
									e.fillInStackTrace();
								}
							}
							// The cursor is closed here, after its text has been copied into
							// jsonArray.
							if (cursor != null && !cursor.isClosed())
								cursor.close();
						}catch (Exception e){
							e.fillInStackTrace();
						}
						// The location is set on the cached array, keyed by this inspection's
						// date-time, and the result is written back under the same id through a
						// new DriverLogDatabase.
						JSONArray jsonArray18 = ListFragment.setInspectionLocation(jsonArray, location, inspectionDateTime);
						ListFragment.upsertInspection18Days(Integer.parseInt(inspectionId), new DriverLogDatabase(requireActivity()), jsonArray18);
					}else {
						AppUtils.showMessage(UILApplication.getInstance().getMessageColor(), rootView, msg);
					}
				} else // status false
					AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), rootView, msg);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		}
	};

	/** The page's Update button: the city and state dialog, its result going to LocationInputHandler. */
	public final void openLocationDialog() {
		// The dialog receives the state names in issueTypes order, so positions it reports line up
		// with issueTypes in onConfirm.
		cityDialog = new EventListDialog(requireActivity(), issueTypeNames, new LocationInputHandler());
		cityDialog.show();
	}

	/**
	 * Receives the dialog's result. Cancel only closes the dialog, while confirm validates the
	 * city, builds the new location and posts it when it differs from the current one.
	 */
	public final class LocationInputHandler implements EventListDialog.EventDialogListener {
		@Override
		public void onCancel(int position, boolean selection) {
			try {
				// Dismissal errors are swallowed so a cancel never throws out of the dialog
				// callback.
				if (cityDialog != null && cityDialog.isShowing())
					cityDialog.dismiss();
			}catch (Exception e){
				e.fillInStackTrace();
			}
		}

		@Override
		public void onConfirm(int position, int yearPos, int monthPos, String city,
									 EditText editState, boolean selection) {
			// yearPos is used as the index of the picked state in issueTypes. An index past the
			// end gives an empty state code, and index 0 gives the placeholder's code.
			String state = yearPos < issueTypes.size() ? issueTypes.get(yearPos).code : "";
			// An empty city keeps the dialog open and shows a prompt anchored to editState.
			if (!city.isEmpty()) {
				try {
					if (cityDialog != null && cityDialog.isShowing())
						cityDialog.dismiss();
				}catch (Exception e){
					e.fillInStackTrace();
				}
				// Builds the value sent to the server and shown on the page. For example, city
				// "Riverton" with state code "XY" gives "Riverton, XY".
				String newLocation = city+", "+state;
				// An unchanged location sends nothing. Assigning the field before the request lets
				// apiCallback read the new value when it patches the page and the cache.
				if (!location.equals(newLocation)) {
					// Call API to set updated location
					location = newLocation;
					String driverId = AppSettings.getDriverId(getActivity());
					String deviceId = AppSettings.getDeviceId(getActivity());
					String inspectionCode = inspectionId;
					String InspectionDate = inspectionDateTime;
					HashMap<String, String> postParams = new HashMap<>();
					postParams.put("DriverId", driverId);
					postParams.put("DeviceId", deviceId);
					postParams.put("InspectionId", inspectionCode);
					postParams.put("InspectionDateTime", InspectionDate);
					postParams.put("Location", newLocation);
					RequestSender triggerInspection =
							new RequestSender(getActivity());
					// Sends the five parameters to the inspection location URL. The reply goes to
					// apiCallback and failures go to errorCallback.
					triggerInspection.sendRequest(
							1, // POST
							EldUtils.updateDriverInspectionLocationUrl,
							postParams, 1, 10000,
							driverId, apiCallback, errorCallback);
				}
			} else {
				AppUtils.showMessage(getResources().getColor(R.color.colorVoilation),
						editState, "Please enter city name");
			}
		}
	}

}
