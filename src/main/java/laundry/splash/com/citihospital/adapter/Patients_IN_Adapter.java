/*
 * ListView adapter that renders each patient as a row with a full name, a status line, the first
 * entry's OPD date-time and a profile picture. The picture is loaded by Glide from the patient's
 * image path, or a bundled placeholder is decoded instead. getView reuses convertView when the
 * list offers one and looks up the row's views again on each call. capitalizeString is a
 * standalone helper that title-cases words and is not called by getView.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.round_image.RoundedImageView;

public class Patients_IN_Adapter extends BaseAdapter {


    Context activity;
    ArrayList<Model_PatientList> list;
    LayoutInflater inflater;
boolean[] checkBoxState;

    public Patients_IN_Adapter(Context activity, ArrayList<Model_PatientList> list) {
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
        // The item id is simply the position, so ids are not stable across changes to the list.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the context on the first getView and reused afterwards.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.patients_in_fragements, null);
        }
        final Model_PatientList model = list.get(position);
        final TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        final TextView txt_status = (TextView) convertView.findViewById(R.id.txt_status);
        final TextView txt_no_type = (TextView) convertView.findViewById(R.id.txt_no_type);
        txt_name.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());
        // Cleared on every bind so a recycled row does not keep the previous patient's date when
        // this patient has none.
        txt_no_type.setText("");



        txt_status.setVisibility(View.GONE);
        // The registration id is the starting status text. A non-empty status message on the first
        // list entry replaces it below.
        if(list.get(position).getRegi_id() != null) {txt_status.setText(list.get(position).getRegi_id());}

        // Only element 0 of the patient's list is consulted. A null or empty list leaves the
        // status and date as set above.
        if(list.get(position).getArraylist() != null && list.get(position).getArraylist().size()>0){
            if (list.get(position).getArraylist().get(0).getStatusMsg() != null && !list.get(position).getArraylist().get(0).getStatusMsg().equals("")) {
                txt_status.setText(list.get(position).getArraylist().get(0).getStatusMsg());
            }

            if (list.get(position).getArraylist().get(0).getOpdDateTime() != null && !list.get(position).getArraylist().get(0).getOpdDateTime().equals("")) {
                txt_no_type.setText(list.get(position).getArraylist().get(0).getOpdDateTime());
            }
        }


        RoundedImageView profile_img  = (RoundedImageView) convertView.findViewById(R.id.imgProfilePic);

        // Glide loads the picture as a bitmap only for a non-null, non-empty path. Otherwise the
        // placeholder drawable is decoded again on each bind.
        if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().equals("")) {
            Glide.with(activity)
                    .load(list.get(position).getImagePath())
                    .asBitmap()
                    .into(profile_img);
        }else{
            profile_img.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.profile_img));
        }

        return convertView;
    }


    /**
     * Lowercases the whole string, then uppercases the first letter at the start and after each
     * whitespace, '.' or apostrophe. For example, "HELLO wORLD.x" becomes "Hello World.X". A null
     * argument throws NullPointerException.
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        // found marks that the current word's first letter is already uppercased. Digits and other
        // non-separators leave it unset, so "1st" becomes "1St".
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
