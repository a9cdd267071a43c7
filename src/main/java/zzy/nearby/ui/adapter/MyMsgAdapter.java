/*
 * Shows one row per chat conversation from the Hyphenate SDK. The name and avatar come from a
 * server profile lookup, and the last message's text and time come from the conversation itself.
 * Each bind posts a request keyed by the conversation id, which is used as the other user's id,
 * and the response fills the row's views. The holder records which conversation a row currently
 * shows, and the response and avatar callbacks check it before writing. update replaces the whole
 * list.
 */
package zzy.nearby.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.CommonUtils;

public class MyMsgAdapter extends BaseAdapter {

    /**
     * Held by reference; update clears and refills this same list object.
     */
    private List<EMConversation> conversationList;
    private LayoutInflater inflater;
    /**
     * Supplies the activity for the inflater, the subscriber and Glide; getActivity is called at
     * bind time and again when a response arrives.
     */
    private Fragment fragment;

    public MyMsgAdapter(Fragment fragment, List<EMConversation> conversationList) {
        this.fragment = fragment;
        this.conversationList = conversationList;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Passing in the list already held leaves it empty, since clear runs before addAll.
     */
    public void update(List<EMConversation> newData) {
        conversationList.clear();
        conversationList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public Object getItem(int position) {
        return conversationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_msg_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = (EMConversation) getItem(position);
        // A request goes out every time a row is bound, including on scroll-driven rebinds. The
        // holder keeps the conversation it shows now, so a late response for an earlier one is
        // dropped.
        viewHolder.conversationId = conversation.conversationId();
        loadDataForUserDetail(conversation, viewHolder);
        return convertView;
    }

    //从服务器获取用户信息 返回之后显示头像名字
    private void loadDataForUserDetail(EMConversation conversation, final ViewHolder viewHoder) {
        RequestParam requestParams = new RequestParam();
        final String otherUserId = conversation.conversationId();
        requestParams.put("action", "user/center_page/" + otherUserId);
        requestParams.put("user_id_for", otherUserId);
        requestParams.put("aid", "YOUR_AID");
        HttpHelper.post("https://api.nearby.example/nearby/user/center_page/" + otherUserId, requestParams).subscribe(new BaseSubscriber<JSONObject>(fragment.getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The row has since been rebound to another conversation, so this reply is
                // ignored.
                if (!otherUserId.equals(viewHoder.conversationId)) {
                    return;
                }
                User user = new Gson().fromJson(jsonObject.optJSONObject("user").toString(), new TypeToken<User>() {
                }.getType());
                // The avatar is checked against the holder again because the image loads later
                // than the profile reply.
                Glide.with(fragment.getActivity()).load(user.getAvatar()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (otherUserId.equals(viewHoder.conversationId)) {
                            viewHoder.myMsgAvatar.setImageDrawable(resource);
                        }
                    }
                });
                viewHoder.myMsgNickName.setText(user.getNick_name());
                EMMessage lastMessage = conversation.getLastMessage();
                // A conversation may hold no message, and only a text body has words to show.
                viewHoder.myMsgContent.setText(lastMessage != null && lastMessage.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "");
                // Shows the last message's millisecond timestamp as text from CommonUtils, or an
                // empty string when there is no message.
                viewHoder.myMsgTime.setText(lastMessage != null ? CommonUtils.getTimeFormatText(new Date(lastMessage.getMsgTime())) : "");
            }
        });
    }

    /**
     * Holds a row's child views plus the id of the conversation it currently shows.
     */
    static class ViewHolder {
        public ViewHolder(View view) {
            myMsgAvatar = (ImageView) view.findViewById(R.id.my_msg_avatar);
            myMsgNickName = (TextView) view.findViewById(R.id.my_msg_nick_name);
            myMsgContent = (TextView) view.findViewById(R.id.my_msg_content);
            myMsgTime = (TextView) view.findViewById(R.id.my_msg_time);
        }

        ImageView myMsgAvatar;
        TextView myMsgNickName;
        TextView myMsgContent;
        TextView myMsgTime;
        /** The conversation this row shows now. */
        String conversationId;
    }
}
