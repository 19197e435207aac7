/*
 * Static helpers shared by the Robolectric tests. They start the stub HospitalServer on the port
 * of the citihospital.baseUrl property, drive screens as a person does (typing, clicking, and
 * following started screens with next), and poll the main looper until asynchronous work has
 * landed. A second group sets up data by calling the stub's REST paths directly as a fixed user,
 * apart from the app's stored credentials. The rest find and read the IPD and OPD file screens:
 * pager tabs, fragments, day dialogs and their tables, and patient list rows.
 */
package laundry.splash.com.citihospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import hospitalstub.HospitalServer;
import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.model.Patient;
import laundry.splash.com.citihospital.utility.DempFileUploader;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;

/** What the tests share: the replacement server, the login a person goes through, and waiting for the app's tasks. */
public final class AppSession {

    private AppSession() {
    }

    public static void startServer() {
        // This is called at the start of every typeLogin and every call, so HospitalServer.start
        // must accept repeated calls.
        HospitalServer.start(URI.create(System.getProperty("citihospital.baseUrl")).getPort());
    }

    /** Lets the main looper run (AsyncTask results, Volley replies) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // One budget of 15 seconds covers the whole wait. On timeout the error names the latest
        // toast and the next started screen, to show where the flow stopped.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so a condition that already holds after
            // pending tasks returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; last started: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            }
            // The short sleep gives background threads, such as the stub server's, time to finish
            // before the next idle.
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the screen last started is {@code cls} (Robolectric hands started screens back newest first,
     * so an older start must not be taken for it), and opens it with the same intent.
     */
    public static <T extends Activity> T next(final Activity from, final Class<T> cls) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued so the check can be repeated. Only once the class
                // matches is the intent taken with getNextStartedActivity.
                Intent top = shadowOf(from).peekNextStartedActivity();
                return top != null && cls.getName().equals(top.getComponent().getClassName());
            }
        });
        // setup runs create, start and resume on the new screen, which is built with the intent
        // the app sent.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Starts the app at its launcher and logs in as a person does; returns the login screen after the tap. */
    public static LoginActivity typeLogin(String user, String password) {
        startServer();
        // Starting from a launcher intent gives LoginActivity the same action and category it gets
        // when the app is opened from its icon.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        // click idles only once, so the login request may still be in flight. Callers wait for it
        // with next or waitFor.
        click(login, R.id.login);
        return login;
    }

    public static Dashboard_Activity login(String user, String password) throws Exception {
        return next(typeLogin(user, password), Dashboard_Activity.class);
    }

    public static void type(Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        // Fails with a clear assertion when the id is not in this screen's layout, instead of a
        // NullPointerException.
        assertNotNull(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        // Idles after the click so that posted work runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static IPD_Patients_List openIpdList(Dashboard_Activity home) throws Exception {
        click(home, R.id.txt_ipd_list);
        return next(home, IPD_Patients_List.class);
    }

    public static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                // The selection is set without animation and the looper is idled, so the spinner's
                // selection listener runs before returning. A value that no item matches ends in
                // an AssertionError.
                spinner.setSelection(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** As the IPD day rows show it; OpdCheckupTest and ReceptionTest keep their own yyyy-M-d today(). */
    public static String today() {
        // Zero-padded day-month-year, unlike the year-first form of serverToday.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    public static String serverToday() {
        // Year-first with dashes, the form used for the admission date in admit.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------------------------------------------------------- set-up through the server

    public static JSONObject get(String path) throws Exception {
        return call("GET", path, null);
    }

    public static JSONObject post(String path, JSONObject body) throws Exception {
        return call("POST", path, body);
    }

    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        startServer();
        // The base URL must end with a slash, because rest/ is appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("citihospital.baseUrl") + "rest/" + path).openConnection();
        c.setRequestMethod(method);
        // Always authenticates as the fixed accounts user, whoever is logged into the app, so
        // set-up also works before any login.
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("accounts:accounts1".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reads the whole body as one token (the \A delimiter) and parses it as a JSON object. A
        // non-2xx status makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Admits a new patient to a free bed (set-up), noting the stay in stays; returns {ipdId, patientId, n}. */
    public static String[] admit(List<String> stays, String first) throws Exception {
        // A suffix of up to eight digits from the nanosecond clock makes the first name unique, so
        // the search below is expected to return this patient first.
        String n = String.valueOf(System.nanoTime() % 100000000L);
        String name = first + n;
        post("file/save-patient", new JSONObject().put("firstName", name).put("middleName", "").put("lastName", "Test")
                .put("dob", "1-1-1980").put("gender", "Male").put("contactNumber", "9000000000").put("city", "Pune")
                .put("address", "1 Main Road").put("adharNumber", "").put("otherNumber", "").put("createdBy", "1"));
        JSONObject found = post("patientservice/searchpatient", new JSONObject().put("searchKey", name));
        String patientId = found.getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0).getString("patientId");
        String bedId = null, roomId = null;
        // Takes the first bed of the first room from 1 to 3 that lists any. The bedId check ends
        // the loop as soon as a bed is found.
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
                .put("isReimbusiral", "false").put("createdId", "1").put("dateOfAddmission", serverToday() + " 9:0:00"));
        assertEquals("SUCESS", saved.getJSONObject("ipdResponse").getString("status"));
        // Finds the new stay's ipdId by patientId in the full list from ipdservice/0/0, and adds
        // it to stays for the caller.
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

    // ---------------------------------------------------------------- the IPD file

    /** Logs in, opens the IPD list from home, taps the stay's row and returns the IPD file it opens. */
    public static ActivityController<IPD_Patients_Details> openFile(String user, String password, String ipdId) throws Exception {
        IPD_Patients_List list = openIpdList(login(user, password));
        ViewPager pager = list.findViewById(R.id.viewpager);
        // The cast requires a FragmentStatePagerAdapter on the IPD list's pager.
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int p = 0; p < pages.getCount(); p++) {
            ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(p).select();
            shadowOf(Looper.getMainLooper()).idle();
            // Relies on getItem returning the fragment instance the pager shows, because a newly
            // created fragment would have no view yet.
            ListView rows = pages.getItem(p).getView().findViewById(R.id.listview);
            for (int i = 0; i < rows.getCount(); i++) {
                if (((Model_IPD_PatiendsList) rows.getItemAtPosition(i)).getIpdId().equals(ipdId)) {
                    // The row view comes from the adapter rather than from the ListView's
                    // children, so a row that is not laid out can still be clicked.
                    rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                    // The started intent is read without waiting, so the row click must start the
                    // file synchronously.
                    Intent started = shadowOf(list).getNextStartedActivity();
                    assertEquals(IPD_Patients_Details.class.getName(), started.getComponent().getClassName());
                    return Robolectric.buildActivity(IPD_Patients_Details.class, started).setup();
                }
            }
        }
        throw new AssertionError("stay " + ipdId + " not in the IPD list");
    }

    /** Back from a child screen: the file screen resumes and reads the stay again. */
    public static void back(ActivityController<IPD_Patients_Details> file) {
        // Replays the lifecycle of coming back from a child screen: pause and stop as the child
        // covers the file, then restart, start and resume.
        file.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment tab(IPD_Patients_Details file, String title) {
        ViewPager pager = file.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            // contentEquals compares the title with any CharSequence, including a styled title.
            // This method returns null when no page has the title, while shownTab throws.
            if (title.contentEquals(pages.getPageTitle(i))) {
                ((TabLayout) file.findViewById(R.id.tabs)).getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return pages.getItem(i);
            }
        }
        return null;
    }

    /** The view of the shown fragment of that class; after a recreate the pager shows the restored fragments, not its adapter's. */
    public static View shownFragment(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the first fragment of that class with a view among all the fragments the manager
        // holds.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Rebuilds the file as the system does after a rotation or a process restore: its saved state goes through a Parcel. */
    public static ActivityController<IPD_Patients_Details> recreate(ActivityController<IPD_Patients_Details> file) {
        Bundle state = new Bundle();
        // The state is saved between stop and destroy, as the system does.
        file.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        // Going through a Parcel makes the test fail on state that cannot be parcelled, which a
        // Bundle kept in memory would hide.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading with the activity's class loader lets app classes inside the Bundle be rebuilt.
        Bundle restored = parcel.readBundle(IPD_Patients_Details.class.getClassLoader());
        parcel.recycle();
        // The new instance gets the old intent together with the restored state.
        return Robolectric.buildActivity(IPD_Patients_Details.class, file.get().getIntent()).setup(restored);
    }

    /** Selects the tab and returns the fragment its page shows (after a recreate, the one the system rebuilt). */
    public static Fragment shownTab(IPD_Patients_Details file, String title) {
        ViewPager pager = file.findViewById(R.id.viewpager);
        PagerAdapter pages = pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (title.contentEquals(pages.getPageTitle(i))) {
                pager.setCurrentItem(i);
                layout(file);
                // instantiateItem returns the fragment the adapter already holds for that
                // position, so after a recreate it yields the restored fragment rather than a new
                // one.
                return (Fragment) pages.instantiateItem(pager, i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Opens the tab, taps the row of that day and returns the table dialog it shows. */
    public static Dialog openDay(IPD_Patients_Details file, String title, int listId, String date) {
        RecyclerView days = tab(file, title).getView().findViewById(listId);
        // A RecyclerView with no children has not been laid out yet. Measuring it 1000 wide and up
        // to 2000 tall and then laying it out binds its visible rows.
        if (days.getChildCount() == 0) {
            days.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            days.layout(0, 0, 1000, 2000);
        }
        // Only laid-out children are searched, so a day row beyond the 2000-pixel height is
        // reported as missing.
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
    public static <T extends Dialog> T dialog(Class<T> type, int withId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest, so a later dialog is chosen over an
        // earlier one that is still showing. A withId of 0 accepts any dialog of the given type.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (type.isInstance(d) && d.isShowing() && (withId == 0 || d.findViewById(withId) != null)) {
                return (T) d;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    public static void pickTime(int hour, int minute) {
        TimePickerDialog picker = dialog(TimePickerDialog.class, 0);
        // updateTime followed by the positive button passes the given hour and minute to the
        // dialog's time-set listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String shown(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static View cell(Dialog d, int row, int column) {
        // row and column are child indexes, counted from 0, in the tableData TableLayout and its
        // TableRow.
        return ((TableRow) ((TableLayout) d.findViewById(R.id.tableData)).getChildAt(row)).getChildAt(column);
    }

    public static List<String> cells(Dialog d, int row) {
        TableRow r = (TableRow) ((TableLayout) d.findViewById(R.id.tableData)).getChildAt(row);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            // Cells that are not TextViews appear as ?, so rows holding other views can still be
            // compared as lists of strings.
            l.add(r.getChildAt(i) instanceof TextView ? ((TextView) r.getChildAt(i)).getText().toString() : "?");
        }
        return l;
    }

    // ---------------------------------------------------------------- patients and the OPD file

    public static String aadhaar() {
        // For a non-negative nanoTime the result lies between 600000000000 and 699999999999,
        // twelve digits starting with 6.
        return String.valueOf(600000000000L + System.nanoTime() % 100000000000L);
    }

    /** Registers a patient through the app's own uploader (test set-up) and returns the new id. */
    public static String newPatient(Activity a, String last) throws Exception {
        Patient p = new Patient();
        p.setFirstName("Asha");
        p.setMiddleName("R");
        p.setLastName(last);
        p.setDob("3-4-1985");
        p.setAdharNumber(aadhaar());
        p.setGender("Female");
        p.setContactNumber("9800000000");
        p.setOtherNumber("");
        p.setCity("Pune");
        p.setAddress("7 Hill Road");
        p.setCreatedBy(1);
        // Saves through the app's own multipart uploader with no image file, then looks the
        // patient up by last name.
        new DempFileUploader(a).savePatientMultipart(UrlPath.savePatient, null, p);
        return found(a, last).getString("patientId");
    }

    public static JSONObject found(Activity a, String key) throws Exception {
        String r = new HttpPostReq(a).getPostRequest(UrlPath.searchPatient, new JSONObject().put("searchKey", key));
        // Takes the first entry of patientList, so the search key must be unique. An empty list
        // throws a JSONException.
        return new JSONObject(r).getJSONObject("patientResponse").getJSONArray("patientList").getJSONObject(0);
    }

    public static void book(Activity a, String pid, String when) throws Exception {
        // Books an appointment through the app's POST helper. Its reply is not checked.
        new HttpPostReq(a).getPostRequest(UrlPath.saveAppointment, new JSONObject()
                .put("patientId", pid).put("opdDateTime", when).put("status", "0").put("createdBy", "1"));
    }

    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

    public static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes the decoded bytes to that name in the app's cache directory, replacing any file
        // already there, and returns the file.
        Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
        return f;
    }

    /** Lets frames run so pagers and lists lay out their children. */
    public static void layout(Activity a) {
        // idleFor moves the clock ahead by 200 ms so that delayed posts run before the forced
        // measure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View root = a.getWindow().getDecorView();
        // Measures the whole window at exactly 1080x1920 and lays it out, so views that were never
        // laid out get sizes and children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the pager page at the given position, which must be the one shown. */
    public static View page(Activity a, int page) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Fails unless the pager currently shows that page, so only the displayed page's fragment
        // is read.
        assertEquals(page, pager.getCurrentItem());
        PagerAdapter adapter = pager.getAdapter();
        // Handles both fragment adapter kinds. Any other adapter fails the cast.
        Fragment f = adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(page)
                : ((FragmentStatePagerAdapter) adapter).getItem(page);
        assertNotNull("page " + page + " not built", f.getView());
        return f.getView();
    }

    public static ListView pageList(Activity a, int page) {
        return page(a, page).findViewById(R.id.listview);
    }

    public static ListView pageList(Activity a, int page, int id) {
        return page(a, page).findViewById(id);
    }

    public static List<String> patientRows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields an empty list instead of an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Builds each row view from the adapter with no recycled view, so rows that are not on
            // screen are read too.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    public static void clickRow(ListView list, String name) {
        // indexOf picks the first row with exactly that name.
        int pos = patientRows(list).indexOf(name);
        assertTrue(name + " not listed", pos >= 0);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Retypes a search field whose suggestions are listed. The host runs a filter pass at once on the main thread, so
     * this first runs the pass's search on a worker thread, as a device does, and checks that the count the dropdown
     * reads stays put until the results are published; then it types the text as a person does.
     */
    public static void retypeKeepsSuggestionsUntilTold(AutoCompleteTextView field, final String text) throws Exception {
        // listed is the count before any filtering. performFiltering is protected in Filter, so it
        // is called by reflection. It must not change what getCount returns before publishResults
        // runs.
        final Filter filter = ((Filterable) field.getAdapter()).getFilter();
        int listed = field.getAdapter().getCount();
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, text)));
        worker.start();
        // join waits for the filtering pass to end before the counts are compared.
        worker.join();
        assertEquals("suggestions changed before the dropdown was told", listed, field.getAdapter().getCount());
        // setText then starts the normal filtering and publishing that typing causes.
        field.setText(text);
    }

    /** Dashboard › patientList › the patient's row; returns the OPD file, laid out. */
    public static Patients_Details openFromList(Activity home, String last) throws Exception {
        return openControllerFromList(home, last).get();
    }

    public static ActivityController<Patients_Details> openControllerFromList(Activity home, String last) throws Exception {
        // Drains every queued start, so next and getNextStartedActivity below see only the patient
        // list and the file.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started earlier in the test and already opened by hand
        }
        click(home, R.id.patientList);
        PatientListReception list = next(home, PatientListReception.class);
        final ListView rows = list.findViewById(R.id.patientList);
        // The list's adapter is set asynchronously, so rows are read only once it exists.
        waitFor(() -> rows.getAdapter() != null);
        // The row name is newPatient's fixed first name followed by the given last name.
        clickRow(rows, "Asha " + last);
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. The assignment inside the
        // condition stores the intent once a start appears.
        waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        ActivityController<Patients_Details> c = Robolectric.buildActivity(Patients_Details.class, started[0]).setup();
        // layout runs frames and a full measure so the file's pager and lists are built before the
        // tests read them.
        layout(c.get());
        return c;
    }
}
