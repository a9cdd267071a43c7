/*
 * Binds the login screen's views into LoginActivity's fields and sends every clickable view's
 * clicks to the activity's one onClick handler, then undoes all of it in unbind. The one-argument
 * constructor searches under the window's decor view and hands off to the two-argument
 * constructor. That constructor resolves each required id, casts it, stores it on the target and,
 * for clickable views, keeps a private reference so the listener can be removed later. unbind may
 * be called only once after construction; it removes the listeners and nulls both the activity's
 * fields and these references.
 */
package zzy.nearby.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;
import zzy.nearby.view.CancelEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Each of these View fields holds a clicked view only so that unbind can detach the listener
   * attached in the constructor.
   */
  private View isvisiablePwView;

  private View btnLoginView;

  private View forgetPasswordView;

  private View meetProblemView;

  private View loginHuaweiView;

  private View loginWxView;

  private View loginQqView;

  /**
   * The back view has no field on the activity, so this is the only reference kept to it.
   */
  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the decor view as the search root lets the ids be found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view is of another type, so a layout mismatch shows up at bind time rather than as a
    // later null.
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", CancelEditText.class);
    target.loginNameLayout = Utils.findRequiredViewAsType(source, R.id.login_name_layout, "field 'loginNameLayout'", LinearLayout.class);
    target.loginPasswd = Utils.findRequiredViewAsType(source, R.id.login_passwd, "field 'loginPasswd'", CancelEditText.class);
    View view;
    // A view that is both a field and a click target is looked up once as a plain View, then cast
    // for the field, and the uncast reference is kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.isvisiable_pw, "field 'isvisiablePw' and method 'onClick'");
    target.isvisiablePw = Utils.castView(view, R.id.isvisiable_pw, "field 'isvisiablePw'", ImageView.class);
    isvisiablePwView = view;
    // The listener forwards to the activity's shared onClick, which tells the buttons apart by
    // view id; the debouncing base class filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginPasswdLayout = Utils.findRequiredViewAsType(source, R.id.login_passwd_layout, "field 'loginPasswdLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rememberLoginname = Utils.findRequiredViewAsType(source, R.id.remember_loginname, "field 'rememberLoginname'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_problem, "field 'meetProblem' and method 'onClick'");
    target.meetProblem = Utils.castView(view, R.id.meet_problem, "field 'meetProblem'", TextView.class);
    meetProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_huawei, "field 'loginHuawei' and method 'onClick'");
    target.loginHuawei = Utils.castView(view, R.id.btn_login_huawei, "field 'loginHuawei'", ImageView.class);
    loginHuaweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wx, "field 'loginWx' and method 'onClick'");
    target.loginWx = Utils.castView(view, R.id.btn_login_wx, "field 'loginWx'", ImageView.class);
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_qq, "field 'loginQq' and method 'onClick'");
    target.loginQq = Utils.castView(view, R.id.btn_login_qq, "field 'loginQq'", ImageView.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back is bound only for its click, so nothing is assigned on the activity for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind hits this check and
    // throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginName = null;
    target.loginNameLayout = null;
    target.loginPasswd = null;
    target.isvisiablePw = null;
    target.loginPasswdLayout = null;
    target.btnLogin = null;
    target.rememberLoginname = null;
    target.forgetPassword = null;
    target.meetProblem = null;
    target.loginHuawei = null;
    target.loginWx = null;
    target.loginQq = null;

    // Removing the listeners releases the anonymous listener objects that capture the activity, so
    // the views stop referencing it.
    isvisiablePwView.setOnClickListener(null);
    isvisiablePwView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    meetProblemView.setOnClickListener(null);
    meetProblemView = null;
    loginHuaweiView.setOnClickListener(null);
    loginHuaweiView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
