/*
 * Shows a patient's operation records in a list and lets permitted users open a screen to add a
 * new operation. The record list and a key/value list reach the fragment through its list
 * constructor or its arguments bundle; onCreateView binds the views and restores the lists, and
 * onResume builds the RecyclerView adapter from them. Two AsyncTasks fetch checkup JSON from a
 * REST endpoint on a worker thread, then parse it on the UI thread, either toggling the list and
 * empty-message views or filling a popup dialog. Both tasks share a single progress dialog field,
 * so the show and dismiss calls pair up only while one task runs at a time.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.OperationRecycleviewListAdapter;
import laundry.splash.com.citihospital.ipd_packege.Operation_new;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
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

public class Operation_Fragements extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced on every showProgressDialog call, so dismissProgressDialog can only reach the most
     * recently shown dialog.
     */
    private ProgressDialog progressDialog;
    TextView noRecordFound;
    RecyclerView patientOpdList;
    FloatingActionButton record_audio;

    String patientId;
    /**
     * Passed to the adapter together with opdList; it is kept in the arguments bundle so it
     * survives recreation.
     */
    ArrayList<KeyValue> operationMap;

    /**
     * Sets the fields for immediate use and also copies both lists into the arguments bundle,
     * because the framework recreates fragments through the no-argument constructor and only the
     * bundle comes back. The list elements must be serializable for that bundle to be saved.
     */
    public Operation_Fragements(Context context, ArrayList<Model_operationRecord> opdList, ArrayList<KeyValue> operationMap) {
        this.patientId = patientId;
        this.operationMap = operationMap;
        this.opdList = opdList;
        Bundle args = new Bundle();
        args.putSerializable("opdList", opdList);
        args.putSerializable("operationMap", operationMap);
        setArguments(args);
    }

    /**
     * Stays null until the list constructor sets it or onCreateView restores it; onResume does
     * nothing while it is null.
     */
    ArrayList<Model_operationRecord> opdList;

    /**
     * The framework needs a public no-argument constructor to re-instantiate the fragment, for
     * example after a configuration change.
     */
    public Operation_Fragements() {
    }

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Stores only the two strings, so the bundle has no "opdList" entry, opdList stays null and
     * onResume leaves the list views as the layout defines them.
     */
    public static Operation_Fragements newInstance(String param1, String param2) {
        Operation_Fragements fragment = new Operation_Fragements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the list is null, neither view is touched and both keep their layout visibility.
        if(opdList!=null){
            // With three records, the empty-message view is hidden and the adapter shows three
            // rows. With zero records, the RecyclerView is hidden and the message is shown
            // instead.
            if(opdList.size()>0){
                noRecordFound.setVisibility(View.GONE);
                LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // The value 10 is the spacing handed to the decoration between rows.
                VerticalSpaceItemDecoration dividerItemDecoration = new VerticalSpaceItemDecoration(10);
                patientOpdList.setLayoutManager(linearlayout);
                patientOpdList.addItemDecoration(dividerItemDecoration);
                OperationRecycleviewListAdapter adapter = new OperationRecycleviewListAdapter(getContext(), operationMap,opdList);
                patientOpdList.setAdapter(adapter);
                // Turns off nested scrolling so the RecyclerView does not dispatch nested scroll
                // events to a scrolling parent.
                patientOpdList.setNestedScrollingEnabled(false);
            }else{
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
             }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist on both creation paths, but the two strings are present only when the
        // fragment came from newInstance; otherwise getString yields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null check keeps lists that the constructor already set. After system recreation the
        // fields start null and the lists are read back from the bundle. The casts are unchecked
        // and rely on the constructor having stored ArrayLists under these keys.
        if (opdList == null && getArguments() != null) {
            opdList = (ArrayList<Model_operationRecord>) getArguments().getSerializable("opdList");
            operationMap = (ArrayList<KeyValue>) getArguments().getSerializable("operationMap");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.operation_lay, container, false);
        // These views are also used later by onResume and parseCheckUpResponse, so both must run
        // after this method has bound them.
        patientOpdList = (RecyclerView) view.findViewById(R.id.patientOpdList);
        record_audio = (FloatingActionButton) view.findViewById(R.id.record_audio);
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        // Users with role ids "3" or "7" cannot add operations. equals is called on the stored
        // value, so a null role id would throw here.
        String roleId = SharedPrefValues.getRoleId(getActivity());
        if(roleId.equals("3") || roleId.equals("7") ){
            record_audio.setVisibility(View.GONE);
        }
        // The add button is also hidden when the host activity was opened with the extra
        // "preActivty" set to "DischargePatientsList". The first check avoids calling equals on a
        // missing extra.
        if(getActivity().getIntent().getStringExtra("preActivty") != null) {
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                record_audio.setVisibility(View.GONE);
            }
        }


        // Forwards the host activity's "patientId" extra unchanged and its "IPD_ID" extra under
        // the new key "ipdId" to the add-operation screen.
        record_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Operation_new.class);
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));

                // The request code Constants.OPERATION identifies this launch when the result
                // comes back to the fragment.
                startActivityForResult(intent, Constants.OPERATION);
            }
        });
        return view;
    }


    private void showProgressDialog() {
        // Dark holo theme with the shared "please wait" text. Making it non-cancelable means the
        // user cannot dismiss it with back while a request runs.
        progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Any exception is swallowed. This covers, for example, a NullPointerException when no dialog
     * was ever shown in this fragment.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }



    /**
     * Forwards the uri only when a listener is set; onDetach clears it, so no callback reaches a
     * detached activity.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Expects the id as the first execute argument. The progress dialog is shown on the UI thread
     * before the request, the network call runs in doInBackground, and parsing happens back on the
     * UI thread.
     */
    class GetOpdCheckUpList extends AsyncTask<String, Void, String> {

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
            try {
                // A null or empty response means the request failed and produces a toast. The
                // catch handles runtime errors from parsing, since parseCheckUpResponse handles
                // JSONException itself.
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

        @Override
        protected String doInBackground(String... strings) {
            ServerClass sc = new ServerClass();
            // The id is appended to the path as given, without URL encoding.
            String url = "https://203.0.113.10:8080/Citi/rest/opdservice/opdchecklist/" + strings[0];
            System.out.println("Check Up List Url " + url);
            patientId = strings[0];
            String response = null;
            try {
                // Any failure in the request leaves the response null, which onPostExecute reports
                // as an error.
                response = sc.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + response);
            return response;
        }
    }

    /**
     * Reads opdCheckResponse.opdCheckList, accepting either an array of checkups or a single
     * checkup object, and maps both shapes through identical field code. Most keys are read with
     * getString, so one missing key throws, aborts the whole parse and leaves the views unchanged.
     * Only nextCheckDate, lastCheckupDate and prescription are optional.
     */
    private void parseCheckUpResponse(String response) {
        ArrayList<OPDModel> opdModels = new ArrayList<>();
        try {

            JSONObject jsonObject1 = new JSONObject(response);
            JSONObject jsonObject2 = jsonObject1.getJSONObject("opdCheckResponse");
            // Without "opdCheckList", no models are built and the empty-record state below is
            // shown.
            if (jsonObject2.has("opdCheckList")) {
                Object jsonArray1 = jsonObject2.get("opdCheckList");

                if (jsonArray1 instanceof JSONArray) {

                    JSONArray jsonArray = (JSONArray) jsonArray1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);

                        OPDModel opdModel = new OPDModel();
                        opdModel.setAppointmentId(jsonObject3.getString("appointmentId"));
                        opdModel.setBloodPressure(jsonObject3.getString("bloodPressure"));
                        opdModel.setCheckUpby(jsonObject3.getString("checkUpby"));
                        opdModel.setComplaint(jsonObject3.getString("complaint"));
                        opdModel.setId(jsonObject3.getString("id"));
                        if (jsonObject3.has("nextCheckDate"))
                            opdModel.setNextCheckDate(jsonObject3.getString("nextCheckDate"));
                        if (jsonObject3.has("lastCheckupDate"))
                            opdModel.setLastCheckUpDate(jsonObject3.getString("lastCheckupDate"));
                        opdModel.setOnExamination(jsonObject3.getString("onExamination"));
                        opdModel.setPatientid(jsonObject3.getString("patientid"));
                        if (jsonObject3.has("prescription"))
                            opdModel.setPrescription(jsonObject3.getString("prescription"));
                        opdModel.setTemp(jsonObject3.getString("temp"));
                        opdModel.setWeight(jsonObject3.getString("weight"));

                        // get throws when "prescriptionList" is absent. An array gives one
                        // medicine per entry and an object gives exactly one. Any other value type
                        // leaves the model's medicine list unset.
                        Object mdList = jsonObject3.get("prescriptionList");
                        ArrayList<Model_medicine> medicineArraylist = new ArrayList<>();
                        if (mdList instanceof JSONArray) {
                            JSONArray mdlist = jsonObject3.getJSONArray("prescriptionList");

                            for (int j = 0; j < mdlist.length(); j++) {
                                JSONObject mdobj = mdlist.getJSONObject(j);

                                Model_medicine model_medicine = new Model_medicine();
                                model_medicine.setMedicineName(mdobj.getString("medicineName"));
                                model_medicine.setQuty(mdobj.getString("quantity"));
                                model_medicine.setMorning(mdobj.getString("mrg"));
                                model_medicine.setNight(mdobj.getString("night"));
                                model_medicine.setAfternoon(mdobj.getString("noon"));
                                medicineArraylist.add(model_medicine);
                                // The same list instance is set on every pass, so the result
                                // equals setting it once after the loop. An empty array leaves it
                                // unset.
                                opdModel.setMedicainArraylist(medicineArraylist);
                            }
                        } else if (mdList instanceof JSONObject) {
                            JSONObject mdobj = jsonObject3.getJSONObject("prescriptionList");

                            Model_medicine model_medicine = new Model_medicine();
                            model_medicine.setMedicineName(mdobj.getString("medicineName"));
                            model_medicine.setQuty(mdobj.getString("quantity"));
                            model_medicine.setMorning(mdobj.getString("mrg"));
                            model_medicine.setNight(mdobj.getString("night"));
                            model_medicine.setAfternoon(mdobj.getString("noon"));
                            medicineArraylist.add(model_medicine);
                            opdModel.setMedicainArraylist(medicineArraylist);

                        }
                        opdModels.add(opdModel);

                    }
                }
                else if (jsonArray1 instanceof JSONObject) {
                    JSONObject jsonObject3 = (JSONObject) jsonArray1;
                    OPDModel opdModel = new OPDModel();
                    opdModel.setAppointmentId(jsonObject3.getString("appointmentId"));
                    opdModel.setBloodPressure(jsonObject3.getString("bloodPressure"));
                    opdModel.setCheckUpby(jsonObject3.getString("checkUpby"));
                    opdModel.setComplaint(jsonObject3.getString("complaint"));
                    opdModel.setId(jsonObject3.getString("id"));
                    if (jsonObject3.has("nextCheckDate"))
                        opdModel.setNextCheckDate(jsonObject3.getString("nextCheckDate"));
                    if (jsonObject3.has("lastCheckupDate"))
                        opdModel.setLastCheckUpDate(jsonObject3.getString("lastCheckupDate"));
                    opdModel.setOnExamination(jsonObject3.getString("onExamination"));
                    opdModel.setPatientid(jsonObject3.getString("patientid"));
                    if (jsonObject3.has("prescription"))
                        opdModel.setPrescription(jsonObject3.getString("prescription"));
                    opdModel.setTemp(jsonObject3.getString("temp"));
                    opdModel.setWeight(jsonObject3.getString("weight"));

                    Object mdList = jsonObject3.get("prescriptionList");
                    ArrayList<Model_medicine> medicineArraylist = new ArrayList<>();
                    if (mdList instanceof JSONArray) {
                        JSONArray mdlist = jsonObject3.getJSONArray("prescriptionList");

                        for (int j = 0; j < mdlist.length(); j++) {
                            JSONObject mdobj = mdlist.getJSONObject(j);

                            Model_medicine model_medicine = new Model_medicine();
                            model_medicine.setMedicineName(mdobj.getString("medicineName"));
                            model_medicine.setQuty(mdobj.getString("quantity"));
                            model_medicine.setMorning(mdobj.getString("mrg"));
                            model_medicine.setNight(mdobj.getString("night"));
                            model_medicine.setAfternoon(mdobj.getString("noon"));
                            medicineArraylist.add(model_medicine);
                            opdModel.setMedicainArraylist(medicineArraylist);
                        }
                    } else if (mdList instanceof JSONObject) {
                        JSONObject mdobj = jsonObject3.getJSONObject("prescriptionList");

                        Model_medicine model_medicine = new Model_medicine();
                        model_medicine.setMedicineName(mdobj.getString("medicineName"));
                        model_medicine.setQuty(mdobj.getString("quantity"));
                        model_medicine.setMorning(mdobj.getString("mrg"));
                        model_medicine.setNight(mdobj.getString("night"));
                        model_medicine.setAfternoon(mdobj.getString("noon"));
                        medicineArraylist.add(model_medicine);
                        opdModel.setMedicainArraylist(medicineArraylist);

                    }
                    opdModels.add(opdModel);

                }
            }

            // Only the view visibility depends on the count. For example, one parsed checkup hides
            // the message, and zero checkups hide the list and show the message.
            if (opdModels.size() > 0) {
                noRecordFound.setVisibility(View.GONE);

            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    private void showPop_Details(String checkup_id) {
        // The dialog is shown before its data arrives; the task fills its fields later through
        // parseCheckup_details.
        final Dialog popupView = new Dialog(getContext());
        // This should be called before setContentView
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupView.setContentView(R.layout.opd_details);

        // Copying the current window attributes first keeps every attribute except the three
        // overridden below: full width, content height and centered.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(popupView.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        popupView.getWindow().setAttributes(wmlp);
        popupView.show();


        System.out.println("ID for  "+checkup_id);
        // The same id is stored on the task and also used as the execute argument that completes
        // the URL.
        new Get_Checkup_details(checkup_id,popupView).execute(checkup_id);

    }


     /**
      * Holds the dialog opened by showPop_Details so the parsed checkup can be written into its
      * views once the response arrives.
      */
     class Get_Checkup_details extends AsyncTask<String,Void,String> {
         String patientId;
         Dialog popupView;

         Get_Checkup_details(String patientId,Dialog popupView){
             this.patientId = patientId;
             this.popupView =popupView;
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
             // On a null or empty response, a toast appears and the popup stays open with empty
             // fields. There is no catch here, so only JSONException is handled during parsing.
             if (s != null && !s.equals("")) {
                 parseCheckup_details(s, popupView);
             } else {
                 Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
             }
         }

         @Override
         protected String doInBackground(String... strings) {
             ServerClass sc = new ServerClass();
             // Same endpoint as GetOpdCheckUpList; here the appended value is the checkup id
             // passed to showPop_Details.
             String url = "https://203.0.113.10:8080/Citi/rest/opdservice/opdchecklist/" + strings[0];
             String response = null;
             try {
                 response = sc.getInternetData(url, getActivity());
             } catch (Exception e) {
                 e.printStackTrace();
             }
             System.out.println("OPD Check Up Values : " + response);
             return response;
         }
     }

    /**
     * Expects opdCheckResponse.opdCheck to be a single object; an array or a missing key fills
     * nothing. Unlike the list parser, nextCheckDate and prescription are required here, so a
     * missing one throws and leaves the popup blank.
     */
    private void parseCheckup_details(String response,Dialog popupView){

        // Holds at most one model; its size only signals that opdCheck was parsed.
        ArrayList<OPDModel> opdModel = new ArrayList<>();
        OPDModel model = new OPDModel();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject opdCheckResponse = jsonObject.getJSONObject("opdCheckResponse");

            if(opdCheckResponse.has("opdCheck")){
                Object response_obj = opdCheckResponse.get("opdCheck");

                if(response_obj instanceof JSONObject){
                    JSONObject jsonObject3 = (JSONObject) response_obj;

                    model.setAppointmentId(jsonObject3.getString("appointmentId"));
                    model.setBloodPressure(jsonObject3.getString("bloodPressure"));
                    model.setCheckUpby(jsonObject3.getString("checkUpby"));
                    model.setComplaint(jsonObject3.getString("complaint"));
                    model.setNextCheckDate(jsonObject3.getString("nextCheckDate"));
                    model.setOnExamination(jsonObject3.getString("onExamination"));
                    model.setPatientid(jsonObject3.getString("patientid"));
                    model.setPrescription(jsonObject3.getString("prescription"));
                    model.setTemp(jsonObject3.getString("temp"));
                    model.setWeight(jsonObject3.getString("weight"));

                    opdModel.add(model);

                }
            }

            // Writes seven of the parsed fields into the popup. Appointment id, checkup author and
            // patient id are parsed but not shown.
            if(opdModel.size()>0){
                TextView bloodPresreTv = (TextView) popupView.findViewById(R.id.bloodPressure);
                TextView complaintTv = (TextView) popupView.findViewById(R.id.complaint);
                TextView nextCheckDateTv = (TextView) popupView.findViewById(R.id.nextCheckDate);
                TextView onExaminationTv = (TextView) popupView.findViewById(R.id.onExamination);
                TextView prescriptionTv = (TextView) popupView.findViewById(R.id.prescription);
                TextView tempTv = (TextView) popupView.findViewById(R.id.temp);
                TextView weightTv = (TextView) popupView.findViewById(R.id.weight);

                bloodPresreTv.setText(model.getBloodPressure());
                complaintTv.setText(model.getComplaint());
                nextCheckDateTv.setText(model.getNextCheckDate());
                onExaminationTv.setText(model.getOnExamination());
                prescriptionTv.setText(model.getPrescription());
                tempTv.setText(model.getTemp());
                weightTv.setText(model.getWeight());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
