/*
 * Shows the user's diamond balance, lets them pick an amount from a fixed list, and opens a
 * verification screen to exchange it. initData builds the picker and then calls loadData, which
 * posts to the balance endpoint and stores the reply in myDiamon. Picking an option sets diamond
 * and fills both amount fields. The exchange button checks diamond against myDiamon before
 * starting GiftExchangeCodeActivity for a result, and the matching result code reloads the
 * balance. The status view moves between loading, content and error around each request, and its
 * retry click reloads.
 */
package zzy.nearby.ui.user.giftExchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.classic.common.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 兑换礼物页面
 */
public class ExchangeGiftActivity extends BaseActivity {

    @BindView(R.id.exchange_gift_value)
    TextView exchangeGiftValue;
    @BindView(R.id.exchangeGift_history)
    TextView exchangeGiftHistory;
    @BindView(R.id.exchangeGift_explain)
    TextView exchangeGiftExplain;
    @BindView(R.id.exchangeGift_canExchangeSB)
    EditText exchangeGiftCanSB;
    @BindView(R.id.exchangeGift_canExchangeZSNum)
    EditText exchangeGiftZSNum;
    @BindView(R.id.exchangeGift_exchange)
    Button exchangeGiftExchange;
    @BindView(R.id.exchangeGift_multiple_status_view)
    MultipleStatusView exchangeGiftMultipleStatusView;
    /**
     * Built once in initDialog; both amount fields open it, so it must exist before either field
     * can be clicked.
     */
    private OptionPicker picker;
    /**
     * myDiamon holds the balance from the last successful load and is null until then; diamond
     * holds the picked amount and is null until an option is chosen.
     */
    private Integer myDiamon, diamond;
    /**
     * Compared in onActivityResult to pick out the verification screen's result.
     */
    private static int EXCHANGE_GIFT_CODE_REQUEST_CODE = 100;//兑换礼物验证码requestCode

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        initDialog();
        loadData();
    }

    @Override
    protected void initListener() {
        //无数据状态点击加载
        exchangeGiftMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }


    @OnClick({R.id.back, R.id.exchangeGift_canExchangeZSNum, R.id.exchangeGift_canExchangeSB, R.id.exchangeGift_exchange, R.id.exchangeGift_history, R.id.exchangeGift_explain})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.exchangeGift_history:
                Intent historyIntent = new Intent(this, ExchangeGiftHistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.exchangeGift_explain:
                Intent explainIntent = new Intent(this, ExchangeGiftExplainActivity.class);
                startActivity(explainIntent);
                break;
            case R.id.exchangeGift_canExchangeZSNum:
                picker.show();
                break;
            case R.id.exchangeGift_canExchangeSB:
                picker.show();
                break;
            case R.id.exchangeGift_exchange:
                // A null diamond means no option has been picked yet.
                if (diamond == null) {
                    ToolTipDialogUtils.showToolTip(this, "钻石不能为空", 2000);
                } else {
                    // The picked amount may not exceed the loaded balance, and a zero balance is
                    // refused; with a balance of 1200, 500 and 1000 pass but 2000 shows the
                    // shortage tip.
                    if (diamond <= myDiamon && myDiamon != 0) {
                        Intent codeIntent = new Intent(this, GiftExchangeCodeActivity.class);
                        // The verification screen receives the picked amount under the key
                        // "diamond".
                        codeIntent.putExtra("diamond", diamond);
                        startActivityForResult(codeIntent, EXCHANGE_GIFT_CODE_REQUEST_CODE);
                    } else {
                        ToolTipDialogUtils.showToolTip(this, "钻石数量不足", 2000);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends no parameters and reads the balance from the "value" field; a missing value or a
     * failed request leaves the error view up, and its retry calls this method again.
     */
    private void loadData() {
        exchangeGiftMultipleStatusView.showLoading();
        RequestParam params = new RequestParam();
        String url = "https://app.service.example/nearby/gift/val";
        HttpHelper.post(url, params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject json) {
                // optDouble gives NaN for a missing or non-numeric value, which is taken as no
                // balance and shows the error view.
                Integer value = Double.isNaN(json.optDouble("value")) ? null : json.optInt("value");
                if (value == null) {
                    ToolTipDialogUtils.showToolTip(ExchangeGiftActivity.this, "获取钻石失败，请重试", 2000);
                    exchangeGiftMultipleStatusView.showError();
                } else {
                    // The exchange check in OnClick compares picked amounts against this value.
                    myDiamon = value;
                    exchangeGiftValue.setText("剩余钻石:  " + value);
                    exchangeGiftMultipleStatusView.showContent();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                exchangeGiftMultipleStatusView.showError();
            }
        });
    }

    /**
     * 初始化选择窗口
     */
    private void initDialog() {
        // Fixed amounts kept as strings for the picker; each one parses as an int in the pick
        // listener.
        List<String> list = new ArrayList<>();
        list.add("500");
        list.add("1000");
        list.add("2000");
        list.add("5000");
        list.add("10000");
        list.add("20000");
        list.add("50000");
        String[] array = new String[list.size()];
        list.toArray(array);
        picker = new OptionPicker(this, array);
        picker.setOffset(2);
        picker.setTextSize(13);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                diamond = Integer.parseInt(option);
                exchangeGiftZSNum.setText("" + String.valueOf(diamond));
                // The second field shows 30% of the diamonds, cut to an int; picking 1000 gives
                // 1000 * 0.3 = 300.
                exchangeGiftCanSB.setText(String.valueOf((int) (diamond * 0.3)));
                // The exchange button is enabled and given the active background only here, once
                // an amount exists.
                exchangeGiftExchange.setEnabled(true);
                exchangeGiftExchange.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_exchange_gift;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verification screen's finish result reloads the balance; any other result
        // leaves the shown value unchanged.
        if (EXCHANGE_GIFT_CODE_REQUEST_CODE == requestCode) {
            if (GiftExchangeCodeActivity.GIFT_EXCHANGE_CODE_FINISH_RESULT_CODE == resultCode) {
                loadData();
            }
        }

    }
}
