/*
 * Collects a patient's details in a form and either creates a new patient record on the server or
 * updates an existing one. When started with an "edit_user" extra, it fills the fields from a
 * serialized Model_PatientList, hides the image area and sets editFlag; otherwise the user may
 * attach a photo from the camera or the gallery. The save handler checks connectivity, validates
 * the fields in a fixed order, builds a Patient and starts either EditUserInfo (a JSON post) or
 * AddFormData (a multipart upload with the compressed image). Both tasks share one progress dialog
 * and finish the activity when the server reports success.
 */
package laundry.splash.com.citihospital;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.model.Patient;
import laundry.splash.com.citihospital.utility.DempFileUploader;
import laundry.splash.com.citihospital.utility.FilePath;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.Utility;
import laundry.splash.com.citihospital.utility.UtilityFile;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class FormOne extends AppCompatActivity {

    /**
     * View references are bound in initializeValues, which onCreate calls before any listener is
     * attached, so they are non-null by the time a click arrives.
     */
    EditText first_name, middle_name, last_name, contact_number, address,
            optionalNumber, adhar_card, city;
    /**
     * Holds the date of birth as day-month-year without zero padding, set by the date listener or
     * copied from the edit data; the empty string means no date was chosen and blocks saving.
     */
    String ageValue = "";
    Button save, cancel, capture_image, save_image, pick_from_gallery, gallery, camera, age;
    ScrollView form_layout;
    RadioGroup gender;
    Spinner nameOfDoctor;
    String patientId="";
    String imagePath;
    LinearLayout select_image_layout;
    /**
     * Holds the compressed image file built by the save handler for a new patient; AddFormData
     * reads it on its background thread. It stays null until an image has been picked and saved.
     */
    File uploadedImage;
    /**
     * Chooses the save path: true sends an edit through EditUserInfo, false sends a new record
     * through AddFormData.
     */
    Boolean editFlag = false;
    /**
     * Holds the String returned by FilePath.getPath for the picked or captured image; a non-null
     * value makes the save handler compress it before upload.
     */
    String selectedImageUri;

    //Bitmap values
    ImageView show_image, select_image;
    /**
     * Last decoded bitmap, used only for the on-screen preview in select_image.
     */
    Bitmap imageValue;
    /**
     * SELECT_FILE and REQUEST_CAMERA let onActivityResult tell a gallery result from a camera
     * result.
     */
    private static final int SELECT_FILE = 20;
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_CODE = 99;
    /**
     * Remembers which image button was pressed, so onRequestPermissionsResult can resume that
     * action after a grant; it is compared against the exact strings "Take Photo" and "Choose from
     * Library".
     */
    String userChoosenTask;
    /**
     * Shared by all background tasks; each showProgressDialog call replaces it with a new dialog,
     * and dismissProgressDialog closes whichever was created last.
     */
    private ProgressDialog progressDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes to the declared parent activity, or acts as back when none is
        // declared; below API 16 nothing happens, but the event is still consumed.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_one);
        setToolbar();
        initializeValues();

        // Edit mode is triggered by any non-null "edit_user" extra; the "userInfo" extra must then
        // hold a Model_PatientList, otherwise the getter calls below throw a NullPointerException.
        if (getIntent().getStringExtra("edit_user") != null) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.getting_image_layout);
            // The edit request sends no image, so the image-selection area is hidden.
            linearLayout.setVisibility(View.GONE);
            editFlag = true;
            Model_PatientList patientInfo = (Model_PatientList) getIntent().getSerializableExtra("userInfo");
            first_name.setText(patientInfo.getFirstName());
            middle_name.setText(patientInfo.getMiddleName());
            last_name.setText(patientInfo.getLastName());
            address.setText(patientInfo.getAddress());
            contact_number.setText(patientInfo.getContactNumber());
            optionalNumber.setText(patientInfo.getOtherNumber());
            age.setText(patientInfo.getDob());
            city.setText(patientInfo.getCity());
            adhar_card.setText(patientInfo.getAdharNumber());
            // Copying the stored date into ageValue lets the date-required check pass without
            // reopening the picker.
            ageValue = patientInfo.getDob();
            // Any gender value other than exactly "Male" checks the female button; a null gender
            // would throw here.
            if (patientInfo.getGender().equals("Male")) {
                RadioButton radioButton = (RadioButton) findViewById(R.id.radioMale);
                radioButton.setChecked(true);
            } else {
                RadioButton radioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
                radioButtonFemale.setChecked(true);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetCheck.hasConnection(FormOne.this)) {
                    // The button is disabled while this handler runs; it is re-enabled at the end
                    // of the handler and again in each task's onPostExecute.
                    save.setEnabled(false);
                    RadioGroup radioGroupAlternate;
                    String genderText = "";
                    // Reads the gender label from the checked button in R.id.alternateNumber, the
                    // same group bound to gender in initializeValues; with nothing checked,
                    // genderText stays "" and the gender check below rejects the form.
                    if (gender.getCheckedRadioButtonId() != -1) {
                        radioGroupAlternate = (RadioGroup) findViewById(R.id.alternateNumber);
                        int selectedId = radioGroupAlternate.getCheckedRadioButtonId();
                        RadioButton radioButtonAlternate = (RadioButton) findViewById(selectedId);
                        genderText = radioButtonAlternate.getText().toString();
                    }
                    // Only the first failing check shows its toast. The order is first, middle and
                    // last name, contact number, address, date, city, gender, then the 10-digit
                    // phone format; adhar_card and optionalNumber are never checked.
                    if (first_name.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.first_name), Toast.LENGTH_SHORT).show();
                    } else if (middle_name.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.middle_name), Toast.LENGTH_SHORT).show();
                    } else if (last_name.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.last_name), Toast.LENGTH_SHORT).show();
                    } else if (contact_number.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.contact_no), Toast.LENGTH_SHORT).show();
                    } else if (address.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.address), Toast.LENGTH_SHORT).show();
                    } else if (ageValue.equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.age), Toast.LENGTH_SHORT).show();
                    } else if (city.getText().toString().equals("")) {
                        Toast.makeText(FormOne.this.getApplicationContext(), getResources().getString(R.string.please_enter)
                                + getResources().getString(R.string.city), Toast.LENGTH_SHORT).show();
                    } else if (genderText.equals("")) {
                        Toast.makeText(FormOne.this, "Select gender", Toast.LENGTH_SHORT).show();
                    }
                    else if (!validatePhoneNumber(contact_number.getText().toString())) {
                        Toast.makeText(FormOne.this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                    } else {
                        // Edit path: the Patient is built from the current field values and sent
                        // as JSON, without an image.
                        if (editFlag) {
                            Patient savePatient = new Patient();
                            savePatient.setFirstName(first_name.getText().toString());
                            savePatient.setMiddleName(middle_name.getText().toString());
                            savePatient.setLastName(last_name.getText().toString());
                            savePatient.setDob(ageValue);
                            savePatient.setAdharNumber(adhar_card.getText().toString());
                            savePatient.setGender(genderText);
                            savePatient.setContactNumber(contact_number.getText().toString());
                            savePatient.setOtherNumber(optionalNumber.getText().toString());
                            savePatient.setCity(city.getText().toString());
                            savePatient.setAddress(address.getText().toString());
                            // The stored user id must be a decimal integer string, otherwise
                            // Integer.parseInt throws a NumberFormatException on the UI thread.
                            savePatient.setCreatedBy( Integer.parseInt(SharedPrefValues.getUserId(FormOne.this)));
                            System.out.println("Saving Edit Info ");
                            EditUserInfo editUserInfo = new EditUserInfo(savePatient);
                            editUserInfo.execute();
                        } else {
                            Patient savePatient = new Patient();
                            // For a new patient with an image, Utility.compressImage writes a
                            // compressed copy and returns its path; that file becomes
                            // uploadedImage for AddFormData.
                            if (selectedImageUri != null) {
                                Utility utility = new Utility();
                                String edited_file = utility.compressImage(FormOne.this, selectedImageUri);
                                uploadedImage = new File(edited_file);
                                savePatient.setImagePath(imagePath);
                            }
                            savePatient.setFirstName(first_name.getText().toString());
                            savePatient.setMiddleName(middle_name.getText().toString());
                            savePatient.setLastName(last_name.getText().toString());
                            savePatient.setDob(ageValue);
                            savePatient.setAdharNumber(adhar_card.getText().toString());
                            savePatient.setGender(genderText);
                            savePatient.setContactNumber(contact_number.getText().toString());
                            savePatient.setOtherNumber(optionalNumber.getText().toString());
                            savePatient.setCity(city.getText().toString());
                            savePatient.setAddress(address.getText().toString());
                            savePatient.setCreatedBy( Integer.parseInt(SharedPrefValues.getUserId(FormOne.this)));
                            System.out.println("Saving Regular Info ");
                            AddFormData addFormData = new AddFormData(savePatient);
                            addFormData.execute();
                        }
                    }
                    save.setEnabled(true);
                } else {
                    Toast.makeText(FormOne.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Asks the camera app to write the full-size photo to the fixed file from
     * getOutputMediaFileUri via EXTRA_OUTPUT; onCaptureImageResult later reads that same location.
     * Any failure to start the camera is only printed.
     */
    private void cameraIntent(){
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a system chooser for any app that can return an image through ACTION_GET_CONTENT; the
     * result arrives with request code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void savePatient() throws Exception {
        Patient savePatient = new Patient();
        savePatient.setFirstName("Jane");
        savePatient.setMiddleName("Q");
        savePatient.setLastName("Doe");
        savePatient.setDob("01-01-1990");
        savePatient.setAdharNumber("000000000000");
        savePatient.setGender("Female");
        savePatient.setContactNumber("0000000000");
        savePatient.setOtherNumber("0000000000");
        savePatient.setCity("Pune");
        savePatient.setAddress("1 Sample Road Pune");

        savePatient.setCreatedBy(1);

        String filePath = "D:/VID-20170831-WA0004.mp4";
        File uploadFile = new File(filePath);
        DempFileUploader dempFileUploader = new DempFileUploader(this);
        String response = dempFileUploader.savePatientMultipart(
                "https://203.0.113.1:8080/HospitalApi/patientService/savePatientInfo/", uploadFile, savePatient);
        System.out.println(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    private Bitmap convertByteArrayToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The dialog is made non-cancelable so the user cannot dismiss it while a request is running.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
    }

    /**
     * Assumes showProgressDialog ran first; with no dialog created, progressDialog is null and
     * this throws.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Binds every view used by the form and attaches the date and image listeners; it must run
     * after setContentView so the lookups succeed.
     */
    private void initializeValues() {
        gender = (RadioGroup) findViewById(R.id.alternateNumber);
        first_name = (EditText) findViewById(R.id.first_name);
        form_layout = (ScrollView) findViewById(R.id.form_layout);
        middle_name = (EditText) findViewById(R.id.middle_name);
        last_name = (EditText) findViewById(R.id.last_name);
        age = (Button) findViewById(R.id.age);
        adhar_card = (EditText) findViewById(R.id.adhar_card);
        contact_number = (EditText) findViewById(R.id.contact_number);
        city = (EditText) findViewById(R.id.finding);
        optionalNumber = (EditText) findViewById(R.id.optionalNumber);
        address = (EditText) findViewById(R.id.address);
        capture_image = (Button) findViewById(R.id.capture_image);
        pick_from_gallery = (Button) findViewById(R.id.pick_from_gallery);
        cancel = (Button) findViewById(R.id.cancel);
        save = (Button) findViewById(R.id.save);
        select_image = (ImageView) findViewById(R.id.select_image);


        // The date picker opens at today's date, and the chosen value is delivered to the date
        // listener.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(FormOne.this, android.R.style.Theme_Holo_Light_Dialog,
                        date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The transparent window background keeps only the Holo dialog's own frame
                // visible.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        capture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Take Photo";
                // If checkPermission returns false, nothing starts here;
                // onRequestPermissionsResult starts the action stored in userChoosenTask once a
                // request with Utility's code is granted.
                if (Utility.checkPermission(FormOne.this)) {
                    cameraIntent();
                }
            }
        });

        pick_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                if (Utility.checkPermission(FormOne.this)) {
                    galleryIntent();
                }

            }
        });
    }

    /**
     * DatePicker months are zero-based, so one is added before formatting. For example, day 7,
     * monthOfYear 0 and year Y give "7-1-Y", which is used both as ageValue and as the button
     * label.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int month = monthOfYear + 1;
            ageValue = dayOfMonth + "-" + month + "-" + year;
            System.out.println("Date Value " + dayOfMonth + "-" + monthOfYear + "1-" + year);
            age.setText(dayOfMonth + "-" + month + "-" + year);
        }
    };

    /**
     * Decodes the full bitmap for the preview and resolves a file path for later compression; on
     * IOException the previous preview and path are kept.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                Uri uri = data.getData();
                imageValue = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                selectedImageUri = FilePath.getPath(FormOne.this, uri);
                select_image.setImageBitmap(imageValue);
                 select_image.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns the same file name in UtilityFile.getReportPath, so each capture overwrites
     * the previous one.
     */
    private File getCameraImageFile() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path;
        String filePath;
        path = UtilityFile.getReportPath() + File.separator;
        filePath = path + "user101" + ".jpg";
        File f = new File(filePath);
        return f;
    }

    /**
     * The returned intent is not read, because the camera wrote to EXTRA_OUTPUT; the same Uri is
     * rebuilt and decoded instead. If decoding fails, the preview is still set to the previous
     * imageValue, which may be null.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            imageValue = MediaStore.Images.Media.getBitmap(this.getContentResolver(),getOutputMediaFileUri());
            selectedImageUri = FilePath.getPath(FormOne.this, getOutputMediaFileUri());
        } catch (IOException e) {
            e.printStackTrace();
        }
        select_image.setImageBitmap(imageValue);
        select_image.setVisibility(View.VISIBLE);
    }

    private Uri getOutputMediaFileUri(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = null;
            try {
                fileUri = FileProvider.getUriForFile(FormOne.this, "laundry.splash.com.citihospital.fileprovider", getCameraImageFile());
                return fileUri;
            } catch (Exception e) {

            }
        }
        return Uri.fromFile(getCameraImageFile());

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Only the first grant entry is checked; an empty array, which the system delivers
                // when the request is interrupted, counts as a denial.
                boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (result) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Installs the layout toolbar as the action bar with an up arrow, which onOptionsItemSelected
     * handles.
     */
    public void setToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Patients Form");
    }

    /**
     * Expects a body shaped like {"patientResponse":{"status":...}}. Only "SUCCESS" returns
     * RESULT_OK with the launching intent's patientId put back; any other status leaves the form
     * open without a message, and parse errors are only printed.
     */
    private void editUserDetails(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("patientResponse");
            if (jsonObject.getString("status").equals("SUCCESS")) {
                Intent intent = getIntent();
                intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                setResult(RESULT_OK, intent);
                System.out.println("Setting Result Add Report ");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseImageResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject jsonObject = responseObject.getJSONObject("mediaResponse");
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Success requires a statusCode of the string "200", a result of true, and exactly the reason
     * text compared here. A 200 response with another reason does nothing at all. The activity
     * finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    private void parseResponseValue(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("mediaResponse");
            if ("200".equals(jsonObject.getString("statusCode")) && jsonObject.getBoolean("result")) {
                if ("Image upload successfuly".equals(jsonObject.getString("reason"))) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.patientAddSucccess), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(FormOne.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.matches requires the whole string to match: "9876543210" passes, while
     * "+919876543210" or "98765 43210" fail.
     */
    private static boolean validatePhoneNumber(String phoneNo) {
        //validate phone numbers of format "1234567890"
        if (phoneNo.matches("\\d{10}")) return true;
        else return false;
    }

    private static boolean Adarcard(String adarcard) {
        //validate card numbers of exactly 12 digits
        if (adarcard.matches("\\d{12}")) return true;
        else return false;
    }



    class SaveUserImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq httpPostReq = new HttpPostReq(FormOne.this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("patientId", patientId);
                jsonObject.put("imageData", strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String response = httpPostReq.getPostRequest("https://api.example:8090/HospitalApi/mediaservice/upload-pic", jsonObject);
            System.out.println("Response Value: " + response);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            parseImageResponse(s);
            dismissProgressDialog();
        }
    }

    /**
     * Creates a new patient by sending a multipart request to UrlPath.savePatient with the Patient
     * fields and the image file.
     */
    class AddFormData extends AsyncTask<String, Void, String> {
        Patient patient;

        public AddFormData(Patient patientData) {
            this.patient = patientData;
        }

        @Override
        protected String doInBackground(String... values) {
            HttpPostReq httpPostReq = new HttpPostReq(FormOne.this);
            // uploadedImage is read here on the background thread; it is null when no image was
            // chosen.
            File uploadFile = uploadedImage;
            DempFileUploader dempFileUploader = new DempFileUploader(FormOne.this);
            String response = null;
            try {
                response = dempFileUploader.savePatientMultipart(
                        UrlPath.savePatient, uploadFile, patient);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println(response);
            return response;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            save.setEnabled(true);
            dismissProgressDialog();
            if (s != null) {
                parseResponseValue(s);
            } else {
                Toast.makeText(FormOne.this, getResources().getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Updates an existing patient with a JSON post. The patientId comes from the launching intent
     * rather than from the Patient, and createdBy is not sent.
     */
    class EditUserInfo extends AsyncTask<String, Void, String> {
        Patient editPatient;

        public EditUserInfo(Patient patientData) {
            this.editPatient = patientData;
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpPostReq httpPostReq = new HttpPostReq(FormOne.this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("patientId", getIntent().getStringExtra("patientId"));
                jsonObject.put("firstName", editPatient.getFirstName());
                jsonObject.put("middleName", editPatient.getMiddleName());
                jsonObject.put("lastName", editPatient.getLastName());
                jsonObject.put("dob", editPatient.getDob());
                jsonObject.put("adharNumber", editPatient.getAdharNumber());
                jsonObject.put("gender", editPatient.getGender());
                jsonObject.put("contactNumber", editPatient.getContactNumber());
                jsonObject.put("otherNumber", editPatient.getOtherNumber());
                jsonObject.put("city", editPatient.getCity());
                jsonObject.put("address", editPatient.getAddress());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String response = httpPostReq.getPostRequest(UrlPath.editUserInfo, jsonObject);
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
            save.setEnabled(true);
            dismissProgressDialog();
            // A null response, for example after a failed request, shows a generic toast and keeps
            // the form open for another try.
            if (result != null) {
                editUserDetails(result);
            } else {
                Toast.makeText(FormOne.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
