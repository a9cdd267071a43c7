/*
 * Shows a pull-to-refresh list of ranked users fetched from the rank-list endpoint with type 3,
 * and opens SpaceActivity for the user whose row is tapped. onCreateView builds the list with an
 * adapter that starts empty, wires the click and refresh listeners, then starts the first load.
 * loadData parses the response's "users" array into vipArrayList, pushes it into the adapter and
 * ends the refresh indicator. The click handler reads rows from that same list by position. Both
 * pull directions reload the whole list; there is no paging.
 */
package zzy.nearby.ui.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.New;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.VipRankAdapter;
import zzy.nearby.ui.space.SpaceActivity;

public class VipFragment extends Fragment {

    /**
     * Wrapper widget that draws the pull header and footer; the rows live in its inner ListView,
     * vipItemLv.
     */
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Replaced as a whole on every successful load and indexed by the click handler, so it must
     * match what the adapter shows.
     */
    private ArrayList<New> vipArrayList;
    private ListView vipItemLv;
    private VipRankAdapter vipAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.new_pull_refresh_listview);
        // The adapter and the item listener go on the inner ListView, not on the wrapper.
        vipItemLv = pullToRefreshListView.getRefreshableView();
        // Starts with an empty list so the view can draw before the response; update() later swaps
        // in the parsed rows.
        vipAdapter = new VipRankAdapter(new ArrayList<New>(), this);
        vipItemLv.setAdapter(vipAdapter);
        vipItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the pull-to-refresh header
                New aNew = vipArrayList.get(position - 1);
                // The tapped row's user id goes to SpaceActivity as the "otherUserId" extra.
                long user_id = aNew.getUser().getUser_id();
                Intent intent = new Intent(getActivity(), SpaceActivity.class);
                intent.putExtra("otherUserId", user_id);
                startActivity(intent);
            }
        });
        // OnRefreshListener2 reports pull-down and pull-up separately, but both call loadData
        // here, so pulling up fetches the same full list again.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();

            }
        });
        loadData();

        // Shown while the adapter holds no rows, so the loading text stays visible until a
        // non-empty list arrives.
        TextView emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中...");
        pullToRefreshListView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData() {
        RequestParam param = new RequestParam();
        // Each load sends the same fixed type value and no page or offset.
        param.put("type", 3);
        String url = "https://api.server.example/nearby/main/rank_list";
        HttpHelper.post(url, param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject object) {
                Log.i("newObject", object.toString());
                if (object != null) {
                    Gson gson = new Gson();
                    // The "users" array is turned back into a string and parsed by Gson; the
                    // TypeToken carries the generic List<New> type.
                    List<New> newList = gson.fromJson(object.optJSONArray("users").toString(), new TypeToken<List<New>>() {
                    }.getType());
                    // Gson builds a List field as an ArrayList, and this cast relies on that.
                    vipArrayList = (ArrayList<New>) newList;

                    vipAdapter.update(vipArrayList);
                    // Stops the refresh spinner after a pull; after the first automatic load no
                    // refresh is active.
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only ends the spinner if a pull gesture is actually refreshing.
                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
            }

        });
    }

}
