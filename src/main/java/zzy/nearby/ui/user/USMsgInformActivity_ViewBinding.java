/*
 * Butter Knife binding for USMsgInformActivity. It finds the back image and the two switches by
 * id, stores them in the activity's fields, and gives each one a debouncing click listener that
 * calls the activity's onClick. Those click listeners are separate from the checked-change
 * listeners that the activity sets itself. unbind nulls the fields and removes the click
 * listeners, and it can run only once.
 */
package zzy.nearby.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

import zzy.nearby.R;

public class USMsgInformActivity_ViewBinding implements Unbinder {
  private USMsgInformActivity target;

  /**
   * All three bound views are kept so that unbind can detach their click listeners.
   */
  private View view2131231962;

  private View view2131231967;

  private View view2131231965;

  @UiThread
  public USMsgInformActivity_ViewBinding(USMsgInformActivity target) {
    // Searches from the decor view, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USMsgInformActivity_ViewBinding(final USMsgInformActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.usmsg_back, "field 'usmsgBack' and method 'onClick'");
    target.usmsgBack = Utils.castView(view, R.id.usmsg_back, "field 'usmsgBack'", ImageView.class);
    view2131231962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView throws if the view found under this id is not a SwitchButton.
    view = Utils.findRequiredView(source, R.id.usmsg_voice_switch, "field 'usmsgVoice' and method 'onClick'");
    target.usmsgVoice = Utils.castView(view, R.id.usmsg_voice_switch, "field 'usmsgVoice'", SwitchButton.class);
    view2131231967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usmsg_shake_switch, "field 'usmsgShake' and method 'onClick'");
    target.usmsgShake = Utils.castView(view, R.id.usmsg_shake_switch, "field 'usmsgShake'", SwitchButton.class);
    view2131231965 = view;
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
    USMsgInformActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usmsgBack = null;
    target.usmsgVoice = null;
    target.usmsgShake = null;

    // Clearing the listeners drops the views' references to the activity.
    view2131231962.setOnClickListener(null);
    view2131231962 = null;
    view2131231967.setOnClickListener(null);
    view2131231967 = null;
    view2131231965.setOnClickListener(null);
    view2131231965 = null;
  }
}
