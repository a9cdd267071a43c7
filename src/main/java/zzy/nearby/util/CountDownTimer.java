package zzy.nearby.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时，在主线程回调；可在 onFinish 中 cancel，可重复 start
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    /**
     * The flag is true until start(). tick checks it first, so a tick already dequeued after
     * cancel() does nothing.
     */
    private boolean cancelled = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                // Set before onFinish, so a start() called inside onFinish is not undone
                // afterwards.
                cancelled = true;
                onFinish();
            } else {
                onTick(millisLeft);
                // onTick may have called cancel(); in that case, do not reschedule.
                if (!cancelled) {
                    // Never wait past the end. With a 1000 ms interval and 300 ms left, the next
                    // tick comes after 300 ms.
                    handler.postDelayed(this, Math.min(countdownInterval, millisLeft));
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public final CountDownTimer start() {
        // Restarting drops any pending tick, so two tick loops never run at once.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
