// Stand-in for EaseUI (Hyphenate's chat UI module): the message list of one chat, a SwipeRefreshLayout around a
// ListView of the conversation's text, voice and image messages (received on the left, sent on the right, with
// avatars from the EaseUI profile provider). Views are built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows every message of one conversation, rebuilt from EMConversation.getAllMessages and marked
 * read on each refresh, with one row layout for sent messages and one for received ones. Unlike
 * EaseUI's list, it has no custom rows, so a message of any type other than text, voice or image,
 * such as a command message, gets an empty text bubble.
 */
public class EaseChatMessageList extends RelativeLayout {

    public interface MessageListItemClickListener {
        /** true: handled; false: the list acts (voice plays, image opens). */
        boolean onBubbleClick(EMMessage message);

        /** true: handled; false: the list sends the failed message again. */
        boolean onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        /** A message of the list is still being sent. */
        void onMessageInProgress(EMMessage message);
    }

    /** A time line is shown above a message sent this long after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String toChatUsername;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the chat with toChatUsername (the conversation is made when there is none). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        // chatType and customChatRowProvider are ignored in this stub, while EaseUI's list uses
        // the provider to draw custom message rows.
        this.toChatUsername = toChatUsername;
        EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /** Reloads the messages (on the main thread; may be called from any thread). */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /** Reloads the messages and scrolls to the newest one. */
    public void refreshSelectLast() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reload();
                if (adapter.getCount() > 0) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    /** Shows the conversation's messages; shown messages count as read. */
    private void reload() {
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        adapter.messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void onBubbleClick(EMMessage message) {
        if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
            return;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            EaseChatRowVoicePlayer.getInstance(getContext()).play(message, null);
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            Intent intent = new Intent(getContext(), EaseShowBigImageActivity.class);
            if (!TextUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).isFile()) {
                intent.putExtra("uri", Uri.fromFile(new File(body.getLocalUrl())));
            } else {
                intent.putExtra("remotepath", body.getRemoteUrl());
            }
            getContext().startActivity(intent);
        }
    }

    private void onResendClick(EMMessage message) {
        if (itemClickListener != null && itemClickListener.onResendClick(message)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            boolean send = message.direct() == EMMessage.Direct.SEND;
            Row row = convertView == null ? new Row(parent.getContext(), send) : (Row) convertView.getTag();
            long prev = position == 0 ? 0 : getItem(position - 1).getMsgTime();
            if (position == 0 || message.getMsgTime() - prev > TIME_GAP) {
                row.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                        .format(new Date(message.getMsgTime())));
                row.time.setVisibility(VISIBLE);
            } else {
                row.time.setVisibility(GONE);
            }
            row.bindAvatar(message);
            row.bindBubble(message);
            if (send) {
                EMMessage.Status status = message.status();
                if (status == EMMessage.Status.INPROGRESS) {
                    row.status.setText("…");
                    row.status.setTextColor(Color.GRAY);
                    row.status.setVisibility(VISIBLE);
                    if (itemClickListener != null) {
                        itemClickListener.onMessageInProgress(message);
                    }
                } else if (status == EMMessage.Status.FAIL) {
                    row.status.setText("!");
                    row.status.setTextColor(Color.RED);
                    row.status.setVisibility(VISIBLE);
                } else {
                    row.status.setVisibility(GONE);
                }
                row.status.setOnClickListener(status != EMMessage.Status.FAIL ? null : new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onResendClick(message);
                    }
                });
            }
            row.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            row.avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            row.bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleClick(message);
                }
            });
            row.bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return row.root;
        }
    }

    /** Views of one message row. */
    private class Row {
        final LinearLayout root;
        final TextView time;
        final ImageView avatar;
        final FrameLayout bubble;
        final TextView text;
        final ImageView image;
        final TextView status;

        Row(Context context, boolean send) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(10), dp(6), dp(10), dp(6));
            root.setTag(this);

            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.GRAY);
            time.setGravity(Gravity.CENTER);
            root.addView(time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity((send ? Gravity.END : Gravity.START) | Gravity.TOP);
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(dp(40), dp(40));

            bubble = new FrameLayout(context);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(send ? 0xFFA0E759 : 0xFFFFFFFF);
            bg.setStroke(1, 0xFFDDDDDD);
            bg.setCornerRadius(dp(6));
            bubble.setBackground(bg);
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.BLACK);
            text.setMaxWidth(dp(220));
            bubble.addView(text);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bubble.addView(image, new FrameLayout.LayoutParams(dp(120), dp(120)));
            LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bubbleLp.leftMargin = dp(8);
            bubbleLp.rightMargin = dp(8);

            status = new TextView(context);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            status.setPadding(dp(4), dp(4), dp(4), dp(4));
            status.setVisibility(GONE);

            if (send) {
                line.addView(status, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                line.addView(bubble, bubbleLp);
                line.addView(avatar, avatarLp);
            } else {
                line.addView(avatar, avatarLp);
                line.addView(bubble, bubbleLp);
            }
        }

        void bindAvatar(EMMessage message) {
            String url = null;
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider != null ? provider.getUser(message.getFrom()) : null;
            if (user != null) {
                url = user.getAvatar();
            } else {
                try {
                    url = message.getStringAttribute("avatar");
                } catch (HyphenateException ignored) {
                    // no avatar: the placeholder stays
                }
            }
            Glide.with(getContext()).load(url).placeholder(new ColorDrawable(0xFFCCCCCC)).into(avatar);
        }

        void bindBubble(EMMessage message) {
            switch (message.getType()) {
                case IMAGE:
                    EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                    text.setVisibility(GONE);
                    image.setVisibility(VISIBLE);
                    String local = imageBody.getLocalUrl();
                    Object source = !TextUtils.isEmpty(local) && new File(local).isFile() ? new File(local)
                            : imageBody.getRemoteUrl();
                    if (source instanceof File) {
                        Glide.with(getContext()).load((File) source).placeholder(new ColorDrawable(0xFFEEEEEE))
                                .into(image);
                    } else {
                        Glide.with(getContext()).load((String) source).placeholder(new ColorDrawable(0xFFEEEEEE))
                                .into(image);
                    }
                    break;
                case VOICE:
                    image.setVisibility(GONE);
                    text.setVisibility(VISIBLE);
                    text.setText("语音 " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
                    break;
                default:
                    image.setVisibility(GONE);
                    text.setVisibility(VISIBLE);
                    text.setText(message.getBody() instanceof EMTextMessageBody
                            ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            }
        }
    }
}
