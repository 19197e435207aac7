/*
 * Searches medicines by key in the background and returns id, name and status for each match. The
 * encoded key is appended directly to the medicine search URL, with no separator added. The
 * reply's medicineResponse.mediniceList may be either an array or a single object, and both are
 * turned into Model_medicine entries. On any failure the list is returned empty or partly filled,
 * never null.
 */
package laundry.splash.com.citihospital;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context must be an Activity, because it is cast to one for the server call.
 */
public class SearchMedicineUsingKey extends AsyncTask<String, Void, ArrayList<Model_medicine>> {

    Context c;
    public SearchMedicineUsingKey(Context c) {
        this.c = c;
    }

    @Override
    protected ArrayList<Model_medicine> doInBackground(String... strings) {
        ArrayList<Model_medicine> response = new ArrayList<>();
        ServerClass serverClass = new ServerClass();
        // msg stays null if the request throws. Parsing null then raises the NullPointerException
        // caught below, and the empty list is returned.
        String msg = null;
        String encodedStr = null;
        try {
            encodedStr = URLEncoder.encode(strings[0],"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String Url = UrlPath.medicineSearch+encodedStr;
        System.out.println("Url Value "+Url);
        try {
            msg = serverClass.getInternetData(Url, (Activity) c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("OPD Check Up Values : " + msg);
        try {
            JSONObject jsonObj = new JSONObject(msg);
            JSONObject medicineResponseObj= jsonObj.getJSONObject("medicineResponse");
            if (medicineResponseObj.has("mediniceList")) {
                Object medicineObject = medicineResponseObj.get("mediniceList");
                // The server may send a single medicine as a bare object instead of a one-element
                // array. The else branch handles that case.
                if (medicineObject instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) medicineObject).length(); i++) {
                        Model_medicine model = new Model_medicine();
                        // Each entry needs string-readable id, medicineName and status. A missing
                        // key throws JSONException, which stops parsing but keeps the entries
                        // already added.
                        model.setId(((JSONArray) medicineObject).getJSONObject(i).getString("id"));
                        model.setMedicineName(((JSONArray) medicineObject).getJSONObject(i).getString("medicineName"));
                        model.setStatus(((JSONArray) medicineObject).getJSONObject(i).getString("status"));
                        response.add(model);
                    }
                } else {
                    Model_medicine model = new Model_medicine();
                    model.setId(((JSONObject) medicineObject).getString("id"));
                    model.setMedicineName(((JSONObject) medicineObject).getString("medicineName"));
                    model.setStatus(((JSONObject) medicineObject).getString("status"));
                    response.add(model);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }
}
