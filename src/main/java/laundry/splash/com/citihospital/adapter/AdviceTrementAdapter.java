/*
 * Lists treatment entries in a RecyclerView, one row per TreatmentModel, with medicine name, route
 * type, dose and day count under fixed labels. Rows are inflated in onCreateViewHolder, their text
 * views are found once in the ViewHolder, and onBindViewHolder writes the item at each position
 * into them.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.TreatmentModel;

public class AdviceTrementAdapter extends RecyclerView.Adapter<AdviceTrementAdapter.ViewHolder> {
    /**
     * creating the variable
     */
    LayoutInflater inflate;
    int height = 0;
    int count;
    Context c;
    ArrayList<TreatmentModel> treatmentList;

    /**
     * constructor of AdviceTrementAdapter
     */
    public AdviceTrementAdapter(Context c, ArrayList<TreatmentModel> treatmentList,int count) {
        this.count = count;
        this.c = c;
        this.treatmentList = treatmentList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        view = LayoutInflater.from(c).inflate(R.layout.trementlist_influted, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_mName.setText("Medicine Name- "+treatmentList.get(position).getMedicineName());
        holder.tv_tRouted.setText("Type of Route- "+treatmentList.get(position).getRouteType());
        holder.tv_dose.setText("Dose- "+treatmentList.get(position).getDose());
        // No space precedes "Days", so a count of 5 shows as "No of Days- 5Days".
        holder.tv_nDays.setText("No of Days- "+treatmentList.get(position).getTotalDaysCount()+"Days");
    }

    @Override
    public int getItemCount() {
        return treatmentList.size();
    }


    //here we are going to create our ViewHolder class

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_srn;
        TextView tv_mName;
        TextView tv_tRouted;
        TextView tv_dose;
        TextView tv_nDays;

        /**
         * The holder registers itself as the row's click listener and caches the four text views
         * that binding fills; tv_srn is not looked up here.
         */
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            tv_mName = (TextView) view.findViewById(R.id.tv_mName);
            tv_tRouted = (TextView) view.findViewById(R.id.tv_tRouted);
            tv_dose = (TextView) view.findViewById(R.id.tv_dose);
            tv_nDays = (TextView) view.findViewById(R.id.tv_nDays);

        }

        public void onClick(View v) {

        }
    }
}
