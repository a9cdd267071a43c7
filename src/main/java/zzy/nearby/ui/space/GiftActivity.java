/*
 * Shows the gifts a given user owns in a pull-to-refresh grid. initParms reads the target user id
 * and an own-gifts flag from the parameter bundle and caches the grid inside the pull-to-refresh
 * wrapper. initData needs that cached grid to attach an empty GiftAdapter, then starts the spinner
 * and sends the first request. loadData posts the user id, parses the "gifts" array with Gson,
 * shows or hides the empty-state label and hands the list to the adapter; every pull-down repeats
 * the same request. When the flag is set, a detail link opens MsgInformActivity with the
 * isMyGiftInform extra.
 */
package zzy.nearby.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import zzy.nearby.data.Gift;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.GiftAdapter;
import zzy.nearby.ui.msg.MsgInformActivity;

public class GiftActivity extends BaseActivity {

    @BindView(R.id.gift_back) ImageView giftBack;
    @BindView(R.id.gift_pull_refresh_grid) PullToRefreshGridView pulltorefresh;
    @BindView(R.id.gift_no_gift) TextView giftNogift;
    @BindView(R.id.my_gift_detail) TextView mygiftDetail;
    /**
     * True only when the bundle sets isMyGift; it decides whether the detail link is shown.
     */
    private boolean isMyGift;
    private long userId;
    private GiftAdapter giftAdapter;
    private GridView giftGridView;


    @Override
    protected void initParms(Bundle parmsBundle, Bundle savedInstanceState) {
        // getLong returns 0 when the key is absent, so without a userId entry the request asks for
        // user id 0.
        userId = parmsBundle.getLong("userId");
        isMyGift=parmsBundle.getBoolean("isMyGift",false);
        // Cached here because initData binds the adapter to the GridView inside the wrapper, not
        // to the wrapper itself.
        giftGridView=pulltorefresh.getRefreshableView();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_gift;
    }

    @Override
    protected void initData() {
        giftAdapter=new GiftAdapter(GiftActivity.this,new ArrayList<>());
        giftGridView.setAdapter(giftAdapter);
        if (isMyGift){
            mygiftDetail.setVisibility(View.VISIBLE);
        }
        // Starts the spinner before the request, so the onRefreshComplete call in either callback
        // has a refresh to end.
        pulltorefresh.setRefreshing();
        loadData(userId);

    }

    private void loadData(long userId) {
        RequestParam params = new RequestParam();
        params.put("target_user_id",userId);
        HttpHelper.post("https://api.nearby-app.example/nearby/gift/own",params).
                subscribe(new BaseSubscriber<JSONObject>(GiftActivity.this) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // optJSONArray returns null when the key is missing, so the response must
                        // carry a gifts array.
                        List<Gift> giftList =new Gson().fromJson( jsonObject.optJSONArray("gifts").toString(), new TypeToken<List<Gift>>(){}.getType());
                        Log.i("gift", giftList.toString());

                        handleGiftIsNull(giftList);
                        // The cast relies on Gson building an ArrayList for a List type token,
                        // which is its default.
                        giftAdapter.update((ArrayList<Gift>) giftList);
                        pulltorefresh.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Guarded so a failure outside a refresh does not call onRefreshComplete.
                        if (pulltorefresh.isRefreshing()){
                            pulltorefresh.onRefreshComplete();
                        }
                    }
                });

    }

    @Override
    protected void initListener() {
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                loadData(userId);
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
                Intent intent=new Intent(GiftActivity.this,MsgInformActivity.class);
                intent.putExtra("isMyGiftInform",true);
                startActivity(intent);
            }
        });

    }
    /**
     * Shows the empty-state label for a zero-size list and hides it otherwise, so a later
     * non-empty reload clears an earlier empty state.
     */
    public void handleGiftIsNull(List<Gift> giftList){
        if (giftList.size()==0){
            giftNogift.setVisibility(View.VISIBLE);
        }else {
            giftNogift.setVisibility(View.GONE);
        }
    }
}
