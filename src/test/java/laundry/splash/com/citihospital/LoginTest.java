package laundry.splash.com.citihospital;

import static laundry.splash.com.citihospital.AppSession.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity login = typeLogin("opddoctor", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPrefValues.getUserName(login));
    }
}
