/*
 * Fetches one patient's record from the server on a background thread and turns the JSON reply
 * into a PatientDetails object. doInBackground builds the request URL from its first argument,
 * passes the raw response to convertIntoModel and returns whatever that method produced.
 * convertIntoModel reads the patient's basic fields first, then optional media, OPD check-up and
 * report sections. Each of these may come as a JSON array or as a single object, so each is parsed
 * on both paths. Parse errors are caught, so the caller always gets a PatientDetails object, but
 * it may be partly filled.
 */
package laundry.splash.com.citihospital.webservice;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import laundry.splash.com.citihospital.model.MediaModel;
import laundry.splash.com.citihospital.model.Model_PatientList;
import laundry.splash.com.citihospital.model.Model_medicine;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.model.PatientDetails;
import laundry.splash.com.citihospital.model.ReportModel;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the patient key as a String argument, reports no progress, and produces a PatientDetails
 * that is never null.
 */
public class GetPatientDetails extends AsyncTask<String ,Void,PatientDetails>
{
    /**
     * The Activity given to the constructor; it is only handed on to ServerClass.getInternetData
     * with each request.
     */
    Activity actValue;
    public GetPatientDetails(Activity act)
    {
        actValue=act;
    }

    /**
     * Runs off the UI thread and returns either the parsed model or a fresh, empty PatientDetails
     * if the network call throws.
     */
    @Override
    protected PatientDetails doInBackground(String... strings)
    {
        ServerClass serverClass=new ServerClass();
        // Starts as an empty model, so a failed request still returns a non-null object rather
        // than null.
        PatientDetails patientDetailsFinal=new PatientDetails();
        String url=null;
        // The first argument is appended directly to the base path. This happens before the try
        // block, so calling execute() with no arguments throws here instead of returning an empty
        // model.
        url=UrlPath.patientDetails+strings[0];
        try
        {
            // Any exception from the network call skips the conversion and leaves
            // patientDetailsFinal as the empty model created above.
            String response=serverClass.getInternetData(url,actValue);
            System.out.println("Response in Patient Details "+response);
            patientDetailsFinal=convertIntoModel(response);

        }
        catch (Exception e)
        {
            // Errors are only printed; the caller cannot tell a failed request from a patient with
            // no data.
            e.printStackTrace();
        }
        return patientDetailsFinal;
    }

    /**
     * Reads patientResponse.status and fills the model only when it equals "SUCCESS",
     * case-sensitive. Any other status returns an empty model. The parts of the model are set in a
     * fixed order: basic info, then media, OPD list and reports. A JSONException thrown partway,
     * for example from a missing required key, jumps to the catch block, so the parts already set
     * are kept and the later ones are not. Example: if the first OPD entry lacks "temp", basic
     * info and media are returned but no OPD or report lists.
     */
    private PatientDetails convertIntoModel(String response)
    {
        PatientDetails patientDetails=new PatientDetails();
        try
        {
            JSONObject jsobj=new JSONObject(response);
            JSONObject patientResponse=jsobj.getJSONObject("patientResponse");
            // The literal goes first so that equals is called on a constant and not on the parsed
            // value.
            if("SUCCESS".equals(patientResponse.getString("status")))
            {
                if(patientResponse.has("patient")) {
                    // The server may send "patient" as an array or as a single object. Only the
                    // single-object branch below copies any data into the model.
                    Object detail = patientResponse.get("patient");
                    if (detail instanceof JSONArray) {
                        JSONArray array = (JSONArray) detail;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                        }
                    } else if (detail instanceof JSONObject) {
                        // Every key read with getString here is required: a missing one throws and
                        // ends parsing with no basic info set. Only "imagePath" is optional.
                        Model_PatientList model_patientList=new Model_PatientList();
                        model_patientList.setPatientId(((JSONObject) detail).getString("patientId"));
                        model_patientList.setAddress(((JSONObject) detail).getString("address"));
                        model_patientList.setAdharNumber(((JSONObject) detail).getString("adharNumber"));
                        model_patientList.setCity(((JSONObject) detail).getString("city"));
                        model_patientList.setContactNumber(((JSONObject) detail).getString("contactNumber"));
                        model_patientList.setDob(((JSONObject) detail).getString("dob"));
                        model_patientList.setFirstName(((JSONObject) detail).getString("firstName"));
                        model_patientList.setGender(((JSONObject) detail).getString("gender"));
                        model_patientList.setLastName(((JSONObject) detail).getString("lastName"));
                        model_patientList.setMiddleName(((JSONObject) detail).getString("middleName"));
                        model_patientList.setOtherNumber(((JSONObject) detail).getString("otherNumber"));
                        model_patientList.setAge(((JSONObject) detail).getString("age"));
                        model_patientList.setRegi_id(((JSONObject) detail).getString("regId"));
                        if(((JSONObject) detail).has("imagePath")){
                            model_patientList.setImagePath(((JSONObject) detail).getString("imagePath"));
                        }
                        // Basic info is stored before any optional section is parsed, so it stays
                        // set even if media, OPD or report parsing fails later.
                        patientDetails.setPatientBasicInfo(model_patientList);
                        if(((JSONObject) detail).has("mediaList"))
                        {
                            // A list with several entries arrives as a JSON array, and a single
                            // entry arrives as a plain object. The else branch below handles the
                            // single-object form with the same field mapping.
                            if(((JSONObject) detail).get("mediaList") instanceof JSONArray) {

                                    JSONArray mediaList = ((JSONObject) detail).getJSONArray("mediaList");
                                    MediaModel mediaModel;
                                ArrayList<MediaModel> audioList=new ArrayList<>();
                                ArrayList<MediaModel> videoList=new ArrayList<>();
                                // Each entry is sorted by its fileType: "1" goes to the audio list
                                // and every other value goes to the video list. Example: entries
                                // with fileType "1", "2" and "1" give two audio items and one
                                // video item.
                                for(int i=0;i<mediaList.length();i++)
                                {
                                    mediaModel=new MediaModel();
                                    mediaModel.setId(mediaList.getJSONObject(i).getString("id"));
                                    mediaModel.setCreatedBy(mediaList.getJSONObject(i).getString("createdBy"));
                                    mediaModel.setCreatedDate(mediaList.getJSONObject(i).getString("createdDate"));
                                    mediaModel.setFilePath(mediaList.getJSONObject(i).getString("filePath"));
                                    mediaModel.setFileType(mediaList.getJSONObject(i).getString("fileType"));
                                    mediaModel.setPatientId(mediaList.getJSONObject(i).getString("patientId"));
                                    mediaModel.setRemark(mediaList.getJSONObject(i).getString("remark"));
                                    if(mediaList.getJSONObject(i).getString("fileType").equals("1"))
                                    {
                                        //audio
                                        audioList.add(mediaModel);
                                    }
                                    else
                                    {
                                        //video
                                        videoList.add(mediaModel);
                                    }
                                }
                                // Both lists are set even when one is empty. If "mediaList" is
                                // absent altogether, neither setter is called.
                                patientDetails.setAudioList(audioList);
                                patientDetails.setVideoList(videoList);
                            }
                            else
                            {
                                // getJSONObject throws a JSONException if "mediaList" is neither
                                // an array nor an object, for example a string. That ends parsing
                                // before the OPD and report sections.
                                JSONObject mediaDetails = ((JSONObject) detail).getJSONObject("mediaList");
                                MediaModel mediaModel;
                                ArrayList<MediaModel> audioList=new ArrayList<>();
                                ArrayList<MediaModel> videoList=new ArrayList<>();
                                    mediaModel=new MediaModel();
                                    mediaModel.setId(mediaDetails.getString("id"));
                                    mediaModel.setCreatedBy(mediaDetails.getString("createdBy"));
                                    mediaModel.setCreatedDate(mediaDetails.getString("createdDate"));
                                    mediaModel.setFilePath(mediaDetails.getString("filePath"));
                                    mediaModel.setFileType(mediaDetails.getString("fileType"));
                                    mediaModel.setPatientId(mediaDetails.getString("patientId"));
                                    mediaModel.setRemark(mediaDetails.getString("remark"));
                                    // Same rule as in the array branch: fileType "1" means audio
                                    // and anything else means video, so each single entry lands in
                                    // exactly one of the two lists.
                                    if(mediaDetails.getString("fileType").equals("1"))
                                    {
                                        //audio
                                        audioList.add(mediaModel);
                                    }
                                    else
                                    {
                                        //video
                                        videoList.add(mediaModel);
                                    }
                                patientDetails.setAudioList(audioList);
                                patientDetails.setVideoList(videoList);
                            }
                        }
                        // Created before the presence check, but passed to the model only inside
                        // the if block, so setOpdList is never called when "opdCheckList" is
                        // missing.
                        ArrayList<OPDModel> opdList=new ArrayList<>();
                        if(((JSONObject) detail).has("opdCheckList"))
                        {
                            Object opdCheckList = ((JSONObject) detail).get("opdCheckList");
                            if(opdCheckList instanceof JSONArray)
                            {

                                // Each array element becomes one OPDModel. "nextCheckDate",
                                // "lastCheckupDate", "prescription" and "prescriptionList" are
                                // optional, and every other key read here is required.
                                for (int i = 0; i < ((JSONArray) opdCheckList).length(); i++)
                                {
                                    JSONObject jsonObject=((JSONArray) opdCheckList).getJSONObject(i);
                                    OPDModel opdModel=new OPDModel();
                                    opdModel.setAppointmentId(jsonObject.getString("appointmentId"));
                                    opdModel.setBloodPressure(jsonObject.getString("bloodPressure"));
                                    opdModel.setCheckUpby(jsonObject.getString("checkUpby"));
                                    opdModel.setComplaint(jsonObject.getString("complaint"));
                                    opdModel.setId(jsonObject.getString("id"));
                                    if(jsonObject.has("nextCheckDate"))
                                    {
                                        opdModel.setNextCheckDate(jsonObject.getString("nextCheckDate"));
                                    }
                                    if (jsonObject.has("lastCheckupDate")) {
                                        opdModel.setLastCheckUpDate(jsonObject.getString("lastCheckupDate"));
                                    }
                                    opdModel.setOnExamination(jsonObject.getString("onExamination"));
                                    opdModel.setPatientid(jsonObject.getString("patientid"));
                                    if(jsonObject.has("prescription")) {
                                        opdModel.setPrescription(jsonObject.getString("prescription"));
                                    }
                                    opdModel.setTemp(jsonObject.getString("temp"));
                                    opdModel.setWeight(jsonObject.getString("weight"));

                                    // Prescriptions can also be an array or a single object. Each
                                    // medicine maps "mrg", "noon" and "night" to the morning,
                                    // afternoon and night doses, and "quantity" to the quantity.
                                    if (jsonObject.has("prescriptionList")) {
                                        Object preList = jsonObject.get("prescriptionList");
                                        ArrayList<Model_medicine> medicainArraylist=new ArrayList<>();
                                        if (preList instanceof JSONArray)
                                        {
                                            JSONArray prescriptionList=jsonObject.getJSONArray("prescriptionList");
                                            for(int j=0;j<prescriptionList.length();j++)
                                            {
                                                JSONObject preObj=prescriptionList.getJSONObject(j);
                                                Model_medicine model_medicine=new Model_medicine();
                                                model_medicine.setMedicineName(preObj.getString("medicineName"));
                                                model_medicine.setQuty(preObj.getString("quantity"));
                                                model_medicine.setMorning(preObj.getString("mrg"));
                                                model_medicine.setNight(preObj.getString("night"));
                                                model_medicine.setAfternoon(preObj.getString("noon"));
                                                medicainArraylist.add(model_medicine);
                                                // The same list instance is set again after each
                                                // medicine is added, so the model ends up holding
                                                // every parsed medicine. An empty array means the
                                                // setter is never called.
                                                opdModel.setMedicainArraylist(medicainArraylist);
                                            }
                                        }
                                        else if (preList instanceof JSONObject)
                                        {
                                            // The single-object form yields a list with exactly
                                            // one medicine, using the same key mapping as the
                                            // array loop.
                                            JSONObject preObj=jsonObject.getJSONObject("prescriptionList");
                                            {
                                                Model_medicine model_medicine = new Model_medicine();
                                                model_medicine.setMedicineName(preObj.getString("medicineName"));
                                                model_medicine.setQuty(preObj.getString("quantity"));
                                                model_medicine.setMorning(preObj.getString("mrg"));
                                                model_medicine.setNight(preObj.getString("night"));
                                                model_medicine.setAfternoon(preObj.getString("noon"));
                                                medicainArraylist.add(model_medicine);
                                                opdModel.setMedicainArraylist(medicainArraylist);
                                            }
                                        }
                                    }
                                     // The model is added even when it has no prescriptions, so
                                     // the OPD list has one entry per array element.
                                     opdList.add(opdModel);
                                }
                            }
                            else if(opdCheckList instanceof JSONObject)
                            {
                                // Same field mapping as the array loop, for a patient with a
                                // single check-up sent as an object.
                                OPDModel opdModel=new OPDModel();
                                opdModel.setAppointmentId(((JSONObject) opdCheckList).getString("appointmentId"));
                                opdModel.setBloodPressure(((JSONObject) opdCheckList).getString("bloodPressure"));
                                opdModel.setCheckUpby(((JSONObject) opdCheckList).getString("checkUpby"));
                                opdModel.setComplaint(((JSONObject) opdCheckList).getString("complaint"));
                                opdModel.setId(((JSONObject) opdCheckList).getString("id"));
                                if(((JSONObject) opdCheckList).has("nextCheckDate"))
                                {
                                    opdModel.setNextCheckDate(((JSONObject) opdCheckList).getString("nextCheckDate"));
                                }
                                if (((JSONObject) opdCheckList).has("lastCheckupDate")) {
                                    opdModel.setLastCheckUpDate(((JSONObject) opdCheckList).getString("lastCheckupDate"));
                                }
                                opdModel.setOnExamination(((JSONObject) opdCheckList).getString("onExamination"));
                                opdModel.setPatientid(((JSONObject) opdCheckList).getString("patientid"));
                                if(((JSONObject) opdCheckList).has("prescription")) {
                                    opdModel.setPrescription(((JSONObject) opdCheckList).getString("prescription"));
                                }
                                opdModel.setTemp(((JSONObject) opdCheckList).getString("temp"));
                                opdModel.setWeight(((JSONObject) opdCheckList).getString("weight"));

                                    // Here opt is used instead of a has check. A missing key gives
                                    // null, which fails both instanceof tests, so no medicine list
                                    // is set, the same result as the has guard in the array path.
                                    Object preList = ((JSONObject) opdCheckList).opt("prescriptionList");
                                    ArrayList<Model_medicine> medicainArraylist=new ArrayList<>();
                                    // Re-reading the key with getJSONArray returns the same value
                                    // that opt already found. The type test above ensures it
                                    // cannot throw here.
                                    if (preList instanceof JSONArray)
                                    {
                                        JSONArray prescriptionList=((JSONObject) opdCheckList).getJSONArray("prescriptionList");
                                        for(int j=0;j<prescriptionList.length();j++)
                                        {
                                            JSONObject preObj=prescriptionList.getJSONObject(j);
                                            Model_medicine model_medicine=new Model_medicine();
                                            model_medicine.setMedicineName(preObj.getString("medicineName"));
                                            model_medicine.setQuty(preObj.getString("quantity"));
                                            model_medicine.setMorning(preObj.getString("mrg"));
                                            model_medicine.setNight(preObj.getString("night"));
                                            model_medicine.setAfternoon(preObj.getString("noon"));
                                            medicainArraylist.add(model_medicine);
                                            opdModel.setMedicainArraylist(medicainArraylist);
                                        }
                                    }
                                    else if (preList instanceof JSONObject)
                                    {
                                        JSONObject preObj=((JSONObject) opdCheckList).getJSONObject("prescriptionList");
                                        {
                                            Model_medicine model_medicine = new Model_medicine();
                                            model_medicine.setMedicineName(preObj.getString("medicineName"));
                                            model_medicine.setQuty(preObj.getString("quantity"));
                                            model_medicine.setMorning(preObj.getString("mrg"));
                                            model_medicine.setNight(preObj.getString("night"));
                                            model_medicine.setAfternoon(preObj.getString("noon"));
                                            medicainArraylist.add(model_medicine);
                                            opdModel.setMedicainArraylist(medicainArraylist);
                                        }
                                }
                                // A single check-up object still gives a one-element list, so
                                // callers always read OPD data as a list.
                                opdList.add(opdModel);
                            }
                            // Set whether "opdCheckList" was an array, an object or some other
                            // type. In the last case the list is empty.
                            patientDetails.setOpdList(opdList);
                        }
                        // As with the OPD list, setReportList is called only when the "reportList"
                        // key exists.
                        ArrayList<ReportModel> reportList=new ArrayList<>();
                        if(((JSONObject) detail).has("reportList"))
                        {
                            // Every report needs all five keys: "id", "patientId", "remark",
                            // "reportName" and "reportPath". A missing one throws and leaves
                            // reportList unset on the model.
                            Object reportListObject = ((JSONObject) detail).get("reportList");
                            if(reportListObject instanceof JSONArray)
                            {
                                for (int i=0;i<((JSONArray) reportListObject).length();i++)
                                {
                                    JSONObject reportObject=((JSONArray) reportListObject).getJSONObject(i);
                                    ReportModel model=new ReportModel();
                                    model.setId(reportObject.getString("id"));
                                    model.setPatientId(reportObject.getString("patientId"));
                                    model.setRemark(reportObject.getString("remark"));
                                    model.setReportName(reportObject.getString("reportName"));
                                    model.setReportPath(reportObject.getString("reportPath"));
                                    reportList.add(model);
                                }
                            }
                            else if(reportListObject instanceof JSONObject)
                            {
                                // The single-object form gives a one-element report list with the
                                // same key mapping as the array loop.
                                ReportModel model=new ReportModel();
                                model.setId(((JSONObject) reportListObject).getString("id"));
                                model.setPatientId(((JSONObject) reportListObject).getString("patientId"));
                                model.setRemark(((JSONObject) reportListObject).getString("remark"));
                                model.setReportName(((JSONObject) reportListObject).getString("reportName"));
                                model.setReportPath(((JSONObject) reportListObject).getString("reportPath"));
                                reportList.add(model);
                            }
                            // Reports are the last section parsed, so reaching this line means
                            // every earlier section parsed without a JSONException.
                            patientDetails.setReportList(reportList);
                        }
                    }
                }

            }
        }
        catch (JSONException e)
        {
            // Only JSONException is caught here. Other runtime exceptions propagate to
            // doInBackground, which catches them and returns its own empty model instead of this
            // partial one.
            e.printStackTrace();
        }
        // Always non-null: an empty model on a non-SUCCESS status or early failure, a partial
        // model on a later failure, and a complete model otherwise.
        return patientDetails;
    }
}
