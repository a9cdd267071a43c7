/*
 * Shows gifts in a grid, each cell with its image, description, name and count. update replaces
 * the contents of the list passed to the constructor and notifies the grid; there is no separate
 * clear. Rows are reused through a ViewHolder kept in the row's tag. Glide shows the launcher icon
 * until a gift image loads.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.Gift;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private List<Gift> giftList;
    private LayoutInflater inflater;

    public GiftAdapter(Context context, List<Gift> giftList) {
        this.context = context;
        this.giftList = giftList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears before adding, so each call replaces the gifts instead of appending. The argument
     * must be an ArrayList, although the field is declared as a List.
     */
    public void update(ArrayList<Gift> gifts) {
        this.giftList.clear();
        this.giftList.addAll(gifts);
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
            convertView = inflater.inflate(R.layout.grid_gift_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Gift gift = (Gift) getItem(position);

        Glide.with(context)
                .load(gift.getImage_url())
                .placeholder(R.mipmap.ic_launcher)
                .into(viewHolder.imageUrl);
        viewHolder.description.setText(gift.getDescription());
        // The name gets a trailing "×" and the count goes in its own view, so the two read
        // together as the name followed by "×" and the number.
        viewHolder.name.setText(gift.getName() + "×");
        // String.valueOf stops setText from reading the int count as a resource id.
        viewHolder.count.setText(String.valueOf(gift.getCount()));
        return convertView;
    }

    static class ViewHolder {
        ImageView imageUrl;
        TextView description, count, name;

        public ViewHolder(View view) {
            imageUrl = (ImageView) view.findViewById(R.id.gift_image_url);
            description = (TextView) view.findViewById(R.id.gift_description);
            count = (TextView) view.findViewById(R.id.gift_count);
            name = (TextView) view.findViewById(R.id.gift_name);
        }
    }
}
