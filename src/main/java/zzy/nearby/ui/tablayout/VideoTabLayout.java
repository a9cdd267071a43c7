/*
 * Draws a row of text tabs inside a horizontal scroll view, one per ViewPager page, titled with
 * the adapter's page titles. setupWithViewPager stores the pager, listens for page changes to move
 * the highlight, and builds the tabs. Tapping a tab sets the pager's current item, which fires
 * that highlight. Only setupWithViewPager and setTabMode rebuild the tabs, so the tab count
 * reflects the adapter at that moment.
 */
package zzy.nearby.ui.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视频页的标签栏：标签取自 ViewPager 的标题，跟随翻页，点击切换页面
 */
public class VideoTabLayout extends HorizontalScrollView {

    /** 标签按内容宽度排列，可横向滚动 */
    public static final int MODE_SCROLLABLE = 0;
    /** 标签平分宽度 */
    public static final int MODE_FIXED = 1;

    /**
     * The scroll view's single child. It holds the tabs in adapter order, so child index equals
     * page position.
     */
    private final LinearLayout strip;
    private ViewPager viewPager;
    private int mode = MODE_FIXED;

    public VideoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager's adapter must be set before this call, or populate finds none and leaves the
        // strip empty.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        populate();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        // Fill-viewport stretches the strip to the scroll view's width, which the weighted fixed
        // tabs need in order to share that width.
        setFillViewport(mode == MODE_FIXED);
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // In fixed mode each tab has width 0 and weight 1, so three tabs on a 900-pixel strip get
        // 300 pixels each. In scrollable mode each tab takes its text width and the row may
        // scroll.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 16, 32, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page right after rebuilding, since new tabs start
        // unselected.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#3F88C5") : Color.parseColor("#616161"));
        }
        // getChildAt returns null for a position with no tab, so the scroll is skipped. Otherwise
        // the view scrolls so the selected tab's left edge sits at the start.
        View selected = strip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }
}
