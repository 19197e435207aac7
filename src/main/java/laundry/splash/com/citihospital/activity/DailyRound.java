/*
 * Collects vitals and examination findings for one round of an admitted patient and saves them.
 * Tapping the time field opens a 12-hour time picker, whose listener fills both the shown time and
 * createdTime; save is refused until createdTime is set. On a background thread, SaveDailyRound
 * builds the JSON from every text field, the three spinners and the intent's ids. parseAddedValue
 * then closes the screen on a "SUCESS" status. The progress dialog is created once and reused
 * across saves.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's daily round form. Started by DailyRoundF with the extras "patientId" and "ipdId";
 * posts one round to ipdservice/savedailyround and returns RESULT_OK.
 */
public class DailyRound extends AppCompatActivity {

    /**
     * Bound in onCreate and read without checks when the request is built, so an empty field is
     * sent as an empty string.
     */
    EditText roundTime, temp, pulse, bloodPressure, rs, cvs, pa, cns, pupils, plantar, spTwo, other;
    /**
     * Each spinner starts on "NA", so an untouched one sends "NA".
     */
    Spinner eValue, vValue, mValue;
    // the picked time as HH:mm:ss; empty until a time is picked
    String createdTime = "";
    private ProgressDialog progressDialog;

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(android.widget.TimePicker timePicker, int selectedHour, int selectedMinute) {
            // Two forms of the time are kept: createdTime in 24-hour form for createdDate, and a
            // 12-hour label for the field. For example, 14:05 gives "14:05:00" and "2:05 PM",
            // while 0:30 gives "00:30:00" and "12:30 AM".
            String amPm = selectedHour >= 12 ? "PM" : "AM";
            // Hours 0 and 12 both display as 12.
            int hour = selectedHour % 12 == 0 ? 12 : selectedHour % 12;
            createdTime = String.format(Locale.US, "%02d:%02d:00", selectedHour, selectedMinute);
            roundTime.setText(String.format(Locale.US, "%d:%02d %s", hour, selectedMinute, amPm));
            System.out.println("Select Time: " + createdTime);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_round);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Round");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        roundTime = (EditText) findViewById(R.id.roundTime);
        temp = (EditText) findViewById(R.id.temp);
        pulse = (EditText) findViewById(R.id.pulse);
        bloodPressure = (EditText) findViewById(R.id.bloodPressure);
        rs = (EditText) findViewById(R.id.rs);
        cvs = (EditText) findViewById(R.id.cvs);
        pa = (EditText) findViewById(R.id.pa);
        cns = (EditText) findViewById(R.id.cns);
        pupils = (EditText) findViewById(R.id.pupils);
        plantar = (EditText) findViewById(R.id.plantar);
        spTwo = (EditText) findViewById(R.id.spTwo);
        other = (EditText) findViewById(R.id.other);
        eValue = (Spinner) findViewById(R.id.eValue);
        vValue = (Spinner) findViewById(R.id.vValue);
        mValue = (Spinner) findViewById(R.id.mValue);

        System.out.println("Getting Patient Id " + getIntent().getStringExtra("patientId"));
        System.out.println("Getting ipdId  " + getIntent().getStringExtra("ipdId"));

        eValue.setAdapter(listAdapter("NA", "E1", "E2", "E3", "E4", "E5"));
        vValue.setAdapter(listAdapter("NA", "V1", "V2", "V3", "V4", "V5", "VT"));
        mValue.setAdapter(listAdapter("NA", "M1", "M2", "M3", "M4", "M5", "M6"));

        roundTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                // Opens at the current time; the final false selects the 12-hour picker.
                new TimePickerDialog(DailyRound.this, AlertDialog.THEME_HOLO_LIGHT, timePickerListener,
                        mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false).show();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only check before saving; every other field may be empty.
                if (createdTime.equals("")) {
                    Toast.makeText(DailyRound.this, "Please Select Round Time", Toast.LENGTH_SHORT).show();
                } else {
                    new SaveDailyRound().execute();
                }
            }
        });
    }

    /**
     * Wraps the given labels for a spinner in the order passed, so the first label is the default
     * selection.
     */
    private ArrayAdapter<String> listAdapter(String... values) {
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
    }

    class SaveDailyRound extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpPostReq httpPostReq = new HttpPostReq(DailyRound.this);
            JSONObject jsonObject = new JSONObject();
            try {
                // Both ids come from the starting intent. If an extra is absent, JSONObject.put
                // with null removes the key, so that field is left out of the request.
                jsonObject.put("ipdId", getIntent().getStringExtra("ipdId"));
                jsonObject.put("patientId", getIntent().getStringExtra("patientId"));
                jsonObject.put("createdBy", SharedPrefValues.getUserId(DailyRound.this));
                // Pairs the device's current date with the picked time in yyyy-MM-dd HH:mm:ss
                // form. The date is always today, whatever time was picked.
                jsonObject.put("createdDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " " + createdTime);
                // Sends the 12-hour label exactly as shown, for example "2:05 PM".
                jsonObject.put("roundTime", roundTime.getText().toString());
                jsonObject.put("temp", temp.getText().toString());
                jsonObject.put("pulsis", pulse.getText().toString());
                jsonObject.put("bloodPressure", bloodPressure.getText().toString());
                jsonObject.put("rs", rs.getText().toString());
                jsonObject.put("cVs", cvs.getText().toString());
                jsonObject.put("pA", pa.getText().toString());
                jsonObject.put("cNS", cns.getText().toString());
                jsonObject.put("puplis", pupils.getText().toString());
                jsonObject.put("planter", plantar.getText().toString());
                jsonObject.put("spTwo", spTwo.getText().toString());
                jsonObject.put("other", other.getText().toString());
                // Sends the selected label text, for example "E4" or "NA", not its position.
                jsonObject.put("e", eValue.getSelectedItem().toString());
                jsonObject.put("v", vValue.getSelectedItem().toString());
                jsonObject.put("m", mValue.getSelectedItem().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sent to server " + jsonObject.toString());
            // A blocking call on the worker thread; its result, null included, is passed to
            // onPostExecute.
            String result = httpPostReq.getPostRequest(UrlPath.savedailyround, jsonObject);
            System.out.println("Response Value: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            if (s == null) {
                Toast.makeText(DailyRound.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseAddedValue(s);
            }
        }
    }

    private void parseAddedValue(String result) {
        try {
            JSONObject subObject = new JSONObject(result).getJSONObject("ipdResponse");
            // Success needs this exact status spelling. Any other status shows the failure toast
            // and keeps the form open so it can be saved again.
            if ("SUCESS".equals(subObject.getString("status"))) {
                Toast.makeText(DailyRound.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                Intent i = getIntent();
                // The caller receives RESULT_OK with its own starting intent as the result data.
                setResult(RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(DailyRound.this, "Failed to Save", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DailyRound.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Below Jelly Bean the up arrow is consumed without navigating.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With no parent declared for this activity, up acts like back; otherwise it
                // returns to the declared parent in the same task.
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

    private void showProgressDialog() {
        // Created once and reused, so repeated saves don't stack dialogs, and isShowing keeps it
        // from being shown twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // The catch absorbs a dismiss on a dialog that was never created, or whose window is
        // already gone.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
