package zzy.nearby.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;

import org.json.JSONObject;

import java.util.List;

import billing.Billing;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Rule;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.huawei.PmsPayResultCallback;

/**
 * 支付：充值规则、下单、付款，并向服务器确认结果
 */
public class PayUtils {

    private static final String HOST = "https://app.nearby.example";
    /** 华为支付结果回到界面 onActivityResult 的请求码 */
    private static final int HUAWEI_PAY_REQUEST = 3002;

    /** 华为支付的结果在 onActivityResult 中确认，届时通知它 */
    private static NearByPayListener huaweiPayListener;

    public interface GetAllRulesCallBack {
        void Success(List<Rule> data);

        void Error(String errorMessage);
    }

    public interface NearByPayListener {
        void Success();

        void Error();
    }

    public static void getAllPayRules(Activity activity, final GetAllRulesCallBack callBack) {
        // Error receives the exception's message, which may be null.
        HttpHelper.post(HOST + "/nearby/pay/rules", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(activity) {
            @Override
            public void onNext(JSONObject jsonObject) {
                List<Rule> rules = new Gson().fromJson(jsonObject.optJSONArray("rules").toString(),
                        new TypeToken<List<Rule>>() {
                        }.getType());
                callBack.Success(rules);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callBack.Error(e.getMessage());
            }
        });
    }

    /** 充值扇贝 */
    public static void createOrder(Activity activity, int ruleId, NearByPayListener listener) {
        // Both order kinds share pay() and differ only in the id sent to create_order.
        RequestParam param = new RequestParam();
        param.put("rule_id", ruleId);
        pay(activity, param, listener);
    }

    /** 购买会员 */
    public static void createOrderForVip(Activity activity, int vipId, NearByPayListener listener) {
        RequestParam param = new RequestParam();
        param.put("vip_id", vipId);
        pay(activity, param, listener);
    }

    private static void pay(final Activity activity, RequestParam order, final NearByPayListener listener) {
        HttpHelper.post(HOST + "/nearby/pay/create_order", order).subscribe(new BaseSubscriber<JSONObject>(activity) {
            @Override
            public void onNext(JSONObject jsonObject) {
                final String orderId = jsonObject.optString("order_id");
                Billing.pay(activity, orderId, new Billing.Callback() {
                    @Override
                    public void onResult(boolean paid) {
                        // A payment completed on the device still goes through the server's result
                        // check; only state "paid" there leads to Success.
                        if (paid) {
                            checkPayResult(orderId, listener);
                        } else {
                            // A cancelled or failed payment reports Error without asking the
                            // server.
                            listener.Error();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.Error();
            }
        });
    }

    public static void payForHuawei(HuaweiApiClient client, Activity activity, ProductDetail detail,
                                    NearByPayListener listener) {
        // Only one Huawei payment can be pending. A second call before the result replaces the
        // listener, so the first is never notified.
        huaweiPayListener = listener;
        ProductPayRequest request = new ProductPayRequest();
        request.productNo = detail.getProductNo();
        // Request ids are millisecond timestamps, so they differ for payments started in different
        // milliseconds.
        request.requestId = String.valueOf(System.currentTimeMillis());
        HuaweiPay.HuaweiPayApi.productPay(client, request)
                .setResultCallback(new PmsPayResultCallback(HUAWEI_PAY_REQUEST, activity));
    }

    /** 华为支付完成后，向服务器确认订单 */
    public static void getPayResult(String orderId) {
        // Read and cleared in one step, so a repeated result does not notify the listener twice.
        NearByPayListener listener = huaweiPayListener;
        huaweiPayListener = null;
        if (listener != null) {
            checkPayResult(orderId, listener);
        }
    }

    private static void checkPayResult(String orderId, final NearByPayListener listener) {
        RequestParam param = new RequestParam();
        param.put("order_id", orderId);
        HttpHelper.post(HOST + "/nearby/pay/result", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Any state other than "paid", including a missing one, counts as Error.
                if ("paid".equals(jsonObject.optString("state"))) {
                    listener.Success();
                } else {
                    listener.Error();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.Error();
            }
        });
    }
}
