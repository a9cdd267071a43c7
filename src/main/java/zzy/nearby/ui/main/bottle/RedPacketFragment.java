/*
 * Fragment that returns 0 as its layout id and leaves its parameter, listener and data setup steps
 * empty.
 */
package zzy.nearby.ui.main.bottle;

import android.os.Bundle;

import zzy.nearby.app.base.BaseFragment;

public class RedPacketFragment extends BaseFragment {

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initParms(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
