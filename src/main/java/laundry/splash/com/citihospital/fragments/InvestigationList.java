/*
 * Shows a patient's investigation entries in a vertical RecyclerView through InvestigationAdapter,
 * or a no-record text when there are none, and offers a floating button that opens
 * AddInvestigation. The list arrives through the two-argument constructor, which also puts it in
 * the arguments bundle. A copy rebuilt by the framework with the empty constructor can then read
 * the list back in onCreateView. The identifiers sent to AddInvestigation are copied from the host
 * activity's intent when the button is pressed. A host that implements
 * OnFragmentInteractionListener receives any URI passed to onButtonPressed.
 */
package laundry.splash.com.citihospital.fragments;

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
import laundry.splash.com.citihospital.activity.AddInvestigation;
import laundry.splash.com.citihospital.adapter.InvestigationAdapter;
import laundry.splash.com.citihospital.ipd_packege.model.InvestigationModel;
import laundry.splash.com.citihospital.utility.Constants;

public class InvestigationList extends Fragment {
    /**
     * The framework uses this no-argument constructor when it recreates the fragment, and then
     * only the arguments bundle carries data over.
     */
    public InvestigationList() {
        // Required empty public constructor
    }

    private OnFragmentInteractionListener mListener;
    private ProgressDialog progressDialog;
    String patientId;
    TextView noRecordFound;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Rows handed to the adapter. The field is null in a recreated instance until onCreateView
     * reloads it from the "notesList" argument.
     */
    ArrayList<InvestigationModel> notesList;

    /**
     * The Context parameter is not stored. The list goes into the arguments so that it survives
     * recreation.
     */
    public InvestigationList(Context c, ArrayList<InvestigationModel> notesList) {
        this.patientId = patientId;
        this.notesList = notesList;
        Bundle args = new Bundle();
        args.putSerializable("notesList", notesList);
        setArguments(args);
    }

    /**
     * Sets only the param1 and param2 arguments, so a fragment built this way has no notesList and
     * shows the no-record text.
     */
    public static InvestigationList newInstance(String param1, String param2) {
        InvestigationList fragment = new InvestigationList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam1;
    private String mParam2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // A list set by the constructor wins, and only a recreated instance falls back to the
        // bundle.
        if (notesList == null && getArguments() != null) {
            notesList = (ArrayList<InvestigationModel>) getArguments().getSerializable("notesList");
        }
        View v = inflater.inflate(R.layout.notes_list, container, false);
        RecyclerView moduleList = (RecyclerView) v.findViewById(R.id.list);
        noRecordFound = (TextView) v.findViewById(R.id.noRecordFound);
        // When the host was opened from "DischargePatientsList", the add button is hidden. A
        // missing extra leaves it visible. The view found here has the same id as the one wired
        // below, so it is the same button.
        if (getActivity().getIntent().getStringExtra("preActivty") != null) {
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                FloatingActionButton deleteCheckup = (FloatingActionButton) v.findViewById(R.id.saveUpdate);
                deleteCheckup.setVisibility(View.GONE);
            }
        }
        FloatingActionButton addNewReport = (FloatingActionButton) v.findViewById(R.id.saveUpdate);
        addNewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are copied as-is from the host intent, so an absent extra is passed on as
                // null.
                Intent intent = new Intent(getActivity(), AddInvestigation.class);
                intent.putExtra("IPD_ID", getActivity().getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName", getActivity().getIntent().getStringExtra("patientName"));
                // Started from the fragment, so the result comes back through the fragment under
                // the Constants.ADDINVES request code.
                startActivityForResult(intent, Constants.ADDINVES);
            }
        });
        // The adapter and layout manager are attached only when there is at least one row. A null
        // list and an empty list both show noRecordFound instead.
        if (notesList != null && notesList.size() > 0) {
            InvestigationAdapter adapter = new InvestigationAdapter(getActivity(), notesList);
            moduleList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            moduleList.setAdapter(adapter);
            moduleList.setVisibility(View.VISIBLE);
            noRecordFound.setVisibility(View.GONE);
        } else {
            noRecordFound.setVisibility(View.VISIBLE);
            moduleList.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Forwards only when the host implements the listener, and otherwise does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement it leaves the field null
        // instead of causing an error.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
