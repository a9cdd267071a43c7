/*
 * Hosts two ranking pages in a ViewPager, NewFragment first and VipFragment second, labelled from
 * the titles array. The back button finishes the activity.
 */
package zzy.nearby.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.ui.adapter.RankTabAdapter;

/**
 * 排行榜：魅力榜（NewFragment）与 VIP 榜（VipFragment）两页
 */
public class RankActivity extends BaseActivity {

    /**
     * The order matches the fragment list: index 0 labels NewFragment and index 1 labels
     * VipFragment. A new page needs a title at the same index.
     */
    private static final String[] titles = {"魅力榜", "VIP榜"};

    private ViewPager viewPager;

    @Override
    protected int initContentView() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.rank_viewpager);
        List<Fragment> list = new ArrayList<>();
        list.add(new NewFragment());
        list.add(new VipFragment());
        // Passes the support fragment manager so the pages are handled as fragments of this
        // activity.
        viewPager.setAdapter(new RankTabAdapter(getSupportFragmentManager(), list, titles));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
