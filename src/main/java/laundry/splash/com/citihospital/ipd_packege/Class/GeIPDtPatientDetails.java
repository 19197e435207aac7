/*
 * Downloads one in-patient record from a URL on a background thread and turns the JSON reply into
 * a Model_IPD_Patients_Details, with a progress dialog shown for the whole fetch. onPreExecute
 * opens the dialog, doInBackground fetches the text through ServerClass and passes it to
 * convertIntoModel, and onPostExecute closes the dialog. convertIntoModel checks the status pair
 * under "ipdResponse". It then fills the patient header and one list or model per section found
 * under "ipdPatient", and most sections may arrive either as a single object or as an array.
 * Parsing stops at the first JSONException, so sections read before the failure stay set and later
 * ones stay unset. Besides the returned model, the patient's name is written to SharedPrefValues,
 * and an empty reply finishes the hosting Activity.
 */
package laundry.splash.com.citihospital.ipd_packege.Class;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.BillingModel;
import laundry.splash.com.citihospital.ipd_packege.model.DailyRoundModel;
import laundry.splash.com.citihospital.ipd_packege.model.InOutChartDetailsList;
import laundry.splash.com.citihospital.ipd_packege.model.InvestigationModel;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.ipd_packege.model.Model_ivFluidList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;
import laundry.splash.com.citihospital.ipd_packege.model.QualityTypeList_Model;
import laundry.splash.com.citihospital.model.DischargeModel;
import laundry.splash.com.citihospital.model.IOModel;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.ModelMedicianAdvice;
import laundry.splash.com.citihospital.model.NotesModel;
import laundry.splash.com.citihospital.model.ReportModel;
import laundry.splash.com.citihospital.model.TreatmentModel;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.webservice.ServerClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance runs once. The String arguments given to execute are never read, because
 * the URL comes from the constructor. The model returned by doInBackground is handed to
 * onPostExecute, which here only closes the dialog, so code that needs the parsed data must get it
 * through the AsyncTask API, for example get() or an onPostExecute override in a subclass.
 */
public class GeIPDtPatientDetails extends AsyncTask<String, Void, Model_IPD_Patients_Details> {
    /**
     * Created on the UI thread in showProgressDialog and closed in dismissProgressDialog. It stays
     * null until onPreExecute has run, and dismissProgressDialog copes with that through its
     * catch.
     */
    private ProgressDialog progressDialog;
    /**
     * Serves as the context for the network call, the dialog, the shared preferences write and the
     * toasts. It is also finished when the reply is null or empty, so it should be the screen that
     * owns this fetch.
     */
    Activity actValue;
    /**
     * Read once in doInBackground and fixed at construction, so each instance fetches exactly one
     * URL.
     */
    String url;

    /**
     * Only stores its arguments. Nothing happens until execute is called on the UI thread, which
     * triggers onPreExecute and then the background work.
     */
    public GeIPDtPatientDetails(Activity actValue, String url) {
        this.actValue = actValue;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // The superclass call comes first, and then the dialog. Both run on the UI thread before
        // doInBackground starts, so the dialog is visible before the request begins.
        super.onPreExecute();
        showProgressDialog();
    }

    @Override
    protected void onPostExecute(Model_IPD_Patients_Details result) {
        // Runs on the UI thread once doInBackground has returned. The result may be filled, partly
        // filled or empty, and this method treats all three alike.
        super.onPostExecute(result);
        // Closing the dialog is the only step taken after the fetch. The model itself is not shown
        // or stored here.
        dismissProgressDialog();
    }

    @Override
    protected Model_IPD_Patients_Details doInBackground(String... params) {
        // A fresh ServerClass is created per run. Its getInternetData performs the blocking
        // request using the Activity, which is allowed here because doInBackground runs off the UI
        // thread.
        ServerClass serverClass = new ServerClass();
        // This default model is what gets returned if getInternetData or convertIntoModel throws
        // an exception that convertIntoModel does not catch itself. In that case the assignment
        // two lines below never happens and the caller receives this empty model instead of any
        // partial data.
        Model_IPD_Patients_Details model = new Model_IPD_Patients_Details();
        // Stays "" if getInternetData throws, but in that case convertIntoModel is never reached,
        // so the empty value is never parsed.
        String res = "";
        try {
            res = serverClass.getInternetData(url, actValue);
            // Replaced only when convertIntoModel returns normally. That includes the cases where
            // its own JSONException catch stopped parsing partway through.
            model = convertIntoModel(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Handed by AsyncTask to onPostExecute on the UI thread.
        return model;
    }

    /**
     * Builds the model in one top-down pass over a reply shaped as {"ipdResponse": {"status",
     * "statusCode", "ipdPatient": {...}}}. Each optional section is guarded by has() or by a type
     * check. However, several containers ("dailyTprData", "dailyTreat", "ivFluid", "oTRecord" and
     * the map objects inside them) are opened with getJSONObject without a guard, and getString
     * throws on any missing field. Those keys are therefore required. A missing one raises
     * JSONException, the catch near the end swallows it, and whatever was already set is returned.
     */
    private Model_IPD_Patients_Details convertIntoModel(String response) {
        // Writes the raw reply to standard output and to logcat at verbose level before any
        // validation happens.
        System.out.println("Response From Patients details sam " + response);
        Log.v("IPD Details ", response);
        // The same instance is returned on every path out of this method. On a status failure or
        // an empty reply nothing is ever set on it.
        Model_IPD_Patients_Details model = new Model_IPD_Patients_Details();

        // Both null and "" count as no reply and go to the last else branch, which shows a toast
        // and finishes the Activity.
        if (response != null && !response.equals("")) {
            try {
                // Throws JSONException if the text is not a JSON object. The catch below then
                // returns the empty model and shows no toast.
                JSONObject object = new JSONObject(response);
                // Required. If "ipdResponse" is missing, parsing ends silently with an empty
                // model, because the toast only appears in the status-mismatch branch.
                JSONObject ipdResponse = object.getJSONObject("ipdResponse");

                // Both status fields are read with getString and are required. If either is
                // missing, parsing ends with no message to the user.
                String status = ipdResponse.getString("status");
                String statusCode = ipdResponse.getString("statusCode");

                // Both values must match exactly: status must equal "SUCESS" letter for letter and
                // case included, and statusCode must equal the string "200". For example, status
                // "SUCESS" with statusCode "500" takes the Failed-toast branch.
                if (status.equals("SUCESS") && statusCode.equals("200")) {
                    // If "ipdPatient" is absent, a successful status still produces an empty
                    // model, and no message is shown.
                    if (ipdResponse.has("ipdPatient")) {
                        // Holds the patient header. Every plain field below is read with
                        // getString, so each key is required except "dateOfAddmission". A single
                        // missing key aborts parsing before the header is attached to the model.
                        Model_IPD_PatiendsList IPD_patiends = new Model_IPD_PatiendsList();


                        // Each line fetches "ipdPatient" again from ipdResponse. The node is the
                        // same every time, so the values come from one object.
                        IPD_patiends.setAge(ipdResponse.getJSONObject("ipdPatient").getString("age"));
                        IPD_patiends.setBedId(ipdResponse.getJSONObject("ipdPatient").getString("bedId"));
                        IPD_patiends.setBedNumber(ipdResponse.getJSONObject("ipdPatient").getString("bedNumber"));
                        IPD_patiends.setBillId(ipdResponse.getJSONObject("ipdPatient").getString("billId"));
                        IPD_patiends.setTreatmentGiven(ipdResponse.getJSONObject("ipdPatient").getString("treatmentGiven"));


                        // Optional key. When it is absent the setter is skipped, and the field
                        // keeps the default that Model_IPD_PatiendsList gives it.
                        if (ipdResponse.getJSONObject("ipdPatient").has("dateOfAddmission")) {
                            IPD_patiends.setDateOfAddmission(ipdResponse.getJSONObject("ipdPatient").getString("dateOfAddmission"));
                        }

                        // The remaining header keys are all read unguarded, so they must all be
                        // present for the header to be stored.
                        IPD_patiends.setGender(ipdResponse.getJSONObject("ipdPatient").getString("gender"));
                        IPD_patiends.setImagePath(ipdResponse.getJSONObject("ipdPatient").getString("imagePath"));
                        IPD_patiends.setIpdId(ipdResponse.getJSONObject("ipdPatient").getString("ipdId"));
                        IPD_patiends.setPatientId(ipdResponse.getJSONObject("ipdPatient").getString("patientId"));
                        IPD_patiends.setPatientName(ipdResponse.getJSONObject("ipdPatient").getString("patientName"));
                        // This is a side effect outside the model. The name is saved to
                        // preferences as soon as it is read, so it stays saved even if a later key
                        // is missing and the returned model comes back without a header.
                        SharedPrefValues.setPatientsName(actValue, ipdResponse.getJSONObject("ipdPatient").getString("patientName"));
                        IPD_patiends.setRoomId(ipdResponse.getJSONObject("ipdPatient").getString("roomId"));
                        IPD_patiends.setRoomName(ipdResponse.getJSONObject("ipdPatient").getString("roomName"));
                        IPD_patiends.setRoomTypeId(ipdResponse.getJSONObject("ipdPatient").getString("roomTypeId"));
                        // Reads the key "MLC" in upper case. JSON keys are case-sensitive, so
                        // "mlc" would not match.
                        IPD_patiends.setIsMLC(ipdResponse.getJSONObject("ipdPatient").getString("MLC"));
                        IPD_patiends.setMlcNumber(ipdResponse.getJSONObject("ipdPatient").getString("mlcNumber"));
                        IPD_patiends.setNameOfPerson(ipdResponse.getJSONObject("ipdPatient").getString("nameOfPerson"));
                        IPD_patiends.setRefDoctorName(ipdResponse.getJSONObject("ipdPatient").getString("refDoctorName"));
                        IPD_patiends.setReimbusiral(ipdResponse.getJSONObject("ipdPatient").getString("reimbusiral"));
                        IPD_patiends.setAlternateContactNo(ipdResponse.getJSONObject("ipdPatient").getString("alternateContactNo"));
                        IPD_patiends.setConsultantName(ipdResponse.getJSONObject("ipdPatient").getString("consultantName"));
                        IPD_patiends.setContactNumber(ipdResponse.getJSONObject("ipdPatient").getString("contactNumber"));
                        IPD_patiends.setHistory(ipdResponse.getJSONObject("ipdPatient").getString("history"));
                        IPD_patiends.setAddress(ipdResponse.getJSONObject("ipdPatient").getString("address"));
                        IPD_patiends.setFindings(ipdResponse.getJSONObject("ipdPatient").getString("findings"));
                        IPD_patiends.setPastHistory(ipdResponse.getJSONObject("ipdPatient").getString("pastHistory"));
                        // The JSON key is "localEximanation" while the setter is
                        // setLocalExamination. Renaming either one must keep the key string
                        // exactly as the server sends it.
                        IPD_patiends.setLocalExamination(ipdResponse.getJSONObject("ipdPatient").getString("localEximanation"));
                        IPD_patiends.setProvisional(ipdResponse.getJSONObject("ipdPatient").getString("provisional"));


                        // Attached only after every header key has been read successfully. A
                        // failure above leaves the model with no header even though the patient
                        // name is already in preferences.
                        model.setIPD_patiends(IPD_patiends);
                        // billList: a single object becomes a one-item list, and an array becomes
                        // a list in the same order. Any other value, such as a string, makes
                        // getJSONArray throw JSONException, which ends parsing.
                        if (ipdResponse.getJSONObject("ipdPatient").has("billList")) {
                            ArrayList<BillingModel> models = new ArrayList<>();

                            if (ipdResponse.getJSONObject("ipdPatient").get("billList") instanceof JSONObject) {

                                // Sets the pattern for any java.util.Date fields that Gson fills:
                                // month and day without padding, two-digit year, two-digit 12-hour
                                // clock and an AM/PM marker. The same builder setup is repeated
                                // for every section parsed with Gson below.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                // Gson parses the org.json text again into the model type. A type
                                // mismatch makes Gson throw a runtime exception, which escapes
                                // this method's JSONException catch and reaches doInBackground,
                                // and that method then returns the empty model.
                                BillingModel billingModel = gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("billList").toString(), BillingModel.class);
                                models.add(billingModel);

                            } else {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                // Arrays.asList gives a fixed-size view over the Gson array, and
                                // addAll copies its items into the growable list that gets stored.
                                models.addAll(Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("billList").toString(), BillingModel[].class)));
                            }

                            // Stored only when the key exists. Otherwise setBillingModels is never
                            // called and that field keeps the model's default.
                            model.setBillingModels(models);
                        }


                        // Follows the same object-or-array rule as billList, producing
                        // InvestigationModel items. A value of any other type throws and ends
                        // parsing.
                        if (ipdResponse.getJSONObject("ipdPatient").has("allInvestigationsList")) {
                            ArrayList<InvestigationModel> models = new ArrayList<>();

                            if (ipdResponse.getJSONObject("ipdPatient").get("allInvestigationsList") instanceof JSONObject) {

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                InvestigationModel investigationModel = gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("allInvestigationsList").toString(), InvestigationModel.class);
                                models.add(investigationModel);

                            } else {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                models.addAll(Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("allInvestigationsList").toString(), InvestigationModel[].class)));
                            }

                            model.setInvestigationModels(models);
                        }

                        // The round list sits one level deeper, at "dailyRound" inside
                        // "dailyRound". The outer value is opened with getJSONObject, so if it is
                        // present but not an object, JSONException ends parsing.
                        if (ipdResponse.getJSONObject("ipdPatient").has("dailyRound") && ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").has("dailyRound")) {
                            ArrayList<DailyRoundModel> models = new ArrayList<>();

                            // Gives the inner list the same treatment: one object becomes a single
                            // DailyRoundModel, and an array keeps its order.
                            if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").get("dailyRound") instanceof JSONObject) {

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                DailyRoundModel dailyRoundModel = gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRound").toString(), DailyRoundModel.class);
                                models.add(dailyRoundModel);

                            } else {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                models.addAll(Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONArray("dailyRound").toString(), DailyRoundModel[].class)));
                            }


                            // Stored before the key/value pairs are read, so the round list
                            // survives even if the map part below fails.
                            model.setDailyReports(models);

                            // The pairs come from dailyRound.dailyRoundMap.entry. "dailyRoundMap"
                            // is opened without a has() check, so it is required whenever the
                            // round list is present.
                            ArrayList<KeyValue> modelstwo = new ArrayList<>();
                            // Reaches the same node as ipdResponse through the root object.
                            if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").has("entry")) {
                                // "entry" may be an array of {key, value} objects or one such
                                // object, and both become KeyValue items in order. For example,
                                // [{"key":"a","value":"1"},{"key":"b","value":"2"}] gives two
                                // items, a→1 then b→2, while a lone {"key":"a","value":"1"} gives
                                // one.
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").get("entry") instanceof JSONArray) {
                                    for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").getJSONArray("entry").length(); i++) {
                                        KeyValue value = new KeyValue();
                                        value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").getJSONArray("entry").getJSONObject(i).getString("key"));
                                        value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").getJSONArray("entry").getJSONObject(i).getString("value"));
                                        modelstwo.add(value);
                                    }
                                } else {
                                    KeyValue value = new KeyValue();
                                    value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").getJSONObject("entry").getString("key"));
                                    value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyRound").getJSONObject("dailyRoundMap").getJSONObject("entry").getString("value"));

                                    modelstwo.add(value);
                                }

                                // Set only when "entry" exists. If the map has no entries,
                                // setDailyReportMap is never called here.
                                model.setDailyReportMap(modelstwo);
                            }
                            System.out.println("Daily Round Object Size " + model.getDailyReports().size());
                            System.out.println("Daily Round Map Size " + model.getDailyReportMap().size());


                        }

                        // discharge is used only when it is an object. An array or any other value
                        // is ignored, and setDischargeModel is never called.
                        if (ipdResponse.getJSONObject("ipdPatient").has("discharge")) {
                            if (ipdResponse.getJSONObject("ipdPatient").get("discharge") instanceof JSONObject) {
                                System.out.println("discharge List@@ " + ipdResponse.getJSONObject("ipdPatient").getJSONObject("discharge"));
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                // Produces a single DischargeModel rather than a list, and uses
                                // the same Gson date pattern as the other sections.
                                model.setDischargeModel(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("discharge").toString(), DischargeModel.class));
                            }
                        }

                        // Declared outside the has() check, but stored in the model only inside
                        // it.
                        ArrayList<InOutChartDetailsList> schedulesList = new ArrayList<>();

                        if (ipdResponse.getJSONObject("ipdPatient").has("inOutChartDetailsList")) {
                            // Handles three shapes: an object gives one item, an array gives items
                            // in order, and any other value is converted to text and parsed by
                            // Gson as one item.
                            if (ipdResponse.getJSONObject("ipdPatient").get("inOutChartDetailsList") instanceof JSONObject) {
                                System.out.println("discharge List@@ " + ipdResponse.getJSONObject("ipdPatient").getJSONObject("inOutChartDetailsList"));
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                schedulesList.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("inOutChartDetailsList").toString(), InOutChartDetailsList.class));
                            } else {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();

                                List<InOutChartDetailsList> schedules;
                                if (ipdResponse.getJSONObject("ipdPatient").get("inOutChartDetailsList") instanceof JSONArray) {
                                    // Arrays.asList gives a fixed-size view. The items are then
                                    // copied into schedulesList, which is the list that gets
                                    // stored.
                                    schedules = Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("inOutChartDetailsList").toString(), InOutChartDetailsList[].class));
                                } else {
                                    schedules = new ArrayList<>();
                                    // Reached when get() returned neither a JSONObject nor a
                                    // JSONArray. Gson parses that value's toString text as one
                                    // InOutChartDetailsList, and throws a runtime exception if the
                                    // text is not a valid object.
                                    schedules.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").get("inOutChartDetailsList").toString(), InOutChartDetailsList.class));
                                }
                                schedulesList.addAll(schedules);
                            }
                            // Stored whenever the key exists, including an empty list when the
                            // array is empty.
                            model.setInOutChartDetailsLists(schedulesList);


                        }


                        // ioChartList follows the same object-or-array rule as billList, producing
                        // IOModel items.
                        if (ipdResponse.getJSONObject("ipdPatient").has("ioChartList")) {
                            ArrayList<IOModel> models = new ArrayList<>();

                            if (ipdResponse.getJSONObject("ipdPatient").get("ioChartList") instanceof JSONObject) {

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                IOModel ioModel = gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ioChartList").toString(), IOModel.class);
                                models.add(ioModel);

                            } else {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                models.addAll(Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("ioChartList").toString(), IOModel[].class)));
                            }

                            model.setIoModel(models);
                        }


                        System.out.print("Values return by " + object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").has("dailyTpr"));
                        // "dailyTprData" is opened without a guard, so if it is missing
                        // JSONException ends parsing of this section and of every later one. The
                        // block itself runs only when the object contains "dailyTpr".
                        if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("dailyTprData").has("dailyTpr")) {
                            ArrayList<Model_dailyTpr> models = new ArrayList<>();
                            ArrayList<KeyValue> modelstwo = new ArrayList<>();
                            // The map object is read under the key "dailyTrpMap" and is required
                            // here. Its "entry" is optional and follows the same array-or-object
                            // rule as dailyRoundMap.
                            if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").has("entry")) {
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").get("entry") instanceof JSONArray) {
                                    for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").getJSONArray("entry").length(); i++) {
                                        KeyValue value = new KeyValue();
                                        value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").getJSONArray("entry").getJSONObject(i).getString("key"));
                                        value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").getJSONArray("entry").getJSONObject(i).getString("value"));
                                        modelstwo.add(value);
                                    }
                                } else {
                                    KeyValue value = new KeyValue();
                                    value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").getJSONObject("entry").getString("key"));
                                    value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTrpMap").getJSONObject("entry").getString("value"));

                                    modelstwo.add(value);
                                }
                            }

                            // Fields are copied by hand instead of through Gson. Every key read
                            // with getString must therefore be present in each row, and one
                            // missing key aborts all parsing from this point on.
                            if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").get("dailyTpr") instanceof JSONArray) {
                                // Rows are added in array order, so list position matches server
                                // position.
                                for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").length(); i++) {

                                    Model_dailyTpr dailyTPR = new Model_dailyTpr();

                                    dailyTPR.setBloodPressure(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("bloodPressure"));
                                    dailyTPR.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("createdBy"));
                                    // Reads "createdDate" and "createdTime" as separate strings.
                                    // Neither is parsed into a date here.
                                    dailyTPR.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("createdDate"));
                                    dailyTPR.setCreatedTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("createdTime"));
                                    System.out.println("value setCreatedDate @@@ " + dailyTPR.getCreatedTime());
                                    dailyTPR.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("createdByUser"));
                                    dailyTPR.setCvp(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("cvp"));
                                    dailyTPR.setRtFeeding(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("rtFeeding"));
                                    dailyTPR.setE(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("e"));
                                    dailyTPR.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("id"));
                                    dailyTPR.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("ipdId"));
                                    dailyTPR.setM(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("m"));
                                    dailyTPR.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("patientId"));
                                    dailyTPR.setPulsis(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("pulsis"));
                                    dailyTPR.setRespritorSystem(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("respritorSystem"));
                                    dailyTPR.setSpTwo(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("spTwo"));
                                    dailyTPR.setTemp(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("temp"));
                                    dailyTPR.setTemp(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("temp"));
                                    dailyTPR.setV(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("v"));
                                    dailyTPR.setInsulin(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("insulin"));
                                    dailyTPR.setRbs(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("rbs"));
                                    dailyTPR.setUrineOutPut(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONArray("dailyTpr").getJSONObject(i).getString("urineOutPut"));

                                    // Each row is added only after all its keys have been read. A
                                    // row that fails halfway is never added.
                                    models.add(dailyTPR);
                                }
                            } else if (ipdResponse.getJSONObject("ipdPatient").get("dailyTprData") instanceof JSONObject) {
                                Model_dailyTpr dailyTPR = new Model_dailyTpr();

                                dailyTPR.setBloodPressure(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("bloodPressure"));
                                dailyTPR.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("createdBy"));
                                // In this single-object branch, the created date is filled from
                                // the key "time".
                                dailyTPR.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("time"));
                                dailyTPR.setCreatedTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("createdTime"));
                                System.out.println("value setCreatedDate @@@ " + dailyTPR.getCreatedDate());
                                dailyTPR.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("createdByUser"));
                                dailyTPR.setCvp(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("cvp"));
                                dailyTPR.setE(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("e"));
                                dailyTPR.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("id"));
                                dailyTPR.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("ipdId"));
                                dailyTPR.setM(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("m"));
                                dailyTPR.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("patientId"));
                                dailyTPR.setPulsis(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("pulsis"));
                                dailyTPR.setRespritorSystem(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("respritorSystem"));
                                dailyTPR.setRtFeeding(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("rtFeeding"));
                                dailyTPR.setSpTwo(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("spTwo"));
                                dailyTPR.setTemp(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("temp"));
                                dailyTPR.setV(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("v"));
                                dailyTPR.setInsulin(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("insulin"));
                                dailyTPR.setRbs(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("rbs"));
                                dailyTPR.setUrineOutPut(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTprData").getJSONObject("dailyTpr").getString("urineOutPut"));

                                models.add(dailyTPR);
                            }

                            // Both lists are stored whenever "dailyTpr" exists. An empty
                            // "dailyTpr" array stores an empty row list, and a map with no "entry"
                            // stores an empty pair list.
                            model.setArray_dailytrp(models);
                            model.setDailyTrpMap(modelstwo);

                            System.out.println("Size in aysc DailyTPR_Arraylist  " + models.size());
                            System.out.println("Size in aysc dailyTrpMap Map  " + modelstwo.size());
                        }

                        // "dailyTreat" is required in the same way as "dailyTprData". If it is
                        // missing, this section and every later one are skipped, and the model
                        // keeps only what was set before.
                        if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").has("dailyTreatment")) {

                            ArrayList<Model_dailyTreatment> models = new ArrayList<>();
                            ArrayList<KeyValue> maps = new ArrayList<>();

                            // "dailyTreatmentMap" is opened without a guard and is required once
                            // "dailyTreatment" exists. Its "entry" is optional and may be an array
                            // or a single object.
                            if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").has("entry")) {
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").get("entry") instanceof JSONArray) {
                                    System.out.println("sam dailyTreatment " + ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment"));
                                    for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").getJSONArray("entry").length(); i++) {
                                        KeyValue dailyTreatmentMap = new KeyValue();
                                        dailyTreatmentMap.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").getJSONArray("entry").getJSONObject(i).getString("key"));
                                        dailyTreatmentMap.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").getJSONArray("entry").getJSONObject(i).getString("value"));
                                        maps.add(dailyTreatmentMap);
                                    }
                                } else {
                                    KeyValue value = new KeyValue();
                                    value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").getJSONObject("entry").getString("key"));
                                    value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatmentMap").getJSONObject("entry").getString("value"));
                                    maps.add(value);
                                }
                            }
                            // Follows the same row rule as the TPR list: array rows are added in
                            // order, and a single object becomes one row. Each row needs every key
                            // read below.
                            if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").get("dailyTreatment") instanceof JSONArray) {
                                for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").length(); i++) {

                                    Model_dailyTreatment dailyTreatment = new Model_dailyTreatment();

                                    dailyTreatment.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("createdBy"));
                                    dailyTreatment.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("createdDate"));
                                    dailyTreatment.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("createdByUser"));
                                    dailyTreatment.setDose(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("dose"));
                                    // Status is read as a string for each row. Nothing here
                                    // interprets its value.
                                    dailyTreatment.setStatus(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("status"));
                                    dailyTreatment.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("id"));
                                    dailyTreatment.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("ipdId"));
                                    dailyTreatment.setMedicineName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("medicineName"));
                                    dailyTreatment.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("patientId"));
                                    dailyTreatment.setRemark(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("remark"));
                                    dailyTreatment.setRouteType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("routeType"));
                                    dailyTreatment.setSelectTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("selectTime"));
                                    // The four time-of-day values are read as plain strings from
                                    // separate keys, and all four keys are required.
                                    dailyTreatment.setMorning(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("morning"));
                                    dailyTreatment.setAfternoon(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("afternoon"));
                                    dailyTreatment.setEvening(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("evening"));
                                    dailyTreatment.setNight(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONArray("dailyTreatment").getJSONObject(i).getString("night"));

                                    models.add(dailyTreatment);
                                }
                            } else if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").get("dailyTreatment") instanceof JSONObject) {
                                // Builds the single-object row with the same keys as an array row,
                                // so both shapes yield identical models.
                                Model_dailyTreatment dailyTreatment = new Model_dailyTreatment();

                                dailyTreatment.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("createdBy"));
                                dailyTreatment.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("createdDate"));
                                dailyTreatment.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("createdByUser"));
                                dailyTreatment.setDose(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("dose"));
                                dailyTreatment.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("id"));
                                dailyTreatment.setStatus(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("status"));
                                dailyTreatment.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("ipdId"));
                                dailyTreatment.setMedicineName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("medicineName"));
                                dailyTreatment.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("patientId"));
                                dailyTreatment.setRemark(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("remark"));
                                dailyTreatment.setRouteType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("routeType"));
                                dailyTreatment.setSelectTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("selectTime"));
                                dailyTreatment.setMorning(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("morning"));
                                dailyTreatment.setAfternoon(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("afternoon"));
                                dailyTreatment.setEvening(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("evening"));
                                dailyTreatment.setNight(ipdResponse.getJSONObject("ipdPatient").getJSONObject("dailyTreat").getJSONObject("dailyTreatment").getString("night"));

                                models.add(dailyTreatment);
                            }

                            System.out.println("Size in aysc dailyTreatment_Arraylist  " + models.size());
                            System.out.println("Size in aysc dailyTreatmentMap   " + maps.size());
                            // The pair list is stored alongside the rows even when the map had no
                            // "entry", in which case it is empty.
                            model.setArray_dailytreatment(models);
                            model.setDailyTreatmentMap(maps);
                        }

                        // A local alias for the patient node, used only by the report parsing
                        // below.
                        JSONObject jsonObjectPatient = ipdResponse.getJSONObject("ipdPatient");

                        ArrayList<ReportModel> reportModelArrayList = new ArrayList<>();

                        // reportList: array items are copied in order and a single object becomes
                        // one item. Any other value still stores an empty list. Each item needs
                        // all five keys.
                        if (jsonObjectPatient.has("reportList")) {

                            // Fetched once and tested by type, so each branch works on the same
                            // value without repeated lookups.
                            Object reports = jsonObjectPatient.get("reportList");
                            if (reports instanceof JSONArray) {

                                JSONArray jsonArrayReport = (JSONArray) reports;
                                for (int k = 0; k < jsonArrayReport.length(); k++) {

                                    JSONObject object2 = jsonArrayReport.getJSONObject(k);

                                    ReportModel reportModel = new ReportModel();
                                    reportModel.setId(object2.getString("id"));
                                    reportModel.setPatientId(object2.getString("patientId"));
                                    reportModel.setRemark(object2.getString("remark"));
                                    reportModel.setReportName(object2.getString("reportName"));
                                    reportModel.setReportPath(object2.getString("reportPath"));

                                    reportModelArrayList.add(reportModel);
                                }

                            } else if (reports instanceof JSONObject) {

                                JSONObject object2 = (JSONObject) reports;

                                ReportModel reportModel = new ReportModel();
                                reportModel.setId(object2.getString("id"));
                                reportModel.setPatientId(object2.getString("patientId"));
                                reportModel.setRemark(object2.getString("remark"));
                                reportModel.setReportName(object2.getString("reportName"));
                                reportModel.setReportPath(object2.getString("reportPath"));

                                reportModelArrayList.add(reportModel);
                            }

                            // Stored whenever the key exists, including the empty-list case
                            // described above.
                            model.setReportList(reportModelArrayList);
                        }


                        // "ivFluid" is opened without a guard and is required. So is its
                        // "fluidMap", once "ivFluidList" exists.
                        if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").has("ivFluidList")) {
                            ArrayList<Model_ivFluidList> models = new ArrayList<>();
                            ArrayList<KeyValue> maps = new ArrayList<>();

                            // Builds the pairs from fluidMap.entry with the same array-or-object
                            // rule as the other maps.
                            if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").has("entry")) {
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").get("entry") instanceof JSONArray) {
                                    for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").getJSONArray("entry").length(); i++) {

                                        KeyValue keyValue = new KeyValue();
                                        keyValue.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").getJSONArray("entry").getJSONObject(i).getString("key"));
                                        keyValue.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").getJSONArray("entry").getJSONObject(i).getString("value"));
                                        maps.add(keyValue);
                                    }
                                } else {
                                    KeyValue value = new KeyValue();
                                    value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").getJSONObject("entry").getString("key"));
                                    value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("fluidMap").getJSONObject("entry").getString("value"));
                                    maps.add(value);
                                }
                            }


                            // Within each row, "ivFluidType", "remark" and "startTime" are
                            // optional. Every other key is required.
                            if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").get("ivFluidList") instanceof JSONArray) {
                                for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").length(); i++) {

                                    Model_ivFluidList ivFluid = new Model_ivFluidList();

                                    ivFluid.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("createdBy"));
                                    ivFluid.setFlowRate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("flowRate"));
                                    ivFluid.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("createdByUser"));
                                    ivFluid.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("createdDate"));
                                    ivFluid.setEndTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("endTime"));
                                    ivFluid.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("id"));
                                    ivFluid.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("ipdId"));
                                    // Guarded with has(), so a row without this key still parses
                                    // and the field keeps its default.
                                    if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).has("ivFluidType")) {
                                        ivFluid.setIvFluidType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("ivFluidType"));
                                    }
                                    ivFluid.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("patientId"));
                                    ivFluid.setQuantity(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("quantity"));
                                    if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).has("remark")) {
                                        ivFluid.setRemark(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("remark"));
                                    }
                                    ivFluid.setStartBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("startBy"));
                                    // "startBy" and "finishedBy" are both required in every row,
                                    // while "startTime" is optional.
                                    ivFluid.setFinishedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("finishedBy"));
                                    ivFluid.setStatus(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("status"));
                                    if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).has("startTime")) {
                                        ivFluid.setStartTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONArray("ivFluidList").getJSONObject(i).getString("startTime"));
                                    }
                                    models.add(ivFluid);
                                }
                            } else if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").get("ivFluidList") instanceof JSONObject) {
                                // Single-object form of the fluid list. It applies the same
                                // optional-key guards as array rows, so both shapes behave alike.
                                Model_ivFluidList ivFluid = new Model_ivFluidList();

                                ivFluid.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("createdBy"));
                                ivFluid.setFlowRate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("flowRate"));
                                ivFluid.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("createdByUser"));
                                ivFluid.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("createdDate"));
                                ivFluid.setEndTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("endTime"));
                                ivFluid.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("id"));
                                ivFluid.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("ipdId"));
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").has("ivFluidType")) {
                                    ivFluid.setIvFluidType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("ivFluidType"));
                                }
                                ivFluid.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("patientId"));
                                ivFluid.setQuantity(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("quantity"));
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").has("remark")) {
                                    ivFluid.setRemark(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("remark"));
                                }
                                ivFluid.setStartBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("startBy"));
                                ivFluid.setFinishedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("finishedBy"));
                                ivFluid.setStatus(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("status"));
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").has("startTime")) {
                                    ivFluid.setStartTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("ivFluid").getJSONObject("ivFluidList").getString("startTime"));
                                }
                                models.add(ivFluid);
                            }

                            System.out.println("Size in aysc ivFluidList_Arraylist  " + models.size());
                            System.out.println("Size in aysc fluidMap  " + maps.size());

                            // Both lists are stored together, so code reading the fluid rows can
                            // rely on the pair list being set in the same pass.
                            model.setArray_IvFluidList(models);
                            model.setFluidMap(maps);
                        }


                        // "oTRecord" is opened without a guard and is required. Its "operationMap"
                        // is also required once "operationRecord" exists, and every key read per
                        // record is required.
                        if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").has("operationRecord")) {
                            ArrayList<Model_operationRecord> models = new ArrayList<>();
                            ArrayList<KeyValue> maps = new ArrayList<>();

                            // Builds the pairs from operationMap.entry with the same
                            // array-or-object rule as the other maps.
                            if (object.getJSONObject("ipdResponse").getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").has("entry")) {
                                if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").get("entry") instanceof JSONArray) {
                                    for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").getJSONArray("entry").length(); i++) {
                                        KeyValue keyValue = new KeyValue();
                                        keyValue.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").getJSONArray("entry").getJSONObject(i).getString("key"));
                                        keyValue.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").getJSONArray("entry").getJSONObject(i).getString("value"));
                                        maps.add(keyValue);
                                    }
                                } else {
                                    KeyValue value = new KeyValue();
                                    value.setKey(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").getJSONObject("entry").getString("key"));
                                    value.setValue(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationMap").getJSONObject("entry").getString("value"));
                                    maps.add(value);
                                }
                            }
                            // Array records are added in order, and a single object becomes one
                            // record.
                            if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").get("operationRecord") instanceof JSONArray) {
                                for (int i = 0; i < ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").length(); i++) {

                                    Model_operationRecord operationRecord = new Model_operationRecord();

                                    // Fields are copied by hand. None of them is optional, so
                                    // adding a guard here would be needed before the server could
                                    // omit any of them.
                                    operationRecord.setAnaesType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("anaesType"));
                                    operationRecord.setAnaesName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("anaesName"));
                                    operationRecord.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("createdByUser"));
                                    operationRecord.setAssistantName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("assistantName"));
                                    operationRecord.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("createdBy"));
                                    operationRecord.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("createdDate"));
                                    operationRecord.setEndTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("endTime"));
                                    operationRecord.setFindingName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("findingName"));
                                    operationRecord.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("id"));
                                    operationRecord.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("ipdId"));
                                    operationRecord.setNurseName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("nurseName"));
                                    // The JSON key is "opertionType", and it must stay exactly as
                                    // the server sends it.
                                    operationRecord.setOpertionType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("opertionType"));
                                    operationRecord.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("patientId"));
                                    operationRecord.setStartDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("startDate"));
                                    operationRecord.setStartTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("startTime"));
                                    operationRecord.setSurgeonName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("surgeonName"));
                                    operationRecord.setTitle(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONArray("operationRecord").getJSONObject(i).getString("title"));

                                    models.add(operationRecord);
                                }
                            } else if (ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").get("operationRecord") instanceof JSONObject) {
                                // Single-object form, with the same seventeen keys as an array
                                // record.
                                Model_operationRecord operationRecord = new Model_operationRecord();

                                operationRecord.setAnaesType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("anaesType"));
                                operationRecord.setAnaesName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("anaesName"));
                                operationRecord.setCreatedByUser(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("createdByUser"));
                                operationRecord.setAssistantName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("assistantName"));
                                operationRecord.setCreatedBy(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("createdBy"));
                                operationRecord.setCreatedDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("createdDate"));
                                operationRecord.setEndTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("endTime"));
                                operationRecord.setFindingName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("findingName"));
                                operationRecord.setId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("id"));
                                operationRecord.setIpdId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("ipdId"));
                                operationRecord.setNurseName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("nurseName"));
                                operationRecord.setOpertionType(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("opertionType"));
                                operationRecord.setPatientId(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("patientId"));
                                operationRecord.setStartDate(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("startDate"));
                                operationRecord.setStartTime(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("startTime"));
                                operationRecord.setSurgeonName(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("surgeonName"));
                                operationRecord.setTitle(ipdResponse.getJSONObject("ipdPatient").getJSONObject("oTRecord").getJSONObject("operationRecord").getString("title"));

                                models.add(operationRecord);
                            }

                            System.out.println("Size in aysc operationRecord_Arraylist  " + models.size());
                            System.out.println("Size in aysc operationMap  " + maps.size());

                            // Records and pairs are stored together once "operationRecord" exists.
                            model.setArray_operation(models);
                            model.setOperationMap(maps);
                        }

                        // notesList: an array or a single object becomes a list, and any other
                        // value is ignored without storing anything.
                        if (ipdResponse.getJSONObject("ipdPatient").has("notesList")) {
                            if (ipdResponse.getJSONObject("ipdPatient").get("notesList") instanceof JSONArray) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                List<NotesModel> yourDtoList = Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("notesList").toString(), NotesModel[].class));
                                // Copied out of the fixed-size Arrays.asList view, so the stored
                                // list can grow.
                                model.setNotesModel(new ArrayList<>(yourDtoList));
                            } else if (ipdResponse.getJSONObject("ipdPatient").get("notesList") instanceof JSONObject) {
                                ArrayList<NotesModel> yourDtoList = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                yourDtoList.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("notesList").toString(), NotesModel.class));
                                model.setNotesModel(yourDtoList);
                            }
                        }

                        // Unlike the sibling sections, the else branch here has no type check. Any
                        // value that is not an array is opened with getJSONObject, which throws
                        // JSONException for a non-object and ends parsing.
                        if (ipdResponse.getJSONObject("ipdPatient").has("treatmentlist")) {
                            if (ipdResponse.getJSONObject("ipdPatient").get("treatmentlist") instanceof JSONArray) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                List<TreatmentModel> yourDtoList = Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("treatmentlist").toString(), TreatmentModel[].class));
                                // Copied into an ArrayList so the stored list is not the
                                // fixed-size asList view.
                                model.setTreatmentlist(new ArrayList<>(yourDtoList));
                            } else {
                                ArrayList<TreatmentModel> yourDtoList = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                yourDtoList.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("treatmentlist").toString(), TreatmentModel.class));
                                model.setTreatmentlist(yourDtoList);
                            }
                        }

                        // treatmentAdviceList: an array or an object becomes a list stored through
                        // setMedicianAdvice, and any other value is ignored.
                        if (ipdResponse.getJSONObject("ipdPatient").has("treatmentAdviceList")) {
                            if (ipdResponse.getJSONObject("ipdPatient").get("treatmentAdviceList") instanceof JSONArray) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();

                                List<ModelMedicianAdvice> yourDtoList = Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("treatmentAdviceList").toString(), ModelMedicianAdvice[].class));
                                model.setMedicianAdvice(new ArrayList<>(yourDtoList));
                            } else if (ipdResponse.getJSONObject("ipdPatient").get("treatmentAdviceList") instanceof JSONObject) {
                                ArrayList<ModelMedicianAdvice> yourDtoList = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                yourDtoList.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("treatmentAdviceList").toString(), ModelMedicianAdvice.class));
                                model.setMedicianAdvice(yourDtoList);
                            }
                        }

                        // qualityTypeList: an array or an object becomes a list, and any other
                        // value is ignored. It is the last section read, so a failure anywhere
                        // earlier also leaves it unset.
                        if (ipdResponse.getJSONObject("ipdPatient").has("qualityTypeList")) {
                            if (ipdResponse.getJSONObject("ipdPatient").get("qualityTypeList") instanceof JSONArray) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();

                                List<QualityTypeList_Model> yourDtoList = Arrays.asList(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONArray("qualityTypeList").toString(), QualityTypeList_Model[].class));
                                model.setQualityList(new ArrayList<>(yourDtoList));
                            } else if (ipdResponse.getJSONObject("ipdPatient").get("qualityTypeList") instanceof JSONObject) {
                                ArrayList<QualityTypeList_Model> yourDtoList = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                Gson gson = gsonBuilder.create();
                                yourDtoList.add(gson.fromJson(ipdResponse.getJSONObject("ipdPatient").getJSONObject("qualityTypeList").toString(), QualityTypeList_Model.class));
                                model.setQualityList(yourDtoList);
                            }
                        }

                    }
                } else {
                    // Reached when status or statusCode differ from the expected values; the model
                    // is returned with nothing set. This runs on the background thread, so the toast is
                    // posted to the UI thread.
                    actValue.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows a fixed message. The status text from the reply is not shown
                            // to the user.
                            Toast.makeText(actValue, "Failed ", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (JSONException e) {
                // Only JSONException is caught here. The model built so far is returned with no
                // message, unlike the status-mismatch and empty-reply branches, which show a
                // toast.
                e.printStackTrace();
            }

        } else {
            // On a null or empty response, the hosting Activity is finished and the empty model is
            // returned. This runs on the background thread, so both are posted to the UI thread.
            actValue.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Appears before finish, but both are queued on the UI thread and the
                    // doInBackground result still reaches onPostExecute, which closes the dialog.
                    Toast.makeText(actValue, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                    // Closes the screen that started the fetch. The empty model is still returned
                    // below.
                    actValue.finish();
                }
            });
        }
        // Returns the same instance created at the top of the method, whether filled, partly
        // filled or untouched.
        return model;
    }

    /**
     * Called from onPreExecute on the UI thread. It uses the holo dark theme and the pleasewait
     * string resource as the message.
     */
    private void showProgressDialog() {
        // A new dialog is made on each run, replacing any earlier reference held in the field.
        progressDialog = new ProgressDialog(actValue, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(actValue.getResources().getString(R.string.pleasewait));
        try {
            // Guarded because show can throw when the Activity's window is no longer valid. The
            // fetch then continues without a visible dialog.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after show, so the user cannot close the dialog with back or an outside touch while
        // the fetch runs. Only dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * Called from onPostExecute once the fetch ends, whatever its outcome.
     */
    private void dismissProgressDialog() {
        try {
            // Guarded so that a dialog whose window is already gone, or that was never created
            // because onPreExecute did not run, does not crash onPostExecute.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
