/*
 * Shows a patient list as two tabs, "IN" and "OUT", built from a JSON response string. The string
 * comes from the launching intent's "Response" extra, or, when that extra is missing, from the
 * value kept by SharedPrefValues. onCreate sets up the toolbar, then setupViewPager parses the
 * string into two lists by appointment status and fills the adapter, then the TabLayout is bound
 * to the pager. onDestroy writes the intent's extra back through SharedPrefValues.saveState, which
 * is what setupViewPager reads on a later launch that lacks the extra.
 */
package laundry.splash.com.citihospital;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import laundry.splash.com.citihospital.activity.BasicUserDetails;
import laundry.splash.com.citihospital.model.Model_OPDAppointment;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In this class we are displying patients list.
 * */

public class List_Patients extends AppCompatActivity {
    /**
     * Tab strip whose tabs are generated from the pager adapter's page titles once
     * setupWithViewPager runs.
     */
    TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list__patients);
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        // The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Patients list");
        // ViewPage setup
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Order matters: setupViewPager must attach the adapter before setupWithViewPager, so the
        // tabs can be built from the adapter's titles. If parsing fails, no adapter is attached
        // and no tabs appear.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The R.id.userProfile item handled in onOptionsItemSelected is expected to come from this
        // menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Here overiding the navigation icon
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // getParentActivityIntent exists only from API 16. On older devices the Up press does
            // nothing here but is still reported as handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // With no parent activity declared, Up behaves like Back. Otherwise the declared
                // parent is brought forward in the same task.
                if (getParentActivityIntent() == null) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
            }
            return true;
        } else if (id == R.id.userProfile) {
            Intent intent = new Intent(this, BasicUserDetails.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("In Destroy");
        // Persists the same string this launch received, so a later launch without the extra can
        // rebuild the lists. If this launch itself had no extra, the value passed is null.
        SharedPrefValues.saveState(this, getIntent().getStringExtra("Response"));
    }

    // View Pager Setup code
    private void setupViewPager(ViewPager viewPager) {
        System.out.println("In OnCreate");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Starting from "" means that when neither source gives a value, the check below goes to
        // the "Somethings is wrong" toast instead of parsing.
        String response = "";
        // The intent extra wins. The saved value is only a fallback, and clearInstance is called
        // right after it is read.
        if (getIntent().getStringExtra("Response") != null) {
            response = getIntent().getStringExtra("Response");
        } else {
            if (SharedPrefValues.getSaveState(this) != null) {
                response = SharedPrefValues.getSaveState(this);
                SharedPrefValues.clearInstance(this);
            }
        }
        if (!response.equals("")) {
            try {
                // Expected shape: {"patientResponse": {"patientList": ...}}. A missing
                // "patientResponse" throws JSONException, which goes to the catch block below.
                JSONObject jsonObject1 = new JSONObject(response);
                ArrayList<Model_PatientList> inlist = new ArrayList<>();
                ArrayList<Model_PatientList> outlist = new ArrayList<>();
                JSONObject jsonObject2 = jsonObject1.getJSONObject("patientResponse");
                // Without "patientList", both lists stay empty, but both tabs are still added
                // further down.
                if (jsonObject2.has("patientList")) {
                    Object patientList = jsonObject2.get("patientList");
                    // "patientList" may be an array of patient objects or a single patient object.
                    // Each form has its own branch.
                    if (patientList instanceof JSONArray) {
                        for (int i = 0; i < ((JSONArray) patientList).length(); i++) {
                            Model_PatientList patient = new Model_PatientList();
                            // Each field is fetched again by its full path from jsonObject2.
                            // getString throws if a key is absent, which aborts the whole parse,
                            // not just this patient.
                            patient.setPatientId(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("patientId"));
                            patient.setAddress(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("address"));
                            patient.setAdharNumber(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("adharNumber"));
                            patient.setCity(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("city"));
                            patient.setContactNumber(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("contactNumber"));
                            patient.setDob(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("dob"));
                            patient.setFirstName(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("firstName"));
                            patient.setGender(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("gender"));
                            patient.setLastName(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("lastName"));
                            patient.setMiddleName(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("middleName"));
                            patient.setOtherNumber(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("otherNumber"));
                            patient.setImagePath(jsonObject2.getJSONArray("patientList").getJSONObject(i).getString("imagePath"));
                            // A patient without "opdAppointment" is added to neither list, so it
                            // shows in no tab.
                            if (jsonObject2.getJSONArray("patientList").getJSONObject(i).has("opdAppointment")) {
                                ArrayList<Model_OPDAppointment> appointments = new ArrayList<>();
                                Object opdAppointments = jsonObject2.getJSONArray("patientList").getJSONObject(i).get("opdAppointment");
                                // "opdAppointment" may likewise be an array or a single object.
                                if (opdAppointments instanceof JSONArray) {
                                    for (int k = 0; k < jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").length(); k++) {
                                        Model_OPDAppointment appointment1 = new Model_OPDAppointment();
                                        appointment1.setAppointmentId(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").getJSONObject(k).getString("appointmentId"));
                                        appointment1.setOpdDateTime(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").getJSONObject(k).getString("opdDateTime"));
                                        appointment1.setPatientId(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").getJSONObject(k).getString("patientId"));
                                        appointment1.setStatus(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").getJSONObject(k).getString("status"));
                                        appointment1.setStatusMsg(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONArray("opdAppointment").getJSONObject(k).getString("statusMsg"));
                                        appointments.add(appointment1);
                                        // setArraylist is called on every pass with the same
                                        // growing list, so the patient ends up holding all of its
                                        // appointments.
                                        patient.setArraylist(appointments);
                                        // Membership is decided per appointment: status "0" adds
                                        // the patient to IN, "1" to OUT, any other value to
                                        // neither. For example, appointments with statuses "0",
                                        // "0", "1" put the same patient twice in IN and once in
                                        // OUT.
                                        if (appointment1.getStatus().equals("0")) {
                                            inlist.add(patient);
                                        } else if (appointment1.getStatus().equals("1")) {
                                            outlist.add(patient);
                                        }
                                    }
                                } else {
                                    // Single-object form: exactly one appointment, sorted by the
                                    // same status rule.
                                    Model_OPDAppointment appointment1 = new Model_OPDAppointment();
                                    appointment1.setAppointmentId(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONObject("opdAppointment").getString("appointmentId"));
                                    appointment1.setOpdDateTime(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONObject("opdAppointment").getString("opdDateTime"));
                                    appointment1.setPatientId(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONObject("opdAppointment").getString("patientId"));
                                    appointment1.setStatus(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONObject("opdAppointment").getString("status"));
                                    appointment1.setStatusMsg(jsonObject2.getJSONArray("patientList").getJSONObject(i).getJSONObject("opdAppointment").getString("statusMsg"));
                                    appointments.add(appointment1);
                                    patient.setArraylist(appointments);
                                    if (appointment1.getStatus().equals("0")) {
                                        inlist.add(patient);
                                    } else if (appointment1.getStatus().equals("1")) {
                                        outlist.add(patient);
                                    }
                                }
                            }
                        }
                    } else if (patientList instanceof JSONObject) {
                        // Single-patient form, mirroring the array path. Here "opdAppointment" is
                        // read only with getJSONObject, so an array value throws JSONException and
                        // ends in the parse-error toast.
                        Model_PatientList patient = new Model_PatientList();
                        patient.setPatientId(jsonObject2.getJSONObject("patientList").getString("patientId"));
                        patient.setAddress(jsonObject2.getJSONObject("patientList").getString("address"));
                        patient.setAdharNumber(jsonObject2.getJSONObject("patientList").getString("adharNumber"));
                        patient.setCity(jsonObject2.getJSONObject("patientList").getString("city"));
                        patient.setContactNumber(jsonObject2.getJSONObject("patientList").getString("contactNumber"));
                        patient.setDob(jsonObject2.getJSONObject("patientList").getString("dob"));
                        patient.setFirstName(jsonObject2.getJSONObject("patientList").getString("firstName"));
                        patient.setGender(jsonObject2.getJSONObject("patientList").getString("gender"));
                        patient.setLastName(jsonObject2.getJSONObject("patientList").getString("lastName"));
                        patient.setMiddleName(jsonObject2.getJSONObject("patientList").getString("middleName"));
                        patient.setOtherNumber(jsonObject2.getJSONObject("patientList").getString("otherNumber"));
                        patient.setImagePath(jsonObject2.getJSONObject("patientList").getString("imagePath"));
                        if (jsonObject2.getJSONObject("patientList").has("opdAppointment")) {
                            ArrayList<Model_OPDAppointment> appointments = new ArrayList<>();
                            Model_OPDAppointment appointment1 = new Model_OPDAppointment();
                            appointment1.setAppointmentId(jsonObject2.getJSONObject("patientList").getJSONObject("opdAppointment").getString("appointmentId"));
                            appointment1.setOpdDateTime(jsonObject2.getJSONObject("patientList").getJSONObject("opdAppointment").getString("opdDateTime"));
                            appointment1.setPatientId(jsonObject2.getJSONObject("patientList").getJSONObject("opdAppointment").getString("patientId"));
                            appointment1.setStatus(jsonObject2.getJSONObject("patientList").getJSONObject("opdAppointment").getString("status"));
                            appointment1.setStatusMsg(jsonObject2.getJSONObject("patientList").getJSONObject("opdAppointment").getString("statusMsg"));
                            appointments.add(appointment1);
                            patient.setArraylist(appointments);
                            if (appointment1.getStatus().equals("0")) {
                                inlist.add(patient);
                            } else if (appointment1.getStatus().equals("1")) {
                                outlist.add(patient);
                            }
                        }
                    }
                }
                // Both tabs use the same fragment class with different lists. The call order fixes
                // tab 0 as IN (status "0") and tab 1 as OUT (status "1").
                adapter.addFragment(new PatientsList_IN_Fragements(this, inlist), "IN");
                adapter.addFragment(new PatientsList_IN_Fragements(this, outlist), "OUT");
                // Reached only if every lookup above succeeded, so the pager never shows partially
                // parsed data.
                viewPager.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception in parsing", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Here custom adapter is created for tabs
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists indexed by tab position. addFragment appends to both together, which
         * getPageTitle relies on to pair each fragment with its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() - 1, here 0 or 1 after the two addFragment calls.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
