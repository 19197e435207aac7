/*
 * Receives Firebase instance-ID token refreshes. onTokenRefresh reads the current token, logs it
 * under TAG and hands it to sendRegistrationToServer.
 */
package laundry.splash.com.citihospital.notification;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    public static SharedPreferences pref;

    ProgressDialog progressDialog;

    @Override
    public void onTokenRefresh() {
        // Any exception while fetching or passing on the token is caught and dropped, so a failed
        // lookup ends the callback quietly and nothing is logged.
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);
        }
        catch (Exception e)
        {

        }
    }

    private void sendRegistrationToServer(String token) {
    }
}
