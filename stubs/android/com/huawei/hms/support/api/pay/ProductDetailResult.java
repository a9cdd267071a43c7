// Stand-in for Huawei Mobile Services (HMS SDK 2.x): answer to a product-details request: the products found and the product numbers that failed.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.ProductDetail;

import java.util.List;

public class ProductDetailResult {
    private final String requestId;
    private final List<ProductDetail> productList;
    private final List<String> failList;

    public ProductDetailResult(String requestId, List<ProductDetail> productList, List<String> failList) {
        this.requestId = requestId;
        this.productList = productList;
        this.failList = failList;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<ProductDetail> getProductList() {
        return productList;
    }

    public List<String> getFailList() {
        return failList;
    }
}
