/*
 * Shows notes in the notesinfluted layout, one row per note with author, date and text, plus an
 * edit icon on each row. The edit icon opens AddNotes for that note. The adapter never edits or
 * reloads its own list, so changes appear only when the host supplies new data and refreshes the
 * adapter.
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
import laundry.splash.com.citihospital.activity.AddNotes;
import laundry.splash.com.citihospital.model.NotesModel;

public class NotesListAdapter extends  RecyclerView.Adapter<NotesListAdapter.ViewHolder>  {

    Context c;
    LayoutInflater inflate;
    ArrayList<NotesModel> list;
    /**
     * The list reference is stored as given, so later changes the host makes to it show once the
     * adapter is notified.
     */
    public NotesListAdapter(Context c, ArrayList<NotesModel> list){
        this.c=c;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.notesinfluted, parent, false);
        ViewHolder myVHolder = new ViewHolder(view);
        return myVHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Binding only reads the model; the row's author, date and text are replaced on every
        // bind, so a recycled row shows nothing from its previous note.
        final NotesModel model=list.get(position);

        System.out.println("Inside Adapter ");
        holder.tv_name.setText(model.getCreatedName());
        holder.tv_date.setText(model.getCreatedDate());
        holder.tv_notes.setText(model.getNotes());

        // c is cast to Activity here, so the adapter must be built with an Activity. The three
        // patient ids from the host intent and the tapped note's id and text are forwarded. The
        // screen is started without a result, so nothing comes back to this list.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The intent is built on each tap, so it carries the host intent's values as they
                // stand at tap time.
                Intent i=new Intent(c, AddNotes.class);
                i.putExtra("IPD_ID",((Activity)c).getIntent().getStringExtra("IPD_ID"));
                i.putExtra("patientId",((Activity)c).getIntent().getStringExtra("patientId"));
                i.putExtra("patientName",((Activity)c).getIntent().getStringExtra("patientName"));
                i.putExtra("id",model.getId());
                i.putExtra("notes",model.getNotes());

                c.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_name ,
            tv_date ,
            tv_notes;
            ImageView editImage;
            public ViewHolder(View itemView) {
                super(itemView);
                // The row-level listener is empty; only editImage responds to taps.
                itemView.setOnClickListener(this);

                tv_name=(TextView)itemView.findViewById(R.id.tv_name);
                tv_date=(TextView)itemView.findViewById(R.id.tv_date);
                tv_notes=(TextView)itemView.findViewById(R.id.tv_notes);
                editImage=(ImageView)itemView.findViewById(R.id.editImage);

            }
            @Override
            public void onClick(View v) {

            }
        }
}
