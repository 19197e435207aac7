/*
 * Changes the signed-in user's password. The three fields are validated, then the user id with the
 * old and new passwords is posted in the background to the change-password endpoint. Control runs
 * from the button's click listener to the ChangePassword task to parseResponse. Only a success
 * status stores the new password in SharedPrefValues and closes the screen; other outcomes show a
 * toast and leave the form open so the user can retry. Keeping the stored password current matters
 * because requests such as EditUserImage's upload build Basic credentials from it.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

public class ForgetPassword extends AppCompatActivity {

    EditText oldPassword, newPassword, confirmPassword;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_change_password));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
        Button change = (Button) findViewById(R.id.change_password);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = oldPassword.getText().toString();
                String newValue = newPassword.getText().toString();
                // The checks run in order and only the first failing one is shown. An empty
                // confirm field together with an empty new password is already caught by the
                // new-password check.
                if (oldValue.equals("")) {
                    Toast.makeText(ForgetPassword.this, getString(R.string.please_enter) + getString(R.string.acc_old_password), Toast.LENGTH_SHORT).show();
                } else if (newValue.equals("")) {
                    Toast.makeText(ForgetPassword.this, getString(R.string.please_enter) + getString(R.string.acc_new_password), Toast.LENGTH_SHORT).show();
                } else if (!newValue.equals(confirmPassword.getText().toString())) {
                    Toast.makeText(ForgetPassword.this, getString(R.string.acc_password_mismatch), Toast.LENGTH_SHORT).show();
                } else {
                    // The values are captured at click time. The new one travels with the task so
                    // that it can be stored after the server accepts it.
                    new ChangePassword(oldValue, newValue).execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void parseResponse(String response, String newValue) {
        try {
            JSONObject ipdResponse = new JSONObject(response).getJSONObject("ipdResponse");
            // Compared against the exact status text the server sends. Any other status shows the
            // server's reason instead.
            if ("SUCESS".equals(ipdResponse.getString("status"))) {
                // Saved only after the server confirms, so a rejected change leaves the stored
                // credentials unchanged.
                SharedPrefValues.setPassword(this, newValue);
                Toast.makeText(this, getString(R.string.acc_password_changed), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // optString falls back to the generic message when the reply has no reason.
                Toast.makeText(this, ipdResponse.optString("reason", getString(R.string.something_went_wrong)), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    class ChangePassword extends AsyncTask<Void, Void, String> {
        String oldValue, newValue;

        ChangePassword(String oldValue, String newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ForgetPassword.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.saving_info_value));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If a put fails, the request still goes out with whatever fields were added
                // before it.
                jsonObject.put("userId", SharedPrefValues.getUserId(ForgetPassword.this));
                jsonObject.put("oldPassword", oldValue);
                jsonObject.put("newPassword", newValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new HttpPostReq(ForgetPassword.this).getPostRequest(UrlPath.changePassword, jsonObject);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null reply is treated as a failed request, and the form stays open.
            if (s == null) {
                Toast.makeText(ForgetPassword.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseResponse(s, newValue);
            }
        }
    }
}
