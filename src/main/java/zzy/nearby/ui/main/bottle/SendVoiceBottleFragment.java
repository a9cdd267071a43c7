/*
 * Fragment panel that records a voice clip, lets the user listen to it or record again, and throws
 * it as a voice bottle. recorderStatus (0 idle, 1 recording, 2 recorded) decides what a tap on the
 * record button does. A background timer thread adds one second to voiceTimeLength while isPause
 * is false and posts label updates to the main thread through mhandle. Throwing first sends
 * localMessage through the chat SDK. Once the SDK reports success, the voice body's details go as
 * JSON to an HTTP endpoint, and a good reply hides the panel, which resets it to status 0.
 */
package zzy.nearby.ui.main.bottle;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.longsh.optionframelibrary.OptionBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.allenum.BottleType;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.NearbyRecordHelper;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

public class SendVoiceBottleFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance: initData sets it true before starting each timer
     * thread, and clearing it ends every timer loop at its next check.
     */
    public static boolean timerRunning = true;
    @BindView(R.id.send_voice_bottle_root)
    RelativeLayout sendVoiceRoot;
    @BindView(R.id.voice_record)
    ImageView voiceRecord;
    @BindView(R.id.bottle_text_cancel)
    TextView cancel;
    @BindView(R.id.bottle_throw)
    TextView bottleThrow;
    @BindView(R.id.ease_voice_recorder)
    EaseVoiceRecorderView easeVoiceRecorderView;
    @BindView(R.id.voice_bottle_icon)
    ImageView voiceBottleIcon;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_static_record_text)
    TextView voiceStaticRecordText;
    @BindView(R.id.voice_static_text_now)
    TextView voiceStaticTextNow;
    private String voiceFilePath;
    /**
     * Written from the timer thread and from main-thread handlers, hence volatile. It holds ticks
     * counted while recording and is then replaced by the length that stopRecoding returns.
     */
    private volatile int voiceTimeLength = 0;
    /**
     * Moves to 1 only in the first record tap, to 2 only when stopRecoding returns a positive
     * length, and back to 0 through reRecord.
     */
    private int recorderStatus = 0;
    /**
     * Built only after a recording of positive length; throwVoiceBottle, playAudio and the send
     * listener all read it.
     */
    private EMMessage localMessage;
    private BottleType bottleType = BottleType.VOICE;
    private CustomerEaseVoiceRecorderCallback easeVoiceRecorderCallback;
    private MediaPlayer mediaPlayer;
    private EMMessage remoteMessage;
    /**
     * Body of the thread that initData starts.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // The loop runs on its own thread until the static timerRunning is cleared (since it is
            // static, clearing it stops the timer of every instance) or onDestroyView interrupts
            // this panel's thread.
            while (timerRunning) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // While paused, the thread still wakes every second but does not count, so the
                // count only grows between a record tap and the stop.
                if (isPause) {
                    continue;
                }
                // Example: the 21st unpaused tick makes the count exactly 21, about 21 seconds
                // after recording began. That posts a forced stop that works like a second tap on
                // the record button. Because the test is equality, it fires at most once per
                // counting run.
                ++voiceTimeLength;
                Log.i("time", voiceTimeLength + "");
                // Views may only be changed on the main thread, so the label update is posted
                // there through mhandle, which unlike getActivity() is never null here.
                mhandle.post(new Runnable() {
                    @Override
                    public void run() {
                        voiceTime.setText((voiceTimeLength) + "s");
                    }
                });
                /**
                 * 当时间超过20秒时，停止录音，作出处理。
                 */
                if (21 == voiceTimeLength) {
                    /**
                     * 录音完成,最长录音20秒。
                     */
                    mhandle.post(new Runnable() {
                        @Override
                        public void run() {
                            ToolTipDialogUtils.showToolTip(XApplication.getContext(), "录音完成,最长录音20秒。", 2 * 1000);
                            // A length above zero means a usable file. Otherwise the panel is
                            // reset to status 0. These steps mirror case 1 of onClick, so a change
                            // to one should be made to both.
                            int length = easeVoiceRecorderView.stopRecoding();
                            if (length > 0) {
                                String voiceFilePath = easeVoiceRecorderView.getVoiceFilePath();
                                SendVoiceBottleFragment.this.voiceFilePath = voiceFilePath;
                                // The label now shows the recorder's own length, not the tick
                                // count.
                                voiceTimeLength = length;
                                Log.i("time", voiceTimeLength + "");
                                localMessage = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, "admin");
                                voiceStaticRecordText.setText("试听/重录");
                                voiceStaticTextNow.setVisibility(View.GONE);
                                bottleThrow.setEnabled(true);
                                voiceTime.setText((voiceTimeLength) + "s");
                                bottleThrow.setTextColor(getResources().getColor(R.color.blue));
//                                首先暂停点击事件,不让计时器又重新开启。
                                isPause = true;
                                recorderStatus = 2;
                            } else {
                                ToolTipDialogUtils.showToolTip(getActivity(), "录音失败，请重试", 2 * 1000);
                                reRecord();
                            }

                        }
                    });

                }
            }
        }
    };
    private Handler mhandle = new Handler();
    /**
     * Starts true so nothing is counted before the first record tap. It is read by the timer
     * thread and written on the main thread.
     */
    private volatile boolean isPause = true;

    @Override
    protected void initParms(Bundle parms) {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_send_voice_bottle;
    }

    @Override
    protected void initData() {
        /**
         *开始计时器
         */
        // BottleFragment.onDestroy clears the static flag; a panel made again must run its timer.
        timerRunning = true;
        // The thread is kept so onDestroyView can interrupt it.
        timerThread = new Thread(timeRunable);
        timerThread.start();
        /**
         * 隐藏录音控件。
         */
        easeVoiceRecorderView.hideRecordLayout();

        /**
         * 监听录音实现自定义回调方法。
         * 此回调方法中录音完成的时候实现的onVoiceRecordComplete方法没被调用。
         */
        easeVoiceRecorderCallback=new CustomerEaseVoiceRecorderCallback();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer started in initData ends with the panel's view.
        timerThread.interrupt();
    }

    @OnClick({R.id.voice_record, R.id.bottle_text_cancel, R.id.bottle_throw})
    public void onClick(View view) {
        // One handler serves the three buttons, told apart by view id.
        switch (view.getId()) {
            case R.id.voice_record:
                /**
                 * 区分当前状态，进行不同的操作。
                 * case 0 :未开始
                 * case 1 :正在录制
                 * case 2 :录制完成
                 */
                switch (recorderStatus) {

                    // First tap: unpause the timer, show the recording hints, then start
                    // recording.
                    case 0:
                        recorderStatus = 1;
                        // 开始计时。
                        isPause = false;
                        voiceBottleIcon.setVisibility(View.VISIBLE);
                        voiceStaticTextNow.setVisibility(View.VISIBLE);
                        // Any clip playing through the shared player is stopped first, so a
                        // preview does not overlap the new recording.
                        EaseChatRowVoicePlayer easeChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(getActivity());
                        if (easeChatRowVoicePlayer.isPlaying()) {
                            easeChatRowVoicePlayer.stop();
                        }
                        easeVoiceRecorderView.startRecording();
                        break;
                    // Second tap stops recording. Example: if the recorder returns 7,
                    // voiceTimeLength becomes 7, the label reads "7s", the throw button turns
                    // enabled and blue, and the status becomes 2. A return of 0 or less shows a
                    // tooltip and resets everything through reRecord.
                    case 1:
                        int length = easeVoiceRecorderView.stopRecoding();
                        if (length > 0) {
                            String voiceFilePath = easeVoiceRecorderView.getVoiceFilePath();
                            this.voiceFilePath = voiceFilePath;
                            voiceTimeLength = length;
                            Log.i("time", voiceTimeLength + "");
                            // The message is addressed to "admin"; the success listener later
                            // reads its voice body.
                            localMessage = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, "admin");
                            voiceStaticRecordText.setText("试听/重录");
                            voiceStaticTextNow.setVisibility(View.GONE);
                            bottleThrow.setEnabled(true);
                            voiceTime.setText((voiceTimeLength) + "s");
                            bottleThrow.setTextColor(getResources().getColor(R.color.blue));
//                                首先暂停点击事件,不让计时器又重新开启。
                            isPause = true;
                            recorderStatus = 2;
                        } else {
                            ToolTipDialogUtils.showToolTip(getActivity(), "录音失败，请重试", 2 * 1000);
                            reRecord();
                        }
                        break;
                    // Once a clip exists, a tap offers listen or re-record instead of recording
                    // again.
                    case 2:
                        openChooseDialog();
                        break;
                    default:
                        break;
                }


                break;
            case R.id.bottle_text_cancel:
                hide();
                break;
            case R.id.bottle_throw:
                throwVoiceBottle();


                break;
        }
    }

    class CustomerEaseVoiceRecorderCallback implements EaseVoiceRecorderView.EaseVoiceRecorderCallback {


        /**
         * Mirrors the stop steps in onClick. Here the parameter voiceTimeLength builds the
         * message, while the label formats the field of the same name with TimeUtil.getFormatHMS.
         */
        @Override
        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
            SendVoiceBottleFragment.this.voiceFilePath = voiceFilePath;
            Log.i("time", voiceTimeLength + "");
            localMessage = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, "admin");
            voiceStaticRecordText.setText("试听/重录");
            voiceStaticTextNow.setVisibility(View.GONE);
            bottleThrow.setEnabled(true);
            voiceTime.setText(TimeUtil.getFormatHMS(SendVoiceBottleFragment.this.voiceTimeLength) + "s");
            bottleThrow.setTextColor(getResources().getColor(R.color.blue));
//                                首先暂停点击事件,不让计时器又重新开启。
            isPause = true;
            recorderStatus = 2;
        }

        @Override
        public void onVoicdeRecordFail(String errorCode) {
            reRecord();
        }
    }

    /**
     * Needs a non-null localMessage, which exists only after a completed recording. reRecord
     * disables the throw button and only that path enables it again. The user's avatar and
     * nickname ride along as message attributes.
     */
    private void throwVoiceBottle() {
        String avatar = UserManager.getUserManager().getLoginUser().getAvatar();
        localMessage.setAttribute("avatar", avatar);
        String nick_name = UserManager.getUserManager().getLoginUser().getNick_name();
        localMessage.setAttribute("nickname", nick_name);
        // The status callback is attached before sendMessage is called, so no result is missed.
        localMessage.setMessageStatusCallback(new VoiceMessageStatusListener());
        EMClient.getInstance().chatManager().sendMessage(localMessage);
    }

    /**
     * Assigned in initData and interrupted in onDestroyView.
     */
    private Thread timerThread;


    public void hide() {
        // Hiding always resets the recorder state, so reopening starts from status 0 with the
        // count at zero; a recording still running is stopped.
        easeVoiceRecorderView.stopRecoding();
        reRecord();
        sendVoiceRoot.setVisibility(View.GONE);
        MainActivity.hideBottomCover();
    }

    /**
     * The chosen type is kept for sendVoiceBottleRequest, which parses it as an integer. Showing
     * pauses the timer but does not clear an earlier clip.
     */
    public void show(BottleType type) {
        bottleType = type;
        sendVoiceRoot.setVisibility(View.VISIBLE);
//        准备录音
        isPause = true;
    }

    /**
     * 试听/重录
     */
    private void openChooseDialog() {
        // Order matters: position 0 is listen and position 1 is re-record, as the click listener
        // below assumes.
        List mlist = new ArrayList<String>();
        mlist.add("试听");
        mlist.add("重录");
        OptionBottomDialog optionBottomDialog = new OptionBottomDialog(getActivity(), mlist);
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Listening keeps status 2, so a later tap opens this dialog again.
                if (0 == position) {
                    recorderStatus = 2;
                    // 播放录音
                    playAudio();

                } else if (1 == position) {
                    recorderStatus = 0;
                    reRecord();
                }
                optionBottomDialog.dismiss();
            }
        });
    }

    /**
     * 重录之前要做的一些工作。
     */
    private void reRecord() {
        // Resets the counter, the status and the labels, and disables the throw button.
        // localMessage and voiceFilePath are left as they are, but throwing needs a new recording
        // to re-enable the button.
        recorderStatus = 0;
        voiceTimeLength = 0;
        isPause = true;
        voiceBottleIcon.setVisibility(View.GONE);
        voiceStaticTextNow.setVisibility(View.GONE);
        voiceTime.setText((voiceTimeLength) + "s");
        voiceStaticRecordText.setText("录音");
        bottleThrow.setEnabled(false);
        bottleThrow.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 播放音频。
     */
    private void playAudio() {
        // Plays the recorded message through the shared player, with no completion listener.
        EaseChatRowVoicePlayer.getInstance(getContext()).play(localMessage, null);
    }

    /**
     * 声音状态改变监听器。
     */
    class VoiceMessageStatusListener implements EMCallBack {

        /**
         * On success, a JSON description of the sent voice message is built and the bottle request
         * is posted to the main thread.
         */
        @Override
        public void onSuccess() {
            // The voice body is taken from the message sent, localMessage, not from whatever
            // message is last in the "admin" conversation.
            remoteMessage = localMessage;
            Log.i("remoteMessage", remoteMessage.toString());
            // The cast holds because localMessage is always created with createVoiceSendMessage.
            final EMVoiceMessageBody body = (EMVoiceMessageBody) remoteMessage.getBody();
            final JSONObject contentJson = new JSONObject();
            // If a put fails, the stack trace is printed and the request still goes out with
            // whatever keys were already added.
            try {
                contentJson.put("remotePath", body.getRemoteUrl());
                contentJson.put("secretKey", body.getSecret());
                contentJson.put("localPath", body.getLocalUrl());
                contentJson.put("chatType",remoteMessage.getChatType());
                contentJson.put("messageId",remoteMessage.getMsgId());
                contentJson.put("conversationId",remoteMessage.getTo());
                contentJson.put("duration",body.getLength());
                contentJson.put("from",remoteMessage.getFrom());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The HTTP request and its success handling touch views, so they run on the main
            // thread (through mhandle: getActivity() is null once the user has left).
            mhandle.post(new Runnable() {
                @Override
                public void run() {
                    // bottleType.getType() must be a numeric string; otherwise parseInt throws on
                    // the main thread.
                    sendVoiceBottleRequest(contentJson.toString(), Integer.parseInt(bottleType.getType()));
                }
            });
        }

        @Override
        public void onError(int i, String s) {
            // Shows the SDK's error text. The panel is not reset, so the same message can be
            // thrown again.
            ToolTipDialogUtils.showToolTip(XApplication.getContext(), s, 2 * 1000);
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    /**
     * Sends the JSON as "content" and the bottle type as "type".
     */
    private void sendVoiceBottleRequest(String content, int type) {
        // content carries the voice file's secret key, so only its length is logged
        Log.i("sendVoiceBottleRequest","content length:"+content.length());
        Log.i("sendVoiceBottleRequest","type:"+type);
        RequestParam params = new RequestParam();
        params.put("content", content);
        params.put("type", type);

        HttpHelper.post("https://app.voicebottle.example/nearby/bottle/send", params)
                .subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // NearbyRecordHelper.subCurrentDateThrowNum and the panel reset run only
                        // after the server replies through onNext.
                        ToolTipDialogUtils.showToolTip(getActivity(),"发送成功",2 * 1000);
                        NearbyRecordHelper.subCurrentDateThrowNum();
                        hide();
                        MainActivity.hideBottomCover();
                    }
                });
    }
}
