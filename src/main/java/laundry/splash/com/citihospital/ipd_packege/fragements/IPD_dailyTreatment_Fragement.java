/*
 * Displays an inpatient's daily treatment entries in a list and lets permitted users open a screen
 * to add a new entry. The entries and their key/value rows come from the constructor or, after the
 * framework re-creates the fragment, from the arguments bundle. onCreateView inflates the views
 * and decides whether the add button shows, and onResume binds the lists to the RecyclerView or
 * shows the placeholder. Two AsyncTasks fetch check-up JSON from the server and hand it to the
 * parse methods, which update the list or a details dialog. Both tasks share one progress dialog
 * field, which each shows before its request and dismisses after it.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.KeyValueS;
import laundry.splash.com.citihospital.ipd_packege.IPD_DTF;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the daily treatment entries of an IPD patient.
 * Use the {@link IPD_dailyTreatment_Fragement#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IPD_dailyTreatment_Fragement extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Only one dialog reference is held: each showProgressDialog call replaces it, so if two tasks
     * overlap, dismissProgressDialog closes only the most recently shown dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the daily treatment rows; onResume binds it, and it is hidden whenever there are no
     * entries to show.
     */
    RecyclerView patientOpdList;
    /**
     * Design-library button that opens the treatment-entry screen; it is hidden for some roles and
     * when the host was opened from the discharged-patients list.
     */
    android.support.design.widget.FloatingActionButton nextCheckUp;
    FloatingActionButton add_report;

    /**
     * Placeholder shown in place of the list when there are no entries.
     */
    TextView noRecordFound;

    private String mParam1;
    private String mParam2;

    String patientId;

    /**
     * Key/value rows given to the KeyValueS adapter together with opdList.
     */
    ArrayList<KeyValue> dailyTreatmentMap;
    /**
     * Treatment entries; while null, onResume leaves both the list and the placeholder as the
     * layout defines them.
     */
    ArrayList<Model_dailyTreatment> opdList;

    /**
     * Cleared in onDetach; onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Keeps the lists in fields for immediate use and also stores them as Serializable arguments,
     * so onCreateView can restore them when the framework re-creates the fragment with the
     * no-argument constructor.
     */
    public IPD_dailyTreatment_Fragement(Context context, ArrayList<Model_dailyTreatment> opdList, ArrayList<KeyValue> dailyTreatmentMap) {
        patientId = patientId;
        this.dailyTreatmentMap = dailyTreatmentMap;
        this.opdList = opdList;
        Bundle args = new Bundle();
        args.putSerializable("opdList", opdList);
        args.putSerializable("dailyTreatmentMap", dailyTreatmentMap);
        setArguments(args);
    }

    /**
     * Used by the framework on re-creation; in that case the lists are filled only from the
     * arguments bundle in onCreateView.
     */
    public IPD_dailyTreatment_Fragement() {

    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IPD_dailyTreatment_Fragement.
     */
    public static IPD_dailyTreatment_Fragement newInstance(String param1, String param2) {
        // The bundle here carries only the two strings, not the lists, so a fragment built this
        // way restores a null opdList and onResume shows neither the list nor the placeholder.
        IPD_dailyTreatment_Fragement fragment = new IPD_dailyTreatment_Fragement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list skips the whole block, so no visibility changes.
        if (opdList != null) {
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                // Layout manager, spacing decoration and adapter are built again on every resume,
                // so the rows reflect the current contents of opdList and dailyTreatmentMap.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(10);
                // The adapter gets the key/value rows at construction and the treatment entries
                // with the literal mode "2" before it is attached to the list.
                KeyValueS adapter = new KeyValueS(getActivity(), dailyTreatmentMap);
                adapter.setdailyTreatment(opdList,"2");
                patientOpdList.setAdapter(adapter);
                patientOpdList.setNestedScrollingEnabled(false);
                patientOpdList.addItemDecoration(verticalSpaceItemDecoration);
                patientOpdList.setLayoutManager(layoutManager);

            } else {
                // Empty but non-null list: the list is hidden and the placeholder shown.
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both constructors set arguments, but only newInstance fills these keys; otherwise
        // getString returns null for both.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores from arguments only when the fields are still null, which happens after the
        // framework re-creates the fragment; a fragment built with the list constructor already
        // has them.
        if (opdList == null && getArguments() != null) {
            opdList = (ArrayList<Model_dailyTreatment>) getArguments().getSerializable("opdList");
            dailyTreatmentMap = (ArrayList<KeyValue>) getArguments().getSerializable("dailyTreatmentMap");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.daily_treat_frag, container, false);


        patientOpdList = (RecyclerView) view.findViewById(R.id.patientOpdList);

        nextCheckUp = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.nextCheckUp);

        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        // Roles "3" and "7" get no add button; getRoleId must return a non-null value here, or
        // equals throws.
        if (SharedPrefValues.getRoleId(getActivity()).equals("3") || SharedPrefValues.getRoleId(getActivity()).equals("7")) {
            nextCheckUp.setVisibility(View.GONE);
        }

        // The host activity's extra "preActivty" (spelled as stored) equal to
        // "DischargePatientsList" also hides the button, so either this check or the role check is
        // enough to hide it.
        if (getActivity().getIntent().getStringExtra("preActivty") != null) {
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                nextCheckUp.setVisibility(View.GONE);
            }
        }

        // Passes the host activity's "patientId" extra and its "IPD_ID" extra (renamed "ipdId") to
        // IPD_DTF; starting from the fragment tags the result with the request code
        // Constants.DAILYTREATMENT.
        nextCheckUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IPD_DTF.class);
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                startActivityForResult(intent, Constants.DAILYTREATMENT);
            }
        });
        return view;
    }

    private void showProgressDialog() {
        // Creates a new dialog each time and stores it in the shared field; setCancelable(false)
        // keeps the back button from closing it while a request runs.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        // Any exception, including a null field when no dialog was ever shown, is swallowed, so
        // dismissing is always harmless to call.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Does nothing while mListener is null, for example after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means callbacks made after detach are ignored.
        mListener = null;
    }

    /**
     * Callback contract a host can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads "opdCheckResponse" then "opdCheckList", which may be an array of entries or one bare
     * object; each entry becomes an OPDModel with its medicines. Example: a single object yields
     * one model and hides the placeholder, while a missing "opdCheckList" key yields zero models,
     * hides the list and shows the placeholder.
     */
    private void parseCheckUpResponse(String response) {
        ArrayList<OPDModel> checklists = new ArrayList<OPDModel>();
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("opdCheckResponse");
            // Without this key checklists stays empty and the empty-state branch below runs.
            if (jsonObject.has("opdCheckList")) {
                Object obj = jsonObject.get("opdCheckList");
                if (obj instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                        JSONObject jsonobjectall = ((JSONArray) obj).getJSONObject(i);

                        OPDModel checklistvalues = new OPDModel();

                        // getString throws JSONException for any missing required key, which
                        // aborts the whole parse in the catch below; only the dates and
                        // "prescription" are optional through has().
                        checklistvalues.setAppointmentId(jsonobjectall.getString("appointmentId"));
                        checklistvalues.setBloodPressure(jsonobjectall.getString("bloodPressure"));
                        checklistvalues.setCheckUpby(jsonobjectall.getString("checkUpby"));
                        checklistvalues.setComplaint(jsonobjectall.getString("complaint"));
                        checklistvalues.setId(jsonobjectall.getString("id"));
                        if (jsonobjectall.has("nextCheckDate")) {
                            checklistvalues.setNextCheckDate(jsonobjectall.getString("nextCheckDate"));
                        }
                        if (jsonobjectall.has("lastCheckupDate")) {
                            checklistvalues.setLastCheckUpDate(jsonobjectall.getString("lastCheckupDate"));
                        }
                        checklistvalues.setOnExamination(jsonobjectall.getString("onExamination"));
                        checklistvalues.setPatientid(jsonobjectall.getString("patientid"));
                        if (jsonobjectall.has("prescription")) {
                            checklistvalues.setPrescription(jsonobjectall.getString("prescription"));
                        }
                        checklistvalues.setTemp(jsonobjectall.getString("temp"));
                        checklistvalues.setWeight(jsonobjectall.getString("weight"));

                        // get throws if "prescriptionList" is absent; a value that is neither
                        // array nor object leaves the model without a medicine list.
                        Object prescriptionObject = jsonobjectall.get("prescriptionList");

                        ArrayList<Model_medicine> medicinevalues = new ArrayList<Model_medicine>();
                        if (prescriptionObject instanceof JSONArray) {
                            JSONArray jsonArray = jsonobjectall.getJSONArray("prescriptionList");
                            // Each array element maps the keys "mrg", "noon" and "night" to
                            // morning, afternoon and night doses and "quantity" to the quantity.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jo_inside = jsonArray.getJSONObject(j);
                                Model_medicine model_medicine = new Model_medicine();

                                model_medicine.setMedicineName(jo_inside.getString("medicineName"));
                                model_medicine.setQuty(jo_inside.getString("quantity"));
                                model_medicine.setMorning(jo_inside.getString("mrg"));
                                model_medicine.setNight(jo_inside.getString("night"));
                                model_medicine.setAfternoon(jo_inside.getString("noon"));
                                medicinevalues.add(model_medicine);

                                // The same list reference is set on every pass, so after the loop
                                // the model holds every medicine; an empty array never calls the
                                // setter.
                                checklistvalues.setMedicainArraylist(medicinevalues);
                            }
                        } else if (prescriptionObject instanceof JSONObject) {
                            // A single prescription object becomes a one-element medicine list.
                            JSONObject jsonObjectPresc = jsonobjectall.getJSONObject("prescriptionList");
                            Model_medicine model_medicine = new Model_medicine();

                            model_medicine.setMedicineName(jsonObjectPresc.getString("medicineName"));
                            model_medicine.setQuty(jsonObjectPresc.getString("quantity"));
                            model_medicine.setMorning(jsonObjectPresc.getString("mrg"));
                            model_medicine.setNight(jsonObjectPresc.getString("night"));
                            model_medicine.setAfternoon(jsonObjectPresc.getString("noon"));
                            medicinevalues.add(model_medicine);

                            checklistvalues.setMedicainArraylist(medicinevalues);
                        }
                        checklists.add(checklistvalues);

                    }
                } else if (obj instanceof JSONObject) {

                    // Single-entry form of the response, parsed with the same required and
                    // optional keys as each array element above.
                    OPDModel checklistvalues = new OPDModel();

                    checklistvalues.setAppointmentId(((JSONObject) obj).getString("appointmentId"));
                    checklistvalues.setBloodPressure(((JSONObject) obj).getString("bloodPressure"));
                    checklistvalues.setCheckUpby(((JSONObject) obj).getString("checkUpby"));
                    checklistvalues.setComplaint(((JSONObject) obj).getString("complaint"));
                    checklistvalues.setId(((JSONObject) obj).getString("id"));
                    if (((JSONObject) obj).has("nextCheckDate")) {
                        checklistvalues.setNextCheckDate(((JSONObject) obj).getString("nextCheckDate"));
                    }
                    if (((JSONObject) obj).has("lastCheckupDate")) {
                        checklistvalues.setLastCheckUpDate(((JSONObject) obj).getString("lastCheckupDate"));
                    }
                    checklistvalues.setOnExamination(((JSONObject) obj).getString("onExamination"));
                    checklistvalues.setPatientid(((JSONObject) obj).getString("patientid"));
                    if (((JSONObject) obj).has("prescription")) {
                        checklistvalues.setPrescription(((JSONObject) obj).getString("prescription"));
                    }
                    checklistvalues.setTemp(((JSONObject) obj).getString("temp"));
                    checklistvalues.setWeight(((JSONObject) obj).getString("weight"));

                    // Same three-way handling of "prescriptionList" as in the array branch: array,
                    // single object, or no medicines.
                    Object prescriptionObject = ((JSONObject) obj).get("prescriptionList");

                    ArrayList<Model_medicine> medicinevalues = new ArrayList<Model_medicine>();
                    if (prescriptionObject instanceof JSONArray) {
                        JSONArray jsonArray = ((JSONObject) obj).getJSONArray("prescriptionList");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jo_inside = jsonArray.getJSONObject(j);
                            Model_medicine model_medicine = new Model_medicine();

                            model_medicine.setMedicineName(jo_inside.getString("medicineName"));
                            model_medicine.setQuty(jo_inside.getString("quantity"));
                            model_medicine.setMorning(jo_inside.getString("mrg"));
                            model_medicine.setNight(jo_inside.getString("night"));
                            model_medicine.setAfternoon(jo_inside.getString("noon"));
                            medicinevalues.add(model_medicine);

                            // As above, the shared list is re-set each pass and ends holding all
                            // medicines.
                            checklistvalues.setMedicainArraylist(medicinevalues);
                        }
                    } else if (prescriptionObject instanceof JSONObject) {
                        JSONObject jsonObjectPresc = ((JSONObject) obj).getJSONObject("prescriptionList");
                        Model_medicine model_medicine = new Model_medicine();

                        model_medicine.setMedicineName(jsonObjectPresc.getString("medicineName"));
                        model_medicine.setQuty(jsonObjectPresc.getString("quantity"));
                        model_medicine.setMorning(jsonObjectPresc.getString("mrg"));
                        model_medicine.setNight(jsonObjectPresc.getString("night"));
                        model_medicine.setAfternoon(jsonObjectPresc.getString("noon"));
                        medicinevalues.add(model_medicine);

                        checklistvalues.setMedicainArraylist(medicinevalues);
                    }
                    checklists.add(checklistvalues);
                }
            }
            // Only the count matters for the views: one or more entries hides the placeholder,
            // zero hides the list and shows the placeholder.
            if (checklists.size() > 0) {

                noRecordFound.setVisibility(View.GONE);
            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //=============>Check Up List AsyncTask
    class GetOpdCheckUpList extends AsyncTask<String, Void, String> {
        /**
         * Filled from params[0] in doInBackground, so it holds the id the task was executed with.
         */
        String patientId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request starts, so the blocking dialog is up
            // before any network work.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass sc = new ServerClass();
            // execute must be given the id as its first argument, or params[0] throws
            // ArrayIndexOutOfBoundsException.
            String uri = "https://203.0.113.10:8080/app/rest/opdservice/opdchecklist/" + params[0];
            System.out.println("Check Up List Url " + uri);
            String response = null;
            patientId = params[0];
            try {
                // Any failure leaves response null, which onPostExecute treats like an empty
                // reply.
                response = sc.getInternetData(uri, getActivity());

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + response);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even if parsing fails.
            dismissProgressDialog();
            try {
                // A null or empty reply shows a toast; JSONException is handled inside the parser,
                // and any other runtime exception from parsing lands in the catch below with the
                // same toast.
                if (s != null && !s.equals("")) {
                    System.out.println("Response From Server " + s);
                    parseCheckUpResponse(s);
                } else {
                    Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows a full-width dialog with the opd_details layout first and then starts the fetch, so
     * the fields are filled only when the response arrives.
     */
    private void showPop_Details(String id) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opd_details);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width, height and gravity
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        System.out.println("ID for  " + id);
        // The id goes through the constructor, so the task is executed with no parameters.
        new Get_Checkup_details(id, dialog).execute();
    }

    //=======>details AsyncTask
    class Get_Checkup_details extends AsyncTask<String, Void, String> {
        /**
         * Holds the id given to the constructor and appended to the request URL.
         */
        String patientId;
        /**
         * Dialog whose views parseCheckup_details fills once the reply arrives.
         */
        Dialog popupView;

        Get_Checkup_details(String id, Dialog popupView) {
            this.patientId = id;
            this.popupView = popupView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass sc = new ServerClass();
            // The id is passed through the constructor; the task is executed without parameters.
            String uri = "https://203.0.113.10:8080/app/rest/opdservice/opdchecklist/" + patientId;

            String response = null;
            try {
                // Any exception leaves response null and is only printed.
                response = sc.getInternetData(uri, getActivity());

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + response);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the shared progress dialog; the details dialog stays open whatever the
            // outcome.
            dismissProgressDialog();
            // On a null or empty reply the details dialog stays open with the layout's own text
            // and a toast is shown.
            if (s != null && !s.equals("")) {
                parseCheckup_details(s, popupView);
            } else {
                Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Expects "opdCheckResponse" then "opdCheck" as a single object; an array or a missing key
     * leaves checklists empty and the dialog unchanged. Unlike the list parser, "nextCheckDate"
     * and "prescription" are required here, and a missing one aborts the parse.
     */
    private void parseCheckup_details(String response, Dialog popupView) {
        ArrayList<OPDModel> checklists = new ArrayList<OPDModel>();
        OPDModel checklistvalues = new OPDModel();

        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("opdCheckResponse");
            if (jsonObject.has("opdCheck")) {
                Object obj = jsonObject.get("opdCheck");
                if (obj instanceof JSONObject) {


                    checklistvalues.setAppointmentId(((JSONObject) obj).getString("appointmentId"));
                    checklistvalues.setBloodPressure(((JSONObject) obj).getString("bloodPressure"));
                    checklistvalues.setCheckUpby(((JSONObject) obj).getString("checkUpby"));
                    checklistvalues.setComplaint(((JSONObject) obj).getString("complaint"));
                    checklistvalues.setNextCheckDate(((JSONObject) obj).getString("nextCheckDate"));
                    checklistvalues.setOnExamination(((JSONObject) obj).getString("onExamination"));
                    checklistvalues.setPatientid(((JSONObject) obj).getString("patientid"));
                    checklistvalues.setPrescription(((JSONObject) obj).getString("prescription"));
                    checklistvalues.setTemp(((JSONObject) obj).getString("temp"));
                    checklistvalues.setWeight(((JSONObject) obj).getString("weight"));
                    // The list only records that an entry was found; the views below read from
                    // checklistvalues directly.
                    checklists.add(checklistvalues);
                }
            }
            // Lookups go through the dialog's content view, so each id must exist in opd_details,
            // or setText throws a NullPointerException that the JSONException catch does not
            // handle.
            if (checklists.size() > 0) {
                TextView bloodPressure = (TextView) popupView.findViewById(R.id.bloodPressure);
                TextView complaint = (TextView) popupView.findViewById(R.id.complaint);
                TextView nextCheckDate = (TextView) popupView.findViewById(R.id.nextCheckDate);
                TextView onExamination = (TextView) popupView.findViewById(R.id.onExamination);
                TextView prescription = (TextView) popupView.findViewById(R.id.prescription);
                TextView temp = (TextView) popupView.findViewById(R.id.temp);
                TextView weight = (TextView) popupView.findViewById(R.id.weight);

                bloodPressure.setText(checklistvalues.getBloodPressure());
                complaint.setText(checklistvalues.getComplaint());
                nextCheckDate.setText(checklistvalues.getNextCheckDate());
                onExamination.setText(checklistvalues.getOnExamination());
                prescription.setText(checklistvalues.getPrescription());
                temp.setText(checklistvalues.getTemp());
                weight.setText(checklistvalues.getWeight());
            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the dialog keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
