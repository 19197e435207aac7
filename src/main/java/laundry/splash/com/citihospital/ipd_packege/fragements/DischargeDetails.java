/*
 * Shows and edits the discharge summary of one inpatient, sends the final discharge to the server,
 * and saves new medicine advice entered in a pop-up dialog. The patient record, the discharge
 * record and the advice and treatment lists come in through the four-argument constructor, which
 * also stores them in the arguments bundle; onCreateView reloads them from that bundle when the
 * fields are empty. onCreateView fills the form, with read-only handling when the host intent's
 * "preActivty" extra is "DischargePatientsList". The Discharge button reads the picker values,
 * validates the form and runs DischargeData. A successful discharge runs getIPDList, which
 * replaces the screen with the patient list. All background tasks share one lazily created
 * progress dialog.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.AdviceMedicianAdapter;
import laundry.splash.com.citihospital.adapter.AdviceTrementAdapter;
import laundry.splash.com.citihospital.adapter.AutoSearchDescription;
import laundry.splash.com.citihospital.adapter.AutoSearchMedicine;
import laundry.splash.com.citihospital.ipd_packege.Class.DatePicker;
import laundry.splash.com.citihospital.ipd_packege.Class.TimePicker;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.DischageForm;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.model.DischargeModel;
import laundry.splash.com.citihospital.model.ModelMedicianAdvice;
import laundry.splash.com.citihospital.model.TreatmentModel;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link DischargeDetails.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DischargeDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DischargeDetails extends Fragment {
    /**
     * Bundle keys used only by newInstance and onCreate. They carry the two plain string
     * parameters into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * The form fields below are read by the Discharge button. Their text is passed to
     * DischargeData in a fixed order that the task maps to JSON keys by index.
     */
    EditText consultantIncharge;
    EditText diagnosis;
    EditText progress;
    EditText conditionAtTime;
    EditText treatmentGiven;
    EditText treatmentAdvice;
    EditText advice;
    Spinner dischargeType;
    /**
     * Null until the Discharge button is pressed. The click handler then copies
     * DatePicker.getDate() and TimePicker.getTime() into dateValue and timeValue, and validation
     * rejects the submission while either is still null. Each value is also handed to its picker
     * as the starting value.
     */
    String dateValue = null;
    /**
     * Updated by the spinner listener set in setValues. The submission itself reads the spinner's
     * selected item directly, not this field.
     */
    String dischargeTypeVal = "";
    String timeValue = null;
    /**
     * The patient record. It supplies the default treatment-given and consultant text and the bed
     * id that is sent with the discharge.
     */
    Model_IPD_PatiendsList model_ipd_patiendsList;
    /**
     * The existing discharge record, or null when none exists. The Discharge button refuses to
     * submit while this is null and asks the user to update the discharge data first.
     */
    DischargeModel dischargeDetails;
    /**
     * Context passed to the multi-argument constructor. The AlertDialog builders in the two parse
     * methods use it. Instances built through newInstance leave it unset.
     */
    Context c;
    private LinearLayout Linear_add;
    private LinearLayout Globallinearadvice;
    /**
     * Advice entries already saved for this stay. They are shown newest-first in the horizontal
     * list. saveAdviceTreatment appends to this list only after the server reports success.
     */
    ArrayList<ModelMedicianAdvice> Globallist_mdecianlist;
    /**
     * Treatment entries shown, in reverse order, in the horizontal treatment list.
     */
    ArrayList<TreatmentModel> treatmentlist;
    RecyclerView Globalrecycleview,recycleview_trementlist;
    LinearLayout dischargeLay;
    /**
     * Created on first use by showProgressDialog and then reused by every background task in this
     * fragment.
     */
    private ProgressDialog progressDialog;

    private OnFragmentInteractionListener mListener;

    public DischargeDetails() {
        // Required empty public constructor
    }


    /**
     * Null lists are replaced by empty ones, so the fragment can iterate them without null checks.
     * The same four values also go into the arguments bundle so that onCreateView can reload them
     * when the fragment is rebuilt through the empty constructor.
     */
    public DischargeDetails(Context c, DischargeModel dischargeDetails, Model_IPD_PatiendsList model_ipd_patiendsList, ArrayList<ModelMedicianAdvice> Globallist_mdecianlist1, ArrayList<TreatmentModel> treatmentlist) {
        this.model_ipd_patiendsList = model_ipd_patiendsList;
        this.dischargeDetails = dischargeDetails;
        this.c = c;
        if (Globallist_mdecianlist1 != null)
            this.Globallist_mdecianlist = new ArrayList<>(Globallist_mdecianlist1);
        else
            this.Globallist_mdecianlist = new ArrayList<>();
        if (treatmentlist != null)
            this.treatmentlist = new ArrayList<>(treatmentlist);
        else
            this.treatmentlist = new ArrayList<>();
        // The bundle keys must match the ones onCreateView reads back. A renamed key there would
        // leave the restored field null.
        Bundle args = new Bundle();
        args.putSerializable("dischargeDetails", dischargeDetails);
        args.putSerializable("model_ipd_patiendsList", model_ipd_patiendsList);
        args.putSerializable("Globallist_mdecianlist", this.Globallist_mdecianlist);
        args.putSerializable("treatmentlist", this.treatmentlist);
        setArguments(args);

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DischargeDetails.
     */
    public static DischargeDetails newInstance(String param1, String param2) {
        // This factory stores only the two string parameters. It does not set the patient record,
        // discharge record or lists.
        DischargeDetails fragment = new DischargeDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the optional string parameters. Arguments built by the four-argument constructor
        // carry no such keys, so both values stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null patient record means the instance came from the empty constructor, for example
        // after the system rebuilt the fragment. In that case the state is reloaded from the keys
        // written by the four-argument constructor.
        if (model_ipd_patiendsList == null && getArguments() != null) {
            dischargeDetails = (DischargeModel) getArguments().getSerializable("dischargeDetails");
            model_ipd_patiendsList = (Model_IPD_PatiendsList) getArguments().getSerializable("model_ipd_patiendsList");
            Globallist_mdecianlist = (ArrayList<ModelMedicianAdvice>) getArguments().getSerializable("Globallist_mdecianlist");
            treatmentlist = (ArrayList<TreatmentModel>) getArguments().getSerializable("treatmentlist");
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_discharge_details, container, false);
        // The view lookups must finish before the helpers below run, because showAdviceList,
        // setTretmentAdivce and setValues all use these fields.
        consultantIncharge = v.findViewById(R.id.consultantIncharge);
        diagnosis = v.findViewById(R.id.diagnosis);
        progress = v.findViewById(R.id.progress);
        conditionAtTime = v.findViewById(R.id.conditionAtTime);
        treatmentGiven = v.findViewById(R.id.treatmentGiven);
        treatmentAdvice = v.findViewById(R.id.treatmentAdvice);
        advice = v.findViewById(R.id.advice);
        Globallinearadvice = v.findViewById(R.id.linearadvice);
        final TextView dischargeTime = v.findViewById(R.id.dischargeTime);
        final TextView dischargeDate = v.findViewById(R.id.dischargeDate);
        dischargeType = v.findViewById(R.id.dischargeType);
        dischargeLay = v.findViewById(R.id.dischargeLay);
        Globalrecycleview = v.findViewById(R.id.recycleview);
        // Row type 1 gives the horizontal layout. Because this is the global list, showAdviceList
        // shows it reversed, with the newest entry first.
        showAdviceList(Globalrecycleview, Globallist_mdecianlist, 1);
        recycleview_trementlist = v.findViewById(R.id.recycleview_trementlist);
        // Nested scrolling is enabled on the treatment list.
        recycleview_trementlist.setNestedScrollingEnabled(true);
        setTretmentAdivce();
        // Treatment given falls back to the text "NA" when the patient record has none. A
        // non-empty value from the discharge record can override it below.
        if (model_ipd_patiendsList.getTreatmentGiven() != null) {
            treatmentGiven.setText(model_ipd_patiendsList.getTreatmentGiven());
        } else
            treatmentGiven.setText("NA");
        // The consultant field is set only when the patient record has a consultant name.
        if (model_ipd_patiendsList.getConsultantName() != null)
            consultantIncharge.setText(model_ipd_patiendsList.getConsultantName());

        // setValues must run before the setSelection call below. getIndex searches the spinner's
        // adapter, and that adapter is attached only by setValues.
        setValues();
        // The discharge record replaces consultant and treatment given only when its values are
        // non-empty. All other fields are overwritten with whatever the record holds.
        if (dischargeDetails != null) {
            if (!dischargeDetails.getConsultinCharge().equals(""))
                consultantIncharge.setText(dischargeDetails.getConsultinCharge());
            progress.setText(dischargeDetails.getBloodInvestigation());
            diagnosis.setText(dischargeDetails.getDiagnosis());
            progress.setText(dischargeDetails.getProgress());
            conditionAtTime.setText(dischargeDetails.getConditionAtDischarge());
            if (!dischargeDetails.getTreatmentGiven().equals(""))
                treatmentGiven.setText(dischargeDetails.getTreatmentGiven());
            advice.setText(dischargeDetails.getAdvice());
            treatmentAdvice.setText(dischargeDetails.getTreatmentAdvice());
            // getIndex compares items without regard to case and returns 0 when nothing matches.
            // For example, "dead" selects index 3, while an unknown or null type leaves the
            // placeholder "Select Discharge Type" selected.
            dischargeType.setSelection(getIndex(dischargeType, dischargeDetails.getDischargeType()));
            // When opened from the discharge patients list, the type is shown as read-only text in
            // place of the spinner, and the date field is disabled. Otherwise the spinner is shown
            // and the date can be edited.
            if (getActivity().getIntent().getStringExtra("preActivty") != null && getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                dischargeType.setFocusableInTouchMode(false);
                ((TextView)v.findViewById(R.id.tv_distype)).setText(dischargeDetails.getDischargeType());
                ((TextView)v.findViewById(R.id.tv_distype)).setVisibility(View.VISIBLE);
                dischargeType.setVisibility(View.GONE);
                dischargeDate.setEnabled(false);
            } else {
                dischargeDate.setEnabled(true);
                ((TextView)v.findViewById(R.id.tv_distype)).setVisibility(View.GONE);
                dischargeType.setVisibility(View.VISIBLE);
            }
            // The date label reads "Date of Death" only for the type "Dead". Every other type, or
            // a null type, gets "Date of Discharge".
            if (dischargeDetails.getDischargeType() != null && dischargeDetails.getDischargeType().equals("Dead")) {
                ((TextView) v.findViewById(R.id.tv_discahrge_title)).setText("Date of Death");
            } else {
                ((TextView) v.findViewById(R.id.tv_discahrge_title)).setText("Date of Discharge");
            }
            ((TextView) v.findViewById(R.id.dischargeDate)).setText(dischargeDetails.getDischargeDate());
        }
        // In the same read-only mode, the discharge button container, the time field and the
        // add-advice link are hidden. This check runs even when there is no discharge record.
        if (getActivity().getIntent().getStringExtra("preActivty") != null && getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList"))  {
            dischargeLay.setVisibility(View.GONE);
            dischargeTime.setVisibility(View.GONE);
            v.findViewById(R.id.tv_addadvice).setVisibility(View.GONE);
        }
        else {
            // The add-advice link is shown only outside read-only mode. It opens the advice entry
            // dialog.
            v.findViewById(R.id.tv_addadvice).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tv_addadvice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    medicainPop();
                }
            });
        }
        dischargeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker receives the TextView it fills in and the last known value. The
                // chosen value is later read back through the picker class's static getter when
                // Discharge is pressed.
                TimePicker newFragment = new TimePicker(dischargeTime, timeValue);
                newFragment.show(getFragmentManager(), "TimePicker");
            }
        });
        dischargeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker newFragment = new DatePicker(dischargeDate, dateValue);
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });
        // Opens DischageForm with the patient and discharge records and the three id and name
        // extras taken from this activity's intent. Constants.DISCHARGE is used as the request
        // code.
        FloatingActionButton updateButton = v.findViewById(R.id.update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DischageForm.class);
                i.putExtra("model_ipd_patiendsList", model_ipd_patiendsList);
                i.putExtra("dischargeDetails", dischargeDetails);
                i.putExtra("IPD_ID", getActivity().getIntent().getStringExtra("IPD_ID"));
                i.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                i.putExtra("patientName", getActivity().getIntent().getStringExtra("patientName"));
                // Before leaving, the two fields are reset from the patient record. The record's
                // raw values, even if null, are what the form receives as extras.
                if (model_ipd_patiendsList.getTreatmentGiven() != null) {
                    treatmentGiven.setText(model_ipd_patiendsList.getTreatmentGiven());
                }
                i.putExtra("treatmentGiven", model_ipd_patiendsList.getTreatmentGiven());
                if (model_ipd_patiendsList.getConsultantName() != null)
                    consultantIncharge.setText(model_ipd_patiendsList.getConsultantName());
                i.putExtra("consultantIncharge", model_ipd_patiendsList.getConsultantName());
                startActivityForResult(i, Constants.DISCHARGE);
            }
        });
        Button discharge = v.findViewById(R.id.discharge);
        discharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs an existing discharge record. Without one, the user only sees a
                // toast.
                if (dischargeDetails != null) {
                    // The picker values are read at click time. A date or time the user never
                    // picked shows up as null, and validation catches it.
                    timeValue = TimePicker.getTime();
                    dateValue = DatePicker.getDate();
                    if (validateDischargeValues()) {
                        DischargeData dischargeData = new DischargeData();
                        // The order of these eight strings matters. DischargeData maps index 0 to
                        // consultinCharge, 1 to diagnosis, and so on up to index 7, dischargeType.
                        dischargeData.execute(consultantIncharge.getText().toString(), diagnosis.getText().toString(), progress.getText().toString(), conditionAtTime.getText().toString(), treatmentAdvice.getText().toString(), treatmentGiven.getText().toString(), advice.getText().toString(), dischargeType.getSelectedItem().toString());
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Update Discharge Data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }


    private void setTretmentAdivce() {
        // The list is copied before it is reversed, so treatmentlist keeps its own order. A null
        // list reaches the adapter as null.
        ArrayList<TreatmentModel> shownList = treatmentlist != null ? new ArrayList<>(treatmentlist) : null;
        if (shownList != null)
            Collections.reverse(shownList);
        AdviceTrementAdapter Drabrahmin_Adapter = new AdviceTrementAdapter(getActivity(), shownList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycleview_trementlist.setLayoutManager(layoutManager);
        recycleview_trementlist.setAdapter(Drabrahmin_Adapter);

    }

    private void medicainPop() {
        // Holds only the entries added during this dialog session. The list is sent on save and is
        // merged into the global list once the server confirms.
        final ArrayList<ModelMedicianAdvice> LocalList = new ArrayList<>();
        Dialog dialog0 = new Dialog(getContext());
        dialog0.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog0.setContentView(R.layout.popview_advicetrement);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog0.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialog0.getWindow().setAttributes(wmlp);
        // Linear_add is bound to the container inside this dialog.
        Linear_add = dialog0.findViewById(R.id.Linear_add);
        AutoCompleteTextView edit_name = dialog0.findViewById(R.id.edt_mname);
        final EditText edt_dose = dialog0.findViewById(R.id.edt_dose);
        final EditText edt_nodays = dialog0.findViewById(R.id.edt_nodays);
        final AutoCompleteTextView edt_time = dialog0.findViewById(R.id.edt_time);
        Button btn_add = dialog0.findViewById(R.id.btn_add);
        RecyclerView Lorecyclview = dialog0.findViewById(R.id.Lorecyclview);
        // Medicine names get suggestions from the search adapter. The time field gets suggestions
        // from the stored description list.
        autoSearch(edit_name);
        autoDescrpiton(edt_time);
        dialog0.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog0.dismiss();
            }
        });

        dialog0.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one added entry. The dialog closes as soon as the request
                // starts, before any reply from the server arrives.
                if (LocalList != null && LocalList.size() > 0) {
                    new saveAdviceTreatment(LocalList).execute();
                    dialog0.dismiss();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Oops...");
                    pDialog.setContentText("Please Select altleast One Preciption!");
                    pDialog.show();

                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry is added only when all four inputs are non-empty. Otherwise a toast
                // names the first empty one, checked in the order name, dose, days, time.
                if (!edit_name.getText().toString().equals("") && !edt_dose.getText().toString().equals("") && !edt_nodays.getText().toString().equals("") && !edt_time.getText().toString().equals("")) {
                    ModelMedicianAdvice modelMedicianAdvice = new ModelMedicianAdvice();
                    modelMedicianAdvice.setMedicine(edit_name.getText().toString());
                    modelMedicianAdvice.setDose(edt_dose.getText().toString());
                    modelMedicianAdvice.setNoOfDays(edt_nodays.getText().toString());
                    modelMedicianAdvice.setDescription(edt_time.getText().toString());
                    LocalList.add(modelMedicianAdvice);
                    // The inputs are cleared after each add so the next entry can be typed.
                    edit_name.setText("");
                    edt_dose.setText("");
                    edt_nodays.setText("");
                    edt_time.setText("");
                    // Row type 2 gives a vertical list. LocalList is not the global list, so it is
                    // shown in the order the entries were added.
                    showAdviceList(Lorecyclview, LocalList, 2);
                    Toast.makeText(getContext(), "Added " + modelMedicianAdvice.getMedicine(), Toast.LENGTH_SHORT).show();
                } else {
                    if (edit_name.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "Enter Medician", Toast.LENGTH_SHORT).show();
                    } else if (edt_dose.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "Enter Dose", Toast.LENGTH_SHORT).show();
                    } else if (edt_nodays.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "Enter No of days", Toast.LENGTH_SHORT).show();
                    } else if (edt_time.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "Enter Time", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Somethings is wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog0.show();
    }

    /**
     * Linear scan that returns the first position whose text matches without regard to case. It
     * returns 0 (the placeholder item) when there is no match or the search text is null.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Six choices. Index 0 is a placeholder that validateDischargeValues rejects by its exact
     * text, so changing that text must be matched there.
     */
    private void setValues() {
        final ArrayList<String> dischargeTypeValues = new ArrayList<>();
        dischargeTypeValues.add("Select Discharge Type");
        dischargeTypeValues.add("Discharge");
        dischargeTypeValues.add("Dama");
        dischargeTypeValues.add("Dead");
        dischargeTypeValues.add("Transfer");
        dischargeTypeValues.add("Discharge at Request");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, dischargeTypeValues);
        dischargeType.setAdapter(dataAdapter);
        dischargeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that backs the adapter, so it maps directly
                // to the chosen label.
                dischargeTypeVal = dischargeTypeValues.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Suggestions appear after one typed character. Picking one replaces the text with that item's
     * medicine name. The text watcher has no effect.
     */
    private void autoSearch(final AutoCompleteTextView edittext_search) {
        final AutoSearchMedicine adapter = new AutoSearchMedicine(getContext(), android.R.layout.simple_dropdown_item_1line);
        edittext_search.setAdapter(adapter);
        edittext_search.setThreshold(1);
        edittext_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                edittext_search.setText(adapter.getItem(position).getMedicineName());
            }
        });
        edittext_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
    }

    /**
     * Suggestions come from a string list kept in shared preferences. When that list is null, the
     * field gets no adapter and works as plain text entry.
     */
    private void autoDescrpiton(final AutoCompleteTextView edittext_search) {
        ArrayList<String> descryptionLIst = SharedPrefValues.getArrayList(SharedPrefValues.DescrptonList, getContext());
        if (descryptionLIst != null) {
            final AutoSearchDescription adapter = new AutoSearchDescription(getContext(), android.R.layout.simple_dropdown_item_1line, descryptionLIst);
            edittext_search.setAdapter(adapter);
            edittext_search.setThreshold(1);
            edittext_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    edittext_search.setText(adapter.getItem(position));
                }
            });
            edittext_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                              int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }

            });
        }


    }


    /**
     * Clears the given container and adds one inflated row per global advice entry, from the last
     * entry to the first. Each row's remove control is hidden.
     */
    public void addRow(final LinearLayout LocalLinear) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        System.out.println("array list size====" + Globallist_mdecianlist.size());
        // The list is rendered into the container only when the container is non-null.
        if (Globallist_mdecianlist != null && Globallist_mdecianlist.size() >= 0) {
            if (LocalLinear != null)
                LocalLinear.removeAllViews();
            for (int i = Globallist_mdecianlist.size() - 1; i >= 0; i--) {
                final View layout = inflater.inflate(R.layout.influted_adviceview, null);
                TextView tv_name = layout.findViewById(R.id.tv_name);
                TextView tv_dose = layout.findViewById(R.id.dose);
                TextView tv_days = layout.findViewById(R.id.noofdays);
                TextView tv_time = layout.findViewById(R.id.time);
                RelativeLayout img_Lay = layout.findViewById(R.id.img_releative);
                tv_name.setText("Name - " + Globallist_mdecianlist.get(i).getMedicine());
                tv_dose.setText("Dose - " + Globallist_mdecianlist.get(i).getDose());
                tv_days.setText("No of Days - " + Globallist_mdecianlist.get(i).getNoOfDays());
                tv_time.setText("Description - " + Globallist_mdecianlist.get(i).getDescription());
                img_Lay.setVisibility(View.GONE);

                // The index is captured when the row is built. The click handler removes by this
                // position.
                final int finalI = i;
                img_Lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String st = Globallist_mdecianlist.get(finalI).getMedicine();
                        Globallist_mdecianlist.remove(finalI);
                        Toast.makeText(getContext(), "Removed " + st, Toast.LENGTH_SHORT).show();

                    }
                });
                if (LocalLinear != null)
                    LocalLinear.addView(layout);
            }
        }
    }

    /**
     * Builds one JSON object per advice entry. Each object is tagged with the IPD_ID and patientId
     * extras from the host intent. For example, two entries give an array of two objects. A
     * JSONException stops the loop and returns the objects built so far.
     */
    private JSONArray convertJsonObject(ArrayList<ModelMedicianAdvice> localList) {
        JSONArray allmainobj = new JSONArray();
        JSONObject jsonObject;
        try {
            for (ModelMedicianAdvice modelMedicianAdvice : localList) {

                jsonObject = new JSONObject();
                jsonObject.put("noOfDays", modelMedicianAdvice.getNoOfDays());
                jsonObject.put("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                jsonObject.put("patientId", getActivity().getIntent().getStringExtra("patientId"));
                jsonObject.put("dose", modelMedicianAdvice.getDose());
                jsonObject.put("medicine", modelMedicianAdvice.getMedicine());
                jsonObject.put("description", modelMedicianAdvice.getDescription());
                System.out.println("Saving Data@@@@@ " + allmainobj);
                allmainobj.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return allmainobj;
    }

    /**
     * Only the status "SUCESS" inside "ipdResponse" shows the confirmation dialog. Any other
     * status is silently ignored, and malformed JSON just prints a stack trace. Pressing Ok
     * reloads the patient list through getIPDList.
     */
    private void parseDischargeValue(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("ipdResponse");
            String status = object.getString("status");
            if ("SUCESS".equals(status)) {
                // The dialog is built with the context passed to the constructor, not
                // getActivity().
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
                alertDialogBuilder.setTitle("Discharge Done");
                alertDialogBuilder.setMessage("Patient has been discharged successfully");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new getIPDList().execute();
                    }
                });

                alertDialogBuilder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same status check as parseDischargeValue. On success, pressing Ok opens IPD_Patients_Details
     * with the same three extras this screen received.
     */
    private void parseTempDischarge(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("ipdResponse");
            String status = object.getString("status");
            if ("SUCESS".equals(status)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
                alertDialogBuilder.setTitle("Data Updated");
                alertDialogBuilder.setMessage("Saved Successfully");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent i=new Intent(getContext(),IPD_Patients_Details.class);
                        i.putExtra("IPD_ID",getActivity().getIntent().getStringExtra("IPD_ID"));
                        i.putExtra("patientId",getActivity().getIntent().getStringExtra("patientId"));
                        i.putExtra("patientName",getActivity().getIntent().getStringExtra("patientName"));
                        startActivity(i);
                    }
                });

                alertDialogBuilder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void runjson(final RecyclerView recyclerView, final int row) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // Row type 1 lists horizontally, any other vertically.
    public void showAdviceList(final RecyclerView recyclerView, final ArrayList<ModelMedicianAdvice> adviceList, final int row) {
        // Orientation is chosen on the calling thread. The adapter is built inside a runnable
        // posted to the main looper, so the view changes happen on the UI thread.
        int orientation = LinearLayoutManager.VERTICAL;
        if (row == 1) {
            orientation = LinearLayoutManager.HORIZONTAL;
        }
        final int finalOrientation = orientation;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is copied when the runnable runs, so it reflects the list's contents at
                // that moment and leaves the source order untouched.
                ArrayList<ModelMedicianAdvice> shownList = new ArrayList<>(adviceList);
                // This is an identity check, not a content check. Only the global list is
                // reversed: for example, a global list [A, B, C] is shown as C, B, A.
                if (adviceList == Globallist_mdecianlist)
                    Collections.reverse(shownList);
                AdviceMedicianAdapter Drabrahmin_Adapter = new AdviceMedicianAdapter(getActivity(), shownList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), finalOrientation, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(Drabrahmin_Adapter);
            }
        });
    }


    /**
     * Forwards the uri to the host activity, but only if it implements the listener interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure and returns false.
     * The advice check only rejects a null list, so an empty list passes. Treatment advice and
     * treatment given are not checked.
     */
    private Boolean validateDischargeValues() {
        if (consultantIncharge.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter ConsultantIncharge", Toast.LENGTH_SHORT).show();
            return false;
        } else if (diagnosis.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter diagnosis", Toast.LENGTH_SHORT).show();
            return false;
        } else if (progress.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter progress", Toast.LENGTH_SHORT).show();
            return false;
        } else if (conditionAtTime.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Condition At Time", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Globallist_mdecianlist == null) {
            Toast.makeText(getActivity(), "Please Add Treatment Advice", Toast.LENGTH_SHORT).show();
            return false;
        } else if (advice.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Advice", Toast.LENGTH_SHORT).show();
            return false;
        } else if (dischargeType.getSelectedItem().toString().equals("Select Discharge Type")) {
            Toast.makeText(getActivity(), "Please Enter Discharge Type", Toast.LENGTH_SHORT).show();
            return false;
        } else if (dateValue == null) {
            Toast.makeText(getActivity(), "Please Enter Discharge Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (timeValue == null) {
            Toast.makeText(getActivity(), "Please Enter Discharge Time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements the interface. Otherwise it
        // stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * The dialog is created once and then reused. Every task shares it, so when two tasks overlap,
     * the first to finish dismisses it for both.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
        // Cancelable is set to false on every call, even if the dialog was already showing, so the
        // user cannot dismiss it.
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        // This assumes showProgressDialog has already run. Each task calls it only in
        // onPostExecute, after onPreExecute created the dialog.
        progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so that onButtonPressed does nothing while the fragment is
        // detached.
        mListener = null;
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends the final discharge. The payload is the record id, the IPD id, the eight form strings,
     * the bed id, the current user id as dischargeBy, and the date and time joined by one space,
     * such as "D T" for dateValue D and timeValue T.
     */
    class DischargeData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... string) {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                // dischargeDetails is non-null here, because the click handler starts this task
                // only when a record exists.
                jsonObject.put("id", dischargeDetails.getId());
                jsonObject.put("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                jsonObject.put("consultinCharge", string[0]);
                jsonObject.put("diagnosis", string[1]);
                jsonObject.put("progress", string[2]);
                jsonObject.put("conditionAtDischarge", string[3]);
                jsonObject.put("treatmentAdvice", string[4]);
                jsonObject.put("treatmentGiven", string[5]);
                jsonObject.put("advice", string[6]);
                jsonObject.put("dischargeType", string[7]);
                jsonObject.put("bedId", model_ipd_patiendsList.getBedId());
                jsonObject.put("dischargeBy", SharedPrefValues.getUserId(getActivity()));
                jsonObject.put("dischargeDate", dateValue + " " + timeValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data " + jsonObject.toString());
            String response = httpPostReq.getPostRequest(UrlPath.discharge, jsonObject);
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
            // A null response shows the generic error toast. Any other response is passed to
            // parseDischargeValue.
            if (s == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseDischargeValue(s);
            }
        }
    }

    /**
     * Posts the eight form strings without the bed, user or date fields. The id is "0" when there
     * is no discharge record yet. A successful reply is passed to parseTempDischarge.
     */
    class SaveDischargeData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... string) {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                if (dischargeDetails == null) {
                    jsonObject.put("id", "0");
                } else {
                    jsonObject.put("id", dischargeDetails.getId());
                }
                jsonObject.put("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                jsonObject.put("consultinCharge", string[0]);
                jsonObject.put("diagnosis", string[1]);
                jsonObject.put("progress", string[2]);
                jsonObject.put("conditionAtDischarge", string[3]);
                jsonObject.put("treatmentAdvice", string[4]);
                jsonObject.put("treatmentGiven", string[5]);
                jsonObject.put("advice", string[6]);
                jsonObject.put("dischargeType", string[7]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data " + jsonObject.toString());
            // The reply is printed and returned as-is. A null reply becomes the generic error
            // toast in onPostExecute.
            String response = httpPostReq.getPostRequest("https://203.0.113.10:8080/Citi/rest/ipdservice/tempdischarge", jsonObject);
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
            if (s == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseTempDischarge(s);
            }
        }
    }

    /**
     * Fetches the inpatient list. Role "5" requests only the current user's patients by appending
     * the user id (role 5 with user 42 gives the list path plus "/42"). Every other role appends
     * "/0". Any exception leaves the response null.
     */
    class getIPDList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            ServerClass getInternetData = new ServerClass();
            String response = null;
            String requestURL = "";
            if (SharedPrefValues.getRoleId(getActivity()).equals("5")) {
                requestURL = UrlPath.IPD_PATIENTS_LIST+"/" + SharedPrefValues.getUserId(getActivity());
            } else {
                requestURL = UrlPath.IPD_PATIENTS_LIST+"/0";
            }
            try {
                response = getInternetData.getInternetData(requestURL, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + response);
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
            try {
                // A null or empty reply shows "No Records Found". A reply without "ipdResponse"
                // shows the connectivity toast.
                if (s != null && !s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("ipdResponse")) {
                        JSONObject object = jsonObject.getJSONObject("ipdResponse");
                        String status = object.getString("status");
                        String result = object.getString("result");
                        // Both the status "SUCESS" and the result string "true" are required. On
                        // success, the current activity is finished and the patient list starts
                        // with the raw reply passed in the "Response" extra.
                        if (status.equals("SUCESS") && result.equals("true")) {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), IPD_Patients_List.class);
                            intent.putExtra("Response", s);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is passed to the constructor, and doInBackground ignores its own parameters. The
     * task converts the list to a JSON array and posts it as a string.
     */
    class saveAdviceTreatment extends AsyncTask<ArrayList<ModelMedicianAdvice>, Void, String> {
        ArrayList<ModelMedicianAdvice> localList;

        public saveAdviceTreatment(ArrayList<ModelMedicianAdvice> LocalList) {
            this.localList = LocalList;
        }

        @Override
        protected String doInBackground(ArrayList<ModelMedicianAdvice>... arrayLists) {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());
            JSONArray object = convertJsonObject(localList);
            String response = null;
            // convertJsonObject returns an array object in every case, so the request is sent
            // whenever the task runs.
            if (object != null) {
                try {
                    response = httpPostReq.makeRequest(UrlPath.saveadvicetreatment, object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("Response Values: " + response);
            } else {
                Toast.makeText(c, "Somethings is wrong", Toast.LENGTH_SHORT).show();
            }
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
            dismissProgressDialog();
            try {
                // Same status and result check as getIPDList. An empty or null reply shows the
                // connectivity toast.
                if (response != null && !response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.getJSONObject("ipdResponse");
                    String status = object.getString("status");
                    String result = object.getString("result");
                    if (status.equals("SUCESS") && result.equals("true")) {
                        // The global list grows only after the server confirms the save.
                        // Confirming the success alert redraws the horizontal list, where the
                        // newly added entries appear first.
                        Globallist_mdecianlist.addAll(localList);
                        SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Success");
                        pDialog.setContentText("Precription Save Succesfully!");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showAdviceList(Globalrecycleview, Globallist_mdecianlist, 1);

                            }
                        });
                        pDialog.show();

                    } else {
                        Toast.makeText(getContext(), "Somethings is wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
