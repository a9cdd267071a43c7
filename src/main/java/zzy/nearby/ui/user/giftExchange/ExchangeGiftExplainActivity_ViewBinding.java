/*
 * Binds the back image of ExchangeGiftExplainActivity to explainBack and sends its clicks to
 * onClick; the one-argument constructor searches the window's decor view. unbind removes the
 * listener, clears the field, and throws if called a second time.
 */
package zzy.nearby.ui.user.giftExchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class ExchangeGiftExplainActivity_ViewBinding implements Unbinder {
  private ExchangeGiftExplainActivity target;

  /**
   * Kept so that unbind can detach the back view's listener.
   */
  private View view2131230782;

  @UiThread
  public ExchangeGiftExplainActivity_ViewBinding(ExchangeGiftExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGiftExplainActivity_ViewBinding(final ExchangeGiftExplainActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and as the click target.
    view = Utils.findRequiredView(source, R.id.back, "field 'explainBack' and method 'onClick'");
    target.explainBack = Utils.castView(view, R.id.back, "field 'explainBack'", ImageView.class);
    view2131230782 = view;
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
    ExchangeGiftExplainActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explainBack = null;

    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
