/*
 * Lists recorded media in a RecyclerView, each row showing a remark and a creation date. Tapping a
 * row whose file type is "1" opens a dialog that plays the file's path with a MediaPlayer owned by
 * that dialog. Any other type hands the path as a URI to another app through an ACTION_VIEW
 * intent. Inside the dialog, a one-element flag array and the player's playing state together
 * decide whether a tap on the play area starts or stops playback.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.MediaModel;

public class AudioAdapters extends RecyclerView.Adapter<AudioAdapters.ViewHolder> {
    /**
     * creating the variable
     */
    LayoutInflater inflate;
    int height = 0;

    Context c;
    ArrayList<MediaModel> mediaList;



    /**
     * constructor of AudioAdapters
     */
    public AudioAdapters(Context c, ArrayList<MediaModel> mediaList) {
        this.c = c;
        this.mediaList = mediaList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        view = LayoutInflater.from(c).inflate(R.layout.audio_play_row, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A one-element array lets the anonymous listeners change the flag; it is made per bind,
        // so dialogs opened from the same bound row share it.
        final Boolean[] flag = {false};
        // The remark is written only when it is non-null and non-empty. Otherwise the row shows
        // the layout's "No remark", not the text a recycled row had.
        if (mediaList.get(position).getRemark() != null &&
                !mediaList.get(position).getRemark().equals("")) {
            holder.remarkValue.setText(mediaList.get(position).getRemark());
        } else {
            holder.remarkValue.setText("No remark");
        }
        holder.video_created_date.setText(mediaList.get(position).getCreatedDate());

        // position is the bind-time index, read again from mediaList when the row is tapped.
        holder.baseVideoRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Only the string "1" selects the in-app player; every other value goes to the
                // intent branch.
                if(mediaList.get(position).getFileType().equals("1")){

                    final Dialog dialog =new Dialog(c);

                    // The title feature must be requested before setContentView, as Android
                    // requires for window features.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.play_audio_file);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // copyFrom keeps the dialog's other window attributes; only width, height and
                    // gravity are changed.
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity= Gravity.CENTER;
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();
                    // These views are looked up on the dialog's own content, not on the row
                    // holder.
                    RelativeLayout playLayout = (RelativeLayout) dialog.findViewById(R.id.playButtonLayout);

                    final ImageView playButton = (ImageView) dialog.findViewById(R.id.playButton);
                    TextView remarkValue = (TextView) dialog.findViewById(R.id.remarkValue);
                    TextView video_created_date = (TextView) dialog.findViewById(R.id.video_created_date);
                    LinearLayout baseAudioRow = (LinearLayout) dialog.findViewById(R.id.baseVideoRow);

                    // A missing or empty remark leaves the dialog's remark view as the layout
                    // inflated it.
                    if (mediaList.get(position).getRemark() != null &&
                            !mediaList.get(position).getRemark().equals("")) {
                        remarkValue.setText(mediaList.get(position).getRemark());
                    }
                    video_created_date.setText(mediaList.get(position).getCreatedDate());
                    final SeekBar progress = (SeekBar) dialog.findViewById(R.id.progress);

                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(mediaList.get(position).getFilePath());
                        // prepare is synchronous, so the UI thread waits until the file is ready.
                        // If setDataSource or prepare throws IOException, the trace is printed and
                        // the dialog stays open with nothing playing.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playButton.setImageDrawable(c.getResources().getDrawable(R.drawable.pause_3));

                        // When playback ends by itself the icon switches back to play, while flag
                        // keeps its value.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                playButton.setImageDrawable(c.getResources().getDrawable(R.drawable.audio_play_3));
                            }

                        });


                    } catch(IOException e){
                        e.printStackTrace();

                    }

                    // Stopping on dismiss keeps the audio from playing on after the dialog closes,
                    // and releasing frees the player, which this dialog alone uses.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mediaPlayer.stop();
                            mediaPlayer.release();

                        }
                    });




                    playLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Trace after the dialog opens: the file is already playing and flag
                            // is false, so the first tap takes the else branch and stops it. The
                            // second tap finds it stopped with flag false, sets flag and starts.
                            // The third tap stops it again. If a tap-started run ends on its own,
                            // flag is still true, so the next tap re-prepares and only the tap
                            // after that plays.
                            if(!mediaPlayer.isPlaying() && !flag[0]) {
                                flag[0]=true;
                                mediaPlayer.start();
                                playButton.setImageDrawable(c.getResources().getDrawable(R.drawable.pause_3));
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        playButton.setImageDrawable(c.getResources().getDrawable(R.drawable.audio_play_3));
                                    }
                                });

                            } else {
                                flag[0]=false;
                                // stop alone leaves the player unable to start; reset followed by
                                // setDataSource and prepare returns it to the prepared state the
                                // start branch expects.
                                mediaPlayer.stop();
                                mediaPlayer.reset();


                                try{
                                    mediaPlayer.setDataSource(mediaList.get(position).getFilePath());
                                    mediaPlayer.prepare();

                                } catch(IOException ex){

                                    ex.printStackTrace();
                                }

                                playButton.setImageDrawable(c.getResources().getDrawable(R.drawable.audio_play_3));
                            }

                        }
                    });

                } else {

                    // The file path is parsed as a URI, and the chosen app is started from the
                    // adapter's context c.
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW, Uri.parse(mediaList.get(position).getFilePath()));
                    c.startActivity(intent);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    //here we are going to create our ViewHolder class

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout baseAudioRow,baseVideoRow;
        ImageView playButton;
        TextView remarkValue;
        TextView video_created_date;

        SeekBar progress;

        /**
         * Finds the row's views once; baseVideoRow is the view that gets the tap listener in
         * onBindViewHolder.
         */
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            playButton = (ImageView) view.findViewById(R.id.playButton);
            remarkValue = (TextView) view.findViewById(R.id.remarkValue);
            video_created_date = (TextView) view.findViewById(R.id.video_created_date);
            baseVideoRow = (LinearLayout) view.findViewById(R.id.baseVideoRow);

        }

        public void onClick(View v) {


        }
    }
}
