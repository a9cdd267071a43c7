/*
 * A text bottle composer that lives as a child of BottleFragment and opens and closes through the
 * parent's showFragment/hideFragment on R.id.bottle_send_fragment. show(type) records the bottle
 * type, and for type 0 first checks the daily throw quota of non-VIP users, offering an upgrade
 * dialog when it is used up. While the composer is open, a TextWatcher enables the throw button
 * only for non-empty text, and a toggle swaps between the soft keyboard and MainActivity's shared
 * emoji panel. The voice button hands off to the parent's voice composer with a matching voice
 * type. A throw posts type and content, and on success clears the input, spends one of today's
 * throws and closes.
 */
package zzy.nearby.ui.main.bottle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.sqk.emojirelease.FaceFragment;

import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.allenum.BottleType;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.emoji.EmojiClickListener;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.NearbyRecordHelper;
import zzy.nearby.util.ToolTipDialogUtils;

public class SendBottleFragment extends BaseFragment {


    @BindView(R.id.dialog_send_text_bottle)
    RelativeLayout sendBottleRl;

    @BindView(R.id.send_bottle_input)
    EditText sendBottleInput;

    @BindView(R.id.send_bottle_static_voice)
    ImageView sendBottleVoice;

    @BindView(R.id.send_bottle_text_keyboard)
    ImageView sendBottleKeyboard;

    @BindView(R.id.send_bottle_text_cancel)
    TextView sendBottleCancel;

    @BindView(R.id.send_bottle_throw)
    TextView sendBottleThrow;

    @BindView(R.id.send_bottle_type)
    TextView sendBottleType;


    /**
     * Parent fragment, set in initData. Every show, hide and voice hand-off goes through it, so it
     * must be set before any click or show call.
     */
    BottleFragment bottleFragment;

    /**
     * Decides what the next tap on the keyboard/emoji toggle does: true shows the keyboard and
     * hides emoji, false does the reverse. It starts true.
     */
    private boolean isKeyBoard = true;
    /**
     * Bottle type from the last show(int): 0 plain, 4 danmu, per show's docs. It is sent as "type"
     * and also picks the voice bottle type.
     */
    private int type;
    FragmentManager sendBottleFM;
    FaceFragment faceFragment;
    String faceFragmentTag;


    @Override
    protected int initContentView() {
        return R.layout.fragment_send_bottle;
    }

    @Override
    protected void initParms(Bundle parms) {

    }

    @Override
    protected void initData() {
        sendBottleFM = getChildFragmentManager();
        // Precondition: this fragment must be attached as a child of BottleFragment, or this cast
        // throws ClassCastException.
        bottleFragment = (BottleFragment) getParentFragment();

    }

    @Override
    protected void initListener() {
        // Tapping the field brings up the keyboard, so the shared emoji panel is closed first.
        sendBottleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideEmoji();
            }
        });

        sendBottleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, whitespace included, enables the throw button and turns it
                // blue. Clearing the field, as hide() and a successful send do, disables it and
                // turns it gray.
                if (s != null && !s.toString().equals("")) {

                    sendBottleThrow.setEnabled(true);
                    sendBottleThrow.setTextColor(getResources().getColor(R.color.blue));

                } else {
                    sendBottleThrow.setEnabled(false);
                    sendBottleThrow.setTextColor(getResources().getColor(R.color.gray));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.send_bottle_throw, R.id.send_bottle_text_cancel, R.id.send_bottle_text_keyboard, R.id.send_bottle_static_voice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_bottle_static_voice:
                // Clears and hides this composer before the voice composer appears, so only one is
                // open. The voice type follows the text type: 0 gives VOICE, any other value gives
                // DANMU_VOICE.
                hide();
                if (type == 0) {
                    bottleFragment.getSendVoiceBottleFragment().show(BottleType.VOICE);
                } else {
                    bottleFragment.getSendVoiceBottleFragment().show(BottleType.DANMU_VOICE);
                }

                MainActivity.showBottomCover();

                break;
            case R.id.send_bottle_text_cancel:
                // Cancel throws away the typed text, because hide() clears it, and closes the
                // emoji panel the toggle may have opened.
                hide();
                MainActivity.hideEmoji();
                break;

            case R.id.send_bottle_text_keyboard:
                // Acts on the current isKeyBoard and then flips it, so taps alternate: keyboard
                // first, then emoji, then keyboard again.
                if (isKeyBoard) {
                    showKeyBorderHideEmoji(sendBottleKeyboard, sendBottleInput);
                } else {
                    showEmojiHideKeyBoard(sendBottleKeyboard, sendBottleInput);
                }
                isKeyBoard = !isKeyBoard;
                break;
            case R.id.send_bottle_throw:

                String content = sendBottleInput.getText().toString();
                // Second guard behind the TextWatcher's disabling. On empty text it shows a
                // 2-second tooltip and sends nothing.
                if (null == content || "".equals(content)) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "内容不能为空~", 2000);
                    return;
                }
                sendBottle(type, content);

                break;
        }

    }

    /**
     * Returns false, and shows an upgrade dialog, only for a non-VIP user with 0 or fewer throws
     * left today; a VIP always passes. The positive button opens VipActivity, and both buttons
     * dismiss the dialog.
     */
    private boolean isCanThrow() {
        if (!UserManager.getUserManager().getLoginUser().is_vip() && NearbyRecordHelper.getCurrentDateThrowNum() <= 0) {

            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
            mMaterialDialog.setTitle("升级会员")
                    .setMessage("瓶友，今天瓶子已用完，明天再来。\n" + "升级会员，无限制扔瓶子，还拥有超多会员专享福利")
                    .setNegativeButton("不了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), VipActivity.class);
                            startActivity(i);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .show();

            return false;
        }

        return true;
    }

    /**
     * Sets the toggle icon to the emoji image so the next tap offers emoji. It then closes the
     * emoji panel, focuses the field and forces the soft keyboard open for it.
     */
    private void showKeyBorderHideEmoji(ImageView iv, EditText et) {
        iv.setImageResource(R.mipmap.reply_emoji);
        MainActivity.hideEmoji();
        et.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Sets the icon to the keyboard image and hides the soft keyboard. It points the shared emoji
     * fragment at this input and opens the panel 250 ms later, so the panel comes up after the
     * keyboard has begun closing.
     */
    private void showEmojiHideKeyBoard(ImageView iv, EditText et) {
        iv.setImageResource(R.mipmap.keyboard);
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

        // Rebinds MainActivity's shared emoji fragment to this input on every switch, so chosen
        // emoji are typed into this field.
        MainActivity.faceFragment.setListener(new EmojiClickListener(sendBottleInput));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.showEmoji(true);
            }
        }, 250);

    }

    /**
     * Posts type, content and app id. Only the onNext path clears the field, spends a throw and
     * closes the composer.
     */
    private void sendBottle(int type, String content) {
        RequestParam param = new RequestParam();
        param.put("type", type);
        param.put("content", content);
        param.put("aid", "YOUR_APP_ID");
        HttpHelper.post("https://app.bottle.example/nearby/bottle/send", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                ToolTipDialogUtils.showToolTip(getActivity(), "发送成功~", 2000);
                sendBottleInput.setText("");
                // Counts against today's throws for every bottle type sent, not just type 0.
                NearbyRecordHelper.subCurrentDateThrowNum();
                MainActivity.hideEmoji();
                hide();
            }
        });
    }

    /**
     * Clearing the text also fires the TextWatcher, which leaves the throw button disabled for the
     * next opening.
     */
    private void hide() {
        sendBottleInput.setText("");
        bottleFragment.hideFragment(R.id.bottle_send_fragment);
    }


    /**
     * @param type 瓶子类型。0：普通瓶子。4：弹幕瓶子
     */
    public void show(int type) {
        // Stored before the quota check, so a refused show(0) still leaves type at 0.
        this.type = type;

        // Example: show(0) for a non-VIP with 0 throws left shows the upgrade dialog and returns
        // without opening. show(4) skips the quota check and opens labelled "弹幕瓶". Any other value
        // opens and keeps whatever label the view last had.
        if (type == 0) {
            if (isCanThrow()) {
                sendBottleType.setText("普通瓶");
            } else {
                return;
            }
        } else if (4 == type) {
            sendBottleType.setText("弹幕瓶");
        }
        bottleFragment.showFragment(R.id.bottle_send_fragment);
    }


}
