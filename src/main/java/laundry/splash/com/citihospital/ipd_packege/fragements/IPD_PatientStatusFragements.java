/*
 * Shows an IPD patient's latest status as an expandable list with two groups, "Medicine" and
 * "Check Details", in a landscape-only screen. The patient details come from the two-argument
 * constructor, which also stores them in the fragment arguments. onCreateView inflates the layout
 * first and then hands the details to setExpantable. That method builds at most two child rows per
 * group into the shared expandableListDetail map. It attaches the adapter and click listeners only
 * when both groups exist.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.checkup.ExpandableListAdapter;
import laundry.splash.com.citihospital.ipd_packege.model.DailyRoundModel;
import laundry.splash.com.citihospital.ipd_packege.model.Model_Expantable;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;

/**
 * A simple {@link Fragment} subclass showing the latest medicines and
 * check details of an IPD patient.
 */
public class IPD_PatientStatusFragements extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    ExpandableListView expandableListView;
    private ProgressDialog progressDialog;
    private String mParam1;
    String action;
    private String mParam2;
    AutoCompleteTextView edt_from, edt_To;
    Context context;
    String From_value = "", To_value = "", journaDate = "";
    Button btnsearch;
    EditText date;
    /**
     * Source of both list groups; while it stays null, onCreateView inflates an empty layout and
     * builds no list.
     */
    Model_IPD_Patients_Details patientDetails;
    String key;
    ImageView imageValue;
    /**
     * Maps each group title to its child rows; setExpantable fills it, and the child click
     * listener reads it later. It is a field, so a second onCreateView call overwrites the same
     * keys instead of starting from an empty map.
     */
    HashMap<String, List<Model_Expantable>> expandableListDetail = new HashMap<String, List<Model_Expantable>>();
    /**
     * Kept as a field because setExpantable looks up the list view inside it, so it must be
     * inflated before setExpantable runs.
     */
    View rootView;
    public IPD_PatientStatusFragements() {
        // Required empty public constructor
        this.context = context;
        this.patientDetails = patientDetails;
    }

    /**
     * This constructor is the only place patientDetails is set; it also keeps them in the
     * arguments, from which onCreateView reads them back when the system recreates the fragment.
     * A fragment made by newInstance has no patient details, so onCreateView skips the list.
     */
    public IPD_PatientStatusFragements(Context context, Model_IPD_Patients_Details patientDetails) {
        this.context = context;
        this.patientDetails = patientDetails;
        Bundle args = new Bundle();
        args.putSerializable("patientDetails", patientDetails);
        setArguments(args);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IPD_PatientStatusFragements.
     */
    public static IPD_PatientStatusFragements newInstance(String param1, String param2) {
        // Goes through the empty constructor, so only the two strings reach the fragment and
        // patientDetails stays null.
        IPD_PatientStatusFragements fragment = new IPD_PatientStatusFragements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made by the two-argument constructor has a bundle without these keys, so both
        // parameters end up null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests landscape again on every resume, so returning to this fragment from another
        // screen restores the orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the null check below; it is the only way a recreated instance gets its
        // patient back.
        if (patientDetails == null && getArguments() != null) {
            patientDetails = (Model_IPD_Patients_Details) getArguments().getSerializable("patientDetails");
        }
        // Inflate the layout for this fragment
         rootView = inflater.inflate(R.layout.patientsstatus_influated, container, false);
        // Requests landscape at view creation already, before onResume repeats the request.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (patientDetails != null) {
            setExpantable(patientDetails);
        }
        return rootView;
    }



    /**
     * Builds the two groups in order, medicines then checks, each capped at two rows, and binds
     * the list only when both end up in the map.
     */
    private void setExpantable(Model_IPD_Patients_Details patientDetails)
    {
        // Elements are cast to Model_dailyTreatment one by one below, so the list must hold only
        // that type.
        ArrayList array_dailytreatment = patientDetails.getArray_dailytreatment();
        ArrayList array_Expantable = new ArrayList<>();
        if(array_dailytreatment!=null&&array_dailytreatment.size()>0)
        {
            System.out.println("Size of Expandable "+array_dailytreatment.size());
            int count_row = 0;
           // Example: 5 treatments give count_row 2, so indexes 0 and 1 are shown in list order; 1
           // treatment gives count_row 1. Unlike the reports, this list is not reversed.
           if(array_dailytreatment.size()>2){ count_row = 2;}else{count_row = array_dailytreatment.size();}
            ArrayList<Model_Expantable> array_Expantable_medicine = new ArrayList<>();
            for(int i=0;i<count_row;i++)
            {

                Model_Expantable model_expantable = new Model_Expantable();
                model_expantable.setMediceneName(((Model_dailyTreatment)array_dailytreatment.get(i)).getMedicineName());
                model_expantable.setMediceneRoute(((Model_dailyTreatment)array_dailytreatment.get(i)).getRouteType());
                array_Expantable_medicine.add(model_expantable);
               array_Expantable.add(array_dailytreatment.get(i));
            }
            expandableListDetail.put("Medicine",array_Expantable_medicine);

        }

        ArrayList array_checkupDate = patientDetails.getDailyReports();
        ArrayList array_checkupDate_second = new ArrayList<>();
        ArrayList array_checkupDate_added = new ArrayList<>();
        // reports in reverse order, newest first
        for(int i=array_checkupDate.size()-1;i>=0;i--)
        {
            array_checkupDate_second.add(array_checkupDate.get(i));
        }
        // Example: reports [r0, r1, r2, r3] become [r3, r2, r1, r0], and r3 and r2 are shown. With
        // no report the reversed list is empty, so there is no "Check Details" group and the
        // whole list stays unset.
        if(array_checkupDate_second.size()>0)
        {
            int checkRowCount = 0;
            // Same cap as for medicines; each shown element is cast to DailyRoundModel and copied
            // into a row of vital signs.
            if(array_checkupDate_second.size()>2){checkRowCount = 2;}else{checkRowCount = array_checkupDate_second.size();}
            ArrayList<Model_Expantable> array_Expantable_check = new ArrayList<>();
            for (int i=0;i<checkRowCount;i++)
            {
                Model_Expantable model_expantable = new Model_Expantable();
                model_expantable.setTemp(((DailyRoundModel)array_checkupDate_second.get(i)).getTemp());
                model_expantable.setPulse(((DailyRoundModel)array_checkupDate_second.get(i)).getPulsis());
                model_expantable.setBP(((DailyRoundModel)array_checkupDate_second.get(i)).getBloodPressure());
                model_expantable.setCVS(((DailyRoundModel)array_checkupDate_second.get(i)).getcVs());
                model_expantable.setCNS(((DailyRoundModel)array_checkupDate_second.get(i)).getcNS());
                model_expantable.setRS(((DailyRoundModel)array_checkupDate_second.get(i)).getRs());
                array_Expantable_check.add(model_expantable);
                array_checkupDate_added.add(array_checkupDate_second.get(i));
            }
            expandableListDetail.put("Check Details",array_Expantable_check);
        }

        // Writes each medicine row's name and route to standard output; it has no effect on the
        // list.
        List<Model_Expantable> ax = expandableListDetail.get("Medicine");
        if(ax!=null)
        {
            for(int s=0;s<ax.size();s++)
            {
                System.out.println("Values Names "+ax.get(s).getMediceneName()+" "+ax.get(s).getMediceneRoute());
            }
        }
        List<Model_Expantable> ax_second  = expandableListDetail.get("Medicine");
        if(ax_second!=null)
        {
            for(int m=0;m<ax_second.size();m++)
            {
                System.out.println("Values Names "+ax_second.get(m).getCNS()+" "+ax_second.get(m).getCVS());
            }
        }
        // Both keys must be present. A patient with treatments but no report, or the reverse, gets
        // no list at all.
        if(expandableListDetail.size()!=0&&expandableListDetail.get("Medicine")!=null && expandableListDetail.get("Check Details")!=null)
        {
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
            // The titles come from a HashMap's key set, whose order is not insertion order. So
            // group 0 may be either "Medicine" or "Check Details", and the listeners work by
            // position, not by name.
            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
            expandableListAdapter = new ExpandableListAdapter(getContext(), expandableListTitle, expandableListDetail);
            expandableListView.setAdapter(expandableListAdapter);
            // Returning false leaves expand and collapse to the list's default handling, while
            // true consumes the click. With exactly two keys, positions 0 and 1 are the only
            // groups there are.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    // only the first two groups can be expanded
                    if (groupPosition == 0) {
                        return false;
                    } else if (groupPosition == 1) {
                        return false;
                    }
                    return true;
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Finds the title by group position and then the row in the map, showing the
                    // title and the row's string form. Returning false does not mark the click as
                    // handled.
                    Toast.makeText(
                            getContext(), expandableListTitle.get(groupPosition) + " -> " + expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition)
                            , Toast.LENGTH_SHORT).show();
                    return false;

                }


            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Defers to Fragment only; this fragment keeps no state tied to the attaching activity.
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Defers to Fragment only; nothing is released here, and the stored context field is left
        // as it is.
        super.onDetach();
    }

    private void setUI(Model_IPD_Patients_Details patientDetails) {
    }
}
