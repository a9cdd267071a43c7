package zzy.nearby.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.MsgInformModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.MsgInformAdapter;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * Paged list of notices; the same screen serves message notices or gift notices, chosen by the
 * "isMyGiftInform" extra.
 */
public class MsgInformActivity extends BaseActivity {
    @BindView(R.id.msg_inform_refresh)
    PullToRefreshListView msgInformRefresh;
    @BindView(R.id.msg_inform_back)
    ImageView msgInformBack;
    @BindView(R.id.msg_bar_title)
    TextView msgBarTitle;
    @BindView(R.id.inform_multiple_status_view)
    MultipleStatusView informMultipleStatusView;
    ListView msgInforLv;
    MsgInformAdapter msgInformAdapter;
    /**
     * Starts true so the first pull-up before any response still requests the next page.
     */
    boolean hasMore = true;
    /**
     * Pages are 1-based; pull-down resets to 1 and pull-up pre-increments before loading.
     */
    private int pageIndex = 1;
    private boolean isMyGiftInform;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // Missing extra defaults to the message-notice variant.
        isMyGiftInform = parms.getBoolean("isMyGiftInform", false);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_msg_inform;
    }

    @Override
    protected void initData() {
        msgInforLv = msgInformRefresh.getRefreshableView();
        if (isMyGiftInform) {
            msgBarTitle.setText("礼物详情");
        }
        msgInformAdapter = new MsgInformAdapter(this, new ArrayList<>());
        msgInforLv.setAdapter(msgInformAdapter);
        // Shows the refresh header at once so the user sees loading during the delayed first
        // request.
        msgInformRefresh.setRefreshing();
        // The first load is posted 500 ms later instead of run inline; the Handler binds to the UI
        // thread's looper since initData runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(pageIndex);
            }
        }, 500);
    }

    private void loadData(int page) {
        informMultipleStatusView.showLoading();
        RequestParam param = new RequestParam();
        param.put("page", page);

        // The endpoint depends only on isMyGiftInform; paging is by "page" alone, so the server
        // decides page size.
        HttpHelper.post(isMyGiftInform ? "https://app.example/nearby/gift/notice"
                : "https://app.example/nearby/msg/notice", param)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject result) {
                        Gson gson = new Gson();
                        MsgInformModel msgInformModel = gson.fromJson(result.toString(), new TypeToken<MsgInformModel>() {
                        }.getType());
                        // hasMore is overwritten by every successful response, so a failed page
                        // keeps the previous value.
                        hasMore = msgInformModel.isHasMore();
                        // update receives each page in turn; pull-down clears the adapter first,
                        // so appending pages relies on that clear.
                        msgInformAdapter.update(msgInformModel.getNotice());
                        informMultipleStatusView.showContent();
                        // Guarded because the first load and retry may run while the header is not
                        // showing.
                        if (msgInformRefresh.isRefreshing()) {
                            msgInformRefresh.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        informMultipleStatusView.showError();
                        if (msgInformRefresh.isRefreshing()) {
                            msgInformRefresh.onRefreshComplete();
                        }
                    }
                });
    }

    @OnClick(R.id.msg_inform_back)
    public void onClick(View view) {
        if (view.getId() == R.id.msg_inform_back) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        msgInformRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset the page and clear old rows before loading, so a refresh never mixes stale
                // and new pages.
                pageIndex = 1;
                msgInformAdapter.clear();
                loadData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    // The page index moves before the request; if it fails, a retry reloads this
                    // same page rather than the previous one.
                    loadData(++pageIndex);
                } else {
                    // The 1 s delay lets the pull-up animation start before it is closed;
                    // completing at once can leave the footer stuck.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToolTipDialogUtils.showToolTip(MsgInformActivity.this, "没有更多了~", 2000);
                            msgInformRefresh.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        informMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current pageIndex, repeating whichever page last failed.
                loadData(pageIndex);
            }
        });
    }
}
