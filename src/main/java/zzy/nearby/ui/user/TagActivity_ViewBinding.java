/*
 * Butter Knife binding for TagActivity. The constructor looks up the four views from the layout
 * and stores them in the activity's fields. It wires the back and save views to
 * TagActivity.onClick through debouncing click listeners. unbind clears those fields and
 * listeners, and it can run only once.
 */
package zzy.nearby.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class TagActivity_ViewBinding implements Unbinder {
  private TagActivity target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View view2131231731;

  private View view2131231736;

  @UiThread
  public TagActivity_ViewBinding(TagActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagActivity_ViewBinding(final TagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found; the string only names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tag_back, "field 'tagBack' and method 'onClick'");
    target.tagBack = Utils.castView(view, R.id.tag_back, "field 'tagBack'", ImageView.class);
    view2131231731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagTitle = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tag_save, "field 'tagSava' and method 'onClick'");
    target.tagSava = Utils.castView(view, R.id.tag_save, "field 'tagSava'", TextView.class);
    view2131231736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagGv = Utils.findRequiredViewAsType(source, R.id.tag_gv, "field 'tagGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagBack = null;
    target.tagTitle = null;
    target.tagSava = null;
    target.tagGv = null;

    // Listeners are removed so that the views no longer hold references back to the activity.
    view2131231731.setOnClickListener(null);
    view2131231731 = null;
    view2131231736.setOnClickListener(null);
    view2131231736 = null;
  }
}
