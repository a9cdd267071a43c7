/*
 * Lists rule-violation records from the break_rules endpoint. initData attaches a BreakRuleAdapter
 * to the list, with an empty view as fallback, and loads once. The reply is parsed by Gson into
 * BreakRuleModel objects and handed to the adapter. The empty view's text tells an empty reply
 * apart from a failed request.
 */
package zzy.nearby.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.BreakRuleModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.BreakRuleAdapter;

/**
 * 违规记录：因违规被处理的用户及处理时间
 */
public class BreakRuleActivity extends BaseActivity {

    private ListView breakRuleList;
    private TextView breakRuleEmpty;
    private BreakRuleAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_break_rule;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        breakRuleList = (ListView) findViewById(R.id.break_rule_list);
        breakRuleEmpty = (TextView) findViewById(R.id.break_rule_empty);
        adapter = new BreakRuleAdapter(this, new ArrayList<BreakRuleModel>());
        breakRuleList.setAdapter(adapter);
        breakRuleList.setEmptyView(breakRuleEmpty);
        loadData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.break_rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        HttpHelper.post("https://app.nearby.example/nearby/user/break_rules", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject object) {
                // Cleared before parsing so a reply lacking the array leaves the list empty rather
                // than showing earlier records.
                adapter.clear();
                JSONArray array = object.optJSONArray("break_rules");
                if (array != null) {
                    // The TypeToken keeps the generic element type at runtime, so Gson builds
                    // BreakRuleModel objects instead of generic maps.
                    List<BreakRuleModel> list = new Gson().fromJson(array.toString(), new TypeToken<List<BreakRuleModel>>() {
                    }.getType());
                    adapter.update(list);
                }
                // Set on every successful reply, but seen only when the adapter ends up with no
                // rows.
                breakRuleEmpty.setText("暂无违规记录");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure any rows the adapter holds stay in place; only the message changes.
                breakRuleEmpty.setText("加载失败");
            }
        });
    }
}
