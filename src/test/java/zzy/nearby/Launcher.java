package zzy.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import nearby.server.NearbyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in and the app through Robolectric, follows the
 * activities the app starts, writes the screen it ends on to target/screen.png and prints that activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Started before any activity so its address is in the nearby.server property when the app
        // first runs; the finally stops it on every path out.
        NearbyServer server = NearbyServer.start(0);
        System.setProperty("nearby.server", server.baseUrl());
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            settle();
            Intent next;
            // Each built activity may start another. The loop stops at the first one that starts
            // nothing, and that is the screen drawn below.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
            }
            View decor = activity.getWindow().getDecorView();
            // The decor view must already be laid out; a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Nearby is on " + activity.getClass().getName() + ", screen in " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Lets requests to the server come back and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms give about one second of real time, so a reply slower than that is
        // not seen.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
