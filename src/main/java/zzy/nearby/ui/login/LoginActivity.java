/*
 * Runs the login screen. Phone-and-password login posts to a server login endpoint, while the QQ,
 * WeChat and Huawei account buttons obtain a third-party identity and send it in a bind request
 * instead. Each successful path parses the response's "user" JSON into a User, caches it through
 * UserManager, and then logs into the EMClient chat service. That login uses the user id as the
 * account name and getMd5_16 of that id as the password, with a UserLoginCallBack handling the
 * outcome. umShareAPI and umAuthListener are created in initData, and onActivityResult forwards
 * results to the share API so QQ and WeChat authorization can finish.
 */
package zzy.nearby.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.hyphenate.chat.EMClient;
import com.mylhyl.superdialog.SuperDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.http.APIService;
import zzy.nearby.http.HttpError;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.UserLoginCallBack;
import zzy.nearby.listener.hx.UserStatusConnectionListener;
import zzy.nearby.ui.vip.ContactCusSerActivity;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.Md5Utils;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;
import zzy.nearby.view.CancelEditText;

public class LoginActivity extends BaseActivity {

    RequestQueue mQueue;
    /**
     * 微信按钮
     */
    @BindView(R.id.btn_login_wx)
    ImageView loginWx;
    /**
     * 手机号登录栏
     */
    @BindView(R.id.login_name_layout)
    LinearLayout loginNameLayout;
    /**
     * 密码登录栏
     */
    @BindView(R.id.login_passwd_layout)
    LinearLayout loginPasswdLayout;
    /**
     * 登录按钮
     */
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * 忘记密码
     */
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    /**
     * Q Q 登录
     */
    @BindView(R.id.btn_login_qq)
    ImageView loginQq;
    /**
     * 登陆-遇到问题
     */
    @BindView(R.id.meet_problem)
    TextView meetProblem;
    /**
     * 是否显示密码样式
     */
    @BindView(R.id.isvisiable_pw)
    ImageView isvisiablePw;
    /**
     * 华为账号登录
     */
    @BindView(R.id.btn_login_huawei)
    ImageView loginHuawei;
    /**
     * 记住手机号按钮
     */
    @BindView(R.id.remember_loginname)
    CheckBox rememberLoginname;
    /**
     * Phone number input, read and validated when the login button is pressed.
     */
    @BindView(R.id.login_name)
    CancelEditText loginName;
    @BindView(R.id.login_passwd)
    CancelEditText loginPasswd;


    /**
     * Tracks whether the password is shown as plain text; each tap on the visibility icon flips
     * it.
     */
    private boolean isShow = false;
    /**
     * Created in initData and shared by the QQ and WeChat buttons; it is null until initData runs.
     */
    private UMAuthListener umAuthListener;
    private UMShareAPI umShareAPI;
    /**
     * Only the password login stores its callback here; the third-party paths create a new one on
     * each login.
     */
    private UserLoginCallBack userLoginCallBack;
    private UserStatusConnectionListener userStatusConnectionListener;


    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        //初始化友盟分享
        umShareAPI = UMShareAPI.get(this);
        //回调
        umAuthListener = new NearbyUMAuthListener();
    }

    /**
     * Sends the typed mobile and password; a success response caches the user and starts the chat
     * login, and server error code 6 offers registration.
     */
    private void loadData(final String mobile, final String password) {


        final RequestParam params = new RequestParam();

        params.put("mobile", mobile);
        params.put("password", password);

        // The request runs when this subscriber is attached; the BaseSubscriber is tied to this
        // activity.
        HttpHelper.post("https://app.nearby.example/nearby/user/login", params).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onCompleted() {
                Log.i("11", "onCompleted: ");
            }

            @Override
            public void onNext(JSONObject s) {
                Log.i("11", "onNext: ");
                // Only code 0 counts as success; for any other code in a normal response, onNext
                // does nothing.
                if (s != null && s.optInt("code") == 0) {
                    Gson gson = new Gson();
                    // The TypeToken gives Gson the User type to build from the "user" object's
                    // JSON text.
                    User user = gson.fromJson(s.optJSONObject("user").toString(), new TypeToken<User>() {
                    }.getType());
                    try {
                        // Stores the MD5 of the typed password on the user before caching it; if
                        // MD5 is unavailable, the hash is left unset and the stack trace is
                        // printed.
                        user.setMd5Pwd(Md5Utils.getMd5(password));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    UserManager.getUserManager().cacheUser(user);

                    // The chat account name is the numeric id as text, e.g. user_id 42 becomes
                    // "42", and its password is getMd5_16("42").
                    String huanxinId = user.getUser_id()+"";
                    String md5 = null;
                    try {
                        // If the digest fails, md5 stays null and null is what login receives.
                        md5 = Md5Utils.getMd5_16(huanxinId);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    userLoginCallBack = new UserLoginCallBack(LoginActivity.this);
                    EMClient.getInstance().login(huanxinId, md5, userLoginCallBack);
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // Errors that the base subscriber reports as not yet handled are cast to HttpError
                // to read the server code and message.
                if (!super.bErrorExcuted(ex)) {
                    HttpError code = (HttpError) ex;
                    Log.e("er10", "onError: " + code.getMsg());
                    // 6：账号未注册
                    if (6 == code.getCode()) {
                        // The dialog cannot be dismissed by cancelling, so the user must choose
                        // between registering and declining.
                        new SuperDialog.Builder(LoginActivity.this)
                                .setRadius(10)
                                .setMessage("账号未注册，无法登陆")
                                .setPositiveButton("立即注册", getResources().getColor(R.color.blue), new SuperDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Finishing first removes the login screen, so backing out
                                        // of the profile screen does not return to it.
                                        LoginActivity.this.finish();
                                        Intent intent = new Intent(LoginActivity.this, FillProfileActivity.class);
                                        LoginActivity.this.startActivity(intent);
                                    }
                                })
                                .setNegativeButton("不了", getResources().getColor(R.color.blue), new SuperDialog.OnClickNegativeListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .setCancelable(false)
                                .build().getDialog();
                    } else {
                        // Every other server error code shows the server's message for 2000 ms.
                        ToolTipDialogUtils.showToolTip(LoginActivity.this, code.getMsg(), 2000);
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the back key here so it plays the same slide animation as the on-screen back
        // button; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.finish();
            // Called straight after finish so the animation applies to this exit.
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.back, R.id.meet_problem, R.id.btn_login,R.id.isvisiable_pw, R.id.forget_password, R.id.btn_login_qq,
            R.id.btn_login_wx, R.id.btn_login_huawei})
    public void onClick(View view) {
        // One handler serves every id listed in the annotation, dispatching on the clicked view's
        // id.
        switch (view.getId()) {

            case R.id.back:             //返回按钮
                this.finish();
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                break;

            case R.id.meet_problem:         //遇到问题-->客服页面
                startActivity(new Intent(this, ContactCusSerActivity.class));
                break;

            case R.id.btn_login:            //登陆
                // The phone is checked before the password; either failure shows a tooltip and
                // returns without sending a request.
                String loginname = loginName.getText().toString();
                if (!(CommonUtils.isPhoneNumber(loginname))){
                    ToolTipDialogUtils.showToolTip(LoginActivity.this, "请输入正确的手机号!", 2000);
                    return;
                }
                String loginpwd = loginPasswd.getText().toString();
                if (!(CommonUtils.isValidatePassword(loginpwd))){
                    ToolTipDialogUtils.showToolTip(LoginActivity.this, "请输入正确的手机号和密码!", 2000);
                    return;
                }
                //登录
                loadData(loginname, loginpwd);
                break;

            case R.id.isvisiable_pw:            //密码是否显示

                // Each toggle swaps both the icon and the input type; the password variation masks
                // the text and the visible variation shows it.
                if (isShow) {
                    isShow = false;
                    isvisiablePw.setImageResource(R.mipmap.ps_hide);
                    loginPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShow = true;
                    isvisiablePw.setImageResource(R.mipmap.ps_show);
                    //明文显示密码
                    loginPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.forget_password:      //忘记密码
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;

            case R.id.btn_login_qq:      //QQ登陆

                // Starts QQ authorization; the user's profile arrives in
                // umAuthListener.onComplete.
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;

            case R.id.btn_login_wx:      //微信登陆
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;

            case R.id.btn_login_huawei:      //华为登陆

              // A null account in the result shows a tooltip and stops; otherwise the account's
              // openId identifies the user in the bind request.
              HMSAgent.Hwid.signIn(true, new SignInHandler() {
                    @Override
                    public void onResult(int i, final SignInHuaweiId signInHuaweiId) {
                        if (signInHuaweiId==null){
                            ToolTipDialogUtils.showToolTip(LoginActivity.this, "获取华为账号信息失败~", 2000);
                            return;
                        }
                        // The arguments are positional: photo URL, display name, a default age and
                        // fixed values, with the openId next to last and the subscriber last.
                        APIService.sendBindHuaweiAccountRequest(signInHuaweiId.getPhotoUrl(),"","",signInHuaweiId.getDisplayName(),TimeUtil.getDefaultAge(),"123456","0","2",false
                                ,signInHuaweiId.getOpenId(),new BaseSubscriber<JSONObject>(LoginActivity.this){
                                    @Override
                                    public void onNext(JSONObject jsonObject) {
                                        // Same caching and chat login as the password path, except
                                        // the openid is stored and no password hash is set.
                                        User user = new Gson().fromJson(jsonObject.optJSONObject("user").toString(), new TypeToken<User>() {
                                        }.getType());
                                        user.setOpenid(signInHuaweiId.getOpenId());
                                        UserManager.getUserManager().cacheUser(user);

                                        String huanxinId = "" + user.getUser_id();
                                        String md5 = null;
                                        try {
                                            md5 = Md5Utils.getMd5_16(huanxinId);
                                        } catch (NoSuchAlgorithmException e) {
                                            e.printStackTrace();
                                        }
                                        EMClient.getInstance().login("" + user.getUser_id(), md5, new UserLoginCallBack(LoginActivity.this));
                                    }
                                }
                        );

                    }
                });
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share API, which it needs to complete the QQ and WeChat
        // authorization started by getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only onComplete acts; start, error and cancel are ignored, so a failed or cancelled
     * authorization leaves the screen unchanged with no message.
     */
    class NearbyUMAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {

            // Reads the "iconurl", "name" and "uid" entries from the platform profile; "uid"
            // serves both as the bind identifier and as the stored openid.
            APIService.sendBindHuaweiAccountRequest(map.get("iconurl"),"","",map.get("name"),TimeUtil.getDefaultAge()
                    ,"123456","0","2",false
                    ,map.get("uid"),new BaseSubscriber<JSONObject>(LoginActivity.this){
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            User user = new Gson().fromJson(jsonObject.optJSONObject("user").toString(), new TypeToken<User>() {
                            }.getType());
                            user.setOpenid(map.get("uid"));
                            UserManager.getUserManager().cacheUser(user);
                            String huanxinId = "" + user.getUser_id();
                            String md5 = null;
                            try {
                                md5 = Md5Utils.getMd5_16(huanxinId);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            // A new callback is created for each login rather than reusing the
                            // field.
                            EMClient.getInstance().login("" + user.getUser_id(), md5, new UserLoginCallBack(LoginActivity.this));

                        }
                    }
            );
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    }


}
