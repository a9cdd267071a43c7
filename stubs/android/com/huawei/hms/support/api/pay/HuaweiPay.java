// Stand-in for Huawei Mobile Services (HMS SDK 2.x): Huawei pay, which answers "not paid".
// Only a test's own call, HuaweiPay.setNextResultPaidForTest(orderId), makes the next pay answer paid.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;

public final class HuaweiPay {

    public static final Api PAY_API = new Api("HuaweiPay.API");

    /** Status / return code of every pay answer that is not paid. */
    public static final int NOT_PAID = -1;

    /** Action of the pay screen a paid test answer asks to start. */
    public static final String ACTION_PAY = "com.huawei.hms.pay.STAND_IN_PAY";

    private static volatile String nextPaidOrderId;

    private HuaweiPay() {
    }

    /** Test hook: the next pay (productPay, then the pay screen's result) answers paid with this order id; null clears it. */
    public static void setNextResultPaidForTest(String orderId) {
        nextPaidOrderId = orderId;
    }

    public static final class HuaweiPayApi {
        private HuaweiPayApi() {
        }

        /** Not paid: a status other than 0 and no pay screen, unless a test has set a paid answer. */
        public static PendingResult<PayResult> productPay(HuaweiApiClient client, ProductPayRequest request) {
            Status status;
            if (nextPaidOrderId != null && client.isConnected()) {
                status = new Status(0, new Intent(ACTION_PAY).putExtra("productNo", request.productNo));
            } else {
                status = new Status(NOT_PAID, null);
            }
            return new PendingResult<>(new PayResult(status));
        }

        /** The pay screen's outcome: not paid, unless a test has set a paid answer (used up here). */
        public static ProductPayResultInfo getProductPayResultFromIntent(Intent data) {
            String orderId = nextPaidOrderId;
            nextPaidOrderId = null;
            if (orderId != null) {
                return new ProductPayResultInfo(0, orderId);
            }
            return new ProductPayResultInfo(NOT_PAID, null);
        }
    }
}
