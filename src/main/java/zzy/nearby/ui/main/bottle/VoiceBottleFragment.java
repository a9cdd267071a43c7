/*
 * Shows a received voice bottle inside the parent BottleFragment and lets the user play it, reply
 * to it or send a gift. showVoiceBottle stores the message id, audio URL and duration, fills in
 * the sender's details and asks the parent to show this fragment's container. Tapping the voice
 * area plays the audio through EaseChatRowVoicePlayer while a looping frame animation runs until
 * playback completes. A successful reply dismisses the bottle much as the close button does. The
 * parent's getIndex picks the bottle: -1 means the barrage bottle, any other value an entry of
 * getBottleList. initData must run before any click or show call, since it captures the parent,
 * the child fragment manager, the gift panel and the animation.
 */
package zzy.nearby.ui.main.bottle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.sqk.emojirelease.FaceFragment;

import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.emoji.EmojiClickListener;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

public class VoiceBottleFragment extends BaseFragment {

    @BindView(R.id.dialog_bottle) RelativeLayout bottleDetailLayout;
    @BindView(R.id.bottle_text_avatar) ImageView textAvatar;
    @BindView(R.id.bottle_text_nick_name) TextView textNickname;
    @BindView(R.id.bottle_text_sex) ImageView textSex;
    @BindView(R.id.bottle_text_age) TextView textAge;
    @BindView(R.id.bottle_text_sign) TextView textSign;
    @BindView(R.id.bottle_text_create_time) TextView textCreateTime;
    @BindView((R.id.bottle_text_cancel)) TextView btnClose;
    @BindView(R.id.bottle_static_emoji) ImageView textStaticEmoji;
    @BindView(R.id.bottle_throw) TextView textReply;
    @BindView(R.id.bottle_input) EditText textInput;
    @BindView(R.id.bottle_text_send_gift) ImageView textSendGift;
    @BindView(R.id.bottle_text_type) TextView textType;
    @BindView(R.id.bottle_sex_age_ll) LinearLayout bottleSexLl;
    @BindView(R.id.voice_wrapper) LinearLayout voiceWrapper;
    @BindView(R.id.voice_time) TextView voiceTimeTV;
    @BindView(R.id.voice_icon) ImageView voiceAnimation;

    /**
     * The voice icon's background animation, set up in initData; it starts on a play tap and stops
     * on completion or when the fragment hides.
     */
    private AnimationDrawable voiceAnimationObj;
    /**
     * msgId, voiceUrl and voiceTime come from the last showVoiceBottle call; the first two are
     * handed to the player on each tap of the voice area, while voiceTime is only shown as text.
     */
    private String voiceUrl;
    private String msgId;
    private int voiceTime;


    BottleFragment bottleFragment;

    /**
     * True means the next tap on the emoji button opens the emoji panel and hides the keyboard;
     * each tap flips it.
     */
    private boolean isEmoji = true;

    FaceFragment faceFragment;
    FragmentManager textBottleFM;
    /**
     * Stays null until the face fragment is first created, then names it within textBottleFM for
     * later show and hide calls.
     */
    String faceFragmentTag;
    SendGiftFragment sendGiftFragment;

    @Override
    protected int initContentView() {
        return R.layout.fragment_voice_bottle;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initData() {

        textBottleFM = getChildFragmentManager();
        // The gift panel is the one held in MainActivity's static field; showVoiceBottle sets its
        // recipient before it can be opened from here.
        sendGiftFragment = MainActivity.sendGiftFragment;
        // Assumes this fragment is nested in a BottleFragment; any other parent makes this cast
        // throw ClassCastException.
        bottleFragment = (BottleFragment) getParentFragment();

        //语音动画
        voiceAnimation.setBackgroundResource(R.anim.voice);
        // setOneShot(false) makes the frames loop until stop() is called, so the icon keeps moving
        // for the whole clip.
        voiceAnimationObj = (AnimationDrawable) voiceAnimation.getBackground();
        voiceAnimationObj.setOneShot(false);
    }

    @Override
    protected void initParms(Bundle bundle) {

    }

    @Override
    protected void initListener(){
        //点击输入框 收起emoji表情
        textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiView();
            }
        });
        //控制textReply颜色和可用性
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, enables the reply button; clearing the
                // field, as hide and a successful reply do, turns it grey and disabled again.
                if (s != null && !s.toString().equals("")) {
                    textReply.setEnabled(true);
                    textReply.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    textReply.setEnabled(false);
                    textReply.setTextColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each of the six views listed here routes its clicks to this method, which switches on the
     * view id.
     */
    @OnClick({R.id.bottle_text_avatar, R.id.bottle_text_cancel, R.id.bottle_static_emoji, R.id.bottle_throw, R.id.bottle_text_send_gift, R.id.voice_wrapper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottle_text_avatar:
                jumpSpaceActivity();
                break;

            case R.id.bottle_text_cancel:
                // Closing dismisses whichever bottle is current: a list bottle by its index, or,
                // when the index is -1, the barrage view, after which the parent refreshes its
                // barrage state.
                if (-1 != bottleFragment.getIndex()) {
                    bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                } else {
                    bottleFragment.getDanmakuView().setVisibility(View.GONE);
                    bottleFragment.updateBarrageStatus();
                }
                hideEmojiView();
                hide();
                break;
            case R.id.bottle_static_emoji:
                if (isEmoji) {
                    showEmojiHideKeyBoard(textStaticEmoji, textInput);
                } else {
                    showKeyBorderHideEmoji(textStaticEmoji, textInput);
                }
                isEmoji = !isEmoji;
                break;

            case R.id.bottle_throw:     //回复
                throwAndReplyBottle();
                break;
            case R.id.bottle_text_send_gift:
                sendGiftFragment.show();
                break;
            case R.id.voice_wrapper:
                // The icon has to be made visible here because hide sets it to GONE.
                if (voiceAnimation.getVisibility()== View.GONE){
                    voiceAnimation.setVisibility(View.VISIBLE);
                }

               EaseChatRowVoicePlayer.getInstance(getActivity()).playByVoiceUrl(msgId, voiceUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (voiceAnimationObj.isRunning()){
                            voiceAnimationObj.stop();
                        }
                    }
                });
                // The isRunning check keeps a second tap during playback from restarting the
                // frames; the completion callback above is what stops them.
                if (!voiceAnimationObj.isRunning()){
                    voiceAnimationObj.run();
                }
                break;
        }
    }

    /**
     * Dereferences model.getSender() throughout, so the model must carry a sender; it ends by
     * asking the parent to show this fragment's container.
     */
    public void showVoiceBottle(CommonModel model, int bottleType,String msgId,String voiceUrl,int voiceTime) {
        this.msgId = msgId;
        this.voiceUrl = voiceUrl;
        this.voiceTime = voiceTime;
        voiceTimeTV.setText(voiceTime+"s");

        // Both known types set the same label; any other value leaves whatever text the label
        // already had.
        switch (bottleType) {
            case 1:
                textType.setText("语音瓶");
                break;
            case 2:
                textType.setText("语音瓶");
                break;
        }

        Glide.with(mContext).load(model.getSender().getAvatar()).placeholder(R.mipmap.user_head_default).into(textAvatar);
        textNickname.setText(model.getSender().getNick_name());
        // Only the string "1" selects the male icon and background; any other value, including
        // null, gets the female ones.
        if ("1".equals(model.getSender().getSex())) {
            textSex.setImageResource(R.mipmap.text_bottle_man);
            bottleSexLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_age_ll));
        } else {
            textSex.setImageResource(R.mipmap.text_bottle_girl);
            bottleSexLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }
        textAge.setText(model.getSender().getAge());
        textSign.setText(ConstellationUtil.calculateConstellation(model.getSender().getBirthday()));
        // The time shown is not read from the model: it is the value of TimeUtil.getRandom(1, 30)
        // followed by the seconds-ago suffix.
        textCreateTime.setText(TimeUtil.getRandom(1,30) + "秒前");

        String user_id = model.getSender().getUser_id();
        // The gift panel's recipient is set here so a later gift tap targets this sender.
        sendGiftFragment.setUserId(user_id);
        show();
    }


    private void jumpSpaceActivity() {
        String userId;
        // Picks the sender the same way as the close and reply paths; Long.parseLong throws
        // NumberFormatException for a non-numeric id, so "42" passes but "" throws.
        if (-1 != bottleFragment.getIndex()) {
            userId = bottleFragment.getBottleList().get(bottleFragment.getIndex()).getSender().getUser_id();
        } else {
            userId = bottleFragment.getBottleBarrage().getSender().getUser_id();
        }

        Intent intent = new Intent(getActivity(), SpaceActivity.class);
        intent.putExtra("otherUserId", Long.parseLong(userId));
        intent.putExtra("isTextBottle", true);
        startActivity(intent);
    }

    private void throwAndReplyBottle() {
        CommonModel commonModel;

        if (bottleFragment.getIndex() != -1) {
            commonModel = bottleFragment.getBottleList().get(bottleFragment.getIndex());
        } else {
            commonModel = bottleFragment.getBottleBarrage();
        }

        String message = textInput.getText().toString();
        // An empty message only shows a two-second tooltip and sends nothing.
        if (message == null || "".equals(message)) {
            ToolTipDialogUtils.showToolTip(getActivity(), "回复的内容不能为空!", 2000);
        } else {
            reply(commonModel.getId(), commonModel.getSender().getUser_id(), message);
        }
    }

    //回复
    private void reply(String bottleId, String target, String message) {

        // Sends the target user id, bottle id and message text as parameters; only onNext is
        // overridden, so failures go to BaseSubscriber's own handling.
        RequestParam params = new RequestParam();
        params.put("target", target);
        params.put("bottle_id", bottleId);
        params.put("msg", message);

        HttpHelper.post("https://app.example/nearby/bottle/replay", params).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {

                // On success the fragment hides itself first, stopping audio and clearing the
                // input, then has the parent remove the bottle; the barrage branch also resets the
                // parent's translate animation before hiding the barrage view.
                hide();
                textInput.setText("");
                if (-1 != bottleFragment.getIndex()) {
                    bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                } else {
                    bottleFragment.getTranslateAnimation().reset();
                    bottleFragment.getDanmakuView().setVisibility(View.GONE);
                    bottleFragment.updateBarrageStatus();    //更新下弹幕状态
                }
                hideEmojiView();
                ToolTipDialogUtils.showToolTip(getActivity(), "回复成功", 2000);
            }
        });
    }

    private void hide() {
        // Audio and animation are stopped first so nothing keeps playing once the container is
        // hidden; the icon is set to GONE until the next play tap reveals it.
        if (EaseChatRowVoicePlayer.getInstance(getActivity()).isPlaying()){
            EaseChatRowVoicePlayer.getInstance(getActivity()).stop();
        }
        if (voiceAnimationObj.isRunning()){
            voiceAnimationObj.stop();
        }

        if (voiceAnimation.getVisibility()==View.VISIBLE){
            voiceAnimation.setVisibility(View.GONE);
        }

        textInput.setText("");
        // Uses the same container id that show() passes, so the parent toggles the same view.
        bottleFragment.hideFragment(R.id.bottle_voice_fragment);
    }

    private void show() {
        bottleFragment.showFragment(R.id.bottle_voice_fragment);
    }

    private void showKeyBorderHideEmoji(ImageView iv, EditText et) {
        iv.setImageResource(R.mipmap.reply_emoji);   //更改表情图标
        hideEmojiView();    //隐藏表情

        // Focus goes to the field before showSoftInput so the keyboard opens for this input.
        et.requestFocus();      // 拉起键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    private void showEmojiHideKeyBoard(ImageView iv, EditText et) {
        iv.setImageResource(R.mipmap.keyboard);   //更改表情图标

        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

        //显示表情
        new Handler().postDelayed(new Runnable() {
            public void run() {
                faceFragment = (FaceFragment) textBottleFM.findFragmentByTag(faceFragmentTag);

                // First use creates the panel, sets its tag and wires emoji taps into textInput;
                // later uses only show the existing instance.
                if (faceFragment == null) {    //如果没有实例化表情界面
                    faceFragment = FaceFragment.Instance();
                    faceFragmentTag = FaceFragment.class.getSimpleName();
                    faceFragment.setListener(new EmojiClickListener(textInput));
                    show(faceFragment, false);
                } else {
                    show(faceFragment, true);
                }
            }
        }, 250);
    }

    /**
     * With isNeedShow false the fragment is added to the container under faceFragmentTag, so the
     * tag must already be set; with true an added fragment is only made visible again.
     */
    private void show(Fragment tab, boolean isNeedShow) {
        if (isNeedShow) {
            textBottleFM.beginTransaction().show(tab).commit();
            return;
        }
        textBottleFM.beginTransaction().add(R.id.text_bottle_frame_container, tab, faceFragmentTag).commit();
    }

    private void hideEmojiView() {
        // Does nothing until the face fragment has been added under faceFragmentTag.
        Fragment faceFragment = textBottleFM.findFragmentByTag(faceFragmentTag);
        if (faceFragment != null) {
            textBottleFM.beginTransaction().hide(faceFragment).commit();
        }
    }

}
