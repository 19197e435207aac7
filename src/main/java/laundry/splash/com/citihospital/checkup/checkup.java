/*
 * Runs a checkup form for one patient: the user enters a complaint, examination findings, an
 * optional next visit date and a list of prescribed medicines, and the form posts them to the
 * server. The medicine list is one shared ArrayList that the main form, the prescription popup and
 * the list popup all read and edit, and addRow redraws it into whichever LinearLayout it is given.
 * On save, the fields are checked and AddFormData turns them into JSON on a background thread.
 * parseResponseValue then either returns RESULT_OK to the caller or clears the list.
 */
package laundry.splash.com.citihospital.checkup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import laundry.splash.com.citihospital.InternetCheck;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.Adapter_median_list;
import laundry.splash.com.citihospital.localdatabase.DatabaseHandler;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkup extends AppCompatActivity {

    Adapter_median_list adapter;
    Button btn_Precription;
    Button edt_NextVisitingDate;
    EditText edt_complaint, edt_onExamition;
    LinearLayout linear_preception;
    ListView listview;
    /**
     * Holds the chosen date as day-month-year; only the date listener writes it, and the save path
     * does not read it.
     */
    String nextVisitDate = "";
    DatabaseHandler db;
    TextInputLayout prescrption_textinput;
    private Button btn_save, btn_cancel;
    private ProgressDialog progressDialog;
    /**
     * The chosen date as year-month-day, sent as nextCheckDate; it stays empty when no date is
     * picked, because save does not require one.
     */
    private String Strigdate = "";
    /**
     * Rebuilt by setJsonValues on each save attempt, so it always mirrors the current medicine
     * list.
     */
    JSONArray prescriptionArray = new JSONArray();
    /**
     * The medicine list shared by the main form, both popups, duplicate checks and JSON building.
     * Every add and remove goes through this one instance.
     */
    ArrayList<Model_medicine> Arraylist_mdecianlist = new ArrayList<>();

    /**
     * Receives the picker result and fills both date fields and the button label in one step.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // The picker reports months from zero, so a pick in the third month arrives as 2 and
            // becomes 3 here before any string is built.
            monthOfYear = monthOfYear + 1;
            nextVisitDate = dayOfMonth + "-" + monthOfYear + "-" + year;
            System.out.println("Date Value " + dayOfMonth + "-" + (monthOfYear - 1) + "1-" + year);
            // No zero padding is added: the 5th of the third month gives year-3-5, and that exact
            // text goes to the server.
            Strigdate = year + "-" + monthOfYear + "-" + dayOfMonth;

            // The date button doubles as the display of the chosen date.
            edt_NextVisitingDate
                    .setText("Next Visiting Date " + year + "-" + monthOfYear + "-" + dayOfMonth);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkup_include);
        db = new DatabaseHandler(this);

        // Views must be bound before the toolbar is set up or any listener fires, since every
        // handler reads these fields.
        initializeValues();

        setToolbar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Binds the form views, draws the current medicine rows (none on first launch) and wires the
     * cancel, date, prescription and save buttons.
     */
    private void initializeValues() {

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        edt_complaint = (EditText) findViewById(R.id.edt_complaint);
        edt_onExamition = (EditText) findViewById(R.id.onExamition);
        btn_Precription = (Button) findViewById(R.id.btn_Precription);
        edt_NextVisitingDate = (Button) findViewById(R.id.NextVisitingDate);
        linear_preception = (LinearLayout) findViewById(R.id.linear_preception);

        /*
         * Adding row
         */
        addRow(linear_preception);

        // Cancel closes the form without setting a result.
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }

        });

        // Each tap opens a fresh picker that starts on today's date, not on a date chosen earlier.
        edt_NextVisitingDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // Clears any error shown on the date button before the user picks again.
                edt_NextVisitingDate.setError(null);

                DatePickerDialog dp = new DatePickerDialog(checkup.this, date, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DATE));

                dp.show();

            }
        });

        btn_Precription.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                medicainPop();
            }
        });

        // Checks run in order: connection, complaint, examination, then a non-empty medicine list.
        // Only the first failing check is reported on each tap.
        btn_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Checking the connection before the fields means an offline user sees only
                    // the connection message, even with empty fields.
                    if (InternetCheck.hasConnection(checkup.this)) {
                        if (edt_complaint.getText().toString().equals(""))
                            edt_complaint.setError("Enter Complaint");
                        else if (edt_onExamition.getText().toString().equals("")) {
                            edt_onExamition.setError("Enter onExamition");
                        } else if (Arraylist_mdecianlist == null) {
                            Toast.makeText(checkup.this, "Select Prescription", Toast.LENGTH_SHORT).show();

                        } else if (Arraylist_mdecianlist.size() == 0) {
                            Toast.makeText(checkup.this, "Select Prescription", Toast.LENGTH_SHORT).show();

                        } else {
                            // The order of the arguments matters: doInBackground reads complaint
                            // as param[0], examination as param[1] and the date as param[2].
                            AddFormData addFormData = new AddFormData();
                            addFormData.execute(edt_complaint.getText().toString(), edt_onExamition.getText().toString(), Strigdate
                            );
                        }

                    } else {
                        Toast.makeText(checkup.this, "Please check intenet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(checkup.this, "Exception " + e, Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow, whose taps reach
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkup Form");


    }

    /**
     * Fills the popup's type spinner with seven fixed dosage forms. The choice becomes the prefix
     * of the stored medicine name, such as Tablet-name.
     */
    private void LoadMediantype(Spinner spinner) {

        List<String> list = new ArrayList<>();
        list.add("Tablet");
        list.add("Liquid");
        list.add("Capsules");
        list.add("Drops");
        list.add("Injections");
        list.add("Inhalers");
        list.add("Suppositories");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Shows a dialog that lists the current medicines through Adapter_median_list. The adapter
     * gets the shared list itself, so it sees what the form holds at that moment.
     */
    private void Medicain_listpop() {
        final Dialog popupView = new Dialog(this);
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupView.setContentView(R.layout.influlated_add_mediacian_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popupView.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        popupView.getWindow().setAttributes(lp);
        popupView.show();
        final ListView view = (ListView) popupView.findViewById(R.id.listview);

        popupView.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupView.dismiss();

            }
        });
        // The adapter field is replaced each time this dialog opens; only the last one is kept.
        adapter = new Adapter_median_list(this, Arraylist_mdecianlist, view);
        view.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Builds the full-screen prescription dialog. The user can add medicines one at a time, clear
     * the inputs, view the list, or close the dialog, which redraws the main form's rows.
     */
    private void medicainPop() {
        final Dialog popupView = new Dialog(this);
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupView.setContentView(R.layout.popview_precription);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popupView.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        popupView.getWindow().setAttributes(lp);

        final LinearLayout Linear_add = (LinearLayout) popupView.findViewById(R.id.Linear_add);
        final Spinner Spinner_type = (Spinner) popupView.findViewById(R.id.Spinner_type);
        final AutoCompleteTextView edit_name = (AutoCompleteTextView) popupView.findViewById(R.id.edit_name);
        final EditText edit_Quantity = (EditText) popupView.findViewById(R.id.edit_Quantity);
        final CheckBox check_Moring = (CheckBox) popupView.findViewById(R.id.check_Moring);
        final CheckBox check_Afternoon = (CheckBox) popupView.findViewById(R.id.check_Afternoon);
        final CheckBox check_Night = (CheckBox) popupView.findViewById(R.id.check_Night);

        // The suggestions are built from a copy of the list taken now, so medicines added while
        // this dialog is open do not show up as suggestions.
        autoSearch(edit_name, Arraylist_mdecianlist);

        /*
         * Adding row
         */

        addRow(Linear_add);

        // Only resets the inputs; it does not touch the list.
        popupView.findViewById(R.id.tv_Onther_add).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                edit_name.setText("");
                edit_Quantity.setText("");
                check_Moring.setChecked(false);
                check_Afternoon.setChecked(false);
                check_Night.setChecked(false);
            }
        });
        final TextView btn_add = (TextView) popupView.findViewById(R.id.tv_ok);
        // Adds one medicine from the inputs to the shared list and redraws the rows inside this
        // dialog, then clears the inputs for the next entry.
        btn_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button is disabled while the tap is handled, and each branch below turns it
                // back on.
                btn_add.setEnabled(false);

                edit_name.setError(null);
                edit_Quantity.setError(null);

                // Type, name and quantity must all be non-empty. Type always has a value, because
                // the spinner is filled before the dialog is shown.
                if (!Spinner_type.getSelectedItem().toString().equals("") && !edit_name.getText().toString().equals("")
                        && !edit_Quantity.getText().toString().equals("")) {

                    // At least one time of day must be ticked, or the entry is rejected with a
                    // toast.
                    if (check_Moring.isChecked() || check_Afternoon.isChecked() || check_Night.isChecked()) {
                        // Quantity is parsed to an int here and stored again as a string by
                        // setArraylist.
                        setArraylist(Spinner_type.getSelectedItem().toString(), edit_name.getText().toString(),

                                check_Moring.isChecked(), check_Afternoon.isChecked(), check_Night.isChecked(),
                                Integer.parseInt(edit_Quantity.getText().toString()), Linear_add

                        );

                        // Inputs are cleared even when setArraylist rejects a duplicate, so the
                        // user has to retype to change it.
                        btn_add.setEnabled(true);
                        edit_name.setText("");
                        edit_Quantity.setText("");
                        check_Moring.setChecked(false);
                        check_Afternoon.setChecked(false);
                        check_Night.setChecked(false);

                    } else {
                        btn_add.setEnabled(true);
                        Toast.makeText(checkup.this, "select at least one", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    btn_add.setEnabled(true);

                    // Only the first empty field gets an error: name is checked before quantity.
                    if (edit_name.getText().toString().equals("")) {
                        edit_name.setError("enter name");
                    } else if (edit_Quantity.getText().toString().equals("")) {
                        edit_Quantity.setError("enter Quantity");
                    }

                }
            }
        });

        // Closing the dialog redraws the main form's rows, because additions and removals here
        // only redrew this dialog's layout.
        popupView.findViewById(R.id.tv_Cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupView.dismiss();

                /*
                 * giving add row
                 */

                addRow(linear_preception);

            }
        });

        // Opens the list dialog only when the shared list has entries; otherwise shows a toast.
        popupView.findViewById(R.id.tv_Prev_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Arraylist_mdecianlist != null) {
                    if (Arraylist_mdecianlist.size() > 0) {
                        Medicain_listpop();
                    } else {
                        Toast.makeText(checkup.this, "No medicine found", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(checkup.this, "No medicine found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The spinner is filled before show so that the add handler always finds a selected item.
        LoadMediantype(Spinner_type);

        popupView.show();

    }

    /**
     * Attaches name suggestions from the given medicines to the text field. A picked suggestion is
     * looked up by position and its name printed; nothing is written to the list.
     */
    private void autoSearch(final AutoCompleteTextView textview,
                            final ArrayList<Model_medicine> arraylist_mdecianlist) {
        final MyFilterableAdapter myFilterableAdapter;
        // The adapter gets its own copy of the list, so later changes to the shared list do not
        // reach it.
        myFilterableAdapter = new MyFilterableAdapter(getApplicationContext(), R.layout.auto_complete_adapeter,
                R.id.tv_title, new ArrayList<Model_medicine>(arraylist_mdecianlist));
        textview.setAdapter(myFilterableAdapter);
        System.out.println("found in auto compted ");
        // Uses getItem on the filtering adapter, so the position counts within the filtered
        // suggestions.
        textview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Model_medicine modelSize = myFilterableAdapter.getItem(position);

                List<Model_medicine> model_Sizearray = new ArrayList<Model_medicine>();
                model_Sizearray.add(modelSize);
                System.out.println("found " + myFilterableAdapter.getItem(position).getMedicineName());
            }
        });
        textview.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Redraws every medicine in the shared list into the given layout, one inflated row each, with
     * a delete area that removes that medicine and redraws this same layout.
     */
    public void addRow(final LinearLayout linear_add) {
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        System.out.println("array list size====" + Arraylist_mdecianlist.size());
        if (Arraylist_mdecianlist != null && Arraylist_mdecianlist.size() >= 0) {
            // Old rows are removed first, so repeated calls replace the rows instead of adding to
            // them.
            linear_add.removeAllViews();
            // Walks the list from the end, so the newest medicine is shown first. With three
            // items, rows appear for index 2, then 1, then 0.
            for (int i = Arraylist_mdecianlist.size() - 1; i >= 0; i--) {
                View view = inflator.inflate(R.layout.influalter_medianlist_adapter, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                RelativeLayout img_releative = (RelativeLayout) view.findViewById(R.id.img_releative);
                tv_name.setText(Arraylist_mdecianlist.get(i).getMedicineName() + "--" + Arraylist_mdecianlist.get(i).getQuty());
                tv_time.setText("Morning - " + Arraylist_mdecianlist.get(i).getMorning() + ", " + " Afternoon - "
                        + Arraylist_mdecianlist.get(i).getAfternoon() + ",  Night - " + Arraylist_mdecianlist.get(i).getNight());
                // Each row captures its list index. A delete redraws the layout at once, which
                // captures fresh indices that match the shrunken list.
                final int finalI = i;
                img_releative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by index from the shared list; any other layout showing the list
                        // stays stale until it is redrawn.
                        Arraylist_mdecianlist.remove(finalI);
                        addRow(linear_add);
                    }
                });

                linear_add.addView(view);
            }

        }

    }

    /**
     * Turns the shared list into the prescription JSON array, one object per medicine with its
     * name, three time flags and an int quantity.
     */
    private JSONArray setJsonValues() {
        // Rebuild from the current list so a retried save doesn't repeat entries
        prescriptionArray = new JSONArray();
        if (Arraylist_mdecianlist != null) {

            if (Arraylist_mdecianlist.size() > 0) {

                try {
                    for (int i = 0; i < Arraylist_mdecianlist.size(); i++) {

                        JSONObject medicineObject = new JSONObject();

                        medicineObject.put("medicineName", Arraylist_mdecianlist.get(i).getMedicineName().toString());
                        // The model stores times as Yes or No text; only the exact text No becomes
                        // false, and any other value becomes true.
                        if (Arraylist_mdecianlist.get(i).getMorning().toString().equals("No")) {
                            medicineObject.put("isMrg", false);
                        } else {
                            medicineObject.put("isMrg", true);
                        }

                        if (Arraylist_mdecianlist.get(i).getAfternoon().toString().equals("No")) {
                            medicineObject.put("isNoon", false);
                        } else {
                            medicineObject.put("isNoon", true);
                        }

                        if (Arraylist_mdecianlist.get(i).getNight().toString().equals("No")) {
                            medicineObject.put("isNight", false);
                        } else {
                            medicineObject.put("isNight", true);
                        }
                        // Quantity is always set as a digit string by setArraylist, so it parses
                        // back to the int that was typed in.
                        if (!Arraylist_mdecianlist.get(i).getQuty().equals("")
                                && Arraylist_mdecianlist.get(i).getQuty() != null) {
                            // Sent as a number, not a string: a stored "2" becomes 2 in the JSON.
                            medicineObject.put("quantity", Integer.parseInt(Arraylist_mdecianlist.get(i).getQuty()));
                        }
                        prescriptionArray.put(medicineObject);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return prescriptionArray;

    }

    /**
     * Stores one medicine under the key type-name, turns the three booleans into Yes/No text, and
     * redraws the given layout. A key that is already present is rejected with a toast.
     */
    private void setArraylist(String medicineType, String medicineName, boolean morning, boolean afternoon,
                              boolean night, int quantity, LinearLayout layoutadd) {
        // The duplicate check uses the full type-name key, so the same name with a different
        // dosage form counts as a new medicine.
        if (chechMedicineName(medicineType + "-" + medicineName)) {
            Toast.makeText(this, "Medicine is already added", Toast.LENGTH_SHORT).show();
        } else {
            Model_medicine model_med = new Model_medicine();

            // Each flag is stored as Yes or No; setJsonValues reads that text back into booleans.
            if (morning == false) {
                model_med.setMorning("No");

            } else {
                model_med.setMorning("Yes");
            }
            if (afternoon == false) {
                model_med.setAfternoon("No");

            } else {
                model_med.setAfternoon("Yes");
            }
            if (night == false) {
                model_med.setNight("No");

            } else {
                model_med.setNight("Yes");
            }

            // This combined name is what the rows show and what the server gets as medicineName,
            // for example Tablet-X.
            model_med.setMedicineName(medicineType + "-" + medicineName);
            model_med.setQuty(String.valueOf(quantity));
            Toast.makeText(this, "Medicine " + medicineName + " add", Toast.LENGTH_SHORT).show();
            // Appended at the end, so addRow shows it at the top.
            Arraylist_mdecianlist.add(model_med);
            addRow(layoutadd);
        }

    }

    /**
     * Linear search for an exact name match that stops at the first hit; an empty list returns
     * false.
     */
    private boolean chechMedicineName(String name) {
        Boolean alreadyAdded = false;
        for (Model_medicine medName : Arraylist_mdecianlist) {
            if (medName.getMedicineName() != null && medName.getMedicineName().equals(name)) {
                alreadyAdded = true;
                break;
            } else {
                alreadyAdded = false;
            }
        }

        return alreadyAdded;

    }

    /**
     * Shows a modal saving message; AddFormData shows it before the request and dismisses it
     * after.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(checkup.this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        progressDialog.show();
        // Made non-cancelable so back cannot hide it while the request is still running.
        progressDialog.setCancelable(false);

    }

    /**
     * Handles the toolbar up arrow. On API 16 and later it navigates up to the declared parent
     * activity, or acts as back when there is none; the event is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // getParentActivityIntent exists only from API 16, hence the version check.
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

    private void dismissProgressDialog() {

        progressDialog.dismiss();
    }

    /**
     * Reads the save response. Success requires statusCode 200, status SUCCESS and the exact
     * reason text, and it returns the patient id to the caller and closes the form.
     */
    private void parseResponseValue(String data) {
        JSONObject object;
        try {
            object = new JSONObject(data);
            JSONObject level = object.getJSONObject("opdCheckResponse");

            // The string constant comes first in each equals, so a null field counts as failure. A
            // missing key throws JSONException and goes to the catch.
            if ("200".equals(level.getString("statusCode"))
                    && "SUCCESS".equals(level.getString("status"))) {
                if ("OPD info Save Success".equals(level.getString("reason"))) {
                    Toast.makeText(getApplicationContext(), "Succesfully Checkup",
                            Toast.LENGTH_SHORT).show();
                    // Reuses the launching intent as the result, so the caller gets back the same
                    // patientId it passed in.
                    Intent intent = getIntent();
                    intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                    setResult(Activity.RESULT_OK, intent);
                    System.out.println("Setting Result CheckUp ");
                    finish();

                } else {
                    // On a failed save the shared list is cleared and the main rows redrawn, so
                    // the user has to re-enter the prescriptions before saving again.
                    Arraylist_mdecianlist.clear();
                    addRow(linear_preception);
                    Toast.makeText(getApplicationContext(), "Error Not Save", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Arraylist_mdecianlist.clear();
                addRow(linear_preception);
                Toast.makeText(getApplicationContext(), "Error Not Save", Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (JSONException e) {
            // A response that is not valid JSON leaves the list as it is and only shows the error
            // toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error Not Save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the checkup on a background thread. The progress dialog runs before and after on the
     * UI thread, and the result goes to parseResponseValue.
     */
    class AddFormData extends AsyncTask<String, Void, String> {

        /**
         * Builds the request body from the three form strings, the patient id passed in the
         * launching intent, the prescription array and the stored appointment id, then posts it to
         * UrlPath.saveOPD.
         */
        @Override
        protected String doInBackground(String... param) {

            HttpPostReq httpPostReq = new HttpPostReq(checkup.this);
            JSONObject jsonObject = new JSONObject();
            try {

                int patientId = 100;
                patientId = Integer.parseInt(patientId + "");

                // The caller must pass patientId as an int string extra; it is sent as a number.
                jsonObject.put("patientid", Integer.parseInt(getIntent().getStringExtra("patientId")));
                jsonObject.put("complaint", param[0]);
                jsonObject.put("onExamination", param[1]);
                jsonObject.put("prescriptionList", setJsonValues());
                jsonObject.put("nextCheckDate", param[2]);
                // checkUpby is always sent as 1.
                jsonObject.put("checkUpby", 1);
                // An appointment id stored in shared preferences is sent as an int; a missing or
                // empty one sends 0.
                if (SharedPrefValues.getAppointmentId(checkup.this) != null && !SharedPrefValues.getAppointmentId(checkup.this).equals("")) {
                    jsonObject.put("appointmentId", Integer.parseInt(SharedPrefValues.getAppointmentId(checkup.this)));
                } else {
                    jsonObject.put("appointmentId", 0);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("sent  value to server " + jsonObject);

            // The response string is returned as is; onPostExecute treats null as a failed
            // request.
            String response = httpPostReq.getPostRequest(
                    UrlPath.saveOPD, jsonObject);
            System.out.println("Response Value: " + response);

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response only shows an error; the medicine list and form fields are kept.
            if (response == null) {
                Toast.makeText(getApplicationContext(), "Error Not Save", Toast.LENGTH_SHORT).show();
            } else {
                parseResponseValue(response);
            }
            // Dismissed after parsing, so this also runs when parseResponseValue has already
            // finished the activity.
            dismissProgressDialog();

        }
    }

}
