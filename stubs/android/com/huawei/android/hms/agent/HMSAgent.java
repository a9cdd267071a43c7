// Stand-in for Huawei HMSAgent: no Huawei Mobile Services here. Sign-in answers failed (code NO_HMS, no account);
// product details answer failed (code NO_HMS, no products, every asked product number in the fail list).
// Answers arrive on the main thread.
package com.huawei.android.hms.agent;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.pay.ProductDetailResult;

import java.util.ArrayList;
import java.util.List;

public final class HMSAgent {

    /** Result code of every agent call: Huawei Mobile Services are not available. */
    public static final int NO_HMS = -1005;

    private HMSAgent() {
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NO_HMS, null);
                }
            });
        }
    }

    public static final class Pay {
        private Pay() {
        }

        public static void getProductDetails(ProductDetailRequest request, final GetProductDetailsHandler handler) {
            final List<String> failed = new ArrayList<>();
            if (request.productNos != null) {
                for (String no : request.productNos.split("\\|")) {
                    if (!no.isEmpty()) {
                        failed.add(no);
                    }
                }
            }
            final ProductDetailResult result = new ProductDetailResult(request.requestId, new ArrayList<ProductDetail>(), failed);
            onMain(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NO_HMS, result);
                }
            });
        }
    }
}
