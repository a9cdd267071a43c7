/*
 * Shows a list fetched from the server's city-list endpoint and passes a city chosen on a
 * follow-up screen back to its own caller. initData sets an empty ProvinceAdapter on the list and
 * then starts the request; onNext fills that adapter in place. onActivityResult accepts only a
 * GET_SUB_CITY request answered with SubCityActivity's custom result code. It forwards the chosen
 * City under the same "selectCity" key with RESULT_OK and closes this screen.
 */
package zzy.nearby.ui.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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
import zzy.nearby.ui.adapter.ProvinceAdapter;

/**
 * 省份
 */
public class CityProvinceActivity extends BaseActivity {

    /**
     * Request code that onActivityResult must match before it accepts a selection.
     */
    public static final int GET_SUB_CITY = 200;

    @BindView(R.id.province_lv)
    ListView provinceLv;
    @BindView(R.id.provicne_back)
    ImageView provinceBack;

    ProvinceAdapter provinceAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_city_province;
    }

    @Override
    protected void initParms(Bundle intentArgument, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The adapter is attached with an empty list before loadData runs, because onNext only
        // calls update on this existing adapter.
        provinceAdapter = new ProvinceAdapter(this, new ArrayList<City>());
        provinceLv.setAdapter(provinceAdapter);
        loadData();
    }

    @Override
    protected void initListener() {

    }

    private void loadData() {
        RequestParam param = new RequestParam();
        // The request body is an empty RequestParam; the response is read as a JSON object whose
        // "cities" array holds the entries.
        HttpHelper.post("https://server.example/nearby/city/list", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                // The array is turned back into text so Gson can parse it; the TypeToken supplies
                // the List<City> element type that erasure would otherwise lose.
                List<City> list = gson.fromJson(jsonObject.optJSONArray("cities").toString(),
                        new TypeToken<List<City>>() {
                        }.getType());
                provinceAdapter.update(list);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SubCityActivity's GET_SUB_CITY_RESULT on a GET_SUB_CITY request is accepted.
        if (GET_SUB_CITY == requestCode && SubCityActivity.GET_SUB_CITY_RESULT == resultCode) {
            City city = (City) data.getExtras().get("selectCity");
            Intent intent = new Intent();
            intent.putExtra("selectCity", city);
            // Re-sending with RESULT_OK lets CitysActivity, which checks only for RESULT_OK, treat
            // the sub-city pick as a normal success.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick({R.id.provicne_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.provicne_back:
                // The back button closes without calling setResult, so the caller gets
                // RESULT_CANCELED.
                finish();
                break;
        }
    }
}
