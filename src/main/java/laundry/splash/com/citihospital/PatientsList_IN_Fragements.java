/*
 * Lists patients from a Model_PatientList list held in the fragment arguments. Tapping a row
 * stores that patient's first appointment id, then a background task fetches the patient's
 * details; on success it finishes the host activity and opens Patients_Details with the raw reply.
 * The context field c is set by onAttach or the two-argument constructor and is used for the
 * progress dialog. The host activity is set to landscape when the view is created, on resume and
 * on stop.
 */
package laundry.splash.com.citihospital;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.adapter.Patients_IN_Adapter;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PatientsList_IN_Fragements#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PatientsList_IN_Fragements extends Fragment {
    /**
     * Argument keys used by newInstance. The patient list uses its own "Arraylist" key, which
     * newInstance never sets.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button btnsearch;
    private String mParam1;
    private String mParam2;
    String action;
    EditText date;
    Context c;
    ArrayList<Model_PatientList> Arraylist;
    private ProgressDialog progressDialog;
    AutoCompleteTextView edt_from, edt_To;
    String From_value = "", To_value = "", journaDate = "";
    String key;


    public PatientsList_IN_Fragements() {
    }

    /**
     * Stores the list both in the field and as a serializable argument, so onCreate can restore it
     * after the framework recreates the fragment through the empty constructor.
     */
    public PatientsList_IN_Fragements(Context c, ArrayList<Model_PatientList> arraylist) {
        super();
        this.c = c;
        this.Arraylist = arraylist;
        Bundle args = new Bundle();
        args.putSerializable("Arraylist", arraylist);
        setArguments(args);
    }

    public static PatientsList_IN_Fragements newInstance(String param1, String param2) {
        PatientsList_IN_Fragements fragment = new PatientsList_IN_Fragements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Overwrites the field with the argument copy. When built by newInstance the key is
            // absent, Arraylist becomes null, and the no-records text shows.
            Arraylist = (ArrayList<Model_PatientList>) getArguments().getSerializable("Arraylist");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.patientslist_fragements_layout, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ListView listview = (ListView) rootView.findViewById(R.id.listview);
        // Only null shows the no-records text; an empty list shows an empty ListView.
        if (Arraylist == null) {
            rootView.findViewById(R.id.txt_no_records).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.listview).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.txt_no_records).setVisibility(View.GONE);
            rootView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
            listview.setAdapter(new Patients_IN_Adapter(getContext(), Arraylist));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the patient's first appointment. The id is saved before the request
                    // starts, so it stays stored even if the request fails.
                    SharedPrefValues.setAppointmentId(getActivity(), Arraylist.get(position).getArraylist().get(0).getAppointmentId());
                    new GetPatientDetails().execute(Arraylist.get(position).getPatientId());

                    System.out.println("ID sent to sever" + Arraylist.get(position).getPatientId());
                }
            });
        }
        return rootView;
    }

    class GetPatientDetails extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the value is set when it is read.
         */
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
            // The dialog is dismissed first. If the fragment is detached, the method then returns,
            // because getContext and startActivity need an attached fragment.
            if (!isAdded()) {
                return;
            }
            if (s != null && !s.equals("")) {
                Intent intent = new Intent(getContext(), Patients_Details.class);
                intent.putExtra("patientDetails", s);
                intent.putExtra("patientId", patientId);
                // The host activity finishes before the details screen starts, so pressing back
                // from the details screen does not return here.
                getActivity().finish();
                startActivity(intent);
            } else
                Toast.makeText(getContext(), "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerClass serverClass = new ServerClass();
            String result = null;

            System.out.println("ID sent to sever " + params[0]);
            // The patient id is appended directly to the patientInfo address.
            String url = UrlPath.patientInfo + params[0];
            patientId = params[0];
            try {
                result = serverClass.getInternetData(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + result);
            return result;
        }
    }

    private void showProgressDialog() {
        // Uses c rather than getContext, so onAttach or the two-argument constructor must have run
        // first.
        progressDialog = new ProgressDialog(c, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The deprecated Activity overload is used; it also keeps c pointing at the current host
        // after the fragment is recreated.
        c = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
