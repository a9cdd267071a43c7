/*
 * Shows a pull-to-refresh grid of reward groups loaded from the server. initParms takes the inner
 * GridView, and initData attaches an empty adapter, shows the refresh indicator and starts the
 * first load. Each load parses "reward_list" with Gson, toggles the empty-state text, passes the
 * list to the adapter and ends the refresh. The detail link opens GuessIncomeDetailActivity with
 * "isMyGiftInform" set to true.
 */
package zzy.nearby.ui.user.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.GuessIncomeModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.GuessIncomeAdapter;

public class GuessIncomeActivity extends BaseActivity{
    @BindView(R.id.gift_back)
    ImageView giftBack;

    @BindView(R.id.gift_pull_refresh_grid)
    PullToRefreshGridView pulltorefresh;

    @BindView(R.id.gift_no_gift)
    TextView giftNogift;
    @BindView(R.id.my_gift_detail)
    TextView mygiftDetail;

    //是否为我的收益界面
    private boolean isMyGift;
    private GuessIncomeAdapter guessIncomeAdapter;
    private GridView giftGridView ;

    @Override
    protected int initContentView() {
        return R.layout.activity_guess_income;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // isMyGift is always set to true here, so initData always makes the detail link visible.
        isMyGift=true;
        // initData attaches the adapter to this inner GridView, so it must be assigned before
        // initData runs.
        giftGridView=pulltorefresh.getRefreshableView();
    }

    @Override
    protected void initData() {
        guessIncomeAdapter=new GuessIncomeAdapter(this,new ArrayList<GuessIncomeModel>());
        giftGridView.setAdapter(guessIncomeAdapter);
        if(isMyGift){
            mygiftDetail.setVisibility(View.VISIBLE);
        }
        // The indicator is switched on before the request, and both onNext and onError end it.
        pulltorefresh.setRefreshing();
        loadData();
    }

    private void loadData(){
        // The request has no parameters, so every call fetches the same whole list; pulling down
        // and pulling up both reuse it.
        HttpHelper.post("https://app.service-host.example/nearby/bottle/reward_group", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
               // The JSON array is turned back into a string and parsed again, and the TypeToken
               // keeps the generic List<GuessIncomeModel> type for Gson.
               List<GuessIncomeModel> list=new Gson().fromJson(jsonObject.optJSONArray("reward_list").toString(),
                        new TypeToken<List<GuessIncomeModel>>(){}.getType());
                handleGiftIsNull(list);
                // The cast relies on Gson building an ArrayList when it deserializes a List type.
                guessIncomeAdapter.update((ArrayList<GuessIncomeModel>) list);
                    // Ends the refresh without checking isRefreshing, while onError checks first.
                    pulltorefresh.onRefreshComplete();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //出错时需要结束刷新状态
                if(pulltorefresh.isRefreshing()){
                    pulltorefresh.onRefreshComplete();
                }
            }
        });
    }


    @Override
    protected void initListener() {
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadData();
            }
        });

        giftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mygiftDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuessIncomeActivity.this,GuessIncomeDetailActivity.class);
                intent.putExtra("isMyGiftInform",true);
                startActivity(intent);
            }
        });

    }
    /**
     * An empty list shows the no-gift text and any other size hides it; for example, size 0 gives
     * VISIBLE and size 3 gives GONE.
     */
    public void handleGiftIsNull(List<GuessIncomeModel> incomes) {
        if(incomes.size()==0){
            giftNogift.setVisibility(View.VISIBLE);
        }else{
            giftNogift.setVisibility(View.GONE);
        }
    }
}
