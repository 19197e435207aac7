/*
 * Binds a list of operation records to RecyclerView rows that show each record's start date.
 * Tapping a row opens a popup dialog with the record's full details. The adapter keeps the context
 * and the record list passed to its constructor. onBindViewHolder wires each row tap to
 * showOperationDetails, which builds the dialog, fills its views and offers an edit button that
 * hands the record to Operation_new for a result. The context has to be an Activity, because the
 * dialog code casts it to read the patient name and the launch intent's extras and to start the
 * edit screen.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.Operation_new;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;

public class OperationRecycleviewListAdapter extends RecyclerView.Adapter<OperationRecycleviewListAdapter.ViewHolder> {


    LayoutInflater inflate;
    int dayCount = 0;

    Context c;
    /**
     * Held by reference as passed in. getItemCount and every bind read it directly, so changes
     * made by the caller appear once the adapter is notified.
     */
    ArrayList<Model_operationRecord> operationList;

    /**
     * Only the context and the record list are stored. The context is later cast to Activity in
     * showOperationDetails, so it has to be one.
     */
    public OperationRecycleviewListAdapter(Context c, ArrayList<KeyValue> operationMap, ArrayList<Model_operationRecord> operationList) {
        this.c = c;
        this.operationList = operationList;
    }


    @Override
    public OperationRecycleviewListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while RecyclerView adds the view itself.
        View rootView = LayoutInflater.from(c).inflate(R.layout.operation_layout_recycview, viewGroup, false);

        ViewHolder vh = new ViewHolder(rootView);
        return vh;

    }


    /**
     * Each bind shows the start date as stored and replaces the row's click listener, so a
     * recycled holder opens the record for the position it was last bound to.
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Model_operationRecord operation = operationList.get(position);

        System.out.println("Inside Adapter ");
        System.out.println("Inside Adapter ");


        holder.date.setText(operation.getStartDate());

        holder.baseRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        showOperationDetails(operationList.get(position));


                    }
                });

    }


    @Override
    public int getItemCount() {
        return operationList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView date;
        TextView day;
        LinearLayout baseRow;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);


            date = (TextView) itemView.findViewById(R.id.date);
            day = (TextView) itemView.findViewById(R.id.day);
            baseRow = (LinearLayout) itemView.findViewById(R.id.baseRow);
        }


        public void onClick(View v) {

        }


    }


    /**
     * Builds a fresh untitled dialog on each call, shows it, then looks up and fills its views.
     * findViewById on the dialog only finds views after setContentView has run, so the lookups
     * must come after it.
     */
    public void showOperationDetails(final Model_operationRecord operation) {

        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.operationviewpop);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current window attributes first keeps the dialog's other settings. Only the
        // width (full width), the height (wrap content) and the gravity (centre) change.
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(layoutParams);
        d.show();

        final TextView mtitle = (TextView) d.findViewById(R.id.mtitle);
        final TextView date = (TextView) d.findViewById(R.id.date);
        mtitle.setText("OPERATION RECORDS");
        // shows the dash-separated date parts in reverse order
        String[] date_ = operation.getStartDate().split("-");
        // The start date needs at least three dash-separated parts, or this throws
        // ArrayIndexOutOfBoundsException. Extra parts are dropped, so "A-B-C-D" shows as "Date:
        // C-B-A".
        date.setText("Date: " + date_[2] + "-" + date_[1] + "-" + date_[0]);

        RecyclerView opdListView = (RecyclerView) d.findViewById(R.id.patientOpdList);


        // The name line is filled only when a patient name is stored in shared preferences.
        // Otherwise it keeps the layout's own text.
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView txt_name = (TextView) d.findViewById(R.id.txt_name);
            txt_name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }

        View img_edit = d.findViewById(R.id.img_edit);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the patient id and the IPD id from the hosting activity's
                // launch intent, where they sit under "patientId" and "IPD_ID". It passes them on
                // as "patientId" and "ipdId", with the record itself under "model".
                Intent mIntent = new Intent(c, Operation_new.class);
                mIntent.putExtra("patientId", ((Activity) c).getIntent().getStringExtra("patientId"));
                mIntent.putExtra("ipdId", ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                mIntent.putExtra("model", operation);


                // The popup closes before the edit screen starts. The result returns to the
                // hosting activity's onActivityResult with request code Constants.OPERATION.
                d.dismiss();
                ((Activity) c).startActivityForResult(mIntent, Constants.OPERATION);
            }
        });
        View btn_cancel = d.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


        // A present record fills each detail field and hides the no-record message, while a null
        // record shows that message instead.
        if (operation != null) {

            TextView title = (TextView) d.findViewById(R.id.title);
            title.setText(operation.getTitle());

            TextView anaesType = (TextView) d.findViewById(R.id.anaesType);
            anaesType.setText(operation.getAnaesType());

            TextView anaesName = (TextView) d.findViewById(R.id.anaesName);
            anaesName.setText(operation.getAnaesName());

            TextView assistantName = (TextView) d.findViewById(R.id.assistantName);
            assistantName.setText(operation.getAssistantName());

            TextView findingName = (TextView) d.findViewById(R.id.findingName);
            findingName.setText(operation.getFindingName());

            TextView nurseName = (TextView) d.findViewById(R.id.nurseName);
            nurseName.setText(operation.getNurseName());

            TextView opertionType = (TextView) d.findViewById(R.id.opertionType);
            opertionType.setText(operation.getOpertionType());

            TextView startDate = (TextView) d.findViewById(R.id.startDate);
            String[] date1 = operation.getStartDate().split("-");
            // Uses the same reversal as the header line but without the prefix, so "A-B-C" shows
            // as "C-B-A".
            startDate.setText(date1[2] + "-" + date1[1] + "-" + date1[0]);

            TextView startTime = (TextView) d.findViewById(R.id.startTime);
            startTime.setText(operation.getStartTime());

            TextView endTime = (TextView) d.findViewById(R.id.endTime);
            endTime.setText(operation.getEndTime());

            TextView surgeonName = (TextView) d.findViewById(R.id.surgeonName);
            surgeonName.setText(operation.getSurgeonName());

            TextView createdByUser = (TextView) d.findViewById(R.id.createdByUser);
            createdByUser.setText(operation.getCreatedByUser());

            TextView noRecordFound = (TextView) d.findViewById(R.id.noRecordFound);
            noRecordFound.setVisibility(View.GONE);


        } else {
            TextView noRecordFound = (TextView) d.findViewById(R.id.noRecordFound);
            noRecordFound.setVisibility(View.VISIBLE);
        }

        // The dialog's list gets a vertical linear layout and a spacing decoration of 10. Each
        // call builds a new dialog, so the decoration is added once per list view.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false);
        RecyclerView.ItemDecoration itemDecoration = new VerticalSpaceItemDecoration(10);
        opdListView.setLayoutManager(mLayoutManager);
        opdListView.addItemDecoration(itemDecoration);


    }


}
