/*
 * Walks through the password reset: ask for an SMS code, enter it, then set a new password that
 * the server stores. The store exposes the issued code and can move its clock, so the tests cover
 * a bad phone, an unknown phone, a wrong code, an invalid password and an expired code. On success
 * the new-password screen closes a moment after its toast, while after a server refusal it stays
 * open.
 */
package zzy.nearby.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zzy.nearby.login.LoginTest.openLogin;
import static zzy.nearby.login.LoginTest.type;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zzy.nearby.AppTestBase;
import zzy.nearby.R;
import zzy.nearby.ui.login.LoginActivity;
import zzy.nearby.ui.login.NewPasswordActivity;
import zzy.nearby.ui.login.ResetPasswordActivity;

public class ResetPasswordTest extends AppTestBase {

    private static void askCode(ResetPasswordActivity reset, String mobile) {
        type(reset, R.id.reset_phone_editText, mobile);
        tap(reset.findViewById(R.id.reset_code_btn));
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        signUp("13700000001", "Hal", 1);
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.forget_password));
        ResetPasswordActivity reset = (ResetPasswordActivity) follow(login);
        askCode(reset, "13700000001");
        // The code button turns disabled only once the request succeeds, so waiting on it shows
        // that the server has issued a code.
        waitFor(() -> !reset.findViewById(R.id.reset_code_btn).isEnabled());
        type(reset, R.id.reset_code_editText, server.store().resetCode("13700000001"));
        tap(reset.findViewById(R.id.reset_next));
        // The right code closes the reset screen and opens NewPasswordActivity.
        assertTrue(reset.isFinishing());
        NewPasswordActivity newPassword = (NewPasswordActivity) follow(reset);

        type(newPassword, R.id.new_pw, "fresh123");
        tap(newPassword.findViewById(R.id.new_pw_finish));
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fresh123", server.store().userByMobile("13700000001").password);
        // The screen closes about two seconds after the success toast, not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(newPassword.isFinishing());
    }

    @Test
    public void refusesABadPhoneAnUnknownPhoneAWrongCodeAnInvalidPasswordAndAnExpiredCode() {
        signUp("13700000002", "Ivy", 0);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent());
        askCode(reset, "137000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        askCode(reset, "13700000003");
        waitFor(() -> "账号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // For an unregistered phone no code is issued and the button stays enabled.
        assertTrue(reset.findViewById(R.id.reset_code_btn).isEnabled());

        askCode(reset, "13700000002");
        waitFor(() -> !reset.findViewById(R.id.reset_code_btn).isEnabled());
        String code = server.store().resetCode("13700000002");
        // Picks a code that is sure to differ from the issued one.
        type(reset, R.id.reset_code_editText, code.equals("111111") ? "222222" : "111111");
        tap(reset.findViewById(R.id.reset_next));
        assertEquals("您输入的验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        type(reset, R.id.reset_code_editText, code);
        tap(reset.findViewById(R.id.reset_next));
        NewPasswordActivity newPassword = (NewPasswordActivity) follow(reset);

        // A 3-character password is refused locally before any request.
        type(newPassword, R.id.new_pw, "abc");
        tap(newPassword.findViewById(R.id.new_pw_finish));
        assertEquals("您输入的密码不合法", ShadowToast.getTextOfLatestToast());
        // Moving the store's clock an hour ahead expires the code. The server then refuses the
        // change, and the password signUp set stays unchanged.
        server.store().shiftClock(Duration.ofHours(1).toMillis());
        type(newPassword, R.id.new_pw, "fresh456");
        tap(newPassword.findViewById(R.id.new_pw_finish));
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pw13700000002", server.store().userByMobile("13700000002").password);
        // Even after three seconds the screen stays open, unlike after a successful change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(newPassword.isFinishing());
    }
}
