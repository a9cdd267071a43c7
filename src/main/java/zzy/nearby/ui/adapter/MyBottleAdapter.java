/*
 * Binds a list of bottles to rows of the my_bottle_item layout, one row per bottle, and reuses row
 * views through a ViewHolder kept in each view's tag. getView picks the icon, label and body from
 * the bottle's numeric type: text for 0 and 4, a tappable voice clip for 2 and 5, an answer for 6,
 * and an empty body for 7. Under each row it shows up to eight round avatars of users who viewed
 * the bottle, each sized from the screen width. update appends to the held list and clear empties
 * it, and both ask the list view to redraw.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.data.Bottle;
import zzy.nearby.util.AppUtils;

public class MyBottleAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so update and clear also change the list the
     * caller passed in.
     */
    private List<Bottle> bottleList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of each viewer avatar, set once in the constructor.
     */
    private int avatarWidth = 0;

    public MyBottleAdapter(Context context, List<Bottle> bottleList) {
        this.context = context;
        this.bottleList = bottleList;
        this.inflater = LayoutInflater.from(context);
        // Three fifths of the screen width split eight ways, using integer division: for 1080 px,
        // 1080 * 3 = 3240, / 5 = 648, / 8 = 81 px.
        avatarWidth = AppUtils.getScreenWidth() * 3 / 5 / 8;
    }

    /**
     * Appends rather than replaces, so each call adds a further page of bottles; a full reload
     * needs clear first.
     */
    public void update(List<Bottle> mList) {
        bottleList.addAll(mList);
        notifyDataSetChanged();
    }

    public void clear() {
        bottleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bottleList.size();
    }

    @Override
    public Object getItem(int position) {
        return bottleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell bottles apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag; recycled rows get the holder back from the tag without further
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_bottle_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Bottle bottle = (Bottle) getItem(position);
        viewHolder.myBottleTime.setText(bottle.getCreate_time());
        // A type other than 0, 2, 4, 5, 6 or 7 matches no branch, so a recycled row keeps the
        // icon, label and body of the bottle it showed before.
        if (0 == bottle.getType() || 4 == bottle.getType()) {
            viewHolder.myBottleIcon.setImageResource(R.mipmap.bt_history_normal_icon);
            viewHolder.myBottleType.setText("普通瓶");
            // Content longer than 20 characters is cut to its first 20 and followed by "...": a
            // 25-character text shows as 20 characters plus three dots.
            if (bottle.getContent().length() > 20) {
                viewHolder.myBottleContent.setText(bottle.getContent().substring(0, 20) + "...");
            } else {
                viewHolder.myBottleContent.setText(bottle.getContent());
            }
            viewHolder.myBottleContent.setVisibility(View.VISIBLE);
            // Each branch sets the visibility of both the text body and the voice block, because a
            // recycled row may last have shown a different type.
            viewHolder.voiceWrapper.setVisibility(View.GONE);
        } else if (2 == bottle.getType() || 5 == bottle.getType()) {
            //语音瓶
            viewHolder.myBottleIcon.setImageResource(R.mipmap.history_sound);
            viewHolder.myBottleType.setText("语音瓶");
            // For voice bottles the content holds a JSON object with messageId, remotePath and a
            // duration stored as a string. If a JSONException is thrown, values not yet read stay
            // null or 0, so the row shows "0s".
            String content = bottle.getContent();
            String messageId = null;
            String remotePath = null;
            int duration = 0;
            try {
                JSONObject jsonObject = new JSONObject(content);
                messageId = jsonObject.getString("messageId");
                remotePath = jsonObject.getString("remotePath");
                duration = Integer.parseInt(jsonObject.getString("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewHolder.voiceTime.setText(duration + "s");
            // Copied into final locals so the click listener below can capture them.
            final String finalMsgId = messageId;
            final String finalVoiceUrl = remotePath;
            // A new listener is set on every bind, replacing the one a recycled row had for its
            // earlier bottle.
            viewHolder.voiceWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EaseChatRowVoicePlayer.getInstance(context).playByVoiceUrl(finalMsgId, finalVoiceUrl, null);
                }
            });
            viewHolder.myBottleContent.setVisibility(View.GONE);
            viewHolder.voiceWrapper.setVisibility(View.VISIBLE);
        } else if (6 == bottle.getType()) {
            //有奖瓶
            viewHolder.myBottleIcon.setImageResource(R.mipmap.bt_history_normal_icon);
            viewHolder.myBottleType.setText("有奖瓶");
            // The body shows the bottle's answer after a fixed prefix.
            viewHolder.myBottleContent.setText("谜底:  " + bottle.getAnswer());
            viewHolder.myBottleContent.setVisibility(View.VISIBLE);
            viewHolder.voiceWrapper.setVisibility(View.GONE);
        } else if (7 == bottle.getType()) {
            //红包瓶
            viewHolder.myBottleIcon.setImageResource(R.mipmap.bt_history_normal_icon);
            viewHolder.myBottleType.setText("红包瓶");
            viewHolder.myBottleContent.setText("");
            viewHolder.myBottleContent.setVisibility(View.VISIBLE);
            viewHolder.voiceWrapper.setVisibility(View.GONE);
        }
        bottle.getScan_user_list().size();
        viewHolder.myBottleViewCount.setText(bottle.getView_nums() + "人看过瓶子");
        // Emptying the strip leaves zero children, so the block below builds eight new hidden
        // avatar views on every bind.
        viewHolder.myBottleScanList.removeAllViews();
        //动态创建8个隐藏的头像视图
        if (viewHolder.myBottleScanList.getChildCount() == 0) {
            for (int i = 0; i < 8; i++) {
                CircleImageView imageView = new CircleImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(avatarWidth, avatarWidth));
                imageView.setVisibility(View.GONE);
                viewHolder.myBottleScanList.addView(imageView);
            }
        }
        int i;
        final LinearLayout bottoleScanList = viewHolder.myBottleScanList;
        // At most eight viewers get an avatar: with three viewers, children 0 to 2 are loaded.
        for (i = 0; i < bottle.getScan_user_list().size() && i < 8; i++) {
            final CircleImageView avatar = (CircleImageView) bottoleScanList.getChildAt(i);
            // Each avatar becomes visible only when its image finishes loading. The callback
            // writes into the avatar view made for this bind, which a later bind of the row has
            // already removed.
            Glide.with(context).load(bottle.getScan_user_list().get(i).getAvatar())
                    .placeholder(R.mipmap.default_placeholder).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    avatar.setImageDrawable(resource);
                    avatar.setVisibility(View.VISIBLE);
                }
            });

        }
        // Continues from where loading stopped and hides the remaining children: with three
        // viewers, children 3 to 7 are hidden.
        for (; i < 8; i++) {
            ((CircleImageView) viewHolder.myBottleScanList.getChildAt(i)).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        public ViewHolder(View view) {
            myBottleIcon = (ImageView) view.findViewById(R.id.my_bottle_icon);
            myBottleType = (TextView) view.findViewById(R.id.my_bottle_type);
            myBottleTime = (TextView) view.findViewById(R.id.my_bottle_time);
            myBottleContent = (TextView) view.findViewById(R.id.my_bottle_content);
            myBottleViewCount = (TextView) view.findViewById(R.id.my_bottle_view_count);
            myBottleScanList = (LinearLayout) view.findViewById(R.id.my_bottle_scan_list);
            voiceWrapper = (LinearLayout) view.findViewById(R.id.voice_wrapper);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
        }

        ImageView myBottleIcon;
        TextView myBottleType;
        TextView myBottleTime;
        TextView myBottleContent;
        TextView myBottleViewCount;
        LinearLayout myBottleScanList;
        LinearLayout voiceWrapper;
        TextView voiceTime;
    }
}
