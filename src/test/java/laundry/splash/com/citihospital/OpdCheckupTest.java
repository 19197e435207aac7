package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.activity.AddReports;
import laundry.splash.com.citihospital.adapter.OPDListAdapter;
import laundry.splash.com.citihospital.adapter.ShowingReportsAdapter;
import laundry.splash.com.citihospital.model.OPDModel;
import laundry.splash.com.citihospital.model.ReportModel;
import laundry.splash.com.citihospital.activity.OpdDetails;
import laundry.splash.com.citihospital.activity.PrintWebViewActivity;
import laundry.splash.com.citihospital.activity.ReportDetails;
import laundry.splash.com.citihospital.checkup.checkup;
import laundry.splash.com.citihospital.fragments.CheckUpList;
import laundry.splash.com.citihospital.fragments.PatientBasicInfo;
import laundry.splash.com.citihospital.fragments.ShowReports;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

@RunWith(RobolectricTestRunner.class)
public class OpdCheckupTest {

    @Test
    public void checkupWithPrescriptionsIsSavedAgainstTheAppointment() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        book(home, newPatient(home, name), today() + " 10:00:00");
        click(home, R.id.today_opd);
        List_Patients today = next(home, List_Patients.class);
        layout(today);
        clickRow(pageList(today, 0), "Asha " + name);
        Patients_Details file = next(today, Patients_Details.class);
        layout(file);

        ((FloatingActionsMenu) file.findViewById(R.id.save_appointment)).expand();
        click(file, R.id.nextCheckUp);
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        assertEquals(50, started.requestCode);
        checkup form = Robolectric.buildActivity(checkup.class, started.intent).setup().get();
        type(form, R.id.edt_complaint, "Fever and cough");
        type(form, R.id.onExamition, "Throat red");
        Dialog pres = openPrescription(form);
        addMedicine(pres, 0, "Paracetamol", "10", R.id.check_Moring, R.id.check_Night);
        assertEquals("Medicine Paracetamol add", ShadowToast.getTextOfLatestToast());
        addMedicine(pres, 1, "Cough syrup", "1", R.id.check_Afternoon);
        pres.findViewById(R.id.tv_Cancel).performClick();
        assertEquals(List.of("Liquid-Cough syrup--1", "Morning - No,  Afternoon - Yes,  Night - No",
                "Tablet-Paracetamol--10", "Morning - Yes,  Afternoon - No,  Night - Yes"),
                rowTexts((LinearLayout) form.findViewById(R.id.linear_preception)));
        click(form, R.id.NextVisitingDate);
        DatePickerDialog next = (DatePickerDialog) ShadowDialog.getLatestDialog();
        next.updateDate(2031, 2, 9);
        ok(next);
        assertEquals("Next Visiting Date 2031-3-9", text(form, R.id.NextVisitingDate));
        click(form, R.id.btn_save);
        waitFor(form::isFinishing);
        assertEquals("Succesfully Checkup", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(file).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        layout(file);
        View row = pageList(file, 1, R.id.patientOpdList).getAdapter().getView(0, null, null);
        assertEquals("Fever and cough", ((TextView) row.findViewById(R.id.complaint)).getText().toString());
        assertEquals("2031-03-09", ((TextView) row.findViewById(R.id.nextCheckDate)).getText().toString());

        // the appointment it was saved against now shows as seen
        click(home, R.id.today_opd);
        List_Patients after = next(home, List_Patients.class);
        layout(after);
        ((android.support.design.widget.TabLayout) after.findViewById(R.id.tabs)).getTabAt(1).select();
        layout(after);
        assertTrue(patientRows(pageList(after, 1)).contains("Asha " + name));
    }

    @Test
    public void checkupRefusesMissingInputAndKeepsEveryAddedMedicine() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);
        ((FloatingActionsMenu) file.findViewById(R.id.save_appointment)).expand();
        click(file, R.id.nextCheckUp);
        checkup form = Robolectric.buildActivity(checkup.class, shadowOf(file).getNextStartedActivityForResult().intent).setup().get();

        click(form, R.id.btn_save);
        assertEquals("Enter Complaint", ((TextView) form.findViewById(R.id.edt_complaint)).getError().toString());
        type(form, R.id.edt_complaint, "Headache");
        type(form, R.id.onExamition, "Normal");
        click(form, R.id.btn_save);
        assertEquals("Select Prescription", ShadowToast.getTextOfLatestToast());

        Dialog pres = openPrescription(form);
        addMedicine(pres, 0, "Paracetamol", "10", R.id.check_Moring);
        addMedicine(pres, 0, "Paracetamol", "5", R.id.check_Night);
        assertEquals("Medicine is already added", ShadowToast.getTextOfLatestToast());
        addMedicine(pres, 0, "Cetirizine", "5", R.id.check_Night);
        pres.findViewById(R.id.tv_Cancel).performClick();

        // typing a name that matches one added medicine must not drop the others
        pres = openPrescription(form);
        final AutoCompleteTextView medicine = pres.findViewById(R.id.edit_name);
        medicine.setText("Para");
        waitFor(() -> medicine.getAdapter().getCount() == 1);
        pres.findViewById(R.id.tv_Cancel).performClick();
        assertEquals(4, rowTexts((LinearLayout) form.findViewById(R.id.linear_preception)).size());

        click(form, R.id.btn_save);
        waitFor(form::isFinishing);
        OpdDetails details = openCheckup(home, name);
        assertEquals(4, rowTexts((LinearLayout) details.findViewById(R.id.linear_medician)).size());
    }

    @Test
    public void checkupHistoryListsEachCheckup() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        String pid = newPatient(home, name);
        saveCheckup(home, pid, "Back pain", "Stiff lower back", "");
        saveCheckup(home, pid, "Rash", "Red patches", "2031-1-20");
        Patients_Details file = openFromList(home, name);
        ((android.support.design.widget.TabLayout) file.findViewById(R.id.tabs)).getTabAt(1).select();
        layout(file);
        ListView list = pageList(file, 1, R.id.patientOpdList);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("Back pain", ((TextView) first.findViewById(R.id.complaint)).getText().toString());
        assertEquals("Stiff lower back", ((TextView) first.findViewById(R.id.onExamination)).getText().toString());
        assertEquals(serverToday(), ((TextView) first.findViewById(R.id.lastCheckupDate)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.nextCheckUpValue).getVisibility());
        assertEquals("Rash", ((TextView) second.findViewById(R.id.complaint)).getText().toString());
        assertEquals("2031-01-20", ((TextView) second.findViewById(R.id.nextCheckDate)).getText().toString());
        assertNotEquals(((TextView) first.findViewById(R.id.opdID)).getText(), ((TextView) second.findViewById(R.id.opdID)).getText());
    }

    @Test
    public void aReusedHistoryRowShowsTheLastCheckupDateAgain() {
        ArrayList<OPDModel> visits = new ArrayList<>();
        for (String last : new String[]{null, "2024-03-05"}) {
            OPDModel visit = new OPDModel();
            visit.setLastCheckUpDate(last);
            visits.add(visit);
        }
        OPDListAdapter adapter = new OPDListAdapter(RuntimeEnvironment.getApplication(), visits);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lastCheckUpDate).getVisibility());
        assertEquals("2024-03-05", ((TextView) row.findViewById(R.id.lastCheckUpDateValue)).getText().toString());
    }

    @Test
    public void theFileKeepsEachTabsDataWhenRecreated() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        String pid = newPatient(home, name);
        saveCheckup(home, pid, "Back pain", "Stiff lower back", "");
        uploadReport(home, pid, "Chest X-ray", "No fracture");
        ActivityController<Patients_Details> file = openControllerFromList(home, name);
        file.recreate();
        layout(file.get());
        assertTrue(((TextView) shownFragment(file.get(), PatientBasicInfo.class).findViewById(R.id.name)).getText().toString().endsWith(name));
        ListView checkups = shownFragment(file.get(), CheckUpList.class).findViewById(R.id.patientOpdList);
        assertEquals(1, checkups.getAdapter().getCount());

        showTab(file.get(), 2);
        file.recreate();
        ((android.support.design.widget.TabLayout) file.get().findViewById(R.id.tabs)).getTabAt(2).select();
        layout(file.get());
        assertEquals(List.of("Chest X-ray"), reportNames(shownFragment(file.get(), ShowReports.class)));
    }

    @Test
    public void checkupDetailsShowEachFieldsOwnValue() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        saveCheckup(home, newPatient(home, name), "Fever", "Temp high", "2031-2-3");
        OpdDetails details = openCheckup(home, name);
        assertEquals("Fever", text(details, R.id.complaint));
        assertEquals("Temp high", text(details, R.id.onExamination));
        assertEquals("Tablet-Paracetamol x10, Liquid-Cough syrup x1", text(details, R.id.prescription));
        assertEquals(serverToday(), text(details, R.id.lastCheckUpDateValue));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lastCheckUpDate).getVisibility());
        assertEquals("2031-02-03", text(details, R.id.nextCheckDate));
        assertEquals(List.of("Liquid-Cough syrup--1", "Morning - No,  Afternoon - Yes,  Night - No",
                "Tablet-Paracetamol--10", "Morning - Yes,  Afternoon - No,  Night - Yes"),
                rowTexts((LinearLayout) details.findViewById(R.id.linear_medician)));
    }

    /** Robolectric has no print service: this records what the app hands to PrintManager.print. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            names.add(name);
            return null;
        }
    }

    @Test
    @Config(shadows = PrintJobs.class)
    public void printingACheckupLoadsTheSheetAndPrintsIt() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        saveCheckup(home, newPatient(home, name), "Ear ache", "Wax", "");
        OpdDetails details = openCheckup(home, name);
        click(details, R.id.print);
        PrintWebViewActivity print = next(details, PrintWebViewActivity.class);
        final WebView web = print.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String sheet = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(sheet.contains("Ear ache"));
        assertTrue(sheet.contains("Tablet-Paracetamol"));

        // Robolectric's WebView draws nothing, so the page-loaded callback is made as the engine makes it
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(1, PrintJobs.names.size());
        assertTrue(PrintJobs.names.get(0).startsWith("Checkup "));
    }

    @Test
    public void reportsTabListsReportsOrSaysThereAreNone() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String empty = uniqueName(), withReports = uniqueName();
        newPatient(home, empty);
        String pid = newPatient(home, withReports);
        uploadReport(home, pid, "Chest X-ray", "No fracture");
        uploadReport(home, pid, "Blood test", "Normal");

        Patients_Details file = openFromList(home, empty);
        View page = showTab(file, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noRecordFound).getVisibility());

        file = openFromList(home, withReports);
        page = showTab(file, 2);
        assertEquals(View.GONE, page.findViewById(R.id.noRecordFound).getVisibility());
        assertEquals(List.of("Chest X-ray", "Blood test"), reportNames(page));
    }

    @Test
    public void aReusedReportCellWithoutAPathShowsTheDefaultPreview() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        uploadReport(home, newPatient(home, name), "Chest X-ray", "No fracture");
        Patients_Details file = openFromList(home, name);
        AdapterView<?> grid = showTab(file, 2).findViewById(R.id.showReport);
        ArrayList<ReportModel> reports = new ArrayList<>();
        reports.add((ReportModel) grid.getAdapter().getItem(0));
        reports.add(new ReportModel());
        ShowingReportsAdapter adapter = new ShowingReportsAdapter(file, reports);
        View cell = adapter.getView(0, null, grid);
        final ImageView preview = cell.findViewById(R.id.imageValue);
        waitFor(() -> preview.getDrawable() != null);
        adapter.getView(1, cell, grid);
        assertEquals(R.drawable.defaultimage, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void uploadingAReportListsIt() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);
        ((FloatingActionsMenu) file.findViewById(R.id.save_appointment)).expand();
        click(file, R.id.add_report);
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        assertEquals(30, started.requestCode);
        AddReports add = Robolectric.buildActivity(AddReports.class, started.intent).setup().get();

        click(add, R.id.save);
        assertEquals("Please enter Report name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.reportName, "MRI knee");
        type(add, R.id.remark, "Ligament tear");
        click(add, R.id.save);
        assertFalse(add.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.gallery);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("knee.png"))));
        assertNotNull(((ImageView) add.findViewById(R.id.preview)).getDrawable());
        click(add, R.id.save);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(file).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        layout(file);
        assertEquals(List.of("MRI knee"), reportNames(page(file, 2)));
    }

    @Test
    public void viewingAReportShowsItsImageNameAndRemark() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        uploadReport(home, newPatient(home, name), "ECG", "Sinus rhythm");
        Patients_Details file = openFromList(home, name);
        View page = showTab(file, 2);
        cell(page, 0).findViewById(R.id.base_layout).performClick();
        final ReportDetails details = next(file, ReportDetails.class);
        assertEquals("ECG", text(details, R.id.reportName));
        assertEquals("Sinus rhythm", text(details, R.id.remark));
        waitFor(() -> ((ImageView) details.findViewById(R.id.reportImage)).getDrawable() != null);
    }

    // ------------------------------------------------------------ helpers

    private static int seq;

    private static String uniqueName() {
        return "Rao" + Long.toString(System.nanoTime(), 36).substring(4) + (char) ('a' + seq++ % 26);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-M-d").format(new Date());
    }

    /** A check-up with two medicines, saved the way the check-up form sends it (test set-up). */
    private static void saveCheckup(Activity a, String pid, String complaint, String exam, String nextDate) throws Exception {
        JSONArray medicines = new JSONArray()
                .put(new JSONObject().put("medicineName", "Tablet-Paracetamol").put("isMrg", true).put("isNoon", false).put("isNight", true).put("quantity", 10))
                .put(new JSONObject().put("medicineName", "Liquid-Cough syrup").put("isMrg", false).put("isNoon", true).put("isNight", false).put("quantity", 1));
        new HttpPostReq(a).getPostRequest(UrlPath.saveOPD, new JSONObject().put("patientid", Integer.parseInt(pid))
                .put("complaint", complaint).put("onExamination", exam).put("prescriptionList", medicines)
                .put("nextCheckDate", nextDate).put("checkUpby", 1).put("appointmentId", 0));
    }

    /** A report upload as the report screen sends it (test set-up). */
    private static void uploadReport(Activity a, String pid, String reportName, String remark) throws Exception {
        HttpPost post = new HttpPost(UrlPath.uploadReport);
        String auth = SharedPrefValues.getUserName(a) + ":" + SharedPrefValues.getPassword(a);
        post.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes("US-ASCII")));
        MultipartEntity body = new MultipartEntity();
        body.addPart("patientId", new StringBody(pid));
        body.addPart("reportName", new StringBody(reportName));
        body.addPart("remark", new StringBody(remark));
        body.addPart("createdBy", new StringBody("2"));
        body.addPart("attached", new FileBody(image(reportName.replaceAll("\\W", "") + ".png"), "image/png"));
        post.setEntity(body);
        HttpResponse response = new DefaultHttpClient().execute(post);
        assertTrue(EntityUtils.toString(response.getEntity()).contains("Image upload successfuly"));
    }

    private static Dialog openPrescription(checkup form) {
        click(form, R.id.btn_Precription);
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the prescription dialog as a person does and taps Add. */
    private static void addMedicine(Dialog pres, int type, String name, String qty, int... times) {
        Spinner spinner = pres.findViewById(R.id.Spinner_type);
        spinner.setSelection(type);
        ((TextView) pres.findViewById(R.id.edit_name)).setText(name);
        ((TextView) pres.findViewById(R.id.edit_Quantity)).setText(qty);
        for (int t : times) {
            pres.findViewById(t).performClick();
        }
        pres.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name and time lines of the medicine rows in a container, top to bottom. */
    private static List<String> rowTexts(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_time)).getText().toString());
        }
        return texts;
    }

    private static View showTab(Activity a, int tab) {
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        layout(a);
        return page(a, tab);
    }

    private static List<String> reportNames(View page) {
        List<String> names = new ArrayList<>();
        AdapterView<?> grid = page.findViewById(R.id.showReport);
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) cell(page, i).findViewById(R.id.reportName)).getText().toString());
        }
        return names;
    }

    /** One cell of the reports grid, as its adapter draws it. */
    private static View cell(View page, int i) {
        AdapterView<?> grid = page.findViewById(R.id.showReport);
        return grid.getAdapter().getView(i, null, (ViewGroup) grid);
    }

    /** The patient's file › CHECKUP DETAILS › the first row's View. */
    private static OpdDetails openCheckup(Activity home, String last) throws Exception {
        Patients_Details file = openFromList(home, last);
        ((android.support.design.widget.TabLayout) file.findViewById(R.id.tabs)).getTabAt(1).select();
        layout(file);
        ListView list = pageList(file, 1, R.id.patientOpdList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.view).performClick();
        return next(file, OpdDetails.class);
    }
}
