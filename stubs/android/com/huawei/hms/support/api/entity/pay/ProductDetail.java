// Stand-in for Huawei Mobile Services (HMS SDK 2.x): one product as the pay service describes it.
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
    private final String productNo;
    private final String productName;
    private final String price;

    public ProductDetail(String productNo, String productName, String price) {
        this.productNo = productNo;
        this.productName = productName;
        this.price = price;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }
}
