/*
 * Binds the four views that ExchangeGiftHistoryActivity uses and sends clicks on back to its
 * onClick; the one-argument constructor searches the window's decor view. unbind clears the fields
 * and the listener and throws if it is called again.
 */
package zzy.nearby.ui.user.giftExchange;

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

public class ExchangeGiftHistoryActivity_ViewBinding implements Unbinder {
  private ExchangeGiftHistoryActivity target;

  /**
   * Kept so that unbind can detach the back view's listener.
   */
  private View view2131230782;

  @UiThread
  public ExchangeGiftHistoryActivity_ViewBinding(ExchangeGiftHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGiftHistoryActivity_ViewBinding(final ExchangeGiftHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if its id is missing or has the wrong type, so the layout must contain all
    // four views.
    target.exchangeHistoryMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.exchangeHistory_multiple_status_view, "field 'exchangeHistoryMultipleStatusView'", MultipleStatusView.class);
    target.exchangeGiftRefres = Utils.findRequiredViewAsType(source, R.id.exchangeGift_refresh, "field 'exchangeGiftRefres'", PullToRefreshListView.class);
    target.exchangeHistoryTotalSB = Utils.findRequiredViewAsType(source, R.id.exchangeHistory_totalSB, "field 'exchangeHistoryTotalSB'", TextView.class);
    // back is both a field and a click target, so it is looked up once and cast.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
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
    ExchangeGiftHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;

    target.exchangeHistoryMultipleStatusView = null;
    target.exchangeGiftRefres = null;
    target.exchangeHistoryTotalSB = null;
    target.back = null;

    // Detaching the listener stops clicks from reaching the activity after unbinding.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
