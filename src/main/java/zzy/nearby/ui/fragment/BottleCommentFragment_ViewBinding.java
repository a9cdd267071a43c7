/*
 * Fills the six view fields of BottleCommentFragment from a layout root, and clears them again on
 * unbind. Each id is looked up with Butter Knife's findRequiredViewAsType, which fails with the
 * quoted field name if a view is missing or has the wrong type.
 */
package zzy.nearby.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class BottleCommentFragment_ViewBinding implements Unbinder {
  private BottleCommentFragment target;

  @UiThread
  public BottleCommentFragment_ViewBinding(BottleCommentFragment target, View source) {
    this.target = target;

    // The ids must exist in the inflated layout, or binding stops at the first missing view.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.dynamicStaticEmoji = Utils.findRequiredViewAsType(source, R.id.dynamic_static_emoji, "field 'dynamicStaticEmoji'", ImageView.class);
    target.dynamicStaticGift = Utils.findRequiredViewAsType(source, R.id.dynamic_static_gift, "field 'dynamicStaticGift'", ImageView.class);
    target.dynamicEdit = Utils.findRequiredViewAsType(source, R.id.dynamic_edit, "field 'dynamicEdit'", EditText.class);
    target.dynamicSend = Utils.findRequiredViewAsType(source, R.id.dynamic_send, "field 'dynamicSend'", TextView.class);
    target.sendGiftGray = Utils.findRequiredViewAsType(source, R.id.send_gift_gray, "field 'sendGiftGray'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottleCommentFragment target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views once the fragment's view is gone.
    target.root = null;
    target.dynamicStaticEmoji = null;
    target.dynamicStaticGift = null;
    target.dynamicEdit = null;
    target.dynamicSend = null;
    target.sendGiftGray = null;
  }
}
