/*
 * Assigns GuessIncomeActivity's four annotated view fields from the layout by id, casting each one
 * to its declared type. No click listeners are installed, since the activity sets its own in
 * initListener. unbind clears the fields.
 */
package zzy.nearby.ui.user.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import zzy.nearby.R;

public class GuessIncomeActivity_ViewBinding implements Unbinder {
  private GuessIncomeActivity target;

  @UiThread
  public GuessIncomeActivity_ViewBinding(GuessIncomeActivity target) {
    // The window's decor view becomes the lookup root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuessIncomeActivity_ViewBinding(GuessIncomeActivity target, View source) {
    this.target = target;

    target.giftBack = Utils.findRequiredViewAsType(source, R.id.gift_back, "field 'giftBack'", ImageView.class);
    target.pulltorefresh = Utils.findRequiredViewAsType(source, R.id.gift_pull_refresh_grid, "field 'pulltorefresh'", PullToRefreshGridView.class);
    target.giftNogift = Utils.findRequiredViewAsType(source, R.id.gift_no_gift, "field 'giftNogift'", TextView.class);
    target.mygiftDetail = Utils.findRequiredViewAsType(source, R.id.my_gift_detail, "field 'mygiftDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessIncomeActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftBack = null;
    target.pulltorefresh = null;
    target.giftNogift = null;
    target.mygiftDetail = null;
  }
}
