/*
 * Application subclass that keeps itself in a static field, so code without a Context reaches the
 * same object through getInstance, getApp or getContext. At start it registers
 * NavigationController for activity lifecycle callbacks and initializes the Hyphenate client and
 * EaseUI.
 */
package zzy.nearby.app;

import android.app.Application;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

import zzy.nearby.listener.hx.MyEaseUserProfileProvider;
import zzy.nearby.util.NavigationController;

/**
 * 应用入口：初始化环信，登记用户资料提供者和界面记录
 */
public class XApplication extends Application {

    private static XApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static getters already return this object during the rest of onCreate.
        instance = this;
        registerActivityLifecycleCallbacks(NavigationController.getInstance());
        EMClient.getInstance().init(this, new EMOptions());
        EaseUI.getInstance().init(this, new EMOptions());
        EaseUI.getInstance().setUserProfileProvider(new MyEaseUserProfileProvider());
    }

    public static XApplication getInstance() {
        return instance;
    }

    public static Context getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 退出应用：关闭所有界面
     */
    public void exit() {
        NavigationController.getInstance().clear();
    }
}
