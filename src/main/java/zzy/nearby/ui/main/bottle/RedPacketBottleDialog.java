/*
 * Wraps an Android Dialog that shows a red-packet bottle's sender and lets the user open the
 * packet with a server request. Call order matters: the constructor reads the default display,
 * builder() inflates the layout, creates the Dialog and wires listeners, and only then can show,
 * hide, reset or setCanceledOnTouchOutside be used. show(bottle) stores the bottle, fills the card
 * and displays it; tapping open posts a replay request and the reply swaps the cover for the
 * result. Follow and OK taps go to an optional callback, and reset() restores the cover before the
 * dialog is reused.
 */
package zzy.nearby.ui.main.bottle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.TimeUtil;

/**
 * @description:抢红包漂流瓶对话框
 */

public class RedPacketBottleDialog {

    /**
     * Must be an Activity: the open request casts it for BaseSubscriber, and it also starts the
     * profile activity.
     */
    private Context context;
    private Dialog dialog;
    RelativeLayout converRl;
    TextView openTv;
    ImageView avatarIv;
    TextView nicknameTv;
    LinearLayout sexAgeLl;
    ImageView sexIv;
    TextView ageTv;
    TextView signTv;
    TextView timeTv;
    TextView rpNum;
    TextView rpTip;
    TextView followTv;
    TextView okTv;
    /**
     * Set by show and read by the open, avatar and follow handlers, so none of them may fire
     * before show has been called.
     */
    private CommonModel redPackageData;
    private Display display;

    /**
     * Holds the coin count from the latest open reply that parsed.
     */
    private int getCoins = 0;

    RedPacketBottleClickCallback redPacketBottleClickCallback;
    
    public RedPacketBottleDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RedPacketBottleDialog builder() {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_red_package_bottle, null);

        // Forces the content to at least the screen width, using the display read in the
        // constructor.
        view.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.MyAlertDialog);
        dialog.setContentView(view);
        initView(view);
        initListener();
        return this;
    }

    private void initListener() {
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open stays disabled until the reply (reset or an error enables it again), so
                // repeated taps send one request.
                openTv.setEnabled(false);
                sendOpenRedPackageRequest(redPackageData);
            }
        });
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSpaceActivity();
            }
        });
        followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without one, follow and OK taps do nothing.
                if(redPacketBottleClickCallback!=null){
                    redPacketBottleClickCallback.follow(redPackageData);
                }

            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(redPacketBottleClickCallback!=null){
                    redPacketBottleClickCallback.ok();
                }
            }
        });
    }

    private void sendOpenRedPackageRequest(final CommonModel redPackageData) {

        String bottleReplayApi = "https://api.driftapp.example/nearby/bottle/replay";

        RequestParam params = new RequestParam();
        // The packet is identified by the sender's user id and the bottle id taken from the data
        // given to show.
        params.put("target", redPackageData.getSender().getUser_id());
        params.put("bottle_id", redPackageData.getId());

        HttpHelper.post(bottleReplayApi, params)
                .subscribe(new BaseSubscriber<JSONObject>((Activity) context) {
                    @Override
                    public void onNext(JSONObject object) {
                        try {
                            // getInt throws if the key is missing or not a number, which lands in
                            // the catch and shows the same already-taken text as a zero count.
                            getCoins = object.getInt("red_package_get_coin");
                            // A positive count shows the amount, so 8 gives 8扇贝 and a tip naming
                            // the sender; zero or less means someone else got it first.
                            if(getCoins>0) {
                                rpNum.setText(getCoins + "扇贝");
                                rpTip.setText(String.format("恭喜你获得%s扇贝,来自土豪%s", getCoins, redPackageData.getSender().getNick_name()));
                            }else{
                                rpNum.setText("手慢无");
                                rpTip.setText("红包已被人领取");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rpNum.setText("手慢无");
                            rpTip.setText("红包已被人领取");
                        }
                        // The cover is hidden on every reply, so the outcome always shows.
                        converRl.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failure re-enables open here; after a success it stays disabled
                        // until reset().
                        openTv.setEnabled(true);
                    }
                });

    }

    private void initView(View view) {
        // These lookups are unchecked; a missing id leaves a null field that fails when
        // initListener sets its listener or a later call uses it.
        converRl = (RelativeLayout) view.findViewById(R.id.red_package_cover);
        openTv = (TextView) view.findViewById(R.id.red_package_open);
        avatarIv = (ImageView) view.findViewById(R.id.bottle_text_avatar);
        nicknameTv = (TextView) view.findViewById(R.id.bottle_text_nick_name);
        sexAgeLl = (LinearLayout) view.findViewById(R.id.bottle_sex_age_ll);
        sexIv = (ImageView) view.findViewById(R.id.bottle_text_sex);
        ageTv = (TextView) view.findViewById(R.id.bottle_text_age);
        signTv = (TextView) view.findViewById(R.id.bottle_text_sign);
        timeTv = (TextView) view.findViewById(R.id.bottle_text_create_time);
        rpNum = (TextView) view.findViewById(R.id.red_package_num);
        rpTip = (TextView) view.findViewById(R.id.red_package_tip);
        followTv = (TextView) view.findViewById(R.id.bottle_text_cancel);
        okTv = (TextView) view.findViewById(R.id.bottle_throw);
    }

    public void hide(){
        // hide keeps the Dialog object, so the same instance can be filled and shown again after
        // reset.
        dialog.hide();
    }
    public void reset(){
        // Brings the cover back and re-enables open, undoing what a previous open left behind;
        // call it before showing another packet.
        converRl.setVisibility(View.VISIBLE);
        openTv.setEnabled(true);
    }

    /**
     * 设置dialog是否退出
     */
    public RedPacketBottleDialog setCanceledOnTouchOutside(boolean cancel) {
        // The flag is passed to Dialog.setCancelable.
        dialog.setCancelable(cancel);
        return this;
    }

    public RedPacketBottleDialog setCallback(RedPacketBottleClickCallback redPacketBottleClickCallback){
        this.redPacketBottleClickCallback=redPacketBottleClickCallback;
        return this;
    }

    public RedPacketBottleDialog show(CommonModel redPackageData) {
        this.redPackageData=redPackageData;
        fillData(redPackageData);
        return this;
    }

    private void fillData(CommonModel msgBottle) {

        Glide.with(context).load(msgBottle.getSender().getAvatar()).placeholder(R.mipmap.user_head_default).into(avatarIv);

        nicknameTv.setText(msgBottle.getSender().getNick_name());

        if ("1".equals(msgBottle.getSender().getSex())) {
            sexIv.setImageResource(R.mipmap.text_bottle_man);
            sexAgeLl.setBackground(context.getResources().getDrawable(R.drawable.corner_sex_age_ll));
        } else {
            sexIv.setImageResource(R.mipmap.text_bottle_girl);
            sexAgeLl.setBackground(context.getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }

        String age = msgBottle.getSender().getAge();
        ageTv.setText(age);
        String sign = ConstellationUtil.calculateConstellation(msgBottle.getSender().getBirthday());

        signTv.setText(sign);

        // The time is the number from TimeUtil.getRandom(1, 30) with a seconds-ago suffix, not a
        // value from the bottle.
        timeTv.setText(TimeUtil.getRandom(1, 30) + "秒前");

        // These two texts stay fixed until an open reply replaces them, and the cover hides them
        // until then.
        rpNum.setText("10扇贝");
        rpTip.setText("恭喜获得5扇贝，来自土豪张三");

        // The dialog is shown only after every view is filled, so the card never appears
        // half-populated.
        dialog.show();
    }

    private void jumpSpaceActivity() {
        String userId;
        userId = redPackageData.getSender().getUser_id();
        Intent intent = new Intent(context, SpaceActivity.class);
        intent.putExtra("otherUserId", Long.parseLong(userId));
        // Unlike the meet card's jump, this one also passes isTextBottle as false.
        intent.putExtra("isTextBottle", false);
        context.startActivity(intent);

    }

    /**
     * Implemented by the dialog's owner; follow receives the bottle last passed to show.
     */
    public interface RedPacketBottleClickCallback{
        void follow(CommonModel redPackage);
        void ok();
    }
}
