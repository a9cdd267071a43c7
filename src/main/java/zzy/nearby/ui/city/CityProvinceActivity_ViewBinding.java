/*
 * Binds the list and back-button views of CityProvinceActivity's layout to its fields and routes
 * back-button clicks to its onClick. The constructor finds each required view, casts it and stores
 * it; unbind later clears the fields and detaches the listener. unbind may run only once per
 * binding.
 */
package zzy.nearby.ui.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class CityProvinceActivity_ViewBinding implements Unbinder {
  private CityProvinceActivity target;

  /**
   * Holds the back button so unbind can still detach its listener after the activity's own field
   * has been nulled.
   */
  private View view2131231456;

  @UiThread
  public CityProvinceActivity_ViewBinding(CityProvinceActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityProvinceActivity_ViewBinding(final CityProvinceActivity target, View source) {
    this.target = target;

    View view;
    target.provinceLv = Utils.findRequiredViewAsType(source, R.id.province_lv, "field 'provinceLv'", ListView.class);
    // A required lookup throws if the id is missing from the layout, so the layout and these ids
    // must stay in step.
    view = Utils.findRequiredView(source, R.id.provicne_back, "field 'provinceBack' and method 'onClick'");
    target.provinceBack = Utils.castView(view, R.id.provicne_back, "field 'provinceBack'", ImageView.class);
    view2131231456 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before handing
    // the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityProvinceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceLv = null;
    target.provinceBack = null;

    view2131231456.setOnClickListener(null);
    view2131231456 = null;
  }
}
