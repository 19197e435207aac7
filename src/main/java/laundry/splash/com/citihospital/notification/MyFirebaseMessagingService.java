/*
 * Shows a notification for each incoming Firebase message, using only its data map: title, message
 * and an optional image URL. sendNotification downloads the image through getBitmapfromUrl when a
 * URL is given. It then posts either a plain notification or a big-picture one; either opens
 * Dashboard_Activity with callFrom set to noti. Notification ids come from createID, which derives
 * them from the clock. getNextNotifId offers a persisted counter as another id source, and
 * dataRemove clears trip-related keys from the MyPrefsFile preferences.
 */
package laundry.splash.com.citihospital.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import laundry.splash.com.citihospital.Dashboard_Activity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static SharedPreferences pref;
    private static String user_trip_id;

    private static final String PREFERENCE_LAST_NOTIF_ID = "PREFERENCE_LAST_NOTIF_ID";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("Value of title: ");
        Log.d(TAG, "From: " + remoteMessage);
        // The two try blocks report failures separately. The inner one prints "Exception 1" when
        // building or posting fails, and the outer one prints "Exception 2" when logging fails. In
        // both cases the message is dropped and the service keeps running.
        try {
            Log.d(TAG, "Customer obj" + remoteMessage.getData());

            // Data-only messages carry no notification payload
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {

                System.out.println("Value of body: " + remoteMessage.getNotification().getBody());

            }
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {

                System.out.println("Value of title: " + remoteMessage.getNotification().getTitle());

            }

            try {
                sendNotification(
                        remoteMessage.getData());
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception 1 " + e);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception 2 " + e);
        }
    }

    private void setMsgTag() {
    }


    /**
     * Create and show a notification for the received FCM data, with a big picture when an image URL is given.
     *
     * @param data FCM message data received.
     */
    private void sendNotification(Map<String, String> data) {


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //assign values
        String image_url = "";

        // When the image key is missing, image_url stays empty and the download below is skipped.
        if(data.get("image") != null)
        {
            image_url = data.get("image").toString();
        }

        Bitmap bmp = null;

        if(image_url != null && !image_url.equals(""))
        {
            // The download runs on the thread that called onMessageReceived and blocks it until
            // the image arrives or fails. A null result falls back to the plain layout.
            bmp = getBitmapfromUrl(image_url);
        }

        System.out.println("Inside Notification  ");

        Intent intent = new Intent(getApplicationContext(), Dashboard_Activity.class);

        System.out.println("Building Notification   ");
        // The opened activity can read callFrom to tell that it was started from a notification.
        intent.putExtra("callFrom","noti");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // The channel must exist before notify on O and later. Creating a channel that already
        // exists does not reset settings the user has changed on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("", "MyApp events", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The two branches differ only in BigPictureStyle. Both set the default notification tone
        // explicitly and close the notification when it is tapped.
        if (bmp == null) {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                    .setSmallIcon(android.R.color.transparent)
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("message"))
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(createID(), notificationBuilder.build());

        } else {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                    .setSmallIcon(android.R.color.transparent)
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("message"))
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(createID(), notificationBuilder.build());

        }
    }

    /**
     * Returns the last stored id plus one and saves it with apply, which writes asynchronously.
     * When the next value reaches Integer.MAX_VALUE it wraps to 0. Example: with 41 stored, 42 is
     * saved and returned; with nothing stored, the first call returns 1.
     */
    private static int getNextNotifId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int id = prefs.getInt(PREFERENCE_LAST_NOTIF_ID, 0) + 1;
        if (id == Integer.MAX_VALUE) {
            id = 0;
        }
        prefs.edit().putInt(PREFERENCE_LAST_NOTIF_ID, id).apply();
        return id;
    }

    public int createID(){
        Date now = new Date();
        // The id is the day of the month and the time of day read as one number. Example: day 7 at
        // 14:05:09 gives "07140509", which parses to 7140509. The largest value, 31235959, fits in
        // an int. Two notifications posted in the same second share an id, so the later replaces
        // the earlier, and ids repeat from month to month.
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US).format(now));
        return id;
    }
    /**
     * Returns null when anything fails, such as a malformed URL or a network error.
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This uses the MyPrefsFile preferences, not the MyPref file read elsewhere. commit writes the
     * four removals synchronously before the log lines run.
     */
    private void dataRemove() {
        pref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.remove("nearestLat");
        editor.remove("nearestLong");
        editor.remove("user_trip_id");
        editor.remove("trans_id");

        System.out.println("trip id after canellation in service::: "+user_trip_id);
        editor.commit();
        System.out.println("in dataremove......transsaction id in service: " + user_trip_id);
        Log.v("SharedPreferenece:: ","Logout ::");
    }


}
