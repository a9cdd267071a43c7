/*
 * Lays out posts in a grid of square cells, each with the post image, street, a sex icon and a
 * like count. The cell height is a third of the screen width; it is computed once in the
 * constructor and applied to every image on each bind. Images load through Glide bound to the
 * fragment. clear and add change the list given to the constructor and notify the grid.
 */
package zzy.nearby.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zzy.nearby.R;
import zzy.nearby.data.DynamicModel;

public class FoundAdapter extends BaseAdapter {
    /**
     * Glide is bound to this fragment, so image loads follow its lifecycle; the fragment also
     * supplies the Activity used for the inflater and the screen width.
     */
    Fragment fragment;
    private ArrayList<DynamicModel> models;
    private LayoutInflater inflater;
    /**
     * Pixel height of each cell; for example, a 1080 px wide screen gives 360.
     */
    int itemHeight;

    public FoundAdapter(Fragment fragment, ArrayList<DynamicModel> mModels) {
        this.fragment = fragment;
        // getActivity() must not be null here or at the next use, so the adapter has to be built
        // while the fragment is attached.
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.models = mModels;
        // three items per row, square cells
        itemHeight = fragment.getActivity().getResources().getDisplayMetrics().widthPixels / 3;

    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Narrows the return type to DynamicModel, so getView needs no cast.
     */
    @Override
    public DynamicModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        this.models.clear();
        notifyDataSetChanged();
    }

    public void add(ArrayList<DynamicModel> foundImage) {
        models.addAll(foundImage);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_found_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DynamicModel model = getItem(position);
        Glide.with(fragment)
                .load(model.getOrigin())
                .placeholder(R.mipmap.default_placeholder)
                .into(viewHolder.img);
        // Forces the image to the square cell height on every bind, including recycled rows.
        viewHolder.img.getLayoutParams().height = itemHeight;
        viewHolder.streen.setText(model.getStreet());
        // Only sex 1 uses the man icon; any other value shows the woman icon.
        if (1 == model.getUser().getSex()) {
            viewHolder.sex.setImageResource(R.mipmap.man);
        } else
            viewHolder.sex.setImageResource(R.mipmap.woman);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) viewHolder.sex.getLayoutParams();
        // topMargin is in pixels, so with an itemHeight of 360 the icon's top margin becomes 280.
        rp.topMargin = itemHeight - 80;
        viewHolder.sex.setLayoutParams(rp);
        viewHolder.likeCount.setText(String.valueOf(model.getPraise_count()));
        return convertView;
    }

    static class ViewHolder {
        TextView streen, likeCount;
        ImageView img, sex;

        ViewHolder(View v) {
            streen = (TextView) v.findViewById(R.id.street);
            img = (ImageView) v.findViewById(R.id.img);
            sex = (ImageView) v.findViewById(R.id.found_sex);
            likeCount = (TextView) v.findViewById(R.id.found_like_count);
        }
    }
}
