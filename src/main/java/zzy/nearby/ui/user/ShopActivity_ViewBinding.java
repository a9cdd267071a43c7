/*
 * Binds ShopActivity's five @BindView fields to views under the given root, failing if any id is
 * absent or of the wrong type; unbind() nulls them again. No click listeners are attached here,
 * since ShopActivity installs its own in initListener.
 */
package zzy.nearby.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target, View source) {
    this.target = target;

    target.shopBack = Utils.findRequiredViewAsType(source, R.id.shop_back, "field 'shopBack'", ImageView.class);
    target.shopAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'shopAccount'", TextView.class);
    target.shopPayRule = Utils.findRequiredViewAsType(source, R.id.shop_pay_rule, "field 'shopPayRule'", GridView.class);
    target.vipContact = Utils.findRequiredViewAsType(source, R.id.user_vip_contact, "field 'vipContact'", TextView.class);
    target.shanbeiMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.shanbei_multiple_status_view, "field 'shanbeiMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of silently repeating.
    this.target = null;

    target.shopBack = null;
    target.shopAccount = null;
    target.shopPayRule = null;
    target.vipContact = null;
    target.shanbeiMultipleStatusView = null;
  }
}
