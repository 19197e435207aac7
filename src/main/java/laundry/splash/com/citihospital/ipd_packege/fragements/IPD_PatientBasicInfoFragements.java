/*
 * Shows an inpatient's basic admission details and lets the user change the patient photo. The
 * patient id, the details model and an optional billing list arrive through a constructor and are
 * also stored in the arguments bundle; onCreateView restores them when the fields are null and
 * then inflates the layout. parsePatientDetails copies the model's fields into the layout's
 * TextViews and loads the photo with Picasso. Tapping the image area opens editUserImage, a dialog
 * whose gallery and camera options both start EditUserImage for a result. A billing button that
 * opens ShowBillingList is wired up but hidden.
 */
package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.activity.EditUserImage;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.ShowBillingList;
import laundry.splash.com.citihospital.ipd_packege.model.BillingModel;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.utility.Constants;

/**
 * All of the displayed data comes from patientDetails; the fragment makes no network calls of its
 * own.
 */
public class IPD_PatientBasicInfoFragements extends Fragment{
    EditText date;

    private String mParam1;
    private String mParam2;
    Context c;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    AutoCompleteTextView edt_To, edt_from;
    ImageView imageValue;
    Button btnsearch;

    String From_value = "", To_value = "", journaDate = "";

    String patientId;

    private ProgressDialog progressDialog;

    String action, key;


    /**
     * Used when the framework recreates the fragment, which leaves the fields null until
     * onCreateView reads the arguments.
     */
    public IPD_PatientBasicInfoFragements() {
        //Required empty constuctor
    }

    /**
     * Null after recreation until onCreateView restores it. If it is still null,
     * parsePatientDetails shows a toast instead of details.
     */
    Model_IPD_PatiendsList patientDetails;
    ArrayList<BillingModel>billingModels;

    /**
     * Stores no billing list, so billingModels reads back as null from the bundle.
     */
    public IPD_PatientBasicInfoFragements(Context c,String patientId,Model_IPD_PatiendsList modelIPD_patientDetails) {
        this.patientId = patientId;
        this.c = c;
        this.patientDetails = modelIPD_patientDetails;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("patientDetails", modelIPD_patientDetails);
        setArguments(args);
    }

    /**
     * Same as the constructor above, but also keeps the billing list that the billing button
     * passes to ShowBillingList.
     */
    public IPD_PatientBasicInfoFragements(Context c,String patientId,Model_IPD_PatiendsList modelIPD_patientDetails,ArrayList<BillingModel>billingModels) {
        this.patientId = patientId;
        this.c = c;
        this.patientDetails = modelIPD_patientDetails;
        this.billingModels = billingModels;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putSerializable("patientDetails", modelIPD_patientDetails);
        args.putSerializable("billingModels", billingModels);
        setArguments(args);

    }
    /**
     * Stores no patientId or patientDetails, so a fragment built here shows the "Somethings is
     * wrong" toast and empty fields.
     */
    public static IPD_PatientBasicInfoFragements newInstance(String param1, String param2) {
        IPD_PatientBasicInfoFragements fragment = new IPD_PatientBasicInfoFragements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a full-width, centered dialog with gallery, camera and cancel options. Gallery and
     * camera each close the dialog and start EditUserImage with selectFrom set to "gallery" or
     * "camera" and the current patientId, under request code Constants.EDITIMAGE.
     */
    private void editUserImage() {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.edit_image_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        d.getWindow().setAttributes(lp);
        d.show();

        LinearLayout gallery = (LinearLayout) d.findViewById(R.id.galleryLayout);
        LinearLayout camera = (LinearLayout) d.findViewById(R.id.cameraLayout);
        Button cancel = (Button) d.findViewById(R.id.cancel);

        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissed before the activity starts, so the dialog does not remain behind when
                // the user returns.
                d.dismiss();

                Intent intent = new Intent(getActivity(), EditUserImage.class);
                intent.putExtra("selectFrom", "gallery");
                intent.putExtra("patientId", patientId);
                startActivityForResult(intent, Constants.EDITIMAGE);


            }
        });

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
                Intent intent = new Intent(getActivity(), EditUserImage.class);
                intent.putExtra("selectFrom", "camera");
                intent.putExtra("patientId", patientId);
                startActivityForResult(intent, Constants.EDITIMAGE);

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();

            }
        });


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
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the state only when patientDetails is null, that is, after recreation through
        // the empty constructor.
        if (patientDetails == null && getArguments() != null) {
            patientId = getArguments().getString("patientId");
            patientDetails = (Model_IPD_PatiendsList) getArguments().getSerializable("patientDetails");
            billingModels = (ArrayList<BillingModel>) getArguments().getSerializable("billingModels");
        }
        View view = inflater.inflate(R.layout.influlated_ipd_details, container, false);

        imageValue = (ImageView)view.findViewById(R.id.imageValue);
        // The default image stays in place unless parsePatientDetails finds a non-empty image
        // path.
        imageValue.setImageResource(R.drawable.defaultimage);

        Button billing = (Button)view.findViewById(R.id.billing);
        // The button is hidden but keeps its listener, so making it visible is all that is needed
        // to enable billing.
        billing.setVisibility(View.GONE);

        billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ShowBillingList.class);
                // The IPD id comes from the host activity's intent. billingModels may be null when
                // the first constructor was used.
                intent.putExtra("ipdId", getActivity().getIntent().getStringExtra("IPD_ID"));
                intent.putExtra("billId", patientDetails.getBillId());
                intent.putExtra("billingModels", billingModels);

                startActivity(intent);

            }
        });
        RelativeLayout editImage = (RelativeLayout) view.findViewById(R.id.editImage);
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUserImage();

            }
        });

        // Runs after every view lookup, so its findViewById calls work on the inflated layout.
        parsePatientDetails(patientDetails, view);

        return view;
    }

    private void parsePatientDetails(Model_IPD_PatiendsList patientDetails, View view) {

        if(patientDetails!=null){
            TextView patientName = (TextView)view.findViewById(R.id.patientName);
            patientName.setText(patientDetails.getPatientName());

            TextView consultantIncharge = (TextView)view.findViewById(R.id.ConsultantIncharge);
            consultantIncharge.setText(patientDetails.getConsultantName());

            TextView dateOfAdmission = (TextView)view.findViewById(R.id.dateOfAdmission);
            dateOfAdmission.setText(patientDetails.getDateOfAddmission());

            // The flag is compared with the string "true" and must be non-null, since equals is
            // called on it. For example, "true" shows the MLC number and "false" shows "N.A".
            if (patientDetails.getIsMLC().equals("true")) {
                TextView isMLC = (TextView) view.findViewById(R.id.isMLC);
                isMLC.setText(patientDetails.getMlcNumber());
            }else{
                TextView isMLC = (TextView) view.findViewById(R.id.isMLC);
                isMLC.setText("N.A");
            }

            // When true, the text shown is the flag value itself ("true"), not a separate number;
            // any other value shows "N.A".
            if (patientDetails.getReimbusiral().equals("true")) {
                TextView reimbursable = (TextView) view.findViewById(R.id.reimbursable);
                reimbursable.setText(patientDetails.getReimbusiral());
            }else{
                TextView reimbursable = (TextView) view.findViewById(R.id.reimbursable);
                reimbursable.setText("N.A");
            }

            TextView nameOfPerson = (TextView)view.findViewById(R.id.nameOfPerson);
            nameOfPerson.setText(patientDetails.getNameOfPerson());


            TextView contactNumber = (TextView)view.findViewById(R.id.contactNumber);
            contactNumber.setText(patientDetails.getContactNumber());

            TextView alternateNumber = (TextView)view.findViewById(R.id.alternateNumber);
            alternateNumber.setText(patientDetails.getAlternateContactNo());


            TextView address = (TextView)view.findViewById(R.id.address);
            address.setText(patientDetails.getAddress());

            TextView referedDoctors = (TextView)view.findViewById(R.id.referedDoctor);
            referedDoctors.setText(patientDetails.getRefDoctorName());


            TextView findings = (TextView)view.findViewById(R.id.finding);
            findings.setText(patientDetails.getFindings());


            TextView history = (TextView)view.findViewById(R.id.history);
            history.setText(patientDetails.getHistory());

            TextView pasthistory = (TextView)view.findViewById(R.id.Pasthistory);
            pasthistory.setText(patientDetails.getPastHistory());

            TextView localExamination = (TextView)view.findViewById(R.id.Localexamination);
            localExamination.setText(patientDetails.getLocalExamination());


            TextView diagnosis = (TextView)view.findViewById(R.id.diagnosis);
            diagnosis.setText(patientDetails.getProvisional());

            // Loads from the path only when it is non-null and non-empty; otherwise the default
            // image set in onCreateView remains.
            if (patientDetails.getImagePath()!=null&&!patientDetails.getImagePath().equals("")){
                Picasso.with(getActivity()).load(patientDetails.getImagePath()).into(imageValue);
            }





        }else{
            // Shown when no details were passed or restored; every field keeps its layout default.
            Toast.makeText(getActivity(),"Somethings is wrong try again",Toast.LENGTH_SHORT).show();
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
