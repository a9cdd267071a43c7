/*
 * Tests the found tab's feed across its three tabs, pull down to refresh and pull up for more, the
 * headline slots and buying one with a coin, and choosing the city for 同城 by location, from the
 * hot-city grid or through a province. Posts are created through the server API with post before
 * openFoundTab opens the screen, and results are awaited with waitRows and waitFor because the
 * loads are asynchronous. City screens are opened from the intents recorded by started, and their
 * results are passed back, child to parent, with giveBack.
 */
package zzy.nearby.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.city.CityProvinceActivity;
import zzy.nearby.ui.city.CitysActivity;
import zzy.nearby.ui.city.SubCityActivity;
import zzy.nearby.ui.found.FoundActivity;
import zzy.nearby.ui.user.ShopActivity;

public class FoundFeedTest extends FoundTestBase {

    private String first() {
        // The description of the feed's top row.
        return feed().getItem(0).getDescription();
    }

    @Test
    public void feedInThreeTabsPullsDownToRefreshAndUpForMore() throws Exception {
        User me = signUp("13800000001", "me", 1);
        User other = signUp("13800000002", "other", 0);
        User friend = signUp("13800000003", "friend", 0);
        // Eleven posts here and the friend's one make twelve, two more than the first page of ten.
        for (int i = 0; i < 11; i++) {
            post(other, "p" + i);
        }
        post(friend, "广州的", "lat", "23.13", "lnt", "113.26");
        api("/nearby/user/follow", "token", me.getToken(), "target_id", "" + friend.getUser_id());
        openFoundTab(me, null);
        waitRows(10);
        // The friend's post is newest, so it heads the feed.
        assertEquals("广州的", first());
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) view(R.id.dynamic_pull_refresh);
        pull(ptr, false);
        waitRows(12);
        // The second page appends the rest; p0, the oldest, ends up last.
        assertEquals("p0", feed().getItem(11).getDescription());
        pull(ptr, false);
        // Lets the main looper's delayed posts run before reading the latest toast.
        later(1000);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // A pull with nothing left adds no rows.
        assertEquals(12, feed().getCount());

        // 同城: not located, so the user's own city
        RadioButton tabCity = (RadioButton) view(R.id.tab_city);
        assertEquals("北京", tabCity.getText().toString());
        tabCity.performClick();
        waitRows(10);
        // The friend's post, placed in another city, is left out, so p10 heads this tab.
        assertEquals("p10", first());

        view(R.id.tab_follow).performClick();
        // Only the followed friend's post shows here.
        waitRows(1);
        assertEquals("广州的", first());
        post(friend, "新的");
        // Pulling down refreshes, putting the new post at the top.
        pull(ptr, true);
        waitRows(2);
        assertEquals("新的", first());
    }

    @Test
    public void headlineFillsItsSlotsAndTheSlotIsBoughtWithACoin() throws Exception {
        User me = signUp("13800000001", "me", 1);
        User other = signUp("13800000002", "other", 0);
        post(other, "hello");
        openFoundTab(me, null);
        waitRows(1);
        // two users for five slots: the feed stays, every slot opens the cards
        final View list = view(R.id.found_dynamic_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // pic6 is one of the slots with no user behind it, and it still opens the cards.
        tap(view(R.id.found_pic6));
        Intent cards = shadowOf(main).getNextStartedActivity();
        assertEquals(FoundActivity.class.getName(), cards.getComponent().getClassName());
        tap(view(R.id.found_pic2));
        // pic2 passes the other user to the cards screen.
        assertEquals(other.getUser_id(), ((User) shadowOf(main).getNextStartedActivity().getParcelableExtra("user")).getUser_id());

        // no coin (the day's check-in gave one): the shop
        waitFor(() -> server.store().user(me.getUser_id()).lastCheckInDay != null);
        server.store().user(me.getUser_id()).coins = 0;
        tap(view(R.id.found_pic1));
        clickText(dialog(), "上头条");
        clickText(waitDialog("对不起，您的扁贝不足，请立即充值！"), "确定");
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A refused purchase leaves headlineTime at 0.
        assertEquals(0, server.store().user(me.getUser_id()).headlineTime);

        server.store().user(me.getUser_id()).coins = 1;
        tap(view(R.id.found_pic1));
        clickText(dialog(), "上头条");
        clickText(waitDialog("已成为头条用户~"), "确定");
        // The one coin buys the slot.
        assertEquals(0, server.store().user(me.getUser_id()).coins);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        tap(view(R.id.found_pic2));
        // After buying, pic2 shows me.
        assertEquals(me.getUser_id(), ((User) shadowOf(main).getNextStartedActivity().getParcelableExtra("user")).getUser_id());
    }

    @Test
    public void cityIsLocatedThenPickedFromHotCitiesOrAProvince() throws Exception {
        User me = signUp("13800000001", "me", 1);
        User other = signUp("13800000002", "other", 0);
        post(other, "深圳的", "lat", "22.54", "lnt", "114.06");
        post(other, "杭州的", "lat", "30.27", "lnt", "120.16");
        // The last known GPS fix is set before the screen opens, so the first location read finds
        // it.
        openFoundTab(me, at(23.13, 113.26));
        final RadioButton tabCity = (RadioButton) view(R.id.tab_city);
        waitFor(() -> "广州".equals(tabCity.getText().toString()));

        tap(view(R.id.location));
        Intent request = started(main);
        CitysActivity citys = openStarted(main, request, CitysActivity.class);
        assertEquals("广州", text(citys.getWindow().getDecorView(), R.id.city_locate));
        final GridView hot = (GridView) citys.findViewById(R.id.city_hot);
        // The hot grid fills asynchronously.
        waitFor(() -> hot.getAdapter().getCount() == 9);
        assertEquals("深圳", text(hot.getAdapter().getView(3, null, hot), R.id.city_name));
        // Entry 3 is 深圳; performItemClick with no view is enough for the grid's listener.
        hot.performItemClick(null, 3, 3);
        // Hands the picked city back to the main screen, which switches the 同城 tab to it.
        giveBack(citys, main, request);
        assertTrue(tabCity.isChecked());
        assertEquals("深圳", tabCity.getText().toString());
        waitRows(1);
        assertEquals("深圳的", first());

        // another city, through its province, while 同城 is already on
        tap(view(R.id.location));
        request = started(main);
        citys = openStarted(main, request, CitysActivity.class);
        tap(citys.findViewById(R.id.city_other));
        Intent provinceRequest = started(citys);
        CityProvinceActivity provinces = openStarted(citys, provinceRequest, CityProvinceActivity.class);
        final ListView lv = (ListView) provinces.findViewById(R.id.province_lv);
        // The province list loads asynchronously; entry 5 is 浙江.
        waitFor(() -> lv.getAdapter().getCount() == 10);
        View zhejiang = lv.getAdapter().getView(5, null, lv);
        assertEquals("浙江", text(zhejiang, R.id.city_province));
        tap(zhejiang.findViewById(R.id.city_more));
        Intent subRequest = started(provinces);
        SubCityActivity sub = openStarted(provinces, subRequest, SubCityActivity.class);
        ((ListView) sub.findViewById(R.id.subcity_lv)).performItemClick(null, 0, 0);
        // Results go back innermost first, each screen passing its choice up to the one that
        // started it.
        giveBack(sub, provinces, subRequest);
        giveBack(provinces, citys, provinceRequest);
        giveBack(citys, main, request);
        assertEquals("杭州", tabCity.getText().toString());
        // The feed reloads for the new city, showing only the post placed there.
        waitFor(() -> feed().getCount() == 1 && "杭州的".equals(first()));
    }
}
