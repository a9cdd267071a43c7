/*
 * Lets the user set a new password using the mobile number and code passed in the launch bundle.
 * The finish button checks the entered text with CommonUtils.isValidatePassword, and only if it
 * passes does it post mobile, password and code to the reset endpoint. On success it shows a
 * tooltip and closes the screen two seconds later. The @BindView fields must be bound before
 * onClick runs.
 */
package zzy.nearby.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class NewPasswordActivity extends BaseActivity {

  @BindView(R.id.new_pw_back) ImageView newPwBack;
  @BindView(R.id.new_pw_finish) TextView newPwFinish;
  @BindView(R.id.new_pw) EditText newPw;
  private String mobile;
  private String code;

  @Override protected void initParms(Bundle parms, Bundle savedInstanceState) {
    // Both values are read once here and sent unchanged with the reset request; if the bundle
    // lacks them, they stay null.
    mobile = parms.getString("mobile");
    code = parms.getString("code");
  }

  @Override protected int initContentView() {
    return R.layout.activity_new_password;
  }

  @Override protected void initData() {

  }

  @Override protected void initListener() {

  }

  @OnClick({ R.id.new_pw_back, R.id.new_pw_finish }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.new_pw_back:
        finish();
        break;
      case R.id.new_pw_finish:
        String newPasswd = newPw.getText().toString();
        // An invalid password shows a 2000 ms tooltip and breaks out before any request is sent.
        if (!CommonUtils.isValidatePassword(newPasswd)) {
          ToolTipDialogUtils.showToolTip(NewPasswordActivity.this, "您输入的密码不合法",
              2000);
          break;
        }
        sendUpdatePWRequest(newPasswd);
        break;
      default:
        break;
    }
  }

  private void sendUpdatePWRequest(final String newPasswd) {
    RequestParam params = new RequestParam();
    params.put("mobile", mobile);
    params.put("password", newPasswd);
    params.put("code", code);
    HttpHelper.post("https://api.nearby.example/nearby/user/reset_password", params)
        .subscribe(new BaseSubscriber<JSONObject>(NewPasswordActivity.this) {
          @Override public void onNext(JSONObject jsonObject) {
            ToolTipDialogUtils.showToolTip(NewPasswordActivity.this, "修改密码成功",
                2000);
            // The 2000 ms delay matches the tooltip duration, so the success message stays visible
            // before the screen closes.
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                NewPasswordActivity.this.finish();
              }
            }, 2000L);
          }
        });
  }
}
