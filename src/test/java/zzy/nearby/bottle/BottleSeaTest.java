/*
 * Drives MainActivity's first tab, the bottle sea, through Robolectric while reading the test
 * server's Store to check what the app did on the other side. A test usually creates a sender and
 * a logged-in user through me, seeds bottles with send or by editing Store records, opens the sea,
 * then taps views, dialogs and screen points. It asserts on both sides: views, dialogs and toasts
 * on the screen, and viewers, messages, coins, follows and gift records in the Store. The
 * controller and main fields hold the sea currently open; closeMain tears it down after each test
 * and is also called mid-test to reopen the sea. Looper time is moved on by hand through idle, so
 * cooldowns and delayed panels run without real waiting.
 */
package zzy.nearby.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.CommonModel;
import zzy.nearby.data.User;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.NearbyRecordHelper;

/** The bottle sea (first tab of MainActivity): picking up, reading and answering bottles, and its limits. */
public class BottleSeaTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The bottle sender that me creates; a test that skips me assigns it before sending.
     */
    private User girl;

    @After
    public void closeMain() {
        // Pause, stop and destroy follow a real close, so the sea's timers and listeners see the
        // activity go away; nulling the controller makes a second call do nothing.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        // The voice player is reached through getInstance after the activity is gone, and frames
        // are unpaused, so the next test starts with no voice playing and the Choreographer
        // running.
        EaseChatRowVoicePlayer.getInstance(null).stop();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The sender signs up with sex 0 and the user with sex 1, the values the sex filter test reads
     * back. A VIP gets a vipEnd one day (86,400,000 ms) past the Store's clock and the flag on the
     * local User, so server and app agree.
     */
    private User me(boolean vip) throws Exception {
        girl = signUp("13900000001", "Girl", 0);
        User me = signUp("13900000002", "Me", 1);
        if (vip) {
            server.store().user(me.getUser_id()).vipEnd = server.store().now() + 86_400_000L;
            me.setIs_vip(true);
        }
        return logIn(me);
    }

    /**
     * Posts a bottle as from and returns the id the server assigned, as text. Type is the numeric
     * bottle kind the tests use: 0 text, 2 voice, 4 barrage, 7 red packet.
     */
    private String send(User from, int type, String content) {
        return api("/nearby/bottle/send", "token", from.getToken(), "type", String.valueOf(type), "content", content)
                .optJSONObject("bottle").optString("id");
    }

    /**
     * Compares each record's numeric id as text with an id taken from send or the app's list; an
     * id not in the Store fails the test with that id as message.
     */
    private Store.BottleRec bottle(String id) {
        for (Store.BottleRec b : server.store().bottles()) {
            if (String.valueOf(b.id).equals(id)) {
                return b;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Builds a fresh MainActivity through setup, lets its start-up requests settle and returns the
     * BottleFragment among the support fragments; bottles are not yet guaranteed to be shown.
     */
    private BottleFragment openSea() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottleFragment) {
                return (BottleFragment) f;
            }
        }
        throw new AssertionError("no BottleFragment");
    }

    private BottleFragment seaWithBottles() {
        BottleFragment sea = openSea();
        // Tests read getBottleList and tap bottle_1 right after this, so both the first bottle
        // view and the fragment's list must be there.
        waitFor(() -> shown(R.id.bottle_1) && sea.getBottleList() != null);
        return sea;
    }

    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    private void tapId(int id) {
        tap(main.findViewById(id));
    }

    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock on by ms, running posts that fall due in that span, then
        // settles; idle(0) only runs what is due now plus the settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** The view showing exactly this text in the root (a dialog's or the screen's), or null. */
    private static View text(View root, String text) {
        // contentEquals takes any CharSequence, so styled text matches too; the search is
        // depth-first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this text in the newest dialog showing it. */
    private static View inDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Goes from the newest dialog back; the list also holds dialogs already dismissed, hence
        // the isShowing check, and a text found in no showing dialog fails the test.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = text(shown.get(i).getWindow().getDecorView(), text);
            if (v != null && shown.get(i).isShowing()) {
                return v;
            }
        }
        throw new AssertionError(text);
    }

    /** Picks an entry of the OptionBottomDialog just opened. */
    private static void choose(String option) {
        // The latest dialog must hold a ListView whose adapter items are the option strings; the
        // click passes a freshly built row view with the index as both position and id.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (option.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(option);
    }

    private static ListView find(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        // A leaf that is not a ViewGroup ends the loop through its condition and yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertStarted(Class<?> type) {
        // Consumes the next started intent, so a second call checks the activity started after
        // that one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private boolean messageTo(User to, String text) {
        // The Store keeps messages as strings; a match needs the quoted to field with the user's
        // id and the text anywhere in the same message.
        for (String m : server.store().messages()) {
            if (m.contains("\"to\":\"" + to.getUser_id() + "\"") && m.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void picksUpATextBottleAndAnswersItWithEmoji() throws Exception {
        User me = me(false);
        send(girl, 0, "hello from the sea");
        BottleFragment sea = seaWithBottles();
        // Loading the sea used one of the day's views: the count reads 9 here, and the limit tests
        // below subtract 10 to use it all up.
        assertEquals(9, NearbyRecordHelper.getCurrentDateCanWatchCount());
        // The server records in viewers each user handed a bottle, so this shows the first listed
        // bottle was taken by the user.
        assertTrue(bottle(sea.getBottleList().get(0).getId()).viewers.contains(me.getUser_id()));

        tapId(R.id.bottle_1);
        View panel = main.findViewById(R.id.bottle_text_fragment);
        assertTrue(panel.isShown());
        assertEquals("hello from the sea", ((TextView) panel.findViewById(R.id.bottle_text_content)).getText().toString());
        assertEquals("Girl", ((TextView) panel.findViewById(R.id.bottle_text_nick_name)).getText().toString());
        tap(panel.findViewById(R.id.bottle_text_avatar));
        Intent space = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(girl.getUser_id(), space.getLongExtra("otherUserId", 0));

        tap(panel.findViewById(R.id.bottle_static_emoji));
        // The emoji panel is checked only after 300 ms of looper time, since it does not show at
        // once.
        idle(300);
        assertTrue(MainActivity.faceFragment.isVisible());
        AdapterView<?> grid = (AdapterView<?>) MainActivity.faceFragment.getView();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The item is read from the adapter, so the test works whatever emoji sits first.
        String emoji = (String) grid.getAdapter().getItem(0);
        ((TextView) panel.findViewById(R.id.bottle_input)).append(" hi");
        tap(panel.findViewById(R.id.bottle_throw));
        waitFor(() -> !panel.isShown());
        assertTrue(messageTo(girl, emoji + " hi"));
        assertTrue(ShadowToast.showedToast("回复成功"));
        // After answering, the panel closes and the first bottle view is gone.
        assertFalse(shown(R.id.bottle_1));
    }

    @Test
    public void anEmptySeaShowsTheErrorViewAndRetryOrATapOnTheSeaReloads() throws Exception {
        User me = logIn(signUp("13900000002", "Me", 1));
        openSea();
        // With no bottles in the Store the sea shows a retry text and a toast instead of bottle
        // views.
        View retry = text(main.getWindow().getDecorView(), "加载失败，点击重试");
        assertTrue(retry != null && retry.isShown());
        assertFalse(shown(R.id.bottle_1));
        assertTrue(ShadowToast.showedToast("漂流瓶正在赶来路上，请稍后再试"));

        girl = signUp("13900000001", "Girl", 0);
        send(girl, 0, "late bottle");
        tap(retry);
        waitFor(() -> shown(R.id.bottle_1));
        assertFalse(retry.isShown());

        // bottles never float in the 50 px at the sea's right edge
        String fresh = send(girl, 0, "fresh bottle");
        View seaView = main.findViewById(R.id.bottle_layout);
        // The touch lands 10 px from the right edge, inside that strip, and must still take a
        // bottle, which the fresh one gaining the user as viewer proves.
        touch(seaView.getWidth() - 10, seaView.getHeight() / 2);
        waitFor(() -> bottle(fresh).viewers.contains(me.getUser_id()));
    }

    @Test
    public void aBarrageBottleDriftsAcrossAndOpensWhenTapped() throws Exception {
        me(false);
        server.store().user(girl.getUser_id()).coins = 1;
        send(girl, 4, "barrage hello");
        openSea();
        // The barrage shows after a wait of varying length, so the loop steps the looper until it
        // shows, with a 40 s real-time deadline instead of one fixed idle.
        long end = System.currentTimeMillis() + 40_000;
        while (!shown(R.id.danmakuView)) {
            assertTrue("no barrage", System.currentTimeMillis() < end);
            idle(0);
        }
        tapId(R.id.danmakuView);
        assertTrue(shown(R.id.bottle_text_fragment));
        assertEquals("弹幕瓶", ((TextView) main.findViewById(R.id.bottle_text_type)).getText().toString());
        assertEquals("barrage hello", ((TextView) main.findViewById(R.id.bottle_text_content)).getText().toString());
        tapId(R.id.bottle_text_cancel);
        assertFalse(shown(R.id.bottle_text_fragment));
        assertFalse(shown(R.id.danmakuView));
    }

    @Test
    public void checkInRewardsOnceADay() throws Exception {
        User me = me(false);
        openSea();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(inDialog("每天签到赠送1扇贝"));
        // The first open shows the check-in dialog and the Store already holds the one-coin
        // reward.
        assertEquals(1, server.store().user(me.getUser_id()).coins);
        tap(inDialog("确定"));
        assertFalse(dialog.isShowing());

        closeMain();
        openSea();
        // Reopening shows no new dialog, the latest is still the first one, and a toast reports
        // the day's check-in while coins stay at 1.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("今天已经签到过了"));
        assertEquals(1, server.store().user(me.getUser_id()).coins);
    }

    @Test
    public void voiceBottleLoadsPlaysAndIsAnswered() throws Exception {
        me(false);
        String url = server.baseUrl() + "/ufile/chat/voice.amr";
        // Registers a 3000 ms length for the voice URL with ShadowMediaPlayer so the player can
        // prepare and play; the bottle content is the JSON holding the remote path and the 3 s
        // duration shown as 3s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        send(girl, 2, "{\"messageId\":\"m1\",\"remotePath\":\"" + url + "\",\"duration\":\"3\"}");
        seaWithBottles();
        tapId(R.id.bottle_1);
        waitFor(() -> shown(R.id.bottle_voice_fragment));
        View voice = main.findViewById(R.id.bottle_voice_fragment);
        assertEquals("3s", ((TextView) voice.findViewById(R.id.voice_time)).getText().toString());
        tap(voice.findViewById(R.id.voice_wrapper));
        assertTrue(EaseChatRowVoicePlayer.getInstance(main).isPlaying());

        ((TextView) voice.findViewById(R.id.bottle_input)).setText("nice voice");
        tap(voice.findViewById(R.id.bottle_throw));
        waitFor(() -> !shown(R.id.bottle_voice_fragment));
        assertTrue(messageTo(girl, "nice voice"));
        // Sending the answer also stops the voice that was playing.
        assertFalse(EaseChatRowVoicePlayer.getInstance(main).isPlaying());
    }

    @Test
    public void meetBottleIsLikedAndItsSenderGetsAGift() throws Exception {
        User me = me(false);
        // No bottle is sent here, yet the meet panel opens with Girl as sender; the five coins pay
        // for the gift.
        server.store().user(me.getUser_id()).coins = 5;
        seaWithBottles();
        tapId(R.id.bottle_1);
        // The meet panel is checked only after 600 ms of looper time.
        idle(600);
        assertTrue(shown(R.id.bottle_meet_fragment));
        assertEquals("Girl", ((TextView) main.findViewById(R.id.bottle_meet_nick_name)).getText().toString());

        tapId(R.id.bottle_meet_send_gift);
        assertTrue(MainActivity.sendGiftFragment.isShowing());
        AdapterView<?> gifts = (AdapterView<?>) main.findViewById(R.id.send_gift_gridview);
        // Gifts and the coin label both load from the server; waiting for a label other than 0
        // means the balance is shown before the gift is sent.
        waitFor(() -> gifts.getAdapter().getCount() > 0
                && !"0".equals(((TextView) main.findViewById(R.id.send_gift_shanbei)).getText().toString()));
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        tapId(R.id.send_gift_send);
        waitFor(() -> !server.store().giftRecords().isEmpty());
        assertEquals(girl.getUser_id(), server.store().giftRecords().get(0).receiverId);
        MainActivity.sendGiftFragment.hide();

        // Liking closes the meet panel and adds the user to the sender's likers.
        tapId(R.id.bottle_meet_like);
        waitFor(() -> !shown(R.id.bottle_meet_fragment));
        assertTrue(server.store().user(girl.getUser_id()).likers.contains(me.getUser_id()));
        assertTrue(ShadowToast.showedToast("喜欢已成功传递到对方"));
    }

    /** One bottle a cooldown for a non-VIP: after it the sea loads again with what is still open. */
    private void nextSet() {
        // The 60 s cooldown shown after a bottle, plus a second's margin, passes before the sea is
        // expected to load again.
        assertTrue(shown(R.id.cooling_time_fragment));
        idle(61_000);
        waitFor(() -> shown(R.id.bottle_1));
    }

    @Test
    public void drawSomethingPaysOnlyTheRightAnswer() throws Exception {
        User me = me(false);
        Store.BottleRec b = bottle(send(girl, 0, server.baseUrl() + "/ufile/nearby-images/cat.png"));
        // The bottle is sent as text whose content is an image URL, then made a draw-something
        // bottle (type 6) with answer and a 3-coin reward by editing the Store record.
        b.type = 6;
        b.answer = "猫";
        b.reward = 3;
        seaWithBottles();
        int coins = server.store().user(me.getUser_id()).coins;

        tapId(R.id.bottle_1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("3", ((TextView) ask.findViewById(R.id.ds_shanbei)).getText().toString());
        ((TextView) ask.findViewById(R.id.bottle_input)).setText("狗");
        for (int i = 0; i < 2; i++) { // a quick double tap answers once
            // press uses real touch events, not performClick, so a disabled button drops the
            // second press.
            press(ask.findViewById(R.id.bottle_throw));
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        settle();
        // The ask dialog gives way to a result dialog, and exactly one message with the wrong
        // answer reached the Store.
        assertEquals(1, server.store().messages().stream().filter(m -> m.contains("狗")).count());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.findViewById(R.id.ds_ans_fail).isShown());
        // A wrong answer leaves the user's coins unchanged.
        assertEquals(coins, server.store().user(me.getUser_id()).coins);
        tap(result.findViewById(R.id.ds_ans_ok));
        assertFalse(shown(R.id.bottle_1));

        nextSet();
        tapId(R.id.bottle_1);
        ((TextView) ask.findViewById(R.id.bottle_input)).setText("猫");
        tap(ask.findViewById(R.id.bottle_throw));
        waitFor(() -> result.isShowing());
        assertTrue(result.findViewById(R.id.ds_ans_success).isShown());
        assertEquals("3扇贝", ((TextView) result.findViewById(R.id.ds_ans_reward)).getText().toString());
        // The right answer pays exactly the reward: coins went up by 3.
        assertEquals(coins + 3, server.store().user(me.getUser_id()).coins);
    }

    @Test
    public void redPacketGivesItsCoinsUntilEmptyAndItsSenderIsFollowed() throws Exception {
        User me = me(false);
        User third = signUp("13900000003", "Third", 1);
        // Eight coins fund both packets: 5 and 3, each with one share.
        server.store().user(girl.getUser_id()).coins = 8;
        for (String coins : new String[]{"5", "3"}) {
            api("/nearby/bottle/send", "token", girl.getToken(), "type", "7", "red_package_count", "1",
                    "red_package_coin_total", coins, "content", "packet");
        }
        BottleFragment sea = seaWithBottles();
        int mine = server.store().user(me.getUser_id()).coins;

        // the newest packet (3 coins) is emptied by someone else before it is opened here
        api("/nearby/bottle/replay", "token", third.getToken(), "target", String.valueOf(girl.getUser_id()),
                "bottle_id", sea.getBottleList().get(0).getId());
        tapId(R.id.bottle_1);
        Dialog packet = ShadowDialog.getLatestDialog();
        tap(packet.findViewById(R.id.red_package_open));
        // Opening the emptied packet shows the taken texts, and the user's coins stay the same.
        assertEquals("手慢无", ((TextView) packet.findViewById(R.id.red_package_num)).getText().toString());
        assertEquals("红包已被人领取", ((TextView) packet.findViewById(R.id.red_package_tip)).getText().toString());
        assertEquals(mine, server.store().user(me.getUser_id()).coins);
        tap(packet.findViewById(R.id.bottle_throw));
        // Throwing the empty packet back closes its dialog at once.
        assertFalse(packet.isShowing());

        nextSet();
        tapId(R.id.bottle_1);
        // After the cooldown the 5-coin packet comes next in the same dialog object, and opening
        // it credits five coins.
        tap(packet.findViewById(R.id.red_package_open));
        assertEquals("恭喜你获得5扇贝,来自土豪Girl", ((TextView) packet.findViewById(R.id.red_package_tip)).getText().toString());
        assertEquals(mine + 5, server.store().user(me.getUser_id()).coins);
        tap(packet.findViewById(R.id.bottle_text_cancel));
        waitFor(() -> !packet.isShowing());
        // Closing a claimed packet makes the user follow its sender, and the bottle view is gone.
        assertTrue(server.store().user(me.getUser_id()).follows.contains(girl.getUser_id()));
        assertFalse(shown(R.id.bottle_1));
    }

    @Test
    public void filtersOtherThanTheTwoFreeOnesAreForVipsOnly() throws Exception {
        me(false);
        send(girl, 0, "a bottle");
        BottleFragment sea = seaWithBottles();
        // The list object is kept to prove the refused filter left it as it was: assertSame, not
        // equals.
        Object before = sea.getBottleList();
        tapId(R.id.bt_bottle_filter_icon);
        choose("只看男");
        assertNotNull(inDialog("该功能为会员用户使用，立即开通会员"));
        tap(inDialog("确定"));
        // Confirming the VIP dialog opens VipActivity.
        assertStarted(VipActivity.class);
        assertSame(before, sea.getBottleList());
    }

    @Test
    public void aVipFiltersBySexAndTypeWithoutADailyLimit() throws Exception {
        me(true);
        User boy = signUp("13900000004", "Boy", 1);
        send(girl, 0, "from a girl");
        send(boy, 0, "from a boy");
        // The day's count is used up first, showing that a VIP still gets bottles.
        for (int i = 0; i < 10; i++) {
            NearbyRecordHelper.subCurrentDateCanWatchCount();
        }
        BottleFragment sea = seaWithBottles();

        tapId(R.id.bt_bottle_filter_icon);
        choose("只看女");
        // The female filter brings two bottles, all with sex 0; the type filter then leaves one
        // type 3 bottle, sent by Girl.
        waitFor(() -> sea.getBottleList().size() == 2);
        for (CommonModel b : sea.getBottleList()) {
            assertEquals("0", b.getSender().getSex());
        }
        tapId(R.id.bt_bottle_filter_icon);
        choose("邂逅瓶");
        waitFor(() -> sea.getBottleList().size() == 1);
        assertEquals("3", sea.getBottleList().get(0).getType());
        assertEquals("Girl", sea.getBottleList().get(0).getSender().getNick_name());
    }

    @Test
    public void pastTheDailyCountANonVipGetsNoBottlesAndIsOfferedVip() throws Exception {
        User me = me(false);
        String id = send(girl, 0, "unseen");
        // Ten decrements use up the day's count before the sea opens, so no bottle is fetched and
        // the sent one keeps no viewer.
        for (int i = 0; i < 10; i++) {
            NearbyRecordHelper.subCurrentDateCanWatchCount();
        }
        openSea();
        assertNotNull(inDialog("瓶友，今天瓶子已看完，明天再来。\n升级会员，无限制捞瓶子，还拥有超多会员专享福利"));
        assertFalse(bottle(id).viewers.contains(me.getUser_id()));
        assertFalse(shown(R.id.bottle_1));
        tap(inDialog("立即升级"));
        assertStarted(VipActivity.class);
    }

    /** A non-VIP user takes the one bottle in the sea and puts it back, which starts the cooldown. */
    private User tookABottleAsANonVip() throws Exception {
        User me = me(false);
        send(girl, 0, "first");
        seaWithBottles();
        // Opening the bottle and then cancelling it is what starts the cooldown.
        tapId(R.id.bottle_1);
        tapId(R.id.bottle_text_cancel);
        return me;
    }

    @Test
    public void aNonVipCoolsDownAfterABottleAndGetsNoBottlesUntilItEnds() throws Exception {
        User me = tookABottleAsANonVip();
        assertTrue(shown(R.id.cooling_time_fragment));
        assertEquals("60s", ((TextView) main.findViewById(R.id.cooling_time_need_time)).getText().toString());
        idle(3_000); // the rewarded-video ad is asked for 1 to 3 s after the bottle

        String next = send(girl, 0, "second");
        // A touch 10 px from the left edge while cooling takes nothing, so the new bottle stays
        // unviewed.
        touch(10, main.findViewById(R.id.bottle_layout).getHeight() / 2);
        assertFalse(bottle(next).viewers.contains(me.getUser_id()));
        // Refreshing while cooling offers VIP in a dialog instead of loading.
        tapId(R.id.cooling_refresh);
        tap(inDialog("确定"));
        assertStarted(VipActivity.class);

        // Robolectric runs each frame asked for at once and moves its clock on, so the 80 s barrage animation
        // set at start would play out while the screen opens and end the resumed cooldown: frames wait here.
        ShadowChoreographer.setPaused(true);
        closeMain();
        openSea();
        // The reopened sea carries on the cooldown and still takes no bottle until it has passed.
        assertTrue(shown(R.id.cooling_time_fragment));
        assertFalse(bottle(next).viewers.contains(me.getUser_id()));
        idle(61_000);
        assertFalse(shown(R.id.cooling_time_fragment));
        // Once the cooldown is over, the sea takes the new bottle and shows it.
        waitFor(() -> bottle(next).viewers.contains(me.getUser_id()) && shown(R.id.bottle_1));
    }

    @Test
    public void aSeaClosedWhileCoolingDownTakesNoBottleWhenTheCooldownWouldEnd() throws Exception {
        User me = tookABottleAsANonVip();
        idle(3_000);
        String next = send(girl, 0, "second");
        // The cooldown's end would take a bottle; the destroyed sea must not, so the new bottle
        // gains no viewer.
        closeMain();
        idle(61_000);
        settle();
        assertFalse(bottle(next).viewers.contains(me.getUser_id()));
    }

    @Test
    public void onlyAVipSkipsTheCooldown() throws Exception {
        User me = tookABottleAsANonVip();
        tapId(R.id.cooling_refresh);
        tap(inDialog("确定"));
        assertStarted(VipActivity.class);
        assertTrue(shown(R.id.cooling_time_fragment));

        // back from buying VIP (VipAdapter caches the user as VIP), while the cooldown still runs
        server.store().user(me.getUser_id()).vipEnd = server.store().now() + 86_400_000L;
        me.setIs_vip(true);
        // cacheUser stores the VIP user locally, and pause then resume runs the activity's return
        // path as when coming back from VipActivity.
        UserManager.getUserManager().cacheUser(me);
        controller.pause().resume();
        String next = send(girl, 0, "second");
        tapId(R.id.cooling_refresh);
        // For a VIP, refresh ends the cooldown at once and a bottle loads.
        assertFalse(shown(R.id.cooling_time_fragment));
        waitFor(() -> bottle(next).viewers.contains(me.getUser_id()) && shown(R.id.bottle_1));
    }

    /** A finger's tap on the view (a disabled view ignores it), and its click run. */
    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at (1, 1) with the same time go through the view's own touch handling; only
        // the looper is idled, so two presses run back to back.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the screen at (x, y), as opposed to a click on one view. */
    private void touch(float x, float y) {
        View root = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events go to the decor view, which routes them to whatever lies under (x, y); UP
        // comes 50 ms after DOWN.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
