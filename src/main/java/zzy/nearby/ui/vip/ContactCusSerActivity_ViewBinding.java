/*
 * Fills ContactCusSerActivity's contactBack field from the view tree and clears it in unbind. A
 * second unbind throws IllegalStateException.
 */
package zzy.nearby.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class ContactCusSerActivity_ViewBinding implements Unbinder {
  private ContactCusSerActivity target;

  @UiThread
  public ContactCusSerActivity_ViewBinding(ContactCusSerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCusSerActivity_ViewBinding(ContactCusSerActivity target, View source) {
    this.target = target;

    // A typed lookup fails at bind time if the id is missing or the view is not an ImageView.
    target.contactBack = Utils.findRequiredViewAsType(source, R.id.contact_back, "field 'contactBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its field can still be cleared after this.target
    // is set to null.
    ContactCusSerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactBack = null;
  }
}
