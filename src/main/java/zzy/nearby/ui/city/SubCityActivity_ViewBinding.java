/*
 * Binds SubCityActivity's back button and list to its fields with required, type-checked lookups.
 * No click listeners are set here, because the activity wires both views itself in initListener,
 * so unbind only has to null the two fields.
 */
package zzy.nearby.ui.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class SubCityActivity_ViewBinding implements Unbinder {
  private SubCityActivity target;

  @UiThread
  public SubCityActivity_ViewBinding(SubCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubCityActivity_ViewBinding(SubCityActivity target, View source) {
    this.target = target;

    target.subcityBack = Utils.findRequiredViewAsType(source, R.id.subcity_back, "field 'subcityBack'", ImageView.class);
    target.subcityLv = Utils.findRequiredViewAsType(source, R.id.subcity_lv, "field 'subcityLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCityActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subcityBack = null;
    target.subcityLv = null;
  }
}
