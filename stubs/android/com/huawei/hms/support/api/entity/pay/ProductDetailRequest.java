// Stand-in for Huawei Mobile Services (HMS SDK 2.x): which products' details to ask for (productNos joined with '|').
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
    public String applicationID;
    public String merchantId;
    public String productNos;
    public String requestId;
}
