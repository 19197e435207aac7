/*
 * Shows one tile per BedDetails in a RecyclerView, with the bed number and an availability line.
 * Availability is kept as a string, and only the exact value "true" is turned into a green
 * "Available" label. The tile layout is inflated once per holder, and onBindViewHolder only
 * rewrites the two TextViews. Row clicks reach an empty handler.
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
import laundry.splash.com.citihospital.model.BedDetails;

public class RoomDetails extends RecyclerView.Adapter<RoomDetails.ViewHolder> {

    Context activity;
    ArrayList<BedDetails> list;
    LayoutInflater inflater;

    boolean[] checkBoxState;

    public RoomDetails(Context activity,
                       ArrayList<BedDetails> list) {
        this.activity = activity;
        this.list = list;

    }


    @Override
    public RoomDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tile comes from the icu_infulated_fragements layout, inflated without attaching so
        // RecyclerView can add it.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.icu_infulated_fragements, parent, false);
        return new RoomDetails.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RoomDetails.ViewHolder holder, final int position) {

        final Boolean[] isAvailable = {false};

        // A null or empty bed number leaves txt_name's current text unchanged.
        if (list.get(position).getBedNumber() != null && !list.get(position).getBedNumber().equals("")) {


            holder.txt_name.setText(list.get(position).getBedNumber());
        }

        if (list.get(position).getAvailable() != null && !list.get(position).getAvailable().equals("")) {
            // Availability is a string. Only exactly "true" shows "Available" in green. Any other
            // non-empty value is shown as-is, in the default text colour the bed number has.
            if (list.get(position).getAvailable().equals("true")){
                holder.txt_no_type.setTextColor(activity.getResources().getColor(R.color.green));
                holder.txt_no_type.setText("Available");
            }else {
                // Copying txt_name's colour list resets a recycled holder that last showed a green
                // "Available" label back to the plain text colour.
                holder.txt_no_type.setTextColor(holder.txt_name.getTextColors());
                holder.txt_no_type.setText(list.get(position).getAvailable());
            }

        }


    }


    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so list changes need a notify call on this
        // adapter.
        return list.size();
    }


    /**
     * Finds both TextViews once per holder and registers itself as the row's click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView txt_name;
        TextView txt_no_type;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_no_type = itemView.findViewById(R.id.txt_no_type);


        }

        @Override
        public void onClick(View view) {

        }
    }


}
