/*
 * Activity that only shows the admission form layout, with no views looked up and no listeners
 * attached.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import laundry.splash.com.citihospital.R;

public class DEMO  extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmission_form);

    }


}
