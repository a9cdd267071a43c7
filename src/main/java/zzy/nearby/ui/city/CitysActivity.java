/*
 * Lets the user pick a city, starting from the one the caller passes under "currentCity". A grid
 * of hot cities comes from the server, and a link opens CityProvinceActivity for a wider choice.
 * Every exit path that sets a result returns RESULT_OK with a City under "currentCity": a hot-city
 * tap, the back or locate views, a forwarded province selection, or the system back key.
 * currentCity is the state those paths share. It holds the caller's city until a new pick replaces
 * it, just before the activity finishes.
 */
package zzy.nearby.ui.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.City;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.CityAdapter;

/**
 * 城市
 */

public class CitysActivity extends BaseActivity {

    /**
     * Request code used to launch the province screen and matched again in onActivityResult.
     */
    public static final int GET_CITY_PROVINCE = 100;

    private CityAdapter cityAdapter;
    /**
     * The City returned on exit; it starts as the caller's city and is replaced only when a new
     * pick is made.
     */
    private City currentCity;

    @BindView(R.id.city_back)
    ImageView cityBack;
    @BindView(R.id.city_locate)
    TextView cityLocate;
    @BindView(R.id.city_other)
    TextView cityOther;
    @BindView(R.id.city_hot)
    GridView cityHot;

    @Override
    protected int initContentView() {
        return R.layout.activity_city;
    }

    @Override
    protected void initParms(Bundle intentArgument, Bundle savedInstanceState) {
        // Precondition: the caller must supply a City under "currentCity", since its name is
        // displayed at once.
        currentCity = (City) intentArgument.get("currentCity");
        cityLocate.setText(currentCity.getName());
    }

    @Override
    protected void initData() {
        cityAdapter = new CityAdapter(this, new ArrayList<City>());
        cityHot.setAdapter(cityAdapter);
        loadData();
    }

    @Override
    protected void initListener() {
        cityHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem returns Object, so the entry at position i is cast back to City before
                // being returned.
                currentCity = (City) cityAdapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("currentCity", currentCity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        RequestParam param = new RequestParam();
        // The same empty-parameter POST pattern as the province list, but the response array is
        // read from "hot_cities".
        HttpHelper.post("https://server.example/nearby/city/hot", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<City> list = gson.fromJson(jsonObject.optJSONArray("hot_cities").toString(),
                        new TypeToken<List<City>>() {
                        }.getType());
                cityAdapter.update(list);
            }
        });
    }

    @OnClick({R.id.city_back, R.id.city_locate, R.id.city_other})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and locate share one branch: both return currentCity unchanged. For example, a
            // screen opened with city A returns A.
            case R.id.city_back:
            case R.id.city_locate:
                Intent intent = new Intent();
                intent.putExtra("currentCity", currentCity);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.city_other:
                Intent provinceIntent = new Intent(this, CityProvinceActivity.class);
                // The province screen's answer arrives in onActivityResult under
                // GET_CITY_PROVINCE.
                startActivityForResult(provinceIntent, GET_CITY_PROVINCE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user backs out of the province screen, the result is RESULT_CANCELED and this
        // screen stays open.
        if (GET_CITY_PROVINCE == requestCode && Activity.RESULT_OK == resultCode) {
            // The province screen forwards the pick under "selectCity", and here it is renamed to
            // "currentCity" for this activity's caller.
            currentCity = (City) data.getExtras().get("selectCity");
            Intent intent = new Intent();
            intent.putExtra("currentCity", currentCity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so the caller still receives currentCity
        // when back closes the activity.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("currentCity", currentCity);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
