/*
 * Screen for writing or editing a note on an inpatient stay. It prefills the text from the "notes"
 * extra. On submit it validates the text and posts it through SaveData with the IPD_ID and
 * patientId extras, the current user id, a creation time stamped on the device, and an id taken
 * from the "id" extra or "0" when absent. A progress dialog covers the request. The reply's
 * ipdResponse status then brings either a confirmation dialog, which returns RESULT_OK with the
 * caller's identifiers and closes the screen, or an error toast.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNotes extends AppCompatActivity {

    EditText notes;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);
        setUpTitle();

        notes = (EditText) findViewById(R.id.notes);
        notes.setText(getIntent().getStringExtra("notes"));

        Button button = (Button) findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateValues()) {

                    // The note text becomes params[0], the only parameter doInBackground reads.
                    new SaveData().execute(notes.getText().toString());

                }

            }
        });


    }

    private void setUpTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Notes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // getParentActivityIntent needs API 16. On older devices the home tap is consumed
            // without navigating.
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
     * The first call only builds the dialog with the saving message. Later calls show it if hidden
     * and make it non-cancelable.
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
     * Depends on onPreExecute having created the dialog before the reply arrives.
     */
    private void dismissProgressDialog(){
        progressDialog.dismiss();
    }


    /**
     * Success needs ipdResponse.status to match exactly. Any other value or unparsable JSON shows
     * a toast and leaves the note editable.
     */
    private void parseSaveResponse(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject jsonObject = mainObject.getJSONObject("ipdResponse");
            String status = jsonObject.getString("status");
            if("SUCESS".equals(status)){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddNotes.this);

                // Setting Dialog Title
                alertDialog.setTitle("Successful!");

                // Setting Dialog Message
                alertDialog.setMessage("Notes has been added successfully");



                // Setting Positive "Ok" Button
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The launching intent is reused as the result, carrying back the caller's
                        // IPD_ID, patientId and patientName.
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
                Toast.makeText(AddNotes.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AddNotes.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }




    }

    class SaveData extends AsyncTask<String, Void, String> {



        @Override
        protected String doInBackground(String[] params) {
            HttpPostReq httpPostReq = new HttpPostReq(AddNotes.this);
            JSONObject jsonObject = new JSONObject();

            // Stamped on the worker thread at send time, in the device's default time zone with a
            // 24-hour clock. For example, 2:05:09 PM becomes 14:05:09 in the time part.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            System.out.println(formattedDate);
            try {

                // An "id" extra marks an edit of an existing note; without it "0" is sent.
                if(getIntent().getStringExtra("id") != null) {

                    jsonObject.put("id", getIntent().getStringExtra("id"));

                }
                else {
                    jsonObject.put("id", "0");
                }


                jsonObject.put("notesType", "0");
                jsonObject.put("ipdId", getIntent().getStringExtra("IPD_ID"));

                jsonObject.put("notes", params[0]);
                jsonObject.put("createdDate", formattedDate);


                jsonObject.put("patientId", getIntent().getStringExtra("patientId"));
                // This body uses the key createdById, while the investigation screen sends
                // createdBy.
                jsonObject.put("createdById", SharedPrefValues.getUserId(AddNotes.this));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data " + jsonObject.toString());
            String value = httpPostReq.getPostRequest(UrlPath.savenotes, jsonObject);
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
            // Dismissing first keeps the success dialog or toast from sitting behind the progress
            // dialog.
            dismissProgressDialog();
            if (value == null) {
                Toast.makeText(AddNotes.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseSaveResponse(value);

            }

        }



    }
    /**
     * Only an exactly empty text fails, so a note of only spaces is accepted.
     */
    private Boolean validateValues() {

        if(notes.getText().toString().equals("")) {

            Toast.makeText(AddNotes.this, "Please Enter Notes", Toast.LENGTH_SHORT).show();

            return false;
        }


        return true;
    }


}
