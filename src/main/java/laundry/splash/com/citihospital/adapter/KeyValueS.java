/*
 * Lists dated key and value entries as tappable rows, labelled "Operation n" or "Day n" and
 * counting down from the top. The caller builds it with the KeyValue list, then calls one setter
 * that stores a detail list and a flag. The flag decides both the label and what a tap does. A tap
 * hands the stored detail list and the tapped row's key to a new OperationList built on the same
 * Context. Flags "1", "2", "3", "4", "5" and "8" pick operation records, daily treatment, TPR, IV
 * fluid, daily round and notes; any other flag shows "Day" rows whose taps do nothing.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.Class.OperationList;
import laundry.splash.com.citihospital.ipd_packege.model.DailyRoundModel;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.ipd_packege.model.Model_ivFluidList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.NotesModel;

public class KeyValueS extends RecyclerView.Adapter<KeyValueS.ViewHolder>  {

    Context c;
    LayoutInflater inflate;
    /**
     * Every setter refreshes this from the KeyValue list size, except setNotesList, which takes
     * the notes list size.
     */
    int dayCount=0;
    ArrayList<NotesModel> notesList;
    ArrayList<DailyRoundModel> dailyRoundModels;
    ArrayList<KeyValue> list;
    /**
     * Shared by binding and by the tap handler. onBindViewHolder calls flag.equals, so one of the
     * setters must run before the first row is bound.
     */
    String flag;
    ArrayList<Model_dailyTpr> dailyTpr;
    ArrayList<Model_dailyTreatment> dailyTreatment;
    ArrayList<Model_ivFluidList> ivFluidList;
    ArrayList<Model_operationRecord> operationList;
    ArrayList<IOModel> ioModel;
    /**
     * Leaves c and list null, and row creation and getItemCount need both, so this instance cannot
     * be attached to a RecyclerView as it is.
     */
    public KeyValueS(){

    }
    public KeyValueS(Context c){
        this.c=c;
        // Starts with an empty list, so this adapter shows no rows.
        this.list=new ArrayList<KeyValue>();
        this.dayCount=list.size();

    }
    public KeyValueS(Context c, ArrayList<KeyValue> list){
        this.c=c;
        this.list=list;
        this.dayCount=list.size();

    }
    public void setDailyTpr(ArrayList<Model_dailyTpr> arrayDailyTpr, String flag){
        this.dailyTpr=arrayDailyTpr;
        this.flag=flag;
        this.dayCount=list.size();
    }

    public void setDailyRound(ArrayList<DailyRoundModel> dailyRoundModels, String flag){
        this.dailyRoundModels=dailyRoundModels;
        this.flag=flag;
        this.dayCount=list.size();
    }
    public void setOperationRecord(ArrayList<Model_operationRecord> operationList, String flag){
        this.flag=flag;
        this.operationList=operationList;
        this.dayCount=list.size();
    }
    /**
     * IV fluid also needs the intake and output list, which is passed to OperationList together
     * with the fluid list on tap.
     */
    public void setivFluidList(ArrayList<Model_ivFluidList> ivFluidList, String flag,ArrayList<IOModel> ioModel){
        this.ivFluidList=ivFluidList;
        this.flag=flag;
        this.ioModel=ioModel;
        this.dayCount=list.size();
    }
    public void setNotesList(ArrayList<NotesModel> notesList, String flag){
        this.notesList=notesList;
        this.flag=flag;
        this.dayCount=notesList.size();
    }

    public void setdailyTreatment(ArrayList<Model_dailyTreatment> dailyTreatment, String flag){
        this.dailyTreatment=dailyTreatment;
        this.flag=flag;
        this.dayCount=list.size();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(c).inflate(R.layout.key_date_set, parent, false);
        ViewHolder myVHolder = new ViewHolder(view);
        return myVHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final KeyValue model=list.get(position);

        System.out.println("Inside Adapter ");

        // Worked example: with 3 rows, position 0 gives index 2 and shows 3, and position 2 gives
        // index 0 and shows 1.
        int index=(getItemCount()-1)-position;
        holder.date.setText(model.getValue());
        // The label follows this row's own reverse index: the newest row is "Day N", the oldest "Day 1".
        if(flag.equals("1")){
            holder.day.setText("Operation "+(index+1));
        }
        else{
            holder.day.setText("Day "+(index+1));
        }

        // The listener captures the position from this bind and reads the key from list at tap
        // time. The flag checks are separate ifs, but any one flag matches at most one of them.
        holder.baseRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag.equals("1")){
                    // Each tap builds a new OperationList from c. Only the list picked by flag is
                    // passed, so the setter for that flag must have stored it, or null is handed
                    // over.
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setOperationList(operationList,list.get(position).getKey());
                }
                if(flag.equals("3")){
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setTprList(dailyTpr,list.get(position).getKey());
                }
                if(flag.equals("2")){
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setDailyTreatment(dailyTreatment,list.get(position).getKey());
                }
                if(flag.equals("4")){
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setIVFluid(ivFluidList,list.get(position).getKey(), ioModel);
                }
                if(flag.equals("5")){
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setDailyRound(dailyRoundModels,list.get(position).getKey());
                }
                if(flag.equals("8")){
                    OperationList obj=new OperationList(c);
                    System.out.println("Sending Key "+list.get(position).getKey());
                    obj.setNotesList(notesList,list.get(position).getKey());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout baseRow;
        TextView date ,day;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item-level listener is empty; taps are handled on baseRow, which is wired during
            // binding.
            itemView.setOnClickListener(this);
            date=(TextView)itemView.findViewById(R.id.date);
            day=(TextView)itemView.findViewById(R.id.day);
            baseRow=(LinearLayout)itemView.findViewById(R.id.baseRow);
        }
        @Override
        public void onClick(View v) {

        }
    }
}
