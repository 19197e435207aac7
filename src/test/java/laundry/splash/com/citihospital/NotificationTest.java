package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import laundry.splash.com.citihospital.notification.MyFirebaseInstanceIDService;
import laundry.splash.com.citihospital.notification.MyFirebaseMessaging;
import laundry.splash.com.citihospital.notification.MyFirebaseMessagingService;
import laundry.splash.com.citihospital.utility.SharedPrefValues;

/** Push messages and token refresh. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @After
    public void clearFirebase() {
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void pushMessageShowsAndItsTapOpensHome() throws Exception {
        Dashboard_Activity home = login("nurse", "nurse1");
        // FCM hands its messages to the service the manifest registers for MESSAGING_EVENT
        List<ResolveInfo> receivers = home.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(home.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals(MyFirebaseMessaging.class.getName(), receivers.get(0).serviceInfo.name);

        Notification n = post(MyFirebaseMessaging.class, "title", "Bed shifted", "message", "Patient moved to ICU", "flag", "2");
        assertShown(n, "Bed shifted", "Patient moved to ICU");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Dashboard_Activity.class.getName(), tap.getComponent().getClassName());
        Dashboard_Activity opened = Robolectric.buildActivity(Dashboard_Activity.class, tap).setup().get();
        assertEquals("Sunita Patil", text(opened, R.id.name));
    }

    @Test
    public void pushMessageTapOpensLoginWhenLoggedOutOrWithoutFlag() throws Exception {
        Notification n = post(MyFirebaseMessaging.class, "title", "Reminder", "message", "Round at 10", "flag", "1");
        assertShown(n, "Reminder", "Round at 10");
        assertEquals(LoginActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        login("nurse", "nurse1");
        n = post(MyFirebaseMessaging.class, "title", "Notice", "message", "Meeting");
        assertShown(n, "Notice", "Meeting");
        assertEquals(LoginActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // a flag the app does not know shows nothing
        assertNull(post(MyFirebaseMessaging.class, "title", "Other", "message", "x", "flag", "9"));
    }

    @Test
    public void otherMessagingServiceShowsTitleTextAndPicture() throws Exception {
        Dashboard_Activity home = login("accounts", "accounts1");
        String picture = SharedPrefValues.getLogoImage(home); // an image the hospital's server serves
        Notification n = post(MyFirebaseMessagingService.class, "title", "Report ready", "message", "X-ray uploaded", "image", picture);
        assertShown(n, "Report ready", "X-ray uploaded");
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Dashboard_Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals("noti", tap.getStringExtra("callFrom"));

        n = post(MyFirebaseMessagingService.class, "title", "Discharge", "message", "Bed 3 free");
        assertShown(n, "Discharge", "Bed 3 free");
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void tokenRefreshReadsTheToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:123456789012:android:0123456789abcdef")
                .setProjectId("citi-local-test")
                .setApiKey("AIzaSyA-local-test-key-0000000000000000")
                .setGcmSenderId("123456789012")
                .build());
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // the log line comes after getToken(), so the read went through; the token is handed on as read
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            logged |= item.msg.equals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        }
        assertTrue(logged);
    }

    /** Delivers a data message to the service; returns the notification it posted, or null. */
    private static Notification post(Class<? extends FirebaseMessagingService> cls, String... data) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.buildService(cls).create().get().onMessageReceived(message.build());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertTrue(posted.size() <= 1);
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** Shown with this text on API 26+: it names a channel the app created, and has an icon. */
    private static void assertShown(Notification n, String title, String text) {
        assertNotNull(n);
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("no channel id", n.getChannelId());
        assertNotNull("no such channel", nm.getNotificationChannel(n.getChannelId()));
        assertNotNull(n.getSmallIcon());
        assertNotNull(n.contentIntent);
    }
}
