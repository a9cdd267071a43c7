/*
 * Renders comments as list rows with the author's avatar, nickname, emoji-processed text, relative
 * post time and a VIP badge. Callers feed it through add, which appends, and clear, which empties
 * the same list given to the constructor; both notify the list view to rebind. Tapping a row's
 * avatar opens SpaceActivity for that comment's author, passing the author id as the "otherUserId"
 * extra.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sqk.emojirelease.EmojiUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.Comment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.CommonUtils;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> commentList;

    /**
     * Appends to the constructor's list, so repeated calls grow it; pair with clear to reload from
     * scratch.
     */
    public void add(List<Comment> comments) {
        commentList.addAll(comments);
        notifyDataSetChanged();
    }

    public void clear() {
        commentList.clear();
        notifyDataSetChanged();
    }

    private LayoutInflater inflater;

    public CommentAdapter(Context context, List<Comment> commentList) {
        this.context = context;
        this.commentList = commentList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dynamic_comment_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = (Comment) getItem(position);

        // Glide shows the default head image while the avatar is loading.
        Glide.with(context)
                .load(comment.getUser().getAvatar())
                .placeholder(R.mipmap.user_head_default)
                .into(viewHolder.userAvatar);
        viewHolder.userName.setText(comment.getUser().getNick_name());
        // EmojiUtil can throw IOException; it is only logged, so a failure there does not stop the
        // time, click handler and VIP state from being set for this row.
        try {
            EmojiUtil.handlerEmojiText(viewHolder.content, comment.getContent(), context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The comment time is in seconds, and Date wants milliseconds, so it is multiplied by
        // 1000, e.g. 1500000000 becomes 1500000000000. The long literal makes the multiplication
        // use long arithmetic.
        Long dateLong=new Long(comment.getComment_time_v2()*1000L);
        Date date = new Date(dateLong);
        viewHolder.createTime.setText(CommonUtils.getTimeFormatText(date));

        // A new listener is set on every bind, capturing the final local comment, so a recycled
        // row opens the profile of the comment it now shows.
        viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpaceActivity.class);
                intent.putExtra("otherUserId",comment.getUser().getUser_id());
                context.startActivity(intent);
            }
        });

        // Both branches set the badge visibility and the name color, so a recycled row never keeps
        // the previous comment's red name or VIP badge.
        if(comment.getUser().is_vip()){
            viewHolder.spaceVip.setImageResource(R.mipmap.vip);
            viewHolder.spaceVip.setVisibility(View.VISIBLE);
            viewHolder.userName.setTextColor(Color.rgb(231, 89, 89));
        }else{
            viewHolder.spaceVip.setVisibility(View.GONE);
            viewHolder.userName.setTextColor(Color.rgb(0, 0, 0));
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView userAvatar, spaceVip;
        TextView userName, createTime, content;

        public ViewHolder(View view) {
            userAvatar = (ImageView) view.findViewById(R.id.comment_avatar);
            userName = (TextView) view.findViewById(R.id.comment_name);
            content = (TextView) view.findViewById(R.id.comment_content);
            createTime = (TextView) view.findViewById(R.id.comment_create_time);
            spaceVip = (ImageView) view.findViewById(R.id.space_vip);
        }
    }
}
