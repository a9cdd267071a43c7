// Stand-in for Huawei Mobile Services (HMS SDK 2.x): receives the answer of a PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
