/*
 * Lets the user replace a patient's photo, either by taking one with the camera or by picking one
 * from the gallery, then uploads it and reports the outcome to the caller through the activity
 * result. The "selectFrom" extra chooses the source and the "patientId" extra names the patient
 * sent to the server. Control runs from onCreate to pickImage, either directly or after the
 * storage permission callback, then to onActivityResult, which resolves a file path and starts
 * UploadImage. Its onPostExecute hands the server reply to parseResponse. The failure paths end by
 * finishing the activity, most of them after a toast.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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

public class EditUserImage extends AppCompatActivity {

    /**
     * Request codes that only serve to tell the two picker results apart in onActivityResult, so
     * they just need to differ.
     */
    private static final int SELECT_FILE = 20;
    private static final int REQUEST_CAMERA = 10;
    /**
     * Shared with the inner task: created and shown in onPreExecute, dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_patient_photo));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Launching only when savedInstanceState is null keeps a recreated activity, for example
        // after rotation, from opening a second picker while the first one's result is still on
        // its way. When checkPermission returns false, the picker starts only from
        // onRequestPermissionsResult.
        if (savedInstanceState == null && Utility.checkPermission(this)) {
            pickImage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void pickImage() {
        // Any other value, including a missing extra, opens the gallery. Putting the constant
        // first avoids a NullPointerException when the extra is absent.
        if ("camera".equals(getIntent().getStringExtra("selectFrom"))) {
            // The camera writes to the fixed file patient_photo.jpg, so each capture overwrites
            // the previous one.
            UtilityFile.createReportsDir();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app write to the content URI passed in EXTRA_OUTPUT.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
        }
    }

    private File getCameraImageFile() {
        return new File(UtilityFile.getReportPath(), "patient_photo.jpg");
    }

    private Uri getOutputMediaFileUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "laundry.splash.com.citihospital.fileprovider", getCameraImageFile());
        }
        return Uri.fromFile(getCameraImageFile());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // An empty grantResults array means the request was interrupted, so it is treated like
            // a denial and the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker closes the screen without a toast.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera returns no data when EXTRA_OUTPUT is set, so the path is rebuilt from the
            // same getCameraImageFile used when launching it.
            path = getCameraImageFile().getAbsolutePath();
        } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
            // A null result from FilePath.getPath falls through to the null check below.
            path = FilePath.getPath(this, data.getData());
        }
        if (path == null) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        new UploadImage(path).execute();
    }

    private void parseResponse(String response) {
        try {
            JSONObject mediaResponse = new JSONObject(response).getJSONObject("mediaResponse");
            // Success is recognised only by this exact reason text. Any other reason, a missing
            // key or malformed JSON falls through to the toast below.
            if ("Image upload successfuly".equals(mediaResponse.getString("reason"))) {
                Intent i = getIntent();
                // Hands back the intent the activity was started with, so the caller gets its own
                // extras back.
                setResult(RESULT_OK, i);
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        finish();
    }

    class UploadImage extends AsyncTask<Void, Void, String> {
        String path;

        UploadImage(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot leave the dialog while the upload is running.
            progressDialog = new ProgressDialog(EditUserImage.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.acc_uploading_photo));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The original file is kept if compression throws or produces no file.
            File imageFile = new File(path);
            try {
                UtilityFile.createMediaDir();
                File compressed = new File(new Utility().compressImage(EditUserImage.this, path));
                if (compressed.exists()) {
                    imageFile = compressed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                HttpPost httpPost = new HttpPost(UrlPath.updateUserImage);
                // Basic credentials are "name:password" encoded as Base64 from US-ASCII bytes. For
                // example, "user:pw" becomes "dXNlcjpwdw==".
                String auth = SharedPrefValues.getUserName(EditUserImage.this) + ":" + SharedPrefValues.getPassword(EditUserImage.this);
                httpPost.setHeader("AUTHORIZATION", "Basic " + new String(Base64.encodeBase64(auth.getBytes(Charset.forName("US-ASCII")))));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("X-Stream", "true");
                MultipartEntity multipartEntity = new MultipartEntity();
                // fileName is the name of the file actually sent, which is the compressed copy's
                // name when compression succeeded.
                multipartEntity.addPart("patientId", new StringBody(getIntent().getStringExtra("patientId")));
                multipartEntity.addPart("fileName", new StringBody(imageFile.getName()));
                multipartEntity.addPart("attached", new FileBody(imageFile, "application/octect-stream"));
                httpPost.setEntity(multipartEntity);
                // A new client is used for each upload. Any exception, network errors included,
                // makes the task return null.
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                // The body is read whatever the HTTP status is. A non-JSON error page then fails
                // inside parseResponse.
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
                Toast.makeText(EditUserImage.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                parseResponse(s);
            }
        }
    }
}
