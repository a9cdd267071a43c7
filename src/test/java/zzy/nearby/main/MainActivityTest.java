/*
 * Exercises MainActivity against the test server. Users are made with signUp and logged in, and
 * events are then injected through api calls such as chat sends, likes, blocks and a second chat
 * login while the test waits for the screen to react. Tabs are found through the fragment manager
 * and other views through depth-first searches by text or type, because rows and dialogs are built
 * at run time. Screens the main activity starts are checked by their intent, or opened with follow
 * or an ActivityController when their effect on the main screen matters.
 */
package zzy.nearby.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.WelcomeActivity;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.data.User;
import zzy.nearby.ui.login.LoginActivity;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.main.FoundFragment;
import zzy.nearby.ui.main.MsgFragment;
import zzy.nearby.ui.main.UserFragment;
import zzy.nearby.ui.msg.MsgDetailActivity;
import zzy.nearby.ui.news.NewsActivity;
import zzy.nearby.ui.picture.PictureActivity;
import zzy.nearby.ui.space.GiftActivity;
import zzy.nearby.ui.user.MySpaceActivity;
import zzy.nearby.ui.user.SettingActivity;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.ui.user.WithDrawActivity;
import zzy.nearby.ui.user.giftExchange.ExchangeGiftActivity;
import zzy.nearby.ui.user.income.GuessIncomeActivity;
import zzy.nearby.ui.video.VideoSkipActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.Md5Utils;

public class MainActivityTest extends AppTestBase {

    private MainActivity openMain(Intent intent) {
        return open(MainActivity.class, intent);
    }

    /**
     * Other users sign up after this: each sign-up throws a meet bottle, and the bottle sea can place bottles only
     * once it has been laid out, which here may come after the sea's first answer.
     */
    private MainActivity logInAndOpenMain(User user) throws Exception {
        logIn(user);
        return openMain(null);
    }

    /**
     * Returns the root view of the first attached fragment of the given class and fails the test
     * with AssertionError when none is attached; each tab's layout lives in its fragment.
     */
    private static View tab(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Depth-first search for a TextView whose text equals the string; contentEquals compares
     * characters, so styled text with the same characters also matches. Returns the first hit or
     * null.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the type, the root included; returns null when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds the row view through the adapter and passes it to the click, so handlers that read
     * the clicked view get a real row; settle then runs the work the handler posted.
     */
    private static void clickItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /**
     * The token the store keeps for a user, used to call the api as that user.
     */
    private String token(User u) {
        return server.store().user(u.getUser_id()).token;
    }

    /**
     * Builds the chat message JSON by string concatenation, with both ids as strings and type txt,
     * as if the message came from the sender's device.
     */
    private void sendText(User from, User to, String text) {
        api("/chat/send", "message", "{\"from\":\"" + from.getUser_id() + "\",\"to\":\"" + to.getUser_id()
                + "\",\"type\":\"txt\",\"body\":{\"message\":\"" + text + "\"}}");
    }

    /**
     * Uploads one named image as the owner and returns the id of the dynamic the server creates
     * for it; the id is later used to like the photo.
     */
    private int postPhoto(User owner, String name) {
        return api("/nearby/image/upload_v2", "token", token(owner), "image_names", name)
                .optJSONObject("dynamic").optInt("id");
    }

    @Test
    public void logInOpensTheMainScreenWhoseTabsSwitch() {
        // The test logs in with pw followed by the phone number.
        signUp("13800000001", "Alice", 0);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_passwd)).setText("pw13800000001");
        tap(login.findViewById(R.id.btn_login));
        // Login completes asynchronously, so the test waits until an activity start is pending.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The timestamps taken before opening and after reading bracket the moment MainActivity
        // stores its enter time in the nearbyEnterTime preferences.
        long before = System.currentTimeMillis();
        MainActivity activity = openMain(next);
        long enter = XApplication.getApp().getSharedPreferences("nearbyEnterTime", 0).getLong("enterTime", 0);
        assertTrue(enter >= before && enter <= System.currentTimeMillis());

        int[] buttons = {R.id.main_tab_bottle, R.id.main_tab_found, R.id.main_tab_msg, R.id.main_tab_user};
        View[] tabs = {tab(activity, BottleFragment.class), tab(activity, FoundFragment.class),
                tab(activity, MsgFragment.class), tab(activity, UserFragment.class)};
        // In the sequence -1, 1, 2, 3, 0, -1 means no tap, and Math.max maps it to 0, so the first
        // pass checks that only the bottle tab shows on opening. Each later pass taps one button
        // and expects exactly that tab shown; shown 2, for example, expects only tabs[2] visible.
        for (int shown : new int[]{-1, 1, 2, 3, 0}) {
            if (shown >= 0) {
                tap(activity.findViewById(buttons[shown]));
            }
            for (int i = 0; i < tabs.length; i++) {
                assertEquals("tab " + i, i == Math.max(shown, 0), tabs[i].isShown());
            }
        }
        // The user tab shows ID: followed by the logged-in user's id.
        assertEquals("ID:" + UserManager.getUserManager().getLoginUser().getUser_id(),
                ((TextView) tabs[3].findViewById(R.id.mer_id)).getText().toString());
    }

    @Test
    public void aMessageShowsTheDotAndNameOfItsSenderAndReadingItHidesTheDot() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        MainActivity activity = logInAndOpenMain(alice);
        // Bob signs up after the main screen has opened, as the helper's note requires.
        User bob = signUp("13800000002", "Bob", 1);
        View dot = activity.findViewById(R.id.main_msg_dot);
        assertEquals(View.GONE, dot.getVisibility());

        sendText(bob, alice, "hi");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The message carries no profile: the app looks the sender up and keeps the name.
        waitFor(() -> "Bob".equals(XApplication.getApp().getSharedPreferences("nearbyName", 0)
                .getString(String.valueOf(bob.getUser_id()), null)));
        tap(activity.findViewById(R.id.main_tab_msg));
        ListView list = tab(activity, MsgFragment.class).findViewById(R.id.my_msg_converstaion_list);
        sendText(bob, alice, "are you there?");
        // Both messages come from Bob, so they form one conversation row, and that row shows his
        // looked-up name.
        waitFor(() -> list.getAdapter().getCount() == 1 && findText(list, "Bob") != null);

        clickItem(list, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        // Opening the chat and tearing it down marks Bob's conversation read, which hides the dot
        // again.
        ActivityController<MsgDetailActivity> detail = Robolectric.buildActivity(MsgDetailActivity.class, chat).setup();
        settle();
        detail.pause().stop().destroy();
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void aPraiseOfMyPhotoShowsTheDot() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        // The photo is posted before the main screen opens, so only Bob's later like can set the
        // dot.
        int photo = postPhoto(alice, "a.jpg");
        MainActivity activity = logInAndOpenMain(alice);
        User bob = signUp("13800000002", "Bob", 1);
        api("/nearby/dynamic/like", "token", token(bob), "dynamic_id", String.valueOf(photo));
        waitFor(() -> activity.findViewById(R.id.main_msg_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theEmojiPanelOpensOnTheThrowPanelTypesAndCloses() throws Exception {
        MainActivity activity = logInAndOpenMain(signUp("13800000001", "Alice", 0));
        View bottles = tab(activity, BottleFragment.class);
        View cover = activity.findViewById(R.id.main_bottom_cover);
        // The drop button opens a dialog whose first list row opens the throw panel; the cover
        // over the bottom bar then shows.
        tap(bottles.findViewById(R.id.bt_drop));
        clickItem(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
        assertEquals(View.VISIBLE, cover.getVisibility());

        View toggle = bottles.findViewById(R.id.send_bottle_text_keyboard);
        EditText input = bottles.findViewById(R.id.send_bottle_input);
        // The emoji panel is the view of the fragment held in MainActivity's static faceFragment,
        // and that view is an AbsListView.
        View panel = MainActivity.faceFragment.getView();
        // The first tap leaves the panel hidden; only the second tap shows it, once 300 ms of
        // main-looper time have passed.
        tap(toggle);
        assertFalse(panel.isShown());
        tap(toggle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(panel.isShown());
        clickItem((AbsListView) panel, 0);
        // Row 0 inserts the emoji written here as a surrogate pair; the last row deletes it and
        // leaves the input empty.
        assertEquals("\uD83D\uDE00", input.getText().toString());
        clickItem((AbsListView) panel, ((AbsListView) panel).getAdapter().getCount() - 1);
        assertEquals("", input.getText().toString());
        tap(toggle);
        assertFalse(panel.isShown());

        tap(toggle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(panel.isShown());
        // Cancel closes the panel and hides the cover in one step.
        tap(bottles.findViewById(R.id.send_bottle_text_cancel));
        assertFalse(panel.isShown());
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void aLogInOnAnotherDeviceSendsTheUserBackToTheStart() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        MainActivity activity = logInAndOpenMain(alice);
        String id = String.valueOf(alice.getUser_id());
        // A second chat login for Alice's id, with Md5Utils.getMd5_16 of the id as its password,
        // acts as a login on another device, and the test waits for the app's logged-out dialog.
        api("/chat/login", "username", id, "password", Md5Utils.getMd5_16(id));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号在其他设备登录") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(findText(dialog.getWindow().getDecorView(), "确定"));
        // Confirming clears the logged-in user and finishes the main screen; WelcomeActivity is
        // started only after one second of looper time.
        assertNull(UserManager.getUserManager().getLoginUser());
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyEntryOfTheUserTabOpensItsScreen() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        MainActivity activity = logInAndOpenMain(alice);
        tap(activity.findViewById(R.id.main_tab_user));
        View user = tab(activity, UserFragment.class);
        assertEquals("Alice", ((TextView) user.findViewById(R.id.mer_name)).getText().toString());
        assertEquals(View.GONE, user.findViewById(R.id.user_vip_icon).getVisibility());
        // Each row pairs a clickable view id with the activity class it must start; the avatar and
        // the header wrapper both lead to MySpaceActivity.
        Object[][] entries = {{R.id.um_gifts, GiftActivity.class}, {R.id.um_set, SettingActivity.class},
                {R.id.tv_outlet, VipActivity.class}, {R.id.tv_event, ShopActivity.class},
                {R.id.default_user_icon, MySpaceActivity.class}, {R.id.user_wrapper, MySpaceActivity.class},
                {R.id.um_videos, VideoSkipActivity.class}, {R.id.um_news, NewsActivity.class},
                {R.id.um_pics, PictureActivity.class}, {R.id.um_income, GuessIncomeActivity.class},
                {R.id.my_exchange_gift, ExchangeGiftActivity.class}, {R.id.my_withdraw, WithDrawActivity.class}};
        for (Object[] entry : entries) {
            tap(user.findViewById((Integer) entry[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // The gift screen receives the user's own id and isMyGift set to true.
            if (entry[1] == GiftActivity.class) {
                assertEquals(alice.getUser_id(), started.getLongExtra("userId", 0));
                assertTrue(started.getBooleanExtra("isMyGift", false));
            }
        }
    }

    @Test
    public void theHeaderTakesNameAndVipFromMySpace() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        MainActivity activity = logInAndOpenMain(alice);
        tap(activity.findViewById(R.id.main_tab_user));
        View user = tab(activity, UserFragment.class);
        TextView name = user.findViewById(R.id.mer_name);
        // The name color before VIP, kept to check that expiry restores it.
        int plain = name.getCurrentTextColor();
        server.store().user(alice.getUser_id()).nick = "Alice Li";
        // VIP ends 86400000 ms (one day) after the store's clock, so Alice counts as VIP when My
        // Space loads.
        server.store().user(alice.getUser_id()).vipEnd = server.store().now() + 86400000L;
        // The header refreshes from what My Space loads, so opening it brings in the new nick and
        // the VIP state.
        tap(user.findViewById(R.id.user_wrapper));
        follow(activity);
        waitFor(() -> "Alice Li".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, user.findViewById(R.id.user_vip_icon).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), name.getCurrentTextColor());
        assertTrue(plain != name.getCurrentTextColor());

        // A VIP end one millisecond in the past counts as expired, which hides the icon and
        // restores the plain color.
        server.store().user(alice.getUser_id()).vipEnd = server.store().now() - 1;
        tap(user.findViewById(R.id.user_wrapper));
        follow(activity);
        waitFor(() -> user.findViewById(R.id.user_vip_icon).getVisibility() == View.GONE);
        assertEquals(plain, name.getCurrentTextColor());
    }

    @Test
    public void newsComeNewestFirstAndPicturesLeaveOutBlockedUsers() throws Exception {
        User alice = signUp("13800000001", "Alice", 0);
        MainActivity activity = logInAndOpenMain(alice);
        User bob = signUp("13800000002", "Bob", 1);
        User carol = signUp("13800000003", "Carol", 0);
        postPhoto(bob, "b.jpg");
        postPhoto(carol, "c.jpg");
        postPhoto(alice, "a.jpg");
        // Carol blocks Alice, so Carol's photo is left out of Alice's picture list: three photos
        // were posted, and two show.
        api("/nearby/user/add_block", "token", token(carol), "with_user_id", String.valueOf(alice.getUser_id()));
        tap(activity.findViewById(R.id.main_tab_user));
        View user = tab(activity, UserFragment.class);

        tap(user.findViewById(R.id.um_news));
        Activity news = follow(activity);
        ListView newsList = news.findViewById(R.id.news_list);
        // News items are maps with a title, and the newest has the title 会员特权升级.
        waitFor(() -> newsList.getAdapter().getCount() == 3);
        assertEquals("会员特权升级", ((Map<?, ?>) newsList.getAdapter().getItem(0)).get("title"));
        assertNotNull(findText(newsList, "会员特权升级"));

        tap(user.findViewById(R.id.um_pics));
        Activity pictures = follow(activity);
        AbsListView grid = pictures.findViewById(R.id.picture_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // a.jpg, posted last, comes before b.jpg.
        assertTrue(((zzy.nearby.data.Image) grid.getAdapter().getItem(0)).getThumb().endsWith("/a.jpg"));
        assertTrue(((zzy.nearby.data.Image) grid.getAdapter().getItem(1)).getThumb().endsWith("/b.jpg"));
    }
}
