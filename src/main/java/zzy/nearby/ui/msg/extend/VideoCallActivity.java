/*
 * Reuses the voice call screen, changing only the title and invitation text.
 */
package zzy.nearby.ui.msg.extend;

/**
 * 视频通话：与语音通话同样显示对方与呼叫状态，挂断结束
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String callKind() {
        return "视频通话";
    }
}
