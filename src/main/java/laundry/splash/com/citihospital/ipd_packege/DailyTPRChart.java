/*
 * Collects one daily TPR entry for an in-patient stay and posts it to the server. The user picks a
 * time in a time-picker dialog, which records today's date in formattedDate and the chosen time in
 * timeValue. Save checks every text field and the time in a fixed order, asks for confirmation and
 * then runs AddReportsData. That task builds a JSON object with the patientId and ipdId taken from
 * the starting intent, posts it to UrlPath.saveDailyTPR and hands the reply to parseAddedValue. On
 * a matching status, parseAddedValue returns RESULT_OK and closes the screen; the progress dialog
 * field is shared by the task's pre and post steps.
 */
package laundry.splash.com.citihospital.ipd_packege;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTPRChart extends AppCompatActivity {
    Button cancel, save;
    Spinner eValue, vValue, mValue;
    EditText selectTime, temp, pulse, rOfRperMin, spTwo, cvp, high, low;
    /**
     * timeValue stays empty until a time is picked, and preformSaveOperation treats empty as no
     * time selected.
     */
    String bloodPressureValue = "", timeValue = "";
    RadioGroup bloodPressure;
    private EditText RBS, Insulin, UrineOutput, RTFeeding;
    private ProgressDialog progressDialog;
    /**
     * Converts the picker's 24-hour value to a 12-hour label for display, while timeValue keeps
     * the 24-hour form. For 13:05 the label is "1:05 PM" and timeValue is "13:5:00", since only
     * the label pads the minute. Hour 0 shows "12:.. AM" and hour 12 shows "12:.. PM".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(android.widget.TimePicker timePicker, int selectedHour, int selectedMinute) {
            System.out.println("Hour Of Day " + selectedHour);
            String status = "AM";
            int hour;
            if (selectedHour >= 12) {
                status = "PM";
                hour = selectedHour - 12;
            } else {
                hour = selectedHour;
            }
            timeValue = selectedHour + ":" + selectedMinute + ":00";
            selectTime.setText((hour == 0 ? 12 : hour) + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute + " " + status);
            System.out.println("Select Time: " + timeValue);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_tpr_chart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily TPR");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cancel = (Button) findViewById(R.id.cancel);
        save = (Button) findViewById(R.id.save);
        eValue = (Spinner) findViewById(R.id.eValue);
        mValue = (Spinner) findViewById(R.id.mValue);
        vValue = (Spinner) findViewById(R.id.vValue);
        selectTime = (EditText) findViewById(R.id.selectTime);
        temp = (EditText) findViewById(R.id.temp);
        pulse = (EditText) findViewById(R.id.pulse);
        rOfRperMin = (EditText) findViewById(R.id.rOfRperMin);
        spTwo = (EditText) findViewById(R.id.spTwo);
        cvp = (EditText) findViewById(R.id.cvp);
        low = (EditText) findViewById(R.id.low);
        high = (EditText) findViewById(R.id.high);
        RTFeeding = (EditText) findViewById(R.id.RTFeeding);
        UrineOutput = (EditText) findViewById(R.id.UrineOutput);
        Insulin = (EditText) findViewById(R.id.Insulin);
        RBS = (EditText) findViewById(R.id.RBS);
        // These four fields start at "0", so they pass the empty checks in preformSaveOperation
        // unless the user clears them.
        RBS.setText("0");
        Insulin.setText("0");
        UrineOutput.setText("0");
        RTFeeding.setText("0");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the view with id spinner_linear on start. The E, V and M spinners below are still
        // filled, and their selections are still read at save time.
        findViewById(R.id.spinner_linear).setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id 0 goes through the managed dialog mechanism: onCreateDialog builds the picker
                // on the first request, and later requests reuse that same dialog.
                showDialog(0);
            }
        });
        System.out.println("Getting Patient Id " + getIntent().getStringExtra("patientId"));
        System.out.println("Getting ipdId  " + getIntent().getStringExtra("ipdId"));
        ArrayList<String> eList = new ArrayList<>();
        // Each list starts with "NA", which is the default selection, so getSelectedItem has a
        // value at save time even if the user never touches the spinner.
        eList.add("NA");
        eList.add("E1");
        eList.add("E2");
        eList.add("E3");
        eList.add("E4");
        eList.add("E5");
        ArrayAdapter<String> eAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, eList);
        eValue.setAdapter(eAdapter);
        ArrayList<String> vList = new ArrayList<>();
        vList.add("NA");
        vList.add("V1");
        vList.add("V2");
        vList.add("V3");
        vList.add("V4");
        vList.add("V5");
        // VT appears only on the V scale, so E offers six entries while V and M offer seven each.
        vList.add("VT");
        ArrayAdapter<String> vAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, vList);
        vValue.setAdapter(vAdapter);
        ArrayList<String> mList = new ArrayList<>();
        mList.add("NA");
        mList.add("M1");
        mList.add("M2");
        mList.add("M3");
        mList.add("M4");
        mList.add("M5");
        mList.add("M6");
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, mList);
        mValue.setAdapter(mAdapter);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preformSaveOperation();
            }
        });
    }

    /**
     * Today's date as yyyy-MM-dd, set in onCreateDialog. It is always set by the time timeValue
     * is, because a time can only be chosen through that dialog. The date sent is therefore the
     * date the picker was first built.
     */
    private String formattedDate;

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);
        TimePickerDialog mTimePicker;
        // false puts the picker in 12-hour mode. The id argument is not checked, so any id yields
        // this time picker, starting at the current time.
        mTimePicker = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, timePickerListener, hour, minute, false);
        return mTimePicker;
    }

    /**
     * Stops at the first empty field in the order shown, with one toast per attempt; only
     * emptiness is checked here, not whether the text is numeric. When everything is filled, YES
     * passes twelve values to AddReportsData in this order: temperature, pulse, BP high, BP low,
     * R.R, SP 2%, CVP, the E, V and M selections, the user id from SharedPrefValues, and
     * formattedDate joined to timeValue by a space.
     */
    private void preformSaveOperation() {
        if (temp.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Temperature", Toast.LENGTH_SHORT).show();
        } else if (pulse.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Pulse", Toast.LENGTH_SHORT).show();
        } else if (rOfRperMin.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter R.R", Toast.LENGTH_SHORT).show();
        } else if (spTwo.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter SP 2%", Toast.LENGTH_SHORT).show();
        } else if (cvp.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter CVP cm H20", Toast.LENGTH_SHORT).show();
        } else if (high.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter BP High Value", Toast.LENGTH_SHORT).show();
        } else if (low.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter BP Low Value", Toast.LENGTH_SHORT).show();
        } else if (RBS.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter RBS Value", Toast.LENGTH_SHORT).show();
        } else if (Insulin.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Insulin Value", Toast.LENGTH_SHORT).show();
        } else if (UrineOutput.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Urine Output Value", Toast.LENGTH_SHORT).show();
        } else if (RTFeeding.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter RT Feeding Value", Toast.LENGTH_SHORT).show();
        } else if (timeValue.equals("")) {
            Toast.makeText(this, "Please Select Time", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Save File...");
            builder.setMessage("Do you want to save this treatment chart?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    new AddReportsData().execute(temp.getText().toString(), pulse.getText().toString(), high.getText().toString(), low.getText().toString()
                            , rOfRperMin.getText().toString(), spTwo.getText().toString(), cvp.getText().toString(), eValue.getSelectedItem().toString(), vValue.getSelectedItem().toString(),
                            mValue.getSelectedItem().toString(), SharedPrefValues.getUserId(DailyTPRChart.this), formattedDate + " " + timeValue);
                }
            });
            // NO only dismisses the confirmation, and the entries stay for another try.
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // When no parent activity is declared, Up behaves like Back; otherwise it navigates to the
        // parent. Below Jelly Bean nothing happens, yet the item is still reported as handled.
        if (id == android.R.id.home) {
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
     * Success needs the exact status text "SUCESS" under ipdResponse. Any other status leaves the
     * screen open without a message, and a reply missing those keys only logs the JSONException.
     * On success the incoming intent is reused as the result, with the ipd id copied to the key
     * "IPD_ID" for the caller.
     */
    private void parseAddedValue(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject subObject = jsonObject.getJSONObject("ipdResponse");
            if ("SUCESS".equals(subObject.getString("status"))) {
                Intent setIntent = getIntent();
                setIntent.putExtra("patientId", setIntent.getStringExtra("patientId"));
                setIntent.putExtra("IPD_ID", getIntent().getStringExtra("ipdId"));
                setResult(RESULT_OK, setIntent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class AddReportsData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            HttpPostReq httpPostReq = new HttpPostReq(DailyTPRChart.this);
            JSONObject jsonObject = new JSONObject();
            try {
                // temp must parse as a decimal, and pulse, R.R, SP 2%, the user id, ipdId and
                // patientId as integers, before they are put; only JSONException is caught here.
                jsonObject.put("temp", Double.parseDouble(args[0]));
                jsonObject.put("pulsis", Integer.parseInt(args[1]));
                // File.separator is "/" on Android, so a high of 120 and a low of 80 become
                // "120/80".
                jsonObject.put("bloodPressure", args[2] + File.separator + args[3]);
                jsonObject.put("respritorSystem", Integer.parseInt(args[4]));
                jsonObject.put("spTwo", Integer.parseInt(args[5]));
                // The time is read from the timeValue field, while createdDate below uses
                // args[11], which already joins the date to that same time.
                jsonObject.put("time", timeValue);
                jsonObject.put("cvp", args[6]);
                jsonObject.put("e", args[7]);
                jsonObject.put("v", args[8]);
                jsonObject.put("m", args[9]);
                jsonObject.put("createdBy", Integer.parseInt(args[10]));
                jsonObject.put("ipdId", Integer.parseInt(getIntent().getStringExtra("ipdId")));
                // These four are read straight from their fields as text, unlike the numeric
                // values above.
                jsonObject.put("rbs", RBS.getText().toString());
                jsonObject.put("insulin", Insulin.getText().toString());
                jsonObject.put("urineOutPut", UrineOutput.getText().toString());
                jsonObject.put("rtFeeding", RTFeeding.getText().toString());
                jsonObject.put("createdDate", args[11]);

                jsonObject.put("patientId", Integer.parseInt(getIntent().getStringExtra("patientId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sent to server " + jsonObject.toString());
            // The request is sent even after a JSONException, carrying whatever keys were put
            // before it.
            String result = httpPostReq.getPostRequest(UrlPath.saveDailyTPR, jsonObject);
            System.out.println("Response Value: " + result);
            return result;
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
            // Only null counts as failure here. An empty reply goes to parseAddedValue, where the
            // JSONException is logged and the screen stays open.
            if (s == null) {
                Toast.makeText(DailyTPRChart.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseAddedValue(s);
            }
        }
    }

    /**
     * Builds and shows the dialog only while the field is null. After the first save the field
     * stays set, so later calls show nothing, while dismissProgressDialog still dismisses that
     * same instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(DailyTPRChart.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Relies on showProgressDialog having set the field first.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

}
