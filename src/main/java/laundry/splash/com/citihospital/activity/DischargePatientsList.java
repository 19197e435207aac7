/*
 * Fetches the discharged patients on a background thread, parses the reply into patientList and
 * shows it with a count in the title. GetDischargePatientsList builds the URL from the stored role
 * and user id. It passes a non-empty reply to parseDischargeList, or goes straight to showList
 * when the reply is null or empty. Both paths end in showList, which shows the no-record text
 * instead of the list when patientList is empty and binds a new adapter each time. Row taps read
 * patientList by position, so they rely on the adapter showing that same list.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.adapter.Discharge_Patients_list_Adapter;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the discharged IPD stays (GET ipdservice/1/{user id for role 5, else 0}). A row opens the
 * stay's details read-only, through the "preActivty" extra.
 */
public class DischargePatientsList extends AppCompatActivity {

    ListView dischargeList;
    TextView noRecordFound;
    /**
     * One list shared by the parser, the adapter built in showList and the row click handler. Each
     * parse refills it in place rather than replacing it.
     */
    ArrayList<Model_IPD_PatiendsList> patientList = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discharge_patients_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Discharged Patients");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dischargeList = (ListView) findViewById(R.id.dischargeList);
        noRecordFound = (TextView) findViewById(R.id.noRecordFound);

        // The adapter sets a listener only on the bill icon, so the row tap is handled here.
        dischargeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes patientList directly. This assumes the adapter shows
                // patientList in order; showList passes it this same list.
                Model_IPD_PatiendsList patient = patientList.get(position);
                Intent intent = new Intent(DischargePatientsList.this, IPD_Patients_Details.class);
                intent.putExtra("IPD_ID", patient.getIpdId());
                intent.putExtra("patientId", patient.getPatientId());
                intent.putExtra("patientName", patient.getPatientName());
                intent.putExtra("preActivty", "DischargePatientsList");
                startActivity(intent);
            }
        });

        // Fetched once in onCreate; the list is not reloaded when the user returns from the
        // details screen.
        new GetDischargePatientsList().execute();
    }

    class GetDischargePatientsList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String responseData = null;
            ServerClass serverClass = new ServerClass();
            String hostURL;
            // For example, role "5" with user id 42 requests DISCHARGE_PATIENTS_LIST + "42", while
            // any other role requests DISCHARGE_PATIENTS_LIST + "0".
            if (SharedPrefValues.getRoleId(DischargePatientsList.this).equals("5")) {
                hostURL = UrlPath.DISCHARGE_PATIENTS_LIST + SharedPrefValues.getUserId(DischargePatientsList.this);
            } else {
                hostURL = UrlPath.DISCHARGE_PATIENTS_LIST + "0";
            }
            System.out.println("Send to server " + hostURL);
            try {
                // An exception from the request is printed and leaves responseData null, which
                // onPostExecute treats the same as an empty reply.
                responseData = serverClass.getInternetData(hostURL, DischargePatientsList.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + responseData);
            return responseData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // Null and empty replies both take the error path. showList still runs, so the title
            // count and no-record text reflect whatever patientList holds, which is empty on the
            // first load.
            if (s != null && !s.equals("")) {
                parseDischargeList(s);
            } else {
                Toast.makeText(DischargePatientsList.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                showList();
            }
        }
    }

    private void parseDischargeList(String response) {
        // Cleared first, so an unsuccessful reply, or one without the ipdPatinetList key, leaves
        // an empty list and the no-record text.
        patientList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("ipdResponse");
            // Both the "SUCESS" status and a "result" equal to the string "true" are required. A
            // missing key throws and takes the catch branch.
            if (jsonObject.getString("status").equals("SUCESS") && jsonObject.getString("result").equals("true")) {
                if (jsonObject.has("ipdPatinetList")) {
                    // the patient list may come as an array or as a single object
                    Object ipdPatients = jsonObject.get("ipdPatinetList");
                    if (ipdPatients instanceof JSONArray) {
                        for (int i = 0; i < ((JSONArray) ipdPatients).length(); i++) {
                            patientList.add(parsePatient(((JSONArray) ipdPatients).getJSONObject(i)));
                        }
                    } else if (ipdPatients instanceof JSONObject) {
                        patientList.add(parsePatient((JSONObject) ipdPatients));
                    }
                }
            } else {
                Toast.makeText(DischargePatientsList.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Cleared again because a failure partway through an array would otherwise leave the
            // patients parsed before it.
            patientList.clear();
            Toast.makeText(DischargePatientsList.this, "Exception in parsing", Toast.LENGTH_SHORT).show();
        }
        showList();
    }

    /**
     * The same keys as the IPD list: bedNumber, dateOfAddmission and roomName are optional, the
     * others are required.
     */
    private Model_IPD_PatiendsList parsePatient(JSONObject item) throws JSONException {
        Model_IPD_PatiendsList mIpdPatients = new Model_IPD_PatiendsList();
        // A missing required key throws JSONException, which aborts the whole list in
        // parseDischargeList, not just this entry.
        mIpdPatients.setAge(item.getString("age"));
        mIpdPatients.setBedId(item.getString("bedId"));
        if (item.has("bedNumber"))
            mIpdPatients.setBedNumber(item.getString("bedNumber"));
        if (item.has("dateOfAddmission"))
            mIpdPatients.setDateOfAddmission(item.getString("dateOfAddmission"));
        mIpdPatients.setGender(item.getString("gender"));
        mIpdPatients.setImagePath(item.getString("imagePath"));
        mIpdPatients.setIpdId(item.getString("ipdId"));
        mIpdPatients.setBillId(item.getString("billId"));
        mIpdPatients.setPatientId(item.getString("patientId"));
        mIpdPatients.setPatientName(item.getString("patientName"));
        mIpdPatients.setRoomId(item.getString("roomId"));
        mIpdPatients.setConsultantName(item.getString("consultantName"));
        if (item.has("roomName"))
            mIpdPatients.setRoomName(item.getString("roomName"));
        mIpdPatients.setRoomTypeId(item.getString("roomTypeId"));
        return mIpdPatients;
    }

    private void showList() {
        // The title always carries the count, for example "Discharged Patients (3)", or "(0)" when
        // nothing was parsed.
        getSupportActionBar().setTitle("Discharged Patients (" + patientList.size() + ")");
        if (patientList.size() > 0) {
            noRecordFound.setVisibility(View.GONE);
            dischargeList.setVisibility(View.VISIBLE);
        } else {
            noRecordFound.setVisibility(View.VISIBLE);
            dischargeList.setVisibility(View.GONE);
        }
        // A new adapter is set on every call, so the rows always match the current patientList.
        dischargeList.setAdapter(new Discharge_Patients_list_Adapter(DischargePatientsList.this, patientList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With no parent declared, up acts like back; otherwise it returns to the declared
                // parent in the same task. Below Jelly Bean the tap is consumed without
                // navigating.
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
        // Created once and reused, and isShowing keeps it from being shown twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // The catch absorbs a dismiss on a dialog that was never created or whose window is
        // already gone.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
