/*
 * Settings screen with two switches: one sets the device ringer mode to normal or silent, and the
 * other turns vibration for the ringer on or off through AudioManager. On API 24 and later, the
 * screen opens the do-not-disturb access settings when it starts if the app lacks that access.
 * Each switch checks the access again before acting. If access is missing, the switch opens the
 * same settings page and flips itself back, so nothing is changed on the device.
 */
package zzy.nearby.ui.user;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.util.ToolTipDialogUtils;

public class USMsgInformActivity extends BaseActivity {
    @BindView(R.id.usmsg_back)
    ImageView usmsgBack;
    @BindView(R.id.usmsg_voice_switch)
    SwitchButton usmsgVoice;
    @BindView(R.id.usmsg_shake_switch)
    SwitchButton usmsgShake;
    /**
     * Fetched in initData; both switch listeners read it to check do-not-disturb access.
     */
    NotificationManager notificationManager;

    @Override
    protected int initContentView() {
        return R.layout.activity_usmsg_inform;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
       getDoNotDisturb();
    }

    @Override
    protected void initListener() {
        //音频的控制
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        usmsgVoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // From API 24, changing the ringer mode can require do-not-disturb policy access,
                // so without that access the change is not attempted.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        mContext.startActivity(intent);
                        // Nothing was applied, so the switch goes back to the real ringer mode.
                        revert(view, isChecked);
                        return;
                    }
                }
                if (isChecked) {
                    // Normal mode turns ring sounds back on; silent mode below also turns them
                    // off.
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    ToolTipDialogUtils.showToolTip(USMsgInformActivity.this, "开启声音成功~", 2000);

                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    ToolTipDialogUtils.showToolTip(USMsgInformActivity.this, "关闭声音成功", 2000);
                }
            }
        });
        usmsgShake.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (Build.VERSION.SDK_INT >= 24) {
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        mContext.startActivity(intent);
                        // Same handling as the voice switch: open the access settings and undo the
                        // flip.
                        revert(view, isChecked);
                        return;
                    }
                }
                if (isChecked) {
                    // Only the ringer vibration type is changed; notification vibration is left as
                    // it is.
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                    ToolTipDialogUtils.showToolTip(USMsgInformActivity.this, "开启震动成功~", 2000);
                } else {
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                    ToolTipDialogUtils.showToolTip(USMsgInformActivity.this, "关闭震动成功", 2000);
                }

            }
        });
    }

    @OnClick({R.id.usmsg_back, R.id.usmsg_voice_switch, R.id.usmsg_shake_switch})
    public void onClick(View view) {
        // The two switch ids do nothing here; their changes are handled by the checked-change
        // listeners, so only back acts.
        switch (view.getId()) {
            case R.id.usmsg_back:
                finish();
                break;
            case R.id.usmsg_voice_switch:
                break;
            case R.id.usmsg_shake_switch:
                break;
        }
    }

    /**
     * 未获得勿扰模式权限时跳转到授权设置页
     */
    private void getDoNotDisturb() {
        // Below API 24 nothing happens; above it, the settings page is opened without waiting for
        // a result, so access is checked again when a switch is used.
        if (Build.VERSION.SDK_INT >= 24) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(
                        android.provider.Settings
                                .ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }
    }

    /**
     * Puts a switch back after a change that could not be applied. It waits until the change has
     * been handed out, and goes back without its animation, whose end would report the change again.
     */
    private void revert(final SwitchButton view, final boolean isChecked) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Turning the effect back on afterwards lets later user taps animate as usual.
                view.setEnableEffect(false);
                view.setChecked(!isChecked);
                view.setEnableEffect(true);
            }
        });
    }
}
