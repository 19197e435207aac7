/*
 * Lets a user attach one photo as a report for a patient and upload it. The camera and gallery
 * buttons record the choice in userChoosenTask and start the matching intent once
 * Utility.checkPermission passes. If permission has to be asked for first,
 * onRequestPermissionsResult replays the remembered choice. onActivityResult turns the result into
 * a file path, tries to swap in a compressed copy and shows a preview. Save requires a report name
 * and a file. SaveReport then sends a multipart POST with Basic auth built from the stored user
 * name and password. The expected success reason in "mediaResponse" finishes the screen with
 * RESULT_OK.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.FilePath;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.utility.Utility;
import laundry.splash.com.citihospital.utility.UtilityFile;

public class AddReports extends AppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; the
     * two values only need to differ.
     */
    private static final int SELECT_FILE = 20;
    private static final int REQUEST_CAMERA = 10;
    EditText reportName, remark;
    ImageView preview;
    /**
     * The file to upload. It stays null until an image has been picked or captured, which is what
     * the save check tests.
     */
    File reportFile;
    /**
     * Set before the permission check so onRequestPermissionsResult can resume the same action.
     * The strings must match the ones compared there.
     */
    String userChoosenTask;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reports);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_add_report));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportName = (EditText) findViewById(R.id.reportName);
        remark = (EditText) findViewById(R.id.remark);
        preview = (ImageView) findViewById(R.id.preview);
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Take Photo";
                if (Utility.checkPermission(AddReports.this)) {
                    cameraIntent();
                }
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                if (Utility.checkPermission(AddReports.this)) {
                    galleryIntent();
                }
            }
        });
        final Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportName.getText().toString().trim().equals("")) {
                    Toast.makeText(AddReports.this, getString(R.string.please_enter) + getString(R.string.acc_report_name), Toast.LENGTH_SHORT).show();
                } else if (reportFile == null) {
                    Toast.makeText(AddReports.this, getString(R.string.please_enter) + getString(R.string.acc_report_picture), Toast.LENGTH_SHORT).show();
                } else {
                    new SaveReport().execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void cameraIntent() {
        // The camera writes into the reports directory, so the directory is created before the
        // output URI points into it.
        UtilityFile.createReportsDir();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app read and write the content URI used on Android N and
        // later.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera saves to one fixed file name, so each capture overwrites the last.
        // onActivityResult reads the image from that file, not from the returned intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
    }

    private File getCameraImageFile() {
        return new File(UtilityFile.getReportPath(), "report.jpg");
    }

    private Uri getOutputMediaFileUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "laundry.splash.com.citihospital.fileprovider", getCameraImageFile());
        }
        return Uri.fromFile(getCameraImageFile());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code with its first permission granted resumes the action. A
        // denial does nothing further.
        if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if ("Take Photo".equals(userChoosenTask)) {
                cameraIntent();
            } else if ("Choose from Library".equals(userChoosenTask)) {
                galleryIntent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves reportFile and the preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = getCameraImageFile().getAbsolutePath();
        } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
            path = FilePath.getPath(this, data.getData());
        }
        // Covers both a missing path and a camera result for which no file was written.
        if (path == null || !new File(path).exists()) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // Set to the original first, so a failed or missing compressed copy still leaves a file to
        // upload.
        reportFile = new File(path);
        try {
            UtilityFile.createMediaDir();
            // Any exception during compression is printed and ignored, and the original file is
            // kept.
            File compressed = new File(new Utility().compressImage(this, path));
            if (compressed.exists()) {
                reportFile = compressed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Files over 1 MiB are decoded at a quarter of their width and height to keep the preview
        // bitmap small. For example, a 2 MB photo of 4000x3000 previews at 1000x750.
        options.inSampleSize = reportFile.length() > 1024 * 1024 ? 4 : 1;
        preview.setImageBitmap(BitmapFactory.decodeFile(reportFile.getAbsolutePath(), options));
    }

    private void parseResponse(String response) {
        try {
            JSONObject mediaResponse = new JSONObject(response).getJSONObject("mediaResponse");
            // Success is recognised only by this exact reason text. Any other reason, or a parse
            // error, falls through to the generic message.
            if ("Image upload successfuly".equals(mediaResponse.getString("reason"))) {
                Intent i = getIntent();
                // The caller receives RESULT_OK with its own starting intent as the result data.
                setResult(RESULT_OK, i);
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    class SaveReport extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddReports.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.saving_info_value));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpPost httpPost = new HttpPost(UrlPath.uploadReport);
                // The user name and password are joined by a colon, then ASCII-encoded and
                // Base64-encoded. For example, "doc" and "pw" give "doc:pw", which becomes
                // "ZG9jOnB3".
                String auth = SharedPrefValues.getUserName(AddReports.this) + ":" + SharedPrefValues.getPassword(AddReports.this);
                httpPost.setHeader("AUTHORIZATION", "Basic " + new String(Base64.encodeBase64(auth.getBytes(Charset.forName("US-ASCII")))));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("X-Stream", "true");
                MultipartEntity multipartEntity = new MultipartEntity();
                // patientId comes from the starting intent's extra, so the caller has to supply
                // it.
                multipartEntity.addPart("patientId", new StringBody(getIntent().getStringExtra("patientId")));
                multipartEntity.addPart("reportName", new StringBody(reportName.getText().toString().trim()));
                multipartEntity.addPart("remark", new StringBody(remark.getText().toString()));
                multipartEntity.addPart("fileName", new StringBody(reportFile.getName()));
                multipartEntity.addPart("createdBy", new StringBody(SharedPrefValues.getUserId(AddReports.this)));
                multipartEntity.addPart("attached", new FileBody(reportFile, "application/octect-stream"));
                httpPost.setEntity(multipartEntity);
                // Any exception from building or sending the request, including a network failure,
                // is caught below and returns null, which onPostExecute reports as a generic
                // error.
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                return EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(AddReports.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseResponse(s);
            }
        }
    }
}
