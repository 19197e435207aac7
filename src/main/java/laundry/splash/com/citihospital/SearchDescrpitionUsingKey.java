/*
 * Looks up text entries matching a search key in the background and returns them as a list of
 * strings. The key is URL-encoded and appended as a path segment to the description search URL,
 * and the reply's medicineResponse.logList array is read with Gson. The result is null when the
 * reply lacks logList or cannot be read.
 */
package laundry.splash.com.citihospital;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context must be an Activity, because it is cast to one for the server call.
 */
public class SearchDescrpitionUsingKey extends AsyncTask<String, Void, ArrayList<String>> {

    Context c;
    public SearchDescrpitionUsingKey(Context c) {
        this.c = c;
    }

    @Override
    protected ArrayList<String> doInBackground(String... strings) {
        ServerClass serverClass = new ServerClass();
        ArrayList<String> logList = null;
        String msg = null;

        try {
            // Encodes in place, so the caller's argument array holds the encoded key afterwards.
            // URLEncoder turns a space into "+".
            strings[0] = URLEncoder.encode(strings[0],"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String Url = UrlPath.descriptionsearch+"/"+strings[0];
        System.out.println("Url Value "+Url);
        try {
            // If the request throws, msg stays null. Building the JSONObject from null then raises
            // the NullPointerException caught below.
            msg = serverClass.getInternetData(Url, (Activity) c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("OPD Check Up Values : " + msg);
        try{
            JSONObject jsonObj = new JSONObject(msg);
            JSONObject medicineResponseObj = jsonObj.getJSONObject("medicineResponse");
            // Without a logList key, logList stays null and null is returned.
            if(medicineResponseObj.has("logList")) {
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                // The array is read as plain strings, one list entry per array element.
                final List<String> items = Arrays.asList(gson.fromJson(medicineResponseObj.getJSONArray("logList").toString(), String[].class));
                ArrayList<String> arrayList = new ArrayList<>(items);
                System.out.println("Array List Size "+arrayList.size());
                logList = new ArrayList<>(items);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (JSONException e){
            e.printStackTrace();
        }
        return logList;
    }

}
