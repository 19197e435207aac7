/*
 * Records a voice note from the microphone, lets the user play it back, and uploads it with a
 * typed remark for the patient named by the "patientId" extra. Start builds a new recorder through
 * MediaRecorderReady, which also fixes the output path in AudioSavePathInDevice; Stop switches to
 * the playback layout, where Play, Stop Playing, Save and Create New are offered. Save runs
 * SaveAudio, which shows a progress dialog, uploads the file off the UI thread and passes the
 * reply to readingReponse; on the expected reason it returns RESULT_OK with the patient id to the
 * caller and finishes. The buttons' enabled states keep the order start, stop, then play or save.
 */
package laundry.splash.com.citihospital.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Media;
import laundry.splash.com.citihospital.utility.DempFileUploader;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UtilityFile;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SimpleAct extends AppCompatActivity {
    EditText remark;
    Button buttonStart,buttonStop,buttonPlayLastRecordAudio,
            buttonStopPlayingRecording,save_audio,create_new;
    /**
     * Null until MediaRecorderReady runs; the recorder writes to this path, and playback and
     * upload read the same path, so both refer to the latest recording.
     */
    String AudioSavePathInDevice = null;
    LinearLayout recordAudioLayout;
    LinearLayout playVideoLayout;
    MediaRecorder mediaRecorder ;
    Random random ;
    /**
     * Pool of characters that CreateRandomAudioFileName picks from.
     */
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    MediaPlayer mediaPlayer ;
    /**
     * Set true when playback starts and false when it is stopped; Create New reads it to decide
     * whether the player must be stopped first.
     */
    Boolean audioPlaying = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        remark = (EditText)findViewById(R.id.remark);
        buttonStart = (Button) findViewById(R.id.button);
        buttonStop = (Button) findViewById(R.id.button2);
        create_new = (Button)findViewById(R.id.create_new);
        buttonPlayLastRecordAudio = (Button) findViewById(R.id.button3);
        buttonStopPlayingRecording = (Button)findViewById(R.id.button4);
        recordAudioLayout = (LinearLayout)findViewById(R.id.recordAudioLayout);
        playVideoLayout = (LinearLayout)findViewById(R.id.playVideoLayout);

        // Only Start is usable at first; Stop, Play and Stop Playing are enabled as the flow moves
        // on.
        buttonStop.setEnabled(false);
        buttonPlayLastRecordAudio.setEnabled(false);
        buttonStopPlayingRecording.setEnabled(false);

        create_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the recording layout and hides Save and Create New, so a new take
                // must be stopped before it can be saved.
                recordAudioLayout.setVisibility(View.VISIBLE);
                playVideoLayout.setVisibility(View.GONE);
                create_new.setVisibility(View.GONE);
                save_audio.setVisibility(View.GONE);
                buttonStart.setEnabled(true);
                buttonPlayLastRecordAudio.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // The player is stopped and released only when flagged as playing; one already
                // stopped through Stop Playing is left as is.
                if(mediaPlayer != null) {
                    if (audioPlaying) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        audioPlaying = false;
                        MediaRecorderReady();
                    }
                }
                remark.setText("");
            }
        });

        random = new Random();
        save_audio = (Button)findViewById(R.id.save_audio);
        save_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a double tap cannot start a second upload; it is enabled again
                // on a missing remark here or when SaveAudio finishes.
                save_audio.setEnabled(false);
                File uploadFile = new File(AudioSavePathInDevice);
                if(remark.getText().toString().equals("")){
                    save_audio.setEnabled(true);
                    Toast.makeText(SimpleAct.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                }else {
                    Media media = new Media();
                    // The patient id extra and the stored user id must be numeric strings, or
                    // parseInt throws NumberFormatException before any upload starts.
                    media.setPatientId(Integer.parseInt(getIntent().getStringExtra("patientId")));
                    // File type 1 is the value this screen sends for every recording it uploads.
                    media.setFileType(1);
                    media.setRemark(remark.getText().toString());
                    media.setCreatedBy(Integer.parseInt(SharedPrefValues.getUserId(SimpleAct.this)));
                    new SaveAudio(media,uploadFile).execute(UrlPath.audioVideoFileUpload);

                }
            }
        });

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without both permissions the tap only asks for them; recording does not start
                // after the grant, so the user taps Start again.
                if(checkPermission()) {

                    // A new recorder and a new timestamped output path are made on every start.
                    MediaRecorderReady();
                    try {
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Toast.makeText(SimpleAct.this, "Recording Failed", Toast.LENGTH_LONG).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(SimpleAct.this, "Recording Failed", Toast.LENGTH_LONG).show();
                        return;
                    }

                    buttonStart.setEnabled(false);
                    buttonStop.setEnabled(true);
                    buttonStart.setBackgroundColor(getResources().getColor(R.color.orange));
                    Toast.makeText(SimpleAct.this, "Recording started",
                            Toast.LENGTH_LONG).show();
                } else {
                    requestPermission();
                }
            }
        });
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop is only enabled after a successful start, so stop() runs on a recorder that
                // has started.
                mediaRecorder.stop();
                buttonStop.setEnabled(false);
                buttonPlayLastRecordAudio.setEnabled(true);
                buttonStart.setEnabled(true);
                buttonStopPlayingRecording.setEnabled(false);
                buttonStart.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Toast.makeText(SimpleAct.this, "Recording Completed",
                        Toast.LENGTH_LONG).show();

                // Swaps to the playback layout and reveals Save and Create New now that a finished
                // file exists.
                save_audio.setVisibility(View.VISIBLE);
                recordAudioLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.VISIBLE);

                create_new.setVisibility(View.VISIBLE);

            }
        });
        buttonPlayLastRecordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) throws IllegalArgumentException,
                    SecurityException, IllegalStateException {
                buttonStop.setEnabled(false);
                buttonStart.setEnabled(false);
                buttonStopPlayingRecording.setEnabled(true);
                // A new player is created on every Play tap and reads the path of the last
                // recording.
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(AudioSavePathInDevice);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                buttonPlayLastRecordAudio.setBackgroundColor(getResources().getColor(R.color.orange));
                audioPlaying = true;
                mediaPlayer.start();
                Toast.makeText(SimpleAct.this, "Recording Playing",
                        Toast.LENGTH_LONG).show();
            }
        });
        buttonStopPlayingRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enables Start and Play; audioPlaying is cleared so Create New leaves this
                // released player alone.
                buttonStop.setEnabled(false);
                buttonStart.setEnabled(true);
                buttonStopPlayingRecording.setEnabled(false);
                buttonPlayLastRecordAudio.setEnabled(true);
                audioPlaying = false;
                if(mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                buttonPlayLastRecordAudio.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            }
        });
    }
    /**
     * Created in SaveAudio's onPreExecute and dismissed in its onPostExecute, so dismiss always
     * follows a show.
     */
    private ProgressDialog progressDialog;
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(getResources().getString(R.string.saving_info_value));
        if (!progressDialog.isShowing())
            progressDialog.show();
        // Not cancelable, so Back cannot hide it while the upload runs.
        progressDialog.setCancelable(false);
    }
    private void dismissProgressDialog(){
        progressDialog.dismiss();
    }
    /**
     * Success is judged only by mediaResponse.reason equalling the exact text checked below; any
     * other reason, or JSON without that shape, shows "Failed to Upload" and keeps the screen
     * open.
     */
    private void readingReponse(String response){
        try {
            JSONObject object = new JSONObject(response);
            JSONObject mediaResponse = object.getJSONObject("mediaResponse");
            if(mediaResponse.getString("reason").equals("Image upload successfuly")){
                Intent intent = getIntent();
                // The incoming intent is reused as the result, so the caller gets back the same
                // patientId extra it sent.
                intent.putExtra("patientId",intent.getStringExtra("patientId"));
                setResult(RESULT_OK, intent);
                System.out.println("Setting Result Add Report ");
                this.finish();
            } else {
                Toast.makeText(SimpleAct.this, "Failed to Upload", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(SimpleAct.this, "Failed to Upload", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds the Media metadata and file for a single upload; the upload URL arrives as the first
     * execute argument.
     */
    public class SaveAudio extends AsyncTask<String,Void,String> {
        Media media;
        File uploadFile;
        public SaveAudio(Media media,File uploadFile) {
            this.media = media;
            this.uploadFile = uploadFile;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Save is re-enabled on every outcome, and a null reply, which doInBackground returns
            // for any exception, becomes a toast instead of being parsed.
            save_audio.setEnabled(true);
            dismissProgressDialog();
            if(s == null){
                Toast.makeText(SimpleAct.this, "Failed to Upload", Toast.LENGTH_SHORT).show();
            }else {
                readingReponse(s);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            DempFileUploader fileUploader = new DempFileUploader(SimpleAct.this);
            try {
                response = fileUploader.saveAudioVideo(strings[0], uploadFile,media);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }
    }
    /**
     * Builds the file name from the patient id and Date.toString(), then strips spaces, plus signs
     * and colons, so a time part like 10:15:30 becomes 101530 and a zone like GMT+05:30 becomes
     * GMT0530. The recorder is then set to microphone input, 3GP output and AMR narrowband
     * encoding; MediaRecorder needs source, format and encoder in this order before the output
     * file, and prepare is left to the caller.
     */
    public void MediaRecorderReady(){
        Date date = Calendar.getInstance().getTime();
        String audioFileName = getIntent().getStringExtra("patientId") + date + ".3gp";
        String fileName = audioFileName.replace(" ", "");
        fileName = fileName.replace("+", "");
        fileName = fileName.replace(":", "");
        AudioSavePathInDevice = UtilityFile.getAudioPath() + File.separator + fileName;
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    /**
     * Appends length characters, each picked uniformly from RandomAudioFileName through
     * random.nextInt over its length; for example length 3 gives three characters from that pool,
     * repeats allowed. random is assigned in onCreate, so this must be called after that.
     */
    public String CreateRandomAudioFileName(int length){
        StringBuilder stringBuilder = new StringBuilder( length );
        int i = 0 ;
        while(i < length ) {
            stringBuilder.append(RandomAudioFileName.
                    charAt(random.nextInt(RandomAudioFileName.length())));

            i++ ;
        }
        return stringBuilder.toString();
    }
    private void requestPermission() {
        ActivityCompat.requestPermissions(SimpleAct.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length> 0) {
                    // Indexes follow the order used in requestPermission: storage at 0 and
                    // recording at 1. An empty result, as when the request is interrupted, shows
                    // no toast.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(SimpleAct.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SimpleAct.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when both external storage writing and audio recording are already granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }
}
