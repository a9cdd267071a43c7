/*
 * Tests the rank screen opened from the bottle cup on the main screen, with a tab of gifts
 * received in 24 hours and a tab of VIPs. list finds a tab's fragment among the attached ones and
 * unwraps its pull-to-refresh list; rows strips the header wrapper so positions count data rows
 * only. openFirstRow clicks a tab's first row and returns the user id passed to the space screen.
 */
package zzy.nearby.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.rank.NewFragment;
import zzy.nearby.ui.rank.RankActivity;
import zzy.nearby.ui.rank.VipFragment;
import zzy.nearby.ui.space.SpaceActivity;

/** The rank screen opened from the bottle sea: gifts received in 24 h, and the VIPs. */
public class RankTest extends AppTestBase {

    private static ListView list(FragmentActivity rank, Class<? extends Fragment> tab) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // Takes the first attached fragment of the requested class; if none is attached, the
            // test fails with that class name.
            if (tab.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.new_pull_refresh_listview)).getRefreshableView();
            }
        }
        throw new AssertionError(tab.getName());
    }

    private static ListAdapter rows(ListView list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter holds only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the first row and answers whose space it opened. */
    private static long openFirstRow(Activity rank, ListView list) {
        View row = rows(list).getView(0, null, list);
        // The click position is shifted by the header count so that it hits data row 0.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent space = shadowOf(rank).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        return space.getLongExtra("otherUserId", 0);
    }

    @Test
    public void theCupOpensTheRanksAndARowOpensThatUsersSpace() throws Exception {
        User girl = signUp("13900000001", "Girl", 0);
        User boy = signUp("13900000003", "Boy", 1);
        server.store().user(boy.getUser_id()).coins = 10;
        // 86,400,000 ms is one day, so Boy is VIP when the VIP tab loads.
        server.store().user(boy.getUser_id()).vipEnd = server.store().now() + 86_400_000L;
        // Two of gift 2 show as 4 scallops received for Girl below, i.e. 2 each.
        api("/nearby/gift/send", "token", boy.getToken(), "gift_id", "2", "to_user_id", String.valueOf(girl.getUser_id()),
                "count", "2");
        // The viewer is a third user, so neither ranked user is the one looking at the ranks.
        logIn(signUp("13900000002", "Me", 1));
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.bt_bottle_cup));
        RankActivity rank = (RankActivity) follow(main);

        ListView received = list(rank, NewFragment.class);
        waitFor(() -> rows(received).getCount() == 1);
        View row = rows(received).getView(0, null, received);
        assertEquals("Girl", ((TextView) row.findViewById(R.id.new_name)).getText().toString());
        assertEquals("24小时内收到:4扇贝", ((TextView) row.findViewById(R.id.new_scallop)).getText().toString());
        assertEquals(girl.getUser_id(), openFirstRow(rank, received));

        ((ViewPager) rank.findViewById(R.id.rank_viewpager)).setCurrentItem(1);
        settle();
        ListView vips = list(rank, VipFragment.class);
        waitFor(() -> rows(vips).getCount() == 1);
        assertTrue(vips.isShown());
        assertEquals(boy.getUser_id(), openFirstRow(rank, vips));
    }
}
