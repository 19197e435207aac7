/*
 * Screen for entering or editing an investigation report on an inpatient stay. When launched with
 * an InvestigationModel under "investigationData", it prefills both fields, and the later save
 * sends that record's id; otherwise it sends id "0". Submit validates both fields, then SaveData
 * posts the report name, details, IPD_ID, patientId and the logged-in user id on a worker thread
 * while a progress dialog is up. The reply's ipdResponse status decides between a confirmation
 * dialog, which returns RESULT_OK to the caller and closes the screen, and an error toast that
 * leaves the form open.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.InvestigationModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInvestigation extends AppCompatActivity {

    /**
     * Bound in onCreate and read by validateValues and the submit click.
     */
    EditText reportName, details;
    /**
     * Created on the first save and reused by later saves on the same screen.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_investigation);
        setUpTitle();

        reportName = (EditText) findViewById(R.id.reportName);
        details = (EditText) findViewById(R.id.details);

        // The presence of this extra separates edit from new. SaveData repeats the same check to
        // choose the id it sends.
        if(getIntent().getSerializableExtra("investigationData") != null) {

            InvestigationModel investigationModel = (InvestigationModel) getIntent().getSerializableExtra("investigationData");

            reportName.setText(investigationModel.getReportName());
            details.setText(investigationModel.getDetails());

        }

        Button button = (Button) findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateValues()) {

                    // Argument order matters: doInBackground reads params[0] as the report name
                    // and params[1] as the details.
                    new SaveData().execute(reportName.getText().toString(), details.getText().toString());

                }

            }
        });


    }

    private void setUpTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Investigation");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // getParentActivityIntent needs API 16. On older devices the home tap is still
            // consumed, but nothing navigates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With no declared parent this behaves like back; otherwise it navigates up in the
                // same task.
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
     * Builds the dialog with the saving message the first time it is called. On later calls it
     * shows the dialog if it is hidden and makes it non-cancelable.
     */
    private void showProgressDialog(){
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        }else {
            if(progressDialog.isShowing() == false){

                progressDialog.show();
            }
            progressDialog.setCancelable(false);
        }
    }


    /**
     * Relies on showProgressDialog having run first, which SaveData's onPreExecute ensures.
     */
    private void dismissProgressDialog(){
        progressDialog.dismiss();
    }


    /**
     * The result must be JSON with ipdResponse.status. Only an exact match counts as success. Any
     * other status or malformed JSON gives a toast and keeps the screen open so the user can
     * retry.
     */
    private void parseSaveResponse(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject jsonObject = mainObject.getJSONObject("ipdResponse");
            String status = jsonObject.getString("status");
            if("SUCESS".equals(status)){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddInvestigation.this);

                // Setting Dialog Title
                alertDialog.setTitle("Successful!");

                // Setting Dialog Message
                alertDialog.setMessage("Investigation has been added successfully");



                // Setting Positive "Ok" Button
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The identifiers the caller sent are written back onto the launching
                        // intent and returned with RESULT_OK, so the caller gets the same IPD_ID,
                        // patientId and patientName.
                        Intent i = getIntent();
                        i.putExtra("IPD_ID", getIntent().getStringExtra("IPD_ID"));
                        i.putExtra("patientId", getIntent().getStringExtra("patientId"));
                        i.putExtra("patientName", getIntent().getStringExtra("patientName"));
                        setResult(RESULT_OK, i);
                        System.out.println("Setting Result Add Report ");

                        finish();



                    }
                });




                // Showing Alert Message
                alertDialog.show();







            } else {
                Toast.makeText(AddInvestigation.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AddInvestigation.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * A non-static inner class, so it can read the activity's intent and context and call its
     * dialog helpers.
     */
    class SaveData extends AsyncTask<String, Void, String> {



        @Override
        protected String doInBackground(String[] params) {
            HttpPostReq httpPostReq = new HttpPostReq(AddInvestigation.this);
            JSONObject jsonObject = new JSONObject();
            try {

                // An edited record keeps its model id; a new one is sent with id "0".
                if(getIntent().getSerializableExtra("investigationData") != null) {

                    jsonObject.put("id", ((InvestigationModel)getIntent().getSerializableExtra("investigationData")).getId());

                }
                else {
                    jsonObject.put("id", "0");
                }


                jsonObject.put("notesType", "0");
                // A missing IPD_ID or patientId extra gives null, and JSONObject.put with null
                // drops the key from the body.
                jsonObject.put("ipdId", getIntent().getStringExtra("IPD_ID"));

                jsonObject.put("details", params[1]);
                jsonObject.put("reportName", params[0]);


                jsonObject.put("patientId", getIntent().getStringExtra("patientId"));
                jsonObject.put("createdBy", SharedPrefValues.getUserId(AddInvestigation.this));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data " + jsonObject.toString());
            // The raw reply is passed to onPostExecute, which treats null as a failed request.
            String value = httpPostReq.getPostRequest(UrlPath.saveinvestigation, jsonObject);
            System.out.println("Response Value: " + value);

            return value;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // The progress dialog is closed before the reply is handled, so the success dialog or
            // toast is not hidden behind it.
            dismissProgressDialog();
            if (value == null) {
                Toast.makeText(AddInvestigation.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseSaveResponse(value);

            }

        }



    }
    /**
     * Compares against the exact empty string without trimming, so a report name of only spaces
     * passes. It stops at the first empty field, so only one toast shows.
     */
    private Boolean validateValues() {

        if(reportName.getText().toString().equals("")) {

            Toast.makeText(AddInvestigation.this, "Please Enter Report Name", Toast.LENGTH_SHORT).show();

            return false;
        }

        if(details.getText().toString().equals("")) {

            Toast.makeText(AddInvestigation.this, "Please enter details", Toast.LENGTH_SHORT).show();

            return false;
        }


        return true;
    }


}
