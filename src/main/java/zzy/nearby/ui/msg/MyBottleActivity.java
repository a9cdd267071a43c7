package zzy.nearby.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Bottle;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.MyBottleAdapter;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * Shows the user's own bottles ten per page, hiding expired ones of types 2 and 5 on the client.
 */
public class MyBottleActivity extends BaseActivity {
    @BindView(R.id.my_bottle_pull_refresh)
    PullToRefreshListView myBottleRefresh;
    @BindView(R.id.my_bottle_back)
    ImageView myBottleBack;
    private int page = 1;
    /**
     * Starts false, so a pull-up before the first response only shows the "no more" tip.
     */
    private boolean hasMore;
    private MyBottleAdapter myBottleAdapter;
    private ListView myBottleLv;
    @BindView(R.id.my_bottle_static_no)
    RelativeLayout myBottleStaticNo;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_bottle;
    }

    @Override
    protected void initData() {
        myBottleLv = myBottleRefresh.getRefreshableView();
        myBottleAdapter = new MyBottleAdapter(this, new ArrayList<Bottle>());
        myBottleLv.setAdapter(myBottleAdapter);
        myBottleRefresh.setRefreshing();
        // Unlike the notice screen, the first load runs at once with no delay.
        loadDataForBottles();
    }

    @Override
    protected void initListener() {
        myBottleRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                myBottleAdapter.clear();
                loadDataForBottles();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (hasMore) {
                    // The page advances before the request and is rolled back on error.
                    page++;
                    loadDataForBottles();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myBottleRefresh.onRefreshComplete();
                            ToolTipDialogUtils.showToolTip(MyBottleActivity.this, "没有更多了", 2000);
                        }
                    }, 1000);
                }
            }
        });
    }

    private void loadDataForBottles() {
        RequestParam param = new RequestParam();
        param.put("page", page);
        // Page size is fixed at 10 here and sent to the server.
        param.put("page_size", 10);
        HttpHelper.post("https://app.example/nearby/bottle/mine", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject result) {
                // Throws if the "bottles" array is missing, since optJSONArray then returns null.
                List<Bottle> bottles = new Gson().fromJson(result.optJSONArray("bottles").toString(), new TypeToken<List<Bottle>>() {
                }.getType());
                // Filtering happens before the placeholder check, so a page whose bottles are all
                // expired shows it.
                filterOverdueBottle(bottles);
                // Page 1 decides the empty placeholder: shown when no bottle is left, else hidden;
                // later pages never change it.
                if (1 == page) {
                    myBottleStaticNo.setVisibility(bottles.size() != 0 ? View.GONE : View.VISIBLE);
                }
                // The tip follows the filter, so an all-expired page also shows "no more" even
                // when hasMore is true.
                if (bottles.size() == 0) {
                    ToolTipDialogUtils.showToolTip(MyBottleActivity.this, "没有更多了", 2000);
                }
                hasMore = result.optBoolean("hasMore");
                myBottleAdapter.update(bottles);
                myBottleRefresh.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (page > 1) {
                    page--;
                }
                if (myBottleRefresh.isRefreshing()) {
                    myBottleRefresh.onRefreshComplete();
                }
            }
        });
    }

    // Removes bottles of type 2 or 5 that are more than six days old
    private void filterOverdueBottle(List<Bottle> bottles) {
        // Uses the device clock and default time zone; server times in another zone shift the day
        // count.
        Date now = new Date();
        // Create times must match "yyyy-MM-dd HH:mm", e.g. "2020-03-01 08:30"; seconds or other
        // layouts fail to parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Iterator<Bottle> iterator = bottles.iterator();
        while (iterator.hasNext()) {
            Bottle bottle = iterator.next();
            if (bottle.getType() == 2 || bottle.getType() == 5) {
                // On a parse failure date stays null and is still passed to the day count below.
                Date date = null;
                try {
                    date = format.parse(bottle.getCreate_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i("exception", e.getMessage());
                }
                int day = TimeUtil.differentDaysByMillisecond(date, now);
                Log.i("time", bottle.getCreate_time() + "," + now.toString() + ":" + day);
                // Six days or fewer keeps the bottle; only a difference of 7 or more removes it.
                if (day > 6) {
                    iterator.remove();
                }
            }
        }
    }

    @OnClick(R.id.my_bottle_back)
    public void onClick(View view) {
        if (view.getId() == R.id.my_bottle_back) {
            finish();
        }
    }
}
