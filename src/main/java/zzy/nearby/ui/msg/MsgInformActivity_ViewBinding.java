package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import zzy.nearby.R;

/**
 * Binds views and the back-button click to the activity; unbind reverses every assignment.
 */
public class MsgInformActivity_ViewBinding implements Unbinder {
  private MsgInformActivity target;

  private View view2131231322;

  @UiThread
  public MsgInformActivity_ViewBinding(MsgInformActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgInformActivity_ViewBinding(final MsgInformActivity target, View source) {
    this.target = target;

    View view;
    target.msgInformRefresh = Utils.findRequiredViewAsType(source, R.id.msg_inform_refresh, "field 'msgInformRefresh'", PullToRefreshListView.class);
    // The back view is both a field and a click source, so it is kept to remove its listener on
    // unbind.
    view = Utils.findRequiredView(source, R.id.msg_inform_back, "field 'msgInformBack' and method 'onClick'");
    target.msgInformBack = Utils.castView(view, R.id.msg_inform_back, "field 'msgInformBack'", ImageView.class);
    view2131231322 = view;
    // The debouncing listener drops rapid repeat taps, so finish is not invoked twice in one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgBarTitle = Utils.findRequiredViewAsType(source, R.id.msg_bar_title, "field 'msgBarTitle'", TextView.class);
    target.informMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.inform_multiple_status_view, "field 'informMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgInformActivity target = this.target;
    // A second unbind fails here instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgInformRefresh = null;
    target.msgInformBack = null;
    target.msgBarTitle = null;
    target.informMultipleStatusView = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view2131231322.setOnClickListener(null);
    view2131231322 = null;
  }
}
