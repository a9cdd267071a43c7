/*
 * Shows a history of gift exchanges as rows, each with a description and a time. update appends to
 * the list given to the constructor and clear empties it; each tells the list view to rebind.
 * getView reuses recycled rows through a ViewHolder in the row's tag and copies the two fields
 * straight from the item, without formatting.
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
import zzy.nearby.data.ExchangeGiftHistoryResult;

public class ExchangeGiftHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ExchangeGiftHistoryResult.ExchangeGiftHistory> exchangeGiftHistoryList;
    private LayoutInflater inflater;

    public ExchangeGiftHistoryAdapter(Context context, List<ExchangeGiftHistoryResult.ExchangeGiftHistory> exchangeGiftHistoryList) {
        this.context = context;
        this.exchangeGiftHistoryList = exchangeGiftHistoryList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The parameter shadows the field, so this.exchangeGiftHistoryList is the adapter's list and
     * the bare name is the incoming batch; appending keeps the earlier entries.
     */
    public void update(List<ExchangeGiftHistoryResult.ExchangeGiftHistory> exchangeGiftHistoryList) {
        this.exchangeGiftHistoryList.addAll(exchangeGiftHistoryList);
        notifyDataSetChanged();
    }

    /**
     * Empties the constructor's list in place, so any caller still holding that list sees it empty
     * too.
     */
    public void clear() {
        this.exchangeGiftHistoryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exchangeGiftHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangeGiftHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the row to it; the list view adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchange_gift_history_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast is needed because getItem is declared to return Object.
        ExchangeGiftHistoryResult.ExchangeGiftHistory exchangeGiftHistory = (ExchangeGiftHistoryResult.ExchangeGiftHistory) getItem(position);
        viewHolder.exchnageGiftHistoryDesc.setText(exchangeGiftHistory.getDesc());
        viewHolder.exchnageGiftHistoryTime.setText(exchangeGiftHistory.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView exchnageGiftHistoryDesc,exchnageGiftHistoryTime;

        public ViewHolder(View view) {
            exchnageGiftHistoryDesc = (TextView) view.findViewById(R.id.exchange_gift_history_desc);
            exchnageGiftHistoryTime = (TextView) view.findViewById(R.id.exchange_gift_history_time);
        }
    }
}
