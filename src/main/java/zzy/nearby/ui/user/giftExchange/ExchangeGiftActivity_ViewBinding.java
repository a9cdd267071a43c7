/*
 * Binds the view fields of ExchangeGiftActivity to views found by id in a source view and sends
 * clicks on six views to the activity's OnClick. The one-argument constructor uses the activity
 * window's decor view as the source. Each clickable view is kept in its own field so that unbind
 * can remove its listener. unbind nulls the activity's view fields and these listeners, and it may
 * run only once.
 */
package zzy.nearby.ui.user.giftExchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class ExchangeGiftActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and a null value is how a second unbind is
   * detected.
   */
  private ExchangeGiftActivity target;

  /**
   * Kept only so that unbind can detach its click listener; the other view fields below serve the
   * same purpose.
   */
  private View view2131231057;

  private View view2131231056;

  private View view2131231051;

  private View view2131231052;

  private View view2131231055;

  private View view2131230782;

  @UiThread
  public ExchangeGiftActivity_ViewBinding(ExchangeGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGiftActivity_ViewBinding(final ExchangeGiftActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is missing from the layout or the view has the wrong type; the
    // string names the field in that error.
    target.exchangeGiftMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.exchangeGift_multiple_status_view, "field 'exchangeGiftMultipleStatusView'", MultipleStatusView.class);
    target.exchangeGiftValue = Utils.findRequiredViewAsType(source, R.id.exchange_gift_value, "field 'exchangeGiftValue'", TextView.class);
    // Views that are both a field and a click target are looked up once, cast to the field's type,
    // stored, and then given a listener.
    view = Utils.findRequiredView(source, R.id.exchangeGift_history, "field 'exchangeGiftHistory' and method 'OnClick'");
    target.exchangeGiftHistory = Utils.castView(view, R.id.exchangeGift_history, "field 'exchangeGiftHistory'", TextView.class);
    view2131231057 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeGift_explain, "field 'exchangeGiftExplain' and method 'OnClick'");
    target.exchangeGiftExplain = Utils.castView(view, R.id.exchangeGift_explain, "field 'exchangeGiftExplain'", TextView.class);
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeGift_canExchangeSB, "field 'exchangeGiftCanSB' and method 'OnClick'");
    target.exchangeGiftCanSB = Utils.castView(view, R.id.exchangeGift_canExchangeSB, "field 'exchangeGiftCanSB'", EditText.class);
    view2131231051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeGift_canExchangeZSNum, "field 'exchangeGiftZSNum' and method 'OnClick'");
    target.exchangeGiftZSNum = Utils.castView(view, R.id.exchangeGift_canExchangeZSNum, "field 'exchangeGiftZSNum'", EditText.class);
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeGift_exchange, "field 'exchangeGiftExchange' and method 'OnClick'");
    target.exchangeGiftExchange = Utils.castView(view, R.id.exchangeGift_exchange, "field 'exchangeGiftExchange'", Button.class);
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // back has no field here, so only its click listener is set.
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGiftActivity target = this.target;
    // A second call fails loudly instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exchangeGiftMultipleStatusView = null;
    target.exchangeGiftValue = null;
    target.exchangeGiftHistory = null;
    target.exchangeGiftExplain = null;
    target.exchangeGiftCanSB = null;
    target.exchangeGiftZSNum = null;
    target.exchangeGiftExchange = null;

    // Removing each listener stops the views from calling into the activity after unbinding.
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131231051.setOnClickListener(null);
    view2131231051 = null;
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
