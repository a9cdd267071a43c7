/*
 * Lists City names one per row and reuses recycled row views. The list passed in is the one shown,
 * and update() edits it in place.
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
import zzy.nearby.data.City;

/**
 * 城市列表：每行一个城市名
 */
public class CityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<City> cityList;

    public CityAdapter(Context context, List<City> cityList) {
        this.cityList = cityList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the same list object, so the caller's list changes too; passing that same
     * list as cities empties it first and leaves it empty.
     */
    public void update(List<City> cities) {
        cityList.clear();
        cityList.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; the name is set on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.city_name)).setText(cityList.get(position).getName());
        return convertView;
    }
}
