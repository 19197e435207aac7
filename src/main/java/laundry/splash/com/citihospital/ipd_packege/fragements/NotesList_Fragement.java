/*
 * Shows a list of NotesModel entries through NotesListAdapter, or a no-record text, plus a
 * floating button that opens AddNotes. The notes come through the constructor, which also stores
 * them in the arguments Bundle. onCreateView reloads them from there when the field is null, so a
 * copy recreated by the framework shows the same list. All list binding happens in onCreateView,
 * and onResume adds nothing beyond the superclass.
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
import laundry.splash.com.citihospital.activity.AddNotes;
import laundry.splash.com.citihospital.adapter.NotesListAdapter;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.NotesModel;
import laundry.splash.com.citihospital.utility.Constants;

public class NotesList_Fragement extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String patientId;
    private OnFragmentInteractionListener mListener;
    RecyclerView patientOpdList;
    ArrayList<NotesModel> notesList;
    ArrayList<KeyValue> fluidMap;
    private String mParam1;
    private String mParam2;
    TextView noRecordFound;
    private ProgressDialog progressDialog;


    /**
     * Keeps the notes in a field and also in the arguments Bundle as a Serializable entry, so that
     * recreation through the empty constructor can restore them.
     */
    public NotesList_Fragement(Context context, ArrayList<NotesModel> notesList) {
        this.patientId = patientId;
        this.notesList = notesList;
        Bundle args = new Bundle();
        args.putSerializable("notesList", notesList);
        setArguments(args);
    }

    public NotesList_Fragement() {
        // Required empty public constructor
    }

    /**
     * Stores only the two param strings and no notes, so this fragment always shows the no-record
     * text.
     */
    public static NotesList_Fragement newInstance(String param1, String param2) {
        NotesList_Fragement fragment = new NotesList_Fragement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The notes are restored only when the field is null, which happens after the framework
        // recreates the fragment.
        if (notesList == null && getArguments() != null) {
            notesList = (ArrayList<NotesModel>) getArguments().getSerializable("notesList");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notes_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        FloatingActionButton saveUpdate = (FloatingActionButton) view.findViewById(R.id.saveUpdate);
        // The null test has to come before equals. When the host came from
        // "DischargePatientsList", the button is hidden so no note can be added.
        if (getActivity().getIntent().getStringExtra("preActivty") != null)
            if (getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
                saveUpdate.setVisibility(View.GONE);
            }
        saveUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the host's IPD_ID, patientId and patientName extras to AddNotes. The
                // result with request code Constants.ADDNOTES comes back to this fragment.
                Intent intent = new Intent(getActivity(), AddNotes.class);
                intent.putExtra("IPD_ID", getActivity().getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName", getActivity().getIntent().getStringExtra("patientName"));
                startActivityForResult(intent, Constants.ADDNOTES);

            }
        });
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        // A null or empty list shows the text and hides the RecyclerView. For example, a list with
        // zero entries takes the else branch.
        if (notesList != null && notesList.size() > 0) {
            NotesListAdapter adapter = new NotesListAdapter(getActivity(), notesList);
            list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            noRecordFound.setVisibility(View.GONE);
        } else {
            noRecordFound.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Creates a new non-cancelable dialog each time and overwrites the field.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }


    /**
     * Any exception from dismiss is swallowed, including the one thrown when no dialog was ever
     * created.
     */
    private void dismissProgressDialog() {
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
