/*
 * Binds TextBottleFragment's annotated fields to views in its layout and routes five clickable
 * views to its single onClick. unbind undoes both. The constructor looks up each id in source,
 * assigns the field, and for clickable ids also keeps the view in a private field so its listener
 * can be removed later. unbind may run only once; a second call throws IllegalStateException.
 */
package zzy.nearby.ui.main.bottle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

/**
 * 文字瓶视图控件绑定
 */
public class TextBottleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private TextBottleFragment target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View view2131230821;

  private View view2131230822;

  private View view2131230819;

  private View view2131230831;

  private View view2131230827;

  @UiThread
  public TextBottleFragment_ViewBinding(final TextBottleFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing from source or the view is not of the
    // given class.
    target.bottleDetailLayout = Utils.findRequiredViewAsType(source, R.id.dialog_bottle, "field 'bottleDetailLayout'", RelativeLayout.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.bottle_text_content, "field 'textContent'", TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.bottle_text_create_time, "field 'textCreateTime'", TextView.class);
    // Found and cast in two steps so the same view can be both the field and the listener target.
    view = Utils.findRequiredView(source, R.id.bottle_text_avatar, "field 'textAvatar' and method 'onClick'");
    target.textAvatar = Utils.castView(view, R.id.bottle_text_avatar, "field 'textAvatar'", ImageView.class);
    view2131230821 = view;
    // A DebouncingOnClickListener drops a click that follows the last one before its reset runs,
    // so a fast double tap calls onClick once. All five listeners forward to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textNickname = Utils.findRequiredViewAsType(source, R.id.bottle_text_nick_name, "field 'textNickname'", TextView.class);
    target.textSex = Utils.findRequiredViewAsType(source, R.id.bottle_text_sex, "field 'textSex'", ImageView.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.bottle_text_age, "field 'textAge'", TextView.class);
    target.textSign = Utils.findRequiredViewAsType(source, R.id.bottle_text_sign, "field 'textSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottle_text_cancel, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.bottle_text_cancel, "field 'btnClose'", TextView.class);
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_static_emoji, "field 'textStaticEmoji' and method 'onClick'");
    target.textStaticEmoji = Utils.castView(view, R.id.bottle_static_emoji, "field 'textStaticEmoji'", ImageView.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_throw, "field 'textReply' and method 'onClick'");
    target.textReply = Utils.castView(view, R.id.bottle_throw, "field 'textReply'", TextView.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click binding here; the fragment sets its own click listener on the input in
    // initListener.
    target.textInput = Utils.findRequiredViewAsType(source, R.id.bottle_input, "field 'textInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bottle_text_send_gift, "field 'textSendGift' and method 'onClick'");
    target.textSendGift = Utils.castView(view, R.id.bottle_text_send_gift, "field 'textSendGift'", ImageView.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.bottle_text_type, "field 'textType'", TextView.class);
    target.bottleSexLl = Utils.findRequiredViewAsType(source, R.id.bottle_sex_age_ll, "field 'bottleSexLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBottleFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the layout's views.
    target.bottleDetailLayout = null;
    target.textContent = null;
    target.textCreateTime = null;
    target.textAvatar = null;
    target.textNickname = null;
    target.textSex = null;
    target.textAge = null;
    target.textSign = null;
    target.btnClose = null;
    target.textStaticEmoji = null;
    target.textReply = null;
    target.textInput = null;
    target.textSendGift = null;
    target.textType = null;
    target.bottleSexLl = null;

    // Listener removal needs the saved views, because the matching fragment fields are already
    // null.
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
  }
}
