/*
 * Lets a user pick a charge type, then a charge from two linked spinners, edit the quantity and
 * details, and post the bill line. When the screen starts, the list of charge types is requested.
 * Choosing a type empties the charge lists and requests that type's charges; choosing a charge
 * copies its details into the editable field. Both lookups run through GetCharges and
 * parseResponse, which refill paired lists and rebuild the spinner adapters with a placeholder at
 * index 0. Save checks the selections and fields, then SaveBill posts them and returns RESULT_OK
 * to the caller when the reply reports success.
 */
package laundry.splash.com.citihospital.ipd_packege.IPD_Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
 * Adds one line to a bill. Started by ShowBillingList with the extra "billId". The charge types
 * come from ipdservice/getchargestype, the items of a type from ipdservice/getcharges/{typeId};
 * the line goes to ipdservice/savebill.
 */
public class AddBilling extends AppCompatActivity {

    Spinner chargeType, charge;
    EditText quantity, itemDetails;
    // index 0 of each spinner is the "Select ..." entry, so list index = position - 1
    ArrayList<String> typeIds = new ArrayList<>();
    /**
     * Holds the names that match typeIds index for index; parseResponse clears and refills both
     * lists together.
     */
    ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Holds the details that match chargeRates index for index. Both lists are emptied whenever
     * the charge type changes, so they always describe the currently chosen type.
     */
    ArrayList<String> chargeDetails = new ArrayList<>();
    ArrayList<String> chargeRates = new ArrayList<>();
    /**
     * Created on first use by showProgressDialog and shared by all three requests, so only one
     * dialog ever exists on this screen.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_billing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Bill");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chargeType = (Spinner) findViewById(R.id.chargeType);
        charge = (Spinner) findViewById(R.id.charge);
        quantity = (EditText) findViewById(R.id.quantity);
        itemDetails = (EditText) findViewById(R.id.itemDetails);

        // Both spinners first show only their placeholder entry, so nothing can be saved until the
        // type list has arrived and a choice has been made.
        setChargeTypes();
        setCharges();

        chargeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new type makes the old charges invalid. The charge spinner is reset to its
                // placeholder and the details field is cleared before the new list is fetched.
                chargeDetails.clear();
                chargeRates.clear();
                setCharges();
                itemDetails.setText("");
                if (position > 0) {
                    // The position is shifted past the placeholder. For example, with typeNames
                    // ["Room", "Lab"] the spinner shows three entries, and choosing "Lab" at
                    // position 2 requests the charges for typeIds.get(1).
                    new GetCharges("charges").execute(UrlPath.getcharges + "/" + typeIds.get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        charge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // This prefills the details the user can still edit; whatever is in the field
                    // when Save is pressed is what gets sent.
                    itemDetails.setText(chargeDetails.get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns 0 for the placeholder and -1 when a spinner is empty, so the checks
                // below treat both as "nothing chosen".
                int typePosition = chargeType.getSelectedItemPosition();
                int chargePosition = charge.getSelectedItemPosition();
                // The checks run in order and only the first failing one shows its toast.
                if (typePosition <= 0) {
                    Toast.makeText(AddBilling.this, "Please Select Charge Type", Toast.LENGTH_SHORT).show();
                } else if (chargePosition <= 0) {
                    Toast.makeText(AddBilling.this, "Please Select Charge", Toast.LENGTH_SHORT).show();
                } else if (quantity.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBilling.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else if (itemDetails.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBilling.this, "Please Enter Details", Toast.LENGTH_SHORT).show();
                } else {
                    // The type is sent by its name, not its id, and the rate comes from the list
                    // that matches the chosen charge. Quantity is trimmed, but details are sent
                    // exactly as typed. The argument order must match the params indexes read in
                    // SaveBill.
                    new SaveBill().execute(typeNames.get(typePosition - 1), itemDetails.getText().toString(),
                            chargeRates.get(chargePosition - 1), quantity.getText().toString().trim());
                }
            }
        });

        // The type list is fetched once per screen start; the charge list is fetched again for
        // every new type chosen.
        new GetCharges("chargesType").execute(UrlPath.chargesType);
    }

    /**
     * Each call sets a new adapter built from the current typeNames, with the placeholder at
     * position 0.
     */
    private void setChargeTypes() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Select Charge Type");
        list.addAll(typeNames);
        chargeType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, list));
    }

    /**
     * Each label shows the details and the rate, for example "X-Ray (500)". Because chargeRates is
     * read at the same index, both lists must have the same size.
     */
    private void setCharges() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Select Charge");
        for (int i = 0; i < chargeDetails.size(); i++) {
            list.add(chargeDetails.get(i) + " (" + chargeRates.get(i) + ")");
        }
        charge.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, list));
    }

    /**
     * Returns the items of ipdResponse.listName, which may be an array or a single object.
     */
    private ArrayList<JSONObject> getItems(String response, String listName) throws JSONException {
        ArrayList<JSONObject> items = new ArrayList<>();
        // A reply without an "ipdResponse" object throws JSONException; parseResponse catches it.
        JSONObject ipdResponse = new JSONObject(response).getJSONObject("ipdResponse");
        // A missing key gives an empty list, which leaves the spinner with only its placeholder.
        if (ipdResponse.has(listName)) {
            Object data = ipdResponse.get(listName);
            if (data instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                    items.add(((JSONArray) data).getJSONObject(i));
                }
            } else if (data instanceof JSONObject) {
                items.add((JSONObject) data);
            }
        }
        return items;
    }

    /**
     * Any type other than "chargesType" is parsed as a charge list. If parsing fails, an error
     * toast is shown and the spinner is not rebuilt.
     */
    private void parseResponse(String type, String response) {
        try {
            if (type.equals("chargesType")) {
                typeIds.clear();
                typeNames.clear();
                for (JSONObject item : getItems(response, "chargesTypeList")) {
                    typeIds.add(item.getString("id"));
                    typeNames.add(item.getString("typeOFCharges"));
                }
                setChargeTypes();
            } else {
                chargeDetails.clear();
                chargeRates.clear();
                for (JSONObject item : getItems(response, "chargesList")) {
                    chargeDetails.add(item.getString("itemDetails"));
                    chargeRates.add(item.getString("charges"));
                }
                setCharges();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AddBilling.this, "Exception in parsing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * type is chosen at construction and decides which branch parseResponse takes once the GET
     * reply arrives.
     */
    class GetCharges extends AsyncTask<String, Void, String> {

        String type;

        public GetCharges(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.pleasewait));
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            System.out.println("Url Value " + strings[0]);
            try {
                // Any exception leaves response null, which onPostExecute reports as a connection
                // problem.
                response = new ServerClass().getInternetData(strings[0], AddBilling.this);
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
            // Both null and an empty body count as a failure and leave the lists unchanged.
            if (s != null && !s.equals("")) {
                parseResponse(type, s);
            } else {
                Toast.makeText(getApplicationContext(), "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts one bill line. Its four params are, in order: type name, details, rate and quantity.
     */
    class SaveBill extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.saving_info_value));
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq(AddBilling.this);
            JSONObject sendObj = new JSONObject();
            try {
                // billId comes from the intent that started this screen, and createdBy comes from
                // the stored user id.
                sendObj.put("billId", getIntent().getStringExtra("billId"));
                sendObj.put("createdBy", SharedPrefValues.getUserId(AddBilling.this));
                sendObj.put("typeOFCharges", params[0]);
                sendObj.put("itemDetails", params[1]);
                sendObj.put("charges", params[2]);
                sendObj.put("noOfQuanity", params[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sent to server  " + sendObj);
            // The reply may be null; onPostExecute handles that first.
            String response = httpPostReq.getPostRequest(UrlPath.saveBills, sendObj);
            System.out.println("Response Value: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            if (s == null) {
                Toast.makeText(AddBilling.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject ipdResponse = new JSONObject(s).getJSONObject("ipdResponse");
                // Only the exact status "SUCESS" counts as saved. The launching intent is handed
                // back as the result data, and the screen closes.
                if (ipdResponse.getString("status").equals("SUCESS")) {
                    Toast.makeText(AddBilling.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Toast.makeText(AddBilling.this, "Failed to Save", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(AddBilling.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On API 16 and above, Up goes to the declared parent, or acts like Back when none is
        // declared. Below API 16 the event is still consumed but nothing happens.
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

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            // Cannot be cancelled, so the user waits for the request to finish.
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setCancelable(false);
        }
        // If the dialog is already showing, only its message changes, so overlapping requests
        // share one dialog.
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
