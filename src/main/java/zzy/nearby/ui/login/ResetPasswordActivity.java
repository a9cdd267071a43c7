/*
 * Drives the first step of a password reset: the user enters a phone number, requests a
 * verification code from the server, then types the code back. sendCode posts the number, stores
 * the returned code in validateCode and starts a countdown that keeps the send button disabled.
 * The next button compares the typed code with that stored value and, on a match, hands the phone
 * number and code to NewPasswordActivity. initData must create the timer before sendCode or
 * onDestroy run, since both use it without a null check.
 */
package zzy.nearby.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpError;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.CountDownTimer;
import zzy.nearby.util.ToolTipDialogUtils;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.reset_back)
    ImageView resetBack;
    @BindView(R.id.reset_next)
    TextView resetNext;
    @BindView(R.id.reset_code_btn)
    Button resetCodeBtn;
    @BindView(R.id.reset_phone_editText)
    EditText resetPhone;
    @BindView(R.id.reset_code_editText)
    EditText resetCode;

    //服务器返回的验证码
    private String validateCode;

    //倒计时
    private CountDownTimer timer;

    //初始化数据
    @Override
    protected void initData() {
        //设置倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are divided by 1000 before the seconds suffix is
                // appended, so a remaining value of 45500 shows as 45.
                resetCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Undoes what onNext set: the button is enabled again, shows the resend text and
                // gets the normal background.
                timer.cancel();
                resetCodeBtn.setEnabled(true);
                resetCodeBtn.setText("重新发送验证码");
                resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            }
        };
    }

    @OnClick({R.id.reset_back, R.id.reset_next, R.id.reset_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_back:
                finish();
                break;
            case R.id.reset_next:
                // On a match this passes the typed phone number under mobile and the server code
                // under code, and finish() closes this screen so going back does not return here.
                if (checkMsgCode()) {
                    //发送手机号
                    Intent intent = new Intent(ResetPasswordActivity.this, NewPasswordActivity.class);
                    intent.putExtra("mobile", resetPhone.getText().toString());
                    intent.putExtra("code", validateCode);
                    startActivity(intent);
                    finish();
                } else {
                    ToolTipDialogUtils.showToolTip(ResetPasswordActivity.this, "您输入的验证码不正确", 2000);
                }
                break;
            case R.id.reset_code_btn:
                sendCode();
                break;
        }
    }

    //验证验证码是否正确
    private boolean checkMsgCode() {
        // An exact, case-sensitive match, so leading or trailing spaces in the input make it fail.
        if (resetCode.getText().toString().equals(validateCode)) {
            return true;
        }
        return false;
    }

    //发送验证码
    private void sendCode() {
        String phoneNum = resetPhone.getText().toString();
        // Returns before any request when the number is rejected, so the timer and the button stay
        // untouched.
        if (!CommonUtils.isPhoneNumber(phoneNum)) {
            ToolTipDialogUtils.showToolTip(ResetPasswordActivity.this, "请输入正确的手机号", 2000);
            return;
        }
        RequestParam param = new RequestParam();
        param.put("mobile", phoneNum);
        HttpHelper.post("https://app.nearby.example/nearby/user/reset_password_code", param)
                .subscribe(new BaseSubscriber<JSONObject>(this) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Stores the code, starts the countdown and greys out the button, so no
                        // second request can be sent until onFinish or onError enables it again.
                        validateCode = jsonObject.optString("validate_code");
                        //开始倒计时
                        timer.start();
                        resetCodeBtn.setEnabled(false);
                        resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_unable_shape));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the button goes back to its initial
                        // send state. Only when bErrorExcuted returns false is e cast to HttpError
                        // and its message shown.
                        super.onError(e);
                        timer.cancel();
                        resetCodeBtn.setEnabled(true);
                        resetCodeBtn.setText("发送验证码");
                        resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                        if (bErrorExcuted(e)) {
                            return;
                        }
                        HttpError httpError = (HttpError) e;
                        Log.e("er10", "onError: " + httpError.getMsg());
                        ToolTipDialogUtils.showToolTip(ResetPasswordActivity.this, httpError.getMsg(), 2000);
                    }
                });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here as well as in onError and onFinish, which relies on initData having
        // created the timer.
        timer.cancel();
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }
}
