/*
 * Feeds a list of OPD check-up records into a ListView, one row per record showing the patient id
 * and the next check date. getView looks each record up by position in the list passed to the
 * constructor, so that list must stay in step with the count the view last read. A separate helper
 * capitalises the words of a string.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.OPDModel;

public class Check_up_Adapter extends BaseAdapter {
    Context activity;
    ArrayList<OPDModel> list;
    LayoutInflater inflater;
    ListView users;
    String check;
    boolean isChecked;
    boolean [] checkBoxState;


    public Check_up_Adapter(Context context, ArrayList<OPDModel> checkups) {
        this.activity = context;
        this.list = checkups;
    }

    public int getCount() {
        return list.size();
    }

    public OPDModel getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is created from the stored context on the first row request and reused
        // after that; recycled rows skip inflation and only have their two labels rewritten.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.patients_in_fragements, null);

        final OPDModel m = list.get(position);
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txt_no_type = (TextView) convertView.findViewById(R.id.txt_no_type);
        txt_name.setText("Patients Id " + list.get(position).getPatientid());
        txt_no_type.setText("Next Check Date " + list.get(position).getNextCheckDate());

        return convertView;
    }

    /**
     * Lowercases the whole string, then capitalises the first letter after the start, whitespace,
     * a period or an apostrophe; "o'NEIL jr." becomes "O'Neil Jr.". Characters that are not
     * letters leave the flag unset, so "1st" becomes "1St". A null string throws
     * NullPointerException.
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }


}
