/*
 * Binds DynamicActivity's fields to the views of its layout and routes clicks on nine of those
 * views to the activity's onClickListener. The constructor looks up each view by id under a root
 * view, checks its type and assigns it to the matching activity field. Clickable views are also
 * kept here so their listeners can be removed later. unbind() reverses this: it nulls every bound
 * field on the activity, clears the listeners and drops its own view references, and it may be
 * called only once.
 */
package zzy.nearby.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;

import zzy.nearby.R;

public class DynamicActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind(), which uses null to detect a repeated call.
	 */
	private DynamicActivity target;

	/**
	 * Kept only for views that got a click listener, so that unbind() can detach those listeners
	 * after the activity's fields are cleared.
	 */
	private View dynamicBackView;
	private View dynamicMoreView;
	private View dynamicUserAvatarView;
	private View dynamicStarView;
	private View dynamicStaticEmojiView;
	private View dynamicSendView;
	private View dynamicNoCommentView;
	private View dynamicStaticGiftView;
	private View spaceFocusView;

	/**
	 * Uses the activity window's decor view as the root, so the layout must already be set on the
	 * activity, or the required-view lookups fail.
	 */
	@UiThread
	public DynamicActivity_ViewBinding(DynamicActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DynamicActivity_ViewBinding(final DynamicActivity target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method for the error thrown when the id is
		// missing from the layout.
		view = Utils.findRequiredView(source, R.id.dynamic_back, "field 'dynamicBack' and method 'onClickListener'");
		// castView fails with the same description if the found view is not an ImageView, so the
		// layout and the field type must agree.
		target.dynamicBack = Utils.castView(view, R.id.dynamic_back, "field 'dynamicBack'", ImageView.class);
		dynamicBackView = view;
		// DebouncingOnClickListener ignores further clicks on any debounced view until the next
		// frame is posted, so a quick double tap reaches the activity only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// All nine click listeners call the same onClickListener with the clicked view, so
				// the activity must tell them apart, for example by the view's id.
				target.onClickListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dynamic_more, "field 'dynamicMore' and method 'onClickListener'");
		target.dynamicMore = Utils.castView(view, R.id.dynamic_more, "field 'dynamicMore'", ImageView.class);
		dynamicMoreView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		// Views with no click handler use findRequiredViewAsType, which finds and casts in one
		// step and keeps no reference here.
		target.dynamicAvatar = Utils.findRequiredViewAsType(source, R.id.dynamic_avatar, "field 'dynamicAvatar'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.dynamic_user_avatar, "field 'dynamicUserAvatar' and method 'onClickListener'");
		target.dynamicUserAvatar = Utils.castView(view, R.id.dynamic_user_avatar, "field 'dynamicUserAvatar'", EaseImageView.class);
		dynamicUserAvatarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		target.dynamicUserName = Utils.findRequiredViewAsType(source, R.id.dynamic_user_name, "field 'dynamicUserName'", TextView.class);
		target.dynamicUserSex = Utils.findRequiredViewAsType(source, R.id.dynamic_user_sex, "field 'dynamicUserSex'", ImageView.class);
		target.dynamicUserAge = Utils.findRequiredViewAsType(source, R.id.dynamic_user_age, "field 'dynamicUserAge'", TextView.class);
		view = Utils.findRequiredView(source, R.id.dynamic_star, "field 'dynamicStar' and method 'onClickListener'");
		target.dynamicStar = Utils.castView(view, R.id.dynamic_star, "field 'dynamicStar'", ImageView.class);
		dynamicStarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		target.dynamicCreateTime = Utils.findRequiredViewAsType(source, R.id.dynamic_create_time, "field 'dynamicCreateTime'", TextView.class);
		target.dynamicCity = Utils.findRequiredViewAsType(source, R.id.dynamic_city, "field 'dynamicCity'", TextView.class);
		target.dynamicBrowseCount = Utils.findRequiredViewAsType(source, R.id.dynamic_browse_count, "field 'dynamicBrowseCount'", TextView.class);
		target.dynamicLikeCount = Utils.findRequiredViewAsType(source, R.id.dynamic_like_count, "field 'dynamicLikeCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.dynamic_static_emoji, "field 'dynamicStaticEmoji' and method 'onClickListener'");
		target.dynamicStaticEmoji = Utils.castView(view, R.id.dynamic_static_emoji, "field 'dynamicStaticEmoji'", ImageView.class);
		dynamicStaticEmojiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		target.dynamicEdit = Utils.findRequiredViewAsType(source, R.id.dynamic_edit, "field 'dynamicEdit'", EditText.class);
		view = Utils.findRequiredView(source, R.id.dynamic_send, "field 'dynamicSend' and method 'onClickListener'");
		target.dynamicSend = Utils.castView(view, R.id.dynamic_send, "field 'dynamicSend'", TextView.class);
		dynamicSendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dynamic_no_comment, "field 'dynamicNoComment' and method 'onClickListener'");
		target.dynamicNoComment = Utils.castView(view, R.id.dynamic_no_comment, "field 'dynamicNoComment'", TextView.class);
		dynamicNoCommentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dynamic_static_gift, "field 'dynamicStaticGift' and method 'onClickListener'");
		target.dynamicStaticGift = Utils.castView(view, R.id.dynamic_static_gift, "field 'dynamicStaticGift'", ImageView.class);
		dynamicStaticGiftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		// These container and list views are bound only for the activity's use; none of them gets
		// a listener, so unbind() just nulls their fields.
		target.dynamicPullRefresh = Utils.findRequiredViewAsType(source, R.id.dynamic_pull_refresh, "field 'dynamicPullRefresh'", PullToRefreshScrollView.class);
		target.bottomBoxRl = Utils.findRequiredViewAsType(source, R.id.bottom_box, "field 'bottomBoxRl'", RelativeLayout.class);
		target.dynamicCommentLv = Utils.findRequiredViewAsType(source, R.id.dynamic_comment_lv, "field 'dynamicCommentLv'", ListView.class);
		target.dynamicMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.dynamic_multiple_status_view, "field 'dynamicMultipleStatusView'", MultipleStatusView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
		// This is the last of the nine clickable views; like the others, it is stored here and its
		// listener is cleared in unbind().
		view = Utils.findRequiredView(source, R.id.space_focus, "field 'spaceFocus' and method 'onClickListener'");
		target.spaceFocus = Utils.castView(view, R.id.space_focus, "field 'spaceFocus'", TextView.class);
		spaceFocusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickListener(p0);
			}
		});
		// spaceVip is bound without a listener and completes the twenty-four fields that unbind()
		// sets back to null.
		target.spaceVip = Utils.findRequiredViewAsType(source, R.id.space_vip, "field 'spaceVip'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DynamicActivity target = this.target;
		// A second call throws IllegalStateException because the first call already cleared
		// target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field assigned in the constructor is set back to null here, so the activity no
		// longer refers to these views.
		target.dynamicBack = null;
		target.dynamicMore = null;
		target.dynamicAvatar = null;
		target.dynamicUserAvatar = null;
		target.dynamicUserName = null;
		target.dynamicUserSex = null;
		target.dynamicUserAge = null;
		target.dynamicStar = null;
		target.dynamicCreateTime = null;
		target.dynamicCity = null;
		target.dynamicBrowseCount = null;
		target.dynamicLikeCount = null;
		target.dynamicStaticEmoji = null;
		target.dynamicEdit = null;
		target.dynamicSend = null;
		target.dynamicNoComment = null;
		target.dynamicStaticGift = null;
		target.dynamicPullRefresh = null;
		target.bottomBoxRl = null;
		target.dynamicCommentLv = null;
		target.dynamicMultipleStatusView = null;
		target.content = null;
		target.spaceFocus = null;
		target.spaceVip = null;

		// Each listener captures the activity, so removing it stops the view from keeping the
		// activity reachable; the stored view reference is then dropped too.
		dynamicBackView.setOnClickListener(null);
		dynamicBackView = null;
		dynamicMoreView.setOnClickListener(null);
		dynamicMoreView = null;
		dynamicUserAvatarView.setOnClickListener(null);
		dynamicUserAvatarView = null;
		dynamicStarView.setOnClickListener(null);
		dynamicStarView = null;
		dynamicStaticEmojiView.setOnClickListener(null);
		dynamicStaticEmojiView = null;
		dynamicSendView.setOnClickListener(null);
		dynamicSendView = null;
		dynamicNoCommentView.setOnClickListener(null);
		dynamicNoCommentView = null;
		dynamicStaticGiftView.setOnClickListener(null);
		dynamicStaticGiftView = null;
		spaceFocusView.setOnClickListener(null);
		spaceFocusView = null;
	}
}
