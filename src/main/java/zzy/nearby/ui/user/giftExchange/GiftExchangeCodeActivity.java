/*
 * Runs a verification step before exchanging an amount of shells, taken from the launch bundle's
 * "diamond" value. As soon as the screen opens it asks the server for a code. On success it stores
 * the code in validateCode, starts a 60-second countdown and disables the resend button. On
 * failure it restores the button. The next button compares the typed text with the stored code and
 * only then posts the exchange. A successful exchange sets result code 100 and closes the screen.
 * The countdown timer and validateCode are shared between the click handler and both request
 * callbacks.
 */
package zzy.nearby.ui.user.giftExchange;

import android.os.Bundle;
import android.text.TextUtils;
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
import zzy.nearby.util.CountDownTimer;
import zzy.nearby.util.ToolTipDialogUtils;

public class GiftExchangeCodeActivity extends BaseActivity {


   @BindView(R.id.back)
    ImageView giftExchangeCodeBack;
    @BindView(R.id.next)
    TextView giftExchangeCodeNext;
    @BindView(R.id.exchangeGift_code_editText)
    EditText giftExchangeCodeEdit;

    //倒计时的定义
    private CountDownTimer timer;
    @BindView(R.id.exchangeGift_code_btn)
    Button giftExchangeCodeBtn;
    /**
     * Stays null until a fetch succeeds, and onClick treats null as "no code requested yet"; each
     * later successful fetch overwrites it, so only the latest code is accepted.
     */
    private String validateCode; //服务器返回的验证码

    private Integer diamond; //要兑换的扇贝数量
    //activity的返回码
    public static int GIFT_EXCHANGE_CODE_FINISH_RESULT_CODE=100;


    @Override
    protected int initContentView() {
        return R.layout.activity_gift_exchange_code;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, so a launch without "diamond" submits an
        // amount of 0.
        diamond = parms.getInt("diamond");
    }

    @Override
    protected void initData() {
        // Constructed with 60000 and 1000; onTick shows millisUntilFinished divided by 1000 with
        // integer division, so 59500 displays as 59 followed by the seconds suffix.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                giftExchangeCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the button goes back to its enabled look with a resend
                // label, which is the only way it becomes clickable again after a successful
                // fetch.
                timer.cancel();
                giftExchangeCodeBtn.setEnabled(true);
                giftExchangeCodeBtn.setText("重新发送验证码");
                giftExchangeCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            }
        };
        //进入了界面后需要发送请求，获取code
        getVerifyCode();



    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in getVerifyCode, so its callbacks no longer touch
        // giftExchangeCodeBtn once the screen is gone.
        timer.cancel();
    }

    @OnClick({R.id.back, R.id.next, R.id.exchangeGift_code_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next://先判断验证码是否正确，如果正确，提交兑换请求，若不正确，toast
                // This check must come before the comparison below, because calling equals on a
                // null validateCode would throw.
                if(validateCode==null){
                    ToolTipDialogUtils.showToolTip(this,"请先获取验证码",2000);
                    return;
                }
                // The comparison is exact and case-sensitive with no trimming; a stored "1234"
                // does not match a typed "1234 ".
                if(!validateCode.equals(giftExchangeCodeEdit.getText().toString())){
                    ToolTipDialogUtils.showToolTip(this,"验证码不正确",2000);
                    return;
                }
                sendGiftExchangeRequest();
                break;
            // This button is disabled while the countdown runs, so a new code can only be
            // requested after the countdown finishes or a fetch fails.
            case R.id.exchangeGift_code_btn:
                //获取验证码
                getVerifyCode();
                break;
        }
    }

    //提交兑换请求，参数为扇贝数量和验证码，成功后返回结果并关闭界面
    private void sendGiftExchangeRequest() {
        RequestParam params = new RequestParam();
        // Sends validateCode rather than the typed text; the two are equal by the time this runs.
        params.put("diamond",diamond);
        params.put("code",validateCode);
        HttpHelper.post("https://app.service-host.example/nearby/gift/exchange_diamond",params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                ToolTipDialogUtils.showToolTip(GiftExchangeCodeActivity.this,"兑换扇贝成功，在扇贝商城-我的账户可查看",2000);
                // setResult has to run before finish so that the code reaches the caller.
                GiftExchangeCodeActivity.this.setResult(GIFT_EXCHANGE_CODE_FINISH_RESULT_CODE);
               finish();
            }
        });

    }

    private void getVerifyCode() {
        // Posts an empty parameter set, so the server alone decides which code to issue.
        HttpHelper.post("https://app.service-host.example/nearby/gift/get_exchange_validate_code",new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this){
            @Override
            public void onNext(JSONObject jsonObject) {
               // optString returns an empty string for a missing key, so isEmpty covers both a
               // missing field and a blank one.
               String verifyCode=jsonObject.optString("validate_code");
                if(TextUtils.isEmpty(verifyCode)){
                    ToolTipDialogUtils.showToolTip(GiftExchangeCodeActivity.this,"获取验证码异常",2000);
                    timer.cancel();
                    giftExchangeCodeBtn.setEnabled(true);
                    giftExchangeCodeBtn.setText("发送验证码");
                    giftExchangeCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                }else{
                    validateCode=verifyCode;
                    // The countdown starts and the button is disabled only when a usable code was
                    // received, so a failed fetch never locks the button.
                    timer.start();
                    giftExchangeCodeBtn.setEnabled(false);
                    giftExchangeCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_unable_shape));
                }

            }
            //错误码-1和13需要提示错误信息
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The cast to HttpError happens only when bErrorExcuted returns false, and it
                // assumes that every such error is an HttpError.
                if(!bErrorExcuted(e)){
                    HttpError error= (HttpError) e;
                    if(-1==error.getCode()||13==error.getCode()){
                        ToolTipDialogUtils.showToolTip(GiftExchangeCodeActivity.this,error.getMsg(),2000);
                    }
                }
                // Runs for every error, whether or not a message was shown, so the button is
                // always usable again with its initial label.
                timer.cancel();
                giftExchangeCodeBtn.setEnabled(true);
                giftExchangeCodeBtn.setText("发送验证码");
                giftExchangeCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            }
        });
    }
}
