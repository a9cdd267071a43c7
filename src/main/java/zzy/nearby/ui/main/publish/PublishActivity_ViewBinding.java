/*
 * Connects PublishActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, stores it in the matching activity field, and gives the back, publish
 * and image views a debouncing listener that forwards to target.onClick. Those three views are
 * kept here so that unbind can detach their listeners and clear every field it set.
 */
package zzy.nearby.ui.main.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131230999;

  private View view2131231000;

  private View view2131231460;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in the layout, so each view listed here must
    // exist.
    view = Utils.findRequiredView(source, R.id.dynamic_msg_back, "field 'publishCancel' and method 'onClick'");
    target.publishCancel = Utils.castView(view, R.id.dynamic_msg_back, "field 'publishCancel'", TextView.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_msg_clear, "field 'publish' and method 'onClick'");
    target.publish = Utils.castView(view, R.id.dynamic_msg_clear, "field 'publish'", TextView.class);
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field is bound without a listener, so it has no entry among the kept views.
    target.publishContent = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'publishContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publish_image, "field 'publishImage' and method 'onClick'");
    target.publishImage = Utils.castView(view, R.id.publish_image, "field 'publishImage'", ImageView.class);
    view2131231460 = view;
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
    PublishActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishCancel = null;
    target.publish = null;
    target.publishContent = null;
    target.publishImage = null;

    // Listeners are removed so the views no longer reach back to the released activity.
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131231460.setOnClickListener(null);
    view2131231460 = null;
  }
}
