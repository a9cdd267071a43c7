/*
 * Launch screen with no layout of its own; it only dispatches to the next screen.
 */
package zzy.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zzy.nearby.app.UserManager;
import zzy.nearby.ui.login.LoginActivity;

/**
 * 启动页：已登录进入主界面，否则进入登录
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in means UserManager finds a cached user in memory or in its preferences; no
        // server check is made here.
        boolean loggedIn = UserManager.getUserManager().getLoginUser() != null;
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
