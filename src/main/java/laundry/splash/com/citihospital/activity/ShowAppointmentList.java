/*
 * Shows a patient list passed in through the "appointmentList" intent extra and lets the user set
 * a new status for the appointment of a tapped row. A tap stores the patient id and first
 * appointment id in fields, then opens a dialog whose two buttons start UpdateAppointment with
 * status "1" or "2". That task shows a blocking progress dialog, posts the three values as JSON on
 * a background thread, and hands the reply to parseAppointmentList, which closes the activity once
 * the server reports SUCCESS. The ids must be stored before the dialog buttons run, because the
 * task reads them from the fields and not from the row.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.InternetCheck;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.ShowAppointmentRow;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAppointmentList extends AppCompatActivity {
    String dateValue = "";
    String timeValue = "";
    /**
     * Set by the row click just before the dialog opens and read later by the dialog buttons, so a
     * second tap replaces the ids the next update sends.
     */
    String patientId ="";
    String appointmentId = "";
    Button selectDate;
    Button selectTime;
    ListView appointmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_appointment_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Appointment List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appointmentList = (ListView)findViewById(R.id.appointmentList);
        // Declared final so the click listener below can index it with the tapped position.
        final ArrayList<Model_PatientList> patientList = (ArrayList<Model_PatientList>)getIntent().getSerializableExtra("appointmentList");
        ShowAppointmentRow showAppointmentRow = new ShowAppointmentRow(ShowAppointmentList.this,patientList);
        appointmentList.setAdapter(showAppointmentRow);

        appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The network check runs before any ids are taken, so an offline tap changes
                // nothing and only shows a snackbar.
                if (InternetCheck.hasConnection(ShowAppointmentList.this)) {

                    patientId = patientList.get(i).getPatientId();
                    // Only the first appointment in the patient's nested list is updated, so each
                    // row must carry at least one appointment for get(0) to succeed.
                    appointmentId = patientList.get(i).getArraylist().get(0).getAppointmentId();
                    updateAppointment();
                } else {
                    Snackbar.make(findViewById(R.id.topyout), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // On API 16 and above the activity goes to its declared parent, or behaves like Back
            // when none is declared; below API 16 the tap is consumed with no action.
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                break;
            case R.id.userProfile:
                startActivity(new Intent(ShowAppointmentList.this,BasicUserDetails.class));
                break;
            // Items not handled here are passed on to the superclass, which decides the return
            // value.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Builds a new dialog on each call; the window is set to full width and centered after
     * setContentView and before show, so the layout applies on first display.
     */
    private void updateAppointment(){
        final Dialog dialog =new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_appointment);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // The buttons are looked up on the dialog, not the activity, because they belong to the
        // dialog's own layout.
        Button done = (Button)dialog.findViewById(R.id.done);
        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when online; offline it stays open so the user can
                // tap again after reconnecting.
                if (InternetCheck.hasConnection(ShowAppointmentList.this)) {
                    dialog.dismiss();
                    // Arguments are positional: doInBackground reads index 0 as patientId, 1 as
                    // appointmentId and 2 as status, so this order must match. Done sends "1" and
                    // cancel sends "2".
                    new UpdateAppointment().execute(patientId, appointmentId, "1");
                }else {
                    Toast.makeText(ShowAppointmentList.this, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(ShowAppointmentList.this)) {
                    dialog.dismiss();
                    new UpdateAppointment().execute(patientId,appointmentId,"2");
                }else {
                    Toast.makeText(ShowAppointmentList.this, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around the network call in
     * doInBackground, so the progress dialog is shown before the request and dismissed after it.
     */
    class UpdateAppointment extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq req = new HttpPostReq(ShowAppointmentList.this);
            String response="";
            JSONObject updateParam = new JSONObject();
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were added before it.
            try {
                updateParam.put("patientId",strings[0]);
                updateParam.put("appointmentId",strings[1]);
                updateParam.put("status",strings[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply string is returned unchanged; a null here is what onPostExecute treats as
            // failure.
            response = req.getPostRequest(UrlPath.updateAppointment,updateParam);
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
            // Dismissed before checking the reply so the progress dialog closes on both outcomes.
            dismissProgressDialog();
            if(response != null){
                parseAppointmentList(response);
            }else {
                Toast.makeText(ShowAppointmentList.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shared by showProgressDialog and dismissProgressDialog; dismiss must only run after show has
     * assigned it, which the task's onPreExecute then onPostExecute order provides.
     */
    private ProgressDialog progressDialog;
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        if (!progressDialog.isShowing())
            progressDialog.show();
        // Not cancelable, so Back cannot hide it while the request runs.
        progressDialog.setCancelable(false);
    }
    private void dismissProgressDialog(){
        progressDialog.dismiss();
    }
    /**
     * Expects a body shaped like {"appointmentResponse":{"status":"SUCCESS"}}; any other status
     * shows a failure toast and keeps the list open, while malformed JSON or a missing key is only
     * logged, with no message to the user.
     */
    private void parseAppointmentList(String response){
        try {
            JSONObject object = new JSONObject(response);
            JSONObject appointmentObject = object.getJSONObject("appointmentResponse");
            if(appointmentObject.getString("status").equals("SUCCESS")){
                Toast.makeText(this, "Status has been updated successfully", Toast.LENGTH_SHORT).show();
                // Finishing returns the user to the previous screen, since this list was built
                // from the intent and is not refreshed here.
                this.finish();
            }else {
               Toast.makeText(this, "Failed to update status", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
