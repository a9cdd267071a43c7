/*
 * Connects MeetBottleFragment's annotated fields to the views of its inflated layout and wires its
 * four clickable views to its onClick method. The constructor does every lookup at once and throws
 * if a required id is missing or has the wrong view type. unbind later undoes each step so the
 * fragment no longer holds its views. Each instance binds one target once and can be unbound only
 * once.
 */
package zzy.nearby.ui.main.bottle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class MeetBottleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private MeetBottleFragment target;

  /**
   * Clickable views are kept separately so unbind can detach their listeners after the target's
   * fields have been nulled.
   */
  private View meetAvatarView;
  private View meetUnlikeView;
  private View meetSendGiftView;
  private View meetLikeView;

  @UiThread
  public MeetBottleFragment_ViewBinding(final MeetBottleFragment target, View source) {
    this.target = target;

    View view;
    target.dialogBottleMeet = Utils.findRequiredViewAsType(source, R.id.dialog_bottle_meet, "field 'dialogBottleMeet'", RelativeLayout.class);
    target.meetNickname = Utils.findRequiredViewAsType(source, R.id.bottle_meet_nick_name, "field 'meetNickname'", TextView.class);
    target.meetCreateTime = Utils.findRequiredViewAsType(source, R.id.bottle_meet_create_time, "field 'meetCreateTime'", TextView.class);
    target.meetSex = Utils.findRequiredViewAsType(source, R.id.bottle_meet_sex, "field 'meetSex'", ImageView.class);
    target.meetAge = Utils.findRequiredViewAsType(source, R.id.bottle_meet_age, "field 'meetAge'", TextView.class);
    target.meetSign = Utils.findRequiredViewAsType(source, R.id.bottle_meet_sign, "field 'meetSign'", TextView.class);
    // The plain lookup is used because this view is both a field and a click source; castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.bottle_meet_avatar, "field 'meetAvatar' and method 'onClick'");
    target.meetAvatar = Utils.castView(view, R.id.bottle_meet_avatar, "field 'meetAvatar'", ImageView.class);
    meetAvatarView = view;
    // DebouncingOnClickListener ignores further clicks from any bound view until it re-enables
    // itself on the main thread, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_meet_unlike, "field 'meetUnlike' and method 'onClick'");
    target.meetUnlike = Utils.castView(view, R.id.bottle_meet_unlike, "field 'meetUnlike'", ImageView.class);
    meetUnlikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_meet_send_gift, "field 'meetSendGift' and method 'onClick'");
    target.meetSendGift = Utils.castView(view, R.id.bottle_meet_send_gift, "field 'meetSendGift'", ImageView.class);
    meetSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_meet_like, "field 'meetLike' and method 'onClick'");
    target.meetLike = Utils.castView(view, R.id.bottle_meet_like, "field 'meetLike'", ImageView.class);
    meetLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.meetSexAgeLl = Utils.findRequiredViewAsType(source, R.id.bottle_sex_age_ll, "field 'meetSexAgeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetBottleFragment target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old view tree after its view is
    // destroyed.
    target.dialogBottleMeet = null;
    target.meetNickname = null;
    target.meetCreateTime = null;
    target.meetSex = null;
    target.meetAge = null;
    target.meetSign = null;
    target.meetAvatar = null;
    target.meetUnlike = null;
    target.meetSendGift = null;
    target.meetLike = null;
    target.meetSexAgeLl = null;

    // Removing each listener drops the reference to the target fragment that the anonymous
    // listener holds.
    meetAvatarView.setOnClickListener(null);
    meetAvatarView = null;
    meetUnlikeView.setOnClickListener(null);
    meetUnlikeView = null;
    meetSendGiftView.setOnClickListener(null);
    meetSendGiftView = null;
    meetLikeView.setOnClickListener(null);
    meetLikeView = null;
  }
}
