package app.ui;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import app.sync.ApiResponseListener;
import app.sync.SyncState;
import org.json.JSONArray;
import org.json.JSONObject;
import solver.HtmlFormatter;
import ui.adapters.CycleDayAdapter;
import models.CycleDay;

/**
 * Shows one driver's log as a list of cycle days and as an SVG graph rendered in a WebView. Both
 * loaders read public fields, such as dutyListView, logWebView, dayIndex and logDate, that must be
 * set before they run; apart from allTrips, neither method assigns any field.
 */
public class DriverLogFragment extends Fragment implements View.OnClickListener, ApiResponseListener {

    public String driverId2 = "";
    public String coDriverFullName = "N/A";
    public RelativeLayout graphLayout, signLayout;

    public TextView certifyTrailerTV, carrierNameView;
    public ListView dutyListView;
    public WebView logWebView;
    /**
     * Passed unchanged to HtmlFormatter.appendAndBuild together with the graph data.
     */
    public String logDate = "";
    /**
     * Only 3 and 11 change the graph; the default and every other value draw no band.
     */
    public int dayIndex = -1;
    /**
     * Null until the first loadCycleDays call, then replaced by a new list on every call. After a
     * failed element it can hold a partial set of days.
     */
    public ArrayList<CycleDay> allTrips;

    /**
     * Fills dutyListView with one CycleDay per entry of CycleDaysDriverLogModel. It also schedules
     * a MeasureRunnable for this fragment. Parse failures never reach the caller; only the Handler
     * construction can throw.
     */
    public final void loadCycleDays(JSONObject jsonResponse) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none. This line sits outside the try, so that exception reaches the caller, and the
        // method is meant to be called on a Looper thread such as the main one.
        Handler handler = new Handler();
        // The runnable is posted before parsing, so it runs about 500 ms later whether or not the
        // response parses. Until then it holds a reference to this fragment, and each call queues
        // another one.
        handler.postDelayed(new MeasureRunnable(this), 500);
        try {
            // A fresh list is made before the null check so that the empty branch shows no rows
            // instead of the previous response's days. An adapter made earlier still holds the old
            // list object.
            allTrips = new ArrayList<>();
            // isNull is true both when the key is absent and when it holds JSON null, and both
            // cases go to the empty-list branch.
            if (!jsonResponse.isNull("CycleDaysDriverLogModel")) {
                // getString returns the text form of whatever value is stored, so this parses both
                // a nested JSON array and a string that holds one. Text that is not an array
                // throws here, and the outer catch then leaves the list view with its old adapter
                // while allTrips is already empty.
                JSONArray cycleResult = new JSONArray(jsonResponse.getString("CycleDaysDriverLogModel"));
                try {
                    for (int i = 0; i < cycleResult.length(); i++) {
                        // An element that is not a JSON object throws ClassCastException, which is
                        // handled like any other element failure by the inner catch.
                        JSONObject cycleDaysDriverLogModelObj = (JSONObject) cycleResult.get(i);
                        // Day, Date and HoursWorked are all required, and a missing one throws. A
                        // numeric value comes back as its text, for example 8.5 becomes "8.5" and
                        // 8 becomes "8".
                        String day = cycleDaysDriverLogModelObj.getString("Day");
                        String date = cycleDaysDriverLogModelObj.getString("Date");
                        // Hours worked stay as text and are never parsed to a number in this
                        // class.
                        String hoursWorked = cycleDaysDriverLogModelObj.getString("HoursWorked");
                        CycleDay cycleDay = new CycleDay(day, date, hoursWorked);
                        // Days keep the order of the response array, with no sorting and no
                        // removal of duplicates.
                        allTrips.add(cycleDay);
                    }
                    // The adapter is built only after every element has parsed. If any element
                    // fails, the inner catch skips this line, the screen keeps the previous
                    // adapter, and allTrips keeps the days read before the failure.
                    CycleDayAdapter adapter = new CycleDayAdapter(h(), allTrips);
                    dutyListView.setAdapter(adapter);
                } catch (Exception err) {
                    // Any exception from the loop or the adapter ends up here. Its only effect is
                    // to refresh the exception's stack trace; nothing is logged or rethrown, and
                    // the method returns normally.
                    err.fillInStackTrace();
                }
            } else {
                // Even with no cycle data the adapter is replaced, using the just-cleared list, so
                // stale rows disappear.
                CycleDayAdapter adapter = new CycleDayAdapter(h(), allTrips);
                dutyListView.setAdapter(adapter);
            }
        } catch (Exception parserException) {
        }

    }

    /**
     * Sets E and the static SyncState.callCycleDays, which every user of SyncState sees, not just
     * this fragment. This class never resets either flag.
     */
    @Override
    public final void y() {
        E = true;
        SyncState.callCycleDays = true;
    }

    /**
     * Rebuilds the whole page on every call: fixed CSS, the 24-hour grid, an optional one-hour
     * band picked by dayIndex, then HtmlFormatter output. Nothing is cached between calls. Unlike
     * loadCycleDays, nothing here catches exceptions, so they reach the caller.
     */
    public final void loadGraphHtml(String graphData) {
        // Always overwritten by the formatter result before it is used.
        String html = "";
        StringBuilder s = new StringBuilder();
        s.append("   <style type=\"text/css\">\n" +
                "      .container, .container-fluid {\n" +
                "         margin-left: auto;\n" +
                "         margin-right: auto;\n" +
                "         padding-left: 12px;\n" +
                "         padding-right: 13px;\n" +
                "         width: 1170px;\n" +
                "         content: \" \";\n" +
                "         display: table;\n" +
                "      }\n" +
                "  line.horizontal.dotted-line {\n" +
                "      stroke-dasharray: 3;\n" +
                "      stroke: #64c5b1 !important;\n" +
                "   }" +
                "      [_nghost-nbo-38] {\n" +
                "         display: block\n" +
                "      }\n" +
                "      [_nghost-nbo-38] svg {\n" +
                "         width: 100%\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.grid rect.border {\n" +
                "         stroke: #000;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.grid line {\n" +
                "         stroke: #000\n" +
                "      }\n" +
                "      [_nghost-nbo-38] text.label {\n" +
                "         stroke: #000;\n" +
                "         font-size: 19px;\n" +
                "         font-weight: 300;\n" +
                "         text-rendering: optimizeLegibility\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line,\n" +
                "      [_nghost-nbo-38] g.edited-events line {\n" +
                "         stroke: #64c5b1;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.event.line-red line {\n" +
                "         stroke: red;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.event.line-red line.vertical.no-color {\n" +
                "         stroke: #64c5b1 !important;\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.horizontal,\n" +
                "      [_nghost-nbo-38] g.edited-events line.horizontal {\n" +
                "         stroke-width: 10\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.vertical,\n" +
                "      [_nghost-nbo-38] g.edited-events line.vertical {\n" +
                "         stroke-width: 2\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.fixed-marker,\n" +
                "      [_nghost-nbo-38] g.edited-events line.fixed-marker {\n" +
                "         stroke-width: 5;\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.faded,\n" +
                "      [_nghost-nbo-38] g.edited-events line.faded {\n" +
                "         opacity: 0.30\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events line.eld-driving,\n" +
                "      [_nghost-nbo-38] g.edited-events line.eld-driving {\n" +
                "         stroke: #64B01A\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events rect.hit-area.highlighted,\n" +
                "      [_nghost-nbo-38] g.edited-events rect.hit-area.highlighted {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.events rect.overlay,\n" +
                "      [_nghost-nbo-38] g.edited-events rect.overlay {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control {\n" +
                "         cursor: ew-resize\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control line.bar,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control line.bar {\n" +
                "         stroke: #4a88c3;\n" +
                "         stroke-width: 5\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control rect.grip-padding,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control rect.grip-padding {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control polygon.handle,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control polygon.handle {\n" +
                "         stroke-width: 0;\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control g.time rect,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control g.time rect {\n" +
                "         stroke-width: 0;\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control g.time text,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control g.time text {\n" +
                "         stroke-width: 0;\n" +
                "         fill: white;\n" +
                "         font-size: 18px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid line.bar,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid line.bar {\n" +
                "         stroke: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid polygon.handle,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid polygon.handle {\n" +
                "         fill: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.edited-events g.control.invalid g.time rect,\n" +
                "      [_nghost-nbo-38] g.edited-remark g.control.invalid g.time rect {\n" +
                "         fill: #ea4a4a\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks line {\n" +
                "         stroke: #606060;\n" +
                "         stroke-width: 5px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks line.highlighted {\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.remarks rect.hit-area {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset {\n" +
                "         cursor: pointer\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset line {\n" +
                "         stroke: #64B01A;\n" +
                "         stroke-width: 5px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset circle {\n" +
                "         fill: #64B01A\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset text {\n" +
                "         fill: white;\n" +
                "         font-size: 18px\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset.highlighted line {\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.resets g.reset.highlighted circle {\n" +
                "         fill: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations line {\n" +
                "         stroke: #ea4a4a;\n" +
                "         stroke-width: 10\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area.highlighted,\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day.highlighted {\n" +
                "         fill: rgba(234, 74, 74, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day {\n" +
                "         visibility: hidden\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.violations rect.hit-area-whole-day.highlighted {\n" +
                "         visibility: visible\n" +
                "      }\n" +
                "      [_nghost-nbo-38] rect.hit-area,\n" +
                "      [_nghost-nbo-38] rect.hit-area-whole-day {\n" +
                "         stroke-width: 0;\n" +
                "         fill: transparent;\n" +
                "         cursor: pointer;\n" +
                "         -webkit-transition: fill 300ms ease;\n" +
                "         transition: fill 300ms ease\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.selected-event-overlay rect {\n" +
                "         fill: rgba(74, 136, 195, 0.1)\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.selected-event-overlay line {\n" +
                "         stroke-width: 5;\n" +
                "         stroke: #4a88c3\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.dst-overlay rect {\n" +
                "         fill: white\n" +
                "      }\n" +
                "      [_nghost-nbo-38] g.dst-overlay text {\n" +
                "         font-size: 20px;\n" +
                "         stroke-width: 1;\n" +
                "         stroke: #788c99;\n" +
                "         fill: #788c99\n" +
                "      }\n" +
                "      body {\n" +
                "         color: #000;\n" +
                "         font-family: \"Open Sans\",sans-serif;\n" +
                "         font-size: 14px;\n" +
                "      }\n" +
                "      .h1, .h2, .h3, .h4, .h5, .h6, h1, h2, h3, h4, h5, h6 {\n" +
                "         color: #666f7b;\n" +
                "         font-family: \"Nunito Sans\",sans-serif;\n" +
                "         font-weight: 700;\n" +
                "         margin: 10px 0;\n" +
                "      }\n" +
                "      code, kbd, pre, samp {\n" +
                "         font-family: Menlo,Monaco,Consolas,\"Courier New\",monospace;\n" +
                "      }\n" +
                "      p {\n" +
                "         line-height: 1.6;\n" +
                "      }\n" +
                "      p {\n" +
                "         margin: 0 0 10px;\n" +
                "      }\n" +
                "      .pd-top-20 {\n" +
                "         padding-top: 20px;\n" +
                "      }\n" +
                "      .pd-top-40 {\n" +
                "         padding-top: 40px;\n" +
                "      }\n" +
                "      .pd-bottom-30 {\n" +
                "         padding-bottom: 30px;\n" +
                "      }\n" +
                "      .pull-left {\n" +
                "         float: left;\n" +
                "      }\n" +
                "      .pull-right {\n" +
                "         float: right;\n" +
                "      }\n" +
                "      .width-25 {\n" +
                "         width: 24%;\n" +
                "\n" +
                "      }\n" +
                "      .width-75 {\n" +
                "         width: 75%;\n" +
                "         margin-right: 1%;\n" +
                "      }\n" +
                "      b, strong {\n" +
                "         font-family: \"Nunito Sans\",sans-serif;\n" +
                "      }\n" +
                "      address {\n" +
                "         font-style: normal;\n" +
                "         line-height: 1.42857;\n" +
                "         margin-bottom: 20px;\n" +
                "      }\n" +
                "      .table {\n" +
                "         margin-bottom: 20px;\n" +
                "         max-width: 100%;\n" +
                "         width: 100%;\n" +
                "      }\n" +
                "      table {\n" +
                "         border-collapse: collapse;\n" +
                "         border-spacing: 0;\n" +
                "      }\n" +
                "      .table-colored-bordered.table-bordered-custom {\n" +
                "         border: 2px solid #000;\n" +
                "      }\n" +
                "      .table-colored-bordered.table-bordered-custom thead th {\n" +
                "         background-color: #000;\n" +
                "      }\n" +
                "      .table > tbody > tr > td, .table > tbody > tr > th, .table > tfoot > tr > td, .table > tfoot > tr > th, .table > thead > tr > td, .table > thead > tr > th {\n" +
                "         padding: 12px 10px;\n" +
                "      }\n" +
                "      .table-colored-bordered thead th {\n" +
                "         border-bottom: 0 none;\n" +
                "         color: #ffffff;\n" +
                "      }\n" +
                "      th {\n" +
                "         text-align: left;\n" +
                "      }\n" +
                "      .table-bordered > tbody > tr > td, .table-bordered > tbody > tr > th, .table-bordered > tfoot > tr > td, .table-bordered > tfoot > tr > th, .table-bordered > thead > tr > td, .table-bordered > thead > tr > th {\n" +
                "         border: 1.5px solid #ddd;\n" +
                "      }\n" +
                "   </style>\n" +
                "\n" +
                "<div _ngcontent-nbo-37=\"\" class=\"graph-container clearfix\">\n" +
                "         <log-graph _ngcontent-nbo-37=\"\" _nghost-nbo-38=\"\">\n" +
                "            <svg _ngcontent-nbo-38=\"\" preserveAspectRatio=\"xMinYMin\" viewBox=\"0 0 1570 245\">\n" +
                "               <defs _ngcontent-nbo-38=\"\">\n" +
                "                  <path _ngcontent-nbo-38=\"\" d=\"M7,13h4V9H7v4Zm8-4v4h4V9H15ZM7,21h4V17H7v4Zm8,0h4V17H15v4Z\" fill=\"#ffffff\" fill-rule=\"evenodd\" id=\"handle-grip-icon\" opacity=\"0.4\" transform=\"translate(-13 -12)\"></path>\n" +
                "                  <clipPath id=\"gridClipPath\">\n" +
                "                     <rect x=\"0\" y=\"0\" width=\"1440\" height=\"200\" rx=\"8\" ry=\"8\"></rect>\n" +
                "                  </clipPath>\n" +
                "               </defs>\n" +
                "               <g class=\"grid\" transform=\"translate(50, 40)\">\n" +
                "                  <rect class=\"border\" x=\"0\" y=\"0\" width=\"1440\" height=\"200\" rx=\"8\" ry=\"8\"></rect>\n" +
                "                  <g class=\"column\" transform=\"translate(0, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\" style=\"display: none;\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(60, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(120, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(180, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(240, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(300, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(360, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(420, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(480, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(540, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(600, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(660, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(720, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(780, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(840, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(900, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(960, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1020, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1080, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1140, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1200, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1260, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1320, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <g class=\"column\" transform=\"translate(1380, 0)\">\n" +
                "                     <line x1=\"0\" x2=\"0\" y1=\"0\" y2=\"200\"></line>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 0)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell top\" transform=\"translate(0, 50)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"0\" y2=\"35\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"0\" y2=\"17.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 100)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                     <g class=\"cell bottom\" transform=\"translate(0, 150)\">\n" +
                "                        <line x1=\"15\" x2=\"15\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                        <line x1=\"30\" x2=\"30\" y1=\"50\" y2=\"15\"></line>\n" +
                "                        <line x1=\"45\" x2=\"45\" y1=\"50\" y2=\"32.5\"></line>\n" +
                "                     </g>\n" +
                "                  </g>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"50\" y2=\"50\"></line>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"100\" y2=\"100\"></line>\n" +
                "                  <line class=\"row\" x1=\"0\" x2=\"1440\" y1=\"150\" y2=\"150\"></line>\n" +
                "               </g>\n" +
                "               <g class=\"duty-status-labels\" transform=\"translate(35, 40)\">\n" +
                "                  <text class=\"label\" transform=\"translate(0, 25)\" text-anchor=\"end\" dy=\"0.35em\">OFF</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 75)\" text-anchor=\"end\" dy=\"0.35em\">SB</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 125)\" text-anchor=\"end\" dy=\"0.35em\">D</text>\n" +
                "                  <text class=\"label\" transform=\"translate(0, 175)\" text-anchor=\"end\" dy=\"0.35em\">ON</text>\n" +
                "               </g>\n" +
                "               <g class=\"hour-labels\" transform=\"translate(50, 40)\">\n" +
                "                  <text class=\"label\" transform=\"translate(0, 5)\" text-anchor=\"middle\" dy=\"-1em\">M</text>\n" +
                "                  <text class=\"label\" transform=\"translate(60, 5)\" text-anchor=\"middle\" dy=\"-1em\">1</text>\n" +
                "                  <text class=\"label\" transform=\"translate(120, 5)\" text-anchor=\"middle\" dy=\"-1em\">2</text>\n" +
                "                  <text class=\"label\" transform=\"translate(180, 5)\" text-anchor=\"middle\" dy=\"-1em\">3</text>\n" +
                "                  <text class=\"label\" transform=\"translate(240, 5)\" text-anchor=\"middle\" dy=\"-1em\">4</text>\n" +
                "                  <text class=\"label\" transform=\"translate(300, 5)\" text-anchor=\"middle\" dy=\"-1em\">5</text>\n" +
                "                  <text class=\"label\" transform=\"translate(360, 5)\" text-anchor=\"middle\" dy=\"-1em\">6</text>\n" +
                "                  <text class=\"label\" transform=\"translate(420, 5)\" text-anchor=\"middle\" dy=\"-1em\">7</text>\n" +
                "                  <text class=\"label\" transform=\"translate(480, 5)\" text-anchor=\"middle\" dy=\"-1em\">8</text>\n" +
                "                  <text class=\"label\" transform=\"translate(540, 5)\" text-anchor=\"middle\" dy=\"-1em\">9</text>\n" +
                "                  <text class=\"label\" transform=\"translate(600, 5)\" text-anchor=\"middle\" dy=\"-1em\">10</text>\n" +
                "                  <text class=\"label\" transform=\"translate(660, 5)\" text-anchor=\"middle\" dy=\"-1em\">11</text>\n" +
                "                  <text class=\"label\" transform=\"translate(720, 5)\" text-anchor=\"middle\" dy=\"-1em\">12</text>\n" +
                "                  <text class=\"label\" transform=\"translate(780, 5)\" text-anchor=\"middle\" dy=\"-1em\">13</text>\n" +
                "                  <text class=\"label\" transform=\"translate(840, 5)\" text-anchor=\"middle\" dy=\"-1em\">14</text>\n" +
                "                  <text class=\"label\" transform=\"translate(900, 5)\" text-anchor=\"middle\" dy=\"-1em\">15</text>\n" +
                "                  <text class=\"label\" transform=\"translate(960, 5)\" text-anchor=\"middle\" dy=\"-1em\">16</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1020, 5)\" text-anchor=\"middle\" dy=\"-1em\">17</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1080, 5)\" text-anchor=\"middle\" dy=\"-1em\">18</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1140, 5)\" text-anchor=\"middle\" dy=\"-1em\">19</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1200, 5)\" text-anchor=\"middle\" dy=\"-1em\">20</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1260, 5)\" text-anchor=\"middle\" dy=\"-1em\">21</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1320, 5)\" text-anchor=\"middle\" dy=\"-1em\">22</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1380, 5)\" text-anchor=\"middle\" dy=\"-1em\">23</text>\n" +
                "                  <text class=\"label\" transform=\"translate(1440, 5)\" text-anchor=\"middle\" dy=\"-1em\">24</text>\n" +
                "               </g>\n" +
                "               <g class=\"events\" clip-path=\"url(#gridClipPath)\" transform=\"translate(50, 40)\">\n" +
                "\t\t\t   \n" +
                "                  ");

        // Values 3 and 11 add a daylight-saving band to the graph
        if (dayIndex == 3) {
            // The band spans x 120 to 180, which is the 02:00 to 03:00 hour column. Its height of
            // 100% is taken from the SVG viewport rather than the grid, and the clip path cuts it
            // back to the 200-unit grid. It is appended inside the events group, so it shares that
            // group's translate and clip. The rect and text ids differ from the dayIndex 11 ones,
            // and a single call appends at most one of the two bands.
            s.append("<g>\n" +
                    "                                <rect x=\"120\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylight\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 75 75)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylight\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>");

        } else if (dayIndex == 11) {
            // This band spans x 60 to 120, the 01:00 to 02:00 hour column, one hour earlier than
            // the other band, and its text is rotated about (45, 45) instead of (75, 75) to follow
            // it.
            s.append("<g>\n" +
                    "                                <rect x=\"60\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylightNov\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 45 45)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylightNov\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>");

        }
        // The builder already holds the grid and any band when it is handed over. logDate and
        // graphData are passed through unchanged, and the result replaces the initial value of
        // html.
        html = HtmlFormatter.appendAndBuild(s, logDate, graphData);
        // WebView methods must run on the thread the view was created on, normally the UI thread.
        // A null logWebView throws here straight to the caller.
        logWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

}
