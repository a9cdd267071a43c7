/*
 * Shows a full card for a bottle the user has met, filled by showMeetBottle from a CommonModel,
 * and routes its four buttons through one click handler. The parent BottleFragment is shared
 * state: its bottle list and current index pick the bottle for the like request and the profile
 * jump, and its showFragment and hideFragment calls reveal or remove this view. initData must run
 * before any click or showMeetBottle, since it fetches the parent and the gift sheet held in
 * MainActivity. A like posts to the server and, on a reply, hides both this card and the parent's
 * current bottle.
 */
package zzy.nearby.ui.main.bottle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * @description: 邂逅漂流瓶
 */
public class MeetBottleFragment extends BaseFragment {
    @BindView(R.id.dialog_bottle_meet)
    RelativeLayout dialogBottleMeet;
    @BindView(R.id.bottle_meet_nick_name)
    TextView meetNickname;
    @BindView(R.id.bottle_meet_create_time)
    TextView meetCreateTime;
    @BindView(R.id.bottle_meet_sex)
    ImageView meetSex;
    @BindView(R.id.bottle_meet_age)
    TextView meetAge;
    @BindView(R.id.bottle_meet_sign)
    TextView meetSign;
    @BindView(R.id.bottle_meet_avatar)
    ImageView meetAvatar;
    @BindView(R.id.bottle_meet_unlike)
    ImageView meetUnlike;
    @BindView(R.id.bottle_meet_send_gift)
    ImageView meetSendGift;
    @BindView(R.id.bottle_meet_like)
    ImageView meetLike;
    @BindView(R.id.bottle_sex_age_ll)
    LinearLayout meetSexAgeLl;

    /**
     * Taken from MainActivity in initData; showMeetBottle gives it the sender's id before the card
     * appears, so gifts go to the bottle being shown.
     */
    SendGiftFragment sendGiftFragment;

    BottleFragment bottleFragment;
    FragmentManager meetFM;

    @Override
    protected int initContentView() {
        return R.layout.fragment_meet_bottle;
    }

    @Override
    protected void initParms(Bundle bundle) {

    }

    @Override
    protected void initListener() {
        meetLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the pressed image is swapped here; up and cancel (e.g. a parent taking the
                // gesture) both restore the normal one.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    meetLike.setImageResource(R.mipmap.meet_bottle_like);

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    meetLike.setImageResource(R.mipmap.meet_bottle_like_pressed);
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires the onClick below.
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // getParentFragment is cast, so this fragment must be nested inside a BottleFragment or a
        // ClassCastException follows.
        bottleFragment = (BottleFragment) getParentFragment();
        meetFM = getChildFragmentManager();
        sendGiftFragment = MainActivity.sendGiftFragment;
    }

    @OnClick({R.id.bottle_meet_like, R.id.bottle_meet_send_gift, R.id.bottle_meet_unlike, R.id.bottle_meet_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottle_meet_avatar:
                jumpSpaceActivity();
                break;
            case R.id.bottle_meet_unlike:
                // Skipping discards the parent's current bottle and hides the card without any
                // server request.
                bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                hide();
                break;
            case R.id.bottle_meet_send_gift:
                sendGiftFragment.show();
                break;
            case R.id.bottle_meet_like:
                // The liked user comes from the parent's current index, not from the bottle given
                // to showMeetBottle, so the two must agree when this is tapped.
                CommonModel meetBottle = bottleFragment.getBottleList().get(bottleFragment.getIndex());
                String userId = meetBottle.getSender().getUser_id();
                sendLikeRequest(userId);
                break;
        }
    }

    public void showMeetBottle(CommonModel bottle) {
        // Every field is filled right away; only the reveal below is delayed.
        Glide.with(mContext).load(bottle.getSender().getOrigin_avatar()).placeholder(R.mipmap.user_head_default).into(meetAvatar);
        meetNickname.setText(bottle.getSender().getNick_name());
        if ("1".equals(bottle.getSender().getSex())) {
            meetSex.setImageResource(R.mipmap.text_bottle_man);
            meetSexAgeLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_age_ll));
        } else {
            meetSex.setImageResource(R.mipmap.text_bottle_girl);
            meetSexAgeLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }
        String age = bottle.getSender().getAge();
        meetAge.setText(age);
        String sign = ConstellationUtil.calculateConstellation(bottle.getSender().getBirthday());

        meetSign.setText(sign);
        // This text is not read from the bottle: the number from TimeUtil.getRandom(1, 30) gets a
        // seconds-ago suffix, so a result of 12 shows 12秒前.
        meetCreateTime.setText(TimeUtil.getRandom(1, 30) + "秒前");
        //弹窗

        final String userId = bottle.getSender().getUser_id();
        // Handler() binds to the calling thread's Looper, so this must be called on the main
        // thread; the gift target and the reveal happen 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendGiftFragment.setUserId(userId);
                show();
            }
        }, 500);
    }

    private void jumpSpaceActivity() {
        String userId;
        CommonModel meetBottle = bottleFragment.getBottleList().get(bottleFragment.getIndex());
        userId = meetBottle.getSender().getUser_id();
        Intent intent = new Intent(getActivity(), SpaceActivity.class);
        // Long.parseLong throws NumberFormatException if the sender id is not a decimal number.
        intent.putExtra("otherUserId", Long.parseLong(userId));
        startActivity(intent);

    }

    private void sendLikeRequest(String userId) {

        String bottleApi = "https://api.driftapp.example/nearby/bottle/like";

        RequestParam params = new RequestParam();
        // The server gets with_user_id as a JSON array string holding one object, for example
        // [{"uid":"42","bottle_id":0}].
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("bottle_id", 0);
        } catch (JSONException e) {
            // The catch only logs, so the array is still sent even if the object stayed
            // incomplete.
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        params.put("with_user_id", jsonArray.toString());

        HttpHelper.post(bottleApi, params)
                .subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
                    @Override
                    public void onNext(JSONObject object) {
                        // Only a successful reply removes the card and the bottle; if onNext never
                        // runs, the card stays where it is.
                        hide();
                        bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                        ToolTipDialogUtils.showToolTip(getActivity(), "喜欢已成功传递到对方", 2_000);
                    }
                });

    }

    private void hide() {
        // Both helpers address the container id R.id.bottle_meet_fragment in the parent, so this
        // fragment must sit in that container.
        bottleFragment.hideFragment(R.id.bottle_meet_fragment);
    }

    private void show() {
        bottleFragment.showFragment(R.id.bottle_meet_fragment);
    }
}
