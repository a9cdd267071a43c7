/*
 * Fragment template that runs its set-up hooks inside onCreateView, so they run again each time
 * the view is recreated, not once per fragment.
 */
package zzy.nearby.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载布局、绑定控件，再依次初始化参数、数据和监听
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View fragmentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = initContentView();
        // A layout id of 0 lets a subclass have no view: nothing is inflated, bound or
        // initialized, and the fragment shows nothing.
        if (layout == 0) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, fragmentView);
        initParms(getArguments());
        initData();
        initListener();
        return fragmentView;
    }

    protected abstract int initContentView();

    protected abstract void initParms(Bundle arguments);

    protected abstract void initData();

    protected abstract void initListener();
}
