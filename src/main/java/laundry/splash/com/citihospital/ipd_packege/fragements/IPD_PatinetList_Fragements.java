/*
 * Shows a list of in-patients handed in through the constructor: a tap opens a detail screen, and
 * a long press opens a dialog for moving the patient to another bed. The long press fills a map
 * with the old bed id and the IPD id. The dialog then loads blocks from the server. Picking a
 * block adds its room id and loads that block's beds, and picking a bed adds the new bed id.
 * Submit needs a remark and exactly four map entries; it posts the change and restarts the patient
 * list activity with the server's response. All three network tasks show the shared progress
 * dialog before they run and dismiss it afterwards.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFormatException;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.adapter.IPD_Patients_list_Adapter;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.model.BedDetails;
import laundry.splash.com.citihospital.model.BlockModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPD_PatinetList_Fragements extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    AutoCompleteTextView edt_To;
    AutoCompleteTextView edt_from;
    Button btnsearch;
    EditText date;
    private ProgressDialog progressDialog;
    /**
     * Room-change selection shared by the dialog, the spinner listeners and ChangesRoomasyc, using
     * the keys oldBedId, ipdId, roomId and newBedId. A new map is created on every long press.
     */
    Map<String,String> mapReords;
    String From_value = "";
    String To_value = "";
    String journaDate = "";
    String key;
    String action;
    Context context;
    /**
     * Set only by the two-argument constructor. With the no-argument constructor or newInstance it
     * stays null, so onCreateView shows the empty state.
     */
    ArrayList<Model_IPD_PatiendsList> patientList;
    public IPD_PatinetList_Fragements() {
        // Required empty public constructor
    }
    /**
     * The stored context is what the submit handler's toasts use, so it must be set for those
     * messages to appear.
     */
    public IPD_PatinetList_Fragements(IPD_Patients_List context, ArrayList<Model_IPD_PatiendsList> patientList) {
        this.context=context;
        this.patientList=patientList;
    }

    public static IPD_PatinetList_Fragements newInstance(String param1, String param2) {
        IPD_PatinetList_Fragements fragment = new IPD_PatinetList_Fragements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return  fragment;
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop(){
        super.onStop();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A null or empty list shows the no-records text and hides the list. In that case no click
        // listeners are attached at all.
        View rootView = inflater.inflate(R.layout.influalted_ipd_paitents, container,false);
        final ListView listView=(ListView)rootView.findViewById(R.id.listview);
        if(patientList==null || patientList.isEmpty())
        {
            rootView.findViewById(R.id.txt_no_records).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.listview).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.txt_no_records).setVisibility(View.GONE);
            rootView.findViewById(R.id.listview).setVisibility(View.VISIBLE);

            final IPD_Patients_list_Adapter adapter=new IPD_Patients_list_Adapter(getContext(),patientList);
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A fresh map stops a roomId or newBedId from an earlier patient's dialog
                    // carrying over. It starts with two entries, so submit passes its size check
                    // only after both a block and a bed are picked (2 + roomId + newBedId = 4).
                    mapReords=new HashMap<>();
                    mapReords.put("oldBedId", adapter.getItem(position).getBedId());
                    mapReords.put("ipdId", adapter.getItem(position).getIpdId());
                    showRoomChangeDialog(adapter.getItem(position).getPatientName(), adapter.getItem(position).getPatientId());
                    return true;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from patientList by position rather than from the adapter. That works
                    // because the adapter was built over the same list, so positions match.
                    Intent intent=new Intent(getContext(),IPD_Patients_Details.class);
                    intent.putExtra("IPD_ID",patientList.get(position).getIpdId());
                    intent.putExtra("patientId", patientList.get(position).getPatientId());
                    intent.putExtra("patientName",patientList.get(position).getPatientName());
                    startActivity(intent);
                }
            });

        }

        return  rootView;
    }

    /**
     * Expects mapReords to be filled already, since the IPD ID label reads ipdId from it. The
     * block fetch starts as soon as the dialog is shown, and the bed spinner stays empty until a
     * block is chosen.
     */
    private void showRoomChangeDialog(String patientName,final String patients_id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.roomchangespopview);
        // Copies the dialog's current window attributes, then overrides only size and gravity:
        // full width, height wrapped to content, centred.
        final WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        lp1.copyFrom(dialog.getWindow().getAttributes());
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp1);
        dialog.show();
        ((TextView)dialog.findViewById(R.id.txt_name)).setText("Name : "+patientName);
        ((TextView)dialog.findViewById(R.id.date)).setText("IPD ID : "+mapReords.get("ipdId"));
        final EditText edt_remark=(EditText)dialog.findViewById(R.id.edt_remark);

        Spinner SpinnerBlocklist=(Spinner)dialog.findViewById(R.id.spinner_Select_Block);

        Spinner SpinnerBedlist=(Spinner)dialog.findViewById(R.id.spinner_Select_Bed);

        // Hands the same map instance to the block task, so the block and bed listeners write into
        // the map that submit later checks.
        new GetBlockList(SpinnerBlocklist,SpinnerBedlist,mapReords,patients_id).execute();

        TextView txt_cancel=(TextView)dialog.findViewById(R.id.txt_cancel);
        TextView txt_submit =(TextView)dialog.findViewById(R.id.txt_submit);

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty remark is refused here, so a remark made only of spaces is
                // accepted.
                if (!edt_remark.getText().toString().equals("")) {
                    System.out.println("Size of map " + mapReords.size());
                    // oldBedId, ipdId, roomId and newBedId must all be set
                    if (mapReords.size() > 0 && mapReords.size() == 4) {
                        // Argument order matters: the remark is params[0] and the patient id is
                        // params[1] in ChangesRoomasyc.doInBackground.
                        new ChangesRoomasyc().execute(edt_remark.getText().toString(),patients_id);
                    } else {
                        Toast.makeText(context, "Please Select Records", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,"Please Enter Remark", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds two lists side by side, display labels and BedDetails, each with a placeholder at
     * index 0, so a spinner position is also an index into bedDetails. For example, two beds give
     * lists of size 3, and position 2 selects the second bed's id.
     */
    private void parseRoomData(String response,Spinner spinnerBedlist) {
        ArrayList<BedDetails> bedDetails=new ArrayList<>();
        ArrayList<String> bedNumbers=new ArrayList<>();
        bedNumbers.add("Choose Room");
        bedDetails.add(new BedDetails());
        try
        {
            JSONObject jsonObject=new JSONObject(response).getJSONObject("roomResponse");

            // A missing reason key throws JSONException. The catch at the end then shows the
            // single No Records entry.
            String reason=jsonObject.getString("reason");

            // Needs an exact text match. When it matches, the bed spinner gets only No Records and
            // no new listener, so newBedId stays unset and submit stays blocked.
            if(reason.equals("NO ROOM AVAILABLE"))
            {
                Toast.makeText(getActivity(), "No Rooms Available", Toast.LENGTH_SHORT).show();
                loadnReordsSpinner(spinnerBedlist);
            }
            else
            {
                // bedList is an array for several beds, a single object for one
                Object checkObj=jsonObject.get("bedList");

                if(checkObj instanceof JSONArray)
                {

                    JSONArray jsonArray=jsonObject.getJSONArray("bedList");
                    int i=0;
                    while(i<jsonArray.length())
                    {
                        BedDetails bedmodel=new BedDetails();
                        bedmodel.setAvailable(jsonArray.getJSONObject(i).getString("available"));
                        bedmodel.setBedNumber(jsonArray.getJSONObject(i).getString("bedNumber"));
                       bedmodel.setId(jsonArray.getJSONObject(i).getString("id"));
                        bedmodel.setRoomId(jsonArray.getJSONObject(i).getString("roomId"));
                        bedNumbers.add(jsonArray.getJSONObject(i).getString("bedNumber"));
                        bedDetails.add(bedmodel);
                        i++;
                    }
                }
                else
                {
                    // The single-object branch fills the same four fields as the array branch, so
                    // either response shape yields the same spinner contents.
                    BedDetails bedmodel=new BedDetails();
                    bedmodel.setAvailable(jsonObject.getJSONObject("bedList").getString("available"));
                    bedmodel.setBedNumber(jsonObject.getJSONObject("bedList").getString("bedNumber"));
                    bedmodel.setId(jsonObject.getJSONObject("bedList").getString("id"));
                    bedmodel.setRoomId(jsonObject.getJSONObject("bedList").getString("roomId"));

                    bedNumbers.add(jsonObject.getJSONObject("bedList").getString("bedNumber"));
                    bedDetails.add(bedmodel);
                }

                ArrayAdapter<String> bedAdapter = new  ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,
                        bedNumbers);

                spinnerBedlist.setAdapter(bedAdapter);
                spinnerBedlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the Choose Room placeholder and adds nothing. Because the
                        // block listener removed newBedId earlier, the map stays at three entries
                        // until a real bed is picked.
                        if (position != 0) {
                            mapReords.put("newBedId", bedDetails.get(position).getId());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

        }catch (JSONException e)
        {
            e.printStackTrace();
            // Any parsing failure replaces the bed choices with No Records. The exception is only
            // printed and no toast is shown.
            loadnReordsSpinner(spinnerBedlist);
        }
    }
    /**
     * A one-item adapter with no listener of its own. A listener left from an earlier block still
     * ignores it, because the only position is 0.
     */
    private void loadnReordsSpinner(Spinner spinnerBedlist) {
        List<String> data = new ArrayList<String>();
        data.add("No Records");
        ArrayAdapter<String> adapter = new  ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBedlist.setAdapter(adapter);

    }
    /**
     * Uses the same placeholder-at-index-0 scheme as parseRoomData, so blockModels.get(position)
     * lines up with the block spinner's labels.
     */
    private void parseBlockData(String response,Spinner spinnerBlocklist,final Spinner spinnerBedlist,final Map<String, String> mapReor) {

        try
        {
            JSONObject jsonObject=new JSONObject(response);
            // Expects roomResponse.roomList to be an array, and every entry must carry all nine
            // fields read below. One missing key aborts the whole parse, and the block spinner is
            // left without an adapter.
            JSONArray jsonArray=jsonObject.getJSONObject("roomResponse").getJSONArray("roomList");

            final ArrayList<BlockModel> blockModels=new ArrayList<>();
            blockModels.add(new BlockModel());
            ArrayList<String> roomNames=new ArrayList<>();
            roomNames.add("Choose Block");
            for (int i=0;i<jsonArray.length();i++)
            {
                BlockModel blockModel=new BlockModel();
                blockModel.setSpecialRoom(jsonArray.getJSONObject(i).getString("specialRoom"));
                blockModel.setBooked(jsonArray.getJSONObject(i).getString("booked"));
                blockModel.setCharges(jsonArray.getJSONObject(i).getString("charges"));
                blockModel.setCreatedBy(jsonArray.getJSONObject(i).getString("createdBy"));
                blockModel.setHospitalId(jsonArray.getJSONObject(i).getString("hospitalId"));
                blockModel.setId(jsonArray.getJSONObject(i).getString("id"));
                blockModel.setNoOfBed(jsonArray.getJSONObject(i).getString("noOfBed"));
                blockModel.setRoomName(jsonArray.getJSONObject(i).getString("roomName"));
                roomNames.add(jsonArray.getJSONObject(i).getString("roomName"));
                blockModel.setRoomNumber(jsonArray.getJSONObject(i).getString("roomNumber"));
                blockModels.add(blockModel);
            }

            ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1,
                    roomNames);
            spinnerBlocklist.setAdapter(roomAdapter);

            spinnerBlocklist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        // Picking a block overwrites roomId and drops any bed chosen under the
                        // previous block, so a bed from another block cannot be submitted. For
                        // example, a full map of size 4 becomes size 3 after switching blocks,
                        // until a bed in the new block is chosen.
                        mapReor.put("roomId",blockModels.get(position).getId());
                        mapReor.remove("newBedId");
                        // The block's id becomes the path segment for the bed request in
                        // GetRoomList.
                        new GetRoomList(spinnerBedlist,mapReor).execute(blockModels.get(position).getId());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }catch (JSONException j)
        {
            j.printStackTrace();;
        }

    }

    /**
     * Builds a new dialog on every call and stores it in the single progressDialog field.
     * dismissProgressDialog closes whichever dialog that field references at that moment.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(),
                ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        if (!progressDialog.isShowing())
            progressDialog.show();

        progressDialog.setCancelable(false);

    }
    private void dismissProgressDialog() {

        // Relies on showProgressDialog having run first, because the field is null until then.
        // Each task's onPreExecute makes that call before onPostExecute can reach this line.
        progressDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    /**
     * Fetches the block list on a background thread, then hands the response, both spinners and
     * the shared map to parseBlockData on the UI thread. Its mapReords field is the same map
     * instance passed in, and it shadows the fragment's field of that name.
     */
    class GetBlockList extends AsyncTask<String, Void, String> {
        Spinner SpinnerBlocklist,spinner_Select_Bed;
        Map<String, String> mapReords;
        String patients_id;

        public GetBlockList(Spinner SpinnerBlocklist,Spinner spinner_Select_Bed,Map<String, String> mapReor,String patients_id) {
            this.SpinnerBlocklist=SpinnerBlocklist;
            this.spinner_Select_Bed=spinner_Select_Bed;
            this.mapReords=mapReor;
            this.patients_id=patients_id;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String data)
        {
            super.onPostExecute(data);
            dismissProgressDialog();
            // A null response, from a caught fetch exception, or an empty response skips parsing
            // and leaves the block spinner empty.
            if(data!=null&&!data.equals(""))
            {
                parseBlockData(data,SpinnerBlocklist,spinner_Select_Bed,mapReords);
            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            String returnValue = null;
            ServerClass sc = new ServerClass();

            String url=UrlPath.blockList;

            System.out.println("Sending Url For Geting Patients "+url);

            try
            {
                // If this call throws, the exception is printed and returnValue stays null, which
                // onPostExecute treats as no data.
                returnValue = sc.getInternetData(url,getActivity());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + returnValue);
            return returnValue;
        }

    }

    /**
     * Loads the beds of one block and passes the response to parseRoomData for the given spinner.
     * It keeps its own reference to the shared map, although parseRoomData writes through the
     * fragment's field.
     */
    class GetRoomList extends AsyncTask<String, Void, String> {
        Spinner SpinnerRoom;
        String patientId;
        Map<String, String> mapReords;

        public GetRoomList(Spinner SpinnerRoom,Map<String, String> mapReor) {
            this.SpinnerRoom=SpinnerRoom;
            this.mapReords=mapReor;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String data)
        {
            super.onPostExecute(data);
            dismissProgressDialog();
            if(data!=null&&!data.equals(""))
            {
             parseRoomData(data,SpinnerRoom);
            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            String returnValue = null;
            ServerClass sc = new ServerClass();
            // The block id from params[0] is appended as a path segment. For example, block id 7
            // requests roomList + "/7".
            String url=UrlPath.roomList+"/"+ params[0];

            System.out.println("Sending Url For Geting Patients "+url);

            try
            {
                returnValue = sc.getInternetData(url,getActivity());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            System.out.println("Response Values: " + returnValue);
            return returnValue;
        }

    }


    /**
     * Posts the room change as a JSON body built from the fragment's mapReords, the logged-in user
     * id, the patient id and the remark.
     */
    class ChangesRoomasyc extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(final String... params)
        {
            HttpPostReq httpPostReq = new HttpPostReq(getActivity());
            String url = UrlPath.update_room;
            JSONObject jsonPostValues = new JSONObject();

            try {
                // Each value is parsed to an int in this order. If any step throws (a missing key
                // makes Integer.parseInt fail with NumberFormatException), the values already put
                // stay in the body and the later ones are skipped.
                jsonPostValues.put("oldBedId",Integer.parseInt(mapReords.get("oldBedId")));
                jsonPostValues.put("newBedId",Integer.parseInt(mapReords.get("newBedId")));
                jsonPostValues.put("roomId",Integer.parseInt(mapReords.get("roomId")));
                jsonPostValues.put("ipdId", Integer.parseInt(mapReords.get("ipdId")));
                jsonPostValues.put("shiftById",Integer.parseInt(SharedPrefValues.getUserId(getActivity())));
                jsonPostValues.put("pId",Integer.parseInt(params[1]));
                jsonPostValues.put("remark", params[0]);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch(NumberFormatException e) {
                e.printStackTrace();
            } catch (ParcelFormatException parcelFormatException) {
                parcelFormatException.printStackTrace();
            }

            System.out.println("url "+url);
            // The request is sent even after one of the exceptions above was caught, using
            // whatever fields were filled before it.
            String response = httpPostReq.getPostRequest(url, jsonPostValues);
            System.out.println("Response Value: " + response);
            return response;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String msg)
        {
            super.onPostExecute(msg);
            dismissProgressDialog();
            // Any non-null response, whatever it contains, reopens IPD_Patients_List with the
            // response in the Response extra and finishes the current activity. Only a null
            // response shows the error toast.
            if(msg!=null)
            {
                Intent intent=new Intent(getActivity(), IPD_Patients_List.class);
                intent.putExtra("Response",msg);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
            else
            {
                Toast.makeText(getActivity(), "Something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
