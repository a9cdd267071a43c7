// Stand-in for EaseUI (Hyphenate's chat UI module, the app's modified copy): plays voice messages and voice URLs
// with android.media.MediaPlayer, one at a time. Playing the one that is playing stops it.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class EaseChatRowVoicePlayer {

    private static final String TAG = "EaseChatRowVoicePlayer";
    private static EaseChatRowVoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private String playingId;

    private EaseChatRowVoicePlayer() {
    }

    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    /** True from the start of a play until it completes or is stopped. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** Plays a voice message: its local file when there is one, otherwise its URL in the file store. */
    public void play(EMMessage message, MediaPlayer.OnCompletionListener listener) {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        String local = body.getLocalUrl();
        String source = !TextUtils.isEmpty(local) && new File(local).isFile() ? local : body.getRemoteUrl();
        start(message.getMsgId(), source, listener);
    }

    /** Plays the voice at url; msgId tells this voice apart (playing it again while it plays stops it). */
    public void playByVoiceUrl(String msgId, String url, MediaPlayer.OnCompletionListener listener) {
        start(msgId, url, listener);
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet (still preparing)
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingId = null;
    }

    private void start(String id, String source, final MediaPlayer.OnCompletionListener listener) {
        if (isPlaying()) {
            boolean same = id != null && id.equals(playingId);
            stop();
            if (same) {
                return;
            }
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingId = id;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaPlayer == mp) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer == mp) {
                    stop();
                }
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "cannot play " + playingId + ": " + what + "/" + extra);
                if (mediaPlayer == mp) {
                    stop();
                }
                return true;
            }
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + source, e);
            stop();
        }
    }
}
