// Stand-in for Umeng Social (share/login SDK): no share platform is available here. open() shows the share board
// (a list of the display platforms; a pick goes to the board listener), or without one a set UMShareListener hears
// onCancel; share() answers onStart, then onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        // Unlike the library's ShareAction, which sends the attached media with the share, this
        // stub stores the media and never reads it; open() and share() ignore it.
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        if (boardListener != null && displayList != null && displayList.length > 0) {
            String[] names = new String[displayList.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = displayList[i].name();
            }
            new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SnsPlatform entry = new SnsPlatform();
                    entry.mPlatform = displayList[which];
                    boardListener.onclick(entry, entry.mPlatform);
                }
            }).show();
            return;
        }
        if (callback == null) {
            return;
        }
        final UMShareListener l = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(platform);
            }
        });
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                l.onError(p, new UnsupportedOperationException(p + " sharing is not available"));
            }
        });
    }
}
