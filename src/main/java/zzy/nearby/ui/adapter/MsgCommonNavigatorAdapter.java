/*
 * Builds the tab strip for a MagicIndicator CommonNavigator: one color-changing title per string
 * in the title array, with a red rounded line indicator beneath. Tapping a title moves the
 * ViewPager to the page at the same index, so the array's order must match the pager's page order.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MsgCommonNavigatorAdapter extends CommonNavigatorAdapter {
    private String[] title;
    private Context context;
    private ViewPager viewPager;
    public MsgCommonNavigatorAdapter(String[] title, Context context, ViewPager viewPager){
        super();
        this.title=title;
        this.context=context;
        this.viewPager=viewPager;
    }
    @Override
    public int getCount() {
        // A null title array yields zero tabs instead of a NullPointerException.
        return title==null?0:title.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView titleView=new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.GRAY);
        // Unselected titles are gray; the selected color is an ARGB int with full alpha.
        titleView.setSelectedColor(0xffe85052);
        titleView.setText(title[position]);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured when the title view was built, so each tab
                // always targets its own page index.
                viewPager.setCurrentItem(position);
                // Asks the navigator to rebuild its titles after the page change.
                notifyDataSetChanged();
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator=new LinePagerIndicator(context);
        indicator.setColors(Color.RED);
        indicator.setLineWidth(5f);
        indicator.setLineHeight(5f);
        indicator.setRoundRadius(5f);
        return indicator;
    }
}
