/*
 * Connects DynamicMsgActivity to its layout. The constructor looks up four views by id, stores
 * them in the activity's fields and sends taps on the back and clear views to the activity's
 * OnClick. unbind undoes all of this.
 */
package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class DynamicMsgActivity_ViewBinding implements Unbinder {
  private DynamicMsgActivity target;

  /**
   * Kept so unbind can detach the click listeners installed here.
   */
  private View backClick;
  private View clearClick;

  @UiThread
  public DynamicMsgActivity_ViewBinding(DynamicMsgActivity target) {
    // The one-argument form searches the activity window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicMsgActivity_ViewBinding(final DynamicMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and puts the quoted description
    // in the message, so a renamed view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.dynamic_msg_back, "field 'dynaMsgBack' and method 'OnClick'");
    target.dynaMsgBack = Utils.castView(view, R.id.dynamic_msg_back, "field 'dynaMsgBack'", ImageView.class);
    backClick = view;
    // A debouncing listener, so a rapid repeat tap is dropped before it reaches OnClick; the clear
    // view below gets the same kind of listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_msg_clear, "field 'dynaMsgClear' and method 'OnClick'");
    target.dynaMsgClear = Utils.castView(view, R.id.dynamic_msg_clear, "field 'dynaMsgClear'", TextView.class);
    clearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.dynamicMsgList = Utils.findRequiredViewAsType(source, R.id.dynamic_msg_list, "field 'dynamicMsgList'", ListView.class);
    target.myMsgNo = Utils.findRequiredViewAsType(source, R.id.my_msg_no, "field 'myMsgNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMsgActivity target = this.target;
    // A second call throws. The target reference is cleared first, so afterwards this binding no
    // longer points at the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynaMsgBack = null;
    target.dynaMsgClear = null;
    target.dynamicMsgList = null;
    target.myMsgNo = null;

    backClick.setOnClickListener(null);
    backClick = null;
    clearClick.setOnClickListener(null);
    clearClick = null;
  }
}
