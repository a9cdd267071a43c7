/*
 * Finds the back image and the agreement text view in the activity's decor view, or in a given
 * root, and stores them in UserAgreementActivity's fields. unbind sets both fields back to null
 * and may run only once.
 */
package zzy.nearby.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  @UiThread
  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    // Binding against the decor view needs the content view already inflated, or the lookups fail
    // for the missing ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
    this.target = target;

    // No listeners are attached here, so no views are kept for unbind.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.agreenText = Utils.findRequiredViewAsType(source, R.id.agreen_text, "field 'agreenText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.agreenText = null;
  }
}
