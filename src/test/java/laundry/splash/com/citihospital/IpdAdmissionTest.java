/*
 * Robolectric tests that drive the hospital app's in-patient screens the way staff would: the IPD
 * list with one tab per room type, the admission form opened from an OPD patient file, bed changes
 * by long press, the IPD file's role-dependent tabs, its ADMIT tab and operation notes. Setup
 * talks to the server directly through http(): newPatient registers a fresh patient, and
 * patientFile opens that patient's OPD file. The screens are then driven by the static helpers
 * imported from AppSession. Every stay recorded in STAYS through keep() is discharged in freeBeds
 * after each test, so beds are not used up across runs.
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.adapter.OperationAdapter;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.IPD_Addmission_Form;
import laundry.splash.com.citihospital.ipd_packege.Operation_new;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.ipd_packege.model.Model_operationRecord;

/** The IPD list, admission, bed change, the IPD file, its ADMIT tab and operation notes. */
@RunWith(RobolectricTestRunner.class)
public class IpdAdmissionTest {

    /**
     * Ipd ids of the stays this test created, collected by keep() without duplicates; static so
     * the helpers can add to it, and emptied after every test.
     */
    private static final List<String> STAYS = new ArrayList<>();
    /**
     * Counter that makes each generated first name and Aadhaar number differ within one run, even
     * when nanoTime values repeat.
     */
    private static int seq;

    /** Frees the beds this test took, so the shared server keeps beds for the next tests. */
    @After
    public void freeBeds() throws Exception {
        // Posts a discharge for each recorded stay as the reception user; http() asserts a 200
        // reply, so a failed discharge fails the test here.
        for (String ipdId : STAYS) {
            http("POST", "ipdservice/discharge", "application/json",
                    new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1").toString().getBytes(StandardCharsets.UTF_8));
        }
        // Clearing keeps a later test from discharging stays that were already freed.
        STAYS.clear();
    }

    @Test
    public void ipdListHasATabPerRoomTypeAndAConsultantSeesOnlyOwnPatients() throws Exception {
        // Admission is done as reception; the list is then checked as the consultant the patient
        // was placed under.
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "Private 201", "Sameer Khan");

        IPD_Patients_List list = openIpdList(relogin("surgeon", "surgeon1"));
        TabLayout tabs = list.findViewById(R.id.tabs);
        // Exactly three room-type tabs in this order; the loops below and the tab indexes 0–2 used
        // elsewhere rely on it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("General Ward", tabs.getTabAt(0).getText().toString());
        assertEquals("Private Room", tabs.getTabAt(1).getText().toString());
        assertEquals("ICU", tabs.getTabAt(2).getText().toString());
        int own = 0;
        for (int t = 0; t < 3; t++) {
            View page = page(list, t).getView();
            ListView rows = page.findViewById(R.id.listview);
            // Sums the rows of all three tabs so the total can be compared with the action-bar
            // title below.
            own += count(rows);
            for (int i = 0; i < count(rows); i++) {
                // A consultant's list may only hold rows under their own name, so every row on
                // every tab must show Sameer Khan.
                assertEquals("Consultant : Sameer Khan", rowText(rows, i, R.id.txt_consulteddoctor));
            }
            // a room type without patients says so instead of showing a blank page
            assertEquals(count(rows) == 0, page.findViewById(R.id.txt_no_records).getVisibility() == View.VISIBLE);
        }
        // The title counts what this user sees, so it must equal the sum of the three tabs' rows,
        // e.g. 2 + 1 + 0 gives "Total IPD :3".
        assertEquals("Total IPD :" + own, list.getSupportActionBar().getTitle().toString());
        ListView privateRoom = page(list, 1).getView().findViewById(R.id.listview);
        // The Private 201 block is listed under tab 1, Private Room.
        int row = row(privateRoom, name);
        assertTrue(rowText(privateRoom, row, R.id.txt_bedno).startsWith("Bed No : P-201"));
        // newPatient sets the birth date to 1 January of the current year minus 41, so the
        // birthday has always passed and the age reads 41 on any day of the year.
        assertEquals("Age : 41", rowText(privateRoom, row, R.id.txt_age));
        // The bill control is hidden for this role, whereas the reception list in
        // admitsAPatientFromTheOpdFile shows it.
        assertEquals(View.GONE, privateRoom.getAdapter().getView(row, null, privateRoom).findViewById(R.id.bill).getVisibility());

        IPD_Patients_List other = openIpdList(relogin("consultant", "consultant1"));
        for (int t = 0; t < 3; t++) {
            // A different consultant must not see the patient on any tab.
            assertEquals(-1, row((ListView) page(other, t).getView().findViewById(R.id.listview), name));
        }
    }

    @Test
    public void admitsAPatientFromTheOpdFile() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        Patients_Details file = patientFile(name);
        // Tapping the OPD file's admission button starts the admission form, which next() picks
        // up.
        click(file, R.id.addIpdAdmission);
        IPD_Addmission_Form form = next(file, IPD_Addmission_Form.class);
        // The form shows first and last name with two spaces between them, e.g. "Ipdabc1 Patil"
        // appears as "Ipdabc1  Patil"; admit() collapses the spaces again.
        assertEquals(name.replace(" ", "  "), text(form, R.id.patient_name));
        String bed = fillAdmission(form, "General Ward A", "Priya Kulkarni");
        AlertDialog done = save(form);
        // The success message is checked word for word, spelling included.
        assertEquals("Patient admitted successfuly", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IPD_Patients_List list = next(form, IPD_Patients_List.class);
        // Confirming the dialog opens the IPD list and closes the form.
        assertTrue(form.isFinishing());

        ListView ward = page(list, 0).getView().findViewById(R.id.listview);
        // keep() asserts the row is listed and records its stay so the bed is freed afterwards.
        int row = keep(ward, name);
        assertEquals("Bed No : " + bed, rowText(ward, row, R.id.txt_bedno));
        assertEquals("Consultant : Priya Kulkarni", rowText(ward, row, R.id.txt_consulteddoctor));
        assertEquals(View.VISIBLE, ward.getAdapter().getView(row, null, ward).findViewById(R.id.bill).getVisibility());
    }

    @Test
    public void admissionFormRefusesIncompleteInputAndIsHiddenFromNurses() throws Exception {
        login("nurse", "nurse1");
        String name = newPatient();
        // For the nurse role, the admission button on the OPD file is gone.
        assertEquals(View.GONE, patientFile(name).findViewById(R.id.addIpdAdmission).getVisibility());

        relogin("reception", "reception1");
        Patients_Details file = patientFile(name);
        click(file, R.id.addIpdAdmission);
        IPD_Addmission_Form form = next(file, IPD_Addmission_Form.class);
        fillAdmission(form, "General Ward A", "Priya Kulkarni");

        // Each required field is emptied in turn, so each save shows only that field's toast; the
        // toast is reset first so an earlier message can't satisfy the check.
        type(form, R.id.edit_contact_no, "");
        ShadowToast.reset();
        click(form, R.id.save);
        assertEquals("Please Enter Contact Number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_contact_no, "9811111111");
        type(form, R.id.edit_mlmno, "");
        ShadowToast.reset();
        click(form, R.id.save);
        assertEquals("Please Enter M.L.C No", ShadowToast.getTextOfLatestToast());
        // The MLC number is restored so that the bed is the only thing left missing.
        type(form, R.id.edit_mlmno, "MLC-12");

        // another block: the bed picked in the first block no longer counts
        Spinner beds = form.findViewById(R.id.spinner_Select_Bed);
        // The current bed adapter is kept so that the wait below can tell when a new block's beds
        // have replaced it.
        Object firstBlockBeds = beds.getAdapter();
        select(form.findViewById(R.id.spinner_Select_Block), "ICU");
        // Changing the block installs a different adapter; waiting for a new object instance shows
        // the bed list has been reloaded and the earlier pick dropped.
        waitFor(() -> beds.getAdapter() != firstBlockBeds);
        ShadowToast.reset();
        click(form, R.id.save);
        // The only field left empty is the bed, so its message must be the latest toast.
        assertEquals("Please Select Bed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void admittingAnAdmittedPatientAgainSaysItFailed() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        Patients_Details file = patientFile(name);
        // The first admission succeeds; the second one below, for the same patient, is the case
        // under test.
        admit(file, "General Ward A", "Priya Kulkarni");
        click(file, R.id.addIpdAdmission);
        IPD_Addmission_Form form = next(file, IPD_Addmission_Form.class);
        fillAdmission(form, "General Ward A", "Priya Kulkarni");
        ShadowToast.reset();
        click(form, R.id.save);
        // The refusal comes back later, so the test waits for the toast instead of checking it at
        // once.
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form stays open, so the entries can still be corrected.
        assertFalse(form.isFinishing());
    }

    @Test
    public void longPressOnARowMovesThePatientToAnotherBed() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        IPD_Patients_List list = admit(patientFile(name), "General Ward A", "Priya Kulkarni");
        ListView ward = page(list, 0).getView().findViewById(R.id.listview);
        // Long-pressing the row opens the bed-change dialog; longPress waits until its block
        // spinner is filled.
        Dialog change = longPress(ward, name);
        assertEquals("Name : " + name, ((TextView) change.findViewById(R.id.txt_name)).getText().toString());

        select(change.findViewById(R.id.spinner_Select_Block), "ICU");
        Spinner beds = change.findViewById(R.id.spinner_Select_Bed);
        // Index 0 of the bed list is skipped, as everywhere in these tests, so the wait needs more
        // than one entry before index 1 can be read.
        waitFor(() -> beds.getAdapter() != null && beds.getAdapter().getCount() > 1);
        String bed = beds.getAdapter().getItem(1).toString();
        select(beds, bed);
        ((TextView) change.findViewById(R.id.edt_remark)).setText("Needs monitoring");
        // Submitting moves the stay and restarts the IPD list, which next() picks up as a new
        // activity.
        change.findViewById(R.id.txt_submit).performClick();

        IPD_Patients_List moved = next(list, IPD_Patients_List.class);
        // After the move the patient is gone from the General Ward tab and listed under ICU (tab
        // 2) with the new bed.
        assertEquals(-1, row((ListView) page(moved, 0).getView().findViewById(R.id.listview), name));
        ListView icu = page(moved, 2).getView().findViewById(R.id.listview);
        assertEquals("Bed No : " + bed, rowText(icu, row(icu, name), R.id.txt_bedno));
    }

    @Test
    public void bedChangeNeedsARemarkAndABedOfTheChosenBlock() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        IPD_Patients_List list = admit(patientFile(name), "General Ward A", "Priya Kulkarni");
        Dialog change = longPress((ListView) page(list, 0).getView().findViewById(R.id.listview), name);
        Spinner beds = change.findViewById(R.id.spinner_Select_Bed);

        // With nothing filled in, the remark is the first check to fail.
        change.findViewById(R.id.txt_submit).performClick();
        assertEquals("Please Enter Remark", ShadowToast.getTextOfLatestToast());
        ((TextView) change.findViewById(R.id.edt_remark)).setText("Shift");
        ShadowToast.reset();
        change.findViewById(R.id.txt_submit).performClick();
        // With a remark but no bed, the dialog asks for a bed.
        assertEquals("Please Select Records", ShadowToast.getTextOfLatestToast());

        select(change.findViewById(R.id.spinner_Select_Block), "Private 201");
        // Waits until the list holds Private 201 beds, whose names start with "P-201", before
        // picking one.
        waitFor(() -> beds.getAdapter() != null && beds.getAdapter().getItem(1).toString().startsWith("P-201"));
        select(beds, beds.getAdapter().getItem(1).toString());
        // another block: the bed picked in the first block no longer counts
        Object firstBlockBeds = beds.getAdapter();
        select(change.findViewById(R.id.spinner_Select_Block), "ICU");
        waitFor(() -> beds.getAdapter() != firstBlockBeds);
        ShadowToast.reset();
        change.findViewById(R.id.txt_submit).performClick();
        // The bed chosen in the earlier block no longer counts after the block changes, so submit
        // is refused again and the dialog stays open.
        assertEquals("Please Select Records", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isShowing());
    }

    @Test
    public void ipdFileOpensFromTheListWithItsTabs() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        ActivityController<IPD_Patients_Details> details = ipdFile(admit(patientFile(name), "General Ward A", "Priya Kulkarni"), name);
        IPD_Patients_Details file = details.get();
        assertEquals(name, file.getSupportActionBar().getTitle().toString());
        // The reception role sees all twelve tabs in this order.
        assertEquals("[ADMIT, OPERATION NOTES, TREATMENT, DAILY TPR, IV, IO Chart, DR.ROUND, REPORTS, NOTES, INVESTIGATION, DISCHARGE, OTHER]",
                tabs(file).toString());
        ViewPager pager = file.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        // Sends the file to the background and back; afterwards the pager is back on the first tab
        // and still has twelve tabs, so coming back must not add tabs twice.
        details.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) file.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(12, tabs(file).size());
    }

    @Test
    public void ipdFileThatTheServerRefusesClosesWithAMessage() throws Exception {
        // The stay is created through AppSession.admit, which is handed the shared STAYS list; the
        // third element of its result is part of the patient's name.
        String name = "Refused" + AppSession.admit(STAYS, "Refused")[2] + " Test";
        IPD_Patients_List list = openIpdList(login("nurse", "nurse1"));
        // the password is changed elsewhere while the list is open: the server now refuses this session
        post("ipdservice/changepass", new JSONObject().put("userId", "nurse").put("oldPassword", "nurse1").put("newPassword", "nurse2"));
        try {
            ShadowToast.reset();
            // The file opens but the server refuses its load, so the file must finish by itself
            // with the toast below.
            IPD_Patients_Details file = ipdFile(list, name).get();
            waitFor(file::isFinishing);
            assertEquals("Somethings is wrong", ShadowToast.getTextOfLatestToast());
        } finally {
            // The old password is restored even if the checks fail, so later tests can still log
            // in as nurse.
            post("ipdservice/changepass", new JSONObject().put("userId", "nurse").put("oldPassword", "nurse2").put("newPassword", "nurse1"));
        }
    }

    @Test
    public void ipdFileTabsFollowTheRole() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Priya Kulkarni");

        IPD_Patients_Details nurse = ipdFile(openIpdList(relogin("nurse", "nurse1")), name).get();
        // Nurses lose OPERATION NOTES and DR.ROUND but keep the other ten tabs in the same order.
        assertEquals("[ADMIT, TREATMENT, DAILY TPR, IV, IO Chart, REPORTS, NOTES, INVESTIGATION, DISCHARGE, OTHER]", tabs(nurse).toString());
        IPD_Patients_Details lab = ipdFile(openIpdList(relogin("lab", "lab1")), name).get();
        // The lab role sees only two tabs, and INVESTIGATION comes before REPORTS.
        assertEquals("[INVESTIGATION, REPORTS]", tabs(lab).toString());
        IPD_Patients_Details ward = ipdFile(openIpdList(relogin("wardstaff", "wardstaff1")), name).get();
        assertEquals(12, tabs(ward).size());
        View operations = page(ward, 1).getView();
        // Ward staff see all twelve tabs, but the OPERATION NOTES tab (index 1) hides its button
        // for adding a note.
        assertEquals(View.GONE, operations.findViewById(R.id.record_audio).getVisibility());
    }

    @Test
    public void admitTabShowsWhatTheFormSaved() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        IPD_Patients_Details file = ipdFile(admit(patientFile(name), "General Ward A", "Priya Kulkarni"), name).get();
        View admit = page(file, 0).getView();
        // fillAdmission accepts the date picker's default day and sets 10:30 in the time picker,
        // so the stored admission time is today at 10:30:00.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[][] shown = {
                {"patientName", name}, {"ConsultantIncharge", "Priya Kulkarni"}, {"dateOfAdmission", today + " 10:30:00"},
                {"isMLC", "MLC-12"}, {"reimbursable", "true"}, {"nameOfPerson", "Mohan Rao"}, {"contactNumber", "9811111111"},
                {"alternateNumber", "9822222222"}, {"address", "7 Lake Road"}, {"referedDoctor", "Dr Iyer"},
                {"finding", "Tender right iliac fossa"}, {"history", "Pain abdomen 2 days"}, {"Pasthistory", "Diabetic"},
                {"Localexamination", "Guarding present"}, {"diagnosis", "Appendicitis"}};
        for (String[] f : shown) {
            // Each pair in the table is a view id name and its expected text; the id is looked up
            // by name, so the table stays independent of generated R fields.
            int id = file.getResources().getIdentifier(f[0], "id", file.getPackageName());
            // The id name is the assertion message, so a failure names the field that differs.
            assertEquals(f[0], f[1], ((TextView) admit.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void operationNotesListOneRowPerNoteAndItsDialogShowsEveryField() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Sameer Khan");
        ActivityController<IPD_Patients_Details> details = ipdFile(openIpdList(relogin("surgeon", "surgeon1")), name);
        // The note is added as the surgeon, so createdByUser in the dialog below reads Sameer
        // Khan.
        addOperation(details, "Appendicectomy", "Emergency", "Spinal");

        RecyclerView rows = page(details.get(), 1).getView().findViewById(R.id.patientOpdList);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals(today, ((TextView) row.findViewById(R.id.date)).getText().toString());
        // Tapping the row's base view opens a dialog with every field of the note; dialogWith
        // finds it by its edit button.
        row.findViewById(R.id.baseRow).performClick();
        Dialog pop = dialogWith(R.id.img_edit);
        // The stored yyyy-MM-dd date is shown day first, so its parts are reversed to build
        // dd-MM-yyyy for the comparison.
        String[] d = today.split("-");
        // Times come from updateTime(9, 5) and (11, 40) and are shown without zero padding, hence
        // "9:5".
        String[][] shown = {
                {"date", "Date: " + d[2] + "-" + d[1] + "-" + d[0]}, {"txt_name", "Name : " + name}, {"title", "Appendicectomy"},
                {"opertionType", "Emergency"}, {"anaesType", "Spinal"}, {"anaesName", "Dr Rao"}, {"surgeonName", "Dr Khan"},
                {"assistantName", "Dr Sen"}, {"nurseName", "Sr Mary"}, {"findingName", "Inflamed appendix removed"},
                {"startDate", d[2] + "-" + d[1] + "-" + d[0]}, {"startTime", "9:5"}, {"endTime", "11:40"},
                {"createdByUser", "Sameer Khan"}};
        for (String[] f : shown) {
            int id = pop.getContext().getResources().getIdentifier(f[0], "id", details.get().getPackageName());
            assertEquals(f[0], f[1], ((TextView) pop.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void aReusedOperationRowShowsNoEarlierAnaesthetist() {
        ArrayList<Model_operationRecord> records = new ArrayList<>();
        // The first record has an anaesthetist and the second has none; both are bound to the same
        // holder in turn, as a recycled row would be.
        for (String anaesthetist : new String[]{"Dr Rao", null}) {
            Model_operationRecord record = new Model_operationRecord();
            record.setStartDate("2024-03-05");
            record.setAnaesName(anaesthetist);
            records.add(record);
        }
        OperationAdapter adapter = new OperationAdapter(RuntimeEnvironment.getApplication(), records);
        OperationAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Binding a record without an anaesthetist must clear the text, not keep "Dr Rao" from the
        // earlier bind.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.anaesName)).getText().toString());
    }

    @Test
    public void admitAndOperationTabsKeepTheirDataWhenTheFileIsRecreated() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Sameer Khan");
        ActivityController<IPD_Patients_Details> details = ipdFile(openIpdList(relogin("surgeon", "surgeon1")), name);
        addOperation(details, "Appendicectomy", "Emergency", "Spinal");

        // After the file activity is rebuilt, each tab is found by its title and must still hold
        // the data loaded before.
        details = recreate(details);
        assertEquals(name, ((TextView) shownTab(details.get(), "ADMIT").getView().findViewById(R.id.patientName)).getText().toString());
        RecyclerView rows = shownTab(details.get(), "OPERATION NOTES").getView().findViewById(R.id.patientOpdList);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void addsAnOperationNoteThatIsListedUnderToday() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Sameer Khan");
        ActivityController<IPD_Patients_Details> details = ipdFile(openIpdList(relogin("surgeon", "surgeon1")), name);
        View tab = page(details.get(), 1).getView();
        // Before any note exists, the OPERATION NOTES tab shows its no-records view.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noRecordFound).getVisibility());

        Operation_new form = addOperation(details, "Hernia repair", "Major", "General");
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // The form finishes with RESULT_OK, which finishChild hands back to the IPD file.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        RecyclerView rows = page(details.get(), 1).getView().findViewById(R.id.patientOpdList);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The new note is dated today, the date accepted from the picker's default.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void operationFormNeedsEveryField() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Sameer Khan");
        ActivityController<IPD_Patients_Details> details = ipdFile(openIpdList(relogin("surgeon", "surgeon1")), name);
        page(details.get(), 1).getView().findViewById(R.id.record_audio).performClick();
        Operation_new form = next(details.get(), Operation_new.class);
        fillOperation(form, "Hernia repair", "Major", "General");
        // With every field filled in except the title, the title's error is the only thing that
        // stops the save.
        type(form, R.id.edt_Title, "");
        click(form, R.id.btn_save);
        assertEquals("enter Title", ((TextView) form.findViewById(R.id.edt_Title)).getError().toString());
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // No "Save File..." confirmation may appear; either no alert dialog exists or the latest
        // one has another title.
        assertTrue(latest == null || !"Save File...".equals(String.valueOf(shadowOf(latest).getTitle())));
        assertFalse(form.isFinishing());
    }

    @Test
    public void editsAnOperationNoteInPlace() throws Exception {
        login("reception", "reception1");
        String name = newPatient();
        admit(patientFile(name), "General Ward A", "Sameer Khan");
        ActivityController<IPD_Patients_Details> details = ipdFile(openIpdList(relogin("surgeon", "surgeon1")), name);
        addOperation(details, "Laparotomy", "Emergency", "Spinal");

        ((RecyclerView) page(details.get(), 1).getView().findViewById(R.id.patientOpdList)).getChildAt(0)
                .findViewById(R.id.baseRow).performClick();
        // The dialog's edit button starts the form again for a result with request code 60, which
        // is read from the next started intent.
        dialogWith(R.id.img_edit).findViewById(R.id.img_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details.get()).getNextStartedActivityForResult();
        assertEquals(60, started.requestCode);
        // The edit form is built from the very intent the file started, so it receives the note
        // that is being edited.
        ActivityController<Operation_new> edit = Robolectric.buildActivity(Operation_new.class, started.intent).setup();
        Operation_new form = edit.get();
        // In edit mode the save button reads Update and every field is filled from the note,
        // including both spinners.
        assertEquals("Update", text(form, R.id.btn_save));
        assertEquals("Laparotomy", text(form, R.id.edt_Title));
        assertEquals("Dr Khan", text(form, R.id.edt_Surgeon));
        assertEquals("9:5", text(form, R.id.txt_start_time));
        assertEquals("Emergency", ((Spinner) form.findViewById(R.id.spinner_operation_type)).getSelectedItem().toString());
        assertEquals("Spinal", ((Spinner) form.findViewById(R.id.spinner_Anesth_Type)).getSelectedItem().toString());

        type(form, R.id.edt_Title, "Exploratory laparotomy");
        // The typed title must survive a stop and restart of the form.
        edit.pause().stop().restart().start().resume();   // the user looks at another app and comes back
        assertEquals("Exploratory laparotomy", text(form, R.id.edt_Title));
        save(form);
        // The result is passed back and the file reloads; the list must still hold one row, so the
        // note was changed in place, not added.
        finishChild(details, started.intent, form);

        RecyclerView rows = page(details.get(), 1).getView().findViewById(R.id.patientOpdList);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.baseRow).performClick();
        Dialog pop = dialogWith(R.id.img_edit);
        assertEquals("Exploratory laparotomy", ((TextView) pop.findViewById(R.id.title)).getText().toString());
        assertEquals("Emergency", ((TextView) pop.findViewById(R.id.opertionType)).getText().toString());
        assertEquals("Spinal", ((TextView) pop.findViewById(R.id.anaesType)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a patient through the server's save-patient endpoint (setup) and returns "First Last". */
    private static String newPatient() throws Exception {
        // The first name is made unique per run from a base-36 rendering of nanoTime plus seq,
        // e.g. 12345678 gives "7clzi" and the name "Ipd7clzi1".
        String first = "Ipd" + Long.toString(System.nanoTime() % 100000000L, 36) + (++seq);
        String boundary = "----ipd" + System.nanoTime();
        StringBuilder b = new StringBuilder();
        // The birth year is the current year minus 41 on 1 January, which gives the age of 41
        // checked in the list; seq also makes the Aadhaar number differ for each patient.
        String[][] parts = {{"firstName", first}, {"middleName", ""}, {"lastName", "Patil"}, {"dob", "1-1-" + (java.time.Year.now().getValue() - 41)},
                {"gender", "Male"}, {"adharNumber", "5000" + seq}, {"contactNumber", "9900011111"}, {"otherNumber", ""},
                {"city", "Pune"}, {"address", "3 Hill Road"}, {"createdBy", "1"}};
        for (String[] p : parts) {
            // Each field becomes a multipart part: a boundary line, its Content-Disposition
            // header, a blank line, then the value, with CRLF line ends.
            b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(p[0])
                    .append("\"\r\n\r\n").append(p[1]).append("\r\n");
        }
        // The closing boundary ends with "--", which the multipart format needs to mark the last
        // part.
        b.append("--").append(boundary).append("--\r\n");
        http("POST", "file/save-patient", "multipart/form-data; boundary=" + boundary, b.toString().getBytes(StandardCharsets.UTF_8));
        return first + " Patil";
    }

    /** Opens the OPD file as PatientListReception does, with the patientinfo reply and the id. */
    private static Patients_Details patientFile(String name) throws Exception {
        // Looks up the new patient's id by matching "first last" against the server's full patient
        // list; with several matches the last one wins.
        JSONArray all = new JSONObject(http("GET", "patientservice/getpatientlist", null, null))
                .getJSONObject("patientResponse").getJSONArray("patientList");
        String id = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if ((p.getString("firstName") + " " + p.getString("lastName")).equals(name)) id = p.getString("patientId");
        }
        // The OPD file receives the raw patientinfo reply and the id as extras, then is taken
        // through setup (create, start and resume).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Patients_Details.class)
                .putExtra("patientDetails", http("GET", "patientservice/patientinfo/" + id, null, null))
                .putExtra("patientId", id);
        return Robolectric.buildActivity(Patients_Details.class, intent).setup().get();
    }

    /** Fills every field of the admission form as a person does; returns the bed picked. */
    private static String fillAdmission(IPD_Addmission_Form form, String block, String doctor) throws Exception {
        Spinner blocks = form.findViewById(R.id.spinner_Select_Block), doctors = form.findViewById(R.id.spiner_undercare_doctor),
                categories = form.findViewById(R.id.selectCategory), beds = form.findViewById(R.id.spinner_Select_Bed);
        // The block, doctor and category spinners are filled once their lists arrive, so the form
        // isn't used before they exist.
        waitFor(() -> blocks.getAdapter() != null && doctors.getAdapter() != null && categories.getAdapter() != null);
        // Choosing MLC reveals the MLC number field, which is checked to be visible before typing
        // into it.
        click(form, R.id.radiomlc);
        assertEquals(View.VISIBLE, form.findViewById(R.id.textinput_mlcno).getVisibility());
        type(form, R.id.edit_mlmno, "MLC-12");
        click(form, R.id.radioReimbursable);
        type(form, R.id.edt_person_bill, "Mohan Rao");
        type(form, R.id.relationWithPatient, "Brother");
        type(form, R.id.edit_contact_no, "9811111111");
        type(form, R.id.edt_alternet_no, "9822222222");
        type(form, R.id.edt_add_person, "7 Lake Road");
        type(form, R.id.edt_ref_doctor, "Dr Iyer");
        select(doctors, doctor);
        select(categories, "General");
        // The block is chosen last among the spinners because choosing it reloads the bed list
        // that is read next.
        select(blocks, block);
        waitFor(() -> beds.getAdapter() != null && beds.getAdapter().getCount() > 1);
        // Index 0 is skipped and the first real bed at index 1 is returned, so callers can compare
        // it with the list row.
        String bed = beds.getAdapter().getItem(1).toString();
        select(beds, bed);
        select(form.findViewById(R.id.spinner_initialCondition), "Fair");
        click(form, R.id.selectDate);
        DatePickerDialog date = latest(DatePickerDialog.class);
        // The date picker is accepted with its default day, which is today.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.selectTime);
        TimePickerDialog time = latest(TimePickerDialog.class);
        // 10:30 is set before confirming; admitTabShowsWhatTheFormSaved expects this time.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.edt_histroy_illness, "Pain abdomen 2 days");
        type(form, R.id.pastHistory, "Diabetic");
        type(form, R.id.localExamination, "Guarding present");
        type(form, R.id.edt_Finding_andProcedure, "Tender right iliac fossa");
        type(form, R.id.provisional, "Appendicitis");
        return bed;
    }

    /** Save on the admission form; returns the "Admission Done" dialog that follows. */
    private static AlertDialog save(IPD_Addmission_Form form) throws Exception {
        click(form, R.id.save);
        // The save reply arrives later, so this waits for an alert dialog titled "Admission Done"
        // rather than just any dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Admission Done".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Admits through the OPD file's FAB and the form; returns the IPD list the form opens. */
    private static IPD_Patients_List admit(Patients_Details file, String block, String doctor) throws Exception {
        click(file, R.id.addIpdAdmission);
        IPD_Addmission_Form form = next(file, IPD_Addmission_Form.class);
        fillAdmission(form, block, doctor);
        // Confirming the dialog opens the IPD list, which next() then picks up from the form.
        save(form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IPD_Patients_List list = next(form, IPD_Patients_List.class);
        // The name is read from the form and its doubled spaces collapsed, so it matches the list
        // rows' single-spaced names.
        String name = text(form, R.id.patient_name).replaceAll("\\s+", " ");
        boolean found = false;
        for (int t = 0; t < 3 && !found; t++) {
            ListView rows = page(list, t).getView().findViewById(R.id.listview);
            // The three tabs are searched until the patient is found; && makes keep() run only for
            // the tab that holds the row, recording the stay once.
            found = row(rows, name) >= 0 && keep(rows, name) >= 0;
        }
        assertTrue(found);
        // Clearing the dialog record stops a later save() from matching this admission's old
        // "Admission Done" dialog.
        ShadowAlertDialog.reset();
        return list;
    }

    /** Logs in again after a logout (LoginActivity started with "finish", as the menu's logout does). */
    private static Dashboard_Activity relogin(String user, String password) throws Exception {
        // The login screen is started with "finish" set, the same extra that logout puts on its
        // intent, and the next user then logs in.
        Intent afterLogout = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("finish", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, afterLogout).setup().get();
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return next(login, Dashboard_Activity.class);
    }

    /** Taps the patient's row in whichever tab holds it and opens the IPD file it starts. */
    private static ActivityController<IPD_Patients_Details> ipdFile(IPD_Patients_List list, String name) throws Exception {
        for (int t = 0; t < 3; t++) {
            ListView rows = page(list, t).getView().findViewById(R.id.listview);
            int r = row(rows, name);
            if (r >= 0) {
                // Clicks the row with position and id both set to its index; the click is expected
                // to start the IPD file, and the started intent is checked to target
                // IPD_Patients_Details.
                rows.performItemClick(rows.getAdapter().getView(r, null, rows), r, r);
                Intent started = shadowOf(list).getNextStartedActivity();
                assertEquals(IPD_Patients_Details.class.getName(), started.getComponent().getClassName());
                // The file is built from the intent the list started, so it receives the same
                // extras, and is then taken through setup.
                return Robolectric.buildActivity(IPD_Patients_Details.class, started).setup();
            }
        }
        // Reaching this point means no tab held the name.
        throw new AssertionError(name + " is not in the IPD list");
    }

    private static void fillOperation(Operation_new form, String title, String type, String anaesthesia) throws Exception {
        type(form, R.id.edt_Title, title);
        select(form.findViewById(R.id.spinner_operation_type), type);
        click(form, R.id.txt_select_date);
        // The date picker is confirmed with its default, so the note is dated today.
        latest(DatePickerDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.txt_start_time);
        TimePickerDialog time = latest(TimePickerDialog.class);
        // Start 9:05 and end 11:40 are set through updateTime before each picker is confirmed.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.txt_end_time);
        time = latest(TimePickerDialog.class);
        time.updateTime(11, 40);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(form.findViewById(R.id.spinner_Anesth_Type), anaesthesia);
        type(form, R.id.edit_Anesthetist, "Dr Rao");
        type(form, R.id.edt_Surgeon, "Dr Khan");
        type(form, R.id.edit_Assistant, "Dr Sen");
        type(form, R.id.edt_Nurse, "Sr Mary");
        type(form, R.id.edt_Finding_Pro, "Inflamed appendix removed");
    }

    /** OPERATION NOTES › FAB › the form › Save › YES, then back on the IPD file. */
    private static Operation_new addOperation(ActivityController<IPD_Patients_Details> details, String title, String type,
                                              String anaesthesia) throws Exception {
        ((ViewPager) details.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Showing the OPERATION NOTES tab first and idling the looper makes sure its page view
        // exists before its button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        page(details.get(), 1).getView().findViewById(R.id.record_audio).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details.get()).getNextStartedActivityForResult();
        // The form is built from the intent the tab started for a result, so finishChild can
        // deliver the reply to the same request.
        Operation_new form = Robolectric.buildActivity(Operation_new.class, started.intent).setup().get();
        fillOperation(form, title, type, anaesthesia);
        save(form);
        finishChild(details, started.intent, form);
        return form;
    }

    private static void save(Operation_new form) throws Exception {
        click(form, R.id.btn_save);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Save first asks for confirmation in a dialog titled "Save File..."; the positive button
        // confirms it.
        assertEquals("Save File...", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes once the server accepts the note, which happens later, so this waits
        // for it.
        waitFor(form::isFinishing);
    }

    /** Hands the child's result back and brings the IPD file to the front again, which reloads it. */
    private static void finishChild(ActivityController<IPD_Patients_Details> details, Intent request, Activity child) {
        // The file is paused and stopped before the result is delivered, then restarted, following
        // the order in which a result comes back from another activity.
        details.pause().stop();
        shadowOf(details.get()).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        details.restart().start().resume();
        ViewPager pager = details.get().findViewById(R.id.viewpager);
        // Returns to the OPERATION NOTES tab and idles, so callers can read its refreshed list at
        // once.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog longPress(ListView rows, String name) throws Exception {
        int r = row(rows, name);
        // Scrolls the row into view; children are indexed from the first visible row, e.g. row 5
        // with row 3 first on screen is child 2.
        rows.setSelection(r);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(r - rows.getFirstVisiblePosition()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bed-change dialog is recognised by its remark field; the wait below needs its block
        // spinner filled.
        Dialog change = dialogWith(R.id.edt_remark);
        Spinner blocks = change.findViewById(R.id.spinner_Select_Block);
        waitFor(() -> blocks.getAdapter() != null);
        return change;
    }

    /** The page fragment of the tab at index t, after showing that tab. */
    private static Fragment page(Activity host, int t) {
        ViewPager pager = host.findViewById(R.id.viewpager);
        // Showing the tab and idling the looper lets that page build its view before getView() is
        // read.
        pager.setCurrentItem(t);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(t);
    }

    private static List<String> tabs(Activity host) {
        TabLayout tabs = host.findViewById(R.id.tabs);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) l.add(tabs.getTabAt(i).getText().toString());
        return l;
    }

    private static int count(ListView rows) {
        // A list without an adapter yet counts as empty.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    private static int row(ListView rows, String name) {
        for (int i = 0; i < count(rows); i++) {
            // Compares the model's patient name exactly and returns the first matching index, or
            // -1 when no row matches.
            if (name.equals(((Model_IPD_PatiendsList) rows.getAdapter().getItem(i)).getPatientName())) return i;
        }
        return -1;
    }

    /** Finds the row and remembers its stay, to free the bed after the test. */
    private static int keep(ListView rows, String name) {
        int r = row(rows, name);
        // Unlike row(), this fails the test when the patient isn't listed.
        assertTrue(name + " listed", r >= 0);
        String ipdId = ((Model_IPD_PatiendsList) rows.getAdapter().getItem(r)).getIpdId();
        // The contains check keeps a stay from being recorded twice, so each bed is discharged
        // only once.
        if (!STAYS.contains(ipdId)) STAYS.add(ipdId);
        return r;
    }

    private static String rowText(ListView rows, int r, int id) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
        // out of view can be read too.
        return ((TextView) rows.getAdapter().getView(r, null, rows).findViewById(id)).getText().toString();
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back and takes the first one of the asked type
        // that is still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Newest first: the first still-showing dialog that contains the given view is
            // returned.
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with that view shown");
    }

    /** A call to the replacement server as the reception user (setup and clean-up only). */
    private static String http(String method, String path, String contentType, byte[] body) throws Exception {
        // The base URL comes from the citihospital.baseUrl system property, and "rest/" is put
        // before each path.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("citihospital.baseUrl") + "rest/" + path).openConnection();
        c.setRequestMethod(method);
        // Every call uses Basic authentication as reception, whatever user the app is logged in
        // as.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("reception:reception1".getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            // Output is enabled and the content type set only when there is a body; GET calls send
            // neither.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The whole reply is copied into memory and returned as UTF-8 text.
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
