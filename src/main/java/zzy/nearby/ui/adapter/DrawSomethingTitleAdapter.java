/*
 * Shows a fixed list of title strings as tag-like rows, each with a background color picked at
 * random from seven tag colors. The list is only read: the adapter has no method that changes it
 * or calls notifyDataSetChanged. Rows are reused through a ViewHolder kept in the row's tag.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import zzy.nearby.R;

public class DrawSomethingTitleAdapter extends BaseAdapter {

    private Context context;
    private List<String> titleLists;
    private LayoutInflater inflater;

    public DrawSomethingTitleAdapter(Context context, List<String> titleLists) {
        this.context = context;
        this.titleLists = titleLists;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return titleLists.size();
    }

    @Override
    public Object getItem(int position) {
        return titleLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row to it; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.ds_title_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String title = (String) getItem(position);

        // A new Random is created on each getView call, and the color is picked again on every
        // rebind, so a row's color can change when it scrolls out and back or when the list
        // redraws.
        Random random = new Random();
        // nextInt(7) returns 0 to 6, one value per case below, so every call sets some background;
        // e.g. 3 picks color_tag_four.
        switch (random.nextInt(7)) {
            case 0:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_one);
                break;
            case 1:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_two);
                break;
            case 2:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_three);
                break;
            case 3:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_four);
                break;
            case 4:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_five);
                break;
            case 5:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_six);
                break;
            case 6:
                viewHolder.tagLl
                        .setBackgroundResource(R.color.color_tag_serven);
                break;
        }
        // The text is set on every bind, so a recycled row always shows its current title.
        viewHolder.tagContent.setText(title);
        return convertView;
    }

    static class ViewHolder {

        LinearLayout tagLl;
        TextView tagContent;

        public ViewHolder(View view) {
            tagLl = (LinearLayout) view.findViewById(R.id.tag_item_ll);
            tagContent = (TextView) view.findViewById(R.id.tag_content);
        }
    }
}
