/*
 * Shows a paged list of meet messages fetched from the server, ten per page. Pulling down reloads
 * from the first page and pulling up fetches the next one. The request code and the refresh
 * listener share pageNumber and hasMore: each response sets hasMore, and a pull-up advances
 * pageNumber only while it is true. The clear button posts a clear request and, on success, resets
 * paging and reloads. Each load ends by stopping the pull-to-refresh indicator so the list can be
 * pulled again.
 */
package zzy.nearby.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Msg;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.MeetMsgAdapter;
import zzy.nearby.util.ToolTipDialogUtils;

public class MeetMsgActivity extends BaseActivity {
    @BindView(R.id.meet_msg_back)
    ImageView meetMsgBack;
    @BindView(R.id.meet_msg_clear)
    TextView meetMsgClear;
    @BindView(R.id.meet_msg_lv)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.meet_msg_static_no)
    RelativeLayout meetMsgNoRl;

    private MeetMsgAdapter meetMsgAdapter;
    private ListView meetMsgLv;
    private int lastId = 0;
    /**
     * Set from the has_more flag of each response. It is false until the first response arrives,
     * so a pull-up before then fetches nothing.
     */
    private boolean hasMore = false;
    /**
     * One-based page number sent with each request; the value 1 also decides whether an empty
     * response shows the empty-state layout.
     */
    private int pageNumber = 1;

    @Override
    protected int initContentView() {
        return R.layout.activity_meet_msg;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The pull-to-refresh widget wraps a plain ListView, and the adapter is attached to that
        // inner list.
        meetMsgLv = pullToRefreshListView.getRefreshableView();
        meetMsgAdapter = new MeetMsgAdapter(this, new ArrayList<Msg>());
        meetMsgLv.setAdapter(meetMsgAdapter);
        loadDataForMeetMsg();
    }

    private void loadDataForMeetMsg() {
        // The body carries the page and a fixed count of 10, and the logged-in user's id is
        // appended to the request path.
        RequestParam requestParam = new RequestParam();
        requestParam.put("page", pageNumber);
        requestParam.put("count", 10);
        HttpHelper.post("https://app.service.example/nearby/bottle/meet_list/" + UserManager.getUserManager().getLoginUser().getUser_id(), requestParam).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                // Gson parses the users array into Msg objects, with a TypeToken so the generic
                // list type survives erasure.
                List<Msg> meetMsgLists = gson.fromJson(jsonObject.optJSONArray("users").toString(), new TypeToken<List<Msg>>() {
                }.getType());
                hasMore = jsonObject.optBoolean("has_more");
                // Only the first page controls the empty layout. Page 1 with no rows shows it and
                // returns early, and page 1 with rows hides it. An empty later page leaves it as
                // it was: page 3 returning zero rows with has_more false adds nothing and just
                // ends the refresh.
                if (1 == pageNumber) {
                    if (meetMsgLists.size() == 0) {
                        meetMsgNoRl.setVisibility(View.VISIBLE);
                        pullToRefreshListView.onRefreshComplete();
                        return;
                    } else {
                        meetMsgNoRl.setVisibility(View.GONE);
                    }
                }
                if (meetMsgLists.size() != 0) {
                    meetMsgAdapter.update(meetMsgLists);
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base subscriber handles the error first. The indicator is stopped only while
                // a pull is in progress, because the first load from initData runs without one.
                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and empties the adapter before the request, so rows
                // from earlier pages do not remain.
                pageNumber = 1;
                meetMsgAdapter.clear();
                loadDataForMeetMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page only when the last response reported more. Otherwise a
                // tooltip shows for 2000 ms and the indicator is stopped 500 ms later, so the
                // pulled list does not stay spinning.
                if (hasMore) {
                    pageNumber++;
                    loadDataForMeetMsg();
                } else {
                    ToolTipDialogUtils.showToolTip(MeetMsgActivity.this, "没有更多了", 2000);
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    };
                    handler.postDelayed(runnable, 500);
                }
            }
        });
    }

    @OnClick({R.id.meet_msg_back, R.id.meet_msg_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meet_msg_back:
                finish();
                break;
            case R.id.meet_msg_clear:
                clearAllMeetMsg();
                break;
        }
    }

    private void clearAllMeetMsg() {
        HttpHelper.post("https://app.service.example/nearby/msg/clear_meet_msg", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Once the server has cleared the messages, the old rows go and the list is
                // reloaded from page 1.
                meetMsgAdapter.clear();
                refreshMeetList();
            }
        });
    }

    /**
     * Drops the rows, resets paging to the first page and reloads. This is public so it can be
     * called from outside the activity.
     */
    public void refreshMeetList() {
        // pageNumber must be reset before loading, because both the request body and the
        // empty-layout check read it.
        pageNumber = 1;
        meetMsgAdapter.clear();
        loadDataForMeetMsg();
    }
}
