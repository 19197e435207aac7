/*
 * Logs each lifecycle callback and the "call" extra, tracing how this screen and SimpleB start
 * each other. Its button opens SimpleB, and SimpleB's button comes back here with "call" set to
 * "SimpleB".
 */
package laundry.splash.com.citihospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import laundry.splash.com.citihospital.R;

public class SimpleA extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple2);
        System.out.println("onCreate  A");
        // The extra is only present when started from SimpleB; a plain launch logs just the
        // callback name.
        if(getIntent().getStringExtra("call") != null){
            System.out.println("onCreate  A Intent Value "+ getIntent().getStringExtra("call"));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        System.out.println("onPostResume   A");
        if(getIntent().getStringExtra("call") != null){
            System.out.println("onPostResume  A Intent Value "+ getIntent().getStringExtra("call"));
        }
        // The listener is set in onPostResume, so it is attached again on every resume, each time
        // replacing the previous one.
        Button another = (Button)findViewById(R.id.call);
        another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleA.this,SimpleB.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent  A ");
        // setIntent replaces the stored intent, so the check below and later getIntent calls in
        // onPostResume see the extra of the new launch instead of the first one.
        setIntent(intent);
        if(getIntent().getStringExtra("call") != null){
            System.out.println("onCreate  A Intent Value "+ getIntent().getStringExtra("call"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart  A ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop  A ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause  A ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy  A ");
    }
}
