/*
 * Shows a patient's OPD check-up records as a list, with a floating button that opens the checkup
 * activity for the same patient. The patient id and record list come in through the four-argument
 * constructor, which also copies them into the argument bundle; onCreateView restores them from
 * there when the fields are null, and onResume binds them to the ListView or shows the no-record
 * text. Two inner AsyncTasks fetch check-up JSON through ServerClass while a shared progress
 * dialog is shown, then parse it on the UI thread. One parser builds OPDModel records for the
 * list, and the other fills the text fields of a details dialog.
 */
package laundry.splash.com.citihospital.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.OPDListAdapter;
import laundry.splash.com.citihospital.checkup.checkup;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared by the lifecycle callbacks, the click listener and both inner
 * tasks; the parsers write to the views that onCreateView looks up.
 */
public class CheckUpList extends Fragment {
    /**
     * These keys are used only by newInstance and onCreate; the four-argument constructor stores
     * its values under "patientId" and "opdList" instead.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from a newInstance bundle; they stay null for instances built with the
     * four-argument constructor.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Cleared in onDetach; onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Shared by both tasks; showProgressDialog replaces it each time, so dismissProgressDialog can
     * only close the most recently created dialog.
     */
    private ProgressDialog progressDialog;
    ListView patientOpdList;
    TextView noRecordFound;
     String patientId;
    /**
     * Records shown by onResume; it holds the list handed to the constructor or the one read back
     * from the arguments, never the result of parseCheckUpResponse.
     */
    ArrayList<OPDModel> opdList;
    /**
     * Host's floating buttons kept from the constructor; they are not placed in the argument
     * bundle, so a fragment re-created through the no-argument constructor has them as null.
     */
    com.getbase.floatingactionbutton.FloatingActionButton nextCheckUp;
    com.getbase.floatingactionbutton.FloatingActionButton add_report;

    FloatingActionButton flotingenquire;

    /**
     * Sets the fields directly and also writes patientId and opdList into the arguments, so
     * onCreateView can restore them after the system re-creates the fragment with the empty
     * constructor; saving that bundle serializes the list, so its elements must be serializable
     * too.
     */
    public CheckUpList(String patientId, com.getbase.floatingactionbutton.FloatingActionButton nextCheckUp, com.getbase.floatingactionbutton.FloatingActionButton add_report, ArrayList<OPDModel> opdList) {
        this.patientId = patientId;
        this.nextCheckUp = nextCheckUp;
        this.add_report = add_report;
        this.opdList = opdList;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("opdList", opdList);
        setArguments(args);
    }

    /**
     * Used by newInstance and by the framework when it re-creates the fragment from saved state.
     */
    public CheckUpList() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CheckUpList.
     */
    public static CheckUpList newInstance(String param1, String param2) {
        CheckUpList fragment = new CheckUpList();
        Bundle args = new Bundle();
        // An instance built here has no "patientId" or "opdList" entries, so onCreateView leaves
        // opdList null and onResume binds nothing.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so patientOpdList and noRecordFound are already set; a new
        // adapter is built on every resume from the current opdList.
        super.onResume();
        // A null list leaves both views as the layout defines them; an empty list hides the
        // ListView and shows the no-record text.
        if (opdList != null) {
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                OPDListAdapter opdListAdapter = new OPDListAdapter(getActivity(), opdList);
                patientOpdList.setAdapter(opdListAdapter);
            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads only the newInstance keys; the constructor's keys are read later in onCreateView.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores only when the field is null, which is the case after re-creation, not after the
        // four-argument constructor; the cast to ArrayList<OPDModel> is unchecked.
        if (opdList == null && getArguments() != null) {
            patientId = getArguments().getString("patientId");
            opdList = (ArrayList<OPDModel>) getArguments().getSerializable("opdList");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.check_up, container, false);
        // Views are looked up on each inflation and reused by onResume and parseCheckUpResponse.
        patientOpdList = (ListView) view.findViewById(R.id.patientOpdList);
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        flotingenquire = (FloatingActionButton) view.findViewById(R.id.enquire);

        // Starts the checkup activity with the current patientId as an extra; that value is null
        // when the fragment came from newInstance.
        flotingenquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), checkup.class);
                intent.putExtra("patientId" , patientId);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    private void showProgressDialog() {
        // A new dialog is created on each call; setCancelable(false) keeps the back key from
        // closing it, so only dismissProgressDialog removes it.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        // Any exception is swallowed, for example a NullPointerException when no dialog has been
        // created yet, or a failure when the window is already gone.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the Uri to the listener only if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Run with execute(patientId): onPreExecute shows the progress dialog on the UI thread,
     * doInBackground fetches in the background, and onPostExecute dismisses the dialog and parses
     * on the UI thread.
     */
    class GetOpdCheckUpList extends AsyncTask<String, Void, String> {
        /**
         * Set from params[0] in doInBackground; the task's own copy, separate from the fragment's
         * field.
         */
        String patientId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before the response is checked, so the dialog closes on the success, empty
            // and failure paths alike.
            dismissProgressDialog();
            try {
                // A null response means the request threw in doInBackground; an empty string gets
                // the same toast. The catch below handles runtime errors, since
                // parseCheckUpResponse itself only catches JSONException.
                if (response != null && !response.equals("")) {
                    System.out.println("Response From Server " + response);
                    parseCheckUpResponse(response);
                } else {
                    Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass serverClass = new ServerClass();
            // The patient id is appended as the last path segment without encoding.
            String url = "https://203.0.113.10:8080/Clinic/rest/opdservice/opdchecklist/" + params[0];
            System.out.println("Check Up List Url " + url);
            patientId = params[0];
            String response = null;
            try {
                // Any exception is printed and leaves response null, which onPostExecute turns
                // into the error toast.
                response = serverClass.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + response);
            return response;
        }
    }

    /**
     * The local opdList shadows the field, so the parsed records reach only the adapter built
     * here; a later onResume rebinds the field's list instead.
     */
    private void parseCheckUpResponse(String response) {
        ArrayList<OPDModel> opdList = new ArrayList();
        try {
            JSONObject mainObject = new JSONObject(response);
            // A missing "opdCheckResponse" throws JSONException, which skips the view update at
            // the end and only prints the stack trace.
            mainObject = mainObject.getJSONObject("opdCheckResponse");
            // Without "opdCheckList" the list stays empty, and the code after the branches shows
            // the no-record text.
            if (mainObject.has("opdCheckList")) {
                Object object = mainObject.get("opdCheckList");
                // Several records arrive as a JSON array and one record as a single object; for
                // example {"opdCheckList":{...}} yields a one-item list through the else branch
                // below, which builds the model the same way.
                if (object instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) object).length(); i++) {
                        JSONObject checkUp = ((JSONArray) object).getJSONObject(i);
                        OPDModel opdModel = new OPDModel();
                        // getString throws JSONException for a missing key, so any record without
                        // a required field aborts the whole parse and discards the records already
                        // built; only nextCheckDate, lastCheckupDate and prescription are checked
                        // with has() first.
                        opdModel.setAppointmentId(checkUp.getString("appointmentId"));
                        opdModel.setBloodPressure(checkUp.getString("bloodPressure"));
                        opdModel.setCheckUpby(checkUp.getString("checkUpby"));
                        opdModel.setComplaint(checkUp.getString("complaint"));
                        opdModel.setId(checkUp.getString("id"));
                        if (checkUp.has("nextCheckDate")) {
                            opdModel.setNextCheckDate(checkUp.getString("nextCheckDate"));
                        }
                        if (checkUp.has("lastCheckupDate")) {
                            opdModel.setLastCheckUpDate(checkUp.getString("lastCheckupDate"));
                        }
                        opdModel.setOnExamination(checkUp.getString("onExamination"));
                        opdModel.setPatientid(checkUp.getString("patientid"));
                        if (checkUp.has("prescription")) {
                            opdModel.setPrescription(checkUp.getString("prescription"));
                        }
                        opdModel.setTemp(checkUp.getString("temp"));
                        opdModel.setWeight(checkUp.getString("weight"));

                        // get throws if "prescriptionList" is absent; if it is neither an array
                        // nor an object, the model's medicine list is never set.
                        Object prescriptionListObject = checkUp.get("prescriptionList");
                        ArrayList<Model_medicine> model_medicineArrayList = new ArrayList<>();
                        if (prescriptionListObject instanceof JSONArray) {
                            JSONArray prescriptionArray = checkUp.getJSONArray("prescriptionList");
                            for (int j = 0; j < prescriptionArray.length(); j++) {
                                JSONObject prescription = prescriptionArray.getJSONObject(j);
                                Model_medicine model_medicine = new Model_medicine();
                                model_medicine.setMedicineName(prescription.getString("medicineName"));
                                model_medicine.setQuty(prescription.getString("quantity"));
                                model_medicine.setMorning(prescription.getString("mrg"));
                                model_medicine.setNight(prescription.getString("night"));
                                model_medicine.setAfternoon(prescription.getString("noon"));
                                model_medicineArrayList.add(model_medicine);
                                // The same list is set again on each pass, so after the loop the
                                // model holds every medicine; with an empty array the setter is
                                // never called.
                                opdModel.setMedicainArraylist(model_medicineArrayList);
                            }
                        } else if (prescriptionListObject instanceof JSONObject) {
                            JSONObject prescription = checkUp.getJSONObject("prescriptionList");
                            Model_medicine model_medicine = new Model_medicine();
                            model_medicine.setMedicineName(prescription.getString("medicineName"));
                            model_medicine.setQuty(prescription.getString("quantity"));
                            model_medicine.setMorning(prescription.getString("mrg"));
                            model_medicine.setNight(prescription.getString("night"));
                            model_medicine.setAfternoon(prescription.getString("noon"));
                            model_medicineArrayList.add(model_medicine);
                            opdModel.setMedicainArraylist(model_medicineArrayList);
                        }
                        // Each record is added whether or not it had medicines.
                        opdList.add(opdModel);
                    }
                } else if (object instanceof JSONObject) {
                    // Single-record case, parsed with the same required and optional keys as the
                    // loop body.
                    OPDModel opdModel = new OPDModel();
                    opdModel.setAppointmentId(((JSONObject) object).getString("appointmentId"));
                    opdModel.setBloodPressure(((JSONObject) object).getString("bloodPressure"));
                    opdModel.setCheckUpby(((JSONObject) object).getString("checkUpby"));
                    opdModel.setComplaint(((JSONObject) object).getString("complaint"));
                    opdModel.setId(((JSONObject) object).getString("id"));
                    if (((JSONObject) object).has("nextCheckDate")) {
                        opdModel.setNextCheckDate(((JSONObject) object).getString("nextCheckDate"));
                    }
                    if (((JSONObject) object).has("lastCheckupDate")) {
                        opdModel.setLastCheckUpDate(((JSONObject) object).getString("lastCheckupDate"));
                    }
                    opdModel.setOnExamination(((JSONObject) object).getString("onExamination"));
                    opdModel.setPatientid(((JSONObject) object).getString("patientid"));
                    if (((JSONObject) object).has("prescription")) {
                        opdModel.setPrescription(((JSONObject) object).getString("prescription"));
                    }
                    opdModel.setTemp(((JSONObject) object).getString("temp"));
                    opdModel.setWeight(((JSONObject) object).getString("weight"));
                    Object prescriptionListObject = ((JSONObject) object).get("prescriptionList");
                    ArrayList<Model_medicine> model_medicineArrayList = new ArrayList<>();
                    if (prescriptionListObject instanceof JSONArray) {
                        JSONArray prescriptionArray = ((JSONObject) object).getJSONArray("prescriptionList");
                        for (int j = 0; j < prescriptionArray.length(); j++) {
                            JSONObject prescription = prescriptionArray.getJSONObject(j);
                            Model_medicine model_medicine = new Model_medicine();
                            model_medicine.setMedicineName(prescription.getString("medicineName"));
                            model_medicine.setQuty(prescription.getString("quantity"));
                            model_medicine.setMorning(prescription.getString("mrg"));
                            model_medicine.setNight(prescription.getString("night"));
                            model_medicine.setAfternoon(prescription.getString("noon"));
                            model_medicineArrayList.add(model_medicine);
                            opdModel.setMedicainArraylist(model_medicineArrayList);
                        }
                    } else if (prescriptionListObject instanceof JSONObject) {
                        JSONObject prescription = ((JSONObject) object).getJSONObject("prescriptionList");
                        Model_medicine model_medicine = new Model_medicine();
                        model_medicine.setMedicineName(prescription.getString("medicineName"));
                        model_medicine.setQuty(prescription.getString("quantity"));
                        model_medicine.setMorning(prescription.getString("mrg"));
                        model_medicine.setNight(prescription.getString("night"));
                        model_medicine.setAfternoon(prescription.getString("noon"));
                        model_medicineArrayList.add(model_medicine);
                        opdModel.setMedicainArraylist(model_medicineArrayList);
                    }
                    opdList.add(opdModel);
                }
            }
            // The adapter is given the local list; for an empty result the ListView is hidden and
            // the no-record text shown.
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                OPDListAdapter opdListAdapter = new OPDListAdapter(getActivity(), opdList);
                patientOpdList.setAdapter(opdListAdapter);
            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            // Parse failures leave the views as they were, with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Fetches check-up data for one id and fills the text fields of the given dialog; the id comes
     * through the constructor and execute() parameters are ignored.
     */
    class Get_Checkup_details extends AsyncTask<String, Void, String> {

        String patientId;
        /**
         * The dialog whose content views parseCheckup_details writes into.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            // Unlike GetOpdCheckUpList, there is no try/catch here, so only the JSONException
            // handled inside the parser is caught.
            if (response != null && !response.equals("")) {
                parseCheckup_details(response, popupView);
            } else {
                Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass serverClass = new ServerClass();
            // Same endpoint as the list task, built from the constructor's id.
            String url = "https://203.0.113.10:8080/Clinic/rest/opdservice/opdchecklist/" + patientId;
            String response = null;
            try {
                response = serverClass.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + response);
            return response;
        }
    }


    private void parseCheckup_details(String response, Dialog popupView) {
        // The list serves only to record whether a check-up object was parsed; the single opdModel
        // supplies the displayed values.
        ArrayList<OPDModel> opdList = new ArrayList();
        OPDModel opdModel = new OPDModel();
        try {
            JSONObject mainObject = new JSONObject(response);
            mainObject = mainObject.getJSONObject("opdCheckResponse");
            // Only a single "opdCheck" object is read; an array under that key, or a missing key,
            // leaves the dialog fields unchanged.
            if (mainObject.has("opdCheck")) {
                Object object = mainObject.get("opdCheck");
                if (object instanceof JSONObject) {
                    opdModel.setAppointmentId(((JSONObject) object).getString("appointmentId"));
                    opdModel.setBloodPressure(((JSONObject) object).getString("bloodPressure"));
                    opdModel.setCheckUpby(((JSONObject) object).getString("checkUpby"));
                    opdModel.setComplaint(((JSONObject) object).getString("complaint"));
                    // Unlike the list parser, nextCheckDate and prescription are required here; a
                    // missing one throws and nothing is shown. id and lastCheckupDate are not
                    // read.
                    opdModel.setNextCheckDate(((JSONObject) object).getString("nextCheckDate"));
                    opdModel.setOnExamination(((JSONObject) object).getString("onExamination"));
                    opdModel.setPatientid(((JSONObject) object).getString("patientid"));
                    opdModel.setPrescription(((JSONObject) object).getString("prescription"));
                    opdModel.setTemp(((JSONObject) object).getString("temp"));
                    opdModel.setWeight(((JSONObject) object).getString("weight"));

                    opdList.add(opdModel);
                }
            }
            if (opdList.size() > 0) {
                // Views are looked up in the dialog's content, which showPop_Details set to
                // R.layout.opd_details.
                TextView bloodPressure = (TextView) popupView.findViewById(R.id.bloodPressure);
                TextView complaint = (TextView) popupView.findViewById(R.id.complaint);
                TextView next_check_date = (TextView) popupView.findViewById(R.id.nextCheckDate);
                TextView onExamination = (TextView) popupView.findViewById(R.id.onExamination);
                TextView prescription = (TextView) popupView.findViewById(R.id.prescription);
                TextView temp = (TextView) popupView.findViewById(R.id.temp);
                TextView weight = (TextView) popupView.findViewById(R.id.weight);

                bloodPressure.setText(opdModel.getBloodPressure());
                complaint.setText(opdModel.getComplaint());
                next_check_date.setText(opdModel.getNextCheckDate());
                onExamination.setText(opdModel.getOnExamination());
                prescription.setText(opdModel.getPrescription());
                temp.setText(opdModel.getTemp());
                weight.setText(opdModel.getWeight());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows a title-less dialog, then starts Get_Checkup_details for the id; the dialog
     * appears before the data, so its fields show layout defaults until the response is parsed.
     */
    private void showPop_Details(String id) {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opd_details);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the other window settings; only the width
        // (full), the height (content) and the centred gravity are overridden before show.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lWindowParams);

        dialog.show();
        System.out.println("ID for  " + id);

        // The task's progress dialog appears over this dialog while the fetch runs.
        new Get_Checkup_details(id, dialog).execute();
    }


}
