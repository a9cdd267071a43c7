/*
 * Shows reward entries in a grid, each as a colored oval with the reward amount followed by "扇贝",
 * a "×" sign and a count. update replaces the list given to the constructor, clear empties it, and
 * both notify the grid. A single Random, kept for the adapter's life, picks one of seven tag
 * colors for a new oval drawable on every bind. Rows are reused through a ViewHolder in the row's
 * tag.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zzy.nearby.R;
import zzy.nearby.data.GuessIncomeModel;

public class GuessIncomeAdapter extends BaseAdapter {
    /**
     * One generator shared by every getView call, so no new Random is built per row.
     */
    Random random = new Random();
    private Context context;
    private List<GuessIncomeModel> giftList;
    private LayoutInflater inflater;

    public GuessIncomeAdapter(Context context, List<GuessIncomeModel> giftList) {
        this.context = context;
        this.giftList = giftList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears first, so the argument replaces the current entries rather than being appended to
     * them.
     */
    public void update(ArrayList<GuessIncomeModel> gifts) {
        this.giftList.clear();
        this.giftList.addAll(gifts);
        notifyDataSetChanged();
    }

    public void clear() {
        this.giftList.clear();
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
            convertView = inflater.inflate(R.layout.grid_guess_income_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GuessIncomeModel guessIncomeModel = (GuessIncomeModel) getItem(position);
        guessIncomeModel.getCount();
        // nextInt(7) gives 0 to 6, matching the seven cases, so the oval always gets a color; e.g.
        // 5 uses color_tag_six. The pick repeats on every rebind, so a cell's color can change as
        // the grid scrolls.
        int colorIndex = random.nextInt(7);
        // A new drawable on each bind gives every cell its own instance, so setting this color
        // cannot recolor another cell's background.
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        switch (colorIndex) {
            case 0:
                // getColor resolves the color resource to an ARGB int, which is the kind of value
                // setColor takes; the bare resource id would be read as a color value.
                oval.setColor(context.getResources().getColor(R.color.color_tag_one));
                break;
            case 1:
                oval.setColor(context.getResources().getColor(R.color.color_tag_two));
                break;
            case 2:
                oval.setColor(context.getResources().getColor(R.color.color_tag_three));
                break;
            case 3:
                oval.setColor(context.getResources().getColor(R.color.color_tag_four));
                break;
            case 4:
                oval.setColor(context.getResources().getColor(R.color.color_tag_five));
                break;
            case 5:
                oval.setColor(context.getResources().getColor(R.color.color_tag_six));
                break;
            case 6:
                oval.setColor(context.getResources().getColor(R.color.color_tag_serven));
                break;
        }
        // Replaces the border's background on every bind, including the oval left from a recycled
        // row.
        viewHolder.giftBorder.setBackgroundDrawable(oval);
        // The reward is concatenated with the suffix, e.g. a reward of 50 gives "50扇贝".
        viewHolder.description.setText(guessIncomeModel.getReward() + "扇贝");
        viewHolder.name.setText("×");
        // String.valueOf keeps setText from reading the count as a resource id.
        viewHolder.count.setText(String.valueOf(guessIncomeModel.getCount()));
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout giftBorder;
        TextView description, count, name;

        public ViewHolder(View view) {
            giftBorder = (RelativeLayout) view.findViewById(R.id.gift_border);
            description = (TextView) view.findViewById(R.id.gift_description);
            count = (TextView) view.findViewById(R.id.gift_count);
            name = (TextView) view.findViewById(R.id.gift_name);
        }
    }
}
