// Stand-in for Huawei Mobile Services (HMS SDK 2.x): a status code, plus the pay screen to start when the code is 0.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Starts the resolution screen; its answer comes back to the activity's onActivityResult(requestCode). */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("nothing to resolve for status " + statusCode);
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
