/*
 * Binds SendBottleFragment's annotated view fields and click handler against an inflated layout.
 * The constructor looks up each id in source and fails, quoting the field description, if a view
 * is missing or has the wrong type. The four clickable views get a debouncing listener that
 * forwards to target.onClick, where a switch on the view id tells them apart. Those four views are
 * kept so unbind() can later detach their listeners; unbind() also nulls every bound field and may
 * run only once.
 */
package zzy.nearby.ui.main.bottle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class SendBottleFragment_ViewBinding implements Unbinder {
  private SendBottleFragment target;

  /**
   * These four views are held only so unbind() can remove the click listeners set in the
   * constructor.
   */
  private View sendBottleVoiceView;
  private View sendBottleKeyboardView;
  private View sendBottleCancelView;
  private View sendBottleThrowView;

  @UiThread
  public SendBottleFragment_ViewBinding(final SendBottleFragment target, View source) {
    this.target = target;

    View view;
    target.sendBottleRl = Utils.findRequiredViewAsType(source, R.id.dialog_send_text_bottle, "field 'sendBottleRl'", RelativeLayout.class);
    target.sendBottleInput = Utils.findRequiredViewAsType(source, R.id.send_bottle_input, "field 'sendBottleInput'", EditText.class);
    // The description names both the field and the method, so a missing view reports that both
    // depend on it.
    view = Utils.findRequiredView(source, R.id.send_bottle_static_voice, "field 'sendBottleVoice' and method 'onClick'");
    target.sendBottleVoice = Utils.castView(view, R.id.send_bottle_static_voice, "field 'sendBottleVoice'", ImageView.class);
    sendBottleVoiceView = view;
    // DebouncingOnClickListener ignores clicks that arrive before a reset it posts after each
    // click has run on the main thread. A fast double tap on any bound button therefore reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bottle_text_keyboard, "field 'sendBottleKeyboard' and method 'onClick'");
    target.sendBottleKeyboard = Utils.castView(view, R.id.send_bottle_text_keyboard, "field 'sendBottleKeyboard'", ImageView.class);
    sendBottleKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bottle_text_cancel, "field 'sendBottleCancel' and method 'onClick'");
    target.sendBottleCancel = Utils.castView(view, R.id.send_bottle_text_cancel, "field 'sendBottleCancel'", TextView.class);
    sendBottleCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bottle_throw, "field 'sendBottleThrow' and method 'onClick'");
    target.sendBottleThrow = Utils.castView(view, R.id.send_bottle_throw, "field 'sendBottleThrow'", TextView.class);
    sendBottleThrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sendBottleType = Utils.findRequiredViewAsType(source, R.id.send_bottle_type, "field 'sendBottleType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendBottleFragment target = this.target;
    // A second unbind() throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so the fragment must not use them after
    // unbinding.
    target.sendBottleRl = null;
    target.sendBottleInput = null;
    target.sendBottleVoice = null;
    target.sendBottleKeyboard = null;
    target.sendBottleCancel = null;
    target.sendBottleThrow = null;
    target.sendBottleType = null;

    // Detaching the listeners means the views no longer point to this binding, nor through it to
    // the fragment.
    sendBottleVoiceView.setOnClickListener(null);
    sendBottleVoiceView = null;
    sendBottleKeyboardView.setOnClickListener(null);
    sendBottleKeyboardView = null;
    sendBottleCancelView.setOnClickListener(null);
    sendBottleCancelView = null;
    sendBottleThrowView.setOnClickListener(null);
    sendBottleThrowView = null;
  }
}
