/*
 * Lists user posts in found_new_dynamic_item rows. Each row shows the author's avatar, name and
 * VIP mark, a relative publish time, the description, and a thumbnail bounded by a size derived
 * from the screen. It also shows the address and the counts of likes, views, flowers and comments.
 * Taps on the header, comment, like and flower areas record the row position in dynamicListIndex
 * and then pass the row's model to the FoundCallBack given by the owner, which can read the
 * position back through getDynamicListIndex. add appends to the held list and clear empties it.
 */
package zzy.nearby.ui.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Date;

import zzy.nearby.R;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.CommonUtils;

public class NewFoundAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DynamicModel> models;
    Fragment fragment;
    /**
     * May be null; each click handler checks it before calling.
     */
    FoundCallBack foundCallBack;
    /**
     * Largest width and height for thumbnails, three fifths of the screen width: for 1080 px, 1080
     * * 3 / 5 = 648.
     */
    private final int limit = AppUtils.getScreenWidth() * 3 / 5;
    /**
     * Position of the most recently tapped row; stays 0 until a tap or setDynamicListIndex changes
     * it.
     */
    private int dynamicListIndex = 0;

    /**
     * Receives taps on a row's areas; each method is given the model of the tapped row.
     */
    public interface FoundCallBack {
        void topClick(DynamicModel model);

        void comment(DynamicModel model);

        void like(DynamicModel model);

        void flower(DynamicModel model);
    }

    public NewFoundAdapter(Fragment fragment, ArrayList<DynamicModel> models, FoundCallBack foundCallBack) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.models = models;
        this.foundCallBack = foundCallBack;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Returns DynamicModel directly, so getView needs no cast.
     */
    @Override
    public DynamicModel getItem(int position) {
        return models.get(position);
    }

    public void clear() {
        models.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, so each call adds a further page of posts.
     */
    public void add(ArrayList<DynamicModel> entities) {
        models.addAll(entities);
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.found_new_dynamic_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below can capture this row's model.
        final DynamicModel model = getItem(position);
        Glide.with(fragment).load(model.getUser().getOrigin_avatar()).
                placeholder(R.mipmap.user_head_default).into(viewHolder.foundAvatar);
        viewHolder.dynamicUsername.setText(model.getUser().getNick_name());
        // Converts seconds to milliseconds. The long operand makes the product long even if the
        // field is an int, so 1500000000 seconds becomes 1500000000000 ms rather than wrapping.
        Long ts = new Long(model.getCreate_time_v2() * (long) 1000);
        Date d = new Date(ts);
        viewHolder.dynamicPublishTime.setText(CommonUtils.getTimeFormatText(d));
        viewHolder.dynamicContent.setText(model.getDescription());
        // A thumbnail URL ending in "gif" is loaded as an animation, with the source data kept in
        // the disk cache. Any other URL is decoded as a still bitmap. Both are bounded to limit by
        // limit pixels.
        if (model.getThumb().endsWith("gif")) {
            Glide.with(fragment)
                    .load(model.getThumb())
                    .asGif()
                    .override(limit, limit)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_placeholder)
                    .into(viewHolder.dynamicPublishPhoto);
        } else {
            Glide.with(fragment).load(
                    model.getThumb()).asBitmap()
                    .override(limit, limit)
                    .placeholder(R.mipmap.default_placeholder)
                    .into(viewHolder.dynamicPublishPhoto);
        }

        viewHolder.photoAddress.setText(model.getAddr());
        // The praise count appears twice: here as a bare number, and below after the like label.
        viewHolder.photoLoveCount.setText(model.getPraise_count() + "");
        viewHolder.photoViewCount.setText(model.getBrowser_count() + "");

        viewHolder.likeNum.setText("喜欢" + model.getPraise_count());
        viewHolder.flowerNum.setText("送花" + model.getFlower_count());
        viewHolder.commentNum.setText("评论" + model.getComment_count());

        // A like_state of 1 shows the filled heart; any other value shows the outline icon.
        if (1 == model.getLike_state()) {
            viewHolder.likeFlag.setImageResource(R.mipmap.mc_love);
        } else {
            viewHolder.likeFlag.setImageResource(R.mipmap.at_love_icon);
        }
        // Listeners are replaced on every bind so that a recycled row reports its current position
        // and model, not those of its earlier post.
        viewHolder.dynamicTopWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the callback runs, so the callback can read it
                // through getDynamicListIndex.
                dynamicListIndex = position;
                if (foundCallBack != null) {
                    foundCallBack.topClick(model);
                }

            }
        });
        viewHolder.commentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicListIndex = position;
                if (foundCallBack != null) {
                    foundCallBack.comment(model);
                }
            }
        });
        viewHolder.likeWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicListIndex = position;
                if (foundCallBack != null) {
                    foundCallBack.like(model);
                }
            }
        });
        viewHolder.flowerWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicListIndex = position;
                if (foundCallBack != null) {
                    foundCallBack.flower(model);
                }
            }
        });
        // Both branches set the badge visibility and name colour because rows are recycled: VIP
        // names turn red, others black.
        if (model.getUser().is_vip()) {
            viewHolder.spaceVip.setImageResource(R.mipmap.vip);
            viewHolder.spaceVip.setVisibility(View.VISIBLE);
            viewHolder.dynamicUsername.setTextColor(Color.rgb(231, 89, 89));
        } else {
            viewHolder.spaceVip.setVisibility(View.GONE);
            viewHolder.dynamicUsername.setTextColor(Color.rgb(0, 0, 0));
        }


        return convertView;
    }

    /**
     * Lets the owner find which row was tapped after a callback, for example to update that row's
     * model.
     */
    public int getDynamicListIndex() {
        return dynamicListIndex;
    }

    public void setDynamicListIndex(int dynamicListIndex) {
        this.dynamicListIndex = dynamicListIndex;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        ViewHolder(View view) {
            dynamicTopWrapper = (RelativeLayout) view.findViewById(R.id.dynamic_top_wrapper);
            dynamicBottomWrapper = (RelativeLayout) view.findViewById(R.id.dynamic_bottom_wrapper);
            dynamicUsername = (TextView) view.findViewById(R.id.dynamic_username);
            dynamicPublishTime = (TextView) view.findViewById(R.id.dynamic_publish_time);
            foundAvatar = (ImageView) view.findViewById(R.id.found_avatar);
            dynamicPublishPhoto = (ImageView) view.findViewById(R.id.dynamic_publish_photo);
            dynamicContent = (TextView) view.findViewById(R.id.dynamic_content);
            photoAddress = (TextView) view.findViewById(R.id.photo_address);
            photoLoveCount = (TextView) view.findViewById(R.id.photo_love_count);
            photoViewCount = (TextView) view.findViewById(R.id.photo_view_count);
            commentWrapper = (LinearLayout) view.findViewById(R.id.comment_wrapper);
            likeWrapper = (LinearLayout) view.findViewById(R.id.like_wrapper);
            flowerWrapper = (LinearLayout) view.findViewById(R.id.flower_wrapper);
            commentNum = (TextView) view.findViewById(R.id.comment_num);
            likeNum = (TextView) view.findViewById(R.id.like_num);
            flowerNum = (TextView) view.findViewById(R.id.flower_num);
            likeFlag = (ImageView) view.findViewById(R.id.like_flag);
            spaceVip = (ImageView) view.findViewById(R.id.space_vip);
        }

        RelativeLayout dynamicTopWrapper;
        RelativeLayout dynamicBottomWrapper;
        TextView dynamicUsername;
        TextView dynamicPublishTime;
        ImageView foundAvatar;
        ImageView dynamicPublishPhoto;
        TextView dynamicContent;
        TextView photoAddress;
        TextView photoLoveCount;
        TextView photoViewCount;
        LinearLayout commentWrapper;
        LinearLayout likeWrapper;
        LinearLayout flowerWrapper;
        TextView commentNum;
        TextView likeNum;
        TextView flowerNum;
        ImageView likeFlag;
        ImageView spaceVip;
    }
}
