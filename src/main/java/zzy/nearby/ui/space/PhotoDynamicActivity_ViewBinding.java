/*
 * Connects the ten annotated view fields of PhotoDynamicActivity to views found in a layout, and
 * disconnects them on unbind. The one-argument constructor searches the activity window's decor
 * view. The two-argument one accepts any root view and assigns each field through a typed lookup
 * that names the field for error reporting. unbind nulls the target reference before the fields,
 * so calling it twice throws IllegalStateException.
 */
package zzy.nearby.ui.space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;

import zzy.nearby.R;

public class PhotoDynamicActivity_ViewBinding implements Unbinder {
  private PhotoDynamicActivity target;

  @UiThread
  public PhotoDynamicActivity_ViewBinding(PhotoDynamicActivity target) {
    // Delegates with the window's decor view, so the activity's content view must already be set
    // for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDynamicActivity_ViewBinding(PhotoDynamicActivity target, View source) {
    this.target = target;

    // Each id must exist under the source view and hold a view of the listed class or a subclass
    // of it.
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.photo_pull_refresh, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.photoPic = Utils.findRequiredViewAsType(source, R.id.photo_pic, "field 'photoPic'", ImageView.class);
    target.photoAvatar = Utils.findRequiredViewAsType(source, R.id.photo_avatar, "field 'photoAvatar'", EaseImageView.class);
    target.photoUsername = Utils.findRequiredViewAsType(source, R.id.photo_username, "field 'photoUsername'", TextView.class);
    target.photoSex = Utils.findRequiredViewAsType(source, R.id.photo_sex, "field 'photoSex'", ImageView.class);
    target.photoAge = Utils.findRequiredViewAsType(source, R.id.photo_age, "field 'photoAge'", TextView.class);
    target.photoMore = Utils.findRequiredViewAsType(source, R.id.photo_more, "field 'photoMore'", ImageView.class);
    target.photoLv = Utils.findRequiredViewAsType(source, R.id.photo_lv, "field 'photoLv'", ListView.class);
    target.photoMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.photo_multiple_status_view, "field 'photoMultipleStatusView'", MultipleStatusView.class);
    target.photoBack = Utils.findRequiredViewAsType(source, R.id.photo_back, "field 'photoBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity drop its view references after unbinding.
    target.pullToRefreshScrollView = null;
    target.photoPic = null;
    target.photoAvatar = null;
    target.photoUsername = null;
    target.photoSex = null;
    target.photoAge = null;
    target.photoMore = null;
    target.photoLv = null;
    target.photoMultipleStatusView = null;
    target.photoBack = null;
  }
}
