/*
 * Reports whether the device has a connected network, used before any upload is attempted.
 */
package laundry.splash.com.citihospital;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    /**
     * Checks Wi-Fi first, then mobile data, then the active network, and returns true on the first
     * connected one; the last check also covers other transports. A null NetworkInfo counts as not
     * connected.
     */
    public static boolean hasConnection(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getApplication().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            System.out.println("connectionreturn true");
            return true;
        }

        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        System.out.println("connectionreturn false");
        return false;
    }
}
