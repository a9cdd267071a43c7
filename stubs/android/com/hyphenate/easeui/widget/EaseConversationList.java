// Stand-in for EaseUI (Hyphenate's chat UI module): a ListView of conversations, one row each with the peer's
// avatar and nickname (from the EaseUI profile provider), the last message, its time and the unread count.
// getAdapter().getItem(i) is the EMConversation of row i. Views are built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConversationAdapter adapter;

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows these conversations, in this order. */
    public void init(List<EMConversation> conversationList) {
        // Copies the list, so refresh() only redraws these rows and never shows conversations the
        // caller later adds to or removes from its own list; EaseUI's adapter keeps the caller's
        // list, so clearing and refilling that list before refresh() changes the rows there.
        adapter = new ConversationAdapter(new ArrayList<>(conversationList));
        setAdapter(adapter);
    }

    /** Redraws the rows (on the main thread; may be called from any thread). */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ConversationAdapter extends BaseAdapter {

        private final List<EMConversation> conversations;

        ConversationAdapter(List<EMConversation> conversations) {
            this.conversations = conversations;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView == null ? new Row(parent.getContext()) : (Row) convertView.getTag();
            EMConversation conversation = getItem(position);
            // Every conversation, group chats included, is shown by its id through the user
            // profile provider; EaseUI shows a group's name and group avatar instead.
            String username = conversation.conversationId();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider != null ? provider.getUser(username) : null;
            row.name.setText(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : username);
            Glide.with(getContext()).load(user != null ? user.getAvatar() : null)
                    .placeholder(new ColorDrawable(0xFFCCCCCC)).into(row.avatar);
            EMMessage last = conversation.getLastMessage();
            if (last != null) {
                row.message.setText(summary(last));
                long time = last.getMsgTime();
                row.time.setText(new SimpleDateFormat(DateUtils.isToday(time) ? "HH:mm" : "MM-dd", Locale.getDefault())
                        .format(new Date(time)));
            } else {
                row.message.setText("");
                row.time.setText("");
            }
            int unread = conversation.getUnreadMsgCount();
            row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            row.unread.setVisibility(unread > 0 ? VISIBLE : INVISIBLE);
            return row.root;
        }

        /**
         * Message types other than voice, image and text give an empty summary in this stub, where
         * EaseUI gives a bracketed label for each type.
         */
        private String summary(EMMessage message) {
            switch (message.getType()) {
                case VOICE:
                    return "[语音]";
                case IMAGE:
                    return "[图片]";
                default:
                    return message.getBody() instanceof EMTextMessageBody
                            ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            }
        }
    }

    /** Views of one conversation row. */
    private class Row {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        Row(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(dp(12), dp(10), dp(12), dp(10));
            root.setTag(this);

            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            message = new TextView(context);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            message.setTextColor(Color.GRAY);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(message);
            root.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.GRAY);
            side.addView(time);
            unread = new TextView(context);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(18));
            unread.setPadding(dp(5), 0, dp(5), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFFF3B30);
            badge.setCornerRadius(dp(9));
            unread.setBackground(badge);
            LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    dp(18));
            badgeLp.topMargin = dp(4);
            side.addView(unread, badgeLp);
            root.addView(side, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
