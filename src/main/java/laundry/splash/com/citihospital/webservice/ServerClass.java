/*
 * Sends one HTTP request per call, with the stored user name and password as Basic authorization
 * and JSON content headers, and writes a UTF-8 body only when one is given. getInternetData is the
 * GET entry point. request is shared with HttpPostReq, which passes POST and a body. The reply is
 * read line by line and joined, so any line breaks in it are dropped.
 */
package laundry.splash.com.citihospital.webservice;

import android.app.Activity;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import laundry.splash.com.citihospital.utility.SharedPrefValues;

/**
 * Plain HTTP calls to the hospital server with the logged-in user's Basic authorization.
 * Every call returns the reply body, or null when the call fails or the status is not 2xx.
 */
public class ServerClass {

    public String getInternetData(String url, Activity activity) {
        return request("GET", url, null, activity);
    }

    static String request(String method, String url, String body, Activity activity) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);

            // The credentials are read through SharedPrefValues on every call, so a password
            // stored there after a change is used by the next request.
            String authuserName = SharedPrefValues.getUserName(activity);
            String authPassword = SharedPrefValues.getPassword(activity);
            String authString = authuserName + ":" + authPassword;
            // The pair is sent as user:password in Base64, so for example a:b becomes the header
            // value Basic YTpi.
            byte[] authEncBytes = Base64.encodeBase64(authString.getBytes(Charset.forName("US-ASCII")));
            connection.setRequestProperty("AUTHORIZATION", "Basic " + new String(authEncBytes));
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Stream", "true");

            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }

            // Any status outside 200 to 299 returns null without reading the error body, so
            // callers cannot tell a refused login from a dropped connection.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
