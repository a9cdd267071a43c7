/*
 * Wires the views of the MySpaceActivity layout into the activity's fields and routes their
 * clicks, then undoes that wiring when asked. The constructor looks up each view by resource id
 * under a root view, casts it to the declared type and assigns it to the target. Nineteen
 * clickable views also get a listener that forwards to the single target.onClick, and this object
 * keeps them in its own fields. unbind may run at most once after construction: it nulls the
 * activity's view fields, detaches each stored listener and drops the stored views.
 */
package zzy.nearby.ui.user;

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
 * Holds the target activity and the clickable views so that unbind can reverse exactly what the
 * constructor set up; one instance serves one binding of one activity.
 */
public class MySpaceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect a second call.
   */
  private MySpaceActivity target;

  /**
   * This field and the eighteen below each keep one view that received a click listener, named as
   * they stand; unbind needs them because fifteen of those views are not stored on the activity at
   * all.
   */
  private View view2131231374;

  private View view2131231648;

  private View view2131231138;

  private View view2131231376;

  private View view2131231640;

  private View view2131231632;

  private View view2131231642;

  private View view2131231637;

  private View view2131231635;

  private View view2131231646;

  private View view2131231644;

  private View view2131231638;

  private View view2131231664;

  private View view2131231633;

  private View view2131231670;

  private View view2131231689;

  private View view2131231657;

  private View view2131231687;

  private View view2131230784;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found; the content must already be set on the window or the required lookups below throw.
   */
  @UiThread
  public MySpaceActivity_ViewBinding(MySpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySpaceActivity_ViewBinding(final MySpaceActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, whether or not it also gets an activity field;
    // after each lookup it is copied into the matching stored field.
    View view;
    view = Utils.findRequiredView(source, R.id.my_space_back, "field 'myspaceBack' and method 'onClick'");
    // The back view ends up both on the activity and in a stored field, so unbind clears it in two
    // places.
    target.myspaceBack = Utils.castView(view, R.id.my_space_back, "field 'myspaceBack'", ImageView.class);
    view2131231374 = view;
    // The debouncing listener filters rapid repeat taps. Every listener in this constructor
    // forwards to the same target.onClick, so the activity has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so this class keeps no reference to
    // them and unbind only nulls the activity field.
    target.myspaceRefresh = Utils.findRequiredViewAsType(source, R.id.space_pull_refresh_listview, "field 'myspaceRefresh'", PullToRefreshScrollView.class);
    target.myspaceOrginAvatar = Utils.findRequiredViewAsType(source, R.id.space_origin_avatar, "field 'myspaceOrginAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.space_avatar, "field 'myspaceAvatar' and method 'onClick'");
    // The layout's space_avatar must be an EaseImageView, or castView throws.
    target.myspaceAvatar = Utils.castView(view, R.id.space_avatar, "field 'myspaceAvatar'", EaseImageView.class);
    view2131231648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myspaceUsername = Utils.findRequiredViewAsType(source, R.id.space_nickname, "field 'myspaceUsername'", TextView.class);
    target.spaceSexAgeLl = Utils.findRequiredViewAsType(source, R.id.sex_age_ll, "field 'spaceSexAgeLl'", LinearLayout.class);
    target.myspaceSex = Utils.findRequiredViewAsType(source, R.id.space_sex, "field 'myspaceSex'", ImageView.class);
    target.myspaceAge = Utils.findRequiredViewAsType(source, R.id.space_age, "field 'myspaceAge'", TextView.class);
    target.mysapceMeili = Utils.findRequiredViewAsType(source, R.id.space_meili, "field 'mysapceMeili'", TextView.class);
    target.myspaceCoins = Utils.findRequiredViewAsType(source, R.id.space_coins, "field 'myspaceCoins'", TextView.class);
    target.myspaceLikeCount = Utils.findRequiredViewAsType(source, R.id.space_like_count, "field 'myspaceLikeCount'", TextView.class);
    target.myspaceGrade = Utils.findRequiredViewAsType(source, R.id.space_grade, "field 'myspaceGrade'", TextView.class);
    target.myspacePhoto = Utils.findRequiredViewAsType(source, R.id.space_photo_ll, "field 'myspacePhoto'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_rl, "field 'myspaceGiftrl' and method 'onClick'");
    target.myspaceGiftrl = Utils.castView(view, R.id.gift_rl, "field 'myspaceGiftrl'", RelativeLayout.class);
    view2131231138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myspaceNickname = Utils.findRequiredViewAsType(source, R.id.space_about_nick_name, "field 'myspaceNickname'", TextView.class);
    target.myspaceSign = Utils.findRequiredViewAsType(source, R.id.space_sign, "field 'myspaceSign'", TextView.class);
    target.myspaceAboutAge = Utils.findRequiredViewAsType(source, R.id.space_about_age, "field 'myspaceAboutAge'", TextView.class);
    target.myspaceAboutSex = Utils.findRequiredViewAsType(source, R.id.space_about_sex, "field 'myspaceAboutSex'", TextView.class);
    target.myspaceJob = Utils.findRequiredViewAsType(source, R.id.space_about_job, "field 'myspaceJob'", TextView.class);
    target.myspaceHeight = Utils.findRequiredViewAsType(source, R.id.space_about_height, "field 'myspaceHeight'", TextView.class);
    target.myspaceWeigth = Utils.findRequiredViewAsType(source, R.id.space_about_weight, "field 'myspaceWeigth'", TextView.class);
    target.myspaceSignature = Utils.findRequiredViewAsType(source, R.id.space_about_signature, "field 'myspaceSignature'", TextView.class);
    target.myspaceTags = Utils.findRequiredViewAsType(source, R.id.space_my_tags, "field 'myspaceTags'", TextView.class);
    target.myspaceInterest = Utils.findRequiredViewAsType(source, R.id.space_interest, "field 'myspaceInterest'", TextView.class);
    target.myspaceAnimal = Utils.findRequiredViewAsType(source, R.id.space_favourite_animal, "field 'myspaceAnimal'", TextView.class);
    target.myspaceMusic = Utils.findRequiredViewAsType(source, R.id.space_favourite_music, "field 'myspaceMusic'", TextView.class);
    target.myspaceWeekend = Utils.findRequiredViewAsType(source, R.id.space_weekend_todo, "field 'myspaceWeekend'", TextView.class);
    target.myspaceFootstep = Utils.findRequiredViewAsType(source, R.id.space_footstep, "field 'myspaceFootstep'", TextView.class);
    target.myspaceWantPlace = Utils.findRequiredViewAsType(source, R.id.space_want_place, "field 'myspaceWantPlace'", TextView.class);
    target.myspaceCover = Utils.findRequiredViewAsType(source, R.id.space_banner_cover, "field 'myspaceCover'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.myspace_add_avatar, "field 'myspaceAddAvatar' and method 'onClick'");
    target.myspaceAddAvatar = Utils.castView(view, R.id.myspace_add_avatar, "field 'myspaceAddAvatar'", ImageView.class);
    view2131231376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myspaceMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.myspace_multiple_status_view, "field 'myspaceMultipleStatusView'", MultipleStatusView.class);
    target.spaceVip = Utils.findRequiredViewAsType(source, R.id.space_vip, "field 'spaceVip'", ImageView.class);
    // From here on, views are bound for clicks only. The activity has no field for them, so the
    // stored field is the only handle unbind has to detach the listener.
    view = Utils.findRequiredView(source, R.id.space_about_nick_name_arrow, "method 'onClick'");
    view2131231640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_age_arrow, "method 'onClick'");
    view2131231632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_sex_arrow, "method 'onClick'");
    view2131231642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_job_arrow, "method 'onClick'");
    view2131231637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_height_arrow, "method 'onClick'");
    view2131231635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_weight_arrow, "method 'onClick'");
    view2131231646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_signature_arrow, "method 'onClick'");
    view2131231644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_my_tags_arrow, "method 'onClick'");
    view2131231638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_interest_arrow, "method 'onClick'");
    view2131231664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_about_animal_arrow, "method 'onClick'");
    view2131231633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_music_arrow, "method 'onClick'");
    view2131231670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_weekend_todo_arrow, "method 'onClick'");
    view2131231689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_footstep_arrow, "method 'onClick'");
    view2131231657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.space_want_place_arrow, "method 'onClick'");
    view2131231687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click-only binding. Adding another clickable view takes a stored field, a block like
    // this one and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.banner, "method 'onClick'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any overriding unbind to call this one. A second call throws
   * IllegalStateException because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    MySpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the guard above trips on any later call even if
    // a step below throws.
    this.target = null;

    // Drops each view reference this binding placed on the activity, so the activity no longer
    // points at its views after unbind; this list must match the fields assigned in the
    // constructor.
    target.myspaceBack = null;
    target.myspaceRefresh = null;
    target.myspaceOrginAvatar = null;
    target.myspaceAvatar = null;
    target.myspaceUsername = null;
    target.spaceSexAgeLl = null;
    target.myspaceSex = null;
    target.myspaceAge = null;
    target.mysapceMeili = null;
    target.myspaceCoins = null;
    target.myspaceLikeCount = null;
    target.myspaceGrade = null;
    target.myspacePhoto = null;
    target.myspaceGiftrl = null;
    target.myspaceNickname = null;
    target.myspaceSign = null;
    target.myspaceAboutAge = null;
    target.myspaceAboutSex = null;
    target.myspaceJob = null;
    target.myspaceHeight = null;
    target.myspaceWeigth = null;
    target.myspaceSignature = null;
    target.myspaceTags = null;
    target.myspaceInterest = null;
    target.myspaceAnimal = null;
    target.myspaceMusic = null;
    target.myspaceWeekend = null;
    target.myspaceFootstep = null;
    target.myspaceWantPlace = null;
    target.myspaceCover = null;
    target.myspaceAddAvatar = null;
    target.myspaceMultipleStatusView = null;
    target.spaceVip = null;

    // Each anonymous listener captured target. Removing it stops the view from calling onClick
    // after unbind and from keeping the activity reachable through the listener. All stored fields
    // are non-null here, because the constructor either set every one of them or threw.
    view2131231374.setOnClickListener(null);
    view2131231374 = null;
    view2131231648.setOnClickListener(null);
    view2131231648 = null;
    view2131231138.setOnClickListener(null);
    view2131231138 = null;
    view2131231376.setOnClickListener(null);
    view2131231376 = null;
    view2131231640.setOnClickListener(null);
    view2131231640 = null;
    view2131231632.setOnClickListener(null);
    view2131231632 = null;
    view2131231642.setOnClickListener(null);
    view2131231642 = null;
    view2131231637.setOnClickListener(null);
    view2131231637 = null;
    view2131231635.setOnClickListener(null);
    view2131231635 = null;
    view2131231646.setOnClickListener(null);
    view2131231646 = null;
    view2131231644.setOnClickListener(null);
    view2131231644 = null;
    view2131231638.setOnClickListener(null);
    view2131231638 = null;
    view2131231664.setOnClickListener(null);
    view2131231664 = null;
    view2131231633.setOnClickListener(null);
    view2131231633 = null;
    view2131231670.setOnClickListener(null);
    view2131231670 = null;
    view2131231689.setOnClickListener(null);
    view2131231689 = null;
    view2131231657.setOnClickListener(null);
    view2131231657 = null;
    view2131231687.setOnClickListener(null);
    view2131231687 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
