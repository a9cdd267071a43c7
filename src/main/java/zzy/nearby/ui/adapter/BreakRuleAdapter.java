/*
 * Binds a list of records to list rows, showing each record's user nickname, age and sex, plus its
 * approval time. The adapter reads and changes the same list object passed to its constructor.
 * update appends to that list, clear empties it, and both call notifyDataSetChanged so the view
 * asks getCount and getView again. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.BreakRuleModel;

public class BreakRuleAdapter extends BaseAdapter {

    private Context context;
    private List<BreakRuleModel> breakRuleList;
    private LayoutInflater inflater;


    public BreakRuleAdapter(Context context, List<BreakRuleModel> breakRuleList) {
        this.context = context;
        this.breakRuleList = breakRuleList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends rather than replaces, so batches passed one after another accumulate; call clear
     * first to start over.
     */
    public void update(List<BreakRuleModel> list) {
        breakRuleList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        breakRuleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return breakRuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return breakRuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // saved in its tag, so findViewById is not repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.break_rule_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BreakRuleModel breakRule = (BreakRuleModel) getItem(position);

        viewHolder.breakRuleContent.setText(breakRule.getUser().getNick_name());
        // A null approval time leaves only the label, so the row shows "处理时间: " with nothing after
        // it.
        viewHolder.breakRuleTime.setText("处理时间: " + (breakRule.getApproval_time() == null ? "" : breakRule.getApproval_time()));
        // Concatenating with "" turns the int age into a String; passing the bare int to setText
        // would make it be read as a string resource id.
        viewHolder.breakRuleAge.setText(breakRule.getUser().getAge() + "");
        // Only sex 1 shows 男; every other value, including 0, shows 女.
        viewHolder.breakRuleSex.setText(breakRule.getUser().getSex()==1?"男":"女");

        return convertView;
    }

    static class ViewHolder {
        TextView breakRuleContent;
        TextView breakRuleSex;
        TextView breakRuleAge;
        TextView breakRuleTime;

        public ViewHolder(View view) {
            breakRuleContent = (TextView) view.findViewById(R.id.break_rule_content);
            breakRuleSex = (TextView) view.findViewById(R.id.break_rule_sex);
            breakRuleAge = (TextView) view.findViewById(R.id.break_rule_age);
            breakRuleTime = (TextView) view.findViewById(R.id.break_rule_time);
        }
    }
}
