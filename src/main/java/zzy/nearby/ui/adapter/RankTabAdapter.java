/*
 * Supplies a fixed list of fragments to a view pager, pairing fragment i with tab title title[i].
 */
package zzy.nearby.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RankTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> rankTabLists;
    private String[] title;

    public RankTabAdapter(FragmentManager fm, List<Fragment> rankTabLists,String[] title) {
        super(fm);
        this.rankTabLists = rankTabLists;
        this.title = title;
    }

    /**
     * Leaves the fragments and titles unset, and every other method reads them, so only the
     * three-argument constructor gives a usable adapter.
     */
    public RankTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return rankTabLists.get(position);
    }

    @Override
    public int getCount() {
        return rankTabLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // title needs at least getCount entries, or this index throws.
        return title[position];
    }
}
