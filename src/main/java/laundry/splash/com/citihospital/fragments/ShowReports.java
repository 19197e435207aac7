/*
 * Shows a patient's reports as a grid, or a no-record message when there are none, and opens the
 * report-adding screen for that patient. The patient id and report list arrive through a
 * constructor and are also copied into the argument bundle, so onCreateView can restore them when
 * the fragment is rebuilt through the empty constructor. onResume then binds whatever list the
 * fragment holds. A nested AsyncTask can fetch reports for a patient id from the server and pass
 * the reply to parseReportsResponse, which builds its own list and binds it directly without
 * changing the reportList field. The progressDialog field is set by showProgressDialog and read by
 * dismissProgressDialog.
 */
package laundry.splash.com.citihospital.fragments;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.AddReports;
import laundry.splash.com.citihospital.adapter.ShowingReportsAdapter;
import laundry.splash.com.citihospital.model.ReportModel;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowReports extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    GridView showReport;
    TextView noRecordFound;
    String patientId;
    private ProgressDialog progressDialog;
    ArrayList<ReportModel> reportList;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Keeps the values in fields for immediate use, and in the arguments bundle under the keys
     * "patientId" and "reportList" that onCreateView reads back after re-creation.
     */
    public ShowReports(String patientId, ArrayList<ReportModel> reportList) {
        this.patientId = patientId;
        this.reportList = reportList;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("reportList", reportList);
        setArguments(args);
    }

    /**
     * Stores the same two values under the same keys as the constructor above.
     */
    public ShowReports(String patientId, FloatingActionButton addReports, FloatingActionButton viewReports, ArrayList<ReportModel> reportList) {
        this.patientId = patientId;
        this.reportList = reportList;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("reportList", reportList);
        setArguments(args);
    }

    /**
     * Used when the fragment is re-created by the framework; the fields then start null and are
     * refilled from the arguments in onCreateView.
     */
    public ShowReports() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShowReports.
     */
    public static ShowReports newInstance(String param1, String param2) {
        // The bundle carries only param1 and param2, which onCreate copies into mParam1 and
        // mParam2. It has no "reportList" key, so onCreateView reads null and onResume shows the
        // no-record text.
        ShowReports fragment = new ShowReports();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // After re-creation through the empty constructor the fields are null, so the values are
        // read back from the bundle. A list already passed to a constructor takes precedence and
        // is not overwritten.
        if (reportList == null && getArguments() != null) {
            patientId = getArguments().getString("patientId");
            reportList = (ArrayList<ReportModel>) getArguments().getSerializable("reportList");
        }
        // Inflate the layout for this fragment
        View setView = inflater.inflate(R.layout.fragment_show_reports, container, false);
        android.support.design.widget.FloatingActionButton addReportsButton = (android.support.design.widget.FloatingActionButton) setView.findViewById(R.id.addReports);
        showReport = (GridView) setView.findViewById(R.id.showReport);
        noRecordFound = (TextView) setView.findViewById(R.id.noRecordFound);
        // The host activity's intent extra "preActivty" decides whether adding is allowed. The
        // value "DischargePatientsList" hides the add button, while a missing extra or any other
        // value keeps it.
        if (getActivity().getIntent().getStringExtra("preActivty") != null) {
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                addReportsButton.setVisibility(View.GONE);
            }
        }

        addReportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addReports = new Intent(getActivity(), AddReports.class);
                addReports.putExtra("patientId", patientId);
                // Started from the fragment rather than the activity, so the result for
                // Constants.REPORT_CODE is routed back to this fragment.
                startActivityForResult(addReports, Constants.REPORT_CODE);
            }
        });
        return setView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume once the views exist. A null list and an empty list both hide the
        // grid and show the no-record text; a list with at least one report gets a new adapter
        // each time.
        if (reportList != null) {
            if (reportList.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                ShowingReportsAdapter showingReportsAdapter = new ShowingReportsAdapter(getActivity(), reportList);
                showReport.setAdapter(showingReportsAdapter);
            } else {
                showReport.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        } else {
            showReport.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the listener only while one is set; onDetach clears it, so calls after detaching
     * do nothing.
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
     * Expects a reply of the form {"mediaResponse":{"reportList":...}}, and an absent reportList
     * key leaves the list empty so the no-record text shows. Each report needs id, patientId,
     * remark, reportName and reportPath. If one is missing, a JSONException is thrown and only
     * logged, the reports gathered so far are dropped, and the views keep their previous state.
     */
    private void parseReportsResponse(String result) {
        ArrayList<ReportModel> reportLists = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject jsonObject = rootObject.getJSONObject("mediaResponse");
            // reportList comes as an array, or as a single object when there is only one report
            if (jsonObject.has("reportList")) {
                Object object = jsonObject.get("reportList");
                if (object instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) object).length(); i++) {
                        JSONObject eachObject = ((JSONArray) object).getJSONObject(i);
                        ReportModel reportModel = new ReportModel();
                        reportModel.setId(eachObject.getString("id"));
                        reportModel.setPatientId(eachObject.getString("patientId"));
                        reportModel.setRemark(eachObject.getString("remark"));
                        reportModel.setReportName(eachObject.getString("reportName"));
                        reportModel.setReportPath(eachObject.getString("reportPath"));
                        reportLists.add(reportModel);
                    }
                } else if (object instanceof JSONObject) {
                    ReportModel reportModel = new ReportModel();
                    reportModel.setId(((JSONObject) object).getString("id"));
                    reportModel.setPatientId(((JSONObject) object).getString("patientId"));
                    reportModel.setRemark(((JSONObject) object).getString("remark"));
                    reportModel.setReportName(((JSONObject) object).getString("reportName"));
                    reportModel.setReportPath(((JSONObject) object).getString("reportPath"));
                    reportLists.add(reportModel);
                }
            }
            // A single-object reportList gives a size of 1, so the grid is bound. This local list
            // is not stored in the reportList field, so a later onResume rebinds the field's list
            // instead.
            if (reportLists.size() > 0) {
                noRecordFound.setVisibility(View.GONE);
                ShowingReportsAdapter showingReportsAdapter = new ShowingReportsAdapter(getActivity(), reportLists);
                showReport.setAdapter(showingReportsAdapter);
            } else {
                showReport.setVisibility(View.GONE);
                noRecordFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;

    /**
     * Executed with the patient id as args[0]. onPreExecute shows the dialog on the UI thread
     * before the background call, and onPostExecute dismisses it before handling the reply.
     */
    class GetPatientReports extends AsyncTask<String, Void, String> {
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
            // A failed request leaves result null because the exception in doInBackground is only
            // logged. Both null and empty text end in a toast instead of parsing.
            if (s != null && !s.equals("")) {
                parseReportsResponse(s);
            } else {
                Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            ServerClass serverClass = new ServerClass();
            String result = null;
            // The patient id is appended as the last path segment of the report endpoint.
            String getreports = "https://203.0.113.10:8080/Citi/rest/mediaservice/report/" + args[0];
            System.out.println("Reports api " + getreports);
            patientId = args[0];
            try {
                result = serverClass.getInternetData(getreports, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("OPD Check Up Values : " + result);
            return result;
        }
    }

    /**
     * Creates a new dialog on every call, replacing the field's previous one. It cannot be
     * cancelled by the user, so it stays until dismissProgressDialog runs.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);

    }

    /**
     * Needs showProgressDialog to have run first, since the field is null until then.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }


}
