/*
 * Runs a one-to-one chat screen on the Hyphenate SDK for the peer whose id arrives in the launch
 * bundle, showing history in an EaseChatMessageList and sending text, voice and picture messages.
 * initData fills the header from SharedPreferences caches, binds the list, marks the conversation
 * read and registers a receive listener that onDestroy removes again. All three senders add the
 * local user's avatar and nickname as attributes and share one status callback. The emoji and
 * extend panels are added to one frame container and tracked by currentTAG. Back, outside taps and
 * the input box hide them. initListener uses swipeRefreshLayout, which initData assigns, so
 * initData has to run first.
 */
package zzy.nearby.ui.msg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.exceptions.HyphenateException;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.sqk.emojirelease.Emoji;
import com.sqk.emojirelease.FaceFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.data.User;
import zzy.nearby.http.APIService;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.listener.hx.MessageStatusListener;
import zzy.nearby.ui.msg.extend.ExtendPlusFragment;
import zzy.nearby.ui.msg.extend.VideoCallActivity;
import zzy.nearby.ui.msg.extend.VoiceCallActivity;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.ReportActivity;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.KeyBoardUtils;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 聊天详情活动
 */

public class MsgDetailActivity extends BaseActivity {

    @BindView(R.id.msg_detail_back)
    ImageView msgDetailBack;
    @BindView(R.id.msg_detail_title)
    TextView msgDetailTitle;
    @BindView(R.id.msg_detail_more)
    ImageView msgDetailMore;
    @BindView(R.id.msg_detail_top_avatar)
    ImageView msgDetailTopAvatar;
    @BindView(R.id.msg_detail_top_name)
    TextView msgDetailTopName;
    @BindView(R.id.msg_detail_top_bottle)
    TextView msgDetailTopBottle;
    @BindView(R.id.msg_detail_emoji)
    ImageView msgDetailEmoji;
    @BindView(R.id.msg_detail_input)
    EditText msgDetailInput;
    @BindView(R.id.msg_detail_img)
    ImageView msgDetailImg;
    @BindView(R.id.msg_detail_voice)
    ImageView msgDetailVoice;
    @BindView(R.id.msg_detail_send)
    TextView msgDetailSend;
    @BindView(R.id.msg_detail_send_gift)
    ImageView msgDetailSendGift;
    /**
     * Frame that show() adds the emoji and extend panels into, by the same id.
     */
    @BindView(R.id.msg_detail_extend_container)
    FrameLayout extendContainer;
    @BindView(R.id.msg_message_list)
    EaseChatMessageList easeChatMessageList;
    @BindView(R.id.msg_detail_chat_list_container)
    RelativeLayout chatListContainer;
    /**
     * The input bar; dispatchTouchEvent treats any touch outside this view as a tap that dismisses
     * the keyboard and the open panel.
     */
    @BindView(R.id.msg_input_menu)
    RelativeLayout bottomBoxRl;
    /**
     * Receives the voice button's touch events and reports a finished recording back through its
     * callback.
     */
    @BindView(R.id.voice_record)
    EaseVoiceRecorderView easeVoiceRecorderView;
    @BindView(R.id.msg_detail_bottle_content)
    TextView msgDetailBottleContent;

    /**
     * Not bound by ButterKnife; initData takes it from easeChatMessageList, so it stays null until
     * initData runs.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Obtained in initData with the create flag set, so it exists even for a chat with no messages
     * yet; the header lookup and the refresh thread both read it.
     */
    EMConversation currentConversation;
    /**
     * Registered with the chat manager in initData and removed in onDestroy; the two calls must
     * stay paired.
     */
    MsgDeTailReceiveMessageListener msgDeTailReceiveMessageListener;
    /**
     * One instance shared by the text, voice and picture senders as their status callback.
     */
    MessageStatusListener messageStatusListener;

    private FragmentManager fragmentManager;
    /**
     * Tag of the panel fragment most recently chosen in showFragment; it stays null until the
     * first panel opens, and findFragmentByTag then returns null, so the hide paths do nothing.
     */
    private String currentTAG;

    /**
     * fillData also parses this id as a long user id, so a non-numeric id throws
     * NumberFormatException there.
     */
    private String conversationId;      // 当前聊天对象的环信ID
    private User taUser;    //  聊天对象的user
    /**
     * Used both as the count to fetch from the server and as the target count when topping up from
     * the local database.
     */
    public static final int PAGE_SIZE = 40;    // listView分页的加载条数

    @Override
    protected int initContentView() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // A bundle without this key leaves conversationId null, and Long.valueOf in fillData then
        // throws NumberFormatException.
        conversationId = (String) parms.get("conversationId");
    }

    @Override
    protected void initData() {
        // Runs first so taUser exists before any click handler, sender or dialog reads it.
        fillData();     // 读取本地缓存的头像和昵称并显示

        // Binds the list to this peer as a single chat; the refresh() calls below do the actual
        // loading.
        easeChatMessageList.init(conversationId, EaseConstant.CHATTYPE_SINGLE,
                null);
        // Only the avatar click does anything here; the other callbacks are empty or return false.
        easeChatMessageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public boolean onResendClick(final EMMessage message) {
                return false;
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }

            @Override
            public void onUserAvatarClick(String username) {
                // 头像点击事件
                Intent intent = new Intent(MsgDetailActivity.this, SpaceActivity.class);
                // The avatar's username is the Hyphenate id, parsed as a long user id for
                // SpaceActivity; a non-numeric name throws NumberFormatException.
                intent.putExtra("otherUserId", Long.valueOf(username));
                startActivity(intent);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public void onMessageInProgress(final EMMessage message) {

            }

        });


        // Must come after init(), because the refresh layout belongs to the list.
        swipeRefreshLayout = easeChatMessageList.getSwipeRefreshLayout();

        easeChatMessageList.refresh();     //  初始加载聊天记录

        currentConversation = EMClient.getInstance().chatManager().getConversation(conversationId, EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), true);
        // Reloads the list and selects the newest row so the chat opens at its end.
        easeChatMessageList.refreshSelectLast();
        currentConversation.markAllMessagesAsRead();    // 标记所有消息为已读
        msgDeTailReceiveMessageListener = new MsgDeTailReceiveMessageListener();
        // From here on, incoming messages trigger list refreshes through
        // MsgDeTailReceiveMessageListener.
        EMClient.getInstance().chatManager().addMessageListener(msgDeTailReceiveMessageListener);

        messageStatusListener = new MessageStatusListener(this);

        fragmentManager = this.getSupportFragmentManager();
        // The gift fragment is declared in the layout, so it is found by id rather than created;
        // the gift button and onKeyDown both use it.
        sendGiftFragment = (SendGiftFragment) fragmentManager.findFragmentById(R.id.msg_detail_gift_fragment);

        // Runs last because it reads currentConversation, which is assigned above.
        topInfoBoxHandler();
    }

    /**
     * Labels the chat header with the bottle the conversation came from. It reads the "bottle_id"
     * attribute of the first loaded message, fetches that bottle from the server and, in the
     * callback, sets the label and sometimes the content line from the bottle's type.
     */
    private void topInfoBoxHandler() {
        if(currentConversation == null) return;

        // Only messages already loaded in memory are checked, so the first one is the earliest
        // loaded, not necessarily the first of the whole chat.
        List<EMMessage> messages = currentConversation.getAllMessages();
        if(messages != null && messages.size() > 0) {
            EMMessage message = messages.get(0);
            String bottleId = null;
            try {
                // Hyphenate throws when the attribute is absent; the catch leaves bottleId null
                // and the lookup below is skipped.
                bottleId = message.getStringAttribute("bottle_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            if(bottleId != null && bottleId.length() > 0) {
                APIService.loadBottleDetail(bottleId, new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        // Converts the "bottle" object of the response into a CommonModel with
                        // Gson.
                        CommonModel commonModel = gson.fromJson(jsonObject.optJSONObject("bottle").toString(), new TypeToken<CommonModel>() {}.getType());

                        String btlType = commonModel.getType();

                        // Example: type "0" or "4" sets the label and shows the bottle text, "6"
                        // shows the answer, "2", "3", "5" and "7" set only the label, and any
                        // other string gets the generic drift-bottle label.
                        switch (btlType) {
                            case "0":
                                msgDetailTopBottle.setText("来自文字瓶");
                                msgDetailBottleContent.setText(commonModel.getContent());
                                break;
                            case "2":
                                msgDetailTopBottle.setText("来自语音瓶");
                                break;
                            case "3":
                                msgDetailTopBottle.setText("来自邂逅瓶");
                                break;
                            case "4":
                                msgDetailTopBottle.setText("来自弹幕文字瓶");
                                msgDetailBottleContent.setText(commonModel.getContent());
                                break;
                            case "5":
                                msgDetailTopBottle.setText("来自弹幕语音瓶");
                                break;
                            case "6":
                                msgDetailBottleContent.setText("谜底:" + commonModel.getAnswer());
                                msgDetailTopBottle.setText("来自你画我猜瓶");
                                break;
                            case "7":
                                msgDetailTopBottle.setText("来自红包瓶");
                                break;
                            default:
                                msgDetailTopBottle.setText("来自漂流瓶");
                        }
                    }

                    // A failed lookup is ignored and the header label keeps its layout text.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }

    @Override
    protected void initListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 500 ms delay keeps the pull-to-refresh spinner visible briefly. The fetch
                // waits on the network, so it runs on its own thread and the list reloads on the
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared only when the SDK throws, so the tooltip below can
                                // report failure.
                                boolean fetched = true;
                                try {
                                    EMClient.getInstance().chatManager().fetchHistoryMessages(conversationId,
                                            EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_SINGLE), PAGE_SIZE, "");
                                    // After the server fetch, the conversation may still hold
                                    // fewer in-memory messages than it has in total.
                                    List<EMMessage> messages = currentConversation.getAllMessages();
                                    int msgCount = messages != null ? messages.size() : 0;
                                    // Example: 12 messages in memory, 100 in the conversation: 12
                                    // < 100 and 12 < 40, so 28 older messages are loaded from the
                                    // database before the oldest loaded id. When nothing is
                                    // loaded, msgId stays null.
                                    if (msgCount < currentConversation.getAllMsgCount() && msgCount < PAGE_SIZE) {
                                        String msgId = null;
                                        if (messages != null && messages.size() > 0) {
                                            msgId = messages.get(0).getMsgId();
                                        }
                                        currentConversation.loadMoreMsgFromDB(msgId, PAGE_SIZE - msgCount);
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    fetched = false;
                                }
                                // Copied into a final local so the anonymous Runnable can capture
                                // it.
                                final boolean refreshed = fetched;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runs even when the fetch threw, so the spinner always
                                        // stops; the tooltip tells whether the refresh worked.
                                        easeChatMessageList.refresh();
                                        swipeRefreshLayout.setRefreshing(false);
                                        ToolTipDialogUtils.showToolTip(MsgDetailActivity.this, refreshed ? "刷新成功" : "刷新失败", 2000);
                                    }
                                });
                            }
                        }).start();
                    }
                }, 500);
            }
        });

        // Tapping the text box hides the open panel, so the panel and the soft keyboard are not
        // both up at once.
        msgDetailInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCurrentFrame();
            }
        });

        msgDetailVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch on the voice button goes to the recorder. A finished recording goes
                // straight to sendVoiceMessage, and a failed one is ignored. Returning false
                // leaves the event unconsumed by this listener.
                easeVoiceRecorderView.onPressToSpeakBtnTouch(msgDetailVoice, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }

                    @Override
                    public void onVoicdeRecordFail(String error) {

                    }
                });

                return false;
            }
        });

        msgDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the box holds text and gets a different
                // border drawable for each state; clearing the box after a send disables it again.
                if(s == null || s.toString().equals("")) {
                    msgDetailSend.setEnabled(false);
                    msgDetailSend.setBackgroundColor(getResources().getColor(R.color.gray));
                    msgDetailSend.setBackgroundResource(R.drawable.send_btn_border);
                } else {
                    msgDetailSend.setEnabled(true);
                    msgDetailSend.setBackgroundResource(R.drawable.can_send_btn_border);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * ButterKnife routes clicks on all ten ids here; the phone and video ids have no bound field
     * and are only used by id.
     */
    @OnClick({R.id.msg_detail_back, R.id.msg_detail_emoji, R.id.msg_detail_img,
        R.id.msg_detail_more, R.id.msg_detail_phone, R.id.msg_detail_send, R.id.msg_detail_send_gift,
        R.id.msg_detail_top_avatar, R.id.msg_detail_video, R.id.msg_detail_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_detail_back:
                finish();
                break;
            case R.id.msg_detail_top_avatar:
                // 进入个人主页
                Intent intent = new Intent(this, SpaceActivity.class);
                // taUser is built in fillData from conversationId, so it carries the peer's id
                // even if the cached name and avatar are missing.
                intent.putExtra("otherUserId", taUser.getUser_id());
                startActivity(intent);
                break;
            case R.id.msg_detail_emoji:
                // 2333 is the tab code showFragment matches to open the emoji panel.
                showFragment(2333);
                break;
            case R.id.msg_detail_img:
                RxPermissions rxPermissions = new RxPermissions(this);
                // Camera and read-storage are requested together; RxPermissions emits one Boolean,
                // true only when every requested permission is granted, and only then is the
                // gallery opened.
                rxPermissions.request(Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!aBoolean) {
                            ToolTipDialogUtils.showToolTip(MsgDetailActivity.this, "请打开相册权限", 2000);
                        } else {
                            choosePhoto();
                        }
                    }
                });
                break;
            case R.id.msg_detail_more:
                openMoreDialog();
                break;
            case R.id.msg_detail_phone:
                // Both call screens get the peer as "taUser", and isComingCall false marks the
                // call as outgoing.
                Intent voiceCall = new Intent(this, VoiceCallActivity.class);
                voiceCall.putExtra("taUser", taUser);
                voiceCall.putExtra("isComingCall", false);
                startActivity(voiceCall);
                break;
            case R.id.msg_detail_video:
                Intent videoCall = new Intent(this, VideoCallActivity.class);
                videoCall.putExtra("taUser", taUser);
                videoCall.putExtra("isComingCall", false);
                startActivity(videoCall);
                break;
            case R.id.msg_detail_send_gift:
                // The gift panel is pointed at the current peer each time before it opens.
                sendGiftFragment.setUserId(conversationId);
                sendGiftFragment.show();
                break;
            case R.id.msg_detail_send:
                // An empty box shows a tooltip and returns early; otherwise sendTextMessage sends
                // the text and clears the box.
                if(msgDetailInput.getText().toString() == null || msgDetailInput.getText().toString().equals("")) {
                    ToolTipDialogUtils.showToolTip(this, "输入的内容不能为空", 2000);
                    return;
                }
                sendTextMessage(msgDetailInput.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Offers report, block and clear-history. The click handler branches on the position of each
     * item, so the list order and the branches must change together.
     */
    private void openMoreDialog() {
        List<String> items = new ArrayList<>();
        items.add("举报");
        items.add("拉黑");
        items.add("清空记录");

        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(this, items);
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens ReportActivity with taUser, 1 sends the block request, and 2
                // asks for confirmation before clearing the chat.
                if(position == 0) {
                    Intent intent = new Intent(MsgDetailActivity.this, ReportActivity.class);
                    intent.putExtra("reportUser", taUser);
                    startActivity(intent);
                } else if(1 == position) {
                    sendBlackListRequest();
                } else if(2 == position) {
                    final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MsgDetailActivity.this);
                    mMaterialDialog.setTitle("关系解除").setMessage("确定清除聊天记录，并解除聊天关系？")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passing true also deletes the conversation's stored
                                    // messages. The message list fragment is then told to refresh,
                                    // and this screen closes.
                                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                                    // 更新消息列表
                                    MyMsgFragment.handler.sendEmptyMessage(MyMsgFragment.SHOW_AND_REFRESH_MSG);
                                    finish();
                                    mMaterialDialog.dismiss();
                                }
                            }).show();
                }
                // The bottom sheet closes after any choice, while the confirm dialog stays open on
                // its own until a button is pressed.
                optionBottomDialog.dismiss();

            }
        });
    }

    private void sendBlackListRequest() {
        RequestParam requestParam = new RequestParam();
        // The server identifies the peer by "with_user_id"; only the success path shows a tooltip
        // here.
        requestParam.put("with_user_id", taUser.getUser_id());
        HttpHelper.post("https://app.service.example/nearby/user/add_block", requestParam)
                .subscribe(new BaseSubscriber<JSONObject>(this) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ToolTipDialogUtils.showToolTip(MsgDetailActivity.this, "拉黑成功", 2000);
                    }
                });
    }

    /**
     * Builds taUser from the numeric conversationId and fills the nickname and avatar from two
     * SharedPreferences files keyed by that id. A missing entry yields null, so the title stays
     * blank. The avatar view is set only in onResourceReady, so it changes only when Glide loads
     * an image.
     */
    private void fillData() {
        taUser = new User(Long.valueOf(conversationId));
        SharedPreferences preferences = XApplication.getApp().getSharedPreferences("nearbyAvatar", XApplication.MODE_PRIVATE);
        taUser.setAvatar(preferences.getString(conversationId, null));

        preferences = XApplication.getApp().getSharedPreferences("nearbyName", XApplication.MODE_PRIVATE);
        taUser.setNick_name(preferences.getString(conversationId, null));

        msgDetailTitle.setText(taUser.getNick_name());
        msgDetailTopName.setText(taUser.getNick_name());

        Glide.with(this)
                .load(taUser.getAvatar())
                .placeholder(R.mipmap.default_placeholder)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        msgDetailTopAvatar.setImageDrawable(resource);
                    }
                });
    }

    // 隐藏当前的fragment
    private void hideCurrentFrame() {
        // No-op when no panel has been opened yet or the tagged fragment is gone.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(currentTAG);
        if(fragmentByTag != null) {
            fragmentManager.beginTransaction().hide(fragmentByTag).commit();
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(msgDetailInput.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard, then 250 ms later hides the previous panel, records the new tag and
     * either adds the chosen panel or shows it again. Tab 2333 picks the emoji panel and the
     * fragment_extend_plus layout id picks the extend panel.
     */
    private void showFragment(final int tab) {
        hideKeyBoard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentTAG)) {
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag(currentTAG);
                    if (fragmentByTag != null) {
                        fragmentManager.beginTransaction().hide(fragmentByTag).commit();
                    }
                }
                switch (tab) {
                    case 2333:    // 表情
                        // currentTAG is set before show(), because show() adds a new fragment
                        // under currentTAG; doing it the other way round would file the fragment
                        // under the old tag.
                        currentTAG = FaceFragment.class.getSimpleName();
                        Fragment faceFragment = fragmentManager.findFragmentByTag(currentTAG);
                        if (faceFragment == null) {
                            // On first use the emoji fragment is created, wired to the input box
                            // and added; later openings only show it again, since the listener is
                            // already set.
                            faceFragment = FaceFragment.Instance();
                            initFace(faceFragment);
                            show(faceFragment, false);
                        } else {
                            show(faceFragment, true);
                        }

                        break;
                    case R.layout.fragment_extend_plus:
                        currentTAG = ExtendPlusFragment.class.getSimpleName();
                        Fragment extendPlusFragment = fragmentManager.findFragmentByTag(currentTAG);
                        if (extendPlusFragment == null) {
                            extendPlusFragment = new ExtendPlusFragment();
                            show(extendPlusFragment, false);
                        } else {
                            show(extendPlusFragment, true);
                        }
                        break;
                }
            }
        }, 250);
    }

    // 初始化表情view
    private void initFace(Fragment faceFragment) {
        ((FaceFragment) faceFragment).setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji != null) {
                    // Inserts the emoji text at the cursor; getSelectionStart returns -1 when the
                    // box has no cursor, and the emoji is then appended.
                    int index = msgDetailInput.getSelectionStart();
                    Editable editable = msgDetailInput.getEditableText();
                    if (index < 0) {
                        editable.append(emoji.getContent());
                    } else {
                        editable.insert(index, emoji.getContent());
                    }
                }

            }

            @Override
            public void onEmojiDelete() {
                // Deletes a trailing bracketed emoji as one unit, so "hi[smile]" becomes "hi". A
                // trailing "]" with no "[" before it, or any other last character, falls back to a
                // simulated DEL key press that removes a single character.
                String text = msgDetailInput.getText().toString();
                if (text.isEmpty())
                    return;
                if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                    int index = text.lastIndexOf("[");
                    if (index == -1) {
                        int action = KeyEvent.ACTION_DOWN;
                        int code = KeyEvent.KEYCODE_DEL;
                        KeyEvent event = new KeyEvent(action, code);
                        msgDetailInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        return;
                    }
                    msgDetailInput.getText().delete(index, text.length());
                    return;
                }
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                msgDetailInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        });
    }

    // 显示fragment
    private void show(Fragment fragment, boolean hasBefore) {
        // hasBefore chooses between showing a fragment already in the container and adding a new
        // one tagged with currentTAG.
        if (hasBefore) {
            fragmentManager.beginTransaction().show(fragment).commit();
        } else {
            fragmentManager.beginTransaction().add(R.id.msg_detail_extend_container, fragment, currentTAG).commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one choosePhoto uses. The returned URI is turned into a file path
        // by ExtendPlusFragment's helper and then sent as a picture.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // 图片
            Uri uri = data.getData();
            String filePath = ExtendPlusFragment.getRealFilePath(this, uri);

            sendPictureMessage(filePath);
        }
    }

    // 选择图片
    private void choosePhoto() {
        // Opens the system picker limited to image types; the result comes back in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    // 发送文字消息
    private void sendTextMessage(String content) {
        // The recipient is the peer's user id as a string, the same value fillData parsed from
        // conversationId. The avatar and nickname attributes travel with the message so the
        // receiver can show the sender.
        EMMessage message = EMMessage.createTxtSendMessage(content, ""+taUser.getUser_id());
        message.setAttribute("avatar", UserManager.getUserManager().getLoginUser().getAvatar());
        message.setAttribute("nickname", UserManager.getUserManager().getLoginUser().getNick_name());
        addPushInfo(message, content);
        // The status callback is attached before sendMessage(), the same order the voice and
        // picture senders use, so a send that ends at once still reports back.
        message.setMessageStatusCallback(messageStatusListener);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clearing the box fires the text watcher, which disables the send button again.
        msgDetailInput.setText("");
    }

    // 发送语音消息
    public void sendVoiceMessage(String filePath, int time) {
        // Voice and picture messages are addressed by conversationId and get no push info; only
        // text messages go through addPushInfo.
        EMMessage eMmessage = EMMessage.createVoiceSendMessage(filePath, time, conversationId);
        eMmessage.setAttribute("avatar", UserManager.getUserManager().getLoginUser().getAvatar());
        eMmessage.setAttribute("nickname", UserManager.getUserManager().getLoginUser().getNick_name());
        eMmessage.setMessageStatusCallback(messageStatusListener);
        EMClient.getInstance().chatManager().sendMessage(eMmessage);
    }

    // 发送图片
    public void sendPictureMessage(String imagePath) {
        // 向对方发送图片消息
        EMMessage eMmessage = EMMessage.createImageSendMessage(imagePath, true, conversationId);
        // Same sender attributes as text messages, so the receiver can show avatar and nickname
        // for pictures too.
        eMmessage.setAttribute("avatar", UserManager.getUserManager().getLoginUser().getAvatar());
        eMmessage.setAttribute("nickname", UserManager.getUserManager().getLoginUser().getNick_name());
        eMmessage.setMessageStatusCallback(messageStatusListener);
        EMClient.getInstance().chatManager().sendMessage(eMmessage);
    }

    /**
     * Sets the recipient again and adds Hyphenate's reserved em_ attributes: em_force_notification
     * forces a notification, and em_apns_ext carries the push title and body for offline delivery.
     */
    public void addPushInfo(EMMessage message, String content) {
        message.setTo(""+taUser.getUser_id());
        message.setAttribute("em_force_notification", true);
        JSONObject extObject = new JSONObject();

        try {
            extObject.put("em_push_name", "漂流瓶交友");
            // The push body is the sending user's nickname followed by the text.
            extObject.put("em_push_content", UserManager.getUserManager().getLoginUser().getNick_name() + "：" + content);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither occurs
            // with these string values.
            e.printStackTrace();
        }

        message.setAttribute("em_apns_ext", extObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later incoming messages from refreshing the list of a
        // destroyed screen.
        EMClient.getInstance().chatManager().removeMessageListener(msgDeTailReceiveMessageListener);
        // 更新消息列表
        MyMsgFragment.handler.sendEmptyMessage(MyMsgFragment.SHOW_AND_REFRESH_MSG);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used for the check against the input bar.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (!KeyBoardUtils.isTouchPointInView(bottomBoxRl, x, y)) {
            // A touch outside the input bar hides the keyboard. If a panel is visible it is hidden
            // too and the event is consumed, so that tap does not reach the chat list.
            AppUtils.hideSoftInputIsShow(this, msgDetailInput);
            Fragment fragmentByTag = fragmentManager.findFragmentByTag(currentTAG);
            if (fragmentByTag != null && fragmentByTag.isVisible()) {
                fragmentManager.beginTransaction().hide(fragmentByTag).commit();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * These accessors expose the message list and the voice recorder to other classes.
     */
    public EaseChatMessageList getEaseChatMessageList() {
        return easeChatMessageList;
    }

    public EaseVoiceRecorderView getEaseVoiceRecorderView() {
        return easeVoiceRecorderView;
    }

    public void setEaseVoiceRecorderView(EaseVoiceRecorderView easeVoiceRecorderView) {
        this.easeVoiceRecorderView = easeVoiceRecorderView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the gift overlay, then a visible panel; only when neither is open does
        // the default handling run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭sendGift层
            if (sendGiftFragment.isShowing()) {
                sendGiftFragment.hide();
                return true;
            } else {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(currentTAG);
                if (fragmentByTag != null && fragmentByTag.isVisible()) {
                    fragmentManager.beginTransaction().hide(fragmentByTag).commit();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode,event);

    }

    /**
     * Assigned in initData from the layout; read by the gift button and by onKeyDown.
     */
    SendGiftFragment sendGiftFragment;

    /**
     * Only onMessageReceived acts. It refreshes the list for any received batch, without filtering
     * by conversation, and posts the refresh to the main thread with runOnUiThread because it
     * touches views.
     */
    private class MsgDeTailReceiveMessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("MainActivity", "chat receive msg");

                    easeChatMessageList.refresh();       //  刷新聊天列表
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }
    }

}
