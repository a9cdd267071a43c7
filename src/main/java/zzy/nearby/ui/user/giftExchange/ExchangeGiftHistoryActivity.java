/*
 * Shows a paged list of diamond exchanges with the total amount exchanged. loadData posts the page
 * number and a count of 10, parses the reply with Gson into ExchangeGiftHistoryResult, hands the
 * rows to the adapter, and sets hasMore by whether a full page came back. Pulling down resets
 * pageIndex to 1 and clears the adapter before loading again; pulling up requests the next page
 * only while hasMore is true. The refresh listener and the request callbacks share pageIndex and
 * hasMore, and each outcome of a request ends a running pull refresh.
 */
package zzy.nearby.ui.user.giftExchange;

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
import zzy.nearby.data.ExchangeGiftHistoryResult;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.ExchangeGiftHistoryAdapter;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 兑换礼物历史记录页面
 */
public class ExchangeGiftHistoryActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.exchangeHistory_totalSB)
    TextView exchangeHistoryTotalSB;
    @BindView(R.id.exchangeGift_refresh)
    PullToRefreshListView exchangeGiftRefres;
    /**
     * Starts empty in initData; each loaded page is passed to its update method.
     */
    ExchangeGiftHistoryAdapter exchangeGiftHisotryAdapter;
    @BindView(R.id.exchangeHistory_multiple_status_view)
    MultipleStatusView exchangeHistoryMultipleStatusView;
    /**
     * The inner list of the pull-to-refresh view, taken in initData.
     */
    ListView exchangeGiftHistoryLv;
    /**
     * Stays true until a page comes back with fewer than 10 rows.
     */
    boolean hasMore = true;
    /**
     * One-based number of the last page requested.
     */
    private int pageIndex = 1;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_exchange_gift_history;
    }

    @Override
    protected void initData() {
        // The adapter is attached to the inner list before the first request, so the first page
        // has somewhere to go.
        exchangeGiftHistoryLv = exchangeGiftRefres.getRefreshableView();
        exchangeGiftHisotryAdapter = new ExchangeGiftHistoryAdapter(this, new ArrayList<>());
        exchangeGiftHistoryLv.setAdapter(exchangeGiftHisotryAdapter);
        loadData(pageIndex);

    }

    @Override
    protected void initListener() {
        //监听拉动刷新
        exchangeGiftRefres.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the shown rows and starts again from page 1.
                pageIndex = 1;
                exchangeGiftHisotryAdapter.clear();
                loadData(pageIndex);
            }
            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // hasMore is cleared once a page comes back with fewer rows than were asked for.
                if (hasMore) {
                    pageIndex++;
                    loadData(pageIndex);
                } else {
                    ToolTipDialogUtils.showToolTip(ExchangeGiftHistoryActivity.this, "没有更多了", 2000);
                    // No request runs here to end the pull, so the indicator is dismissed 500 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            exchangeGiftRefres.onRefreshComplete();
                        }
                    }, 500);
                }
            }

        });

    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }


    private void loadData(int page) {
        exchangeHistoryMultipleStatusView.showLoading();
        RequestParam params = new RequestParam();
        params.put("page", page);
        // The page size of 10 must match the 10 used for hasMore below.
        params.put("count", 10);//一页显示多少条
        String url = "https://app.service.example/nearby/gift/exchange_diamond_history";
        HttpHelper.post(url, params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject json) {
                Gson gson = new Gson();
                // Gson fills ExchangeGiftHistoryResult from the reply's fields by name.
                ExchangeGiftHistoryResult exchangeGiftHistoryResult = gson.fromJson(json.toString(), new TypeToken<ExchangeGiftHistoryResult>() {
                }.getType());
                if (exchangeGiftHistoryResult == null) {
                    exchangeHistoryMultipleStatusView.showError();
                    if (exchangeGiftRefres.isRefreshing()) {
                        exchangeGiftRefres.onRefreshComplete();
                    }
                } else {
                    Integer total_exchange_coin = exchangeGiftHistoryResult.getTotal_exchange_coin();
                    if (total_exchange_coin != null) {
                        exchangeHistoryTotalSB.setText("共计兑换扇贝:" + total_exchange_coin);
                    } else {
                        // A missing total is shown as a fixed zero text.
                        exchangeHistoryTotalSB.setText("共计兑换扇贝:0.0");
                    }
                    exchangeGiftHisotryAdapter.update(exchangeGiftHistoryResult.getData());
                    // A page of 10 rows keeps hasMore true; a page of 7 sets it to false, so the
                    // next pull up only shows the "no more" tip.
                    hasMore = exchangeGiftHistoryResult.getData().size() == 10;
                    exchangeHistoryMultipleStatusView.showContent();
                    // Ends the pull animation when this load came from a pull.
                    if (exchangeGiftRefres.isRefreshing()) {
                        exchangeGiftRefres.onRefreshComplete();
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A failed later page is asked for again on the next pull up.
                if (pageIndex > 1) {
                    // Page 1 stays at 1, so a failed first load is retried from the start.
                    pageIndex--;
                }
                exchangeHistoryMultipleStatusView.showError();
                if (exchangeGiftRefres.isRefreshing()) {
                    exchangeGiftRefres.onRefreshComplete();
                }
            }
        });
    }

}
