/*
 * Robolectric tests of the screens reached from the main screen's message tab, run against the
 * test server that the api calls and server.store() reach. Each test signs users up, logs one in
 * with mainOf, makes other users comment, like, read bottles or send gifts, and then opens one
 * notice screen with start. Checks read the rows through list, rows and texts, the red dots on the
 * main screen, and the notices kept in the device database. A screen opened by start stays open
 * until the test drives its controller through pause, stop and destroy.
 */
package zzy.nearby.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zzy.nearby.msg.ChatTest.rows;
import static zzy.nearby.msg.ChatTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.DynamicMsgModel;
import zzy.nearby.data.User;
import zzy.nearby.data.dao.neabydao.NearByDaoHelper;
import zzy.nearby.ui.msg.DynamicMsgActivity;
import zzy.nearby.ui.msg.MeetMsgActivity;
import zzy.nearby.ui.msg.MsgInformActivity;
import zzy.nearby.ui.msg.MyBottleActivity;
import zzy.nearby.ui.space.SpaceActivity;

public class NoticeTest extends AppTestBase {

    /** The main screen of a logged-in user on the message tab (opened before others sign up: an empty sea). */
    private MainActivity mainOf(User me) throws Exception {
        logIn(me);
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.main_tab_msg));
        // The loop body is empty on purpose: it pops every queued started intent, so the next
        // getNextStartedActivity call in start sees only the intent from its own tap and not a
        // stale one.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the main screen the login started
        }
        return main;
    }

    /** Taps a view of the main screen and opens the screen it starts, keeping it closable. */
    private static <T extends Activity> ActivityController<T> start(Activity from, int view, Class<T> type) {
        tap(from.findViewById(view));
        // The tap only records the intent on the shadow, so the activity is built here from that
        // intent; setup runs create, start and resume, and settle runs the work those callbacks
        // posted.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        settle();
        return c;
    }

    private static ListView list(Activity a, int id) {
        // The pull-to-refresh widget wraps the real ListView; getRefreshableView returns that
        // inner list, which the row helpers need.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static boolean dynamicDot(Activity main) {
        // True only for VISIBLE; INVISIBLE and GONE both count as no dot.
        return main.findViewById(R.id.dynamic_little_dot).getVisibility() == View.VISIBLE;
    }

    /** The comment and praise notices stored on this device, in text order. */
    private static List<String> storedNotices() {
        // Sorting makes the result independent of storage order, and duplicates are kept:
        // "Fan赞了你的动态" sorts before "nice pic" because 'F' comes before 'n', which is the order the
        // test lists them in, and a twice-stored notice would make the list longer than two.
        return new NearByDaoHelper().findAllDynamicMsg().stream().map(DynamicMsgModel::getContent).sorted()
                .collect(Collectors.toList());
    }

    @Test
    public void commentsAndPraisesOfMyPostAreNoticesAndReadingThemClearsTheDots() throws Exception {
        User me = signUp("13800000101", "Me", 1);
        MainActivity main = mainOf(me);
        User fan = signUp("13800000102", "Fan", 0);
        String post = api("/nearby/image/upload_v2", "token", me.getToken(), "image_names", "p.jpg")
                .optJSONObject("dynamic").optString("id");
        api("/nearby/dynamic/comment", "token", fan.getToken(), "dynamic_id", post, "content", "nice pic");
        api("/nearby/dynamic/like", "token", fan.getToken(), "dynamic_id", post);
        List<String> both = Arrays.asList("Fan赞了你的动态", "nice pic");
        // Both notices reach the device asynchronously, so the test waits until the dot shows and
        // both texts are stored before it asserts anything.
        waitFor(() -> dynamicDot(main) && storedNotices().containsAll(both));
        assertEquals(both, storedNotices());     // each stored once
        assertTrue(main.findViewById(R.id.main_msg_dot).isShown());

        ActivityController<DynamicMsgActivity> notices = start(main, R.id.my_dynamic_friend, DynamicMsgActivity.class);
        ListView list = (ListView) notices.get().findViewById(R.id.dynamic_msg_list);
        assertTrue(texts(list).contains("Fan赞了你的动态"));
        // The row shows the comment with the prefix "有人回复了你:" while the stored content is the bare
        // text; dividing the text index by three gives the row, so text index 4 is row 1.
        list.performItemClick(null, texts(list).indexOf("有人回复了你:nice pic") / 3, 0);   // 3 texts a row
        // The row index is found again after the click, and the row is rebuilt through getView so
        // its dot reflects the read state.
        int comment = texts(list).indexOf("有人回复了你:nice pic") / 3;
        assertEquals(View.GONE, rows(list).getView(comment, null, list)
                .findViewById(R.id.dynamic_msg_little_dot).getVisibility());
        tap(notices.get().findViewById(R.id.dynamic_msg_back));
        // The screen is taken through its full lifecycle before the main screen's dot is checked;
        // only the comment was opened, so the praise keeps the dot on.
        notices.pause().stop().destroy();
        assertTrue(dynamicDot(main));     // the praise is still unread

        notices = start(main, R.id.my_dynamic_friend, DynamicMsgActivity.class);
        // Clearing marks every remaining notice read, so after closing, both the dynamic dot and
        // the message tab dot are gone.
        tap(notices.get().findViewById(R.id.dynamic_msg_clear));
        tap(notices.get().findViewById(R.id.dynamic_msg_back));
        notices.pause().stop().destroy();
        assertFalse(dynamicDot(main));
        assertFalse(main.findViewById(R.id.main_msg_dot).isShown());
    }

    @Test
    public void whoLikedMeListReplyAndClear() throws Exception {
        User me = signUp("13800000111", "Me", 1);
        MainActivity main = mainOf(me);
        // This placeholder is the text shown while nobody has liked the user.
        assertEquals("喜欢的人正在路上~",
                ((android.widget.TextView) main.findViewById(R.id.msg_dynmaic_who_like)).getText().toString());
        User ann = signUp("13800000112", "Ann", 0);
        User bea = signUp("13800000113", "Bea", 0);
        for (User u : new User[]{ann, bea}) {
            // with_user_id is a JSON array of objects, each holding the liked user's uid.
            api("/nearby/bottle/like", "token", u.getToken(), "with_user_id", "[{\"uid\":" + me.getUser_id() + "}]");
        }
        Activity meets = start(main, R.id.my_dynamic_meet, MeetMsgActivity.class).get();
        ListView list = list(meets, R.id.meet_msg_lv);
        assertEquals(2, rows(list).getCount());
        // Bea liked second and is listed above Ann, so row 0 below is Bea.
        assertTrue(texts(list).indexOf("Bea") < texts(list).indexOf("Ann"));

        // The avatar of row 0 (Bea) opens her space, passing her id as the otherUserId extra.
        rows(list).getView(0, null, list).findViewById(R.id.meet_msg_avatar).performClick();
        Intent space = shadowOf(meets).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(bea.getUser_id(), space.getLongExtra("otherUserId", 0));

        // Replying sends a message to Bea (seen in the server store by its "to" field) and drops
        // her row, leaving Ann, whose like then becomes the main screen's who-likes line.
        rows(list).getView(0, null, list).findViewById(R.id.meet_msg_reply).performClick();
        waitFor(() -> server.store().messages().toString().contains("\"to\":\"" + bea.getUser_id() + "\""));
        waitFor(() -> rows(list).getCount() == 1);
        assertTrue(texts(list).contains("Ann"));
        waitFor(() -> "Ann喜欢了你".equals(
                ((android.widget.TextView) main.findViewById(R.id.msg_dynmaic_who_like)).getText().toString()));

        // Clearing empties the list, shows the empty view and empties the user's meets on the
        // server.
        tap(meets.findViewById(R.id.meet_msg_clear));
        waitFor(() -> meets.findViewById(R.id.meet_msg_static_no).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).getCount());
        assertTrue(server.store().user(me.getUser_id()).meets.isEmpty());

        // After each new like, a refresh loads page 1 again; if rows were appended, the second
        // refresh would give 1 + 2 = 3 rows instead of 2.
        for (User u : new User[]{ann, bea}) {     // reloading page 1 replaces the rows
            api("/nearby/bottle/like", "token", u.getToken(), "with_user_id", "[{\"uid\":" + me.getUser_id() + "}]");
            ((MeetMsgActivity) meets).refreshMeetList();
            waitFor(() -> texts(list).contains(u.getNick_name()));
        }
        assertEquals(2, rows(list).getCount());
    }

    @Test
    public void myBottlesWithViewersAndVoicePlayback() throws Exception {
        User me = signUp("13800000121", "Me", 1);
        // The voice bottle's content is JSON carrying the file path and a duration of "3", which
        // the row shows as "3s".
        String voice = "{\"messageId\":\"v1\",\"remotePath\":\"http://files/v1.amr\",\"duration\":\"3\"}";
        api("/nearby/bottle/send", "token", me.getToken(), "type", "0", "content", "hello sea");
        api("/nearby/bottle/send", "token", me.getToken(), "type", "2", "content", voice);
        MainActivity main = mainOf(me);
        User reader = signUp("13800000122", "Reader", 0);
        // One reader listing the sea with page_size 5 fetches both bottles, so each row shows one
        // viewer.
        api("/nearby/bottle/list", "token", reader.getToken(), "page_size", "5");

        Activity bottles = start(main, R.id.my_dynamic_bottle, MyBottleActivity.class).get();
        ListView list = list(bottles, R.id.my_bottle_pull_refresh);
        List<String> texts = texts(list);
        assertTrue(texts.contains("hello sea") && texts.contains("3s") && texts.contains("语音瓶"));
        assertEquals(2, texts.stream().filter("1人看过瓶子"::equals).count());

        // Registers a 3000 ms media entry for the voice path so the shadow player can open and
        // play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files/v1.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Row order is taken from text order: whichever bottle's text comes first in the flattened
        // texts sits in row 0.
        int voiceRow = texts.indexOf("语音瓶") < texts.indexOf("hello sea") ? 0 : 1;
        rows(list).getView(voiceRow, null, list).findViewById(R.id.voice_wrapper).performClick();
        assertTrue(EaseChatRowVoicePlayer.getInstance(bottles).isPlaying());
        // Stops playback so the player's playing state does not carry over past this test.
        EaseChatRowVoicePlayer.getInstance(bottles).stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noticesListTheGiftsIReceivedPageByPage() throws Exception {
        User me = signUp("13800000131", "Me", 1);
        MainActivity main = mainOf(me);
        User giver = signUp("13800000132", "Giver", 0);
        // Gives the giver enough coins to pay for all eleven gifts.
        server.store().user(giver.getUser_id()).coins = 100000;
        for (int i = 0; i < 11; i++) {
            api("/nearby/gift/send", "token", giver.getToken(), "gift_id", "1", "to_user_id", "" + me.getUser_id(),
                    "count", "1");
        }
        Activity notices = start(main, R.id.msg_inform, MsgInformActivity.class).get();
        // Advances the main looper by 600 ms so that delayed work posted by the screen runs before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = list(notices, R.id.msg_inform_refresh);
        // The first page holds 10 of the 11 gifts.
        waitFor(() -> rows(list).getCount() == 10);
        assertTrue(texts(list).contains("Giver") && texts(list).contains("Me"));

        // pulling up asks for the next page
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshListView pull = (PullToRefreshListView) notices.findViewById(R.id.msg_inform_refresh);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullUpToRefresh(pull);
        // The second page adds the eleventh gift to the rows already shown, so the count grows
        // from 10 to 11.
        waitFor(() -> rows(list).getCount() == 11);
    }
}
