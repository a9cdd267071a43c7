// Stand-in for Umeng Social (share/login SDK): no QQ/WeChat client or account link here, so getting a
// platform's user info (the sign-in) answers onStart, then onError, on the main thread; the failure shows as a
// Toast, where the platform's own sign-in screen would have told the user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code reported for a user-info (sign-in) request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Toast.makeText(activity, (platform.name().startsWith("Q") ? "QQ" : "微信") + "登录失败", Toast.LENGTH_SHORT).show();
                listener.onError(platform, ACTION_GET_PROFILE,
                        new UnsupportedOperationException(platform + " sign-in is not available"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform screen is ever started, so no result belongs to this API.
    }
}
