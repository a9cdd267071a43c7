/*
 * Connects GuessIncomeDetailActivity's annotated view fields to its layout by id and routes clicks
 * on the back view to the activity's onClick. The constructor assigns all four fields. It keeps
 * the back view so unbind can remove that view's listener. The list view field is not handled
 * here; the activity fills it itself from the refresh view.
 */
package zzy.nearby.ui.user.income;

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

public class GuessIncomeDetailActivity_ViewBinding implements Unbinder {
  private GuessIncomeDetailActivity target;

  /**
   * Holds the view found for R.id.msg_inform_back, so unbind can remove its click listener.
   */
  private View view2131231322;

  @UiThread
  public GuessIncomeDetailActivity_ViewBinding(GuessIncomeDetailActivity target) {
    // The window's decor view is the lookup root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuessIncomeDetailActivity_ViewBinding(final GuessIncomeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.msgInformRefresh = Utils.findRequiredViewAsType(source, R.id.msg_inform_refresh, "field 'msgInformRefresh'", PullToRefreshListView.class);
    // Utils.findRequiredView fails with an exception naming the field and method if the back view
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.msg_inform_back, "field 'msgInformBack' and method 'onClick'");
    target.msgInformBack = Utils.castView(view, R.id.msg_inform_back, "field 'msgInformBack'", ImageView.class);
    view2131231322 = view;
    // Only the back view gets a listener; it forwards to target.onClick, which finishes the screen
    // for that id.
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
    GuessIncomeDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgInformRefresh = null;
    target.msgInformBack = null;
    target.msgBarTitle = null;
    target.informMultipleStatusView = null;

    // Removing the listener drops the view's reference to the activity before the stored view is
    // cleared.
    view2131231322.setOnClickListener(null);
    view2131231322 = null;
  }
}
