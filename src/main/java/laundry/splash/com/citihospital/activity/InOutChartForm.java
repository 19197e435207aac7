/*
 * Collects one intake/output chart entry for a hospital admission and posts it to a server. On
 * creation it wires the time picker, the in/out switch and the buttons, then fetches the IO type
 * list over Volley and fills the spinner from it. The picker, switch and spinner each write into
 * the shared fields timeValue, inOutSwitch and ioType. Save validates those fields with the
 * quantity and hands them to a background task that posts JSON. On a success reply, the task
 * returns the admission ids to the caller through setResult and closes the screen. The launching
 * intent is expected to carry the IPD_ID and patientId extras, which are read again when posting.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.IOTypeModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class InOutChartForm extends AppCompatActivity {
    private ProgressDialog progressDialog;
    /**
     * Form state written by the listeners and read by isValid and the save click. ioType stays
     * empty until a real spinner entry is chosen, and timeValue stays empty until a time is
     * picked. inOutSwitch starts at "1" and is set to "1" or "0" whenever the switch changes.
     */
    String ioType="",inOutSwitch="1",timeValue="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out_chart_form);
        setListeners();
        // Starts the asynchronous type download. The spinner has no adapter until the reply
        // arrives and parseIOChartTypes sets one, so Save fails the IO type check until then.
        getIOChartTypes();
        setUpToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up handling only runs on API 16 and later, where getParentActivityIntent exists;
                // below that the item is consumed without navigating. With no declared parent it
                // acts like Back, otherwise it navigates up within the same task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }

                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks the fields in a fixed order: time, IO type, mode, then the quantity passed in. Only
     * the first missing one is toasted before returning false, and an empty string counts as
     * missing. For example, with neither time nor type chosen, only "Please Select Time" is shown.
     */
    private Boolean isValid(String value){
        if(timeValue.equals("")){
            Toast.makeText(InOutChartForm.this,"Please Select Time",Toast.LENGTH_SHORT).show();
            return false;
        }else if(ioType.equals("")){
            Toast.makeText(InOutChartForm.this,"Please Select IO Type",Toast.LENGTH_SHORT).show();
            return false;
        }else if(inOutSwitch.equals("")){
            Toast.makeText(InOutChartForm.this,"Please Select IO Mode",Toast.LENGTH_SHORT).show();
            return false;
        }else if(value.equals("")){
            Toast.makeText(InOutChartForm.this,"Please Enter Quantity",Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    private void setUpToolbar(){
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("IO Chart");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setListeners(){
        ((TextView)findViewById(R.id.selectTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog(0) is routed to onCreateDialog, which builds the time picker. Later
                // opens reuse the managed dialog instead of building a new one.
                showDialog(0);
            }
        });

        ((Switch)findViewById(R.id.inOutToggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "1" and unchecked to "0"; this string is sent as the inOut
                // field.
                if(isChecked){
                    inOutSwitch="1";
                }else{
                    inOutSwitch="0";
                }
            }
        });

        ((Button)findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read at click time and validated. It is then passed with the
                // three state fields as positional arguments in the order doInBackground reads
                // them: quantity, time, inOut, ioTypeId.
                EditText quantity= (EditText) findViewById(R.id.quantity);
                if(isValid(quantity.getText().toString())){
                new saveDetails().execute(quantity.getText().toString(),timeValue,inOutSwitch,ioType);
                }

            }
        });

        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Seeds the picker with the current local time. The final false selects the 12-hour AM/PM
        // display, matching the text built in onTimeSet.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, timePickerListener, hour, minute,
                false);
    }
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // Converts the 24-hour picker value into "h:mm AM/PM" text. Hours 12 and up have 12
            // subtracted and become PM, a resulting hour of 0 prints as 12, and minutes below 10
            // get a leading zero. For example, 13:05 gives "1:05 PM", 0:07 gives "12:07 AM" and
            // 12:30 gives "12:30 PM". The same string is shown and sent as the time.
            String amPmString = "AM";
            if(selectedHour>=12){
                selectedHour-=12;
                amPmString="PM";
            }
            timeValue = new StringBuilder().append(selectedHour == 0 ? 12 : selectedHour).append(":").append(selectedMinute < 10 ? "0" : "").append(selectedMinute).append(" ").append(amPmString)
                    .toString();
            TextView timeDisplay = (TextView) findViewById(R.id.selectTime);
            timeDisplay.setText(timeValue);

        }
    };

    /**
     * Fetches the IO type list with a Volley GET that carries Basic auth headers, showing a
     * loading dialog until a reply or an error arrives. A non-empty body goes to
     * parseIOChartTypes. On error the dialog is dismissed and the Volley message is toasted, and
     * the spinner is left without an adapter.
     */
    void getIOChartTypes(){
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Kept empty; it is what getParams returns for this request.
        final Map<String, String> map=new HashMap<>();
        StringRequest strRequest = new StringRequest(Request.Method.GET, UrlPath.getiotype,new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("Response " + response);
                if(response!=null && !response.equals("")){
                    parseIOChartTypes(response);
                }
                pDialog.dismiss();
            }},

                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(),
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }){

            // These three overrides only delegate to super and do not change Volley's behavior.
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {
                return map;
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Credentials are read from shared preferences each time Volley asks for headers.
                String userName=SharedPrefValues.getUserName(InOutChartForm.this);
                String passsword=SharedPrefValues.getPassword(InOutChartForm.this);

                Map<String, String> params = new HashMap<>();
                // Builds a standard HTTP Basic header: the "user:password" pair is ASCII-encoded,
                // Base64-encoded and prefixed with "Basic ". For user "a" and password "b", this
                // gives "Basic YTpi".
                byte[] auth = Base64.encodeBase64(new StringBuffer(userName)
                        .append(":").append(passsword).toString().getBytes(Charset.forName("US-ASCII")));
                String authHeader = "Basic " + new String(auth);

                params.put("AUTHORIZATION", authHeader );
                params.put("Content-Type", "application/json");
                params.put("Accept","application/json");
                params.put("X-Stream","true");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strRequest);

    }

    /**
     * Creates the save-progress dialog once and reuses it afterwards. Showing is skipped when the
     * dialog is already visible, so repeated saves do not stack dialogs. The dialog is
     * non-cancelable, so it stays up until onPostExecute dismisses it.
     */
    private void showProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(
                    R.string.pleasewait));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

    }
    /**
     * Reads ipdResponse.status from the save reply. When it equals the literal compared here, the
     * method toasts, puts patientId and IPD_ID back into the launch intent, returns it with
     * RESULT_OK and finishes. Any other status only toasts a failure and keeps the form open. A
     * missing key or bad JSON raises JSONException, which is only printed, so the user sees no
     * message.
     */
    private void parseSaveResponse(String response) {
        try {
            JSONObject parObj = new JSONObject(response);
            JSONObject ipdResponseObj = parObj
                    .getJSONObject("ipdResponse");
            String sucess = ipdResponseObj.getString("status");
            if (sucess.equals("SUCESS")) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

                // The launching intent itself is returned as the result, so the caller gets back
                // the extras it sent.
                Intent intent = getIntent();
                intent.putExtra("patientId", intent.getStringExtra("patientId"));
                intent.putExtra("IPD_ID", getIntent().getStringExtra("IPD_ID"));
                setResult(RESULT_OK, intent);
                finish();
            } else {

                Toast.makeText(getApplicationContext(), "Failed to Save  ", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Relies on showProgressDialog having created the dialog; the save task calls it in
     * onPreExecute before this runs.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Parses configResponse.ioTypeList with Gson into IOTypeModel objects and fills the spinner
     * with their names after a leading placeholder. Because the placeholder takes index 0, spinner
     * position p maps to ioTypes[p-1]. For example, choosing position 2 stores the id of the
     * second type. The date format set on the builder only affects Date fields of the model.
     */
    private void parseIOChartTypes(String response){
        try {
            JSONObject object=new JSONObject(response);
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            System.out.println("Response  " + response);
            final List<IOTypeModel> ioTypes = Arrays
                    .asList(gson.fromJson(
                            object.getJSONObject("configResponse").getJSONArray("ioTypeList").toString(),
                            IOTypeModel[].class));

            ArrayList<String> typeList=new ArrayList<>();
            typeList.add("Select IO Type");
            Spinner spinner= (Spinner) findViewById(R.id.selectType);
            for(IOTypeModel model:ioTypes){
                typeList.add(model.getTypes());
            }
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1,typeList));

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // position 0 is the "Select IO Type" placeholder
                    if( position!=0){
                        // Stores the type's id, not its display name; the id is what the save
                        // request sends as ioTypeId.
                        ioType=ioTypes.get(position-1).getIoTypeId();
                    }else{
                        ioType="";
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form off the UI thread. onPreExecute shows the progress dialog. doInBackground
     * builds the JSON body from the stored user id, the intent's admission and patient ids, and
     * the four positional arguments. onPostExecute then dismisses the dialog and parses the reply,
     * and a null reply shows a generic error instead.
     */
    class saveDetails extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq post=new HttpPostReq(InOutChartForm.this);
            JSONObject object=new JSONObject();
            try {
                object.put("createdBy",SharedPrefValues.getUserId(InOutChartForm.this));
                object.put("ipdId",getIntent().getStringExtra("IPD_ID"));
                object.put("patientId",getIntent().getStringExtra("patientId"));
                object.put("quantity",strings[0]);
                object.put("time",strings[1]);
                object.put("inOut",strings[2]);
                object.put("ioTypeId",strings[3]);
            } catch (JSONException e) {
                // If a put fails, the exception is only printed and the request is still sent with
                // the keys added before it.
                e.printStackTrace();
            }
            String response = post.getPostRequest(UrlPath.saveinoutchart,object);
            System.out.println("Response Value: "+response);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            if(response!=null){
                parseSaveResponse(response);
            }else{
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
