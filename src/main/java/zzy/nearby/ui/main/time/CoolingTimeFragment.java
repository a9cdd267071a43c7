/*
 * Shows a drift-bottle cooldown overlay with a per-second countdown inside a parent
 * BottleFragment. show(seconds) starts a timer whose ticks write the whole seconds left, such as
 * "12s", into the label and makes the overlay visible. When the timer finishes, or when a member
 * taps refresh, the timer is cancelled, the parent reloads its data and the overlay is hidden;
 * other users get a dialog that can open VipActivity. onDestroy saves the seconds still shown, or
 * removes them, together with the exit time in SharedPreferences. setIsVip must be called
 * beforehand for the refresh button to skip the dialog.
 */
package zzy.nearby.ui.main.time;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.longsh.optionframelibrary.OptionMaterialDialog;

import zzy.nearby.R;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.CountDownTimer;

/**
 * 漂流瓶倒计时
 */
public class CoolingTimeFragment extends BaseFragment {
    /**
     * Container whose visibility marks whether a cooldown is in progress; onDestroy checks it.
     */
    @BindView(R.id.cooling_time_root)
    RelativeLayout coolingTimeRoot;
    @BindView(R.id.cooling_refresh)
    RelativeLayout coolingRefresh;
    @BindView(R.id.cooling_time_need_time)
    TextView coolingNeedTime;

    /**
     * A new timer is created on every show call; onClick, onFinish and onDestroy cancel whichever
     * one is current.
     */
    private CountDownTimer timer;
    // 是否是会员
    private boolean isVip;

    @Override
    protected int initContentView() {
        return R.layout.fragment_cooling_time;
    }

    @Override
    protected void initParms(Bundle bundle) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.cooling_refresh)
    public void onClick(View view) {
        if (view.getId() == R.id.cooling_refresh) {
            if (isVip) {
                // A member skips the wait: the current timer is cancelled so it cannot trigger a
                // second reload later.
                timer.cancel();
                reloadData();
                coolingTimeRoot.setVisibility(View.GONE);
            } else {
                final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
                mMaterialDialog.setTitle("升级会员")
                        .setMessage("该功能为会员用户使用，立即开通会员")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CoolingTimeFragment.this.getActivity(), VipActivity.class);
                                CoolingTimeFragment.this.startActivity(intent);
                                mMaterialDialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    // 显示倒计时
    public void show(int seconds) {
        // The seconds are converted to milliseconds for the duration and 1000 ms is the tick
        // interval, e.g. show(30) gives 30000 and 1000.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 12500 ms shows as "12s".
                coolingNeedTime.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer.cancel();
                reloadData();
                coolingTimeRoot.setVisibility(View.GONE);
            }
        };
        timer.start();
        coolingTimeRoot.setVisibility(View.VISIBLE);
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    private void reloadData() {
        // 重新加载数据
        BottleFragment fragment = (BottleFragment) getParentFragment();
        // The barrage load is requested before the main data load.
        fragment.loadDataForBarrage(0);
        fragment.loadData();
    }

    @Override
    public void onDestroy() {
        // 判断是否处于冷却状态
        if (coolingTimeRoot.getVisibility() == View.VISIBLE) {
            String timeStr = coolingNeedTime.getText().toString();
            // Removing the last character strips the "s", e.g. "45s" stores 45 under "startTime".
            int time = Integer.parseInt(timeStr.substring(0, timeStr.length() - 1));
            XApplication.getApp().getSharedPreferences("nearbyCooling", Context.MODE_PRIVATE)
                    .edit().putInt("startTime", time).commit();
        } else {
            // Removing the key when no cooldown is showing leaves no stale seconds behind.
            XApplication.getApp().getSharedPreferences("nearbyCooling", Context.MODE_PRIVATE)
                    .edit().remove("startTime").commit();
        }
        // 记录退出时间
        XApplication.getApp().getSharedPreferences("nearbyExitTime", Context.MODE_PRIVATE)
                .edit().putLong("exitTime", System.currentTimeMillis()).commit();
        // The countdown ends with the fragment; the seconds saved above resume it in the next one.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
