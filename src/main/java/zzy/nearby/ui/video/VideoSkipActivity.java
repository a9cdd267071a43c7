/*
 * Hosts the video section: a ViewPager of four tab pages supplied by TabAdapter, a VideoTabLayout
 * tied to that pager, and a back control that closes the activity. initData sets the adapter on
 * the pager before calling setupWithViewPager, so the tab strip can read the page count and titles
 * from the adapter. The back click reaches onClick through VideoSkipActivity_ViewBinding.
 */
package zzy.nearby.ui.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.ui.tablayout.VideoTabLayout;

public class VideoSkipActivity extends BaseActivity {
    private VideoTabLayout tab;
    private ViewPager viewPager;
    private TabAdapter adapter;
    /**
     * getCount and getPageTitle both read this array, so its order must match the cases in
     * getItem.
     */
    private static final String[] tabTitle = {"推 荐", "美 女", "萌 宠", "搞 笑"};

    @Override
    protected void initListener() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_video_skip;
    }

    @Override
    protected void initData() {
        tab = (VideoTabLayout) findViewById(R.id.video);
        viewPager = (ViewPager)findViewById(R.id.viewpaper);
        adapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        tab.setTabMode(VideoTabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @OnClick(R.id.video_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                finish();
                break;
            default:
                break;
        }
    }

    private class TabAdapter extends FragmentPagerAdapter{

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for each position; FragmentPagerAdapter calls getItem only
            // when it holds no fragment for that position. getCount keeps positions in the range 0
            // to 3, so the null default is not reached through the pager.
            switch (position) {
                case 0:
                   return  new RecommendFragment();
                case 1:
                    return new GirlFragment();
                case 2:
                   return new MascotFragment();
                case 3:
                return new FunFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only defers to the superclass, which detaches the fragment rather than removing it.
            super.destroyItem(container, position, object);
        }
    }


}
