/*
 * Shows a ranking list of New entries in rank_new_item rows: avatar, nickname, a count with a
 * changeable text prefix, a value figure, a VIP badge and a rank marker. The rank comes from the
 * list position alone. The first three rows get medal images and the rest get a number. update
 * replaces the list contents in place.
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

public class NewAdapter extends BaseAdapter {
    private ArrayList<New> newArrayList;
    private LayoutInflater inflater;

    /**
     * Leaves the list, fragment and inflater unset; the two-argument constructor is the one that
     * sets them.
     */
    public NewAdapter() {

    }

    public NewAdapter(ArrayList<New> newArrayList, Fragment fragment) {
        this.newArrayList = newArrayList;
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Text placed before the count, so a count of 15 reads as this prefix followed by "15扇贝".
     */
    private String msg = "24小时内收到:";
    Fragment fragment;

    public String getMsg() {
        return msg;
    }

    /**
     * No redraw is requested, so rows already on screen keep the old prefix until they are bound
     * again.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Clears and refills the held list; passing in that same list leaves it empty.
     */
    public void update(ArrayList<New> mNewArrayList) {
        newArrayList.clear();
        newArrayList.addAll(mNewArrayList);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_new_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        New n = (New) getItem(position);

        // Loading through the fragment ties the request to the fragment's lifecycle; the default
        // head image shows until the avatar arrives.
        Glide.with(fragment).load(n.getUser().getOrigin_avatar()).
                placeholder(R.mipmap.user_head_default).into(viewHolder.picIv);
        viewHolder.nameTv.setText(n.getUser().getNick_name());
        viewHolder.scallopTv.setText(msg + String.valueOf(n.getShanbei()) + "扇贝");
        //魅力值
        viewHolder.charmIv.setText(String.valueOf(n.getValue()));
        //vip
        if (n.is_vip()) {
            viewHolder.vipIv.setImageResource(R.mipmap.vip);
            viewHolder.vipIv.setVisibility(View.VISIBLE);
            viewHolder.nameTv.setTextColor(Color.rgb(231, 89, 89));
        } else {
            viewHolder.vipIv.setVisibility(View.GONE);
            viewHolder.nameTv.setTextColor(Color.rgb(0, 0, 0));
        }
        //ranking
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
    //显示奖牌

    private void showImg(ImageView imageView, TextView rankText, int resouceId) {
        imageView.setImageResource(resouceId);
        imageView.setVisibility(View.VISIBLE);
        rankText.setVisibility(View.GONE);
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        public ViewHolder(View view) {
            picIv = (ImageView) view.findViewById(R.id.new_pic);
            nameTv = (TextView) view.findViewById(R.id.new_name);
            scallopTv = (TextView) view.findViewById(R.id.new_scallop);
            rankTv = (TextView) view.findViewById(R.id.new_rank);
            charmIv = (TextView) view.findViewById(R.id.new_charam);
            rankingIv = (ImageView) view.findViewById(R.id.new_ranking_img);
            vipIv = (ImageView) view.findViewById(R.id.new_vip);
        }

        private ImageView picIv;
        private TextView nameTv;
        private TextView scallopTv;
        private TextView rankTv;
        private TextView charmIv;
        private ImageView rankingIv;
        private ImageView vipIv;
    }
}
