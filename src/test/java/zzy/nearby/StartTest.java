/*
 * Checks the app's start path under Robolectric: the application object is an XApplication,
 * WelcomeActivity starts LoginActivity and finishes itself, and the login screen built from that
 * recorded intent shows its login button.
 */
package zzy.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zzy.nearby.app.XApplication;
import zzy.nearby.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsThroughWelcomeOnTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Building LoginActivity from the intent WelcomeActivity recorded, not a fresh one, keeps
        // whatever extras it put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
