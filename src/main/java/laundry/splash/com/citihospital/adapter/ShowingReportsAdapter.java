/*
 * ListView adapter that lists reports by name, each with a preview image loaded by Picasso.
 * Tapping either the row's card or its show button opens ReportDetails with the whole ReportModel
 * under the "report_details" extra. Rows are reused through convertView, and both click listeners
 * are replaced on every bind so they refer to the row's current position. A capitalizeString
 * helper is included and is not used by getView.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.ReportDetails;
import laundry.splash.com.citihospital.model.ReportModel;

public class ShowingReportsAdapter extends BaseAdapter {


    Context activity;
    ArrayList<ReportModel> list;
    LayoutInflater inflater;
    boolean isChecked;
boolean[] checkBoxState;
    String check;
    ListView users;

    public ShowingReportsAdapter(Context activity, ArrayList<ReportModel> list) {
        this.activity = activity;
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    @Override
    public ReportModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position in the list.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Fetched from the context once, on the first getView, then reused.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.show_report_row, null);
        }

        final ReportModel model = list.get(position);
        final TextView reportName = (TextView) convertView.findViewById(R.id.reportName);
        final Button showButton = (Button) convertView.findViewById(R.id.show);
        reportName.setText(list.get(position).getReportName());

        final ImageView imageView = (ImageView)  convertView.findViewById(R.id.imageValue);

        CardView base_layout = (CardView) convertView.findViewById(R.id.base_layout);
        // The card listener is set again on every bind. The captured position therefore matches
        // the report this recycled row currently shows.
        base_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ReportDetails.class);
                // The report object itself travels in the intent, so ReportDetails receives all of
                // its fields rather than just an id.
                i.putExtra("report_details",list.get(position));
                // The context must be an Activity, since starting an activity from a non-Activity
                // context without the new-task flag fails.
                activity.startActivity(i);

            }
        });



        // Picasso loads the preview only for a non-null, non-empty path. Otherwise a recycled row
        // drops any load still pending for it and shows the layout's default image again.
        if (list.get(position).getReportPath() != null && (!list.get(position).getReportPath().equals(""))) {
            Picasso.with(activity)
                    .load(list.get(position).getReportPath())
                    .into(imageView);
        } else {
            Picasso.with(activity).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.defaultimage);
        }

        // The show button does exactly what a tap on the card does, building the same intent for
        // the same position.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ReportDetails.class);
                i.putExtra("report_details",list.get(position));
                activity.startActivity(i);

            }
        });



        return convertView;
    }


    /**
     * Lowercases the string and uppercases the first letter after the start, whitespace, '.' or an
     * apostrophe. For example, "BLOOD test.x" becomes "Blood Test.X", and a digit before a letter
     * leaves that letter uppercased, as in "1St".
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }



}
