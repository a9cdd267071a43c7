/*
 * Shows a pull-to-refresh list of users from the rank_list endpoint with type 1, and opens a
 * user's space when a row is tapped. initData wires a NewAdapter to the inner ListView and loads
 * once. Both pull directions call the same loadData, which replaces the whole list rather than
 * adding pages. Each reply or error ends the refresh animation and updates the empty-view text,
 * which starts as a loading message.
 */
package zzy.nearby.ui.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.New;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.NewAdapter;
import zzy.nearby.ui.space.SpaceActivity;

/**
 * 魅力榜：rank_list type=1，每行显示 24 小时内收到的扇贝和魅力值；点一行进入该用户主页
 */
public class NewFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * The ListView inside the pull-to-refresh wrapper. Its click positions include the wrapper's
     * header rows, which must be subtracted to get an adapter index.
     */
    private ListView newLv;
    private NewAdapter newAdapter;
    private TextView emptyView;

    @Override
    protected int initContentView() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initParms(Bundle arguments) {

    }

    @Override
    protected void initData() {
        pullToRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.new_pull_refresh_listview);
        newLv = pullToRefreshListView.getRefreshableView();
        newAdapter = new NewAdapter(new ArrayList<New>(), this);
        newLv.setAdapter(newAdapter);

        // Built in code with its loading text already set, so that text is what shows before the
        // first reply.
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中...");
        pullToRefreshListView.setEmptyView(emptyView);

        loadData();
    }

    @Override
    protected void initListener() {
        newLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部有下拉刷新的 header
                New aNew = (New) newAdapter.getItem(position - newLv.getHeaderViewsCount());
                Intent intent = new Intent(getActivity(), SpaceActivity.class);
                // SpaceActivity receives the tapped user's id under the otherUserId extra.
                intent.putExtra("otherUserId", aNew.getUser().getUser_id());
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up reloads the same full list, because no page or offset is sent.
                loadData();
            }
        });
    }

    private void loadData() {
        RequestParam param = new RequestParam();
        // Type 1 is the only parameter and selects this list on the server.
        param.put("type", 1);
        HttpHelper.post("https://app.nearby.example/nearby/main/rank_list", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                JSONArray users = object.optJSONArray("users");
                // Starts empty so a reply without a users array clears the list through update
                // instead of leaving stale rows.
                ArrayList<New> newList = new ArrayList<>();
                if (users != null) {
                    newList = new Gson().fromJson(users.toString(), new TypeToken<ArrayList<New>>() {
                    }.getType());
                }
                newAdapter.update(newList);
                emptyView.setText("暂无排行");
                // Called on both success and error, so the refresh indicator stops either way.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                emptyView.setText("加载失败，下拉重试");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
