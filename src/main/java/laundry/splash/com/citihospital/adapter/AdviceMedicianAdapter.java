/*
 * Fills a RecyclerView with medicine advice, one row per ModelMedicianAdvice, showing its
 * medicine, dose, number of days and description under fixed labels. onCreateViewHolder inflates a
 * row and its ViewHolder caches the text views once, so onBindViewHolder only writes text into
 * them for each position.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.ModelMedicianAdvice;

public class AdviceMedicianAdapter extends RecyclerView.Adapter<AdviceMedicianAdapter.ViewHolder> {
    /**
     * creating the variable
     */
    LayoutInflater inflate;
    int height = 0;

    Context c;
    ArrayList<ModelMedicianAdvice> adviceList;


    /**
     * constructor of AdviceMedicianAdapter
     */
    public AdviceMedicianAdapter(Context c, ArrayList<ModelMedicianAdvice> adviceList) {
        this.c = c;
        this.adviceList = adviceList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        view = LayoutInflater.from(c).inflate(R.layout.influted_adviceview, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // All four texts are set on each bind, so a recycled holder never keeps text from an
        // earlier item.
        holder.tv_name.setText("Name - "+adviceList.get(position).getMedicine());

        holder.dose.setText("Dose - " + adviceList.get(position).getDose());
        holder.noofdays.setText("No of Days - " + adviceList.get(position).getNoOfDays() );
        // The view with id time holds the description, not a time.
        holder.time.setText("Description - " + adviceList.get(position).getDescription() );
    }



    @Override
    public int getItemCount() {
        return adviceList.size();
    }


    //here we are going to create our ViewHolder class

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        TextView TextView;
        TextView time;
        TextView dose;
        RelativeLayout img_releative;
        TextView noofdays;
        /**
         * Registers the holder as the click listener of the whole row and looks up the views once,
         * so binding needs no findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            tv_name = (TextView) view.findViewById(R.id.tv_name);

            dose = (TextView) view.findViewById(R.id.dose);
            noofdays = (TextView) view.findViewById(R.id.noofdays);
            time = (TextView) view.findViewById(R.id.time);
            img_releative = (RelativeLayout) view.findViewById(R.id.img_releative);
        }

        public void onClick(View v) {
        }
    }
}
