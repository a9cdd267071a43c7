/*
 * Handles incoming chat traffic from the Hyphenate client. Messages from "0" and "admin" mark
 * their whole conversation as read. Any other sender has its avatar and nickname attributes cached
 * for the profile provider, then triggers vibration and a tone. Command messages carry a JSON
 * extension whose type selects a notification. Praise and comment events are also stored through
 * the local DAO and signalled to the main activity's static handler.
 */
package zzy.nearby.listener.hx;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.json.JSONObject;

import zzy.nearby.MainActivity;
import zzy.nearby.app.XApplication;
import zzy.nearby.data.dao.CommentEntity;
import zzy.nearby.data.dao.PraiseEntity;
import zzy.nearby.data.dao.neabydao.NearByDaoHelper;
import zzy.nearby.ui.msg.MyMsgFragment;

/**
 * 环信消息接收处理
 */
public class ReceiveMessageListener implements EMMessageListener {
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Messages are handled in list order, and the log line is written once per message with
        // the batch size each time.
        for (int i = 0; i < list.size(); i++) {
            Log.i("MainActivity", "receive " + list.size() + "msg");
            EMMessage message = list.get(i);

            if (message.getUserName().equals("0")) {  //客服消息
                // Marking these conversations read keeps their messages out of the unread count.
                EMConversation conversation = EMClient.getInstance()
                        .chatManager()
                        .getConversation("0");
                if (conversation != null) {
                    //更新消息未读数
                    conversation.markAllMessagesAsRead();
                }
            } else if (message.getUserName().equals("admin")) {  //系统消息
                EMConversation conversation = EMClient.getInstance()
                        .chatManager()
                        .getConversation("admin");
                if (conversation != null) {
                    //更新消息未读数
                    conversation.markAllMessagesAsRead();
                }
            } else {  //正常消息
                String avatar = null, userName = null, nickName = null;
                // A missing attribute throws HyphenateException. Because both reads share one try,
                // a missing avatar also leaves nickName null, and nothing is cached.
                try {
                    avatar = message.getStringAttribute("avatar");
                    nickName = message.getStringAttribute("nickname");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                userName = message.getUserName();
                // Both values must be non-empty before either is stored, so this path never caches
                // an avatar without its nickname.
                if (avatar != null && !avatar.equals("") && nickName != null && !nickName.equals("")) {
                    XApplication.getApp()
                            .getSharedPreferences("nearbyAvatar", Context.MODE_PRIVATE)
                            .edit()
                            .putString(userName, avatar)
                            .commit();
                    XApplication.getApp().getSharedPreferences("nearbyName", Context.MODE_PRIVATE)
                            .edit()
                            .putString(userName, nickName)
                            .commit();
                } else {
                    if (!userName.equals("admin")) {  //未设置昵称，头像
                    }
                }
                // Only regular senders trigger vibration and a tone; service and system messages
                // arrive silently.
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
        }
        // Sent once per batch, after every message is handled, even when the list is empty.
        MyMsgFragment.handler.sendEmptyMessage(MyMsgFragment.SHOW_AND_REFRESH_MSG);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // 处理透传消息
        Log.i("cmd message", "receive cmd message ");
        for (int i = 0; i < messages.size(); i++) {
            // what = 0 tells the main activity handler that a praise or comment arrived.
            int what = 0;
            EMMessage message = messages.get(i);
            JSONObject jsonObject = null;
            try {
                // A message without the em_apns_ext JSON attribute throws, and continue skips it.
                jsonObject = message.getJSONObjectAttribute("em_apns_ext");
            } catch (HyphenateException e) {
                e.printStackTrace();
                continue;
            }
            // optString yields an empty string when type is absent, which skips the message. Types
            // not listed in the switch have no effect.
            String type = jsonObject.optString("type");
            if (type == null || "".equals(type)) {
                continue;
            }
            switch (type) {
                // Gift and like events only show a notification; nothing is stored or signalled.
                case "RECEIVE_GIFT"://收到礼物
                    EaseUI.getInstance().getNotifier().notify("有人送你礼物~");
                    break;
                case "RECEIVE_LIKE"://收到喜欢
                    EaseUI.getInstance().getNotifier().notify("有人喜欢了你~");
                    break;
                case "RECEIVE_PRAISE":
                    //收到点赞
                    EaseUI.getInstance().getNotifier().notify("有人点赞了你的动态~");
                    // The praise text is the sender's nick_name plus a fixed suffix. msgTime is
                    // divided by 1000 to store seconds, so 1500000000123 becomes 1500000000.
                    new NearByDaoHelper().getPraiseEntityDao().insert(new PraiseEntity(null,
                            jsonObject.optString("nick_name") + "赞了你的动态", message.getMsgTime() / 1000, false));
                    MainActivity.messageHandler.sendEmptyMessage(what);
                    break;
                case "RECEIVE_COMMENT"://收到评论
                    EaseUI.getInstance().getNotifier().notify("有人评论了你~");
                    // Comment entries store the raw content field with the same seconds timestamp.
                    new NearByDaoHelper().getCommentEntityDao().insert(new CommentEntity(null,
                            jsonObject.optString("content"), message.getMsgTime() / 1000, false));
                    MainActivity.messageHandler.sendEmptyMessage(what);
                    break;
            }
        }



    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        // 处理已读回执
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        // 处理已送达回执
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // 处理撤回消息回调
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        // 消息状态变动
    }
}
