/*
 * Lays out tags as colored cells and marks the checked ones with an overlay. Until setPositionList
 * is first called, each bind gives the cell one of three background colors at random. After that
 * call colors are no longer set, so cells keep whatever background they last had and only the
 * check overlays change. positionList holds the positions of checked tags, not the tags
 * themselves.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zzy.nearby.R;
import zzy.nearby.data.BaseModel;

public class TagAdapter extends BaseAdapter {
    private List<BaseModel> tagLists;
    /**
     * Starts empty, so no tag is checked. contains below boxes the int position to compare it with
     * these Integer entries.
     */
    private List<Integer> positionList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * True until setPositionList runs, and nothing sets it back to true.
     */
    private boolean colorflag = true;

    public TagAdapter(Context context, List<BaseModel> tagLists) {
        this.context = context;
        this.tagLists = tagLists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference and turns off random coloring. It then redraws so the
     * overlays match the new positions.
     */
    public void setPositionList(List<Integer> positionList) {
        this.positionList = positionList;
        colorflag = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter renders, so the caller's changes show after the
     * next redraw.
     */
    public List<BaseModel> getTagLists() {
        return tagLists;
    }

    public void update(List<BaseModel> datas) {
        tagLists.clear();
        tagLists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagLists.size();
    }

    @Override
    public Object getItem(int position) {
        return tagLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BaseModel tag = (BaseModel) getItem(position);
        if (colorflag) {
            // A new Random on each bind picks 0, 1 or 2, so a tag's color can change every time
            // its row is rebound, for example while scrolling.
            int rand = new Random().nextInt(3);
            switch (rand) {
                case 0:
                    viewHolder.tagLl.setBackgroundResource(R.color.color_tag_one);
                    break;
                case 1:
                    viewHolder.tagLl.setBackgroundResource(R.color.color_tag_two);
                    break;
                case 2:
                    viewHolder.tagLl.setBackgroundResource(R.color.color_tag_three);
                    break;
            }
        }
        viewHolder.tagContent.setText(tag.getName());
        // Both visibility states are set, so a recycled cell drops a check left over from its
        // earlier position.
        if (positionList.contains(position)) {
            viewHolder.tagCheckRl.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tagCheckRl.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout tagLl;
        TextView tagContent;
        RelativeLayout tagCheckRl;

        public ViewHolder(View view) {
            tagLl = (LinearLayout) view.findViewById(R.id.tag_item_ll);
            tagContent = (TextView) view.findViewById(R.id.tag_content);
            tagCheckRl= (RelativeLayout) view.findViewById(R.id.tag_check_rl);
        }
    }
}
