/*
 * Shows and saves one day's intake and output chart for a patient stay, split into three periods
 * (eight-two, two-eight, eight-eight), each with input, output, balance and remark fields.
 * onCreate binds the views, sets the toolbar, pre-fills the form from any record in the "ioList"
 * extra created today, and only then attaches watchers that keep the in and out totals in sync. A
 * pre-filled record sets checkFlag, which blocks a second save. The save button copies the fields
 * into an IOModel, SaveIODetails posts them as JSON off the main thread behind a progress dialog,
 * and parseAddedValue returns RESULT_OK with the patientId when the server reports success.
 */
package laundry.splash.com.citihospital.ipd_packege;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class IOChart extends AppCompatActivity {
    /**
     * Per-period input and output amounts plus the two running totals; the amount fields must hold
     * integer text because the total calculations parse them with Integer.parseInt.
     */
    EditText eightToTwoInput, twoToEightInput, eightToEightInput, eightToTwoOutput, twoToEightOutput, eightToEightOutput, totalIOInput, totalIOOutput;
    /**
     * Balance and remark fields; inRemark and outRemark are only filled from an existing record
     * and are not read when saving.
     */
    EditText inRemark, outRemark, balEightTwo, balTwoEight, balEightEight, reamarks_EightTwo, remarksTwoEight, remarks_EightEight;

    Button cancelIO, saveIO;
    private ProgressDialog progressDialog;
    /**
     * Server id of today's record, set in setValuesToLayout when a record created today is found.
     */
    String id;
    /**
     * Becomes true once a record created today is shown, so the save button shows a toast instead
     * of posting a duplicate.
     */
    Boolean checkFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.io_chart);

        initializeUI();
        setUpToolbar();
        setValuesToLayout();
        // The watchers are attached after setValuesToLayout, so the setText calls made while
        // pre-filling do not fire calculateInTotal or calculateOutTotal; the pre-fill works out
        // its own totals instead.
        updateInTotal();
    }


    private void initializeUI(){
        eightToTwoInput=(EditText)findViewById(R.id.eightToTwoInput);
        eightToTwoOutput=(EditText)findViewById(R.id.eightToTwoOutput);
        reamarks_EightTwo=(EditText)findViewById(R.id.reamarks_EightTwo);

        twoToEightInput=(EditText)findViewById(R.id.twoToEightInput);
        twoToEightOutput=(EditText)findViewById(R.id.twoToEightOutput);
        remarksTwoEight=(EditText)findViewById(R.id.remarksTwoEight);

        eightToEightInput=(EditText)findViewById(R.id.eightToEightInput);
        eightToEightOutput=(EditText)findViewById(R.id.eightToEightOutput);
        remarks_EightEight=(EditText)findViewById(R.id.remarks_EightEight);

        totalIOInput=(EditText)findViewById(R.id.totalIOInput);
        totalIOOutput=(EditText)findViewById(R.id.totalIOOutput);

        inRemark=(EditText)findViewById(R.id.inRemark);
        outRemark=(EditText)findViewById(R.id.outRemark);

        balEightEight=(EditText)findViewById(R.id.balEightEight);
        balEightTwo=(EditText)findViewById(R.id.balEightTwo);
        balTwoEight=(EditText)findViewById(R.id.balTwoEight);

        cancelIO=(Button)findViewById(R.id.cancelIO);
        cancelIO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveIO=(Button)findViewById(R.id.saveIO);
        saveIO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the request model from the form; numeric fields left empty are sent as
                // "0" and empty remarks as "", so the server always gets every value.
                IOModel ioModel=new IOModel();

                if(eightToTwoInput.getText().toString().equals("")){
                    ioModel.setInEightTwo("0");
                }
                else {
                    ioModel.setInEightTwo(eightToTwoInput.getText().toString());
                }

                if(twoToEightInput.getText().toString().equals("")){
                    ioModel.setInTwoEight("0");
                }
                else {
                    ioModel.setInTwoEight(twoToEightInput.getText().toString());
                }

                if(eightToEightInput.getText().toString().equals("")){
                    ioModel.setInEightEight("0");
                }
                else {
                    ioModel.setInEightEight(eightToEightInput.getText().toString());
                }

                if(eightToTwoOutput.getText().toString().equals("")){
                    ioModel.setOutEightTwo("0");
                }
                else {
                    ioModel.setOutEightTwo(eightToTwoOutput.getText().toString());
                }

                if(twoToEightOutput.getText().toString().equals("")){
                    ioModel.setOutTwoEight("0");
                }
                else {
                    ioModel.setOutTwoEight(twoToEightOutput.getText().toString());
                }

                if(eightToEightOutput.getText().toString().equals("")){
                    ioModel.setOutEightEight("0");
                }
                else {
                    ioModel.setOutEightEight(eightToEightOutput.getText().toString());
                }

                if(totalIOInput.getText().toString().equals("")){
                    ioModel.setInTotal("0");
                }
                else {
                    ioModel.setInTotal(totalIOInput.getText().toString());
                }

                if(totalIOOutput.getText().toString().equals("")){
                    ioModel.setOutTotal("0");
                }
                else {
                    ioModel.setOutTotal(totalIOOutput.getText().toString());
                }

                if(balEightTwo.getText().toString().equals("")){
                    ioModel.setBalEightTwo("0");
                }
                else {
                    ioModel.setBalEightTwo(balEightTwo.getText().toString());
                }

                if(balTwoEight.getText().toString().equals("")){
                    ioModel.setBalTwoEight("0");
                }
                else {
                    ioModel.setBalTwoEight(balTwoEight.getText().toString());
                }

                if(balEightEight.getText().toString().equals("")){
                    ioModel.setBalEightEight("0");
                }
                else {
                    ioModel.setBalEightEight(balEightEight.getText().toString());
                }

                //Remarks EightTwo
                if(reamarks_EightTwo.getText().toString().equals("")){
                    // Remark mapping: reamarks_EightTwo is stored as inRemark, remarksTwoEight as
                    // outRemark and remarks_EightEight as inOutRemark, the same mapping
                    // setValuesToLayout uses in reverse.
                    ioModel.setInRemark("");
                }
                else {
                    ioModel.setInRemark(reamarks_EightTwo.getText().toString());
                }

                //Remarks TwoEight
                if(remarksTwoEight.getText().toString().equals("")){
                    ioModel.setOutRemark("");
                }
                else {
                    ioModel.setOutRemark(remarksTwoEight.getText().toString());
                }

                //Remarks EightEight
                if(remarks_EightEight.getText().toString().equals("")){
                    ioModel.setInOutRemark("");
                }
                else {
                    ioModel.setInOutRemark(remarks_EightEight.getText().toString());
                }

                // A record for today already exists, so no request is sent; otherwise the task
                // runs, and on success the activity finishes.
                if(checkFlag==false) {

                    SaveIODetails saveIODetails=new SaveIODetails(ioModel);
                    saveIODetails.execute();
                }
                else {
                    Toast.makeText(IOChart.this, "Record is already Created", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }


    /**
     * Requires the layout to contain a Toolbar with id toolbar; the up arrow it enables is handled
     * in onOptionsItemSelected.
     */
    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("IO Chart");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * Looks in the caller's "ioList" extra for records whose created date contains today's date
     * and copies them into the form, locking the non-zero amounts. With no extra, the form stays
     * empty and checkFlag stays false. The loop does not stop at the first match, so if several
     * records match, the later one's values overwrite the earlier one's.
     */
    private void setValuesToLayout(){

        if(getIntent().getSerializableExtra("ioList")!=null) {

            ArrayList<IOModel> ioList = (ArrayList<IOModel>) getIntent().getSerializableExtra("ioList");

            //get current date time with Calendar()
            Calendar cal = Calendar.getInstance();
            System.out.println("Current time => " + cal.getTime());

            // Today's date in yyyy-MM-dd form; matching with contains means any created-date
            // string that holds this text, such as one with a time after it, counts as today.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = dateFormat.format(cal.getTime());

            for (int k = 0; k < ioList.size(); k++) {
                System.out.println("Checking... System Date  " + ioList.get(k).getCreatedDate() + " Current   " + formattedDate);

                if (ioList.get(k).getCreatedDate().contains(formattedDate)) {
                    checkFlag=true;
                    System.out.println("Date is Matched ");

                    id = ioList.get(k).getId();
                    int inTotal=0,outTotal=0;


                    // Each amount is shown and made non-focusable only when it is not "0", so zero
                    // periods stay blank and editable. The same values are summed: in amounts of
                    // 200, 150 and "0" give inTotal 350, with the third field left open.
                    if(!ioList.get(k).getInEightTwo().equals("0")) {
                        eightToTwoInput.setText(ioList.get(k).getInEightTwo());
                        eightToTwoInput.setFocusable(false);

                        inTotal=inTotal+Integer.parseInt(ioList.get(k).getInEightTwo());

                    }



                    if(!ioList.get(k).getOutEightTwo().equals("0")) {
                        eightToTwoOutput.setText(ioList.get(k).getOutEightTwo());
                        eightToTwoOutput.setFocusable(false);

                        outTotal=outTotal+Integer.parseInt(ioList.get(k).getOutEightTwo());
                    }

                    if(!ioList.get(k).getInTwoEight().equals("0")) {
                        twoToEightInput.setText(ioList.get(k).getInTwoEight());
                        twoToEightInput.setFocusable(false);
                        inTotal=inTotal+Integer.parseInt(ioList.get(k).getInTwoEight());
                    }

                    if(!ioList.get(k).getOutTwoEight().equals("0")) {
                        twoToEightOutput.setText(ioList.get(k).getOutTwoEight());
                        twoToEightOutput.setFocusable(false);
                    outTotal=outTotal+Integer.parseInt(ioList.get(k).getOutTwoEight());
                    }

                    if(!ioList.get(k).getInEightEight().equals("0")) {
                        eightToEightInput.setText(ioList.get(k).getInEightEight());
                        eightToEightInput.setFocusable(false);
                        inTotal=inTotal+Integer.parseInt(ioList.get(k).getInEightEight());
                    }
                    if(!ioList.get(k).getOutEightEight().equals("0")) {
                        eightToEightOutput.setText(ioList.get(k).getOutEightEight());
                        eightToEightOutput.setFocusable(false);
                    outTotal=outTotal+Integer.parseInt(ioList.get(k).getOutEightEight());
                    }

                    // Totals are written only when non-zero, so a record with all zeros leaves
                    // both totals empty and editable.
                    if(inTotal!=0){
                        totalIOInput.setText(String.valueOf(inTotal));
                        totalIOInput.setFocusable(false);
                    }
                    if(outTotal!=0){
                        totalIOOutput.setText(String.valueOf(outTotal));
                        totalIOOutput.setFocusable(false);
                    }

                    // Balances and remarks are shown but not locked, and the in and out remarks
                    // fill both the summary remark fields and the per-period remark fields.
                    inRemark.setText(ioList.get(k).getInRemark());
                    outRemark.setText(ioList.get(k).getOutRemark());

                    balEightTwo.setText(ioList.get(k).getBalEightTwo());
                    balTwoEight.setText(ioList.get(k).getBalTwoEight());
                    balEightEight.setText(ioList.get(k).getBalEightEight());

                    reamarks_EightTwo.setText(ioList.get(k).getInRemark());
                    remarksTwoEight.setText(ioList.get(k).getOutRemark());
                    remarks_EightEight.setText(ioList.get(k).getInOutRemark());


                }

            }


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // On versions before JELLY_BEAN the home press is consumed with no navigation; from
        // JELLY_BEAN on it goes back when no parent activity is declared, and otherwise goes up to
        // the parent in the same task.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without setting a result, so the caller gets no RESULT_OK.
        super.onBackPressed();
        finish();
    }

    /**
     * Attaches a watcher to each of the three input and three output amount fields; every
     * keystroke recomputes the matching total from all three fields, not just the one that
     * changed.
     */
    private void updateInTotal(){

        eightToTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateInTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        twoToEightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateInTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        eightToEightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateInTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // for Out  fields update
        eightToTwoOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateOutTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        twoToEightOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateOutTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        eightToEightOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateOutTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sums the three output fields, counting empty ones as 0, and writes the sum into
     * totalIOOutput, replacing any value typed there. Example: outputs "100", "" and "50" give a
     * total of 150.
     */
    private void calculateOutTotal() {
        Integer totalOutputValue= 0;
      int twoToEightValue=0,eightToTwoValue=0,eightToEightValue=0;

        if(!twoToEightOutput.getText().toString().equals("")){
            twoToEightValue=Integer.parseInt(twoToEightOutput.getText().toString());

        }
        if(!eightToTwoOutput.getText().toString().equals("")){
            eightToTwoValue=Integer.parseInt(eightToTwoOutput.getText().toString());
        }
        if(!eightToEightOutput.getText().toString().equals("")){
            eightToEightValue=Integer.parseInt(eightToEightOutput.getText().toString());
        }

        totalOutputValue=twoToEightValue+eightToTwoValue+eightToEightValue;

        totalIOOutput.setText(String.valueOf(totalOutputValue));
    }

    /**
     * Same calculation for the input side: inputs "", "300" and "25" make totalIOInput read 325.
     * An empty field counts as 0, and the total is always rewritten, even as "0".
     */
    private void calculateInTotal() {

        Integer twoToEight=0,eightToTwo=0,eightToEight=0,totalVal=0;


        if(!twoToEightInput.getText().toString().equals("")){
           twoToEight=Integer.parseInt(twoToEightInput.getText().toString());
        }

        if(!eightToTwoInput.getText().toString().equals("")){
           eightToTwo=Integer.parseInt(eightToTwoInput.getText().toString());

        }

        if(!eightToEightInput.getText().toString().equals("")){
            eightToEight=Integer.parseInt(eightToEightInput.getText().toString());
        }

        totalVal=twoToEight+eightToTwo+eightToEight;

        totalIOInput.setText(String.valueOf(totalVal));
    }

    private void showProgressDialog() {
        // The dialog is made non-cancelable so the user cannot dismiss it while the save request
        // is running; dismissProgressDialog closes it when the task ends.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Must follow showProgressDialog, because progressDialog is only assigned there.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Expects a JSON body with an ipdResponse object holding a status string. A status other than
     * the exact literal below leaves the screen open with no message, and unparsable text,
     * including the empty string returned after a JSONException in doInBackground, is only logged.
     */
    private void parseAddedValue(String result) {
        try {
            JSONObject response = new JSONObject(result);
            JSONObject main = response.getJSONObject("ipdResponse");
            String status = main.getString("status");
            // On success the activity's own launching intent is reused as the result, with
            // patientId copied back into it, so the caller gets the same extras plus RESULT_OK.
            if ("SUCESS".equals(status)) {
                Intent output = getIntent();
                output.putExtra("patientId", getIntent().getStringExtra("patientId"));
                setResult(RESULT_OK, output);
                System.out.println("Setting Result Add Report ");
                finish();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts one IOModel to the server. onPreExecute and onPostExecute run on the main thread and
     * own the progress dialog, while doInBackground does the network call.
     */
    class SaveIODetails extends AsyncTask<String, Void, String> {
        IOModel ioModel;

        public SaveIODetails(IOModel ioModel) {
            this.ioModel = ioModel;
        }

        @Override
        protected String doInBackground(String... para) {
            HttpPostReq req = new HttpPostReq(IOChart.this);
            JSONObject sendValues = new JSONObject();
            String string = "";
            try {
                // ipdId comes from the launching intent rather than the model, so the caller must
                // pass it for the saved chart to be linked to a stay.
                sendValues.put("ipdId", getIntent().getStringExtra("ipdId"));
                sendValues.put("inEightTwo", ioModel.getInEightTwo());
                sendValues.put("inTwoEight", ioModel.getInTwoEight());
                sendValues.put("inEightEight", ioModel.getInEightEight());
                sendValues.put("outEightTwo", ioModel.getOutEightTwo());
                sendValues.put("outTwoEight", ioModel.getOutTwoEight());
                sendValues.put("outEightEight", ioModel.getOutEightEight());
                sendValues.put("inRemark", ioModel.getInRemark());
                sendValues.put("outRemark", ioModel.getOutRemark());
                sendValues.put("balTwoEight", ioModel.getBalTwoEight());
                sendValues.put("balEightTwo", ioModel.getBalEightTwo());
                sendValues.put("balEightEight", ioModel.getBalEightEight());

                //Remarks Data
                sendValues.put("inRemark", ioModel.getInRemark());
                sendValues.put("outRemark", ioModel.getOutRemark());
                sendValues.put("inOutRemark", ioModel.getInOutRemark());

                System.out.println("Send To Server " + sendValues);
                // createdBy is added after the log line, so the printed payload does not include
                // the user id.
                sendValues.put("createdBy", SharedPrefValues.getUserId(IOChart.this));


                // The server's reply text becomes the task result and is handed to onPostExecute.
                string = req.getPostRequest(UrlPath.saveIOChart, sendValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Response Value: " + string);

            return string;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A null reply shows a generic error toast; any other reply, even an empty one, is
            // passed to parseAddedValue.
            if (result == null) {
                Toast.makeText(IOChart.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseAddedValue(result);
            }
        }
    }



}
