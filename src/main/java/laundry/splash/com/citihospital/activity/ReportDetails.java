/*
 * Shows one report passed as the serializable "report_details" extra: its name, its remark and,
 * when its path is non-empty, the image loaded from that path with Picasso. The up button closes
 * the screen.
 */
package laundry.splash.com.citihospital.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.ReportModel;

public class ReportDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_report_details));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the extra is missing, in which case the layout stays unfilled.
        ReportModel report = (ReportModel) getIntent().getSerializableExtra("report_details");
        if (report != null) {
            ((TextView) findViewById(R.id.reportName)).setText(report.getReportName());
            ((TextView) findViewById(R.id.remark)).setText(report.getRemark());
            // Picasso loads the image asynchronously. An empty or null path skips the load and
            // leaves the image view as it is.
            if (report.getReportPath() != null && !report.getReportPath().equals("")) {
                Picasso.with(this).load(report.getReportPath()).into((ImageView) findViewById(R.id.reportImage));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
