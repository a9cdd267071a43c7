// Stand-in for Huawei Mobile Services (HMS SDK 2.x): names a service a HuaweiApiClient is built for (only HuaweiPay.PAY_API here).
package com.huawei.hms.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
