/*
 * Membership purchase screen. initData attaches an empty VipAdapter, loads the expiry date for
 * users already marked as VIP, and then picks one of two routes by build channel. On the huawei
 * channel it builds and connects a HuaweiApiClient. The static handler, passed to
 * HuaWeiClientListener, waits for a HUAWEI_CONNECT_SUCCESS message carrying this activity and then
 * calls loadDataForHuaweiProduct, which fetches product ids from the server and asks Huawei for
 * the product details. On other channels loadData fetches the plan list from the server. Both
 * routes store their result in the static vipList and push it into the adapter. Results for
 * request code 3002 are read as Huawei pay results.
 */
package zzy.nearby.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Vip;
import zzy.nearby.data.VipInfo;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.huawei.HuaWeiClientListener;
import zzy.nearby.ui.adapter.VipAdapter;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.ListViewUtils;
import zzy.nearby.util.PayUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class VipActivity extends BaseActivity{


    @BindView(R.id.vip_back)
    ImageView vipBack;
    @BindView(R.id.vip_lv)
    ListView vipLv;
    @BindView(R.id.vip_dayOff)
    TextView vipDayoff;
    @BindView(R.id.user_vip_contact)
    TextView vipContact;
    /**
     * On the huawei channel the adapter is also given huaweiApiClient.
     */
    VipAdapter vipAdapter;
    @BindView(R.id.vip_multiple_status_view)
    MultipleStatusView vipMultipleStatusView;
    public static final int HUAWEI_CONNECT_SUCCESS = 100;
    private HuaweiApiClient huaweiApiClient;
    /**
     * The list is static, so it is shared across instances and survives activity recreation;
     * loadData skips the network whenever it already holds items. It is a raw List that holds Vip
     * objects or Huawei product entries, depending on which route filled it.
     */
    static List vipList;


    /**
     * Casts msg.obj to VipActivity, so whoever sends HUAWEI_CONNECT_SUCCESS must attach the
     * activity; any other what value is ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HUAWEI_CONNECT_SUCCESS) {
                VipActivity vipActivity =(VipActivity)msg.obj;
                //如果华为支付初始化成功，就拉去vip商品信息
                vipActivity.loadDataForHuaweiProduct();
            }
        }
    };

    @Override
    protected int initContentView() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initData() {
        // Starts with an empty list so the ListView has an adapter before any data arrives.
        vipAdapter = new VipAdapter(this,new ArrayList<>());
        vipLv.setAdapter(vipAdapter);
        // The expiry date is requested only for users already marked as VIP.
        if (UserManager.getUserManager().getLoginUser().is_vip()){
            loadVipInfo();
        }
        // The null check comes first so a missing channel value falls through to loadData instead
        // of throwing.
        if (AppUtils.getChannel()!=null && AppUtils.getChannel().equals("huawei")){
            HuaWeiClientListener huaweiClientListener = new HuaWeiClientListener(VipActivity.this,handler,0);
            //----华为支付版本开始----
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(huaweiClientListener)
                    .addConnectionCallbacks(huaweiClientListener)
                    .build();

            //传递HuawieApiClient对象到支付界面
            vipAdapter.setHuaweiApiClient(huaweiApiClient);
            //建立连接
            huaweiApiClient.connect(this);
            //----华为支付版本结束----
        }else {
            loadData();
        }
    }



    /**
     * 从后台拉去华为支付商品id
     */
    private void loadDataForHuaweiProduct() {
        RequestParam param = new RequestParam();
        // The server's vip_goods_ids array is read as a list of product id strings.
        param.put("type",0);
        HttpHelper.post("https://app.nearby.example/nearby/system/goods_id_list",param)
                .subscribe(new BaseSubscriber<JSONObject>(){
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        List vipHuaweiList = new Gson().fromJson(jsonObject.optJSONArray("vip_goods_ids").toString(), new TypeToken<List<String>>() {
                        }.getType());
                        //华为VIP商品请求
                        if (huaweiApiClient.isConnected()) {
                            // The detail request is built only while the client is connected;
                            // otherwise a toast is shown and nothing is fetched.
                            ProductDetailRequest request = new ProductDetailRequest();
                            request.applicationID = "YOUR_HUAWEI_APP_ID";
                            //以当前时间作为请求id
                            request.requestId = System.currentTimeMillis() + "";
                            request.merchantId = "YOUR_HUAWEI_MERCHANT_ID";
                            //商品列表，多个商品之间用“|”分隔。
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins the ids with "|" and adds the separator only between items, so
                            // ["a","b","c"] becomes "a|b|c" and an empty list gives an empty
                            // string.
                            for (int i = 0 ; i<vipHuaweiList.size();i++){
                                stringBuilder .append(vipHuaweiList.get(i));
                                if (i != vipHuaweiList.size()-1){
                                    stringBuilder.append("|");
                                }
                            }
                            request.productNos = stringBuilder.toString();
                            // The reply arrives in HuaWeiGetProductDetailsHandler.onResult.
                            HMSAgent.Pay.getProductDetails(request, new HuaWeiGetProductDetailsHandler());
                        } else {
                            ToolTipDialogUtils.showToolTip(XApplication.getContext(), "未获取到扇贝信息~", 2000);
                        }
                    }
                });
    }

    /**
     * Treats result code 0 as success: it stores the product list in the shared vipList, updates
     * the adapter and resizes the list. Any other code shows a retry toast, and the status view is
     * left unchanged on both paths.
     */
    class HuaWeiGetProductDetailsHandler implements GetProductDetailsHandler {
        @Override
        public void onResult(int rst, ProductDetailResult productDetail) {
            Log.i("获取VIP商品回调状态",""+rst);
            if (rst == 0) {
                vipList = productDetail.getProductList();
                vipAdapter.update(vipList);
                // Measures the height from the current children, so it must follow the adapter
                // update.
                ListViewUtils.setListViewHeightBasedOnChildren(vipLv);
            } else {
                ToolTipDialogUtils.showToolTip(XApplication.getContext(), "获取商品异常，请重试", 2000);
            }
        }
    }



    /**
     * 拉取vip信息
     */
    private void loadVipInfo() {
        HttpHelper.post("https://app.nearby.example/nearby/vip/load", new RequestParam())
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.i("vipInfo", jsonObject.toString());
                       // Reads the vip_info object into VipInfo and shows its end time in the
                       // expiry text view.
                       VipInfo vipInfo = new Gson().fromJson(jsonObject.optJSONObject("vip_info")
                                        .toString(), new TypeToken<VipInfo>() {
                                }.getType());
                       vipDayoff.setText("会员到期时间:"+vipInfo.getEnd_time());
                    }
                });
    }

    /**
     * 从后台拉取vip列表
     */
    private void loadData() {
        // Goes to the network only when the shared list is null or empty; a retry after a fetch
        // that left the list empty therefore fetches again.
        if (vipList == null || vipList.size() == 0) {
            vipMultipleStatusView.showLoading();
            HttpHelper.post("https://app.nearby.example/nearby/vip/list", new RequestParam())
                    .subscribe(new BaseSubscriber<JSONObject>() {
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // Overwrites the shared list; a null or empty result shows the error
                            // view, and the user can retry from there.
                            vipList = new Gson().fromJson(jsonObject.optJSONArray("vips").toString(), new TypeToken<List<Vip>>() {
                            }.getType());
                            if (vipList != null && vipList.size() > 0) {
                                vipAdapter.update(vipList);
                                ListViewUtils.setListViewHeightBasedOnChildren(vipLv);
                                vipMultipleStatusView.showContent();
                            } else {
                                ToolTipDialogUtils.showToolTip(VipActivity.this, "获取会员信息失败,请重试", 2000);
                                vipMultipleStatusView.showError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps BaseSubscriber's own error handling and then switches the
                            // status view to error.
                            super.onError(e);
                            vipMultipleStatusView.showError();
                        }
                    });
        } else {
            // Cached path: no request is made, and the same display steps run on the stored list.
            vipAdapter.update(vipList);
            ListViewUtils.setListViewHeightBasedOnChildren(vipLv);
            vipMultipleStatusView.showContent();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3002 is handled here; other codes go only to the superclass.
        if (requestCode == 3002) {
            if (resultCode == RESULT_OK) {
                //接收返回的支付结果
                ProductPayResultInfo payResult = HuaweiPay.HuaweiPayApi.getProductPayResultFromIntent(data);
                // Return code 0 passes the order id to PayUtils to check the payment; any other
                // return code shows the purchase-not-finished toast.
                if (payResult.getReturnCode() == 0) {
                    PayUtils.getPayResult(payResult.getOrderID());
                } else if (resultCode != RESULT_FIRST_USER) {
                    ToolTipDialogUtils.showToolTip(XApplication.getContext(),"购买未完成",2000);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A canceled result shows a hint asking the user to let the Huawei mobile service
                // run in the background.
                ToolTipDialogUtils.showToolTip(XApplication.getContext(),"请允许华为移动服务后台运行~",2000);

            } else {
                // Any other result code is reported as an unfinished purchase.
                ToolTipDialogUtils.showToolTip(XApplication.getContext(),"购买未完成",2000);
            }
        }
    }

    @Override
    protected void initListener() {
        vipBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vipContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the customer contact screen.
                    Intent intent = new Intent(VipActivity.this, ContactCusSerActivity.class);
                    startActivity(intent);
            }
        });

        //错误信息点击重试
        vipMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always calls loadData, the server plan-list route, whatever the channel.
                loadData();
            }
        });


    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    /**
     * Gives outside code access to the expiry text view.
     */
    public TextView getVipDayOff() {
        return vipDayoff;
    }

    @Override
    protected void onDestroy() {
        // The client is null on other channels, so it is disconnected only when it was built and
        // is still connected.
        if (huaweiApiClient != null && huaweiApiClient.isConnected()) {
            huaweiApiClient.disconnect();
        }
        super.onDestroy();
    }

}
