/*
 * Each test creates a buyer through fromUserTab, sets their coin balance in the server store and
 * opens a shop or VIP screen from the user tab. Billing.answerPaidForTest, given the server's pay
 * key, makes the next purchase come back paid; without it the purchase stays unfinished. Results
 * are checked on screen text, the latest toast, the logged-in user and the server's order and user
 * records.
 */
package zzy.nearby.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import billing.Billing;
import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.ui.vip.ContactCusSerActivity;
import zzy.nearby.ui.vip.VipActivity;

/** Coin packs and VIP plans: ordered on the server, paid through billing, credited on the server's confirmation. */
public class PayTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs a new user in and opens the user tab's entry {@code id}. */
    private Activity fromUserTab(int id, int coins) throws Exception {
        User me = logIn(signUp("13800000001", "买家", 1));
        MainActivity main = open(MainActivity.class, null);
        // The balance is set in the server store before the entry is tapped, so the screen loads
        // it when it opens.
        server.store().user(me.getUser_id()).coins = coins;
        tap(main.findViewById(R.id.main_tab_user));
        tap(main.findViewById(id));
        return follow(main);
    }

    private static void buyPack(ShopActivity shop, int position) {
        GridView grid = (GridView) shop.findViewById(R.id.shop_pay_rule);
        // getChildAt only returns laid-out rows, so the test waits until all three packs are
        // children before clicking one.
        waitFor(() -> grid.getChildCount() == 3);
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static void buyPlan(VipActivity vip, int position) {
        ListView plans = (ListView) vip.findViewById(R.id.vip_lv);
        waitFor(() -> plans.getChildCount() == 3);
        // The plan is bought by tapping the amount view inside its row, not by an item click.
        tap(plans.getChildAt(position).findViewById(R.id.vip_amount));
    }

    @Test
    public void buyingAPackAddsTheCoinsTheServerConfirms() throws Exception {
        ShopActivity shop = (ShopActivity) fromUserTab(R.id.tv_event, 5);
        waitFor(() -> "账户余额:5扇贝".equals(text(shop, R.id.account)));
        // Arms billing to answer paid for the next purchase, signed with the server's pay key.
        Billing.answerPaidForTest(server.payKey());
        buyPack(shop, 1);
        // Pack 1 adds 330 coins: 5 + 330 = 335, both on screen and in the server record.
        waitFor(() -> "账户余额:335扇贝".equals(text(shop, R.id.account)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Store.UserRec me = server.store().users().get(0);
        assertEquals(335, me.coins);
        assertTrue(server.store().orders().get(0).paid);

        tap(shop.findViewById(R.id.user_vip_contact));
        assertEquals(ContactCusSerActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingVipShowsTheExpiryTheServerConfirms() throws Exception {
        VipActivity vip = (VipActivity) fromUserTab(R.id.tv_outlet, 0);
        Billing.answerPaidForTest(server.payKey());
        buyPlan(vip, 1);
        // Waits until the logged-in user held by UserManager becomes VIP, which happens once the
        // server has confirmed the plan.
        waitFor(() -> UserManager.getUserManager().getLoginUser().is_vip());
        Store store = server.store();
        Store.UserRec me = store.users().get(0);
        assertTrue(me.vipEnd > store.now());
        // Formats the server's expiry with the default time zone and the same pattern the screen
        // uses, so the strings can match exactly.
        String expiry = "会员到期时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(me.vipEnd));
        assertEquals(expiry, text(vip, R.id.vip_dayOff));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // A newly opened VIP screen shows the same expiry, so it does not depend on the first
        // screen's state.
        VipActivity again = open(VipActivity.class, null);
        waitFor(() -> expiry.equals(text(again, R.id.vip_dayOff)));
    }

    @Test
    public void unpaidBillingLeavesBalanceAndVipUnchanged() throws Exception {
        ShopActivity shop = (ShopActivity) fromUserTab(R.id.tv_event, 5);
        // Billing is not armed here, so the purchase ends unpaid with the "购买未完成" toast.
        buyPack(shop, 2);
        waitFor(() -> "购买未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Resets the toast record so the next wait cannot pass on the first toast.
        ShadowToast.reset();
        VipActivity vip = open(VipActivity.class, null);
        buyPlan(vip, 0);
        waitFor(() -> "购买未完成".equals(ShadowToast.getTextOfLatestToast()));
        Store store = server.store();
        Store.UserRec me = store.users().get(0);
        // Both purchases still created an order on the server.
        assertEquals(2, store.orders().size());
        // the provider's notice without the server's pay key, as anyone could send it, pays nothing
        assertThrows(AssertionError.class, () -> api("/nearby/pay/confirm", "order_id", store.orders().get(1).id));
        assertFalse(store.orders().get(0).paid || store.orders().get(1).paid);
        assertEquals(5, me.coins);
        assertEquals(0, me.vipEnd);
        assertEquals("账户余额:5扇贝", text(shop, R.id.account));
        assertFalse(UserManager.getUserManager().getLoginUser().is_vip());
    }

    @Test
    public void huaweiChannelOffersOnlyWhatHmsLists() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "huawei");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Puts the channel meta-data on the app's package info before the shop opens, so the app
        // reads "huawei" as its channel.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = meta;
        ShopActivity shop = (ShopActivity) fromUserTab(R.id.tv_event, 0);
        waitFor(() -> "获取商品异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // On that channel the product fetch fails with an error toast and no packs are listed.
        assertEquals(0, ((GridView) shop.findViewById(R.id.shop_pay_rule)).getCount());
    }
}
