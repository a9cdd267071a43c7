/*
 * Connects MeetMsgActivity to its layout. The constructor finds the back and clear views, the
 * empty-state layout and the pull-to-refresh list by id and assigns them to the activity's fields.
 * It also routes taps on back and clear to onClick. unbind clears those fields and detaches the
 * listeners. initData reads pullToRefreshListView, so this binding must run before it does.
 */
package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import zzy.nearby.R;

public class MeetMsgActivity_ViewBinding implements Unbinder {
  private MeetMsgActivity target;

  private View backClick;
  private View clearClick;

  @UiThread
  public MeetMsgActivity_ViewBinding(MeetMsgActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetMsgActivity_ViewBinding(final MeetMsgActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once with the quoted description if the layout lacks this id; castView then checks
    // that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.meet_msg_back, "field 'meetMsgBack' and method 'onClick'");
    target.meetMsgBack = Utils.castView(view, R.id.meet_msg_back, "field 'meetMsgBack'", ImageView.class);
    backClick = view;
    // Both tappable views get debouncing listeners that forward to the same onClick, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_msg_clear, "field 'meetMsgClear' and method 'onClick'");
    target.meetMsgClear = Utils.castView(view, R.id.meet_msg_clear, "field 'meetMsgClear'", TextView.class);
    clearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.meetMsgNoRl = Utils.findRequiredViewAsType(source, R.id.meet_msg_static_no, "field 'meetMsgNoRl'", RelativeLayout.class);
    // The typed lookup also checks the view's class, so the layout must declare this id as a
    // PullToRefreshListView or binding throws.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.meet_msg_lv, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetMsgActivity target = this.target;
    // A second call throws. Dropping the field references and removing the listeners means the
    // views no longer call back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meetMsgBack = null;
    target.meetMsgClear = null;
    target.meetMsgNoRl = null;
    target.pullToRefreshListView = null;

    backClick.setOnClickListener(null);
    backClick = null;
    clearClick.setOnClickListener(null);
    clearClick = null;
  }
}
