/*
 * ListView adapter that shows each patient's full name and the OPD date-time of the first entry in
 * that patient's list. The date line is hidden when that value is null. getView reuses convertView
 * when the list offers one and looks up the two text views again on each bind. The same
 * capitalizeString helper as the other patient adapters is included, and nothing here calls it.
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
import laundry.splash.com.citihospital.model.Model_PatientList;

public class ShowAppointmentRow extends BaseAdapter {


    Context activity;
    ArrayList<Model_PatientList> list;
    LayoutInflater inflater;
    boolean isChecked;
boolean[] checkBoxState;
    String check;
    ListView users;

    public ShowAppointmentRow(Context activity, ArrayList<Model_PatientList> list) {
        this.activity = activity;
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Model_PatientList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Created lazily from the context on the first getView and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.appointment_row, null);
        }

        final Model_PatientList model = list.get(position);
        final TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        final TextView txt_no_type = (TextView) convertView.findViewById(R.id.txt_no_type);
        txt_name.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());

         // Every patient must carry a non-null, non-empty appointment list, because element 0 is
         // read unconditionally.
         if(list.get(position).getArraylist().get(0).getOpdDateTime() != null) {
             // A present date-time is shown as stored, with no reformatting.
             txt_no_type.setText(list.get(position).getArraylist().get(0).getOpdDateTime());
         }
         else { txt_no_type.setVisibility(View.GONE);}

        return convertView;
    }


    /**
     * Lowercases the string, then uppercases the first letter after the start, whitespace, '.' or
     * an apostrophe, so "o'NEIL" becomes "O'Neil". A null argument throws NullPointerException.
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
