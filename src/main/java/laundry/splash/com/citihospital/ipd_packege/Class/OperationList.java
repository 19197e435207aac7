/*
 * Shows modal dialogs for one day of inpatient records: operation records, daily treatment, daily
 * rounds, TPR readings, IV fluids with the IO chart, and notes. Each public set method takes a
 * full list and a day string. Every list except notes is filtered to entries whose created date
 * contains that day. Table dialogs build a header row, then insert each matching row just below
 * the rows already shown. Treatment and IV rows have click handlers that post updates through
 * Volley requests or AsyncTasks, then copy the server's reply into the shared model objects and
 * the row's views. The context is cast to Activity throughout, and the progressDialog field is
 * shared by the three AsyncTasks.
 */
package laundry.splash.com.citihospital.ipd_packege.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.NotesListAdapter;
import laundry.splash.com.citihospital.adapter.OperationAdapter;
import laundry.splash.com.citihospital.ipd_packege.IOChart;
import laundry.splash.com.citihospital.ipd_packege.model.DailyRoundModel;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.ipd_packege.model.Model_ivFluidList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.model.ModelValues;
import laundry.splash.com.citihospital.model.NotesModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.VerticalSpaceItemDecoration;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-dialog state beyond the shared progress dialog. A caller keeps one instance per
 * screen and calls a set method once for each dialog to open. Every dialog, table row and listener
 * is built fresh on each call, so opening the same dialog twice creates two independent dialogs.
 * The day string each set method takes is split on "-" for display, and the treatment dialog
 * compares it with getCurrentDate, so it should use the yyyy-MM-dd form.
 */
public class OperationList {
    /**
     * Context used for dialogs, inflation, resources, Volley queues and toasts. Many paths cast it
     * to Activity for shared preferences, intent extras and startActivity, so it must be an
     * Activity instance or those casts throw ClassCastException.
     */
    private Context c;
    /**
     * Header labels use this size (18) and data cells use text_size_large (16);
     * TextView.setTextSize(float) reads both as scaled pixels, so the header stays two sp larger
     * than the cells.
     */
    int text_size_XXxlarge;
    int text_size_large;
    /**
     * Shared by UpdateDailyTreatment, UpdateIVData and UpdateIODetails through showProgressDialog
     * and dismissProgressDialog. It holds only the most recently shown dialog, so each show must
     * be followed by its own dismiss before the next task starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Only stores the context and fixes the two text sizes. No views are created until one of the
     * set methods runs.
     */
    public OperationList(Context c) {
        this.c = c;
        text_size_XXxlarge = 18;
        text_size_large = 16;
    }

    /**
     * Opens the operation-records dialog and fills its RecyclerView with the entries whose created
     * date contains value. The dialog is shown before its views are looked up, and findViewById on
     * a Dialog returns views from the content view set just above, so the show-then-find order
     * works. Cancel dismisses the dialog. No network work happens here; OperationAdapter gets a
     * ready list.
     */
    public void setOperationList(final ArrayList<Model_operationRecord> operationList, String value) {
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.operation_list_view);
        // Copies the window's current attributes first so that only width, height and gravity
        // change: full width, height wrapped to content, centred. The same block opens every
        // dialog in this class.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        TextView tvTitleName = d.findViewById(R.id.title);
        TextView tvDate = d.findViewById(R.id.date);
        tvTitleName.setText("Opeartion Records");
        // The day string is split on "-" and its three parts are shown in reverse order, so a
        // value with parts A-B-C is shown as C-B-A. A value with fewer than three parts throws
        // ArrayIndexOutOfBoundsException here.
        String[] replaceDate = value.split("-");
        tvDate.setText("Date: " + replaceDate[2] + "-" + replaceDate[1] + "-" + replaceDate[0]);
        RecyclerView recyclerView = d.findViewById(R.id.patientOpdList);
        // The patient name comes from shared preferences and is read twice. When it is null, the
        // name view keeps whatever the layout gives it.
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.txt_name);
            name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        // The download button is hidden in this dialog, so its click listener is never reached.
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // Filtering uses contains rather than equals, so a created date with a time after the day
        // still matches. A created date that is null throws NullPointerException at the contains
        // call. Only the matching entries reach the adapter.
        if (operationList.size() > 0) {
            ArrayList<Model_operationRecord> mList = new ArrayList<>();
            for (int i = 0; i < operationList.size(); i++) {

                String createdDate = operationList.get(i).getCreatedDate();
                if (createdDate.contains(value)) {
                    mList.add(operationList.get(i));
                }
            }
            recyclerView.setAdapter(new OperationAdapter(c, mList));
            ((TextView) d.findViewById(R.id.noRecordFound)).setVisibility(View.GONE);
        } else {
            ((TextView) d.findViewById(R.id.noRecordFound)).setVisibility(View.VISIBLE);
        }
        // The layout manager and the spacing decoration are attached after the adapter.
        // RecyclerView lays out only once both are present, so the order is harmless. Each call of
        // this method makes its own RecyclerView, so the decoration is never stacked twice on one
        // view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false);
        VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(10);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(verticalSpaceItemDecoration);


    }

    /**
     * Builds the daily-treatment table for one day. Each row has a tappable status label that
     * starts or stops the medicine, a tappable dose cell that opens the dose dialog, and four slot
     * checkboxes. Slot and status changes are accepted only when value equals today's date from
     * getCurrentDate; the dose cell has no such check. Updates change the model objects inside
     * treatmentList, so the caller's list reflects the server's copy after each successful reply.
     */
    public void setDailyTreatment(final ArrayList<Model_dailyTreatment> treatmentList, String value) {
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.show_table_data);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        TableRow tr;
        TextView label_date, label_period, label_degree, label_pulse, label_bp, label_rs, label_odr_complete, label_bladder_or_bowels, label_signature;
        // Header and cell views are inflated with a null parent, so they carry no layout params of
        // their own. TableRow.addView then gives them its default cell params, and the column
        // widths come from the TableLayout.
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout tl = (TableLayout) d.findViewById(R.id.tableData);
        TextView tvTitleName = d.findViewById(R.id.title);
        TextView tvDate = d.findViewById(R.id.date);
        tvTitleName.setText("Daily Treatment Details");
        String[] replaceDate = value.split("-");
        tvDate.setText("Date: " + replaceDate[2] + "-" + replaceDate[1] + "-" + replaceDate[0]);
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.txt_name);
            name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // This header row is added at index 0 of the table. Data rows are later inserted at index
        // 1 and beyond, so the header always stays on top.
        tr = new TableRow(c);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));
        label_date = (TextView) inflater.inflate(R.layout.table_header, null);
        label_date.setText("Sr No");
        label_date.setTextSize(text_size_XXxlarge);
        label_period = (TextView) inflater.inflate(R.layout.table_header, null);
        label_period.setText("Medicine Name");
        label_period.setTextSize(text_size_XXxlarge);
        label_degree = (TextView) inflater.inflate(R.layout.table_header, null);
        label_degree.setText("Time");
        label_degree.setTextSize(text_size_XXxlarge);
        label_pulse = (TextView) inflater.inflate(R.layout.table_header, null);
        label_pulse.setText("Route Type");
        label_pulse.setTextSize(text_size_XXxlarge);
        label_bp = (TextView) inflater.inflate(R.layout.table_header, null);
        label_bp.setText("Morning");
        label_bp.setTextSize(text_size_XXxlarge);
        label_rs = (TextView) inflater.inflate(R.layout.table_header, null);
        label_rs.setText("Afternoon");
        label_rs.setTextSize(text_size_XXxlarge);
        label_odr_complete = (TextView) inflater.inflate(R.layout.table_header, null);
        label_odr_complete.setText("Evening");
        label_odr_complete.setTextSize(text_size_XXxlarge);
        label_bladder_or_bowels = (TextView) inflater.inflate(R.layout.table_header, null);
        label_bladder_or_bowels.setText("Night");
        label_bladder_or_bowels.setTextSize(text_size_XXxlarge);
        label_signature = (TextView) inflater.inflate(R.layout.table_header, null);
        label_signature.setText("Remark");
        label_signature.setTextSize(text_size_XXxlarge);
        TextView labdose = (TextView) inflater.inflate(R.layout.table_header, null);
        TextView labstatus = (TextView) inflater.inflate(R.layout.table_header, null);
        labdose.setText("Dose");
        labdose.setTextSize(text_size_XXxlarge);

        labstatus.setText("Status");
        labstatus.setTextSize(text_size_XXxlarge);


        TextView labsb = (TextView) inflater.inflate(R.layout.table_header, null);
        labsb.setText("S/B");
        labsb.setTextSize(text_size_XXxlarge);

        // These TableLayout params replace the TableRow params set earlier on the same row; only
        // the last setLayoutParams call counts. The margins are 10 on every side.
        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParam.setMargins(10, 10, 10, 10);
        tr.setLayoutParams(rowParam);
        // The header columns, in order, are Sr No, Medicine Name, Time, Route Type, Dose, Status,
        // Morning, Afternoon, Evening, Night, Remark and S/B. The row loop adds its cells in the
        // same order, so any column added or moved must be changed in both places.
        tr.addView(label_date);
        tr.addView(label_period);
        tr.addView(label_degree);
        tr.addView(label_pulse);
        tr.addView(labdose);
        tr.addView(labstatus);
        tr.addView(label_bp);
        tr.addView(label_rs);
        tr.addView(label_odr_complete);
        tr.addView(label_bladder_or_bowels);
        tr.addView(label_signature);
        tr.addView(labsb);
        tl.addView(tr);

        // position of the next shown row, right below the header
        int i = 1;
        // Every entry gets a fully built row, but only rows whose created date contains value are
        // inserted. The serial number is read before the filter, so it counts only the rows
        // already shown. For example, with three entries where the second doesn't match: entry 0
        // gets Sr 1 at index 1; entry 1 is built with Sr 2 and dropped; entry 2 gets Sr 2 at index
        // 2.
        for (int j = 0; j < treatmentList.size(); j++) {
            tr = new TableRow(c);
            final TextView txt_srNo, txt_medicine_name, txt_selectdate, txt_route_type, txt_remark, txt_dose, txt_createdbyname;
            final TextView txt_status;

            // There is one checkbox per dose slot. The slot number each one sends to the server is
            // 1 for morning, 2 for afternoon, 3 for evening and 4 for night.
            final CheckBox morning, afternoon, evening, night;
            txt_srNo = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_srNo.setText(String.valueOf(i));
            txt_medicine_name = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_medicine_name.setText(treatmentList.get(j).getMedicineName());
            txt_selectdate = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_selectdate.setText(treatmentList.get(j).getSelectTime());
            txt_route_type = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_status = (TextView) inflater.inflate(R.layout.table_textview, null);
            morning = (CheckBox) inflater.inflate(R.layout.check_custom_box, null);
            afternoon = (CheckBox) inflater.inflate(R.layout.check_custom_box, null);
            evening = (CheckBox) inflater.inflate(R.layout.check_custom_box, null);
            night = (CheckBox) inflater.inflate(R.layout.check_custom_box, null);

            // The listeners are anonymous classes that run after the loop has moved on, so they
            // need this effectively-final copy of j to reach the right model.
            final int q = j;
            // Only the exact string "1" shows START in green; every other value, "0" included,
            // shows STOP in red. The status must not be null, because equals is called on it. The
            // listeners below read this label text, not the model, to decide the current state.
            String status = treatmentList.get(j).getStatus();
            if (status.equals("1")) {
                txt_status.setText("START");
                txt_status.setTextColor(c.getResources().getColor(R.color.green));
            } else {
                txt_status.setText("STOP");
                txt_status.setTextColor(c.getResources().getColor(R.color.Red));

            }
            // Tapping the status asks for confirmation and then sends the opposite state. The
            // label changes only when the server's reply says the update went through; a NO answer
            // or a failed request leaves it as it was.
            txt_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edits are allowed only when the dialog's day string equals today's date
                    // formatted as yyyy-MM-dd. A value in any other format never matches, so every
                    // row in such a dialog stays read-only.
                    if(value.equals(getCurrentDate())) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(c);
                        builder.setTitle("Update Status");
                        if (txt_status.getText().toString().equals("START")) {
                            builder.setMessage("Do you want to stop");
                        } else {
                            builder.setMessage("Do you want to start");

                        }
                        // The payload sends isStart as the string "false" when the label shows
                        // START, and as "true" otherwise. updateDoseMedicineStatus later reads
                        // this same string to decide which label to show after a successful reply.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", treatmentList.get(q).getId());
                            jsonObject.put("ipdaId", treatmentList.get(q).getIpdId());
                            if (txt_status.getText().toString().equals("START")) {
                                jsonObject.put("isStart", String.valueOf(false));
                            } else {
                                jsonObject.put("isStart", String.valueOf(true));

                            }

                        // The flag "medicineStatus" isn't "dose", so the request goes to
                        // UrlPath.stopmedicine. The status label is passed along so the reply
                        // handler can recolour and retext it.
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateDoseMedicineStatus(jsonObject, "medicineStatus",txt_status);
                            }
                        });

                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else{
                        // Past days are read-only. Only a toast is shown; no request is sent and
                        // the label is not touched.
                        Toast.makeText(c, "Previous Date record can not update", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            txt_route_type.setText(treatmentList.get(j).getRouteType());
            // The slot checkboxes get listeners only if the medicine was started when the row was
            // built. A row built as stopped has all four boxes locked in the else branch, even if
            // its status is started later in the same dialog.
            if (treatmentList.get(j).getStatus().equals("1")) {


                // A slot the server has already recorded (the string "true") is shown checked and
                // locked, so it can't be unticked. A null or any other value leaves the box
                // unchecked and clickable.
                if (treatmentList.get(j).getMorning() != null && treatmentList.get(j).getMorning().equals("true")) {
                    morning.setChecked(true);
                    morning.setClickable(false);
                } else {
                    morning.setChecked(false);
                }
                if (treatmentList.get(j).getAfternoon() != null && treatmentList.get(j).getAfternoon().equals("true")) {
                    afternoon.setChecked(true);
                    afternoon.setClickable(false);
                } else {
                    afternoon.setChecked(false);
                }
                if (treatmentList.get(j).getEvening() != null && treatmentList.get(j).getEvening().equals("true")) {
                    evening.setChecked(true);
                    evening.setClickable(false);
                } else {
                    evening.setChecked(false);
                }
                if (treatmentList.get(j).getNight() != null && treatmentList.get(j).getNight().equals("true")) {
                    night.setChecked(true);
                    night.setClickable(false);
                } else {
                    night.setChecked(false);
                }

                // A CheckBox flips its checked state before onClick runs, so isChecked here
                // already holds the state the user just chose. Each branch below confirms or
                // reverts that flip.
                morning.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        System.out.println("Cureent date "+getCurrentDate());
                        System.out.println("Server  date "+value);
                        if(value.equals(getCurrentDate())){
                            // Sending needs today's date and a status label that currently reads
                            // START. A newly ticked box sends slot type "1" and is locked at once,
                            // so the same slot can't be sent twice. UpdateDailyTreatment unticks
                            // and unlocks it again if the server refuses. Unticking, which is
                            // possible only on a box not yet locked, just records "false" in the
                            // model. With the label on STOP, the tick is undone.
                            if (txt_status.getText().toString().equals("START")) {
                                if (morning.isChecked()) {
                                    morning.setChecked(true);
                                    new UpdateDailyTreatment(treatmentList.get(q), morning).execute(treatmentList.get(q).getId(), "1");
                                    morning.setClickable(false);
                                } else {
                                    morning.setChecked(false);
                                    treatmentList.get(q).setMorning("false");

                                }
                            } else { morning.setChecked(false); }

                        }
                        else{
                            // For a past day the user's flip is undone by setting the opposite of
                            // the new state, so the box ends up as it was before the tap.
                            if (!morning.isChecked()) {
                                morning.setChecked(true);
                            } else {
                                morning.setChecked(false);
                            }
                            Toast.makeText(c, "Previous Date record can not update", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                // Same flow as the morning box, sending slot type "2" and storing "false" into the
                // afternoon field when unticked.
                afternoon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        System.out.println("Cureent date "+getCurrentDate());
                        System.out.println("Server  date "+value);
                        if(value.equals(getCurrentDate())){
                            if (txt_status.getText().toString().equals("START")) {
                                if (afternoon.isChecked()) {
                                    afternoon.setChecked(true);
                                    new UpdateDailyTreatment(treatmentList.get(q), afternoon).execute(treatmentList.get(q).getId(), "2");
                                    afternoon.setClickable(false);
                                } else {
                                    afternoon.setChecked(false);
                                    treatmentList.get(q).setAfternoon("false");

                                }
                            } else { afternoon.setChecked(false); }

                        }
                        else{
                            if (!afternoon.isChecked()) {
                                afternoon.setChecked(true);
                            } else {
                                afternoon.setChecked(false);
                            }
                            Toast.makeText(c, "Previous Date record can not update", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                // Same flow as the morning box, sending slot type "3" and using the evening field.
                evening.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        System.out.println("Cureent date "+getCurrentDate());
                        System.out.println("Server  date "+value);
                        if(value.equals(getCurrentDate())){
                            if (txt_status.getText().toString().equals("START")) {
                                if (evening.isChecked()) {
                                    evening.setChecked(true);
                                    new UpdateDailyTreatment(treatmentList.get(q), evening).execute(treatmentList.get(q).getId(), "3");
                                    evening.setClickable(false);
                                } else {
                                    evening.setChecked(false);
                                    treatmentList.get(q).setEvening("false");

                                }
                            } else { evening.setChecked(false); }

                        }
                        else{
                            if (!evening.isChecked()) {
                                evening.setChecked(true);
                            } else {
                                evening.setChecked(false);
                            }
                            Toast.makeText(c, "Previous Date record can not update", Toast.LENGTH_SHORT).show();

                        }
                    }

                });

                // Same flow as the morning box, sending slot type "4" and using the night field.
                night.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        System.out.println("Cureent date "+getCurrentDate());
                        System.out.println("Server  date "+value);
                        if(value.equals(getCurrentDate())){
                            if (txt_status.getText().toString().equals("START")) {
                                if (night.isChecked()) {
                                    night.setChecked(true);
                                    new UpdateDailyTreatment(treatmentList.get(q), night).execute(treatmentList.get(q).getId(), "4");
                                    night.setClickable(false);
                                } else {
                                    night.setChecked(false);
                                    treatmentList.get(q).setNight("false");

                                }
                            } else { night.setChecked(false); }

                        }
                        else{
                            if (!night.isChecked()) {
                                night.setChecked(true);
                            } else {
                                night.setChecked(false);
                            }
                            Toast.makeText(c, "Previous Date record can not update", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            }
            else{
                // When the medicine is not started, all four slots are locked whatever their
                // stored values, so no slot update can be sent for it from this dialog.
                morning.setClickable(false);
                afternoon.setClickable(false);
                evening.setClickable(false);
                night.setClickable(false);
            }

            txt_remark = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_remark.setText(treatmentList.get(j).getRemark());
            txt_dose = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_dose.setText(treatmentList.get(j).getDose());
            // Tapping the dose opens the dose picker for this treatment. There is no date check
            // here, so a dose can be changed from any day's dialog.
            txt_dose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDose(treatmentList.get(q).getId(),treatmentList.get(q).getIpdId(),treatmentList.get(q).getDose(),txt_dose);
                }
            });
            txt_createdbyname = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_createdbyname.setText(treatmentList.get(j).getCreatedByUser());
            txt_srNo.setTextSize(text_size_large);
            txt_medicine_name.setTextSize(text_size_large);
            txt_selectdate.setTextSize(text_size_large);
            txt_route_type.setTextSize(text_size_large);
            txt_status.setTextSize(text_size_large);
            txt_remark.setTextSize(text_size_large);
            txt_dose.setTextSize(text_size_large);
            txt_createdbyname.setTextSize(text_size_large);
            // Data rows have a fixed height of 100 and the same margins of 10 as the header.
            TableLayout.LayoutParams rowParam2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 100);
            rowParam2.setMargins(10, 10, 10, 10);
            tr.setLayoutParams(rowParam2);
            // Cells go in header order. Dose comes before Status here to match the labdose and
            // labstatus header cells.
            tr.addView(txt_srNo);
            tr.addView(txt_medicine_name);
            tr.addView(txt_selectdate);
            tr.addView(txt_route_type);
            tr.addView(txt_dose);
            tr.addView(txt_status);
            tr.addView(morning);
            tr.addView(afternoon);
            tr.addView(evening);
            tr.addView(night);
            tr.addView(txt_remark);
            tr.addView(txt_createdbyname);
            System.out.println("Mapping  Key  "+value+"  Value  "+treatmentList.get(j).getCreatedDate());
            // Only matching rows are inserted. They go at index i, which after the header is also
            // the end of the table, and i moves on only then, so serial numbers stay continuous.
            if (treatmentList.get(j).getCreatedDate().contains(value)) {
                tl.addView(tr, i);
                i++;
            }

        }


    }

    /**
     * Formats the device's current time with yyyy-MM-dd in the default time zone and locale. The
     * treatment dialog compares this string with its day string using equals, so both must share
     * this exact format.
     */
    private String getCurrentDate() {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(currentTime);
        System.out.println("Values Get Current Function "+formattedDate);
        return formattedDate;

    }

    /**
     * Posts a JSON body to one of two endpoints and, when the reply says "Update Data", rewrites
     * the given label. With the flag "dose" it uses UrlPath.updatedose and the label shows the new
     * dose. Any other flag uses UrlPath.stopmedicine and the label shows START or STOP. The
     * jsonObject must hold "dose" or "isStart" to match the flag, because the reply handler reads
     * that key back out of it.
     */
    void  updateDoseMedicineStatus(JSONObject jsonObject,String flag,final TextView txt_Status) {
        // This local dialog is separate from the shared progressDialog field, so Volley requests
        // never interfere with the AsyncTask dialogs.
        ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        System.out.println("Sending Data "+jsonObject);
        String url = "";
        if (flag.equals("dose")) {
            url = UrlPath.updatedose;
        } else {
            url = UrlPath.stopmedicine;
        }
        System.out.println("Sending url "+url);

        // Volley delivers the reply listeners on the main thread, so they can touch views
        // directly. The body is sent as JSON with the headers built in getHeaders below.
        JsonObjectRequest loginPost = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        progressDialog.dismiss();

                        // Comparing a JSONObject with "" is never true, so any non-null reply
                        // reaches the parser. A JSONException from reading the request's own keys
                        // is caught here and leaves the label unchanged.
                        if (response != null && !response.equals("")) {
                            try {
                                if (flag.equals("dose")) {
                                    parseSpinnerResponse(response.toString(), flag, txt_Status, jsonObject.getString("dose"));

                                } else {
                                    // The label to apply comes from what was requested, not from
                                    // the reply. isStart "true" becomes START; anything else
                                    // becomes STOP.
                                    if(jsonObject.getString("isStart").equals("true")) {
                                        parseSpinnerResponse(response.toString(), flag, txt_Status, "START");
                                    }
                                    else {
                                        parseSpinnerResponse(response.toString(), flag, txt_Status, "STOP");
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, the progress dialog closes and a generic
                        // error toast appears; the label keeps its old text.
                        progressDialog.dismiss();
                        Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Credentials come from shared preferences on every request. "username:password" is
            // encoded with US-ASCII bytes and then Base64, and prefixed with "Basic ". The
            // Content-Type header set here sits beside the JSON body type that JsonObjectRequest
            // already declares.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String username = SharedPrefValues.getUserName((Activity) c);
                String password = SharedPrefValues.getPassword((Activity) c);
                Map<String, String> headers = new HashMap<>();
                String auth = username + ":" + password;
                byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(Charset.forName("US-ASCII")));
                String authHeader = "Basic " + new String(encodedAuth);
                headers.put("AUTHORIZATION", authHeader);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Stream", "true");
                return headers;
            }
        };
        // A new RequestQueue is made for each call, and each queue starts its own dispatcher
        // threads. The request runs as soon as it is added.
        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(loginPost);
    }


    /**
     * Opens a small dialog with a dose spinner. The spinner fills asynchronously from the server
     * and preselects the dose currently shown in doseText. The id and ipdId go into the update
     * payload; the selected argument isn't read. On Update, the new dose is posted and doseText is
     * rewritten only after a successful reply.
     */
    private void updateDose(String id,String  ipdId,String selected,TextView doseText) {

        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.update_dose_lay);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        final Spinner doseValues;
        doseValues = (Spinner) d.findViewById(R.id.doseValues);
        // The current dose is taken from the label, not from the model, so a dose changed earlier
        // in this same dialog is the one preselected.
        GetSpinnerValues("dose",doseValues,doseText.getText().toString());

        final Button btnUpdate = (Button) d.findViewById(R.id.update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is empty until the dose list arrives, and index 0 holds the "Select
                // Dose" placeholder. In both cases the button does nothing and the dialog stays
                // open.
                if(doseValues.getSelectedItem() != null && !doseValues.getSelectedItem().toString().equals("Select Dose")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", id);
                        jsonObject.put("ipdaId", ipdId);
                        jsonObject.put("dose", doseValues.getSelectedItem().toString());
                        // The picker closes before the request is sent; progress and errors are
                        // then shown by updateDoseMedicineStatus.
                        d.dismiss();
                        updateDoseMedicineStatus(jsonObject, "dose",doseText);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

    }
    /**
     * Loads a config list with an authenticated GET and, for any flag other than "route", fills
     * the spinner through parseDoseResponse. The "route" flag picks a fixed route-list endpoint,
     * but its reply only goes to the log. doseVal is passed through so the matching entry can be
     * preselected.
     */
    void GetSpinnerValues(final String flag, final Spinner spinner,final String doseVal) {
        ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        String url = "";
        if (flag.equals("route")) {
            url = "https://203.0.113.10:8080/hospital/rest/config/getroutelist";
        } else {
            url = UrlPath.getDose;
        }
        StringRequest loginPost = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        System.out.println("Response " + Response);
                        // The spinner is filled only for a non-empty reply under a non-route flag.
                        // The loading dialog closes after parsing in every success case.
                        if (Response != null && !Response.equals("")) {
                            if (!flag.equals("route")) {
                                parseDoseResponse(Response,spinner,doseVal);

                            }
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            // The parameter map is never filled, so this returns an empty map.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            // These are the same Basic-auth and JSON headers as in updateDoseMedicineStatus,
            // rebuilt from shared preferences for each request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String username = SharedPrefValues.getUserName((Activity) c);
                String password = SharedPrefValues.getPassword((Activity) c);
                Map<String, String> headers = new HashMap<>();
                String auth = username + ":" + password;
                byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(Charset.forName("US-ASCII")));
                String authHeader = "Basic " + new String(encodedAuth);
                headers.put("AUTHORIZATION", authHeader);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Stream", "true");
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(loginPost);
    }


    /**
     * Reads configResponse.doseList with Gson into ModelValues, puts a "Select Dose" placeholder
     * in front of the dose types, and selects the entry equal to selectedDose. A reply missing
     * either key throws JSONException, which is caught, and the spinner is left unfilled.
     */
    private void parseDoseResponse(String response, Spinner spinner, String selectedDose) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject obj = null;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonBuilder.create();
            List<ModelValues> doseList = new ArrayList<>();
            JSONArray jArray = new JSONArray();

            obj = responseObject.getJSONObject("configResponse");
            jArray = obj.getJSONArray("doseList");
            doseList = Arrays.asList(gson.fromJson(jArray.toString(), ModelValues[].class));
            System.out.println("Response  "+response);
            ArrayList<String> arrayList = new ArrayList<>();
            // The placeholder takes index 0, so server entry n sits at index n + 1. updateDose
            // relies on this placeholder to reject an empty choice.
            arrayList.add("Select Dose");
            int seletedPostion =  0;
            for (final ModelValues dose : doseList) {
                arrayList.add(dose.getDoseType());
            }

            // Every entry is checked and the last match wins. With entries [Select Dose, A, B] and
            // selectedDose "B", the position becomes 2. When nothing matches, it stays 0 and the
            // placeholder is shown.
            for(int i=0;i<arrayList.size();i++){
                System.out.println(" Matched "+arrayList.get(i)+" ----  "+selectedDose);
                if(arrayList.get(i).equals(selectedDose)){
                    System.out.println(" Matched "+selectedDose);
                    seletedPostion =  i;
                }
            }



            // The standard simple_list_item_1 row is used for both the closed spinner and its
            // drop-down, with text1 as the text view.
            ArrayAdapter<String> dataadapter = new ArrayAdapter<String>(c,
                    android.R.layout.simple_list_item_1,
                    android.R.id.text1, arrayList);
            spinner.setAdapter( dataadapter );
            spinner.setSelection(seletedPostion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a successful dose or status update to the label. Only an ipdResponse whose reason is
     * exactly "Update Data" counts as success; any other reason shows the error toast, and a reply
     * without ipdResponse or reason is caught as a JSONException.
     */
    private void parseSpinnerResponse(String response, String flag, TextView txt_status, String selectedString) {
        try {

            JSONObject responseObject = new JSONObject(response);
            JSONObject obj = null;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonBuilder.create();
            obj = responseObject.getJSONObject("ipdResponse");
            if (obj.getString("reason").equals("Update Data")) {
                // For a dose update the label shows the chosen dose string as it is. For a status
                // update it is set to START in green or STOP in red, the same colours the table
                // uses when it is built.
                if (flag.equals("dose")) {
                    txt_status.setText(selectedString);
                } else {
                    if (selectedString.equals("START")) {
                        txt_status.setTextColor(c.getResources().getColor(R.color.green));
                        txt_status.setText("START");
                    } else {
                        txt_status.setTextColor(c.getResources().getColor(R.color.Red));
                        txt_status.setText("STOP");
                    }
                }
            } else {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
            System.out.println("Response  "+response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the given notes in a RecyclerView with NotesListAdapter. Unlike the other dialogs, the
     * list is shown in full with no date filter, and this layout gets no title, date, name or
     * cancel-button wiring here.
     */
    public void setNotesList(ArrayList<NotesModel> notesList,String value) {
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.notesinfluted);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();

        NotesListAdapter myNotesAdapter;

        myNotesAdapter = new NotesListAdapter(c, notesList);
        RecyclerView.LayoutManager item_horizontal = new LinearLayoutManager(c);
        RecyclerView recycleview;
        recycleview = (RecyclerView)  d.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(item_horizontal);
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setAdapter(myNotesAdapter);
    }
    /**
     * Builds the daily-round table. It has no serial-number column; rows are shown in list order
     * among the entries whose created date contains value. The header and the cancel wiring follow
     * setDailyTreatment, and no cell is interactive.
     */
    public void setDailyRound(ArrayList<DailyRoundModel> roundList,String value) {
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.show_table_data);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        TableRow tr;
        TextView label_period, label_degree, label_pulse, label_bp, label_rs, label_odr_complete, label_bladder_or_bowels, label_signature;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout tl = (TableLayout) d.findViewById(R.id.tableData);
        TextView tvTitleName = d.findViewById(R.id.title);
        TextView tvDate = d.findViewById(R.id.date);
        tvTitleName.setText("Daily Round");
        // The same reversal as the other dialogs: a value with parts A-B-C is shown as C-B-A, and
        // fewer than three parts throw ArrayIndexOutOfBoundsException.
        String[] str = value.split("-");
        tvDate.setText("Date: "+str[2]+"-"+str[1]+"-"+str[0]);
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.txt_name);
            name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        tr = new TableRow(c);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));
        label_period = (TextView) inflater.inflate(R.layout.table_header, null);
        label_period.setText("     B.P mm Of Hg      ");
        label_period.setTextSize(text_size_XXxlarge);


        label_degree = (TextView) inflater.inflate(R.layout.table_header, null);
        label_degree.setText("Planter");
        label_degree.setTextSize(text_size_XXxlarge);
        label_pulse = (TextView) inflater.inflate(R.layout.table_header, null);
        label_pulse.setText("Pulse");
        label_pulse.setTextSize(text_size_XXxlarge);
        label_bp = (TextView) inflater.inflate(R.layout.table_header, null);
        label_bp.setText("Time");
        label_bp.setTextSize(text_size_XXxlarge);
        label_rs = (TextView) inflater.inflate(R.layout.table_header, null);
        label_rs.setText("RS");
        label_rs.setTextSize(text_size_XXxlarge);

        label_odr_complete = (TextView) inflater.inflate(R.layout.table_header, null);
        label_odr_complete.setText("Temp");
        label_odr_complete.setTextSize(text_size_XXxlarge);

        label_bladder_or_bowels = (TextView) inflater.inflate(R.layout.table_header, null);
        label_bladder_or_bowels.setText("CNS");
        label_bladder_or_bowels.setTextSize(text_size_XXxlarge);

        label_signature = (TextView) inflater.inflate(R.layout.table_header, null);
        label_signature.setText("Pupils");
        label_signature.setTextSize(text_size_XXxlarge);
        TextView cvs = (TextView) inflater.inflate(R.layout.table_header, null);
        cvs.setText("CVS");
        cvs.setTextSize(text_size_XXxlarge);

        TextView res = (TextView) inflater.inflate(R.layout.table_header, null);
        res.setText("PA");
        res.setTextSize(text_size_XXxlarge);

        TextView spo = (TextView) inflater.inflate(R.layout.table_header, null);
        spo.setText("SPO2%");
        spo.setTextSize(text_size_XXxlarge);


        TextView labdose = (TextView) inflater.inflate(R.layout.table_header, null);
        labdose.setText("S/B");
        labdose.setTextSize(text_size_XXxlarge);

        TextView label_sb = (TextView) inflater.inflate(R.layout.table_header, null);
        label_sb.setText("Other");
        label_sb.setTextSize(text_size_XXxlarge);


        TextView eScore = (TextView) inflater.inflate(R.layout.table_header, null);
        eScore.setText("E");
        eScore.setTextSize(text_size_XXxlarge);
        TextView vScore = (TextView) inflater.inflate(R.layout.table_header, null);
        vScore.setText("V");
        vScore.setTextSize(text_size_XXxlarge);
        TextView mScore = (TextView) inflater.inflate(R.layout.table_header, null);
        mScore.setText("M");
        mScore.setTextSize(text_size_XXxlarge);



        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParam.setMargins(10, 10, 10, 10);
        tr.setLayoutParams(rowParam);
        // Header order is Time, Temp, Pulse, B.P, RS, CVS, PA, CNS, Pupils, Planter, SPO2%, Other,
        // E, V, M, S/B. Each label's variable name differs from its text, so the row loop below
        // must follow this add order, not the names.
        tr.addView(label_bp);
        tr.addView(label_odr_complete);
        tr.addView(label_pulse);
        tr.addView(label_period);
        tr.addView(label_rs);
        tr.addView(cvs);
        tr.addView(res);
        tr.addView(label_bladder_or_bowels);
        tr.addView(label_signature);
        tr.addView(label_degree);
        tr.addView(spo);
        tr.addView(label_sb);
        tr.addView(eScore);
        tr.addView(vScore);
        tr.addView(mScore);
        tr.addView(labdose);
        tl.addView(tr);

        // Index where the next matching row goes, just under the header.
        int position = 1;
        // A row is built for every entry, but only matching ones are inserted. position grows by
        // one per inserted row, so the shown rows keep their list order with no gaps.
        for (int i = 0; i < roundList.size(); i++) {
            TextView txt_roundTime, txt_bp, txt_planter, txt_pulse, txt_rs, txt_temp, txt_cns, txt_pupils, txt_cvs, txt_spo, txt_panotes, txt_createdbyname, txt_other, txt_e, txt_v, txt_m;
            tr = new TableRow(c);

            txt_bp = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_bp.setText(roundList.get(i).getBloodPressure());
            txt_planter = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_planter.setText(roundList.get(i).getPlanter());
            txt_pulse = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_pulse.setText(roundList.get(i).getPulsis());
            txt_roundTime = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_roundTime.setText(roundList.get(i).getRoundTime());
            txt_rs = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_rs.setText(roundList.get(i).getRs());
            txt_temp = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_temp.setText(roundList.get(i).getTemp());
            txt_pupils = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_pupils.setText(roundList.get(i).getPuplis());
            txt_cns = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_cns.setText(roundList.get(i).getcNS());
            txt_cvs = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_cvs.setText(roundList.get(i).getcVs());
            txt_panotes = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_panotes.setText(roundList.get(i).getpA());
            txt_createdbyname = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_createdbyname.setText(roundList.get(i).getCreatedByUser());
            txt_other = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_other.setText(roundList.get(i).getOther());
            txt_e = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_e.setText(roundList.get(i).getE());
            txt_v = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_v.setText(roundList.get(i).getV());
            txt_spo = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_spo.setText(roundList.get(i).getSpTwo());

            txt_m = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_m.setText(roundList.get(i).getM());


            txt_bp.setTextSize(text_size_large);
            txt_planter.setTextSize(text_size_large);
            txt_pulse.setTextSize(text_size_large);
            txt_roundTime.setTextSize(text_size_large);
            txt_rs.setTextSize(text_size_large);
            txt_temp.setTextSize(text_size_large);
            txt_cns.setTextSize(text_size_large);
            txt_pupils.setTextSize(text_size_large);
            txt_cvs.setTextSize(text_size_large);
            txt_spo.setTextSize(text_size_large);
            txt_panotes.setTextSize(text_size_large);
            txt_createdbyname.setTextSize(text_size_large);
            txt_other.setTextSize(text_size_large);
            txt_e.setTextSize(text_size_large);
            txt_v.setTextSize(text_size_large);
            txt_m.setTextSize(text_size_large);
            TableLayout.LayoutParams rowParam2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 100);
            rowParam2.setMargins(10, 10, 10, 10);
            tr.setLayoutParams(rowParam2);
            // The cells go in the same order as the header: round time first, the creator's name
            // last under S/B.
            tr.addView(txt_roundTime);
            tr.addView(txt_temp);
            tr.addView(txt_pulse);
            tr.addView(txt_bp);
            tr.addView(txt_rs);
            tr.addView(txt_cvs);
            tr.addView(txt_panotes);
            tr.addView(txt_cns);
            tr.addView(txt_pupils);
            tr.addView(txt_planter);
            tr.addView(txt_spo);
            tr.addView(txt_other);
            tr.addView(txt_e);
            tr.addView(txt_v);
            tr.addView(txt_m);
            tr.addView(txt_createdbyname);
            System.out.println("Mapping  Key  "+value+"  Value  "+roundList.get(i).getCreatedDate());
            // contains lets a created date with a trailing time match the day string. A null
            // created date throws NullPointerException here.
            if (roundList.get(i).getCreatedDate().contains(value)) {
                tl.addView(tr, position);
                position++;
            }

        }

    }

    /**
     * Builds the TPR table with a serial-number column and the readings of each entry whose
     * created date contains value. The Time column shows the entry's created time, and no cell is
     * interactive.
     */
    public void setTprList(ArrayList<Model_dailyTpr> tprList,String value) {

        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.show_table_data);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        TextView tvTitleName = d.findViewById(R.id.title);
        TextView tvDate = d.findViewById(R.id.date);
        tvTitleName.setText("TPR Details");
        String[] str = value.split("-");
        tvDate.setText("Date: "+str[2]+"-"+str[1]+"-"+str[0]);
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.txt_name);
            name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        TableRow tr;
        TextView label_date, label_period, label_degree, label_pulse, label_rs, label_odr_complete, label_bladder_or_bowels, label_sb,label_tpr,label_stool;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout tl = (TableLayout) d.findViewById(R.id.tableData);
        tr = new TableRow(c);
        // The header row is given wrap-content params here; the TableLayout params set just before
        // it is added replace them.
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        label_date = (TextView) inflater.inflate(R.layout.table_header, null);
        label_date.setText("Sr No");
        label_date.setTextSize(text_size_XXxlarge);

        label_period = (TextView) inflater.inflate(R.layout.table_header, null);
        label_period.setText("Created User");
        label_period.setTextSize(text_size_XXxlarge);

        label_degree = (TextView) inflater.inflate(R.layout.table_header, null);
        label_degree.setText("B.P mm of Hg");
        label_degree.setTextSize(text_size_XXxlarge);

        label_pulse = (TextView) inflater.inflate(R.layout.table_header, null);
        label_pulse.setText("CVPcmH20");
        label_pulse.setTextSize(text_size_XXxlarge);

        TextView eScore = (TextView) inflater.inflate(R.layout.table_header, null);
        eScore.setText("E");
        eScore.setTextSize(text_size_XXxlarge);
        TextView vScore = (TextView) inflater.inflate(R.layout.table_header, null);
        vScore.setText("V");
        vScore.setTextSize(text_size_XXxlarge);
        TextView mScore = (TextView) inflater.inflate(R.layout.table_header, null);
        mScore.setText("M");
        mScore.setTextSize(text_size_XXxlarge);

        label_bladder_or_bowels = (TextView) inflater.inflate(R.layout.table_header, null);
        label_bladder_or_bowels.setText("Pulsis/min");
        label_bladder_or_bowels.setTextSize(text_size_XXxlarge);


        label_rs = (TextView) inflater.inflate(R.layout.table_header, null);
        label_rs.setText("R.R");
        label_rs.setTextSize(text_size_XXxlarge);

        label_sb = (TextView) inflater.inflate(R.layout.table_header, null);
        label_sb.setText("SP02%");
        label_sb.setTextSize(text_size_XXxlarge);

        TextView labdose = (TextView) inflater.inflate(R.layout.table_header, null);
        labdose.setText("Insulin");
        labdose.setTextSize(text_size_XXxlarge);

        TextView rbs = (TextView) inflater.inflate(R.layout.table_header, null);
        rbs.setText("Rbs");
        rbs.setTextSize(text_size_XXxlarge);

        TextView urine = (TextView) inflater.inflate(R.layout.table_header, null);
        urine.setText("UrineOutPut");
        urine.setTextSize(text_size_XXxlarge);

        TextView stool = (TextView) inflater.inflate(R.layout.table_header, null);
        stool.setText("RTFeeding");
        stool.setTextSize(text_size_XXxlarge);

        label_odr_complete = (TextView) inflater.inflate(R.layout.table_header, null);
        label_odr_complete.setText("Temp");
        label_odr_complete.setTextSize(text_size_XXxlarge);

        label_tpr = (TextView) inflater.inflate(R.layout.table_header, null);
        label_tpr.setText("S/B");
        label_tpr.setTextSize(text_size_XXxlarge);

        label_stool = (TextView) inflater.inflate(R.layout.table_header, null);
        label_stool.setText("Time");
        label_stool.setTextSize(text_size_XXxlarge);



        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
        rowParam.setMargins(10, 10, 10, 10);
        tr.setLayoutParams(rowParam);
        // Header order is Sr No, Temp, Pulsis/min, B.P, R.R, SP02%, Insulin, Rbs, UrineOutPut,
        // RTFeeding, CVPcmH20, E, M, V, Time, S/B. Here M comes before V, unlike the daily-round
        // table, and the row cells follow this same order.
        tr.addView(label_date);
        tr.addView(label_odr_complete);
        tr.addView(label_bladder_or_bowels);
        tr.addView(label_degree);
        tr.addView(label_rs);
        tr.addView(label_sb);
        tr.addView(labdose);
        tr.addView(rbs);
        tr.addView(urine);
        tr.addView(stool);
        tr.addView(label_pulse);
        tr.addView(eScore);
        tr.addView(mScore);
        tr.addView(vScore);
        tr.addView(label_stool);
        tr.addView(label_tpr);
        tl.addView(tr);
        // Serial number and insert index share this counter, as in setDailyTreatment: it moves on
        // only when a row is actually inserted.
        int i = 1;
        for (int j = 0; j < tprList.size(); j++) {
            tr = new TableRow(c);
            TextView txt_srNo, txt_msocialSafteyTwatment, txt_stooldetail, txt_cvp, txt_bp, txt_spo, txt_insulin, txt_rbs, txt_urine, txt_rtfeeding,
                    txt_temp, txt_selectTime, txt_createdbyname, txt_m, txt_v, txt_s,txt_createdBy;
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            txt_srNo = (TextView) inflater.inflate(R.layout.table_textview, null);
            System.out.println("I Value " + i);
            // The number is set before the filter, so an entry that doesn't match is numbered with
            // the next free value and then dropped, and the next matching entry reuses that
            // number.
            txt_srNo.setText(String.valueOf(i));
            txt_createdBy = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_createdBy.setText(tprList.get(j).getCreatedBy());
            txt_bp = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_bp.setText(tprList.get(j).getBloodPressure());
            txt_cvp = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_cvp.setText(tprList.get(j).getCvp());
            txt_s = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_s.setText(tprList.get(j).getE());

            txt_v = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_v.setText(tprList.get(j).getV());
            txt_m = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_m.setText(tprList.get(j).getM());

            txt_stooldetail = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_stooldetail.setText(tprList.get(j).getPulsis());
            txt_msocialSafteyTwatment = (TextView) inflater.inflate(R.layout.table_textview, null);
            // The R.R column shows getRespritorSystem and the Pulsis/min column shows getPulsis;
            // the cell variable names don't match these columns.
            txt_msocialSafteyTwatment.setText(tprList.get(j).getRespritorSystem());
            txt_spo = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_spo.setText(tprList.get(j).getSpTwo());
            txt_temp = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_temp.setText(tprList.get(j).getTemp());
            txt_createdbyname = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_createdbyname.setText(tprList.get(j).getCreatedByUser());
            txt_insulin = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_insulin.setText(tprList.get(j).getInsulin());
            txt_rbs = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_rbs.setText(tprList.get(j).getRbs());
            txt_urine = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_urine.setText(tprList.get(j).getUrineOutPut());
            txt_rtfeeding = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_rtfeeding.setText(tprList.get(j).getRtFeeding());
            String createdStr = tprList.get(j).getCreatedDate();
            String[] separated = createdStr.split(" ");
            txt_selectTime = (TextView) inflater.inflate(R.layout.table_textview, null);

            for (String retval : separated) {
            }
            // The Time column shows getCreatedTime directly.
            txt_selectTime.setText(tprList.get(j).getCreatedTime());
            TableLayout.LayoutParams rowParam2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
            rowParam2.setMargins(10, 10, 10, 10);
            tr.setLayoutParams(rowParam2);

            txt_srNo.setTextSize(text_size_large);
            txt_bp.setTextSize(text_size_large);
            txt_cvp.setTextSize(text_size_large);
            txt_s.setTextSize(text_size_large);
            txt_v.setTextSize(text_size_large);
            txt_m.setTextSize(text_size_large);
            txt_stooldetail.setTextSize(text_size_large);
            txt_msocialSafteyTwatment.setTextSize(text_size_large);
            txt_spo.setTextSize(text_size_large);
            txt_temp.setTextSize(text_size_large);
            txt_rtfeeding.setTextSize(text_size_large);
            txt_createdbyname.setTextSize(text_size_large);
            txt_selectTime.setTextSize(text_size_large);
            txt_insulin.setTextSize(text_size_large);
            txt_rbs.setTextSize(text_size_large);
            txt_urine.setTextSize(text_size_large);
            // Cells are added in header order. The creator's name under S/B closes the row.
            tr.addView(txt_srNo);
            tr.addView(txt_temp);
            tr.addView(txt_stooldetail);
            tr.addView(txt_bp);
            tr.addView(txt_msocialSafteyTwatment);
            tr.addView(txt_spo);
            tr.addView(txt_insulin);
            tr.addView(txt_rbs);
            tr.addView(txt_urine);
            tr.addView(txt_rtfeeding);
            tr.addView(txt_cvp);
            tr.addView(txt_s);
            tr.addView(txt_m);
            tr.addView(txt_v);
            tr.addView(txt_selectTime);
            tr.addView(txt_createdbyname);

            System.out.println("Mapping  Key  "+value+"  Value  "+tprList.get(j).getCreatedDate());
            // As in the other tables, the row is inserted at index i only when its created date
            // contains value.
            if (tprList.get(j).getCreatedDate().contains(value)) {
                tl.addView(tr, i);
                i++;
            }
        }

    }

    /**
     * Opens a time picker preset to now and posts the picked time for one IV record. type is "2"
     * for a start time and "3" for a finish time. The four views are handed to UpdateIVData, so
     * the tapped time cell, the start-by and finished-by cells and the status cell update once the
     * server answers.
     */
    private void showTime(final String type, final Model_ivFluidList modelList, final String id, final TextView txtFive, final TextView startByVal, final TextView endByval, final TextView statusVal) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // Values set inside the anonymous listener must go through effectively-final holders, so
        // one-element arrays serve as mutable slots.
        final int[] hourVal = {0};
        final String[] aMpM = {""};

        final String[] timeSelect = {""};
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(c, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Turns the 24-hour picker value into 12-hour form. Hour 13 becomes 1 PM. Hour 12
                // becomes 0 PM, and the 0 is printed as 12 below. Hour 0 becomes 12 AM.
                if (selectedHour >= 12) {
                    hourVal[0] = selectedHour - 12;
                    aMpM[0] = "PM";
                } else {
                    hourVal[0] = selectedHour;
                    aMpM[0] = "AM";
                }

                // Minutes below 10 get a leading zero. Hour 13 with minute 5 gives "1:05 PM", and
                // hour 0 with minute 30 gives "12:30 AM".
                timeSelect[0] = (hourVal[0] == 0 ? 12 : hourVal[0]) + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute + " " + aMpM[0];
                // The argument order is time, type, id, which is how UpdateIVData reads params[0],
                // params[1] and params[2].
                new UpdateIVData(modelList,txtFive,startByVal,endByval,statusVal).execute(timeSelect[0], type, id);

            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Builds the IV fluid table and, in the same dialog, either the IO chart for this day or a
     * button to create one. Start and finish times are tappable and post through showTime. Rows
     * are filtered by created date as in the other tables.
     */
    public void setIVFluid(ArrayList<Model_ivFluidList> fluidList,String value,ArrayList<IOModel> iOList) {
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.show_ivfluid_data);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);/// here set dialog height and width
        d.show();
        LinearLayout ioChart = (LinearLayout)  d.findViewById(R.id.ioChart);
        Button addIO = (Button)  d.findViewById(R.id.addIO);
        // Scans the whole IO list and keeps the last entry whose created date contains value. A
        // null list, or one with no match, leaves ioM null.
        IOModel ioM = null;
        if(iOList !=null){
            for(int i=0;i<iOList.size();i++){
                System.out.println("Checking... List Date  "+iOList.get(i).getCreatedDate()+" Current   "+value);
                if(iOList.get(i).getCreatedDate().contains(value)){
                    ioM = iOList.get(i);
                }
            }
        }


        // With a record for this day, the chart is filled and editable and the add button is
        // hidden. Without one, the chart is hidden and only the add button is offered.
        if(ioM !=null){
            System.out.println(" Matched ");
            ioChart.setVisibility(View.VISIBLE);
            showRecord(ioM,d);
            addIO.setVisibility(View.GONE);
        }
        else{
            System.out.println(" Not Matched ");
            ioChart.setVisibility(View.GONE);
            addIO.setVisibility(View.VISIBLE);
        }
        TextView tvTitleName = d.findViewById(R.id.title);
        TextView tvDate = d.findViewById(R.id.date);
        // The add button closes this dialog and starts IOChart. It passes the IO list when
        // present, plus patientId and the IPD_ID extra, both read from the intent that started the
        // current activity.
        addIO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                Intent intent = new Intent(c, IOChart.class);
                if(iOList !=null){
                    intent.putExtra("ioList", iOList);
                }
                intent.putExtra("patientId", ((Activity)c).getIntent().getStringExtra("patientId"));
                intent.putExtra("ipdId",((Activity)c).getIntent().getStringExtra("IPD_ID"));
                ((Activity) c).startActivity(intent);
            }
        });
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.txt_name);
            name.setText("Name : " + SharedPrefValues.getPatientsName((Activity) c));
        }
        tvTitleName.setText("IVFLUID Details");
        String[] replaceDate = value.split("-");
        tvDate.setText("Date: " + replaceDate[2] + "-" + replaceDate[1] + "-" + replaceDate[0]);
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.btn_dawnload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_dawnload).setVisibility(View.GONE);
        d.findViewById(R.id.pdf_dwanload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        TableLayout tp;
        TableRow tr;
        TextView label_srNo, label_ivFluid, label_flowrate,
                label_Qnty, label_Remark, label_status, label_started_time, label_started_by,
                label_finished_time, label_finished_by,label_createdBy;

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tp = (TableLayout) d.findViewById(R.id.tableData);
        tr = new TableRow(c);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        label_srNo = (TextView) inflater.inflate(R.layout.table_header, null);
        label_srNo.setText("Sr no");
        label_srNo.setTextSize(text_size_XXxlarge);

        label_ivFluid = (TextView) inflater.inflate(R.layout.table_header, null);
        label_ivFluid.setText("IV Fluid");
        label_ivFluid.setTextSize(text_size_XXxlarge);

        label_flowrate = (TextView) inflater.inflate(R.layout.table_header, null);
        label_flowrate.setText("Flow Rate");
        label_flowrate.setTextSize(text_size_XXxlarge);

        label_Qnty = (TextView) inflater.inflate(R.layout.table_header, null);
        label_Qnty.setText("Quantity");
        label_Qnty.setTextSize(text_size_XXxlarge);

        label_Remark = (TextView) inflater.inflate(R.layout.table_header, null);
        label_Remark.setText("Remark");
        label_Remark.setTextSize(text_size_XXxlarge);

        label_status = (TextView) inflater.inflate(R.layout.table_header, null);
        label_status.setText("Status");
        label_status.setTextSize(text_size_XXxlarge);

        label_started_time = (TextView) inflater.inflate(R.layout.table_header, null);
        label_started_time.setText("Started");
        label_started_time.setTextSize(text_size_XXxlarge);

        label_started_by = (TextView) inflater.inflate(R.layout.table_header, null);
        label_started_by.setText("Start By");
        label_started_by.setTextSize(text_size_XXxlarge);

        label_finished_time = (TextView) inflater.inflate(R.layout.table_header, null);
        label_finished_time.setText("Finished");
        label_finished_time.setTextSize(text_size_XXxlarge);

        label_finished_by = (TextView) inflater.inflate(R.layout.table_header, null);
        label_finished_by.setText("Finished By");
        label_finished_by.setTextSize(text_size_XXxlarge);

        label_createdBy = (TextView) inflater.inflate(R.layout.table_header, null);
        label_createdBy.setText("S/B");
        label_createdBy.setTextSize(text_size_XXxlarge);


        // The header row gets TableLayout params with wrap-content width and a height of 100.
        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
        rowParam.setMargins(10, 10, 10, 10);
        tr.setLayoutParams(rowParam);
        // Header order is Sr no, IV Fluid, Flow Rate, Quantity, Started, Start By, Finished,
        // Finished By, Remark, Status, S/B, and the row cells follow it.
        tr.addView(label_srNo);
        tr.addView(label_ivFluid);
        tr.addView(label_flowrate);
        tr.addView(label_Qnty);
        tr.addView(label_started_time);
        tr.addView(label_started_by);
        tr.addView(label_finished_time);
        tr.addView(label_finished_by);
        tr.addView(label_Remark);
        tr.addView(label_status);
        tr.addView(label_createdBy);
        tp.addView(tr);
        int i = 1;
        for (int j = 0; j < fluidList.size(); j++) {
            tr = new TableRow(c);
            final TextView txt_srNo, txt_ivFluid, txt_flowrate, txt_Qnty, txt_remark, txt_status, txt_started_time,txt_createdBy,  txt_started_by, txt_finished_time, txt_finished_by;
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            txt_srNo = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_srNo.setText(String.valueOf(i));
            txt_srNo.setTextSize(text_size_large);
            txt_ivFluid = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_ivFluid.setTextSize(text_size_large);
            txt_ivFluid.setText(fluidList.get(j).getIvFluidType());
            txt_Qnty = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_Qnty.setTextSize(text_size_large);
            txt_Qnty.setText(fluidList.get(j).getQuantity());
            txt_flowrate = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_flowrate.setTextSize(text_size_large);
            txt_flowrate.setText(fluidList.get(j).getFlowRate());
            txt_remark = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_remark.setTextSize(text_size_large);
            txt_remark.setText(fluidList.get(j).getRemark());
            txt_started_time = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_started_time.setTextSize(text_size_large);
            txt_started_time.setText(fluidList.get(j).getStartTime());
            txt_status = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_status.setTextSize(text_size_large);
            // Status "1" maps to START in green, "0" to STOP in red, and any other value to
            // FINISHED in red. setIVFluidDetails applies the same mapping after an update.
            if (fluidList.get(j).getStatus().equals("1")) {
                txt_status.setText("START");
                txt_status.setTextColor(Color.GREEN);
            } else if (fluidList.get(j).getStatus().equals("0")) {
                txt_status.setText("STOP");
                txt_status.setTextColor(Color.RED);
            } else {
                txt_status.setText("FINISHED");
                txt_status.setTextColor(Color.RED);
            }
            txt_started_by = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_started_by.setTextSize(text_size_large);
            txt_started_by.setText(fluidList.get(j).getStartBy());

            txt_finished_by = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_finished_by.setTextSize(text_size_large);
            txt_finished_by.setText(fluidList.get(j).getFinishedBy());

            // This effectively-final copy of j lets the time listeners find this row's model after
            // the loop has moved on.
            final int k = j;
            // Tapping the start time sends type "2"; tapping the finish time below sends type "3".
            // Each passes the row's own views, so only this row is refreshed. There is no date
            // check, so past days' rows can be changed too.
            txt_started_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Inside Start Update  ");
                    showTime("2",fluidList.get(k), fluidList.get(k).getId(), txt_started_time,txt_started_by,txt_finished_by,txt_status);
                }
            });
            txt_finished_time = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_finished_time.setTextSize(text_size_large);
            txt_finished_time.setText(fluidList.get(j).getEndTime());
            txt_finished_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Inside Stop Update  ");
                    showTime("3",fluidList.get(k), fluidList.get(k).getId(), txt_finished_time,txt_started_by,txt_finished_by,txt_status);
                }
            });
            txt_createdBy = (TextView) inflater.inflate(R.layout.table_textview, null);
            txt_createdBy.setTextSize(text_size_large);
            txt_createdBy.setText(fluidList.get(j).getCreatedByUser());
            TableLayout.LayoutParams rowParam2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 100);
            rowParam2.setMargins(10, 10, 10, 10);
            tr.setLayoutParams(rowParam2);
            tr.addView(txt_srNo);
            tr.addView(txt_ivFluid);
            tr.addView(txt_flowrate);
            tr.addView(txt_Qnty);
            tr.addView(txt_started_time);
            tr.addView(txt_started_by);
            tr.addView(txt_finished_time);
            tr.addView(txt_finished_by);
            tr.addView(txt_remark);
            tr.addView(txt_status);
            tr.addView(txt_createdBy);
            System.out.println("Mapping  Key  "+value+"  Value  "+fluidList.get(j).getCreatedDate());
            // Only rows whose created date contains value are inserted, at the next index after
            // the header and earlier rows.
            if (fluidList.get(j).getCreatedDate().contains(value)) {
                tp.addView(tr, i);
                i++;
            }

        }

    }

    /**
     * Fills the IO chart section of the IV dialog from one record, keeps both totals up to date
     * while the user types, and on Save copies every field back into the record and posts it with
     * UpdateIODetails. The record object is changed in place, so the list it came from holds the
     * edited values too.
     */
    private void showRecord(IOModel response, final Dialog d) {
        TextView showTitle = (TextView)d.findViewById(R.id.IOCharttitle);
        showTitle.setText("IO Chart");
        // The date line is set only inside the name check, so with no stored patient name it keeps
        // the layout's default text.
        if (SharedPrefValues.getPatientsName((Activity) c) != null) {
            TextView name = (TextView) d.findViewById(R.id.patientName);
            name.setText("Name: " + SharedPrefValues.getPatientsName((Activity) c));
            TextView currentDate = (TextView) d.findViewById(R.id.date);
            currentDate.setText("Date: "+response.getCreatedDate());
        }

        final EditText remarks_EightTwo=(EditText)d.findViewById(R.id.remarks_EightTwo);
        final EditText  remarks_TwoEight=(EditText)d.findViewById(R.id.remarks_TwoEight);
        final EditText   remarks_EightEight=(EditText)d.findViewById(R.id.remarks_EightEight);
        final  EditText  balTwoEight=(EditText)d.findViewById(R.id.balTwoEight);
        final EditText    balEightTwo=(EditText)d.findViewById(R.id.balEightTwo);
        final EditText   balEightEight=(EditText)d.findViewById(R.id.balEightEight);
        final EditText eightToTwoInput=(EditText)d.findViewById(R.id.eightToTwoInput);
        final EditText  eightToTwoOutput=(EditText)d.findViewById(R.id.eightToTwoOutput);
        final EditText twoToEightInput=(EditText)d.findViewById(R.id.twoToEightInput);
        final EditText twoToEightOutput=(EditText)d.findViewById(R.id.twoToEightOutput);
        final EditText eightToEightInput=(EditText)d.findViewById(R.id.eightToEightInput);
        final EditText eightToEightOutput=(EditText)d.findViewById(R.id.eightToEightOutput);
        final EditText totalIOInput=(EditText)d.findViewById(R.id.totalIOInput);
        final EditText totalIOOutput=(EditText)d.findViewById(R.id.totalIOOutput);
        final EditText inRemark=(EditText)d.findViewById(R.id.inRemark);
        final EditText outRemark=(EditText)d.findViewById(R.id.outRemark);


        eightToTwoInput.setText(response.getInEightTwo());
        twoToEightInput.setText(response.getInTwoEight());
        eightToEightInput.setText(response.getInEightEight());

        eightToTwoOutput.setText(response.getOutEightTwo());
        twoToEightOutput.setText(response.getOutTwoEight());
        eightToEightOutput.setText(response.getOutEightEight());

        // The two-to-eight remark shows the out remark and the eight-to-two remark shows the in
        // remark. The separate inRemark and outRemark fields show the same two values.
        remarks_TwoEight.setText(response.getOutRemark());
        remarks_EightEight.setText(response.getInOutRemark());
        remarks_EightTwo.setText(response.getInRemark());

        inRemark.setText(response.getInRemark());
        outRemark.setText(response.getOutRemark());

        balEightEight.setText(response.getBalEightEight());
        balEightTwo.setText(response.getBalEightTwo());
        balTwoEight.setText(response.getBalTwoEight());

        // Fields whose stored value isn't exactly "0" are made focusable. Fields holding "0" keep
        // whatever focusability the layout gives them.
        if(!eightToTwoInput.getText().toString().equals("0"))
            eightToTwoInput.setFocusable(true);

        if(!twoToEightInput.getText().toString().equals("0"))
            twoToEightInput.setFocusable(true);

        if(!eightToEightInput.getText().toString().equals("0"))
            eightToEightInput.setFocusable(true);


        if(!eightToTwoOutput.getText().toString().equals("0"))
            eightToTwoOutput.setFocusable(true);

        if(!twoToEightOutput.getText().toString().equals("0"))
            twoToEightOutput.setFocusable(true);

        if(!eightToEightOutput.getText().toString().equals("0"))
            eightToEightOutput.setFocusable(true);



        final Button btnSave = (Button) d.findViewById(R.id.saveIO);
        final Button  btnCancel = (Button) d.findViewById(R.id.cancelIO);


        // The total fields can't take focus, so they change only through the sums below and the
        // text watchers.
        totalIOInput.setFocusable(false);
        totalIOOutput.setFocusable(false);



        // Every one of the six stored values must be a whole-number string. An empty or
        // non-numeric value makes parseInt throw NumberFormatException before the dialog is
        // finished. For example, inputs "100", "0" and "250" give an input total of 350.
        int addInput = Integer.parseInt(response.getInEightTwo())+Integer.parseInt(response.getInTwoEight())+Integer.parseInt(response.getInEightEight());
        int addOutput = Integer.parseInt(response.getOutEightTwo())+Integer.parseInt(response.getOutTwoEight())+Integer.parseInt(response.getOutEightEight());
        totalIOInput.setText(String.valueOf(addInput));
        totalIOOutput.setText(String.valueOf(addOutput));
        totalIOInput.setFocusable(false);
        totalIOOutput.setFocusable(false);




        // The watchers are attached after the fields are filled, so the setText calls above don't
        // trigger them. That is why the first totals are computed by hand just before.
        updateInTotal(eightToTwoInput,twoToEightInput,eightToEightInput,
                eightToTwoOutput,twoToEightOutput,eightToEightOutput,
                totalIOInput,totalIOOutput);
        // On Save, empty fields are stored as "0" so that a later parseInt on this record never
        // sees an empty string. Non-empty text is stored as typed.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(eightToTwoInput.getText().toString().equals("")){
                    response.setInEightTwo("0");
                }
                else{
                    response.setInEightTwo(eightToTwoInput.getText().toString());

                }
                if(twoToEightInput.getText().toString().equals("")){
                    response.setInTwoEight("0");
                }
                else{
                    response.setInTwoEight(twoToEightInput.getText().toString());

                }
                if(eightToEightInput.getText().toString().equals("")){
                    response.setInEightEight("0");
                }
                else{
                    response.setInEightEight(eightToEightInput.getText().toString());

                }
                if(eightToTwoOutput.getText().toString().equals("")){
                    response.setOutEightTwo("0");
                }
                else{
                    response.setOutEightTwo(eightToTwoOutput.getText().toString());

                }
                if(twoToEightOutput.getText().toString().equals("")){
                    response.setOutTwoEight("0");
                }
                else{
                    response.setOutTwoEight(twoToEightOutput.getText().toString());

                }
                if(eightToEightOutput.getText().toString().equals("")){
                    response.setOutEightEight("0");
                }
                else{
                    response.setOutEightEight(eightToEightOutput.getText().toString());

                }
                if(totalIOInput.getText().toString().equals("")){
                    response.setInTotal("0");
                }
                else{
                    response.setInTotal(totalIOInput.getText().toString());

                }
                if(totalIOOutput.getText().toString().equals("")){
                    response.setOutTotal("0");
                }
                else{
                    response.setOutTotal(totalIOOutput.getText().toString());

                }
                if(balEightTwo.getText().toString().equals("")){
                    response.setBalEightTwo("0");
                }
                else{
                    response.setBalEightTwo(balEightTwo.getText().toString());

                }
                if(balTwoEight.getText().toString().equals("")){
                    response.setBalTwoEight("0");
                }
                else{
                    response.setBalTwoEight(balTwoEight.getText().toString());

                }
                if(balEightEight.getText().toString().equals("")){
                    response.setBalEightEight("0");
                }
                else{
                    response.setBalEightEight(balEightEight.getText().toString());

                }
                // The first two remark setters are overwritten at once by the next two. The in and
                // out remarks that get sent come from the eight-to-two and two-to-eight remark
                // fields, not from inRemark and outRemark.
                response.setInRemark(inRemark.getText().toString());
                response.setOutRemark(outRemark.getText().toString());
                response.setInRemark(remarks_EightTwo.getText().toString());
                response.setOutRemark(remarks_TwoEight.getText().toString());
                response.setInOutRemark(remarks_EightEight.getText().toString());


                // The dialog closes right away without waiting for the reply. The result appears
                // only as a toast from parseAddedValue.
                new UpdateIODetails(response).execute();
                d.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


    }


    /**
     * Copies the server's treatment record into the model after a slot update. This happens only
     * when ipdResponse has the status literal checked here, a statusCode of "200" and a
     * dailyTreatMent object. Because the model is the same object held in treatmentList, later
     * taps and the caller see the server's slot values. A missing key throws JSONException partway
     * through, leaving the earlier fields already copied.
     */
    private void setDailyTreatmentDetails(Model_dailyTreatment modelList, String response) {
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(response);
            JSONObject ipdResponse = jsonResponse.getJSONObject("ipdResponse");
            if (ipdResponse.getString("status").equals("SUCESS") && ipdResponse.getString("statusCode").equals("200")) {
                if (ipdResponse.has("dailyTreatMent")) {
                    modelList.setCreatedBy(ipdResponse.getJSONObject("dailyTreatMent").getString("createdBy"));
                    modelList.setCreatedDate(ipdResponse.getJSONObject("dailyTreatMent").getString("createdDate"));
                    modelList.setCreatedByUser(ipdResponse.getJSONObject("dailyTreatMent").getString("createdByUser"));
                    modelList.setDose(ipdResponse.getJSONObject("dailyTreatMent").getString("dose"));
                    modelList.setId(ipdResponse.getJSONObject("dailyTreatMent").getString("id"));
                    modelList.setStatus(ipdResponse.getJSONObject("dailyTreatMent").getString("status"));
                    modelList.setIpdId(ipdResponse.getJSONObject("dailyTreatMent").getString("ipdId"));
                    modelList.setMedicineName(ipdResponse.getJSONObject("dailyTreatMent").getString("medicineName"));
                    modelList.setPatientId(ipdResponse.getJSONObject("dailyTreatMent").getString("patientId"));
                    modelList.setRemark(ipdResponse.getJSONObject("dailyTreatMent").getString("remark"));
                    modelList.setRouteType(ipdResponse.getJSONObject("dailyTreatMent").getString("routeType"));
                    modelList.setSelectTime(ipdResponse.getJSONObject("dailyTreatMent").getString("selectTime"));
                    modelList.setMorning(ipdResponse.getJSONObject("dailyTreatMent").getString("morning"));
                    modelList.setAfternoon(ipdResponse.getJSONObject("dailyTreatMent").getString("afternoon"));
                    modelList.setEvening(ipdResponse.getJSONObject("dailyTreatMent").getString("evening"));
                    modelList.setNight(ipdResponse.getJSONObject("dailyTreatMent").getString("night"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's IV record into the model and refreshes the start-by, finished-by and
     * status cells of the row. It needs status "SUCCESS", statusCode "200" and an ivDetails
     * object. The tapped time cell itself is set by the caller from the picked time, not from the
     * reply.
     */
    private void setIVFluidDetails(Model_ivFluidList modelList, String response,TextView startByVal,TextView endByval,TextView statusVal) {
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(response);
            JSONObject ipdResponse = jsonResponse.getJSONObject("ipdResponse");
            if (ipdResponse.getString("status").equals("SUCCESS") && ipdResponse.getString("statusCode").equals("200")) {
                if (ipdResponse.has("ivDetails")) {
                    modelList.setCreatedBy(ipdResponse.getJSONObject("ivDetails").getString("createdBy"));
                    modelList.setFinishedBy(ipdResponse.getJSONObject("ivDetails").getString("finishedBy"));
                    endByval.setText(modelList.getFinishedBy());
                    modelList.setStartBy(ipdResponse.getJSONObject("ivDetails").getString("startBy"));
                    startByVal.setText(modelList.getStartBy());
                    modelList.setStartTime(ipdResponse.getJSONObject("ivDetails").getString("startTime"));
                    modelList.setStatus(ipdResponse.getJSONObject("ivDetails").getString("status"));
                    modelList.setEndTime(ipdResponse.getJSONObject("ivDetails").getString("endTime"));
                    modelList.setCreatedByUser(ipdResponse.getJSONObject("ivDetails").getString("createdByUser"));
                    modelList.setCreatedDate(ipdResponse.getJSONObject("ivDetails").getString("createdDate"));
                    modelList.setEndTime(ipdResponse.getJSONObject("ivDetails").getString("endTime"));
                    modelList.setId(ipdResponse.getJSONObject("ivDetails").getString("id"));
                    modelList.setIpdId(ipdResponse.getJSONObject("ivDetails").getString("ipdId"));
                    modelList.setIvFluidType(ipdResponse.getJSONObject("ivDetails").getString("ivFluidType"));
                    modelList.setPatientId(ipdResponse.getJSONObject("ivDetails").getString("patientId"));
                    modelList.setQuantity(ipdResponse.getJSONObject("ivDetails").getString("quantity"));
                    modelList.setRemark(ipdResponse.getJSONObject("ivDetails").getString("remark"));
                    modelList.setStartTime(ipdResponse.getJSONObject("ivDetails").getString("startTime"));
                    // The status mapping matches the one used to build the table: "1" is START in
                    // green, "0" is STOP in red, and anything else is FINISHED in red.
                    if(ipdResponse.getJSONObject("ivDetails").getString("status").equals("1")){
                        statusVal.setText("START");
                        statusVal.setTextColor(Color.GREEN);
                    } else if(ipdResponse.getJSONObject("ivDetails").getString("status").equals("0")){
                        statusVal.setText("STOP");
                        statusVal.setTextColor(Color.RED);
                    }
                    else{
                        statusVal.setText("FINISHED");
                        statusVal.setTextColor(Color.RED);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one ticked dose slot on a background thread and reconciles the checkbox with the
     * reply. slot is the box the user ticked: it is unticked and unlocked again on failure so the
     * user can retry, and it stays checked and locked on success.
     */
    class UpdateDailyTreatment extends AsyncTask<String, Void, String> {
        Model_dailyTreatment modelList;
        CheckBox slot;

        public UpdateDailyTreatment(Model_dailyTreatment model_dailyTreatment, CheckBox slot) {
            this.modelList = model_dailyTreatment;
            this.slot = slot;
        }

        /**
         * params[0] is the treatment id and params[1] is the slot type, "1" to "4". The IPD id
         * comes from the IPD_ID extra of the activity's starting intent, and the creator id from
         * shared preferences.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq((Activity) c);
            String response = "";

            JSONObject jsonObject = new JSONObject();
            try {

                System.out.println("Ipd Id " + ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                System.out.println("Model Id " + params[0]);
                jsonObject.put("ipdId", ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                jsonObject.put("treatmentId", params[0]);
                jsonObject.put("createdById", SharedPrefValues.getUserId((Activity) c));
                jsonObject.put("type", params[1]);
                System.out.println("Send to server@@@@ : " + jsonObject);
                // Sent to UrlPath.updateDailyTreat through HttpPostReq. If building the JSON
                // fails, the empty response string is returned instead.
                response = httpPostReq.getPostRequest(UrlPath.updateDailyTreat, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            System.out.println("Response Value: " + response);
            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();

        }

        /**
         * This runs on the main thread, so the toast and checkbox changes are made directly. A
         * null result counts as failure. An empty or malformed result fails JSON parsing and is
         * caught, which leaves the box ticked and locked.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dismissProgressDialog();
            if (result == null) {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                slot.setChecked(false);
                slot.setClickable(true);
            } else {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    JSONObject ipdResponse = jsonResponse.getJSONObject("ipdResponse");
                    // Only the exact reason "Not able to Update data" counts as refusal; any other
                    // reason counts as success and is merged into the model.
                    if (ipdResponse.getString("reason").equals("Not able to Update data")) {
                        Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        slot.setChecked(false);
                        slot.setClickable(true);
                    } else {
                        Toast.makeText(c, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        setDailyTreatmentDetails(modelList, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a picked start or finish time for one IV record and refreshes that row's cells from
     * the reply. txtFive is the time cell that was tapped; the other three are the row's start-by,
     * finished-by and status cells.
     */
    class UpdateIVData extends AsyncTask<String, Void, String> {
        Model_ivFluidList modelList;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes values written in
         * the background visible to the result callback, so the picked time reaches the cell.
         */
        String timeValue="";

        TextView txtFive,startByVal,endByval,statusVal;

        public UpdateIVData(Model_ivFluidList modelList, TextView txt_started_time, TextView txt_started_by, TextView txt_finished_by, TextView txt_status) {
            this.modelList = modelList;
            this.txtFive = txt_started_time;
            this.startByVal = txt_started_by;
            this.endByval = txt_finished_by;
            this.statusVal = txt_status;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq((Activity) c);
            String response = "";

            JSONObject jsonObject = new JSONObject();
            try {

                System.out.println("Ipd Id " + ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                System.out.println("Model Id " + params[0]);

                // The id, the user id and the type are sent as numbers, so each must be a numeric
                // string. parseInt throws NumberFormatException otherwise, which the JSONException
                // handler does not catch.
                jsonObject.put("id",Integer.parseInt(params[2]));
                jsonObject.put("time",params[0]);
                timeValue = params[0];
                jsonObject.put("createdBy",Integer.parseInt(SharedPrefValues.getUserId((Activity) c)));
                jsonObject.put("type",Integer.parseInt(params[1]));
                System.out.println("Send to server@@@@ : " + jsonObject);
                response = httpPostReq.getPostRequest(UrlPath.updateiv,jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            System.out.println("Response Value: " + response);
            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();

        }

        /**
         * A null result shows the error toast. A reply with status "SUCCESS" sets the tapped cell
         * to the picked time and then merges the rest. Any other status shows the error toast and
         * leaves the row as it was.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dismissProgressDialog();
            if (result == null) {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            } else {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    JSONObject ipdResponse = jsonResponse.getJSONObject("ipdResponse");
                    if (ipdResponse.getString("status").equals("SUCCESS")) {
                        Toast.makeText(c, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        txtFive.setText(timeValue);
                        setIVFluidDetails(modelList, result,startByVal,endByval,statusVal);
                    } else {
                        Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the edited IO chart record built by showRecord's Save button. Only a toast reports the
     * result; no view is updated afterwards, because the dialog is already closed.
     */
    class UpdateIODetails extends AsyncTask<String, Void, String> {
        IOModel modelList;

        public UpdateIODetails(IOModel ioModel) {
            this.modelList = ioModel;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq((Activity) c);
            String response = "";

            JSONObject jsonObject = new JSONObject();
            try {

                System.out.println("Ipd Id " + ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                System.out.println("Model Id " + modelList.getId());
                // The payload takes the IPD id from the activity's intent and every reading,
                // balance and remark from the record. JSONObject.put replaces an existing key, so
                // the repeated remark keys hold one value each.
                jsonObject.put("ipdId", ((Activity) c).getIntent().getStringExtra("IPD_ID"));
                jsonObject.put("id", modelList.getId());
                jsonObject.put("inEightTwo", modelList.getInEightTwo());
                jsonObject.put("inTwoEight", modelList.getInTwoEight());
                jsonObject.put("inEightEight", modelList.getInEightEight());
                jsonObject.put("outEightTwo", modelList.getOutEightTwo());
                jsonObject.put("outTwoEight", modelList.getOutTwoEight());
                jsonObject.put("outEightEight", modelList.getOutEightEight());

                jsonObject.put("balTwoEight", modelList.getBalTwoEight());
                jsonObject.put("balEightTwo", modelList.getBalEightTwo());
                jsonObject.put("balEightEight", modelList.getBalEightEight());
                jsonObject.put("inRemark", modelList.getInRemark());
                jsonObject.put("inRemark", modelList.getInRemark());
                jsonObject.put("outRemark", modelList.getOutRemark());
                jsonObject.put("inOutRemark", modelList.getInOutRemark());
                jsonObject.put("outRemark", modelList.getOutRemark());
                jsonObject.put("createdBy", SharedPrefValues.getUserId((Activity) c));
                response = httpPostReq.getPostRequest(UrlPath.updateIOChart, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            System.out.println("Response Value: " + response);
            return response;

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
            if (result == null) {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            } else {
                // Any non-null result goes to parseAddedValue; an empty or malformed one is caught
                // there as a JSONException.
                parseAddedValue(result);
            }
        }
    }

    /**
     * Any reason other than the exact text "Not able to Update data" counts as success, including
     * a missing reason, because the comparison is called on the literal. A reply without
     * ipdResponse or reason is caught as a JSONException with no toast.
     */
    private void parseAddedValue(String response) {
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(response);
            JSONObject ipdResponse = jsonResponse.getJSONObject("ipdResponse");
            if (!"Not able to Update data".equals(ipdResponse.getString("reason"))) {
                Toast.makeText(c, "Successfully Updated", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(c, c.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new non-cancellable dark dialog and stores it in the shared field, replacing any
     * earlier reference. Calling this twice before dismissProgressDialog would leave the first
     * dialog with no reference to close it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(c, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(c.getResources().getString(R.string.saving_info_value));
        progressDialog.show();
        // Setting cancelable after show still applies, so back presses and outside taps can't
        // close the dialog while a task runs.
        progressDialog.setCancelable(false);
    }

    /**
     * Closes whichever dialog showProgressDialog stored last. Calling this before any show would
     * throw NullPointerException, because the field starts as null.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Adds a text watcher to each of the six reading fields. Each watcher recomputes the total for
     * its side: the three input fields feed totalIOInput and the three output fields feed
     * totalIOOutput. Every sum reads all three fields again, not just the edited one, so the total
     * always matches what is on screen.
     */
    private void updateInTotal(final EditText eightToTwoInput, final EditText twoToEightInput, final EditText eightToEightInput,
                               final EditText eightToTwoOutput, final EditText twoToEightOutput, final EditText eightToEightOutput,
                               final EditText totalIOInput, final EditText totalIOOutput) {
        eightToTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after each keystroke with the new text already in the field,
                // so the sum uses the latest value.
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
                // The output fields feed calculateOutTotal, whose parameters start with the
                // two-to-eight field; the arguments are passed in that order.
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
                calculateOutTotal(twoToEightOutput, eightToTwoOutput, eightToEightOutput, totalIOOutput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Sums the three output fields, counting an empty field as 0. For example, "200", "" and "50"
     * give 250. A field holding text that isn't a whole number, such as a lone "-", makes parseInt
     * throw NumberFormatException inside the text watcher.
     */
    private void calculateOutTotal(EditText twoToEightOutput, EditText eightToTwoOutput, EditText eightToEightOutput, EditText totalIOOutput) {
        Integer addOutput = (!eightToTwoOutput.getText().toString().equals("") ? Integer.parseInt(eightToTwoOutput.getText().toString()) : 0) +
                (!twoToEightOutput.getText().toString().equals("") ? Integer.parseInt(twoToEightOutput.getText().toString()) : 0) +
                (!eightToEightOutput.getText().toString().equals("") ? Integer.parseInt(eightToEightOutput.getText().toString()) : 0);
        totalIOOutput.setText(String.valueOf(addOutput));
    }

    /**
     * The same sum for the input side. The first parameter is the two-to-eight field, which
     * matches the order in which updateInTotal passes them. An empty field counts as 0; other
     * non-numeric text throws NumberFormatException.
     */
    private void calculateInTotal(EditText twoToEight, EditText eightToTwo, EditText eightToEight, EditText total) {
        Integer addInput = (!eightToTwo.getText().toString().equals("") ? Integer.parseInt(eightToTwo.getText().toString()) : 0) +
                (!twoToEight.getText().toString().equals("") ? Integer.parseInt(twoToEight.getText().toString()) : 0) +
                (!eightToEight.getText().toString().equals("") ? Integer.parseInt(eightToEight.getText().toString()) : 0);
        total.setText(String.valueOf(addInput));
    }

}
