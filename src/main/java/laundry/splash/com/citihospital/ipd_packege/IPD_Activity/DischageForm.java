/*
 * Shows an in-patient discharge form, prefills it from intent extras and an optional saved
 * discharge record, and posts it to the server in two stages. The Update button sends the fields
 * as a draft through SaveDischargeData; on a success status the activity returns RESULT_OK to its
 * caller. The Discharge button works only when a saved record arrived in the intent. It validates
 * the fields and sends them through DischargeData with the bed id, the user id and an optional
 * date-time. A successful discharge then reloads the IPD patient list with getIPDList and hands
 * the raw response back to the caller. All three background tasks share one progress dialog and
 * read the activity's fields and its launching intent.
 */
package laundry.splash.com.citihospital.ipd_packege.IPD_Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.model.DischargeModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras model_ipd_patiendsList, dischargeDetails, IPD_ID, patientId, patientName,
 * treatmentGiven and consultantIncharge from its launching intent, and writes some of them back as
 * its result.
 */
public class DischageForm extends AppCompatActivity {

    //Edit Text Fields
    EditText consultantIncharge, diagnosis,progress,conditionAtTime,treatmentGiven,treatmentAdvice,advice;

    /**
     * Labels that show the picked date and time, and open the pickers when tapped.
     */
    TextView dischargeDate,dischargeTime;
    /**
     * timeValue stays null until a time is picked, and dateValue stays empty until a date is
     * picked. DischargeData sends a dischargeDate only when both are set, joined with a space.
     * dischargeTypeVal follows the spinner's current text.
     */
    String timeValue, dateValue = "" , dischargeTypeVal="";
    Spinner dischargeType;
    /**
     * Patient row passed in by the caller; the final discharge request takes its bed id from it.
     */
    Model_IPD_PatiendsList model_ipd_patiendsList;
    /**
     * Saved draft record from the caller, or null when the intent carries none. A null record
     * makes the draft save send id 0 and makes the Discharge button refuse.
     */
    DischargeModel dischargeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dischage_form);

        // Views must be bound before setValues fills the spinner and before any text is set below.
        // The prefill block also depends on setValues having already read dischargeDetails from
        // the intent.
        initializeValues();
        setValues();
        setUpTitle();
        // Treatment given falls back to NA when the caller supplied none.
        if(getIntent().getStringExtra("treatmentGiven")!=null){
            treatmentGiven.setText(getIntent().getStringExtra("treatmentGiven"));
        }
        else{
            treatmentGiven.setText("NA");
        }

        if(getIntent().getStringExtra("consultantIncharge")!= null){
            consultantIncharge.setText(getIntent().getStringExtra("consultantIncharge"));
        }

        // A saved record overrides the intent prefill, except that an empty consultant name in the
        // record keeps the value from the intent.
        if(dischargeDetails!=null){
            if(!dischargeDetails.getConsultinCharge().equals(""))
                consultantIncharge.setText(dischargeDetails.getConsultinCharge());
            progress.setText(dischargeDetails.getBloodInvestigation());
            diagnosis.setText(dischargeDetails.getDiagnosis());
            progress.setText(dischargeDetails.getProgress());
            conditionAtTime.setText(dischargeDetails.getConditionAtDischarge());
            treatmentAdvice.setText(dischargeDetails.getTreatmentAdvice());
            advice.setText(dischargeDetails.getAdvice());

            // Matches the saved type against the spinner labels, ignoring case. An unknown or null
            // type falls back to position 0, which is the placeholder.
            int spinnerPosition = getIndex(dischargeType, dischargeDetails.getDischargeType());
            dischargeType.setSelection(spinnerPosition);

            // The heading above the date changes to Date of Death only for the exact type Dead; a
            // null type or any other type gets the discharge wording.
            if(dischargeDetails.getDischargeType()!=null && dischargeDetails.getDischargeType().equals("Dead")){
                TextView topTextView = (TextView)findViewById(R.id.tv_discahrge_title);
                topTextView.setText("Date of Death");
            }else{
                TextView topTextView = (TextView)findViewById(R.id.tv_discahrge_title);
                topTextView.setText("Date of Discharge");
            }

            TextView dischargeDate = (TextView)findViewById(R.id.dischargeDate);
            dischargeDate.setText(dischargeDetails.getDischargeDate());
        }

        Button update = (Button)findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The draft save runs no validation. The placeholder label is sent as an empty
                // type instead of as its own text.
                String  dischargeVal =  dischargeType.getSelectedItem().toString();

                if (dischargeVal.equals("Select Discharge Type")){
                    dischargeVal = "";
                }

                // Argument order is fixed. Both tasks read consultant, diagnosis, progress,
                // condition, treatment advice, treatment given, advice and type as strings[0] to
                // strings[7].
                new SaveDischargeData().execute(consultantIncharge.getText().toString(),
                        diagnosis.getText().toString() ,progress.getText().toString(),conditionAtTime.getText().toString(),treatmentAdvice.getText().toString(),
                        treatmentGiven.getText().toString(),advice.getText().toString(),dischargeVal);

            }
        });


        Button discharge = (Button)findViewById(R.id.discharge);
        discharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final discharge sends the saved record's id, so it is refused until the
                // caller has passed a saved record in the intent.
                if(dischargeDetails!=null) {
                    if (validateValues())
                        new DischargeData().execute(consultantIncharge.getText().toString(),
                                diagnosis.getText().toString(),
                                progress.getText().toString(),
                                conditionAtTime.getText().toString(),
                                treatmentAdvice.getText().toString(),
                                treatmentGiven.getText().toString(),
                                advice.getText().toString(),
                                dischargeType.getSelectedItem().toString());
                }else {
                    Toast.makeText(DischageForm.this,"Please Update Discharge Data",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Date Picker Dialog.

        dischargeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date each time, and the picked value arrives in the
                // date listener below.
                Calendar c = Calendar.getInstance();
                int yearNow = c.get(Calendar.YEAR);
                int monthNow = c.get(Calendar.MONTH);
                int dayNow = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(DischageForm.this, date, yearNow, monthNow,
                        dayNow);
                datePickerDialog.show();
            }
        });

        dischargeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the managed-dialog API. onCreateDialog builds the time picker on
                // the first request, and later calls reuse that same dialog.
                showDialog(0);
            }
        });

    }

    /**
     * Linear scan over the spinner's adapter items. It returns the first case-insensitive match,
     * or 0 when nothing matches, so an unmatched value selects the first item.
     */
    private int getIndex(Spinner spinner, String myString){

        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Ignores the id and always returns a time picker that starts at the current hour and minute.
     * The last argument is false, so the picker shows 12-hour mode.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        Calendar c = Calendar.getInstance();

        // Current Hour
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // Current Minute
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, timePickerListener, hour, minute, false);
        return mTimePicker;
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Parts are not zero-padded: 9 hours and 5 minutes gives 9:5:00. That string is both
            // displayed and later sent to the server.
            timeValue = hourOfDay+":"+minute+":"+"00";
            dischargeTime.setText(timeValue);
            System.out.println("Select Time: "+timeValue);
        }
    };

    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // DatePicker months are zero-based, so index 0 becomes 1. Day 5 of month index 0 gives
            // the server value year-1-5 and the display label 5-1-year.
            int month = (monthOfYear+1);
            dateValue = year+"-"+(month)+"-"+dayOfMonth;
            System.out.println("Date Value "+dayOfMonth+"-"+monthOfYear+"1-"+year);
            dischargeDate.setText(dayOfMonth+"-"+(month)+"-"+year);
        }

    };

    /**
     * Binds every view field. It must run before anything else in the activity reads these fields.
     */
    private void initializeValues(){
        consultantIncharge = (EditText)findViewById(R.id.consultantIncharge);
        diagnosis = (EditText)findViewById(R.id.diagnosis);
        progress = (EditText)findViewById(R.id.progress);
        conditionAtTime = (EditText)findViewById(R.id.conditionAtTime);
        treatmentGiven = (EditText)findViewById(R.id.treatmentGiven);
        treatmentAdvice = (EditText)findViewById(R.id.treatmentAdvice);
        advice = (EditText)findViewById(R.id.advice);
        dischargeTime = (TextView)findViewById(R.id.dischargeTime);
        dischargeDate = (TextView)findViewById(R.id.dischargeDate);
        dischargeType = (Spinner)findViewById(R.id.dischargeType);
    }

    /*  Validate all values*/
    private Boolean validateValues(){
        // Checks run in order and stop at the first empty field, each with its own toast.
        // Treatment given and treatment advice are not among the checked fields.
        if(consultantIncharge.getText().toString().equals("")){
            Toast.makeText(DischageForm.this,"Please Enter ConsultantIncharge",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(diagnosis.getText().toString().equals("")){
            Toast.makeText(DischageForm.this,"Please enter diagnosis",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(progress.getText().toString().equals("")){
            Toast.makeText(DischageForm.this,"Please enter progress",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(conditionAtTime.getText().toString().equals("")){
            Toast.makeText(DischageForm.this,"Please enter Condition At Time",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(advice.getText().toString().equals("")){
            Toast.makeText(DischageForm.this,"Please Enter Advice",Toast.LENGTH_SHORT).show();
            return false;
        }



        // The placeholder counts as no type chosen, and the final discharge refuses it.
        if(dischargeType.getSelectedItem().toString().equals("Select Discharge Type")){
            Toast.makeText(DischageForm.this,"Please Enter Discharge Type",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * getSupportActionBar returns the toolbar only after setSupportActionBar, so the up arrow must
     * be enabled after that call.
     */
    private void setUpTitle(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Discharge");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to the declared parent activity when one exists; otherwise it acts as
        // back. On API levels below Jelly Bean the tap is consumed and nothing happens.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    Intent upIntent = getParentActivityIntent();
                    if (upIntent == null) {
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

    private void setValues(){
        // Both extras may be missing, which leaves these fields null for the code that reads them
        // later.
        model_ipd_patiendsList = (Model_IPD_PatiendsList)getIntent().getSerializableExtra("model_ipd_patiendsList");
        dischargeDetails = (DischargeModel) getIntent().getSerializableExtra("dischargeDetails");
        final ArrayList<String> dischargeTypeValues = new ArrayList<String>();

        // The first label is a placeholder: the update path turns it into an empty type and
        // validation rejects it. The other labels are sent to the server exactly as shown.
        dischargeTypeValues.add("Select Discharge Type");
        dischargeTypeValues.add("Discharge");
        dischargeTypeValues.add("Dama");
        dischargeTypeValues.add("Dead");
        dischargeTypeValues.add("Transfer");
        dischargeTypeValues.add("Discharge at Request");

        Spinner spinner = (Spinner)findViewById(R.id.dischargeType);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1, dischargeTypeValues);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the stored text always
                // matches the visible item.
                dischargeTypeVal = dischargeTypeValues.get(position);
      }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //Progress dialog.

    private ProgressDialog progressDialog;

    private void showProgressDialog() {

        // One dialog is created lazily and shared by all three tasks. It is shown only when not
        // already visible, and the user cannot cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(DischageForm.this, AlertDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        }
        if(!progressDialog.isShowing())
            progressDialog.show();
        progressDialog.setCancelable(false);

    }

    private void dismissProgressDialog()
    {
        // Assumes showProgressDialog has already created the dialog. Each task's onPreExecute
        // calls it before onPostExecute reaches this method.
        progressDialog.dismiss();
    }

    /**
     * Expects a body with an ipdResponse object. Only the status SUCESS shows the success dialog,
     * whose OK button starts the list reload. Any other status shows nothing, and malformed JSON
     * is only logged.
     */
    private void parseDischargeValue(String resultValue){
        try {
            JSONObject mainObject = new JSONObject(resultValue);
            JSONObject ipdObject = mainObject.getJSONObject("ipdResponse");
            if("SUCESS".equals(ipdObject.getString("status"))){
                // Alert dialog to show message done.
                AlertDialog.Builder builder = new AlertDialog.Builder(DischageForm.this);
                builder.setTitle("Discharge Done");
                builder.setMessage("Patient has been discharged successfully");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new getIPDList().execute();
                    }
                });
                builder.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the same response shape as the discharge reply. On SUCESS, OK copies the IPD id,
     * patient id and name back onto the launching intent, returns it as RESULT_OK and closes the
     * form.
     */
    private void parseTempDischarge(String resultValue){
        try {
            JSONObject mainObject = new JSONObject(resultValue);
            JSONObject ipdObject = mainObject.getJSONObject("ipdResponse");
            if("SUCESS".equals(ipdObject.getString("status"))){
                // Alert dialog to show message done.
                AlertDialog.Builder builder = new AlertDialog.Builder(DischageForm.this);
                builder.setTitle("Data Updated");
                builder.setMessage("Saved Successfully");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = getIntent();
                        intent.putExtra("IPD_ID", getIntent().getStringExtra("IPD_ID"));
                        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));

                        setResult(RESULT_OK,intent);
                        System.out.println("Setting Result Add Report ");
                        finish();
                    }
                });
                builder.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the final discharge to UrlPath.discharge. doInBackground runs off the main thread but
     * reads activity fields and the intent. dischargeDetails is non-null here because the button
     * checks it before starting the task.
     */
    class DischargeData extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq httpPostReq = new HttpPostReq(DischageForm.this);
            JSONObject dataToSend = new JSONObject();

            try {
                dataToSend.put("id",dischargeDetails.getId());
                dataToSend.put("ipdId",getIntent().getStringExtra("IPD_ID"));
                dataToSend.put("consultinCharge",strings[0]);
                dataToSend.put("diagnosis", strings[1]);
                dataToSend.put("progress",strings[2]);
                dataToSend.put("conditionAtDischarge",strings[3]);
                dataToSend.put("treatmentAdvice",strings[4]);
                dataToSend.put("treatmentGiven",strings[5]);
                dataToSend.put("advice",strings[6]);
                dataToSend.put("dischargeType",strings[7]);
                dataToSend.put("bedId",model_ipd_patiendsList.getBedId());
                dataToSend.put("dischargeBy", SharedPrefValues.getUserId(DischageForm.this));
                // The date-time is added only when both pickers have been used; otherwise the key
                // is left out of the request.
                if(!dateValue.equals("") && timeValue != null)
                    dataToSend.put("dischargeDate", dateValue+" "+timeValue);

            } catch (JSONException e) {
                // A failed put is only logged, and the partly built object is still posted.
                e.printStackTrace();
            }
            System.out.println("Sending Data "+dataToSend.toString());
            String resultValue = httpPostReq.getPostRequest(UrlPath.discharge,dataToSend);
            System.out.println("Response Value: "+resultValue);
            return resultValue;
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
            // A null reply from HttpPostReq shows the generic error toast; any non-null body goes
            // to the parser.
            if(s == null){
                Toast.makeText(DischageForm.this,getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }else{
                parseDischargeValue(s);
            }
        }
    }

    /**
     * Saves the form as a draft at UrlPath.tempdischarge. Unlike DischargeData, it sends no bed id
     * and no date, and it runs with or without a saved record.
     */
    class SaveDischargeData extends AsyncTask<String, Void, String>{


        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq httpPostReq = new HttpPostReq(DischageForm.this);
            JSONObject dataToSend = new JSONObject();

            try {
                // This null check lets Update run before any draft exists, while DischargeData
                // reads the record's id directly.
                if(dischargeDetails == null){
                    dataToSend.put("id","0");
                }else{
                    dataToSend.put("id",dischargeDetails.getId());
                }

                dataToSend.put("ipdId",getIntent().getStringExtra("IPD_ID"));
                dataToSend.put("consultinCharge",strings[0]);
                dataToSend.put("diagnosis", strings[1]);
                dataToSend.put("progress",strings[2]);
                dataToSend.put("conditionAtDischarge",strings[3]);
                dataToSend.put("treatmentAdvice",strings[4]);
                dataToSend.put("treatmentGiven",strings[5]);
                dataToSend.put("advice",strings[6]);
                dataToSend.put("dischargeType",strings[7]);
                dataToSend.put("dischargeBy", SharedPrefValues.getUserId(DischageForm.this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data "+dataToSend.toString());
            String resultValue = httpPostReq.getPostRequest(UrlPath.tempdischarge,dataToSend);
            System.out.println("Response Value: "+resultValue);
            return resultValue;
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
            if(s == null){
                Toast.makeText(DischageForm.this,getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }else{
                parseTempDischarge(s);
            }
        }
    }

    /**
     * Reloads the IPD patient list after a successful discharge and returns it to the caller.
     */
    class getIPDList extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            try {
                // There are four outcomes. A null or empty body shows No Records Found. A body
                // without ipdResponse shows a connectivity hint. A status other than SUCESS, or a
                // result other than true, shows a generic error. Success finishes with RESULT_OK.
                if(s != null && !s.equals("")){
                    JSONObject mainObject = new JSONObject(s);
                    if(mainObject.has("ipdResponse")){
                        JSONObject ipdresponse = mainObject.getJSONObject("ipdResponse");
                        if(ipdresponse.getString("status").equals("SUCESS")
                                && ipdresponse.getString("result").equals("true")){
                            Intent intent = getIntent();
                            intent.putExtra("IPD_ID", getIntent().getStringExtra("IPD_ID"));
                            intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                            intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
                            // The caller gets the raw list JSON in the Response extra, along with
                            // the patient extras.
                            intent.putExtra("Response",s);
                            setResult(RESULT_OK,intent);
                            System.out.println("Setting Result Add Report ");
                            finish();
                        }
                        else {
                            Toast.makeText(DischageForm.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(DischageForm.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(DischageForm.this,"No Records Found",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            ServerClass serverClass = new ServerClass();
            String url = "";
            // When the stored role id is 5, the list path ends with the logged-in user's id; any
            // other role uses 0.
            if(SharedPrefValues.getRoleId(DischageForm.this).equals("5"))
            {
                url = UrlPath.IPD_PATIENTS_LIST+"/"+ SharedPrefValues.getUserId(DischageForm.this);
            }
            else{
                url = UrlPath.IPD_PATIENTS_LIST+"/0";
            }
            String resultValue = null;
            try {
                // Exceptions from the fetch are logged and leave the result null, which
                // onPostExecute reports as No Records Found.
                resultValue = serverClass.getInternetData(url,DischageForm.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: "+resultValue);
            return resultValue;
        }
    }
}
