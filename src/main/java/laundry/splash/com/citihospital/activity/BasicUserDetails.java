/*
 * Shows the signed-in user's profile from what login stored. The user name is read straight from
 * SharedPrefValues. If saved user JSON is present, Gson reads it into a DoctorModel to fill the
 * name, role and mobile fields.
 */
package laundry.splash.com.citihospital.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.DoctorModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

public class BasicUserDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_user_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.user_name)).setText(SharedPrefValues.getUserName(this));
        String userValue = SharedPrefValues.getUserValues(this);
        // Null until a login has stored the user JSON; in that case the name, role and mobile
        // views keep their layout text.
        if (userValue != null) {
            DoctorModel user = new Gson().fromJson(userValue, DoctorModel.class);
            ((TextView) findViewById(R.id.name)).setText(user.getFirstName() + " " + user.getLastName());
            ((TextView) findViewById(R.id.role)).setText(user.getRoleName());
            ((TextView) findViewById(R.id.mobile)).setText(user.getMobileno());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just finishes, returning to whichever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
