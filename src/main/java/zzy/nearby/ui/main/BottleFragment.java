/*
 * Drives the drift-bottle sea screen. It requests five bottles per load, places their images at
 * random non-overlapping spots, and opens the matching child fragment or dialog when one is
 * tapped; afterwards it hides that bottle and decides whether to reload, start a cooldown or ask
 * the user to upgrade. Two background threads run beside it: one polls the server for barrage
 * bottles into a concurrent set, and the other takes one from that set every 10 to 29 seconds and
 * slides the barrage view across the screen. The index field links these paths: 0 to 4 picks a
 * bottle in bottleList and its image pair, -1 picks the current barrage bottle, and hideBottle
 * uses it to clean up whichever was opened. initData must run first, since it builds the image
 * arrays, finds the child fragments and creates the animation that initListener and the threads
 * use.
 */
package zzy.nearby.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.mylhyl.superdialog.SuperDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.allenum.BottleType;
import zzy.nearby.app.allenum.SexType;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.app.constant.AdContants;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.main.bottle.DrawSomethingAnsResultDialog;
import zzy.nearby.ui.main.bottle.DrawSomethingAnsResultDialog.DrawSomethingAnsResultCallback;
import zzy.nearby.ui.main.bottle.DrawSomethingBottleDialog;
import zzy.nearby.ui.main.bottle.DrawSomethingBottleDialog.DrawSomethingBottleCallback;
import zzy.nearby.ui.main.bottle.MeetBottleFragment;
import zzy.nearby.ui.main.bottle.RedPacketBottleDialog;
import zzy.nearby.ui.main.bottle.RedPacketBottleDialog.RedPacketBottleClickCallback;
import zzy.nearby.ui.main.bottle.SendBottleDSFragment;
import zzy.nearby.ui.main.bottle.SendBottleFragment;
import zzy.nearby.ui.main.bottle.SendRedPacketBottleDialog;
import zzy.nearby.ui.main.bottle.SendRedPacketBottleDialog.BottleHandleCallBack;
import zzy.nearby.ui.main.bottle.SendVoiceBottleFragment;
import zzy.nearby.ui.main.bottle.TextBottleFragment;
import zzy.nearby.ui.main.bottle.VoiceBottleFragment;
import zzy.nearby.ui.main.time.CoolingTimeFragment;
import zzy.nearby.ui.rank.RankActivity;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.NearbyRecordHelper;
import zzy.nearby.util.ToolTipDialogUtils;

public class BottleFragment extends BaseFragment {

    @BindView(R.id.bottle_multiple_status_view)
    MultipleStatusView bottleMulipleStatusView;
    @BindView(R.id.bottle_layout)
    RelativeLayout bottleLayout;
    @BindView(R.id.bottle_danmu)
    ImageView bottleDanmu;
    @BindView(R.id.danmakuView)
    RelativeLayout danmakuView;
    @BindView(R.id.bottle_1)
    ImageView bottle1;
    @BindView(R.id.bottle_2)
    ImageView bottle2;
    @BindView(R.id.bottle_3)
    ImageView bottle3;
    @BindView(R.id.bottle_4)
    ImageView bottle4;
    @BindView(R.id.bottle_5)
    ImageView bottle5;
    @BindView(R.id.water_1)
    ImageView water1;
    @BindView(R.id.water_2)
    ImageView water2;
    @BindView(R.id.water_3)
    ImageView water3;
    @BindView(R.id.water_4)
    ImageView water4;
    @BindView(R.id.water_5)
    ImageView water5;
    /**
     * Placeholders of length five. initData replaces both with the bound views, so slot i of
     * bottleImgArr and slot i of waterImgArr are the bottle and water images for bottle i, which
     * bottleList index i also addresses.
     */
    private ImageView[] bottleImgArr = new ImageView[5];
    private ImageView[] waterImgArr = new ImageView[5];

    /**
     * Child fragment manager, set in initData and used by showFragment, hideFragment and
     * getBottleFM.
     */
    FragmentManager bottleFM;

    /**
     * Result of the latest loadData. Positions 0 to 4 match the five bottle images, and it may be
     * shorter than five; showBottleDialog then treats the extra images as empty bottles.
     */
    private List<CommonModel> bottleList;//普通的漂流瓶
    /**
     * The barrage bottle most recently taken from barrages by the display thread; a tap on
     * danmakuView opens this bottle.
     */
    private CommonModel bottleBarrage;//弹幕瓶
    /**
     * True while a barrage bottle is open; the display thread shows no new barrage until
     * hideBottle clears it through updateBarrageStatus.
     */
    private boolean barrageIsShow = false;
    /**
     * Which bottle is open: 0 to 4 for a floating bottle, -1 for the barrage bottle. hideBottle
     * and jumpSpaceActivity read it after the dialog closes, so it must stay set until then.
     */
    private int index;

    private int type = -1; // 瓶子类型筛选，-1 不筛选
    /**
     * Private and never assigned in this class, so it stays -1: loadData never sends a state,
     * while loadDataForBarrage, which compares it with 0, always sends it.
     */
    private int state = -1;
    /**
     * Sex filter for loadData; SEX_TYPE_ALL sends no look_sex parameter.
     */
    private SexType locksex = SexType.SEX_TYPE_ALL;
    /**
     * Loop condition for both background threads; onDestroy clears it.
     */
    private boolean threadsRunning = true;

    /**
     * Child fragments declared in the layout and looked up by id in initData, not created here.
     */
    TextBottleFragment textBottleFragment;
    MeetBottleFragment meetBottleFragment;
    VoiceBottleFragment voiceBottleFragment;
    SendBottleFragment sendBottleFragment;
    SendBottleDSFragment sendBottleDSFragment;
    CoolingTimeFragment coolingTimeFragment;
    SendVoiceBottleFragment sendVoiceBottleFragment;

    /**
     * Dialogs built once in initData and reused for every bottle; their callbacks lead back into
     * hideBottle or the request methods below.
     */
    DrawSomethingBottleDialog drawSomethingBottleDialog;
    DrawSomethingAnsResultDialog drawSomethingAnsResultDialog;
    SendRedPacketBottleDialog sendRedPacketBottleDialog;
    RedPacketBottleDialog redPacketBottleDialog;

    /**
     * Slides the barrage view across the screen; built in initData, given its listener in
     * initListener and restarted by the display thread.
     */
    Animation translateAnimation;

    @Override
    protected void initParms(Bundle arguments) {
    }
    @Override
    protected int initContentView() {
        return R.layout.fragment_bottle;
    }

    @Override
    protected void initData() {
        // Fetch barrages once now, because the polling thread sleeps 45 seconds before its first
        // request.
        loadDataForBarrage(0);
        // Both threads are field initialisers and are started only here; a Thread can be started
        // once, so initData must not run twice on the same instance.
        bottleBarrageThead.start();
        localBarragetThread.start();
        // The arrays must hold the bound views before hideWaterBottles below walks them.
        bottleImgArr = new ImageView[]{bottle1, bottle2, bottle3, bottle4, bottle5};
        waterImgArr = new ImageView[]{water1, water2, water3, water4, water5};
        // All ten images start invisible, so isContinueLoad at the end of this method finds no
        // floating bottle and falls back to the VIP and daily-count check.
        hideWaterBottles();
        bottleFM = getChildFragmentManager();
        textBottleFragment = (TextBottleFragment) bottleFM.findFragmentById(R.id.bottle_text_fragment);
        meetBottleFragment = (MeetBottleFragment) bottleFM.findFragmentById(R.id.bottle_meet_fragment);
        voiceBottleFragment = (VoiceBottleFragment) bottleFM.findFragmentById(R.id.bottle_voice_fragment);
        sendBottleFragment = (SendBottleFragment) bottleFM.findFragmentById(R.id.bottle_send_fragment);
        coolingTimeFragment = (CoolingTimeFragment) bottleFM.findFragmentById(R.id.cooling_time_fragment);
        sendVoiceBottleFragment = (SendVoiceBottleFragment) bottleFM.findFragmentById(R.id.bottle_send_voice_fragment);
        // Bottle viewers start hidden, while the cooling-time and voice-send fragments are left as
        // laid out; each hideFragment call also lowers MainActivity's bottom cover.
        hideFragment(R.id.bottle_text_fragment);
        hideFragment(R.id.bottle_meet_fragment);
        hideFragment(R.id.bottle_voice_fragment);
        hideFragment(R.id.bottle_send_fragment);
        sendBottleDSFragment = (SendBottleDSFragment) bottleFM.findFragmentById(R.id.bottle_send_ds_fragment);
        // The answer callback refers to drawSomethingAnsResultDialog, which is created just below;
        // this works because the callback only runs once the user answers, by which time the field
        // is set.
        drawSomethingBottleDialog = new DrawSomethingBottleDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCallback(new DrawSomethingBottleCallback() {
            @Override
            public void cancel() {
                hideBottle();
            }

            @Override
            public void answer(boolean isRight,int  reward) {
                Log.i("drawSome",""+isRight);
                // Both outcomes show the result dialog with the reward as text; its ok callback
                // then clears the bottle.
                if(isRight){
                    drawSomethingAnsResultDialog.show("答对了",""+reward);
                }else {
                    drawSomethingAnsResultDialog.show("没答对",""+reward);
                }
            }
        });
        drawSomethingAnsResultDialog = new DrawSomethingAnsResultDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCallback(new DrawSomethingAnsResultCallback() {
            @Override
            public void ok() {
                hideBottle();
            }
        });
        // Sending a red packet bottle goes to the server; only a successful reply resets and hides
        // this dialog.
        sendRedPacketBottleDialog = new SendRedPacketBottleDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCallback(new BottleHandleCallBack() {
            @Override
            public void send(int totalCoin, int count, String content) {
                sendRedPackageBottleReuest(totalCoin,count,content);
            }
        });
        redPacketBottleDialog = new RedPacketBottleDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(false)
                .setCallback(new RedPacketBottleClickCallback() {
                    @Override
                    public void follow(CommonModel bottle) {
                        // Follows the sender of the shown bottle; the dialog closes only after
                        // that request succeeds.
                        sendFollowUserRequest(bottle.getSender().getUser_id());
                    }

                    @Override
                    public void ok() {
                        // Hide and reset so the next red packet bottle opens on a fresh dialog,
                        // then clear this bottle from the sea.
                        redPacketBottleDialog.hide();
                        redPacketBottleDialog.reset();
                        hideBottle();
                    }
                });
        // Check-in runs on every initData; its success dialog is built in the request callback.
        userCheckIn();
        // Short-circuit order matters: isShouldshowCoolingTime may show the cooldown as a side
        // effect, and isContinueLoad, which may open an upgrade dialog, runs only when no cooldown
        // is pending.
        if(!isShouldshowCoolingTime()&&isContinueLoad()){
            loadData();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The view starts screenWidth pixels right of its laid-out spot and ends 300 pixels left
        // of it; on a 1080-pixel screen that is a 1380-pixel slide over 80 seconds.
        translateAnimation = new TranslateAnimation(screenWidth,-300,0,0);
        translateAnimation.setDuration(80000);
        translateAnimation.setFillBefore(true);
        // setAnimation attaches without starting; the display thread starts it with reset and
        // startNow.
        bottleDanmu.setAnimation(translateAnimation);
    }

    private void sendFollowUserRequest(String user_id) {
        RequestParam param = new RequestParam();
        param.put("target_id",user_id);
        HttpHelper.post("https://app.bottle-service.example/nearby/user/follow",param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                // Runs only on success: tooltip, then clear the red packet dialog and remove the
                // bottle. A failed request leaves the dialog open.
                ToolTipDialogUtils.showToolTip(NavigationController.getInstance().getCurrentActivity(), "关注成功~", 2000);
                redPacketBottleDialog.reset();
                redPacketBottleDialog.hide();
                hideBottle();
            }
        });
    }

    /**
     * Posts a red packet bottle carrying the total coins and packet count exactly as entered in
     * the send dialog.
     */
    private void sendRedPackageBottleReuest(int totalCoin, int count, String content) {
        RequestParam param = new RequestParam();
        param.put("type",BottleType.RED_PACKAGE.getType());
        param.put("aid", "YOUR_AID");
        param.put("red_package_count",count);
        param.put("red_package_coin_total",totalCoin);
        param.put("content",content);
        HttpHelper.post("https://app.bottle-service.example/nearby/bottle/send",param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                // The send dialog is reset and closed only after the server accepts the bottle.
                ToolTipDialogUtils.showToolTip(NavigationController.getInstance().getCurrentActivity(), "发送成功~", 2000);
                sendRedPacketBottleDialog.reset();
                sendRedPacketBottleDialog.hide();
            }
        });
    }

    /**
     * Fetches barrage bottles from the server every 45 seconds until threadsRunning becomes false. Because
     * barrages is a set, results that are equal are not added twice.
     */
    private Thread bottleBarrageThead = new Thread() {
        @Override
        public void run() {
            while (threadsRunning) {
                try {
                    //每45秒向服务器请求获得最新的弹幕瓶
                    Log.i("danmu","向服务器请求数据zhong");
                    Thread.sleep(45 * 1000);
                    // Equal bottles collapse in the set, so a bottle already waiting is not queued
                    // twice; one already shown and removed can be queued again by a later poll.
                    loadDataForBarrage(0);
                }catch (Exception e){

                }
            }
        }
    };
    private Thread localBarragetThread = new Thread() {
        @Override
        public void run() {
            while (threadsRunning) {
                // The cast covers only the seconds part: a random value of 0.57 gives 0.57*20+10 =
                // 21.4, cast to 21, times 1000 = 21000 ms.
                long delay = (int) (Math.random() * 20 + 10) * 1000;
                try {
                    //每隔10到29秒检查是否有新弹幕可以显示
                    Thread.sleep(delay);
                    // These checks run on this background thread, while barrages (a concurrent
                    // set) is filled on the request callback thread and the view is changed on the
                    // UI thread.
                    if (danmakuView.getVisibility() == View.GONE && !barrageIsShow && barrages.size()!=0) {
                        // A set backed by ConcurrentHashMap keeps no insertion order, so the
                        // barrage taken is any waiting one, not the oldest; removing it at once
                        // keeps it from being shown twice.
                        bottleBarrage = barrages.iterator().next();
                        barrages.remove(bottleBarrage);
                        Log.i("danmu", bottleBarrage.getContent());
                        // View changes must run on the UI thread, so they are posted through the
                        // activity; reset before startNow restarts the slide from the right edge
                        // each time.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                translateAnimation.reset();
                                translateAnimation.startNow();
                                // Making the view visible also blocks the next barrage, since the
                                // check above needs it GONE; onAnimationEnd or a tap sets it GONE
                                // again.
                                danmakuView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }catch (Exception e){
                    // Any failure, such as an interrupted sleep, is logged and the loop goes on
                    // while threadsRunning holds.
                    Log.i("danmu",e.toString());
                }
            }
        }
    };
    /**
     * Written by the poll callback and drained by the display thread, hence a concurrent set;
     * equality of CommonModel decides what counts as a duplicate.
     */
    private Set<CommonModel> barrages = Collections.newSetFromMap(new ConcurrentHashMap<CommonModel, Boolean>());

    @Override
    protected void initListener() {
        // Needs translateAnimation from initData, which must therefore have run before this.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end lets the display thread show the next barrage,
                // provided no barrage bottle is still open.
                danmakuView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottleMulipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with whatever sex and type filters are currently set.
                loadData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 会员可跳过冷却: a user back from buying VIP skips the cooldown that is still running
        coolingTimeFragment.setIsVip(UserManager.getUserManager().getLoginUser().is_vip());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each thread sees the flag only at the top of its loop, so it may finish one more sleep,
        // request or display before stopping.
        threadsRunning = false;
        // Also clears the static timer flag on SendVoiceBottleFragment.
        SendVoiceBottleFragment.timerRunning = false;
    }

    @OnClick({R.id.bt_bottle_filter_icon, R.id.bt_bottle_cup, R.id.bt_drop,
            R.id.danmakuView
            , R.id.bottle_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.danmakuView:
                // Tapping the moving barrage stops it and opens its bottle; index -1 tells
                // showBottleDialog and later hideBottle that the barrage bottle is the one in
                // play.
                danmakuView.setVisibility(View.GONE);
                translateAnimation.reset();
                index = -1;
                showBottleDialog(index);
                break;
            case R.id.bt_bottle_cup:
                startActivity(new Intent(getActivity().getApplicationContext(), RankActivity.class));
                break;
            case R.id.bt_bottle_filter_icon:
                openDialogForFilter();
                break;
            case R.id.bt_drop:
                openDialogForDrop();
                break;
            case R.id.bottle_layout:
                // Tapping the sea reloads only when bottles remain or the user may load more;
                // otherwise isContinueLoad itself shows the upgrade dialog.
                if (isContinueLoad()) {
                    loadData();
                }
                break;

        }
    }

    @OnClick({R.id.bottle_1, R.id.bottle_2, R.id.bottle_3, R.id.bottle_4, R.id.bottle_5})
    public void bottleClick(View view) {
        switch (view.getId()) {
            case R.id.bottle_1:
                index = 0;
                break;
            case R.id.bottle_2:
                index = 1;
                break;
            case R.id.bottle_3:
                index = 2;
                break;
            case R.id.bottle_4:
                index = 3;
                break;
            case R.id.bottle_5:
                index = 4;
                break;
        }
        // The field is set before the call so that hideBottle and jumpSpaceActivity later know
        // which image and list entry belong to the opened bottle.
        showBottleDialog(index);

    }

    /**
     * 是否应该显示冷却时间
     *
     * @return
     */
    private boolean isShouldshowCoolingTime() {
        //获取登录用户
        User user = UserManager.getUserManager().getLoginUser();
        // With no logged-in user the cached user is cleared and the application exits.
        if (user == null) {
            UserManager.getUserManager().clearCacheUser();
            XApplication.getInstance().exit();
            return false;
        }
        if (user.is_vip()) {//如果是vip直接返回不需要冷却
            return false;
        }

        // startTime is a cooldown length in seconds, -1 when none is stored; the enter and exit
        // stamps, 0 when absent, are divided by 1000 below to compare with seconds, so they are
        // milliseconds.
        SharedPreferences sp = XApplication.getApp().getSharedPreferences("nearbyCooling", Activity.MODE_PRIVATE);
        int startTime = sp.getInt("startTime", -1);
        SharedPreferences sp1 = XApplication.getApp().getSharedPreferences("nearbyEnterTime", Activity.MODE_PRIVATE);
        long enterTime = sp1.getLong("enterTime", 0);
        SharedPreferences sp2 = XApplication.getApp().getSharedPreferences("nearbyExitTime", Activity.MODE_PRIVATE);
        long exitTime = sp2.getLong("exitTime", 0);
        if (startTime != -1) {
            if (0 != enterTime && 0 != exitTime) {
                // Example: exit at 100000 ms and enter at 125000 ms give temp 25; with startTime
                // 60 the check passes and the cooldown resumes with 35 seconds left.
                long temp = (enterTime - exitTime) / 1000;
                if (temp < 60 && temp < startTime && temp >= 0) {//小于60秒而且没到达结束时间继续冷却
                    int coolingTime = startTime;
                    if (temp < startTime) {
                        coolingTime = coolingTime - (int) temp;
                    }
                    coolingTimeFragment.show(coolingTime);//剩余等待时间
                    return true;
                }
                // A stored cooldown whose gap is a minute or more, at least its own length, or
                // negative is dropped so that later starts do not resume it.
                XApplication.getApp().getSharedPreferences("nearbyCooling", Activity.MODE_PRIVATE).edit().remove("startTime").commit();
            }
        }
        // With no stored cooldown, or a missing enter or exit stamp, nothing is shown and the
        // stored value is left in place.
        return false;

    }

    private void userCheckIn() {
        // Daily check-in; on success a dialog tells the user that signing in gives one shell each
        // day.
        RequestParam param = new RequestParam();
        param.put("aid", "YOUR_AID");
        HttpHelper.post("https://app.bottle-service.example/nearby/user/check_in", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject object) {
                // build() shows the dialog; getDialog() only reads it back.
                new SuperDialog.Builder(getActivity()).setRadius(10).setMessage("每天签到赠送1扇贝").setPositiveButton("确定", getActivity().getResources().getColor(R.color.blue), 50, Color.WHITE, new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCancelable(false).build().getDialog();
            }
        });
    }

    private void openDialogForDrop() {
        // Positions 0 to 3 of the option list match these four labels in order.
        final List<String> stringList = new ArrayList<>();
        stringList.add("普通瓶");
        stringList.add("你画我猜瓶");
        stringList.add("弹幕瓶");
        stringList.add("红包瓶");
        OptionBottomDialog optionBottomDialog = new OptionBottomDialog(getActivity(), stringList);
        // Final copy so the anonymous listener can dismiss the dialog.
        final OptionBottomDialog finalOptionBottomDialog = optionBottomDialog;
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Normal bottles open the send fragment directly; barrage bottles first check the
                // coin balance in updateUserShanBei, which opens the same fragment with 4.
                if (0 == position) {//普通瓶
                    sendBottleFragment.show(0);
                } else if (1 == position) {
                    sendBottleDSFragment.show();
                } else if (2 == position) {
                    updateUserShanBei();
                } else if (3 == position) {//红包瓶
                    sendRedPacketBottleDialog.show();
                }
                // The option dialog closes after any choice.
                finalOptionBottomDialog.dismiss();
            }
        });
    }

    /**
     * Opens the bottle at index, or the current barrage bottle for -1. An index past the end of
     * bottleList is an image placed without data: with 3 bottles loaded, tapping bottle_5 gives
     * index 4, which shows the empty-bottle tooltip and removes that image.
     */
    private void showBottleDialog(int index) {

        CommonModel bottle;
        if (index != -1) {
            if (index >= bottleList.size()) {
                ToolTipDialogUtils.showToolTip(mContext, "捞到一个空瓶子~，再试试", 2000);
                hideBottleByIndex(this.index);
                return;
            }
            bottle = bottleList.get(index);
        } else {
            bottle = bottleBarrage;
            // Marks the barrage as open so the display thread waits until hideBottle clears the
            // flag.
            barrageIsShow = true;
        }
        //获得漂流瓶的类型
        int bottleFlag = -1;
        switch (bottle.getType()) {
            //打招呼瓶0
            case "0":
                bottleFlag = 0;
                break;
            //语言瓶2
            case "2":
                bottleFlag = 1;
                break;
            //约见瓶3
            case "3":
                bottleFlag = 2;
                break;
            //弹幕瓶4
            case "4":
                bottleFlag = 3;
                break;
            //弹幕语音瓶5
            case "5":
                bottleFlag = 4;
                break;
            //你画我猜瓶6
            case "6":
                bottleFlag = 5;
                break;
            //红包瓶7
            case "7":
                bottleFlag = 6;
                break;
        }
        // Text and barrage text bottles share textBottleFragment in mode 1 or 2; voice bottles
        // (flags 1 and 4) first fetch their details, and the other kinds open their dialog
        // directly.
        switch (bottleFlag) {
            case 0:
                textBottleFragment.showTextBottle(bottle, 1);
                break;
            case 1:
                loadDataDetailBottleById(bottle, 1);
                break;
            case 2:
                meetBottleFragment.showMeetBottle(bottle);
                break;
            case 3:
                textBottleFragment.showTextBottle(bottle, 2);
                break;
            case 4:
                loadDataDetailBottleById(bottle, 2);
                break;
            case 5:
                drawSomethingBottleDialog.show(bottle);
                break;
            case 6:
                redPacketBottleDialog.show(bottle);
                break;
            default:
                ToolTipDialogUtils.showToolTip(getActivity(), "空瓶子", 2000);
                hideBottle();
                break;
        }
    }

    /**
     * Loads the full bottle by id. Its content is a JSON string that holds messageId, remotePath
     * and duration in seconds. bottleType 1 is a normal voice bottle and 2 is a barrage voice
     * bottle.
     */
    private void loadDataDetailBottleById(final CommonModel bottle, final int bottleType) {
        RequestParam param = new RequestParam();
        param.put("bottle_id", bottle.getId());
        HttpHelper.post("https://app.bottle-service.example/nearby/bottle/load", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                // If the JSON lacks a field, parsing stops there and the remaining values stay
                // null or 0; for example, with messageId present but remotePath missing, voiceUrl
                // is null and second is 0, and the voice fragment is still shown with them.
                String msgId = null;
                String voiceUrl = null;
                int second = 0;
                try {
                    JSONObject jsonObject = object.getJSONObject("bottle");
                    String jsonStr = jsonObject.getString("content");
                    JSONObject json = new JSONObject(jsonStr);
                    msgId = json.getString("messageId");
                    voiceUrl = json.getString("remotePath");
                    // The duration arrives as a string and is parsed to an int of seconds.
                    second = Integer.parseInt(json.getString("duration"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                voiceBottleFragment.showVoiceBottle(bottle, bottleType, msgId, voiceUrl,
                        second);
            }
        });
    }


    private void openDialogForFilter() {
        final List<String> stringList = new ArrayList<>();
        stringList.add("只看男");
        stringList.add("只看女");
        stringList.add("男女都看");
        stringList.add("邂逅瓶");
        // The voice option is listed only when MainActivity.isOk(); without it every later label
        // moves up one position, and the switch below accounts for that shift.
        if (MainActivity.isOk()) {
            stringList.add("语音瓶");
        }
        stringList.add("红包瓶");
        stringList.add("我画你猜瓶");
        stringList.add("所有瓶子都看");
        OptionBottomDialog optionBottomDialog = new OptionBottomDialog(getActivity(), stringList);
        //添加相应的监听
        final OptionBottomDialog finalOptionBottomDialog = optionBottomDialog;
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 (both sexes) and the last position (all bottles) are free. Every
                // other choice needs VIP, and a non-VIP user gets the upgrade dialog with no
                // filter change.
                if (2 != position && stringList.size() - 1 != position) {//判断用户是否是VIP用户
                    Log.i("userIsNull", UserManager.getUserManager().getLoginUser().toString());
                    if (!UserManager.getUserManager().getLoginUser().is_vip()) {
                        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
                        mMaterialDialog.setTitle("升级会员")
                                .setMessage("该功能为会员用户使用，立即开通会员")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), VipActivity.class);
                                        startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                }).show();
                        finalOptionBottomDialog.dismiss();
                        return;
                    }
                }
                // Sex and type filters are kept separately, so choosing one leaves the other as it
                // was.
                switch (position) {
                    case 0://只看男
                        locksex = SexType.SEX_TYPE_MAN;
                        loadData();
                        break;
                    case 1://只看女
                        locksex = SexType.SEX_TYPE_GIRL;
                        loadData();
                        break;
                    // Only changes the filter; it takes effect on the next loadData, such as a tap
                    // on the sea or the retry button.
                    case 2://男女都看
                        locksex = SexType.SEX_TYPE_ALL;
                        break;
                    case 3://邂逅瓶
                        type = Integer.parseInt(BottleType.MEET.getType());
                        loadData();
                        break;
                    case 4://语音瓶
                        // Without the voice option, position 4 is 红包瓶, so it selects the red
                        // packet type; with it, position 4 is 语音瓶.
                        if (MainActivity.isOk()) {
                            type = Integer.parseInt(BottleType.VOICE.getType());
                        } else {
                            type = Integer.parseInt(BottleType.RED_PACKAGE.getType());
                        }
                        loadData();
                        break;
                    case 5://红包瓶
                        if (MainActivity.isOk()) {
                            type = Integer.parseInt(BottleType.RED_PACKAGE.getType());
                        } else {
                            type = Integer.parseInt(BottleType.DRAW_SOMETHING.getType());
                        }
                        loadData();
                        break;
                    case 6://我画你猜瓶
                        // Without the voice option, position 6 is the last label, 所有瓶子都看, so it
                        // sets the all type and, like case 7, does not reload.
                        if (MainActivity.isOk()) {
                            type = Integer.parseInt(BottleType.DRAW_SOMETHING.getType());
                            loadData();
                        } else {
                            type = Integer.parseInt(BottleType.ALL.getType());
                        }
                        break;
                    case 7://所有瓶子都看
                        // Position 7 exists only when the voice option is listed.
                        if (MainActivity.isOk()) {
                            type = Integer.parseInt(BottleType.ALL.getType());
                        }
                        break;
                }
                finalOptionBottomDialog.dismiss();
            }
        });
    }

    /**
     * Requests five bottles, one per image, adding look_sex, type and state only when their filter
     * is set.
     */
    public void loadData() {
        bottleMulipleStatusView.showLoading();
        RequestParam param = new RequestParam();

        param.put("page_size", 5);
        if (locksex != SexType.SEX_TYPE_ALL) {
            param.put("look_sex", locksex.getType());
        }
        if (type != -1) {
            param.put("type", type);
        }
        if (state != -1) {
            param.put("state", state);
        }
        HttpHelper.post("https://app.bottle-service.example/nearby/bottle/list", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject object) {
                Gson gson = new Gson();
                // The new list replaces the old one, so indices taken before this load now refer
                // to the new bottles.
                bottleList = gson.fromJson(object.optJSONArray("bottles").toString(), new TypeToken<List<CommonModel>>() {
                }.getType());
                Log.i("bottos", bottleList.toString());
                if (bottleList == null || bottleList.size() == 0) {
                    // An empty answer hides all images, so the next isContinueLoad applies the VIP
                    // and daily-count rule.
                    hideWaterBottles();
                    bottleMulipleStatusView.showError();
                    ToolTipDialogUtils.showToolTip(getActivity(), "漂流瓶正在赶来路上，请稍后再试", 2000);
                } else {
                    // Every successful non-empty load re-places all five images and uses up one of
                    // the day's allowed loads.
                    refreshBottle();
                    bottleMulipleStatusView.showContent();
                    NearbyRecordHelper.subCurrentDateCanWatchCount();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the status view shows its error state, whose retry button calls
                // loadData again.
                bottleMulipleStatusView.showError();
            }
        });
    }

    /**
     * type 0 means no type filter; initData and the polling thread both pass 0.
     */
    public void loadDataForBarrage(int type) {
        RequestParam param = new RequestParam();

        if (type != 0) {
            param.put("type", type);
        }
        if (state != 0) {
            param.put("state", state);
        }
        HttpHelper.post("https://app.bottle-service.example/nearby/bottle/list_dm", param).subscribe(new BaseSubscriber<JSONObject>(getActivity(), true) {
            @Override
            public void onNext(JSONObject object) {
                // Only a reply with code 0 is read; failures are dropped in onError, and the next
                // poll 45 seconds later tries again.
                if (null != object && object.optInt("code") == 0) {
                    Gson gson = new Gson();
                    List<CommonModel> temp = gson.fromJson(object.optJSONArray("bottles").toString(), new TypeToken<List<CommonModel>>() {
                    }.getType());
                    if (null != temp || temp.size() > 0) {
                        barrages.addAll(temp);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

        });
    }

    /**
     * Reads the user's coin balance before letting them send a barrage bottle.
     */
    private void updateUserShanBei() {
        RequestParam param = new RequestParam();
        param.put("aid", "YOUR_AID");
        HttpHelper.post("https://app.bottle-service.example/nearby/user/detial_info", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                Gson gson = new Gson();

                // optInt reads a missing coins field as 0, which leads to the recharge prompt;
                // with at least 1 coin the send fragment opens in mode 4.
                if (object.optInt("coins") < 1) {
                    final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
                    mMaterialDialog.setTitle("扇贝购买")
                            .setMessage("对不起，您的扇贝不足，请立即充值！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                                    startActivity(intent);
                                    mMaterialDialog.dismiss();
                                }
                            }).show();
                } else {
                    sendBottleFragment.show(4);
                }
            }
        });
    }

    private void showAllBottle() {
        // Makes all ten images visible without moving them; refreshBottle does the same while also
        // re-placing them.
        for (int i = 0; i < waterImgArr.length; i++) {
            waterImgArr[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < bottleImgArr.length; i++) {
            bottleImgArr[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 随机摆放全部瓶子
     */
    private void refreshBottle() {
        // The range for the top-left corner keeps every bottle at least its own size plus 50 px
        // inside the layout. This depends on the layout already being measured: an answer that
        // comes before the sea's first layout places the bottles once it is laid out.
        if (!bottleLayout.isLaidOut()) {
            bottleLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshBottle();
                }
            });
            return;
        }
        // Example: a 1080 by 1500 layout and a 120 by 200 drawable give xr 910 and yr 1250 as the
        // exclusive upper bounds for each top-left corner.
        int xr = bottleLayout.getMeasuredWidth() - bottle1.getDrawable().getIntrinsicWidth() - 50;
        int yr = bottleLayout.getMeasuredHeight() - bottle1.getDrawable().getIntrinsicHeight() - 50;
        int[][] xyArr = getBottleXY(xr, yr);
        for (int i = 0; i < bottleImgArr.length; i++) {
            ImageView bi = bottleImgArr[i];
            ImageView wi = waterImgArr[i];
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bi.getLayoutParams();
            params.leftMargin = xyArr[i][0];
            params.topMargin = xyArr[i][1];
            bi.setLayoutParams(params);
            // Each bottle gets a random tilt of 0 to just under 30 degrees; its water image gets
            // the same margins but no tilt.
            bi.setRotation((float) (Math.random() * 30));
            bi.setVisibility(View.VISIBLE);
            Log.i("bottle", "第" + i + "瓶子x:" + xyArr[i][0]);
            Log.i("bottle", "第" + i + "瓶子y:" + xyArr[i][1]);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) wi.getLayoutParams();
            params2.leftMargin = xyArr[i][0];
            params2.topMargin = xyArr[i][1];
            wi.setLayoutParams(params2);
            wi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one top-left corner per bottle, retrying a slot until the candidate passes both
     * checks; every bottle is measured with bottle1's drawable size.
     */
    private int[][] getBottleXY(int xr, int yr) {
        int[][] temp = new int[bottleImgArr.length][2];
        for (int i = 0; i < temp.length; i++) {
            int tempXr = (int) (xr * Math.random());
            int tempYr = (int) (yr * Math.random());

            //防止瓶子超出边界 和摇晃产生的位置干扰
            boolean isLegal = (tempXr <= (xr - bottle1.getDrawable().getIntrinsicWidth())) || (tempYr <= (yr - bottle1.getDrawable().getIntrinsicHeight()));
            if (isLegal) {
                boolean overlaps = false;//默认不重叠
                for (int j = 0; j < i; j++) {
                    //检测是否与前瓶子重叠
                    boolean hasX = (tempXr >= temp[j][0] && tempXr <= (temp[j][0] + bottle1.getDrawable().getIntrinsicWidth())) || ((tempXr + bottle1.getDrawable().getIntrinsicWidth()) >= temp[j][0] && (tempXr + bottle1.getDrawable().getIntrinsicWidth()) <= temp[j][0] + bottle1.getDrawable().getIntrinsicWidth());
                    boolean hasY = (tempYr >= temp[j][1] && tempYr <= (temp[j][1] + bottle1.getDrawable().getIntrinsicHeight())) || ((tempYr + bottle1.getDrawable().getIntrinsicHeight()) >= temp[j][1] && (tempYr + bottle1.getDrawable().getIntrinsicHeight()) <= temp[j][1] + bottle1.getDrawable().getIntrinsicHeight());
                    if (hasX && hasY) {
                        overlaps = true;
                        break;
                    }
                }
                if (overlaps) {//重叠重新生成
                    // Decrementing i lets the loop's increment retry the same slot with fresh
                    // random values.
                    i--;
                } else {//不重叠走记录
                    temp[i][0] = tempXr;
                    temp[i][1] = tempYr;
                    Log.i("bottle", "第" + i + "个x:" + tempXr + "xmax:" + (tempXr + bottle1.getDrawable().getIntrinsicWidth()) + "  ,y:" + tempYr + "ymax:" + (tempYr + bottle1.getDrawable().getIntrinsicHeight()));
                }
            } else {
                i--;
            }
        }//获得其他瓶子的位置

        return temp;
    }

    /**
     * 让瓶子凭空消失
     */
    private void hideWaterBottles() {
        // INVISIBLE keeps the images' layout space; isContinueLoad then sees no visible water and
        // applies the daily-limit rule.
        for (int i = 0; i < bottleImgArr.length; i++) {
            ImageView bi = bottleImgArr[i];
            ImageView wi = waterImgArr[i];
            wi.setVisibility(View.INVISIBLE);
            bi.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 移除指定位置的瓶子
     *
     * @param index
     */
    public void hideBottleByIndex(int index) {
        Log.i("lost", "" + index);
        // GONE also counts as not visible for isContinueLoad, so removing the last visible image
        // is what triggers the limit check.
        waterImgArr[index].setVisibility(View.GONE);
        bottleImgArr[index].setVisibility(View.GONE);
        // When a bottle is taken while others still float (or none float and a load is allowed),
        // VIP users reload at once. Other users get a 60-second cooldown and a video ad after 1 to
        // 3 whole seconds.
        if (isContinueLoad()) {
            if (UserManager.getUserManager().getLoginUser().is_vip()) {
                loadData();
            } else {
                // For non-VIP users the cooldown starts with every bottle taken, including while
                // others still float.
                coolingTimeFragment.show(60);// 冷却60秒
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Not once the user has left the sea within those seconds.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).loadAd(AdContants.getVideoId(),1);//加载的广告为激励性视频广告
                        }
                    }
                }, (int) (Math.random() * 3 + 1) * 1000);
            }
        }
    }

    /**
     * 判断刷新加载是否可以进行继续
     *
     * @return
     */
    public boolean isContinueLoad() {
        // Returns true at once when any water image is still visible. Only with none visible does
        // it consult VIP status and the daily count, and a false result also shows the upgrade
        // dialog, so callers need not show one.
        boolean issuccess = false;
        boolean flag = false;
        for (ImageView imageView :
                waterImgArr) {
            if (imageView.getVisibility() == View.VISIBLE) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            if (UserManager.getUserManager().getLoginUser().is_vip() || NearbyRecordHelper.getCurrentDateCanWatchCount() > 0) {//vip用户 或普通用户还剩可以次数 允许加载
                issuccess = true;
            } else {// 弹窗显示
                final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
                mMaterialDialog.setTitle("升级会员")
                        .setMessage("瓶友，今天瓶子已看完，明天再来。\n升级会员，无限制捞瓶子，还拥有超多会员专享福利")
                        .setNegativeButton("不了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setPositiveButton("立即升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), VipActivity.class);
                                startActivity(intent);
                                mMaterialDialog.dismiss();
                            }
                        }).show();
            }
        } else {//瓶子存在还没有被捞走可以进行继续
            issuccess = true;
        }
        return issuccess;
    }

    /**
     * 跳转指定id的space页面
     */
    public void jumpSpaceActivity() {
        // Uses the index left by the last opened bottle: its list entry, or the barrage bottle for
        // -1; the sender id must parse as a long.
        String user_id = null;
        if (-1!=index){
            user_id =bottleList.get(index).getSender().getUser_id();
        }else {
            user_id =bottleBarrage.getSender().getUser_id();
        }
        Intent intent = new Intent(getActivity(), SpaceActivity.class);
        intent.putExtra("otherUserId", Long.parseLong(user_id));
        startActivity(intent);
    }

    public FragmentManager getBottleFM() {
        return bottleFM;
    }

    /**
     * index can be read and changed through these accessors, which changes the bottle that
     * hideBottle clears.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<CommonModel> getBottleList() {
        return bottleList;
    }

    public RelativeLayout getDanmakuView() {
        return danmakuView;
    }

    public Animation getTranslateAnimation() {
        return translateAnimation;
    }

    public CommonModel getBottleBarrage() {
        return bottleBarrage;
    }

    public SendVoiceBottleFragment getSendVoiceBottleFragment() {
        return sendVoiceBottleFragment;
    }

    /**
     * 清理瓶子Dialog
     */
    public void hideBottle() {
        // A floating bottle has its image removed and the reload rule applied. For the barrage,
        // the slide stops, the view hides and barrageIsShow is cleared so the display thread may
        // show the next one.
        if (-1 != getIndex()) {
            hideBottleByIndex(getIndex());
        } else {
            getTranslateAnimation().reset();
            getDanmakuView().setVisibility(View.GONE);
            updateBarrageStatus();//更新弹幕状态
        }
    }

    /**
     * Does nothing when no fragment has that id; otherwise shows it and raises MainActivity's
     * bottom cover. hideFragment is the mirror and lowers the cover.
     */
    public void showFragment(int id) {
        Fragment fg = bottleFM.findFragmentById(id);
        if (fg != null) {
            FragmentTransaction ft = bottleFM.beginTransaction();
            ft.show(fg);
            ft.commit();
            MainActivity.showBottomCover();
        }
    }

    public void hideFragment(int id) {
        Fragment fg = bottleFM.findFragmentById(id);
        if (fg != null) {
            FragmentTransaction ft = bottleFM.beginTransaction();
            ft.hide(fg);
            ft.commit();
            MainActivity.hideBottomCover();
        }
    }

    /**
     * Called from hideBottle; until it runs, the display thread shows no new barrage.
     */
    public void updateBarrageStatus() {
        barrageIsShow = false;
    }
}
