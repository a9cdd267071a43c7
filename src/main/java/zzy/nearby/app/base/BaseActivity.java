/*
 * Fixes the set-up order for every subclass: views are bound before initParms runs, and initData
 * always runs before initListener.
 */
package zzy.nearby.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 界面基类：加载布局、绑定控件，再依次初始化参数、数据和监听
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(initContentView());
        ButterKnife.bind(this);
        // getExtras returns null for an intent without extras, so initParms must accept a null
        // bundle.
        initParms(getIntent().getExtras(), savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int initContentView();

    protected abstract void initParms(Bundle extras, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();
}
