/*
 * Same rows and behavior as CityAdapter, as its own type for the lower-level city list.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;

import java.util.List;

import zzy.nearby.data.City;

/**
 * 某省的下级城市列表
 */
public class SubCityAdapter extends CityAdapter {

    public SubCityAdapter(Context context, List<City> cityList) {
        super(context, cityList);
    }
}
