/*
 * Shows a stay's intake and output chart, one row per day, from the list passed to its
 * constructor. It offers a button that opens the entry form. onCreateView restores the list from
 * the arguments when the field is empty, sets up the views and hides the button for a discharged
 * stay. onResume then shows either the list or the "no record" text.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.content.Intent;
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
import laundry.splash.com.citihospital.activity.InOutChartForm;
import laundry.splash.com.citihospital.adapter.IOChartSet;
import laundry.splash.com.citihospital.ipd_packege.model.InOutChartDetailsList;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;

/**
 * The "IO Chart" tab of IPD_Patients_Details: one row per day (IOChartSet; a tap shows that day's
 * entries). The floating button opens InOutChartForm for the current stay; it is hidden for a
 * discharged stay.
 */
public class IOChart extends Fragment {

    RecyclerView ioChartList;
    TextView noRecordFound;
    FloatingActionButton addIOChart;
    /**
     * Null when no records were passed in, or right after the system recreates the fragment and
     * before onCreateView restores it.
     */
    ArrayList<InOutChartDetailsList> inOutChartDetailsLists;

    /**
     * When the system recreates the fragment through this constructor, the field stays null and
     * onCreateView reads the list back from the arguments.
     */
    public IOChart() {
        // Required empty public constructor
    }

    /**
     * The list is kept in a field and in the arguments bundle, from which onCreateView reads it back
     * when the system recreates the fragment; it may be null (no IO record).
     */
    public IOChart(ArrayList<InOutChartDetailsList> inOutChartDetailsLists) {
        this.inOutChartDetailsLists = inOutChartDetailsLists;
        Bundle args = new Bundle();
        args.putSerializable("inOutChartDetailsLists", inOutChartDetailsLists);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only fills an empty field, so a list passed to the constructor is never replaced.
        if (inOutChartDetailsLists == null && getArguments() != null) {
            inOutChartDetailsLists = (ArrayList<InOutChartDetailsList>) getArguments().getSerializable("inOutChartDetailsLists");
        }
        View view = inflater.inflate(R.layout.fragment_io_chart, container, false);
        ioChartList = (RecyclerView) view.findViewById(R.id.ioChartList);
        noRecordFound = (TextView) view.findViewById(R.id.noRecordFound);
        addIOChart = (FloatingActionButton) view.findViewById(R.id.addIOChart);

        ioChartList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds 10 of vertical spacing between rows.
        ioChartList.addItemDecoration(new VerticalSpaceItemDecoration(10));

        // The extra key "preActivty" is matched exactly as spelled; the null check avoids calling
        // equals on a missing extra.
        if (getActivity().getIntent().getStringExtra("preActivty") != null
                && getActivity().getIntent().getStringExtra("preActivty").equals("DischargePatientsList")) {
            addIOChart.setVisibility(View.GONE);
        }

        addIOChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InOutChartForm.class);
                // Copies IPD_ID and patientId from the host activity's intent, so the form writes
                // to the same stay this tab shows.
                intent.putExtra("IPD_ID", getActivity().getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("patientId", getActivity().getIntent().getStringExtra("patientId"));
                startActivityForResult(intent, Constants.IOCHART);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every resume from the current list, so changes to that list
        // appear after returning to this tab.
        if (inOutChartDetailsLists != null && inOutChartDetailsLists.size() > 0) {
            noRecordFound.setVisibility(View.GONE);
            ioChartList.setVisibility(View.VISIBLE);
            ioChartList.setAdapter(new IOChartSet(getActivity(), inOutChartDetailsLists));
        } else {
            ioChartList.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }
    }
}
