/*
 * Shows one patient's record as a tabbed pager, with floating buttons that open related screens or
 * book an appointment. The patient id comes from the launching intent's "patientId" extra and is
 * passed on to every child screen, to the details fetch and to the appointment request. On each
 * resume the views are looked up again, click handlers are bound, and the pager is rebuilt from a
 * fresh details fetch at tab 0. Results from child screens rebuild it at a chosen tab. Booking
 * uses a dialog whose date and time pickers fill two string fields, which a background task then
 * posts while a progress dialog is shown.
 */
package laundry.splash.com.citihospital;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import laundry.splash.com.citihospital.activity.AddReports;
import laundry.splash.com.citihospital.activity.RecordVideo;
import laundry.splash.com.citihospital.activity.SimpleAct;
import laundry.splash.com.citihospital.checkup.checkup;
import laundry.splash.com.citihospital.fragments.CheckUpList;
import laundry.splash.com.citihospital.fragments.PatientBasicInfo;
import laundry.splash.com.citihospital.fragments.ShowReports;
import laundry.splash.com.citihospital.ipd_packege.IPD_Addmission_Form;
import laundry.splash.com.citihospital.model.PatientDetails;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UtilityFile;
import laundry.splash.com.citihospital.webservice.GetPatientDetails;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class Patients_Details extends AppCompatActivity{
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    FloatingActionButton Add_apointment;
    FloatingActionButton nextCheckUp;
    FloatingActionButton add_report , record_audio , record_video;
    Button addAudio;
    FloatingActionButton addIpdAdmission;
    FloatingActionsMenu flotingmenu;
    FloatingActionsMenu save_appointment;
    private ViewPager viewPager;
    Dialog d;
    Button selectDate , selectTime;
    private ProgressDialog progressDialog;
    /**
     * Set by the date and time picker listeners and checked by the save button. saveAppointment
     * does not reset them, so picks from an earlier booking dialog carry over into the next one.
     */
    String dateValue ="" , timeValue="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients__details);
    }
    /**
     * Looks up every view this screen uses and binds the handlers. It runs from onResume before
     * setupViewPager, which reads viewPager and the button fields set here.
     */
    private void initializeUI(){
        flotingmenu = (FloatingActionsMenu)findViewById(R.id.save_appointment);
        Add_apointment                  = (FloatingActionButton)findViewById(R.id.Add_apointment);
        nextCheckUp                     = (FloatingActionButton)findViewById(R.id.nextCheckUp);
        add_report                      = (FloatingActionButton) findViewById(R.id.add_report);
        record_video                    = (FloatingActionButton) findViewById(R.id.record_video);
        record_audio                    = (FloatingActionButton) findViewById(R.id.record_audio);
        addIpdAdmission = (FloatingActionButton) findViewById(R.id.addIpdAdmission);
        // Audio and video buttons start hidden. The basic-info fragment later receives references
        // to them.
        record_video.setVisibility(View.GONE);
        record_audio.setVisibility(View.GONE);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTogglebutton();
        viewPager = (ViewPager)  findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs mirror whatever adapter the pager holds, and take their labels from the
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }
    public void setTogglebutton(){
        // A menu left open from an earlier pass is collapsed and hidden.
        if(flotingmenu.isExpanded()){
            flotingmenu.collapse();
            flotingmenu.setVisibility(View.GONE);
        }
        Add_apointment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAppointment();
                        flotingmenu.collapse();
                    }
                });
        // Each launcher forwards the same patientId extra and uses its own request code, so
        // onActivityResult can tell which screen finished. Every handler collapses the menu after
        // acting.
        record_audio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Patients_Details.this, SimpleAct.class);
                        intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                        startActivityForResult(intent, Constants.AUDIO_CODE);
                        flotingmenu.collapse();
                    }
                });
        record_video.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failure to start the video screen is printed and also written to a log
                        // file by writeException.
                        try{
                            Intent intent = new Intent(Patients_Details.this, RecordVideo.class);
                            intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                            startActivityForResult(intent, Constants.VIDEO_CODE);
                            flotingmenu.collapse();
                        }catch(Exception e){
                            e.printStackTrace();
                            try {
                                writeException(e);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
        nextCheckUp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Patients_Details.this, checkup.class);
                        intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                        startActivityForResult(intent, Constants.CHECKUP);
                        flotingmenu.collapse();
                    }
                });
        add_report.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Patients_Details.this, AddReports.class);
                        intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
                        startActivityForResult(intent, Constants.REPORT_CODE);
                        flotingmenu.collapse();
                    }
                });
        // Users whose stored role id is "3" do not get the IPD admission button.
        if(SharedPrefValues.getRoleId(this).equals("3")){
            addIpdAdmission.setVisibility(View.GONE);
        }
        addIpdAdmission.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Also forwards the raw patientDetails extra. It reuses REPORT_CODE, so a
                        // successful admission rebuilds the pager at position 2, just as a new
                        // report does.
                        Intent intent = new Intent(Patients_Details.this.getApplicationContext(), IPD_Addmission_Form.class);
                        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                        intent.putExtra("patientDetails", getIntent().getStringExtra("patientDetails"));
                        startActivityForResult(intent, Constants.REPORT_CODE);
                        flotingmenu.collapse();
                    }
                });

    }

    /**
     * Builds the file name from the video directory, the current date-time in the default locale's
     * format, and a fixed suffix. Two exceptions logged in the same second therefore write to the
     * same file. An IOException while opening the writer is swallowed.
     */
    public static void writeException(final Exception exception) throws IOException {
        String sDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        String log_file_name = UtilityFile.getVideoPath()+ sDate + "_log_file.txt";


        PrintWriter writer;
        try {
            writer = new PrintWriter(log_file_name, "UTF-8");
            writer.println(exception);
            exception.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {

        }

    }
    /**
     * Pager positions are 0 basic info, 1 checkup list and 2 reports. The last two exist only for
     * role "2". A result other than RESULT_OK leaves the pager as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the pager and open the tab matching the finished request
        if(requestCode == Constants.REPORT_CODE && resultCode == RESULT_OK){
            setupViewPager(viewPager,2);
            System.out.println("Ok Values ");

        }
        if(requestCode == Constants.AUDIO_CODE && resultCode== RESULT_OK){
            setupViewPager(viewPager,3);
            System.out.println("Ok Values ");

        }
        if(requestCode == Constants.VIDEO_CODE && resultCode== RESULT_OK){
            setupViewPager(viewPager,4);
            System.out.println("Ok Values ");

        }
        if(requestCode == Constants.CHECKUP && resultCode== RESULT_OK){
            setupViewPager(viewPager,1);
            System.out.println("Ok Values ");

        }
        if(requestCode == Constants.BASICINFO && resultCode== RESULT_OK){
            setupViewPager(viewPager,0);
            System.out.println("Image Changed  ");

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow falls back to the back action when no parent activity is declared.
        // Below API 16 it does nothing but still reports the event as handled.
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
        // Clears the stored image value when leaving; onDestroy clears it as well.
        SharedPrefValues.setImageview(Patients_Details.this, "");
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("On Pause :::: ");
    }
    /**
     * Rebuilds the pager from a fresh server fetch and opens the given page. Views from
     * initializeUI must already be set.
     */
    private void setupViewPager(ViewPager viewPager , int position) {
        viewPager.invalidate();
        try {
            System.out.println("Patient Id "+getIntent().getStringExtra("patientId"));
            // get() waits for GetPatientDetails to finish before continuing. The title and every
            // fragment below are therefore built from the fetched record.
            final PatientDetails patientDetails = new GetPatientDetails(this).execute(getIntent().getStringExtra("patientId")).get();
            getSupportActionBar().setTitle(patientDetails.getPatientBasicInfo().getFirstName()+" "+patientDetails.getPatientBasicInfo().getLastName());
            new ViewPagerAdapter(getSupportFragmentManager());
            // A new adapter is built on every call, so fragments always hold the latest record.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // The fragments receive the floating buttons so they can act on them from their own
            // pages.
            adapter.addFragment(new PatientBasicInfo(Patients_Details.this,patientDetails.getPatientBasicInfo(),nextCheckUp,add_report,record_audio,record_video), "BASIC INFO");
            // Only role "2" gets the checkup and report tabs. Other roles see a single page.
            if(SharedPrefValues.getRoleId(Patients_Details.this).equals("2")) {
                adapter.addFragment(new CheckUpList(getIntent().getStringExtra("patientId"), nextCheckUp, add_report, patientDetails.getOpdList()), "CHECKUP DETAILS");
                adapter.addFragment(new ShowReports(getIntent().getStringExtra("patientId"), add_report, nextCheckUp, patientDetails.getReportList()), "REPORTS");
            }
            viewPager.setAdapter(adapter);
            // Must follow setAdapter, since the position is read against the new adapter's pages.
            viewPager.setCurrentItem(position);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    /**
     * Serves a fixed list of fragments built up front. Titles are kept in a parallel list, so
     * entry i of both lists describes the same page.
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
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is handed to the pager, because the page count is read
         * from the list size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPrefValues.setImageview(Patients_Details.this, "");

    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("On Start :::: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On Resume :::: ");
        // Both the views and the pager are rebuilt on every resume, so returning to this screen
        // always refetches the patient and shows tab 0.
        initializeUI();
        setupViewPager(viewPager,0);
    }

    /**
     * Opens the booking dialog at full width and content height, centred. Its buttons are wired to
     * the pickers and to the save request.
     */
    private void saveAppointment(){
        d = new Dialog(Patients_Details.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.save_appointment);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes first so that only width, height and
        // gravity change.
        wmlp.copyFrom(d.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wmlp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(wmlp);

        d.show();
        selectDate  = (Button) d.findViewById(R.id.selectDate);
        selectTime  = (Button) d.findViewById(R.id.selectTime);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Opens at today's date. The chosen value arrives in the date listener field.
                android.app.DatePickerDialog  dpd = new android.app.DatePickerDialog(Patients_Details.this, android.R.style.Theme_Holo_Light_Dialog,date,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
                dpd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dpd.show();
            }
        });
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog(0) calls onCreateDialog only the first time. The Activity keeps that
                // dialog, so later taps reuse it with its earlier time.
                showDialog(0);

            }
        });
        Button save = (Button) d.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a date and a time must be picked. The toast shows when either one is
                // missing.
                if(!dateValue.equals("") && !timeValue.equals("")) {
                    String datetime = dateValue + " " + timeValue;
                    // The arguments are the patient id, "year-month-day hour:minute:00", status
                    // "0" and creator "1", in the order doInBackground reads them.
                    new SaveAppointment().execute(getIntent().getStringExtra("patientId"),datetime,"0","1");
                }else{
                    Toast.makeText(Patients_Details.this,"Please Select Date",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * monthOfYear is zero-based, so one is added. Picking month index 0 and day 5 stores
     * "<year>-1-5" and shows "5-1-<year>", without zero padding.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            int month = monthOfYear+1;
            dateValue = year+"-"+month+"-"+dayOfMonth;
            System.out.println("Date Value "+dayOfMonth+"-"+monthOfYear+"1-"+year);
            selectDate.setText(dayOfMonth + "-" + month + "-" + year);
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {

                    // No padding is added either: hour 9 and minute 5 give "9:5:00".
                    timeValue = selectedHour+":"+selectedMinute+":00";
                    selectTime.setText(timeValue);
                    System.out.println("Select Time: "  + timeValue);
                }

            };
    /**
     * Ignores the id and always builds a 24-hour time picker set to the current time, reporting to
     * timePickerListener.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, timePickerListener, hour, minute,true);
    }
    /**
     * Each call makes a new non-cancelable dialog and keeps it in progressDialog for
     * dismissProgressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(this.getResources().getString(R.string.pleasewait));
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
    }

    /**
     * Dismisses the most recent dialog; it needs showProgressDialog to have run first, since the
     * field starts null.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
    /**
     * Posts one appointment. The parameters are patient id, date-time, status and creator, in that
     * order. The progress dialog stays up from before the request until the response arrives.
     */
    class SaveAppointment extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq httpPostReq = new HttpPostReq(Patients_Details.this);
            JSONObject jsonInput =new JSONObject();

            try {
                jsonInput.put("patientId",strings[0]);
                jsonInput.put("opdDateTime",strings[1]);
                jsonInput.put("status",strings[2]);
                jsonInput.put("createdBy",strings[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url=UrlPath.saveAppointment;
            // A null response is handled in onPostExecute with a generic error toast.
            String response = httpPostReq.getPostRequest(url,jsonInput);
            System.out.println("Response Value: "+response);
            return response;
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
            if(s != null){
                parseAppointmentList(s);
            }else{
                Toast.makeText(Patients_Details.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Expects {"appointmentResponse":{"status":...}}. Malformed JSON or missing keys are only
     * printed, with no message shown to the user.
     */
    private void parseAppointmentList(String patientList)
    {
        try {
            JSONObject obj = new JSONObject(patientList);
            JSONObject appointmentObj = obj.getJSONObject("appointmentResponse");
            String status = appointmentObj.getString("status");
            // Only "SUCCESS" closes the booking dialog. Any other status leaves it open so the
            // user can try again.
            if(status.equals("SUCCESS")){
                d.dismiss();
                Toast.makeText(Patients_Details.this,"Appointment has been booked Successfully",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(Patients_Details.this,"Failed to book Appointment ",Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
