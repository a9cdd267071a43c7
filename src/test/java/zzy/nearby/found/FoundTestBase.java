package zzy.nearby.found;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.adapter.NewFoundAdapter;
import zzy.nearby.ui.main.FoundFragment;

/** The main screen on its found tab, and the gestures the found tests share. */
abstract class FoundTestBase extends AppTestBase {

    protected MainActivity main;
    protected FoundFragment found;

    /** Logs in and opens the main screen (located at `where` when not null), then taps the found tab. */
    protected void openFoundTab(User me, Location where) throws Exception {
        logIn(me);
        // BottleFragment (first tab, not in this issue) loops placing bottles before its layout is
        // measured; the sign-up meet bottles are closed so it gets none.
        for (Store.BottleRec b : server.store().bottles()) {
            b.state = 1;
        }
        // Built without setup, so the location below is in place before the screen is created.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent());
        if (where != null) {
            ShadowLocationManager lm = shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE));
            lm.setLocationEnabled(true);
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            where.setTime(System.currentTimeMillis());
            lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, where);
        }
        // setup runs create, start and resume, and settle lets their work finish.
        main = c.setup().get();
        settle();
        tap(main.findViewById(R.id.main_tab_found));
        // If no FoundFragment is attached, found keeps its earlier value.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoundFragment) {
                found = (FoundFragment) f;
            }
        }
    }

    protected static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    protected View view(int id) {
        // Null before the fragment has created its view.
        return found.getView().findViewById(id);
    }

    protected NewFoundAdapter feed() {
        return (NewFoundAdapter) ((ListView) view(R.id.found_dynamic_list)).getAdapter();
    }

    protected void waitRows(final int n) {
        // Waits for the exact count, so a feed that grows past n keeps the wait going.
        waitFor(() -> feed().getCount() == n);
    }

    /** Row i of the feed as the list would show it. */
    protected View row(int i) {
        return feed().getView(i, null, (ListView) view(R.id.found_dynamic_list));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Publishes a post for `owner` as another device would; returns its id. */
    protected int post(User owner, String text, String... more) {
        // The fixed six entries come first, then the key, value pairs of more. For example, lat,
        // 23.13, lnt, 113.26 makes a ten-entry array.
        String[] kv = new String[6 + more.length];
        System.arraycopy(new String[]{"token", owner.getToken(), "image_names", "p.jpg", "description", text}, 0, kv, 0, 6);
        System.arraycopy(more, 0, kv, 6, more.length);
        // optInt gives 0 when the reply's dynamic has no id.
        return api("/nearby/image/upload_v2", kv).optJSONObject("dynamic").optInt("id");
    }

    /** A finger dragging the pull-to-refresh view down (refresh) or up (more). */
    protected static void pull(PullToRefreshScrollView ptr, boolean down) {
        ScrollView sv = ptr.getRefreshableView();
        // Scrolled to the edge the gesture pulls from: the top for refresh, the bottom for more.
        sv.scrollTo(0, down ? 0 : sv.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float x = 40;
        float y = down ? 50 : 350;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves of 40 px. Down goes 50 → 370, up goes 350 → 30.
            y += down ? 40 : -40;
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Lets `ms` of the main looper's time pass (delayed posts). */
    protected static void later(long ms) {
        // Runs posts delayed up to ms on the main looper, then settles what they queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Taps the view showing `text` under `root`. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        tap(v);
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly, depth first, with the first match winning. Views other
        // than TextViews are passed over.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a dialog showing `text`; returns its window's view. */
    protected static View waitDialog(final String text) {
        // The latest dialog must be showing and hold the text. A dialog opened earlier does not
        // count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return dialog();
    }

    /** Picks entry `position` of the option list now shown. */
    protected static void choose(int position) {
        // The first ListView in the latest dialog, depth first.
        ListView options = (ListView) firstList(dialog());
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        settle();
    }

    private static View firstList(View v) {
        if (v instanceof ListView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View list = firstList(((ViewGroup) v).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Stores a file in the backend's file store, as the app's uploads do. */
    protected void storeFile(String bucketAndKey, byte[] data) throws Exception {
        // Raw bytes are posted to the backend's file store path under the given bucket and key.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "/ufile/" + bucketAndKey).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data);
        }
        // getResponseCode also sends the request.
        assertTrue(conn.getResponseCode() == 200);
    }

    protected static View dialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The intent `from` (or a fragment of it) started for a result, as the system would open it. */
    protected static Intent started(Activity from) {
        // Takes the next intent from the queue, so each call moves on to the one after.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        return next.intent;
    }

    protected static <T extends Activity> T openStarted(Activity from, Intent intent, Class<T> type) {
        // On mismatch, the message shows the class that was started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** Hands `child`'s result back to `parent`, which had started it with `request`. */
    protected static void giveBack(Activity child, Activity parent, Intent request) {
        // The child must have called finish before its result is handed on.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent to the parent's result handling.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }
}
