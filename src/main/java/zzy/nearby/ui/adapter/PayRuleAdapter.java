/*
 * Binds purchase options into shop_item rows for a list view. Each entry is either an in-app Rule
 * or an HMS ProductDetail, and getView chooses the binding by the entry's runtime type. Rows are
 * recycled through a ViewHolder kept in the view tag. update swaps the contents of the shared list
 * and asks the list view to redraw.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hms.support.api.entity.pay.ProductDetail;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.Rule;

public class PayRuleAdapter extends BaseAdapter {
    /**
     * A raw list, so it can hold both Rule and ProductDetail entries; getView binds no other type.
     */
    private List ruleList;
    private LayoutInflater inflater;
    private Context context;

    public PayRuleAdapter(Context context, List ruleList) {
        this.context = context;
        this.ruleList = ruleList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list object given to the constructor, so the caller's list changes
     * too. rules must be a different object, because clearing first would otherwise empty it
     * before addAll runs.
     */
    public void update(List rules) {
        ruleList.clear();
        ruleList.addAll(rules);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ruleList.size();
    }

    @Override
    public Object getItem(int position) {
        return ruleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The row is inflated and the three lookups are cached only when no recycled view is
        // offered; later calls read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object o = getItem(position);
        if (o instanceof Rule) {
            Rule rule = (Rule) o;
            if (rule.getCoins_free() == 0) {
                viewHolder.shopFreeSend.setTextSize(12);
                viewHolder.shopFreeSend.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // rmb is multiplied by 0.01 and truncated by the int cast, so 600 shows as ¥6 and 650
            // also shows as ¥6.
            viewHolder.shopPrice.setText("¥" + (int) (rule.getRmb() * 0.01));
            viewHolder.shopShanbeiCount.setText(rule.getCoins() + "扇贝");
            viewHolder.shopFreeSend.setText("赠送" + rule.getCoins_free() + "扇贝");
        } else if (o instanceof ProductDetail) {
            ProductDetail detail = (ProductDetail) o;
            viewHolder.shopPrice.setTextSize(10);
            // The store's price string has its CNY marker replaced by the ¥ sign, and the smaller
            // text sizes fit that string and the product name.
            viewHolder.shopPrice.setText(detail.getPrice().replace("CNY", "¥"));
            viewHolder.shopShanbeiCount.setTextSize(10);
            viewHolder.shopShanbeiCount.setText(detail.getProductName());
            viewHolder.shopFreeSend.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView shopPrice;
        TextView shopShanbeiCount;
        TextView shopFreeSend;

        public ViewHolder(View view) {
            shopPrice = (TextView) view.findViewById(R.id.shop_price);
            shopShanbeiCount = (TextView) view.findViewById(R.id.shop_shanbei_count);
            shopFreeSend = (TextView) view.findViewById(R.id.shop_free_send);
        }
    }
}
