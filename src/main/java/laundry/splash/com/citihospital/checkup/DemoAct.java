/*
 * Builds a check-up screen from the checkup_include layout, finds the baseRow container, and adds
 * one inflated row to it. Clicking that row either shows a toast or removes the main row most
 * recently added by inflateRowValues. inflateRowValues inflates a main row holding one labelled
 * sub row per string and inserts it into baseRow at the given index, recording it in remove_view
 * and setting opentag. onDeleteClicked removes that view and clears the flag. AddFormData posts
 * ten check-up fields as JSON on a background thread, showing a progress dialog before the request
 * and dismissing it after the reply is parsed.
 */
package laundry.splash.com.citihospital.checkup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoAct extends AppCompatActivity {

    /**
     * Container that receives every row added by onCreate and inflateRowValues, and from which
     * onDeleteClicked removes them.
     */
    LinearLayout baseRow;
    private ProgressDialog progressDialog;
    /**
     * Holds only the last main row inflated by inflateRowValues; an earlier row is no longer
     * reachable once a later one is inflated.
     */
    View remove_view;
    /**
     * Set by inflateRowValues and cleared by onDeleteClicked, so the click handler passes
     * remove_view only when a row was inflated since the last removal.
     */
    Boolean opentag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkup_include);
        baseRow = (LinearLayout) findViewById(R.id.baseRow);

        // Each RowValues pairs a heading with its sub-row labels, for example "Add Check Up" with
        // three labels and "Other Check Up" with three more.
        ArrayList<RowValues> listDataHeader = new ArrayList<RowValues>();
        ArrayList<String> top_value = new ArrayList<>();
        ArrayList<String> child = new ArrayList<>();

        RowValues rV1 = new RowValues();
        RowValues rV2 = new RowValues();

        rV1.setRowValue("Add Check Up");
        top_value.add("On Examination");
        top_value.add("Prescription");
        top_value.add("Next Check Up Date");
        rV1.setMultipleRows(top_value);

        rV2.setRowValue("Other Check Up");
        child.add("Temp");
        child.add("Blood Pressure");
        child.add("Weight");
        rV2.setMultipleRows(child);

        listDataHeader.add(rV1);
        listDataHeader.add(rV2);

        // on program start adding one row to the base layout
        View view_1 = getLayoutInflater().inflate(R.layout.checkup_include, null);
        view_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no inflated row present, remove_view would be null or already removed, so
                // only a toast is shown.
                if (opentag == false) {
                    Toast.makeText(DemoAct.this, "No Sub Rows", Toast.LENGTH_SHORT).show();
                } else {
                    onDeleteClicked(remove_view);
                }
            }
        });
        baseRow.addView(view_1);
    }

    private void showProgressDialog() {
        // Creates a fresh dialog on each call and keeps it in the field that dismissProgressDialog
        // later closes.
        progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_HOLO_DARK);
        progressDialog
                .setMessage(getResources().getString(R.string.saving_info_value));
        progressDialog.show();
        // Making the dialog non-cancelable keeps a back press from closing it while the request is
        // still running.
        progressDialog.setCancelable(false);
    }

    /**
     * Must follow showProgressDialog, because progressDialog is assigned only there and is null
     * before the first call.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    // Parse the patient add Response value
    private void parseResponseValue(String value) {
        // The toast and finish happen only when statusCode is "200", status is "SUCCESS" and
        // reason matches the exact text; any other reply does nothing. Malformed JSON or a missing
        // key raises JSONException, which is printed, and the screen stays open.
        try {
            JSONObject jsonObject = new JSONObject(value);
            JSONObject response = jsonObject.getJSONObject("patientResponse");
            String resCode = response.getString("statusCode");

            if ("200".equals(resCode)) {
                String result = response.getString("status");
                if ("SUCCESS".equals(result)) {
                    String message = response.getString("reason");
                    if ("Patient info Save Success".equals(message)) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.patientAddSucccess),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag is cleared first so that a later click on the first row shows the toast instead of
     * removing again.
     */
    public void onDeleteClicked(View view) {
        opentag = false;
        System.out.println("In Remove: " + view);
        View parentRow = view;
        baseRow.removeView(parentRow);
    }

    /*
    * inflaing views metho
    */
    public void inflateRowValues(ArrayList<String> subRows, int id) {
        // inflating mainrow layout
        LayoutInflater mainInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The main row is inflated without a parent; it is attached only at the end, by
        // baseRow.addView.
        View mainView = mainInflater.inflate(R.layout.main_row, null);
        LinearLayout mainLayout = (LinearLayout) mainView.findViewById(R.id.mainRow);
        // Records the new row as the one a later delete removes, replacing any earlier one.
        opentag = true;
        remove_view = mainView;
        // setting the label to label present in the sub rows folder
        for (int i = 0; i < subRows.size(); i++) {
            // One simple_row per label; for example, three strings give a main row with three
            // labelled children, in list order.
            View childView = getLayoutInflater().inflate(R.layout.simple_row, null);
            TextView labelString = (TextView) childView.findViewById(R.id.label);
            labelString.setText(subRows.get(i));
            childView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("SubRow clicked Values ");
                }
            });

            // sub row added to mainLayout
            mainLayout.addView(childView);
        }
        // mainLayout added to baseLayout
        baseRow.addView(mainView, id);
    }

    // Asyntask for the request from the Server
    class AddFormData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Expects at least ten params, in this order: patient id, complaint, examination,
            // weight, blood pressure, prescription, temp, next date, examiner and appointment id.
            // Fewer entries throw ArrayIndexOutOfBoundsException.
            HttpPostReq httpPostReq = new HttpPostReq(DemoAct.this);
            JSONObject json = new JSONObject();
            try {
                json.put("patientid", params[0]);
                json.put("complaint", params[1]);
                json.put("onExamination", params[2]);
                json.put("weight", params[3]);
                json.put("bloodPressure", params[4]);
                json.put("prescription", params[5]);
                json.put("temp", params[6]);
                json.put("nextCheckDate", params[7]);
                json.put("checkUpby", params[8]);
                json.put("appointmentId",params[9]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw reply is returned unchanged and reaches onPostExecute as result.
            String responseValue = httpPostReq
                    .getPostRequest("https://hospital-api.example:8090/HospitalApi/opdservice/saveopdcheck",
                            json);
            System.out.println("Response Value: " + responseValue);
            return responseValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * Runs on the UI thread. Parsing may call finish() before the dialog is dismissed.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseResponseValue(result);
            dismissProgressDialog();
        }
    }


}
