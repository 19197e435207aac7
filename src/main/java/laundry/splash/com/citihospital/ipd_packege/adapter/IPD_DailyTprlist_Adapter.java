/*
 * Binds daily TPR records into a RecyclerView, one influalted_dailytpr row per record. Each bind
 * copies the IPD id, pulse, blood pressure, CVP, respiratory reading, temperature, the E, V and M
 * values, the spTwo value, and the creator and creation date into the holder's text views. The
 * list is kept by reference, so the caller must notify the adapter after changing it.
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
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;

public class IPD_DailyTprlist_Adapter extends RecyclerView.Adapter<IPD_DailyTprlist_Adapter.ViewHolder> {

    Context context;
    LayoutInflater inflate;
    ArrayList<Model_dailyTpr> list;

    public IPD_DailyTprlist_Adapter(Context context, ArrayList<Model_dailyTpr> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public IPD_DailyTprlist_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.influalted_dailytpr, parent, false);
        IPD_DailyTprlist_Adapter.ViewHolder viewHolder = new IPD_DailyTprlist_Adapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position always lies in the range 0 to list.size() - 1, as reported by getItemCount.
        Model_dailyTpr model_dailyTpr = list.get(position);

        System.out.println("Inside Adapter ");
        holder.txt_ipd_id.setText(model_dailyTpr.getIpdId());
        holder.txt_Pulsis.setText(model_dailyTpr.getPulsis());
        holder.txt_blood_Pressure.setText(model_dailyTpr.getBloodPressure());
        holder.txt_cvp.setText(model_dailyTpr.getCvp());
        holder.txt_Respritor.setText(model_dailyTpr.getRespritorSystem());
        holder.txt_Temp.setText(model_dailyTpr.getTemp());
        holder.createdBy.setText(model_dailyTpr.getCreatedBy());
        holder.createdDate.setText(model_dailyTpr.getCreatedDate());
        // The created time is only logged; none of the row's views displays it.
        System.out.println("Value Adapter@@@ " + model_dailyTpr.getCreatedTime());
        holder.txt_e.setText(model_dailyTpr.getE());
        holder.txt_v.setText(model_dailyTpr.getV());
        holder.txt_m.setText(model_dailyTpr.getM());
        holder.spTwo.setText(model_dailyTpr.getSpTwo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds all twelve text views once per inflated row so that binding does not repeat
     * findViewById; the holder also registers itself as the row's click listener, and its handler
     * does nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_ipd_id, txt_Pulsis, createdBy, createdDate, txt_e, txt_v, txt_m, txt_blood_Pressure, txt_cvp, txt_Respritor, txt_Temp, spTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_ipd_id = (TextView) itemView.findViewById(R.id.txt_ipd_id);
            txt_Pulsis = (TextView) itemView.findViewById(R.id.txt_Pulsis);
            createdBy = (TextView) itemView.findViewById(R.id.createdBy);
            createdDate = (TextView) itemView.findViewById(R.id.createdDate);
            txt_e = (TextView) itemView.findViewById(R.id.txt_e);
            txt_v = (TextView) itemView.findViewById(R.id.txt_v);
            txt_m = (TextView) itemView.findViewById(R.id.txt_m);
            txt_blood_Pressure = (TextView) itemView.findViewById(R.id.txt_blood_Pressure);
            txt_cvp = (TextView) itemView.findViewById(R.id.txt_cvp);
            txt_Respritor = (TextView) itemView.findViewById(R.id.txt_Respritor);
            txt_Temp = (TextView) itemView.findViewById(R.id.txt_Temp);
            spTwo = (TextView) itemView.findViewById(R.id.spTwo);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
