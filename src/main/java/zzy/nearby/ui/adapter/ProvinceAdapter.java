/*
 * Shows City entries as rows in a picker whose host must be an Activity. Tapping a row's main area
 * returns that City to the caller through setResult with RESULT_OK and finishes the activity.
 * Tapping the more control opens SubCityActivity with the city's children and expects a result
 * back under the GET_SUB_CITY request code. Rows are recycled through a ViewHolder kept in the
 * view tag, and update replaces the contents of the shared list.
 */
package zzy.nearby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.City;
import zzy.nearby.ui.city.CityProvinceActivity;
import zzy.nearby.ui.city.SubCityActivity;

public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the same object the caller passed in. update clears and refills it, so the caller
     * sees the change.
     */
    private List<City> cityProvinceList;

    public ProvinceAdapter(Context context, List<City> cityProvinceList) {
        this.context = context;
        this.cityProvinceList = cityProvinceList;
        inflater = LayoutInflater.from(context);
    }


    public void update(List<City> cities) {
        cityProvinceList.clear();
        cityProvinceList.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityProvinceList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityProvinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_province_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so both click listeners below can capture this row's City. Each bind
        // installs fresh listeners, replacing those left by the row's previous position.
        final City privince = (City) getItem(position);
        holder.province.setText(privince.getName());
        holder.provinceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads this City back from the result intent under the key selectCity.
                intent.putExtra("selectCity", privince);
                // context must be an Activity; any other Context fails this cast when the row is
                // clicked.
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.cityMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCityActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires getChildren to return an ArrayList of Parcelable items. The
                // sub-city screen receives them under the same selectCity key used for the direct
                // result.
                bundle.putParcelableArrayList("selectCity", (ArrayList<? extends Parcelable>) privince.getChildren());
                intent.putExtras(bundle);
                Activity activity = (Activity) context;
                // The sub-city result is delivered to this activity's onActivityResult with
                // GET_SUB_CITY, not to the adapter.
                activity.startActivityForResult(intent, CityProvinceActivity.GET_SUB_CITY);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView province;
        TextView cityMore;
        RelativeLayout provinceRl;
        public ViewHolder(View view) {
            province = (TextView) view.findViewById(R.id.city_province);
            provinceRl = (RelativeLayout) view.findViewById(R.id.province_rl);
            cityMore = (TextView) view.findViewById(R.id.city_more);
        }
    }

}
