// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, needed by the jiecao video player 4.8.3): a player with no decoder.
// prepareAsync() reports "prepared" on the thread that created the player, start() and pause() switch the playing
// state, so the jiecao player goes to its playing state; no frame or sound is decoded (size and duration are 0).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler events;
    private String dataSource;
    private boolean looping;
    private Surface surface;
    private volatile boolean released;
    private volatile boolean playing;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        events = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        // Prepared is reported without opening the source, so even a missing or unreadable path
        // never reaches onError, which ijkplayer would call.
        events.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onPrepared != null) {
                    onPrepared.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void setOption(int category, String name, long value) {
        // Options tune the decoder, which this stand-in does not have.
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void start() {
        playing = !released;
    }

    public void pause() {
        playing = false;
    }

    /**
     * No seek happens and onSeekComplete never fires, whereas ijkplayer calls it when a seek
     * finishes.
     */
    public void seekTo(long msec) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void reset() {
        dataSource = null;
        surface = null;
    }

    public void release() {
        released = true;
        playing = false;
        reset();
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }
}
