/*
 * Connects the voice-bottle layout's views to the fields of VoiceBottleFragment and routes its
 * clicks to the fragment's onClick. The constructor looks up each view by id, casts it to the
 * field's type, and gives the six clickable ones a debouncing click listener, keeping each of
 * those views in a field of this class. unbind reverses this: it clears the target's view fields,
 * detaches those six listeners and drops the references. A second unbind throws
 * IllegalStateException because target is already null.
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

public class VoiceBottleFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind uses null here as its "already cleared" marker.
   */
  private VoiceBottleFragment target;

  /**
   * These six fields hold the clickable views only so unbind can remove their listeners later.
   */
  private View view2131230821;

  private View view2131230822;

  private View view2131230819;

  private View view2131230831;

  private View view2131230827;

  private View view2131231998;

  /**
   * Must run on the UI thread; each required lookup throws if its id is missing from source, and
   * the description string names the field and method in that error.
   */
  @UiThread
  public VoiceBottleFragment_ViewBinding(final VoiceBottleFragment target, View source) {
    this.target = target;

    View view;
    target.bottleDetailLayout = Utils.findRequiredViewAsType(source, R.id.dialog_bottle, "field 'bottleDetailLayout'", RelativeLayout.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.bottle_text_create_time, "field 'textCreateTime'", TextView.class);
    // For clickable views the lookup and the cast are split so the same View can be stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.bottle_text_avatar, "field 'textAvatar' and method 'onClick'");
    target.textAvatar = Utils.castView(view, R.id.bottle_text_avatar, "field 'textAvatar'", ImageView.class);
    view2131230821 = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap reaches onClick once; doClick passes the clicked view on and the fragment
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_static_emoji, "field 'textStaticEmoji' and method 'onClick'");
    target.textStaticEmoji = Utils.castView(view, R.id.bottle_static_emoji, "field 'textStaticEmoji'", ImageView.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_throw, "field 'textReply' and method 'onClick'");
    target.textReply = Utils.castView(view, R.id.bottle_throw, "field 'textReply'", TextView.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textInput = Utils.findRequiredViewAsType(source, R.id.bottle_input, "field 'textInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bottle_text_send_gift, "field 'textSendGift' and method 'onClick'");
    target.textSendGift = Utils.castView(view, R.id.bottle_text_send_gift, "field 'textSendGift'", ImageView.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.bottle_text_type, "field 'textType'", TextView.class);
    target.bottleSexLl = Utils.findRequiredViewAsType(source, R.id.bottle_sex_age_ll, "field 'bottleSexLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_wrapper, "field 'voiceWrapper' and method 'onClick'");
    target.voiceWrapper = Utils.castView(view, R.id.voice_wrapper, "field 'voiceWrapper'", LinearLayout.class);
    view2131231998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceTimeTV = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTimeTV'", TextView.class);
    target.voiceAnimation = Utils.findRequiredViewAsType(source, R.id.voice_icon, "field 'voiceAnimation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceBottleFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the fragment's view is gone; fragment
    // code that touches them afterwards gets a NullPointerException.
    target.bottleDetailLayout = null;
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
    target.voiceWrapper = null;
    target.voiceTimeTV = null;
    target.voiceAnimation = null;

    // Each listener is cleared before its reference is dropped so the views stop calling back into
    // the fragment.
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
    view2131231998.setOnClickListener(null);
    view2131231998 = null;
  }
}
