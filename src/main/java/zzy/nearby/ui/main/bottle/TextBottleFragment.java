/*
 * Shows one picked-up text bottle inside its parent BottleFragment and lets the user reply, open
 * the sender's space, send a gift or close it. showTextBottle fills the views from a CommonModel
 * and asks the parent to show this fragment. Later actions read the current bottle back from the
 * parent by its index, and an index of -1 selects the parent's barrage bottle and danmaku view
 * instead of the bottle list. Emoji input uses the panel and FaceFragment held statically by
 * MainActivity. A reply is posted through HttpHelper; on success this fragment hides and the
 * bottle is removed from the parent much as the close button does.
 */
package zzy.nearby.ui.main.bottle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import com.sqk.emojirelease.EmojiUtil;
import com.sqk.emojirelease.FaceFragment;

import java.io.IOException;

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
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

public class TextBottleFragment extends BaseFragment {

	@BindView(R.id.bottle_text_content)
	TextView textContent;
	@BindView(R.id.bottle_text_create_time)
	TextView textCreateTime;
	@BindView(R.id.bottle_text_avatar)
	ImageView textAvatar;
	@BindView(R.id.bottle_text_nick_name)
	TextView textNickname;
	@BindView(R.id.bottle_text_sex)
	ImageView textSex;
	@BindView(R.id.bottle_text_age)
	TextView textAge;
	@BindView(R.id.bottle_text_sign)
	TextView textSign;
	@BindView(R.id.bottle_text_cancel)
	TextView btnClose;
	@BindView(R.id.bottle_static_emoji)
	ImageView textStaticEmoji;
	@BindView(R.id.bottle_throw)
	TextView textReply;
	@BindView(R.id.bottle_input)
	EditText textInput;
	@BindView(R.id.bottle_text_send_gift)
	ImageView textSendGift;
	@BindView(R.id.bottle_text_type)
	TextView textType;
	@BindView(R.id.bottle_sex_age_ll)
	LinearLayout bottleSexLl;
	@BindView(R.id.dialog_bottle)
	RelativeLayout bottleDetailLayout;
	/**
	 * Parent set in initData; every button handler dereferences it, so this fragment only works as
	 * a child of a BottleFragment.
	 */
	BottleFragment bottleFragment;
	FragmentManager textBottleFM;
	String faceFragmentTag;
	FaceFragment faceFragment;
	/**
	 * True means the next emoji-button tap hides the keyboard and opens the panel; false means it
	 * returns to the keyboard. onClick flips it after each tap, and resetEmojiButton puts it back
	 * to true.
	 */
	private boolean isEmoji = true;
    @Override
    protected int initContentView() {
        return R.layout.fragment_text_bottle;
    }

    @Override
    protected void initParms(Bundle parms) {

    }

	@Override
	protected void initData() {
		textBottleFM = getChildFragmentManager();
		// The cast throws ClassCastException if the parent fragment is of another type.
		bottleFragment = (BottleFragment) getParentFragment();
	}

	@Override
	protected void initListener() {
		textInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the input means the user wants the keyboard, so the shared emoji panel
				// is closed first, and the emoji button opens it again next time.
				MainActivity.hideEmoji();
				resetEmojiButton();
			}
		});
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // The reply button is enabled and blue only while the input holds text. For
				 // example, typing "a" enables it, and deleting back to an empty field disables it
				 // and turns it gray.
				 if(s == null || s.toString().equals("")){
		                textReply.setEnabled(false);
		                textReply.setTextColor(getResources().getColor(R.color.gray));
		            }else{
		            	textReply.setEnabled(true);
		            	textReply.setTextColor(getResources().getColor(R.color.blue));
		            }
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick({R.id.bottle_text_avatar, R.id.bottle_text_cancel, R.id.bottle_static_emoji, R.id.bottle_throw, R.id.bottle_text_send_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottle_text_avatar:
                jumpSpaceActivity();
                break;
            case R.id.bottle_text_cancel:
                // Index -1 is the barrage bottle, which is hidden through the danmaku view; any
                // other index removes that list entry.
                if(-1!=bottleFragment.getIndex()){
                    bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                }else{
                    bottleFragment.getDanmakuView().setVisibility(View.GONE);
                    bottleFragment.updateBarrageStatus();

                }

				// Closing the shared panel first; hide() then clears the input and resets the
				// emoji button.
				MainActivity.hideEmoji();
				hide();
                break;
            case R.id.bottle_text_send_gift:
				MainActivity.hideEmoji();
				resetEmojiButton();
				// The gift goes to the user id that showTextBottle passed to sendGiftFragment for
				// this bottle.
				MainActivity.sendGiftFragment.show();
                break;
            case R.id.bottle_static_emoji:
				// Toggle trace: the first tap with isEmoji true opens the panel and leaves isEmoji
				// false; the next tap brings back the keyboard and sets it true again.
				if (isEmoji) {
					this.showEmojiHideKeyBoard(textStaticEmoji, textInput); // 隐藏键盘 显示表情
				} else {
					this.showKeyBorderHideEmoji(textStaticEmoji, textInput); // 显示键盘隐藏表情
				}
				isEmoji = !isEmoji;
				break;
            case R.id.bottle_throw:
                throwAndReplyBottle();
                break;
            default:
                break;
        }
    }

    /**
     * textBottleType 1 shows the ordinary-bottle label and 2 the barrage label; any other value
     * leaves the label from the previous bottle.
     */
    public void showTextBottle(CommonModel commonModel, int textBottleType){
		switch (textBottleType){
			case 1:
				textType.setText("普通瓶");
				break;
			case 2:
				textType.setText("弹幕瓶");
				break;
		}
        Glide.with(mContext).load(commonModel.getSender().getAvatar()).placeholder(R.mipmap.user_head_default).into(textAvatar);
        textNickname.setText(commonModel.getSender().getNick_name());
        // Only the string "1" picks the male icon and background; any other value, null included,
        // takes the other branch.
        if("1".equals(commonModel.getSender().getSex())){
            textSex.setImageResource(R.mipmap.text_bottle_man);
            bottleSexLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_age_ll));
        }else{
            textSex.setImageResource(R.mipmap.text_bottle_girl);
            bottleSexLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }
        textAge.setText(commonModel.getSender().getAge());
        // The sign field shows the constellation computed from the sender's birthday, not a text
        // signature.
        textSign.setText(ConstellationUtil.calculateConstellation(commonModel.getSender().getBirthday()));
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The shown time is a random value from TimeUtil.getRandom(1,30) plus the seconds suffix,
        // not the bottle's real creation time.
        textCreateTime.setText((TimeUtil.getRandom(1,30))+"秒前");

		try {
			// EmojiUtil renders emoji codes in the content as images. An IOException is only
			// printed, and the fragment is still shown below.
			EmojiUtil.handlerEmojiText(textContent,commonModel.getContent(),getActivity());
		}  catch (IOException e) {
			e.printStackTrace();
		}
		String userId = commonModel.getSender().getUser_id();
		MainActivity.sendGiftFragment.setUserId(userId);
        show();

    }
    //进入瓶子发送者的个人空间
    private void jumpSpaceActivity() {
        CommonModel bottle = null;
        String userId = null;
        if(-1!=bottleFragment.getIndex()){
            bottle =   bottleFragment.getBottleList().get(bottleFragment.getIndex());
            userId =bottle.getSender().getUser_id();
        }else {
            bottle =  bottleFragment.getBottleBarrage();
            userId =bottle.getSender().getUser_id();
        }
        final Intent intent = new Intent(getActivity(), SpaceActivity.class);
        intent.putExtra("otherUserId", Long.parseLong(userId));
        intent.putExtra("isTextBottle",true);
        startActivity(intent);
    }

    private void throwAndReplyBottle() {
        CommonModel replayBottle = null;
        if(-1!=bottleFragment.getIndex()){
            replayBottle = bottleFragment.getBottleList().get(bottleFragment.getIndex());
        }else{
            replayBottle = bottleFragment.getBottleBarrage();
        }
        String content = textInput.getText().toString();
        // getText().toString() is never null here, so the check is for an empty string.
        // Whitespace-only text passes and is sent.
        if (content == null || "".equals(content)) {
        	
            ToolTipDialogUtils.showToolTip(getActivity(), "回复的内容不能为空!", 2000);
            return;
        }
        reply(replayBottle.getId(), replayBottle.getSender().getUser_id(), content);
    }

    /**
     * Sends the sender's id as target, the bottle id and the message text as form parameters.
     */
    private void reply(String bottleId,String targetUserId, String content) {
        RequestParam param = new RequestParam();
        param.put("target", targetUserId);
        param.put("bottle_id",bottleId);
        param.put("msg",content);

        HttpHelper.post("https://app.nearby.example/nearby/bottle/replay",param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Only runs when the post emits a result. Until then the fragment, the typed text
                // and the bottle stay as they are.
                hide();
                textInput.setText("");
                if(-1!=bottleFragment.getIndex()){
                    bottleFragment.hideBottleByIndex(bottleFragment.getIndex());
                }else{
                    // Unlike the close button, the barrage path here also resets the parent's
                    // translate animation before hiding the danmaku view.
                    bottleFragment.getTranslateAnimation().reset();
                    bottleFragment.getDanmakuView().setVisibility(View.GONE);
                    bottleFragment.updateBarrageStatus();
                }

				MainActivity.hideEmoji();
                ToolTipDialogUtils.showToolTip(getActivity(), "回复成功", 2000);
            }

        });
    }

    private void hide(){
        // The input is cleared on every hide, so a draft never carries over to the next bottle;
        // the emoji panel is closed by the callers, so the emoji button opens it again next time.
        textInput.setText("");
        resetEmojiButton();
        bottleFragment.hideFragment(R.id.bottle_text_fragment);
    }

    /** After the emoji panel is closed: the emoji button shows the emoji icon and opens it next. */
    private void resetEmojiButton(){
        isEmoji = true;
        textStaticEmoji.setImageResource(R.mipmap.reply_emoji);
    }

	private void show(){
		bottleFragment.showFragment(R.id.bottle_text_fragment);
	}


	//显示键盘隐藏表情
	private void showKeyBorderHideEmoji(ImageView emoji,EditText textInput){
		emoji.setImageResource(R.mipmap.reply_emoji);
		MainActivity.hideEmoji();
		// 请求焦点
		textInput.requestFocus();
		// 弹出键盘
		InputMethodManager manager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
	}
	//显示表情隐藏键盘
	private void showEmojiHideKeyBoard(ImageView emoji,EditText textInput){
		emoji.setImageResource(R.mipmap.keyboard);
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
		// Points the shared FaceFragment's clicks at this fragment's input, so chosen emoji are
		// inserted into the reply.
		MainActivity.faceFragment.setListener(new EmojiClickListener(this.textInput));

		// The panel opens 250 ms after the keyboard hide request, posted on the Handler of the
		// calling (UI) thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainActivity.showEmoji(true);
			}
		},250);
	}
}
