/*
 * Runs a patient search off the main thread: doInBackground wraps the single search key in a JSON
 * body, posts it to the search endpoint through HttpPostReq and turns the reply into
 * Model_PatientList objects. The reply's patientList may be either an array or a single object,
 * and both branches read the same fields and attach at most one Model_OPDAppointment per patient.
 * Any JSON error stops parsing and returns whatever has been built so far. Callers therefore get
 * an empty list, not null, when nothing matched or the reply could not be used.
 */
package laundry.splash.com.citihospital;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import laundry.splash.com.citihospital.model.Model_OPDAppointment;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task takes String parameters, of which only the first is read, and produces a list of parsed
 * patients.
 */
public class SearchPatientUsingSearchKey extends AsyncTask<String, Void, ArrayList<Model_PatientList>> {

    /**
     * Held only so it can be handed to HttpPostReq inside doInBackground.
     */
    Activity activity;
    public SearchPatientUsingSearchKey(Activity activity) {

        this.activity = activity;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ArrayList doInBackground(String[] params) {

        HttpPostReq httpPostReq = new HttpPostReq(activity);
        ArrayList arrayList = new ArrayList();


        JSONObject jsonObject = new JSONObject();
        try {

            // If building the body fails, the error is only printed and the request is still sent
            // with whatever the object holds.
            jsonObject.put("searchKey", params[0]);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String value = httpPostReq.getPostRequest(UrlPath.searchPatient, jsonObject);
        System.out.println("Response Value: " + value);

        try {
            JSONObject root = new JSONObject(value);
            // Both status "SUCCESS" and result "true" must match, or the list stays empty. A reply
            // without a patientResponse object throws here, is caught below and also yields an
            // empty list.
            if(root.getJSONObject("patientResponse").getString("status").equals("SUCCESS") && root.getJSONObject("patientResponse").getString("result").equals("true")) {

                JSONObject patientResponse = root.getJSONObject("patientResponse");

                // A successful reply with no patientList key still returns an empty list.
                if(patientResponse.has("patientList")) {

                    // The server sends either an array of patients or a single patient object
                    Object patientList = patientResponse.get("patientList");

                    System.out.println("Inside Patient List ");
                    // Each array element is read in order. For example, with three elements where
                    // the second lacks "city", getString throws, the first patient is already in
                    // the list, the loop ends and a list of one is returned.
                    if(patientList instanceof JSONArray) {
                        System.out.println("Inside Array Loop ");

                        for(int i = 0; i < ((JSONArray) patientList).length(); i++) {

                            JSONObject object = ((JSONArray) patientList).getJSONObject(i);

                            Model_PatientList model_patientList = new Model_PatientList();

                            // All twelve keys are required. getString also turns non-string values
                            // such as numbers into text.
                            model_patientList.setPatientId(object.getString("patientId"));
                            model_patientList.setAddress(object.getString("address"));
                            model_patientList.setAdharNumber(object.getString("adharNumber"));
                            model_patientList.setCity(object.getString("city"));
                            model_patientList.setContactNumber(object.getString("contactNumber"));
                            model_patientList.setDob(object.getString("dob"));
                            model_patientList.setFirstName(object.getString("firstName"));
                            model_patientList.setGender(object.getString("gender"));
                            model_patientList.setLastName(object.getString("lastName"));
                            model_patientList.setMiddleName(object.getString("middleName"));
                            model_patientList.setOtherNumber(object.getString("otherNumber"));
                            model_patientList.setRegi_id(object.getString("regId"));

                            // imagePath is optional. When it is absent the setter is never called
                            // and the model keeps its own default.
                            if(object.has("imagePath")) {

                                model_patientList.setImagePath(object.getString("imagePath"));

                            }

                            // opdAppointment is read as one object, so the appointment list always
                            // has exactly one entry. An array under this key makes getJSONObject
                            // throw and ends parsing.
                            if(object.has("opdAppointment")) {

                                ArrayList<Model_OPDAppointment> appointments = new ArrayList<>();


                                Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();

                                model_opdAppointment.setAppointmentId(object.getJSONObject("opdAppointment").getString("appointmentId"));
                                model_opdAppointment.setOpdDateTime(object.getJSONObject("opdAppointment").getString("opdDateTime"));
                                model_opdAppointment.setPatientId(object.getJSONObject("opdAppointment").getString("patientId"));
                                model_opdAppointment.setStatus(object.getJSONObject("opdAppointment").getString("status"));

                                appointments.add(model_opdAppointment);

                                model_patientList.setArraylist(appointments);


                            }

                            // A patient is added only after all of its fields were read, so a
                            // half-read record never reaches the list.
                            arrayList.add(model_patientList);



                        }


                    }
                    else if(patientList instanceof JSONObject ) {
                        // Single-object case: the same fields are read from patientResponse's
                        // patientList object, giving a list of exactly one patient.
                        System.out.println("Inside Object Loop ");

                        Model_PatientList model_patientList = new Model_PatientList();

                        model_patientList.setPatientId(patientResponse.getJSONObject("patientList").getString("patientId"));
                        model_patientList.setAddress(patientResponse.getJSONObject("patientList").getString("address"));
                        model_patientList.setAdharNumber(patientResponse.getJSONObject("patientList").getString("adharNumber"));
                        model_patientList.setCity(patientResponse.getJSONObject("patientList").getString("city"));
                        model_patientList.setContactNumber(patientResponse.getJSONObject("patientList").getString("contactNumber"));
                        model_patientList.setDob(patientResponse.getJSONObject("patientList").getString("dob"));
                        model_patientList.setFirstName(patientResponse.getJSONObject("patientList").getString("firstName"));
                        model_patientList.setGender(patientResponse.getJSONObject("patientList").getString("gender"));
                        model_patientList.setLastName(patientResponse.getJSONObject("patientList").getString("lastName"));
                        model_patientList.setMiddleName(patientResponse.getJSONObject("patientList").getString("middleName"));
                        model_patientList.setOtherNumber(patientResponse.getJSONObject("patientList").getString("otherNumber"));
                        model_patientList.setRegi_id(patientResponse.getJSONObject("patientList").getString("regId"));

                        if(patientResponse.getJSONObject("patientList").has("imagePath")) {

                            model_patientList.setImagePath(patientResponse.getJSONObject("patientList").getString("imagePath"));

                        }

                        // The same single-appointment rule as the array branch applies here.
                        if(patientResponse.getJSONObject("patientList").has("opdAppointment")) {

                            ArrayList<Model_OPDAppointment> appointments = new ArrayList<>();


                            Model_OPDAppointment model_opdAppointment = new Model_OPDAppointment();

                            model_opdAppointment.setAppointmentId(patientResponse.getJSONObject("patientList").getJSONObject("opdAppointment").getString("appointmentId"));
                            model_opdAppointment.setOpdDateTime(patientResponse.getJSONObject("patientList").getJSONObject("opdAppointment").getString("opdDateTime"));
                            model_opdAppointment.setPatientId(patientResponse.getJSONObject("patientList").getJSONObject("opdAppointment").getString("patientId"));
                            model_opdAppointment.setStatus(patientResponse.getJSONObject("patientList").getJSONObject("opdAppointment").getString("status"));

                            appointments.add(model_opdAppointment);

                            model_patientList.setArraylist(appointments);

                        }

                        arrayList.add(model_patientList);


                    }


                }

            // Both returns hand back the same list. Empty means no match, a failed status, or a
            // parse error before the first patient.
            if(arrayList.size() > 0)
            return arrayList;


            }
        } catch (JSONException e) {
            // The error is only printed, and the partly filled list is returned below.
            e.printStackTrace();
        }

        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {

    }
}
