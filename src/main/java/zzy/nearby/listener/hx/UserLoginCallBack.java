/*
 * Finishes chat-server login for the given activity. On success, and also on error code 204, it
 * loads all groups and conversations and opens MainActivity on the UI thread. Code 204 adds a
 * toast warning that chat may not work, and any other error toasts the server's message.
 */
package zzy.nearby.listener.hx;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import zzy.nearby.MainActivity;
import zzy.nearby.util.To;

/**
 * 登录状态回调
 */
public class UserLoginCallBack implements EMCallBack {
    Activity activity;

    public UserLoginCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Groups and conversations are loaded before MainActivity starts, so they are
                // already in memory when it opens.
                EMClient.getInstance()
                        .groupManager()
                        .loadAllGroups();
                EMClient.getInstance()
                        .chatManager()
                        .loadAllConversations();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onError(final int code, final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 204 is handled like success, so the user still reaches the main screen,
                // only with a warning.
                if (204 == code) {
                    EMClient.getInstance()
                            .groupManager()
                            .loadAllGroups();
                    EMClient.getInstance()
                            .chatManager()
                            .loadAllConversations();

                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    To.show("系统错误,聊天功能可能无法正常使用");
                } else {
                    To.show("登录聊天服务器失败！" + error);
                }

            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
