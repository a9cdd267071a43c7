/*
 * Binds CitysActivity's back, locate, other and hot-city views to its fields. The first three
 * views are routed through a debouncing listener to the single onClick, which tells them apart by
 * id. The grid gets no listener here, because its item clicks are wired in the activity's
 * initListener. unbind nulls all four fields and detaches the three click listeners, and it may
 * run only once.
 */
package zzy.nearby.ui.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class CitysActivity_ViewBinding implements Unbinder {
  private CitysActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener without looking
   * it up again.
   */
  private View view2131230900;

  private View view2131230902;

  private View view2131230906;

  @UiThread
  public CitysActivity_ViewBinding(CitysActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitysActivity_ViewBinding(final CitysActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same steps: a required lookup, a cast into the activity
    // field, storage here, and then a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.city_back, "field 'cityBack' and method 'onClick'");
    target.cityBack = Utils.castView(view, R.id.city_back, "field 'cityBack'", ImageView.class);
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_locate, "field 'cityLocate' and method 'onClick'");
    target.cityLocate = Utils.castView(view, R.id.city_locate, "field 'cityLocate'", TextView.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_other, "field 'cityOther' and method 'onClick'");
    target.cityOther = Utils.castView(view, R.id.city_other, "field 'cityOther'", TextView.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid is only found and cast; a missing or wrongly typed view throws here instead of
    // failing later.
    target.cityHot = Utils.findRequiredViewAsType(source, R.id.city_hot, "field 'cityHot'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitysActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityBack = null;
    target.cityLocate = null;
    target.cityOther = null;
    target.cityHot = null;

    // Listeners are removed through the stored views because the activity's fields have already
    // been cleared.
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
  }
}
