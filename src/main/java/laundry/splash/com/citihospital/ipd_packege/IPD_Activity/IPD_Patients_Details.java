/*
 * Shows one inpatient admission as a set of swipeable tabs, with a toolbar menu for profile,
 * password change, logout and up navigation. onCreate binds the toolbar, pager and tab strip. Each
 * onResume then calls setupViewPager, which reads the admission and patient ids from the launching
 * Intent, stores the admission id through SharedPrefValues, and waits for a GeIPDtPatientDetails
 * task to return a Model_IPD_Patients_Details. It then fills a fresh ViewPagerAdapter with
 * fragments chosen by the user's role id. Parsing_data separately turns a JSON string from the
 * "patientDetails" extra into local model lists. The two progress dialog helpers share the
 * progressDialog field.
 */
package laundry.splash.com.citihospital.ipd_packege.IPD_Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import laundry.splash.com.citihospital.LoginActivity;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.BasicUserDetails;
import laundry.splash.com.citihospital.activity.ForgetPassword;
import laundry.splash.com.citihospital.fragments.IndicatorFragment;
import laundry.splash.com.citihospital.fragments.InvestigationList;
import laundry.splash.com.citihospital.fragments.ShowReports;
import laundry.splash.com.citihospital.ipd_packege.Class.GeIPDtPatientDetails;
import laundry.splash.com.citihospital.ipd_packege.fragements.DailyRoundF;
import laundry.splash.com.citihospital.ipd_packege.fragements.DischargeDetails;
import laundry.splash.com.citihospital.ipd_packege.fragements.IOChart;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_DailyTprList;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_PatientBasicInfoFragements;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_dailyTreatment_Fragement;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_ivFluidList_Fragement;
import laundry.splash.com.citihospital.ipd_packege.fragements.NotesList_Fragement;
import laundry.splash.com.citihospital.ipd_packege.fragements.Operation_Fragements;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.ipd_packege.model.Model_ivFluidList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity expects Intent extras "IPD_ID" and "patientId", and optionally "patientName" for
 * the title and "preActivty" to pick the detail endpoint. Without both ids it closes itself as
 * soon as it resumes.
 */
public class IPD_Patients_Details extends AppCompatActivity{
   FloatingActionsMenu flotingmenu;
    /**
     * Replaced by a new adapter on every setupViewPager call, so after each resume it holds only
     * the fragments built from the most recent fetch.
     */
    ViewPagerAdapter  adapter ;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler;
    TabLayout tabLayout;
    /**
     * Set in initializeUI and read by setupViewPager through onResume. The lifecycle order
     * onCreate then onResume guarantees it is assigned before use.
     */
    private ViewPager viewPager;
    Runnable Update;
    Timer swipeTimer;
    FloatingActionButton Add_apointment,add_report,add_reports;
    FloatingActionsMenu save_appointment;
    FloatingActionButton dailyRound,ioChart;
    FloatingActionButton nextCheckUp;
    Button addAudio;
    FloatingActionButton record_audio,record_video;
    Button  selectDate,selectTime;
    Dialog d;
    /**
     * Shared by showProgressDialog and dismissProgressDialog. It stays null until the first show
     * call.
     */
    private ProgressDialog progressDialog;

    String dateValue="",timeValue="";
    /**
     * All view lookups happen here, once per activity instance. Data loading is left to onResume,
     * so it repeats each time the screen comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipd__patients__details);
        initializeUI();
    }

    /**
     * The toolbar becomes the action bar with the up arrow enabled, and the title comes from the
     * "patientName" extra. The pager and tab strip are only looked up here; they are filled later
     * by setupViewPager.
     */
    private void initializeUI() {
        flotingmenu    =(FloatingActionsMenu)findViewById(R.id.save_appointment);
        handler        =new Handler(Looper.getMainLooper());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringExtra yields null when the extra is absent, and the title is then set to null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("patientName"));
        viewPager       = (ViewPager) findViewById(R.id.viewpager);
        tabLayout       = (TabLayout) findViewById(R.id.tabs);

    }
    /**
     * Only logs the lifecycle step; no state is saved or released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("On Pause :::: ");
    }
    /**
     * After the default back handling, finish() is also called so the activity is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Returning true makes the inflated menu_main items (profile, logout, change password) appear
     * in the action bar or overflow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Each handled menu id returns true to mark the selection as consumed. Unknown ids fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.userProfile:
                startActivity(new Intent(IPD_Patients_Details.this,BasicUserDetails.class));
                return true;

            // Logout first wipes the app's default SharedPreferences, then lets
            // SharedPrefValues.LogOut clear its own stored values, before the login screen is
            // opened.
            case R.id.logout:
                SharedPreferences sh_Pref   =PreferenceManager.getDefaultSharedPreferences(IPD_Patients_Details.this);
                SharedPreferences.Editor toEdit=sh_Pref.edit();
                toEdit.clear();
                toEdit.commit();
                SharedPrefValues.LogOut(IPD_Patients_Details.this);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
                // in the task. The "finish" extra is passed for LoginActivity to read, and this
                // screen finishes itself as well.
                Intent intent=new Intent(IPD_Patients_Details.this, LoginActivity.class);
                intent.putExtra("finish", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            case R.id.changePassword:
                startActivity(new Intent(IPD_Patients_Details.this,ForgetPassword.class));
                return true;
            // Up navigation needs getParentActivityIntent, which exists only from API 16
            // (JELLY_BEAN). When no parent is declared it acts like back; otherwise NavUtils
            // rebuilds the path to the parent in the same task. Below API 16 the tap is consumed
            // with no action.
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Results from activities started here are not acted on; the body is empty and the superclass
     * is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("On Start :::: ");
    }

    /**
     * Resuming always rebuilds the tabs from a new server fetch and reselects the first tab
     * (position 0). Returning from another screen therefore shows current data, but the last
     * selected tab is not kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On Resume :::: ");
        /**
         * Setup a viewpager.
         */
        setupViewPager(viewPager,0);


    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Flow: check the required extras, fetch the details and wait for them, build an adapter with
     * role-dependent tabs, attach it, and select tab i. If the extras are missing the activity
     * finishes without a fetch. If the fetch is interrupted or fails it finishes and returns
     * early. Only the missing-extras path still reaches the final tab strip setup.
     */
    private void setupViewPager(ViewPager viewPager, final int i) {


        /**
         * Setup a viewpager here.
         */
        viewPager.invalidate();

        // Both ids are needed, because the fetch URL and the task arguments are built from them.
        // An empty string passes this check; only an absent extra fails it.
        if(getIntent().getStringExtra("IPD_ID") == null ||getIntent().getStringExtra("patientId") == null) {
            Toast.makeText(this, "Somethings is wrong ", Toast.LENGTH_SHORT).show();
            finish();
        }
        else{
            // Stays null only if a branch below throws. The catch blocks return in that case, so
            // the fragment code after the try always sees the assigned task result.
            Model_IPD_Patients_Details patientsDetails=null;
            try {
                // The admission id is saved before the fetch, so anything reading it later through
                // SharedPrefValues gets this admission.
                SharedPrefValues.setIpdId(IPD_Patients_Details.this,getIntent().getStringExtra("IPD_ID"));
                // "preActivty" picks the endpoint. Exactly "DischargePatientsList" selects
                // DISCHARGE_PATIENTS_LIST; any other value, or no extra, selects IPD_Details.
                // Either way the URL is base + IPD_ID + "/" + patientId, so IPD_ID "12" and
                // patientId "34" give base + "12/34". The same two ids are also passed to execute.
                if(getIntent().getStringExtra("preActivty")!=null){
                    if ((getIntent().getStringExtra("preActivty").equals("DischargePatientsList"))){
                      // get() waits for the task's result before the next line runs, so the
                      // adapter below is built only after the details are in hand. It throws
                      // InterruptedException or ExecutionException if the wait is broken or the
                      // task fails.
                      patientsDetails=  new GeIPDtPatientDetails(IPD_Patients_Details.this, UrlPath.DISCHARGE_PATIENTS_LIST+getIntent().getStringExtra("IPD_ID")+"/"+getIntent().getStringExtra("patientId")).execute(getIntent().getStringExtra("IPD_ID"),getIntent().getStringExtra("patientId")).get();
                    }
                    else{
                        patientsDetails = new GeIPDtPatientDetails(IPD_Patients_Details.this, UrlPath.IPD_Details+getIntent().getStringExtra("IPD_ID")+"/"+getIntent().getStringExtra("patientId")).execute(getIntent().getStringExtra("IPD_ID"), getIntent().getStringExtra("patientId")).get();
                    }
                }
                else{
                    patientsDetails = new GeIPDtPatientDetails(IPD_Patients_Details.this, UrlPath.IPD_Details+getIntent().getStringExtra("IPD_ID")+"/"+getIntent().getStringExtra("patientId")).execute(getIntent().getStringExtra("IPD_ID"), getIntent().getStringExtra("patientId")).get();
                    // Writes the request URL to standard output. This happens only on the path
                    // with no "preActivty" extra.
                    System.out.println("Send to server alex+++++ "+UrlPath.IPD_Details+getIntent().getStringExtra("IPD_ID")+"/"+getIntent().getStringExtra("patientId"));

                }
               } catch (InterruptedException e) {
                e.printStackTrace();
                Toast.makeText(this, "Somethings is wrong ", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } catch (ExecutionException e) {
                e.printStackTrace();
                Toast.makeText(this, "Somethings is wrong ", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Fragments are shown in the order they are added, and each title is stored with its
            // fragment. Because addFragment calls are conditional, a tab's position depends on the
            // role.
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Role id "10" gets only two tabs through roleLab. Role id "3" gets the full list
            // without OPERATION NOTES and DR.ROUND, so 10 tabs instead of 12. Every other role id
            // gets all 12 tabs.
            if(SharedPrefValues.getRoleId(IPD_Patients_Details.this).equals("10")){
                roleLab(patientsDetails);
            }
            else{
                // The first tab for non-"10" roles receives the patient id from the Intent, plus
                // the admission record and billing models from the fetched details.
                adapter.addFragment(new IPD_PatientBasicInfoFragements(this, getIntent().getStringExtra("patientId"), patientsDetails.getIPD_patiends(), patientsDetails.getBillingModels()), "ADMIT");
                // Same role check as the DR.ROUND tab below; together they remove two tabs for
                // role "3".
                if(!SharedPrefValues.getRoleId(IPD_Patients_Details.this).equals("3")){
                    adapter.addFragment(new Operation_Fragements(this, patientsDetails.getArray_operation(), patientsDetails.getOperationMap()), "OPERATION NOTES");
                }
                adapter.addFragment(new IPD_dailyTreatment_Fragement(this,patientsDetails.getArray_dailytreatment(),patientsDetails.getDailyTreatmentMap()), "TREATMENT");
                adapter.addFragment(new IPD_DailyTprList(this,patientsDetails.getArray_dailytrp(),patientsDetails.getDailyTrpMap()), "DAILY TPR");
                // The IV tab gets the fluid list, its lookup map and the IO model, so it has data
                // tied to both IV fluids and intake/output.
                adapter.addFragment(new IPD_ivFluidList_Fragement(this,patientsDetails.getArray_IvFluidList(),patientsDetails.getFluidMap(),patientsDetails.getIoModel()),"IV");
                adapter.addFragment(new IOChart(patientsDetails.getInOutChartDetailsLists()),"IO Chart");

                if(!SharedPrefValues.getRoleId(IPD_Patients_Details.this).equals("3")){
                    adapter.addFragment(new DailyRoundF(this,patientsDetails.getDailyReports(),patientsDetails.getDailyReportMap()), "DR.ROUND");
                }
                // The REPORTS tab takes the patient id from the Intent rather than from the
                // fetched details.
                adapter.addFragment(new ShowReports(getIntent().getStringExtra("patientId"),patientsDetails.getReportList()), "REPORTS");
                adapter.addFragment(new NotesList_Fragement(this,patientsDetails.getNotesModel()), "NOTES");
                adapter.addFragment(new InvestigationList(this,patientsDetails.getInvestigationModels()), "INVESTIGATION");
                adapter.addFragment(new DischargeDetails(this,patientsDetails.getDischargeModel(),patientsDetails.getIPD_patiends(),patientsDetails.getMedicianAdvice(),patientsDetails.getTreatmentlist()), "DISCHARGE");
                adapter.addFragment(new IndicatorFragment(patientsDetails.getQualityList()), "OTHER");
            }

            // Setting the adapter swaps in the fragments built above. setCurrentItem(i) then picks
            // the starting tab; onResume passes 0.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(i);
        }
        // Links the tab strip to the pager so one tab appears per adapter page, titled by
        // getPageTitle. This must follow setAdapter for the tabs to reflect the new pages.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Adds INVESTIGATION and then REPORTS, so for this role INVESTIGATION is tab 0 and REPORTS is
     * tab 1. It relies on adapter having just been created by setupViewPager.
     */
    private void roleLab(Model_IPD_Patients_Details patientsDetails) {
        adapter.addFragment(new InvestigationList(this,patientsDetails.getInvestigationModels()), "INVESTIGATION");
        adapter.addFragment(new ShowReports(getIntent().getStringExtra("patientId"),patientsDetails.getReportList()), "REPORTS");

    }

    /**
     * Reads the "patientDetails" extra as JSON and maps its sections into model lists held in
     * local variables. It runs only when the extra is present and non-empty, and it needs status
     * "SUCESS" with statusCode "200", matched exactly. Any JSONException ends the parse and is
     * printed only. A missing key read through getString or getJSONObject throws, so one absent
     * field stops the whole remaining parse.
     */
    public void Parsing_data(){
        if(getIntent().getStringExtra("patientDetails") != null && !getIntent().getStringExtra("patientDetails").equals("")){
            try {
                JSONObject jsonObject=new JSONObject(getIntent().getStringExtra("patientDetails"));
                // Both fields must be present: org.json's getString throws JSONException for a
                // missing key, which goes to the catch below instead of the "Failed" toast.
                if(jsonObject.getString("status").equals("SUCESS") && jsonObject.getString("statusCode").equals("200")){
                     // Builds a single Model_IPD_PatiendsList from the "ipdPatient" object. It
                     // reads twelve string fields, and every one of them must be present.
                     if(jsonObject.has("ipdPatient")){
                         ArrayList<Model_IPD_PatiendsList> modelIpdPatiendsLists=new ArrayList<Model_IPD_PatiendsList>();
                         Model_IPD_PatiendsList model_ipd_patiendsList=new Model_IPD_PatiendsList();
                         model_ipd_patiendsList.setAge(jsonObject.getJSONObject("ipdPatient").getString("age"));
                         model_ipd_patiendsList.setBedId(jsonObject.getJSONObject("ipdPatient").getString("bedId"));
                         model_ipd_patiendsList.setBedNumber(jsonObject.getJSONObject("ipdPatient").getString("bedNumber"));
                         model_ipd_patiendsList.setDateOfAddmission(jsonObject.getJSONObject("ipdPatient").getString("dateOfAddmission"));
                         model_ipd_patiendsList.setGender(jsonObject.getJSONObject("ipdPatient").getString("gender"));
                         model_ipd_patiendsList.setImagePath(jsonObject.getJSONObject("ipdPatient").getString("imagePath"));
                         model_ipd_patiendsList.setIpdId(jsonObject.getJSONObject("ipdPatient").getString("ipdId"));
                         model_ipd_patiendsList.setPatientId(jsonObject.getJSONObject("ipdPatient").getString("patientId"));
                         model_ipd_patiendsList.setPatientName(jsonObject.getJSONObject("ipdPatient").getString("patientName"));
                         model_ipd_patiendsList.setRoomId(jsonObject.getJSONObject("ipdPatient").getString("roomId"));
                         model_ipd_patiendsList.setRoomName(jsonObject.getJSONObject("ipdPatient").getString("roomName"));
                         model_ipd_patiendsList.setRoomTypeId(jsonObject.getJSONObject("ipdPatient").getString("roomTypeId"));
                         modelIpdPatiendsLists.add(model_ipd_patiendsList);
                     }

                     //parsing DailyTpr
                     if(jsonObject.getJSONObject("ipdPatient").has("dailyTpr")){
                         ArrayList<Model_dailyTpr> modelDailyTprs=new ArrayList<Model_dailyTpr>();
                         // The server may send this section as an array or as a single object. An
                         // array of 3 items yields 3 models, a single object yields 1, and any
                         // other value type leaves the list empty.
                         if(jsonObject.getJSONObject("ipdPatient").get("dailyTpr") instanceof  JSONArray){
                          //  ("dailyTpr") is Json Array
                             for(int j=0;j<jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").length();j++) {
                                 Model_dailyTpr model_dailyTpr = new Model_dailyTpr();
                                 model_dailyTpr.setBloodPressure(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("bloodPressure"));
                                 model_dailyTpr.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("createdBy"));
                                 model_dailyTpr.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("createdDate"));
                                 model_dailyTpr.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("createdByUser"));
                                 model_dailyTpr.setCvp(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("cvp"));
                                 model_dailyTpr.setE(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("e"));
                                 model_dailyTpr.setId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("id"));
                                 model_dailyTpr.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("ipdId"));
                                 model_dailyTpr.setM(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("m"));
                                 model_dailyTpr.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("patientId"));
                                 model_dailyTpr.setPulsis(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("pulsis"));
                                 // setPulsis is called again with the "rtFeeding" value, so after
                                 // this line the model's pulsis holds rtFeeding. The key
                                 // "rtFeeding" must exist or the parse stops.
                                 model_dailyTpr.setPulsis(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("rtFeeding"));
                                 model_dailyTpr.setRespritorSystem(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("respritorSystem"));
                                 model_dailyTpr.setSpTwo(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("spTwo"));
                                 model_dailyTpr.setTemp(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("temp"));
                                 model_dailyTpr.setTemp(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("temp"));
                                 model_dailyTpr.setV(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTpr").getJSONObject(j).getString("v"));
                                 modelDailyTprs.add(model_dailyTpr);
                             }
                         }
                         else  if(jsonObject.getJSONObject("ipdPatient").get("dailyTpr") instanceof JSONObject){
                           //  dailyTpr is a json Object
                             Model_dailyTpr model_dailyTpr = new Model_dailyTpr();
                             model_dailyTpr.setBloodPressure(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("bloodPressure"));
                             model_dailyTpr.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("createdBy"));
                             model_dailyTpr.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("createdDate"));
                             model_dailyTpr.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("createdByUser"));
                             model_dailyTpr.setCvp(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("cvp"));
                             model_dailyTpr.setE(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("e"));
                             model_dailyTpr.setId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("id"));
                             model_dailyTpr.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("ipdId"));
                             model_dailyTpr.setM(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("m"));
                             model_dailyTpr.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("patientId"));
                             model_dailyTpr.setPulsis(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("pulsis"));
                             // As in the array branch, this second setPulsis call leaves the
                             // "rtFeeding" value in the model.
                             model_dailyTpr.setPulsis(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("rtFeeding"));
                             model_dailyTpr.setRespritorSystem(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("respritorSystem"));
                             model_dailyTpr.setSpTwo(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("spTwo"));
                             model_dailyTpr.setTemp(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("temp"));
                             model_dailyTpr.setTemp(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("temp"));
                             model_dailyTpr.setV(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTpr").getString("v"));
                             modelDailyTprs.add(model_dailyTpr);
                         }
                               }

                     //parsing DailyTReatment
                     if(jsonObject.getJSONObject("ipdPatient").has("dailyTreatment")){
                         ArrayList<Model_dailyTreatment> modelDailyTreatments=new ArrayList<Model_dailyTreatment>();
                         if(jsonObject.getJSONObject("ipdPatient").get("dailyTreatment") instanceof  JSONArray){
                         //  ("dailyTreatment") is Json Array
                             for(int j=0;j<jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").length();j++) {
                                 Model_dailyTreatment dailyTreatment = new Model_dailyTreatment();
                                 dailyTreatment.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("createdBy"));
                                 dailyTreatment.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("createdDate"));
                                 dailyTreatment.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("createdByUser"));
                                 dailyTreatment.setDose(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("dose"));
                                 dailyTreatment.setId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("id"));
                                 dailyTreatment.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("ipdId"));
                                 dailyTreatment.setMedicineName(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("medicineName"));
                                 dailyTreatment.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("patientId"));
                                 dailyTreatment.setRemark(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("remark"));
                                 dailyTreatment.setRouteType(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("routeType"));
                                 dailyTreatment.setSelectTime(jsonObject.getJSONObject("ipdPatient").getJSONArray("dailyTreatment").getJSONObject(j).getString("selectTime"));
                                 modelDailyTreatments.add(dailyTreatment);
                             }
                         }
                         else  if(jsonObject.getJSONObject("ipdPatient").get("dailyTreatment") instanceof JSONObject){
                             //  ("dailyTreatment") is a Json Object
                             Model_dailyTreatment dailyTreatment = new Model_dailyTreatment();
                             dailyTreatment.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("createdBy"));
                             dailyTreatment.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("createdDate"));
                             dailyTreatment.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("createdByUser"));
                             dailyTreatment.setDose(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("dose"));
                             dailyTreatment.setId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("id"));
                             dailyTreatment.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("ipdId"));
                             dailyTreatment.setMedicineName(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("medicineName"));
                             dailyTreatment.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("patientId"));
                             dailyTreatment.setRemark(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("remark"));
                             dailyTreatment.setRouteType(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("routeType"));
                             dailyTreatment.setSelectTime(jsonObject.getJSONObject("ipdPatient").getJSONObject("dailyTreatment").getString("selectTime"));
                             modelDailyTreatments.add(dailyTreatment);
                         }
                     }

                     //parsing ivFluidList
                     if(jsonObject.getJSONObject("ipdPatient").has("ivFluidList")){
                         ArrayList<Model_ivFluidList> modelIvFluidLists=new ArrayList<Model_ivFluidList>();
                         if(jsonObject.getJSONObject("ipdPatient").get("ivFluidList") instanceof  JSONArray){
                             //  ("ivFluidList") is Json Array
                             for(int j=0;j<jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").length();j++) {
                                 Model_ivFluidList ivFluidList = new Model_ivFluidList();
                                 ivFluidList.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("createdBy"));
                                 ivFluidList.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("createdByUser"));
                                 ivFluidList.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("createdDate"));
                                 ivFluidList.setEndTime(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("endTime"));
                                 ivFluidList.setId(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("id"));
                                 ivFluidList.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("ipdId"));
                                 ivFluidList.setIvFluidType(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("ivFluidType"));
                                 ivFluidList.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("patientId"));
                                 ivFluidList.setQuantity(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("quantity"));
                                 ivFluidList.setRemark(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("remark"));
                                 ivFluidList.setStartTime(jsonObject.getJSONObject("ipdPatient").getJSONArray("ivFluidList").getJSONObject(j).getString("startTime"));
                               modelIvFluidLists.add(ivFluidList);
                             }
                         }
                         else  if(jsonObject.getJSONObject("ipdPatient").get("ivFluidList") instanceof JSONObject){
                             //  ("ivFluidList") is a Json Object
                             Model_ivFluidList ivFluidList = new Model_ivFluidList();
                             ivFluidList.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("createdBy"));
                             ivFluidList.setCreatedByUser(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("createdByUser"));
                             ivFluidList.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("createdDate"));
                             ivFluidList.setEndTime(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("endTime"));
                             ivFluidList.setId(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("id"));
                             ivFluidList.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("ipdId"));
                             ivFluidList.setIvFluidType(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("ivFluidType"));
                             ivFluidList.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("patientId"));
                             ivFluidList.setQuantity(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("quantity"));
                             ivFluidList.setRemark(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("remark"));
                             ivFluidList.setStartTime(jsonObject.getJSONObject("ipdPatient").getJSONObject("ivFluidList").getString("startTime"));
                             modelIvFluidLists.add(ivFluidList);
                         }
                     }


                     //parsing operationRecord
                     if(jsonObject.getJSONObject("ipdPatient").has("operationRecord")){
                         ArrayList<Model_operationRecord> modelOperationRecords=new ArrayList<Model_operationRecord>();
                         if(jsonObject.getJSONObject("ipdPatient").get("operationRecord") instanceof  JSONArray){
                             //  ("operationRecord") is Json Array
                             for(int j=0;j<jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").length();j++) {
                                 Model_operationRecord model_operationRecord=new Model_operationRecord();
                                 model_operationRecord.setAnaesType(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("anaesType"));
                                 model_operationRecord.setAssistantName(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("assistantName"));
                                 model_operationRecord.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("createdBy"));
                                 model_operationRecord.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("createdDate"));
                                 model_operationRecord.setEndTime(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("endTime"));
                                 model_operationRecord.setFindingName(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("findingName"));
                                 model_operationRecord.setId(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("id"));
                                 model_operationRecord.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("ipdId"));
                                 model_operationRecord.setNurseName(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("nurseName"));
                                 model_operationRecord.setOpertionType(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("opertionType"));
                                 model_operationRecord.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("patientId"));
                                 model_operationRecord.setStartDate(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("startDate"));
                                 model_operationRecord.setStartTime(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("startTime"));
                                 model_operationRecord.setSurgeonName(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("surgeonName"));
                                 model_operationRecord.setTitle(jsonObject.getJSONObject("ipdPatient").getJSONArray("operationRecord").getJSONObject(j).getString("title"));
                                  modelOperationRecords.add(model_operationRecord);
                             }
                         }
                         else  if(jsonObject.getJSONObject("ipdPatient").get("operationRecord") instanceof JSONObject){
                             //  ("operationRecord") is a Json Object
                             Model_operationRecord model_operationRecord=new Model_operationRecord();
                             model_operationRecord.setAnaesType(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("anaesType"));
                             model_operationRecord.setAssistantName(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("assistantName"));
                             model_operationRecord.setCreatedBy(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("createdBy"));
                             model_operationRecord.setCreatedDate(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("createdDate"));
                             model_operationRecord.setEndTime(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("endTime"));
                             model_operationRecord.setFindingName(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("findingName"));
                             model_operationRecord.setId(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("id"));
                             model_operationRecord.setIpdId(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("ipdId"));
                             model_operationRecord.setNurseName(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("nurseName"));
                             model_operationRecord.setOpertionType(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("opertionType"));
                             model_operationRecord.setPatientId(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("patientId"));
                             model_operationRecord.setStartDate(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("startDate"));
                             model_operationRecord.setStartTime(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("startTime"));
                             model_operationRecord.setSurgeonName(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("surgeonName"));
                             model_operationRecord.setTitle(jsonObject.getJSONObject("ipdPatient").getJSONObject("operationRecord").getString("title"));
                             modelOperationRecords.add(model_operationRecord);
                         }
                     }

                }
                else {
                    Toast.makeText(IPD_Patients_Details.this,"Failed ",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Builds a new dialog on every call with the HOLO_DARK theme and the "pleasewait" string, then
     * shows it. Because it is created with the application context rather than the activity, its
     * window is not owned by this activity. It is made non-cancelable after being shown, so back
     * presses do not close it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getApplicationContext(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
    }

    /**
     * Needs a prior showProgressDialog call; while progressDialog is still null this throws
     * NullPointerException. It dismisses only the most recently created dialog.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
    //fragement View Pager Adpater
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: index n of mFragmentList pairs with index n of mFragmentTitleList.
         * addFragment is the only code that writes them and it appends to both, so their sizes
         * stay equal.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the stored fragment for the pager position. A position outside 0..getCount()-1
         * throws IndexOutOfBoundsException.
         */
        @Override
        public Fragment getItem(int position) {
            getCurrentFragment();
            return mFragmentList.get(position);
        }

        /**
         * The page count equals the number of addFragment calls: 2 for role "10", 10 for role "3",
         * 12 otherwise.
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is given to the pager, as setupViewPager does. Titles
         * are not checked for duplicates.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Supplies the tab labels that TabLayout.setupWithViewPager reads, at the same index as
         * the page's fragment.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }



}
