/*
 * Runs the settings screen: nine views bound by id all send their clicks into one handler, which
 * opens other screens, finishes, shows a tooltip, opens a share board or logs out. Sharing builds
 * one web link and opens a board of four platforms; picking one starts a second share of that
 * link, whose outcome is reported through one shared listener. Logout posts to the server, and
 * only on a response does it clear the cached user and the navigation stack, then start the
 * welcome screen after a delay.
 */
package zzy.nearby.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.WelcomeActivity;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.about.AboutActivity;
import zzy.nearby.ui.vip.ContactCusSerActivity;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.ToolTipDialogUtils;

public class SettingActivity extends BaseActivity {

    /**
     * Each id bound here is a required view that must exist in the bound layout; the same ids
     * drive the switch in onClick.
     */
    @BindView(R.id.user_setting_recommand)
    TextView usRecommand;

    @BindView(R.id.user_setting_comment)
    TextView usComment;

    @BindView(R.id.user_setting_msg_inform)
    TextView usMsgInform;

    @BindView(R.id.user_settting_back)
    ImageView usBack;

    @BindView(R.id.user_setting_about)
    TextView usAbout;

    @BindView(R.id.user_setting_feedback)
    TextView usFeedback;

    @BindView(R.id.user_setting_break_rule)
    TextView usBreakRule;

    @BindView(R.id.user_setting_clear_cache)
    TextView usClearCache;

    @BindView(R.id.user_setting_layout)
    Button usLayout;

    /**
     * One listener instance is reused for every platform share started from the board.
     */
    private UMShareListener umShareListener = new NearbyUMShareListener();

    /**
     * Handles all nine bound views; a view id missing from this list never reaches the switch.
     */
    @OnClick({R.id.user_setting_recommand,R.id.user_setting_comment,R.id.user_setting_msg_inform,R.id.user_settting_back,R.id.user_setting_about,
            R.id.user_setting_feedback,R.id.user_setting_break_rule,R.id.user_setting_clear_cache,R.id.user_setting_layout})
    public void onClick(View view){

        switch (view.getId()){

            case R.id.user_setting_about:
                startActivity(new Intent(SettingActivity.this,AboutActivity.class));
                break;

            // Comment and feedback lead to the same contact screen, through the navigation
            // controller rather than startActivity.
            case R.id.user_setting_comment:
                NavigationController.getInstance().jumpTo(ContactCusSerActivity.class,null,false);
                break;

            case R.id.user_setting_feedback:
                NavigationController.getInstance().jumpTo(ContactCusSerActivity.class,null,false);
                break;

            case R.id.user_setting_msg_inform:
                startActivity(new Intent(SettingActivity.this, USMsgInformActivity.class));
                break;

            case R.id.user_setting_recommand:
                share();
                break;

            case R.id.user_settting_back:
                finish();
                break;

            case R.id.user_setting_break_rule:
                    startActivity(new Intent(SettingActivity.this, BreakRuleActivity.class));
                break;

            // Shows a fixed tooltip with a duration argument of 2000, the same call the share
            // results use.
            case R.id.user_setting_clear_cache:
                ToolTipDialogUtils.showToolTip(SettingActivity.this,"清除成功",2000);
                break;

            // The logout button; sendLogoutRequest decides the order of the local teardown.
            case R.id.user_setting_layout:
                sendLogoutRequest();
                break;
        }

    }

    /**
     * Builds the link once, then opens a board limited to QQ, QZone, WeChat and WeChat Moments.
     * The board's click callback, not the board itself, performs the share.
     */
    public void share(){
        UMImage thumb =  new UMImage(this, R.mipmap.ic_launcher);
        // Final because the anonymous board callback reads it.
        final UMWeb shareWebUrl = new UMWeb("http://landing.example/");
        shareWebUrl.setTitle("漂流瓶交友");//标题
        shareWebUrl.setThumb(thumb);  //缩略图
        shareWebUrl.setDescription("我在漂流瓶交友等你~");//描述

        ShareAction shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Each branch starts a fresh ShareAction for the chosen platform with the same
                // link and listener; a platform outside these four would do nothing.
                if (share_media == SHARE_MEDIA.QQ) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(shareWebUrl)
                            .setCallback(umShareListener)
                            .share();
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(shareWebUrl)
                            .setCallback(umShareListener)
                            .share();
                }else if (share_media == SHARE_MEDIA.QZONE) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(shareWebUrl)
                            .setCallback(umShareListener)
                            .share();
                }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(shareWebUrl)
                            .setCallback(umShareListener)
                            .share();
                }


            }
        });

        // Opening the board only shows the choice; nothing is shared until the user picks a
        // platform.
        shareAction.open();
    }

    /**
     * Only success and error give the user feedback; start and cancel are ignored.
     */
    class NearbyUMShareListener implements UMShareListener{

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToolTipDialogUtils.showToolTip(SettingActivity.this,"分享成功~",2000);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToolTipDialogUtils.showToolTip(SettingActivity.this,"分享失败~",2000);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }

    /**
     * Sends an empty parameter set to the logout endpoint. The local session is torn down only in
     * onNext, so a request that never delivers a response leaves the cached user in place.
     */
    private void sendLogoutRequest(){
        RequestParam param = new RequestParam();
        // 提交到服务器端
        HttpHelper.post("https://service.example/nearby/user/logout", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The cached user is cleared before the navigation stack, and the welcome screen
                // starts only after both.
                UserManager.getUserManager().clearCacheUser();
                NavigationController.getInstance().clear();
                // new Handler() binds to the looper of the thread running onNext, so that thread
                // must have one; the Runnable then runs 1000 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(SettingActivity.this,WelcomeActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
            }
        });
    }

    /**
     * No intent extras or saved state are read, and the empty hooks below likewise add nothing to
     * the base setup.
     */
    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    /**
     * Layout resource for this screen, handed to the base class; the bound ids above must all be
     * in it.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
