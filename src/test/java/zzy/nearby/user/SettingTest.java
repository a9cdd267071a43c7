/*
 * Drives the user tab's settings screen and the withdraw page under Robolectric, with the backend
 * that AppTestBase provides. Tests that go through fromUserTab first sign up and log in a fresh
 * user, open MainActivity, tap the user tab and then one of its entries. They then check which
 * screen, toast, dialog, ringer mode or server state results. fromUserTab stores the main activity
 * and the logged-in user in the main and me fields, so a test can check them later. started reads
 * the intents an activity has recorded, which lets the tests assert on target class names without
 * launching those screens.
 */
package zzy.nearby.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.WelcomeActivity;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.BreakRuleModel;
import zzy.nearby.data.User;
import zzy.nearby.ui.user.BreakRuleActivity;
import zzy.nearby.ui.user.SettingActivity;
import zzy.nearby.ui.user.USMsgInformActivity;
import zzy.nearby.ui.user.WithDrawActivity;
import zzy.nearby.ui.vip.ContactCusSerActivity;

/** Settings (about, feedback, notifications, violation records, recommend, clear cache, log out) and withdraw. */
public class SettingTest extends AppTestBase {

    /**
     * Set only by fromUserTab. A test that opens its screen with open() directly leaves main and
     * me null.
     */
    private MainActivity main;
    private User me;

    /**
     * Signs up and logs in 13800000003. That number differs from the 13800000004 to 13800000007
     * used in settingsOpenTheirScreens, so those extra accounts do not collide with the logged-in
     * one. The id is a view on the user tab, and the returned activity is the one the tap led to,
     * which callers cast to the expected type.
     */
    private Activity fromUserTab(int id) throws Exception {
        me = logIn(signUp("13800000003", "设置", 1));
        main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.main_tab_user));
        tap(main.findViewById(id));
        return follow(main);
    }

    /**
     * Robolectric removes the intent it returns from the activity's queue, so consecutive calls
     * see consecutive starts. The result is null when nothing was started or when the intent names
     * only an action and no component.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheirScreens() throws Exception {
        SettingActivity setting = (SettingActivity) fromUserTab(R.id.um_set);
        tap(setting.findViewById(R.id.user_setting_about));
        assertEquals("版本 1.0", ((TextView) follow(setting).findViewById(R.id.about_version)).getText().toString());
        // The comment and feedback rows both lead to ContactCusSerActivity. Each assertion
        // consumes its own intent, so the second assertion really checks the feedback tap.
        tap(setting.findViewById(R.id.user_setting_comment));
        assertEquals(ContactCusSerActivity.class.getName(), started(setting));
        tap(setting.findViewById(R.id.user_setting_feedback));
        assertEquals(ContactCusSerActivity.class.getName(), started(setting));
        tap(setting.findViewById(R.id.user_setting_msg_inform));
        assertEquals(USMsgInformActivity.class.getName(), started(setting));
        tap(setting.findViewById(R.id.user_setting_clear_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // Three distinct reporters (13800000005, 13800000006 and 13800000007, built as
        // "1380000000" + i) each file tag 802 against the same target. The violation list is then
        // expected to show exactly one entry, carrying the target's nickname.
        User target = signUp("13800000004", "违规者", 0);
        for (int i = 5; i <= 7; i++) {
            User reporter = signUp("1380000000" + i, "举报" + i, 1);
            api("/nearby/system/new_report", "token", reporter.getToken(), "target_id",
                    String.valueOf(target.getUser_id()), "tag_id", "802");
        }
        tap(setting.findViewById(R.id.user_setting_break_rule));
        BreakRuleActivity rules = (BreakRuleActivity) follow(setting);
        ListView list = (ListView) rules.findViewById(R.id.break_rule_list);
        // The list is filled after the screen loads its data, so the count is awaited rather than
        // read right after opening.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("违规者", ((BreakRuleModel) list.getAdapter().getItem(0)).getUser().getNick_name());
    }

    @Test
    public void notificationSwitchesSetTheRinger() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        USMsgInformActivity inform = open(USMsgInformActivity.class, null);
        // Without policy access, opening the screen sends the user to the system's
        // notification-policy settings. That intent carries an action but no component, so it is
        // read directly instead of through started.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(inform).getNextStartedActivity().getAction());
        SwitchButton voice = (SwitchButton) inform.findViewById(R.id.usmsg_voice_switch);
        // Without access, flipping the voice switch is undone. After the looper runs, the switch
        // shows its old value again.
        boolean was = voice.isChecked();
        voice.setChecked(!was);
        // Advancing the paused main looper by one second runs work that was posted or delayed by
        // the switch listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(was, voice.isChecked());
        // Once access is granted, the voice switch drives the ringer: off gives RINGER_MODE_SILENT
        // and on gives RINGER_MODE_NORMAL.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        AudioManager audio = (AudioManager) inform.getSystemService(Context.AUDIO_SERVICE);
        ((SwitchButton) inform.findViewById(R.id.usmsg_voice_switch)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        ((SwitchButton) inform.findViewById(R.id.usmsg_voice_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        ((SwitchButton) inform.findViewById(R.id.usmsg_shake_switch)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("关闭震动成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendingReportsTheShareAsNotDone() {
        SettingActivity setting = open(SettingActivity.class, null);
        tap(setting.findViewById(R.id.user_setting_recommand));
        // The recommend row opens a list dialog with four share targets. Clicking the first one
        // ends in the failure toast.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        settle();
        assertEquals("分享失败~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutClearsTheCachedUserAndGoesBackToWelcome() throws Exception {
        SettingActivity setting = (SettingActivity) fromUserTab(R.id.um_set);
        // user_setting_layout is the logout row. Logging out clears the cached login user and the
        // user's token on the server, and it finishes the main activity.
        tap(setting.findViewById(R.id.user_setting_layout));
        waitFor(() -> UserManager.getUserManager().getLoginUser() == null);
        assertNull(server.store().user(me.getUser_id()).token);
        assertTrue(main.isFinishing());
        // WelcomeActivity is checked only after the looper is advanced, because its start runs
        // from posted or delayed work, not straight from the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), started(setting));
    }

    @Test
    public void withdrawShowsTheUsersExchangePage() throws Exception {
        WithDrawActivity withdraw = (WithDrawActivity) fromUserTab(R.id.my_withdraw);
        ViewGroup root = (ViewGroup) withdraw.findViewById(R.id.with_draw_root);
        // The WebView is the first child of the root's last child, so this lookup depends on the
        // withdraw layout's child order.
        WebView web = (WebView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected URL has the form base + "/nearby/exchange/?user_id=" + id + "&token=" +
        // token. For example, user 7 with token abc gives ...?user_id=7&token=abc.
        assertEquals(server.baseUrl() + "/nearby/exchange/?user_id=" + me.getUser_id() + "&token=" + me.getToken(), url);
        // Fetching the page directly gives 200 with the real token. Appending "x" turns token abc
        // into abcx, which the server rejects with 403.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertEquals(403, ((HttpURLConnection) new URL(url + "x").openConnection()).getResponseCode());
    }
}
