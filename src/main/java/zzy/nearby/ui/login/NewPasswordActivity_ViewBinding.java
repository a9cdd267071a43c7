/*
 * Wires NewPasswordActivity's back button, finish button and password field to the layout, and
 * sends both buttons' clicks to the activity's onClick. The constructor resolves each required id
 * under the given root and fails if one is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind clears the activity's fields
 * and those listeners, and it throws if called a second time.
 */
package zzy.nearby.ui.login;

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

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  private View newPwBackView;

  private View newPwFinishView;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // When only the activity is given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_pw_back, "field 'newPwBack' and method 'onClick'");
    target.newPwBack = Utils.castView(view, R.id.new_pw_back, "field 'newPwBack'", ImageView.class);
    newPwBackView = view;
    // The debounced listener forwards to onClick, which switches on the view id to choose between
    // going back and submitting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_pw_finish, "field 'newPwFinish' and method 'onClick'");
    target.newPwFinish = Utils.castView(view, R.id.new_pw_finish, "field 'newPwFinish'", TextView.class);
    newPwFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password field is not clickable, so it gets no listener and no kept reference.
    target.newPw = Utils.findRequiredViewAsType(source, R.id.new_pw, "field 'newPw'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes a repeat unbind throw at the check above.
    this.target = null;

    target.newPwBack = null;
    target.newPwFinish = null;
    target.newPw = null;

    newPwBackView.setOnClickListener(null);
    newPwBackView = null;
    newPwFinishView.setOnClickListener(null);
    newPwFinishView = null;
  }
}
