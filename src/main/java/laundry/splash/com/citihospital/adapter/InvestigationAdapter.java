/*
 * Shows investigation records in the investigation_row layout, one row per record with report
 * name, details, creator name and created date. Each row's edit icon opens AddInvestigation for
 * that record and passes along the patient ids from the hosting screen's intent. It waits for a
 * result under request code Constants.ADDINVES. The result goes to the hosting Activity, not to
 * this adapter, so refreshing the list is up to the host.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.AddInvestigation;
import laundry.splash.com.citihospital.ipd_packege.model.InvestigationModel;
import laundry.splash.com.citihospital.utility.Constants;

public class InvestigationAdapter extends  RecyclerView.Adapter<InvestigationAdapter.ViewHolder>  {

    Context c;
    LayoutInflater inflate;
    ArrayList<InvestigationModel> list;
    public InvestigationAdapter(Context c, ArrayList<InvestigationModel> list){
        this.c=c;
        this.list=list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(c).inflate(R.layout.investigation_row, parent, false);
        ViewHolder myVHolder = new ViewHolder(view);
        return myVHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final InvestigationModel model=list.get(position);

        System.out.println("Inside Adapter ");
        holder.title.setText(model.getReportName());
        holder.details.setText(model.getDetails());
        // First and last name are joined with one space; a null part prints as the text "null".
        holder.createdBy.setText(model.getFirstName()+" "+model.getLastName());
        holder.date.setText(model.getCreatedDate());
        // A new listener is set on every bind and replaces the one from the row's previous record,
        // so a tap edits the record now shown.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // c is cast to Activity both to read the host intent and to start for a result, so
                // the adapter must be created with an Activity. The model goes in whole as
                // "investigationData", which requires it to be Serializable or Parcelable for
                // putExtra to accept it.
                Intent i=new Intent(c, AddInvestigation.class);
                i.putExtra("IPD_ID",((Activity)c).getIntent().getStringExtra("IPD_ID"));
                i.putExtra("patientId",((Activity)c).getIntent().getStringExtra("patientId"));
                i.putExtra("patientName",((Activity)c).getIntent().getStringExtra("patientName"));
                i.putExtra("investigationData",model);
                ((Activity)c).startActivityForResult(i,Constants.ADDINVES);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title ,details ,createdBy, date;
            ImageView editImage;
            public ViewHolder(View itemView) {
                super(itemView);
                // The row-level listener does nothing; only editImage reacts to taps.
                itemView.setOnClickListener(this);

                title=(TextView)itemView.findViewById(R.id.title);
                details=(TextView)itemView.findViewById(R.id.details);
                createdBy=(TextView)itemView.findViewById(R.id.createdBy);
                date=(TextView)itemView.findViewById(R.id.date);
                editImage=(ImageView)itemView.findViewById(R.id.editImage);

            }
            @Override
            public void onClick(View v) {

            }
        }
}
