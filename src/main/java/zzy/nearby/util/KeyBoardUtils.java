package zzy.nearby.util;

import android.view.View;

/**
 * 键盘相关
 */
public class KeyBoardUtils {

    /**
     * @param x 屏幕坐标 x
     * @param y 屏幕坐标 y
     * @return 该点是否落在 view 内
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Edges are inclusive. x and y must be raw screen coordinates. The measured size is 0
        // before the view's first measure.
        return x >= left && x <= left + view.getMeasuredWidth()
                && y >= top && y <= top + view.getMeasuredHeight();
    }
}
