/*
 * Tests that drive the admitted patient's IPD file through Robolectric against a stub hospital
 * server, covering notes, investigations and quality indicators. Each test admits a fresh patient
 * with direct server calls, opens the file as a given user, selects a tab and fills its form or
 * popup. It then checks the rows both on the live screen and after reopen() or a recreation
 * reloads them. Every admitted stay is recorded in stays and discharged after the test, and
 * openFile keeps the controller that reopen() and the recreation tests use. Helpers idle the main
 * looper after clicks so that posted work has run before anything is asserted.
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
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import android.app.ProgressDialog;
import hospitalstub.HospitalServer;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.activity.AddInvestigation;
import laundry.splash.com.citihospital.activity.AddNotes;
import laundry.splash.com.citihospital.fragments.InvestigationList;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;

/** Notes, investigations and quality indicators in the IPD file of an admitted patient. */
@RunWith(RobolectricTestRunner.class)
public class IpdNotesTest {

    /**
     * Static so that it keeps counting across test methods, since JUnit builds a new instance for
     * each test; admit turns it into two letters of the patient's first name.
     */
    private static int seq;
    /**
     * Each ipdId that admit produced in this test, in admission order. Because admit takes the
     * first bed listed in rooms 1 to 3 and fails with "no free bed" if none is listed, stays are
     * discharged after every test.
     */
    private final List<String> stays = new ArrayList<>();
    /**
     * Controller of the most recently opened file. openFile overwrites it, and reopen(),
     * recreate(file) and file.recreate() all act on whatever it holds.
     */
    private ActivityController<IPD_Patients_Details> file;

    /**
     * Runs even when a test fails. A failing post throws and leaves the remaining stays
     * undischarged.
     */
    @After
    public void dischargeStays() throws Exception {
        for (String ipdId : stays) {
            post("ipdservice/discharge", new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1"));
        }
    }

    /**
     * Covers the empty state, then adding through the AddNotes form, then reading the note and its
     * creator's display name back from the server.
     */
    @Test
    public void addsANote() throws Exception {
        String[] stay = admit();
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);
        View notesTab = tab(ipd, "NOTES");
        // A fresh stay has no notes, so the placeholder shows.
        assertEquals(View.VISIBLE, notesTab.findViewById(R.id.noRecordFound).getVisibility());

        notesTab.findViewById(R.id.saveUpdate).performClick();
        AddNotes add = next(ipd, AddNotes.class);
        type(add, R.id.notes, "Patient slept well");
        saveAndConfirm(add, "Notes has been added successfully");

        // reopen() makes the file reload, so these rows come from what the server stored and not
        // from what the form left on screen.
        List<View> rows = rows(tab(reopen(), "NOTES"), R.id.list);
        assertEquals(1, rows.size());
        assertEquals("Patient slept well", cell(rows.get(0), R.id.tv_notes));
        assertEquals("Sunita Patil", cell(rows.get(0), R.id.tv_name));
    }

    /**
     * The note is seeded through the server. The NOTES tab is selected before recreation so that
     * the recreated activity restores that page.
     */
    @Test
    public void notesStayListedAfterTheFileIsRecreated() throws Exception {
        String[] stay = admit();
        addNote(stay, "Patient slept well");
        tab(openFile("nurse", "nurse1", stay), "NOTES");

        // The new controller replaces file. shownTab then reads the page that is now displayed,
        // because the pre-recreation view would be stale.
        file = recreate(file);
        List<View> rows = rows(shownTab(file.get(), "NOTES").getView(), R.id.list);
        assertEquals(1, rows.size());
        assertEquals("Patient slept well", cell(rows.get(0), R.id.tv_notes));
    }

    /**
     * Rows come back in insertion order. After the edit the count is still 2 and the first note is
     * unchanged, which shows that the save replaced the tapped note and did not add a new one.
     */
    @Test
    public void editsTheTappedNote() throws Exception {
        String[] stay = admit();
        addNote(stay, "First note");
        addNote(stay, "Second note");
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);

        List<View> rows = rows(tab(ipd, "NOTES"), R.id.list);
        // Pins which row is tapped before clicking its edit icon.
        assertEquals("Second note", cell(rows.get(1), R.id.tv_notes));
        rows.get(1).findViewById(R.id.editImage).performClick();
        AddNotes edit = next(ipd, AddNotes.class);
        // The edit form opens pre-filled with the tapped note's text.
        assertEquals("Second note", text(edit, R.id.notes));
        type(edit, R.id.notes, "Second note, corrected");
        saveAndConfirm(edit, "Notes has been added successfully");

        rows = rows(tab(reopen(), "NOTES"), R.id.list);
        assertEquals(2, rows.size());
        assertEquals("First note", cell(rows.get(0), R.id.tv_notes));
        assertEquals("Second note, corrected", cell(rows.get(1), R.id.tv_notes));
    }

    /**
     * The lab user sees exactly two tabs. After the save, the list shows the report name, the
     * details and the saving user's display name.
     */
    @Test
    public void addsAnInvestigation() throws Exception {
        String[] stay = admit();
        IPD_Patients_Details ipd = openFile("lab", "lab1", stay);
        // titles() compares the list's toString, so both the tab order and the count matter.
        assertEquals("[INVESTIGATION, REPORTS]", titles(ipd));
        View tab = tab(ipd, "INVESTIGATION");
        tab.findViewById(R.id.saveUpdate).performClick();
        AddInvestigation add = next(ipd, AddInvestigation.class);
        type(add, R.id.reportName, "CBC");
        type(add, R.id.details, "Hb 11.2, WBC 9800");
        saveAndConfirm(add, "Investigation has been added successfully");

        List<View> rows = rows(tab(reopen(), "INVESTIGATION"), R.id.list);
        assertEquals(1, rows.size());
        assertEquals("CBC", cell(rows.get(0), R.id.title));
        assertEquals("Hb 11.2, WBC 9800", cell(rows.get(0), R.id.details));
        assertEquals("Rahul Gupta", cell(rows.get(0), R.id.createdBy));
    }

    /**
     * The investigation is seeded with id "0", the same value the seeding helpers send for a new
     * record. The edit changes only the details and leaves a single row with the original title.
     */
    @Test
    public void editsAnInvestigation() throws Exception {
        String[] stay = admit();
        post("ipdservice/saveinvestigation", new JSONObject().put("id", "0").put("ipdId", stay[1]).put("patientId", stay[0])
                .put("reportName", "X-ray chest").put("details", "Pending").put("createdBy", "8"));
        IPD_Patients_Details ipd = openFile("opddoctor", "opddoctor1", stay);

        rows(tab(ipd, "INVESTIGATION"), R.id.list).get(0).findViewById(R.id.editImage).performClick();
        AddInvestigation edit = next(ipd, AddInvestigation.class);
        assertEquals("X-ray chest", text(edit, R.id.reportName));
        assertEquals("Pending", text(edit, R.id.details));
        type(edit, R.id.details, "Clear lung fields");
        saveAndConfirm(edit, "Investigation has been added successfully");

        List<View> rows = rows(tab(reopen(), "INVESTIGATION"), R.id.list);
        assertEquals(1, rows.size());
        assertEquals("X-ray chest", cell(rows.get(0), R.id.title));
        assertEquals("Clear lung fields", cell(rows.get(0), R.id.details));
    }

    /**
     * Unlike the notes case, this calls the controller's own recreate(). file therefore stays the
     * same controller, and file.get() returns the new activity.
     */
    @Test
    public void investigationsStayListedWhenTheFileIsRecreated() throws Exception {
        String[] stay = admit();
        post("ipdservice/saveinvestigation", new JSONObject().put("id", "0").put("ipdId", stay[1]).put("patientId", stay[0])
                .put("reportName", "X-ray chest").put("details", "Pending").put("createdBy", "8"));
        tab(openFile("lab", "lab1", stay), "INVESTIGATION");
        file.recreate();
        // The list is found through the shown InvestigationList fragment, because tab() would go
        // through the pager adapter of the old activity.
        List<View> rows = rows(shownFragment(file.get(), InvestigationList.class), R.id.list);
        assertEquals(1, rows.size());
        assertEquals("X-ray chest", cell(rows.get(0), R.id.title));
    }

    /**
     * Opens the indicator popup from the OTHER tab, chooses a type, date, time and remark, and
     * saves. It checks the live list first and the reloaded list after that.
     */
    @Test
    public void addsAQualityIndicator() throws Exception {
        String[] stay = admit();
        IPD_Patients_Details ipd = openFile("wardstaff", "wardstaff1", stay);
        final View other = tab(ipd, "OTHER");
        assertEquals(View.VISIBLE, other.findViewById(R.id.noRecordFound).getVisibility());

        other.findViewById(R.id.save_indicator).performClick();
        final Dialog popup = ShadowDialog.getLatestDialog();
        final Spinner type = popup.findViewById(R.id.spinner_indicator);
        // The spinner's adapter is filled later, from a server reply. Selecting before all four
        // types are present could pick from an empty or partial list.
        waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 4);
        type.setSelection(1);
        // Lets the selection listener run before the date and time fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        // DatePickerDialog months are zero-based, so 2 means March. That is why the stored time
        // reads "2024-03-05 09:30:00".
        pickDate(popup.findViewById(R.id.tv_date), 2024, 2, 5);
        pickTime(popup.findViewById(R.id.tv_time), 9, 30);
        ((TextView) popup.findViewById(R.id.edt_remark)).setText("Inserted in ward");
        popup.findViewById(R.id.save).performClick();
        // The tab's own list updates without a reload, so the test waits on the live RecyclerView.
        waitFor(() -> rows(other, R.id.recycleview).size() == 1);
        assertEquals("Central Line", cell(rows(other, R.id.recycleview).get(0), R.id.four));

        // After the reload, type index 1 reads "Central Line", and the still-running indicator
        // shows "Stop" in column seveen.
        View row = rows(tab(reopen(), "OTHER"), R.id.recycleview).get(0);
        assertEquals("Central Line", cell(row, R.id.four));
        // Column five joins the insertion time and the creator's name with a newline.
        assertEquals("2024-03-05 09:30:00\nKavita Rao", cell(row, R.id.five));
        assertEquals("Stop", cell(row, R.id.seveen));
        assertEquals("Inserted in ward", cell(row, R.id.ten));
    }

    /**
     * Switches from OTHER to ADMIT inside a block synchronized on HospitalServer's static LOCK
     * field, which is read by reflection. The test then requires that no ProgressDialog remains
     * showing once the monitor is released.
     */
    @Test
    public void leavingTheOtherTabBeforeItsTypesArriveIsHarmless() throws Exception {
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", admit());
        synchronized (ReflectionHelpers.getStaticField(HospitalServer.class, "LOCK")) {
            tab(ipd, "OTHER");
            tab(ipd, "ADMIT");
        }
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * Seeds indicators of type 1 and type 4. It stops the second one through its row's dialog and
     * checks that the row shows its stop time instead of "Stop" while the row count stays at 2.
     */
    @Test
    public void stopsTheTappedIndicator() throws Exception {
        String[] stay = admit();
        addIndicator(stay, "1", "Catheter in");
        addIndicator(stay, "4", "Cannula in");
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);
        final View other = tab(ipd, "OTHER");
        List<View> rows = rows(other, R.id.recycleview);
        // Pins that row 1 is the type 4 indicator before it is tapped.
        assertEquals("Peripheral IV Line", cell(rows.get(1), R.id.four));

        rows.get(1).findViewById(R.id.seveen).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        // Month 2 is March again, so the wait below looks for "2024-03-06".
        pickDate(stop.findViewById(R.id.tv_stopdate), 2024, 2, 6);
        pickTime(stop.findViewById(R.id.tv_stoptime), 10, 0);
        ((TextView) stop.findViewById(R.id.edt_stopremark)).setText("Cannula removed");
        stop.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> cell(rows(other, R.id.recycleview).get(1), R.id.seveen).startsWith("2024-03-06"));
        assertEquals(2, rows(other, R.id.recycleview).size());

        rows = rows(tab(reopen(), "OTHER"), R.id.recycleview);
        assertEquals(2, rows.size());
        // The first indicator was not touched, so it still offers Stop.
        assertEquals("Stop", cell(rows.get(0), R.id.seveen));
        assertEquals("2024-03-06 10:00:00\nSunita Patil", cell(rows.get(1), R.id.seveen));
        assertEquals("Cannula removed", cell(rows.get(1), R.id.ten));
    }

    /**
     * Each form stays open and shows its own toast. The investigation form checks the report name
     * before the details.
     */
    @Test
    public void emptyFieldsAreRefusedWithTheirOwnMessage() throws Exception {
        String[] stay = admit();
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);
        tab(ipd, "NOTES").findViewById(R.id.saveUpdate).performClick();
        AddNotes notes = next(ipd, AddNotes.class);
        click(notes, R.id.submit);
        assertEquals("Please Enter Notes", ShadowToast.getTextOfLatestToast());
        assertFalse(notes.isFinishing());

        tab(ipd, "INVESTIGATION").findViewById(R.id.saveUpdate).performClick();
        AddInvestigation investigation = next(ipd, AddInvestigation.class);
        click(investigation, R.id.submit);
        assertEquals("Please Enter Report Name", ShadowToast.getTextOfLatestToast());
        type(investigation, R.id.reportName, "ECG");
        click(investigation, R.id.submit);
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        assertFalse(investigation.isFinishing());

        // Reads the stay's record straight from the server. Both lists being empty shows that no
        // refused submit reached it.
        JSONObject saved = get("ipdservice/0/" + stay[1] + "/" + stay[0]).getJSONObject("ipdResponse").getJSONObject("ipdPatient");
        assertEquals(0, saved.getJSONArray("notesList").length());
        assertEquals(0, saved.getJSONArray("allInvestigationsList").length());
    }

    /**
     * Each form is built from the intent the file started, with IPD_ID overwritten before the form
     * reads it. The save therefore targets a stay the server refuses, and the form must report the
     * failure and stay open.
     */
    @Test
    public void aSaveTheServerRefusesIsReported() throws Exception {
        String[] stay = admit();
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);
        tab(ipd, "NOTES").findViewById(R.id.saveUpdate).performClick();
        // Building the activity by hand, instead of through next(), is what allows the intent to
        // be changed before setup() runs onCreate.
        AddNotes notes = Robolectric.buildActivity(AddNotes.class, shadowOf(ipd).getNextStartedActivity().putExtra("IPD_ID", "999999")).setup().get();
        type(notes, R.id.notes, "Patient slept well");
        click(notes, R.id.submit);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notes.isFinishing());

        // Clears the first form's toast so that the next wait can only match the investigation
        // form's own failure.
        ShadowToast.reset();
        tab(ipd, "INVESTIGATION").findViewById(R.id.saveUpdate).performClick();
        AddInvestigation investigation = Robolectric.buildActivity(AddInvestigation.class,
                shadowOf(ipd).getNextStartedActivity().putExtra("IPD_ID", "999999")).setup().get();
        type(investigation, R.id.reportName, "ECG");
        type(investigation, R.id.details, "Sinus rhythm");
        click(investigation, R.id.submit);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(investigation.isFinishing());
    }

    /**
     * Ten indicators are seeded and the last five are stopped through the server. The list is then
     * scrolled so that recycled rows are rebound. Tapping column seveen on any visible stopped row
     * must open no dialog, so leftover click handling from a running row's earlier binding would
     * fail the test.
     */
    @Test
    public void aStoppedRowScrolledIntoViewOffersNoStop() throws Exception {
        String[] stay = admit();
        for (int i = 0; i < 10; i++) {
            // Types cycle through 1 to 4: i = 0..9 gives 1,2,3,4,1,2,3,4,1,2.
            addIndicator(stay, String.valueOf(i % 4 + 1), "Line " + i);
        }
        JSONArray register = get("ipdservice/0/" + stay[1] + "/" + stay[0]).getJSONObject("ipdResponse").getJSONObject("ipdPatient")
                .getJSONArray("qualityTypeList");
        // Indices 5 to 9 of qualityTypeList are assumed to be the last five indicators added.
        for (int i = 5; i < 10; i++) {
            post("ipdservice/removequalityregister", new JSONObject().put("id", register.getJSONObject(i).getString("id"))
                    .put("removableDate", "2024-3-6 10:0:00").put("removeBy", "3").put("remark", "Removed " + i));
        }
        IPD_Patients_Details ipd = openFile("nurse", "nurse1", stay);
        View other = tab(ipd, "OTHER");
        RecyclerView list = other.findViewById(R.id.recycleview);
        // 30 steps of 40 pixels is 1200 pixels of scrolling, enough to move well past the first
        // rows.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 40);
        }
        // The latest dialog is recorded before the taps, so assertSame below proves that no tap
        // opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        int stopped = 0;
        for (View row : rows(other, R.id.recycleview)) {
            if (!cell(row, R.id.seveen).equals("Stop")) {
                stopped++;
                row.findViewById(R.id.seveen).performClick();
            }
        }
        // Prevents a pass with nothing tested, for example if no stopped row ended up on screen.
        assertTrue(stopped > 0);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- helpers

    private static String titles(IPD_Patients_Details ipd) {
        // Reads the pager adapter's titles in page order and returns them in List.toString form,
        // for example "[INVESTIGATION, REPORTS]".
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ((ViewPager) ipd.findViewById(R.id.viewpager)).getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i));
        }
        return titles.toString();
    }

    /**
     * Submits the form, waits for the showing AlertDialog, checks its message and taps its
     * positive button. It then requires the form to be finishing, so the caller must already have
     * filled in valid input.
     */
    private static void saveAndConfirm(final Activity form, String message) throws Exception {
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    /**
     * month is zero-based, as in DatePickerDialog. The cast fails if the click opened anything
     * other than a date picker. Idling lets the picker's listener write its text into the field.
     */
    private static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * hour is 0 to 23. It works the same way as pickDate: open the picker, set the value, confirm
     * with the positive button, then idle.
     */
    private static void pickTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the row has no such id.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows a RecyclerView shows, top to bottom. */
    private static List<View> rows(View tab, int listId) {
        // Idling first lets pending adapter updates and layout land. The result holds only the
        // children currently laid out, not the whole data set.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Selects the IPD file's tab with this title and returns its view. */
    private static View tab(IPD_Patients_Details ipd, String title) {
        // The first tab whose title matches is selected, and the loop is idled so its page is set
        // up. An unknown title throws an AssertionError that lists the title.
        ViewPager pager = ipd.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            if (title.equals(tabs.getPageTitle(i))) {
                pager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return tabs.getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Back on the IPD file after a child screen closed: it resumes and reloads from the server. */
    private IPD_Patients_Details reopen() {
        // Pausing and then resuming acts as a return from a child screen. The idle lets the reload
        // that follows complete.
        file.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return file.get();
    }

    /** AppSession.openFile for the stay; keeps the file for reopen(). */
    private IPD_Patients_Details openFile(String user, String password, String[] stay) throws Exception {
        // Opens the file by the stay's ipdId, stay[1], and stores the controller in file.
        file = AppSession.openFile(user, password, stay[1]);
        return file.get();
    }

    /** Registers a patient and admits it to a free bed through the server (setup only); returns {patientId, ipdId}. */
    private String[] admit() throws Exception {
        // Builds a first name made only of letters: "Ipdn", then two letters from seq, then the
        // base-36 nanoTime remainder with its digits replaced by q. For example, seq 0 gives "aa"
        // and seq 27 gives "bb", because 27/26%26 = 1 and 27%26 = 1.
        startServer();
        String first = "Ipdn" + (char) ('a' + seq / 26 % 26) + (char) ('a' + seq % 26) + Long.toString(System.nanoTime() % 100000, 36).replaceAll("[0-9]", "q");
        seq++;
        post("file/save-patient", new JSONObject().put("firstName", first).put("middleName", "").put("lastName", "Patil")
                .put("dob", "1-1-1980").put("gender", "Male").put("adharNumber", "600000000001").put("contactNumber", "9000000001")
                .put("otherNumber", "").put("city", "Pune").put("address", "4 Station Road").put("createdBy", "1"));
        // The first search hit is taken as the new patient, so the name built above has to be
        // distinct.
        String patientId = post("patientservice/searchpatient", new JSONObject().put("searchKey", first))
                .getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0).getString("patientId");
        String roomId = null, bedId = null;
        // Checks rooms 1 to 3 in order, stops at the first room with a non-empty bedList, and
        // takes its first bed.
        for (int room = 1; room <= 3 && bedId == null; room++) {
            JSONArray beds = get("room/roominfo/" + room).getJSONObject("roomResponse").getJSONArray("bedList");
            if (beds.length() > 0) {
                roomId = String.valueOf(room);
                bedId = beds.getJSONObject(0).getString("id");
            }
        }
        assertNotNull("no free bed", bedId);
        // The admission is dated today at 10:00. The month is Calendar.MONTH + 1, with no zero
        // padding, for example "2024-3-5 10:00".
        Calendar now = Calendar.getInstance();
        post("ipdservice/saveadmission", new JSONObject().put("patientId", patientId).put("isMLC", "false").put("mlcNumber", "")
                .put("isReimbusiral", "false").put("nameOfPerson", "Asha Patil").put("contactNumber", "9000000002")
                .put("alternateContactNo", "").put("address", "4 Station Road").put("refDoctorName", "Dr Rao").put("doctorId", "5")
                .put("roomId", roomId).put("bedId", bedId).put("findings", "NA").put("history", "Fever").put("initialCondition", "Stable")
                .put("categoryId", "1").put("relationWithPatient", "Wife").put("pastHistory", "None").put("localEximanation", "NAD")
                .put("provisional", "Viral fever").put("createdId", "1")
                .put("dateOfAddmission", now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " 10:00"));
        // Finds the new stay among all admitted patients by patientId. It records the ipdId for
        // discharge before returning {patientId, ipdId}.
        JSONArray admitted = get("ipdservice/0/0").getJSONObject("ipdResponse").getJSONArray("ipdPatinetList");
        for (int i = 0; i < admitted.length(); i++) {
            if (admitted.getJSONObject(i).getString("patientId").equals(patientId)) {
                String ipdId = admitted.getJSONObject(i).getString("ipdId");
                stays.add(ipdId);
                return new String[]{patientId, ipdId};
            }
        }
        throw new AssertionError("admission not saved");
    }

    /**
     * Saves a note through the server without the UI. Id "0" makes it a new note, and rows list
     * notes in the order they were added.
     */
    private static void addNote(String[] stay, String text) throws Exception {
        post("ipdservice/savenotes", new JSONObject().put("id", "0").put("ipdId", stay[1]).put("patientId", stay[0])
                .put("notes", text).put("notesType", "0").put("createdById", "3"));
    }

    /**
     * Every seeded indicator gets the same insertion time, 2024-3-5 8:00, and the same creator.
     */
    private static void addIndicator(String[] stay, String typeId, String remark) throws Exception {
        post("ipdservice/savequalityregister", new JSONObject().put("pId", stay[0]).put("ipdId", stay[1]).put("qtId", typeId)
                .put("insertionDate", "2024-3-5 8:0:00").put("createdBy", "3").put("remark", remark));
    }
}
