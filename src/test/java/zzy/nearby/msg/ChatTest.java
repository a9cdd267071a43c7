/*
 * Runs the chat feature against the test server's chat service. Messages are injected with send as
 * if from another device, the conversation list and MsgDetailActivity are read back through their
 * adapters, and what the app sends is checked in the store. mainOf logs a user in and shows the
 * message tab before others sign up, and openChat builds the chat from the intent that a row click
 * starts. Text lookups walk each row's views through the unwrapped adapter, and every injected
 * message takes the next value of a shared clock, which fixes the order in which history returns
 * them.
 */
package zzy.nearby.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;
import zzy.nearby.ui.msg.MsgDetailActivity;
import zzy.nearby.ui.msg.extend.VideoCallActivity;
import zzy.nearby.ui.msg.extend.VoiceCallActivity;
import zzy.nearby.ui.space.ReportActivity;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.vip.VipActivity;

public class ChatTest extends AppTestBase {

    /**
     * Message time shared by all sends in a test and bumped after each one, so a later send always
     * carries a later time, even within one millisecond.
     */
    private long clock = System.currentTimeMillis();

    /** A chat message posted from the sender's own device. */
    void send(String from, User to, String text) throws Exception {
        // The attrs carry the nickname N plus the sender id and an avatar URL; rows and titles
        // that show N plus the id come from these attrs.
        api("/chat/send", "message", new JSONObject().put("from", from).put("to", "" + to.getUser_id())
                .put("time", clock++)
                .put("type", "txt").put("body", new JSONObject().put("message", text))
                .put("attrs", new JSONObject().put("nickname", "N" + from).put("avatar", "http://a/" + from))
                .toString());
    }

    /**
     * Sends as a signed-up user, identified by its id.
     */
    void send(User from, User to, String text) throws Exception {
        send("" + from.getUser_id(), to, text);
    }

    /** The main screen of a logged-in user on the message tab (opened before others sign up: an empty sea). */
    MainActivity mainOf(User me) throws Exception {
        logIn(me);
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.main_tab_msg));
        // Empties the started-activity queue, so later getNextStartedActivity calls see only
        // starts the test caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the main screen the login started
        }
        return main;
    }

    /** Taps a row of the conversation list and opens the chat it starts. */
    static ActivityController<MsgDetailActivity> openChat(Activity main, int row) {
        // Clicks the row with no view passed, then builds the chat from the intent that the click
        // started.
        conversations(main).performItemClick(null, row, 0);
        ActivityController<MsgDetailActivity> chat = Robolectric.buildActivity(MsgDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return chat;
    }

    static ListView conversations(Activity main) {
        return main.findViewById(R.id.my_msg_converstaion_list);
    }

    /** The list's own adapter (without the header and footer rows a pull-to-refresh list adds). */
    static ListAdapter rows(AbsListView list) {
        // Pull-to-refresh lists wrap their adapter in HeaderViewListAdapter; unwrapping it keeps
        // row indexes free of header and footer rows.
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** All texts the rows of a list show. */
    static List<String> texts(AbsListView list) {
        List<String> out = new ArrayList<>();
        // Each row view is built anew through the adapter, so the texts reflect the adapter's data
        // even for rows not on screen; a null adapter gives an empty list.
        for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
            collect(rows(list).getView(i, null, list), out, null);
        }
        return out;
    }

    /** Collects the texts under v; returns the first view showing {@code find}. */
    static View collect(View v, List<String> out, String find) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
            return ((TextView) v).getText().toString().equals(find) ? v : null;
        }
        View found = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = collect(((ViewGroup) v).getChildAt(i), out, find);
            // Keeps the first match but continues the walk, so out still receives every text under
            // v.
            found = found != null ? found : f;
        }
        return found;
    }

    /**
     * Returns the first view in the latest dialog that shows the text, or null.
     */
    static View dialogView(String text) {
        return collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>(), text);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * The message ListView sits inside the SwipeRefreshLayout of EaseChatMessageList.
     */
    static ListView chatList(Activity chat) {
        return find(((EaseChatMessageList) chat.findViewById(R.id.msg_message_list)).getSwipeRefreshLayout(),
                ListView.class);
    }

    /** Picks menu item {@code item} of the chat's "more" menu. */
    static void menu(Activity chat, int item) {
        // Opens the more menu and clicks the given row of its dialog list; in the tests below rows
        // 0, 1 and 2 report, block and clear.
        tap(chat.findViewById(R.id.msg_detail_more));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, item, 0);
        settle();
    }

    @Test
    public void messageFromAReachesBsListAndChatAndBsReplyReachesA() throws Exception {
        User b = signUp("13800000002", "Bob", 1);
        MainActivity main = mainOf(b);
        assertFalse(main.findViewById(R.id.main_msg_dot).isShown());
        User a = signUp("13800000001", "Alice", 0);

        send(a, b, "hello bob");
        waitFor(() -> texts(conversations(main)).contains("hello bob"));
        // The row shows the nickname from the message attrs, not the account's nick.
        assertTrue(texts(conversations(main)).contains("N" + a.getUser_id()));
        assertTrue(main.findViewById(R.id.main_msg_dot).isShown());
        // Both the tab dot and the conversation's own dot show for the unread message.
        assertTrue(main.findViewById(R.id.chat_little_dot).isShown());

        ActivityController<MsgDetailActivity> controller = openChat(main, 0);
        MsgDetailActivity chat = controller.get();
        assertTrue(texts(chatList(chat)).contains("hello bob"));
        assertEquals("N" + a.getUser_id(), ((TextView) chat.findViewById(R.id.msg_detail_title)).getText().toString());
        send(a, b, "still there?");
        waitFor(() -> texts(chatList(chat)).contains("still there?"));

        View sendButton = chat.findViewById(R.id.msg_detail_send);
        // The send button stays disabled until the input has text.
        assertFalse(sendButton.isEnabled());
        ((EditText) chat.findViewById(R.id.msg_detail_input)).setText("hi alice");
        assertTrue(sendButton.isEnabled());
        tap(sendButton);
        waitFor(() -> server.store().messages().toString().contains("hi alice"));
        // The store's record holds the push text, which puts the sender's nick before the message.
        assertTrue(server.store().messages().toString().contains("Bob：hi alice"));   // push names the sender
        assertTrue(texts(chatList(chat)).contains("hi alice"));
        tap(chat.findViewById(R.id.msg_detail_back));
        controller.pause().stop().destroy();
        settle();
        // Leaving the chat marks it read, so the tab dot goes away.
        assertFalse(main.findViewById(R.id.main_msg_dot).isShown());

        // A, on another device: the reply is there; A's own older messages come with the history
        logIn(a);
        Activity chatA = open(MsgDetailActivity.class, new Intent().putExtra("conversationId", "" + b.getUser_id()));
        assertTrue(texts(chatList(chatA)).contains("hi alice"));
        assertFalse(texts(chatList(chatA)).contains("hello bob"));
        SwipeRefreshLayout pull = ((EaseChatMessageList) chatA.findViewById(R.id.msg_message_list)).getSwipeRefreshLayout();
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection to
        // fire a pull without touch input.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> history = texts(chatList(chatA));
        // History is ordered by send time (hello bob, still there?, hi alice), and the clock field
        // makes the two injected times strictly increasing.
        assertTrue(history.indexOf("hello bob") >= 0 && history.indexOf("hello bob") < history.indexOf("still there?")
                && history.indexOf("still there?") < history.indexOf("hi alice"));
    }

    @Test
    public void nonVipMayOpenFiveNewConversationsADay() throws Exception {
        User me = signUp("13800000010", "Me", 1);
        MainActivity main = mainOf(me);
        List<User> peers = new ArrayList<>();
        // Six peers with phones 13800000011 to 13800000016 each send one message in turn, so msg 1
        // is the oldest.
        for (int i = 1; i <= 6; i++) {
            peers.add(signUp("1380000001" + i, "P" + i, 0));
            send(peers.get(i - 1), me, "msg " + i);
        }
        // A message from admin makes no conversation row, which leaves six.
        send("admin", me, "system notice");
        waitFor(() -> conversations(main).getAdapter().getCount() == 6);
        assertFalse(texts(conversations(main)).contains("system notice"));
        // Rows are newest first with four texts each, so msg 1 sits at text indexes 20 to 23, and
        // 20/4 gives row 5, the last.
        assertEquals(5, texts(conversations(main)).indexOf("msg 1") / 4);   // newest first, 4 texts a row

        // A non-VIP user may open five new conversations a day.
        for (int row = 0; row < 5; row++) {
            conversations(main).performItemClick(null, row, 0);
            assertEquals(MsgDetailActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The sixth click starts nothing and shows a dialog whose 升级 button opens VipActivity.
        conversations(main).performItemClick(null, 5, 0);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(dialogView("升级"));
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A conversation already opened today can be opened again.
        conversations(main).performItemClick(null, 2, 0);    // opened today already
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // Marking the cached login user as VIP lifts the limit without any server call.
        User vip = UserManager.getUserManager().getLoginUser();
        vip.setIs_vip(true);
        UserManager.getUserManager().cacheUser(vip);
        conversations(main).performItemClick(null, 5, 0);
        assertEquals(MsgDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockAndClearAChat() throws Exception {
        User b = signUp("13800000020", "Bob", 1);
        MainActivity main = mainOf(b);
        User a = signUp("13800000021", "Alice", 0);
        send(a, b, "hello");
        waitFor(() -> conversations(main).getAdapter().getCount() == 1);
        ActivityController<MsgDetailActivity> controller = openChat(main, 0);
        MsgDetailActivity chat = controller.get();

        // Row 0 of the menu starts ReportActivity with the peer as a parcelable User.
        menu(chat, 0);
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(a.getUser_id(), ((User) report.getParcelableExtra("reportUser")).getUser_id());

        // Row 1 blocks the peer: the server's block list for Bob gains Alice, and a toast
        // confirms.
        menu(chat, 1);
        waitFor(() -> server.store().user(b.getUser_id()).blocks.contains(a.getUser_id()));
        waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        send(a, b, "blocked words");
        // Reloading conversations from the chat client would bring in any stored message, and the
        // blocked message must still stay out of the chat.
        EMClient.getInstance().chatManager().loadAllConversations();
        settle();
        assertFalse(texts(chatList(chat)).contains("blocked words"));

        // Row 2 asks to clear the chat; confirming finishes it, after which the list is empty and
        // the no-message view shows.
        menu(chat, 2);
        tap(dialogView("确定"));
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        settle();
        assertEquals(0, conversations(main).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.my_msg_no).isShown());
    }

    @Test
    public void voicePictureEmojiAndGiftReachThePeer() throws Exception {
        User b = signUp("13800000030", "Bob", 1);
        MainActivity main = mainOf(b);
        User a = signUp("13800000031", "Alice", 0);
        // Coins for Bob, who sends the gift at the end.
        server.store().user(b.getUser_id()).coins = 500;
        send(a, b, "hi");
        waitFor(() -> conversations(main).getAdapter().getCount() == 1);
        MsgDetailActivity chat = openChat(main, 0).get();

        // voice: hold the button 2 s (the test writes what the microphone would have)
        View voice = chat.findViewById(R.id.msg_detail_voice);
        // Presses down, writes a small file where the recorder saves its voice, waits 2.1 s and
        // releases; the sent message reports length 2.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Files.write(new File(chat.getEaseVoiceRecorderView().getVoiceFilePath()).toPath(), new byte[]{1, 2, 3});
        SystemClock.sleep(2100);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> server.store().messages().toString().contains("\"length\":2"));

        // picture from the gallery
        tap(chat.findViewById(R.id.msg_detail_img));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(chat.getFilesDir(), "p.jpg");
        Files.write(picture.toPath(), new byte[]{9, 9});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The ACTION_PICK result with a file URI goes out as an image message uploaded under
        // /ufile/chat/.
        waitFor(() -> server.store().messages().toString().contains("\"type\":\"image\""));
        assertTrue(server.store().messages().toString().contains("/ufile/chat/"));

        // emoji into the text
        tap(chat.findViewById(R.id.msg_detail_emoji));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The emoji panel appears after 300 ms of looper time, and its first item goes into the
        // input.
        find(chat.findViewById(R.id.msg_detail_extend_container), AbsListView.class).performItemClick(null, 0, 0);
        EditText input = (EditText) chat.findViewById(R.id.msg_detail_input);
        assertFalse(input.getText().toString().isEmpty());
        tap(chat.findViewById(R.id.msg_detail_send));
        // The store now holds four messages: Alice's hi, the voice, the picture and the emoji
        // text.
        waitFor(() -> server.store().messages().size() == 4);

        // gift: the sheet sends to the peer
        tap(chat.findViewById(R.id.msg_detail_send_gift));
        AbsListView gifts = (AbsListView) chat.findViewById(R.id.send_gift_gridview);
        // The gift grid loads asynchronously; once it has items, the first is picked and sent, and
        // the gift record names Alice as receiver.
        waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
        gifts.performItemClick(null, 0, 0);
        tap(chat.findViewById(R.id.send_gift_send));
        waitFor(() -> !server.store().giftRecords().isEmpty());
        assertEquals(a.getUser_id(), server.store().giftRecords().get(0).receiverId);
    }

    @Test
    public void bottleBannerSpaceAndCallScreens() throws Exception {
        User b = signUp("13800000040", "Bob", 1);
        MainActivity main = mainOf(b);
        User a = signUp("13800000041", "Alice", 0);
        // Bob throws a text bottle of type 0, and Alice answers it through the replay endpoint;
        // the answer starts a conversation whose row shows Alice's fetched name.
        String bottle = api("/nearby/bottle/send", "token", b.getToken(), "type", "0", "content", "anyone?")
                .optJSONObject("bottle").optString("id");
        api("/nearby/bottle/replay", "token", a.getToken(), "bottle_id", bottle, "msg", "me!");
        waitFor(() -> texts(conversations(main)).contains("Alice"));   // profile fetched for the row
        MsgDetailActivity chat = openChat(main, 0).get();
        // The chat's top banner marks a text bottle and shows the bottle's content.
        waitFor(() -> "来自文字瓶".equals(((TextView) chat.findViewById(R.id.msg_detail_top_bottle)).getText().toString()));
        assertEquals("anyone?", ((TextView) chat.findViewById(R.id.msg_detail_bottle_content)).getText().toString());

        // The top avatar opens SpaceActivity with Alice's id as otherUserId.
        tap(chat.findViewById(R.id.msg_detail_top_avatar));
        Intent space = shadowOf(chat).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(a.getUser_id(), space.getLongExtra("otherUserId", 0));

        // The phone and video buttons open the call screens; the voice call shows the peer's name,
        // and hanging up finishes each call screen.
        tap(chat.findViewById(R.id.msg_detail_phone));
        Activity call = follow(chat);
        assertEquals(VoiceCallActivity.class, call.getClass());
        assertEquals("Alice", ((TextView) call.findViewById(R.id.call_name)).getText().toString());
        tap(call.findViewById(R.id.call_hangup));
        assertTrue(call.isFinishing());
        tap(chat.findViewById(R.id.msg_detail_video));
        call = follow(chat);
        assertTrue(call instanceof VideoCallActivity);
        tap(call.findViewById(R.id.call_hangup));
        assertTrue(call.isFinishing());
    }

    @Test
    public void sendingWhileOutOfChatFailsWithANotice() throws Exception {
        User b = signUp("13800000050", "Bob", 1);
        User a = signUp("13800000051", "Alice", 0);
        // Only the app's cached user is set, without logIn, and the chat opens straight from an
        // intent.
        UserManager.getUserManager().cacheUser(b);
        Activity chat = open(MsgDetailActivity.class, new Intent().putExtra("conversationId", "" + a.getUser_id()));
        ((EditText) chat.findViewById(R.id.msg_detail_input)).setText("lost");
        // Sending fails at once with a toast, adds no row to the chat and stores nothing on the
        // server.
        tap(chat.findViewById(R.id.msg_detail_send));
        assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chatList(chat).getAdapter().getCount());
        assertTrue(server.store().messages().isEmpty());
    }
}
