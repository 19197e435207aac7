/*
 * Displays one OPD check-up record passed in by the caller and lets the user print it or close the
 * screen. onCreate reads the OPDModel from the detailData extra, fills the text fields and
 * inflates one row per prescribed medicine through addRow. The next-check-date block is shown only
 * when that date is present. Print opens PrintWebViewActivity with the record's id under Print_id.
 */
package laundry.splash.com.citihospital.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.model.OPDModel;

public class OpdDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opd_details);

        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Opd CheckUp Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must supply a serializable OPDModel under detailData. Every text field below
        // and the print listener read from it.
        final OPDModel model=(OPDModel)getIntent().getSerializableExtra("detailData");
        TextView bloodPressure= (TextView) findViewById(R.id.bloodPressure);
        TextView complaint= (TextView) findViewById(R.id.complaint);
        TextView nextCheckDate= (TextView) findViewById(R.id.nextCheckDate);
        TextView lastCheckDuteDate= (TextView) findViewById(R.id.lastCheckUpDateValue);
        TextView onExamination= (TextView) findViewById(R.id.onExamination);
        TextView prescription= (TextView) findViewById(R.id.prescription);
        TextView temp= (TextView) findViewById(R.id.temp);
        TextView weight= (TextView) findViewById(R.id.weight);
        Button viewBtn= (Button) findViewById(R.id.view);
        Button printButton= (Button) findViewById(R.id.print);
        LinearLayout nextCheckUpVal= (LinearLayout) findViewById(R.id.nextCheckUpValue);
        LinearLayout lastCheckUpDate= (LinearLayout) findViewById(R.id.lastCheckUpDate);
        LinearLayout linear_medician= (LinearLayout) findViewById(R.id.linear_medician);

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(OpdDetails.this,PrintWebViewActivity.class);
                // model is final and captured by the listener, so Print always sends the id of the
                // record shown on this screen.
                intent.putExtra("Print_id",model.getId());
                startActivity(intent);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRow(model.getMedicainArraylist(),linear_medician);

        bloodPressure.setText(model.getBloodPressure());
        complaint.setText(model.getComplaint());
        onExamination.setText(model.getOnExamination());
        prescription.setText(model.getPrescription());
        lastCheckDuteDate.setText(model.getLastCheckUpDate());
        temp.setText(model.getTemp());
        weight.setText(model.getWeight());
        // Only a null date hides the block; an empty string still shows it, with blank text.
        if(model.getNextCheckDate()!=null){
            nextCheckUpVal.setVisibility(View.VISIBLE);
            nextCheckDate.setText(model.getNextCheckDate());
        }else{
            nextCheckUpVal.setVisibility(View.GONE);
        }

    }
    /**
     * Clears the container and inflates one row per medicine, walking the list from last to first.
     * For a list [A, B, C], the rows appear as C, B, A. Each row shows "name--quantity" and the
     * morning, afternoon and night doses, with its image area hidden. For example, name X with
     * quantity 2 reads "X--2". A null list leaves the container unchanged.
     */
    public void addRow(ArrayList<Model_medicine> arrayList,LinearLayout linearLayout) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout;
        System.out.println("array list size===="+(arrayList != null ? arrayList.size() : 0));
        if(arrayList!= null && arrayList.size()>=0 ){
            linearLayout.removeAllViews();
            // rows are added in reverse order of the list
            for (int i = arrayList.size()-1; i>=0; i--) {
                    // Inflating with a null parent drops the row root's XML layout params; addView
                    // then supplies the container's default ones.
                    layout = inflater
                            .inflate(R.layout.influalter_medianlist_adapter, null);
                    TextView tv_time=(TextView) layout.findViewById(R.id.tv_time);
                TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
                RelativeLayout img_releative= (RelativeLayout) layout.findViewById(R.id.img_releative);

                tv_name.setText(arrayList.get(i).getMedicineName() + "--" + arrayList.get(i).getQuty());
                img_releative.setVisibility(View.GONE);
                tv_time.setText("Morning - "+arrayList.get(i).getMorning()+",  Afternoon - "+ arrayList.get(i).getAfternoon()+",  Night - "+arrayList.get(i).getNight());
                linearLayout.addView(layout);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Same Up handling as the form screen. It requires API 16 or later, falls back to
                // Back when no parent is declared, and otherwise navigates up within the task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }

                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
