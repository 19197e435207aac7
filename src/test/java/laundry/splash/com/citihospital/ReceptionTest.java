/*
 * Robolectric tests that drive the hospital app's reception, nurse and OPD doctor screens from
 * login onward, and check the results against the records that the search and appointment services
 * return. Each test logs in, registers patients with unique last names, and books or updates
 * appointments. It then opens the dashboard, list, search, registration, details and photo screens
 * in the order a user would, and asserts what they show. Rows and server records are matched by
 * last name, so the shared static counter behind uniqueName keeps each test's patients apart from
 * any other data. Screens are either taken from the intent the previous screen started or built by
 * hand through a controller when the test must drive their lifecycle.
 */
package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Collections;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import laundry.splash.com.citihospital.activity.EditUserImage;
import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.model.Patient;
import laundry.splash.com.citihospital.utility.DempFileUploader;
import laundry.splash.com.citihospital.utility.FilePath;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

@RunWith(RobolectricTestRunner.class)
public class ReceptionTest {

    @Test
    public void todaysOpdListSplitsWaitingAndSeen() throws Exception {
        // The dashboard returned by login is the screen from which every later screen in this test
        // is started.
        Dashboard_Activity home = login("reception", "reception1");
        // Rows are matched by last name, so unique names let the assertions ignore whatever other
        // patients are listed.
        String waiting = uniqueName(), seen = uniqueName();
        String waitingId = newPatient(home, waiting);
        String seenId = newPatient(home, seen);
        // The two bookings differ only in time, and 9:15 keeps the hour unpadded in the same style
        // as today().
        book(home, waitingId, today() + " 10:30:00");
        book(home, seenId, today() + " 9:15:00");
        // Setting the appointment status to "1" is what should move this patient from the IN page
        // to the OUT page.
        markDone(home, seen);

        click(home, R.id.today_opd);
        List_Patients list = next(home, List_Patients.class);
        // The screen is laid out before any lookup so the pager's first page and its list exist.
        layout(list);
        TabLayout tabs = list.findViewById(R.id.tabs);
        assertEquals("IN", tabs.getTabAt(0).getText().toString());
        assertEquals("OUT", tabs.getTabAt(1).getText().toString());

        ListView in = pageList(list, 0);
        assertTrue(patientRows(in).contains("Asha " + waiting));
        assertFalse(patientRows(in).contains("Asha " + seen));
        // After the second tab is selected the screen is laid out again, so the OUT page's list is
        // built before it is read.
        tabs.getTabAt(1).select();
        layout(list);
        ListView out = pageList(list, 1);
        assertTrue(patientRows(out).contains("Asha " + seen));
        assertFalse(patientRows(out).contains("Asha " + waiting));
    }

    @Test
    public void aRowOfTodaysListOpensThePatientWithThatAppointment() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        book(home, newPatient(home, name), today() + " 12:00:00");
        click(home, R.id.today_opd);
        List_Patients list = next(home, List_Patients.class);
        layout(list);
        clickRow(pageList(list, 0), "Asha " + name);
        Patients_Details file = next(list, Patients_Details.class);
        assertEquals("Asha R " + name, text(file, R.id.name));
        // The appointment id kept in shared preferences must be the one the server holds for this
        // patient, not any other booking.
        assertEquals(appointmentOf(home, name), SharedPrefValues.getAppointmentId(file));
        // Opening a patient finishes the list screen rather than leaving it on the back stack.
        assertTrue(list.isFinishing());
    }

    @Test
    public void todaysListKeepsItsRowsWhenRecreatedAndATapOutlivedByTheScreenIsDropped() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        book(home, newPatient(home, name), today() + " 12:30:00");
        click(home, R.id.today_opd);
        // The test waits for the dashboard to start the list, then builds that screen from the
        // same intent so it controls recreation and destruction itself.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<List_Patients> screen =
                Robolectric.buildActivity(List_Patients.class, shadowOf(home).getNextStartedActivity()).setup();
        // Recreation checks that the rows survive the screen being rebuilt, as on a configuration
        // change.
        screen.recreate();
        layout(screen.get());
        // The first fragment held by the recreated screen is the IN page, which owns the list.
        ListView in = screen.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        assertTrue(patientRows(in).contains("Asha " + name));

        // Async task work is queued in this list instead of running, so the tap's background load
        // cannot finish before the screen is gone.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        clickRow(in, "Asha " + name);
        // The progress dialog shown by the tap is kept so its closing can be awaited after the
        // screen dies.
        Dialog wait = ShadowDialog.getLatestDialog();
        // The screen is fully torn down before the held background work is allowed to run.
        screen.pause().stop().destroy();
        held.forEach(Runnable::run);
        waitFor(() -> !wait.isShowing());
        // The late result must be dropped: a destroyed screen may not start the details screen.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void allPatientsListOpensTheTappedPatientWithItsOwnAppointment() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String booked = uniqueName(), unbooked = uniqueName();
        // Exactly one of the two patients has an appointment, booked for tomorrow.
        book(home, newPatient(home, booked), tomorrow() + " 11:00:00");
        newPatient(home, unbooked);

        click(home, R.id.patientList);
        final PatientListReception list = next(home, PatientListReception.class);
        final ListView rows = list.findViewById(R.id.patientList);
        // The adapter is set only once the list loads, so the test waits for it before reading
        // rows.
        waitFor(() -> rows.getAdapter() != null);
        assertTrue(patientRows(rows).contains("Asha " + booked));
        assertTrue(patientRows(rows).contains("Asha " + unbooked));
        // the list reuses rows: the unbooked patient's row must not keep the booked one's time
        View bookedRow = rows.getAdapter().getView(patientRows(rows).indexOf("Asha " + booked), null, rows);
        // The booking was made with unpadded month and day, yet the row shows the zero-padded form
        // from tomorrowPadded.
        assertEquals(tomorrowPadded() + " 11:00:00", ((TextView) bookedRow.findViewById(R.id.txt_no_type)).getText().toString());
        // Passing the booked row as the recycled view repeats what the list does on scrolling, so
        // the time text must be cleared rather than left behind.
        View reused = rows.getAdapter().getView(patientRows(rows).indexOf("Asha " + unbooked), bookedRow, rows);
        assertEquals("", ((TextView) reused.findViewById(R.id.txt_no_type)).getText().toString());

        clickRow(rows, "Asha " + booked);
        Patients_Details first = next(list, Patients_Details.class);
        assertEquals("Asha R " + booked, text(first, R.id.name));
        assertEquals(appointmentOf(home, booked), SharedPrefValues.getAppointmentId(first));

        // back on the list, a patient without an appointment must not inherit the previous one
        clickRow(rows, "Asha " + unbooked);
        Patients_Details second = next(list, Patients_Details.class);
        assertEquals("Asha R " + unbooked, text(second, R.id.name));
        assertNotEquals(appointmentOf(home, booked), SharedPrefValues.getAppointmentId(second));
    }

    @Test
    public void searchSuggestsAsYouTypeAndPickingShowsOnlyThatPatient() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        newPatient(home, uniqueName());

        // Each call removes one queued started intent, so the loop empties the queue and next()
        // then sees only the list screen started below.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started earlier in the test and already opened by hand
        }
        click(home, R.id.patientList);
        PatientListReception list = next(home, PatientListReception.class);
        final ListView rows = list.findViewById(R.id.patientList);
        // Waiting for more than one row makes the later drop to a single row show that the filter
        // took effect.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        click(list, R.id.imgSearch);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llSearch).getVisibility());

        final AutoCompleteTextView box = list.findViewById(R.id.AutoCompleteSearch);
        box.setText(name);
        // Suggestions are filtered asynchronously, and a unique last name must leave exactly one.
        waitFor(() -> box.getAdapter().getCount() == 1);
        View suggestion = box.getAdapter().getView(0, null, rows);
        assertEquals("Asha " + name, ((TextView) suggestion.findViewById(R.id.txtVideoTitle)).getText().toString());

        // The listener is called directly with the suggestion's view and position 0, and a null
        // parent, as a tap in the dropdown would.
        box.getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("Asha " + name), patientRows(rows));
        clickRow(rows, "Asha " + name);
        assertEquals("Asha R " + name, text(next(list, Patients_Details.class), R.id.name));

        // Closing the search clears the box and brings the full list back.
        click(list, R.id.imgclose);
        assertEquals("", box.getText().toString());
        waitFor(() -> rows.getAdapter().getCount() > 1);
    }

    @Test
    public void retypingChangesTheSuggestionsOnlyWhenTheDropdownIsTold() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started earlier in the test and already opened by hand
        }
        click(home, R.id.patientList);
        PatientListReception list = next(home, PatientListReception.class);
        click(list, R.id.imgSearch);
        final AutoCompleteTextView box = list.findViewById(R.id.AutoCompleteSearch);
        box.setText(name);
        waitFor(() -> box.getAdapter().getCount() == 1);
        // Retyping with a suffix no patient has must empty the suggestions only after the dropdown
        // is told the text changed.
        retypeKeepsSuggestionsUntilTold(box, name + "qq");
        waitFor(() -> box.getAdapter().getCount() == 0);
    }

    @Test
    public void registeringAPatientWithAndWithoutAPhoto() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String plain = uniqueName(), withPhoto = uniqueName();

        click(home, R.id.addPatient);
        FormOne form = next(home, FormOne.class);
        // A ten-digit mobile number passes the form's number check.
        fillForm(form, plain, "9812345678");
        click(form, R.id.save);
        // A successful save both finishes the form and shows the success toast.
        waitFor(form::isFinishing);
        assertEquals("Patient added successfully", ShadowToast.getTextOfLatestToast());

        click(home, R.id.addPatient);
        form = next(home, FormOne.class);
        fillForm(form, withPhoto, "9812345679");
        // Storage permissions are granted before the gallery pick, which reads the chosen file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.pick_from_gallery);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The picker's result carries a file Uri of a test PNG, and the form then shows its
        // preview view.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("gallery.png"))));
        assertEquals(View.VISIBLE, form.findViewById(R.id.select_image).getVisibility());
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Patient added successfully", ShadowToast.getTextOfLatestToast());

        // both are read back in the all-patients list, with what was typed
        Patients_Details file = openFromList(home, plain);
        assertEquals("Asha R " + plain, text(file, R.id.name));
        assertEquals("9812345678", text(file, R.id.contactNumber));
        // On the details screen the view with id alternateNumber holds the gender, and the view
        // with id finding holds the city.
        assertEquals("Female", text(file, R.id.alternateNumber));
        // The picked date of birth appears as day-month-year without padding.
        assertEquals("15-1-1990", text(file, R.id.dateOfBirth));
        assertEquals("Nashik", text(file, R.id.finding));
        // A patient saved without a photo has an empty imagePath; one saved with a photo has a
        // non-empty one.
        assertEquals("", found(home, plain).getString("imagePath"));
        assertNotEquals("", found(home, withPhoto).getString("imagePath"));

        // the uploader also sends a patient whose other number, address, gender and city were never set
        String bare = uniqueName();
        // Only first and last name, date of birth, Aadhaar and contact number are set on this
        // patient.
        Patient p = new Patient();
        p.setFirstName("Asha");
        p.setLastName(bare);
        p.setDob("3-4-1985");
        p.setAdharNumber(aadhaar());
        p.setContactNumber("9800000000");
        // The uploader is called directly with a null second argument, skipping the form, and the
        // unset city must come back as an empty string.
        new DempFileUploader(home).savePatientMultipart(UrlPath.savePatient, null, p);
        assertEquals("", found(home, bare).getString("city"));
    }

    @Test
    public void registrationRefusesAMissingFieldAndABadMobileNumber() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        click(home, R.id.addPatient);
        FormOne form = next(home, FormOne.class);
        // "98123" has only five digits, and the middle name is then cleared, so two fields are
        // wrong at once.
        fillForm(form, name, "98123");
        type(form, R.id.middle_name, "");
        click(form, R.id.save);
        // With both fields wrong, only the middle name message appears, so that check runs before
        // the number check.
        assertEquals("Please enter middle name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.middle_name, "R");
        click(form, R.id.save);
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The server search finds nothing, which shows that no refused save reached it.
        assertEquals(0, search(home, name).length());
    }

    @Test
    public void editingAPatientReloadsBasicInfo() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);

        click(file, R.id.editUserInfo);
        ShadowActivity.IntentForResult edit = shadowOf(file).getNextStartedActivityForResult();
        // The edit form is started for a result with request code 110.
        assertEquals(110, edit.requestCode);
        // The form built from the edit intent must open already filled with the patient's data.
        FormOne form = Robolectric.buildActivity(FormOne.class, edit.intent).setup().get();
        assertEquals(name, text(form, R.id.last_name));
        // The date of birth set when the patient was created appears in the form's view with id
        // age.
        assertEquals("3-4-1985", text(form, R.id.age));
        assertTrue(((RadioButton) form.findViewById(R.id.radioFemale)).isChecked());
        type(form, R.id.finding, "Satara");
        type(form, R.id.contact_number, "9700000001");
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Feeding the form's result back to the details screen is what triggers the reload of
        // basic info.
        shadowOf(file).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        layout(file);
        assertEquals("Satara", text(file, R.id.finding));
        assertEquals("9700000001", text(file, R.id.contactNumber));
        assertEquals("Asha R " + name, text(file, R.id.name));
    }

    /**
     * Native graphics mode lets the image work on the test PNG files run in Robolectric.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changingThePhotoFromGalleryAndCamera() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A controller is used here so the details screen can later be paused and resumed.
        ActivityController<Patients_Details> file = openControllerFromList(home, name);

        click(file.get(), R.id.editImage);
        // The edit button opens a chooser dialog with a gallery option and a camera option.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.galleryLayout).performClick();
        EditUserImage edit = next(file.get(), EditUserImage.class);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("new.png"))));
        // The image editor finishes once the upload is done, after which the server record holds a
        // new imagePath.
        waitFor(edit::isFinishing);
        String fromGallery = found(home, name).getString("imagePath");
        assertNotEquals("", fromGallery);

        // Pausing and resuming the details screen makes it reload its basic info.
        file.pause().resume();
        layout(file.get());
        // the reloaded BASIC INFO shows the new photo, fetched by Picasso
        waitFor(() -> {
            layout(file.get());
            Drawable photo = ((ImageView) file.get().findViewById(R.id.imageValue)).getDrawable();
            return photo != null && photo.getClass().getSimpleName().equals("PicassoDrawable");
        });
        click(file.get(), R.id.editImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
        edit = next(file.get(), EditUserImage.class);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names an output Uri, and the test writes a PNG to the file path
        // resolved from it, where the camera would have saved.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        copy(image("shot.png"), new File(FilePath.getPath(edit, output)));
        // No result data is passed, since the photo is already in the output file.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(edit::isFinishing);
        String fromCamera = found(home, name).getString("imagePath");
        assertNotEquals("", fromCamera);
        // The camera upload must store a path different from the gallery one.
        assertNotEquals(fromGallery, fromCamera);
    }

    @Test
    public void opdFileShowsBasicInfoAndTheDoctorsTabs() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);
        assertEquals("Asha " + name, file.getSupportActionBar().getTitle().toString());
        TabLayout tabs = file.findViewById(R.id.tabs);
        // A doctor's patient file has three tabs, in this order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("BASIC INFO", tabs.getTabAt(0).getText().toString());
        assertEquals("CHECKUP DETAILS", tabs.getTabAt(1).getText().toString());
        assertEquals("REPORTS", tabs.getTabAt(2).getText().toString());
        JSONObject saved = found(home, name);
        // Aadhaar number, registration id and age are compared with the saved record because they
        // are generated or vary between runs.
        assertEquals(saved.getString("adharNumber"), text(file, R.id.adharNumber));
        assertEquals("9800000000", text(file, R.id.contactNumber));
        assertEquals("Female", text(file, R.id.alternateNumber));
        assertEquals("3-4-1985", text(file, R.id.dateOfBirth));
        assertEquals("7 Hill Road", text(file, R.id.address));
        assertEquals("Pune", text(file, R.id.finding));
        assertEquals(saved.getString("regId"), text(file, R.id.regi_id));
        assertEquals(saved.getString("age"), text(file, R.id.age));
        // All four action views are visible to a doctor.
        for (int id : new int[]{R.id.Add_apointment, R.id.nextCheckUp, R.id.add_report, R.id.addIpdAdmission}) {
            assertEquals(View.VISIBLE, file.findViewById(id).getVisibility());
        }
    }

    @Test
    public void receptionGetsNoCheckupNorReports() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);
        // Reception sees only the basic info tab, without the checkup and report actions.
        assertEquals(1, ((TabLayout) file.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.GONE, file.findViewById(R.id.nextCheckUp).getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.add_report).getVisibility());
        assertEquals(View.VISIBLE, file.findViewById(R.id.addIpdAdmission).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.today_opd).getVisibility());
    }

    @Test
    public void nurseGetsNoTodaysOpdNorAdmission() throws Exception {
        // A nurse's dashboard hides today's OPD list.
        Dashboard_Activity nurse = login("nurse", "nurse1");
        assertEquals(View.GONE, nurse.findViewById(R.id.today_opd).getVisibility());
        String name = uniqueName();
        newPatient(nurse, name);
        Patients_Details file = openFromList(nurse, name);
        assertEquals(1, ((TabLayout) file.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.GONE, file.findViewById(R.id.addIpdAdmission).getVisibility());
        assertEquals(View.VISIBLE, file.findViewById(R.id.nextCheckUp).getVisibility());
    }

    @Test
    public void bookingAnAppointmentForTodayPutsThePatientInTodaysList() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String name = uniqueName();
        newPatient(home, name);
        Patients_Details file = openFromList(home, name);

        ((FloatingActionsMenu) file.findViewById(R.id.save_appointment)).expand();
        click(file, R.id.Add_apointment);
        Dialog booking = ShadowDialog.getLatestDialog();
        // Saving before a date is picked is refused with a toast.
        booking.findViewById(R.id.save).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());

        Calendar now = Calendar.getInstance();
        booking.findViewById(R.id.selectDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today's date is picked so the booking lands in today's list.
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        ok(date);
        booking.findViewById(R.id.selectTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(16, 45);
        ok(time);
        // The picked time shows on the button as hours, minutes and zero seconds.
        assertEquals("16:45:00", ((Button) booking.findViewById(R.id.selectTime)).getText().toString());
        booking.findViewById(R.id.save).performClick();
        // The booking dialog closes once the save succeeds.
        waitFor(() -> !booking.isShowing());
        assertEquals("Appointment has been booked Successfully", ShadowToast.getTextOfLatestToast());

        click(home, R.id.today_opd);
        List_Patients today = next(home, List_Patients.class);
        layout(today);
        ListView in = pageList(today, 0);
        int pos = patientRows(in).indexOf("Asha " + name);
        assertTrue(pos >= 0);
        View row = in.getAdapter().getView(pos, null, in);
        // The row's appointment text ends with the booked time.
        assertTrue(((TextView) row.findViewById(R.id.txt_no_type)).getText().toString().endsWith("16:45:00"));
    }

    // ------------------------------------------------------------ helpers

    private static int seq;

    /**
     * The nanosecond clock is written in base 36 and its first four characters are dropped, then a
     * letter from the counter is appended; for example seq 27 gives 27 % 26 = 1, the letter 'b',
     * so two names made in the same nanosecond still differ.
     */
    private static String uniqueName() {
        return "Kale" + Long.toString(System.nanoTime(), 36).substring(4) + (char) ('a' + seq++ % 26);
    }

    /**
     * Month and day are not zero-padded, and this is the form used in bookings.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-M-d").format(new Date());
    }

    private static String tomorrow() {
        // Adding 86,400,000 ms, which is 24 hours, gives tomorrow's date in the same unpadded
        // form.
        return new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private static String tomorrowPadded() {
        // Here month and day are zero-padded, the form expected in the all-patients row.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /**
     * The searchPatient service is posted the key, and the patientList array is read from inside
     * patientResponse; it is empty when nothing matches.
     */
    private static JSONArray search(Activity a, String key) throws Exception {
        String r = new HttpPostReq(a).getPostRequest(UrlPath.searchPatient, new JSONObject().put("searchKey", key));
        return new JSONObject(r).getJSONObject("patientResponse").getJSONArray("patientList");
    }

    /** Types the registration form as a person does, date of birth 15 Jan 1990 from the picker. */
    private static void fillForm(FormOne form, String last, String mobile) {
        type(form, R.id.first_name, "Asha");
        type(form, R.id.middle_name, "R");
        type(form, R.id.last_name, last);
        form.findViewById(R.id.radioFemale).performClick();
        type(form, R.id.contact_number, mobile);
        type(form, R.id.adhar_card, aadhaar());
        type(form, R.id.address, "3 Lake Road");
        type(form, R.id.finding, "Nashik");
        // Clicking the date of birth field opens a date picker, the latest dialog shown.
        click(form, R.id.age);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is January in the picker, so the field reads 15-1-1990.
        dob.updateDate(1990, 0, 15);
        ok(dob);
        assertEquals("15-1-1990", text(form, R.id.age));
    }

    private static void copy(File from, File to) throws Exception {
        // Parent directories are created first, since the camera output path may not exist yet.
        to.getParentFile().mkdirs();
        // Any file already at the target path is overwritten.
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String appointmentOf(Activity a, String last) throws Exception {
        // The appointment id is read from the opdAppointment object of the record found by last
        // name.
        return found(a, last).getJSONObject("opdAppointment").getString("appointmentId");
    }

    private static void markDone(Activity a, String last) throws Exception {
        JSONObject p = found(a, last);
        // The update is posted with the patient's id, its appointment id and status "1".
        new HttpPostReq(a).getPostRequest(UrlPath.updateAppointment, new JSONObject().put("patientId", p.getString("patientId"))
                .put("appointmentId", p.getJSONObject("opdAppointment").getString("appointmentId")).put("status", "1"));
    }
}
