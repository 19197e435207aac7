/*
 * Records a video for a patient with the device's camera app and uploads it with a remark. The
 * target file is fixed in onCreate from the "patientId" extra and the current time. Control runs
 * from the record button to the camera app to onActivityResult, which sets recorded. The save
 * button then validates and starts SaveVideo, which passes the file and a Media description to
 * DempFileUploader; readingReponse handles the reply. The save button is disabled while an upload
 * runs. A failed upload keeps the screen open so it can be retried.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Media;
import laundry.splash.com.citihospital.utility.DempFileUploader;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.utility.UtilityFile;

public class RecordVideo extends AppCompatActivity {

    private static final int REQUEST_VIDEO = 1;
    EditText remark;
    TextView videoStatus;
    Button save;
    /**
     * Named once per screen, for example patient "42" at 1000 ms gives "42_1000.mp4". Recording
     * again therefore overwrites the same file.
     */
    File videoFile;
    /**
     * Set only by a RESULT_OK return from the camera app.
     */
    boolean recorded = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_record_video));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        remark = (EditText) findViewById(R.id.remark);
        videoStatus = (TextView) findViewById(R.id.videoStatus);
        videoStatus.setText(getString(R.string.acc_no_video));
        videoFile = new File(UtilityFile.getVideoPath(), getIntent().getStringExtra("patientId") + "_" + System.currentTimeMillis() + ".mp4");

        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before every capture, ahead of handing the file URI to the camera app.
                UtilityFile.createVideo();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
                startActivityForResult(intent, REQUEST_VIDEO);
            }
        });

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a successful capture result and an existing file on disk are required
                // before uploading.
                if (!recorded || !videoFile.exists()) {
                    Toast.makeText(RecordVideo.this, getString(R.string.acc_no_video), Toast.LENGTH_SHORT).show();
                } else if (remark.getText().toString().equals("")) {
                    Toast.makeText(RecordVideo.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled to prevent a second upload from a repeated tap, and enabled again
                    // in onPostExecute.
                    save.setEnabled(false);
                    Media media = new Media();
                    // The patientId extra and the stored user id must be numeric strings,
                    // otherwise parsing throws here on the UI thread.
                    media.setPatientId(Long.parseLong(getIntent().getStringExtra("patientId")));
                    media.setFileType(2);
                    media.setRemark(remark.getText().toString());
                    media.setCreatedBy(Integer.parseInt(SharedPrefValues.getUserId(RecordVideo.this)));
                    new SaveVideo(media, videoFile).execute(UrlPath.audioVideoFileUpload);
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

    private Uri getOutputMediaFileUri() {
        // Same FileProvider rule as for the camera photo: content URIs from Android N on, file
        // URIs before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "laundry.splash.com.citihospital.fileprovider", videoFile);
        }
        return Uri.fromFile(videoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling leaves the status and flag unchanged. The returned data is ignored because
        // the output path was fixed by EXTRA_OUTPUT.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            recorded = true;
            videoStatus.setText(getString(R.string.acc_video_recorded));
        }
    }

    private void readingReponse(String response) {
        try {
            JSONObject mediaResponse = new JSONObject(response).getJSONObject("mediaResponse");
            // Success is recognised only by this exact reason text. Anything else shows the toast
            // and keeps the screen open.
            if (mediaResponse.getString("reason").equals("Image upload successfuly")) {
                setResult(RESULT_OK, getIntent());
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    class SaveVideo extends AsyncTask<String, Void, String> {
        Media media;
        File uploadFile;

        SaveVideo(Media media, File uploadFile) {
            this.media = media;
            this.uploadFile = uploadFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecordVideo.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.saving_info_value));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception during the upload becomes null, which onPostExecute reports as
                // "Failed to Upload".
                return new DempFileUploader(RecordVideo.this).saveAudioVideo(strings[0], uploadFile, media);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Re-enabled before the reply is handled, so a failed upload can be retried.
            save.setEnabled(true);
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(RecordVideo.this, "Failed to Upload", Toast.LENGTH_SHORT).show();
            } else {
                readingReponse(s);
            }
        }
    }
}
