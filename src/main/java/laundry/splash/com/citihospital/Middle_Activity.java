/*
 * Runs the reception home screen, where four views each check connectivity and then either open
 * another screen or start a background request whose JSON reply decides what opens next. Two
 * AsyncTask inner classes share the progressDialog field: onPreExecute creates and shows it,
 * doInBackground fetches a UrlPath address through ServerClass, and onPostExecute dismisses it
 * before reading the reply. The today's-OPD reply goes raw to List_Patients. The
 * upcoming-appointment reply is parsed by parseAllPatientResponse into Model_PatientList objects
 * and sent to ShowAppointmentList as an extra. A date dialog can also start the appointment
 * request.
 */
package laundry.splash.com.citihospital;

import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import laundry.splash.com.citihospital.activity.BasicUserDetails;
import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.activity.ShowAppointmentList;
import laundry.splash.com.citihospital.model.Model_OPDAppointment;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UtilityFile;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Middle_Activity extends AppCompatActivity {
    /**
     * Shared by both tasks and replaced on every showProgressDialog call, so dismissProgressDialog
     * closes only the most recently created dialog; it stays null until the first task starts.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_);
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // used, and before the menu and home button are handled.
        setToolbar();
        init();
        // These UtilityFile calls run on every creation of this screen, including recreation after
        // rotation; what they create is defined in UtilityFile.
        UtilityFile.createAudio();
        UtilityFile.createVideo();
        UtilityFile.createMediaDir();
        UtilityFile.createReportsDir();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled only on API 16 and above, where getParentActivityIntent
        // exists; on older versions the click is consumed and nothing happens.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Intent upIntent = getParentActivityIntent();
                    // With no parent declared for this activity, the code falls back to
                    // onBackPressed, which here also finishes the activity.
                    if (upIntent == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this); // finish current
                    }
                }
                break;
            case R.id.userProfile:
                startActivity(new Intent(this, BasicUserDetails.class));
                break;
            default:
                // Unhandled items go to the superclass and return its result; handled cases break
                // out and return true.
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * Wires the logo and the four click handlers. It is also the RETRY action of every offline
     * Snackbar, so a retry reloads the logo and reattaches fresh listeners rather than repeating
     * the tapped action.
     */
    public void init() {
        // Picasso loads the logo only when a stored logo value exists; otherwise the layout's own
        // image stays.
        if (SharedPrefValues.getLogoImage(this) != null) {
            ImageView imgLogo = (ImageView) findViewById(R.id.logo);
            Picasso.with(this).
                    load(SharedPrefValues.getLogoImage(this)).into(imgLogo);
        }
        View addPatientCard = findViewById(R.id.carview2);
        addPatientCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Middle_Activity.this)) {
                    Intent in = new Intent(getApplicationContext(), FormOne.class);
                    startActivity(in);
                } else {
                    // The Snackbar is anchored on the root layout, so it appears at the bottom of
                    // the whole screen.
                    Snackbar.make(findViewById
                            (R.id.activity_middle_),
                            "Please Connect to Internet",
                            Snackbar.LENGTH_LONG).setAction("RETRY",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    init();
                                }
                            }).show();
                }
            }
        });

        View todaysOPDAppointment = findViewById(R.id.todayOpdCard);
        todaysOPDAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task; the non-cancelable progress dialog it shows covers
                // the screen until the reply arrives.
                if (InternetCheck.hasConnection(Middle_Activity.this))
                    new GetTodayOPDAppointmentList().execute();
                else {
                    Snackbar.make(findViewById
                            (R.id.activity_middle_),
                            "Please Connect to Internet",
                            Snackbar.LENGTH_LONG).setAction("RETRY",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    init();
                                }
                            }).show();
                }

            }
        });

        View patientListCard = findViewById(R.id.cardview1);
        patientListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(Middle_Activity.this)) {
                    Intent in = new Intent(getApplicationContext(), PatientListReception.class);
                    startActivity(in);
                } else {
                    Snackbar.make(findViewById
                            (R.id.activity_middle_),
                            "Please Connect to Internet",
                            Snackbar.LENGTH_LONG).setAction("RETRY",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    init();
                                }
                            }).show();
                }
            }
        });
        findViewById(R.id.showAppointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetCheck.hasConnection(Middle_Activity.this)) {
                    // The no-argument constructor is used here, so the task's Dialog field stays
                    // null on this path.
                    new GetAppointmentList().execute();
                } else {
                    Snackbar.make(findViewById
                            (R.id.activity_middle_),
                            "Please Connect to Internet",
                            Snackbar.LENGTH_LONG).setAction("RETRY",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    init();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call, so isShowing is checked on the fresh instance and show
     * always runs; setCancelable(false) keeps the back key from closing it while a request is
     * pending.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        if (!progressDialog.isShowing())
            progressDialog.show();
        progressDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity by default; the explicit finish covers
        // the case where it does not.
        super.onBackPressed();
        finish();
    }

    public void setToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Toolbar toolbarHeader = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarHeader);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Patients");
    }

    /**
     * Fetches today's OPD list. It is executed with no arguments, and its params are not read.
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
            dismissProgressDialog();
            try {
                // A null result means doInBackground caught an exception from ServerClass; both
                // null and empty replies show the connectivity toast.
                if (s != null && !s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    // Both status SUCCESS and result "true" are required under patientResponse. A
                    // missing key throws JSONException, which is only printed, so the user then
                    // sees no message at all.
                    if (response.getJSONObject("patientResponse").getString("status").equals("SUCCESS") &&
                            response.getJSONObject("patientResponse").getString("result").equals("true")) {
                        Intent intent = new Intent(Middle_Activity.this, List_Patients.class);
                        // The raw JSON string is passed on, so List_Patients does its own parsing.
                        intent.putExtra("Response", s);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Middle_Activity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Middle_Activity.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass serverClass = new ServerClass();
            String result = null;
            try {
                // Runs on the worker thread; the activity is passed as the context for the
                // request.
                result = serverClass.getInternetData(UrlPath.todayPatientList, Middle_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + result);
            return result;
        }
    }

    /**
     * Shows a full-width, untitled dialog. Picking a date fills sysSelectDate and the button
     * label, and the check button starts GetAppointmentList with that date and this dialog.
     */
    private void selectDate() {
        // A one-element array lets the anonymous listeners write the chosen date. It stays empty
        // until a date is picked, so pressing check first passes an empty string.
        final String[] sysSelectDate = {""};
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.select_date_appointment);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes first, so that only the width, height and
        // gravity change.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);
        d.show();

        final Button selectDate = (Button) d.findViewById(R.id.selectDate);
        Button checkAppointment = (Button) d.findViewById(R.id.checkAppointment);
        checkAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("System Selecct Date " + sysSelectDate[0]);
                if (InternetCheck.hasConnection(Middle_Activity.this)) {
                    new GetAppointmentList(d).execute(sysSelectDate[0]);
                } else {
                    Toast.makeText(Middle_Activity.this, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so
                // monthOfYear 2 and dayOfMonth 5 give year-3-5.
                sysSelectDate[0] = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                System.out.println("Date Value " + sysSelectDate[0]);
                selectDate.setText(sysSelectDate[0]);
            }
        };
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the previously chosen one.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(Middle_Activity.this, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Called first in each onPostExecute. It needs showProgressDialog to have run, because the
     * field is null before that.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Fetches upcoming appointments and passes the reply to parseAllPatientResponse. It can hold
     * the date dialog that started it.
     */
    class GetAppointmentList extends AsyncTask<String, Void, String> {
        Dialog d;

        public GetAppointmentList(Dialog d) {
            super();
            this.d = d;
        }

        public GetAppointmentList() {
            super();
            this.d = d;
        }

        @Override
        protected String doInBackground(String... selectedDate) {
            ServerClass serverClass = new ServerClass();
            String result = null;
            try {
                result = serverClass.getInternetData(UrlPath.upcomingAppointment, Middle_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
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

            // Only null is checked here. An empty string goes on to parseAllPatientResponse, which
            // shows its own error toast for it.
            if (s == null)
                Toast.makeText(Middle_Activity.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            else {
                parseAllPatientResponse(s);
            }
        }
    }

    /**
     * Turns the patientResponse JSON into Model_PatientList items, each with at most one
     * Model_OPDAppointment, and opens ShowAppointmentList when any are found. patientList may
     * arrive as an array or, for one patient, as a bare object, so both shapes are handled.
     */
    private void parseAllPatientResponse(String result) {
        try {
            if (result != null && !result.equals("")) {
                JSONObject response1 = new JSONObject(result);
                ArrayList<Model_PatientList> arrayList = new ArrayList<>();
                if (response1.getJSONObject("patientResponse").getString("status").equals("SUCCESS") &&
                        response1.getJSONObject("patientResponse").getString("result").equals("true")) {
                    JSONObject jsRes;

                    jsRes = response1.getJSONObject("patientResponse");
                    // A missing patientList leaves the list empty, which leads to the No Record
                    // Found toast.
                    if (jsRes.has("patientList")) {
                        Object checkArray = jsRes.get("patientList");
                        System.out.println("Inside Patient List ");
                        if (checkArray instanceof JSONArray) {
                            System.out.println("Inside Array Loop ");
                            // getString throws JSONException on any missing patient field. That
                            // aborts the whole parse with the parsing toast and discards any
                            // patients already read.
                            for (int index = 0; index < ((JSONArray) checkArray).length(); index++) {
                                JSONObject jObjectNew = ((JSONArray) checkArray).getJSONObject(index);
                                Model_PatientList model_patientList = new Model_PatientList();
                                model_patientList.setPatientId(jObjectNew.getString("patientId"));
                                model_patientList.setAddress(jObjectNew.getString("address"));
                                model_patientList.setAdharNumber(jObjectNew.getString("adharNumber"));
                                model_patientList.setCity(jObjectNew.getString("city"));
                                model_patientList.setContactNumber(jObjectNew.getString("contactNumber"));
                                model_patientList.setDob(jObjectNew.getString("dob"));
                                model_patientList.setFirstName(jObjectNew.getString("firstName"));
                                model_patientList.setGender(jObjectNew.getString("gender"));
                                model_patientList.setLastName(jObjectNew.getString("lastName"));
                                model_patientList.setMiddleName(jObjectNew.getString("middleName"));
                                model_patientList.setOtherNumber(jObjectNew.getString("otherNumber"));
                                // opdAppointment is a single object, wrapped in a one-item list.
                                // Patients without it get no setArraylist call.
                                if (jObjectNew.has("opdAppointment")) {
                                    ArrayList<Model_OPDAppointment> arraylist = new ArrayList<>();
                                    Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();
                                    model_opdAppointment
                                            .setAppointmentId(jObjectNew.getJSONObject
                                                    ("opdAppointment").getString("appointmentId"));
                                    model_opdAppointment.setOpdDateTime(jObjectNew.getJSONObject
                                            ("opdAppointment").getString("opdDateTime"));
                                    model_opdAppointment.setPatientId(jObjectNew.getJSONObject
                                            ("opdAppointment").getString("patientId"));
                                    model_opdAppointment.setStatus(jObjectNew.getJSONObject
                                            ("opdAppointment").getString("status"));

                                    arraylist.add(model_opdAppointment);
                                    model_patientList.setArraylist(arraylist);
                                }
                                arrayList.add(model_patientList);
                            }
                        } else if (checkArray instanceof JSONObject) {
                            System.out.println("Inside Object Loop ");
                            Model_PatientList model_patientList = new Model_PatientList();
                            // In the single-object case, each field re-fetches patientList from
                            // jsRes; the values are the same as reading the object once.
                            model_patientList.setPatientId(jsRes.getJSONObject("patientList").getString("patientId"));
                            model_patientList.setAddress(jsRes.getJSONObject("patientList").getString("address"));
                            model_patientList.setAdharNumber(jsRes.getJSONObject("patientList").getString("adharNumber"));
                            model_patientList.setCity(jsRes.getJSONObject("patientList").getString("city"));
                            model_patientList.setContactNumber(jsRes.getJSONObject("patientList").getString("contactNumber"));
                            model_patientList.setDob(jsRes.getJSONObject("patientList").getString("dob"));
                            model_patientList.setFirstName(jsRes.getJSONObject("patientList").getString("firstName"));
                            model_patientList.setGender(jsRes.getJSONObject("patientList").getString("gender"));
                            model_patientList.setLastName(jsRes.getJSONObject("patientList").getString("lastName"));
                            model_patientList.setMiddleName(jsRes.getJSONObject("patientList").getString("middleName"));
                            model_patientList.setOtherNumber(jsRes.getJSONObject("patientList").getString("otherNumber"));

                            // In this branch the patient is added only when it has an
                            // opdAppointment, so a single patient without one produces No Record
                            // Found.
                            if (jsRes.getJSONObject("patientList").has("opdAppointment")) {
                                ArrayList<Model_OPDAppointment> arraylist = new ArrayList<>();
                                Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();
                                model_opdAppointment
                                        .setAppointmentId(jsRes.getJSONObject
                                                ("patientList").getJSONObject("opdAppointment")
                                                .getString("appointmentId"));
                                model_opdAppointment.setOpdDateTime(jsRes.getJSONObject
                                        ("patientList").getJSONObject("opdAppointment")
                                        .getString("opdDateTime"));
                                model_opdAppointment.setPatientId(jsRes.getJSONObject
                                        ("patientList").getJSONObject("opdAppointment")
                                        .getString("patientId"));
                                model_opdAppointment.setStatus(jsRes.getJSONObject
                                        ("patientList").getJSONObject("opdAppointment")
                                        .getString("status"));
                                arraylist.add(model_opdAppointment);
                                model_patientList.setArraylist(arraylist);
                                arrayList.add(model_patientList);
                            }

                        }
                    }


                    if (arrayList.size() > 0) {
                        Intent intent = new Intent(this, ShowAppointmentList.class);
                        System.out.println("Patient Size: " + arrayList.size());
                        // The list travels as a Serializable extra, so Model_PatientList and its
                        // appointment list must be serializable, or starting the activity fails.
                        intent.putExtra("appointmentList", arrayList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(this, "Somethings is Wrong try again", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            je.printStackTrace();
            // A malformed reply or any missing field ends here, after the progress dialog has
            // already been dismissed.
            Toast.makeText(this, "Exception in parsing", Toast.LENGTH_SHORT).show();
        }
    }

}
