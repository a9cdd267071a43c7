// Stand-in for Huawei Mobile Services (HMS SDK 2.x): no HMS app can be installed or updated here, so no connection error is user-resolvable.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
        // Nothing to install or update here, so there is no resolution screen to start.
    }
}
