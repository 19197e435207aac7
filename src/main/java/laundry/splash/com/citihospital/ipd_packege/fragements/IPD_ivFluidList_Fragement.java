/*
 * Shows a patient's IV fluid records in a RecyclerView and offers a floating button that opens the
 * IVFluid screen to add one. The record list, the fluid key/value list and the IO list arrive
 * through the three-list constructor, which also stores them in the arguments Bundle. onCreateView
 * reads them back from that Bundle when the fields are null, binds the views, and onResume then
 * attaches a KeyValueS adapter or shows the empty-state text. Two AsyncTask classes fetch check-up
 * data on a background thread and share the single progress dialog field. They hand each response
 * to a parser that builds OPDModel objects and then either toggles the empty-state view or fills a
 * details dialog.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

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
import laundry.splash.com.citihospital.adapter.KeyValueS;
import laundry.splash.com.citihospital.ipd_packege.IVFluid;
import laundry.splash.com.citihospital.ipd_packege.model.Model_ivFluidList;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPD_ivFluidList_Fragement extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String patientId;
    private OnFragmentInteractionListener mListener;
    RecyclerView patientOpdList;
    ArrayList<Model_ivFluidList> opdList;
    ArrayList<KeyValue> fluidMap;
    ArrayList<IOModel> ioModel;
    private String mParam1;
    FloatingActionButton add_report;
    private ProgressDialog progressDialog;
    private String mParam2;
    TextView noRecordFound;
    /**
     * Keeps the three lists in fields for immediate use and also puts them into the arguments
     * Bundle as Serializable entries. A copy of this fragment created by the framework through the
     * empty constructor recovers them from there in onCreateView. putSerializable needs the
     * element types to be serializable when the Bundle is written out.
     */
    public IPD_ivFluidList_Fragement(Context context, ArrayList<Model_ivFluidList> opdList, ArrayList<KeyValue> fluidMap, ArrayList<IOModel> ioModel) {
        this.patientId = patientId;
        this.fluidMap = fluidMap;
        this.opdList = opdList;
        this.ioModel = ioModel;
        Bundle args = new Bundle();
        args.putSerializable("opdList", opdList);
        args.putSerializable("fluidMap", fluidMap);
        args.putSerializable("ioModel", ioModel);
        setArguments(args);
    }

    /**
     * The framework recreates fragments through this constructor, so on that path the lists come
     * only from the arguments Bundle.
     */
    public IPD_ivFluidList_Fragement() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under the param keys, which onCreate reads into mParam1 and mParam2.
     * No lists are stored, so opdList is still null after onCreateView and onResume changes
     * nothing.
     */
    public static IPD_ivFluidList_Fragement newInstance(String param1, String param2) {
        IPD_ivFluidList_Fragement fragment = new IPD_ivFluidList_Fragement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no list supplied, the layout keeps its default visibility for both the list and the
        // empty-state text.
        if (opdList != null) {
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(10);
                System.out.println("IV Fluid List " + opdList.size());
                // The adapter gets fluidMap in its constructor, and the record list and IO list
                // through setivFluidList, before it is attached.
                KeyValueS adapter = new KeyValueS(getActivity(), fluidMap);
                adapter.setivFluidList(opdList, "4", ioModel);
                patientOpdList.setLayoutManager(layoutManager);
                patientOpdList.addItemDecoration(decoration);
                patientOpdList.setAdapter(adapter);
                // Stops the RecyclerView from taking part in nested scrolling with an enclosing
                // scrolling parent.
                patientOpdList.setNestedScrollingEnabled(false);
            } else {
                // An empty list hides the RecyclerView and shows the no-record text instead.
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ways of building the fragment set arguments, so this runs either way. With the
        // three-list constructor the param keys are absent and both fields become null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The lists are reloaded only when the field is still null, which is the case after the
        // framework recreates the fragment. A directly constructed instance keeps the lists it was
        // given.
        if (opdList == null && getArguments() != null) {
            opdList = (ArrayList<Model_ivFluidList>) getArguments().getSerializable("opdList");
            fluidMap = (ArrayList<KeyValue>) getArguments().getSerializable("fluidMap");
            ioModel = (ArrayList<IOModel>) getArguments().getSerializable("ioModel");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.iv_fluid_list, container, false);
        patientOpdList = (RecyclerView) view.findViewById(R.id.patientOpdList);
        add_report = (FloatingActionButton) view.findViewById(R.id.add_report);
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        // The null test has to come first because equals is called on the extra. When the host was
        // opened from "DischargePatientsList", the add button is hidden so no new entries can be
        // started.
        if (getActivity().getIntent().getStringExtra("preActivty") != null)
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                add_report.setVisibility(View.GONE);
            }

        add_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the host activity's patientId and IPD_ID extras as patientId and ipdId.
                // Because startActivityForResult is called on the fragment, the result with
                // request code Constants.IVFLUID is delivered to this fragment.
                Intent intent = new Intent(getActivity(), IVFluid.class);
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                startActivityForResult(intent, Constants.IVFLUID);
            }
        });
        return view;
    }


    /**
     * Creates a new dialog on every call and overwrites the field, so dismissProgressDialog only
     * reaches the most recent one. It is not cancelable, so the user cannot close it while a
     * request is running.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }


    /**
     * Any exception from dismiss is swallowed, including the one thrown when no dialog has been
     * shown yet and the field is null.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }


    /**
     * Does nothing while mListener is null, which onDetach sets again.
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
     * Expects a top-level "opdCheckResponse" object whose "opdCheckList" is either an array or a
     * single object; both shapes map to OPDModel in the same way. nextCheckDate, lastCheckupDate
     * and prescription are optional, but getString throws on any other missing key. That ends the
     * whole parse in the catch below, and the visibility is left unchanged.
     */
    private void parseCheckUpResponse(String response) {
        ArrayList<OPDModel> list = new ArrayList<OPDModel>();
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject opdcheckup = obj.getJSONObject("opdCheckResponse");
            if (opdcheckup.has("opdCheckList")) {
                Object json = opdcheckup.get("opdCheckList");
                if (json instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) json).length(); i++) {
                        JSONObject opdobj = ((JSONArray) json).getJSONObject(i);
                        OPDModel m = new OPDModel();
                        m.setAppointmentId(opdobj.getString("appointmentId"));
                        m.setBloodPressure(opdobj.getString("bloodPressure"));
                        m.setCheckUpby(opdobj.getString("checkUpby"));
                        m.setComplaint(opdobj.getString("complaint"));
                        m.setId(opdobj.getString("id"));
                        if (opdobj.has("nextCheckDate"))
                            m.setNextCheckDate(opdobj.getString("nextCheckDate"));
                        if (opdobj.has("lastCheckupDate"))
                            m.setLastCheckUpDate(opdobj.getString("lastCheckupDate"));
                        m.setOnExamination(opdobj.getString("onExamination"));
                        m.setPatientid(opdobj.getString("patientid"));
                        if (opdobj.has("prescription"))
                            m.setPrescription(opdobj.getString("prescription"));
                        m.setTemp(opdobj.getString("temp"));
                        m.setWeight(opdobj.getString("weight"));
                        // prescriptionList must be present, since get throws otherwise. An array
                        // or a single object fills the medicine list; any other value leaves the
                        // model's medicine list unset.
                        Object data = opdobj.get("prescriptionList");
                        ArrayList<Model_medicine> medicineList = new ArrayList<Model_medicine>();
                        if (data instanceof JSONArray) {
                            JSONArray array = opdobj.getJSONArray("prescriptionList");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject prescriptionObj = array.getJSONObject(j);
                                Model_medicine p = new Model_medicine();
                                p.setMedicineName(prescriptionObj.getString("medicineName"));
                                p.setQuty(prescriptionObj.getString("quantity"));
                                p.setMorning(prescriptionObj.getString("mrg"));
                                p.setNight(prescriptionObj.getString("night"));
                                p.setAfternoon(prescriptionObj.getString("noon"));
                                medicineList.add(p);
                                // Each pass hands the same list instance to the model, so after
                                // the loop the model holds every medicine. An empty array never
                                // calls the setter.
                                m.setMedicainArraylist(medicineList);
                            }

                        } else if (data instanceof JSONObject) {
                            JSONObject prescriptionObj = opdobj.getJSONObject("prescriptionList");
                            Model_medicine p = new Model_medicine();
                            p.setMedicineName(prescriptionObj.getString("medicineName"));
                            p.setQuty(prescriptionObj.getString("quantity"));
                            p.setMorning(prescriptionObj.getString("mrg"));
                            p.setNight(prescriptionObj.getString("night"));
                            p.setAfternoon(prescriptionObj.getString("noon"));
                            medicineList.add(p);
                            m.setMedicainArraylist(medicineList);
                        }
                        list.add(m);

                    }
                } else if (json instanceof JSONObject) {
                    // A single object is handled like a one-element array and yields exactly one
                    // model.
                    OPDModel m = new OPDModel();
                    m.setAppointmentId(((JSONObject) json).getString("appointmentId"));
                    m.setBloodPressure(((JSONObject) json).getString("bloodPressure"));
                    m.setCheckUpby(((JSONObject) json).getString("checkUpby"));
                    m.setComplaint(((JSONObject) json).getString("complaint"));
                    m.setId(((JSONObject) json).getString("id"));
                    if (((JSONObject) json).has("nextCheckDate"))
                        m.setNextCheckDate(((JSONObject) json).getString("nextCheckDate"));
                    if (((JSONObject) json).has("lastCheckupDate"))
                        m.setLastCheckUpDate(((JSONObject) json).getString("lastCheckupDate"));

                    m.setOnExamination(((JSONObject) json).getString("onExamination"));
                    m.setPatientid(((JSONObject) json).getString("patientid"));
                    if (((JSONObject) json).has("prescription"))
                        m.setPrescription(((JSONObject) json).getString("prescription"));
                    m.setTemp(((JSONObject) json).getString("temp"));
                    m.setWeight(((JSONObject) json).getString("weight"));
                    Object data = ((JSONObject) json).get("prescriptionList");
                    ArrayList<Model_medicine> medicineList = new ArrayList<Model_medicine>();
                    if (data instanceof JSONArray) {
                        JSONArray array = ((JSONObject) json).getJSONArray("prescriptionList");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject prescriptionObj = array.getJSONObject(j);

                            Model_medicine p = new Model_medicine();
                            p.setMedicineName(prescriptionObj.getString("medicineName"));
                            p.setQuty(prescriptionObj.getString("quantity"));
                            p.setMorning(prescriptionObj.getString("mrg"));
                            p.setNight(prescriptionObj.getString("night"));
                            p.setAfternoon(prescriptionObj.getString("noon"));
                            medicineList.add(p);
                            m.setMedicainArraylist(medicineList);
                        }

                    } else if (data instanceof JSONObject) {
                        JSONObject prescriptionObj = ((JSONObject) json).getJSONObject("prescriptionList");
                        Model_medicine p = new Model_medicine();
                        p.setMedicineName(prescriptionObj.getString("medicineName"));
                        p.setQuty(prescriptionObj.getString("quantity"));
                        p.setMorning(prescriptionObj.getString("mrg"));
                        p.setNight(prescriptionObj.getString("night"));
                        p.setAfternoon(prescriptionObj.getString("noon"));
                        medicineList.add(p);
                        m.setMedicainArraylist(medicineList);
                    }
                    list.add(m);

                }
            }
            // Only the count of parsed models is used here. At least one hides the empty text;
            // none hides the RecyclerView and shows the text. For example, {"opdCheckResponse":{}}
            // has no opdCheckList, so the list stays empty and the empty state appears.
            if (list.size() > 0) {
                noRecordFound.setVisibility(View.GONE);

            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }


    /**
     * Builds a titleless dialog from opd_details at full width, content height and centred.
     * copyFrom keeps the window's other attributes. The dialog is shown at once, and
     * Get_Checkup_details fills its fields when the response arrives.
     */
    private void showPop_Details(String id) {
        Dialog popupView = new Dialog(getContext());
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);

        popupView.setContentView(R.layout.opd_details);
        Window window = popupView.getWindow();

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(popupView.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);


        popupView.show();
        System.out.println("ID for  " + id);
        // The id goes both to the constructor, where it is stored, and to execute, where
        // doInBackground uses it to build the URL.
        new Get_Checkup_details(id, popupView).execute(id);
    }


    /**
     * Shows the progress dialog on the UI thread, fetches the check-up list in doInBackground,
     * then dismisses the dialog and parses on the UI thread.
     */
    class GetOpdCheckUpList extends AsyncTask<String, Void, String> {

        String patientId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(final String out) {
            super.onPostExecute(out);
            dismissProgressDialog();
            try {
                // A null or empty response shows a toast. An exception that the parser does not
                // catch itself, such as a null view, also ends in the toast.
                if (out != null && !out.equals("")) {
                    System.out.println("Response From Server " + out);
                    parseCheckUpResponse(out);
                } else {
                    Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String inputLine = null;
            ServerClass sc = new ServerClass();
            // The first parameter becomes the last path segment of the URL, so at least one
            // parameter must be passed or the index throws.
            String url = "https://203.0.113.10:8080/Citi/rest/opdservice/opdchecklist/" + params[0];
            System.out.println("Check Up List Url " + url);
            patientId = params[0];
            try {

                // A failed request is logged and leaves inputLine null, which onPostExecute treats
                // as failure.
                inputLine = sc.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + inputLine);
            return inputLine;
        }


    }


    /**
     * Follows the same show, fetch, dismiss sequence as GetOpdCheckUpList, but sends the response
     * to the details parser along with the dialog it must fill.
     */
    class Get_Checkup_details extends AsyncTask<String, Void, String> {

        String patientId;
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
        protected void onPostExecute(final String out) {
            super.onPostExecute(out);
            dismissProgressDialog();
            // Unlike GetOpdCheckUpList, the parse call is not wrapped in a try, so only
            // JSONException is caught, inside the parser.
            if (out != null && !out.equals("")) {
                parseCheckup_details(out, popupView);
            } else {
                Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String inputLine = null;
            ServerClass sc = new ServerClass();
            String url = "https://203.0.113.10:8080/Citi/rest/opdservice/opdchecklist/" + params[0];
            try {
                inputLine = sc.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + inputLine);
            return inputLine;
        }


    }

    /**
     * Reads the single "opdCheck" entry into one model and copies seven of its values into the
     * dialog's text views. Every field, including nextCheckDate and prescription, is read with
     * getString. A missing key therefore throws, and the dialog stays blank.
     */
    private void parseCheckup_details(String response, Dialog popupView) {
        ArrayList<OPDModel> list = new ArrayList<OPDModel>();
        OPDModel m = new OPDModel();
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject opdcheckup = obj.getJSONObject("opdCheckResponse");
            if (opdcheckup.has("opdCheck")) {
                Object json = opdcheckup.get("opdCheck");
                if (json instanceof JSONArray) {

                } else if (json instanceof JSONObject) {


                    m.setAppointmentId(((JSONObject) json).getString("appointmentId"));
                    m.setBloodPressure(((JSONObject) json).getString("bloodPressure"));
                    m.setCheckUpby(((JSONObject) json).getString("checkUpby"));
                    m.setComplaint(((JSONObject) json).getString("complaint"));
                    m.setNextCheckDate(((JSONObject) json).getString("nextCheckDate"));
                    m.setOnExamination(((JSONObject) json).getString("onExamination"));
                    m.setPatientid(((JSONObject) json).getString("patientid"));
                    m.setPrescription(((JSONObject) json).getString("prescription"));
                    m.setTemp(((JSONObject) json).getString("temp"));
                    m.setWeight(((JSONObject) json).getString("weight"));
                    list.add(m);

                }
            }
            // The list is non-empty only when opdCheck was a JSON object, which means m holds that
            // object's values.
            if (list.size() > 0) {
                TextView bloodPressure = popupView.findViewById(R.id.bloodPressure);
                TextView complaint = popupView.findViewById(R.id.complaint);
                TextView nextCheckDate = popupView.findViewById(R.id.nextCheckDate);
                TextView onExamination = popupView.findViewById(R.id.onExamination);
                TextView prescription = popupView.findViewById(R.id.prescription);
                TextView temp = popupView.findViewById(R.id.temp);
                TextView weight = popupView.findViewById(R.id.weight);
                bloodPressure.setText(m.getBloodPressure());
                complaint.setText(m.getComplaint());
                nextCheckDate.setText(m.getNextCheckDate());
                onExamination.setText(m.getOnExamination());
                prescription.setText(m.getPrescription());
                temp.setText(m.getTemp());
                weight.setText(m.getWeight());

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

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

}
