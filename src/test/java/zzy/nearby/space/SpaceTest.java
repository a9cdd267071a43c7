/*
 * Drives another user's space screen against the test server, checking each outcome both in the
 * screen's text and in the server's store records. Each test but the last two builds two accounts
 * through openHerSpace: it logs in as the viewer and opens the other account's space by user id.
 * Taps go to the screen's views. Effects are awaited with waitFor and then asserted on follows,
 * likers, messages, coins, diamonds, gift records, reports and blocks. Option dialogs and their
 * buttons are reached through dialog, choose, press and find, which search the latest dialog's
 * view tree by position or label.
 */
package zzy.nearby.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zzy.nearby.AppTestBase;
import zzy.nearby.R;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.data.User;
import zzy.nearby.ui.dynamic.DynamicActivity;
import zzy.nearby.ui.msg.MsgInformActivity;
import zzy.nearby.ui.space.GiftActivity;
import zzy.nearby.ui.space.PhotoDynamicActivity;
import zzy.nearby.ui.space.ReportActivity;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.user.ShopActivity;

/** Another user's space: follow, like, confess, gifts, photos, report and block. */
public class SpaceTest extends AppTestBase {

    /**
     * Set by openHerSpace and anEmptyPhotoPageStopsLoading; the tests use its id to read the
     * viewer's store record.
     */
    private User me;
    /**
     * Only signed up, never logged in, so her token is used only for direct api calls unless a
     * test calls logIn(her).
     */
    private User her;

    /**
     * Sets up the viewer, then the other account; only the viewer is logged in when the screen
     * opens. The viewer's coin balance is written straight onto the store record before the screen
     * opens, so the gift panel shows that amount. Each name in herPhotos is uploaded as her
     * through the image API before the space loads.
     */
    private SpaceActivity openHerSpace(boolean textBottle, int myCoins, String... herPhotos) throws Exception {
        me = logIn(signUp("13800000001", "阿明", 1));
        her = signUp("13800000002", "小红", 0);
        server.store().user(me.getUser_id()).coins = myCoins;
        for (String photo : herPhotos) {
            api("/nearby/image/upload_v2", "token", her.getToken(), "image_names", photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class);
        intent.putExtra("otherUserId", her.getUser_id());
        intent.putExtra("isTextBottle", textBottle);
        SpaceActivity space = open(SpaceActivity.class, intent);
        // Returning only after her nickname shows means her profile has loaded; without it the
        // more menu refuses to act, as withoutALoadedProfileTheMoreMenuClosesTheSpace shows.
        waitFor(() -> "小红".equals(text(space, R.id.space_nickname)));
        return space;
    }

    @Test
    public void showsHerSpaceAndFollowsThenUnfollows() throws Exception {
        SpaceActivity space = openHerSpace(false, 0);
        // A fresh pair of accounts starts unfollowed, so the button shows the follow label.
        assertEquals("+关注", text(space, R.id.space_focus));
        tap(space.findViewById(R.id.space_focus));
        waitFor(() -> "已关注".equals(text(space, R.id.space_focus)));
        // The label alone proves nothing; the follow must also be in the viewer's store record,
        // and must be gone again after the second tap.
        assertTrue(server.store().user(me.getUser_id()).follows.contains(her.getUser_id()));
        tap(space.findViewById(R.id.space_focus));
        waitFor(() -> "+关注".equals(text(space, R.id.space_focus)));
        assertFalse(server.store().user(me.getUser_id()).follows.contains(her.getUser_id()));
    }

    @Test
    public void likeReachesHer() throws Exception {
        SpaceActivity space = openHerSpace(false, 0);
        tap(space.findViewById(R.id.space_like));
        waitFor(() -> server.store().user(her.getUser_id()).likers.contains(me.getUser_id()));
        // The toast is awaited separately from the store change, so both the request and the
        // screen's response are checked.
        waitFor(() -> "喜欢已成功传递到对方".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confessionFromATextBottleIsSentAsAChatMessage() throws Exception {
        // With the text-bottle flag set, the like button shows the confession label and opens an
        // input panel instead of sending a like.
        SpaceActivity space = openHerSpace(true, 0);
        assertEquals("表白", text(space, R.id.space_like));
        tap(space.findViewById(R.id.space_like));
        assertTrue(space.findViewById(R.id.tell_you_view).isShown());
        ((EditText) space.findViewById(R.id.tell_you_edit)).setText("我喜欢你");
        tap(space.findViewById(R.id.tell_you_send));
        // Messages are kept as raw strings, so the check looks for the typed text and a JSON to
        // field holding her id.
        waitFor(() -> server.store().messages().stream().anyMatch(m -> m.contains("我喜欢你")
                && m.contains("\"to\":\"" + her.getUser_id() + "\"")));
        // The panel must close once the message is sent.
        assertFalse(space.findViewById(R.id.tell_you_view).isShown());
    }

    @Test
    public void giftIsSentAndShowsInHerGiftsAndNotices() throws Exception {
        // 10 coins is exactly enough for two of the gift at grid position 2, which costs 5 each.
        SpaceActivity space = openHerSpace(false, 10);
        tap(space.findViewById(R.id.space_send_gift));
        waitFor(() -> "10".equals(text(space, R.id.send_gift_shanbei)));
        chooseGift(space, 2);
        assertEquals("5", text(space, R.id.send_gift_need_shanbei));
        // a cleared count counts as 0
        ((EditText) space.findViewById(R.id.send_gift_edit)).setText("");
        // On an empty count, minus must not go below zero, and the plus that follows gives 1.
        tap(space.findViewById(R.id.send_gift_minus));
        tap(space.findViewById(R.id.send_gift_plus));
        assertEquals("1", text(space, R.id.send_gift_edit));
        // The count is now 2, so the cost is 2 × 5 = 10, which uses up the whole balance.
        tap(space.findViewById(R.id.send_gift_plus));
        assertEquals("10", text(space, R.id.send_gift_need_shanbei));
        tap(space.findViewById(R.id.send_gift_send));
        waitFor(() -> "0".equals(text(space, R.id.send_gift_shanbei)));
        assertEquals(0, server.store().user(me.getUser_id()).coins);
        // The 10 coins spent arrive as 10 diamonds on her record.
        assertEquals(10, server.store().user(her.getUser_id()).diamonds);

        // Her gift list shows the 2 received under the gift's name.
        tap(space.findViewById(R.id.gift_rl));
        Activity gifts = follow(space);
        assertTrue(gifts instanceof GiftActivity);
        waitFor(() -> "2".equals(text(gifts, R.id.gift_count)));
        assertEquals("巧克力×", text(gifts, R.id.gift_name));

        // Logging in as her lets the gift notices load from her side, where the sender's nickname
        // must appear.
        logIn(her);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgInformActivity.class);
        intent.putExtra("isMyGiftInform", true);
        MsgInformActivity notices = open(MsgInformActivity.class, intent);
        // Lets the notice screen's delayed main-thread work run before its rows are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> notices.findViewById(R.id.inform_nick_name) != null);
        assertEquals("阿明", text(notices, R.id.inform_nick_name));
    }

    @Test
    public void giftCostingMoreThanTheBalanceLeadsToTheShopAndSendsNothing() throws Exception {
        // 4 coins is less than the 5 that gift 2 costs, so the screen itself refuses before any
        // request is sent.
        SpaceActivity space = openHerSpace(false, 4);
        tap(space.findViewById(R.id.space_send_gift));
        waitFor(() -> "4".equals(text(space, R.id.send_gift_shanbei)));
        chooseGift(space, 2);
        tap(space.findViewById(R.id.send_gift_send));
        // The refusal dialog's button leads to the shop.
        press("马上去");
        assertEquals(ShopActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
        // The balance shown is stale: the server checks again and refuses (code 15).
        chooseGift(space, 1);
        // The screen still shows 4 coins, enough for gift 1, but the store now holds 1, so only
        // the server can catch the shortfall.
        server.store().user(me.getUser_id()).coins = 1;
        tap(space.findViewById(R.id.send_gift_send));
        waitFor(() -> "扇贝不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().giftRecords().isEmpty());
        // A refused send leaves no gift record and the balance unchanged.
        assertEquals(1, server.store().user(me.getUser_id()).coins);
    }

    @Test
    public void herPhotosOpenAPostAndBlockHer() throws Exception {
        // Two uploads give her two photos, each listed as one row of her photo page.
        SpaceActivity space = openHerSpace(false, 0, "a.jpg", "b.jpg");
        tap(space.findViewById(R.id.space_photo_ll));
        Activity photos = follow(space);
        assertTrue(photos instanceof PhotoDynamicActivity);
        ListView list = photos.findViewById(R.id.photo_lv);
        waitFor(list::isShown);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the first row starts the post screen with the photo's DynamicModel as a
        // serializable extra; its id must equal the store's dynamic at index 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent post = shadowOf(photos).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), post.getComponent().getClassName());
        DynamicModel dynamic = (DynamicModel) post.getSerializableExtra("dynamic");
        assertEquals(server.store().dynamics().get(1).id, dynamic.getId());

        // Item 0 of the photo page's more menu blocks her.
        tap(photos.findViewById(R.id.photo_more));
        choose(0);
        waitFor(() -> server.store().user(me.getUser_id()).blocks.contains(her.getUser_id()));
    }

    @Test
    public void reportNeedsAChosenReasonAndBlockFromTheMoreMenu() throws Exception {
        // Item 0 of the space's more menu opens the report screen.
        SpaceActivity space = openHerSpace(false, 0);
        tap(space.findViewById(R.id.space_more));
        choose(0);
        Activity report = follow(space);
        assertTrue(report instanceof ReportActivity);
        // Report reasons carry numeric view ids such as 801 and 803 instead of resource ids, so
        // the list counts as loaded once 801 exists.
        waitFor(() -> report.findViewById(801) != null);
        tap(report.findViewById(R.id.report_report));
        assertEquals("您还没有选择举报内容", ShadowToast.getTextOfLatestToast());
        // Lets any request run, so the empty report list shows that no reason means no request.
        settle();
        assertTrue(server.store().reports().isEmpty());
        ((RadioButton) report.findViewById(803)).setChecked(true);
        tap(report.findViewById(R.id.report_report));
        waitFor(() -> server.store().reports().size() == 1);
        // The id of the checked reason's button is sent as the report's tag id.
        assertEquals(803, server.store().reports().get(0).tagId);
        assertEquals(her.getUser_id(), server.store().reports().get(0).targetId);
        // The report screen closes itself only after a delay, so the clock is moved past it before
        // checking isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(report.isFinishing());

        tap(space.findViewById(R.id.space_more));
        // Item 1 of the same more menu blocks her.
        choose(1);
        waitFor(() -> server.store().user(me.getUser_id()).blocks.contains(her.getUser_id()));
    }

    @Test
    public void withoutALoadedProfileTheMoreMenuClosesTheSpace() throws Exception {
        logIn(signUp("13800000001", "阿明", 1));
        // User id 999 was never signed up, so her profile never loads.
        SpaceActivity space = open(SpaceActivity.class, new Intent().putExtra("otherUserId", 999L));
        // Both more-menu items, report and block, must give the same toast when no profile is
        // loaded.
        for (int item = 0; item < 2; item++) {
            tap(space.findViewById(R.id.space_more));
            choose(item);
            assertEquals("非法用户~", ShadowToast.getTextOfLatestToast());
        }
        // Neither item may start another screen, and the space closes itself.
        assertNull(shadowOf(space).getNextStartedActivity());
        assertTrue(space.isFinishing());
    }

    @Test
    public void anEmptyPhotoPageStopsLoading() throws Exception {
        me = logIn(signUp("13800000001", "阿明", 1));
        // The photo page takes its user from the intent; this one has the viewer's id and an empty
        // images array.
        User none = new Gson().fromJson("{\"user_id\":" + me.getUser_id() + ",\"images\":[]}", User.class);
        Activity photos = open(PhotoDynamicActivity.class, new Intent().putExtra("user", none));
        waitFor(() -> "空空如也~".equals(ShadowToast.getTextOfLatestToast()));
        // After the empty-result toast the pull-to-refresh view must still be shown.
        assertTrue(photos.findViewById(R.id.photo_pull_refresh).isShown());
    }

    /**
     * Waits until the grid holds an item at position, then clicks a fresh view for it with
     * position as both position and id; settle runs whatever the click posts.
     */
    private static void chooseGift(Activity a, int position) {
        AbsListView grid = a.findViewById(R.id.send_gift_gridview);
        waitFor(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test if no dialog has been shown, then returns its decor view as the root to
     * search.
     */
    private static View dialog() {
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps an item of the bottom option dialog shown last. */
    private static void choose(int item) {
        // Clicks the first ListView in the dialog, using item as both position and id.
        AdapterView<?> list = find(dialog(), ListView.class, null);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        settle();
    }

    /** Taps the button with this label in the dialog shown last. */
    private static void press(String label) {
        // Buttons are TextViews, so a dialog button is found by its label.
        tap(find(dialog(), TextView.class, label));
    }

    /**
     * Depth-first search from v that returns the first view of type whose text equals label, or
     * null if none matches. A non-null label works only with TextView types, because the check
     * casts the view to TextView.
     */
    private static <T extends View> T find(View v, Class<T> type, String label) {
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
