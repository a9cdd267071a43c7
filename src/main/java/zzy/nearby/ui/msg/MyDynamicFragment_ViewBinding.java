package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import zzy.nearby.R;

/**
 * Binds three entry rows, the liker label and the scroll refresh; each clickable row is kept to
 * detach its listener.
 */
public class MyDynamicFragment_ViewBinding implements Unbinder {
  private MyDynamicFragment target;

  private View view2131231355;

  private View view2131231357;

  private View view2131231356;

  /**
   * A fragment has no window, so only the root-view constructor exists.
   */
  @UiThread
  public MyDynamicFragment_ViewBinding(final MyDynamicFragment target, View source) {
    this.target = target;

    View view;
    // Each row is looked up once and used both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.my_dynamic_bottle, "field 'myDynaBottle' and method 'onClick'");
    target.myDynaBottle = Utils.castView(view, R.id.my_dynamic_bottle, "field 'myDynaBottle'", RelativeLayout.class);
    view2131231355 = view;
    // All three rows share one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_dynamic_meet, "field 'myDynaMeet' and method 'onClick'");
    target.myDynaMeet = Utils.castView(view, R.id.my_dynamic_meet, "field 'myDynaMeet'", RelativeLayout.class);
    view2131231357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field order in the ids differs from the names, so match each stored view to its id, not its
    // position.
    view = Utils.findRequiredView(source, R.id.my_dynamic_friend, "field 'myDynaFriend' and method 'onClick'");
    target.myDynaFriend = Utils.castView(view, R.id.my_dynamic_friend, "field 'myDynaFriend'", RelativeLayout.class);
    view2131231356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are fields only and need no listener cleanup.
    target.msgDynaWhoLike = Utils.findRequiredViewAsType(source, R.id.msg_dynmaic_who_like, "field 'msgDynaWhoLike'", TextView.class);
    target.myDynamicPullRefresh = Utils.findRequiredViewAsType(source, R.id.my_dynamic_pull_refresh, "field 'myDynamicPullRefresh'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicFragment target = this.target;
    // Guards against a second unbind after the target is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDynaBottle = null;
    target.myDynaMeet = null;
    target.myDynaFriend = null;
    target.msgDynaWhoLike = null;
    target.myDynamicPullRefresh = null;

    // Each stored row loses its listener so no view keeps the fragment alive after unbind.
    view2131231355.setOnClickListener(null);
    view2131231355 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;
    view2131231356.setOnClickListener(null);
    view2131231356 = null;
  }
}
