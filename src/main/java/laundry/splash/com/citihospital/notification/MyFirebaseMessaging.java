/*
 * Turns incoming Firebase messages into system notifications. onMessageReceived takes title,
 * message and flag from the data payload and passes them to sendNotification. That method picks
 * the screen to open from two things: whether a user name is stored in the MyPref preferences, and
 * the flag. It then builds and posts the notification. On Android O and later, createNotifChannel
 * registers the channel first, and the static pref field is reassigned on each notification.
 */
package laundry.splash.com.citihospital.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import laundry.splash.com.citihospital.Dashboard_Activity;
import laundry.splash.com.citihospital.LoginActivity;
import laundry.splash.com.citihospital.R;

public class MyFirebaseMessaging  extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    String tag;
    int notificationId = 0;
    public static SharedPreferences pref;
    private static String user_trip_id;
    private static String trnsaction_id;
    int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The notification payload is only printed, so the text shown to the user comes from the
        // data map alone.
        if (remoteMessage.getNotification() != null) {

            System.out.println("Value of body: " + remoteMessage.getNotification());
        }

        // Exceptions thrown while choosing the screen or posting the notification are caught here
        // and printed, so one bad message does not stop the service.
        try {

            if (remoteMessage.getData() != null) {


                System.out.println("Value of body: " + remoteMessage.getData());

                // A key missing from the data map arrives as null; a null flag for a logged-in
                // user sends them to LoginActivity.
                sendNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("message"),remoteMessage.getData().get("flag"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String title,String messageBody,String flag) {

        Intent intent=null;
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        if (getSharedPreferences("MyPref", Context.MODE_PRIVATE) != null) {
            // The screen depends on two checks. If user_name is stored, flags "1", "2" and "3" all
            // open Dashboard_Activity. If the flag is null or user_name is missing, LoginActivity
            // opens. Example: user_name stored and flag "3" gives Dashboard_Activity; no user_name
            // and flag "1" gives LoginActivity.
            if (pref.getString("user_name", null) != null) {
               if(flag != null)
               {
                   if(flag.equals("1"))
                   {
                       intent = new Intent(getApplicationContext(), Dashboard_Activity.class);
                   }

                   if(flag.equals("2"))
                   {
                       intent = new Intent(getApplicationContext(), Dashboard_Activity.class);
                   }

                   if(flag.equals("3"))
                   {
                       intent = new Intent(getApplicationContext(), Dashboard_Activity.class);
                   }
               }
               else
               {
                   intent = new Intent(getApplicationContext(), LoginActivity.class);
               }
            } else {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an already running instance of the target to the front
        // and finishes the activities above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.out.println("Pending intent set");

        Random random = new Random(1000L);
        notificationId = random.nextInt();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on, and there a notification posted to an
        // unregistered channel is not shown, so the channel is registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotifChannel(this);
        }


        // The current time, cut to its low 32 bits, is the request code, so each message gets its
        // own PendingIntent. A FLAG_ONE_SHOT intent from an earlier notification is therefore not
        // reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_ONE_SHOT);


        // The channel id given to the builder is the same one createNotifChannel registers, which
        // ties the notification to that channel on O and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "")
                .setSmallIcon(R.drawable.citi_logo)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // DEFAULT_ALL turns on the default sound, vibration and lights for devices that take these
        // settings from the notification itself.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Because the id comes from the clock, each message appears as its own notification
        // instead of replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    /**
     * Channel classes exist only from API 26, so this is called only behind the SDK check in
     * sendNotification.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotifChannel(Context context) {

        final NotificationChannel notificationChannel = new NotificationChannel("", "MyApp events", NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        notificationChannel.setDescription("MyApp event controls");
        // The badge is off, and VISIBILITY_PUBLIC shows the full title and text on the lock
        // screen.
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }


}
