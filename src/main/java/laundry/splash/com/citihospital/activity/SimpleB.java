/*
 * Logs its lifecycle callbacks and offers a button that starts SimpleA with "call" set to
 * "SimpleB", the counterpart of SimpleA's button that opens this screen.
 */
package laundry.splash.com.citihospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import laundry.splash.com.citihospital.R;

public class SimpleB extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_b);
        System.out.println("onCreate B");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        System.out.println("onPostResume  B ");
        // Attached on each resume, replacing any earlier listener on the same button.
        Button another = (Button)findViewById(R.id.call);
        another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleB.this,SimpleA.class);
                // SimpleA logs this extra in onCreate, or in onNewIntent when an existing instance
                // of it receives the intent.
                intent.putExtra("call","SimpleB");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart  B");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop  B");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause  B");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy  B");

    }
}
