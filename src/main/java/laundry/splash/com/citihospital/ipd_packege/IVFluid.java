/*
 * Loads the list of IV fluid names from the server into a spinner, then posts the chosen fluid
 * with its quantity, flow rate and remark for the stay named by the launching intent. The spinner
 * starts with only its placeholder. GetIVFluidList fills it through parseFluidList, and Save
 * checks the fields before running SaveIVFluid, whose reply parseSaveResponse turns into RESULT_OK
 * and a finish, or an error toast. The fluid is sent by its displayed name, read from the
 * spinner's selected item, so no separate list of fluids is kept.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one IV fluid to a stay. Started by IPD_ivFluidList_Fragement with the extras "patientId"
 * and "ipdId"; the fluid names come from config/getivlist, the record goes to
 * ipdservice/saveivfluid.
 */
public class IVFluid extends AppCompatActivity {

    /**
     * Position 0 of ivFluidType is always the "Select IV Fluid" placeholder.
     */
    Spinner ivFluidType;
    EditText quantity, flowRate, remark;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iv_fluid);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("IV Fluid");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivFluidType = (Spinner) findViewById(R.id.ivFluidType);
        quantity = (EditText) findViewById(R.id.quantity);
        flowRate = (EditText) findViewById(R.id.flowRate);
        remark = (EditText) findViewById(R.id.remark);

        // Only logs the extras; SaveIVFluid reads them again from the intent when it posts.
        System.out.println("Getting Patient Id " + getIntent().getStringExtra("patientId"));
        System.out.println("Getting ipdId  " + getIntent().getStringExtra("ipdId"));

        // Showing the placeholder right away means a save made before the list arrives is rejected
        // with "Please Select IV Fluid".
        setFluidList(new ArrayList<String>());
        new GetIVFluidList().execute(UrlPath.getIVFluid);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers both the placeholder (0) and an empty spinner (-1).
                if (ivFluidType.getSelectedItemPosition() <= 0) {
                    Toast.makeText(IVFluid.this, "Please Select IV Fluid", Toast.LENGTH_SHORT).show();
                } else if (quantity.getText().toString().trim().equals("")) {
                    Toast.makeText(IVFluid.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else if (flowRate.getText().toString().trim().equals("")) {
                    Toast.makeText(IVFluid.this, "Please Enter Flow Rate", Toast.LENGTH_SHORT).show();
                } else {
                    // Remark is optional and may be empty. Quantity and flow rate are trimmed only
                    // for the emptiness check, so they are sent untrimmed. The argument order
                    // matches the params indexes read in SaveIVFluid.
                    new SaveIVFluid().execute(ivFluidType.getSelectedItem().toString(),
                            quantity.getText().toString(), flowRate.getText().toString(), remark.getText().toString());
                }
            }
        });
    }

    /**
     * Sets a new adapter on every call, which puts the selection back on the placeholder.
     */
    private void setFluidList(ArrayList<String> fluids) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Select IV Fluid");
        list.addAll(fluids);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, list);
        ivFluidType.setAdapter(adapter);
    }

    /**
     * Reads configResponse.ivFluidList, which may be an array or a single object; a missing key
     * gives an empty list. For example, an array of two fluids produces three spinner entries.
     * setFluidList runs after the catch, so on a parse error the names read before the failure are
     * still shown.
     */
    private void parseFluidList(String response) {
        ArrayList<String> fluids = new ArrayList<String>();
        try {
            JSONObject configResponse = new JSONObject(response).getJSONObject("configResponse");
            if (configResponse.has("ivFluidList")) {
                Object data = configResponse.get("ivFluidList");
                if (data instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) data).length(); i++) {
                        fluids.add(((JSONArray) data).getJSONObject(i).getString("ivFluidType"));
                    }
                } else if (data instanceof JSONObject) {
                    fluids.add(((JSONObject) data).getString("ivFluidType"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setFluidList(fluids);
    }

    class GetIVFluidList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.pleasewait));
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                // Any exception leaves response null.
                response = new ServerClass().getInternetData(strings[0], IVFluid.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // On a null or empty reply the spinner keeps only its placeholder, and a toast is
            // shown.
            if (s != null && !s.equals("")) {
                parseFluidList(s);
            } else {
                Toast.makeText(IVFluid.this, "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts one IV fluid record. Its four params are, in order: fluid name, quantity, flow rate
     * and remark.
     */
    class SaveIVFluid extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.saving_info_value));
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq(IVFluid.this);
            JSONObject sendObj = new JSONObject();
            try {
                // ipdId and patientId are taken from the launching intent as strings; createdBy is
                // the stored user id.
                sendObj.put("ipdId", getIntent().getStringExtra("ipdId"));
                sendObj.put("patientId", getIntent().getStringExtra("patientId"));
                sendObj.put("createdBy", SharedPrefValues.getUserId(IVFluid.this));
                sendObj.put("ivFluidType", params[0]);
                sendObj.put("quantity", params[1]);
                sendObj.put("flowRate", params[2]);
                sendObj.put("remark", params[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sent to server  " + sendObj);
            // The reply may be null; onPostExecute checks for that before parsing.
            String response = httpPostReq.getPostRequest(UrlPath.saveIVFLuid, sendObj);
            System.out.println("Response Value: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            if (s != null) {
                // Parsing and the success check happen in parseSaveResponse, outside the task.
                parseSaveResponse(s);
            } else {
                Toast.makeText(IVFluid.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the exact status "SUCESS" counts as saved. Any other status shows "Failed to Save", and
     * JSON that cannot be parsed shows the generic error.
     */
    private void parseSaveResponse(String response) {
        try {
            JSONObject ipdResponse = new JSONObject(response).getJSONObject("ipdResponse");
            if (ipdResponse.getString("status").equals("SUCESS")) {
                Toast.makeText(IVFluid.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                // The result carries the launching intent, with its extras, back to the caller.
                Intent returnIntent = getIntent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                Toast.makeText(IVFluid.this, "Failed to Save", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(IVFluid.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On API 16 and above, Up goes to the declared parent, or acts like Back when none is
        // declared. Below API 16 the event is consumed with no action.
        if (item.getItemId() == android.R.id.home) {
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One non-cancellable dialog is created lazily and reused. If it is already showing, only its
     * message is updated.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Errors thrown by dismiss are printed and otherwise ignored.
     */
    private void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
