/*
 * Reports the outcome of sending a chat message back to the chat detail screen. Success refreshes
 * its message list so the new status shows, failure shows a tooltip, and progress updates are
 * ignored.
 */
package zzy.nearby.listener.hx;

import com.hyphenate.EMCallBack;

import zzy.nearby.ui.msg.MsgDetailActivity;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 消息发送状态监听类
 */
public class MessageStatusListener implements EMCallBack {

    private MsgDetailActivity msgDetailActivity;

    public MessageStatusListener(MsgDetailActivity msgDetailActivity){
        this.msgDetailActivity = msgDetailActivity;
    }

    @Override
    public void onSuccess() {
        msgDetailActivity.getEaseChatMessageList().refresh();
    }

    @Override
    public void onError(int code, final String error) {
        // The tooltip creates views, so it is posted to the activity's UI thread before it is
        // shown.
        msgDetailActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolTipDialogUtils.showToolTip(msgDetailActivity,"消息发送失败", 2000);
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
