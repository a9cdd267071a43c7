/*
 * Assigns VipActivity's five annotated view fields from the layout and sets them back to null in
 * unbind. Each lookup is typed, so a missing id or a view of another class fails at bind time with
 * the quoted field description. The one-argument constructor searches the window's decor view, and
 * a second unbind throws IllegalStateException because target is already null.
 */
package zzy.nearby.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // These fields must be filled before VipActivity's initData and initListener use them.
    target.vipBack = Utils.findRequiredViewAsType(source, R.id.vip_back, "field 'vipBack'", ImageView.class);
    target.vipLv = Utils.findRequiredViewAsType(source, R.id.vip_lv, "field 'vipLv'", ListView.class);
    target.vipDayoff = Utils.findRequiredViewAsType(source, R.id.vip_dayOff, "field 'vipDayoff'", TextView.class);
    target.vipContact = Utils.findRequiredViewAsType(source, R.id.user_vip_contact, "field 'vipContact'", TextView.class);
    target.vipMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.vip_multiple_status_view, "field 'vipMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its fields can be cleared after this.target is set to
    // null.
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipBack = null;
    target.vipLv = null;
    target.vipDayoff = null;
    target.vipContact = null;
    target.vipMultipleStatusView = null;
  }
}
