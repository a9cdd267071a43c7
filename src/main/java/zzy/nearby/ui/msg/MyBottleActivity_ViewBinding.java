package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import zzy.nearby.R;

/**
 * Binds the bottle screen's views and back click; unbind clears them in reverse.
 */
public class MyBottleActivity_ViewBinding implements Unbinder {
  private MyBottleActivity target;

  private View view2131231345;

  @UiThread
  public MyBottleActivity_ViewBinding(MyBottleActivity target) {
    // The decor view is the lookup root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBottleActivity_ViewBinding(final MyBottleActivity target, View source) {
    this.target = target;

    View view;
    target.myBottleRefresh = Utils.findRequiredViewAsType(source, R.id.my_bottle_pull_refresh, "field 'myBottleRefresh'", PullToRefreshListView.class);
    // The back view is kept in a field only so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.my_bottle_back, "field 'myBottleBack' and method 'onClick'");
    target.myBottleBack = Utils.castView(view, R.id.my_bottle_back, "field 'myBottleBack'", ImageView.class);
    view2131231345 = view;
    // Debouncing ignores a second tap arriving right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myBottleStaticNo = Utils.findRequiredViewAsType(source, R.id.my_bottle_static_no, "field 'myBottleStaticNo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBottleActivity target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBottleRefresh = null;
    target.myBottleBack = null;
    target.myBottleStaticNo = null;

    // Removing the listener releases the captured activity reference held by the view.
    view2131231345.setOnClickListener(null);
    view2131231345 = null;
  }
}
