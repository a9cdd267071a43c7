/*
 * Receives the asynchronous product-price query result from HMS. A null result shows a failure
 * tooltip, a result without a request id is dropped, and otherwise the product list and the fail
 * list are read.
 */
package zzy.nearby.listener.huawei;

import android.text.TextUtils;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.pay.ProductDetailResult;

import java.util.List;

import zzy.nearby.app.XApplication;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 回调处理  异步
 * 华为返回的查询价格的结果
 */
public class PayDetailResultCallback implements ResultCallback<ProductDetailResult> {
    @Override
    public void onResult(final ProductDetailResult productDetailResult) {
        if (null == productDetailResult) {
            ToolTipDialogUtils.showToolTip(XApplication.getContext(),"获取商品信息失败",2000);
            return;
        }
        //服务端会返回请求中的requestId
        if (TextUtils.isEmpty(productDetailResult.getRequestId())) {
            return;
        }
        // getProductList is dereferenced directly, so isEmpty needs a non-null list here.
        List<ProductDetail> details = productDetailResult.getProductList();
        if (!details.isEmpty()) {
            for (ProductDetail detail : details) {
            }
        }
        //获取商品信息失败列表
        productDetailResult.getFailList();
    }
}
