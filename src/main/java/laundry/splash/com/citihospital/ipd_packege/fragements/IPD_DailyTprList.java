/*
 * Shows an inpatient's daily TPR records in a RecyclerView, with a button that opens the TPR chart
 * screen to add an entry. The record list and a list of KeyValue pairs come in through the
 * three-argument constructor, which also stores them in the arguments bundle so that onCreateView
 * can restore them if the fragment is recreated. onCreateView binds the list with
 * IPD_DailyTprlist_Adapter or shows the "no record" text, and onResume then replaces that adapter
 * with a KeyValueS adapter. Two AsyncTasks fetch OPD check-up data from the server; one of them
 * fills a details dialog through parseCheckup_details. Both tasks show and hide the same
 * progressDialog field.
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
import laundry.splash.com.citihospital.ipd_packege.DailyTPRChart;
import laundry.splash.com.citihospital.ipd_packege.adapter.IPD_DailyTprlist_Adapter;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records can be absent: a null or empty opdList leaves the list hidden and the "no record" text
 * shown.
 */
public class IPD_DailyTprList extends Fragment {

    /**
     * Shared by both AsyncTasks; each showProgressDialog call replaces it, so
     * dismissProgressDialog closes only the most recent one.
     */
    private ProgressDialog progressDialog;
    /**
     * onButtonPressed forwards only when this is non-null; onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView patientOpdList;
    TextView noRecordFound;
    String patientId;
    FloatingActionButton record_video;
    /**
     * The framework uses this constructor when it recreates the fragment, so the fields start null
     * and the data must come from the arguments bundle.
     */
    public IPD_DailyTprList() {
        // Required empty public constructor
    }


    /**
     * Handed to the KeyValueS adapter in onResume together with opdList.
     */
    ArrayList<KeyValue> dailyTrpMap;

    ArrayList<Model_dailyTpr> opdList;

    /**
     * Keeps the lists in fields for immediate use and in the arguments bundle so a recreated
     * instance can restore them in onCreateView; both lists must be Serializable to go into the
     * bundle.
     */
    public IPD_DailyTprList(Context c, ArrayList<Model_dailyTpr> list, ArrayList<KeyValue> dailyTrpMap) {
        this.patientId = patientId;
        this.dailyTrpMap = dailyTrpMap;
        opdList = list;
        Bundle args = new Bundle();
        args.putSerializable("opdList", list);
        args.putSerializable("dailyTrpMap", dailyTrpMap);
        setArguments(args);
    }

    /**
     * Puts only the two param strings in the arguments, so "opdList" reads back as null and
     * onCreateView shows the "no record" text.
     */
    public static IPD_DailyTprList newInstance(String param1, String param2) {
        IPD_DailyTprList fragment = new IPD_DailyTprList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so the views used here are already bound. When opdList
        // is null nothing changes, and the no-record state set in onCreateView stays.
        if (opdList != null) {
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // Replaces the IPD_DailyTprlist_Adapter set in onCreateView each time the fragment
                // resumes.
                KeyValueS adapter=new KeyValueS(getActivity(),dailyTrpMap);
                // "3" is passed through as is; KeyValueS decides what it selects.
                adapter.setDailyTpr(opdList,"3");
                patientOpdList.setLayoutManager(llm);
                patientOpdList.setAdapter(adapter);
                patientOpdList.setNestedScrollingEnabled(false);

            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores from the bundle only when the field is null, which happens when the fragment
        // was recreated through the empty constructor.
        if (opdList == null && getArguments() != null) {
            opdList = (ArrayList<Model_dailyTpr>) getArguments().getSerializable("opdList");
            dailyTrpMap = (ArrayList<KeyValue>) getArguments().getSerializable("dailyTrpMap");
        }
        View view = inflater.inflate(R.layout.fragment_check_up_list, container, false);
        patientOpdList = (RecyclerView) view.findViewById(R.id.patientOpdList);


        record_video = (FloatingActionButton) view.findViewById(R.id.record_video);
        // The extra may be missing, so it is null-checked before equals. A value of
        // "DischargePatientsList" hides the add button.
        if (getActivity().getIntent().getStringExtra("preActivty") != null) {
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList"))
                record_video.setVisibility(View.GONE);
        }

        record_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DailyTPRChart.class);
                // The patient and IPD ids come from the host activity's intent, not from fields of
                // this fragment.
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                // Constants.TPR is the request code that identifies this screen's result.
                startActivityForResult(intent, Constants.TPR);

            }
        });

        // Looked up before the branches below, because each of them changes its visibility.
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);

        if (opdList!=null) {
            if (opdList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);

                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                System.out.println("Inside Daily TPR ");
                // 10 is handed to VerticalSpaceItemDecoration as the gap between items.
                VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(10);
                IPD_DailyTprlist_Adapter adapter = new IPD_DailyTprlist_Adapter(getActivity(), opdList);
                patientOpdList.setLayoutManager(llm);
                patientOpdList.addItemDecoration(itemDecoration);
                patientOpdList.setAdapter(adapter);
                patientOpdList.setNestedScrollingEnabled(false);


            } else {
                patientOpdList.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        }else {
            patientOpdList.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }

        return view;
    }


    private void showProgressDialog() {

        // Creates a new dialog on every call and overwrites the field.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        // Not cancelable, so the user cannot close it; only dismissProgressDialog removes it when
        // a task finishes.
        progressDialog.setCancelable(false);

    }

    // method to dismiss progress dialog
    private void dismissProgressDialog() {
        // Any exception from dismiss is swallowed, for example when no dialog has been shown yet
        // and the field is null.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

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
     * Shows the dialog first with its layout still empty; Get_Checkup_details fills it once the
     * response arrives.
     */
    private void showPop_Details(String patientId) {

        final Dialog viewer = new Dialog(getContext());
        viewer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewer.setContentView(R.layout.opd_details);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(viewer.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        viewer.getWindow().setAttributes(lp);
        viewer.show();

        System.out.println("ID for  " + patientId);

        new Get_Checkup_details(patientId, viewer).execute();


    }


    /**
     * Expects {"opdCheckResponse":{"opdCheck":...}}. An opdCheck object is copied into one
     * OPDModel and shown; an array adds nothing, so the dialog stays blank. A missing
     * opdCheckResponse or a missing field makes getJSONObject or getString throw JSONException,
     * which is printed, and the dialog is left unfilled.
     */
    private void parseCheckup_details(String responseString, Dialog popupView) {

        ArrayList<OPDModel> modelList = new ArrayList<OPDModel>();
        // A single model is reused because at most one object is parsed.
        OPDModel model = new OPDModel();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseString);

            JSONObject jsonnObject = jsonObject.getJSONObject("opdCheckResponse");
            if (jsonnObject.has("opdCheck")) {
                Object object = jsonnObject.get("opdCheck");
                if (object instanceof JSONArray) {

                } else if (object instanceof JSONObject) {

                    model.setAppointmentId(((JSONObject) object).getString("appointmentId"));

                    model.setBloodPressure(((JSONObject) object).getString("bloodPressure"));
                    model.setCheckUpby(((JSONObject) object).getString("checkUpby"));

                    model.setComplaint(((JSONObject) object).getString("complaint"));

                    model.setNextCheckDate(((JSONObject) object).getString("nextCheckDate"));

                    model.setOnExamination(((JSONObject) object).getString("onExamination"));

                    model.setPatientid(((JSONObject) object).getString("patientid"));

                    model.setPrescription(((JSONObject) object).getString("prescription"));

                    model.setTemp(((JSONObject) object).getString("temp"));

                    model.setWeight(((JSONObject) object).getString("weight"));


                    modelList.add(model);
                }

            }

            // Fills the dialog only when the object branch added a model.
            if (modelList.size() > 0) {

                TextView bloodPressure = (TextView) popupView.findViewById(R.id.bloodPressure);
                TextView complaint = (TextView) popupView.findViewById(R.id.complaint);
                TextView nextCheckDate = (TextView) popupView.findViewById(R.id.nextCheckDate);
                TextView onExamination = (TextView) popupView.findViewById(R.id.onExamination);
                TextView prescription = (TextView) popupView.findViewById(R.id.prescription);
                TextView temp = (TextView) popupView.findViewById(R.id.temp);
                TextView weight = (TextView) popupView.findViewById(R.id.weight);


                bloodPressure.setText(model.getBloodPressure());
                complaint.setText(model.getComplaint());
                nextCheckDate.setText(model.getNextCheckDate());
                onExamination.setText(model.getOnExamination());
                prescription.setText(model.getPrescription());
                temp.setText(model.getTemp());
                weight.setText(model.getWeight());


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the check-up list for the patient id given as the first execute argument. The result
     * is only logged, or a toast is shown when it is empty.
     */
    class GetOpdCheckUpList extends AsyncTask<String, Void, String> {

        String patientId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        /**
         * Runs on the UI thread after doInBackground; the dialog is dismissed before the result is
         * checked.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();

            try {
                // A null result means the request threw; an empty string is treated the same way.
                if (result == null || result.equals("")) {

                    Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();

                } else {
                    System.out.println("Response From Server " + result);
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = null;
            ServerClass sc = new ServerClass();

            // The patient id is appended as the last path segment. Calling execute with no
            // arguments makes params[0] throw.
            String url = "https://203.0.113.10:8080/app/rest/opdservice/opdchecklist/" + params[0];
            System.out.println("Check Up List Url " + url);
            patientId = params[0];

            try {
                // A failed request leaves responseString null, which onPostExecute reports with a
                // toast.
                responseString = sc.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + responseString);

            return responseString;

        }

    }

    /**
     * Carries the patient id and the dialog to fill through its constructor, so onPostExecute can
     * hand the response to parseCheckup_details.
     */
    class Get_Checkup_details extends AsyncTask<String, Void, String> {

        String patientId;
        Dialog popupView;

        Get_Checkup_details(String patientId, Dialog popupView) {

            this.patientId = patientId;
            this.popupView = popupView;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        /**
         * On a non-empty result, parsing writes into the dialog passed to the constructor.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();

            if (result == null || result.equals("")) {

                Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();

            } else {
                parseCheckup_details(result, popupView);

            }

        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = null;
            ServerClass sc = new ServerClass();

            String url = "https://203.0.113.10:8080/app/rest/opdservice/opdchecklist/" + params[0];
            try {
                // Exceptions are printed and null is returned, which leads to the "Something went
                // Wrong" toast.
                responseString = sc.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + responseString);

            return responseString;

        }

    }


    /**
     * Callback for the host activity; onButtonPressed calls it when a listener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
