// Stand-in for Huawei Mobile Services (HMS SDK 2.x): the outcome of a pay screen (return code 0 = paid).
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
    private final int returnCode;
    private final String orderID;

    public ProductPayResultInfo(int returnCode, String orderID) {
        this.returnCode = returnCode;
        this.orderID = orderID;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }
}
