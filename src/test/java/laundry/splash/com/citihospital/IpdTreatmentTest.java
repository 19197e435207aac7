package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.util.ReflectionHelpers;

import laundry.splash.com.citihospital.ipd_packege.DailyTPRChart;
import laundry.splash.com.citihospital.ipd_packege.IPD_DTF;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;

/** J32-J38: daily treatment (list, add, dose given, stop/start, dose change) and TPR (list, add) in the IPD file. */
@RunWith(RobolectricTestRunner.class)
public class IpdTreatmentTest {

    private final List<String> stays = new ArrayList<>();

    @After
    public void dischargeStays() throws Exception {
        for (String ipdId : stays) {
            post("ipdservice/discharge", new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1"));
        }
    }

    @Test
    public void treatmentDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit("Tlist");
        saveTreatment(stay, "Pantoprazole 40mg", "1 Tab");
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "TREATMENT", R.id.patientOpdList);
        assertEquals("Daily Treatment Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        assertEquals("Name : Tlist" + stay[2] + " Test", shown(day, R.id.txt_name));
        assertEquals("[1, Pantoprazole 40mg, 8:00 AM, Oral, 1 Tab, START, , , , , before food, Priya Kulkarni]",
                cells(day, 1).toString());
        assertEquals(2, ((TableLayout) day.findViewById(R.id.tableData)).getChildCount());
    }

    @Test
    public void addTreatmentWithMedicineSearch() throws Exception {
        String[] stay = admit("Tadd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        Fragment page = tab(file.get(), "TREATMENT");
        page.getView().findViewById(R.id.nextCheckUp).performClick();
        Intent started = shadowOf(file.get()).getNextStartedActivityForResult().intent;
        final IPD_DTF form = Robolectric.buildActivity(IPD_DTF.class, started).setup().get();
        final Spinner dose = form.findViewById(R.id.dose), route = form.findViewById(R.id.route);
        waitFor(() -> dose.getCount() > 1 && route.getCount() > 1);

        final AutoCompleteTextView medicine = form.findViewById(R.id.medicineName);
        medicine.requestFocus();
        medicine.setText("ceft");
        waitFor(() -> medicine.getAdapter().getCount() > 0);
        pickSuggestion(medicine, 0);
        assertEquals("Ceftriaxone 1g", medicine.getText().toString());
        select(dose, "1 Amp");
        select(route, "IV");
        type(form, R.id.selectTime, "10:00 AM");
        type(form, R.id.remark, "slow push");
        click(form, R.id.save);
        AlertDialog confirm = dialog(AlertDialog.class, 0);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        back(file);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        assertEquals("[1, Ceftriaxone 1g, 10:00 AM, IV, 1 Amp, START, , , , , slow push, Priya Kulkarni]", cells(day, 1).toString());
    }

    @Test
    public void tickingADoseSavesItAndLocksTheBox() throws Exception {
        String[] stay = admit("Ttick");
        saveTreatment(stay, "Paracetamol 500mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("nurse", "nurse1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        final CheckBox evening = (CheckBox) cell(day, 1, 8);
        evening.performClick();
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(evening.isChecked());
        assertFalse(evening.isClickable());

        back(file);
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        assertTrue(((CheckBox) cell(day, 1, 8)).isChecked());
        assertFalse(((CheckBox) cell(day, 1, 6)).isChecked());
    }

    @Test
    public void stoppingAMedicineShowsStopAndItsBoxesTakeNoTick() throws Exception {
        String[] stay = admit("Tstop");
        saveTreatment(stay, "Ondansetron 4mg", "1 Amp");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        final TextView status = (TextView) cell(day, 1, 5);
        status.performClick();
        AlertDialog ask = dialog(AlertDialog.class, 0);
        assertEquals("Do you want to stop", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> status.getText().toString().equals("STOP"));
        assertEquals(file.get().getResources().getColor(R.color.Red), status.getCurrentTextColor());

        CheckBox night = (CheckBox) cell(day, 1, 9);
        night.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(night.isChecked());

        back(file);
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        final TextView stopped = (TextView) cell(day, 1, 5);
        assertEquals("STOP", stopped.getText().toString());
        assertFalse(cell(day, 1, 9).isClickable());
        stopped.performClick();
        ask = dialog(AlertDialog.class, 0);
        assertEquals("Do you want to start", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stopped.getText().toString().equals("START"));
    }

    @Test
    public void changingTheDoseShowsAndKeepsTheNewDose() throws Exception {
        String[] stay = admit("Tdose");
        saveTreatment(stay, "Metformin 500mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("opddoctor", "opddoctor1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        final TextView doseCell = (TextView) cell(day, 1, 4);
        doseCell.performClick();
        Dialog change = dialog(Dialog.class, R.id.doseValues);
        final Spinner doses = change.findViewById(R.id.doseValues);
        waitFor(() -> doses.getCount() > 1);
        assertEquals("1 Tab", doses.getSelectedItem());
        select(doses, "500 mg");
        change.findViewById(R.id.update).performClick();
        waitFor(() -> doseCell.getText().toString().equals("500 mg"));

        back(file);
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList);
        assertEquals("500 mg", ((TextView) cell(day, 1, 4)).getText().toString());
    }

    @Test
    public void tprDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit("Rlist");
        post("ipdservice/savedailytpr", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("temp", "99.1")
                .put("pulsis", "84").put("bloodPressure", "120/80").put("respritorSystem", "18").put("spTwo", "97").put("cvp", "8")
                .put("e", "NA").put("v", "NA").put("m", "NA").put("rbs", "110").put("insulin", "0").put("urineOutPut", "300")
                .put("rtFeeding", "0").put("createdBy", "3").put("createdDate", isoToday() + " 7:5:00"));
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "DAILY TPR", R.id.patientOpdList);
        assertEquals("TPR Details", shown(day, R.id.title));
        assertEquals("[1, 99.1, 84, 120/80, 18, 97, 0, 110, 300, 0, 8, NA, NA, NA, 07:05, Sunita Patil]", cells(day, 1).toString());
    }

    @Test
    public void addTprReadingShowsTwelveHourTimeAndIsListed() throws Exception {
        String[] stay = admit("Radd");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "DAILY TPR").getView().findViewById(R.id.record_video).performClick();
        Intent started = shadowOf(file.get()).getNextStartedActivityForResult().intent;
        DailyTPRChart form = Robolectric.buildActivity(DailyTPRChart.class, started).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.spinner_linear).getVisibility());

        click(form, R.id.selectTime);
        pickTime(12, 30);
        assertEquals("12:30 PM", text(form, R.id.selectTime));
        click(form, R.id.selectTime);
        pickTime(9, 5);
        assertEquals("9:05 AM", text(form, R.id.selectTime));
        type(form, R.id.temp, "98.6");
        type(form, R.id.pulse, "72");
        type(form, R.id.rOfRperMin, "16");
        type(form, R.id.spTwo, "99");
        type(form, R.id.cvp, "6");
        type(form, R.id.high, "130");
        type(form, R.id.low, "85");
        type(form, R.id.RBS, "140");
        click(form, R.id.save);
        dialog(AlertDialog.class, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);

        back(file);
        Dialog day = openDay(file.get(), "DAILY TPR", R.id.patientOpdList);
        assertEquals("[1, 98.6, 72, 130/85, 16, 99, 0, 140, 0, 0, 6, NA, NA, NA, 09:05, Priya Kulkarni]", cells(day, 1).toString());
    }

    @Test
    public void treatmentAndTprFormsRefuseMissingFields() throws Exception {
        String[] stay = admit("Trule");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "TREATMENT").getView().findViewById(R.id.nextCheckUp).performClick();
        IPD_DTF form = Robolectric.buildActivity(IPD_DTF.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        final Spinner dose = form.findViewById(R.id.dose), route = form.findViewById(R.id.route);
        waitFor(() -> dose.getCount() > 1 && route.getCount() > 1);
        click(form, R.id.save);
        assertEquals("Please Select Dose", ShadowToast.getTextOfLatestToast());
        select(dose, "5 ml");
        click(form, R.id.save);
        assertEquals("Please Select Route", ShadowToast.getTextOfLatestToast());
        select(route, "Other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.otherRouteLayout).getVisibility());
        type(form, R.id.remark, "r");
        click(form, R.id.save);
        assertEquals("Please Enter Medicine Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.medicineName, "Syrup X");
        click(form, R.id.save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        type(form, R.id.selectTime, "9:00 PM");
        click(form, R.id.save);
        assertEquals("Please Enter Other Route", ((TextView) form.findViewById(R.id.otherRoute)).getError().toString());

        tab(file.get(), "DAILY TPR").getView().findViewById(R.id.record_video).performClick();
        DailyTPRChart tpr = Robolectric.buildActivity(DailyTPRChart.class,
                shadowOf(file.get()).getNextStartedActivityForResult().intent).setup().get();
        click(tpr, R.id.save);
        assertEquals("Please Enter Temperature", ShadowToast.getTextOfLatestToast());
        type(tpr, R.id.temp, "98");
        type(tpr, R.id.pulse, "70");
        type(tpr, R.id.rOfRperMin, "14");
        type(tpr, R.id.spTwo, "98");
        type(tpr, R.id.cvp, "5");
        type(tpr, R.id.high, "110");
        type(tpr, R.id.low, "70");
        click(tpr, R.id.save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wardStaffCannotAddTreatmentButCanAddTpr() throws Exception {
        String[] stay = admit("Tward");
        IPD_Patients_Details file = openFile("wardstaff", "wardstaff1", stay[0]).get();
        assertEquals(View.GONE, tab(file, "TREATMENT").getView().findViewById(R.id.nextCheckUp).getVisibility());
        assertEquals(View.VISIBLE, tab(file, "DAILY TPR").getView().findViewById(R.id.record_video).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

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

    private static void saveTreatment(String[] stay, String medicine, String dose) throws Exception {
        post("ipdservice/savetreatment", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("medicineName", medicine)
                .put("dose", dose).put("routeType", "Oral").put("selectTime", "8:00 AM").put("remark", "before food").put("createdBy", "5"));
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

    /** Opens the tab, taps today's day row and returns the table dialog it shows. */
    private static Dialog openDay(IPD_Patients_Details file, String title, int listId) {
        RecyclerView days = tab(file, title).getView().findViewById(listId);
        if (days.getChildCount() == 0) {
            days.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            days.layout(0, 0, 1000, 2000);
        }
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i);
            if (((TextView) row.findViewById(R.id.date)).getText().toString().equals(today())) {
                row.findViewById(R.id.baseRow).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return dialog(Dialog.class, R.id.tableData);
            }
        }
        throw new AssertionError("no row for " + today() + " in " + title);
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

    /** Taps a row of the field's suggestion list. */
    private static void pickSuggestion(AutoCompleteTextView field, int position) {
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        if (!popup.isShowing()) {
            field.showDropDown();
        }
        ListView rows = popup.getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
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
