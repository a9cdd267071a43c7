/*
 * Connects GiftExchangeCodeActivity's annotated fields and its onClick handler to the views in its
 * layout. The constructor looks up each id, casts it to the field's type and assigns it. For the
 * three clickable views it also keeps a reference and installs a listener that forwards to
 * target.onClick. unbind reverses all of this, clearing the fields and detaching the listeners.
 */
package zzy.nearby.ui.user.giftExchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class GiftExchangeCodeActivity_ViewBinding implements Unbinder {
  private GiftExchangeCodeActivity target;

  /**
   * Holds the view found for R.id.back, so unbind can remove its click listener.
   */
  private View view2131230782;

  private View view2131231397;

  private View view2131231053;

  @UiThread
  public GiftExchangeCodeActivity_ViewBinding(GiftExchangeCodeActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftExchangeCodeActivity_ViewBinding(final GiftExchangeCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with an exception naming the field and method when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'giftExchangeCodeBack' and method 'onClick'");
    target.giftExchangeCodeBack = Utils.castView(view, R.id.back, "field 'giftExchangeCodeBack'", ImageView.class);
    view2131230782 = view;
    // DebouncingOnClickListener passes the click to target.onClick, which switches on the view id
    // to choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'giftExchangeCodeNext' and method 'onClick'");
    target.giftExchangeCodeNext = Utils.castView(view, R.id.next, "field 'giftExchangeCodeNext'", TextView.class);
    view2131231397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit text only gets a field assignment and no listener, so nothing needs to be stored
    // for unbind.
    target.giftExchangeCodeEdit = Utils.findRequiredViewAsType(source, R.id.exchangeGift_code_editText, "field 'giftExchangeCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.exchangeGift_code_btn, "field 'giftExchangeCodeBtn' and method 'onClick'");
    target.giftExchangeCodeBtn = Utils.castView(view, R.id.exchangeGift_code_btn, "field 'giftExchangeCodeBtn'", Button.class);
    view2131231053 = view;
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
    GiftExchangeCodeActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftExchangeCodeBack = null;
    target.giftExchangeCodeNext = null;
    target.giftExchangeCodeEdit = null;
    target.giftExchangeCodeBtn = null;

    // Each stored view has its listener set to null, so the views no longer reference this binding
    // or the activity.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231397.setOnClickListener(null);
    view2131231397 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
  }
}
