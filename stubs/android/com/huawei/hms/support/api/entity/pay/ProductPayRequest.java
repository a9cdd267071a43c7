// Stand-in for Huawei Mobile Services (HMS SDK 2.x): a request to pay for one product (for HuaweiPay.HuaweiPayApi.productPay).
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
    public String applicationID;
    public String merchantId;
    public String merchantName;
    public String productNo;
    public String requestId;
    public String sdkChannel;
    public String serviceCatalog;
    public String sign;
}
