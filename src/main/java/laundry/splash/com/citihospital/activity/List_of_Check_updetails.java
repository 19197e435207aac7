/*
 * Loads a patient's OPD check-up history from the server and shows it in a list. onCreate sets up
 * the toolbar and views, then starts a background task that fetches the records for the patientId
 * extra. The task parses opdCheckResponse into OPDModel objects and binds them through
 * Check_up_Adapter. Depending on the reply status, it shows either the list or a no-records label.
 * A progress dialog covers the request and is removed before any parsing starts.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.Check_up_Adapter;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONException;
import org.json.JSONObject;

public class List_of_Check_updetails extends AppCompatActivity {

/**
 * The list and the no-records label are toggled as a pair: one visible, the other gone.
 */
ListView listview;
    TextView txt_no_records;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of__check_updetails);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Check up details list");

        listview= (ListView) findViewById(R.id.listview);
        txt_no_records= (TextView) findViewById(R.id.txt_no_records);
        // The intent must carry patientId, because it is appended to the request path. A missing
        // extra is concatenated as the text "null".
        new GetPatientDetails().execute();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();

    }

    /**
     * Creates a new non-cancelable dialog on each call and replaces the field.
     * dismissProgressDialog closes only the last one created, so the two calls must be paired once
     * per request.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    class GetPatientDetails extends AsyncTask<String,Void,String>{


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread. Any exception from the fetch is printed and turned into a
            // null result, which onPostExecute reports as a connection problem.
            ServerClass service = new ServerClass();
            String responseValue = null;
            try {

                responseValue = service.getInternetData("https://api.example:8090/HospitalApi/opdservice/opdchecklist/" + getIntent().getStringExtra("patientId"),
                        List_of_Check_updetails.this);
            } catch (Exception e) {
                e.printStackTrace();
                responseValue = null;
            }
            System.out.println("Response Values: "+responseValue);
            return responseValue;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            String sucessorNot = null;
            // A null or empty body is only toasted, and neither view's visibility changes.
            if (s != null && !s.equals("")) {
                try {
                    JSONObject jobj = new JSONObject(s);

                    sucessorNot= jobj.getJSONObject(
                            "opdCheckResponse").getString(
                            "status");
                    // Only the exact status SUCCESS fills the list. If the status matches but
                    // opdCheckList is absent, nothing on screen changes. Any other status hides
                    // the list and shows the no-records label.
                    if (sucessorNot.equals("SUCCESS")) {
                        if(jobj.getJSONObject(
                                "opdCheckResponse").has("opdCheckList")) {


                            ArrayList<OPDModel> patientlist = new ArrayList<OPDModel>();
                            // Each record must contain all ten keys read below. A missing key
                            // throws JSONException, which aborts the loop before the adapter is
                            // set, leaves the screen as it was and only prints the error. The
                            // array is looked up again from the root object on every read.
                            for (int i = 0; i < jobj.getJSONObject(
                                    "opdCheckResponse").getJSONArray("opdCheckList").length(); i++) {
                                OPDModel opdModel = new OPDModel();
                                opdModel.setAppointmentId(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("appointmentId"));
                                opdModel.setBloodPressure(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("bloodPressure"));
                                opdModel.setCheckUpby(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("checkUpby"));
                                opdModel.setComplaint(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("complaint"));
                                opdModel.setNextCheckDate(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("nextCheckDate"));
                                opdModel.setOnExamination(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("onExamination"));
                                opdModel.setPatientid(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("patientid"));
                                opdModel.setPrescription(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("prescription"));
                                opdModel.setTemp(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("temp"));
                                opdModel.setWeight(jobj.getJSONObject(
                                        "opdCheckResponse").getJSONArray("opdCheckList").getJSONObject(i).getString("weight"));
                                patientlist.add(opdModel);

                            }

                            // The adapter is built with the application context and the full
                            // parsed list, and it replaces any adapter set by an earlier load.
                            Check_up_Adapter adp = new Check_up_Adapter(
                                    getApplicationContext(), patientlist);
                            listview.setAdapter(adp);
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    showPop_Details();
                                }
                            });
                            // The label is hidden and the list shown only after the adapter is
                            // attached, so the list never appears empty on a successful load.
                            txt_no_records.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);

                        }

                    } //success
                    else {
                        txt_no_records.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        Toast.makeText(List_of_Check_updetails.this,
                                "No records Found", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {

                Toast.makeText(getApplicationContext(),
                        "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();

            }

        }
    }
    private void showPop_Details() {
    }
}
