/*
 * Shows a paged, pull-to-refresh list of reward detail entries. A status view switches between
 * loading, content and error states. The first page is requested 500 ms after setup. Pulling down
 * resets to page 1 and clears the adapter. Pulling up requests the next page only while hasMore is
 * true. The retry button re-requests whatever pageIndex currently holds. hasMore and pageIndex are
 * shared between the refresh listeners and the response callbacks, which keep them consistent.
 */
package zzy.nearby.ui.user.income;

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
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.GuessIncomeDetailModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.GuessIncomeDetailAdapter;
import zzy.nearby.util.ToolTipDialogUtils;

public class GuessIncomeDetailActivity extends BaseActivity {
    @BindView(R.id.msg_inform_refresh)
    PullToRefreshListView msgInformRefresh;
    /**
     * Not bound by id; initData takes it from the refresh view, and the adapter is attached to it.
     */
    ListView msgInforLv;
    @BindView(R.id.msg_inform_back)
    ImageView msgInformBack;
    @BindView(R.id.msg_bar_title)
    TextView msgBarTitle;
    @BindView(R.id.inform_multiple_status_view)
    MultipleStatusView informMultipleStatusView;
    GuessIncomeDetailAdapter guessIncomeDetailAdapter;
    //是否为我的收益详情界面
    private boolean isMyGiftInform;
    /**
     * Set to false by an empty page and back to true by any non-empty page; while it is false,
     * pulling up sends no request.
     */
    boolean hasMore = true;
    //当前的页数
    private int pageIndex = 1;


    @Override
    protected int initContentView() {
        return R.layout.activity_msg_inform;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        //这里默认写死的是我的收益推过来的
        isMyGiftInform=true;
    }

    @Override
    protected void initData() {
        msgInforLv = msgInformRefresh.getRefreshableView();
        if (isMyGiftInform) {
            msgBarTitle.setText("详情");
        }
        guessIncomeDetailAdapter = new GuessIncomeDetailAdapter(GuessIncomeDetailActivity.this, new ArrayList<GuessIncomeDetailModel>());
        msgInforLv.setAdapter(guessIncomeDetailAdapter);

        msgInformRefresh.setRefreshing();
        // The first load runs 500 ms later on the main thread, after the refresh indicator has
        // been turned on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(pageIndex);
            }
        },500);
    }

    private void loadData(int page) {
        // Every request, including later pages, puts the status view into its loading state;
        // onNext and onError switch it to content or error.
        informMultipleStatusView.showLoading();
        RequestParam params = new RequestParam();
        params.put("page", page);
        HttpHelper.post(isMyGiftInform?"https://app.service-host.example/nearby/bottle/reward_list":"https://app.service-host.example/nearby/msg/notice", params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                List<GuessIncomeDetailModel> list=new Gson().fromJson(jsonObject.optJSONArray("reward_list").toString(),
                        new TypeToken<List<GuessIncomeDetailModel>>(){}.getType());
                //当下拉加载更多没有数据时，报没有更多列表
                if (list==null||list.size()==0) {
                    hasMore = false;
                    ToolTipDialogUtils.showToolTip(GuessIncomeDetailActivity.this,"没有更多了~",2000);
                    // Shows content rather than an empty state, so items loaded earlier stay
                    // visible.
                    informMultipleStatusView.showContent();
                    if(msgInformRefresh.isRefreshing())
                        msgInformRefresh.onRefreshComplete();
                    return;
                }
                // Resets hasMore after a pull-down, so paging works again even after an earlier
                // empty page.
                hasMore = true;
                   guessIncomeDetailAdapter.update(list);
                   informMultipleStatusView.showContent();
                   if(msgInformRefresh.isRefreshing())
                       msgInformRefresh.onRefreshComplete();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After an error, retry calls loadData(pageIndex) with the same page. If page 2
                // fails, retry asks for page 2 again.
                informMultipleStatusView.showError();
                if(msgInformRefresh.isRefreshing())
                    msgInformRefresh.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.msg_inform_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_inform_back:
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        msgInformRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is reset and the adapter cleared before page 1 is requested
                // again.
                pageIndex=1;
                guessIncomeDetailAdapter.clear();
                loadData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With hasMore true, pageIndex is increased and then requested; for example, after
                // page 1 the next pull asks for page 2.
                if (hasMore) {
                    pageIndex++;
                    loadData(pageIndex);
                } else {
                    //没有更多数据时，延迟提示并结束刷新状态
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToolTipDialogUtils.showToolTip(GuessIncomeDetailActivity.this,"没有更多了~",2000);
                                    msgInformRefresh.onRefreshComplete();
                                }
                            }, 1000);
                }
            }
        });
        informMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(pageIndex);
            }
        });
    }
}
