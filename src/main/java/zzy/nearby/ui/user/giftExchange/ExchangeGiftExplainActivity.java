/*
 * Static explanation screen: its layout is all of its content, and the back view closes it.
 */
package zzy.nearby.ui.user.giftExchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;

/**
 * 兑换钻石说明页面
 */
public class ExchangeGiftExplainActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView explainBack;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @Override


    protected int initContentView() {
        return R.layout.activity_exchange_gift_explain;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
    /**
     * Only the back id is bound to this method, so the default branch does nothing.
     */
    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }
}
