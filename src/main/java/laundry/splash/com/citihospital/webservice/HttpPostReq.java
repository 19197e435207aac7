package laundry.splash.com.citihospital.webservice;

import android.app.Activity;

import org.json.JSONObject;

/**
 * JSON POSTs to the hospital server (same headers as ServerClass).
 * Both methods return the reply body, or null when the call fails or the status is not 2xx.
 */
public class HttpPostReq {

    Activity act;

    public HttpPostReq(Activity act) {
        this.act = act;
    }

    public String getPostRequest(String url, JSONObject body) {
        return ServerClass.request("POST", url, body.toString(), act);
    }

    public String makeRequest(String url, String body) {
        return ServerClass.request("POST", url, body, act);
    }
}
