/*
 * Connects SendGiftFragment's annotated fields to the views found in a source view and routes
 * clicks on five of them to onGiftViewClick. The constructor looks up each view by id with
 * required lookups, casting each to its field's type. Views that carry a click listener are also
 * kept in their own fields, so unbind can detach those listeners after clearing all the fragment's
 * view fields. target doubles as a flag: unbind clears it first, so a second unbind throws.
 */
package zzy.nearby.ui.sendgift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class SendGiftFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null once unbind has run.
   */
  private SendGiftFragment target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131231599;

  private View view2131231592;

  private View view2131231594;

  private View view2131231595;

  private View view2131231590;

  @UiThread
  public SendGiftFragment_ViewBinding(final SendGiftFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step; the quoted text names the field in the error
    // message when the lookup fails.
    target.sendgiftView = Utils.findRequiredViewAsType(source, R.id.send_gift_view, "field 'sendgiftView'", RelativeLayout.class);
    // A clickable view is fetched first, then cast, since the same view also receives the
    // listener; the text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.send_gift_static_pay, "field 'sendgiftPay' and method 'onGiftViewClick'");
    target.sendgiftPay = Utils.castView(view, R.id.send_gift_static_pay, "field 'sendgiftPay'", TextView.class);
    view2131231599 = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // then forwards the view to the fragment's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_minus, "field 'sendgiftMinus' and method 'onGiftViewClick'");
    target.sendgiftMinus = Utils.castView(view, R.id.send_gift_minus, "field 'sendgiftMinus'", RelativeLayout.class);
    view2131231592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_plus, "field 'sendgiftPlus' and method 'onGiftViewClick'");
    target.sendgiftPlus = Utils.castView(view, R.id.send_gift_plus, "field 'sendgiftPlus'", RelativeLayout.class);
    view2131231594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_send, "field 'sendgiftSend' and method 'onGiftViewClick'");
    target.sendgiftSend = Utils.castView(view, R.id.send_gift_send, "field 'sendgiftSend'", TextView.class);
    view2131231595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftViewClick(p0);
      }
    });
    // No click method is bound on these views, so no separate reference is kept.
    target.sendgiftGv = Utils.findRequiredViewAsType(source, R.id.send_gift_gridview, "field 'sendgiftGv'", GridView.class);
    target.sendgiftShanbei = Utils.findRequiredViewAsType(source, R.id.send_gift_shanbei, "field 'sendgiftShanbei'", TextView.class);
    target.sendgiftNeedSB = Utils.findRequiredViewAsType(source, R.id.send_gift_need_shanbei, "field 'sendgiftNeedSB'", TextView.class);
    target.sendgiftEdit = Utils.findRequiredViewAsType(source, R.id.send_gift_edit, "field 'sendgiftEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_gift_gray, "field 'sendgiftGray' and method 'onGiftViewClick'");
    target.sendgiftGray = Utils.castView(view, R.id.send_gift_gray, "field 'sendgiftGray'", LinearLayout.class);
    view2131231590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftViewClick(p0);
      }
    });
    target.giftMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.gift_multiple_status_view, "field 'giftMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and cleared before anything else, so a repeated unbind fails here
    // instead of running twice.
    SendGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets its views be released.
    target.sendgiftView = null;
    target.sendgiftPay = null;
    target.sendgiftMinus = null;
    target.sendgiftPlus = null;
    target.sendgiftSend = null;
    target.sendgiftGv = null;
    target.sendgiftShanbei = null;
    target.sendgiftNeedSB = null;
    target.sendgiftEdit = null;
    target.sendgiftGray = null;
    target.giftMultipleStatusView = null;

    // Detaching each listener stops a stray click from reaching the fragment after unbinding.
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
    view2131231592.setOnClickListener(null);
    view2131231592 = null;
    view2131231594.setOnClickListener(null);
    view2131231594 = null;
    view2131231595.setOnClickListener(null);
    view2131231595 = null;
    view2131231590.setOnClickListener(null);
    view2131231590 = null;
  }
}
