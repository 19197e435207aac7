/*
 * Plays the video named by the "video_url" intent extra in a VideoView, with the platform media
 * controller and separate Play and Pause buttons driving the same view.
 */
package laundry.splash.com.citihospital.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import laundry.splash.com.citihospital.R;

public class VideoPlay extends AppCompatActivity {
    VideoView playVideo;
    Button play,pause;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        playVideo = (VideoView)findViewById(R.id.playVideo);
        play = (Button)findViewById(R.id.play);
        pause = (Button)findViewById(R.id.pause);
        // The extra must be present; Uri.parse takes the string as is, so a local path or a
        // network URL both reach setVideoURI unchanged.
        Uri uri = Uri.parse(getIntent().getStringExtra("video_url"));

        // Nothing calls start here, so playback begins only from the Play button or the
        // controller.
        playVideo.setMediaController(new MediaController(this));
        playVideo.setVideoURI(uri);
        playVideo.requestFocus();
        System.out.println("Getting Video Path "+getIntent().getStringExtra("video_url"));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo.start();
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo.pause();
            }
        });
    }
}
