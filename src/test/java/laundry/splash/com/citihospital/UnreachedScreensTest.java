/*
 * Drives app screens and adapters under Robolectric: each test builds its activity directly,
 * clicks views, and checks toasts, view state and what the hospital server stores. Server-backed
 * tests first call register, which calls startServer and creates a fresh patient over the REST
 * paths, and then sign in with login before any screen is built. Voice-note tests grant the
 * recording permissions before building SimpleAct, and speak writes the audio that a microphone
 * would have recorded. The static ShadowMediaPlayer hooks and the UnwritableRecorder shadow change
 * media behaviour only in the tests that set them.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadow.api.Shadow;

import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.activity.ShowAppointmentList;
import laundry.splash.com.citihospital.adapter.AudioAdapters;
import laundry.splash.com.citihospital.adapter.CheckboxAdapter;
import laundry.splash.com.citihospital.activity.SimpleAct;
import laundry.splash.com.citihospital.model.MediaModel;
import laundry.splash.com.citihospital.activity.VideoPlay;
import laundry.splash.com.citihospital.checkup.ExpandableListAdapter;
import laundry.splash.com.citihospital.ipd_packege.model.Model_Expantable;
import laundry.splash.com.citihospital.model.Model_PatientList;

/** Screens that nothing in the app starts, each opened from its own start. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    /**
     * Counts register calls, so each generated first name differs even when two names get the same
     * time-derived suffix.
     */
    private static int seq;

    @Test
    public void listsAnAppointmentBookedForTomorrow() throws Exception {
        // register returns the new patient's id and generated first name, and the name is reused
        // below to build the expected full name.
        String[] patient = register("Appt");
        final String patientId = patient[0];
        login("reception", "reception1");
        Middle_Activity menu = middle();

        click(menu, R.id.cardview1);
        final PatientListReception list = next(menu, PatientListReception.class);
        final ListView patients = list.findViewById(R.id.patientList);
        // row gives -1 until the list has an adapter that holds this patient, so the test waits
        // instead of reading the list at once.
        waitFor(() -> row(patients, patientId) >= 0);
        int at = row(patients, patientId);
        // The row's view is built from the adapter and passed with its position as both position
        // and id.
        patients.performItemClick(patients.getAdapter().getView(at, null, patients), at, at);
        Patients_Details file = next(list, Patients_Details.class);
        ((FloatingActionsMenu) file.findViewById(R.id.save_appointment)).expand();
        click(file, R.id.Add_apointment);
        // The booking form is the newest dialog here. The date and time pickers it opens become
        // newer dialogs, so each picker is fetched right after its click while booking keeps the
        // form.
        Dialog booking = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        booking.findViewById(R.id.selectDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the picker's OK button, so the form holds
        // the date before the time is chosen; the same is done for the time before save.
        shadowOf(Looper.getMainLooper()).idle();
        booking.findViewById(R.id.selectTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(11, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        booking.findViewById(R.id.save).performClick();
        // The test goes on only once the latest toast is the success text, which is shown after
        // the booking is saved.
        waitFor(() -> "Appointment has been booked Successfully".equals(ShadowToast.getTextOfLatestToast()));

        click(menu, R.id.showAppointment);
        ShowAppointmentList upcoming = next(menu, ShowAppointmentList.class);
        ListView rows = upcoming.findViewById(R.id.appointmentList);
        // The same menu opens the upcoming list, and the new patient must appear in it.
        at = row(rows, patientId);
        assertTrue(at >= 0);
        View shown = rows.getAdapter().getView(at, null, rows);
        // register always sends lastName "Shinde", so the row shows the generated first name
        // followed by " Shinde".
        assertEquals(patient[1] + " Shinde", ((TextView) shown.findViewById(R.id.txt_name)).getText().toString());
        // The expected text joins tomorrow in yyyy-MM-dd with the picker's 11:15 and zero seconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 11:15:00",
                ((TextView) shown.findViewById(R.id.txt_no_type)).getText().toString());
    }

    @Test
    public void cancelsTheTappedAppointment() throws Exception {
        String patientId = register("Cncl")[0];
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The appointment is made over the server, not the screen. It has status "0" and a date
        // whose month and day have no leading zeros, followed by 10:30:00.
        post("appointmentservice/saveappointment", new JSONObject().put("patientId", patientId).put("status", "0").put("createdBy", "1")
                .put("opdDateTime", new SimpleDateFormat("yyyy-M-d").format(tomorrow.getTime()) + " 10:30:00"));
        login("reception", "reception1");
        final Middle_Activity menu = middle();

        click(menu, R.id.showAppointment);
        ShowAppointmentList upcoming = next(menu, ShowAppointmentList.class);
        ListView rows = upcoming.findViewById(R.id.appointmentList);
        int at = row(rows, patientId);
        // Tapping the patient's row opens a dialog, and the cancel button on that newest dialog is
        // then pressed.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitFor(() -> "Status has been updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the status update succeeds, the list screen must be finishing.
        assertTrue(upcoming.isFinishing());

        click(menu, R.id.showAppointment);
        // When nothing is left to list, the menu may show "No Record Found" instead of starting
        // the list, so either outcome ends the wait.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null || "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        Intent again = shadowOf(menu).getNextStartedActivity();
        // The "appointmentList" extra is searched only when a list was started. It is an ArrayList
        // of Model_PatientList and must not contain the cancelled patient.
        if (again != null) {
            for (Object listed : (ArrayList<?>) again.getSerializableExtra("appointmentList")) {
                assertNotEquals(patientId, ((Model_PatientList) listed).getPatientId());
            }
        }
    }

    @Test
    public void recordsAndUploadsAVoiceNote() throws Exception {
        String patientId = register("Voice")[0];
        login("reception", "reception1");
        // Both permissions are granted to the application before SimpleAct is built, so the screen
        // sees them from its first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SimpleAct recorder = voiceNote(patientId);

        click(recorder, R.id.button);
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // The bytes start with the AMR header text. They are later compared byte for byte with
        // what the server serves back, which shows the upload carried the file unchanged.
        byte[] sound = "#!AMR\n recorded sound".getBytes(StandardCharsets.US_ASCII);
        speak(recorder, sound);
        click(recorder, R.id.button2);
        assertEquals("Recording Completed", ShadowToast.getTextOfLatestToast());
        type(recorder, R.id.remark, "Complains of cough at night");
        click(recorder, R.id.save_audio);
        // The test waits for the screen to finish after saving, and the result code it set must be
        // RESULT_OK.
        waitFor(() -> recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

        JSONArray media = get("patientservice/patient/" + patientId).getJSONObject("patientResponse").getJSONObject("patient")
                .getJSONArray("mediaList");
        // A newly registered patient has no other media, so exactly one entry is expected.
        assertEquals(1, media.length());
        assertEquals("Complains of cough at night", media.getJSONObject(0).getString("remark"));
        // fileType "1" is the same value that the audio rows in the adapter test use.
        assertEquals("1", media.getJSONObject(0).getString("fileType"));
        // The stored filePath is a URL that is fetched here, and its body must equal the recorded
        // bytes.
        try (java.io.InputStream in = new URL(media.getJSONObject(0).getString("filePath")).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
    }

    @Test
    public void aVoiceNoteIsSavedAsTheUsersOrReportedWhenRefused() throws Exception {
        String patientId = register("Doc")[0];
        login("opddoctor", "opddoctor1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "999999" is never registered, so its upload is refused: the failure toast appears and
        // the screen stays open.
        SimpleAct refused = recordAndSave("999999");
        waitFor(() -> "Failed to Upload".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        SimpleAct saved = recordAndSave(patientId);
        waitFor(saved::isFinishing);
        JSONArray media = get("patientservice/patient/" + patientId).getJSONObject("patientResponse").getJSONObject("patient")
                .getJSONArray("mediaList");
        // Signed in as opddoctor, the saved note's createdBy is expected to be "2", not the "1"
        // that register sends.
        assertEquals("2", media.getJSONObject(0).getString("createdBy"));
    }

    @Test
    public void recordingNewTwiceAfterPlayingKeepsTheScreen() throws Exception {
        String patientId = register("Play")[0];
        login("reception", "reception1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source gets a 3000 ms duration and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // EMULATE makes a call made in a wrong player state behave as a device's player would, so
        // a wrong order of player calls in SimpleAct shows up in this test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        SimpleAct recorder = voiceNote(patientId);

        click(recorder, R.id.button);
        speak(recorder, new byte[]{1, 2, 3});
        click(recorder, R.id.button2);
        click(recorder, R.id.button3);
        assertEquals("Recording Playing", ShadowToast.getTextOfLatestToast());
        // create_new is pressed while the first note plays. A second note is then recorded and
        // create_new is pressed again, and after both presses the record layout must be visible
        // and save hidden.
        click(recorder, R.id.create_new);
        click(recorder, R.id.button);
        speak(recorder, new byte[]{4, 5, 6});
        click(recorder, R.id.button2);
        click(recorder, R.id.create_new);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.recordAudioLayout).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.save_audio).getVisibility());
    }

    @Test
    public void audioRowsShowTheirOwnRemarkAndEachClosedDialogFreesItsPlayer() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MediaModel> media = new ArrayList<>();
        for (String remark : new String[]{"Cough at night", ""}) {
            MediaModel note = new MediaModel();
            note.setFileType("1");
            note.setFilePath("http://127.0.0.1/note.amr");
            note.setRemark(remark);
            media.add(note);
        }
        AudioAdapters adapter = new AudioAdapters(screen, media);
        // One holder is bound to row 0 and then reused for row 1, so the second bind must replace
        // the first remark. Row 1's remark is empty, so the row must read "No remark".
        AudioAdapters.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("No remark", ((TextView) row.itemView.findViewById(R.id.remarkValue)).getText().toString());

        final ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player created from here on is collected, so the test can count the players and
        // check each one's final state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each pass opens the row's dialog and dismisses it. Idling runs the dismiss handling
        // before the next tap.
        for (int i = 0; i < 2; i++) {
            row.itemView.findViewById(R.id.baseVideoRow).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two taps must give two players, and each must have reached END, the state a player is in
        // after release.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void aCheckedBoxScrolledBackStaysChecked() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CheckboxAdapter adapter = new CheckboxAdapter(screen, Arrays.asList("Fever", "Cough"));
        ListView list = new ListView(screen);
        ((CheckBox) adapter.getView(0, null, list).findViewById(R.id.checkBox1)).setChecked(true);
        assertTrue(((CheckBox) adapter.getView(0, null, list).findViewById(R.id.checkBox1)).isChecked());
    }

    /** A recorder whose output file cannot be opened, as on a full or unmounted card. */
    @Implements(MediaRecorder.class)
    public static class UnwritableRecorder extends ShadowMediaRecorder {
        /**
         * Stands in for MediaRecorder.prepare failing because it cannot open its output file.
         */
        @Implementation
        protected void prepare() {
            // IOException is a checked exception and this override declares no throws. Calling
            // raise with E set to RuntimeException lets the code compile, and the IOException
            // itself is still thrown.
            UnwritableRecorder.<RuntimeException>raise(new IOException("cannot open output file"));
        }

        /**
         * The cast to E is erased at run time, so the argument is thrown as it is, whatever its
         * type.
         */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void raise(Throwable e) throws E {
            throw (E) e;
        }
    }

    @Test
    @Config(shadows = UnwritableRecorder.class)
    public void aRecordingThatCannotStartIsReported() throws Exception {
        String patientId = register("Nofile")[0];
        login("reception", "reception1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SimpleAct recorder = voiceNote(patientId);
        click(recorder, R.id.button);
        // After the failed start, the start button must stay enabled and the stop button disabled.
        assertEquals("Recording Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.findViewById(R.id.button).isEnabled());
        assertFalse(recorder.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void pauseKeepsTheVideoSoPlayResumesIt() {
        // VideoPlay is started with the "video_url" extra, which it reads from its intent.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoPlay.class).putExtra("video_url", "file:///sdcard/Hospital/Video/visit.mp4");
        VideoPlay video = Robolectric.buildActivity(VideoPlay.class, start).setup().get();
        click(video, R.id.play);
        click(video, R.id.pause);
        // The view's shadow must report PAUSE after the pause click, not a stopped state.
        assertEquals(ShadowVideoView.PAUSE, ((ShadowVideoView) Shadow.extract(video.findViewById(R.id.playVideo))).getCurrentVideoState());
    }

    /** The status list's rows, as the list reuses a medicine row for a check row and back. */
    @Test
    public void aReusedStatusRowShowsOnlyItsOwnChild() {
        Model_Expantable medicine = new Model_Expantable();
        medicine.setMediceneName("Paracetamol");
        Model_Expantable check = new Model_Expantable();
        check.setTemp("99");
        HashMap<String, List<Model_Expantable>> children = new HashMap<>();
        children.put("Medicine", Arrays.asList(medicine));
        children.put("Check Details", Arrays.asList(check));
        // Group 0 is "Medicine" and group 1 is "Check Details", in the order of the list passed,
        // and each child list holds one model.
        ExpandableListAdapter adapter = new ExpandableListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Medicine", "Check Details"), children);
        // The first row is built with no convertView, then handed back as convertView for the
        // check child and again for the medicine child. Each bind must therefore hide or clear
        // what the previous kind of row set.
        View row = adapter.getChildView(0, 0, true, null, null);
        row = adapter.getChildView(1, 0, true, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.linear_medicen).getVisibility());
        assertEquals("99", ((TextView) row.findViewById(R.id.temp)).getText().toString());
        row = adapter.getChildView(0, 0, true, row, null);
        assertEquals("Paracetamol", ((TextView) row.findViewById(R.id.medicainname)).getText().toString());
        // Back on the medicine child, the temp field must be empty again and must not keep "99".
        assertEquals("", ((TextView) row.findViewById(R.id.temp)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** SimpleAct started as another app would, with the extra its code reads. */
    private static SimpleAct voiceNote(String patientId) {
        // setup takes the activity through create, start and resume, with the intent carrying the
        // "patientId" extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SimpleAct.class).putExtra("patientId", patientId);
        return Robolectric.buildActivity(SimpleAct.class, start).setup().get();
    }

    /**
     * Returns without waiting, so callers wait on the failure toast or on the screen finishing.
     */
    private static SimpleAct recordAndSave(String patientId) throws Exception {
        SimpleAct recorder = voiceNote(patientId);
        click(recorder, R.id.button);
        speak(recorder, new byte[]{1, 2, 3});
        click(recorder, R.id.button2);
        type(recorder, R.id.remark, "Cough at night");
        click(recorder, R.id.save_audio);
        return recorder;
    }

    /** Stands in for the microphone: the recorder's shadow writes no file, so the test writes the sound to its output path. */
    private static void speak(SimpleAct recorder, byte[] sound) throws Exception {
        // The recorder sits in SimpleAct's private field mediaRecorder and is read by reflection.
        // Its shadow keeps the output path the screen set.
        Field f = SimpleAct.class.getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        File out = new File(shadowOf((MediaRecorder) f.get(recorder)).getOutputPath());
        // Files.write fails when the parent folder is missing, so the folder is created first.
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), sound);
    }

    @Test
    public void demoRowExpandsToItsOwnSubRows() {
        // Child 1 of baseRow is tapped, and child 2 must then hold one sub row for each label.
        DemoAct demo = Robolectric.buildActivity(DemoAct.class).setup().get();
        android.widget.LinearLayout base = demo.findViewById(R.id.baseRow);
        base.getChildAt(1).performClick();
        android.view.ViewGroup sub = (android.view.ViewGroup) base.getChildAt(2);
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < sub.getChildCount(); i++) {
            labels.add(((TextView) sub.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        // List equality checks both order and count, so a missing, extra or repeated sub row
        // fails.
        assertEquals(java.util.List.of("Temp", "Blood Pressure", "Weight"), labels);
    }

    private static Middle_Activity middle() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Middle_Activity.class);
        // Builds a new Middle_Activity on each call; the tests call it only after login.
        return Robolectric.buildActivity(Middle_Activity.class, start).setup().get();
    }

    /** The position of the patient's row in a list of Model_PatientList, or -1. */
    private static int row(ListView list, String patientId) {
        // A list with no adapter yet counts as not showing the patient.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is cast to Model_PatientList, so this helper suits only lists backed by
            // that model.
            if (patientId.equals(((Model_PatientList) list.getAdapter().getItem(i)).getPatientId())) {
                return i;
            }
        }
        return -1;
    }

    /** Registers a patient through the server (setup only); returns {patientId, first name}. */
    private static String[] register(String first) throws Exception {
        startServer();
        seq++;
        // The suffix is nanoTime mod 100000 in base 36 with its digits turned to 'x'. For example,
        // 12345 gives "9ix" and then "xix", so a first call with "Appt" gives "Appt1xix".
        String name = first + seq + Long.toString(System.nanoTime() % 100000, 36).replaceAll("[0-9]", "x");
        post("file/save-patient", new JSONObject().put("firstName", name).put("middleName", "").put("lastName", "Shinde")
                .put("dob", "3-4-1985").put("gender", "Female").put("adharNumber", "700000000001").put("contactNumber", "9000000011")
                .put("otherNumber", "").put("city", "Nashik").put("address", "7 Hill Road").put("createdBy", "1"));
        // The search by the new name is expected to return the new patient first, and the id is
        // taken from patientResponse.patientList[0].patientId.
        return new String[]{post("patientservice/searchpatient", new JSONObject().put("searchKey", name))
                .getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0).getString("patientId"), name};
    }
}
