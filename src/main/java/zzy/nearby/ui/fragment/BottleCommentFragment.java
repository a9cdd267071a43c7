/*
 * Runs a bottom comment bar where the user writes a reply to a dynamic post, switches between the
 * soft keyboard and an emoji panel, opens a gift sheet for the post's author, and sends the
 * comment. show(DynamicModel) stores the target post, focuses the input, raises the keyboard,
 * makes root visible and shows MainActivity's bottom cover. hide() reverses each of these steps
 * and also clears the typed text. The emoji panel is a FaceFragment that is added lazily to the
 * child fragment manager under faceFragmentTag and then toggled with show and hide transactions.
 * After a successful post the bar is hidden, and when a CallBack is set it is told to finish.
 */
package zzy.nearby.ui.fragment;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sqk.emojirelease.FaceFragment;

import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.emoji.EmojiClickListener;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.util.ToolTipDialogUtils;

public class BottleCommentFragment extends BaseFragment{

	@BindView(R.id.root)
	RelativeLayout root ;
	@BindView(R.id.dynamic_static_emoji)
	ImageView dynamicStaticEmoji ;
	@BindView(R.id.dynamic_static_gift)
	ImageView dynamicStaticGift ;
	@BindView(R.id.dynamic_edit)
	EditText dynamicEdit ;
	@BindView(R.id.dynamic_send)
	TextView dynamicSend ;
	@BindView(R.id.send_gift_gray)
	LinearLayout sendGiftGray;

	/**
	 * Child fragment manager that hosts the emoji panel; it is set in initParms, so that must run
	 * before any emoji toggling.
	 */
	FragmentManager dynamicFM;
	FaceFragment faceFragment;
	SendGiftFragment sendGiftFragment;
	/**
	 * Stays null until the panel is first created, then holds the class simple name used both to
	 * add the panel and to find it again.
	 */
	String  faceFragmentTag ;
	CallBack callBack ;
	/**
	 * The post being answered, set by show; the gift and send clicks read it, so they rely on show
	 * having run first.
	 */
	private DynamicModel dynamicModel ;
	
	@Override
	protected void initParms(Bundle parms) {
		dynamicFM = getChildFragmentManager();
		// The gift sheet is a shared instance held by MainActivity, not one created here.
		sendGiftFragment=MainActivity.sendGiftFragment;
	}

	@Override
	protected void initListener() {
		dynamicStaticEmoji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmojiHideKeyBoard(dynamicStaticEmoji,dynamicEdit);
			}
		});
		dynamicStaticGift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gift goes to the post's author, whose numeric id is passed as a string.
				sendGiftFragment.setUserId(dynamicModel.getUser().getUser_id()+"");
				sendGiftFragment.show();
				InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is closed so it does not sit over the gift sheet.
				inputMethodManager.hideSoftInputFromWindow(dynamicEdit.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromInputMethod(dynamicEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		dynamicEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyBorderHideEmoji(dynamicStaticEmoji,dynamicEdit);
			}
		});
		dynamicSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = dynamicEdit.getText().toString();
				// Only fully empty text is rejected; text made only of spaces passes and is sent.
				if(content == null || content.equals("")){
					ToolTipDialogUtils.showToolTip(mContext,"回复内容不能为空!",2000);
					return ;
				}
				sendCommentForDynamicRequest(content,dynamicModel.getId());
			}
		});
		sendGiftGray.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the grey area outside the bar closes it.
				hide();
			}
		});
	}

	@Override
	protected int initContentView() {
		return R.layout.dialog_bottom_comment;
	}

	@Override
	protected void initData() {

	}
	
	public void show (DynamicModel dynamicModel){
		this.dynamicModel = dynamicModel ;
		// Focus is requested first because showSoftInput works on the focused input.
		dynamicEdit.requestFocus();
		showKeyBorderHideEmoji(dynamicStaticEmoji,dynamicEdit);
		root.setVisibility(View.VISIBLE);
		MainActivity.showBottomCover();
	}
	
	public boolean isShow(){
		return this.root.getVisibility() == View.VISIBLE;
	}
	
	public void setCallBack(CallBack callBack){
		this.callBack = callBack ;
	}
	
	public void hide(){
		// Clearing the text means the next show starts with an empty field.
		dynamicEdit.setText("");
		hideEmojiView();
		InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(dynamicEdit.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromInputMethod(dynamicEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		root.setVisibility(View.GONE);
		MainActivity.hideBottomCover();
	}

	/**
	 * 回复动态请求
	 * @param content
     * @param dynamicId
     */
	private void sendCommentForDynamicRequest(String content,long dynamicId){
		RequestParam params = new RequestParam();
		// The server receives the post id and the raw text as the two request fields.
		params.put("dynamic_id",dynamicId);
		params.put("content",content);

		// The success path shows a tip and hides the bar; with no onError there is no local
		// handling of failure here.
		HttpHelper.post("https://app.service.example/nearby/dynamic/comment",params)
				.subscribe(new BaseSubscriber<JSONObject>(getActivity()){
					@Override
					public void onNext(JSONObject jsonObject) {
						ToolTipDialogUtils.showToolTip(mContext,"评论成功",2000);
						hide() ;
						// The finish call and the delayed back press only happen when a CallBack
						// was registered.
						if(callBack != null){
							callBack.finish();
							// After 1000 ms a back key press is sent as if from the device; any
							// exception is only printed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										Instrumentation inst= new Instrumentation();
										inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 1000);
						}
					}
				});
	}

	/**
	 * 显示表情隐藏键盘
	 * @param imgEmoji
	 * @param edTiInput
     */
	private void showEmojiHideKeyBoard(final ImageView imgEmoji, final EditText edTiInput){
		InputMethodManager imManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed first, and the panel appears 250 ms later so the two are not
		// shown together.
		imManager.hideSoftInputFromWindow(edTiInput.getWindowToken(), 0);
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				faceFragment = (FaceFragment) dynamicFM.findFragmentByTag(faceFragmentTag);
				// On the first use no panel exists yet, so one is created, given a listener built
				// around the input field, and added; after that it is only shown again.
				if(faceFragment == null){
					faceFragment = FaceFragment.Instance();
					faceFragmentTag = FaceFragment.class.getSimpleName();
					faceFragment.setListener(new EmojiClickListener(edTiInput));
					show(faceFragment,false);
				}else {
					show(faceFragment,true);
				}
			}
		},250);
	}

	/**
	 * 显示键盘隐藏表情
	 * @param imgEmoji
	 * @param edTiInput
     */
	private void showKeyBorderHideEmoji(ImageView imgEmoji,EditText edTiInput){
		// The panel is hidden before the keyboard is forced open, so the two never appear at once.
		hideEmojiView();
		edTiInput.requestFocus();
		InputMethodManager imManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.showSoftInput(edTiInput, InputMethodManager.SHOW_FORCED);
	}
	/**
	 * 显示表情面板，未添加时先添加
	 * @param fragment
	 * @param alreadyAdded
     */
	private void show(android.support.v4.app.Fragment fragment,boolean alreadyAdded){
		// An added panel is only made visible again; otherwise it is added into
		// dynamic_frame_container under faceFragmentTag.
		if(alreadyAdded){
			dynamicFM.beginTransaction().show(fragment).commit();
		}else {
			dynamicFM.beginTransaction().add(R.id.dynamic_frame_container,fragment,faceFragmentTag).commit();
		}
	}

	/**
	 * 隐藏表情面板
	 */
	private void hideEmojiView(){
		android.support.v4.app.Fragment fragment = dynamicFM.findFragmentByTag(faceFragmentTag);
		// No transaction is committed when the panel is missing or already hidden, so repeated
		// calls are harmless.
		if(fragment != null && fragment.isVisible()){
			dynamicFM.beginTransaction().hide(fragment).commit();
		}
	}
	
	/**
	 * Hook that lets the host react after a comment is sent.
	 */
	public interface CallBack {
		public void finish() ;
	}

}
