/*
 * Shows the charges on one bill as a table and keeps the table current. On start, if a billId
 * extra is present, a GetCharges task fetches the bill's URL off the main thread while a
 * non-cancelable progress dialog is shown. The JSON reply goes to parseResponse, which turns
 * billList into BillingModel objects, shows a grand total for roles "6" and "4", and hands the
 * list to setBillingData to rebuild the table. The floating button opens AddBilling for a result,
 * and an OK result runs the same fetch again. The progressDialog field is shared by showing,
 * dismissing and the cleanup in onDestroy.
 */
package laundry.splash.com.citihospital.ipd_packege.IPD_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.BillingModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBillingList extends AppCompatActivity {
    /**
     * Text size in sp applied to each header cell; data cells keep the size set by the
     * table_textview layout.
     */
    private final int txtSize = 16;
    /**
     * Request code that ties the AddBilling launch to onActivityResult; results carrying any other
     * request code are ignored there.
     */
    private static final int addBillRequestCode = 10;
    /**
     * Holds the most recent dialog from showProgressDialog; it is null until the first fetch
     * starts, which is why onDestroy checks it before dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_billing_list);
        RecyclerView listValues = (RecyclerView) findViewById(R.id.listValues);
        // The fetch runs only when a billId extra was passed; without one the table stays empty,
        // and the add button then sends a null billId.
        if (getIntent().getSerializableExtra("billId") != null) {
            GetCharges getCharges = new GetCharges("chargesType");
            // The URL is the bills path, then "/", then the id, so an id of 42 gives the bills
            // path followed by "/42".
            getCharges.execute(UrlPath.bills+"/" + getIntent().getStringExtra("billId"));
        }
        ((FloatingActionButton) findViewById(R.id.addValues)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowBillingList.this, AddBilling.class);
                // Passes the same billId on so AddBilling adds its charge to this bill.
                intent.putExtra("billId", getIntent().getStringExtra("billId"));
                // Started for a result so that onActivityResult can reload the table once a charge
                // is saved.
                startActivityForResult(intent, addBillRequestCode);
            }
        });
        setupToolbar();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the AddBilling launch triggers a new fetch; a cancelled add
        // leaves the table as it is.
        if (resultCode == RESULT_OK && addBillRequestCode == requestCode) {
            GetCharges getCharges = new GetCharges("chargesType");
            // Uses the same URL as onCreate, so the whole list comes back and the table is rebuilt
            // rather than appended to.
            getCharges.execute(UrlPath.bills+"/" + getIntent().getStringExtra("billId"));
        }
    }

    /**
     * Rebuilds the tableData layout as one header row followed by one row per bill item. The rate
     * and total columns appear only for roles "6" and "4", and the same test is applied to the
     * header and to each row so that the columns stay aligned.
     */
    private void setBillingData(ArrayList<BillingModel> billList) {

        LayoutInflater inflater;
        TableRow orderRow = new TableRow(this);

        orderRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));

        TableLayout tableStats = (TableLayout) findViewById(R.id.tableData);

        // Clears the old header and rows first; without this step each reload after adding a
        // charge would stack a second copy of the table.
        tableStats.removeAllViews();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tvOrder = (TextView) inflater.inflate(R.layout.table_header, null);
        tvOrder.setText("Charge Type");
        tvOrder.setTextSize(txtSize);
        TextView tvProducts = (TextView) inflater.inflate(R.layout.table_header, null);
        tvProducts.setText("Patient Name");
        tvProducts.setTextSize(txtSize);
        TextView tvStatus = (TextView) inflater.inflate(R.layout.table_header, null);
        tvStatus.setText("Particular");
        tvStatus.setTextSize(txtSize);
        TextView tvCharges = (TextView) inflater.inflate(R.layout.table_header, null);
        tvCharges.setText("Rate");
        tvCharges.setTextSize(txtSize);
        TextView tvQuantity =  (TextView) inflater.inflate(R.layout.table_header, null);
        tvQuantity.setText("Number");
        tvQuantity.setTextSize(txtSize);
        TextView tvPrice =  (TextView) inflater.inflate(R.layout.table_header, null);
        tvPrice.setText("Total Charges");
        tvPrice.setTextSize(txtSize);
        TextView tvCreatedBy =  (TextView) inflater.inflate(R.layout.table_header, null);
        tvCreatedBy.setText("Created By");
        tvCreatedBy.setTextSize(txtSize);
        TextView tvCreatedDate =  (TextView) inflater.inflate(R.layout.table_header, null);
        tvCreatedDate.setText("Created Date");
        tvCreatedDate.setTextSize(txtSize);



        // These params replace the ones set on orderRow above; they are the type the TableLayout
        // parent reads, with a 10-pixel margin on every side.
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        orderRow.setLayoutParams(lp);

        // The header order is charge type, particular, then rate, number and total where shown,
        // then creator and date; the row loop below must add its cells in this same order.
        orderRow.addView(tvOrder);
        orderRow.addView(tvStatus);
        // The role id is read from shared preferences at each check; any other role, for example
        // "5", gets neither the rate column nor the total column.
        if (SharedPrefValues.getRoleId(this).equals("6") || SharedPrefValues.getRoleId(this).equals("4")) {
            orderRow.addView(tvCharges);
        }
        orderRow.addView(tvQuantity);
        if (SharedPrefValues.getRoleId(this).equals("6") || SharedPrefValues.getRoleId(this).equals("4")) {
            orderRow.addView(tvPrice);
        }

        orderRow.addView(tvCreatedBy);
        orderRow.addView(tvCreatedDate);

        tableStats.addView(orderRow);
        System.out.println("Setting Header ");
        // z runs one ahead of i so each row is inserted after the header at index 0: the first
        // item goes to index 1 and the second to index 2.
        for (int i = 0, z = 1; i < billList.size(); i++, z++) {
            TableRow row = new TableRow(this);
            TextView tvInnerOrder =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerOrder.setText(billList.get(i).getTypeOFCharges());
            TextView tvInnerName =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerName.setText(getIntent().getStringExtra("patientName"));
            TextView tvInnerProducts =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerProducts.setText(billList.get(i).getItemDetails());
            TextView tvInnerCharges =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerCharges.setText(billList.get(i).getCharges());
            TextView tvInnerQuantity =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerQuantity.setText(billList.get(i).getNoOfQuanity());
            TextView tvInnerTotal =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerTotal.setText(billList.get(i).getTotalCharges());
            TextView tvInnerCreatedBy =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerCreatedBy.setText(billList.get(i).getCreatedByName());
            TextView tvInnerCreatedDate =  (TextView) inflater.inflate(R.layout.table_textview, null);
            tvInnerCreatedDate.setText(billList.get(i).getCreatedDate());

            // Each data row gets a fixed height of 100 pixels and the same 10-pixel margins as the
            // header.
            TableLayout.LayoutParams paramsExample = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            paramsExample.setMargins(10, 10, 10, 10);
            row.setLayoutParams(paramsExample);

            // Cells are added in the header's order and under the same role test, so each value
            // lands under its title.
            row.addView(tvInnerOrder);
            row.addView(tvInnerProducts);
            if (SharedPrefValues.getRoleId(this).equals("6") || SharedPrefValues.getRoleId(this).equals("4")) {
                row.addView(tvInnerCharges);
            }
            row.addView(tvInnerQuantity);
            if (SharedPrefValues.getRoleId(this).equals("6") || SharedPrefValues.getRoleId(this).equals("4")) {
                row.addView(tvInnerTotal);
            }

            row.addView(tvInnerCreatedBy);
            row.addView(tvInnerCreatedDate);

            tableStats.addView(row, z);
            System.out.println("Setting Rows ");
        }

    }

    /**
     * Background fetch for the bill: onPreExecute shows the dialog, doInBackground reads the URL,
     * and onPostExecute dismisses the dialog and then either parses the reply or shows a toast.
     */
    class GetCharges extends AsyncTask<String, Void, String> {

        String type;

        public GetCharges(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the blocking dialog on the main thread before the request begins.
            showProgressDialog();

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            dismissProgressDialog();
            // A null response means that doInBackground caught an exception or that the request
            // returned nothing; an empty string is also treated as a failure.
            if (response != null && !response.equals("")) {
                // success
                parseResponse(response);
            } else {
                // empty response or network failure

                Toast.makeText(getApplicationContext(), "Somethings is wrong or check internet", Toast.LENGTH_SHORT).show();

            }


        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            ServerClass request = new ServerClass();
            // Only the first argument is used; both callers pass a single URL.
            String url = strings[0];
            System.out.println("Url Value " + url);

            try {
                // Any exception is printed and swallowed, which leaves response null;
                // onPostExecute then turns that into the error toast.
                response = request.getInternetData(url, ShowBillingList.this);
            } catch (Exception e) {
                e.printStackTrace();

            }
            System.out.println("Response Values: " + response);
            return response;
        }
    }

    /**
     * Expects a reply of the form {"ipdResponse":{"result":true,"billList":...}}. billList may be
     * a single object or an array, and both become one list, so setBillingData handles only one
     * shape.
     */
    private void parseResponse(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            ArrayList<BillingModel> billParsableClass = new ArrayList<>();
            // A missing ipdResponse or result key throws JSONException, which is caught below and
            // leaves the previous table in place with no message.
            if (jsonObject.getJSONObject("ipdResponse").getBoolean("result")) {
                // A bill with one charge arrives as a plain object rather than an array, so it is
                // wrapped into a one-element list.
                if (jsonObject.getJSONObject("ipdResponse").get("billList") instanceof JSONObject) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Gson parses any Date-typed fields of BillingModel with this pattern.
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");

                    Gson myGson = gsonBuilder.create();
                    BillingModel billingModel = myGson.fromJson(jsonObject.getJSONObject("ipdResponse").getJSONObject("billList").toString(), BillingModel.class);
                    billParsableClass.add(billingModel);
                } else {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");

                    Gson myGson = gsonBuilder.create();
                    BillingModel[] billViewStructures = myGson.fromJson(jsonObject.getJSONObject("ipdResponse").getJSONArray("billList").toString(), BillingModel[].class);
                    // The parsed array's elements are copied into the list, so a one-item array
                    // and a single object produce the same result.
                    billParsableClass.addAll(Arrays.asList(billViewStructures));
                }
                // Only roles "6" and "4" see the grand total, which matches the rate and total
                // columns they get in the table.
                if (SharedPrefValues.getRoleId(this).equals("6") || SharedPrefValues.getRoleId(this).equals("4")) {
                    double total = 0.0;
                    for (BillingModel model : billParsableClass) {
                        // Every totalCharges value must parse as a number; for example, "150" and
                        // "200.5" give "Total: 350.5".
                        total += Double.parseDouble(model.getTotalCharges());
                    }
                    TextView textView = (TextView) findViewById(R.id.total);
                    textView.setText("Total: " + total);
                    ((RelativeLayout) findViewById(R.id.bottomBar)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) findViewById(R.id.bottomBar)).setVisibility(View.GONE);
                }
                // Runs after the total is set, so the bottom bar and the table show the same list;
                // an empty array yields only the header row.
                setBillingData(billParsableClass);
            } else {
                // When result is false, the table from any earlier fetch stays in place.
                Toast.makeText(this, "No Records found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a fetch still running when the screen goes must not leave its dialog on the gone window
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Below API level 16 the up press is consumed and nothing else happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // If no parent is declared for this activity, up acts like back and closes the
                    // screen; otherwise it navigates to the declared parent.
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        // The layout's toolbar must be installed as the action bar before getSupportActionBar
        // returns it; the calls below depend on this step.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Title on toolbar with customa text
        getSupportActionBar().setTitle("Bill List (" + getIntent().getStringExtra("patientName") + ")");
    }

    private void showProgressDialog() {
        // A new dialog is created for each fetch and stored in the field, so dismissProgressDialog
        // and onDestroy act on the latest one.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.show();
        // Not cancelable, so the user cannot close it with back while the request runs.
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        // Called only from onPostExecute, after onPreExecute has set the field through
        // showProgressDialog.
        progressDialog.dismiss();
    }
}
