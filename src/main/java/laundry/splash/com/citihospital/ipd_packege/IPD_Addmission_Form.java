/*
 * Collects an in-patient admission for one patient and posts it to the server. On creation it
 * shows the patient's name from a JSON extra and wires the form controls. It then starts three
 * background fetches whose results fill the block, consultant and category spinners; choosing a
 * block starts a fourth fetch that fills the bed spinner. Spinner choices, the picked date and
 * time, and the flags set on save live in shared String fields, which the save handler checks in a
 * fixed order before passing nineteen positional values to the posting task. A successful post
 * reloads the in-patient list, which is handed to the list screen with the block id.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.model.BedDetails;
import laundry.splash.com.citihospital.model.BlockModel;
import laundry.splash.com.citihospital.model.CategoryModel;
import laundry.splash.com.citihospital.model.DoctorModel;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selections are kept as Strings in which an empty string means nothing chosen yet, and that is
 * exactly what the save checks test for.
 */
public class IPD_Addmission_Form extends AppCompatActivity {
    Button selectDate, selectTime, save, cancel;
    /**
     * isMLC and reimburseValue become the text "true" or "false" only when save is pressed, and
     * they are sent as text rather than as JSON booleans.
     */
    String bed = "", block = "", doctor = "", isMLC = "", categoryId = "", reimburseValue = "";
    /**
     * blockNumber holds the chosen block's id, which is sent under the key roomId. dateValue and
     * timeValue are joined with a space into the admission timestamp. roomId copies the submitted
     * block id so the success dialog can pass it on.
     */
    String blockNumber = "", doctorId = "", timeValue = "", dateValue = "", dateTimeValue = "", roomId = "";
    /**
     * Holds the chosen bed's id and is reset to empty whenever a new block is chosen, so a bed
     * from one block is never sent together with another block.
     */
    String bedId = "";
    Spinner spiner_undercare_doctor, spinner_initialCondition, spinner_Select_Block, selectCategory, spinner_Select_Bed;
    /**
     * One dialog shared by every background task on this screen; it is created on the first call
     * to showProgressDialog and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmission_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Admission Form");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The patientDetails extra only drives the name label; the id actually sent on save is
        // read later from the separate patientId extra.
        parsePatientDetails(getIntent().getStringExtra("patientDetails"));
        // Assigns the spinner and button fields that the fetch callbacks and the picker listeners
        // later use.
        getFormdata();
        // The three fetches run independently and may finish in any order; each one fills only its
        // own spinner.
        new GetBlockList().execute();
        new GetDoctorsList().execute();
        new GetCategoy().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation acts only on Jelly Bean and later; on older versions the home press is
        // consumed with no effect. When no parent activity is declared, it falls back to the back
        // handler.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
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


    /**
     * Reads the patient from the JSON passed by the previous screen and shows the full name.
     * Nothing happens on a null or empty string, on a status other than SUCCESS, or on a false
     * result. A missing required key throws JSONException, which is caught and printed, so the
     * label keeps its layout text.
     */
    private void parsePatientDetails(String respM) {
        try {
            if (respM != null && !respM.equals("")) {
                JSONObject jsonObject = new JSONObject(respM);
                // getJSONObject throws if patientResponse is absent, and the catch at the end
                // absorbs that as well.
                if (jsonObject.getJSONObject("patientResponse").getString("status").equals("SUCCESS")) {
                    if (jsonObject.getJSONObject("patientResponse").getBoolean("result")) {
                        JSONObject newOb = jsonObject.getJSONObject("patientResponse");
                        if (newOb.has("patient")) {
                            Object obj = newOb.get("patient");
                            if (obj instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                                    ((JSONArray) obj).getJSONObject(i);
                                }
                            } else if (obj instanceof JSONObject) {
                                // Only the single-object form of patient fills a model; imagePath
                                // is the one key that may be missing without throwing.
                                Model_PatientList patientList = new Model_PatientList();
                                patientList.setPatientId(((JSONObject) obj).getString("patientId"));
                                patientList.setAddress(((JSONObject) obj).getString("address"));
                                patientList.setAdharNumber(((JSONObject) obj).getString("adharNumber"));
                                patientList.setCity(((JSONObject) obj).getString("city"));
                                patientList.setContactNumber(((JSONObject) obj).getString("contactNumber"));
                                patientList.setDob(((JSONObject) obj).getString("dob"));
                                patientList.setFirstName(((JSONObject) obj).getString("firstName"));
                                patientList.setGender(((JSONObject) obj).getString("gender"));
                                patientList.setLastName(((JSONObject) obj).getString("lastName"));
                                patientList.setMiddleName(((JSONObject) obj).getString("middleName"));
                                patientList.setOtherNumber(((JSONObject) obj).getString("otherNumber"));
                                patientList.setRegi_id(((JSONObject) obj).getString("regId"));
                                if (((JSONObject) obj).has("imagePath")) {
                                    patientList.setImagePath(((JSONObject) obj).getString("imagePath"));
                                }

                                TextView pat_Name = (TextView) findViewById(R.id.patient_name);
                                // The three name parts are joined with single spaces, so an empty
                                // middle name leaves two spaces between the first and last names.
                                pat_Name.setText(patientList.getFirstName() + " " +
                                        patientList.getMiddleName() + " " + patientList.getLastName());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every form view, fills the initial-condition spinner, and attaches the date, time,
     * MLC toggle, cancel and save listeners. Text fields stay as local finals that are read only
     * when save is pressed. Spinners and the four buttons are kept in fields because the async
     * parsers and the picker listeners need them.
     */
    private void getFormdata() {
        final RadioGroup radiomlmgroup = (RadioGroup) findViewById(R.id.radiomlmgroup);
        final RadioButton radioButton = (RadioButton) findViewById(R.id.radiomlc);
        final RadioGroup Rein_group = (RadioGroup) findViewById(R.id.Rein_group);
        final TextInputLayout textinput_mlcno = (TextInputLayout) findViewById(R.id.textinput_mlcno);
        final EditText edit_mlmno = (EditText) findViewById(R.id.edit_mlmno);
        final EditText edt_person_bill = (EditText) findViewById(R.id.edt_person_bill);
        final EditText edit_contact_no = (EditText) findViewById(R.id.edit_contact_no);
        final EditText relationWithPatient = (EditText) findViewById(R.id.relationWithPatient);
        final EditText pastHistory = (EditText) findViewById(R.id.pastHistory);
        final EditText localExamination = (EditText) findViewById(R.id.localExamination);
        final EditText edt_alternet_no = (EditText) findViewById(R.id.edt_alternet_no);
        final EditText edt_add_person = (EditText) findViewById(R.id.edt_add_person);
        final EditText edt_ref_doctor = (EditText) findViewById(R.id.edt_ref_doctor);
        final EditText provisional = (EditText) findViewById(R.id.provisional);
        TextView pat_Name = (TextView) findViewById(R.id.patient_name);

        spiner_undercare_doctor = (Spinner) findViewById(R.id.spiner_undercare_doctor);
        spinner_Select_Block = (Spinner) findViewById(R.id.spinner_Select_Block);
        selectCategory = (Spinner) findViewById(R.id.selectCategory);
        spinner_Select_Bed = (Spinner) findViewById(R.id.spinner_Select_Bed);
        spinner_initialCondition = (Spinner) findViewById(R.id.spinner_initialCondition);
        final EditText edt_Finding_andProcedure = (EditText) findViewById(R.id.edt_Finding_andProcedure);
        final EditText edt_histroy_illness = (EditText) findViewById(R.id.edt_histroy_illness);

        selectDate = (Button) findViewById(R.id.selectDate);
        selectTime = (Button) findViewById(R.id.selectTime);
        save = (Button) findViewById(R.id.save);
        cancel = (Button) findViewById(R.id.cancel);

        // This list is fixed, so this spinner always has a selection and needs no server call.
        loadInitialConditions(spinner_initialCondition);

        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date; the chosen value arrives in the date listener
                // field, not here.
                Calendar calendar = Calendar.getInstance();
                int yyyy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(IPD_Addmission_Form.this, date, yyyy, mm, dd);
                datePickerDialog.show();
            }
        });
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the activity's managed-dialog mechanism to onCreateDialog
                // below, which ignores the id.
                showDialog(0);
            }
        });

        radiomlmgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The choice is made by the button's visible label: the M.L.C number field appears
                // only while the checked button's text is exactly M.L.C, so a changed label in the
                // layout would keep the field hidden.
                int optionSelectedId = radiomlmgroup.getCheckedRadioButtonId();
                RadioButton selectedBtn = (RadioButton) findViewById(optionSelectedId);
                if (selectedBtn.getText().toString().equals("M.L.C")) {
                    textinput_mlcno.setVisibility(View.VISIBLE);
                } else {
                    textinput_mlcno.setVisibility(View.GONE);
                }
            }
        });

        // Closes the form without saving; nothing typed here is kept.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every input is read fresh at press time. The checks run top to bottom and stop at the
        // first gap, and only after all of them pass does a single post start.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reimbursable option picked, the checked id is -1, findViewById returns
                // null, and the toast asks for a choice before anything else is checked.
                int optionSelectedId1 = Rein_group.getCheckedRadioButtonId();
                RadioButton selectedBtn1 = (RadioButton) findViewById(optionSelectedId1);
                if (selectedBtn1 == null || (selectedBtn1.getText().equals(""))) {
                    Toast.makeText(IPD_Addmission_Form.this, "select Reimbursable", Toast.LENGTH_SHORT).show();
                } else {
                    // Any checked label other than Reimbursable counts as not reimbursable.
                    if (selectedBtn1.getText().toString().equals("Reimbursable")) {
                        reimburseValue = "true";
                    } else {
                        reimburseValue = "false";
                    }
                    int optionSelectedId = radiomlmgroup.getCheckedRadioButtonId();
                    RadioButton selectedBtn = (RadioButton) findViewById(optionSelectedId);
                    // This uses the same exact-label test as the toggle listener, so the visible
                    // MLC number field and the isMLC flag always agree.
                    if (selectedBtn.getText().toString().equals("M.L.C")) {
                        isMLC = "true";
                    } else {
                        isMLC = "false";
                    }
                    // Only one toast shows per press. For example, with the bill number filled but
                    // the contact empty, only the contact message appears, even if later fields
                    // are empty too.
                    if (edt_person_bill.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Person Bill Number", Toast.LENGTH_SHORT).show();
                    } else if (edit_contact_no.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                    } else if (edt_alternet_no.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Alternate Contact Number", Toast.LENGTH_SHORT).show();
                    } else if (edt_add_person.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                    } else if (relationWithPatient.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Relation", Toast.LENGTH_SHORT).show();
                    } else if (edt_ref_doctor.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Reference Name", Toast.LENGTH_SHORT).show();
                    } else if (edt_histroy_illness.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Clinical Presentations", Toast.LENGTH_SHORT).show();
                    } else if (pastHistory.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Past History", Toast.LENGTH_SHORT).show();
                    } else if (localExamination.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Enter Local Examination", Toast.LENGTH_SHORT).show();
                    } else if (bedId.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Bed", Toast.LENGTH_SHORT).show();
                    } else if (categoryId.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                    } else if (blockNumber.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Block", Toast.LENGTH_SHORT).show();
                    } else if (doctorId.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Doctor", Toast.LENGTH_SHORT).show();
                    } else if (reimburseValue.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Reimburse Value", Toast.LENGTH_SHORT).show();
                    } else if (spinner_initialCondition.getSelectedItem().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Initial Condition", Toast.LENGTH_SHORT).show();
                    } else if (dateValue.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Date", Toast.LENGTH_SHORT).show();
                    } else if (timeValue.equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please Select Time", Toast.LENGTH_SHORT).show();
                    } else if (provisional.getText().toString().equals("")) {
                        Toast.makeText(IPD_Addmission_Form.this, "Please enter Provisional Diagnosis", Toast.LENGTH_SHORT).show();
                    } else {
                        // An MLC number is required only for MLC cases; otherwise whatever text is
                        // in that box is still sent as mlcNumber.
                        if (isMLC.equals("true")) {
                            if (edit_mlmno.getText().toString().equals("")) {
                                Toast.makeText(IPD_Addmission_Form.this, "Please Enter M.L.C No", Toast.LENGTH_SHORT).show();
                            } else {
                                // AddReportsData reads these arguments by index: 0 isMLC, 1 MLC
                                // number, 2 reimbursable, 3 bill person, 4 contact, 5 alternate, 6
                                // address, 7 reference doctor, 8 doctor id, 9 block id, 10 bed id,
                                // 11 findings, 12 illness history, 13 condition, 14 category, 15
                                // relation, 16 past history, 17 local examination, 18 provisional.
                                new AddReportsData().execute(isMLC, edit_mlmno.getText().toString(), reimburseValue, edt_person_bill.getText().toString(),
                                        edit_contact_no.getText().toString(), edt_alternet_no.getText().toString(),
                                        edt_add_person.getText().toString(), edt_ref_doctor.getText().toString(), doctorId, blockNumber,
                                        bedId, edt_Finding_andProcedure.getText().toString(), edt_histroy_illness.getText().toString(),
                                        spinner_initialCondition.getSelectedItem().toString(), categoryId, relationWithPatient.getText().toString(), pastHistory.getText().toString(), localExamination.getText().toString(), provisional.getText().toString());
                            }
                        } else {

                            // This call passes the same nineteen values in the same order as the
                            // MLC branch, so any change to the argument list has to be made in
                            // both calls.
                            new AddReportsData().execute(isMLC, edit_mlmno.getText().toString(), reimburseValue, edt_person_bill.getText().toString(),
                                    edit_contact_no.getText().toString(), edt_alternet_no.getText().toString(),
                                    edt_add_person.getText().toString(), edt_ref_doctor.getText().toString(), doctorId, blockNumber,
                                    bedId, edt_Finding_andProcedure.getText().toString(), edt_histroy_illness.getText().toString(),
                                    spinner_initialCondition.getSelectedItem().toString(), categoryId, relationWithPatient.getText().toString(), pastHistory.getText().toString(), localExamination.getText().toString(), provisional.getText().toString());
                        }
                    }
                }
            }
        });


    }

    /**
     * Stores the date for the server as year-month-day and shows it on the button as
     * day-month-year. DatePicker months start at 0, hence the +1, and no part is zero padded:
     * picker month 2 and day 5 give a stored value ending in -3-5.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            int selectedMonth = month + 1;
            dateValue = year + "-" + selectedMonth + "-" + dayOfMonth;
            System.out.println("Date Value " + dayOfMonth + "-" + month + 1 + "-" + year);
            selectDate.setText(dayOfMonth + "-" + selectedMonth + "-" + year);
        }
    };

    private void validateValues() {

    }

    /**
     * Fills the spinner with eight fixed labels. The chosen label's text, not its position, is
     * what gets sent as initialCondition.
     */
    private void loadInitialConditions(Spinner spinner) {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Undetermined");
        spinnerArray.add("Good");
        spinnerArray.add("Fair");
        spinnerArray.add("Serious");
        spinnerArray.add("Critical");
        spinnerArray.add("Dead");
        spinnerArray.add("Treated and released");
        spinnerArray.add("Treated and transferred");


        // The closed spinner uses the simple list row and the open list uses the standard dropdown
        // row; both show the same strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Through showDialog, the activity builds this picker on the first request for the id and
        // reuses it afterwards, so it opens at the time of its first display. Passing false asks
        // for the 12-hour display, but the listener still receives hours from 0 to 23.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new TimePickerDialog(this, timePickerListener, hour, minute, false);
    }

    /**
     * Builds H:M:00 with no zero padding, so 9 hours 5 minutes gives 9:5:00 and 21:30 gives
     * 21:30:00. The same text is shown on the button and later appended after dateValue for
     * dateOfAddmission.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new
            TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    timeValue = selectedHour + ":" + selectedMinute + ":00";
                    selectTime.setText(timeValue);
                    System.out.println("Select Time: " + timeValue);
                }
            };

    /**
     * Pressing back always closes this screen without posting anything.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the block list on a worker thread while the shared progress dialog is up. A null or
     * empty reply, which includes any exception swallowed in doInBackground, leaves the block
     * spinner empty, so no block and no bed can be chosen.
     */
    class GetBlockList extends AsyncTask<String, Void, String> {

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
            // This guard keeps parseBlockData from being handed a failed request; an unparseable
            // non-empty reply is handled inside the parser.
            if (s != null && !s.equals("")) {
                parseBlockData(s);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String info = null;
            ServerClass nc = new ServerClass();
            String urlValue = UrlPath.blockList;
            System.out.println("Sending Url For Geting Patients " + urlValue);
            try {
                // Exceptions are caught so the task always returns normally, with null telling
                // onPostExecute that the request failed.
                info = nc.getInternetData(urlValue, IPD_Addmission_Form.this);
            } catch (Exception ex) {
                info = null;
                ex.printStackTrace();
            }
            System.out.println("Response Values: " + info);
            return info;
        }
    }

    /**
     * Builds two parallel lists whose positions match: labels for the spinner and models for the
     * ids. Position 0 pairs the Choose Block label with an empty model, so spinner position i maps
     * straight to blockModels.get(i). For example, three rooms in roomList give four entries in
     * each list.
     */
    private void parseBlockData(String s) {
        try {
            JSONObject object = new JSONObject(s);
            JSONObject obje = object.getJSONObject("roomResponse");
            final ArrayList<BlockModel> blockModels = new ArrayList<>();
            JSONArray jsonArray = obje.getJSONArray("roomList");
            blockModels.add(new BlockModel());
            ArrayList<String> listValues = new ArrayList<>();
            listValues.add("Choose Block");
            for (int i = 0; i < jsonArray.length(); i++) {
                BlockModel blockModel = new BlockModel();
                // Every key is read with getString, so a single missing key throws and the catch
                // leaves the spinner without an adapter or a listener.
                blockModel.setSpecialRoom(jsonArray.getJSONObject(i).getString("specialRoom"));
                blockModel.setBooked(jsonArray.getJSONObject(i).getString("booked"));
                blockModel.setCharges(jsonArray.getJSONObject(i).getString("charges"));
                blockModel.setCreatedBy(jsonArray.getJSONObject(i).getString("createdBy"));
                blockModel.setHospitalId(jsonArray.getJSONObject(i).getString("hospitalId"));
                blockModel.setId(jsonArray.getJSONObject(i).getString("id"));
                blockModel.setNoOfBed(jsonArray.getJSONObject(i).getString("noOfBed"));
                blockModel.setRoomName(jsonArray.getJSONObject(i).getString("roomName"));
                listValues.add(jsonArray.getJSONObject(i).getString("roomName"));
                blockModel.setRoomNumber(jsonArray.getJSONObject(i).getString("roomNumber"));
                blockModels.add(blockModel);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listValues);
            spinner_Select_Block.setAdapter(adapter);
            // Setting the adapter selects position 0, which this listener ignores, so no bed fetch
            // starts until a real block is chosen.
            spinner_Select_Block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0) {
                        blockNumber = blockModels.get(i).getId();
                        // The bed listener also ignores position 0, so without this reset the
                        // previous block's bed id would stay until the user picks another bed.
                        bedId = "";
                        // Each block choice starts its own fetch; if two replies arrive out of
                        // order, the one that finishes last decides the bed spinner.
                        new GetRoomList().execute(blockNumber);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same parallel-list pattern as the blocks: a placeholder label and an empty model at
     * position 0, then one pair per entry in ipdResponse.categoryList, so spinner position i
     * indexes categoryModels directly.
     */
    private void parseCategoryData(String s) {
        try {
            JSONObject object = new JSONObject(s);
            JSONObject obje = object.getJSONObject("ipdResponse");
            final ArrayList<CategoryModel> categoryModels = new ArrayList<>();
            JSONArray jsonArray = obje.getJSONArray("categoryList");
            categoryModels.add(new CategoryModel());
            ArrayList<String> listValues = new ArrayList<>();
            listValues.add("Choose Category");
            for (int i = 0; i < jsonArray.length(); i++) {
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setId(jsonArray.getJSONObject(i).getString("id"));
                categoryModel.setCategoryName(jsonArray.getJSONObject(i).getString("categoryName"));
                categoryModel.setCount(jsonArray.getJSONObject(i).getString("count"));
                categoryModels.add(categoryModel);
                listValues.add(jsonArray.getJSONObject(i).getString("categoryName"));
            }
            System.out.println("Category Size Id " + categoryModels.size());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listValues);
            selectCategory.setAdapter(adapter);
            selectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 leaves categoryId as it was; the empty string it starts with is
                    // what blocks saving until a category is picked.
                    if (i != 0) {
                        categoryId = categoryModels.get(i).getId();
                        System.out.println("Select Id " + categoryId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same fetch pattern as GetBlockList but uses the category URL, and a non-empty
     * reply goes to parseCategoryData.
     */
    class GetCategoy extends AsyncTask<String, Void, String> {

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
            if (s != null && !s.equals("")) {
                parseCategoryData(s);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String info = null;
            ServerClass nc = new ServerClass();
            String urlValue = UrlPath.getcategory;
            System.out.println("Sending Url For Geting Patients " + urlValue);
            try {
                info = nc.getInternetData(urlValue, IPD_Addmission_Form.this);
            } catch (Exception ex) {
                info = null;
                ex.printStackTrace();
            }
            System.out.println("Response Values: " + info);
            return info;
        }
    }

    /**
     * Takes the block id as its only argument, so execute must be given at least one value or
     * args[0] fails on the worker thread.
     */
    class GetRoomList extends AsyncTask<String, Void, String> {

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
            if (s != null && !s.equals("")) {
                parseRoomData(s);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String info = null;
            ServerClass nc = new ServerClass();
            // The block id is appended as a path segment; for example, block id 12 requests
            // roomList followed by /12.
            String urlValue = UrlPath.roomList+"/" + args[0];
            System.out.println("Sending Url For Geting Patients " + urlValue);
            try {
                info = nc.getInternetData(urlValue, IPD_Addmission_Form.this);
            } catch (Exception ex) {
                info = null;
                ex.printStackTrace();
            }
            System.out.println("Response Values: " + info);
            return info;
        }
    }

    /**
     * Fills the bed spinner for the chosen block. bedList may come either as an array or as a bare
     * object for a single bed, and both shapes are handled. In each case position 0 holds the
     * Choose Room placeholder with an empty BedDetails, so bed positions line up with the models.
     */
    private void parseRoomData(String s) {
        final ArrayList<BedDetails> bedDetails = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("Choose Room");
        bedDetails.add(new BedDetails());
        try {
            JSONObject object = new JSONObject(s);
            JSONObject bedObject = object.getJSONObject("roomResponse");
            // reason is read before bedList, so a reply without it throws and falls into the
            // catch, which also shows No Records.
            if (bedObject.getString("reason").equals("NO ROOM AVAILABLE")) {
                Toast.makeText(this, "No Rooms Available", Toast.LENGTH_SHORT).show();
                // The replacement adapter offers only one entry, so no bed id can be chosen from
                // it; bedId is already empty from the block choice, and save asks for a bed.
                loadnReordsSpinner(spinner_Select_Bed);
            } else {
                if (bedObject.get("bedList") instanceof JSONArray) {
                    JSONArray jsonArray = bedObject.getJSONArray("bedList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BedDetails bedDetails1 = new BedDetails();
                        bedDetails1.setAvailable(jsonArray.getJSONObject(i).getString("available"));
                        bedDetails1.setBedNumber(jsonArray.getJSONObject(i).getString("bedNumber"));
                        bedDetails1.setId(jsonArray.getJSONObject(i).getString("id"));
                        bedDetails1.setRoomId(jsonArray.getJSONObject(i).getString("roomId"));
                        stringArrayList.add(jsonArray.getJSONObject(i).getString("bedNumber"));
                        bedDetails.add(bedDetails1);
                    }
                } else {
                    BedDetails bedDetails1 = new BedDetails();
                    bedDetails1.setAvailable(bedObject.getJSONObject("bedList").getString("available"));
                    bedDetails1.setBedNumber(bedObject.getJSONObject("bedList").getString("bedNumber"));
                    bedDetails1.setId(bedObject.getJSONObject("bedList").getString("id"));
                    bedDetails1.setRoomId(bedObject.getJSONObject("bedList").getString("roomId"));
                    stringArrayList.add(bedObject.getJSONObject("bedList").getString("bedNumber"));
                    bedDetails.add(bedDetails1);
                }
                // The new adapter replaces any earlier bed list entirely, so beds from a
                // previously chosen block do not remain visible.
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArrayList);
                spinner_Select_Bed.setAdapter(arrayAdapter);
                spinner_Select_Bed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i != 0) {
                            // Stores the chosen bed's id, the value later sent as bedId.
                            bedId = bedDetails.get(i).getId();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadnReordsSpinner(spinner_Select_Bed);
        }
    }

    /**
     * Replaces the bed adapter with a single No Records entry; it is used both when the reply says
     * no room is available and when the reply cannot be parsed.
     */
    private void loadnReordsSpinner(Spinner spinner_Select_Bed) {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("No Records");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, spinnerArray);
        spinner_Select_Bed.setAdapter(adapter);
    }

    /**
     * Follows the same fetch pattern as the other list tasks. The URL is getUsers with the literal
     * 5 appended, and a non-empty reply feeds parseDoctorsData.
     */
    class GetDoctorsList extends AsyncTask<String, Void, String> {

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
            if (s != null && !s.equals("")) {
                parseDoctorsData(s);
            }
        }

        @Override
        protected String doInBackground(String... args) {

            String info = null;
            ServerClass nc = new ServerClass();
            String urlValue = UrlPath.getUsers+"5";
            System.out.println("Sending Url For Geting Patients " + urlValue);
            try {
                info = nc.getInternetData(urlValue, IPD_Addmission_Form.this);
            } catch (Exception ex) {
                info = null;
                ex.printStackTrace();
            }
            System.out.println("Response Values: " + info);
            return info;
        }
    }

    /**
     * listUsers may arrive as an array or as a single object. Each user becomes a First Last label
     * paired with its model, behind the Choose Consultant placeholder at position 0, so spinner
     * positions index doctorModels directly.
     */
    private void parseDoctorsData(String s) {
        try {
            JSONObject object = new JSONObject(s);
            JSONObject obje = object.getJSONObject("userResponse");
            Object obj = obje.get("listUsers");
            ArrayList<String> strings = new ArrayList<>();
            final ArrayList<DoctorModel> doctorModels = new ArrayList<>();
            strings.add("Choose Consultant");
            doctorModels.add(new DoctorModel());
            if (obj instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                    DoctorModel doctorModel = new DoctorModel();
                    doctorModel.setAdharNumber(((JSONArray) obj).getJSONObject(i).getString("adharNumber"));
                    doctorModel.setAltNumber(((JSONArray) obj).getJSONObject(i).getString("altNumber"));
                    doctorModel.setFirstName(((JSONArray) obj).getJSONObject(i).getString("firstName"));
                    doctorModel.setId(((JSONArray) obj).getJSONObject(i).getString("id"));
                    doctorModel.setLastName(((JSONArray) obj).getJSONObject(i).getString("lastName"));
                    doctorModel.setMobileno(((JSONArray) obj).getJSONObject(i).getString("mobileno"));
                    doctorModel.setRoleId(((JSONArray) obj).getJSONObject(i).getString("roleId"));
                    doctorModel.setRoleName(((JSONArray) obj).getJSONObject(i).getString("roleName"));
                    doctorModel.setStatus(((JSONArray) obj).getJSONObject(i).getString("status"));
                    doctorModel.setUserId(((JSONArray) obj).getJSONObject(i).getString("userId"));
                    // The label is built from the model's getters, so it matches exactly the first
                    // and last names read from this entry.
                    strings.add(doctorModel.getFirstName() + " " + doctorModel.getLastName());
                    doctorModels.add(doctorModel);
                }
            } else {
                DoctorModel doctorModel = new DoctorModel();
                doctorModel.setAdharNumber(((JSONObject) obj).getString("adharNumber"));
                doctorModel.setAltNumber(((JSONObject) obj).getString("altNumber"));
                doctorModel.setFirstName(((JSONObject) obj).getString("firstName"));
                doctorModel.setId(((JSONObject) obj).getString("id"));
                doctorModel.setLastName(((JSONObject) obj).getString("lastName"));
                doctorModel.setMobileno(((JSONObject) obj).getString("mobileno"));
                doctorModel.setRoleId(((JSONObject) obj).getString("roleId"));
                doctorModel.setRoleName(((JSONObject) obj).getString("roleName"));
                doctorModel.setStatus(((JSONObject) obj).getString("status"));
                doctorModel.setUserId(((JSONObject) obj).getString("userId"));
                strings.add(doctorModel.getFirstName() + " " + doctorModel.getLastName());
                doctorModels.add(doctorModel);
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, strings);
            spiner_undercare_doctor.setAdapter(stringArrayAdapter);
            spiner_undercare_doctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0) {
                        // The model's id field, not its userId, is what gets sent as doctorId.
                        doctorId = doctorModels.get(i).getId();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getValuesFromBox(EditText input_year) {
        return input_year.getText().toString();
    }

    /**
     * Posts the admission as one JSON object to saveIPDAdmission. The positional strings come from
     * the save handler, while patientId comes from the intent extra and createdId from the
     * logged-in user in shared preferences. A null reply shows the generic error, and any other
     * reply goes to parseAddedValue.
     */
    class AddReportsData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String postUrl = UrlPath.saveIPDAdmission;
            HttpPostReq postReq = new HttpPostReq(IPD_Addmission_Form.this);
            // roomId is written on the worker thread here and read on the main thread by the
            // success dialog, which appears only after this task and the list fetch have both
            // finished.
            roomId = strings[9];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("patientId", getIntent().getStringExtra("patientId"));
                jsonObject.put("isMLC", strings[0]);
                jsonObject.put("mlcNumber", strings[1]);
                jsonObject.put("isReimbusiral", strings[2]);
                jsonObject.put("nameOfPerson", strings[3]);
                jsonObject.put("contactNumber", strings[4]);
                jsonObject.put("alternateContactNo", strings[5]);
                jsonObject.put("address", strings[6]);
                jsonObject.put("refDoctorName", strings[7]);
                jsonObject.put("doctorId", strings[8]);
                jsonObject.put("roomId", strings[9]);
                jsonObject.put("bedId", strings[10]);
                jsonObject.put("findings", strings[11]);
                jsonObject.put("history", strings[12]);
                jsonObject.put("initialCondition", strings[13]);
                jsonObject.put("categoryId", strings[14]);

                jsonObject.put("relationWithPatient", strings[15]);
                jsonObject.put("pastHistory", strings[16]);
                jsonObject.put("localEximanation", strings[17]);
                jsonObject.put("provisional", strings[18]);

                jsonObject.put("createdId", SharedPrefValues.getUserId(IPD_Addmission_Form.this));
                // Both parts were checked as non-empty before this task started; for example, the
                // two values above combine into a timestamp ending in -3-5 9:5:00.
                jsonObject.put("dateOfAddmission", dateValue + " " + timeValue);
            } catch (JSONException e) {
                // A failed put is only printed; the request is still sent with whatever keys were
                // added before the failure.
                e.printStackTrace();
            }
            System.out.println("Sending Data " + jsonObject.toString());
            String response = postReq.getPostRequest(postUrl, jsonObject);
            System.out.println("Response Value: " + response);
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
            // Only null counts as a network failure here; an empty or malformed reply goes on to
            // parseAddedValue, where the JSON error is printed.
            if (s == null) {
                Toast.makeText(IPD_Addmission_Form.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseAddedValue(s);
            }
        }
    }

    /**
     * On a matching status in ipdResponse it reloads the in-patient list rather than opening that
     * screen directly, so the next screen receives the fresh list. Any other status shows the
     * generic error, and malformed JSON is only printed.
     */
    private void parseAddedValue(String s) {
        try {
            JSONObject object = new JSONObject(s);
            JSONObject jsonObject = object.getJSONObject("ipdResponse");
            if ("SUCESS".equals(jsonObject.getString("status"))) {
                new getIPDList().execute();
            } else {
                Toast.makeText(IPD_Addmission_Form.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the in-patient list after a successful save. When the reply has ipdResponse with a
     * matching status and result true, it shows a confirmation whose OK button opens the patient
     * list and closes this form; every other outcome shows a toast and leaves the form open for
     * another attempt.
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
                if (s != null && !s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("ipdResponse")) {
                        if (jsonObject.getJSONObject("ipdResponse").getString("status").equals("SUCESS")) {
                            // result is compared as text; org.json's getString turns a JSON
                            // boolean true into "true", so both forms match.
                            if (jsonObject.getJSONObject("ipdResponse").getString("result").equals("true")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(IPD_Addmission_Form.this);
                                builder.setTitle("Admission Done");
                                builder.setMessage("Patient admitted successfuly");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(IPD_Addmission_Form.this, IPD_Patients_List.class);
                                        // The whole reply is passed on unparsed, together with the
                                        // block id that was submitted as roomId.
                                        intent.putExtra("Response", s);
                                        intent.putExtra("roomId", roomId);
                                        startActivity(intent);
                                        // Finishing after startActivity removes the form from the
                                        // back stack, so pressing back from the list does not
                                        // return to the filled form.
                                        finish();
                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(IPD_Addmission_Form.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(IPD_Addmission_Form.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IPD_Addmission_Form.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IPD_Addmission_Form.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String info = null;
            ServerClass nc = new ServerClass();
            String urlValue;
            // For role id 5 the list is requested with the user's own id; for every other role the
            // path ends in /0.
            if (SharedPrefValues.getRoleId(IPD_Addmission_Form.this).equals("5")) {
                urlValue = UrlPath.IPD_PATIENTS_LIST+"/" + SharedPrefValues.getUserId(IPD_Addmission_Form.this);
            } else {
                urlValue = UrlPath.IPD_PATIENTS_LIST+"/0";
            }
            try {
                info = nc.getInternetData(urlValue, IPD_Addmission_Form.this);
            } catch (Exception ex) {
                info = null;
                ex.printStackTrace();
            }
            System.out.println("Response Values: " + info);
            return info;
        }
    }

    /**
     * Creates the shared dialog on the first call, with the saving message. Later calls show it if
     * it is hidden and make it non-cancelable, so the back key cannot dismiss it while a task
     * runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Called from every task's onPostExecute; while several tasks are running, the first one to
     * finish hides the dialog for all of them.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
}
