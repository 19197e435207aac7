/*
 * Binds a list of notes into a RecyclerView, one notes_row view per item showing the note's date,
 * text and creator name. The adapter keeps the caller's list by reference, so a change to that
 * list appears only after the caller notifies the adapter.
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
import laundry.splash.com.citihospital.model.NotesModel;

public class BindNotes extends RecyclerView.Adapter<BindNotes.ViewHolder> {

    Context context;
    LayoutInflater inflate;
    ArrayList<NotesModel> list;

    public BindNotes(Context context, ArrayList<NotesModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BindNotes.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.notes_row, parent, false);
        BindNotes.ViewHolder viewHolder = new BindNotes.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position always lies in the range 0 to getItemCount() - 1, which is the list's current
        // size.
        NotesModel notesModel = list.get(position);
        System.out.println("Inside Adapter ");
        holder.createdDate.setText(notesModel.getCreatedDate());
        holder.notes.setText(notesModel.getNotes());
        holder.createdName.setText(notesModel.getCreatedName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binding does not repeat
     * findViewById on every scroll; it also registers itself as the row's click listener, and its
     * handler does nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView notes;
        TextView createdName;
        TextView createdDate;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            notes = (TextView) itemView.findViewById(R.id.notes);
            createdName = (TextView) itemView.findViewById(R.id.createdName);
            createdDate = (TextView) itemView.findViewById(R.id.createdDate);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
