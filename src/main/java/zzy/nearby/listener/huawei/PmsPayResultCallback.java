/*
 * Handles the HMS pay request result. Status code 0 launches the payment screen through
 * startResolutionForResult with the stored request code, so the outcome reaches the activity's
 * onActivityResult. Any other code shows a tooltip with the numeric code appended.
 */
package zzy.nearby.listener.huawei;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.PayResult;

import zzy.nearby.util.ToolTipDialogUtils;

public class PmsPayResultCallback implements ResultCallback<PayResult> {

    private Activity activity;

    private int requestCode;

    public PmsPayResultCallback(int requestCode, Activity activity){
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onResult(final PayResult payResult){
        Status status = payResult.getStatus();
        if (0 == status.getStatusCode()) {
            try {
                // If the resolution intent cannot be sent, the exception is caught and nothing is
                // shown to the user.
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException exp) {
            }
        } else {
            // 其它支付异常，提示错误码
            ToolTipDialogUtils.showToolTip(activity,"支持异常"+status.getStatusCode(),2000);
        }
    }
}
