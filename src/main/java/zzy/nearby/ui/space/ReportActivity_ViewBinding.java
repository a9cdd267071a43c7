/*
 * Binds the report screen's views by id and wires its back and report clicks, then undoes all of
 * it on unbind. The constructor looks up each required view in the source, stores it in the
 * target's field, and gives the back and report views a debouncing listener that forwards to
 * target.onClickListener. Those two views are also kept here so unbind can detach their listeners.
 * unbind clears the target's fields and the listeners, and a second call throws because target is
 * already null.
 */
package zzy.nearby.ui.space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view2131231517;

  private View view2131231519;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // With no source given, the window's decor view is searched, so ids anywhere in the activity's
    // window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.report_back, "field 'reportBack' and method 'onClickListener'");
    target.reportBack = Utils.castView(view, R.id.report_back, "field 'reportBack'", ImageView.class);
    // Kept only so unbind can remove this listener later.
    view2131231517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.reportUsername = Utils.findRequiredViewAsType(source, R.id.report_username, "field 'reportUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_report, "field 'reportReport' and method 'onClickListener'");
    target.reportReport = Utils.castView(view, R.id.report_report, "field 'reportReport'", TextView.class);
    view2131231519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.reportLl = Utils.findRequiredViewAsType(source, R.id.report_ll, "field 'reportLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportBack = null;
    target.reportUsername = null;
    target.reportReport = null;
    target.reportLl = null;

    view2131231517.setOnClickListener(null);
    view2131231517 = null;
    view2131231519.setOnClickListener(null);
    view2131231519 = null;
  }
}
