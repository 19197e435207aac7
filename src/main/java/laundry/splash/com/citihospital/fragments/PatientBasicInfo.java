/*
 * Renders one patient's profile from a Model_PatientList into the patient_basic_info layout and
 * lets the user change the photo or edit the details. The model comes from the six-argument
 * constructor or, after recreation, from the "basicInfo" argument. onCreateView inflates the view,
 * caches it in normalView and fills it through setBasicDetails. onResume then fills the same view
 * again. setBasicDetails also stores patientId, which the photo dialog later sends to
 * EditUserImage, so the dialog relies on a fill having run first. Four floating buttons owned by
 * the host activity are hidden when the stored role id is "1".
 */
package laundry.splash.com.citihospital.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import laundry.splash.com.citihospital.FormOne;
import laundry.splash.com.citihospital.Patients_Details;
import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.EditUserImage;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.utility.Constants;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientBasicInfo extends Fragment {

    Context c;
    /**
     * Patient being shown, reloaded from the "basicInfo" argument after recreation.
     * setBasicDetails reads it without a null check, so a model must be in place before the view
     * is built.
     */
    Model_PatientList basicInfo;
    String patientDetails;
    String action;
    String key;
    Button btnsearch;
    EditText date;
    AutoCompleteTextView edt_To;
    AutoCompleteTextView edt_from;
    String From_value = "", To_value = "";
    String journaDate = "";

    public PatientBasicInfo() {
        // Required empty public constructor
    }

    public PatientBasicInfo(Context c, String patientDetails) {
        this.c = c;
        this.patientDetails = patientDetails;
    }

    /**
     * The host's buttons are kept so that onCreateView can hide them by role, and the model also
     * goes into the arguments. The buttons are not in the bundle, so after recreation they are
     * null and the null checks skip hiding them.
     */
    public PatientBasicInfo(Patients_Details patients_details, Model_PatientList basicInfo, FloatingActionButton nextCheckUp, FloatingActionButton add_report, FloatingActionButton record_audio, FloatingActionButton record_video) {
        this.c = c;
        this.basicInfo = basicInfo;
        this.nextCheckUp = nextCheckUp;
        this.add_report = add_report;
        this.record_audio = record_audio;
        this.record_video = record_video;
        Bundle args = new Bundle();
        args.putSerializable("basicInfo", basicInfo);
        setArguments(args);
    }

    private ProgressDialog progressDialog;
    /**
     * Written by setBasicDetails from the model, and sent with both photo-source intents and the
     * edit intent.
     */
    String patientId;
    ImageView imageValue;
    /**
     * Buttons owned by the host activity; they are set only through the six-argument constructor.
     */
    FloatingActionButton record_audio, record_video, add_report, nextCheckUp;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PatientBasicInfo.
     */
    public static PatientBasicInfo newInstance(String param1, String param2) {
        // An instance made here carries no "basicInfo" argument.
        PatientBasicInfo fragment = new PatientBasicInfo();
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

    /**
     * View from the last onCreateView, kept so that onResume can refill it without inflating
     * again.
     */
    View normalView;

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Inside Fragment Resume ");
        // onCreateView runs before onResume in each lifecycle pass, so normalView is already set.
        // Every return to this screen refills the fields and reloads the photo from the current
        // basicInfo.
        setBasicDetails(basicInfo, normalView);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A model set by the constructor is preferred, and only a recreated instance reads the
        // bundle.
        if (basicInfo == null && getArguments() != null) {
            basicInfo = (Model_PatientList) getArguments().getSerializable("basicInfo");
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.patient_basic_info, container, false);

        imageValue = (ImageView) v.findViewById(R.id.imageValue);
        // This locks the orientation of the whole host activity, not only the fragment, and the
        // lock stays after the fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Placeholder that stays until setBasicDetails loads a photo, and stays for good when the
        // model has no image path.
        imageValue.setImageResource(R.drawable.defaultimage);
        RelativeLayout editImage = (RelativeLayout) v.findViewById(R.id.editImage);
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserImage();
            }
        });
        // Role "1" hides the four host actions. Each button is null-checked because constructors
        // other than the six-argument one leave it unset.
        if (SharedPrefValues.getRoleId(getActivity()).equals("1")) {
            if (nextCheckUp != null)
                nextCheckUp.setVisibility(View.GONE);
            if (add_report != null)
                add_report.setVisibility(View.GONE);

            if (record_audio != null)
                record_audio.setVisibility(View.GONE);

            if (record_video != null)
                record_video.setVisibility(View.GONE);
        }
        // Cached for the refill in onResume.
        normalView = v;
        setBasicDetails(basicInfo, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Offers gallery, camera or cancel. The first two both open EditUserImage and differ only in
     * the "selectFrom" extra, while cancel just closes the dialog.
     */
    private void editUserImage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_image_dialog);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        // Copying first keeps the dialog window's other attributes and overrides only the size and
        // gravity: full width, height wrapping the content, centered.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();

        LinearLayout galleryLayout = (LinearLayout) dialog.findViewById(R.id.galleryLayout);
        LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.cameraLayout);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching, so the dialog is not still showing when the user
                // comes back.
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), EditUserImage.class);
                intent.putExtra("selectFrom", "gallery");
                intent.putExtra("patientId", patientId);
                // Started without a result, so a changed photo shows up only through the reload
                // that onResume performs.
                startActivity(intent);
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), EditUserImage.class);
                intent.putExtra("selectFrom", "camera");
                intent.putExtra("patientId", patientId);
                startActivity(intent);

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
     * Looks up every field in the given view on each call, so it works for both the fresh view in
     * onCreateView and the cached one in onResume. It also updates patientId and rebinds the edit
     * button to this model.
     */
    private void setBasicDetails(final Model_PatientList model, View v) {
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView contactNumber = (TextView) v.findViewById(R.id.contactNumber);
        TextView adharNumber = (TextView) v.findViewById(R.id.adharNumber);
        TextView otherNumber = (TextView) v.findViewById(R.id.otherNumber);
        TextView alternateNumber = (TextView) v.findViewById(R.id.alternateNumber);
        TextView dateOfBirth = (TextView) v.findViewById(R.id.dateOfBirth);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView finding = (TextView) v.findViewById(R.id.finding);
        TextView regi_id = (TextView) v.findViewById(R.id.regi_id);
        TextView patient_id = (TextView) v.findViewById(R.id.patient_id);
        TextView age = (TextView) v.findViewById(R.id.age);

        patientId = model.getPatientId();

        // Parts are joined with single spaces: first "Asha", middle "" and last "Rao" give "Asha
        // Rao", with two spaces.
        name.setText(model.getFirstName() + " " + model.getMiddleName() + " " + model.getLastName());
        contactNumber.setText(model.getContactNumber());
        adharNumber.setText(model.getAdharNumber());
        otherNumber.setText(model.getOtherNumber());
        alternateNumber.setText(model.getGender());
        dateOfBirth.setText(model.getDob());
        address.setText(model.getAddress());
        finding.setText(model.getCity());
        regi_id.setText(model.getRegi_id());
        age.setText(model.getAge());
        patient_id.setText(model.getPatientId());

        // NO_CACHE makes Picasso neither read nor write its memory cache for this request. A new
        // image saved under the same path is therefore fetched again on resume. A null or empty
        // path skips loading and keeps the placeholder.
        if (model.getImagePath() != null && !model.getImagePath().equals("")) {
            Picasso.with(getActivity()).load(model.getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageValue);
        }
        // setOnClickListener replaces any earlier listener, so repeated fills leave one listener
        // bound to the latest model.
        final Button editUserInfo = (Button) v.findViewById(R.id.editUserInfo);
        editUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent formOne = new Intent(getActivity(), FormOne.class);
                formOne.putExtra("userInfo", model);
                formOne.putExtra("edit_user", "edit");
                formOne.putExtra("patientId", patientId);
                // Launched on the activity, not the fragment, so the Constants.BASICINFO result
                // goes to the host activity's onActivityResult.
                getActivity().startActivityForResult(formOne, Constants.BASICINFO);
            }
        });
    }

    private void parsePatientDetails(String json, View v) {
        try {
            if (json != null && !json.equals("")) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getJSONObject("patientResponse").getString("status").equals("SUCCESS") &&
                        jsonObject.getJSONObject("patientResponse").getBoolean("result")) {
                    JSONObject patientResponse = jsonObject.getJSONObject("patientResponse");
                    if (patientResponse.has("patient")) {
                        Object patient = patientResponse.get("patient");
                        if (patient instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) patient).length(); i++) {
                                JSONObject object = ((JSONArray) patient).getJSONObject(i);
                            }
                        } else if (patient instanceof JSONObject) {
                            JSONObject object = (JSONObject) patient;
                            final Model_PatientList model = new Model_PatientList();
                            model.setPatientId(object.getString("patientId"));
                            patientId = object.getString("patientId");
                            model.setAddress(object.getString("address"));
                            model.setAdharNumber(object.getString("adharNumber"));
                            model.setCity(object.getString("city"));
                            model.setContactNumber(object.getString("contactNumber"));
                            model.setDob(object.getString("dob"));
                            model.setFirstName(object.getString("firstName"));
                            model.setGender(object.getString("gender"));
                            model.setLastName(object.getString("lastName"));
                            model.setMiddleName(object.getString("middleName"));
                            model.setOtherNumber(object.getString("otherNumber"));
                            model.setRegi_id(object.getString("regId"));
                            if (object.has("imagePath")) {
                                model.setImagePath(object.getString("imagePath"));
                            }
                            TextView name = (TextView) v.findViewById(R.id.name);
                            TextView contactNumber = (TextView) v.findViewById(R.id.contactNumber);
                            TextView adharNumber = (TextView) v.findViewById(R.id.adharNumber);
                            TextView otherNumber = (TextView) v.findViewById(R.id.otherNumber);
                            TextView alternateNumber = (TextView) v.findViewById(R.id.alternateNumber);
                            TextView dateOfBirth = (TextView) v.findViewById(R.id.dateOfBirth);
                            TextView address = (TextView) v.findViewById(R.id.address);
                            TextView finding = (TextView) v.findViewById(R.id.finding);
                            TextView regi_id = (TextView) v.findViewById(R.id.regi_id);

                            name.setText(model.getFirstName() + " " + model.getMiddleName() + " " + model.getLastName());
                            contactNumber.setText(model.getContactNumber());
                            adharNumber.setText(model.getAdharNumber());
                            otherNumber.setText(model.getOtherNumber());
                            alternateNumber.setText(model.getGender());
                            dateOfBirth.setText(model.getDob());
                            address.setText(model.getAddress());
                            finding.setText(model.getCity());
                            regi_id.setText(model.getRegi_id());
                            if (model.getImagePath() != null && !model.getImagePath().equals("")) {
                                Picasso.with(getActivity()).load(model.getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageValue);
                            }
                            final Button editUserInfo = (Button) v.findViewById(R.id.editUserInfo);
                            editUserInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent formOne = new Intent(getActivity(), FormOne.class);
                                    formOne.putExtra("userInfo", model);
                                    formOne.putExtra("edit_user", "edit");
                                    formOne.putExtra("patientId", patientId);
                                    getActivity().startActivityForResult(formOne, Constants.BASICINFO);
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Exception in parsing", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
