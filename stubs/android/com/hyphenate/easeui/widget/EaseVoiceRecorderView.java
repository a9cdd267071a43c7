// Stand-in for EaseUI (Hyphenate's chat UI module, the app's modified copy): press-to-speak voice recording with
// android.media.MediaRecorder (AMR, to a file under the app's files dir "voice"), plus the hint box shown while the
// button is held.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

import java.io.File;

public class EaseVoiceRecorderView extends RelativeLayout {

    public interface EaseVoiceRecorderCallback {
        /** voiceTimeLength: seconds. */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);

        void onVoicdeRecordFail(String error);
    }

    private static final String TAG = "EaseVoiceRecorderView";
    private static final String HINT_RECORDING = "手指上滑，取消发送";
    private static final String HINT_CANCEL = "松开手指，取消发送";

    private final TextView hintText;
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB0000000);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        TextView mic = new TextView(context);
        mic.setText("●");
        mic.setTextColor(Color.WHITE);
        mic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        mic.setGravity(Gravity.CENTER);
        box.addView(mic);
        hintText = new TextView(context);
        hintText.setText(HINT_RECORDING);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(dp(6), dp(6), dp(6), dp(6));
        box.addView(hintText);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
        setVisibility(INVISIBLE);
    }

    /**
     * Feeds the press-to-speak button's touches: down starts recording and shows the hint box; moving above the
     * button asks to cancel; up above the button cancels, up on it stops and reports the recording (shorter than a
     * second or failed: onVoicdeRecordFail).
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getContext());
                if (player.isPlaying()) {
                    player.stop();
                }
                startRecording();
                hintText.setText(HINT_RECORDING);
                setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_MOVE:
                hintText.setText(event.getY() < 0 ? HINT_CANCEL : HINT_RECORDING);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                hideRecordLayout();
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                int length = stopRecoding();
                if (length > 0) {
                    recorderCallback.onVoiceRecordComplete(voiceFilePath, length);
                } else {
                    recorderCallback.onVoicdeRecordFail(length == 0 ? "recording too short" : "recording failed");
                }
                return true;
            default:
                v.setPressed(false);
                hideRecordLayout();
                discardRecording();
                return false;
        }
    }

    /** Starts recording to a new file (a recording still running is dropped). */
    public void startRecording() {
        discardRecording();
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        String user = EMClient.getInstance().getCurrentUser();
        voiceFilePath = new File(dir, (user == null ? "" : user) + System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(voiceFilePath);
            r.prepare();
            r.start();
            recorder = r;
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Log.w(TAG, "cannot record", e);
            r.release();
        }
    }

    /**
     * Stops recording; returns its length in whole seconds, 0 when it lasted under a second (the file is deleted),
     * -1 when nothing was being recorded or the recorder failed.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return -1;
        }
        MediaRecorder r = recorder;
        recorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            r.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "recording failed", e);
            seconds = -1;
        }
        r.release();
        if (seconds <= 0) {
            new File(voiceFilePath).delete();
        }
        return seconds;
    }

    /** The file of the last recording. */
    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** Hides the hint box. */
    public void hideRecordLayout() {
        setVisibility(INVISIBLE);
    }

    private void discardRecording() {
        if (recorder != null) {
            MediaRecorder r = recorder;
            recorder = null;
            try {
                r.stop();
            } catch (RuntimeException ignored) {
                // stopped right after start: nothing was written
            }
            r.release();
            new File(voiceFilePath).delete();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
