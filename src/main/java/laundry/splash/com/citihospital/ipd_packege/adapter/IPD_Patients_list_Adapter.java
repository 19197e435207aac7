/*
 * Shows a ListView of in-patients, one row per Model_IPD_PatiendsList entry, with name, age,
 * consultant, bed number and a profile photo loaded through Glide. getView reuses recycled rows
 * and rebinds every field on each call. Each row's bill icon starts ShowBillingList with the IPD
 * id from the host Activity's own intent plus that row's patient name and bill id. The Context
 * passed in is cast to Activity for role lookups, the intent read and starting screens, so it must
 * be an Activity.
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

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.ShowBillingList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.round_image.RoundedImageView;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

public class IPD_Patients_list_Adapter extends BaseAdapter {


    /**
     * Held as a Context but cast to Activity in getView and in the bill click handler, so passing
     * any other Context fails with a ClassCastException at bind or click time.
     */
    Context activity;
    ArrayList<Model_IPD_PatiendsList> list;
    LayoutInflater inflater;

    boolean[] checkBoxState;

    public IPD_Patients_list_Adapter(Context activity,
                                     ArrayList<Model_IPD_PatiendsList> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_IPD_PatiendsList getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Looked up once on the first getView and reused for every later row.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        final ViewGroup nullParent = null;
        // A recycled row keeps its inflated layout, and all fields below are rebound so no data
        // from the previous patient stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_patientslist_adapter,
                    nullParent);

        }
        final Model_IPD_PatiendsList item = list.get(position);
        TextView name = convertView.findViewById(R.id.txt_name);
        TextView age = convertView.findViewById(R.id.txt_age);
        TextView consultant = convertView.findViewById(R.id.txt_consulteddoctor);
        TextView currentCondition = convertView.findViewById(R.id.txt_current_con);
        TextView bedNumber = convertView.findViewById(R.id.txt_bedno);
        name.setText(list.get(position).getPatientName());

        ImageView creat_bill = convertView.findViewById(R.id.bill);
        // Users whose role id is "5" or "10" do not see the bill icon.
        if (SharedPrefValues.getRoleId((Activity) activity).equals("5") ||
                SharedPrefValues.getRoleId((Activity) activity).equals("10")) {
            creat_bill.setVisibility(View.GONE);
        }
        creat_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowBillingList.class);
                // The IPD id comes from the host Activity's launching intent at click time, not
                // from the row item. The patient name and bill id come from the row at the
                // captured position.
                intent.putExtra("ipdId", ((Activity) activity).getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("patientName", list.get(position).getPatientName());
                intent.putExtra("billId", list.get(position).getBillId());

                activity.startActivity(intent);
            }
        });

        bedNumber.setText("Bed No : " + list.get(position).getBedNumber());
        age.setText("Age : " + list.get(position).getAge());
        consultant.setText("Consultant : " + list.get(position).getConsultantName());
        currentCondition.setText("Current Condition : ");

        RoundedImageView imageView = convertView.findViewById(R.id.imgProfilePic);

        // A null or empty path falls back to the bundled profile image. Glide.clear first cancels
        // any load still pending on this recycled view, so an earlier patient's photo cannot
        // arrive later and overwrite the default.
        if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().equals("")) {
            Glide.with(activity).load(list.get(position).getImagePath()).asBitmap().into(imageView);

        } else {
            Glide.clear(imageView);
            imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.profile_img));

        }

        return convertView;

    }

    /**
     * Lowercases the text, then uppercases the first letter at the start and the first letter
     * after each whitespace, '.' or apostrophe. For example, "JOHN o'neil" becomes "John O'Neil".
     * Digits neither reset nor consume the flag, so "1st" becomes "1St". A null argument throws a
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
