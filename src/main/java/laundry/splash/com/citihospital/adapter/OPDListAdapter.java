/*
 * Feeds OPD visit records to a ListView through BaseAdapter and reuses rows the list hands back.
 * Each row shows vitals, complaint, examination notes and id. Last and next check-up blocks are
 * hidden when their date is null. Two buttons per row start other screens: View opens OpdDetails
 * with the full record, and Print opens PrintWebViewActivity with the record's id. Views are
 * looked up again on every getView call, since no holder object is kept.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.OpdDetails;
import laundry.splash.com.citihospital.activity.PrintWebViewActivity;
import laundry.splash.com.citihospital.model.OPDModel;

public class OPDListAdapter extends BaseAdapter {
    Context activity;
    ArrayList<OPDModel> list;
    LayoutInflater inflater;
    ListView users;
    boolean[] checkBoxState;
    boolean isChecked;
    String check;

    /**
     * activity is only a Context; it supplies the inflater service and starts both screens.
     */
    public OPDListAdapter(Context c, ArrayList<OPDModel> list) {
        this.activity = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OPDModel getItem(int i) {
        return list.get(i);
    }

    /**
     * The id is the position itself, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the system service on the first getView call and kept for
        // later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View rowView = null;
        // A null convertView means no row is free for reuse, so a new one is inflated. With a null
        // parent, the root layout parameters from the XML are not applied.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.opd_details, null);
        } else {
            rowView = convertView;
        }
        final OPDModel model = list.get(position);

        TextView bloodPressure = (TextView) rowView
                .findViewById(R.id.bloodPressure);
        TextView complaint = (TextView) rowView
                .findViewById(R.id.complaint);

        TextView nextCheckDate = (TextView) rowView
                .findViewById(R.id.nextCheckDate);
        TextView lastCheckUpDateValue = (TextView) rowView
                .findViewById(R.id.lastCheckUpDateValue);

        TextView onExamination = (TextView) rowView
                .findViewById(R.id.onExamination);
        TextView lastCheckupDate = (TextView) rowView
                .findViewById(R.id.lastCheckupDate);

        TextView temp = (TextView) rowView
                .findViewById(R.id.temp);
        TextView weight = (TextView) rowView
                .findViewById(R.id.weight);
        TextView id = (TextView) rowView
                .findViewById(R.id.opdID);

        Button view = (Button) rowView.findViewById(R.id.view);

        Button print = (Button) rowView.findViewById(R.id.print);

        LinearLayout nextCheckUpValue = (LinearLayout) rowView.findViewById(R.id.nextCheckUpValue);
        LinearLayout lastCheckUpDate = (LinearLayout) rowView.findViewById(R.id.lastCheckUpDate);



        bloodPressure.setText(list.get(position).getBloodPressure());
        complaint.setText(list.get(position).getComplaint());
        onExamination.setText(list.get(position).getOnExamination());
        // The last check-up date is written both here and, below, into lastCheckUpDateValue inside
        // its block.
        lastCheckupDate.setText(list.get(position).getLastCheckUpDate());
        id.setText(list.get(position).getId());
        temp.setText(list.get(position).getTemp());
        weight.setText(list.get(position).getWeight());
        if(list.get(position).getLastCheckUpDate()!=null){
            lastCheckUpDate.setVisibility(View.VISIBLE);
            lastCheckUpDateValue.setText(list.get(position).getLastCheckUpDate());
        }else{
            lastCheckUpDate.setVisibility(View.GONE);
        }
        // Both branches are set here and above because rows are recycled. A row that hid a block
        // for one record must show it again for the next.
        if(list.get(position).getNextCheckDate()!=null){
            nextCheckUpValue.setVisibility(View.VISIBLE);
            nextCheckDate.setText(list.get(position).getNextCheckDate());
        }else{
            nextCheckUpValue.setVisibility(View.GONE);
        }
        // Fresh listeners are set on every call and replace those from the row's previous record.
        // position is the final parameter captured here, and list.get(position) is read when the
        // button is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(activity,
                        OpdDetails.class);
                // The record goes in as "detailData", which requires OPDModel to be Serializable
                // or Parcelable.
                i.putExtra("detailData", list.get(position));
                activity.startActivity(i);

            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i=new Intent(activity, PrintWebViewActivity.class);
                // Only the record's id is sent for printing, under "Print_id".
                i.putExtra("Print_id",list.get(position).getId());
                activity.startActivity(i);
            }
        });

        return rowView;
    }

}
