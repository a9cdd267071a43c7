// Stand-in for Huawei HMSAgent: hears the result of HMSAgent.Pay.getProductDetails.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
    void onResult(int rtnCode, ProductDetailResult detailResult);
}
