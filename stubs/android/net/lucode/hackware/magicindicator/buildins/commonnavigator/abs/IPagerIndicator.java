// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the tabs, told
// where the tabs are and how far the pager has scrolled.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * MagicIndicator passes PositionData and scroll pixels instead.
 */
public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
