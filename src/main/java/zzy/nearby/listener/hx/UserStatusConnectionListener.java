/*
 * Watches the chat connection for the given activity, which must be a FragmentActivity because the
 * dialogs cast it. Removal of the account or a login on another device builds a non-cancelable
 * dialog whose button logs the user out. Any other disconnect only shows a toast when the device
 * has no network, and onConnected does nothing.
 */
package zzy.nearby.listener.hx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;
import com.mylhyl.superdialog.SuperDialog;

import zzy.nearby.R;
import zzy.nearby.WelcomeActivity;
import zzy.nearby.app.UserManager;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.To;

/**
 * 聊天服务器连接监听
 */
public class UserStatusConnectionListener implements EMConnectionListener {

    private Activity activity;

    public UserStatusConnectionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(final int error) {
        // Disconnect callbacks move onto the UI thread because dialogs and toasts must be created
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == EMError.USER_REMOVED) {
                    // 显示帐号已经被移除
                    new SuperDialog.Builder((FragmentActivity) activity)
                            .setRadius(10)
                            .setMessage("您已被强制移除")
                            .setPositiveButton("确定", activity.getResources().getColor(R.color.blue), 50, Color.WHITE, new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {
                                    sendLogout();
                                }
                            })
                            .setCancelable(false)
                            .build().getDialog();
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    new SuperDialog.Builder((FragmentActivity) activity)
                            .setRadius(10)
                            .setMessage("您的账号在其他设备登录")
                            .setPositiveButton("确定", activity.getResources().getColor(R.color.blue), 50, Color.WHITE, new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {
                                    sendLogout();
                                }
                            })
                            .setCancelable(false)
                            .build()
                            .getDialog();
                } else {
                    // For any other error code, a toast appears only when NetUtils reports no
                    // network; otherwise nothing happens.
                    if (!NetUtils.hasNetwork(activity))
                        To.show("当前网络不可用");
                }
            }
        });
    }

    /**
     * Runs from the dialog buttons on the UI thread. It clears the cached user and the navigation
     * stack, and the no-argument Handler binds to that thread's looper. WelcomeActivity is then
     * started there 1000 ms later.
     */
    private void sendLogout() {
        UserManager.getUserManager().clearCacheUser();
        //退出到登录界面
        NavigationController.getInstance().clear();
        // 延迟跳转到欢迎页
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                activity.startActivity(intent);
            }
        }, 1000);
    }
}
