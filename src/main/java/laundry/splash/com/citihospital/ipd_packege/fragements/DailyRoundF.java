/*
 * Shows the daily-round entries of an in-patient in a RecyclerView through a KeyValueS adapter, or
 * a "no record" label when the list is empty. The lists given to the constructor are also stored
 * in the arguments bundle, so a fragment the framework recreates through the empty constructor can
 * get them back in onCreateView. onCreateView looks up the views that onResume fills, so the list
 * is rebuilt on every resume. A floating button starts the DailyRound activity with the patient id
 * and IPD id taken from the host Activity's intent. The button is hidden for some roles and when
 * the host was opened from the discharged-patients list.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.DailyRound;
import laundry.splash.com.citihospital.adapter.KeyValueS;
import laundry.splash.com.citihospital.ipd_packege.model.DailyRoundModel;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

public class DailyRoundF extends Fragment {


    /**
     * These keys are written only by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    RecyclerView patientOpdList;
    TextView noRecordFound;
    FloatingActionButton dailyRound;


    private ProgressDialog progressDialog;

    private IPD_DailyTprList.OnFragmentInteractionListener mListener;

    /**
     * The framework uses this constructor when it recreates the fragment. The lists are then null
     * until onCreateView restores them from the arguments.
     */
    public DailyRoundF() {
        // Required empty public constructor
    }
    ArrayList<DailyRoundModel> opdList;
    ArrayList<KeyValue> dailyTrpMap;
    String patientId;


    /**
     * Keeps both lists in fields for immediate use and puts them in the arguments as Serializable
     * values, so they survive recreation. The context parameter is not used.
     */
    public DailyRoundF(Context context, ArrayList<DailyRoundModel> opdList, ArrayList<KeyValue> dailyTrpMap) {
        this.patientId = patientId;
        this.dailyTrpMap = dailyTrpMap;
        this.opdList = opdList;
        Bundle args = new Bundle();
        args.putSerializable("opdList", opdList);
        args.putSerializable("dailyTrpMap", dailyTrpMap);
        setArguments(args);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IPD_DailyTprList.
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

        // When opdList is null, neither the list nor the "no record" label is touched, and the
        // layout's default visibility stays.
        if (opdList != null) {
            if (opdList.size() > 0) {

                noRecordFound.setVisibility(View.GONE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false);


                // A new adapter is built on each resume from the fragment's own lists. Returning
                // from DailyRound therefore redraws the same data this fragment holds.
                KeyValueS adapter = new KeyValueS(getActivity(), dailyTrpMap);
                adapter.setDailyRound(opdList,"5");

                patientOpdList.setLayoutManager(layoutManager);
                patientOpdList.setAdapter(adapter);
                // Nested scrolling is turned off so the list scrolls together with an enclosing
                // scrolling parent instead of on its own.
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
        // Arguments are read only when the fields are empty, which happens after recreation
        // through the empty constructor. A fragment built with the list constructor keeps its
        // field values.
        if (opdList == null && getArguments() != null) {
            opdList = (ArrayList<DailyRoundModel>) getArguments().getSerializable("opdList");
            dailyTrpMap = (ArrayList<KeyValue>) getArguments().getSerializable("dailyTrpMap");
        }
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dailyroundlayout, container, false);
        patientOpdList = (RecyclerView) rootView.findViewById(R.id.patientOpdList);
        dailyRound = (FloatingActionButton) rootView.findViewById(R.id.dailyRound);
        // Users whose role id is "3" or "7" cannot add a daily round.
        if (SharedPrefValues.getRoleId(getActivity()).equals("3") ||SharedPrefValues.getRoleId(getActivity()).equals("7") ){
            dailyRound.setVisibility(View.GONE);
        }
        // The extra key is spelled "preActivty" exactly. A host opened from DischargePatientsList
        // also hides the add button.
        if (getActivity().getIntent().getStringExtra("preActivty") !=null &&
                getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")){
            dailyRound.setVisibility(View.GONE);

        }
        dailyRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), DailyRound.class);
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                // Constants.DAILYREPORT is the request code that the returned result is delivered
                // with.
                startActivityForResult(intent, Constants.DAILYREPORT);

            }
        });
        // The shared layout has cancel and download buttons that this screen does not use.
        rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        noRecordFound = (TextView) rootView.findViewById(R.id.noRecordFound);

        return rootView;
    }


    private void showProgressDialog() {
        // The dialog is made non-cancelable right after it is shown, so back-press cannot dismiss
        // it while work is pending.
        progressDialog = new ProgressDialog(getActivity(),
                ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Any exception on dismiss is swallowed, including the NullPointerException thrown when no
     * dialog was ever shown.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }


    /**
     * Forwards the URI to the listener only when one is set. mListener is cleared again in
     * onDetach.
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
}
