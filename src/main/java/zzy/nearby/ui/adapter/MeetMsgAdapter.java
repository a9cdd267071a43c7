/*
 * Lists meet messages, each row showing the sender's avatar, nickname, a relative time and a reply
 * button. Tapping the avatar opens that user's SpaceActivity. Tapping reply saves the sender's
 * avatar and nickname to local preferences and posts a reply request. A response then empties this
 * list, calls MeetMsgActivity.refreshMeetList and signals MyDynamicFragment. The context must be a
 * MeetMsgActivity, because the reply path casts it both to Activity and to that class.
 */
package zzy.nearby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.XApplication;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Msg;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.msg.MeetMsgActivity;
import zzy.nearby.ui.msg.MyDynamicFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.CommonUtils;

public class MeetMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller by reference: update appends to it, while clear and a reply response
     * empty it.
     */
    private List<Msg> meetMsgs;
    private LayoutInflater inflater;
    public MeetMsgAdapter(Context context, List<Msg> meetMsgs){
        this.context=context;
        this.meetMsgs=meetMsgs;
        inflater=LayoutInflater.from(context);
    }
    public void update(List<Msg> list){
        meetMsgs.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        meetMsgs.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return meetMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return meetMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.meet_msg_item,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final Msg msg=(Msg)getItem(position);
        Glide.with(context).load(msg.getAvatar()).placeholder(R.mipmap.user_head_default).into(viewHolder.meetMsgAvatar);
        viewHolder.meetMsgNickName.setText(msg.getNick_name());
        // Create times must match year-month-day followed by 24-hour hours and minutes, such as a
        // date then 14:05. CommonUtils turns the parsed Date into the display text.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(msg.getCreate_time());
            String timeFormat = CommonUtils.getTimeFormatText(date);
            viewHolder.meetMsgTime.setText(timeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.meetMsgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SpaceActivity.class);
                // The int user id is widened to a long, so the extra has the same type the other
                // adapters put under otherUserId.
                intent.putExtra("otherUserId",Long.valueOf(msg.getUser_id()));
                context.startActivity(intent);
            }
        });
        viewHolder.meetMsgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preference files are keyed by the user id as a string, so replying to the
                // same user again overwrites the stored avatar and name. commit writes
                // synchronously before the request is sent, so the entries stay even if the
                // request then fails.
                SharedPreferences sharedPreferences=XApplication.getApp().getSharedPreferences("nearbyAvatar", Context.MODE_PRIVATE);//私有数据
                sharedPreferences.edit().putString(msg.getUser_id()+"",msg.getAvatar()).commit();//获取编辑器
                SharedPreferences sharedPreferencesName=XApplication.getApp().getSharedPreferences("nearbyName", Context.MODE_PRIVATE);//私有数据
                sharedPreferencesName.edit().putString(msg.getUser_id()+"",msg.getNick_name()).commit();//获取编辑器
                sendReplyRequest(msg.getUser_id());
            }
        });
        return convertView;
    }
    /**
     * Posts the target user's id and handles the JSON response on a subscriber bound to the
     * adapter's activity.
     */
    private void sendReplyRequest(final int othorUserId){
        RequestParam requestParam=new RequestParam();
        requestParam.put("target",othorUserId);
        HttpHelper.post("https://app.example/nearby/bottle/replay_meet",requestParam).subscribe(
                new BaseSubscriber<JSONObject>((Activity) context) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The list is emptied and redrawn first so the old rows vanish at once,
                        // and only then is MeetMsgActivity asked to refresh its meet list.
                        meetMsgs.clear();
                        notifyDataSetChanged();
                        ((MeetMsgActivity)context).refreshMeetList();
                        // Signals the dynamic fragment through its static handler with MEET_MSG_UPDATE,
                        // while its page is there.
                        if (MyDynamicFragment.handler != null) {
                            MyDynamicFragment.handler.sendEmptyMessage(MyDynamicFragment.MEET_MSG_UPDATE);
                        }
                    }
                }
        );
    }
    static class ViewHolder{
        ImageView meetMsgAvatar;
        TextView meetMsgNickName;
        TextView meetMsgTime;
        TextView meetMsgReply;
        public ViewHolder(View view){
            meetMsgAvatar=(ImageView) view.findViewById(R.id.meet_msg_avatar);
            meetMsgNickName=(TextView)view.findViewById(R.id.meet_msg_nick_name);
            meetMsgTime=(TextView)view.findViewById(R.id.meet_msg_time);
            meetMsgReply=(TextView)view.findViewById(R.id.meet_msg_reply);
        }
    }
}
