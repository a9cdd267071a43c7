package zzy.nearby.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import zzy.nearby.app.XApplication;

/**
 * Toast，可在任意线程调用
 */
public class To {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Posting to the main looper lets background threads call show. Each call shows a new
        // Toast.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
