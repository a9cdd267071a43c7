/*
 * Tests exchanging diamonds for coins, where the server issues a validation code that must be
 * typed back. A test logs in with a seeded diamond balance, picks an amount and opens the code
 * screen, which asks the server for a code. The test then reads that code from the user's store
 * record. Results are checked on that record, which the server updates in place. A raw HTTP helper
 * calls the same endpoints directly, to build history quickly and to check refusals on the server.
 * The numbers traced here work out to 300 coins per 1000 diamonds and 150 per 500.
 */
package zzy.nearby.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.user.giftExchange.ExchangeGiftActivity;
import zzy.nearby.ui.user.giftExchange.ExchangeGiftExplainActivity;
import zzy.nearby.ui.user.giftExchange.ExchangeGiftHistoryActivity;
import zzy.nearby.ui.user.giftExchange.GiftExchangeCodeActivity;

/** Diamonds from gifts exchanged for coins with a code the server issues and checks. */
public class GiftExchangeTest extends AppTestBase {

    /**
     * The logged-in user's live store record; the tests set its balances and read codes, code
     * times, coins and diamonds as the server changes them.
     */
    private Store.UserRec me;

    private void logInWith(int diamonds) throws Exception {
        User u = logIn(signUp("13800000002", "收礼", 0));
        me = server.store().user(u.getUser_id());
        // Written after sign-up so the diamond balance is exactly the amount the test needs.
        me.diamonds = diamonds;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the amount at {@code index} (500, 1000, 2000 ...) in the amount picker. */
    private static void pick(Activity a, int index) {
        tap(a.findViewById(R.id.exchangeGift_canExchangeZSNum));
        // The picker dialog's content holds one layout: its child 1 is the NumberPicker and its
        // child 0 is a row whose child 1 applies the chosen amount.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) content.getChildAt(0);
        ((NumberPicker) picker.getChildAt(1)).setValue(index);
        tap(((ViewGroup) picker.getChildAt(0)).getChildAt(1));
    }

    /** Posts as the logged-in user; answers whatever code the server gives. */
    private JSONObject post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            // The token always comes first; an empty body leaves a trailing ampersand.
            out.write(("token=" + me.token + "&" + body).getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            // With \A as the delimiter, next() returns the whole response as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The pull-up gesture's outcome: the list's OnRefreshListener2 hears onPullUpToRefresh. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshBase<ListView> list) throws Exception {
        // The pull gesture is not simulated, so the private listener field is read by reflection
        // and its pull-up callback is called directly. This throws NullPointerException if the
        // list has no OnRefreshListener2 set.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
        settle();
    }

    private GiftExchangeCodeActivity openCode(int diamond) {
        GiftExchangeCodeActivity code = open(GiftExchangeCodeActivity.class,
                new Intent().putExtra("diamond", diamond));
        // The code screen asks for a code as it opens, so a non-null code on the record shows that
        // the request was handled.
        waitFor(() -> me.exchangeCode != null);
        return code;
    }

    @Test
    public void diamondsExchangeForCoinsWithTheServersCode() throws Exception {
        logInWith(1500);
        MainActivity main = open(MainActivity.class, null);
        int coins = me.coins;
        tap(main.findViewById(R.id.main_tab_user));
        tap(main.findViewById(R.id.my_exchange_gift));
        ExchangeGiftActivity exchange = (ExchangeGiftActivity) follow(main);
        waitFor(() -> "剩余钻石:  1500".equals(text(exchange, R.id.exchange_gift_value)));
        // Index 1 is 1000 diamonds, worth 300 coins.
        pick(exchange, 1);
        assertEquals("300", text(exchange, R.id.exchangeGift_canExchangeSB));
        tap(exchange.findViewById(R.id.exchangeGift_exchange));
        // Peeking leaves the request for follow to open and keeps its intent, so the code screen's
        // result can later be delivered back.
        ShadowActivity.IntentForResult request = shadowOf(exchange).peekNextStartedActivityForResult();
        GiftExchangeCodeActivity code = (GiftExchangeCodeActivity) follow(exchange);
        waitFor(() -> me.exchangeCode != null);
        ((EditText) code.findViewById(R.id.exchangeGift_code_editText)).setText(me.exchangeCode);
        tap(code.findViewById(R.id.next));
        waitFor(code::isFinishing);
        // 1500 − 1000 leaves 500 diamonds, and 300 coins are added.
        assertEquals(500, me.diamonds);
        assertEquals(coins + 300, me.coins);
        // The result is handed back by hand; after it the exchange screen reloads and shows the
        // new diamond balance.
        shadowOf(exchange).receiveResult(request.intent, shadowOf(code).getResultCode(), null);
        waitFor(() -> "剩余钻石:  500".equals(text(exchange, R.id.exchange_gift_value)));

        tap(exchange.findViewById(R.id.exchangeGift_history));
        Activity history = follow(exchange);
        waitFor(() -> "共计兑换扇贝:300".equals(text(history, R.id.exchangeHistory_totalSB)));
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.exchangeGift_refresh)).getRefreshableView();
        // Only data rows are counted; the list's header and footer views are subtracted.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        tap(exchange.findViewById(R.id.exchangeGift_explain));
        assertTrue(follow(exchange) instanceof ExchangeGiftExplainActivity);
    }

    @Test
    public void historyPagesByTen() throws Exception {
        // 11 exchanges of 500 diamonds each use up the whole 5500.
        logInWith(11 * 500);
        for (int i = 0; i < 11; i++) {
            String c = post("/nearby/gift/get_exchange_validate_code", "").getString("validate_code");
            assertEquals(0, post("/nearby/gift/exchange_diamond", "diamond=500&code=" + c).getInt("code"));
            // The server refuses a new code within sixty seconds, so its clock is moved a minute
            // forward before the next code is requested.
            server.store().shiftClock(60_000);
        }
        ExchangeGiftHistoryActivity history = open(ExchangeGiftHistoryActivity.class, null);
        PullToRefreshListView refresh = (PullToRefreshListView) history.findViewById(R.id.exchangeGift_refresh);
        ListView rows = refresh.getRefreshableView();
        // The first page holds 10 rows, so the 11th only arrives after a pull-up.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
        pullUp(refresh);
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 11);
        // 11 × 150 = 1650 coins in total.
        assertEquals("共计兑换扇贝:1650", text(history, R.id.exchangeHistory_totalSB));
    }

    @Test
    public void anAmountAboveTheDiamondBalanceIsRefused() throws Exception {
        logInWith(600);
        ExchangeGiftActivity exchange = open(ExchangeGiftActivity.class, null);
        waitFor(() -> "剩余钻石:  600".equals(text(exchange, R.id.exchange_gift_value)));
        // Index 1 is 1000 diamonds, more than the 600 held.
        pick(exchange, 1);
        // Drains the activities already started, so the later null check concerns only the
        // exchange tap.
        while (shadowOf(exchange).getNextStartedActivity() != null) {
            // what the log-in started
        }
        tap(exchange.findViewById(R.id.exchangeGift_exchange));
        assertEquals("钻石数量不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exchange).getNextStartedActivity());

        String c = post("/nearby/gift/get_exchange_validate_code", "").getString("validate_code");
        // The server also refuses an amount above the balance, with code -1, and leaves the
        // balance unchanged.
        assertEquals(-1, post("/nearby/gift/exchange_diamond", "diamond=1000&code=" + c).getInt("code"));
        assertEquals(600, me.diamonds);
    }

    @Test
    public void aWrongExchangeCodeIsRefused() throws Exception {
        logInWith(500);
        GiftExchangeCodeActivity code = openCode(500);
        // The wrong code is picked so that it can never equal the issued one.
        String wrong = me.exchangeCode.equals("000000") ? "111111" : "000000";
        ((EditText) code.findViewById(R.id.exchangeGift_code_editText)).setText(wrong);
        tap(code.findViewById(R.id.next));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
        // The server answers a wrong code with 13 and takes no diamonds.
        assertEquals(13, post("/nearby/gift/exchange_diamond", "diamond=500&code=" + wrong).getInt("code"));
        assertEquals(500, me.diamonds);
    }

    @Test
    public void aCodeRequestLostOnTheNetworkLeavesTheScreenUsable() throws Exception {
        logInWith(500);
        // Points the server address at a loopback port where no server is expected, so the code
        // request fails.
        System.setProperty("nearby.server", "http://127.0.0.1:1");
        // what would end the app on a device fails the test
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        // Rethrowing from the handler turns a crash in the request's thread into an AssertionError
        // that fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError(e);
        });
        try {
            GiftExchangeCodeActivity code = open(GiftExchangeCodeActivity.class, new Intent().putExtra("diamond", 500));
            waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            settle();
            // After the failure the resend button must be enabled, so the user can try again.
            assertTrue(code.findViewById(R.id.exchangeGift_code_btn).isEnabled());
        } finally {
            // Restores the handler so later tests run with the usual one.
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void theCodeIsResentOnlyAfterSixtySeconds() throws Exception {
        logInWith(500);
        GiftExchangeCodeActivity code = openCode(500);
        TextView resend = (TextView) code.findViewById(R.id.exchangeGift_code_btn);
        // Right after a code is issued, the resend button is disabled.
        assertFalse(resend.isEnabled());
        // A second request within sixty seconds gets code 13 from the server.
        assertEquals(13, post("/nearby/gift/get_exchange_validate_code", "").getInt("code"));
        long first = me.exchangeCodeTime;

        // Both clocks move by the full minute: the server's, so it accepts a new request, and the
        // main looper's, so the screen's countdown ends.
        server.store().shiftClock(60_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送验证码", resend.getText().toString());
        tap(resend);
        // A later issue time shows that the resend tap got a new code from the server.
        waitFor(() -> me.exchangeCodeTime > first);
        assertFalse(resend.isEnabled());
    }
}
