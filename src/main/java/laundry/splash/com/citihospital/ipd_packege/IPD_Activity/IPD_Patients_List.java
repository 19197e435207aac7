/*
 * Shows a tabbed list of patients, one tab per room type, built from a JSON response string. The
 * string comes from the "Response" intent extra or, failing that, from SharedPrefValues saved
 * state. init sets up the toolbar, the add button and the pager. setupViewPager then parses the
 * JSON into room and patient models, groups patients by room type through mapData, and gives each
 * group to an IPD_PatinetList_Fragements page held by ViewPagerAdapter. init runs from both
 * onCreate and onResume, so the tabs are rebuilt each time the screen returns to the foreground.
 */
package laundry.splash.com.citihospital.ipd_packege.IPD_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import laundry.splash.com.citihospital.InternetCheck;
import laundry.splash.com.citihospital.LoginActivity;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.BasicUserDetails;
import laundry.splash.com.citihospital.activity.ForgetPassword;
import laundry.splash.com.citihospital.ipd_packege.IPD_Addmission_Form;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_PatinetList_Fragements;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.ipd_packege.model.Room_Model;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPD_Patients_List extends AppCompatActivity {

    TabLayout tabLayout;
    private FloatingActionsMenu flotingmenu;
    private ViewPager viewPager;


    /**
     * Only inflates the layout and calls init; the lookups in init need the views from this
     * layout, so setContentView must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipd__patients__list);
        init();

        System.out.println("IPD Patient List OnCreate ");

    }

    /**
     * Rebuilds the whole screen and can safely be called repeatedly: onCreate, onResume and the
     * Snackbar retry all call it, and each call makes a fresh adapter from the current response.
     */
    private void init() {
        /**
         * Tool bar
         */
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /**
         * Tool bar
         */
        Toolbar tb = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        ActionBar ab = getSupportActionBar();
        // The up arrow is handled by the android.R.id.home case in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);

        // This title is temporary: setupViewPager replaces it with the patient total once parsing
        // succeeds, and on a failed parse it stays as set here.
        ab.setTitle("IPD Patients List");
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The admission form opens only when InternetCheck.hasConnection returns true;
                // otherwise a Snackbar is shown instead.
                if (InternetCheck.hasConnection(IPD_Patients_List.this))
                {
                    Intent i = new Intent(IPD_Patients_List.this, IPD_Addmission_Form.class);
                    startActivity(i);
                }
                else
                {
                    // The Snackbar is anchored to the toplinear view from this layout.
                    Snackbar.make(findViewById(R.id.toplinear), "Please Connect to Internet", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // RETRY does not open the form. It re-runs init, which rebuilds the
                            // pager and listeners, so the user must tap the button again once
                            // connected.
                            init();
                        }
                    }).show();
                }

            }
        });


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        //remove all existing elements so that it doesn't duplicate
        viewPager.removeAllViews();
        // The adapter must be attached before setupWithViewPager, which builds one tab per adapter
        // page using getPageTitle for the labels.
        setupViewPager(viewPager);
        //Adding the tabs using adapter
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("On Start :::: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("IPD Patient List Resume :::: ");
        // With no tabs set on a failed parse, the old tab strip stays until the next successful
        // rebuild.
        init();
    }

    /**
     * super.onBackPressed normally finishes the activity already; finish is called again after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true to consume the click; any other id falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.userProfile:
                Intent i = new Intent(IPD_Patients_List.this, BasicUserDetails.class);
                startActivity(i);
                return true;

            case R.id.changePassword:
                Intent in = new Intent(IPD_Patients_List.this, ForgetPassword.class);
                startActivity(in);
                return true;

            case R.id.logout:
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(IPD_Patients_List.this);

                //clearing all saved preferences
                SharedPreferences.Editor editor = settings.edit();
                // Clears every entry in the default preferences and, with LogOut, the login
                // data in MyPref before returning to login.
                editor.clear();
                // commit writes synchronously, so the cleared preferences are on disk before
                // LogOut runs and the login screen starts.
                editor.commit();
                SharedPrefValues.LogOut(IPD_Patients_List.this);

                Intent intent = new Intent(IPD_Patients_List.this, LoginActivity.class);
                intent.putExtra("finish", true);
                // CLEAR_TOP removes activities above an existing LoginActivity in this task. The
                // "finish" extra is read by LoginActivity, and this screen finishes itself too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            case android.R.id.home:
                // getParentActivityIntent exists only from API 16. On older devices the up press
                // is consumed and nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        // Used only when a parent activity is declared; with none, the press acts
                        // like Back.
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls in setupViewPager read the
        // extras of the newest launch.
        setIntent(intent);
        System.out.println("Inside on New Intent ");
    }

    /**
     * Builds the adapter pages from the response. Order matters: rooms are parsed first and
     * patients second, then one page is added per room, the title shows the total, and the adapter
     * is set last.
     */
    private void setupViewPager(ViewPager viewPager) {
        System.out.println("In OnCreate");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        ArrayList<Model_IPD_PatiendsList> mIpdPatientList = new ArrayList<>();
        ArrayList<Room_Model> mRoomList = new ArrayList<>();

        String response = "";

        // The intent extra wins over saved state. Saved state is read only when the extra is
        // absent, and clearInstance is called right after reading it.
        if(getIntent().getStringExtra("Response") != null)  {
            // Re-stores the current intent as the activity's intent; no new extras are brought in
            // by this call.
            onNewIntent(getIntent());
            System.out.println("IPD LIST RESPONSE ");

            response = getIntent().getStringExtra("Response");

        } else if(SharedPrefValues.getSaveState(IPD_Patients_List.this) != null){
            response = SharedPrefValues.getSaveState(IPD_Patients_List.this);
            SharedPrefValues.clearInstance(IPD_Patients_List.this);

        }

        // An empty string, whether the default or an empty extra or saved value, skips parsing and
        // shows the error Toast.
        if (!response.equals("")) {
            try {
                JSONObject responseObject = new JSONObject(response);
                mIpdPatientList = new ArrayList<>();
                // getJSONObject throws if ipdResponse is missing, which jumps to the catch and
                // leaves the pager without a new adapter.
                JSONObject jsonObject = responseObject.getJSONObject("ipdResponse");

                if (jsonObject.has("roomtypeList")) {

                    // roomtypeList may be an array of rooms or a single room object. Any other
                    // value type adds no rooms, so no tabs are created.
                    if(jsonObject.get("roomtypeList") instanceof JSONArray) {

                        for (int j = 0; j < jsonObject.getJSONArray("roomtypeList").length(); j++) {
                            Room_Model mRoom = new Room_Model();
                            // getString throws JSONException when id, hospitalId or roomName is
                            // missing, which aborts the whole parse, not just this room.
                            mRoom.setRoom_ID(jsonObject.getJSONArray("roomtypeList").getJSONObject(j).getString("id"));
                            mRoom.setHospitalId(jsonObject.getJSONArray("roomtypeList").getJSONObject(j).getString("hospitalId"));
                            mRoom.setRoomName(jsonObject.getJSONArray("roomtypeList").getJSONObject(j).getString("roomName"));

                            mRoomList.add(mRoom);

                        }

                    } else if (jsonObject.get("roomtypeList") instanceof JSONObject) {
                        Room_Model mRoom = new Room_Model();
                        mRoom.setRoom_ID(jsonObject.getJSONObject("roomtypeList").getString("id"));
                        mRoom.setHospitalId(jsonObject.getJSONObject("roomtypeList").getString("hospitalId"));
                        mRoom.setRoomName(jsonObject.getJSONObject("roomtypeList").getString("roomName"));

                        mRoomList.add(mRoom);

                    }

                } else {
                    // With no rooms, parsing continues, but the loop at the end adds no pages; the
                    // title still shows the patient count.
                    Toast.makeText(IPD_Patients_List.this, "no records in Room type", Toast.LENGTH_SHORT).show();
                }

                // Without this key the patient list stays empty and every room tab gets an empty
                // list.
                if(jsonObject.has("ipdPatinetList"))  {

                    // the patient list may come as an array or as a single object
                    Object patients = jsonObject.get("ipdPatinetList");
                    if (patients instanceof JSONArray) {

                        for (int i = 0; i < ((JSONArray) patients).length(); i++) {

                            Model_IPD_PatiendsList mIpdPatients = new Model_IPD_PatiendsList();
                            mIpdPatients.setAge(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("age"));
                            mIpdPatients.setBedId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("bedId"));

                            // bedNumber, dateOfAddmission and roomName are optional and read only
                            // when present. Every other field is required, and a missing one
                            // throws and ends parsing.
                            if (jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).has("bedNumber"))
                                mIpdPatients.setBedNumber(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("bedNumber"));

                            if (jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).has("dateOfAddmission"))
                                mIpdPatients.setDateOfAddmission(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("dateOfAddmission"));

                            mIpdPatients.setGender(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("gender"));
                            mIpdPatients.setImagePath(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("imagePath"));
                            mIpdPatients.setIpdId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("ipdId"));
                            mIpdPatients.setBillId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("billId"));
                            mIpdPatients.setPatientId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("patientId"));
                            mIpdPatients.setPatientName(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("patientName"));
                            mIpdPatients.setRoomId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("roomId"));
                            mIpdPatients.setConsultantName(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("consultantName"));

                            if  (jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).has("roomName"))
                                mIpdPatients.setRoomName(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("roomName"));

                            // roomTypeId is the key mapData compares against each room's id to
                            // choose this patient's tab.
                            mIpdPatients.setRoomTypeId(jsonObject.getJSONArray("ipdPatinetList").getJSONObject(i).getString("roomTypeId"));

                            mIpdPatientList.add(mIpdPatients);

                        }


                    } else if (patients instanceof JSONObject) {

                        // Same field mapping as the array branch, applied to the lone object.
                        Model_IPD_PatiendsList mIpdPatients = new Model_IPD_PatiendsList();
                        mIpdPatients.setAge(jsonObject.getJSONObject("ipdPatinetList").getString("age"));
                        mIpdPatients.setBedId(jsonObject.getJSONObject("ipdPatinetList").getString("bedId"));

                        if (jsonObject.getJSONObject("ipdPatinetList").has("bedNumber"))
                            mIpdPatients.setBedNumber(jsonObject.getJSONObject("ipdPatinetList").getString("bedNumber"));

                        if ( jsonObject.getJSONObject("ipdPatinetList").has("dateOfAddmission"))
                            mIpdPatients.setDateOfAddmission(jsonObject.getJSONObject("ipdPatinetList").getString("dateOfAddmission"));

                        mIpdPatients.setGender(jsonObject.getJSONObject("ipdPatinetList").getString("gender"));
                        mIpdPatients.setImagePath(jsonObject.getJSONObject("ipdPatinetList").getString("imagePath"));
                        mIpdPatients.setIpdId(jsonObject.getJSONObject("ipdPatinetList").getString("ipdId"));
                        mIpdPatients.setBillId(jsonObject.getJSONObject("ipdPatinetList").getString("billId"));
                        mIpdPatients.setPatientId(jsonObject.getJSONObject("ipdPatinetList").getString("patientId"));
                        mIpdPatients.setPatientName(jsonObject.getJSONObject("ipdPatinetList").getString("patientName"));
                        mIpdPatients.setRoomId(jsonObject.getJSONObject("ipdPatinetList").getString("roomId"));
                        mIpdPatients.setConsultantName(jsonObject.getJSONObject("ipdPatinetList").getString("consultantName"));

                        if (jsonObject.getJSONObject("ipdPatinetList").has("roomName"))
                            mIpdPatients.setRoomName(jsonObject.getJSONObject("ipdPatinetList").getString("roomName"));

                        mIpdPatients.setRoomTypeId(jsonObject.getJSONObject("ipdPatinetList").getString("roomTypeId"));

                        mIpdPatientList.add(mIpdPatients);
                    }

                }
                // Pages follow the order of roomtypeList, and each page gets only the patients
                // mapped to that room.
                for (Room_Model mRoom: mRoomList) {
                    if (getIntent().getStringExtra("roomId") != null) {
                        System.out.println(" Passed Room Id " + getIntent().getStringExtra("roomId"));
                        System.out.println(" Fetched Room Id " + mRoom.getRoom_ID());
                    }

                    // The tab label is the room's roomName. Two rooms with the same name give two
                    // tabs with the same label.
                    adapter.addFragment(new IPD_PatinetList_Fragements(IPD_Patients_List.this,
                                    mapData(mRoom, mIpdPatientList)),
                            mRoom.getRoomName());
                }

                // The total counts every parsed patient, including those whose roomTypeId matches
                // no room and who appear in no tab. Example: 3 patients, rooms with ids "1" and
                // "2", one patient with roomTypeId "5" gives "Total IPD :3" while the tabs show 2
                // patients.
                getSupportActionBar().setTitle("Total IPD :" + mIpdPatientList.size());
                adapter.notifyDataSetChanged();
                // Setting a new adapter replaces the pages from any earlier init call.
                viewPager.setAdapter(adapter);


            } catch (JSONException e) {
                // Any missing required key or wrong value type lands here. The rooms and patients
                // parsed so far are dropped because no adapter is set.
                e.printStackTrace();
                Toast.makeText(IPD_Patients_List.this, "Exception in parsing", Toast.LENGTH_SHORT).show();
            }
        } else {
            //error
            Toast.makeText(IPD_Patients_List.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns a new list of the patients whose roomTypeId equals the room's id, in their original
     * order. Example: room id "2" and patients with roomTypeId "1", "2", "2" gives the last two. A
     * null room id would throw here; a null roomTypeId just does not match.
     */
    private ArrayList<Model_IPD_PatiendsList> mapData(Room_Model mRoom, ArrayList<Model_IPD_PatiendsList> mIpdPatientList) {

        ArrayList<Model_IPD_PatiendsList> mreslist = new ArrayList<>();
        for (Model_IPD_PatiendsList mIpdPatient: mIpdPatientList){
            if(mRoom.getRoom_ID().equals(mIpdPatient.getRoomTypeId())) {
                mreslist.add(mIpdPatient);
            }
        }
        return mreslist;
    }

    /**
     * Holds fixed, prebuilt fragments with parallel title entries at the same index. Pages must be
     * added before the adapter is set on the pager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            getCurrentFragment();
            // Returns the prebuilt fragment at position; position ranges from 0 to getCount()
            // minus 1.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so each fragment and its title keep the same index.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title at the same index as the fragment from getItem.
            return mFragmentTitleList.get(position);
        }

    }


}
