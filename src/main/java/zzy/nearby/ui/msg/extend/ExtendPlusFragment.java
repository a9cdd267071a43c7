/*
 * Inflates the chat's extra-options panel, which has no setup of its own. It also offers a static
 * helper that maps a file Uri or media content Uri to a filesystem path.
 */
package zzy.nearby.ui.msg.extend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;

/**
 * 聊天的“更多”面板（MsgDetailActivity 的 showFragment(R.layout.fragment_extend_plus)）；
 * 图片、通话由聊天界面自己的按钮发起
 */
public class ExtendPlusFragment extends BaseFragment {

    @Override
    protected int initContentView() {
        return R.layout.fragment_extend_plus;
    }

    @Override
    protected void initParms(Bundle arguments) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Uri（file:// 或媒体库的 content://）对应的文件路径，查不到时为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes, such as http, skip this block and return null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the content provider for the DATA column. A null cursor, an empty result or a
            // missing column (index -1) all leave path null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }
}
