/*
 * Drives the main screen's bottle sea under Robolectric to throw text, barrage, voice,
 * draw-something and red-packet bottles, then checks the results in the in-process server's store
 * and through its list API as a second user. openSea must run first: it logs in the thrower,
 * builds MainActivity and only then signs up the finder. drop opens the throw menu and picks an
 * entry, and the helpers text, voice and ds then look up views inside whichever send panel that
 * entry showed. Voice tests advance the main looper and write the recorder's file by hand, draw
 * tests feed touch events to the palette, and coin balances are set on the server's user record
 * before a throw and read back after it.
 */
package zzy.nearby.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.ui.vip.VipActivity;

/** Throwing bottles from the bottle sea's throw button; another user then finds them on the server. */
public class ThrowBottleTest extends AppTestBase {

    /**
     * Positions in the list shown by the throw button's dialog; drop passes each one as both the
     * item position and the item id.
     */
    private static final int NORMAL = 0, DRAW = 1, BARRAGE = 2, RED_PACKET = 3;

    /**
     * Kept so tests can drive the activity through pause, stop and destroy, for example while a
     * recording is running.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    /**
     * The thrower, logged in on the device; the finder in other is only used through the server
     * API with its own token.
     */
    private User me;
    private User other;

    /**
     * Sets me, screen, main and other, so every test calls it before any other helper.
     */
    private void openSea() throws Exception {
        me = signUp("13800000001", "扔瓶人", 1);
        logIn(me);
        screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = screen.get();
        settle();
        // signed up once the sea has loaded (an empty sea): the finder of the bottles thrown here
        other = signUp("13800000002", "捞瓶人", 0);
    }

    /**
     * Tests assign this record's coins field to set the balance the next throw sees, and read it
     * to check what a throw cost.
     */
    private Store.UserRec meOnServer() {
        return server.store().user(me.getUser_id());
    }

    /** The throw button, then an entry of the list it offers. */
    private void drop(int entry) {
        tap(view(R.id.bt_drop));
        // The first AbsListView found depth-first in the dialog's window is taken as the menu.
        AbsListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class, null);
        // Clicks with a row view built from the adapter, so the click does not depend on the list
        // having laid out its children.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        settle();
    }

    /**
     * The cast is unchecked: the caller's target type decides T, and a wrong type fails with a
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) main.findViewById(id);
    }

    /** A view of the text panel (the panels share some ids; a panel root has its fragment's id). */
    private <T extends View> T text(int id) {
        // Scoping the lookup under the panel root keeps main.findViewById from returning a view
        // with the same id in another panel.
        return this.<View>view(R.id.bottle_send_fragment).findViewById(id);
    }

    /** A view of the voice panel. */
    private <T extends View> T voice(int id) {
        return this.<View>view(R.id.bottle_send_voice_fragment).findViewById(id);
    }

    /** A view of the draw-something panel. */
    private <T extends View> T ds(int id) {
        return this.<View>view(R.id.bottle_send_ds_fragment).findViewById(id);
    }

    /** A view of the given type (and text, when given) under root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Pre-order search: the root is tested before its children and the first match wins. The
        // TextView cast only runs when text is given, so a text filter expects type to be TextView
        // or a subclass.
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the subtree matches.
        return null;
    }

    private static void tapInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if the latest dialog was already dismissed, rather than tapping into a
        // closed window.
        assertTrue(dialog.isShowing());
        tap(find(dialog.getWindow().getDecorView(), TextView.class, text));
    }

    /** Bottles another user finds through the given list path. */
    private JSONArray found(String path, String type) {
        // Queries as the finder with its token; optJSONArray returns null when the reply has no
        // bottles array, so a later getJSONObject(0) on the result throws instead.
        return api(path, "token", other.getToken(), "type", type).optJSONArray("bottles");
    }

    private void writeText(String text) {
        ((EditText) text(R.id.send_bottle_input)).setText(text);
        tap(text(R.id.send_bottle_throw));
    }

    @Test
    public void textBottleIsFoundByAnotherUser() throws Exception {
        openSea();
        drop(NORMAL);
        // The panel's type label shows which menu entry was picked.
        assertEquals("普通瓶", ((TextView) view(R.id.send_bottle_type)).getText().toString());
        writeText("你好，远方的朋友");
        assertEquals("发送成功~", ShadowToast.getTextOfLatestToast());
        // Index 0 is the thrown bottle, since the sea was empty when the test started.
        JSONObject bottle = found("/nearby/bottle/list", "0").getJSONObject(0);
        assertEquals("你好，远方的朋友", bottle.getString("content"));
        // getString also turns a numeric user_id into text, so both sides are compared as strings.
        assertEquals(String.valueOf(me.getUser_id()), bottle.getJSONObject("sender").getString("user_id"));
    }

    @Test
    public void nonVipIsStoppedAfterTheDaysFiveThrows() throws Exception {
        openSea();
        for (int i = 0; i < 5; i++) {
            drop(NORMAL);
            writeText("瓶子" + i);
        }
        // Counts only my bottles of type 0, so bottles of other types stored for either user do
        // not change the count.
        assertEquals(5, server.store().bottles().stream().filter(b -> b.senderId == me.getUser_id() && b.type == 0).count());
        drop(NORMAL);
        // The sixth pick does not show the text panel; it brings up the dialog whose button is
        // tapped next.
        assertFalse(view(R.id.bottle_send_fragment).isShown());
        tapInLatestDialog("立即升级");
        // getNextStartedActivity reports the intent the tap started, without actually opening
        // VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void barrageBottleCostsACoinAndIsFoundInTheBarrageList() throws Exception {
        openSea();
        assertEquals(1, meOnServer().coins); // the day's check-in
        drop(BARRAGE);
        assertEquals("弹幕瓶", ((TextView) view(R.id.send_bottle_type)).getText().toString());
        writeText("弹幕来了");
        // The single coin from the check-in is spent by the barrage throw.
        assertEquals(0, meOnServer().coins);
        JSONObject bottle = found("/nearby/bottle/list_dm", "4").getJSONObject(0);
        assertEquals("弹幕来了", bottle.getString("content"));
        // The same bottle must not show up when the regular list is queried with the same type
        // string.
        assertEquals(0, found("/nearby/bottle/list", "4").length());
    }

    @Test
    public void barrageBottleWithoutCoinsLeadsToTheShop() throws Exception {
        openSea();
        // Set before the menu opens, so the barrage pick meets an empty balance.
        meOnServer().coins = 0;
        drop(BARRAGE);
        tapInLatestDialog("确定");
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Apart from type 3, no bottle of mine was stored.
        assertTrue(server.store().bottles().stream().noneMatch(b -> b.senderId == me.getUser_id() && b.type != 3));
    }

    /** Starts recording; after {@code seconds} (on the recorder's clock) the recording holds a few bytes. */
    private void record(int seconds) throws Exception {
        // The tap starts the recorder; idleFor then moves the main looper's clock forward by the
        // given seconds, running the timer tasks it posted.
        tap(voice(R.id.voice_record));
        EaseVoiceRecorderView recorder = voice(R.id.ease_voice_recorder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // MediaRecorder writes no file under Robolectric: the bytes a microphone would give
        try (FileOutputStream out = new FileOutputStream(recorder.getVoiceFilePath())) {
            // Sending uploads whatever is at the recorder's path, so these bytes are what the
            // download in assertVoiceBottle must return.
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
    }

    private void assertVoiceBottle(JSONObject bottle, int seconds) throws Exception {
        // The content field holds a second JSON document describing the voice message.
        JSONObject voice = new JSONObject(bottle.getString("content"));
        assertEquals(seconds, voice.getInt("duration"));
        assertEquals("admin", voice.getString("conversationId"));
        try (InputStream in = new URL(voice.getString("remotePath")).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the uploaded
            // file must match byte for byte.
            assertEquals("#!AMR\n voice", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        String id = voice.getString("messageId");
        // The bottle's messageId must appear in a stored message addressed to admin, tying the
        // bottle to a chat message sent by the app.
        assertTrue(server.store().messages().stream().anyMatch(m -> m.contains(id) && m.contains("\"to\":\"admin\"")));
    }

    @Test
    public void voiceBottleIsSentAsChatVoiceAndFound() throws Exception {
        openSea();
        drop(NORMAL);
        tap(text(R.id.send_bottle_static_voice));
        // The static voice button swaps the text panel for the voice panel.
        assertFalse(view(R.id.bottle_send_fragment).isShown());
        assertTrue(view(R.id.bottle_send_voice_fragment).isShown());
        record(3);
        // A second tap stops recording, and the label switches to the replay/re-record text.
        tap(voice(R.id.voice_record));
        assertEquals("试听/重录", ((TextView) voice(R.id.voice_static_record_text)).getText().toString());
        tap(voice(R.id.bottle_throw));
        // The throw finishes asynchronously; the panel hiding marks its end.
        waitFor(() -> !view(R.id.bottle_send_voice_fragment).isShown());
        assertVoiceBottle(found("/nearby/bottle/list", "2").getJSONObject(0), 3);
    }

    @Test
    public void leavingTheVoicePanelStopsItsRecordingAndTimer() throws Exception {
        openSea();
        drop(NORMAL);
        tap(text(R.id.send_bottle_static_voice));
        record(2);
        tap(voice(R.id.bottle_text_cancel));
        // After the panel is cancelled, the test expects stopRecoding on the recorder to return
        // -1.
        assertEquals(-1, this.<EaseVoiceRecorderView>voice(R.id.ease_voice_recorder).stopRecoding());
        drop(NORMAL);
        tap(text(R.id.send_bottle_static_voice));
        tap(voice(R.id.voice_record));
        // Crashes on other threads, such as a timer still firing after destroy, go to the default
        // handler; collecting them lets the test fail on them.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The second tap above restarted recording, so the activity is torn down
            // mid-recording.
            screen.pause().stop().destroy(); // while recording
            // Real time, not looper time, so background threads get a chance to run and crash.
            Thread.sleep(1500);
        } finally {
            // Restored in finally so later tests keep the previous handler even if teardown
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the list's text makes a failure print the collected exceptions.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void voiceBottleThrownRightBeforeLeavingIsFound() throws Exception {
        openSea();
        drop(NORMAL);
        tap(text(R.id.send_bottle_static_voice));
        record(3);
        tap(voice(R.id.voice_record));
        // The activity is destroyed right after the click, so the upload and the server request
        // must finish without it.
        voice(R.id.bottle_throw).performClick();
        screen.pause().stop().destroy();
        // Polls the server as the finder until the bottle is stored.
        waitFor(() -> found("/nearby/bottle/list", "2").length() == 1);
    }

    @Test
    public void barrageVoiceBottleStopsAtTwentySecondsAfterTheSeaIsRecreated() throws Exception {
        openSea();
        screen.pause().stop().destroy();
        // A fresh activity on the same process, so panel state left over from the first one would
        // show here.
        main = open(MainActivity.class, new Intent());
        drop(BARRAGE);
        tap(text(R.id.send_bottle_static_voice));
        // Twenty seconds on the looper's clock is the limit this test expects the recorder to stop
        // at.
        record(20);
        TextView counter = voice(R.id.voice_time);
        waitFor(() -> "1s".equals(counter.getText().toString()));
        // Deadline of 40 real seconds for the stop; the assertion message names what failed if it
        // passes.
        long end = System.currentTimeMillis() + 40000;
        while (!"试听/重录".equals(((TextView) voice(R.id.voice_static_record_text)).getText().toString())) {
            assertTrue("no stop at 20 s", System.currentTimeMillis() < end);
            // Each settle runs pending UI work that may stop the recording and change the label.
            settle();
        }
        // The counter stays at the limit once recording has stopped.
        assertEquals("20s", counter.getText().toString());
        tap(voice(R.id.bottle_throw));
        waitFor(() -> !view(R.id.bottle_send_voice_fragment).isShown());
        // The reported duration must match the twenty seconds recorded.
        assertVoiceBottle(found("/nearby/bottle/list_dm", "5").getJSONObject(0), 20);
    }

    private void drawStroke() {
        View palette = ds(R.id.palette);
        // One down time t for the whole gesture; event times go up by 10 ms per event.
        long t = SystemClock.uptimeMillis();
        // One stroke from (20,20) through (60,40) to (100,60); the later pixel check at (60,40)
        // lies on it.
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 60, 0));
    }

    /** Picks the first of the themes offered; returns it. */
    private String pickTheme() {
        // The DRAW entry shows a grid of theme choices rather than a panel.
        drop(DRAW);
        AbsListView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class, null);
        assertEquals(4, grid.getAdapter().getCount());
        // The item's String value is taken as the theme name, and the panel title must then show
        // the same text.
        String theme = String.valueOf(grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        settle();
        assertTrue(view(R.id.bottle_send_ds_fragment).isShown());
        assertEquals(theme, ((TextView) ds(R.id.ds_title)).getText().toString());
        return theme;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawSomethingBottleKeepsTheDrawingAndIsFound() throws Exception {
        openSea();
        // With 3 coins, one plus tap sets the reward to 2, which leaves a balance of 1 after the
        // throw.
        meOnServer().coins = 3;
        String theme = pickTheme();
        drawStroke();
        tap(ds(R.id.ds_plus));
        tap(ds(R.id.send_bottle_throw));
        waitFor(() -> !view(R.id.bottle_send_ds_fragment).isShown());
        // neither the saved drawing nor its compressed copy (the one sent) is left
        assertEquals(0, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "nearby").list().length);
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "images").list().length);
        assertEquals(1, meOnServer().coins);
        JSONObject bottle = found("/nearby/bottle/list", "6").getJSONObject(0);
        assertEquals("2", bottle.getString("reward"));
        // The finder's list shows an empty answer while the server's record keeps the theme.
        assertEquals("", bottle.getString("answer"));
        assertEquals(theme, server.store().bottles().stream().filter(b -> b.type == 6).findFirst().get().answer);
        Bitmap picture;
        try (InputStream in = new URL(bottle.getString("content")).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertNotNull(picture);
        // Alpha is masked off; a packed RGB below 0x808080 marks the stroke's pixel as dark, black
        // being 0x000000.
        assertTrue("the stroke is in the picture", (picture.getPixel(60, 40) & 0xFFFFFF) < 0x808080);
        // A point away from the stroke must be pure white background.
        assertEquals(0xFFFFFF, picture.getPixel(200, 20) & 0xFFFFFF);
    }

    @Test
    public void rewardAboveTheBalanceIsRefused() throws Exception {
        openSea();
        pickTheme();
        drawStroke();
        tap(ds(R.id.ds_plus)); // 2 of the 1 coin the check-in gave
        tap(ds(R.id.send_bottle_throw));
        // Refusing the reward brings up a dialog whose button leads to the shop.
        tapInLatestDialog("马上去");
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Nothing was stored and no coin was taken, so the refusal happens before any server
        // write.
        assertTrue(server.store().bottles().stream().noneMatch(b -> b.type == 6));
        assertEquals(1, meOnServer().coins);
    }

    @Test
    public void emptyTextOrDrawingIsRefused() throws Exception {
        openSea();
        drop(NORMAL);
        // The throw button starts disabled with an empty input.
        assertFalse(text(R.id.send_bottle_throw).isEnabled());
        writeText("");
        // The empty throw is answered with a toast and nothing is stored.
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        tap(text(R.id.send_bottle_text_cancel));
        pickTheme();
        EditText reward = ds(R.id.ds_sb_edit);
        reward.setText(""); // an emptied reward: minus keeps it, send is refused, plus makes it 1
        tap(ds(R.id.ds_sb_minus));
        tap(ds(R.id.send_bottle_throw));
        assertEquals("您还没有选择打赏扇贝", ShadowToast.getTextOfLatestToast());
        tap(ds(R.id.ds_plus));
        assertEquals("1", reward.getText().toString());
        drawStroke();
        // Undoing the only stroke leaves an empty canvas, which the throw refuses.
        tap(ds(R.id.undo));
        tap(ds(R.id.send_bottle_throw));
        assertEquals("您还没有开始画~", ShadowToast.getTextOfLatestToast());
        tap(ds(R.id.redo));
        // After redo the stroke is back; selecting the eraser alone leaves the drawing able to be
        // sent.
        tap(ds(R.id.eraser));
        tap(ds(R.id.send_bottle_throw));
        waitFor(() -> !view(R.id.bottle_send_ds_fragment).isShown());
        assertTrue(server.store().bottles().stream().anyMatch(b -> b.type == 6));
        // The empty text throw earlier stored no bottle.
        assertTrue(server.store().bottles().stream().noneMatch(b -> b.type == 0));
    }

    @Test
    public void redPacketBottleHoldsTheCoinsForItsFinders() throws Exception {
        openSea();
        // Enough for the reward and packet count set below.
        meOnServer().coins = 10;
        drop(RED_PACKET);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        EditText count = root.findViewById(R.id.red_packet_hongbao_count);
        count.setText(""); // an emptied count: minus keeps it, plus makes it 1
        tap(root.findViewById(R.id.send_gift_minus));
        tap(root.findViewById(R.id.send_hongbao_plus));
        assertEquals("1", count.getText().toString());
        // This minus from 1 must leave 0, because two plus taps later bring the packet count to
        // the 2 the server reports.
        tap(root.findViewById(R.id.send_gift_minus));
        ((EditText) root.findViewById(R.id.red_packet_shanbei_count)).setText("6");
        tap(root.findViewById(R.id.send_hongbao_plus));
        tap(root.findViewById(R.id.send_hongbao_plus));
        ((EditText) root.findViewById(R.id.red_packet_remark)).setText("见者有份");
        tap(root.findViewById(R.id.send_bottle_throw));
        // A successful send closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(4, meOnServer().coins);
        JSONObject bottle = found("/nearby/bottle/list", "7").getJSONObject(0);
        assertEquals("见者有份", bottle.getString("content"));
        assertEquals(2, bottle.getInt("red_package_count"));
        // The finder replies to the bottle, aiming at the thrower, which hands out one packet.
        int got = api("/nearby/bottle/replay", "token", other.getToken(), "bottle_id", bottle.getString("id"),
                "target", String.valueOf(me.getUser_id())).getInt("red_package_get_coin");
        // With 6 coins in 2 packets and at least 1 in each, one share is between 1 and 5.
        assertTrue(got >= 1 && got <= 5);
        // The finder's server balance equals the share, so no other coin reached it.
        assertEquals(got, server.store().user(other.getUser_id()).coins);
    }
}
