/*
 * Robolectric tests of the signed-in account flows, run against the stub hospital server: the home
 * screen for two roles, changing the password, the profile screen reached from four menus, and
 * logging out. Each test logs in through AppSession, then drives screens by clicking views and
 * tapping options-menu items, and it follows each started intent with next. The password test puts
 * the server's password back in a finally block, because the stub keeps its state between tests.
 * admittedPatient creates its IPD patient only when the list shows none yet.
 */
package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.activity.BasicUserDetails;
import laundry.splash.com.citihospital.activity.ForgetPassword;
import laundry.splash.com.citihospital.activity.PatientListReception;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_Details;
import laundry.splash.com.citihospital.ipd_packege.IPD_Activity.IPD_Patients_List;
import laundry.splash.com.citihospital.ipd_packege.model.Model_IPD_PatiendsList;
import laundry.splash.com.citihospital.utility.SharedPrefValues;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.HttpPostReq;
import laundry.splash.com.citihospital.webservice.ServerClass;

/** Home, change password, profile and logout (login is in LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The home buttons are listed in layout order. The second test starts at index 1, so today_opd
     * must stay first.
     */
    private static final int[] BUTTONS = {R.id.today_opd, R.id.patientList, R.id.addPatient, R.id.txt_ipd_list, R.id.btn_dispcharge};

    @Test
    public void homeShowsUserLogoButtonsAndLoadsLookups() throws Exception {
        final Dashboard_Activity home = login("accounts", "accounts1");
        assertEquals("Manoj Deshmukh", text(home, R.id.name));
        assertEquals("Accounts", text(home, R.id.user_role));
        for (int id : BUTTONS) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Only the host and port of citihospital.baseUrl are used. The expected logo address is
        // /files/logo.png on that server, whatever path the base URL has.
        URI base = URI.create(System.getProperty("citihospital.baseUrl"));
        assertEquals("http://" + base.getAuthority() + "/files/logo.png", SharedPrefValues.getLogoImage(home));
        // The logo loads asynchronously, so the test polls until the ImageView has a drawable
        // instead of asserting at once.
        waitFor(() -> ((ImageView) home.findViewById(R.id.logo)).getDrawable() != null);
        // the two lookups are saved when their fetches answer, after home is shown
        waitFor(() -> SharedPrefValues.getArrayList("dailyround", home) != null);
        // The test waits only for dailyround and then reads desc directly, so desc must be saved
        // no later than dailyround.
        assertEquals(Arrays.asList("After food", "Before food", "Twice a day", "Three times a day", "At bed time", "Review after 7 days"),
                SharedPrefValues.getArrayList("desc", home));
        assertEquals(Arrays.asList("Patient conscious and oriented", "Vitals stable", "Continue same treatment", "Patient afebrile",
                "Advised ambulation"), SharedPrefValues.getArrayList("dailyround", home));
    }

    @Test
    public void homeHidesTodaysOpdForRole3AndShowsNoLogoWithoutOne() throws Exception {
        Dashboard_Activity home = login("nurse", "nurse1");
        assertEquals("Sunita Patil", text(home, R.id.name));
        // This account must hide only today_opd. The loop from index 1 checks that the other four
        // buttons stay visible.
        assertEquals(View.GONE, home.findViewById(R.id.today_opd).getVisibility());
        for (int i = 1; i < BUTTONS.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(BUTTONS[i]).getVisibility());
        }
        // A user with no logo leaves the stored logo address null and the ImageView without a
        // drawable.
        assertNull(SharedPrefValues.getLogoImage(home));
        assertNull(((ImageView) home.findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void changedPasswordIsUsedAfterwardsAndTheOldOneRefused() throws Exception {
        Dashboard_Activity home = login("wardstaff", "wardstaff1");
        // The patient is set up before the password changes, so its direct server calls still run
        // with the original password.
        String patient = admittedPatient(home);
        IPD_Patients_List list = openIpdList(home);
        changePassword(list, "wardstaff1", "ward-new-2");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Once the app stores the new password, ServerClass sends it from then on, which the next
        // opening of the IPD file relies on.
        assertEquals("ward-new-2", SharedPrefValues.getPassword(list));
        try {
            // a later call from the app (the patient's file) goes through with the new password
            IPD_Patients_Details file = openIpdd(list, patient);
            assertEquals(patient, text(file, R.id.patientName));
            menu(file, R.id.logout);
            next(file, LoginActivity.class);

            // typeLogin returns without waiting. The refusal shows only as a toast once the reply
            // arrives, so the test polls for the toast text.
            LoginActivity refused = typeLogin("wardstaff", "wardstaff1");
            waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
            // A refused login stores no user name.
            assertNull(SharedPrefValues.getUserName(refused));

            // back with the new one, and changed back from the patient's menu
            file = openIpdd(openIpdList(login("wardstaff", "ward-new-2")), patient);
            // Changing the password back from the IPD file's menu also checks that this screen
            // offers the changePassword item.
            changePassword(file, "ward-new-2", "wardstaff1");
            assertEquals("wardstaff1", SharedPrefValues.getPassword(file));
        } finally {
            // leaves the shared server as it was even when an assert above failed
            SharedPrefValues.setUserName(list, "wardstaff");
            SharedPrefValues.setPassword(list, "ward-new-2");
            new HttpPostReq(list).getPostRequest(UrlPath.changePassword, new JSONObject()
                    .put("userId", "7").put("oldPassword", "ward-new-2").put("newPassword", "wardstaff1"));
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndAMismatch() throws Exception {
        Dashboard_Activity home = login("billing", "billing1");
        ForgetPassword form = open(openIpdList(home), R.id.changePassword, ForgetPassword.class);
        type(form, R.id.old_password, "billing1");
        type(form, R.id.new_password, "bill-new");
        type(form, R.id.confirm_password, "bill-other");
        click(form, R.id.change_password);
        // This is asserted right after the click with no waitFor, so the mismatch check must run
        // on the main thread before any server call.
        assertEquals("New password and confirmation do not match", ShadowToast.getTextOfLatestToast());

        // new_password still holds bill-new from the first attempt, so only the old and confirm
        // fields are retyped.
        type(form, R.id.old_password, "not-mine");
        type(form, R.id.confirm_password, "bill-new");
        click(form, R.id.change_password);
        waitFor(() -> "Old password does not match".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the form open and leaves the stored password as it was.
        assertFalse(form.isFinishing());
        assertEquals("billing1", SharedPrefValues.getPassword(form));
    }

    @Test
    public void profileFromEveryMenuShowsTheUser() throws Exception {
        Dashboard_Activity home = login("billing", "billing1");
        String patient = admittedPatient(home);
        // The reception list and today's OPD screens are started from home in turn. next takes the
        // newest start of each class, so each screen is built from its own intent.
        click(home, R.id.patientList);
        Activity reception = next(home, PatientListReception.class);
        click(home, R.id.today_opd);
        Activity today = next(home, List_Patients.class);
        IPD_Patients_List list = openIpdList(home);
        IPD_Patients_Details file = openIpdd(list, patient);
        // The same profile checks run on four screens, so every one of them must offer a
        // userProfile menu item.
        for (Activity screen : new Activity[] {reception, today, list, file}) {
            BasicUserDetails profile = open(screen, R.id.userProfile, BasicUserDetails.class);
            assertEquals("Vikas Joshi", text(profile, R.id.name));
            assertEquals("billing", text(profile, R.id.user_name));
            assertEquals("Billing", text(profile, R.id.role));
            assertEquals("9800000004", text(profile, R.id.mobile));
        }
    }

    @Test
    public void logoutFromBothIpdMenusEndsTheSession() throws Exception {
        Dashboard_Activity home = login("reception", "reception1");
        String patient = admittedPatient(home);
        logOut(openIpdList(home));
        // The second logout needs a new login, because the first one cleared the stored session.
        logOut(openIpdd(openIpdList(login("reception", "reception1")), patient));
    }

    /**
     * Logs out through the screen's menu. It checks that the screen finishes, that the login
     * screen opens, and that the stored user name, password and role are cleared. It also checks
     * that neither back nor a new launcher start returns to the ended session.
     */
    private static void logOut(Activity screen) throws Exception {
        menu(screen, R.id.logout);
        LoginActivity login = next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertNotNull(login.findViewById(R.id.login));
        assertNull(SharedPrefValues.getUserName(login));
        assertNull(SharedPrefValues.getPassword(login));
        assertNull(SharedPrefValues.getRoleId(login));
        // back leaves the app instead of returning to the ended session's screens
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // started again from its icon, the app stays at the login screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertFalse(again.isFinishing());
        // Nothing started next means a start with no stored credentials does not forward to home.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Taps the item of the screen's own options menu. */
    private static void menu(Activity screen, int id) {
        // RoboMenu gives onCreateOptionsMenu a menu to inflate the screen's items into. Both calls
        // must return true, so the menu is created and the item is handled by the screen itself.
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        MenuItem item = menu.findItem(id);
        assertNotNull(item);
        assertTrue(screen.onOptionsItemSelected(item));
    }

    private static <T extends Activity> T open(Activity screen, int menuId, Class<T> cls) throws Exception {
        menu(screen, menuId);
        return next(screen, cls);
    }

    /**
     * Types the same value into new and confirm, then waits for the form to finish. A refused
     * change keeps the form open, so a refused change makes waitFor time out here.
     */
    private static void changePassword(Activity screen, String oldPassword, String newPassword) throws Exception {
        final ForgetPassword form = open(screen, R.id.changePassword, ForgetPassword.class);
        type(form, R.id.old_password, oldPassword);
        type(form, R.id.new_password, newPassword);
        type(form, R.id.confirm_password, newPassword);
        click(form, R.id.change_password);
        waitFor(form::isFinishing);
    }

    /** Finds the patient's row on the IPD list's tabs and taps it. */
    private static IPD_Patients_Details openIpdd(IPD_Patients_List list, String patient) throws Exception {
        TabLayout tabs = list.findViewById(R.id.tabs);
        for (int t = 0; t < tabs.getTabCount(); t++) {
            tabs.getTabAt(t).select();
            // The condition is true at once, so this only idles the main looper, which lets the
            // selected tab's page build its list.
            waitFor(() -> true);
            // Every ListView under the pager is searched, because pages other than the selected
            // one may also be attached.
            for (ListView rows : listViews(list.findViewById(R.id.viewpager), new ArrayList<ListView>())) {
                for (int p = 0; p < rows.getCount(); p++) {
                    if (((Model_IPD_PatiendsList) rows.getItemAtPosition(p)).getPatientName().equals(patient)) {
                        // getChildAt takes an index relative to the first visible row, hence the
                        // subtraction. A row scrolled out of view passes a null view.
                        rows.performItemClick(rows.getChildAt(p - rows.getFirstVisiblePosition()), p, p);
                        return next(list, IPD_Patients_Details.class);
                    }
                }
            }
        }
        throw new AssertionError(patient + " is on no tab of the IPD list");
    }

    /**
     * Collects ListViews depth first and does not look inside a ListView's own children.
     */
    private static List<ListView> listViews(View v, List<ListView> found) {
        if (v instanceof ListView) {
            found.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                listViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Set-up, not a test of this class: a patient of this class's own, registered and admitted to a free bed under
     * consultant 5 as reception's forms would leave it (once per server run); returns the name the IPD list shows.
     */
    private static String admittedPatient(Activity a) throws Exception {
        String list = new ServerClass().getInternetData(UrlPath.IPD_PATIENTS_LIST + "/0", a);
        // The regex scans the raw JSON of the list's /0 page instead of parsing it. A match such
        // as "patientName":"Acct Test4821" returns Acct Test4821.
        Matcher m = Pattern.compile("\"patientName\":\"(Acct Test\\d+)\"").matcher(list);
        if (m.find()) {
            return m.group(1);
        }
        // The last name is Test followed by the last five digits of the millisecond clock, so
        // 1234567890123 gives Test90123. Leading zeros are dropped, so a remainder of 00123 gives
        // Test123.
        String last = "Test" + System.currentTimeMillis() % 100000;
        HttpPostReq post = new HttpPostReq(a);
        post.getPostRequest(UrlPath.savePatient, new JSONObject().put("firstName", "Acct").put("lastName", last)
                .put("dob", "1-1-1980").put("gender", "Male").put("contactNumber", "9811111111").put("city", "Pune"));
        // Takes the first patientId in the search reply, whether the number is quoted or not.
        m = Pattern.compile("\"patientId\":\"?(\\d+)").matcher(post.getPostRequest(UrlPath.searchPatient,
                new JSONObject().put("searchKey", "Acct " + last)));
        assertTrue(m.find());
        String patientId = m.group(1);
        // Tries rooms 1 to 3 and admits the patient to the first id found in a room's reply. A
        // room whose reply holds no id is skipped.
        for (int room = 1; room <= 3; room++) {
            Matcher bed = Pattern.compile("\"id\":\"?(\\d+)").matcher(new ServerClass().getInternetData(UrlPath.roomList + "/" + room, a));
            if (bed.find()) {
                String reply = post.getPostRequest(UrlPath.saveIPDAdmission, new JSONObject().put("patientId", patientId)
                        .put("bedId", bed.group(1)).put("roomId", String.valueOf(room)).put("doctorId", "5").put("categoryId", "1")
                        .put("isMLC", "No").put("isReimbusiral", "No").put("nameOfPerson", "Asha").put("contactNumber", "9811111112")
                        .put("createdId", SharedPrefValues.getUserId(a))
                        .put("dateOfAddmission", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                // The reply is the failure message, so a refused admission shows the server's own
                // text.
                assertTrue(reply, reply.contains("SUCESS"));
                return "Acct " + last;
            }
        }
        throw new AssertionError("no free bed on the server");
    }
}
