/*
 * Binds GiftActivity's four annotated view fields to views in a layout and clears them again. The
 * one-argument constructor uses the activity window's decor view as the source. Each lookup passes
 * its field name, so a missing or wrongly typed view is reported by field. unbind nulls the fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package zzy.nearby.ui.space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import zzy.nearby.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.giftBack = Utils.findRequiredViewAsType(source, R.id.gift_back, "field 'giftBack'", ImageView.class);
    target.pulltorefresh = Utils.findRequiredViewAsType(source, R.id.gift_pull_refresh_grid, "field 'pulltorefresh'", PullToRefreshGridView.class);
    target.giftNogift = Utils.findRequiredViewAsType(source, R.id.gift_no_gift, "field 'giftNogift'", TextView.class);
    target.mygiftDetail = Utils.findRequiredViewAsType(source, R.id.my_gift_detail, "field 'mygiftDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above catches any repeated call.
    this.target = null;

    target.giftBack = null;
    target.pulltorefresh = null;
    target.giftNogift = null;
    target.mygiftDetail = null;
  }
}
