/*
 * A non-cancelable address entry dialog that offers autosuggest results while typing, geocodes a
 * picked suggestion to show its air distance from the AppUtils coordinates, and reverse geocodes
 * those coordinates to a city label when it opens. onCreate builds the views and three
 * RequestSender instances, and all three report to one shared response listener and one error
 * listener that branch on the request tag. The isLoadingSuggestions flag keeps at most one
 * autosuggest request pending. The load and cancel buttons pass control back to the
 * JobFragmentHolder given to the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppUtils;
import app.eld.util.EldUtils;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import app.ui.DutyStatusFragment;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class AddressDialog extends Dialog implements AdapterView.OnItemClickListener {
	/**
	 * Casts callback back to JobFragmentHolder; the constructor only accepts that type, so the
	 * cast fails only if the public field is later set to another AddressListener.
	 */
	public final class CancelClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			((DutyStatusFragment.JobFragmentHolder) AddressDialog.this.callback).cancelAddressDialog();
		}
	}
	/**
	 * Sends the trimmed field text as typed, which need not be a picked suggestion and may be
	 * empty.
	 */
	public final class LoadClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			String inputText = AddressDialog.this.inputAddress.getText().toString().trim();
	
			((DutyStatusFragment.JobFragmentHolder) AddressDialog.this.callback).setAddress(inputText);
		}
	}
	// Callback interface for address selection
	  	public interface AddressListener {
	  	}
	// Listener notified by the load and cancel buttons
	  	public AddressListener callback;
	  	/**
	  	 * sourceLatitude and sourceLongitude are filled by the tag 2 response; initialAddress is
	  	 * read once in onCreate, so it must be set before the dialog is first shown.
	  	 */
	  	public String sourceLatitude = "",sourceLongitude = "", initialAddress = "";
	    /**
	     * Raw map, replaced before each request that uses it.
	     */
	    public HashMap params;
	    public ArrayAdapter<String> arrayAdapter;
	    public ArrayList<String> autoCompleteSuggestions = new ArrayList<>();
	    public AutoCompleteTextView inputAddress;
	    /**
	     * True while an autosuggest request is pending; every response or error clears it.
	     */
	    public boolean isLoadingSuggestions = false;
	    public String locationName;
	    public Button loadButton,cancelButton;
	    public TextView titleTV,totalDistance,locationTV;
	    public RequestSender autoCompleteRequest;
	    /**
	     * Shared by all three senders and branches on i; the callers here pass 1 for autosuggest,
	     * 2 for geocoding a picked address and 3 for reverse geocoding as the fourth sendRequest
	     * argument.
	     */
	    private final class OnResponse implements RequestSender.ResultCallback {
    		@Override
    		public final void onResponse(int i, String response, String Tag) {
    			isLoadingSuggestions = false;
    			 JSONObject responseObj = null;
    			 // Replaced on every response whatever the tag; only the tag 1 branch builds a new
    			 // adapter from it, so after tags 2 and 3 the field keeps its old suggestions.
    			 autoCompleteSuggestions = new ArrayList<>();
    			 // This parse is also what sets responseObj for the tag 2 and 3 branches. If the
    			 // body is not JSON or lacks Status or Message, responseObj may stay null and
    			 // those branches end in their catch blocks or are skipped.
    			 try {
     	        	responseObj = new JSONObject(response);
     	        	String Status=responseObj.getString("Status");
     	        	String Message=responseObj.getString("Message");
     	        } catch (JSONException e1) {
     	        }
    	        if (i == 1) {
    	            // Walks resourceSets[0].resources[0].value[] and takes
    	            // address.formattedAddress from each entry; any missing level throws into the
    	            // catch, leaving the old adapter in place.
    	            try {
    	                JSONObject rootObject = new JSONObject(response);
    	                String resourceSets = rootObject.getString("resourceSets");
    	                JSONArray jsonArray = new JSONArray(resourceSets);
    	                String o1 = jsonArray.getString(0);
    	                JSONObject jsonObject2 = new JSONObject(o1);
    	                String resources = jsonObject2.getString("resources");
    	                jsonArray = new JSONArray(resources);
    	                o1 = jsonArray.getString(0);
    	                jsonObject2 = new JSONObject(o1);
    	                String value = jsonObject2.getString("value");
    	                jsonArray = new JSONArray(value);
    	                
    	                // An entry without an address object stops the loop, so earlier entries
    	                // land in the list but no adapter is set.
    	                for (int x = 0; x < jsonArray.length(); x++) {
							String value2 = jsonArray.getString(x);
							jsonObject2 = new JSONObject(value2);
							String address = jsonObject2.getString("address");
							jsonObject2 = new JSONObject(address);
							address = jsonObject2.getString("formattedAddress");
							autoCompleteSuggestions.add(address);
						}
    	                arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, autoCompleteSuggestions);
    	                inputAddress.setAdapter(arrayAdapter);
    	            } catch(Exception e) {
    	                e.fillInStackTrace();
    	            }
    	        }
    	        else if (i == 2) {
    	        	try
    		        {
    		        	// Data holds JSON as a string and is parsed a second time; a null
    		        	// responseObj throws here and is swallowed.
    		        	JSONObject resObj = new JSONObject(responseObj.getString("Data"));
    		        	String SourceLatitude = resObj.getString("SourceLatitude");
    		        	String SourceLongitude = resObj.getString("SourceLongitude");
    		        	// Stored as text before parsing, so the fields keep these values even if a
    		        	// later step throws.
    		        	sourceLatitude=SourceLatitude;
    		        	sourceLongitude=SourceLongitude;
    		        	Double lat1=Double.parseDouble(SourceLatitude);
    		        	Double long1=Double.parseDouble(SourceLongitude);
    		        	ValidationHelper locationUtils = new ValidationHelper();
    		        	// Measures from the static AppUtils coordinates; if they are not numbers
    		        	// the parse throws and totalDistance keeps its old text.
    		        	double distance=locationUtils.calculateDistance(Double.parseDouble(AppUtils.latitude), Double.parseDouble(AppUtils.longitude), lat1, long1);
    		        	// The formatted string is parsed back to a double, so a result of "12.50"
    		        	// shows as "12.5 Air Miles".
    		        	totalDistance.setText(Double.parseDouble(locationUtils.formatDistance(distance))+" Air Miles");
    		        	// Air Miles shown in green below the threshold, red otherwise
    		        	if(Double.parseDouble(locationUtils.formatDistance(distance))<172.61) {
    		        		totalDistance.setTextColor(getContext().getResources().getColor(R.color.holo_green_dark));
    		        	} else {
    		        		totalDistance.setTextColor(getContext().getResources().getColor(R.color.holo_red_dark));
    		        	}
    		        } 
    		        catch(Exception e){e.fillInStackTrace();}
    	        }		
    	        else if (i == 3) {
  	               // Skips the branch if the body was not JSON, or if Data is absent or JSON null.
  	               if(responseObj != null && !responseObj.isNull("Data"))
  	            	{
  	            		try
  	        	        {
  	            			// Cleared first, so a reply without a usable City leaves locationName
  	            			// empty while locationTV keeps its earlier text.
  	            			locationName="";
  	        	        	JSONObject resObj = new JSONObject(responseObj.getString("Data"));
  	        	        	
  	        	        	// Skips the label when City reads as the text null.
  	        	        	if(!resObj.getString("City").equals("null"))
  	        	        	{
  	        	        	String City = resObj.getString("City");
  	        	        	String State = resObj.getString("State");
  	        	        	String Country = resObj.getString("Country");
  	        	        	
  	        	        	// City "Springfield", State "IL" and Country "USA" give "Springfield,
  	        	        	// IL, USA".
  	        	        	locationName=City+", "+State+", "+Country;
  	        	        	locationTV.setText(locationName);
  	        	        	}
  	        	        } 
  	        	        catch(Exception e){e.fillInStackTrace();}
  	            	}
  	            	
  	            }	
    			
    		}
    	}
    	/**
    	 * Only clears the pending flag so later typing can send a new autosuggest request; nothing
    	 * is shown to the user.
    	 */
    	private final class OnError2 implements RequestSender.ErrorCallback {
    		@Override
    		public final void onError(VolleyError err, int tag) {
    			isLoadingSuggestions = false;
    			err.toString();   
    		}
    	}
	    public RequestSender.ResultCallback responseListener = new OnResponse();
	    public RequestSender.ErrorCallback errorListener = new OnError2();
	    public RequestSender geoEncoderRequest; 
	    public RequestSender geoDecoderRequest; 

	// Constructor to initialize dialog with context and callback
	  	public AddressDialog(FragmentActivity context,DutyStatusFragment.JobFragmentHolder callback) { 
	  		// Views and request senders are created in onCreate, not here.
	  		super(context);  
	  		this.callback = callback; 
	  	} 
	 	  	
	    @Override 
	    public final void onCreate(Bundle savedInstanceState) { 
	  		super.onCreate(savedInstanceState);
	  		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	  		setContentView(R.layout.popup_address); 
	    	// Back press and outside touches don't close the dialog; the cancel button forwards to
	    	// the callback instead.
	    	setCancelable(false);
	    	autoCompleteRequest=new RequestSender(getContext());
	    	geoEncoderRequest = new RequestSender(getContext());
	    	geoDecoderRequest = new RequestSender(getContext());
			arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, autoCompleteSuggestions);
			inputAddress=findViewById(R.id.autoCompleteTextView);
			inputAddress.setThreshold(0);
			inputAddress.setAdapter(arrayAdapter);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
	    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    	loadButton = findViewById(R.id.btnLoadingJob);
	    	loadButton.setOnClickListener(new LoadClickListener());
	    	cancelButton = findViewById(R.id.btnCancelLoadingJob);
	    	cancelButton.setOnClickListener(new CancelClickListener());
	    	titleTV = findViewById(R.id.TitleTV);
	    	totalDistance = findViewById(R.id.totalDistance);
	    	locationTV = findViewById(R.id.currentAddressTV);
	    	Spinner remarkSpinner = findViewById(R.id.remarkSpinner);
	    	
	
			//Initializing data
	    	titleTV.setText("Agriculture Exemption");
	    	inputAddress.setHint("Address");
	    	inputAddress.setText(initialAddress);
	    	inputAddress.setSelection(initialAddress.length());
	    	inputAddress.setOnItemClickListener(this);
	    	// Reverse geocoding runs only with a network and a latitude string longer than 4
	    	// characters, so "32.7767" passes but "" or "0.0" does not.
	    	if(AppUtils.isNetworkAvailable(getContext())&&AppUtils.latitude.length()>4){
	    		params = new HashMap();
	      		params.put("Latitude", AppUtils.latitude);
				params.put("Longitude", AppUtils.longitude);
				geoDecoderRequest.sendRequest(1, EldUtils.getAddressFromLatLongUrl, params, 3, 5000, "0",
  				responseListener,errorListener);
  	    	}
			inputAddress.addTextChangedListener(new TextWatcher() {
			 
			      @Override
			      public void onTextChanged(final CharSequence s, int start, int beforeLength, int count) {
			    	  String suggestionQuery = inputAddress.getText().toString().trim();
			    	  // Needs more than 2 trimmed characters, and keystrokes while a request is
			    	  // pending send nothing, so after "Dal" is sent, typing "Dall" before the
			    	  // reply sends no new query.
			    	  if(suggestionQuery.length()>2&&isLoadingSuggestions==false){
			    		  isLoadingSuggestions = true;
			    		  params = new HashMap();
			    		  // Uri.encode escapes the query, so spaces become %20.
			    		  suggestionQuery = "https://dev.virtualearth.net/REST/v1/Autosuggest?query="+Uri.encode(suggestionQuery)+"&key=YOUR_BING_MAPS_KEY";
			    		  autoCompleteRequest.sendRequest(0, suggestionQuery, null, 1, 5000, "0",
			    		responseListener,errorListener);
			    	  }	 
			      }
			      @Override
			      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			      }
			      @Override
			      public void afterTextChanged(Editable s) {
			      }
			    });
	    	
	    	try {
	            // getCurrentFocus can be null when nothing has focus; the resulting exception is
	            // swallowed.
	            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
	            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	        } catch (Exception e) {}
	    }
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long row) {
			String suggestionSelected=parent.getItemAtPosition(position).toString();
			// setText fires the TextWatcher, which may send another autosuggest request for the
			// chosen text if none is pending.
			inputAddress.setText(suggestionSelected);
			AppUtils.hideKeyboard(getOwnerActivity(), inputAddress);
			
			params = new HashMap();
			params.put("SourceAddress", suggestionSelected);
			// Tag 2: its reply fills the source coordinates and the distance label.
			geoEncoderRequest.sendRequest(1, EldUtils.getLatLongFromAddressUrl, params, 2, 20000, "0",
  				      responseListener,errorListener);

		} 
}
