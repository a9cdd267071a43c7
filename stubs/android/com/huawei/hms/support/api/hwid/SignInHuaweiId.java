// Stand-in for Huawei Mobile Services (HMS SDK 2.x): a signed-in Huawei account (never produced here: sign-in fails).
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String openId;
    private final String displayName;
    private final String photoUrl;

    public SignInHuaweiId(String openId, String displayName, String photoUrl) {
        this.openId = openId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
