/*
 * Binds MsgFragment's pager, notice button and indicator from a source view, and routes taps on
 * the button to the fragment's onClick through a debouncing listener. unbind reverses the binding
 * and may be called only once per binding.
 */
package zzy.nearby.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import zzy.nearby.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  private View msgInformView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    target.msgViewPager = Utils.findRequiredViewAsType(source, R.id.msg_viewpaper, "field 'msgViewPager'", ViewPager.class);
    // The notice button is looked up once, cast to ImageView and kept in msgInformView, so unbind
    // can detach its listener later.
    view = Utils.findRequiredView(source, R.id.msg_inform, "field 'msgInform' and method 'onClick'");
    target.msgInform = Utils.castView(view, R.id.msg_inform, "field 'msgInform'", ImageView.class);
    msgInformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgViewPager = null;
    target.msgInform = null;
    target.magicIndicator = null;

    // Removing the listener drops its hold on the fragment.
    msgInformView.setOnClickListener(null);
    msgInformView = null;
  }
}
