/*
 * Builds a new CT-PAT inspection on the shared CT-PAT layout, with the truck, trailer and
 * agriculture issue grids hidden and the agriculture reason shown. Each of the four signature
 * images opens a SignatureDialog for its index, and the saved image path lands in signaturePaths
 * at that index. save builds one JSON record from the text fields, the app settings and the Base64
 * signatures, and adds it to both the 18-day cache and the upload queue. When sync is enabled it
 * then posts the whole queue and clears it once the reply's Status is "true". The screen goes back
 * without waiting for the reply.
 */
package forms;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ListFragment;

import com.als.logistic.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.dialog.SignatureDialog;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.StringApiClient;
import app.sync.StringResponseListener;

/**
 * A new CT-PAT inspection: container numbers, the four security checks each with the inspector's name or seal
 * number and a signature (SignatureDialog, saved as "ctPat" + index), and the area of an agricultural inspection.
 * Save keeps it in the 18-day CT-PAT cache and the upload queue, and posts the queue when online.
 */
public class SignatureFormFragment extends Fragment {
    /** The signature dialog's caller: the form that receives the signature. */
    public static final class SignatureCaller implements SignatureDialog.OnSignedListener {
        public final SignatureFormFragment owner;

        public SignatureCaller(SignatureFormFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * SIGN_VIEWS, SIGN_KEYS and signaturePaths are parallel: index i is the same check in all
     * three, so their orders must stay matched.
     */
    private static final int[] SIGN_VIEWS = {R.id.conductedSecIV, R.id.followSecLayIV, R.id.affixedSealIV, R.id.verifiedSealIV};
    private static final String[] SIGN_KEYS = {"ConductedSecurityInspectionSign", "FollowedSecurityLayoutSign", "AffixedSealSign", "VerifiedSealSign"};

    public SignatureDialog signatureDialog;
    /** The saved signature files, by check index ("" while unsigned). */
    public final String[] signaturePaths = {"", "", "", ""};
    private View root;

    /** The signature dialog's result: the saved image's path for the check ("" when it was cleared). */
    public static void onSignatureSaved(SignatureFormFragment owner, int index, String path) {
        owner.signaturePaths[index] = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ct_pat, container, false);
        ((TextView) root.findViewById(R.id.EldTitleTV)).setText(R.string.detaildCtPatIns);
        root.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        root.findViewById(R.id.rightMenuBtn).setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.truckCtPatTV)).setText(AppSettings.getTruckNumber(requireContext()));
        ((TextView) root.findViewById(R.id.trailerCtPatTV)).setText(AppSettings.getTrailerNumber(requireContext()));
        // The issue grids stay hidden, and save sends their issue lists as the text "[]".
        for (int id : new int[]{R.id.truckCtPatGridTitle, R.id.truckCtPatView, R.id.trailerCtPatGridTitle, R.id.trailerCtPatView,
                R.id.agricultureCtPatGridTitle, R.id.agricultureCtPatView}) {
            root.findViewById(id).setVisibility(View.GONE);
        }
        root.findViewById(R.id.agricutureReasonLay).setVisibility(View.VISIBLE);
        for (int i = 0; i < SIGN_VIEWS.length; i++) {
            ImageView image = root.findViewById(SIGN_VIEWS[i]);
            image.setBackgroundResource(R.drawable.white_full_border);
            // A copy of the loop counter, because the lambda needs an effectively final value.
            int index = i;
            image.setOnClickListener(v -> {
                // Each tap makes a new dialog and gives it the tapped image and its index, so the
                // result goes to the right check.
                signatureDialog = new SignatureDialog(requireActivity(), image, index, new SignatureCaller(this));
                signatureDialog.show();
            });
        }
        root.findViewById(R.id.ctPatInspectionBtn).setOnClickListener(v -> save());
        return root;
    }

    private String text(int id) {
        return ((EditText) root.findViewById(id)).getText().toString().trim();
    }

    private static String imageData(String path) {
        try {
            // An unsigned check (empty path) or an unreadable file gives "", so all four sign keys
            // are always present; NO_WRAP keeps the Base64 on one line.
            return path.isEmpty() ? "" : Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the inspection in the CT-PAT cache and the upload queue, posts the queue when online, and goes back. */
    public void save() {
        android.content.Context context = requireContext();
        String driverId = AppSettings.getDriverId(context);
        DriverLogDatabase database = new DriverLogDatabase(context);
        // This is outside the try, so a non-numeric driver id throws NumberFormatException before
        // anything is stored.
        int id = Integer.parseInt(driverId);
        // Loaded before the record is built; the record is added to this array below, and the same
        // array is what gets posted.
        JSONArray queue = ListFragment.loadCtPatInspection(id, database);
        try {
            JSONObject record = new JSONObject().put("DriverId", driverId).put("DeviceId", AppSettings.getDeviceId(context))
                    .put("InspectionDateTime", AppUtils.getCurrentDateTime()).put("VIN", AppSettings.getVin(context))
                    .put("VehicleEquNumber", AppSettings.getTruckNumber(context)).put("TrailorEquNumber", AppSettings.getTrailerNumber(context))
                    .put("ArrivalContainerNumber", text(R.id.arrivalContNoEditTxt)).put("DepartureContainerNumber", text(R.id.departureContNoEditTxt))
                    .put("ContainerIdentification", text(R.id.containerIdenEditText)).put("AgricultureReason", text(R.id.agricultureReasonEditText))
                    .put("ConductedSecurityInspection", text(R.id.conductedSecInspEditTxt)).put("FollowedSecurityLayout", text(R.id.followSecLayEditTxt))
                    .put("AffixedSealNumber", text(R.id.affixedSealEditTxt)).put("VerifiedSealNumber", text(R.id.verifiedSealEditTxt))
                    .put("TruckIssues", "[]").put("TrailerIssues", "[]").put("AgricultureIssues", "[]");
            for (int i = 0; i < SIGN_KEYS.length; i++) record.put(SIGN_KEYS[i], imageData(signaturePaths[i]));
            JSONArray cached = ListFragment.loadInspection18Days(id, database);
            cached.put(record);
            ListFragment.upsertCtPatInspection18Days(id, database, cached);
            queue.put(record);
            ListFragment.upsertCtPatInspection(id, database, queue);
        } catch (Exception e) {
            // Any failure is dropped; a failure after the cache write leaves the record cached but
            // not queued.
            e.fillInStackTrace();
        }
        // With sync off, the record waits in the queue for a later post.
        if (AppUtils.isSyncEnabled(context)) {
            new StringApiClient(context, new StringResponseListener() {
                @Override
                public void onSuccess(int type, String response) {
                    try {
                        if (new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                            // Only a Status of "true", in any case, clears the queue; a missing
                            // Status throws inside the try and the queue is kept.
                            ListFragment.upsertCtPatInspection(id, database, new JSONArray());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }

                // On an error the queue is kept for a later post.
                @Override
                public void onError(int type) {
                }
            }).postJson(1, EldUtils.saveSeventeenPointInspectionOfflineUrl, queue);
        }
        // Runs as soon as the post starts; the callback uses only the captured id and database,
        // not the fragment's views.
        getParentFragmentManager().popBackStack();
    }
}
