/*
 * Connects SendVoiceBottleFragment to its layout: it finds each bound view by id, stores it in the
 * matching field, and sends taps on the record, cancel and throw views to the fragment's onClick.
 * unbind undoes all of this and may run only once per binding.
 */
package zzy.nearby.ui.main.bottle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

import zzy.nearby.R;

public class SendVoiceBottleFragment_ViewBinding implements Unbinder {
  private SendVoiceBottleFragment target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View voiceRecordView;
  private View bottleTextCancelView;
  private View bottleThrowView;

  @UiThread
  public SendVoiceBottleFragment_ViewBinding(final SendVoiceBottleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout changes must keep these ids and classes.
    target.sendVoiceRoot = Utils.findRequiredViewAsType(source, R.id.send_voice_bottle_root, "field 'sendVoiceRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_record, "field 'voiceRecord' and method 'onClick'");
    target.voiceRecord = Utils.castView(view, R.id.voice_record, "field 'voiceRecord'", ImageView.class);
    voiceRecordView = view;
    // ButterKnife's debouncing listener drops extra taps made before the current one is handled,
    // so rapid taps do not advance recorderStatus twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_text_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.bottle_text_cancel, "field 'cancel'", TextView.class);
    bottleTextCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_throw, "field 'bottleThrow' and method 'onClick'");
    target.bottleThrow = Utils.castView(view, R.id.bottle_throw, "field 'bottleThrow'", TextView.class);
    bottleThrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.easeVoiceRecorderView = Utils.findRequiredViewAsType(source, R.id.ease_voice_recorder, "field 'easeVoiceRecorderView'", EaseVoiceRecorderView.class);
    target.voiceBottleIcon = Utils.findRequiredViewAsType(source, R.id.voice_bottle_icon, "field 'voiceBottleIcon'", ImageView.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTime'", TextView.class);
    target.voiceStaticRecordText = Utils.findRequiredViewAsType(source, R.id.voice_static_record_text, "field 'voiceStaticRecordText'", TextView.class);
    target.voiceStaticTextNow = Utils.findRequiredViewAsType(source, R.id.voice_static_text_now, "field 'voiceStaticTextNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVoiceBottleFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null and it no longer holds its layout.
    target.sendVoiceRoot = null;
    target.voiceRecord = null;
    target.cancel = null;
    target.bottleThrow = null;
    target.easeVoiceRecorderView = null;
    target.voiceBottleIcon = null;
    target.voiceTime = null;
    target.voiceStaticRecordText = null;
    target.voiceStaticTextNow = null;

    // Listeners are removed so the views no longer reference the fragment.
    voiceRecordView.setOnClickListener(null);
    voiceRecordView = null;
    bottleTextCancelView.setOnClickListener(null);
    bottleTextCancelView = null;
    bottleThrowView.setOnClickListener(null);
    bottleThrowView = null;
  }
}
