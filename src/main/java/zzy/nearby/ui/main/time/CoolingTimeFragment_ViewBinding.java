/*
 * Connects CoolingTimeFragment's annotated fields and click handler to the fragment's view. The
 * constructor looks up the overlay root, the refresh button and the countdown label by id and
 * fills the matching fragment fields; only the refresh button gets a debouncing listener, which
 * forwards to target.onClick. unbind clears those fields and detaches that listener.
 */
package zzy.nearby.ui.main.time;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class CoolingTimeFragment_ViewBinding implements Unbinder {
  private CoolingTimeFragment target;

  /**
   * Kept so unbind can remove the refresh listener.
   */
  private View view2131230932;

  @UiThread
  public CoolingTimeFragment_ViewBinding(final CoolingTimeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, throwing if the id is missing or the view has
    // another type.
    target.coolingTimeRoot = Utils.findRequiredViewAsType(source, R.id.cooling_time_root, "field 'coolingTimeRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cooling_refresh, "field 'coolingRefresh' and method 'onClick'");
    target.coolingRefresh = Utils.castView(view, R.id.cooling_refresh, "field 'coolingRefresh'", RelativeLayout.class);
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.coolingNeedTime = Utils.findRequiredViewAsType(source, R.id.cooling_time_need_time, "field 'coolingNeedTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingTimeFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coolingTimeRoot = null;
    target.coolingRefresh = null;
    target.coolingNeedTime = null;

    view2131230932.setOnClickListener(null);
    view2131230932 = null;
  }
}
