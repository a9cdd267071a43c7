/*
 * Bridges the HMS API client's connection callbacks back to the hosting screen. A successful
 * connection sends the supplied handler a message carrying the activity as obj, so the handler's
 * owner can go on with the payment service. A failure the user can fix is passed to HMS to show a
 * resolution screen. Any other failure shows a short tooltip, and suspension is only logged.
 */
package zzy.nearby.listener.huawei;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;

import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 华为手机支付连接监听器
 */
public class HuaWeiClientListener implements HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks {

    private Activity activity;
    private Handler handler;
    private int payServiceType;
    /**
     * Request code given to resolveError, so the activity's onActivityResult can recognise the
     * result of the HMS resolution screen.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    public HuaWeiClientListener(Activity activity, Handler handler, int payServiceType){
        this.activity = activity;
        this.handler = handler;
        this.payServiceType = payServiceType;
    }


    @Override
    public void onConnected() {
        Log.i("connect","华为支付连接成功");
        Message message = new Message();
        message.obj = activity;
        // payServiceType 0 and 1 both give what 100. Any other value leaves what at its default of
        // 0, and the handler still receives the message.
        switch (payServiceType){
            case 0:
                message.what = 100;
                message.obj = activity;
                break;
            case 1:
                message.what = 100;
                message.obj = activity;
                break;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("connect",""+i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){
        Log.i("connect",""+connectionResult.getErrorCode());
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            final int errorCode = connectionResult.getErrorCode();
            // resolveError shows UI, so it is posted to a handler on the main looper and runs on
            // the UI thread whatever thread delivered the failure.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        } else {
            ToolTipDialogUtils.showToolTip(activity,"连接华为移动服务失败",2000);
        }
    }
}
