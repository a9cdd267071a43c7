/*
 * Connects VideoSkipActivity's back view to its onClick method through a debouncing listener and
 * removes that listener in unbind. The one-argument constructor uses the window's decor view as
 * the root to search. unbind can run only once.
 */
package zzy.nearby.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class VideoSkipActivity_ViewBinding implements Unbinder {
  private VideoSkipActivity target;

  private View videoBackView;

  @UiThread
  public VideoSkipActivity_ViewBinding(VideoSkipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSkipActivity_ViewBinding(final VideoSkipActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, quoting the method description, if the layout has no video_back view.
    view = Utils.findRequiredView(source, R.id.video_back, "method 'onClick'");
    videoBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing the view on to
    // target.onClick.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The view is kept in a field so that its listener can be removed here.
    videoBackView.setOnClickListener(null);
    videoBackView = null;
  }
}
