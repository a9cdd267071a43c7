/*
 * Drives the feed and post detail screens under Robolectric against an in-process server, and
 * checks that each tap changes the screen, the feed adapter's item and the server's stored post
 * together. Each test signs up two users, has one of them post, and opens the feed as the other,
 * so every action lands on someone else's post. Server work finishes asynchronously, so `waitFor`
 * polls for the expected count before the stored record is compared. The detail test keeps the
 * Intent the feed row launched, because the detail screen's result is later handed back through it
 * to refresh the feed row.
 */
package zzy.nearby.found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import nearby.server.Store;
import zzy.nearby.R;
import zzy.nearby.data.Comment;
import zzy.nearby.data.User;
import zzy.nearby.ui.dynamic.DynamicActivity;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.ReportActivity;
import zzy.nearby.ui.user.ShopActivity;

public class PostTest extends FoundTestBase {

    /**
     * Each test here creates exactly one post, so index 0 is always the post under test.
     */
    private Store.DynamicRec stored() {
        return server.store().dynamics().get(0);
    }

    @Test
    public void likeCommentAndFlowersChangeThePostsCounts() throws Exception {
        User me = signUp("13800000001", "me", 1);
        User other = signUp("13800000002", "other", 0);
        // The post belongs to `other`, so `me` likes, comments on and sends flowers to another
        // user's post.
        post(other, "hello");
        openFoundTab(me, null);
        waitRows(1);

        // The like area is a toggle. The first tap adds `me` to `likers` and sets the count to 1,
        // and the second tap removes `me` again and drops the count back to 0.
        tap(row(0).findViewById(R.id.like_wrapper));
        waitFor(() -> feed().getItem(0).getPraise_count() == 1);
        assertTrue(stored().likers.contains(me.getUser_id()));
        assertEquals("喜欢1", text(row(0), R.id.like_num));
        tap(row(0).findViewById(R.id.like_wrapper));
        waitFor(() -> feed().getItem(0).getPraise_count() == 0);
        assertTrue(stored().likers.isEmpty());

        // comment: an empty one is refused
        tap(row(0).findViewById(R.id.comment_wrapper));
        // The reply bar only appears after the comment area is tapped. The same view object is
        // checked again below, where it must be hidden once a comment has been sent.
        View bar = view(R.id.root);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // An empty reply is refused on the client with a toast, so nothing reaches the server's
        // comment list.
        tap(view(R.id.dynamic_send));
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().comments.isEmpty());
        ((EditText) view(R.id.dynamic_edit)).setText("好看");
        tap(view(R.id.dynamic_send));
        waitFor(() -> feed().getItem(0).getComment_count() == 1);
        assertEquals("好看", stored().comments.get(0).content);
        // A successful send hides the reply bar again.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("评论1", text(row(0), R.id.comment_num));
        // Moving the clock a little over a second and finding the main screen still open shows
        // that nothing queued after the send finishes the host activity.
        later(1100);
        assertFalse(main.isFinishing());

        // flowers: too few coins lead to the shop
        tap(row(0).findViewById(R.id.flower_wrapper));
        View flowers = dialog();
        // a cleared count counts as 0
        ((EditText) flowers.findViewById(R.id.send_gift_edit)).setText("");
        // Trace: the cleared field counts as 0, minus leaves it at 0, and two taps on plus make 2.
        // The final flower count of 2 confirms that minus did not go below zero.
        tap(flowers.findViewById(R.id.send_gift_minus));
        tap(flowers.findViewById(R.id.send_gift_plus));
        tap(flowers.findViewById(R.id.send_gift_plus));
        // With 1 coin and 2 flowers chosen, sending fails. The shop prompt appears, its confirm
        // button opens ShopActivity, and the stored flower count stays 0.
        server.store().user(me.getUser_id()).coins = 1;
        tap(flowers.findViewById(R.id.bottle_throw));
        clickText(waitDialog("账号扇贝不足，去商城购买更多扇贝?"), "马上去");
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, stored().flowers);
        // With exactly 2 coins the same dialog sends. The assertions show one coin spent per
        // flower, so coins go from 2 to 0 and flowers from 0 to 2.
        server.store().user(me.getUser_id()).coins = 2;
        tap(flowers.findViewById(R.id.bottle_throw));
        waitFor(() -> feed().getItem(0).getFlower_count() == 2);
        assertEquals(2, stored().flowers);
        assertEquals(0, server.store().user(me.getUser_id()).coins);
        assertEquals("送花2", text(row(0), R.id.flower_num));
    }

    @Test
    public void postDetailPagesCommentsLikesFollowsGiftsSavesReportsAndReturnsCounts() throws Exception {
        User me = signUp("13800000001", "me", 1);
        User other = signUp("13800000002", "other", 0);
        // `post` returns the new post's id, which the raw comment API calls below need.
        int id = post(other, "hello");
        byte[] picture = {1, 2, 3, 4, 5};
        // Stores known bytes under this key so the saved image can be compared byte for byte
        // later.
        storeFile("nearby-images/nearby/images/origin/p.jpg", picture);
        // Adds seven comments, c0 to c6, through the raw API, so the detail screen needs more than
        // one page to show them.
        for (int i = 0; i < 7; i++) {
            api("/nearby/dynamic/comment", "token", other.getToken(), "dynamic_id", "" + id, "content", "c" + i);
        }
        openFoundTab(me, null);
        waitRows(1);
        tap(row(0).findViewById(R.id.dynamic_top_wrapper));
        // Keeps the Intent the row tap started; `giveBack` needs this same request to route the
        // detail screen's result to the feed.
        Intent request = started(main);
        final DynamicActivity d = openStarted(main, request, DynamicActivity.class);
        final View screen = d.getWindow().getDecorView();
        waitFor(() -> "hello".equals(text(screen, R.id.content)));
        // The browse count reads 1 after this single open.
        assertEquals("1", text(screen, R.id.dynamic_browse_count));

        final ListView comments = (ListView) d.findViewById(R.id.dynamic_comment_lv);
        // The first page holds 5 comments, newest first, so c6 is on top.
        waitFor(() -> comments.getAdapter().getCount() == 5);
        assertEquals("c6", ((Comment) comments.getAdapter().getItem(0)).getContent());
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) d.findViewById(R.id.dynamic_pull_refresh);
        // Pulling up (`false`) loads the next page, giving 5 + 2 = 7. A second pull finds nothing
        // more and shows the end-of-comments toast, which `later` gives time to appear.
        pull(ptr, false);
        waitFor(() -> comments.getAdapter().getCount() == 7);
        pull(ptr, false);
        later(1000);
        assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());

        tap(d.findViewById(R.id.dynamic_send));
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dynamic_edit)).setText("我也来");
        tap(d.findViewById(R.id.dynamic_send));
        // After a send the list reloads its first page of 5 with the new comment on top, while the
        // server now holds 7 + 1 = 8 comments.
        waitFor(() -> comments.getAdapter().getCount() == 5
                && "我也来".equals(((Comment) comments.getAdapter().getItem(0)).getContent()));
        assertEquals(8, stored().comments.size());

        tap(d.findViewById(R.id.dynamic_star));
        waitFor(() -> "1".equals(text(screen, R.id.dynamic_like_count)));
        assertTrue(stored().likers.contains(me.getUser_id()));

        tap(d.findViewById(R.id.space_focus));
        waitFor(() -> "已关注".equals(text(screen, R.id.space_focus)));
        assertTrue(server.store().user(me.getUser_id()).follows.contains(other.getUser_id()));

        tap(d.findViewById(R.id.dynamic_static_gift));
        assertTrue(((SendGiftFragment) d.getSupportFragmentManager().findFragmentById(R.id.fragment_send_gift)).isShowing());

        // Item 0 of the more menu saves the post's picture into Pictures/zzy.nearby. Item 1 opens
        // ReportActivity with the post's author as `reportUser`.
        tap(d.findViewById(R.id.dynamic_more));
        choose(0);
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zzy.nearby");
        waitFor(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the first file in the folder, which assumes the folder holds only this save.
        assertArrayEquals(picture, Files.readAllBytes(saved.listFiles()[0].toPath()));
        tap(d.findViewById(R.id.dynamic_more));
        choose(1);
        Intent report = shadowOf(d).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other.getUser_id(), ((User) report.getParcelableExtra("reportUser")).getUser_id());

        // the on-screen back hands the new counts to the feed
        tap(d.findViewById(R.id.dynamic_back));
        // Delivers the detail activity's result to the feed through the original request, so the
        // feed row updates without a reload.
        giveBack(d, main, request);
        // The counts come back to the feed: 8 comments (7 + 1), 1 like, and a like state of 1.
        assertEquals(8, feed().getItem(0).getComment_count());
        assertEquals(1, feed().getItem(0).getPraise_count());
        assertEquals(1, feed().getItem(0).getLike_state());
        assertEquals("评论8", text(row(0), R.id.comment_num));
    }
}
