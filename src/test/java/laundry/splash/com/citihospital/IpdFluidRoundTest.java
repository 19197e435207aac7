/*
 * Robolectric tests that drive the inpatient file screen for IV fluids, the day's IO chart, the IO
 * Chart tab and doctor's rounds, checking what each screen shows and saves. Each test admits a
 * fresh stay, then seeds records in one of two ways: by posting straight to an ipdservice
 * endpoint, or by building the form activity from the intent the file started and filling it in.
 * After a form finishes, the test calls back(file) and reopens the day's dialog, then compares
 * table cells or fields as bracketed list strings. The stays list is handed to admit, and the
 * @After method posts a discharge for every id it holds.
 */
package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.activity.DailyRound;
import laundry.splash.com.citihospital.activity.InOutChartForm;
import laundry.splash.com.citihospital.ipd_packege.IOChart;
import laundry.splash.com.citihospital.ipd_packege.IVFluid;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;

/** IV fluids (list, add, start/finish times), the day's IO chart, the IO Chart tab and the doctor's rounds in the IPD file. */
@RunWith(RobolectricTestRunner.class)
public class IpdFluidRoundTest {

    /**
     * Holds the ipd ids passed through admit during one test. JUnit 4 makes a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<String> stays = new ArrayList<>();

    /**
     * Runs after every test, including failed ones, so a stay admitted by that test is discharged
     * rather than left open.
     */
    @After
    public void dischargeStays() throws Exception {
        for (String ipdId : stays) {
            // Each stay is discharged with dischargeBy "1", whichever user the test signed in as.
            post("ipdservice/discharge", new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1"));
        }
    }

    /**
     * A stay seeded by saveIv shows its fluid as row 1 of that day's IV dialog. Cell order is:
     * serial, fluid, flow rate, quantity, start time, started by, finish time, finished by,
     * remark, status, created by.
     */
    @Test
    public void ivDayOpensTableAndOffersTheDaysIoChart() throws Exception {
        String[] stay = admit(stays, "Vlist");
        saveIv(stay);
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "IV", R.id.patientOpdList, today());
        assertEquals("IVFLUID Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        // saveIv posted quantity 500 and flowRate 30, yet the row reads 30 then 500, because flow
        // rate comes before quantity. The four empty cells are the unset start and finish times
        // and who set them, and status reads STOP until the fluid is started.
        assertEquals("[1, RL, 30, 500, , , , , left hand, STOP, Priya Kulkarni]", cells(day, 1).toString());
        // With no IO chart saved for the day, addIO is shown and the ioChart block is hidden.
        // addTheDaysIoChartFromTheIvDialog checks the reverse once a chart exists.
        assertEquals(View.VISIBLE, day.findViewById(R.id.addIO).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.ioChart).getVisibility());
    }

    /**
     * The IV tab is selected before the activity is recreated. The day list must still be visible
     * afterwards, with today's row first.
     */
    @Test
    public void ivDaysStayListedAfterTheFileIsRecreated() throws Exception {
        String[] stay = admit(stays, "Vkeep");
        saveIv(stay);
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "IV");

        RecyclerView days = shownTab(recreate(file).get(), "IV").getView().findViewById(R.id.patientOpdList);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(today(), ((TextView) days.getChildAt(0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void addIvFluidIsListed() throws Exception {
        String[] stay = admit(stays, "Vadd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "IV").getView().findViewById(R.id.add_report).performClick();
        // IVFluid is built from the intent the file started for a result, so the form gets
        // whatever extras the file put on it.
        IVFluid form = Robolectric.buildActivity(IVFluid.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner fluids = form.findViewById(R.id.ivFluidType);
        // The fluid spinner fills in after setup, so the test waits for entries beyond the first
        // before selecting one.
        waitFor(() -> fluids.getCount() > 1);
        select(fluids, "DNS");
        type(form, R.id.quantity, "1000");
        type(form, R.id.flowRate, "40");
        type(form, R.id.remark, "right arm");
        click(form, R.id.save);
        // Finishing is the only signal that the save round trip ended. The toast is checked only
        // after it.
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        back(file);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        // The new row follows the same column order, with flow rate 40 before quantity 1000.
        assertEquals("[1, DNS, 40, 1000, , , , , right arm, STOP, Priya Kulkarni]", cells(day, 1).toString());
    }

    /**
     * Signed in as opddoctor, so the started-by and finished-by cells hold a different name from
     * the created-by cell set through saveIv.
     */
    @Test
    public void startAndFinishTimesShowAndAreKeptInTwelveHourForm() throws Exception {
        String[] stay = admit(stays, "Vtime");
        saveIv(stay);
        ActivityController<IPD_Patients_Details> file = openFile("opddoctor", "opddoctor1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        final TextView started = (TextView) cell(day, 1, 4), finished = (TextView) cell(day, 1, 6);
        started.performClick();
        // pickTime takes a 24-hour clock, so 12:30 is shown as "12:30 PM".
        pickTime(12, 30);
        waitFor(() -> started.getText().toString().equals("12:30 PM"));
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        // Starting fills start time (cell 4) and started by (cell 5), and flips status from STOP
        // to START.
        assertEquals("[1, RL, 30, 500, 12:30 PM, Anil Mehta, , , left hand, START, Priya Kulkarni]", cells(day, 1).toString());
        finished.performClick();
        // Hour 0 is midnight, which the 12-hour form shows as "12:05 AM", not "0:05".
        pickTime(0, 5);
        waitFor(() -> finished.getText().toString().equals("12:05 AM"));
        assertEquals("FINISHED", ((TextView) cell(day, 1, 9)).getText().toString());

        back(file);
        day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        // After reopening, both times come back in the same 12-hour text, not in a server time
        // format.
        assertEquals("[1, RL, 30, 500, 12:30 PM, Anil Mehta, 12:05 AM, Anil Mehta, left hand, FINISHED, Priya Kulkarni]",
                cells(day, 1).toString());
    }

    @Test
    public void addTheDaysIoChartFromTheIvDialog() throws Exception {
        String[] stay = admit(stays, "Vioadd");
        saveIv(stay);
        ActivityController<IPD_Patients_Details> file = openFile("nurse", "nurse1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        day.findViewById(R.id.addIO).performClick();
        // Unlike the other forms, IOChart is started without a result, so it is read from
        // getNextStartedActivity.
        IOChart form = Robolectric.buildActivity(IOChart.class, shadowOf(file.get()).getNextStartedActivity()).setup().get();
        // The form hides its single in-remark field and takes one remark per period instead.
        assertEquals(View.GONE, form.findViewById(R.id.inRemark).getVisibility());
        type(form, R.id.eightToTwoInput, "200");
        type(form, R.id.twoToEightInput, "150");
        type(form, R.id.eightToTwoOutput, "120");
        type(form, R.id.eightToEightOutput, "80");
        // Total in is 200 + 150 = 350; the empty eight-to-eight input counts as 0.
        assertEquals("350", text(form, R.id.totalIOInput));
        // Total out is 120 + 80 = 200, with the empty two-to-eight output counted as 0.
        assertEquals("200", text(form, R.id.totalIOOutput));
        // The balance is typed in, not derived: 350 - 200 would be 150, yet 80 is saved and shown
        // again below.
        type(form, R.id.balEightTwo, "80");
        // The form's remark ids are spelled differently from the dialog's remarks_* ids; each is
        // used as it stands.
        type(form, R.id.reamarks_EightTwo, "oral fluids");
        type(form, R.id.remarksTwoEight, "iv running");
        type(form, R.id.remarks_EightEight, "catheter");
        click(form, R.id.saveIO);
        waitFor(form::isFinishing);

        back(file);
        day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals(View.VISIBLE, day.findViewById(R.id.ioChart).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.addIO).getVisibility());
        assertEquals("Name: Vioadd" + stay[2] + " Test", shown(day, R.id.patientName));
        // Once a chart exists the dialog shows it instead of addIO. Fields left blank in the form
        // come back as "0".
        assertEquals("[200, 150, 0, 120, 0, 80, 350, 200, 80]", fields(day, R.id.eightToTwoInput, R.id.twoToEightInput,
                R.id.eightToEightInput, R.id.eightToTwoOutput, R.id.twoToEightOutput, R.id.eightToEightOutput, R.id.totalIOInput,
                R.id.totalIOOutput, R.id.balEightTwo).toString());
        assertEquals("[oral fluids, iv running, catheter]",
                fields(day, R.id.remarks_EightTwo, R.id.remarks_TwoEight, R.id.remarks_EightEight).toString());
    }

    @Test
    public void editTheDaysIoChartKeepsEachRemarkAndTotalsFollowEveryField() throws Exception {
        String[] stay = admit(stays, "Vioedit");
        saveIv(stay);
        // Seeds a chart directly. Its inRemark "morning ok" is expected to appear in the dialog's
        // eight-to-two remark field.
        post("ipdservice/saveiochart", new JSONObject().put("ipdId", stay[0]).put("inEightTwo", "200").put("inTwoEight", "0")
                .put("inEightEight", "0").put("outEightTwo", "100").put("outTwoEight", "0").put("outEightEight", "0")
                .put("balEightTwo", "100").put("balTwoEight", "0").put("balEightEight", "0").put("inRemark", "morning ok")
                .put("outRemark", "").put("inOutRemark", "").put("createdBy", "3"));
        ActivityController<IPD_Patients_Details> file = openFile("wardstaff", "wardstaff1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals("[200, 100, morning ok]", fields(day, R.id.totalIOInput, R.id.totalIOOutput, R.id.remarks_EightTwo).toString());
        // Totals recompute on each edit: in becomes 200 + 150 + 0 = 350.
        edit(day, R.id.twoToEightInput, "150");
        assertEquals("350", ((EditText) day.findViewById(R.id.totalIOInput)).getText().toString());
        // Out becomes 100 + 0 + 50 = 150.
        edit(day, R.id.eightToEightOutput, "50");
        assertEquals("150", ((EditText) day.findViewById(R.id.totalIOOutput)).getText().toString());
        // Clearing a field counts it as zero, so out drops back to 100 rather than failing to
        // parse.
        edit(day, R.id.eightToEightOutput, "");
        assertEquals("100", ((EditText) day.findViewById(R.id.totalIOOutput)).getText().toString());
        // The final out total is 100 + 40 = 140, which the reopened dialog must show.
        edit(day, R.id.eightToEightOutput, "40");
        edit(day, R.id.remarks_EightTwo, "morning fine");
        edit(day, R.id.remarks_TwoEight, "afternoon ok");
        edit(day, R.id.remarks_EightEight, "night stable");
        // The dialog hides the in and out remark fields, so remarks are saved only through the
        // three per-period fields.
        assertEquals(View.GONE, day.findViewById(R.id.inRemark).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.outRemark).getVisibility());
        day.findViewById(R.id.saveIO).performClick();
        // The dialog does not finish on save, so the update toast is the signal to wait for.
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));

        back(file);
        day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        // Reopening proves every edited field and both recomputed totals were saved, not just
        // shown.
        assertEquals("[200, 150, 40, 350, 140, morning fine, afternoon ok, night stable]", fields(day, R.id.eightToTwoInput,
                R.id.twoToEightInput, R.id.eightToEightOutput, R.id.totalIOInput, R.id.totalIOOutput, R.id.remarks_EightTwo,
                R.id.remarks_TwoEight, R.id.remarks_EightEight).toString());
    }

    @Test
    public void ioChartTabAddsInAndOutEntriesListedUnderToday() throws Exception {
        String[] stay = admit(stays, "Vtab");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        Fragment page = tab(file.get(), "IO Chart");
        // A fresh stay has no IO entries, so the tab shows its no-record view.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.noRecordFound).getVisibility());
        // Passing true leaves the switch on In; the result is the 12-hour text the form showed.
        assertEquals("12:30 PM", addEntry(file, page, 12, 30, true, "Oral", "200"));
        back(file);
        // 21:05 is shown as "9:05 PM", and false flips the switch to Out.
        assertEquals("9:05 PM", addEntry(file, tab(file.get(), "IO Chart"), 21, 5, false, "Urine", "150"));

        back(file);
        // The IO Chart row is found by serverToday(), while the dialog header below still shows
        // today().
        Dialog day = openDay(file.get(), "IO Chart", R.id.ioChartList, serverToday());
        assertEquals("IO Chart Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        // Saved times come back in 24-hour form with seconds, such as 12:30:00, unlike the 12-hour
        // text shown at entry.
        assertEquals("[In, Oral, 200, 12:30:00]", cells(day, 1).toString());
        assertEquals("[Out, Urine, 150, 21:05:00]", cells(day, 2).toString());
    }

    @Test
    public void ioEntryResultKeepsTheStayItWasSavedFor() throws Exception {
        String[] stay = admit(stays, "Vres");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "IO Chart").getView().findViewById(R.id.addIOChart).performClick();
        InOutChartForm form = Robolectric.buildActivity(InOutChartForm.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner types = form.findViewById(R.id.selectType);
        waitFor(() -> types.getCount() > 1);
        click(form, R.id.selectTime);
        pickTime(9, 0);
        select(types, "Oral");
        type(form, R.id.quantity, "100");
        click(form, R.id.save);
        waitFor(form::isFinishing);
        // The result returned to the file carries the same ipd id the stay was admitted with.
        assertEquals(stay[0], shadowOf(form).getResultIntent().getStringExtra("IPD_ID"));
    }

    @Test
    public void roundDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit(stays, "Dlist");
        // Seeds a round whose createdDate joins serverToday() with a 24-hour time, while roundTime
        // is already in 12-hour text.
        post("ipdservice/savedailyround", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("createdBy", "9")
                .put("createdDate", serverToday() + " 10:15:00").put("roundTime", "10:15 AM").put("temp", "99").put("pulsis", "80")
                .put("bloodPressure", "110/70").put("rs", "clear").put("cVs", "S1S2").put("pA", "soft").put("cNS", "conscious")
                .put("puplis", "NRL").put("planter", "flexor").put("spTwo", "98").put("other", "none").put("e", "E4").put("v", "V5")
                .put("m", "M6"));
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "DR.ROUND", R.id.patientOpdList, today());
        assertEquals("Daily Round", shown(day, R.id.title));
        // The row starts with the round time, follows the posted values in order, and ends with
        // the creator's name.
        assertEquals("[10:15 AM, 99, 80, 110/70, clear, S1S2, soft, conscious, NRL, flexor, 98, none, E4, V5, M6, Sameer Khan]",
                cells(day, 1).toString());
    }

    @Test
    public void addDoctorsRoundIsListedWithItsTime() throws Exception {
        String[] stay = admit(stays, "Dadd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "DR.ROUND").getView().findViewById(R.id.dailyRound).performClick();
        DailyRound form = Robolectric.buildActivity(DailyRound.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        click(form, R.id.save);
        // Round time is checked before any other field, and the form stays open on failure.
        assertEquals("Please Select Round Time", ShadowToast.getTextOfLatestToast());
        click(form, R.id.roundTime);
        pickTime(14, 5);
        // 14:05 is shown as "2:05 PM".
        assertEquals("2:05 PM", text(form, R.id.roundTime));
        type(form, R.id.temp, "100.2");
        type(form, R.id.pulse, "90");
        type(form, R.id.bloodPressure, "130/90");
        type(form, R.id.rs, "crepts");
        type(form, R.id.cvs, "normal");
        type(form, R.id.pa, "distended");
        type(form, R.id.cns, "drowsy");
        type(form, R.id.pupils, "equal");
        type(form, R.id.plantar, "extensor");
        type(form, R.id.spTwo, "95");
        type(form, R.id.other, "oxygen");
        select((Spinner) form.findViewById(R.id.eValue), "E3");
        select((Spinner) form.findViewById(R.id.vValue), "V4");
        select((Spinner) form.findViewById(R.id.mValue), "M5");
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        back(file);
        Dialog day = openDay(file.get(), "DR.ROUND", R.id.patientOpdList, today());
        assertEquals("[2:05 PM, 100.2, 90, 130/90, crepts, normal, distended, drowsy, equal, extensor, 95, oxygen, E3, V4, M5, "
                + "Priya Kulkarni]", cells(day, 1).toString());
    }

    /**
     * Checks run in a fixed order, one failure per save. IV checks fluid, then quantity, then flow
     * rate; IO checks time, then type, then quantity. A later message appears only once every
     * earlier field is filled.
     */
    @Test
    public void ivAndIoFormsRefuseMissingFields() throws Exception {
        String[] stay = admit(stays, "Vrule");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "IV").getView().findViewById(R.id.add_report).performClick();
        IVFluid iv = Robolectric.buildActivity(IVFluid.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner fluids = iv.findViewById(R.id.ivFluidType);
        waitFor(() -> fluids.getCount() > 1);
        click(iv, R.id.save);
        assertEquals("Please Select IV Fluid", ShadowToast.getTextOfLatestToast());
        select(fluids, "RL");
        click(iv, R.id.save);
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        type(iv, R.id.quantity, "500");
        click(iv, R.id.save);
        assertEquals("Please Enter Flow Rate", ShadowToast.getTextOfLatestToast());
        // The form stays open, so nothing was saved.
        assertFalse(iv.isFinishing());

        // The file activity is still used to open the IO form while the IV form is left open.
        tab(file.get(), "IO Chart").getView().findViewById(R.id.addIOChart).performClick();
        InOutChartForm io = Robolectric.buildActivity(InOutChartForm.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner types = io.findViewById(R.id.selectType);
        waitFor(() -> types.getCount() > 1);
        click(io, R.id.save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        click(io, R.id.selectTime);
        pickTime(0, 15);
        // Midnight hour again: 0:15 is shown as "12:15 AM".
        assertEquals("12:15 AM", text(io, R.id.selectTime));
        click(io, R.id.save);
        assertEquals("Please Select IO Type", ShadowToast.getTextOfLatestToast());
        select(types, "Drain");
        click(io, R.id.save);
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        assertFalse(io.isFinishing());
    }

    @Test
    public void nurseHasNoRoundTabButAddsIvAndIoEntries() throws Exception {
        String[] stay = admit(stays, "Vnurse");
        IPD_Patients_Details file = openFile("nurse", "nurse1", stay[0]).get();
        // For a nurse, tab returns null for the round and operation-notes tabs. The IV and IO add
        // buttons are still shown.
        assertNull(tab(file, "DR.ROUND"));
        assertNull(tab(file, "OPERATION NOTES"));
        assertEquals(View.VISIBLE, tab(file, "IV").getView().findViewById(R.id.add_report).getVisibility());
        assertEquals(View.VISIBLE, tab(file, "IO Chart").getView().findViewById(R.id.addIOChart).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Adds one entry through the IO Chart tab's form; returns the time the form showed. */
    private static String addEntry(ActivityController<IPD_Patients_Details> file, Fragment page, int hour, int minute, boolean in,
                                   String type, String quantity) throws Exception {
        // The form is built from the intent the tab's add button started for a result.
        page.getView().findViewById(R.id.addIOChart).performClick();
        InOutChartForm form = Robolectric.buildActivity(InOutChartForm.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner types = form.findViewById(R.id.selectType);
        waitFor(() -> types.getCount() > 1);
        click(form, R.id.selectTime);
        pickTime(hour, minute);
        Switch inOut = form.findViewById(R.id.inOutToggle);
        // The switch starts checked, meaning In; one click flips it to Out.
        assertTrue(inOut.isChecked());
        if (!in) {
            inOut.performClick();
        }
        select(types, type);
        type(form, R.id.quantity, quantity);
        // The time text is read before saving, since the form finishes right after.
        String time = text(form, R.id.selectTime);
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        return time;
    }

    /**
     * Seeds one IV row (RL, 500, flow 30, left hand, createdBy 5). Several tests expect row 1 of
     * the day to be built from these values.
     */
    private static void saveIv(String[] stay) throws Exception {
        post("ipdservice/saveivfluid", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("createdBy", "5")
                .put("ivFluidType", "RL").put("quantity", "500").put("flowRate", "30").put("remark", "left hand"));
    }

    /**
     * setText fires any text watchers on the field, so totals recompute just as they would from
     * typing.
     */
    private static void edit(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    /**
     * Reads each id's text in the order given. The cast to TextView also covers EditText fields,
     * and the list's toString gives the bracketed form the assertions compare.
     */
    private static List<String> fields(Dialog d, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            l.add(((TextView) d.findViewById(id)).getText().toString());
        }
        return l;
    }
}
