/*
 * Collects one treatment entry for an admitted patient and posts it to the server. Two
 * authenticated GET requests fill the dose and route spinners, each with a placeholder at index 0.
 * Save runs isValid, resolves the route from either the spinner or the free-text "other" field,
 * and asks for confirmation. A background AsyncTask then sends the JSON, and a success status
 * returns RESULT_OK to the caller. The route spinner's listener sets otherFlag, and the save
 * handler reads it, so route selection must happen before saving for the flag to be current.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import laundry.splash.com.citihospital.adapter.AutoSearchMedicine;
import laundry.splash.com.citihospital.model.ModelValues;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class IPD_DTF extends AppCompatActivity {


    /**
     * Both spinners stay without an adapter until their GET response is parsed, so
     * getSelectedItem() returns null until then.
     */
    Spinner dose,route;
    EditText remark,selectTime,otherRoute;
    AutoCompleteTextView medicineName;
    /**
     * Holds the last time built by timePickerListener, in a 12-hour form such as "1:05 PM", which
     * is also copied into selectTime.
     */
    String timeValue = "";
    /**
     * True only while the route spinner shows an item whose lower-cased label is "other"; the save
     * handler then sends otherRoute's text instead of the spinner label.
     */
    Boolean otherFlag = false;
    LinearLayout otherRouteLayout;
    /**
     * Created lazily by showProgressDialog and reused for every save; dismissProgressDialog relies
     * on it having been created first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtf);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Treatment Form");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binds the view fields that the click handlers, the response parsers and saveDetails all
        // read.
        initUI();

        // These two extras are read again by saveDetails and parseSaveResponse; getStringExtra
        // yields null when the caller did not supply them.
        System.out.println("Getting Patient Id "+getIntent().getStringExtra("patientId"));
        System.out.println("Getting ipdId  "+getIntent().getStringExtra("ipdId"));

        // Two independent requests, each with its own loading dialog and queue, so the route and
        // dose responses may arrive in either order.
        GetSpinnerValues("route");
        GetSpinnerValues("dose");
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() { @Override              public void onClick(View v) {
                finish();

            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // isValid rejects placeholders and empty fields; the other-route text is checked
                // only here because it matters only when otherFlag is set.
                if(isValid()) {

                    String routeValue = "";
                    // Example: if the spinner label is "Other" and the user typed a route name,
                    // that typed text becomes routeValue; otherwise the spinner label itself is
                    // sent.
                    if(otherFlag)
                    {
                        if(otherRoute.getText().toString().equals(""))
                        {
                            otherRoute.setError("Please Enter Other Route");
                            return;
                        }
                        else {
                            routeValue  = otherRoute.getText().toString();
                        }
                    }
                    else
                    {
                        routeValue = route.getSelectedItem().toString();
                    }

                    alertdilog(routeValue);
                }
            }
        });

    }

    /**
     * Asks for confirmation before saving; YES starts saveDetails, and NO only closes the dialog,
     * leaving the form as it was.
     */
    private void alertdilog(final String routeValue)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save File...");
        builder.setMessage("Do you want to save this file?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // Argument order is fixed: saveDetails.doInBackground reads index 0 as dose, 1 as
                // routeType, 2 as remark and 3 as medicineName.
                new saveDetails().execute(dose.getSelectedItem().toString(),
                        routeValue,remark.getText().toString(),
                        medicineName.getText().toString());

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }
    private void initUI() {
        dose = (Spinner) findViewById(R.id.dose);
        route = (Spinner) findViewById(R.id.route);
        remark = (EditText) findViewById(R.id.remark);
        medicineName = (AutoCompleteTextView) findViewById(R.id.medicineName);
        otherRoute  = (EditText) findViewById(R.id.otherRoute);
        selectTime = (EditText) findViewById(R.id.selectTime);
        otherRouteLayout = (LinearLayout) findViewById(R.id.otherRouteLayout);
        selectTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the managed-dialog API; onCreateDialog builds the time picker whatever the
                // id, and Android keeps that dialog instance for later showDialog calls.
                showDialog(0);
            }
        });

        final AutoSearchMedicine adapter=new AutoSearchMedicine(IPD_DTF.this,
                android.R.layout.simple_dropdown_item_1line);
        medicineName.setAdapter(adapter);
        // Suggestions start after a single typed character.
        medicineName.setThreshold(1);
        medicineName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Replaces the field's text with the medicine name from the adapter's model item,
                // so the sent value is that name rather than the item's display text.
                medicineName.setText(adapter.getItem(position).getMedicineName());
            }
        });

    }

    /**
     * A flag of "route" selects the route URL; any other value selects the dose URL, and the
     * response is routed to the matching parser the same way.
     */
    void GetSpinnerValues(final String flag)
    {
        final ProgressDialog   pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Stays empty; getParams returns it unchanged.
        final Map<String, String> params = new HashMap<String, String>();
        final String spinnerUrl;
        if(flag.equals("route")) {
            spinnerUrl = UrlPath.getRouteType;
        }
        else
        {
            spinnerUrl = UrlPath.getDose;
        }

        StringRequest postRequest = new StringRequest(Request.Method.GET, spinnerUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response "+response);
                        // On a null or empty body no adapter is set, so the spinner keeps a null
                        // selection and isValid blocks saving.
                        if (response != null && !response.equals("")) {
                            if(flag.equals("route"))
                            {
                                parseRouteResponse(response);
                            }else
                            {
                                parseDoseResponse(response);
                            }

                        }
                        // Dismissed after parsing whether or not parsing succeeded; parse errors
                        // are only logged.
                        pDialog.dismiss();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        // On network or HTTP errors the spinner stays empty, and the user can only
                        // retry by reopening the screen.
                        Toast.makeText(getApplicationContext(), "Something went wrong",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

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
                return params;
            }



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds "user:password" from shared preferences and Base64-encodes its US-ASCII
                // bytes; for "ab:cd" the header becomes "Basic YWI6Y2Q=". Characters outside ASCII
                // are replaced before encoding.
                String creds = new StringBuffer(SharedPrefValues.getUserName(IPD_DTF.this)).append(":")
                        .append(SharedPrefValues.getPassword(IPD_DTF.this)).toString();
                Map<String, String> headers = new HashMap<String, String>();
                byte[] base64CredsBytes = Base64.encodeBase64(creds.getBytes(Charset.forName("US-ASCII")));
                String base64Creds = new String(base64CredsBytes);
                headers.put("AUTHORIZATION", "Basic " + base64Creds);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Stream", "true");
                return headers;
            }
        };

        // A new RequestQueue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(postRequest);

    }


    /**
     * Expects a body shaped like {"configResponse":{"routeList":[...]}}; each element is mapped to
     * ModelValues by Gson and its route type becomes one spinner label.
     */
    private void parseRouteResponse(String response) {

        try {
            JSONObject mainObj  = new JSONObject(response);
            GsonBuilder gsonBuilder1 = new GsonBuilder();
            gsonBuilder1.setDateFormat("M/d/yy hh:mm a");
            Gson gson1 = gsonBuilder1.create();
            System.out.println("Response  " + response);


            List<ModelValues> routeArrayList = new ArrayList<ModelValues>();
            ModelValues[] routeList =
                    gson1.fromJson(mainObj.getJSONObject("configResponse").
                            getJSONArray("routeList").toString(), ModelValues[].class);

            // Arrays.asList gives a fixed-size list backed by the array, which is only iterated
            // here.
            routeArrayList = Arrays.asList(routeList);


            ArrayList<String> list = new ArrayList<String>();
            // The placeholder sits at position 0; isValid compares against this exact text, so the
            // two strings must change together.
            list.add("Select Route");
            for (ModelValues ch1 : routeArrayList) {

                list.add(ch1.getRouteType());

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, android.R.id.text1, list);
            route.setAdapter(adapter);

            //code for other route show
            route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Lower-casing makes "Other", "OTHER" and "other" all reveal the free-text
                    // route field; any other label hides it and clears the flag.
                    if(parent.getItemAtPosition(position).toString().toLowerCase().equals("other"))
                    {
                        otherFlag = true;
                        otherRouteLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        otherFlag = false;
                        otherRouteLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (JSONException e) {
            // Malformed JSON leaves the spinner without an adapter, with only a stack trace
            // printed.
            e.printStackTrace();
        }
    }


    /**
     * Same flow as parseRouteResponse but reads "doseList" and each item's dose type, and attaches
     * no selection listener.
     */
    private void parseDoseResponse(String response) {

        try {
            JSONObject mainObj  = new JSONObject(response);
            GsonBuilder gsonBuilder1 = new GsonBuilder();
            gsonBuilder1.setDateFormat("M/d/yy hh:mm a");
            Gson gson1 = gsonBuilder1.create();
            List<ModelValues> doseArrayList = new ArrayList<ModelValues>();
            ModelValues[] doseList =
                    gson1.fromJson(mainObj.getJSONObject("configResponse").
                            getJSONArray("doseList").toString(), ModelValues[].class);

            doseArrayList = Arrays.asList(doseList);
            System.out.println("Response  " + response);

            ArrayList<String> list = new ArrayList<String>();
            list.add("Select Dose");
            for (ModelValues ch1 : doseArrayList) {

                list.add(ch1.getDoseType());

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, android.R.id.text1, list);
            dose.setAdapter(adapter);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, so only one toast appears per Save
     * press. A null selection means that spinner's list never loaded. The time must come from the
     * picker, since selectTime is filled only by timePickerListener.
     */
    private Boolean isValid() {

        if(dose.getSelectedItem() == null || dose.getSelectedItem().toString().equals("Select Dose"))
        {
            Toast.makeText(IPD_DTF.this, "Please Select Dose",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(route.getSelectedItem() == null || route.getSelectedItem().toString().equals("Select Route"))
        {
            Toast.makeText(IPD_DTF.this, "Please Select Route",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        else if(remark.getText().toString().equals(""))
        {
            Toast.makeText(IPD_DTF.this, "Please Enter Remark",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if(medicineName.getText().toString().equals(""))
        {
            Toast.makeText(IPD_DTF.this, "Please Enter Medicine Name",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else if(selectTime.getText().toString().equals(""))
        {
            Toast.makeText(IPD_DTF.this, "Please Select Time",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground builds and posts the
     * JSON, and onPostExecute dismisses the dialog and hands the body to parseSaveResponse.
     */
    class saveDetails extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            HttpPostReq httpPostReq = new HttpPostReq(IPD_DTF.this);
            String webUrl = UrlPath.dailyTreatment;
            JSONObject sendObj = new JSONObject();

            try {
                // The creator id comes from shared preferences and both ids from the launching
                // intent; the four time-of-day flags are always sent as false.
                sendObj.put("createdBy",SharedPrefValues.getUserId(IPD_DTF.this));
                sendObj.put("dose",params[0]);
                sendObj.put("ipdId",getIntent().getStringExtra("ipdId"));
                sendObj.put("medicineName",params[3]);
                sendObj.put("patientId",getIntent().getStringExtra("patientId"));
                sendObj.put("remark",params[2]);
                sendObj.put("routeType",params[1]);
                sendObj.put("selectTime",selectTime.getText().toString());
                sendObj.put("morning",false);
                sendObj.put("evening",false);
                sendObj.put("afternoon",false);
                sendObj.put("night",false);


            } catch (JSONException e) {
                e.printStackTrace();
            }



            System.out.println("Sent to server  "+sendObj);
            // A null return is treated as failure by onPostExecute.
            String  response = httpPostReq.getPostRequest(webUrl, sendObj);
            System.out.println("Response Value: "+response);
            return response;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // Any non-null body, even an error page, goes to parseSaveResponse, whose JSON parsing
            // decides what happens.
            if(s!=null)
            {

                parseSaveResponse(s);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Something went wrong",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if(getParentActivityIntent() == null) {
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
        this.finish();
    }


    //Show Time Picker Dialog
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        // The picker opens at the current hour and minute and uses a 12-hour display because
        // is24HourView is false.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                timePickerListener, hour, minute,false);

    }

    //Listner for Time Picker
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                // Converts the 24-hour pick to 12-hour text with minutes padded to two digits:
                // 13:05 gives "1:05 PM", 12:30 gives "12:30 PM", 0:07 gives "12:07 AM" and 9:45
                // gives "9:45 AM".
                public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute) {

                    String am_pm = "";

                    if(selectedHour>=12)
                    {
                        am_pm = "PM";
                        if(selectedHour>12)
                        {
                            selectedHour = selectedHour - 12;
                        }
                        timeValue = selectedHour + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute + " " + am_pm;
                    }
                    else
                    {
                        am_pm = "AM";
                        timeValue = (selectedHour == 0 ? 12 : selectedHour) + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute + " " + am_pm;
                    }


                    selectTime.setText(timeValue);
                    System.out.println("Select Time: "+timeValue);

                }
            };

    /**
     * Not cancelable, and the isShowing check prevents showing it twice if another save starts
     * while one is running.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Only reached from onPostExecute, after onPreExecute has created the dialog.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }





    /**
     * Expects {"ipdResponse":{"status":...}}; only the exact string "SUCESS" counts as success,
     * and any other status keeps the activity open so the user can retry.
     */
    private void parseSaveResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            JSONObject ipdResponse = mainObj.getJSONObject("ipdResponse");
            String status = ipdResponse.getString("status");

            if(status.equals("SUCESS"))
            {
                Toast.makeText(getApplicationContext(), "Save Successfully",
                        Toast.LENGTH_SHORT).show();

                // Reuses the launching intent as the result and copies ipdId into it under the key
                // "IPD_ID", so the caller gets both ids with RESULT_OK.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                returnIntent.putExtra("IPD_ID",getIntent().getStringExtra("ipdId"));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Failed to Save  ",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A body that is not the expected JSON is only logged, with no toast, and the form
            // stays open.
            e.printStackTrace();
        }
    }
}
