package laundry.splash.com.citihospital;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hospitalstub.HospitalServer;

/** What the job tests share: the replacement server, the login a person goes through, and waiting for the app's tasks. */
public final class AppSession {

    private AppSession() {
    }

    public static void startServer() {
        HospitalServer.start(URI.create(System.getProperty("citihospital.baseUrl")).getPort());
    }

    /** Lets the main looper run (AsyncTask results, Volley replies) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; last started: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            }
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
                Intent top = shadowOf(from).peekNextStartedActivity();
                return top != null && cls.getName().equals(top.getComponent().getClassName());
            }
        });
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Starts the app at its launcher and logs in as a person does; returns the login screen after the tap. */
    public static LoginActivity typeLogin(String user, String password) {
        startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    public static Dashboard_Activity login(String user, String password) throws Exception {
        return next(typeLogin(user, password), Dashboard_Activity.class);
    }

    public static void type(Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
