/*
 * Signs a user in and opens the dashboard. On create, a stored user name skips the form and goes
 * straight to Dashboard_Activity, unless the intent carries the "finish" extra. Otherwise the
 * button checks that the trimmed name and the password are not empty. The Login task then posts
 * both as JSON on a background thread and passes the reply to parseLogin on the UI thread. A
 * "SUCCESS" status stores the user's id, role id, name, password, raw user JSON and any logo in
 * SharedPrefValues, which other screens read, and replaces this screen with the dashboard.
 */
package laundry.splash.com.citihospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

public class LoginActivity extends AppCompatActivity {

    EditText userName, password;
    /**
     * Used only by the Login task: created and shown in onPreExecute, dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored user name counts as a live session. The "finish" extra forces the form to show
        // even when a name is still stored.
        if (!getIntent().hasExtra("finish") && SharedPrefValues.getUserName(this) != null) {
            startActivity(new Intent(this, Dashboard_Activity.class));
            finish();
            // Returning here means the layout is never inflated for an activity that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed. The password is sent exactly as typed, so leading or
                // trailing spaces are kept.
                String name = userName.getText().toString().trim();
                String pass = password.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.please_enter) + getString(R.string.acc_user_name), Toast.LENGTH_SHORT).show();
                } else if (pass.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.please_enter) + getString(R.string.acc_password), Toast.LENGTH_SHORT).show();
                } else {
                    // Each valid click starts a new task. The non-cancelable dialog shown in
                    // onPreExecute covers the screen until the reply arrives.
                    new Login(name, pass).execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // after a logout ("finish") the screens below belong to the ended session: leave the app
        if (getIntent().getBooleanExtra("finish", false)) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expects {"userResponse": {"status", "user", "reason"}}. A missing "userResponse", "status",
     * "user", "id" or "roleId" raises JSONException and shows the generic error.
     */
    private void parseLogin(String response, String name, String pass) {
        try {
            JSONObject userResponse = new JSONObject(response).getJSONObject("userResponse");
            if ("SUCCESS".equals(userResponse.getString("status"))) {
                JSONObject user = userResponse.getJSONObject("user");
                SharedPrefValues.setUserId(this, user.getString("id"));
                SharedPrefValues.setRoleId(this, user.getString("roleId"));
                // The name and password stored are the ones the user typed, not values taken from
                // the reply.
                SharedPrefValues.setUserName(this, name);
                SharedPrefValues.setPassword(this, pass);
                SharedPrefValues.setUserValues(this, user.toString());
                // An absent or empty logo leaves any previously stored logo untouched.
                String logo = user.optString("logo", "");
                if (!logo.equals("")) {
                    SharedPrefValues.setLogoImage(this, logo);
                }
                startActivity(new Intent(this, Dashboard_Activity.class));
                finish();
            } else {
                // A failure shows the server's reason when there is one, otherwise the generic
                // message.
                Toast.makeText(this, userResponse.optString("reason", getString(R.string.something_went_wrong)), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    class Login extends AsyncTask<Void, Void, String> {
        String name, pass;

        Login(String name, String pass) {
            this.name = name;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName", name);
                jsonObject.put("password", pass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs off the UI thread. A null return is treated as a failed request in
            // onPostExecute.
            return new HttpPostReq(LoginActivity.this).getPostRequest(UrlPath.login, jsonObject);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the reply is examined, so every outcome closes it.
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseLogin(s, name, pass);
            }
        }
    }
}
