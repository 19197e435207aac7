/*
 * Keeps the app's session values as string entries in the private preference file "MyPref", with
 * one static getter and one static setter per key, plus two helpers that store string lists as
 * JSON in the default preference file instead. Every "MyPref" accessor reopens the file from the
 * passed Activity and leaves it in the shared static pref field, so no setup call is needed first.
 * Getters return null for keys never written, and setters write synchronously with commit. LogOut
 * empties "MyPref", while clearInstance removes only the saved-state entry.
 */
package laundry.splash.com.citihospital.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharedPrefValues {

    /**
     * Null until the first accessor runs; afterwards it holds the "MyPref" file, since only the
     * "MyPref" accessors assign it and the list helpers use a local handle.
     */
    public static SharedPreferences pref;
    /**
     * Each setter declares a local editor that shadows this field, so these methods do not assign
     * it.
     */
    public static SharedPreferences.Editor editor;
    public static String DailyroundList="dailyround";
    public static String DescrptonList="desc";

    public static String getUserId(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        // The null default means callers get null, not an empty string, when no user id has been
        // stored yet or after LogOut.
        String userid = pref.getString ( "user_id", null );
        Log.v ( "SharedPreferenece:: ", "get userId::" + userid );
        return userid;
    }

    public static String getRoleId(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String roleId = pref.getString ( "roleId", null );
        Log.v ( "SharedPreferenece:: ", "get userId::" + roleId );
        return roleId;
    }

    public static String getAppointmentId(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String appId = pref.getString ( "appointment_id", null );
        Log.v ( "SharedPreferenece:: ", "get userId::" + appId );
        return appId;
    }

    public static String getUserName(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String username = pref.getString ( "user_name", null );
        Log.v ( "SharedPreferenece:: ", "get user_name::" + username );
        return username;
    }

    public static String getPassword(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String password = pref.getString ( "password", null );
        // Only a fixed message is logged here, while the other getters append the value they read.
        Log.v ( "SharedPreferenece:: ", "get password::" );
        return password;
    }
    public static String getIpdId(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String ipd_id = pref.getString ( "IPD_ID", null );
        Log.v ( "SharedPreferenece:: ", "get IPD_ID::" + ipd_id );
        return ipd_id;
    }

    public static String getLogoImage(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String logo = pref.getString ( "logo", null );
        Log.v ( "SharedPreferenece:: ", "get IPD_ID::" + logo );
        return logo;
    }

    public static String getUserValues(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String userValue = pref.getString ( "userValue", null );
        Log.v ( "SharedPreferenece:: ", "get IPD_ID::" + userValue );
        return userValue;
    }

    public static void setIpdId(Activity act, String ipd_id) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "IPD_ID", ipd_id );
        // commit writes to storage before returning, so a getter called right afterwards sees the
        // new value.
        editor.commit ( );
        Log.v ( "SharedPref IPD_ID:: ", "IPD_ID ::" + ipd_id );
    }
    public static void setUserValues(Activity act, String userValue) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "userValue", userValue);
        editor.commit ( );
        Log.v ( "SharedPref IPD_ID:: ", "IPD_ID ::" + userValue );
    }

    public static void setLogoImage(Activity act, String logo) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "logo", logo );
        editor.commit ( );
        Log.v ( "SharedPref IPD_ID:: ", "IPD_ID ::" + logo );
    }

    public static void setUserId(Activity act, String userid) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "user_id", userid );
        editor.commit ( );
        Log.v ( "SharedPref user_id:: ", "Saved ::" + userid );
    }

    public static void setRoleId(Activity act, String roleId) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "roleId", roleId );
        editor.commit ( );
        Log.v ( "SharedPref user_id:: ", "Saved ::" + roleId );
    }
    public static void setAppointmentId(Activity act, String appId) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "appointment_id", appId );
        editor.commit ( );
        Log.v ( "SharedPref user_id:: ", "Saved ::" + appId );
    }

    public static void setUserName(Activity act, String username) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "user_name", username );
        editor.commit ( );
        Log.v ( "SharedPref user_name:: ", "Saved ::" + username );
    }

    public static void setPassword(Activity act, String password) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "password", password );
        editor.commit ( );
        Log.v ( "SharedPref user_name:: ", "Saved ::" );
    }
    public static void setPatientsName(Activity act, String PatientsName) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "PatientsName", PatientsName );
        editor.commit ( );
        Log.v ( "SharedPref user_name:: ", "Saved ::" + PatientsName );
    }
    public static String getPatientsName(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String patientsName = pref.getString ( "PatientsName", null );
        Log.v ( "SharedPreferenece:: ", "get PatientsName::" + patientsName );
        return patientsName;
    }
    public static String getSaveState(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String saveState = pref.getString ( "savedInstance", null );
        Log.v ( "SharedPreferenece:: ", "get savedInstance::" + saveState );
        return saveState;
    }

    /**
     * Stores a caller-supplied string under "savedInstance"; getSaveState reads it back, and
     * clearInstance removes just this key while leaving login data in place.
     */
    public static void saveState(Activity act, String saveState) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "savedInstance", saveState );
        editor.commit ( );
        Log.v ( "Shared savedInstance:: ", "Saved ::" + saveState );
    }


    public static String getImageview(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        String saveState = pref.getString ( "Imagevalue", null );
        Log.v ( "SharedPreferenece:: ", "get savedInstance::" + saveState );
        return saveState;
    }

    /**
     * Uses the key "Imagevalue", which is separate from "savedInstance" even though the parameter
     * has the same name as in saveState.
     */
    public static void setImageview(Activity act, String saveState) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.putString ( "Imagevalue", saveState );
        editor.commit ( );
        Log.v ( "Shared savedInstance:: ", "Saved ::" + saveState );
    }


    /**
     * Removes only "savedInstance"; LogOut, by contrast, empties the whole file.
     */
    public static void clearInstance(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        editor.remove ( "savedInstance" );
        editor.commit ( );
        Log.v ( "SharedPreferenece:: ", "Logout ::" );

    }

    public static void LogOut(Activity act) {
        pref = act.getSharedPreferences ( "MyPref", act.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit ( );
        // clear removes every key in "MyPref", including user id, role, password and saved state,
        // but not lists written by saveArrayList, because those live in the default preference
        // file.
        editor.clear ( );
        editor.commit ( );
        Log.v ( "SharedPreferenece:: ", "Logout ::" );

    }
    /**
     * Serialises the list with Gson to a JSON array string, so a list holding a and b is stored as
     * the text ["a","b"] under key in the default preferences, not in "MyPref". apply writes
     * asynchronously, unlike the commit used by the other setters. A null list is stored as the
     * JSON text null.
     */
    public static void saveArrayList(ArrayList<String> list, String key , Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads the JSON text under key and rebuilds an ArrayList<String> from it. When the key is
     * absent, json is null and Gson returns null, so callers must check the result before using
     * it.
     */
    public static ArrayList<String> getArrayList(String key,Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds String elements.
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
