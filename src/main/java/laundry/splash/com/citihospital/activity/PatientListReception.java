/*
 * Shows a list of patients fetched from the server, lets the user narrow it through an
 * auto-complete search, and opens a details screen for a tapped patient. GetAllAppointmentList
 * loads the full list on create, on restart and whenever the search text becomes empty, and
 * parseAllPatientResponse turns the JSON into Model_PatientList rows for the ListView. Tapping a
 * row, from either the full list or a search result, stores the patient and first appointment ids
 * in fields and then runs GetPatientDetails, whose raw response is handed to Patients_Details.
 * Both tasks share one lazily created ProgressDialog, shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import laundry.splash.com.citihospital.FormOne;
import laundry.splash.com.citihospital.InternetCheck;
import laundry.splash.com.citihospital.Patients_Details;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.SearchPatientUsingSearchKey;
import laundry.splash.com.citihospital.adapter.Auto_Complete_Adapter;
import laundry.splash.com.citihospital.adapter.Patients_IN_Adapter;
import laundry.splash.com.citihospital.model.Model_OPDAppointment;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reception screen. All network calls run through AsyncTasks declared inside it, and their results
 * are applied back on the main thread.
 */
public class PatientListReception extends AppCompatActivity {

    /**
     * Its adapter and item click listener are replaced on every full load and every search, so
     * each tap is resolved against whichever list was set last.
     */
    ListView patientListSet;
    /**
     * Created on first use by showProgressDialog and reused by both tasks and by onDestroy.
     */
    private ProgressDialog progressDialog;
    private AutoCompleteTextView mAutoCompleteSearch;
    ImageView mImgSearch,imgclose;
    private LinearLayout llSearch;
    /**
     * Written by a row tap just before GetPatientDetails starts, then read in that task's
     * onPostExecute. appointmentId is reset to "" on each tap, so a patient without an appointment
     * does not inherit the previous patient's id.
     */
    String appointmentId = "",patientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list_reception);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Patient List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        patientListSet = (ListView)findViewById(R.id.patientList);
        mImgSearch = (ImageView)findViewById(R.id.imgSearch);
        imgclose = (ImageView)findViewById(R.id.imgclose);
        llSearch = (LinearLayout)findViewById(R.id.llSearch);
        System.out.println("On Create ");

        // Clearing the text fires onTextChanged with length 0, which reloads the full list.
        // mAutoCompleteSearch is only assigned further down in onCreate, but this handler cannot
        // run until onCreate has finished, so the field is set by then.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAutoCompleteSearch.setText("");
                mAutoCompleteSearch.setHint("Search Patient");

            }
        });

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked only before opening FormOne. The list loads below do not
                // check it and instead show a toast when the response comes back null or empty.
                if(InternetCheck.hasConnection(PatientListReception.this)) {
                    Intent intent = new Intent(PatientListReception.this, FormOne.class);
                    startActivity(intent);
                }else {
                    Snackbar.make(findViewById(R.id.toplinear),"Please Connect to Internet", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });

        mAutoCompleteSearch = (AutoCompleteTextView)findViewById(R.id.AutoCompleteSearch);
        // Suggestions come from Auto_Complete_Adapter. A threshold of 1 makes the dropdown appear
        // after the first typed character.
        final Auto_Complete_Adapter adapter =  new Auto_Complete_Adapter(this,android.R.layout.simple_dropdown_item_1line);
        mAutoCompleteSearch.setAdapter(adapter);
        mAutoCompleteSearch.setThreshold(1);
        mAutoCompleteSearch.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                 {
                     @Override
                     public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id)
                     {
                         final ArrayList<Model_PatientList> patientList;
                         try {

                             // Searches by the chosen suggestion's adhar number. Because get()
                             // waits for the task's result, the main thread blocks until the
                             // search finishes. If it is interrupted or fails, the stack trace is
                             // printed and the ListView keeps its current contents.
                             patientList = new SearchPatientUsingSearchKey(PatientListReception.this).execute(adapter.getItem(pos).getAdharNumber()).get();

                                 // Replaces the typed fragment with the full name. The new text is
                                 // non-empty, so onTextChanged does not trigger a full reload.
                                 mAutoCompleteSearch.setText(adapter.getItem(pos).getFirstName()+" "+adapter.getItem(pos).getLastName());

                                 // The search result replaces the adapter and click listener, so
                                 // taps now index into patientList from the search rather than the
                                 // full list.
                                 Patients_IN_Adapter adapter1 = new Patients_IN_Adapter(getApplicationContext(),patientList);
                                 patientListSet.setAdapter(adapter1);
                                 patientListSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                     @Override
                                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                         // Only the first appointment in the row's list is used.
                                         // Its id is taken only when that list is non-empty and
                                         // the id is non-null; otherwise appointmentId stays "".
                                         patientId = patientList.get(position).getPatientId();
                                         appointmentId = "";
                                         if (patientList.get(position).getArraylist().size() > 0 && patientList.get(position).getArraylist().get(0).getAppointmentId() != null){
                                             appointmentId = patientList.get(position).getArraylist().get(0).getAppointmentId();
                                         }
                                         new GetPatientDetails().execute(patientList.get(position).getPatientId());
                                     }
                                 });


                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         } catch (ExecutionException e) {
                             e.printStackTrace();
                         }
                     }
                 }
        );
        mAutoCompleteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field reloads everything, for example when the last character is
                // deleted or imgclose is tapped. Any other edit leaves the list as it is and only
                // updates the suggestions.
                if(s.length() == 0){

                    new GetAllAppointmentList().execute();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAutoCompleteSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });



        // Initial load. It runs again in onRestart and whenever the search text is emptied.
        new GetAllAppointmentList().execute();

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the search icon for the search bar, makes the field focusable, focuses it
                // and asks the input method to show the soft keyboard.
                llSearch.setVisibility(View.VISIBLE);
                mImgSearch.setVisibility(View.GONE);
                mAutoCompleteSearch.setFocusableInTouchMode(true);
                mAutoCompleteSearch.setFocusable(true);
                mAutoCompleteSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mAutoCompleteSearch, InputMethodManager.SHOW_IMPLICIT);

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("On Create ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back from being stopped, for example after returning
        // from FormOne or Patients_Details, so the list reflects changes made while away.
        new GetAllAppointmentList().execute();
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
        switch (id){
            case android.R.id.home:
                // getParentActivityIntent exists only from JELLY_BEAN onward. On older versions
                // the home press is consumed without navigating. With no parent declared it acts
                // as back; otherwise it navigates up within the same task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;

            // Opens BasicUserDetails from the menu_main action.
            case R.id.userProfile:
                Intent intent = new Intent(this, BasicUserDetails.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("On Resume ");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity if it is destroyed while a
        // task is still running.
        dismissProgressDialog();
        System.out.println("On Destroy ");
    }

    /**
     * Fetches the complete patient list from UrlPath.patientList and passes the body to
     * parseAllPatientResponse. Any params given to execute are ignored.
     */
    class GetAllAppointmentList extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           System.out.println("Inside Show Dialog  ");
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("Inside Dismiss Dialog  ");
            dismissProgressDialog();

            // A null response, which is what doInBackground returns after any exception, and an
            // empty response both lead to the same toast.
            if(s != null && !s.equals("")){
                parseAllPatientResponse(s);
            }else{
                Toast.makeText(PatientListReception.this,"Somethings is wrong or check internet",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            ServerClass serverClass  = new ServerClass();
            String response = null;
            try {
                // Any exception is caught, leaving response null so onPostExecute shows the error
                // toast instead of parsing.
                response  = serverClass.getInternetData(UrlPath.patientList,PatientListReception.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

             System.out.println("Response Values: "+response);
            return response;

        }
    }

    /**
     * Fetches one patient's details by appending params[0], the patient id, to
     * UrlPath.patientInfo, then opens Patients_Details with the raw response.
     */
    class GetPatientDetails extends AsyncTask<String,Void,String> {

        /**
         * This field shadows the activity's patientId. It is written in doInBackground and read in
         * onPostExecute, and AsyncTask makes the background write visible to the main thread.
         */
        String patientId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            if (s != null && !s.equals("")){
                Intent intent = new Intent(PatientListReception.this, Patients_Details.class);
                // The whole JSON body is passed as an extra for Patients_Details to parse. The
                // appointment id goes through SharedPrefValues instead of the intent, using the
                // value set by the row tap that started this task.
                intent.putExtra("patientDetails", s);
                SharedPrefValues.setAppointmentId(PatientListReception.this, appointmentId);
                intent.putExtra("patientId",patientId);
                startActivity(intent);
            }else {
                Toast.makeText(PatientListReception.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            ServerClass serverClass  = new ServerClass();
            String response = null;
            // The id is simply concatenated: a patient id of "42" gives UrlPath.patientInfo
            // followed directly by "42", with no encoding.
            String url = UrlPath.patientInfo+params[0];

            System.out.println("Sending Url For Geting Patients "+url);

            patientId = params[0];

            try {
                response  = serverClass.getInternetData(url,PatientListReception.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("Response Values: "+response);
            return response;

        }
    }

    /**
     * Builds Model_PatientList rows from the list response and binds them to the ListView. The
     * response counts as successful only if patientResponse.status equals "SUCCESS" and
     * patientResponse.result is the string "true". Every required field is read with getString, so
     * a single missing key in any patient throws JSONException, and the whole list is dropped with
     * the "Exception in parsing" toast.
     */
    private void parseAllPatientResponse(String patientResponse) {
        try {
            JSONObject jsonObject = new JSONObject(patientResponse);
            final ArrayList<Model_PatientList> patientList = new ArrayList<>();

            if(jsonObject.getJSONObject("patientResponse").getString("status").equals("SUCCESS") && jsonObject.getJSONObject("patientResponse").getString("result").equals("true")) {
                JSONObject patientResponseJson = jsonObject.getJSONObject("patientResponse");
                JSONArray jsonArray;
                // Without a patientList key nothing is added, and the size check below shows "No
                // Record Found".
                if (patientResponseJson.has("patientList")) {

                    // "patientList" is an array for several patients and a single object for one
                    Object patienObject = patientResponseJson.get("patientList");
                    System.out.println("Inside Patient List ");
                    if (patienObject instanceof JSONArray) {
                        System.out.println("Inside Array Loop ");
                        jsonArray = (JSONArray) patienObject;
                        int count = 0;
                        // Walks every element of the array in index order, so rows appear in the
                        // order the server sends them.
                        while (count < jsonArray.length()) {

                            JSONObject patientResponseObject = jsonArray.getJSONObject(count);

                            Model_PatientList model_patientList = new Model_PatientList();
                            model_patientList.setPatientId(patientResponseObject.getString("patientId"));
                            model_patientList.setAddress(patientResponseObject.getString("address"));
                            model_patientList.setAdharNumber(patientResponseObject.getString("adharNumber"));
                            model_patientList.setCity(patientResponseObject.getString("city"));
                            model_patientList.setContactNumber(patientResponseObject.getString("contactNumber"));
                            model_patientList.setDob(patientResponseObject.getString("dob"));
                            model_patientList.setFirstName(patientResponseObject.getString("firstName"));
                            model_patientList.setGender(patientResponseObject.getString("gender"));
                            model_patientList.setLastName(patientResponseObject.getString("lastName"));
                            model_patientList.setMiddleName(patientResponseObject.getString("middleName"));
                            model_patientList.setOtherNumber(patientResponseObject.getString("otherNumber"));
                            model_patientList.setRegi_id(patientResponseObject.getString("regId"));
                            // imagePath is optional and left unset when absent. opdAppointment is
                            // optional and, when present, is a single object wrapped into a
                            // one-element list, which is why row taps read index 0.
                            if(patientResponseObject.has("imagePath"))
                                model_patientList.setImagePath(patientResponseObject.getString("imagePath"));
                            if (patientResponseObject.has("opdAppointment")) {
                                ArrayList<Model_OPDAppointment> arrayList = new ArrayList<>();
                                Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();
                                model_opdAppointment.setAppointmentId(patientResponseObject.getJSONObject("opdAppointment").getString("appointmentId"));
                                model_opdAppointment.setOpdDateTime(patientResponseObject.getJSONObject("opdAppointment").getString("opdDateTime"));
                                model_opdAppointment.setPatientId(patientResponseObject.getJSONObject("opdAppointment").getString("patientId"));
                                model_opdAppointment.setStatus(patientResponseObject.getJSONObject("opdAppointment").getString("status"));
                                arrayList.add(model_opdAppointment);
                                model_patientList.setArraylist(arrayList);
                            }

                            patientList.add(model_patientList);

                            count++;
                        }
                    }else if (patienObject instanceof JSONObject){
                        System.out.println("Inside Object Loop ");

                        Model_PatientList model_patientList = new Model_PatientList();
                        model_patientList.setPatientId(patientResponseJson.getJSONObject("patientList").getString("patientId"));
                        model_patientList.setAddress(patientResponseJson.getJSONObject("patientList").getString("address"));
                        model_patientList.setAdharNumber(patientResponseJson.getJSONObject("patientList").getString("adharNumber"));
                        model_patientList.setCity(patientResponseJson.getJSONObject("patientList").getString("city"));
                        model_patientList.setContactNumber(patientResponseJson.getJSONObject("patientList").getString("contactNumber"));
                        model_patientList.setDob(patientResponseJson.getJSONObject("patientList").getString("dob"));
                        model_patientList.setFirstName(patientResponseJson.getJSONObject("patientList").getString("firstName"));
                        model_patientList.setGender(patientResponseJson.getJSONObject("patientList").getString("gender"));
                        model_patientList.setLastName(patientResponseJson.getJSONObject("patientList").getString("lastName"));
                        model_patientList.setMiddleName(patientResponseJson.getJSONObject("patientList").getString("middleName"));
                        model_patientList.setOtherNumber(patientResponseJson.getJSONObject("patientList").getString("otherNumber"));
                        model_patientList.setRegi_id(patientResponseJson.getJSONObject("patientList").getString("regId"));
                        if(patientResponseJson.getJSONObject("patientList").has("imagePath"))
                            model_patientList.setImagePath(patientResponseJson.getJSONObject("patientList").getString("imagePath"));
                        if (patientResponseJson.getJSONObject("patientList").has("opdAppointment")) {
                            ArrayList<Model_OPDAppointment> arrayList = new ArrayList<>();
                            Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();
                            model_opdAppointment.setAppointmentId(patientResponseJson.getJSONObject("patientList").getJSONObject("opdAppointment").getString("appointmentId"));
                            model_opdAppointment.setOpdDateTime(patientResponseJson.getJSONObject("patientList").getJSONObject("opdAppointment").getString("opdDateTime"));
                            model_opdAppointment.setPatientId(patientResponseJson.getJSONObject("patientList").getJSONObject("opdAppointment").getString("patientId"));
                            model_opdAppointment.setStatus(patientResponseJson.getJSONObject("patientList").getJSONObject("opdAppointment").getString("status"));
                            arrayList.add(model_opdAppointment);
                            model_patientList.setArraylist(arrayList);
                        }
                        patientList.add(model_patientList);

                    }
                }
                // Rows are bound only when at least one patient was parsed. The click listener
                // captures this final list, so a tapped position maps directly to its
                // Model_PatientList.
                if (patientList.size() > 0) {

                    System.out.println("Patient Size: "+patientList.size());
                    Patients_IN_Adapter adapter = new Patients_IN_Adapter(getApplicationContext(), patientList);
                    patientListSet.setAdapter(adapter);
                    patientListSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            patientId = patientList.get(position).getPatientId();
                            appointmentId = "";
                            if (patientList.get(position).getArraylist().size() > 0 && patientList.get(position).getArraylist().get(0).getAppointmentId() != null){
                                appointmentId = patientList.get(position).getArraylist().get(0).getAppointmentId();
                            }
                            new GetPatientDetails().execute(patientList.get(position).getPatientId());

                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this,"Exception in parsing",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards. If it is already showing, for example when
     * a second task starts before the first finishes, nothing changes.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();

        }


    }

    /**
     * Expects showProgressDialog to have created the dialog already. Each task's onPostExecute and
     * onDestroy call it, and it hides the dialog only if it is currently shown.
     */
    private void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
