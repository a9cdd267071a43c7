/*
 * Shows a list of cities handed over as a parcelable list under "selectCity" and returns the
 * tapped one. The selection goes back under the same key with the custom GET_SUB_CITY_RESULT code,
 * which is the code CityProvinceActivity checks for. initParms stores the list and initData gives
 * it to the adapter. The back button finishes without a result.
 */
package zzy.nearby.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.data.City;
import zzy.nearby.ui.adapter.SubCityAdapter;

/**
 * 市
 */
public class SubCityActivity extends BaseActivity {

    /**
     * Sent as the result code instead of RESULT_OK; CityProvinceActivity checks for it.
     */
    public static final int GET_SUB_CITY_RESULT = 100;

    @BindView(R.id.subcity_lv)
    ListView subcityLv;
    @BindView(R.id.subcity_back)
    ImageView subcityBack;

    private SubCityAdapter subCityAdater;
    /**
     * Received from the launching intent and handed to the adapter as is; this class never changes
     * it.
     */
    private List<City> cityList;

    @Override
    protected int initContentView() {
        return R.layout.activity_sub_city;
    }

    @Override
    protected void initParms(Bundle intentArgument, Bundle savedInstanceState) {
        // The key "selectCity" names the incoming list here but a single returned City in the
        // result.
        cityList = intentArgument.getParcelableArrayList("selectCity");
    }

    @Override
    protected void initData() {
        subCityAdater = new SubCityAdapter(this, cityList);
        subcityLv.setAdapter(subCityAdater);
    }

    @Override
    protected void initListener() {
        subcityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem returns Object, so the row's entry is cast back to City.
                City city = (City) subCityAdater.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("selectCity", city);
                setResult(GET_SUB_CITY_RESULT, intent);
                finish();
            }
        });
        subcityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult yields RESULT_CANCELED, which CityProvinceActivity
                // ignores, so the province list stays open.
                finish();
            }
        });
    }
}
