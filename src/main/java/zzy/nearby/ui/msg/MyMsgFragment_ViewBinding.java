/*
 * Looks up MyMsgFragment's three view fields by id in the given root view, failing if a view is
 * missing or has the wrong type, and clears them again on unbind.
 */
package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zzy.nearby.R;

public class MyMsgFragment_ViewBinding implements Unbinder {
    private MyMsgFragment target;

    @UiThread
    public MyMsgFragment_ViewBinding(MyMsgFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.easeConversationList = Utils.findRequiredViewAsType(source, R.id.my_msg_converstaion_list, "field 'easeConversationList'", EaseConversationList.class);
        target.myMsgNo = Utils.findRequiredViewAsType(source, R.id.my_msg_no, "field 'myMsgNo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMsgFragment target = this.target;
        // Because target is set to null on the first unbind, a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.easeConversationList = null;
        target.myMsgNo = null;
    }
}
