/*
 * Builds an HTML page that draws a 24-hour duty-status chart as inline SVG, then loads it into an
 * Android WebView. A caller creates the loader with a DutyLog, a footer string and the target
 * WebView, then executes run(). run() reads the log's month and event markup at that moment and
 * puts together a fixed stylesheet, grid, row labels and hour labels. It places the log's event
 * markup and the footer inside the clipped events group, adding a green highlighted column first
 * when the month is 3 or 11. The finished string goes to WebView.loadDataWithBaseURL, so the page
 * comes from a string and not from a URL.
 */
package app.ui;

import android.webkit.WebView;
import app.ble.BleUtils;

/**
 * Runnable that holds everything one chart render needs: the three final fields and no other
 * state. It can be run more than once, and each run rebuilds the page from the current contents of
 * data. run() ends by calling into the WebView, and WebView methods have to be called on the
 * thread that owns the view. Being a Runnable, the whole render can be posted to that thread as
 * one unit.
 */
public final class DutyGraphLoader implements Runnable {
    /**
     * Source of the chart's content. run() reads month to choose one of three page variants, and
     * inserts eventsMarkup as-is inside the clipped events group, after the grid and labels. The
     * fields are read when run() executes, not when the loader is built, so changes to the log
     * made in between show up in the page. If this reference is null, run() throws
     * NullPointerException at its first access to data.eventsMarkup, before anything reaches the
     * WebView.
     */
    public final DutyLog data;
    /**
     * Markup appended right after the event markup in all three variants. The prefix opens div,
     * log-graph, svg and the events g and never closes them, so this text also lands inside the
     * events group. Any closing tags, and anything meant to follow the chart, can only come from
     * here or from eventsMarkup. Because it is a String it cannot change after construction,
     * unlike the contents of data.
     */
    public final String footer;
    /**
     * View that receives the finished page. It is used only once, in the last statement of run(),
     * after all string building is done, so a failure while building the HTML leaves the view's
     * current content untouched.
     */
    public final WebView webView;

    /**
     * Builds the default page first, then rebuilds it from scratch for month 3 or 11, and loads
     * whichever string is left in html. Inside the grid and events groups, x runs from 0 to 1440
     * across 24 columns of 60 units, so one unit is one minute. For example, 13:30 falls at
     * 13*60+30 = 810. y runs from 0 to 200 in four 50-unit rows, labelled from the top OFF, SB, D
     * and ON, with their label centres at 25, 75, 125 and 175. Event markup positioned on that
     * scale lines up with the printed hours.
     */
    @Override
    public void run() {
        // The viewBox of 1570 by 245 gives the grid a 50-unit left margin, where the right-aligned
        // row labels end at x=35. It also gives a 40-unit top margin for the hour labels, which
        // sit one em above y=5, and 80 units on the right, where the "24" label centred at 1440
        // overhangs. The first column's divider is hidden because the border rectangle already
        // draws x=0. The ticks at 15, 30 and 45 mark quarter hours, and the half-hour tick is
        // twice as long (35 versus 17.5). The top two rows hang their ticks from the upper edge,
        // and the bottom two raise theirs from the lower edge. The clip path repeats the rounded
        // border, so event drawings are cut at the same rounded corners.
        String html = BleUtils.newBuilder("   <style type=\"text/css\">\n" +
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
                "                  ").append(data.eventsMarkup).append(footer).toString();
        // Months 3 and 11 rebuild the page with a highlighted daylight-saving column before the events.
        if (data.month == 3) {
            // The March variant is identical to the default apart from one added group, placed
            // before the event markup. Later SVG elements paint over earlier ones, so event lines
            // appear on top of the highlight. The rectangle covers x=120 to 180, the column
            // between hour labels 2 and 3. Its 100% height is limited to the grid area by the
            // events group's clip path. rotate(90 75 75) turns the text anchor at (100,0) about
            // (75,75): the offset (25,-75) becomes (75,25), giving (150,100). That is the column's
            // centre at half the grid height, with the text running downward.
            html = BleUtils.newBuilder("   <style type=\"text/css\">\n" +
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
                    "                  ").append("<g>\n" +
                    "                                <rect x=\"120\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylight\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 75 75)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylight\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>").append(data.eventsMarkup).append(footer).toString();
        } else if (data.month == 11) {
            // The November variant differs from March only in the highlighted column and the
            // element ids, which carry a Nov suffix, so the two variants never share ids. The
            // rectangle covers x=60 to 120, the column between hour labels 1 and 2. rotate(90 45
            // 45) turns the anchor (100,0) about (45,45): the offset (55,-45) becomes (45,55),
            // giving (90,100). That again centres the text in its column at half the grid height.
            // Any month other than 3 or 11 keeps the default string built above.
            html = BleUtils.newBuilder("   <style type=\"text/css\">\n" +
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
                    "                  ").append("<g>\n" +
                    "                                <rect x=\"60\" y=\"0\" width=\"60\" height=\"100%\" rx=\"8\" ry=\"8\" fill=\"lightgreen\" id=\"rectDaylightNov\" style=\"display:block\"></rect>\n" +
                    "                                <text x=\"100\" y=\"0\" transform=\"rotate(90 45 45)\" text-anchor=\"middle\" font-size=\"large\" id=\"textDaylightNov\" style=\"display:block\">Daylight Saving</text>\n" +
                    "\n" +
                    "                            </g>").append(data.eventsMarkup).append(footer).toString();
        }
        // Passes the assembled string as the page content with MIME type text/html, and the UTF-8
        // argument names the encoding of that data. Each call replaces whatever the view showed
        // before, so running the loader again redraws the chart from the log's current state.
        // WebView requires this call to happen on the thread that owns the view. If webView is
        // null, the NullPointerException is raised here, after all the string building.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Stores the three collaborators without checking them. A null data shows up only when run()
     * executes, and a null webView only at the final load call. Nothing is rendered at
     * construction time: the page is built and loaded only when run() is invoked.
     */
    public DutyGraphLoader(DutyLog data, String footer, WebView webView) {
        // Keeps a reference to the caller's DutyLog object and not a copy, so run() sees any later
        // changes to its month or eventsMarkup.
        this.data = data;
        // The footer is fixed for the whole lifetime of the loader, and the same text is appended
        // in every variant and on every run.
        this.footer = footer;
        // The loader holds a strong reference to the view for as long as the loader itself is
        // reachable.
        this.webView = webView;
    }
}
