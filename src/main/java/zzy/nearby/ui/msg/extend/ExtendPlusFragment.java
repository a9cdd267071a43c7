package zzy.nearby.ui.msg.extend;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;
import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.ui.msg.MsgDetailActivity;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 聊天的“更多”面板（MsgDetailActivity 中）：相册图片、语音通话、视频通话
 */
public class ExtendPlusFragment extends BaseFragment {

    private static final int PICK_PHOTO = 2;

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
        fragmentView.findViewById(R.id.extend_plus_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RxPermissions(getActivity()).request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            ToolTipDialogUtils.showToolTip(getActivity(), "请打开相册权限", 2000);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_PHOTO);
                        }
                    }
                });
            }
        });
        // 通话由聊天界面的电话、视频按钮发起（它们带上聊天对象）
        fragmentView.findViewById(R.id.extend_plus_voice_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().findViewById(R.id.msg_detail_phone).performClick();
            }
        });
        fragmentView.findViewById(R.id.extend_plus_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().findViewById(R.id.msg_detail_video).performClick();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            String filePath = getRealFilePath(getActivity(), data.getData());
            ((MsgDetailActivity) getActivity()).sendPictureMessage(filePath);
        }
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
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
