/*
 * Runs the home screen after login. It loads the stored logo and user profile from
 * SharedPrefValues, hides the today-OPD entry for role id "3", and wires each dashboard button.
 * Every button first checks InternetCheck.hasConnection. Most buttons start their screen straight
 * away. The OPD and IPD buttons instead run an AsyncTask that shows the shared ProgressDialog,
 * fetches JSON through ServerClass off the UI thread, then dismisses the dialog and forwards the
 * raw response as the "Response" extra when the status fields match. init runs from both onCreate
 * and onResume, so the profile text and cached description lists are refreshed each time the
 * screen returns.
 */
package laundry.splash.com.citihospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import laundry.splash.com.citihospital.activity.DischargePatientsList;
import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.model.DoctorModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UtilityFile;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_Activity extends AppCompatActivity {

    /**
     * Shared by the list tasks. showProgressDialog replaces it and dismissProgressDialog closes
     * whatever it holds, so each show must be followed by one dismiss before the next show, or the
     * earlier dialog is left open with no reference to it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_acitvity);

        // The logo is only loaded when a value is stored; otherwise the ImageView keeps whatever
        // the layout gives it.
        if (SharedPrefValues.getLogoImage(this) != null) {
            ImageView logo = (ImageView) findViewById(R.id.logo);

            Picasso.with(this)
                    .load(SharedPrefValues.getLogoImage(this))
                    .into(logo);

        }

        // These helpers run once per activity creation, before init, and are not repeated on
        // resume.
        UtilityFile.createAudio();
        UtilityFile.createVideo();
        UtilityFile.createMediaDir();
        UtilityFile.createReportsDir();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs init again on every return to the screen. On first launch Android calls onResume
        // right after onCreate, so init runs twice then and starts two pairs of description
        // fetches.
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Starts two SearchDescrpitionUsingKey tasks with keys "1" and "4". Each overrides
     * onPostExecute to store its resulting ArrayList under its own SharedPrefValues key,
     * DescrptonList or DailyroundList.
     */
    private void setDescription() {
        new SearchDescrpitionUsingKey(Dashboard_Activity.this) {
            @Override
            protected void onPostExecute(ArrayList<String> arrayList) {
                SharedPrefValues.saveArrayList(arrayList, SharedPrefValues.DescrptonList, Dashboard_Activity.this);
            }
        }.execute("1");

        new SearchDescrpitionUsingKey(Dashboard_Activity.this) {
            @Override
            protected void onPostExecute(ArrayList<String> daily) {
                SharedPrefValues.saveArrayList(daily, SharedPrefValues.DailyroundList, Dashboard_Activity.this);
            }
        }.execute("4");
    }

    // init ui and others
    private void init() {

        setDescription();
        // Role id "3" hides the today-OPD entry. Nothing here makes it visible again, so it stays
        // gone for this activity instance.
        if (SharedPrefValues.getRoleId(Dashboard_Activity.this).equals("3")) {
            findViewById(R.id.today_opd).setVisibility(View.GONE);
        }

        // The stored user JSON is parsed into DoctorModel. The date pattern applies to any Date
        // fields Gson meets while parsing, so it must match how dates were written into that JSON.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        final Gson gson = gsonBuilder.create();
        DoctorModel userModel = gson.fromJson(SharedPrefValues.getUserValues(this), DoctorModel.class);
        System.out.println("First Name " + userModel.getFirstName());
        System.out.println("Last Name " + userModel.getLastName());
        System.out.println("Mobile No " + userModel.getMobileno());

        TextView name = (TextView) findViewById(R.id.name);
        name.setText(userModel.getFirstName() + " " + userModel.getLastName());
        TextView userRole = (TextView) findViewById(R.id.user_role);
        userRole.setText(userModel.getRoleName());

        findViewById(R.id.today_opd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five buttons share this pattern. With no connection, a Snackbar offers
                // RETRY, which only re-runs init (refetching descriptions and rebinding
                // listeners). It does not repeat the tapped action, so the user must tap again.
                if (InternetCheck.hasConnection(Dashboard_Activity.this))
                    new GetTodayOPDAppointmentList().execute();
                else {
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                }
                            }).show();
                }
            }
        });

        findViewById(R.id.patientList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Dashboard_Activity.this)) {
                    // The patient list, add-patient and discharge buttons open their screens
                    // directly with no extras, so no request is made from this activity for them.
                    Intent i = new Intent(Dashboard_Activity.this, PatientListReception.class);
                    startActivity(i);
                } else {
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                }
                            }).show();
                }

            }
        });

        findViewById(R.id.addPatient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Dashboard_Activity.this)) {
                    Intent i = new Intent(Dashboard_Activity.this, FormOne.class);
                    startActivity(i);
                } else {
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                }
                            }).show();

                }
            }
        });

        // get ipd patients list
        findViewById(R.id.txt_ipd_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Dashboard_Activity.this))
                    new getIPDList().execute();
                else {
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                }
                            }).show();
                }
            }
        });

        // open discharged patients list
        findViewById(R.id.btn_dispcharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Dashboard_Activity.this)) {
                    Intent i = new Intent(Dashboard_Activity.this, DischargePatientsList.class);
                    startActivity(i);
                } else {
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Fetches the list at UrlPath.todayPatientList. When patientResponse.status is "SUCCESS" and
     * patientResponse.result is the string "true", it opens List_Patients with the whole raw JSON
     * as the "Response" extra.
     */
    class GetTodayOPDAppointmentList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes even when parsing throws or a
            // toast is shown.
            dismissProgressDialog();
            try {
                if (s != null && !s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    // Both fields are compared as strings. A missing patientResponse object or key
                    // throws JSONException, which is only printed, so the user sees no toast in
                    // that case.
                    if (object.getJSONObject("patientResponse").getString("status").equals("SUCCESS") && object.getJSONObject("patientResponse").getString("result").equals("true")) {
                        Intent i = new Intent(Dashboard_Activity.this, List_Patients.class);
                        i.putExtra("Response", s);
                        startActivity(i);
                    } else {
                        Toast.makeText(Dashboard_Activity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Dashboard_Activity.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Any exception from getInternetData is caught and printed, leaving responseData null.
            // onPostExecute then reports this with the "check internet" toast.
            String responseData = null;
            ServerClass serverClass = new ServerClass();
            String hostURL = UrlPath.todayPatientList;
            try {
                responseData = serverClass.getInternetData(hostURL, Dashboard_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + responseData);
            return responseData;
        }
    }

    class getdischargepatientslist extends AsyncTask<String, Void, String> {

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
                if (s != null && !s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    if (object.has("ipdResponse")) {
                        if (object.getJSONObject("ipdResponse").getString("status").equals("SUCESS") && object.getJSONObject("ipdResponse").getString("result").equals("true")) {
                            Intent i = new Intent(Dashboard_Activity.this, DischargePatientsList.class);
                            i.putExtra("Response", s);
                            startActivity(i);
                        } else {
                            Toast.makeText(Dashboard_Activity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Dashboard_Activity.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Dashboard_Activity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String responseData = null;
            ServerClass serverClass = new ServerClass();
            String hostURL = "";

            if (SharedPrefValues.getRoleId(Dashboard_Activity.this).equals("5")) {
                hostURL = UrlPath.DISCHARGE_PATIENTS_LIST + SharedPrefValues.getUserId(Dashboard_Activity.this);
            } else {
                hostURL = UrlPath.DISCHARGE_PATIENTS_LIST + "0";
            }
            System.out.println("Send to server " + hostURL);
            try {
                responseData = serverClass.getInternetData(hostURL, Dashboard_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + responseData);
            return responseData;
        }
    }

    /**
     * Follows the same flow as the OPD task but against the IPD list URL. It also checks that
     * ipdResponse exists, and compares status to the exact text "SUCESS". On a match it opens
     * IPD_Patients_List with the raw JSON.
     */
    class getIPDList extends AsyncTask<String, Void, String> {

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
                // A null body (from a caught exception) or an empty body is reported as "No
                // Records Found". A body without ipdResponse gets the generic message instead.
                if (s != null && !s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    if (object.has("ipdResponse")) {
                        if (object.getJSONObject("ipdResponse").getString("status").equals("SUCESS") && object.getJSONObject("ipdResponse").getString("result").equals("true")) {
                            Intent i = new Intent(Dashboard_Activity.this, IPD_Patients_List.class);
                            i.putExtra("Response", s);
                            startActivity(i);
                        } else {
                            Toast.makeText(Dashboard_Activity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Dashboard_Activity.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Dashboard_Activity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String responseData = null;
            ServerClass serverClass = new ServerClass();
            String hostURL = "";

            // Role id "5" scopes the request to the logged-in user id; every other role sends 0.
            // For example, role "5" with user id "12" gives IPD_PATIENTS_LIST + "/12", while role
            // "2" gives IPD_PATIENTS_LIST + "/0".
            if (SharedPrefValues.getRoleId(Dashboard_Activity.this).equals("5")) {
                hostURL = UrlPath.IPD_PATIENTS_LIST+"/" + SharedPrefValues.getUserId(Dashboard_Activity.this);
            } else {
                hostURL = UrlPath.IPD_PATIENTS_LIST+"/0";
            }
            System.out.println("Send to server@@@@@ " + hostURL);
            try {
                responseData = serverClass.getInternetData(hostURL, Dashboard_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + responseData);
            return responseData;
        }
    }

    // Show ProgressDialog
    private void showProgressDialog() {
        // A new dialog is built on every call. setCancelable(false) keeps back presses and outside
        // taps from closing it while a request runs, so only dismissProgressDialog in
        // onPostExecute removes it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    // Dismiss ProgressDialog
    private void dismissProgressDialog() {
        // Closes the dialog held in the shared field. It is called from onPostExecute on the UI
        // thread, after onPreExecute set that field through showProgressDialog.
        progressDialog.dismiss();
    }
}
