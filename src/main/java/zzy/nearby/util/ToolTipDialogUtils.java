package zzy.nearby.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短暂提示
 */
public class ToolTipDialogUtils {

    public static void showToolTip(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // Toast has only two lengths: over 2000 ms gives LENGTH_LONG, anything else LENGTH_SHORT.
        Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
