/*
 * Shows a grid of purchasable coin packages and the user's coin balance, and picks one of two
 * purchase flows by app channel. On the "huawei" channel, initData connects a HuaweiApiClient. A
 * HUAWEI_CONNECT_SUCCESS message on the static handler then fetches product ids from the server
 * and asks HMS for their details, which fill the grid. On any other channel the grid is filled
 * with Rule objects from PayUtils.getAllPayRules. Both flows share the static ruleList, so its
 * element type depends on the channel, and the grid's click handler casts items using the same
 * channel test. Each successful purchase refreshes the balance through updateUserShanBei.
 */
package zzy.nearby.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Rule;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.huawei.HuaWeiClientListener;
import zzy.nearby.ui.adapter.PayRuleAdapter;
import zzy.nearby.ui.vip.ContactCusSerActivity;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.PayUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class ShopActivity extends BaseActivity {
    /**
     * These fields are filled in by ShopActivity_ViewBinding. They are null before binding and
     * after unbind.
     */
    @BindView(R.id.shop_back)
    ImageView shopBack;
    @BindView(R.id.account)
    TextView shopAccount;
    @BindView(R.id.shop_pay_rule)
    GridView shopPayRule;
    @BindView(R.id.user_vip_contact)
    TextView vipContact;
    @BindView(R.id.shanbei_multiple_status_view)
    MultipleStatusView shanbeiMultipleStatusView;
    /**
     * Static, so loaded items outlive any one instance of this activity for the life of the
     * process, and loadDataForShanBei reuses a non-empty list instead of reloading. It holds Rule
     * items on the pay-rule path and ProductDetail items on the Huawei path.
     */
    private static List ruleList;
    private PayRuleAdapter payRuleAdapter;
    /**
     * Created only on the huawei channel and left null otherwise, which both the click handler and
     * onDestroy check.
     */
    private HuaweiApiClient huaweiApiClient;
    public static final int HUAWEI_CONNECT_SUCCESS =100;
    /**
     * The handler holds no reference to an activity; the activity to load for travels in msg.obj.
     * That object must be a ShopActivity whenever what equals HUAWEI_CONNECT_SUCCESS, or the cast
     * throws. Messages with any other code are ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HUAWEI_CONNECT_SUCCESS) {
                ((ShopActivity) msg.obj).loadDataForHuaweiProduct();
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3002 is handled; any other result falls through untouched. Inside it,
        // a return code of 0 counts as payment success, and the order id is passed on to
        // PayUtils.getPayResult.
        if (requestCode == 3002) {
            if (resultCode == RESULT_OK) {
                ProductPayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getProductPayResultFromIntent(data);
                    if (payResultInfo.getReturnCode() == 0) {
                        //支付成功
                        PayUtils.getPayResult(payResultInfo.getOrderID());
                    } else if (resultCode != 1) {
                        ToolTipDialogUtils.showToolTip(XApplication.getContext(), "购买未完成", 2000);
                    }
            } else if (resultCode == RESULT_CANCELED) {
                // RESULT_CANCELED gets its own tooltip, separate from the generic
                // unfinished-purchase message used for every other result code.
                ToolTipDialogUtils.showToolTip(XApplication.getContext(), "请允许华为移动服务后台运行~", 2000);
            } else {
                ToolTipDialogUtils.showToolTip(XApplication.getContext(), "购买未完成", 2000);
            }
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The adapter starts empty, so the grid shows nothing until one of the load paths calls
        // update.
        payRuleAdapter = new PayRuleAdapter(this,new ArrayList<>());
        shopPayRule.setAdapter(payRuleAdapter);
        updateUserShanBei();
        // The channel is null-checked before equals, so a null channel takes the pay-rule path.
        if (AppUtils.getChannel()!=null&&AppUtils.getChannel().equals("huawei")) {
            HuaWeiClientListener huaWeiClientListener = new HuaWeiClientListener(this,handler,1);
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(huaWeiClientListener)
                    .addConnectionCallbacks(huaWeiClientListener)
                    .build();
            // Huawei products are not requested here. They load from the handler once a
            // HUAWEI_CONNECT_SUCCESS message arrives.
            huaweiApiClient.connect(ShopActivity.this);
        }else{
            loadDataForShanBei();
        }
    }

    /**
     * Fetches rules only when the cached list is null or empty, showing the loading state until
     * the callback switches to content or error. Otherwise it shows the cached list at once. After
     * an error, the retry button calls this method again.
     */
    private void loadDataForShanBei() {
        if (ruleList==null||ruleList.size()<1){
            shanbeiMultipleStatusView.showLoading();
            PayUtils.getAllPayRules(ShopActivity.this, new PayUtils.GetAllRulesCallBack() {
                @Override
                public void Success(List<Rule> data) {
                    ruleList = data;
                    payRuleAdapter.update(ruleList);
                    shanbeiMultipleStatusView.showContent();
                }

                @Override
                public void Error(String errorMessage) {
                    shanbeiMultipleStatusView.showError();
                }
            });
        }else{
            payRuleAdapter.update(ruleList);
            shanbeiMultipleStatusView.showContent();
        }
    }

    /**
     * Loads in two steps: the server first returns product ids under coin_goods_ids, then HMS is
     * asked for their details. The client can disconnect between the steps, so it is checked again
     * before the request is built.
     */
    private void loadDataForHuaweiProduct() {
        RequestParam param = new RequestParam();
        param.put("type", 0);
        HttpHelper.post("https://app.service.example/nearby/system/goods_id_list", param)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject json) {
                        Gson gson = new Gson();
                        List<String> ids = gson.fromJson(json.optJSONArray("coin_goods_ids").toString(), new TypeToken<List<String>>() {
                        }.getType());
                        if (huaweiApiClient.isConnected()) {
                            ProductDetailRequest request = new ProductDetailRequest();
                            request.applicationID = "YOUR_HUAWEI_APP_ID";
                            // The current time in milliseconds, as a string, becomes the request
                            // id. Each call gets a distinct value unless two calls land in the
                            // same millisecond.
                            request.requestId = System.currentTimeMillis() + "";
                            request.merchantId = "YOUR_HUAWEI_MERCHANT_ID";
                            // product ids joined with '|'
                            StringBuilder builder = new StringBuilder();
                            // For example, ids ["a","b","c"] yield "a|b|c". A single id gets no
                            // separator, and an empty list gives an empty string.
                            for (int j = 0; j < ids.size(); j++) {
                                builder.append(ids.get(j));
                                if (j != ids.size() - 1) {
                                    builder.append("|");
                                }
                            }
                            request.productNos = builder.toString();
                            HMSAgent.Pay.getProductDetails(request, new HuaWeiGetProductDetailsHandler());
                        } else {
                            ToolTipDialogUtils.showToolTip(XApplication.getContext(), "连接华为移动服务失败", 2000);
                        }
                    }
                });
    }

    /**
     * Status 0 replaces the shared ruleList with the HMS product list and refreshes the grid. Any
     * other status keeps the previous list and only shows a tooltip. Neither branch touches the
     * status view, unlike loadDataForShanBei.
     */
    class HuaWeiGetProductDetailsHandler implements GetProductDetailsHandler {
        @Override
        public void onResult(int status, ProductDetailResult productDetailResult) {
            Log.i("获取扇贝商品回调状态", status + "");
            if (status == 0) {
                ruleList = productDetailResult.getProductList();
                payRuleAdapter.update(ruleList);
            } else {
                ToolTipDialogUtils.showToolTip(XApplication.getContext(), "获取商品异常，请重试", 2000);
            }
        }
    }

    @Override
    protected void initListener() {
        shopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();
            }
        });
        shopPayRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same channel test as in initData: a null channel takes the pay-rule path.
                if (AppUtils.getChannel()==null||!AppUtils.getChannel().equals("huawei")) {
                    // position indexes ruleList directly. This lines up because the adapter was
                    // last updated with that same list.
                    Rule rule = (Rule) ruleList.get(position);
                    PayUtils.createOrder(ShopActivity.this, rule.getId(), new PayUtils.NearByPayListener() {
                        @Override
                        public void Success() {
                            ToolTipDialogUtils.showToolTip(ShopActivity.this, "支付成功", 2000);
                            updateUserShanBei();
                        }

                        @Override
                        public void Error() {
                            ToolTipDialogUtils.showToolTip(ShopActivity.this, "购买未完成", 2000);
                        }
                    });
                }else{
                    // On the huawei channel, a click made before the client exists does nothing.
                    if (huaweiApiClient == null) {
                        return;
                    }
                    // Items here are ProductDetail because the Huawei load path stored the HMS
                    // product list in ruleList.
                    ProductDetail productDetailResult = (ProductDetail) ruleList.get(position);
                    PayUtils.payForHuawei(huaweiApiClient, ShopActivity.this, productDetailResult, new PayUtils.NearByPayListener() {
                        @Override
                        public void Success() {
                            ToolTipDialogUtils.showToolTip(ShopActivity.this,"支付成功",2000);
                            updateUserShanBei();
                        }

                        @Override
                        public void Error() {
                            ToolTipDialogUtils.showToolTip(ShopActivity.this,"购买未完成",2000);
                        }
                    });
                }
            }
        });
        vipContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, ContactCusSerActivity.class);
                startActivity(intent);
            }
        });
        // Retry always runs the pay-rule loader, whatever the channel.
        shanbeiMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataForShanBei();
            }
        });
    }
    /**
     * Posts a fixed aid to the user detail endpoint and writes the returned coins field into the
     * balance label. A network error replaces the label with an error message instead. This runs
     * at start and again after each successful purchase.
     */
    private void updateUserShanBei() {
        RequestParam param = new RequestParam();
        param.put("aid", "1178548652");
        HttpHelper.post("https://app.service.example/nearby/user/detial_info", param)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        // optString returns an empty string when coins is missing, so the label
                        // then shows no number between the fixed texts.
                        shopAccount.setText("账户余额:" + jsonObject.optString("coins") + "扇贝");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        shopAccount.setText("网络错误，请重试");
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects only a client that exists and is still connected. Non-huawei channels skip
        // this because the client stays null.
        if (huaweiApiClient!=null&&huaweiApiClient.isConnected()){
            huaweiApiClient.disconnect();
        }
    }
}
