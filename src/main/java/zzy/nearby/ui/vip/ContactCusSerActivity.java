/*
 * Screen with a fixed layout whose only behavior is a back image that finishes the activity.
 * ContactCusSerActivity_ViewBinding must fill contactBack before initListener runs, or the
 * listener setup throws NullPointerException.
 */
package zzy.nearby.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;

public class ContactCusSerActivity extends BaseActivity{
    @BindView(R.id.contact_back)
    ImageView contactBack;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        contactBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_contact_cus_ser;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }
}
