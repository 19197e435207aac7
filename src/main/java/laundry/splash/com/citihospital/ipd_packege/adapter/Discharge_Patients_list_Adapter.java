/*
 * Fills a ListView with admitted patients, one recycled row per item showing photo, name, age, bed
 * number and consultant. getView reuses convertView and sets every field on each call. Each row's
 * bill icon opens ShowBillingList with the patient name, the row's bill id and the IPD_ID taken
 * from the hosting activity's intent; the icon is hidden for roles "5" and "10". The photo is
 * loaded through Glide when a path is given, and a bundled default image is used otherwise. The
 * context passed in must be an Activity, because it is cast to one for the role lookup and the
 * intent read.
 */
package laundry.splash.com.citihospital.ipd_packege.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.ShowBillingList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.round_image.RoundedImageView;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

public class Discharge_Patients_list_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context activity;
    boolean[] checkBoxState;
    List<Model_IPD_PatiendsList> list;

    public Discharge_Patients_list_Adapter(Context activity, List<Model_IPD_PatiendsList> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_IPD_PatiendsList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first getView call and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView is inflated; a recycled row keeps its old contents until the
        // fields below overwrite them.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.ipd_patientslist_adapter,
                    null);
        final  Model_IPD_PatiendsList data = list.get(position);
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);

        TextView txt_age = (TextView) convertView.findViewById(R.id.txt_age);
        TextView txt_Consultingdoctor = (TextView) convertView.findViewById(R.id.txt_consulteddoctor);
        TextView txt_current_Condition = (TextView) convertView.findViewById(R.id.txt_current_con);
        TextView txt_bedno = (TextView) convertView.findViewById(R.id.txt_bedno);

        txt_name.setText(list.get(position).getPatientName());
        // Labels are prefixed onto the values, so bed number 12 shows as "Bed No : 12".
        txt_bedno.setText("Bed No : " + list.get(position).getBedNumber());
        txt_age.setText("Age : " + list.get(position).getAge());
        txt_current_Condition.setText("Current Condition : ");
        txt_Consultingdoctor.setText(list.get(position).getConsultantName());

        ImageView img_bill = (ImageView) convertView.findViewById(R.id.bill);

        // The role is the same for every row, so once the icon is hidden for role "5" or "10" it
        // stays hidden on recycled rows as well.
        if (SharedPrefValues.getRoleId((Activity) activity).equals("5") || SharedPrefValues.getRoleId((Activity) activity).equals("10")) {
            img_bill.setVisibility(View.GONE);
        }

        img_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowBillingList.class);
                // The IPD id comes from the hosting activity's intent, not from this row, so the
                // same value is sent for every patient.
                intent.putExtra("ipdId", ((Activity) activity).getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("patientName", list.get(position).getPatientName());
                // This row's bill id is what ShowBillingList uses to fetch the charges.
                intent.putExtra("billId", list.get(position).getBillId());
                activity.startActivity(intent);
            }
        });

        RoundedImageView imgProfilePic = (RoundedImageView) convertView.findViewById(R.id.imgProfilePic);


        if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().equals("")) {
            Glide.with(activity).load(list.get(position).getImagePath()).asBitmap().into(imgProfilePic);
        } else {
            // Cancels any Glide load still pending on a recycled view before setting the default,
            // so a late image from an earlier row cannot replace it.
            Glide.clear(imgProfilePic);
            imgProfilePic.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.profile_img));
        }

        return convertView;

    }

    // lower-cases the text and capitalizes the first letter of each word
    public String capitalizeString(String str) {
        // Letters that follow whitespace, a period or an apostrophe are upper-cased; for example,
        // "JOHN o'neil" becomes "John O'Neil", and an empty string is returned as it is.
        char[] ch = str.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < ch.length; i++) {
            if (!found && Character.isLetter(ch[i])) {
                ch[i] = Character.toUpperCase(ch[i]);
                found = true;
            } else if (Character.isWhitespace(ch[i]) || ch[i] == '.' || ch[i] == '\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(ch);
    }


}
