/*
 * Collects one operation note for an inpatient (date, start and end times, operation and
 * anaesthesia types, and six staff and text fields), checks it, asks for confirmation and posts it
 * as JSON to a save or update URL. onCreate only sets the layout and toolbar. onResume runs init,
 * which looks up the views, attaches listeners and, when a "model" extra is present, prefills the
 * form once. Save goes through valid, then alertdilog, then the saveDetails task, then
 * parseSaveResponse, which returns RESULT_OK and closes the screen when the server reports
 * success.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class Operation_new extends AppCompatActivity {

    Button btn_save, btn_cancel;
    Spinner spinner_operation_type, spinner_Anesth_Type;
    TextView txt_select_date, txt_start_time, txt_end_time;
    EditText edit_Anesthetist, edt_Surgeon, edit_Assistant, edt_Nurse, edt_Title, edt_Finding_Pro;
    /**
     * timepicker records which time field opened the shared time dialog ("start" or "end") so its
     * listener knows which TextView to fill.
     */
    String timepicker = "",startTimeValue="",endTimeValue="";
    private ProgressDialog progressDialog;
    /**
     * Stays null for a new record. getEditValues sets it from the passed model, and it then both
     * stops the form from being refilled and adds "id" to the posted JSON.
     */
    String operation_id=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are not looked up here. init does that in onResume, so every field is only
        // usable after the first onResume.
        setContentView(R.layout.activity_operation_new);
        /** Setting toolbar */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Operation Notes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void getEditValues(){
        // init runs on every resume. Because operation_id becomes non-null after the first fill,
        // later resumes keep the user's edits instead of reloading the model (as long as the
        // model's id is not null).
        if(getIntent().getSerializableExtra("model")!=null && operation_id==null){
           Model_operationRecord model=(Model_operationRecord)getIntent().getSerializableExtra("model");
            txt_select_date.setText(model.getStartDate());
            txt_start_time.setText(model.getStartTime());
            txt_end_time.setText(model.getEndTime());
            edit_Anesthetist.setText(model.getAnaesName());
            edt_Surgeon.setText(model.getSurgeonName());
            edit_Assistant.setText(model.getAssistantName());
            edt_Nurse.setText(model.getNurseName());
            edt_Title.setText(model.getTitle());
            edt_Finding_Pro.setText(model.getFindingName());
            // The spinner's adapter is cast to ArrayAdapter, and getPosition finds the stored text
            // among its items. The model strings must match the adapter's items exactly to be
            // selected.
            spinner_operation_type.setSelection(((ArrayAdapter<CharSequence>) spinner_operation_type.getAdapter()).getPosition(model.getOpertionType()));
            spinner_Anesth_Type.setSelection(((ArrayAdapter<CharSequence>) spinner_Anesth_Type.getAdapter()).getPosition(model.getAnaesType()));
            // Set only after the fields are filled. From here on, saveDetails sends this id with
            // the request.
            operation_id=model.getId();
            btn_save.setText("Update");
        }
    }

    private void alertdilog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Operation_new.this);

        // Setting Dialog Title
        alertDialog.setTitle("Save File...");

        // Setting Dialog Message

        alertDialog.setMessage("Do you want to save this Operation Data?");

        // Setting Postive Button
        alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // The order of these arguments is the index contract read in
                        // doInBackground: 0 is patientId, 1 is the literal "2", and 2 to 12 are
                        // type, date, start, end, anaesthesia type, surgeon, assistant, title,
                        // finding, nurse and anaesthetist.
                        new saveDetails().execute(getIntent().getStringExtra("patientId"), "2",
                                spinner_operation_type.getSelectedItem().toString(), txt_select_date.getText().toString(),
                                txt_start_time.getText().toString(), txt_end_time.getText().toString(),
                                spinner_Anesth_Type.getSelectedItem().toString(), edt_Surgeon.getText().toString(), edit_Assistant.getText().toString(),
                                edt_Title.getText().toString(), edt_Finding_Pro.getText().toString(), edt_Nurse.getText().toString(),
                                edit_Anesthetist.getText().toString());
                    }
                });

        // Setting Negative Button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On Resume :::: ");
        // Binding happens here rather than in onCreate, so listeners are reattached and the
        // prefill check is repeated on each return to the screen.
        init();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Below API 16 nothing happens, but true is still returned, so the home tap is
            // consumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With no parent activity declared, Up behaves like Back. Otherwise the declared
                // parent is brought up in the same task.
                if (getParentActivityIntent() == null) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(Operation_new.this);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void init() {
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        spinner_operation_type = (Spinner)findViewById(R.id.spinner_operation_type);
        txt_select_date = (TextView)findViewById(R.id.txt_select_date);
        txt_start_time = (TextView)findViewById(R.id.txt_start_time);
        txt_end_time = (TextView)findViewById(R.id.txt_end_time);
        spinner_Anesth_Type = (Spinner)findViewById(R.id.spinner_Anesth_Type);
        edit_Anesthetist = (EditText)findViewById(R.id.edit_Anesthetist);
        edt_Surgeon = (EditText)findViewById(R.id.edt_Surgeon);
        edit_Assistant = (EditText)findViewById(R.id.edit_Assistant);
        edt_Nurse = (EditText)findViewById(R.id.edt_Nurse);
        edt_Title = (EditText)findViewById(R.id.edt_Title);
        edt_Finding_Pro = (EditText)findViewById(R.id.edt_Finding_Pro);

        txt_select_date.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Clears an error left by valid before a new date is picked.
                txt_select_date.setError(null);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Operation_new.this,
                        android.R.style.Theme_Holo_Light_Dialog, date, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });
        txt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // showDialog is called before timepicker is set. This still works because the
                // listener reads timepicker only when the user confirms a time, which happens
                // later.
                showDialog(0);
                timepicker = "start";
            }
        });
        txt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDialog(0);
                timepicker = "end";
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The confirmation dialog is shown only when every required field is filled. valid
                // stops at the first empty one.
                if (valid()) {
                    alertdilog();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the listeners are attached. The spinners must already have adapters here,
        // because getEditValues casts and queries them.
        getEditValues();

    }


    //////****************** Dialog Part ********************///////

    @SuppressWarnings("deprecation") @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog caches the dialog for each id, so this runs on the first open only. The
        // current time is the start value just that once, and later opens show the last state of
        // that same dialog.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The last argument true selects the 24-hour layout, so hourOfDay arrives as 0 to 23.
        return new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, timePickerListener,
                hour, minute, true);
    }

    //////****************** Time Picker Part ********************///////

    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                    // Both time fields share one dialog, and this flag routes the result. Minutes
                    // are not zero-padded, so 9 h and 5 min are written as "9:5".
                    if (timepicker.equals("start")) {
                        txt_start_time.setText(hourOfDay +":"+ minute);
                        startTimeValue=hourOfDay +":"+ minute;
                    } else if (timepicker.equals("end")) {
                        txt_end_time.setText(hourOfDay+":"+minute);
                        endTimeValue=hourOfDay+":"+minute;
                    }
                }
            };

    //////****************** Date Picker Part ********************///////
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            System.out.println("Date Value "+dayOfMonth + "-" + monthOfYear + "1-" + year);
            // monthOfYear is zero-based, so +1 is added. Day 7 of month index 2 is written as
            // year-3-7, with no zero padding.
            txt_select_date.setText(year+"-"+(monthOfYear + 1) + "-" + dayOfMonth);
        }
    };
    private void showProgressDialog() {
        // The dialog is built once and reused on later saves. The isShowing check stops a second
        // show call on an already visible dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it while the request is still running.
            progressDialog.setCancelable(false);
        }
    }
    ////////******* Dismiss Progress bar
    /////// @ Description: Use to dismiss progress bar it will be invoked the Async Task Job has been Finished
    private void dismissProgressDialog() {
        // progressDialog is non-null here because onPreExecute always calls showProgressDialog
        // before the task finishes.
        progressDialog.dismiss();
    }

    /**
     * Inner class, so it reads the activity's intent, operation_id and context directly. Any
     * change to the argument order in alertdilog must be mirrored in the params indices below.
     */
    class saveDetails extends AsyncTask<String, Void, String> {

        // URL of the save or update request
        String url_getPatientDetails;

        @Override protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq(Operation_new.this);
            // The URL is chosen only by whether a "model" extra came with the intent: present
            // means update, absent means a new operation record.
            if(getIntent().getSerializableExtra("model")!=null){
                url_getPatientDetails=UrlPath.updateoperation;
            }else{
                url_getPatientDetails = UrlPath.IPD_operation;
            }
            // Preparing post params
            JSONObject jsonObject=new JSONObject();
            try {
                // "id" is sent only when getEditValues has taken an id from the model, so a new
                // record posts without one.
                if(operation_id!=null){
                    jsonObject.put("id",operation_id);
                }
                jsonObject.put("patientId", params[0]);
                // ipdId comes from the intent rather than from params, and createdBy comes from
                // the stored user id.
                jsonObject.put("ipdId", getIntent().getStringExtra("ipdId"));
                jsonObject.put("opertionType", params[2]);
                jsonObject.put("startDate", params[3]);
                jsonObject.put("startTime", params[4]);
                jsonObject.put("endTime", params[5]);
                jsonObject.put("anaesType", params[6]);
                jsonObject.put("surgeonName", params[7]);
                jsonObject.put("assistantName", params[8]);
                jsonObject.put("title", params[9]);
                jsonObject.put("findingName", params[10]);
                jsonObject.put("nurseName",params[11]);
                jsonObject.put("anaesName",params[12]);
                jsonObject.put("createdBy",SharedPrefValues.getUserId(Operation_new.this));
            }catch (JSONException e1) {
                // If a put throws, the exception is only printed. The request is still sent with
                // the keys already added.
                e1.printStackTrace();
            }

            // Getting the response from the web server
            String httpPostResponse = httpPostReq.getPostRequest(url_getPatientDetails, jsonObject);
            System.out.println("Response Value: " + httpPostResponse);

            return httpPostResponse;


        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dismissProgressDialog();

            // A null response is treated as a failed request. Any non-null text is passed on and
            // parsed as JSON.
            if (s != null) {
                parseSaveResponse(s);
            } else {
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void parseSaveResponse(String s){
        try {
            JSONObject jsonObject=new JSONObject(s);
            // Expects an object shaped like {"operationResonse":{"status":...}}. A missing key or
            // invalid JSON throws, and the exception is only printed, so the screen stays open
            // with no message.
            String status= jsonObject.getJSONObject("operationResonse").getString("status");
            // This is an exact, case-sensitive match on "SUCESS". Any other status shows the
            // failure toast and keeps the form open for another try.
            if(status.equals("SUCESS")){
                Toast.makeText(getApplicationContext(),"Save Successfully",Toast.LENGTH_SHORT).show();
                // The launching intent itself is returned as the result. patientId is repeated,
                // and ipdId is copied under the key "IPD_ID" for the caller.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                returnIntent.putExtra("IPD_ID",getIntent().getStringExtra("ipdId"));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }else {
                Toast.makeText(getApplicationContext(),"Failed to Save  ",Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){e.printStackTrace();}
    }

    //////******** Validation Part ************/////////
    private Boolean valid() {
        Boolean valid = true;
        // Fields are checked top to bottom in an else-if chain, so only the first empty field gets
        // an error on each tap. Only a missing date also shows a toast.
        if (txt_select_date.getText().toString().equals("")) {
            valid = false;
            txt_select_date.setError("Select date");
            Toast.makeText(this, "select date", Toast.LENGTH_SHORT).show();
        } else if (txt_start_time.getText().toString().equals("")) {
            valid = false;
            txt_start_time.setError("Select start time");
        } else if (txt_end_time.getText().toString().equals("")) {
            valid = false;
            txt_end_time.setError("Select end time");
        } else if (txt_end_time.getText().toString().equals("")) {
            valid = false;
            txt_end_time.setError("Select end time");
        }  else if (edit_Anesthetist.getText().toString().equals("")) {
            valid = false;
            edit_Anesthetist.setError("enter Anesthetist");
        } else if (edt_Surgeon.getText().toString().equals("")) {
            valid = false;
            edt_Surgeon.setError("enter Surgeon name");
        } else if (edit_Assistant.getText().toString().equals("")) {
            valid = false;
            edit_Assistant.setError("enter Assistant name");
        } else if (edt_Nurse.getText().toString().equals("")) {
            valid = false;
            edt_Nurse.setError("enter Nurse name");
        } else if (edt_Title.getText().toString().equals("")) {
            valid = false;
            edt_Title.setError("enter Title");
        } else if (edt_Finding_Pro.getText().toString().equals("")) {
            valid = false;
            edt_Finding_Pro.setError("enter text");
        }

        // true only if none of the branches matched, meaning every checked field had text.
        return valid;
    }

    ///////******* Set Default Value to spinner
    ///////  @ Description: Use to set default value to spinner
    public void setDefalutSpinner(){
        // Each spinner gets an ArrayAdapter over its string array resource. getEditValues needs
        // that adapter type for its cast and getPosition lookup.
        ArrayAdapter operationTypeAdapter = new ArrayAdapter<>(getApplicationContext()
                , android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.Operation_Type));
        spinner_operation_type.setAdapter(operationTypeAdapter);


        ArrayAdapter anaesthesiaTypeAdapter = new ArrayAdapter<>(getApplicationContext()
                , android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.Anesthesia_Type));
        spinner_Anesth_Type.setAdapter(anaesthesiaTypeAdapter);
    }
}
