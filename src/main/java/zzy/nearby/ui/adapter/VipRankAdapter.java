/*
 * Displays a ranked list of New entries, each drawn with its user's avatar, nickname, city and VIP
 * marking. The first three positions show prize icons instead of a number, and every later
 * position shows its 1-based rank. Rows are recycled through a ViewHolder kept in the view tag.
 * Every branch sets both visibility states of the views it toggles, so reused rows lose their
 * previous rank and VIP look.
 */
package zzy.nearby.ui.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zzy.nearby.R;
import zzy.nearby.data.New;

public class VipRankAdapter extends BaseAdapter {
    private ArrayList<New> newArrayList;
    /**
     * Used for Glide and, at construction, for the inflater's context, so the fragment must
     * already be attached to an activity when the adapter is built.
     */
    Fragment fragment;
    private LayoutInflater inflater;

    public VipRankAdapter(ArrayList<New> newArrayList, Fragment fragment) {
        this.newArrayList = newArrayList;
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Leaves the list, fragment and inflater unset, and the other methods need all three, so
     * usable rows come only from the two-argument constructor.
     */
    public VipRankAdapter() {
    }

    /**
     * Empties and refills the list the constructor received. news must be a different list,
     * because clearing first would empty it too.
     */
    public void update(ArrayList<New> news) {
        newArrayList.clear();
        newArrayList.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_vip_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        New aNew = (New) getItem(position);
        // Glide.with(fragment) ties the load to the fragment's lifecycle, and the default head
        // image shows until the avatar arrives.
        Glide.with(fragment).load(aNew.getUser().getOrigin_avatar()).placeholder(R.mipmap.user_head_default).into(viewHolder.picIv);
        viewHolder.nameTv.setText(aNew.getUser().getNick_name());
        // A user without a city gets empty text, so the recycled row does not keep another user's
        // city.
        if (aNew.getUser().getCity() != null) {
            viewHolder.cityTv.setText(aNew.getUser().getCity().getName());
        } else {
            viewHolder.cityTv.setText("");
        }
        if (aNew.is_vip()) {
            viewHolder.vipIv.setImageResource(R.mipmap.vip);
            viewHolder.vipIv.setVisibility(View.VISIBLE);
            // VIP names are drawn in the color rgb(231, 89, 89); non-VIP names go back to black.
            viewHolder.nameTv.setTextColor(Color.rgb(231, 89, 89));
        } else {
            viewHolder.vipIv.setVisibility(View.GONE);
            viewHolder.nameTv.setTextColor(Color.BLACK);
        }
        // Positions 0 to 2 get the three prize icons. From position 3 on, the shown number is
        // position + 1, so position 3 shows 4.
        switch (position) {
            case 0:
                showImg(viewHolder.rankingIv, viewHolder.rankTv, R.mipmap.rk_prize_icon);
                break;
            case 1:
                showImg(viewHolder.rankingIv, viewHolder.rankTv, R.mipmap.rk_prize_icon_2);
                break;
            case 2:
                showImg(viewHolder.rankingIv, viewHolder.rankTv, R.mipmap.rk_prize_icon_3);
                break;
            default:
                viewHolder.rankTv.setText(String.valueOf(position + 1));
                viewHolder.rankingIv.setVisibility(View.GONE);
                viewHolder.rankTv.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * Shows the prize image and hides the rank text, the reverse of what the default branch does.
     */
    private void showImg(ImageView imageView, TextView textView, int img) {
        imageView.setImageResource(img);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }


    /**
     * Caches the six view lookups for one row so recycled rows skip findViewById; cityTv comes
     * from the vip_city id.
     */
    static class ViewHolder {
        private ImageView picIv;
        private TextView nameTv;
        private TextView cityTv;
        private TextView rankTv;
        private ImageView rankingIv;
        private ImageView vipIv;

        public ViewHolder(View view) {
            picIv = (ImageView) view.findViewById(R.id.new_pic);
            nameTv = (TextView) view.findViewById(R.id.new_name);
            rankTv = (TextView) view.findViewById(R.id.new_rank);
            rankingIv = (ImageView) view.findViewById(R.id.new_ranking_img);
            vipIv = (ImageView) view.findViewById(R.id.new_vip);
            cityTv = (TextView) view.findViewById(R.id.vip_city);
        }
    }
}
