/*
 * Shows a screen whose button opens SimpleA, tagging the intent with a "call" extra that names
 * this activity, and prints each lifecycle step to standard output.
 */
package laundry.splash.com.citihospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import laundry.splash.com.citihospital.R;

public class InvokeAct extends AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoke);
	}
	@Override
    protected void onPostResume() {
    	super.onPostResume();
    	// The click listener is attached on every resume and replaces the previous one, so the
    	// button only responds after the first resume.
    	System.out.println("onPostResume   Invoke");
    	((Button)findViewById(R.id.call)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InvokeAct.this, SimpleA.class).putExtra("call", "InvokeAct"));
			}
		});
    }
	

	@Override
    protected void onStart() {
    	super.onStart();
    	System.out.println("onStart  Invoke ");
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	System.out.println("onStop  Invoke ");
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	System.out.println("onPause  Invoke ");
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("onDestroy  Invoke ");
    }
	
}
