/*
 * Connects MsgDetailActivity to its layout. The constructor looks up each view by id and stores
 * most of them in the activity's fields. It gives the ten tappable views a debouncing listener
 * that forwards to the activity's onClick, where the view id decides the action. The phone and
 * video views are wired for clicks only and get no field. unbind drops every field reference,
 * detaches all ten listeners, and can run only once.
 */
package zzy.nearby.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

import zzy.nearby.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  private MsgDetailActivity target;

  /**
   * Each of these keeps one tappable view so unbind can detach its listener. That includes the
   * phone and video views, which have no field in the activity.
   */
  private View msgDetailBackClick;
  private View msgDetailTopAvatarClick;
  private View msgDetailSendClick;
  private View msgDetailEmojiClick;
  private View msgDetailVoiceClick;
  private View msgDetailImgClick;
  private View msgDetailSendGiftClick;
  private View msgDetailMoreClick;
  private View msgDetailPhoneClick;
  private View msgDetailVideoClick;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, one lookup serves both. findRequiredView
    // fails with the quoted description if the id is absent, castView checks the type, and the
    // same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.msg_detail_back, "field 'msgDetailBack' and method 'onClick'");
    target.msgDetailBack = Utils.castView(view, R.id.msg_detail_back, "field 'msgDetailBack'", ImageView.class);
    msgDetailBackClick = view;
    // All ten listeners forward to the same onClick, so the activity tells the buttons apart by
    // view id, and debouncing drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_top_avatar, "field 'msgDetailTopAvatar' and method 'onClick'");
    target.msgDetailTopAvatar = Utils.castView(view, R.id.msg_detail_top_avatar, "field 'msgDetailTopAvatar'", ImageView.class);
    msgDetailTopAvatarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views used only for display are fetched with a typed lookup and get no listener.
    target.msgDetailTopName = Utils.findRequiredViewAsType(source, R.id.msg_detail_top_name, "field 'msgDetailTopName'", TextView.class);
    target.msgDetailTopBottle = Utils.findRequiredViewAsType(source, R.id.msg_detail_top_bottle, "field 'msgDetailTopBottle'", TextView.class);
    target.extendContainer = Utils.findRequiredViewAsType(source, R.id.msg_detail_extend_container, "field 'extendContainer'", FrameLayout.class);
    target.chatListContainer = Utils.findRequiredViewAsType(source, R.id.msg_detail_chat_list_container, "field 'chatListContainer'", RelativeLayout.class);
    // The voice recorder and message list are EaseUI widgets; their ids must map to those exact
    // classes or the typed lookup throws.
    target.easeVoiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_record, "field 'easeVoiceRecorderView'", EaseVoiceRecorderView.class);
    target.easeChatMessageList = Utils.findRequiredViewAsType(source, R.id.msg_message_list, "field 'easeChatMessageList'", EaseChatMessageList.class);
    target.msgDetailTitle = Utils.findRequiredViewAsType(source, R.id.msg_detail_title, "field 'msgDetailTitle'", TextView.class);
    // The text input is bound as an EditText, the only editable view in this binding.
    target.msgDetailInput = Utils.findRequiredViewAsType(source, R.id.msg_detail_input, "field 'msgDetailInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.msg_detail_send, "field 'msgDetailSend' and method 'onClick'");
    target.msgDetailSend = Utils.castView(view, R.id.msg_detail_send, "field 'msgDetailSend'", TextView.class);
    msgDetailSendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_emoji, "field 'msgDetailEmoji' and method 'onClick'");
    target.msgDetailEmoji = Utils.castView(view, R.id.msg_detail_emoji, "field 'msgDetailEmoji'", ImageView.class);
    msgDetailEmojiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgDetailBottleContent = Utils.findRequiredViewAsType(source, R.id.msg_detail_bottle_content, "field 'msgDetailBottleContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_detail_voice, "field 'msgDetailVoice' and method 'onClick'");
    target.msgDetailVoice = Utils.castView(view, R.id.msg_detail_voice, "field 'msgDetailVoice'", ImageView.class);
    msgDetailVoiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_img, "field 'msgDetailImg' and method 'onClick'");
    target.msgDetailImg = Utils.castView(view, R.id.msg_detail_img, "field 'msgDetailImg'", ImageView.class);
    msgDetailImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_send_gift, "field 'msgDetailSendGift' and method 'onClick'");
    target.msgDetailSendGift = Utils.castView(view, R.id.msg_detail_send_gift, "field 'msgDetailSendGift'", ImageView.class);
    msgDetailSendGiftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_more, "field 'msgDetailMore' and method 'onClick'");
    target.msgDetailMore = Utils.castView(view, R.id.msg_detail_more, "field 'msgDetailMore'", ImageView.class);
    msgDetailMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name and the layout id differ here: msg_input_menu is stored as bottomBoxRl.
    target.bottomBoxRl = Utils.findRequiredViewAsType(source, R.id.msg_input_menu, "field 'bottomBoxRl'", RelativeLayout.class);
    // Phone and video are looked up only to attach listeners, so the description names just the
    // method and the activity never holds these views.
    view = Utils.findRequiredView(source, R.id.msg_detail_phone, "method 'onClick'");
    msgDetailPhoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_detail_video, "method 'onClick'");
    msgDetailVideoClick = view;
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
    MsgDetailActivity target = this.target;
    // A second call throws before touching anything, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen view fields are nulled so the activity holds no views after unbinding.
    target.msgDetailBack = null;
    target.msgDetailTopAvatar = null;
    target.msgDetailTopName = null;
    target.msgDetailTopBottle = null;
    target.extendContainer = null;
    target.chatListContainer = null;
    target.easeVoiceRecorderView = null;
    target.easeChatMessageList = null;
    target.msgDetailTitle = null;
    target.msgDetailInput = null;
    target.msgDetailSend = null;
    target.msgDetailEmoji = null;
    target.msgDetailBottleContent = null;
    target.msgDetailVoice = null;
    target.msgDetailImg = null;
    target.msgDetailSendGift = null;
    target.msgDetailMore = null;
    target.bottomBoxRl = null;

    // Listeners are removed from all ten kept views, including phone and video, so a tap after
    // unbind no longer reaches the activity.
    msgDetailBackClick.setOnClickListener(null);
    msgDetailBackClick = null;
    msgDetailTopAvatarClick.setOnClickListener(null);
    msgDetailTopAvatarClick = null;
    msgDetailSendClick.setOnClickListener(null);
    msgDetailSendClick = null;
    msgDetailEmojiClick.setOnClickListener(null);
    msgDetailEmojiClick = null;
    msgDetailVoiceClick.setOnClickListener(null);
    msgDetailVoiceClick = null;
    msgDetailImgClick.setOnClickListener(null);
    msgDetailImgClick = null;
    msgDetailSendGiftClick.setOnClickListener(null);
    msgDetailSendGiftClick = null;
    msgDetailMoreClick.setOnClickListener(null);
    msgDetailMoreClick = null;
    msgDetailPhoneClick.setOnClickListener(null);
    msgDetailPhoneClick = null;
    msgDetailVideoClick.setOnClickListener(null);
    msgDetailVideoClick = null;
  }
}
