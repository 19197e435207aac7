package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import laundry.splash.com.citihospital.utility.SharedPrefValues;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInAndShowsHome() throws Exception {
        Dashboard_Activity home = login("opddoctor", "opddoctor1");
        assertEquals("2", SharedPrefValues.getRoleId(home));
        assertEquals("OPD Doctor", text(home, R.id.user_role));
        // the session the later calls and screens read
        assertEquals("2", SharedPrefValues.getUserId(home));
        assertEquals("opddoctor", SharedPrefValues.getUserName(home));
        assertEquals("opddoctor1", SharedPrefValues.getPassword(home));
        assertTrue(SharedPrefValues.getUserValues(home).contains("\"mobileno\":\"9800000002\""));
        assertNull(SharedPrefValues.getLogoImage(home));

        // started again from its icon, the logged-in app goes straight home
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Dashboard_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreAskedFor() throws Exception {
        LoginActivity login = typeLogin("", "opddoctor1");
        assertEquals("Please enter User name", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, "opddoctor");
        type(login, R.id.password, "");
        click(login, R.id.login);
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPrefValues.getUserName(login));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity login = typeLogin("opddoctor", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPrefValues.getUserName(login));
    }
}
