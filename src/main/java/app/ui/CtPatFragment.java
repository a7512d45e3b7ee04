/*
 * Shows one stored CT-PAT inspection record as read-only. onCreateView looks up the record in
 * CtPatStore.records at the "position" argument and copies its strings into the fields. It then
 * fills disabled edit texts, decodes four Base64 photos into image views, and turns three JSON
 * issue arrays into lists for InspectionAdapter grids. Sections whose list is empty are hidden,
 * and the agriculture list gains a leading label when a reason is recorded. Grid row counts go to
 * LayoutHeightRunnable half a second after the view is built, while the static helpers hold the
 * per-value rules.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.als.logistic.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.adapters.InspectionAdapter;
import app.crashlytics.ImageSetter;
import models.CtPatRecord;
import app.config.AppUtils;
import app.config.ClickDispatcher;

public class CtPatFragment extends Fragment {
   public static final int ZERO_VALUE = 0;
   public View rootView;
   public LinearLayout agricultureReasonLayout;
   public RelativeLayout rightMenuButton;
   public RelativeLayout eldMenuLayout;
   public ImageView eldMenuButton;
   public Button inspectionButton;
   public TextView eldTitle;
   public TextView truckGridTitle;
   public TextView trailerGridTitle;
   public TextView agricultureGridTitle;
   public TextView truckText;
   public TextView dateActionBarText;
   public TextView trailerText;
   public TextView dateTimeText;
   public GridView truckGrid;
   public GridView trailerGrid;
   public GridView agricultureGrid;
   public View truckView;
   public View trailerView;
   public View agricultureView;
   public View agricultureReasonView;
   public EditText arrivalContainerNoEdit;
   public EditText departureContainerNoEdit;
   public EditText conductedSecInspEdit;
   public EditText followSecLayEdit;
   public EditText affixedSealEdit;
   public EditText verifiedSealEdit;
   public EditText agricultureReasonEdit;
   public EditText containerIdentityEdit;
   public ArrayList<String> truckIssueList;
   public ArrayList<String> trailerIssueList;
   public ArrayList<String> agricultureIssueList;
   public ImageView conductedSecImage;
   public ImageView followSecImage;
   public ImageView affixedSealImage;
   public ImageView verifiedSealImage;
   /**
    * True once "Area of Inspection" has been inserted at index 0 of agricultureIssueList; it is
    * passed as the third InspectionAdapter argument for the agriculture grid only.
    */
   public boolean hasAreaOfInspection = false;
   public String agricultureReason;
   public String containerIdentity;
   public String arrivalContainerNo;
   public String departureContainerNo;
   public String conductedSecInspection;
   /**
    * The four image-data fields hold trimmed Base64 text copied from the record, not decoded
    * bitmaps.
    */
   public String conductedSecImageData;
   public String followSecLayInspection;
   public String followSecImageData;
   public String affixedSealNo;
   public String affixedSealImageData;
   public String verifiedSealNo;
   public String verifiedSealImageData;

   public CtPatFragment() {
      // Every string field starts as "" so none is null before onCreateView overwrites them with
      // the record's values.
      this.agricultureReason = this.containerIdentity = this.arrivalContainerNo = this.departureContainerNo = this.conductedSecInspection = this.conductedSecImageData = this.followSecLayInspection = this.followSecImageData = this.affixedSealNo = this.affixedSealImageData = this.verifiedSealNo = this.verifiedSealImageData = "";
   }

   /**
    * Decodes the Base64 text with default flags into a Bitmap and posts an ImageSetter to the
    * view, so the image is applied on the UI thread. data must not be null. The text "null" and
    * anything of five characters or fewer, such as "abc", are ignored and leave the view
    * unchanged.
    */
   public static void loadBase64Image(ImageView imageView, String data) {
      // "null" or very short values carry no image
      if (!data.equals("null") && data.length() > 5) {
         String from = AppUtils.tag;
         byte[] decodedBytes = Base64.decode(data, 0);
         Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
         imageView.post(new ImageSetter(bitmap, 2, imageView));
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A view kept from an earlier creation is detached from its old parent before a new one is
      // inflated.
      if (this.rootView != null) {
         ViewGroup parent = (ViewGroup) this.rootView.getParent();
         if (parent != null) {
            parent.removeView(this.rootView);
         }
      }

      try {
         this.rootView = inflater.inflate(R.layout.fragment_ct_pat, container, false);
         // -1 is MATCH_PARENT, so the root fills its container in both directions.
         this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      } catch (InflateException e) {
         e.fillInStackTrace();
      }

      this.eldMenuLayout = this.rootView.findViewById(R.id.eldMenuLay);
      this.rightMenuButton = this.rootView.findViewById(R.id.rightMenuBtn);
      LinearLayout scrollChildMainLayout = this.rootView.findViewById(R.id.scrollChildMainLay);
      this.agricultureReasonLayout = this.rootView.findViewById(R.id.agricutureReasonLay);
      this.truckView = this.rootView.findViewById(R.id.truckCtPatView);
      this.trailerView = this.rootView.findViewById(R.id.trailerCtPatView);
      this.agricultureView = this.rootView.findViewById(R.id.agricultureCtPatView);
      this.agricultureReasonView = this.rootView.findViewById(R.id.agricultureReasonCtPatView);
      this.trailerGridTitle = this.rootView.findViewById(R.id.trailerCtPatGridTitle);
      this.truckGridTitle = this.rootView.findViewById(R.id.truckCtPatGridTitle);
      this.agricultureGridTitle = this.rootView.findViewById(R.id.agricultureCtPatGridTitle);
      this.eldTitle = this.rootView.findViewById(R.id.EldTitleTV);
      this.dateActionBarText = this.rootView.findViewById(R.id.dateActionBarTV);
      this.truckText = this.rootView.findViewById(R.id.truckCtPatTV);
      this.trailerText = this.rootView.findViewById(R.id.trailerCtPatTV);
      this.dateTimeText = this.rootView.findViewById(R.id.ctPatDateTimeTv);
      this.arrivalContainerNoEdit = this.rootView.findViewById(R.id.arrivalContNoEditTxt);
      this.departureContainerNoEdit = this.rootView.findViewById(R.id.departureContNoEditTxt);
      this.conductedSecInspEdit = this.rootView.findViewById(R.id.conductedSecInspEditTxt);
      this.followSecLayEdit = this.rootView.findViewById(R.id.followSecLayEditTxt);
      this.affixedSealEdit = this.rootView.findViewById(R.id.affixedSealEditTxt);
      this.verifiedSealEdit = this.rootView.findViewById(R.id.verifiedSealEditTxt);
      this.agricultureReasonEdit = this.rootView.findViewById(R.id.agricultureReasonEditText);
      this.containerIdentityEdit = this.rootView.findViewById(R.id.containerIdenEditText);
      this.truckGrid = this.rootView.findViewById(R.id.ctPatTruckGridVw);
      this.trailerGrid = this.rootView.findViewById(R.id.ctPatTrailerGridVw);
      this.agricultureGrid = this.rootView.findViewById(R.id.ctPatAgricultureGridVw);
      this.conductedSecImage = this.rootView.findViewById(R.id.conductedSecIV);
      this.followSecImage = this.rootView.findViewById(R.id.followSecLayIV);
      this.affixedSealImage = this.rootView.findViewById(R.id.affixedSealIV);
      this.verifiedSealImage = this.rootView.findViewById(R.id.verifiedSealIV);
      this.eldMenuButton = this.rootView.findViewById(R.id.eldMenuBtn);
      this.inspectionButton = this.rootView.findViewById(R.id.ctPatInspectionBtn);
      this.eldMenuButton.setImageResource(R.drawable.back_white);
      this.eldTitle.setText(this.getResources().getString(R.string.detaildCtPatIns));
      // The seven detail fields are made read-only. The "--" hint shows through wherever
      // setEditTextIfPresent leaves a field empty. The container identity field is left enabled
      // and without a hint.
      this.arrivalContainerNoEdit.setEnabled(false);
      this.departureContainerNoEdit.setEnabled(false);
      this.conductedSecInspEdit.setEnabled(false);
      this.followSecLayEdit.setEnabled(false);
      this.affixedSealEdit.setEnabled(false);
      this.verifiedSealEdit.setEnabled(false);
      this.agricultureReasonEdit.setEnabled(false);
      this.arrivalContainerNoEdit.setHint("--");
      this.departureContainerNoEdit.setHint("--");
      this.conductedSecInspEdit.setHint("--");
      this.followSecLayEdit.setHint("--");
      this.affixedSealEdit.setHint("--");
      this.verifiedSealEdit.setHint("--");
      this.agricultureReasonEdit.setHint("--");
      this.inspectionButton.setVisibility(View.GONE);
      this.dateActionBarText.setVisibility(View.GONE);
      this.rightMenuButton.setVisibility(View.INVISIBLE);
      // The arguments are cleared except for the position, which is kept for a re-created view;
      // CtPatStore.records must still hold that index.
      Bundle bundle = this.getArguments();
      int position = bundle.getInt("position");
      bundle.clear();
      bundle.putInt("position", position);
      CtPatRecord ctPatRecord = CtPatStore.records.get(position);
      this.arrivalContainerNo = ctPatRecord.arrivalContainerNo;
      this.departureContainerNo = ctPatRecord.departureContainerNo;
      this.conductedSecInspection = ctPatRecord.conductedSecInspection;
      this.followSecLayInspection = ctPatRecord.followSecLayInspection;
      this.affixedSealNo = ctPatRecord.affixedSealNo;
      this.verifiedSealNo = ctPatRecord.verifiedSealNo;
      this.agricultureReason = ctPatRecord.agricultureReason;
      this.containerIdentity = ctPatRecord.containerIdentity;
      // Image strings are trimmed here, so surrounding whitespace neither counts toward the
      // five-character threshold in loadBase64Image nor reaches the decoder.
      this.conductedSecImageData = ctPatRecord.conductedSecImage.trim();
      this.followSecImageData = ctPatRecord.followSecImage.trim();
      this.affixedSealImageData = ctPatRecord.affixedSealImage.trim();
      this.verifiedSealImageData = ctPatRecord.verifiedSealImage.trim();
      // Record values equal to the text "null" are skipped, leaving the field blank with its "--"
      // hint.
      setEditTextIfPresent(this.arrivalContainerNoEdit, this.arrivalContainerNo);
      setEditTextIfPresent(this.departureContainerNoEdit, this.departureContainerNo);
      setEditTextIfPresent(this.conductedSecInspEdit, this.conductedSecInspection);
      setEditTextIfPresent(this.followSecLayEdit, this.followSecLayInspection);
      setEditTextIfPresent(this.affixedSealEdit, this.affixedSealNo);
      setEditTextIfPresent(this.verifiedSealEdit, this.verifiedSealNo);
      setEditTextIfPresent(this.agricultureReasonEdit, this.agricultureReason);
      setEditTextIfPresent(this.containerIdentityEdit, this.containerIdentity);
      this.truckText.setText(ctPatRecord.truckNumber);
      this.trailerText.setText(ctPatRecord.trailerNumber);
      String dateTime;
      // Only values longer than eleven characters are formatted with AppUtils.formatDateTime;
      // shorter or missing values leave the date line empty.
      if (ctPatRecord.dateTime != null && ctPatRecord.dateTime.length() > 11) {
         AppUtils.parseDateTime(ctPatRecord.dateTime, false);
         dateTime = AppUtils.formatDateTime(ctPatRecord.dateTime);
      } else {
         dateTime = "";
      }

      this.dateTimeText.setText(dateTime);
      loadBase64Image(this.conductedSecImage, this.conductedSecImageData);
      loadBase64Image(this.followSecImage, this.followSecImageData);
      loadBase64Image(this.affixedSealImage, this.affixedSealImageData);
      loadBase64Image(this.verifiedSealImage, this.verifiedSealImageData);
      // Each list comes from a JSON array string. Unparsable input gives an empty list, which
      // hides that section below.
      this.truckIssueList = parseIssueList(ctPatRecord.truckIssues);
      this.trailerIssueList = parseIssueList(ctPatRecord.trailerIssues);
      this.agricultureIssueList = parseIssueList(ctPatRecord.agricultureIssues);
      if (this.truckIssueList.size() == 0) {
         this.truckGridTitle.setVisibility(View.GONE);
         this.truckView.setVisibility(View.GONE);
      }

      if (this.trailerIssueList.size() == 0) {
         this.trailerGridTitle.setVisibility(View.GONE);
         this.trailerView.setVisibility(View.GONE);
      }

      // This check runs before the label is inserted. A record with an agriculture reason but no
      // agriculture issues therefore still hides the agriculture title and view, while the reason
      // layout is shown.
      if (this.agricultureIssueList.size() == 0) {
         this.agricultureGridTitle.setVisibility(View.GONE);
         this.agricultureView.setVisibility(View.GONE);
      }

      // A reason counts as present when it is non-empty and not the text "null". The reason layout
      // and view are then shown, and the label becomes the first cell of the agriculture grid.
      if (!this.agricultureReason.equals("null") && this.agricultureReason.length() > 0) {
         this.agricultureReasonLayout.setVisibility(View.VISIBLE);
         this.agricultureReasonView.setVisibility(View.VISIBLE);
         this.agricultureIssueList.add(0, "Area of Inspection");
         this.hasAreaOfInspection = true;
      }

      InspectionAdapter grid;
      try {
         // Each adapter is built in its own try block, so a failure in one grid still lets the
         // other two be set.
         InspectionAdapter truckAdapter = new InspectionAdapter(this.getActivity(), this.truckIssueList, false);
         this.truckGrid.setAdapter(truckAdapter);
      } catch (Exception e) {
         e.fillInStackTrace();
      }

      try {
         grid = new InspectionAdapter(this.getActivity(), this.trailerIssueList, false);
         this.trailerGrid.setAdapter(grid);
      } catch (Exception e) {
         e.fillInStackTrace();
      }

      try {
         grid = new InspectionAdapter(this.getActivity(), this.agricultureIssueList, this.hasAreaOfInspection);
         this.agricultureGrid.setAdapter(grid);
      } catch (Exception e) {
         e.fillInStackTrace();
      }

      // Row counts of the two-column grids
      int gridHeightTruck = this.truckIssueList.size() / 2 + this.truckIssueList.size() % 2;
      // For example, 5 truck issues give 5/2 + 5%2 = 2 + 1 = 3 rows, 4 give 2, and 0 give 0. The
      // agriculture count includes the inserted label. The three counts go to
      // LayoutHeightRunnable, posted on a Handler of the calling main thread to run 500 ms later.
      int gridHeightTrailer = this.trailerIssueList.size() / 2 + this.trailerIssueList.size() % 2;
      int gridHeightAgriculture = this.agricultureIssueList.size() / 2 + this.agricultureIssueList.size() % 2;
      (new Handler()).postDelayed(new LayoutHeightRunnable(this, gridHeightTruck, gridHeightTrailer, gridHeightAgriculture), 500L);
      // Clicks on the menu area, which now shows a back icon, are routed through ClickDispatcher
      // with code 1.
      this.eldMenuLayout.setOnClickListener(new ClickDispatcher(this, 1));
      return this.rootView;
   }

   /**
    * Turns a JSON array of issue objects into display strings, keeping array order. An object with
    * "IssueName" contributes that name trimmed; otherwise it contributes its untrimmed "Text" only
    * when "Selected" is true. For example, [{"IssueName":" Tires
    * "},{"Selected":true,"Text":"Doors"},{"Selected":false,"Text":"Roof"}] gives
    * ["Tires","Doors"].
    */
   public static ArrayList parseIssueList(String json) {
      ArrayList<String> issueList = new ArrayList<>();

      try {
         JSONArray jsonArray = new JSONArray(json);

         for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject item = (JSONObject)jsonArray.get(i);
                String val;
               if (item.has("IssueName")) {
                  val = item.getString("IssueName").trim();
               } else {
                  // Entries without an issue name count only when selected
                  if (!item.getBoolean("Selected")) {
                     continue;
                  }

                  val = item.getString("Text");
               }

               issueList.add(val);
            } catch (JSONException e) {
               e.fillInStackTrace();
            }
         }
      } catch (Exception e) {
         e.fillInStackTrace();
      }

      return issueList;
   }

   /**
    * value must not be null, since equals is called on it; the text "null" leaves the field
    * untouched.
    */
   public static void setEditTextIfPresent(EditText editText, String value) {
      if (!value.equals("null")) {
         editText.setText(value);
      }
   }
}
