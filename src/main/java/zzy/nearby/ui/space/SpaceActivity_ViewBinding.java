/*
 * Connects SpaceActivity's views to its fields and click handling through ButterKnife's helpers.
 * The two-argument constructor looks up each id under source and assigns the typed view to the
 * matching field of target. For eight clickable views it also keeps the view in a private field
 * and installs a listener that forwards to target.onClick. unbind reverses this: it nulls every
 * field it set on target, removes those eight listeners and drops its own references. It may run
 * only once.
 */
package zzy.nearby.ui.space;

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

import com.classic.common.MultipleStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;

import zzy.nearby.R;

/**
 * Binds SpaceActivity's views by id and its clickable views to onClick; written by hand in the form of
 * the other bindings.
 */
public class SpaceActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private SpaceActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. space_back has no
   * field on the target, so this is its only reference.
   */
  private View viewSpaceBack;

  private View viewSpaceMore;

  private View viewSpacePhotoLl;

  private View viewSpaceSendGift;

  private View viewSpaceLike;

  private View viewSpaceFocus;

  private View viewGiftRl;

  private View viewSpaceTipClose;

  /**
   * Searches from the window's decor view, so any view in the activity's layout is found. The
   * activity's content view must already be set.
   */
  @UiThread
  public SpaceActivity_ViewBinding(SpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception naming the quoted field or method if the id is absent
   * or has the wrong type. A layout change that drops or retypes one of these views therefore
   * fails here, not later.
   */
  @UiThread
  public SpaceActivity_ViewBinding(final SpaceActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup feeds both the typed field and the listener.
    View view;
    // Views with no click handling are looked up and cast in one call.
    target.sex = Utils.findRequiredViewAsType(source, R.id.space_sex, "field 'sex'", ImageView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.space_age, "field 'age'", TextView.class);
    target.spaceSign = Utils.findRequiredViewAsType(source, R.id.space_sign, "field 'spaceSign'", TextView.class);
    // Clickable views are fetched untyped, cast for the field, saved for unbind, then given a
    // listener. All of them call the same target.onClick, which must tell them apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.space_photo_ll, "field 'spacePhotoll' and method 'onClick'");
    target.spacePhotoll = Utils.castView(view, R.id.space_photo_ll, "field 'spacePhotoll'", LinearLayout.class);
    viewSpacePhotoLl = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap generally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spaceNoPhoto_ll = Utils.findRequiredViewAsType(source, R.id.space_no_photo_ll, "field 'spaceNoPhoto_ll'", LinearLayout.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.space_pull_refresh_listview, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.space_avatar, "field 'avatar'", EaseImageView.class);
    target.originAvatar = Utils.findRequiredViewAsType(source, R.id.space_origin_avatar, "field 'originAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.space_more, "field 'spaceMore' and method 'onClick'");
    target.spaceMore = Utils.castView(view, R.id.space_more, "field 'spaceMore'", ImageView.class);
    viewSpaceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spaceMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.space_multiple_status_view, "field 'spaceMultipleStatusView'", MultipleStatusView.class);
    target.aboutAge = Utils.findRequiredViewAsType(source, R.id.space_about_age, "field 'aboutAge'", TextView.class);
    target.aboutNickname = Utils.findRequiredViewAsType(source, R.id.space_about_nick_name, "field 'aboutNickname'", TextView.class);
    target.aboutSex = Utils.findRequiredViewAsType(source, R.id.space_about_sex, "field 'aboutSex'", TextView.class);
    target.aboutHeight = Utils.findRequiredViewAsType(source, R.id.space_about_height, "field 'aboutHeight'", TextView.class);
    target.aboutWeight = Utils.findRequiredViewAsType(source, R.id.space_about_weight, "field 'aboutWeight'", TextView.class);
    target.aboutJob = Utils.findRequiredViewAsType(source, R.id.space_about_job, "field 'aboutJob'", TextView.class);
    target.aboutSignature = Utils.findRequiredViewAsType(source, R.id.space_about_signature, "field 'aboutSignature'", TextView.class);
    target.myTags = Utils.findRequiredViewAsType(source, R.id.space_my_tags, "field 'myTags'", TextView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.space_interest, "field 'interest'", TextView.class);
    target.animal = Utils.findRequiredViewAsType(source, R.id.space_favourite_animal, "field 'animal'", TextView.class);
    target.music = Utils.findRequiredViewAsType(source, R.id.space_favourite_music, "field 'music'", TextView.class);
    target.weekendTodo = Utils.findRequiredViewAsType(source, R.id.space_weekend_todo, "field 'weekendTodo'", TextView.class);
    target.footstep = Utils.findRequiredViewAsType(source, R.id.space_footstep, "field 'footstep'", TextView.class);
    target.wantplace = Utils.findRequiredViewAsType(source, R.id.space_want_place, "field 'wantplace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.space_send_gift, "field 'spaceSendGift' and method 'onClick'");
    target.spaceSendGift = Utils.castView(view, R.id.space_send_gift, "field 'spaceSendGift'", TextView.class);
    viewSpaceSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_like, "field 'spaceLike' and method 'onClick'");
    target.spaceLike = Utils.castView(view, R.id.space_like, "field 'spaceLike'", TextView.class);
    viewSpaceLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spaceVip = Utils.findRequiredViewAsType(source, R.id.space_vip, "field 'spaceVip'", ImageView.class);
    // The four image slots are bound separately. What each one shows is decided by the target.
    target.images1 = Utils.findRequiredViewAsType(source, R.id.space_image1, "field 'images1'", ImageView.class);
    target.images2 = Utils.findRequiredViewAsType(source, R.id.space_image2, "field 'images2'", ImageView.class);
    target.images3 = Utils.findRequiredViewAsType(source, R.id.space_image3, "field 'images3'", ImageView.class);
    target.images4 = Utils.findRequiredViewAsType(source, R.id.space_image4, "field 'images4'", ImageView.class);
    target.meili = Utils.findRequiredViewAsType(source, R.id.space_meili, "field 'meili'", TextView.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.space_coins, "field 'coins'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.space_like_count, "field 'likeCount'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.space_grade, "field 'grade'", TextView.class);
    // The field name differs from the id here. The quoted name only affects the exception message.
    view = Utils.findRequiredView(source, R.id.gift_rl, "field 'giftRelativeLayout' and method 'onClick'");
    target.giftRelativeLayout = Utils.castView(view, R.id.gift_rl, "field 'giftRelativeLayout'", RelativeLayout.class);
    viewGiftRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_focus, "field 'spaceFocus' and method 'onClick'");
    target.spaceFocus = Utils.castView(view, R.id.space_focus, "field 'spaceFocus'", TextView.class);
    viewSpaceFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.space_nickname, "field 'nickName'", TextView.class);
    target.spaceSexAgeLl = Utils.findRequiredViewAsType(source, R.id.sex_age_ll, "field 'spaceSexAgeLl'", LinearLayout.class);
    target.spaceTipBox = Utils.findRequiredViewAsType(source, R.id.space_tip_box, "field 'spaceTipBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.space_tip_close, "field 'spaceTipClose' and method 'onClick'");
    target.spaceTipClose = Utils.castView(view, R.id.space_tip_close, "field 'spaceTipClose'", ImageView.class);
    viewSpaceTipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click. The target has no field for the back view, so nothing is cast or
    // assigned.
    view = Utils.findRequiredView(source, R.id.space_back, "method 'onClick'");
    viewSpaceBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, and only after the constructor has completed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpaceActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so a repeated call is rejected even if a later step
    // fails.
    this.target = null;

    // Nulls exactly the fields the constructor assigned, so the activity stops holding its views.
    // The target must not read these fields after unbinding.
    target.sex = null;
    target.age = null;
    target.spaceSign = null;
    target.spacePhotoll = null;
    target.spaceNoPhoto_ll = null;
    target.pullToRefreshScrollView = null;
    target.avatar = null;
    target.originAvatar = null;
    target.spaceMore = null;
    target.spaceMultipleStatusView = null;
    target.aboutAge = null;
    target.aboutNickname = null;
    target.aboutSex = null;
    target.aboutHeight = null;
    target.aboutWeight = null;
    target.aboutJob = null;
    target.aboutSignature = null;
    target.myTags = null;
    target.interest = null;
    target.animal = null;
    target.music = null;
    target.weekendTodo = null;
    target.footstep = null;
    target.wantplace = null;
    target.spaceSendGift = null;
    target.spaceLike = null;
    target.spaceVip = null;
    target.images1 = null;
    target.images2 = null;
    target.images3 = null;
    target.images4 = null;
    target.meili = null;
    target.coins = null;
    target.likeCount = null;
    target.grade = null;
    target.giftRelativeLayout = null;
    target.spaceFocus = null;
    target.nickName = null;
    target.spaceSexAgeLl = null;
    target.spaceTipBox = null;
    target.spaceTipClose = null;

    // Each listener captures the target activity, so leaving it on a view that outlives the
    // activity would keep the activity reachable.
    viewSpaceBack.setOnClickListener(null);
    viewSpaceBack = null;
    viewSpaceMore.setOnClickListener(null);
    viewSpaceMore = null;
    viewSpacePhotoLl.setOnClickListener(null);
    viewSpacePhotoLl = null;
    viewSpaceSendGift.setOnClickListener(null);
    viewSpaceSendGift = null;
    viewSpaceLike.setOnClickListener(null);
    viewSpaceLike = null;
    viewSpaceFocus.setOnClickListener(null);
    viewSpaceFocus = null;
    viewGiftRl.setOnClickListener(null);
    viewGiftRl = null;
    viewSpaceTipClose.setOnClickListener(null);
    viewSpaceTipClose = null;
  }
}
