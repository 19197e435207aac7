/*
 * Robolectric tests that drive the hospital app's discharge and billing screens against a local
 * stub server. Each test first creates its data through REST calls made by server(): patients,
 * admissions, discharge drafts and bill lines. It then logs in with the AppSession helpers and
 * walks the UI: IPD list, patient file tabs, discharge form, bill screens and discharged list.
 * Finally it checks what is shown and, in some tests, what the server stored. The admitted list
 * records every stay a test admits, so freeBeds can discharge whatever is still open. The screen
 * helpers lay out list views so row views exist, select tabs and idle the main looper, and build
 * each next activity from the intent the previous screen recorded.
 */
package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import hospitalstub.HospitalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import laundry.splash.com.citihospital.activity.DischargePatientsList;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.AddBilling;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.DischageForm;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.ShowBillingList;
import laundry.splash.com.citihospital.ipd_packege.fragements.DischargeDetails;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_PatientBasicInfoFragements;
import laundry.splash.com.citihospital.ipd_packege.fragements.IPD_PatinetList_Fragements;
import laundry.splash.com.citihospital.ipd_packege.fragements.NotesList_Fragement;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;

/** The DISCHARGE tab, the discharge draft and the final discharge, the bill of a stay, the discharged list. */
@RunWith(RobolectricTestRunner.class)
public class DischargeBillingTest {

    /**
     * Counter behind admit's generated first names. It is static, so it keeps counting across the
     * test instances of one run. The two letters are 'A' + seq % 26 and 'a' + (seq / 26) % 26; for
     * example, seq 27 gives "DbtBb". Names repeat after 676 admissions.
     */
    private static int seq;
    /**
     * Rows from the server's IPD list for each stay this test admitted. JUnit makes a new instance
     * per test, so the list holds only the current test's stays. A test that discharges a stay
     * itself removes it here, so freeBeds does not send a second discharge for it.
     */
    private final List<JSONObject> admitted = new ArrayList<>();

    /**
     * Runs after every test, including a failed one, and sends a plain "Discharge" through the
     * server for each stay still recorded, which frees its bed.
     */
    @After
    public void freeBeds() throws Exception {
        // the beds are few and shared by every test class: give back the ones these tests took
        for (JSONObject stay : admitted) {
            dischargeByServer(stay, "Discharge");
        }
    }

    /**
     * Advice is added in two batches. The tab lists the newest batch first, and within a batch the
     * lines appear in reverse of entry order. For example, "para" then "amox" shows Amoxicillin
     * above Paracetamol. The search text picks the first suggestion, and the server supplies the
     * full medicine name.
     */
    @Test
    public void adviceIsSavedAndListedNewestFirst() throws Exception {
        // Doctor id "5" is the doctor whose stays the consultant login sees, as the
        // discharged-list test shows.
        JSONObject stay = admit("5");
        Dashboard_Activity home = login("consultant", "consultant1");
        View tab = dischargeTab(openFile(home, stay).get());

        addAdvice(tab, new String[][]{{"para", "1 Tab", "5", "After food"}, {"amox", "2 Tab", "3", "Twice a day"}});
        assertEquals(listOf("Amoxicillin 500mg", "Paracetamol 500mg"), adviceShown(tab));
        addAdvice(tab, new String[][]{{"panto", "1 Tab", "7", "Before food"}, {"ondan", "4 ml", "2", "At bed time"}});
        assertEquals(listOf("Ondansetron 4mg", "Pantoprazole 40mg", "Amoxicillin 500mg", "Paracetamol 500mg"), adviceShown(tab));
        // Relies on the layout adviceShown just did. Without it the RecyclerView has no child
        // views, and child 0 is the newest row.
        View newest = ((RecyclerView) tab.findViewById(R.id.recycleview)).getChildAt(0);
        assertEquals("Dose - 4 ml", shown(newest, R.id.dose));
        assertEquals("No of Days - 2", shown(newest, R.id.noofdays));
        assertEquals("Description - At bed time", shown(newest, R.id.time));

        // read back: the file opened again lists what the server kept, in the same order
        View again = dischargeTab(openFile(home, stay).get());
        // openFile goes through the IPD list again and builds a fresh file screen, so these rows
        // come from the server rather than from the tab already on screen.
        assertEquals(listOf("Ondansetron 4mg", "Pantoprazole 40mg", "Amoxicillin 500mg", "Paracetamol 500mg"), adviceShown(again));
    }

    /**
     * The advice popup's description field offers two suggestions for "food" and none for
     * "foodqq". The AppSession helper does the retyping and checks that the suggestions do not
     * change by themselves.
     */
    @Test
    public void retypingADescriptionChangesTheSuggestionsOnlyWhenTheDropdownIsTold() throws Exception {
        JSONObject stay = admit("5");
        View tab = dischargeTab(openFile(login("consultant", "consultant1"), stay).get());
        tab.findViewById(R.id.tv_addadvice).performClick();
        // The click above opened the advice popup, so the latest dialog is that popup.
        final AutoCompleteTextView description = ShadowDialog.getLatestDialog().findViewById(R.id.edt_time);
        description.setText("food");
        waitFor(() -> description.getAdapter().getCount() == 2);
        retypeKeepsSuggestionsUntilTold(description, "foodqq");
        waitFor(() -> description.getAdapter().getCount() == 0);
    }

    /**
     * A draft saved from the form comes back in the tab once the file resumes. Choosing "Dead" as
     * the discharge type changes the date label to "Date of Death".
     */
    @Test
    public void draftIsSavedAndShownInTheTab() throws Exception {
        JSONObject stay = admit("5");
        ActivityController<IPD_Patients_Details> file = openFile(login("consultant", "consultant1"), stay);
        View tab = dischargeTab(file.get());
        // The tab shows the consultant in charge from the stay before any draft exists, and the
        // form opened from it starts with the same name.
        assertEquals("Priya Kulkarni", shown(tab, R.id.consultantIncharge));

        tab.findViewById(R.id.update).performClick();
        // The tab's update button starts DischageForm for result. forResult builds that screen
        // from the recorded intent.
        DischageForm form = forResult(file.get(), DischageForm.class);
        assertEquals("Priya Kulkarni", text(form, R.id.consultantIncharge));
        type(form, R.id.diagnosis, "Dengue fever");
        type(form, R.id.progress, "Platelets recovered");
        type(form, R.id.conditionAtTime, "Stable");
        type(form, R.id.advice, "Plenty of fluids");
        select(form.findViewById(R.id.dischargeType), "Dead");
        click(form, R.id.update);
        // Confirming the "Data Updated" alert finishes the form. waitFor then lets the finish take
        // effect before the file resumes.
        waitForAlert("Data Updated").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);

        // back on the file, which reloads on resume: the tab shows the draft
        file.pause().resume();
        // The tab is fetched again after resume because the reload may have replaced the earlier
        // view.
        tab = dischargeTab(file.get());
        assertEquals("Dengue fever", shown(tab, R.id.diagnosis));
        assertEquals("Platelets recovered", shown(tab, R.id.progress));
        assertEquals("Stable", shown(tab, R.id.conditionAtTime));
        assertEquals("Plenty of fluids", shown(tab, R.id.advice));
        assertEquals("Dead", ((Spinner) tab.findViewById(R.id.dischargeType)).getSelectedItem());
        assertEquals("Date of Death", shown(tab, R.id.tv_discahrge_title));
    }

    /**
     * The treatment advice typed into the form is saved with the draft. The final discharge then
     * sends the edited text, which is read back from the server rather than from the screen.
     */
    @Test
    public void formSendsTheTreatmentAdviceEntered() throws Exception {
        JSONObject stay = admit("5");
        ActivityController<IPD_Patients_Details> file = openFile(login("consultant", "consultant1"), stay);
        dischargeTab(file.get()).findViewById(R.id.update).performClick();
        DischageForm form = forResult(file.get(), DischageForm.class);
        type(form, R.id.diagnosis, "Anaemia");
        type(form, R.id.treatmentAdvice, "Iron tablets for a month");
        click(form, R.id.update);
        waitForAlert("Data Updated").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);

        // the form opened again shows the saved draft's advice; a final discharge sends the advice as changed there
        file.pause().resume();
        dischargeTab(file.get()).findViewById(R.id.update).performClick();
        form = forResult(file.get(), DischageForm.class);
        assertEquals("Iron tablets for a month", text(form, R.id.treatmentAdvice));
        type(form, R.id.treatmentAdvice, "Iron tablets for two months");
        type(form, R.id.progress, "Better");
        type(form, R.id.conditionAtTime, "Stable");
        type(form, R.id.advice, "Diet");
        select(form.findViewById(R.id.dischargeType), "Discharge");
        click(form, R.id.discharge);
        // A final discharge from the form shows "Discharge Done". The alert is left open because
        // only the server's record is checked afterwards.
        waitForAlert("Discharge Done");
        // The stay is now discharged, so freeBeds must not discharge it again.
        admitted.remove(stay);
        // GET ipdservice/1/{ipdId}/{patientId} returns the stay with its discharge record under
        // ipdResponse.ipdPatient.discharge.
        JSONObject kept = server("GET", "ipdservice/1/" + stay.getString("ipdId") + "/" + stay.getString("patientId"), null);
        assertEquals("Iron tablets for two months", kept.getJSONObject("ipdResponse").getJSONObject("ipdPatient")
                .getJSONObject("discharge").getString("treatmentAdvice"));
    }

    /**
     * A draft with an empty discharge type must still fill the tab after the file activity is
     * recreated; recreate comes from AppSession.
     */
    @Test
    public void dischargeTabKeepsTheDraftWhenTheFileIsRecreated() throws Exception {
        JSONObject stay = admit("5");
        draft(stay, "");
        ActivityController<IPD_Patients_Details> file = openFile(login("consultant", "consultant1"), stay);
        dischargeTab(file.get());

        // The tab is looked up on the recreated activity, not the old one, whose fragments belong
        // to a destroyed screen.
        View tab = dischargeTab(recreate(file).get());
        assertEquals("Priya Kulkarni", shown(tab, R.id.consultantIncharge));
        assertEquals("Dengue fever", shown(tab, R.id.diagnosis));
    }

    /**
     * Two treatment lines are posted in order, and the tab shows the later one, Pantoprazole,
     * first. Moving to the ADMIT tab and back must keep that order.
     */
    @Test
    public void treatmentListKeepsItsOrderWhenTheTabIsShownAgain() throws Exception {
        JSONObject stay = admit("5");
        for (String medicine : new String[]{"Paracetamol 500mg", "Pantoprazole 40mg"}) {
            // Each POST to savetreatment adds one treatment line for the stay, with the medicine
            // name given.
            server("POST", "ipdservice/savetreatment", new JSONObject().put("ipdId", stay.getString("ipdId")).put("patientId", stay.getString("patientId"))
                    .put("medicineName", medicine).put("dose", "1 Tab").put("routeType", "Oral").put("selectTime", "8:00 AM").put("remark", "")
                    .put("createdBy", "5").toString());
        }
        IPD_Patients_Details file = openFile(login("consultant", "consultant1"), stay).get();
        View tab = dischargeTab(file);
        String first = firstTreatment(tab);
        assertEquals("Medicine Name- Pantoprazole 40mg", first);

        // Selecting another tab moves the DISCHARGE fragment out of view. dischargeTab below
        // selects it again and returns its current view.
        tab(file, "ADMIT", IPD_PatientBasicInfoFragements.class);
        assertEquals(first, firstTreatment(dischargeTab(file)));
    }

    /**
     * Lays the treatment list out at 1000 by 400 pixels so it creates row views. It then returns
     * the first row's medicine text, which keeps the "Medicine Name- " prefix.
     */
    private static String firstTreatment(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycleview_trementlist);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_mName)).getText().toString();
    }

    /**
     * Discharges from the tab with a picked date and time. The stay then leaves the IPD list and
     * appears in the discharged list, where its file shows the stored values.
     */
    @Test
    public void dischargeFromTheTab() throws Exception {
        JSONObject stay = admit("5");
        draft(stay, "");
        Dashboard_Activity home = login("consultant", "consultant1");
        IPD_Patients_Details file = openFile(home, stay).get();
        View tab = dischargeTab(file);
        assertEquals("Dengue fever", shown(tab, R.id.diagnosis));
        // A draft exists, but the type chosen here and a picked date are what the tab's discharge
        // button sends.
        select(tab.findViewById(R.id.dischargeType), "Discharge");
        pickDate(tab, 2024, 2, 7);
        pickTime(tab, 9, 5);
        // The picker's month is zero-based, so month index 2 shows as 3. The tab writes the date
        // year first, with no zero padding.
        assertEquals("2024-3-7", shown(tab, R.id.dischargeDate));
        tab.findViewById(R.id.discharge).performClick();
        waitForAlert("Discharge Done").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the alert is confirmed, the file starts the IPD list, and the stay's row is no
        // longer there.
        IPD_Patients_List list = next(file, IPD_Patients_List.class);
        assertNull(findRow(list, stay));
        DischargePatientsList gone = dischargedList(home);
        assertNotNull(dischargedRow(gone, stay));
        admitted.remove(stay);
        // The closed file shows the date together with the picked time as hour:minute:00,
        // unpadded, so minute 5 shows as "5". It also shows the draft's treatment advice.
        View closed = dischargeTab(openDischarged(gone, stay));
        assertEquals("2024-3-7 9:5:00", shown(closed, R.id.dischargeDate));
        assertEquals("Iron tablets", shown(closed, R.id.treatmentAdvice));
    }

    /**
     * The same discharge done from DischageForm. The form reports RESULT_OK to the file.
     */
    @Test
    public void dischargeFromTheForm() throws Exception {
        JSONObject stay = admit("5");
        draft(stay, "");
        Dashboard_Activity home = login("consultant", "consultant1");
        IPD_Patients_Details file = openFile(home, stay).get();
        dischargeTab(file).findViewById(R.id.update).performClick();
        DischageForm form = forResult(file, DischageForm.class);
        assertEquals("Dengue fever", text(form, R.id.diagnosis));
        select(form.findViewById(R.id.dischargeType), "Transfer");
        pickDate(form.getWindow().getDecorView(), 2024, 2, 8);
        pickTime(form.getWindow().getDecorView(), 14, 30);
        // Unlike the tab, the form writes the date day first. The discharged file still shows it
        // year first, with the time appended.
        assertEquals("8-3-2024", text(form, R.id.dischargeDate));
        click(form, R.id.discharge);
        waitForAlert("Discharge Done").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        assertNull(findRow(openIpdList(home), stay));
        DischargePatientsList gone = dischargedList(home);
        assertNotNull(dischargedRow(gone, stay));
        admitted.remove(stay);
        View closed = dischargeTab(openDischarged(gone, stay));
        assertEquals("Transfer", shown(closed, R.id.tv_distype));
        assertEquals("2024-3-8 14:30:00", shown(closed, R.id.dischargeDate));
    }

    /**
     * The tab refuses a final discharge for a stay with no draft. It also refuses one without a
     * date picked in the current patient's own file.
     */
    @Test
    public void finalDischargeNeedsADraftAndThisPatientsDate() throws Exception {
        JSONObject first = admit("5"), second = admit("5");
        // no draft yet: refused
        Dashboard_Activity home = login("consultant", "consultant1");
        View tab = dischargeTab(openFile(home, first).get());
        tab.findViewById(R.id.discharge).performClick();
        // With no draft saved, the discharge button only shows this toast and does not change the
        // stay.
        assertEquals("Please Update Discharge Data", ShadowToast.getTextOfLatestToast());

        // a date and time picked in one patient's file, which is then left, are not sent for the next patient
        draft(first, "");
        draft(second, "");
        ActivityController<IPD_Patients_Details> firstFile = openFile(home, first);
        tab = dischargeTab(firstFile.get());
        pickDate(tab, 2024, 0, 1);
        pickTime(tab, 10, 0);
        // The first file is fully destroyed, so any date it kept would have to survive outside
        // that activity to reach the second file.
        firstFile.pause().stop().destroy();
        tab = dischargeTab(openFile(home, second).get());
        select(tab.findViewById(R.id.dischargeType), "Discharge");
        // Clears the earlier toast, so the assertion below can only match a toast raised by this
        // click.
        ShadowToast.reset();
        tab.findViewById(R.id.discharge).performClick();
        assertEquals("Please Enter Discharge Date", ShadowToast.getTextOfLatestToast());
        // The refused discharge leaves the second stay in the IPD list.
        assertNotNull(findRow(openIpdList(home), second));
    }

    /**
     * The billing login sees a header row and one row per bill line, each with rate, number and
     * total, plus a grand total. The lines here give 800 × 2 = 1600 and 300 × 1 = 300, so the
     * total is 1900. It is shown as "Total: 1900.0".
     */
    @Test
    public void billListWithRatesAndTotal() throws Exception {
        JSONObject stay = admit("9");
        bill(stay, "Room Charges", "General Ward (per day)", "800", "2");
        bill(stay, "Investigation", "CBC", "300", "1");
        IPD_Patients_List list = openIpdList(login("billing", "billing1"));
        ShowBillingList bills = openBill(list, stay);
        assertEquals("Bill List (" + stay.getString("patientName") + ")", bills.getSupportActionBar().getTitle());
        TableLayout table = bills.findViewById(R.id.tableData);
        // A header plus two bill lines makes three table children.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals(listOf("Charge Type", "Particular", "Rate", "Number", "Total Charges", "Created By", "Created Date"), cells(table, 0));
        assertEquals(listOf("Room Charges", "General Ward (per day)", "800", "2", "1600"), cells(table, 1).subList(0, 5));
        assertEquals("Total: 1900.0", text(bills, R.id.total));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.bottomBar).getVisibility());
    }

    /**
     * The loading dialog of the bill screen must be dismissed when the screen is destroyed before
     * the server has answered.
     */
    @Test
    public void billScreenLeftWhileLoadingClosesItsDialog() throws Exception {
        JSONObject stay = admit("9");
        IPD_Patients_List list = openIpdList(login("billing", "billing1"));
        // the server is still busy with the bill when the screen goes (a rotation, or back)
        synchronized (ReflectionHelpers.getStaticField(HospitalServer.class, "LOCK")) {
            rowView(list, stay).findViewById(R.id.bill).performClick();
            ActivityController<ShowBillingList> bills = Robolectric.buildActivity(ShowBillingList.class,
                    shadowOf(list).getNextStartedActivity()).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            bills.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    /**
     * What the bill shows and who gets the bill icon depend on the logged-in role. Each switch
     * goes through logout and a fresh login.
     */
    @Test
    public void billRatesAndIconFollowTheRole() throws Exception {
        JSONObject stay = admit("5");
        bill(stay, "Doctor Charges", "Consultant visit", "500", "1");
        // a nurse sees the lines, without rate, total or sum
        IPD_Patients_List list = openIpdList(login("nurse", "nurse1"));
        ShowBillingList bills = openBill(list, stay);
        TableLayout table = bills.findViewById(R.id.tableData);
        waitFor(() -> table.getChildCount() == 2);
        // For the nurse, the Rate and Total Charges columns are missing, so the header has five
        // cells instead of seven.
        assertEquals(listOf("Charge Type", "Particular", "Number", "Created By", "Created Date"), cells(table, 0));
        assertEquals(listOf("Doctor Charges", "Consultant visit", "1"), cells(table, 1).subList(0, 3));
        assertEquals(View.GONE, bills.findViewById(R.id.bottomBar).getVisibility());
        // the consultant and the lab get no bill icon
        list = openIpdList(switchUser(list, "consultant", "consultant1"));
        assertEquals(View.GONE, rowView(list, stay).findViewById(R.id.bill).getVisibility());
        list = openIpdList(switchUser(list, "lab", "lab1"));
        assertEquals(View.GONE, rowView(list, stay).findViewById(R.id.bill).getVisibility());
        list = openIpdList(switchUser(list, "accounts", "accounts1"));
        assertEquals(View.VISIBLE, rowView(list, stay).findViewById(R.id.bill).getVisibility());
    }

    /**
     * Adds a bill line through AddBilling. Its checks run in order: charge type first, then
     * quantity. The saved line reaches the bill screen through the activity result.
     */
    @Test
    public void addABillLine() throws Exception {
        JSONObject stay = admit("9");
        ShowBillingList bills = openBill(openIpdList(login("accounts", "accounts1")), stay);
        // An empty bill shows this toast. Waiting for it also means the first load has finished.
        waitFor(() -> "No Records found".equals(ShadowToast.getTextOfLatestToast()));

        click(bills, R.id.addValues);
        // peek leaves the request recorded, so forResult can consume it and receiveResult can
        // still be matched to it later.
        Intent request = shadowOf(bills).peekNextStartedActivityForResult().intent;
        AddBilling add = forResult(bills, AddBilling.class);
        Spinner types = add.findViewById(R.id.chargeType);
        // The charge type spinner holds five entries once its list has loaded.
        waitFor(() -> types.getCount() == 5);
        click(add, R.id.save);
        assertEquals("Please Select Charge Type", ShadowToast.getTextOfLatestToast());
        select(types, "Doctor Charges");
        Spinner items = add.findViewById(R.id.charge);
        waitFor(() -> items.getCount() == 3);
        // The item entries carry their rate in brackets. The item details field shows only the
        // name, and the bill line takes its rate from the entry: 1000 × 2 = 2000.
        select(items, "Surgeon visit (1000)");
        assertEquals("Surgeon visit", text(add, R.id.itemDetails));
        click(add, R.id.save);
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        type(add, R.id.quantity, "2");
        click(add, R.id.save);
        waitFor(add::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Delivers AddBilling's result back to the bill screen, which is what makes it show the
        // new line.
        shadowOf(bills).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TableLayout table = bills.findViewById(R.id.tableData);
        waitFor(() -> table.getChildCount() == 2);
        assertEquals(listOf("Doctor Charges", "Surgeon visit", "1000", "2", "2000"), cells(table, 1).subList(0, 5));
        assertEquals("Total: 2000.0", text(bills, R.id.total));
    }

    /**
     * A consultant sees only their own discharged stays, with no bill icon, and the file opens
     * read-only. Another role, here reception, sees every discharged stay with the bill icon.
     */
    @Test
    public void dischargedListOpensTheFileReadOnly() throws Exception {
        JSONObject own = admit("5"), other = admit("9");
        draft(own, "Dead");
        draft(other, "Discharge");
        dischargeByServer(own, "Dead");
        dischargeByServer(other, "Discharge");
        // Both stays were discharged through the server above, so nothing is left for freeBeds.
        admitted.clear();
        // everyone else sees every discharged stay, with the bill icon
        Dashboard_Activity home = login("reception", "reception1");
        DischargePatientsList all = dischargedList(home);
        assertNotNull(dischargedRow(all, other));
        View row = dischargedRow(all, own);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bill).getVisibility());
        assertEquals(own.getString("patientName"), shown(row, R.id.txt_name));
        // The row shows the patient name as stored and the bed as "Bed No : " followed by the bed
        // number.
        assertEquals("Bed No : " + own.getString("bedNumber"), shown(row, R.id.txt_bedno));

        // the consultant sees only their own, without the bill icon
        DischargePatientsList mine = dischargedList(switchUser(openIpdList(home), "consultant", "consultant1"));
        assertNull(dischargedRow(mine, other));
        assertEquals(View.GONE, dischargedRow(mine, own).findViewById(R.id.bill).getVisibility());

        IPD_Patients_Details file = openDischarged(mine, own);
        View tab = dischargeTab(file);
        assertEquals("Dengue fever", shown(tab, R.id.diagnosis));
        assertEquals("Dead", shown(tab, R.id.tv_distype));
        assertEquals("Date of Death", shown(tab, R.id.tv_discahrge_title));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_addadvice).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.dischargeLay).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.dischargeTime).getVisibility());
        // Read-only means the advice link, the discharge controls and the notes tab's save button
        // are all hidden.
        assertEquals(View.GONE, tab(file, "NOTES", NotesList_Fragement.class).findViewById(R.id.saveUpdate).getVisibility());
    }

    // ---------------------------------------------------------------- screens

    /** Logs out from the IPD list's menu and logs in as another user. */
    private static Dashboard_Activity switchUser(IPD_Patients_List list, String user, String password) throws Exception {
        // The menu item is built with only the logout id, which is enough for the list's
        // onOptionsItemSelected to tell it apart.
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.logout));
        list.getWindowManager().removeViewImmediate(list.getWindow().getDecorView()); // finished: its window goes, as on a device
        LoginActivity login = next(list, LoginActivity.class);
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return next(login, Dashboard_Activity.class);
    }

    /**
     * Opens the discharged list from the dashboard. It waits for the title's "Discharged Patients
     * (" prefix, which the tests take as the list being ready for dischargedRow.
     */
    private static DischargePatientsList dischargedList(Dashboard_Activity home) throws Exception {
        click(home, R.id.btn_dispcharge);
        final DischargePatientsList list = next(home, DischargePatientsList.class);
        waitFor(() -> list.getSupportActionBar().getTitle().toString().startsWith("Discharged Patients ("));
        return list;
    }

    /** The IPD list tab of the stay's room type, shown as a person taps it; its ListView and the stay's position, or null. */
    private static Object[] findRow(IPD_Patients_List list, JSONObject stay) throws Exception {
        TabLayout tabs = list.findViewById(R.id.tabs);
        tabs.getTabAt(Integer.parseInt(stay.getString("roomTypeId")) - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Skips fragments of other classes, pages with no view yet, and the pages kept beside
            // the visible one.
            if (!(f instanceof IPD_PatinetList_Fragements) || f.getView() == null || !f.getUserVisibleHint()) {
                continue;
            }
            ListView lv = f.getView().findViewById(R.id.listview);
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (((Model_IPD_PatiendsList) lv.getAdapter().getItem(i)).getIpdId().equals(stay.getString("ipdId"))) {
                    return new Object[]{lv, i};
                }
            }
        }
        // A stay that is not listed, for example one already discharged, gives null.
        return null;
    }

    /**
     * Like findRow, but the stay must be listed, and it returns the row's view.
     */
    private static View rowView(IPD_Patients_List list, JSONObject stay) throws Exception {
        Object[] row = findRow(list, stay);
        assertNotNull(row);
        return childAt((ListView) row[0], (Integer) row[1]);
    }

    /**
     * setSelection scrolls the wanted position into the window. Measuring and laying out at 480 by
     * 800 makes the ListView create row views. The child index is the position minus the first
     * visible position, because a ListView only holds the rows on screen.
     */
    private static View childAt(ListView lv, int position) {
        lv.setSelection(position);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static ActivityController<IPD_Patients_Details> openFile(Dashboard_Activity home, JSONObject stay) throws Exception {
        IPD_Patients_List list = openIpdList(home);
        Object[] row = findRow(list, stay);
        assertNotNull(row);
        ListView lv = (ListView) row[0];
        int position = (Integer) row[1];
        // The position is also passed as the row id. start keeps the controller, so tests can
        // pause, resume or recreate the file.
        lv.performItemClick(childAt(lv, position), position, position);
        return start(list, IPD_Patients_Details.class);
    }

    private static ShowBillingList openBill(IPD_Patients_List list, JSONObject stay) throws Exception {
        rowView(list, stay).findViewById(R.id.bill).performClick();
        return next(list, ShowBillingList.class);
    }

    private static View dischargedRow(DischargePatientsList list, JSONObject stay) throws Exception {
        // Scans the adapter by ipdId and returns null when the stay is not in the list, which
        // tests use to check that a stay is hidden.
        ListView lv = list.findViewById(R.id.dischargeList);
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (((Model_IPD_PatiendsList) lv.getAdapter().getItem(i)).getIpdId().equals(stay.getString("ipdId"))) {
                return childAt(lv, i);
            }
        }
        return null;
    }

    private static IPD_Patients_Details openDischarged(DischargePatientsList list, JSONObject stay) throws Exception {
        View row = dischargedRow(list, stay);
        ListView lv = list.findViewById(R.id.dischargeList);
        // getPositionForView gives the adapter position of the row view returned above. The click
        // on that row opens the discharged stay's file.
        int position = lv.getPositionForView(row);
        lv.performItemClick(row, position, position);
        return next(list, IPD_Patients_Details.class);
    }

    private static View dischargeTab(IPD_Patients_Details file) {
        return tab(file, "DISCHARGE", DischargeDetails.class);
    }

    /** Taps the file's tab with this title; returns the tab's view. */
    private static View tab(IPD_Patients_Details file, String title, Class<? extends Fragment> cls) {
        TabLayout tabs = file.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : file.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + title + " tab");
    }

    /** Opens the advice popup, adds the lines ({search text, dose, days, description}) and saves them. */
    private static void addAdvice(View tab, String[][] lines) throws Exception {
        tab.findViewById(R.id.tv_addadvice).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        for (String[] line : lines) {
            final AutoCompleteTextView name = popup.findViewById(R.id.edt_mname);
            name.requestFocus();
            name.setText(line[0]);
            // Suggestions arrive after the text changes, so the test waits for at least one before
            // opening the dropdown.
            waitFor(() -> name.getAdapter().getCount() > 0);
            // under Robolectric a dialog's window never gets focus, which the widget waits for before it drops the suggestions down
            name.showDropDown();
            assertTrue(name.isPopupShowing());
            shadowOf(Looper.getMainLooper()).idle();
            ((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).performItemClick(0);
            ((TextView) popup.findViewById(R.id.edt_dose)).setText(line[1]);
            ((TextView) popup.findViewById(R.id.edt_nodays)).setText(line[2]);
            ((TextView) popup.findViewById(R.id.edt_time)).setText(line[3]);
            popup.findViewById(R.id.btn_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        popup.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The text is compared exactly as the app shows it, spelling included.
        assertEquals("Precription Save Succesfully!", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The 4000-pixel width keeps each row's text on one line. Only rows within the 400-pixel
     * height get views. Each name loses its "Name - " prefix.
     */
    private static List<String> adviceShown(View tab) {
        RecyclerView rv = tab.findViewById(R.id.recycleview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 400);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().replace("Name - ", ""));
        }
        return names;
    }

    /**
     * Returns the text of every cell in the given table row. Row 0 is the header.
     */
    private static List<String> cells(TableLayout table, int row) {
        List<String> texts = new ArrayList<>();
        TableRow r = (TableRow) table.getChildAt(row);
        for (int i = 0; i < r.getChildCount(); i++) {
            texts.add(((TextView) r.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * The month is zero-based, as DatePickerDialog.updateDate takes it. The positive button passes
     * the date to the screen's listener.
     */
    private static void pickDate(View screen, int year, int month, int day) {
        screen.findViewById(R.id.dischargeDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hour is 0–23. The positive button passes the time to the screen's listener.
     */
    private static void pickTime(View screen, int hour, int minute) {
        screen.findViewById(R.id.dischargeTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An AlertDialog has no public title getter, so the title is read through its shadow. The wait
     * ends only when the newest dialog is a showing AlertDialog with this title.
     */
    private static AlertDialog waitForAlert(final String title) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen started for result by {@code from}, opened with its intent. */
    private static <T extends Activity> T forResult(Activity from, Class<T> cls) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Like AppSession.next, but keeps the controller (to leave the screen and come back). */
    private static <T extends Activity> ActivityController<T> start(final Activity from, Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /**
     * Arrays.asList gives a fixed-size list. equals compares it element by element with the
     * ArrayList results of the helpers.
     */
    private static List<String> listOf(String... items) {
        return java.util.Arrays.asList(items);
    }

    // ---------------------------------------------------------------- set-up through the server (patients, admissions, drafts, bill lines)

    private static JSONObject server(String method, String path, String body) throws Exception {
        startServer();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("citihospital.baseUrl") + "rest/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("reception:reception1".getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("--") ? "multipart/form-data; boundary=b0undary" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                read.write(buf, 0, n);
            }
        }
        // The reply is parsed as a single JSON object, which every caller here expects.
        return new JSONObject(read.toString("UTF-8"));
    }

    /** Registers a new patient and admits them to a free bed under the doctor with this user id; returns the IPD list row. */
    private JSONObject admit(String doctorId) throws Exception {
        // The number lies between 600000000000 and 699999999999, so it always has 12 digits and
        // differs between admissions in a run.
        String adhar = String.valueOf(600000000000L + System.nanoTime() % 100000000000L);
        String first = "Dbt" + (char) ('A' + seq % 26) + (char) ('a' + (seq++ / 26) % 26);
        StringBuilder form = new StringBuilder();
        String[][] parts = {{"firstName", first}, {"middleName", ""}, {"lastName", "Rao"}, {"dob", "1-1-1980"}, {"adharNumber", adhar},
                {"contactNumber", "9876543210"}, {"otherNumber", ""}, {"address", "1 Main Road"}, {"createdBy", "1"},
                {"gender", "Male"}, {"city", "Pune"}, {"fileName", ""}};
        for (String[] p : parts) {
            form.append("--b0undary\r\nContent-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n\r\n").append(p[1]).append("\r\n");
        }
        server("POST", "file/save-patient", form.append("--b0undary--\r\n").toString());
        String patientId = server("POST", "patientservice/searchpatient", new JSONObject().put("searchKey", adhar).toString())
                .getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0).getString("patientId");
        JSONObject bed = null;
        // Stops at the first room whose bed list is present and not empty. optJSONArray gives null
        // when the list is missing.
        for (int room = 1; room <= 3 && bed == null; room++) {
            JSONArray beds = server("GET", "room/roominfo/" + room, null).getJSONObject("roomResponse").optJSONArray("bedList");
            bed = beds != null && beds.length() > 0 ? beds.getJSONObject(0) : null;
        }
        assertNotNull("no free bed left", bed);
        JSONObject admission = new JSONObject().put("patientId", patientId).put("isMLC", "false").put("mlcNumber", "")
                .put("isReimbusiral", "false").put("nameOfPerson", "Kin").put("contactNumber", "9876500000").put("alternateContactNo", "")
                .put("address", "1 Main Road").put("refDoctorName", "Dr Ref").put("doctorId", doctorId).put("roomId", bed.getString("roomId"))
                .put("bedId", bed.getString("id")).put("categoryId", "1").put("findings", "NA").put("history", "Fever")
                .put("initialCondition", "Fair").put("relationWithPatient", "Son").put("pastHistory", "None").put("localEximanation", "NAD")
                .put("provisional", "Dengue").put("createdId", "1").put("dateOfAddmission", "2024-3-1 9:0:00");
        // The status is compared exactly as the server spells it.
        assertEquals("SUCESS", server("POST", "ipdservice/saveadmission", admission.toString()).getJSONObject("ipdResponse").getString("status"));
        // ipdservice/0/0 lists the admitted stays. The row matched by patientId carries the ids
        // (ipdId, bedId, billId) and the names that the other helpers read.
        JSONArray stays = server("GET", "ipdservice/0/0", null).getJSONObject("ipdResponse").getJSONArray("ipdPatinetList");
        for (int i = 0; i < stays.length(); i++) {
            if (stays.getJSONObject(i).getString("patientId").equals(patientId)) {
                admitted.add(stays.getJSONObject(i));
                return stays.getJSONObject(i);
            }
        }
        throw new AssertionError("admission not listed");
    }

    /**
     * Saves a discharge draft with fixed text; the tests check its diagnosis and treatment advice.
     * An empty dischargeType leaves the type unset, and id "0" makes this a new draft.
     */
    private static void draft(JSONObject stay, String dischargeType) throws Exception {
        server("POST", "ipdservice/tempdischarge", new JSONObject().put("id", "0").put("ipdId", stay.getString("ipdId"))
                .put("consultinCharge", "Priya Kulkarni").put("diagnosis", "Dengue fever").put("progress", "Recovered")
                .put("conditionAtDischarge", "Stable").put("treatmentAdvice", "Iron tablets").put("treatmentGiven", "IV fluids")
                .put("advice", "Rest").put("dischargeType", dischargeType).put("dischargeBy", "5").toString());
    }

    /**
     * Sends the final discharge with the stay's bed id and a fixed date.
     */
    private static void dischargeByServer(JSONObject stay, String dischargeType) throws Exception {
        server("POST", "ipdservice/discharge", new JSONObject().put("ipdId", stay.getString("ipdId")).put("bedId", stay.getString("bedId"))
                .put("dischargeType", dischargeType).put("dischargeDate", "2024-3-9 11:0:00").toString());
    }

    /**
     * Adds one bill line to the stay's bill. The rate and number are strings, and the screens show
     * their product as the line total.
     */
    private static void bill(JSONObject stay, String type, String item, String rate, String number) throws Exception {
        server("POST", "ipdservice/savebill", new JSONObject().put("billId", stay.getString("billId")).put("createdBy", "4")
                .put("typeOFCharges", type).put("itemDetails", item).put("charges", rate).put("noOfQuanity", number).toString());
    }
}
