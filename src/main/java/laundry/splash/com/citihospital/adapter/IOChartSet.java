/*
 * Lists IO-chart days in a RecyclerView, one row per day showing its created date and a "Day N"
 * label taken from the position. Tapping a row opens a dialog that builds a table of that day's in
 * and out entries. A second dialog, built by showRecord, edits the three in and three out period
 * values of an IOModel and keeps both totals current as fields change. On save it posts the values
 * as JSON through UpdateIODetails, an AsyncTask that shows a progress dialog while it runs and
 * reports the server's reason with a toast. Several paths cast the context to Activity.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.IODataValues;
import laundry.splash.com.citihospital.ipd_packege.model.InOutChartDetailsList;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

import org.json.JSONException;
import org.json.JSONObject;

public class IOChartSet extends RecyclerView.Adapter<IOChartSet.ViewHolder> {
    /**
     * Serves as the context for dialogs, inflaters and toasts, and is cast to Activity for shared
     * preferences, intent extras and the progress dialog, so it must be an Activity.
     */
    Context c;
    /**
     * One entry per day; each holds that day's created date and its list of IO entries.
     */
    ArrayList<InOutChartDetailsList> list;
    LayoutInflater inflate;
    String flag;
    /**
     * Set by showProgressDialog and read by dismissProgressDialog; it holds only the most recently
     * shown dialog, so each save pairs its show and dismiss through this one field.
     */
    private ProgressDialog progressDialog;

    public IOChartSet(Context c, ArrayList<InOutChartDetailsList> list) {
        this.c = c;
        this.list = list;
    }

    /**
     * Leaves c and list null; onCreateViewHolder, onBindViewHolder and getItemCount all
     * dereference them, so an adapter built this way cannot be displayed.
     */
    public IOChartSet() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(c).inflate(R.layout.key_date_set, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final InOutChartDetailsList inOutChartDetailsList = list.get(position);
        System.out.println("Inside Adapter ");
        holder.date.setText(inOutChartDetailsList.getCreatedDate());
        // The day number is the 1-based position, so position 0 shows "Day 1"; the label follows
        // list order, not the date.
        holder.day.setText("Day " + (position + 1));


        // The click reads list at the bound position only when tapped, then passes that row's
        // entries and created date to setIOChart.
        holder.baseRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIOChart(list.get(position).getInOutChartList(), list.get(position).getCreatedDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Opens an edit dialog filled from one IOModel. Fields with a recorded value are locked,
     * totals are computed on open and kept current by updateInTotal, and Save copies every field
     * back into the same model before sending it.
     */
    private void showRecord(IOModel iOModel) {
        final IOModel ioModel = iOModel;
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.iochart_row);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps its other settings; only width, height and
        // gravity are overridden, giving a full-width, centred dialog.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);


        dialog.show();
        ((TextView) dialog.findViewById(R.id.IOCharttitle)).setText("IO Chart");
        // The name and date labels are filled only when a patient name is stored in shared
        // preferences.
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            ((TextView) dialog.findViewById(R.id.patientName)).setText("Name: " + SharedPrefValues.getPatientsName((Activity) c));
            ((TextView) dialog.findViewById(R.id.date)).setText("Date: " + ioModel.getCreatedDate());
        }
        final EditText eightToTwoInput = (EditText) dialog.findViewById(R.id.eightToTwoInput);
        final EditText eightToTwoOutput = (EditText) dialog.findViewById(R.id.eightToTwoOutput);
        final EditText twoToEightInput = (EditText) dialog.findViewById(R.id.twoToEightInput);
        final EditText twoToEightOutput = (EditText) dialog.findViewById(R.id.twoToEightOutput);
        final EditText eightToEightInput = (EditText) dialog.findViewById(R.id.eightToEightInput);
        final EditText eightToEightOutput = (EditText) dialog.findViewById(R.id.eightToEightOutput);
        final EditText totalIOInput = (EditText) dialog.findViewById(R.id.totalIOInput);
        final EditText totalIOOutput = (EditText) dialog.findViewById(R.id.totalIOOutput);
        final EditText inRemark = (EditText) dialog.findViewById(R.id.inRemark);
        final EditText outRemark = (EditText) dialog.findViewById(R.id.outRemark);

        eightToTwoInput.setText(ioModel.getInEightTwo());
        twoToEightInput.setText(ioModel.getInTwoEight());
        eightToEightInput.setText(ioModel.getInEightEight());
        eightToTwoOutput.setText(ioModel.getOutEightTwo());
        twoToEightOutput.setText(ioModel.getOutTwoEight());
        eightToEightOutput.setText(ioModel.getOutEightEight());
        inRemark.setText(ioModel.getInRemark());
        outRemark.setText(ioModel.getOutRemark());

        // A period field stays editable only while it reads exactly "0"; any other text makes it
        // unfocusable, so readings already entered cannot be changed here.
        if (!eightToTwoInput.getText().toString().equals("0")) {
            eightToTwoInput.setFocusable(false);
        }
        if (!twoToEightInput.getText().toString().equals("0")) {
            twoToEightInput.setFocusable(false);
        }

        if (!eightToEightInput.getText().toString().equals("0")) {
            eightToEightInput.setFocusable(false);
        }

        if (!eightToTwoOutput.getText().toString().equals("0")) {
            eightToTwoOutput.setFocusable(false);

        }
        if (!twoToEightOutput.getText().toString().equals("0")) {
            twoToEightOutput.setFocusable(false);

        }
        if (!eightToEightOutput.getText().toString().equals("0")) {
            eightToEightOutput.setFocusable(false);
        }

        Button save = (Button) dialog.findViewById(R.id.saveIO);
        Button cancel = (Button) dialog.findViewById(R.id.cancelIO);

        // The totals are display-only; they are set from the model now and later rewritten by the
        // watchers.
        totalIOInput.setFocusable(false);
        totalIOOutput.setFocusable(false);
        // Parsing has no empty-value guard, so a model field that is empty or not an integer
        // throws NumberFormatException here, before the buttons get their listeners. Example: in
        // values "100", "50" and "0" give a total input of 150.
        int totalInput =
                Integer.parseInt(ioModel.getInEightTwo()) +
                        Integer.parseInt(ioModel.getInTwoEight()) +
                        Integer.parseInt(ioModel.getInEightEight());
        int totalOutput =
                Integer.parseInt(ioModel.getOutEightTwo()) +
                        Integer.parseInt(ioModel.getOutTwoEight()) +
                        Integer.parseInt(ioModel.getOutEightEight());
        //Fill total data
        totalIOInput.setText(String.valueOf(totalInput));
        totalIOOutput.setText(String.valueOf(totalOutput));
        totalIOInput.setFocusable(false);
        totalIOOutput.setFocusable(false);

        //Call function to automatically calculate total data
        updateInTotal(eightToTwoInput, twoToEightInput, eightToEightInput, eightToTwoOutput, twoToEightOutput, eightToEightOutput, totalIOInput, totalIOOutput);


        // Empty fields are stored as "0", so each period and total carries a number string, while
        // remarks are stored as typed. The request starts and the dialog closes at once, without
        // waiting for the server.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (eightToTwoInput.getText().toString().equals("")) {
                    ioModel.setInEightTwo("0");
                } else {
                    ioModel.setInEightTwo(eightToTwoInput.getText().toString());
                }

                if (twoToEightInput.getText().toString().equals("")) {
                    ioModel.setInTwoEight("0");
                } else {
                    ioModel.setInTwoEight(twoToEightInput.getText().toString());
                }

                if (eightToEightInput.getText().toString().equals("")) {
                    ioModel.setInEightEight("0");
                } else {
                    ioModel.setInEightEight(eightToEightInput.getText().toString());
                }

                if (eightToTwoOutput.getText().toString().equals("")) {
                    ioModel.setOutEightTwo("0");
                } else {
                    ioModel.setOutEightTwo(eightToTwoOutput.getText().toString());
                }

                if (twoToEightOutput.getText().toString().equals("")) {
                    ioModel.setOutTwoEight("0");
                } else {
                    ioModel.setOutTwoEight(twoToEightOutput.getText().toString());
                }

                if (eightToEightOutput.getText().toString().equals("")) {
                    ioModel.setOutEightEight("0");
                } else {
                    ioModel.setOutEightEight(eightToEightOutput.getText().toString());
                }

                if (totalIOInput.getText().toString().equals("")) {
                    ioModel.setInTotal("0");
                } else {
                    ioModel.setInTotal(totalIOInput.getText().toString());
                }

                if (totalIOOutput.getText().toString().equals("")) {
                    ioModel.setOutTotal("0");
                } else {
                    ioModel.setOutTotal(totalIOOutput.getText().toString());
                }
                ioModel.setInRemark(inRemark.getText().toString());
                ioModel.setOutRemark(outRemark.getText().toString());

                new UpdateIODetails(ioModel).execute();
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Expects a JSON object holding an ipdResponse object with a reason string; any reason other
     * than "Not able to Update data" counts as success and shows a toast, e.g. a reason of
     * "Updated". A failure reason, or a body that is not such JSON (an empty string, say), shows
     * nothing, since JSON errors are only printed.
     */
    private void parseAddedValue(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject ipdResponse = object.getJSONObject("ipdResponse");
            String response = ipdResponse.getString("reason");
            if (!"Not able to Update data".equals(response)) {
                Toast.makeText(c, "Successfully Updated", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {

        // The dialog is not cancelable, so the user cannot close it while the request runs; only
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(((Activity) c), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(c.getResources().getString(R.string.saving_info_value));
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Attaches one watcher to each of the six period fields: an in field recalculates the input
     * total and an out field the output total, on every change. The watchers are added after the
     * fields are filled, so the initial setText calls do not trigger them.
     */
    private void updateInTotal(final EditText eightToTwoInput, final EditText twoToEightInput, final EditText eightToEightInput, final EditText eightToTwoOutput, final EditText twoToEightOutput, final EditText eightToEightOutput, final EditText totalIOInput, final EditText totalIOOutput) {

        eightToTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateInTotal(twoToEightInput, eightToTwoInput, eightToEightInput, totalIOInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        twoToEightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateInTotal(twoToEightInput, eightToTwoInput, eightToEightInput, totalIOInput);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eightToEightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateInTotal(twoToEightInput, eightToTwoInput, eightToEightInput, totalIOInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eightToTwoOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateOutTotal(twoToEightOutput, eightToTwoOutput, eightToEightOutput, totalIOOutput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        twoToEightOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateOutTotal(twoToEightOutput, eightToTwoOutput, eightToEightOutput, totalIOOutput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eightToEightOutput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other five watchers, this one recalculates only when its field is
                // non-empty, so clearing it leaves the output total at its previous value.
                if (s.length() > 0) {
                    calculateOutTotal(twoToEightOutput, eightToTwoOutput, eightToEightOutput, totalIOOutput);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sums the three output fields, counting an empty field as 0; "30", "" and "20" give 50. Text
     * that is not an integer, or a value outside int range, throws NumberFormatException from
     * inside the text watcher.
     */
    private void calculateOutTotal(EditText twoToEightOutput, EditText eightToTwoOutput, EditText eightToEightOutput, EditText totalIOOutput) {
        int firstVal, secondVal, thirdVal;
        if (!twoToEightOutput.getText().toString().equals("")) {
            firstVal = Integer.parseInt(twoToEightOutput.getText().toString());
        } else {
            firstVal = 0;
        }
        if (!eightToTwoOutput.getText().toString().equals("")) {
            secondVal = Integer.parseInt(eightToTwoOutput.getText().toString());
        } else {
            secondVal = 0;
        }

        if (!eightToEightOutput.getText().toString().equals("")) {
            thirdVal = Integer.parseInt(eightToEightOutput.getText().toString());
        } else {
            thirdVal = 0;
        }
        totalIOOutput.setText(String.valueOf(firstVal + secondVal + thirdVal));
    }

    /**
     * Same rule as calculateOutTotal, applied to the input fields: empty counts as 0 and any
     * non-integer text throws.
     */
    private void calculateInTotal(EditText twoToEightInput, EditText eightToTwoInput, EditText eightToEightInput, EditText totalIOInput) {
        int firstVal, secondVal, thirdVal;
        if (!twoToEightInput.getText().toString().equals("")) {
            firstVal = Integer.parseInt(twoToEightInput.getText().toString());
        } else {
            firstVal = 0;
        }
        if (!eightToTwoInput.getText().toString().equals("")) {
            secondVal = Integer.parseInt(eightToTwoInput.getText().toString());
        } else {
            secondVal = 0;
        }

        if (!eightToEightInput.getText().toString().equals("")) {
            thirdVal = Integer.parseInt(eightToEightInput.getText().toString());
        } else {
            thirdVal = 0;
        }
        totalIOInput.setText(String.valueOf(firstVal + secondVal + thirdVal));
    }


    /**
     * Sends one IOModel to the update endpoint off the main thread; any params passed to execute
     * are ignored, because the model comes from the constructor.
     */
    class UpdateIODetails extends AsyncTask<String, Void, String> {
        IOModel ioModel;

        /**
         * The save handler has already copied the dialog fields into this model, so the object
         * sent is the one the dialog edited.
         */
        public UpdateIODetails(IOModel iOModel) {
            this.ioModel = iOModel;
        }

        @Override
        protected String doInBackground(String... params) {
            // The ipd id comes from the hosting Activity's IPD_ID intent extra and createdBy from
            // the stored user id, so both depend on the screen that hosts this adapter.
            HttpPostReq req = new HttpPostReq((Activity) c);
            String response = "";
            JSONObject data = new JSONObject();
            try {
                System.out.println("Ipd Id " + ((Activity)c).getIntent().getStringExtra("IPD_ID"));
                System.out.println("Model Id " + ioModel.getId());
                data.put("ipdId" , ((Activity)c).getIntent().getStringExtra("IPD_ID"));
                data.put("id", ioModel.getId());
                data.put("inEightTwo", ioModel.getInEightTwo());
                data.put("inTwoEight", ioModel.getInTwoEight());
                data.put("inEightEight", ioModel.getInEightEight());
                data.put("outEightTwo", ioModel.getOutEightTwo());
                data.put("outTwoEight", ioModel.getOutTwoEight());
                data.put("outEightEight", ioModel.getOutEightEight());
                data.put("inRemark", ioModel.getInRemark());
                data.put("outRemark", ioModel.getOutRemark());
                data.put("createdBy", SharedPrefValues.getUserId((Activity) c));
                response = req.getPostRequest("https://203.0.113.10:8080/Clinic/rest/ipdservice/updateiochart", data);

            } catch (JSONException e) {
                // A JSONException while building the payload skips the request and returns the
                // empty string, which onPostExecute passes to parseAddedValue rather than to the
                // null branch.
                e.printStackTrace();
            }
            System.out.println("Response Value: " + response);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before doInBackground starts;
            // onPostExecute dismisses it in every case, including after a failed request.
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // A null result can only come from the request helper; the error toast is then the
            // only feedback.
            if (s == null) {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseAddedValue(s);
            }
        }
    }

    /**
     * Looks up the date, day and row container views once per inflated row, so binding only sets
     * text and the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView date, day;
        LinearLayout baseRow;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            date = (TextView) itemView.findViewById(R.id.date);
            day = (TextView) itemView.findViewById(R.id.day);
            baseRow = (LinearLayout) itemView.findViewById(R.id.baseRow);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Opens a dialog with a table of one day's entries: a header row, then one row per entry
     * giving direction, type, quantity and time. The date argument needs at least three
     * "-"-separated parts, which are shown in reverse order, so "a-b-c" appears as "c-b-a"; fewer
     * parts throw ArrayIndexOutOfBoundsException.
     */
    public void setIOChart(ArrayList<IODataValues> iODataList, String date) {
        final Dialog iochartDilalog = new Dialog(c);
        iochartDilalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        iochartDilalog.setContentView(R.layout.show_table_data);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(iochartDilalog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        iochartDilalog.getWindow().setAttributes(lp);

        iochartDilalog.show();

        TextView title = (TextView) iochartDilalog.findViewById(R.id.title);
        TextView todate = (TextView) iochartDilalog.findViewById(R.id.date);

        title.setText("IO Chart Details");
        String dateTo[] = date.split("-");
        todate.setText("Date: " + dateTo[2] + "-" + dateTo[1] + "-" + dateTo[0]);
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            ((TextView) iochartDilalog.findViewById(R.id.txt_name)).setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        // The download button is hidden for this table, leaving cancel as the button that closes
        // the dialog.
        iochartDilalog.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        iochartDilalog.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        iochartDilalog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iochartDilalog.dismiss();
            }
        });

        iochartDilalog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iochartDilalog.dismiss();
            }
        });

        // Header and data cells are inflated without a parent, so the TableRow supplies their
        // layout; header text is size 18 and data text size 16.
        TableLayout table = (TableLayout) iochartDilalog.findViewById(R.id.tableData);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow header = new TableRow(c);
        header.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView inOutHeader = (TextView) inflater.inflate(R.layout.table_header, null);
        inOutHeader.setText("In/Out");
        inOutHeader.setTextSize(18);
        TextView typeHeader = (TextView) inflater.inflate(R.layout.table_header, null);
        typeHeader.setText("Type");
        typeHeader.setTextSize(18);
        TextView quantityHeader = (TextView) inflater.inflate(R.layout.table_header, null);
        quantityHeader.setText("Quantity");
        quantityHeader.setTextSize(18);
        TextView timeHeader = (TextView) inflater.inflate(R.layout.table_header, null);
        timeHeader.setText("Time");
        timeHeader.setTextSize(18);

        // The height of 100 and the margins of 10 are raw pixels, since LayoutParams takes pixel
        // sizes.
        TableLayout.LayoutParams rowParams1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
        rowParams1.setMargins(10, 10, 10, 10);
        header.setLayoutParams(rowParams1);
        header.addView(inOutHeader);
        header.addView(typeHeader);
        header.addView(quantityHeader);
        header.addView(timeHeader);
        table.addView(header);//Add the TableRow to the TableLayout

        // Rows follow list order; an empty list leaves only the header row.
        for (int i = 0; i < iODataList.size(); i++) {
            TableRow dataRow = new TableRow(c);
            dataRow.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView typeCell = (TextView) inflater.inflate(R.layout.table_textview, null);
            typeCell.setText(iODataList.get(i).getType());

            TextView quantityCell = (TextView) inflater.inflate(R.layout.table_textview, null);
            quantityCell.setText(iODataList.get(i).getQuantity());

            TextView time = (TextView) inflater.inflate(R.layout.table_textview, null);
            // The time is the part after the first space of the created timestamp, so a value with
            // no space throws ArrayIndexOutOfBoundsException.
            time.setText(iODataList.get(i).getCreatedDate().split(" ")[1]);
            TextView inOutCell = (TextView) inflater.inflate(R.layout.table_textview, null);
            // Only the exact string "1" means In; any other value shows Out, and a null value
            // throws NullPointerException.
            if (iODataList.get(i).getInOut().equals("1")) {
                inOutCell.setText("In");
            } else {
                inOutCell.setText("Out");
            }
            String createdDate = iODataList.get(i).getCreatedDate();
            String getDate[] = createdDate.split(" ");
            TextView outOutput = (TextView) inflater.inflate(R.layout.table_textview, null);
            String date1 = "";
            for (String s : getDate) {
                date1 = s;
            }
            outOutput.setText(date1);

            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
            rowParams.setMargins(10, 10, 10, 10);
            dataRow.setLayoutParams(rowParams);
            inOutCell.setTextSize(16);
            typeCell.setTextSize(16);
            quantityCell.setTextSize(16);
            time.setTextSize(16);
            dataRow.addView(inOutCell);
            dataRow.addView(typeCell);
            dataRow.addView(quantityCell);
            dataRow.addView(time);
            table.addView(dataRow);
        }

    }
}
