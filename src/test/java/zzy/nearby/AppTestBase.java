package zzy.nearby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumSet;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import nearby.server.NearbyServer;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;
import zzy.nearby.listener.hx.UserLoginCallBack;
import zzy.nearby.util.Md5Utils;
import zzy.nearby.util.NavigationController;

/**
 * Runs each test against its own backend stand-in, with the app's singletons cleared afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected NearbyServer server;

    @Before
    public void startServer() {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Port 0 lets the system pick a free port. The URL goes into the nearby.server property
        // until stopServer clears it.
        server = NearbyServer.start(0);
        System.setProperty("nearby.server", server.baseUrl());
        // Granted up front, so screens asking for camera, location, storage or microphone go on
        // without dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        // screens a test left open would go on listening to the one EMClient of the process in the next tests
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        // CREATED through RESTARTED covers every screen not yet destroyed. Closing drives each one
        // to destroy.
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity activity : screens.getActivitiesInStage(stage)) {
                ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).close();
            }
        }
        // Chat logout, user cache and navigation list are cleared only after the screens are
        // closed, so none react to the logout.
        EMClient.getInstance().logout(true);
        UserManager.getUserManager().clearCacheUser();
        NavigationController.getInstance().clear();
        // Settle before stopping the server, so requests made during teardown still get an answer.
        settle();
        server.stop();
        System.clearProperty("nearby.server");
    }

    /** Posts to the backend stand-in as another device would; fails on a non-zero code. */
    protected JSONObject api(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keyValues alternates key and value. Only values are URL-encoded, and an odd count
            // fails with an AssertionError.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                // An empty body reads as {}, which has no code and so fails the check as −1.
                JSONObject json = new JSONObject(s.hasNext() ? s.next() : "{}");
                assertTrue(path + ": " + json, json.optInt("code", -1) == 0);
                return json;
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status thrown by getInputStream, becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Signs a user up on the server the way RegisterTelActivity does (code, then regist_v2). */
    protected User signUp(String mobile, String nick, int sex) {
        // The code returned by the server is used directly, as if read from the SMS.
        String code = api("/nearby/user/code", "mobile", mobile).optString("validate_code");
        JSONObject answer = api("/nearby/user/regist_v2", "mobile", mobile, "code", code, "nick_name", nick,
                "birthday", "1995-05-05", "password", "pw" + mobile, "sex", String.valueOf(sex), "city_id", "1");
        return new Gson().fromJson(answer.optJSONObject("user").toString(), User.class);
    }

    /** The user as logged in: cached, and logged in to chat as LoginActivity does. */
    protected User logIn(User user) throws Exception {
        UserManager.getUserManager().cacheUser(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String id = String.valueOf(user.getUser_id());
        // The chat account is the user id, with its 16-character MD5 as password.
        EMClient.getInstance().login(id, Md5Utils.getMd5_16(id), new UserLoginCallBack(host));
        // the login callback opens the main screen; the test opens what it needs itself
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Taken off the queue so the main screen is never opened.
        shadowOf(host).getNextStartedActivity();
        return user;
    }

    /** Lets the server's answers come back and the main looper run what they post. */
    protected static void settle() {
        // About 300 ms in six rounds: server threads deliver answers while the main looper runs
        // what they post. Slower answers need waitFor.
        for (int i = 0; i < 6; i++) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 s. The main looper idles between checks so posted callbacks can change
        // the condition.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user's tap: ButterKnife's click guard opens again once the main looper idles. */
    protected static void tap(View view) {
        // performClick returns false when no click listener is attached, so tapping a dead view
        // fails the test.
        assertTrue(view.performClick());
        settle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only explicit intents can be followed; an intent without a component fails here.
        assertTrue("nothing started", next != null && next.getComponent() != null);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
