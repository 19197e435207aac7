package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import java.util.Scanner;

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

import laundry.splash.com.citihospital.activity.DailyRound;
import laundry.splash.com.citihospital.activity.InOutChartForm;
import laundry.splash.com.citihospital.ipd_packege.IOChart;
import laundry.splash.com.citihospital.ipd_packege.IVFluid;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;

/** J39-J46: IV fluids (list, add, start/finish times), the day's IO chart, the IO Chart tab and the doctor's rounds in the IPD file. */
@RunWith(RobolectricTestRunner.class)
public class IpdFluidRoundTest {

    private final List<String> stays = new ArrayList<>();

    @After
    public void dischargeStays() throws Exception {
        for (String ipdId : stays) {
            post("ipdservice/discharge", new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1"));
        }
    }

    @Test
    public void ivDayOpensTableAndOffersTheDaysIoChart() throws Exception {
        String[] stay = admit("Vlist");
        saveIv(stay);
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "IV", R.id.patientOpdList, today());
        assertEquals("IVFLUID Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        assertEquals("[1, RL, 30, 500, , , , , left hand, STOP, Priya Kulkarni]", cells(day, 1).toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.addIO).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.ioChart).getVisibility());
    }

    @Test
    public void addIvFluidIsListed() throws Exception {
        String[] stay = admit("Vadd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "IV").getView().findViewById(R.id.add_report).performClick();
        IVFluid form = Robolectric.buildActivity(IVFluid.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner fluids = form.findViewById(R.id.ivFluidType);
        waitFor(() -> fluids.getCount() > 1);
        select(fluids, "DNS");
        type(form, R.id.quantity, "1000");
        type(form, R.id.flowRate, "40");
        type(form, R.id.remark, "right arm");
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        back(file);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals("[1, DNS, 40, 1000, , , , , right arm, STOP, Priya Kulkarni]", cells(day, 1).toString());
    }

    @Test
    public void startAndFinishTimesShowAndAreKeptInTwelveHourForm() throws Exception {
        String[] stay = admit("Vtime");
        saveIv(stay);
        ActivityController<IPD_Patients_Details> file = openFile("opddoctor", "opddoctor1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        final TextView started = (TextView) cell(day, 1, 4), finished = (TextView) cell(day, 1, 6);
        started.performClick();
        pickTime(12, 30);
        waitFor(() -> started.getText().toString().equals("12:30 PM"));
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("[1, RL, 30, 500, 12:30 PM, Anil Mehta, , , left hand, START, Priya Kulkarni]", cells(day, 1).toString());
        finished.performClick();
        pickTime(0, 5);
        waitFor(() -> finished.getText().toString().equals("12:05 AM"));
        assertEquals("FINISHED", ((TextView) cell(day, 1, 9)).getText().toString());

        back(file);
        day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals("[1, RL, 30, 500, 12:30 PM, Anil Mehta, 12:05 AM, Anil Mehta, left hand, FINISHED, Priya Kulkarni]",
                cells(day, 1).toString());
    }

    @Test
    public void addTheDaysIoChartFromTheIvDialog() throws Exception {
        String[] stay = admit("Vioadd");
        saveIv(stay);
        ActivityController<IPD_Patients_Details> file = openFile("nurse", "nurse1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        day.findViewById(R.id.addIO).performClick();
        IOChart form = Robolectric.buildActivity(IOChart.class, shadowOf(file.get()).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.inRemark).getVisibility());
        type(form, R.id.eightToTwoInput, "200");
        type(form, R.id.twoToEightInput, "150");
        type(form, R.id.eightToTwoOutput, "120");
        type(form, R.id.eightToEightOutput, "80");
        assertEquals("350", text(form, R.id.totalIOInput));
        assertEquals("200", text(form, R.id.totalIOOutput));
        type(form, R.id.balEightTwo, "80");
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
        assertEquals("[200, 150, 0, 120, 0, 80, 350, 200, 80]", fields(day, R.id.eightToTwoInput, R.id.twoToEightInput,
                R.id.eightToEightInput, R.id.eightToTwoOutput, R.id.twoToEightOutput, R.id.eightToEightOutput, R.id.totalIOInput,
                R.id.totalIOOutput, R.id.balEightTwo).toString());
        assertEquals("[oral fluids, iv running, catheter]",
                fields(day, R.id.remarks_EightTwo, R.id.remarks_TwoEight, R.id.remarks_EightEight).toString());
    }

    @Test
    public void editTheDaysIoChartKeepsEachRemarkAndTotalsFollowEveryField() throws Exception {
        String[] stay = admit("Vioedit");
        saveIv(stay);
        post("ipdservice/saveiochart", new JSONObject().put("ipdId", stay[0]).put("inEightTwo", "200").put("inTwoEight", "0")
                .put("inEightEight", "0").put("outEightTwo", "100").put("outTwoEight", "0").put("outEightEight", "0")
                .put("balEightTwo", "100").put("balTwoEight", "0").put("balEightEight", "0").put("inRemark", "morning ok")
                .put("outRemark", "").put("inOutRemark", "").put("createdBy", "3"));
        ActivityController<IPD_Patients_Details> file = openFile("wardstaff", "wardstaff1", stay[0]);
        Dialog day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals("[200, 100, morning ok]", fields(day, R.id.totalIOInput, R.id.totalIOOutput, R.id.remarks_EightTwo).toString());
        edit(day, R.id.twoToEightInput, "150");
        assertEquals("350", ((EditText) day.findViewById(R.id.totalIOInput)).getText().toString());
        edit(day, R.id.eightToEightOutput, "50");
        assertEquals("150", ((EditText) day.findViewById(R.id.totalIOOutput)).getText().toString());
        edit(day, R.id.eightToEightOutput, "");
        assertEquals("100", ((EditText) day.findViewById(R.id.totalIOOutput)).getText().toString());
        edit(day, R.id.eightToEightOutput, "40");
        edit(day, R.id.remarks_EightTwo, "morning fine");
        edit(day, R.id.remarks_TwoEight, "afternoon ok");
        edit(day, R.id.remarks_EightEight, "night stable");
        assertEquals(View.GONE, day.findViewById(R.id.inRemark).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.outRemark).getVisibility());
        day.findViewById(R.id.saveIO).performClick();
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));

        back(file);
        day = openDay(file.get(), "IV", R.id.patientOpdList, today());
        assertEquals("[200, 150, 40, 350, 140, morning fine, afternoon ok, night stable]", fields(day, R.id.eightToTwoInput,
                R.id.twoToEightInput, R.id.eightToEightOutput, R.id.totalIOInput, R.id.totalIOOutput, R.id.remarks_EightTwo,
                R.id.remarks_TwoEight, R.id.remarks_EightEight).toString());
    }

    @Test
    public void ioChartTabAddsInAndOutEntriesListedUnderToday() throws Exception {
        String[] stay = admit("Vtab");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        Fragment page = tab(file.get(), "IO Chart");
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.noRecordFound).getVisibility());
        assertEquals("12:30 PM", addEntry(file, page, 12, 30, true, "Oral", "200"));
        back(file);
        assertEquals("9:05 PM", addEntry(file, tab(file.get(), "IO Chart"), 21, 5, false, "Urine", "150"));

        back(file);
        Dialog day = openDay(file.get(), "IO Chart", R.id.ioChartList, isoToday());
        assertEquals("IO Chart Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        assertEquals("[In, Oral, 200, 12:30:00]", cells(day, 1).toString());
        assertEquals("[Out, Urine, 150, 21:05:00]", cells(day, 2).toString());
    }

    @Test
    public void roundDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit("Dlist");
        post("ipdservice/savedailyround", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("createdBy", "9")
                .put("createdDate", isoToday() + " 10:15:00").put("roundTime", "10:15 AM").put("temp", "99").put("pulsis", "80")
                .put("bloodPressure", "110/70").put("rs", "clear").put("cVs", "S1S2").put("pA", "soft").put("cNS", "conscious")
                .put("puplis", "NRL").put("planter", "flexor").put("spTwo", "98").put("other", "none").put("e", "E4").put("v", "V5")
                .put("m", "M6"));
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "DR.ROUND", R.id.patientOpdList, today());
        assertEquals("Daily Round", shown(day, R.id.title));
        assertEquals("[10:15 AM, 99, 80, 110/70, clear, S1S2, soft, conscious, NRL, flexor, 98, none, E4, V5, M6, Sameer Khan]",
                cells(day, 1).toString());
    }

    @Test
    public void addDoctorsRoundIsListedWithItsTime() throws Exception {
        String[] stay = admit("Dadd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "DR.ROUND").getView().findViewById(R.id.dailyRound).performClick();
        DailyRound form = Robolectric.buildActivity(DailyRound.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        click(form, R.id.save);
        assertEquals("Please Select Round Time", ShadowToast.getTextOfLatestToast());
        click(form, R.id.roundTime);
        pickTime(14, 5);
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

    @Test
    public void ivAndIoFormsRefuseMissingFields() throws Exception {
        String[] stay = admit("Vrule");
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
        assertFalse(iv.isFinishing());

        tab(file.get(), "IO Chart").getView().findViewById(R.id.addIOChart).performClick();
        InOutChartForm io = Robolectric.buildActivity(InOutChartForm.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner types = io.findViewById(R.id.selectType);
        waitFor(() -> types.getCount() > 1);
        click(io, R.id.save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        click(io, R.id.selectTime);
        pickTime(0, 15);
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
        String[] stay = admit("Vnurse");
        IPD_Patients_Details file = openFile("nurse", "nurse1", stay[0]).get();
        assertNull(tab(file, "DR.ROUND"));
        assertNull(tab(file, "OPERATION NOTES"));
        assertEquals(View.VISIBLE, tab(file, "IV").getView().findViewById(R.id.add_report).getVisibility());
        assertEquals(View.VISIBLE, tab(file, "IO Chart").getView().findViewById(R.id.addIOChart).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Adds one entry through the IO Chart tab's form; returns the time the form showed. */
    private static String addEntry(ActivityController<IPD_Patients_Details> file, Fragment page, int hour, int minute, boolean in,
                                   String type, String quantity) throws Exception {
        page.getView().findViewById(R.id.addIOChart).performClick();
        InOutChartForm form = Robolectric.buildActivity(InOutChartForm.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner types = form.findViewById(R.id.selectType);
        waitFor(() -> types.getCount() > 1);
        click(form, R.id.selectTime);
        pickTime(hour, minute);
        Switch inOut = form.findViewById(R.id.inOutToggle);
        assertTrue(inOut.isChecked());
        if (!in) {
            inOut.performClick();
        }
        select(types, type);
        type(form, R.id.quantity, quantity);
        String time = text(form, R.id.selectTime);
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        return time;
    }

    private String[] admit(String first) throws Exception {
        String n = String.valueOf(System.nanoTime() % 100000000L);
        String name = first + n;
        post("file/save-patient", new JSONObject().put("firstName", name).put("middleName", "").put("lastName", "Test")
                .put("dob", "1-1-1980").put("gender", "Male").put("contactNumber", "9000000000").put("city", "Pune")
                .put("address", "1 Main Road").put("adharNumber", "").put("otherNumber", "").put("createdBy", "1"));
        JSONObject found = post("patientservice/searchpatient", new JSONObject().put("searchKey", name));
        String patientId = found.getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0).getString("patientId");
        String bedId = null, roomId = null;
        for (int room = 1; room <= 3 && bedId == null; room++) {
            JSONArray beds = get("room/roominfo/" + room).getJSONObject("roomResponse").getJSONArray("bedList");
            if (beds.length() > 0) {
                bedId = beds.getJSONObject(0).getString("id");
                roomId = String.valueOf(room);
            }
        }
        assertNotNull("no free bed", bedId);
        JSONObject saved = post("ipdservice/saveadmission", new JSONObject().put("patientId", patientId).put("bedId", bedId)
                .put("roomId", roomId).put("doctorId", "5").put("categoryId", "1").put("isMLC", "false").put("mlcNumber", "")
                .put("isReimbusiral", "false").put("createdId", "1").put("dateOfAddmission", isoToday() + " 9:0:00"));
        assertEquals("SUCESS", saved.getJSONObject("ipdResponse").getString("status"));
        JSONArray list = get("ipdservice/0/0").getJSONObject("ipdResponse").getJSONArray("ipdPatinetList");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("patientId").equals(patientId)) {
                String ipdId = list.getJSONObject(i).getString("ipdId");
                stays.add(ipdId);
                return new String[]{ipdId, patientId, n};
            }
        }
        throw new AssertionError("admission not listed");
    }

    private static void saveIv(String[] stay) throws Exception {
        post("ipdservice/saveivfluid", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("createdBy", "5")
                .put("ivFluidType", "RL").put("quantity", "500").put("flowRate", "30").put("remark", "left hand"));
    }

    private static JSONObject get(String path) throws Exception {
        return call("GET", path, null);
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        return call("POST", path, body);
    }

    private static JSONObject call(String method, String path, JSONObject body) throws Exception {
        startServer();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("citihospital.baseUrl") + "rest/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("accounts:accounts1".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    private static String isoToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Logs in, opens the IPD list from home, taps the stay's row and returns the IPD file it opens. */
    private static ActivityController<IPD_Patients_Details> openFile(String user, String password, String ipdId) throws Exception {
        Dashboard_Activity home = login(user, password);
        click(home, R.id.txt_ipd_list);
        IPD_Patients_List list = next(home, IPD_Patients_List.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int p = 0; p < pages.getCount(); p++) {
            ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(p).select();
            shadowOf(Looper.getMainLooper()).idle();
            ListView rows = pages.getItem(p).getView().findViewById(R.id.listview);
            for (int i = 0; i < rows.getCount(); i++) {
                if (((Model_IPD_PatiendsList) rows.getItemAtPosition(i)).getIpdId().equals(ipdId)) {
                    rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                    Intent started = shadowOf(list).getNextStartedActivity();
                    return Robolectric.buildActivity(IPD_Patients_Details.class, started).setup();
                }
            }
        }
        throw new AssertionError("stay " + ipdId + " not in the IPD list");
    }

    /** Back from a child screen: the file screen resumes and reads the stay again. */
    private static void back(ActivityController<IPD_Patients_Details> file) {
        file.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(IPD_Patients_Details file, String title) {
        ViewPager pager = file.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (title.contentEquals(pages.getPageTitle(i))) {
                ((TabLayout) file.findViewById(R.id.tabs)).getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return pages.getItem(i);
            }
        }
        return null;
    }

    /** Opens the tab, taps the row of that day and returns the table dialog it shows. */
    private static Dialog openDay(IPD_Patients_Details file, String title, int listId, String date) {
        RecyclerView days = tab(file, title).getView().findViewById(listId);
        if (days.getChildCount() == 0) {
            days.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            days.layout(0, 0, 1000, 2000);
        }
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i);
            if (((TextView) row.findViewById(R.id.date)).getText().toString().equals(date)) {
                row.findViewById(R.id.baseRow).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return dialog(Dialog.class, R.id.tableData);
            }
        }
        throw new AssertionError("no row for " + date + " in " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialog(Class<T> type, int withId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (type.isInstance(d) && d.isShowing() && (withId == 0 || d.findViewById(withId) != null)) {
                return (T) d;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = dialog(TimePickerDialog.class, 0);
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    private static String shown(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void edit(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    private static List<String> fields(Dialog d, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            l.add(((TextView) d.findViewById(id)).getText().toString());
        }
        return l;
    }

    private static View cell(Dialog d, int row, int column) {
        return ((TableRow) ((TableLayout) d.findViewById(R.id.tableData)).getChildAt(row)).getChildAt(column);
    }

    private static List<String> cells(Dialog d, int row) {
        TableRow r = (TableRow) ((TableLayout) d.findViewById(R.id.tableData)).getChildAt(row);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            l.add(r.getChildAt(i) instanceof TextView ? ((TextView) r.getChildAt(i)).getText().toString() : "?");
        }
        return l;
    }
}
