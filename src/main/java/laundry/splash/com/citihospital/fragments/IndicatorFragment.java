/*
 * Shows a patient's quality-indicator register in a RecyclerView and lets the user start a new
 * indicator or stop a running one through two reusable dialogs. While the view is being created, a
 * Volley GET fetches the indicator types to fill the add dialog's spinner, and the selected type's
 * id is kept in Qty_id. Saving the add dialog runs SaveData, and confirming the stop dialog runs
 * SendStopData. Both post JSON built from the picked date and time, the remark, the hosting
 * activity's patientId and IPD_ID extras and the stored user id. Each response's register list
 * becomes the shown list, and setDetailsList writes it back into the fragment arguments. onResume
 * redraws from qualityList, so the list passed to the constructor, or restored from the arguments,
 * drives the first display.
 */
package laundry.splash.com.citihospital.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.IndicatorRecyleViewAdapter;
import laundry.splash.com.citihospital.ipd_packege.model.QualityTypeList_Model;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass listing quality indicators and
 * letting the user add or stop them.
 */
public class IndicatorFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * myDialog is the add-indicator popup and stopDialog the stop popup; init creates each once
     * and later calls reuse the same instance.
     */
    Dialog myDialog,stopDialog;
    private TableLayout  tableView;
    TextView noRecordFound;
    private Spinner spinner_indicator;
    /**
     * Id of the indicator type chosen in the spinner; it stays null until a type list with at
     * least one entry has loaded, and the add dialog's save button refuses to submit while it is
     * null.
     */
    private String Qty_id;
    /**
     * Register rows shown in the list; set by the constructor, restored from the arguments in
     * onCreateView, and refilled or replaced by the save and stop responses.
     */
    ArrayList<QualityTypeList_Model> qualityList;
    private RecyclerView rvQualityIndicatorList;
    /**
     * Single progress dialog shared by SaveData and SendStopData through showProgressDialog and
     * dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public IndicatorFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the list in the field and also stores it as a Serializable in the arguments bundle, so
     * a fragment recreated through the empty constructor can get it back in onCreateView.
     */
    public IndicatorFragment(ArrayList<QualityTypeList_Model>  qualityList) {
        this.qualityList = qualityList;
        Bundle args = new Bundle();
        args.putSerializable("qualityList", qualityList);
        setArguments(args);
    }

    /**
     * onResume runs after onCreateView, so noRecordFound and the RecyclerView are already bound
     * when setDetailsList uses them.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDetailsList(qualityList);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IndicatorFragment.
     */
    public static IndicatorFragment newInstance(String param1, String param2) {
        IndicatorFragment fragment = new IndicatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The field is null when the fragment was built through the empty constructor; in that
        // case the list saved in the arguments, by the other constructor or by setDetailsList, is
        // read back.
        if (qualityList == null && getArguments() != null) {
            qualityList = (ArrayList<QualityTypeList_Model>) getArguments().getSerializable("qualityList");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
       return init(view);
    }

    /**
     * The type-list request starts before the dialogs exist. This works because Volley delivers
     * its response later on the main thread, after init has returned and spinner_indicator has
     * been bound from the add dialog.
     */
    private View init(View view) {
        GetSpinnerValues();
        myDialog = new Dialog(getActivity());
        stopDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.addindicatir_popview);
        stopDialog.setContentView(R.layout.stop_indicator);
        rvQualityIndicatorList = (RecyclerView) view.findViewById(R.id.recycleview);
        tableView = (TableLayout) view.findViewById(R.id.tableView);
        noRecordFound = view.findViewById(R.id.noRecordFound);
        // Date, time and remark views belong to the add dialog's content, so they are looked up in
        // myDialog rather than in the fragment view.
        final TextView tv_date = myDialog.findViewById(R.id.tv_date);
        Button btnCancle = myDialog.findViewById(R.id.btn_cancel);
        Button btnSave = myDialog.findViewById(R.id.save);
        final TextView tv_time = myDialog.findViewById(R.id.tv_time);
        final EditText edt_remark = myDialog.findViewById(R.id.edt_remark);
        rvQualityIndicatorList.setHorizontalScrollBarEnabled(false);
        rvQualityIndicatorList.setNestedScrollingEnabled(true);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Submits only when a type id is set and the date, time and remark texts are all
               // non-empty.
               if(Qty_id!=null && (tv_date.getText().toString()!=null && !tv_date.getText().toString().isEmpty()) && (tv_time.getText().toString()!=null && !tv_time.getText().toString().isEmpty()) && (edt_remark.getText().toString()!=null && !edt_remark.getText().toString().isEmpty()))
                {
                    HashMap<String, String> data = new HashMap<>();

                    // Joins the picker outputs with a space, so a date text like year-3-5 and a
                    // time text like 21:5:00 are sent as one insertionDate value.
                    data.put("insertionDate", tv_date.getText().toString()+" "+tv_time.getText().toString());
                    // SaveData reads only insertionDate and remark from this map; it takes the
                    // posted createdBy from SharedPrefValues instead.
                    data.put("createdBy", "1");
                    data.put("remark", edt_remark.getText().toString());
                    // The dialog closes at once, and the list refreshes later, when
                    // SaveData.onPostExecute receives the response.
                    new SaveData(data).execute();
                    myDialog.dismiss();
                }
                else {
                    // Only the first missing field is reported, checked in the order type, date,
                    // time, remark.
                    if (Qty_id==null){
                        Toast.makeText(getContext(),"Please Select indicator type",Toast.LENGTH_SHORT).show();
                    }
                    else if(tv_date.getText().toString()==null || tv_date.getText().toString().isEmpty()){
                        Toast.makeText(getContext(),"Please date",Toast.LENGTH_SHORT).show();
                    }else if(tv_time.getText().toString()==null || tv_time.getText().toString().isEmpty()){
                        Toast.makeText(getContext(),"Please Time",Toast.LENGTH_SHORT).show();
                    }
                    else if(edt_remark.getText().toString()== null || edt_remark.getText().toString().isEmpty()){
                        Toast.makeText(getContext(),"Please Entert Remarks",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 showDate(tv_date);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTime( tv_time);
            }
        });
        // Spinner of the add dialog; parseQualityTypeResponse fills it and attaches the listener
        // that keeps Qty_id in step with the selection.
        spinner_indicator = myDialog.findViewById(R.id.spinner_indicator);

        // The fragment's save_indicator button only opens the add dialog; the actual post starts
        // from the dialog's own save button.
        view.findViewById(R.id.save_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopup();

            }
        });
        return view;
    }


    /**
     * Stores the list in the arguments so a recreated fragment shows the latest rows. If the list
     * has rows, it binds them through a new adapter and hides noRecordFound; if the list is null
     * or empty, it only makes noRecordFound visible.
     */
    private void setDetailsList(ArrayList<QualityTypeList_Model> qualityList) {
        if (getArguments() != null)
            getArguments().putSerializable("qualityList", qualityList);
        if(qualityList!=null && qualityList.size()>0) {
           setAdapter(qualityList);
            noRecordFound.setVisibility(View.GONE);
        }
        else
        {
            noRecordFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the stop popup for the register row whose id is qtId, which is sent as "id". Listeners
     * are reassigned on each call, so their closures capture the current qtId. The date, time and
     * remark fields are not cleared and keep text from the previous opening.
     */
    public void setStopDialog( final String qtId) {

        final TextView tv_stopdate = stopDialog.findViewById(R.id.tv_stopdate);
        final TextView tv_stoptime = stopDialog.findViewById(R.id.tv_stoptime);
        final EditText edt_stopremark = stopDialog.findViewById(R.id.edt_stopremark);
        Button btn_stop_cancel = stopDialog.findViewById(R.id.btn_stop_cancel);
        Button btn_stop = stopDialog.findViewById(R.id.btn_stop);
        btn_stop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopDialog.dismiss();
            }
        });
        tv_stoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTime(tv_stoptime);

            }
        });
        tv_stopdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(tv_stopdate);
            }
        });
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = tv_stopdate.getText().toString();
                String time = tv_stoptime.getText().toString();
                String remark = edt_stopremark.getText().toString();
                // All three of date, time and remark must be non-empty before anything is sent.
                if (date != null && !date.equals("") && time != null && !time.equals("") && remark != null && !remark.equals("")) {
                    // send to Server
                    JSONObject data = new JSONObject();

                    try {
                        // Same "date time" joining as insertionDate in the add dialog, e.g. a date
                        // text and "14:30:00" become one removableDate value.
                        data.put("removableDate", date + " " + time);
                        // patientId and IPD_ID are read from the hosting activity's intent extras,
                        // so that activity must have been started with them.
                        data.put("pId", getActivity().getIntent().getStringExtra("patientId"));
                        data.put("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                        data.put("removeBy", SharedPrefValues.getUserId(getActivity()));
                        data.put("remark", edt_stopremark.getText().toString());
                       data.put("id", qtId);
                        System.out.println("send to server " + data);
                       // The JSON is posted in the background, and SendStopData's response then
                       // replaces the shown rows.
                       new SendStopData(data).execute();


                        stopDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else
                {

                    // Only the first missing field is reported, in the order date, time, remark.
                    if(date==null||date.equals("")){
                     Toast.makeText(getContext(),"Please select the stop date",Toast.LENGTH_SHORT).show();
                }else if(time==null||time.equals("") ){
                     Toast.makeText(getContext(),"Please selct the stop time",Toast.LENGTH_SHORT).show();
                }else if(remark==null||remark.equals("")){
                     Toast.makeText(getContext(),"Please Entert Remarks",Toast.LENGTH_SHORT).show();
                }


                }

            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        stopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        stopDialog.show();
    }

    /**
     * Each call builds a new adapter and passes this fragment to it, so rows can call back into
     * public methods such as setStopDialog.
     */
    private void setAdapter(ArrayList<QualityTypeList_Model> qualityList) {
        IndicatorRecyleViewAdapter indicatorRecyleViewAdapter = new IndicatorRecyleViewAdapter(getContext(),qualityList,IndicatorFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvQualityIndicatorList.setLayoutManager(linearLayoutManager);
        rvQualityIndicatorList.setAdapter(indicatorRecyleViewAdapter);

    }


    /**
     * Renders the list as table rows instead of the RecyclerView, inflating one quality_row per
     * model.
     */
    private void setDetailsData(ArrayList<QualityTypeList_Model> qualityList) {
        // Clearing the old rows first keeps a repeated call from appending duplicates.
        tableView.removeAllViews();
        for (final QualityTypeList_Model model : qualityList) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.quality_row, null, false);
            ((TextView) rowView.findViewById(R.id.four)).setText(model.getQualityType());
            ((TextView) rowView.findViewById(R.id.five)).setText(model.getInsertionDate());
            ((TextView) rowView.findViewById(R.id.six)).setText(model.getStartBy());

            // When removeBy equals "0", the cell becomes a Stop action for that row's id; any
            // other value, including null, shows the removal date in the same cell.
            if(model.getRemoveBy()!=null && model.getRemoveBy().equals("0")){
                ((TextView) rowView.findViewById(R.id.seveen)).setText("Stop");
                rowView.findViewById(R.id.seveen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStopDialog(model.getId());
                    }
                });



            }
            else
            {
                ((TextView) rowView.findViewById(R.id.seveen)).setText(model.getRemovableDate());

            }

            ((TextView) rowView.findViewById(R.id.eight)).setText(model.getStopBy());
            ((TextView) rowView.findViewById(R.id.nine)).setText(model.getTotalTime());
            ((TextView) rowView.findViewById(R.id.ten)).setText(model.getRemark());
            tableView.addView(rowView);

        }
    }

    /**
     * Opens a date picker preset to today and writes the choice into the given view as
     * year-month-day without zero padding.
     */
    private void showDate(final TextView tv_date) {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
// date picker dialog

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set year, month and day of month in the text view
                        tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    /**
     * Opens a time picker preset to the current time with a 12-hour display (false). The chosen
     * time is written in 24-hour form with seconds fixed at 00.
     */
    private void showTime(final TextView tv_time) {
        final  Calendar c=Calendar.getInstance();
        int currentHour=c.get(Calendar.HOUR_OF_DAY);
        final  int currentMinute=c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog=new TimePickerDialog(getContext(),new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Picking 9:05 PM arrives as hourOfDay 21 and minute 5 and is written
                        // "21:5:00", because minutes are not zero-padded.
                        tv_time.setText(hourOfDay+":"+minute+":00");

            }

        },currentHour,currentMinute,false);
        timePickerDialog.show();
    }

    /**
     * Shows the single add dialog built in init, so its fields still hold whatever was entered
     * before.
     */
    public void ShowPopup() {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Parses ipdRegisterResponse.qualityTypeList as an array of models with Gson and puts each
     * getQualityType into the spinner in list order. The model list is kept, so a spinner position
     * maps straight back to its id.
     */
    private void parseQualityTypeResponse(String  resp) {


        try {
            JSONObject jobResponse = new JSONObject(resp);
            final List<QualityTypeList_Model> qualityTypes = new ArrayList<>();
            final GsonBuilder builder = new GsonBuilder();
            // This pattern only affects Date-typed fields of the model while Gson parses.
            builder.setDateFormat("M/d/yy hh:mm a");
            final Gson gson = builder.create();
            System.out.println("Response  "+resp);
            ArrayList<QualityTypeList_Model> parsedTypes = new ArrayList<>();
            // getJSONObject and getJSONArray throw JSONException when a key is missing or has the
            // wrong type. The catch below then leaves the spinner without entries and Qty_id
            // unchanged.
            parsedTypes = new ArrayList<QualityTypeList_Model>(Arrays.asList(gson.fromJson(jobResponse.getJSONObject("ipdRegisterResponse").getJSONArray("qualityTypeList").toString(), QualityTypeList_Model[].class)));

            qualityTypes.addAll(parsedTypes);

            List<String> typeNames = new ArrayList<>();
            for(QualityTypeList_Model qualityType : qualityTypes)
            {
                typeNames.add(qualityType.getQualityType());
            }

            ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                    android.R.id.text1,typeNames);
            spinner_indicator.setAdapter(typeAdapter);

            // qualityTypes is always a fresh list here, so count is simply its size; the check
            // matters only for an empty result.
            int count = qualityTypes!= null?qualityTypes.size():0;
           // Preselects the first id because the spinner initially shows the first item; with an
           // empty list Qty_id stays as it was, null on first load.
           if (count > 0) Qty_id = qualityTypes.get(0).getId().toString();
            spinner_indicator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Spinner entries and qualityTypes share the same order, so the position indexes
                // the model directly.
                public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                    Qty_id = qualityTypes.get(position).getId().toString();
                    System.out.println("Selected id@@@ " + Qty_id);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley POST with the given map as request parameters and a Basic authorization header from
     * the stored user name and password. Its response only dismisses the progress dialog and does
     * not refresh the list.
     */
    void send_Stop_Server(final Map<String, String> data){// stop an indicator through Volley
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10:8080/hospital/rest/ipdservice/removequalityregister", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("ResponseServerSend "+s);

                if (s != null &&!s.equals("")) {
                }
                pDialog.dismiss();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(getContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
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

            @Override
            protected Map<String, String> getParams() {
                // Volley builds the POST body from this map.
                return data;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {

                String userName = SharedPrefValues.getUserName(getActivity());
                String password = SharedPrefValues.getPassword(getActivity());

                HashMap<String, String> headers = new HashMap<String, String>();
                // Builds "user:password" as US-ASCII bytes and Base64-encodes them, so name "a"
                // and password "b" give "a:b", which encodes to "YTpi" in the header "Basic YTpi".
                byte[] base64BasicAuthCredentials = Base64.encodeBase64(
                        new StringBuffer(userName)
                                .append(":")
                                .append(password)
                                .toString()
                                .getBytes(Charset.forName("US-ASCII")));
                headers.put("AUTHORIZATION", "Basic " + new String(base64BasicAuthCredentials));
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Stream", "true");
                return headers;
            }
        };
        // Each call creates its own request queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
    }

    /**
     * Posts the stop JSON built in setStopDialog to UrlPath.removequalityregister through
     * HttpPostReq, then shows the register list from the response.
     */
    class SendStopData extends AsyncTask<String, Void, String> {
        JSONObject map;

        public SendStopData( JSONObject data) {
            map = data;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());


            JSONObject data = new JSONObject();

            System.out.println("Sending Data&&&& " + data.toString());
            // map, the JSON passed to the constructor, is what gets posted.
            String result = httpPostReq.getPostRequest(UrlPath.removequalityregister, map);
            System.out.println("Response Value: " + result);
            return result;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            dismissProgressDialog();
            // A null result gets the generic error toast and leaves the shown rows as they were.
            if (resp == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {

                try {
                    JSONObject jobResponse = new JSONObject(resp);

                    final GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat("M/d/yy hh:mm a");
                    final Gson gson = builder.create();
                    System.out.println("Response  " + resp);

                    // qualityRegisterList may come as an array or as a single object; both
                    // branches end with a list that setDetailsList can show.
                    if (jobResponse.getJSONObject("ipdResponse").get("qualityRegisterList") instanceof JSONArray) {

                        ArrayList<QualityTypeList_Model> qualityRegisterList = new ArrayList<>();
                        qualityRegisterList = new ArrayList<QualityTypeList_Model>(Arrays.asList(gson.fromJson(jobResponse.getJSONObject("ipdResponse").getJSONArray("qualityRegisterList").toString(), QualityTypeList_Model[].class)));
                        // Clears and refills the existing list in place rather than replacing the
                        // field.
                        if (qualityList != null)
                            qualityList.clear();
                        qualityList.addAll(qualityRegisterList);


                    } else {
                        QualityTypeList_Model qualityRegisterList = new QualityTypeList_Model();// single object
                        qualityRegisterList = gson.fromJson(jobResponse.getJSONObject("ipdResponse").getJSONObject("qualityRegisterList").toString(), QualityTypeList_Model.class);
                        if (qualityList != null)
                            qualityList.clear();
                        qualityList.add(qualityRegisterList);
                    }
                    // Stores the new rows in the arguments and redraws the RecyclerView or the
                    // no-record label.
                    setDetailsList(qualityList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Loads the indicator types with a Volley GET that sends an empty parameter map and the same
     * Basic authorization headers as the stop request.
     */
    void GetSpinnerValues(){ // get data to dropdown
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.show();

        final Map<String, String> data = new HashMap<>();

        StringRequest request = new StringRequest(Request.Method.GET, UrlPath.getAllTypeRegister, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("Response " + s);

                // The response is parsed only when it is non-empty and the fragment is still
                // added, since parsing needs getContext and the spinner.
                if (s != null &&!s.equals("") && isAdded()) {

                    parseQualityTypeResponse(s);
                }
                pDialog.dismiss();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(getContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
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

            @Override
            protected Map<String, String> getParams() {
                return data;
            }

            // Same header construction as in send_Stop_Server: Base64 "user:password" as Basic
            // authorization plus JSON content headers.
            public Map<String, String> getHeaders() throws AuthFailureError {

                String userName = SharedPrefValues.getUserName(getActivity());
                String password = SharedPrefValues.getPassword(getActivity());

                HashMap<String, String> headers = new HashMap<String, String>();
                byte[] base64BasicAuthCredentials = Base64.encodeBase64(
                        new StringBuffer(userName)
                                .append(":")
                                .append(password)
                                .toString()
                                .getBytes(Charset.forName("US-ASCII")));

                headers.put("AUTHORIZATION", "Basic " + new String(base64BasicAuthCredentials));
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Stream", "true");

                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);


    }

    /**
     * Posts a new register entry to UrlPath.savequalityregister, built from the add dialog's map
     * and the current Qty_id, then shows the returned register list.
     */
    class SaveData extends AsyncTask<String, Void, String> {
        HashMap<String, String> map;

        public SaveData(HashMap<String, String> data) {
            map = data;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());


            JSONObject data = new JSONObject();

            try {
                // The intent extras, Qty_id and user id are read when doInBackground runs on the
                // worker thread, not when the task was created.
                data.put("pId", getActivity().getIntent().getStringExtra("patientId"));
                data.put("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                data.put("qtId", Qty_id);
                data.put("insertionDate", map.get("insertionDate"));
                data.put("createdBy", SharedPrefValues.getUserId(getActivity()));
                data.put("remark", map.get("remark"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Sending Data&&&& " + data.toString());
            // HttpPostReq performs the blocking post here, off the main thread; its string result
            // goes to onPostExecute.
            String result = httpPostReq.getPostRequest(UrlPath.savequalityregister, data);
            System.out.println("Response Value: " + result);
            return result;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            dismissProgressDialog();
            // A null result gets the generic error toast and leaves the shown rows unchanged.
            if (resp == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {

                try {
                    JSONObject jobResponse = new JSONObject(resp);

                    final GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat("M/d/yy hh:mm a");
                    final Gson gson = builder.create();
                    System.out.println("Response  " + resp);

                    if (jobResponse.getJSONObject("ipdResponse").get("qualityRegisterList") instanceof JSONArray) {

                        ArrayList<QualityTypeList_Model> qualityRegisterList = new ArrayList<>();
                        qualityRegisterList = new ArrayList<QualityTypeList_Model>(Arrays.asList(gson.fromJson(jobResponse.getJSONObject("ipdResponse").getJSONArray("qualityRegisterList").toString(), QualityTypeList_Model[].class)));
                        // Unlike SendStopData, this assigns a new list to the field, so the list
                        // object handed to the constructor is no longer the one being updated.
                        qualityList = new ArrayList<>();
                        if (qualityList != null)
                            qualityList.clear();
                        qualityList.addAll(qualityRegisterList);


                    } else {
                        QualityTypeList_Model qualityRegisterList = new QualityTypeList_Model();// single object
                        qualityRegisterList = gson.fromJson(jobResponse.getJSONObject("ipdResponse").getJSONObject("qualityRegisterList").toString(), QualityTypeList_Model.class);
                        qualityList = new ArrayList<>();
                        qualityList.add(qualityRegisterList);
                    }
                    // Saves the new list into the arguments and redraws.
                    setDetailsList(qualityList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }
    /**
     * Creates the shared dialog lazily with the dark holo theme and the saving message; once it
     * exists, a call shows it if hidden and makes it non-cancelable.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Both tasks call showProgressDialog in onPreExecute before reaching here, so progressDialog
     * has been created by then.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
