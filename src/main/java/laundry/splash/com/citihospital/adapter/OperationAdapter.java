/*
 * Shows operation records in the operation_view layout, one row per record. Each row carries
 * anaesthesia type and name, assistant, surgeon and nurse names, finding, operation type, start
 * and end times, title, created date and creator. Binding is display only, and rows have no
 * working tap action. The start date is the only value reshaped: it is reordered from its stored
 * dash-separated form.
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
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;

public class OperationAdapter extends  RecyclerView.Adapter<OperationAdapter.ViewHolder>  {

    Context c;
    LayoutInflater inflate;
    ArrayList<Model_operationRecord> list;
    /**
     * The list reference is kept as given; getItemCount and binding read it directly.
     */
    public OperationAdapter(Context c, ArrayList<Model_operationRecord> list){
        this.c=c;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.operation_view, parent, false);
        ViewHolder myVHolder = new ViewHolder(view);
        return myVHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Model_operationRecord model=list.get(position);

        System.out.println("Inside Adapter ");

        holder.anaesType.setText(model.getAnaesType());
        holder.assistantName.setText(model.getAssistantName());
        holder.createdDate.setText(model.getCreatedDate());
        holder.endTime.setText(model.getEndTime());
        holder.findingName.setText(model.getFindingName());
        holder.opertionType.setText(model.getOpertionType());
        // A null anaesthetist name is shown as an empty string, so a recycled row never keeps the
        // name from its previous record.
        if(model.getAnaesName()!=null){
            holder.anaesName.setText(model.getAnaesName());
        }else{
            holder.anaesName.setText("");
        }
        // getStartDate must be non-null and split into at least three dash parts, or this line
        // throws. The parts are shown in reverse, so A-B-C becomes C-B-A, and a year-month-day
        // value reads as day-month-year.
        String startDate[]=model.getStartDate().split("-");
        // The left operand is a String, so each '-' char is appended as text rather than added as
        // a number.
        holder.startDate.setText(startDate[2]+'-'+startDate[1]+'-'+startDate[0]);
        holder.startTime.setText(model.getStartTime());
        holder.surgeonName.setText(model.getSurgeonName());
        holder.title.setText(model.getTitle());
        holder.nurseName.setText(model.getNurseName());
        holder.createdByUser.setText(model.getCreatedByUser());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

        /**
         * Holds one reference per text field, so binding does not search the row again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
          TextView
        anaesType ,
        assistantName ,
        createdDate ,
        endTime ,
        anaesName ,
        findingName ,
        opertionType ,
        startTime ,
        startDate ,
        surgeonName ,
        title ,
        nurseName ,
        createdByUser;
            public ViewHolder(View itemView) {
                super(itemView);
                // The item-level listener is empty; tapping a row does nothing.
                itemView.setOnClickListener(this);
                anaesType=(TextView)itemView.findViewById(R.id.anaesType);
                assistantName=(TextView)itemView.findViewById(R.id.assistantName);
                createdDate=(TextView)itemView.findViewById(R.id.createdDate);
                endTime=(TextView)itemView.findViewById(R.id.endTime);
                anaesName=(TextView)itemView.findViewById(R.id.anaesName);
                findingName=(TextView)itemView.findViewById(R.id.findingName);
                opertionType=(TextView)itemView.findViewById(R.id.opertionType);
                startTime=(TextView)itemView.findViewById(R.id.startTime);
                startDate=(TextView)itemView.findViewById(R.id.startDate);
                surgeonName=(TextView)itemView.findViewById(R.id.surgeonName);
                title=(TextView)itemView.findViewById(R.id.title);
                nurseName=(TextView)itemView.findViewById(R.id.nurseName);
                createdByUser=(TextView)itemView.findViewById(R.id.createdByUser);


            }
            @Override
            public void onClick(View v) {

            }
        }
}
