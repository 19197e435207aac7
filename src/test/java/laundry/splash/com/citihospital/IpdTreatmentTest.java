/*
 * Tests that drive the IPD file's daily treatment and daily TPR tabs, their add forms and the
 * per-day table dialogs through Robolectric. Each test admits a stay through AppSession's admit,
 * which records the stay in stays for discharge after the test. The array that admit returns is
 * used with element 0 as the ipdId and the file to open, element 1 as the patientId and element 2
 * as the patient-name suffix. Data is seeded either through server posts or through the forms.
 * Rows are read by opening a day's dialog and checking its cells by column, and back(file) is used
 * to return to the file before reading the data again. staleSession() overwrites the stored
 * password so that later requests are refused.
 */
package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import laundry.splash.com.citihospital.adapter.KeyValueS;
import laundry.splash.com.citihospital.ipd_packege.DailyTPRChart;
import laundry.splash.com.citihospital.ipd_packege.IPD_DTF;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTreatment;
import laundry.splash.com.citihospital.model.KeyValue;

/** Daily treatment (list, add, dose given, stop/start, dose change, day labels) and TPR (list, add) in the IPD file. */
@RunWith(RobolectricTestRunner.class)
public class IpdTreatmentTest {

    /**
     * Stays admitted by this test, filled in through AppSession.admit and discharged afterwards.
     */
    private final List<String> stays = new ArrayList<>();

    /**
     * Runs after failures too. One failing discharge stops the rest.
     */
    @After
    public void dischargeStays() throws Exception {
        for (String ipdId : stays) {
            post("ipdservice/discharge", new JSONObject().put("ipdId", ipdId).put("dischargeBy", "1"));
        }
    }

    /**
     * A single seeded treatment gives a day table of a header plus one row, which is why the table
     * has two children.
     */
    @Test
    public void treatmentDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit(stays, "Tlist");
        saveTreatment(stay, "Pantoprazole 40mg", "1 Tab");
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "TREATMENT", R.id.patientOpdList, today());
        assertEquals("Daily Treatment Details", shown(day, R.id.title));
        assertEquals("Date: " + today(), shown(day, R.id.date));
        // The displayed name is the prefix, then the suffix admit returned, then " Test".
        assertEquals("Name : Tlist" + stay[2] + " Test", shown(day, R.id.txt_name));
        // Columns are: serial, medicine, time, route, dose (4), status (5), four dose checkboxes
        // with empty text (6 to 9), remark and creator.
        assertEquals("[1, Pantoprazole 40mg, 8:00 AM, Oral, 1 Tab, START, , , , , before food, Priya Kulkarni]",
                cells(day, 1).toString());
        assertEquals(2, ((TableLayout) day.findViewById(R.id.tableData)).getChildCount());
    }

    /**
     * The add button starts IPD_DTF for a result, so the form is built from that intent. The test
     * waits until both spinners hold more than one entry before choosing from them.
     */
    @Test
    public void addTreatmentWithMedicineSearch() throws Exception {
        String[] stay = admit(stays, "Tadd");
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
        // Suggestions arrive after the typed text is filtered, so the test waits for a non-empty
        // adapter before picking.
        waitFor(() -> medicine.getAdapter().getCount() > 0);
        pickSuggestion(medicine, 0);
        assertEquals("Ceftriaxone 1g", medicine.getText().toString());
        select(dose, "1 Amp");
        select(route, "IV");
        type(form, R.id.selectTime, "10:00 AM");
        type(form, R.id.remark, "slow push");
        click(form, R.id.save);
        // Save asks for confirmation first, and the form only finishes after the positive button
        // is tapped.
        AlertDialog confirm = dialog(AlertDialog.class, 0);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        back(file);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        // After going back, the table shows the values chosen in the form, with the search pick as
        // the medicine name.
        assertEquals("[1, Ceftriaxone 1g, 10:00 AM, IV, 1 Amp, START, , , , , slow push, Priya Kulkarni]", cells(day, 1).toString());
    }

    /**
     * Starts from a list of suggestions for "ceft", then retypes the text to one with no matches.
     * The helper checks the rule in this test's name, and the final wait requires the list to
     * become empty.
     */
    @Test
    public void retypingAMedicineChangesTheSuggestionsOnlyWhenTheDropdownIsTold() throws Exception {
        String[] stay = admit(stays, "Tretype");
        Intent started = treatmentFormStart(stay);
        IPD_DTF form = Robolectric.buildActivity(IPD_DTF.class, started).setup().get();
        final AutoCompleteTextView medicine = form.findViewById(R.id.medicineName);
        medicine.requestFocus();
        medicine.setText("ceft");
        waitFor(() -> medicine.getAdapter().getCount() > 0);
        retypeKeepsSuggestionsUntilTold(medicine, "ceftqq");
        waitFor(() -> medicine.getAdapter().getCount() == 0);
    }

    @Test
    public void treatmentFormPicksItsTimeAndRefusesSaveWithoutItsLists() throws Exception {
        String[] stay = admit(stays, "Tpick");
        Intent started = treatmentFormStart(stay);
        IPD_DTF form = Robolectric.buildActivity(IPD_DTF.class, started).setup().get();
        click(form, R.id.selectTime);
        // Hour 0 is shown as "12:05 AM", in twelve-hour form with no leading zero on the hour.
        pickTime(0, 5);
        assertEquals("12:05 AM", text(form, R.id.selectTime));

        staleSession();   // the dose and route lists are refused
        IPD_DTF refused = Robolectric.buildActivity(IPD_DTF.class, started).setup().get();
        // Waits until at least two toasts have shown since staleSession's reset, so both list
        // requests have failed before save is pressed.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        click(refused, R.id.save);
        assertEquals("Please Select Dose", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A nurse ticks column 8. On success the box stays checked and stops taking clicks, and after
     * reloading only that column is ticked.
     */
    @Test
    public void tickingADoseSavesItAndLocksTheBox() throws Exception {
        String[] stay = admit(stays, "Ttick");
        saveTreatment(stay, "Paracetamol 500mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("nurse", "nurse1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        final CheckBox evening = (CheckBox) cell(day, 1, 8);
        evening.performClick();
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(evening.isChecked());
        assertFalse(evening.isClickable());

        back(file);
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        assertTrue(((CheckBox) cell(day, 1, 8)).isChecked());
        assertFalse(((CheckBox) cell(day, 1, 6)).isChecked());
    }

    /**
     * Tapping the status (column 5) asks for confirmation, then shows STOP in red. A stopped row's
     * dose boxes refuse ticks, and after reloading they are not clickable. Tapping the status
     * again offers a restart.
     */
    @Test
    public void stoppingAMedicineShowsStopAndItsBoxesTakeNoTick() throws Exception {
        String[] stay = admit(stays, "Tstop");
        saveTreatment(stay, "Ondansetron 4mg", "1 Amp");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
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
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        final TextView stopped = (TextView) cell(day, 1, 5);
        assertEquals("STOP", stopped.getText().toString());
        assertFalse(cell(day, 1, 9).isClickable());
        stopped.performClick();
        ask = dialog(AlertDialog.class, 0);
        assertEquals("Do you want to start", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stopped.getText().toString().equals("START"));
    }

    /**
     * Tapping the dose (column 4) opens a dialog whose spinner starts on the current dose. The
     * chosen dose shows at once and survives a reload.
     */
    @Test
    public void changingTheDoseShowsAndKeepsTheNewDose() throws Exception {
        String[] stay = admit(stays, "Tdose");
        saveTreatment(stay, "Metformin 500mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("opddoctor", "opddoctor1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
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
        day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        assertEquals("500 mg", ((TextView) cell(day, 1, 4)).getText().toString());
    }

    /**
     * Makes the session stale after the table is open, then tries a tick, a dose change and a
     * status change. Each must leave the old state visible: the box unticked and still clickable,
     * the dose dialog still open, and the status still START.
     */
    @Test
    public void refusedTickDoseAndStatusChangesAreNotShownAsDone() throws Exception {
        String[] stay = admit(stays, "Tfail");
        saveTreatment(stay, "Amlodipine 5mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("nurse", "nurse1", stay[0]);
        Dialog day = openDay(file.get(), "TREATMENT", R.id.patientOpdList, today());
        staleSession();

        final CheckBox morning = (CheckBox) cell(day, 1, 6);
        morning.performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(morning.isChecked());
        assertTrue(morning.isClickable());

        cell(day, 1, 4).performClick();
        Dialog change = dialog(Dialog.class, R.id.doseValues);
        // The tick's failure toast counts as one. Waiting for a second lets the dose dialog's own
        // refused request finish before update is pressed.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        change.findViewById(R.id.update).performClick();
        assertTrue(change.isShowing());
        change.dismiss();

        // Reset so that the wait below matches only the status change's failure.
        ShadowToast.reset();
        cell(day, 1, 5).performClick();
        ok(dialog(AlertDialog.class, 0));
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("START", ((TextView) cell(day, 1, 5)).getText().toString());
    }

    /**
     * The TPR record is seeded with a created time of "7:5:00", and the table shows it padded as
     * "07:05". The blood pressure appears as a single column.
     */
    @Test
    public void tprDayOpensTableOfThatDay() throws Exception {
        String[] stay = admit(stays, "Rlist");
        post("ipdservice/savedailytpr", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("temp", "99.1")
                .put("pulsis", "84").put("bloodPressure", "120/80").put("respritorSystem", "18").put("spTwo", "97").put("cvp", "8")
                .put("e", "NA").put("v", "NA").put("m", "NA").put("rbs", "110").put("insulin", "0").put("urineOutPut", "300")
                .put("rtFeeding", "0").put("createdBy", "3").put("createdDate", serverToday() + " 7:5:00"));
        IPD_Patients_Details file = openFile("consultant", "consultant1", stay[0]).get();

        Dialog day = openDay(file, "DAILY TPR", R.id.patientOpdList, today());
        assertEquals("TPR Details", shown(day, R.id.title));
        assertEquals("[1, 99.1, 84, 120/80, 18, 97, 0, 110, 300, 0, 8, NA, NA, NA, 07:05, Sunita Patil]", cells(day, 1).toString());
    }

    /**
     * Both tabs' day lists must be restored after recreation: today's date on the TPR list and
     * "Day 1" as the first treatment day.
     */
    @Test
    public void tprDaysStayListedAfterTheFileIsRecreated() throws Exception {
        String[] stay = admit(stays, "Rkeep");
        post("ipdservice/savedailytpr", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("temp", "99.1")
                .put("pulsis", "84").put("bloodPressure", "120/80").put("respritorSystem", "18").put("spTwo", "97").put("cvp", "8")
                .put("e", "NA").put("v", "NA").put("m", "NA").put("rbs", "110").put("insulin", "0").put("urineOutPut", "300")
                .put("rtFeeding", "0").put("createdBy", "3").put("createdDate", serverToday() + " 7:5:00"));
        saveTreatment(stay, "Paracetamol 500mg", "1 Tab");
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "DAILY TPR");

        file = recreate(file);
        RecyclerView days = shownTab(file.get(), "DAILY TPR").getView().findViewById(R.id.patientOpdList);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(today(), ((TextView) days.getChildAt(0).findViewById(R.id.date)).getText().toString());
        RecyclerView treated = shownTab(file.get(), "TREATMENT").getView().findViewById(R.id.patientOpdList);
        assertEquals("Day 1", ((TextView) treated.getChildAt(0).findViewById(R.id.day)).getText().toString());
    }

    /**
     * The TPR form hides spinner_linear. Its time field shows twelve-hour text, where 12 is PM and
     * 9:05 has no leading zero, yet the day table shows "09:05". High and low are joined as
     * "130/85", and untouched fields show 0 or NA.
     */
    @Test
    public void addTprReadingShowsTwelveHourTimeAndIsListed() throws Exception {
        String[] stay = admit(stays, "Radd");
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
        Dialog day = openDay(file.get(), "DAILY TPR", R.id.patientOpdList, today());
        assertEquals("[1, 98.6, 72, 130/85, 16, 99, 0, 140, 0, 0, 6, NA, NA, NA, 09:05, Priya Kulkarni]", cells(day, 1).toString());
    }

    /**
     * Fields are checked in a fixed order: dose, then route, then medicine name, then time.
     * Choosing route "Other" reveals otherRouteLayout, and an empty other-route field is reported
     * as a field error, not a toast. The TPR form reports temperature first and time last.
     */
    @Test
    public void treatmentAndTprFormsRefuseMissingFields() throws Exception {
        String[] stay = admit(stays, "Trule");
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

    /**
     * For ward staff the treatment add button is hidden, while the TPR add button stays visible.
     */
    @Test
    public void wardStaffCannotAddTreatmentButCanAddTpr() throws Exception {
        String[] stay = admit(stays, "Tward");
        IPD_Patients_Details file = openFile("wardstaff", "wardstaff1", stay[0]).get();
        assertEquals(View.GONE, tab(file, "TREATMENT").getView().findViewById(R.id.nextCheckUp).getVisibility());
        assertEquals(View.VISIBLE, tab(file, "DAILY TPR").getView().findViewById(R.id.record_video).getVisibility());
    }

    /**
     * A single view holder is rebound out of order. Each label must be 40 minus the position: 39
     * gives Day 1, 0 gives Day 40, 5 gives 35 and 4 gives 36, so each bind has to rewrite the
     * text.
     */
    @Test
    public void dayLabelsFollowTheirRowsWhenBoundOutOfOrder() {
        ArrayList<KeyValue> days = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            days.add(new KeyValue());
        }
        KeyValueS adapter = new KeyValueS(RuntimeEnvironment.getApplication(), days);
        adapter.setdailyTreatment(new ArrayList<Model_dailyTreatment>(), "2");
        KeyValueS.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView day = row.itemView.findViewById(R.id.day);
        String labels = "";
        for (int position : new int[] {39, 0, 5, 4}) {
            adapter.onBindViewHolder(row, position);
            labels += day.getText() + ";";
        }
        assertEquals("Day 1;Day 40;Day 35;Day 36;", labels);
    }

    // ------------------------------------------------------------------ helpers

    /** The stored password no longer matches the server's (it was changed elsewhere), so every call is refused. */
    private static void staleSession() {
        // commit() writes synchronously, so the very next request already sees the changed
        // password. Resetting the toasts makes later toast counts start from zero.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("password", "old").commit();
        ShadowToast.reset();
    }

    /** Opens the stay's file as a consultant and taps the TREATMENT tab's add button; returns the form's start. */
    private static Intent treatmentFormStart(String[] stay) throws Exception {
        // Only the started intent is returned. The file's controller is dropped, so the caller
        // builds the form from that intent.
        ActivityController<IPD_Patients_Details> file = openFile("consultant", "consultant1", stay[0]);
        tab(file.get(), "TREATMENT").getView().findViewById(R.id.nextCheckUp).performClick();
        return shadowOf(file.get()).getNextStartedActivityForResult().intent;
    }

    /**
     * Seeds a treatment at 8:00 AM, route Oral, with the remark "before food". These are the fixed
     * values that the table assertions expect.
     */
    private static void saveTreatment(String[] stay, String medicine, String dose) throws Exception {
        post("ipdservice/savetreatment", new JSONObject().put("ipdId", stay[0]).put("patientId", stay[1]).put("medicineName", medicine)
                .put("dose", dose).put("routeType", "Oral").put("selectTime", "8:00 AM").put("remark", "before food").put("createdBy", "5"));
    }

    /** Taps a row of the field's suggestion list. */
    private static void pickSuggestion(AutoCompleteTextView field, int position) {
        // Reads the framework's private mPopup field by reflection. If the popup is not showing,
        // it shows the dropdown so that a list view exists to click.
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        if (!popup.isShowing()) {
            field.showDropDown();
        }
        ListView rows = popup.getListView();
        // The row view comes from the list's adapter, and both the position and the id are passed
        // as the index. Idling lets the field take the chosen text before the caller reads it.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
