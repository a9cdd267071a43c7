/*
 * Lists notification messages, each with an unread dot, text built from its type, and a relative
 * time. update appends new items, refresh replaces the whole list, and clear empties it. All three
 * work on the list passed to the constructor and call notifyDataSetChanged. Rows are reused
 * through a ViewHolder stored in the row's tag.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.DynamicMsgModel;
import zzy.nearby.util.CommonUtils;

public class DynamicMsgAdapter extends BaseAdapter {

    private Context context;
    private List<DynamicMsgModel> msgList;
    private LayoutInflater inflater;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DynamicMsgAdapter(Context context, List<DynamicMsgModel> list) {
        this.context = context;
        this.msgList = list;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends to the existing messages, so earlier items stay in place above the new ones.
     */
    public void update(List<DynamicMsgModel> newMsgList) {
        msgList.addAll(newMsgList);
        notifyDataSetChanged();
    }

    /**
     * Clearing before adding replaces the contents, whereas update keeps the old items and
     * appends.
     */
    public void refresh(List<DynamicMsgModel> newMsgList) {
        msgList.clear();
        msgList.addAll(newMsgList);
        notifyDataSetChanged();
    }

    public void clear() {
        msgList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dynamic_msg_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both isRead branches below set the dot's visibility, so a recycled row shows the dot
        // only when the current message is unread.
        DynamicMsgModel msg = (DynamicMsgModel) getItem(position);
        /**
         * isRead true 已读 false未读
         */
        if (msg.getIsRead()) {
            viewHolder.dynamicMsgLitteDot.setVisibility(View.GONE);
        } else {
            viewHolder.dynamicMsgLitteDot.setVisibility(View.VISIBLE);
        }
        // Type 0 gets the "有人回复了你:" prefix before the content, and type 1 shows the content as is;
        // no other type sets the text in this method.
        if(msg.getType()==0){
            viewHolder.dynamicMsgContent.setText("有人回复了你:" + msg.getContent());
        }else if(1==msg.getType()){
            viewHolder.dynamicMsgContent.setText(msg.getContent());
        }
        // createTime is in seconds and Date wants milliseconds, e.g. 60 becomes 60000. CommonUtils
        // then turns the Date into the display text.
        Long createTimeMillis = new Long(msg.getCreateTime() * 1000L);
        Date createDate = new Date(createTimeMillis);
        String timeText=CommonUtils.getTimeFormatText(createDate);
        viewHolder.dynamicMsgTime.setText(timeText);

        return convertView;
    }

    static class ViewHolder {
        TextView dynamicMsgLitteDot, dynamicMsgContent, dynamicMsgTime;

        public ViewHolder(View view) {
            dynamicMsgLitteDot = (TextView) view.findViewById(R.id.dynamic_msg_little_dot);
            dynamicMsgContent = (TextView) view.findViewById(R.id.dynamic_msg_content);
            dynamicMsgTime = (TextView) view.findViewById(R.id.dynamic_msg_time);
        }
    }
}
