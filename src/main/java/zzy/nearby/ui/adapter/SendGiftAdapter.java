/*
 * Renders gifts in a grid. At most one cell, the one whose position equals clickItem, is drawn
 * highlighted, with larger primary-colored name text and a bordered background. The caller stores
 * the chosen position with setClickItem and reads it back with getClickItem. setClickItem does not
 * redraw on its own, so notifyDataSetChanged must be called for the highlight to move.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.Gift;

public class SendGiftAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list, and update later
     * clears and refills that list in place.
     */
    private List<Gift> giftList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 matches no position, because positions start at 0, so no gift is highlighted until one is
     * set.
     */
    private int clickItem = -1;

    public SendGiftAdapter(Context context, List<Gift> giftList) {
        this.context = context;
        this.giftList = giftList;
        inflater = LayoutInflater.from(context);
    }

    public void setClickItem(int clickItem) {
        this.clickItem = clickItem;
    }

    public int getClickItem() {
        return clickItem;
    }

    public void update(ArrayList<Gift> gifts) {
        giftList.clear();
        giftList.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_gift_item, parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Gift gift = (Gift) getItem(position);
        // Glide shows the default head image until the gift image loads into the recycled
        // ImageView.
        Glide.with(context).load(gift.getImage_url()).placeholder(R.mipmap.user_head_default).into(viewHolder.imageUrl);
        viewHolder.description.setText(gift.getDescription());
        viewHolder.name.setText(gift.getName());
        // Both branches set size, color and background, so a recycled cell never keeps the
        // highlight from its previous position.
        if (position == clickItem) {
            viewHolder.name.setTextSize(13);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.border.setBackground(context.getResources().getDrawable(R.drawable.meet_msg_reply_border));
        } else {
            viewHolder.name.setTextSize(10);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.border.setBackground(null);
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout border;
        ImageView imageUrl;
        TextView description;
        TextView name;

        public ViewHolder(View view) {
            border = (RelativeLayout) view.findViewById(R.id.gift_border);
            imageUrl = (ImageView) view.findViewById(R.id.gift_image_url);
            description = (TextView) view.findViewById(R.id.gift_description);
            name = (TextView) view.findViewById(R.id.gift_name);
        }
    }
}
