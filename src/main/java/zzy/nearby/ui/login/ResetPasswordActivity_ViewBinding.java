/*
 * Connects ResetPasswordActivity's views to its fields and click handler with ButterKnife helpers.
 * The constructor looks up each required view in the source tree and casts it into the matching
 * field. Clicks on the back, next and code views go to the activity's single onClick, which
 * switches on the view id. Those three views are kept so unbind can detach their listeners; unbind
 * clears every field and listener and throws if it is called again.
 */
package zzy.nearby.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, which uses null as its already-cleared
   * marker.
   */
  private ResetPasswordActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view.
   */
  private View view2131231521;

  private View view2131231524;

  private View view2131231522;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names both the field and
    // the method, so a layout without these ids fails as soon as binding runs.
    view = Utils.findRequiredView(source, R.id.reset_back, "field 'resetBack' and method 'onClick'");
    target.resetBack = Utils.castView(view, R.id.reset_back, "field 'resetBack'", ImageView.class);
    view2131231521 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has
    // re-enabled it, so a double tap within one frame runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_next, "field 'resetNext' and method 'onClick'");
    target.resetNext = Utils.castView(view, R.id.reset_next, "field 'resetNext'", TextView.class);
    view2131231524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_code_btn, "field 'resetCodeBtn' and method 'onClick'");
    target.resetCodeBtn = Utils.castView(view, R.id.reset_code_btn, "field 'resetCodeBtn'", Button.class);
    view2131231522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields get no listeners, so nothing is kept for them.
    target.resetPhone = Utils.findRequiredViewAsType(source, R.id.reset_phone_editText, "field 'resetPhone'", EditText.class);
    target.resetCode = Utils.findRequiredViewAsType(source, R.id.reset_code_editText, "field 'resetCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetBack = null;
    target.resetNext = null;
    target.resetCodeBtn = null;
    target.resetPhone = null;
    target.resetCode = null;

    // Listeners are removed after the fields are nulled, which works because the views are still
    // held in these private fields.
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
    view2131231524.setOnClickListener(null);
    view2131231524 = null;
    view2131231522.setOnClickListener(null);
    view2131231522 = null;
  }
}
