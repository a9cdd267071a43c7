/*
 * Base Rx subscriber that leaves onNext to subclasses and gives a default error path: a server
 * HttpError shows its own message, any other failure a generic network text, unless the subscriber
 * was built silent.
 */
package zzy.nearby.base;

import android.app.Activity;

import rx.Subscriber;
import zzy.nearby.app.XApplication;
import zzy.nearby.http.HttpError;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 请求结果的订阅者：错误时提示信息
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private Activity activity;
    private boolean silent;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Activity activity) {
        this.activity = activity;
    }

    public BaseSubscriber(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (silent) {
            return;
        }
        String msg = e instanceof HttpError ? ((HttpError) e).getMsg() : "网络连接失败，请稍后重试";
        // Falls back to the application context when no activity was given; the tip stays for 2000
        // ms.
        ToolTipDialogUtils.showToolTip(activity != null ? activity : XApplication.getContext(), msg, 2000);
    }

    /**
     * @return true：错误已在这里处理（非服务器返回的错误）
     */
    public boolean bErrorExcuted(Throwable e) {
        return !(e instanceof HttpError);
    }
}
