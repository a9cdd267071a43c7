/*
 * Tests the swipeable user cards opened from a headline slot of the found tab: liking, passing,
 * gifting and opening a user's space, paging through cards, behaviour with no loaded users, and
 * the non-VIP daily swipe quota. openCards signs up the users, opens the found tab, optionally
 * uses up part of today's quota through NearbyRecordHelper, taps a slot and follows the started
 * activity. topName reads the nickname on the card drawn on top, the panel's last child.
 */
package zzy.nearby.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.stone.card.library.CardSlidePanel;

import org.junit.Test;

import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.found.FoundActivity;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.NearbyRecordHelper;

public class FoundActivityTest extends FoundTestBase {

    /**
     * Set by openCards, or opened directly when the slot starts nothing.
     */
    private FoundActivity cards;

    /** Signs up `others` users, then opens the cards from the first headline slot. */
    private void openCards(int others, int swipesUsedToday) throws Exception {
        User me = signUp("13800000000", "me", 1);
        for (int i = 0; i < others; i++) {
            // Numbers such as 13900000003 for i = 3 stay distinct from me's number; the last
            // argument alternates 0 and 1.
            signUp(String.format("139%08d", i), "u" + i, i % 2);
        }
        openFoundTab(me, null);
        for (int i = 0; i < swipesUsedToday; i++) {
            // Runs before the cards open, so the screen starts with the reduced count.
            NearbyRecordHelper.subCurrentDateFoundCanWatchNum();
        }
        tap(view(R.id.found_pic2));
        cards = (FoundActivity) follow(main);
    }

    private View top() {
        CardSlidePanel panel = (CardSlidePanel) cards.findViewById(R.id.image_slide_panel);
        // The last child is drawn over the others, so it is the visible card.
        return panel.getChildAt(panel.getChildCount() - 1);
    }

    private String topName() {
        return text(top(), R.id.hot_user_nickname);
    }

    @Test
    public void cardsAreLikedPassedGiftedOpenedAndPaged() throws Exception {
        openCards(12, 0);
        // the headline slot's user comes first: charm ties go to the newest user
        waitFor(() -> "u11".equals(topName()));
        // Index 12 of the store's users is u11, with me at index 0 and u0 to u11 after it.
        long u11 = server.store().users().get(12).id;
        tap(cards.findViewById(R.id.found_like));
        assertEquals("u10", topName());
        // The like reaches the server asynchronously, hence the wait.
        waitFor(() -> server.store().user(u11).likers.size() == 1);

        tap(cards.findViewById(R.id.found_send_gift));
        assertTrue(((SendGiftFragment) cards.getSupportFragmentManager().findFragmentById(R.id.found_send_gift_fr)).isShowing());
        tap(top());
        Intent space = shadowOf(cards).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        // Index 11 is u10, the card on top after the like.
        assertEquals(server.store().users().get(11).id, space.getLongExtra("otherUserId", 0));

        // ten cards a page; the next comes while three are left
        for (int i = 10; i >= 0; i--) {
            final String name = "u" + i;
            waitFor(() -> name.equals(topName()));
            tap(cards.findViewById(R.id.found_unlike));
        }
        // Only the like reaches the server; the gift, the space tap and the passes add no liker to
        // u10.
        assertTrue(server.store().users().get(11).likers.isEmpty());
    }

    @Test
    public void withNoUsersLoadedSlotsLikeAndGiftDoNothing() throws Exception {
        User me = signUp("13800000000", "me", 1);
        // An expired token makes the loads fail, so no users arrive.
        server.store().user(me.getUser_id()).token = "expired";
        openFoundTab(me, null);
        tap(view(R.id.found_pic2));
        // With no users, the slot tap starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        cards = open(FoundActivity.class, new Intent().putExtra("user", me));
        tap(cards.findViewById(R.id.found_like));
        tap(cards.findViewById(R.id.found_send_gift));
        assertFalse(((SendGiftFragment) cards.getSupportFragmentManager().findFragmentById(R.id.found_send_gift_fr)).isShowing());
    }

    @Test
    public void theDailyQuotaStopsANonVipSwiping() throws Exception {
        // With 19 swipes already used, one pass still goes through and the following like brings
        // up the upgrade dialog.
        openCards(3, 19);
        waitFor(() -> "u2".equals(topName()));
        tap(cards.findViewById(R.id.found_unlike));
        assertEquals("u1", topName());
        tap(cards.findViewById(R.id.found_like));
        View upgrade = waitDialog("升级会员");
        assertEquals("u1", topName());
        settle();
        // Index 2 is u1: the refused like did not reach the server.
        assertTrue(server.store().users().get(2).likers.isEmpty());
        clickText(upgrade, "立即升级");
        assertEquals(VipActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        // Further swipes stay blocked without closing the screen.
        tap(cards.findViewById(R.id.found_unlike));
        assertEquals("u1", topName());
        assertFalse(cards.isFinishing());
    }
}
