/*
 * Binds a list of quality records to rows of the quality_row layout, one row per record, with a
 * header band shown only above the first row. Each row shows the type, the start date with who
 * started it, the total time and the remark. A status cell either offers a Stop action or shows
 * when and by whom the record was stopped. Tapping Stop passes the record's id to the
 * IndicatorFragment given at construction; the adapter never changes its own list.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.fragments.IndicatorFragment;
import laundry.splash.com.citihospital.ipd_packege.model.QualityTypeList_Model;

public class IndicatorRecyleViewAdapter extends  RecyclerView.Adapter<IndicatorRecyleViewAdapter.ViewHolder>  {

    Context c;
    LayoutInflater inflate;

    IndicatorFragment indicatorFragment;
    ArrayList<QualityTypeList_Model> list;
    public IndicatorRecyleViewAdapter(Context c, ArrayList<QualityTypeList_Model> list, IndicatorFragment indicatorFragment){
        this.c=c;
        this.list=list;
        this.indicatorFragment=indicatorFragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(c).inflate(R.layout.quality_row, parent, false);
        ViewHolder myVHolder = new ViewHolder(view);
        return myVHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final QualityTypeList_Model model=list.get(position);

        System.out.println("Inside Adapter ");
        // The header sits inside each row, so it is switched on for position 0 and off for every
        // other position. Both branches are needed because a recycled first row may be rebound
        // further down.
        if(position==0){
            holder.tr_header.setVisibility(View.VISIBLE);
        }else{
            holder.tr_header.setVisibility(View.GONE);
        }
        holder.four.setText(model.getQualityType());
        // Date and starter share one cell on two lines; a null part prints as the text "null"
        // through string concatenation.
        holder.five.setText(model.getInsertionDate()+"\n"+model.getStartBy());
        holder.nine.setText(model.getTotalTime());
        holder.ten.setText(model.getRemark());

        // A removeBy of exactly "0" shows Stop; null or any other value takes the else branch. For
        // example, removeBy "0" gives Stop, while removeBy "7" shows the removal date and who
        // stopped it.
        if(model.getRemoveBy()!=null && model.getRemoveBy().equals("0")){
            holder.seveen.setText("Stop");
            holder.seveen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    indicatorFragment.setStopDialog(model.getId());
                }
            });
        }else{
            holder.seveen.setText(model.getRemovableDate()+"\n"+model.getStopBy());
            // The listener is cleared so that a recycled row that once showed Stop cannot call
            // setStopDialog for a stopped record.
            holder.seveen.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View tr_header;
            TextView one ,two ,three, four ,five,six,seveen,eight,nine,ten;
            ImageView editImage;
            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // Only tr_header and four to ten are looked up; one, two, three and editImage stay
                // null, so binding must not touch them.
                four=(TextView)itemView.findViewById(R.id.four);
                tr_header=itemView.findViewById(R.id.tr_header);
                five=(TextView)itemView.findViewById(R.id.five);
                six=(TextView)itemView.findViewById(R.id.six);
                seveen=(TextView)itemView.findViewById(R.id.seveen);
                eight=(TextView)itemView.findViewById(R.id.eight);
                nine=(TextView)itemView.findViewById(R.id.nine);
                ten=(TextView)itemView.findViewById(R.id.ten);

            }
            @Override
            public void onClick(View v) {

            }
        }
}
