/*
 * Drives the login screen, reached through WelcomeActivity. A correct phone and password open
 * MainActivity and cache the user, token, password hash and chat login. Bad input is refused
 * locally with toasts, server refusals are shown, and an unknown phone gets a sign-up dialog. The
 * test also covers the password visibility toggle, the help links and the failing third-party
 * sign-in buttons, and checks that a cached user skips login. The static helpers are reused by
 * ResetPasswordTest.
 */
package zzy.nearby.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.WelcomeActivity;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;
import zzy.nearby.ui.login.FillProfileActivity;
import zzy.nearby.ui.login.LoginActivity;
import zzy.nearby.ui.login.ResetPasswordActivity;
import zzy.nearby.ui.vip.ContactCusSerActivity;
import zzy.nearby.util.Md5Utils;

public class LoginTest extends AppTestBase {

    static LoginActivity openLogin() {
        // With no cached user, the activity the welcome screen starts is LoginActivity.
        return (LoginActivity) follow(open(WelcomeActivity.class, new Intent()));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String startedClass(Activity a) {
        // Peeking leaves the Intent queued, so polling calls and the later assertions all see the
        // same one.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the view showing {@code text} in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is searched by visible text, because its button views have no ids referenced
        // here.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tap(view);
    }

    /**
     * Depth-first search returning the first TextView, Buttons included, whose whole text equals
     * `text`; it returns null if none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainScreen() throws Exception {
        User user = signUp("13800000001", "Ann", 0);
        LoginActivity login = openLogin();
        type(login, R.id.login_name, "13800000001");
        // The server holds the password signUp gave this account, which is "pw" plus the mobile.
        type(login, R.id.login_passwd, "pw13800000001");
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> startedClass(login) != null);

        assertEquals(MainActivity.class.getName(), startedClass(login));
        User cached = UserManager.getUserManager().getLoginUser();
        assertEquals(user.getUser_id(), cached.getUser_id());
        assertEquals(server.store().user(user.getUser_id()).token, cached.getToken());
        // The cache keeps the MD5 of the typed password, not the password itself.
        assertEquals(Md5Utils.getMd5("pw13800000001"), cached.getMd5Pwd());
        // The chat client is logged in under the user id written as a string.
        assertEquals(String.valueOf(user.getUser_id()), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void checksPhoneAndPasswordAndShowsTheServersRefusal() {
        signUp("13800000002", "Bob", 1);
        LoginActivity login = openLogin();
        // An empty phone and a 10-digit phone both get the phone toast, and a 5-character password
        // is refused locally before any request.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name, "1380000000");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name, "13800000002");
        type(login, R.id.login_passwd, "12345");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号和密码!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_passwd, "wrongpass");
        tap(login.findViewById(R.id.btn_login));
        // A wrong but well-formed password reaches the server. Its refusal is shown, and nothing
        // is cached or started.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedClass(login));
        assertNull(UserManager.getUserManager().getLoginUser());
    }

    @Test
    public void anUnregisteredPhoneOffersSignUp() {
        LoginActivity login = openLogin();
        type(login, R.id.login_name, "13800000003");
        type(login, R.id.login_passwd, "secret1");
        tap(login.findViewById(R.id.btn_login));
        // The sign-up dialog only appears after the server reply, so this polls for its message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号未注册，无法登陆") != null);
        tapInDialog("立即注册");
        // Choosing to register closes the login screen and opens FillProfileActivity.
        assertTrue(login.isFinishing());
        assertEquals(FillProfileActivity.class.getName(), startedClass(login));
    }

    @Test
    public void showsThePasswordAndOpensHelp() {
        LoginActivity login = openLogin();
        EditText password = (EditText) login.findViewById(R.id.login_passwd);
        // Each tap flips the field between visible text and a hidden password.
        tap(login.findViewById(R.id.isvisiable_pw));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        tap(login.findViewById(R.id.isvisiable_pw));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        tap(login.findViewById(R.id.forget_password));
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        tap(login.findViewById(R.id.meet_problem));
        assertEquals(ContactCusSerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqWeChatAndHuaweiSignInTellTheUserItFailed() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.btn_login_huawei));
        assertEquals("获取华为账号信息失败~", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.btn_login_qq));
        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.btn_login_wx));
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        // None of the three buttons starts a screen, caches a user or creates an account.
        assertNull(startedClass(login));
        assertNull(UserManager.getUserManager().getLoginUser());
        assertTrue(server.store().users().isEmpty());
    }

    @Test
    public void aCachedUserStartsOnTheMainScreen() throws Exception {
        // `logIn` caches the user, so the welcome screen goes straight to MainActivity.
        logIn(signUp("13800000004", "Cat", 0));
        Activity main = follow(open(WelcomeActivity.class, new Intent()));
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.main_container).isShown());
    }
}
