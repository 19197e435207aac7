/*
 * Binds a list of Model_dailyTreatment records to RecyclerView rows inflated from the
 * daily_treatment layout, one text field per record property. The ViewHolder finds its TextViews
 * once when created, and onBindViewHolder only sets text. Each row registers its holder as the
 * click listener, but the handler is empty, so taps do nothing.
 */
package laundry.splash.com.citihospital.ipd_packege.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;

public class IPD_dailytreatments_Adapter extends RecyclerView.Adapter<IPD_dailytreatments_Adapter.ViewHolder> {
    LayoutInflater inflate;
    /**
     * The caller's list reference is kept, not a copy. Changes to that list only show after the
     * caller notifies the adapter.
     */
    ArrayList<Model_dailyTreatment> list;
    Context context;


    public IPD_dailytreatments_Adapter(Context context,
                                       ArrayList<Model_dailyTreatment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public IPD_dailytreatments_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, and
        // RecyclerView attaches the row itself. Attaching here would throw when RecyclerView adds
        // the view.
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.daily_treatment, parent, false);

        return new IPD_dailytreatments_Adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IPD_dailytreatments_Adapter.ViewHolder holder, final int position) {


        Model_dailyTreatment treatment = list.get(position);
        holder.createdBy.setText(treatment.getCreatedBy());
        holder.createdDate.setText(treatment.getCreatedDate());
        holder.dose.setText(treatment.getDose());
        // The field named ipdId is filled from the record's getId value.
        holder.ipdId.setText(treatment.getId());
        holder.medicineName.setText(treatment.getMedicineName());
        holder.remark.setText(treatment.getRemark());
        holder.selectTime.setText(treatment.getSelectTime());
        holder.routeType.setText(treatment.getRouteType());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views so that binding a recycled row needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {


        TextView createdBy;
        TextView createdDate;
        TextView dose;
        TextView ipdId;
        TextView medicineName;
        TextView remark;
        TextView routeType;
        TextView selectTime;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            createdBy = (TextView) itemView.findViewById(R.id.createdBy);
            createdDate = (TextView) itemView.findViewById(R.id.createdDate);
            dose = (TextView) itemView.findViewById(R.id.dose);
            ipdId = (TextView) itemView.findViewById(R.id.ipdId);
            medicineName = (TextView) itemView.findViewById(R.id.medicineName);
            remark = (TextView) itemView.findViewById(R.id.remark);
            routeType = (TextView) itemView.findViewById(R.id.routeType);
            selectTime = (TextView) itemView.findViewById(R.id.selectTime);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
