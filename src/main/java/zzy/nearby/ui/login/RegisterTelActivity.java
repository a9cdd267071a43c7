/*
 * Final registration step: the user enters a phone number and requests a verification code, and on
 * next the avatar is uploaded and the account is created from profile values passed in the launch
 * bundle. Sending a code stores the server's validate_code and starts a 60-second countdown that
 * keeps the send button disabled. Next compares the typed code with that stored value, then
 * uploads mTmpFile under a random UUID name. Only a successful upload calls loadDataForRegister,
 * which caches the returned user and logs into the chat client with a password derived from the
 * user id. All views are wired in onCreate rather than in initListener.
 */
package zzy.nearby.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ucloud.ufilesdk.Callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.mylhyl.superdialog.SuperDialog;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpError;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.UserLoginCallBack;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.CountDownTimer;
import zzy.nearby.util.FileUtils;
import zzy.nearby.util.Md5Utils;
import zzy.nearby.util.ToolTipDialogUtils;

public class RegisterTelActivity extends BaseActivity {
    private TextView userAgreement;
    private Button resetCodeBtn;
    private CountDownTimer timer;
    /**
     * Holds the code from the server's send response; it stays null until a send succeeds, so next
     * rejects any input before then because equals(null) is false.
     */
    private String validateCode;


    private File mTmpFile;
    /**
     * age holds the bundle's birthday string and is sent back under the birthday key.
     */
    private String nickName, password,age;
    private int sex;
    private boolean isFace;
    private int city;


    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // mTmpFile must be non-null, because its name and length are used during the upload and
        // its progress.
        mTmpFile = (File) parms.get("image");
        nickName = parms.getString("nick_name");
        age=parms.getString("birthday");
        password = parms.getString("password");
        sex = parms.getInt("sex");
        city = parms.getInt("city_id");
        isFace = parms.getBoolean("isFace");
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_register_tel;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_tel);

        //初始化控件
        userAgreement = (TextView) findViewById(R.id.user_agreement);
        resetCodeBtn = (Button) findViewById(R.id.register_tel_code_btn);

        // The countdown runs 60000 ms with 1000 ms ticks; a tick with 59000 ms left shows 59
        // followed by the seconds suffix.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                resetCodeBtn.setText((l / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                timer.cancel();
                resetCodeBtn.setEnabled(true);
                resetCodeBtn.setText("重新发送验证码");
                resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            }
        };


        //使用户点击用户协议事件
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户协议页面View
                Intent intent = new Intent(RegisterTelActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        //重新发送验证码
        resetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is read from the field at click time, and next reads it again,
                // so the number registered is whatever is in the field when next is pressed.
                String phoneNumber = ((TextView) findViewById(R.id.registertel_name_editText)).getText().toString();
                if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                    ToolTipDialogUtils.showToolTip(RegisterTelActivity.this, "请填写正确的手机号码", 2000);
                    return;
                }
                getVerifyCode(phoneNumber);
            }

            private void getVerifyCode(String phoneNumber) {
                RequestParam params = new RequestParam();
                params.put("mobile", phoneNumber);

                HttpHelper.post("https://api.nearby.example/nearby/user/code", params).subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The button stays disabled from here until the countdown's onFinish, so
                        // no new request can be sent during the 60 seconds.
                        validateCode = jsonObject.optString("validate_code");
                        timer.start();
                        resetCodeBtn.setEnabled(false);
                        resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_unable_shape));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        timer.cancel();
                        resetCodeBtn.setEnabled(true);
                        resetCodeBtn.setText("发送验证码");
                        resetCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                        if (!bErrorExcuted(e)) {
                            HttpError error = (HttpError) e;
                            Log.e("er10", "onError: " + error.getMsg());
                            // When the error code equals 4, a dialog is built whose positive
                            // button closes this screen and opens LoginActivity, and whose
                            // negative button does nothing; any other code shows the server
                            // message as a tooltip.
                            if (4 == error.getCode()) {
                                new SuperDialog.Builder(RegisterTelActivity.this)
                                        .setRadius(10)
                                        .setMessage("账号已在\"漂流瓶\"中注册，可直接登录。")
                                        .setPositiveButton("立即登录", getResources().getColor(R.color.blue), 50, -1, new SuperDialog.OnClickPositiveListener() {
                                            @Override
                                            public void onClick(View v) {
                                                RegisterTelActivity.this.finish();
                                                Intent intent = new Intent(RegisterTelActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("取消", getResources().getColor(R.color.blue), 50, -1, new SuperDialog.OnClickNegativeListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .build()
                                        .getDialog();
                            } else {
                                ToolTipDialogUtils.showToolTip(RegisterTelActivity.this, error.getMsg(), 2000);
                            }
                        }
                    }
                });
            }
        });
        //返回
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then overriding the transition plays the left-to-right exit
                // animation.
                RegisterTelActivity.this.finish();
                //从左往右退出动画
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            }
        });
        //下一步，验证信息是否正出
        ((TextView) findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phoneNumber = ((TextView) findViewById(R.id.registertel_name_editText)).getText().toString();
                if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                    ToolTipDialogUtils.showToolTip(RegisterTelActivity.this, "请填写正确的手机号码", 2000);
                    return;
                }
                String code = ((TextView) findViewById(R.id.registertel_code_editText)).getText().toString();
                // The code must be numeric and must match validateCode exactly; a mismatch, or
                // pressing next before any code was sent, falls through to the else tooltip.
                if (CommonUtils.isNumber(code)&&code.equals(validateCode)) {

                    final ProgressDialog dialog = new ProgressDialog(RegisterTelActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMax(100);

                    // The UUID becomes the uploaded file's base name, and the same name plus the
                    // original file's extension is later sent as image_names.
                    final String uuIDfileName = UUID.randomUUID().toString();
                    String objectKey = "nearby/avatar/origin/" + uuIDfileName + "." + FileUtils.getExtensionName(mTmpFile.getName());
                    HttpHelper.putFile(RegisterTelActivity.this, mTmpFile, dialog,"nearby-avatar", objectKey, new Callback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            dialog.dismiss();
                            RequestParam params = new RequestParam();
                            params.put("image_names", uuIDfileName + "." + FileUtils.getExtensionName(mTmpFile.getName()));
                            params.put("mobile", phoneNumber);
                            params.put("code", validateCode);
                            params.put("nick_name", nickName);
                            params.put("birthday", age);
                            params.put("password", password);
                            params.put("sex", sex);
                            params.put("city_id", city);
                            // isFace is added only when true, so the value sent is always 1.
                            if (isFace) {
                                params.put("isFace", (isFace ? 1 : 0));
                            }
                            loadDataForRegister(params);
                        }

                        @Override
                        public void onProcess(long writeSize) {
                            // Progress is the percentage of bytes written: 512000 of 1024000 gives
                            // 512000*100/1024000 = 50. The multiplication runs in long before the
                            // cast to int.
                            long totoalSize = mTmpFile.length();
                            int progress = (int) (writeSize*100/totoalSize);
                            dialog.setProgress(progress);
                        }

                        @Override
                        public void onFail(JSONObject jsonObject) {
                            // Upload failure shows a tooltip and stops here, so no registration
                            // request is sent.
                            ToolTipDialogUtils.showToolTip(RegisterTelActivity.this,"上传文件失败，请重试", 2000);
                        }
                    });
                } else {
                    ToolTipDialogUtils.showToolTip(RegisterTelActivity.this, "请填写正确的验证码!", 2000);
                }
            }
        });
    }

    private void loadDataForRegister(RequestParam params) {
        HttpHelper.post("https://api.nearby.example/nearby/user/regist_v2", params).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The response's user object is parsed into User through Gson.
                User user = new Gson().fromJson(jsonObject.optJSONObject("user").toString(), new TypeToken<User>() {
                }.getType());
                try {
                    // The cached user stores the MD5 of the plain password from the bundle; if the
                    // algorithm is unavailable, the error is only logged and the value is left
                    // unset.
                    user.setMd5Pwd(Md5Utils.getMd5(password));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                UserManager.getUserManager().cacheUser(user);
                //环信登录
                String huanxinPwd = null;
                try {
                    // The chat password is the getMd5_16 digest of the user id as a string, so it
                    // can be rebuilt from the id alone; if hashing fails, it stays null and login
                    // is still attempted.
                    huanxinPwd = Md5Utils.getMd5_16(user.getUser_id() + "");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // What happens after the chat login completes is left to UserLoginCallBack.
                EMClient.getInstance().login(user.getUser_id() + "", huanxinPwd, new UserLoginCallBack(RegisterTelActivity.this));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!bErrorExcuted(e)) {
                    HttpError error = (HttpError) e;
                    Log.i("er10", "onError: " + error.getMsg());
                        ToolTipDialogUtils.showToolTip(RegisterTelActivity.this, error.getMsg(), 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps its ticks from updating the button after the activity is
        // destroyed.
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back icon: it finishes with the same exit animation and
        // returns true to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RegisterTelActivity.this.finish();
            //从左往右退出动画
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
