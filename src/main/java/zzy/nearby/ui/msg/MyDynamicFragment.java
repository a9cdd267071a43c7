package zzy.nearby.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.data.dao.neabydao.NearByDaoHelper;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;

/**
 * Dynamic-message tab; a static handler and static dot view let other code request a reload or
 * toggle the unread dot.
 */
public class MyDynamicFragment extends BaseFragment {
    @BindView(R.id.my_dynamic_bottle)
    RelativeLayout myDynaBottle;
    @BindView(R.id.my_dynamic_meet)
    RelativeLayout myDynaMeet;
    @BindView(R.id.my_dynamic_friend)
    RelativeLayout myDynaFriend;
    @BindView(R.id.msg_dynmaic_who_like)
    TextView msgDynaWhoLike;
    @BindView(R.id.my_dynamic_pull_refresh)
    PullToRefreshScrollView myDynamicPullRefresh;
    /**
     * Static so showDot and hideDot can be called without a fragment instance; it stays null until
     * initData runs, and is null again once that view is destroyed.
     */
    private static TextView dynamicLittleDot;
    /**
     * Message code for the handler; handleMessage ignores msg.what, so any message triggers a
     * reload.
     */
    public static final int MEET_MSG_UPDATE = 0;
    NearByDaoHelper nearByDaoHelper;
    public static Handler handler;

    @Override
    protected void initParms(Bundle parms) {
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_my_dynamic;
    }

    @Override
    protected void initData() {
        // Looked up by hand rather than bound, because the static field cannot be injected.
        dynamicLittleDot = (TextView)fragmentView.findViewById(R.id.dynamic_little_dot);
        nearByDaoHelper = new NearByDaoHelper();
        // The dot starts from local unread state in the database, not from the network.
        if (nearByDaoHelper.existUnReadMsg()) {
            showDot();
        } else {
            hideDot();
        }
        loadDataForMeetMsg();
        // The handler is assigned after the first request is sent; messages before this point have
        // no receiver.
        handler = new DynamicMsgHandler();
    }

    @Override
    protected void initListener() {
        myDynamicPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDataForMeetMsg();
            }
        });
    }

    @OnClick({R.id.my_dynamic_bottle, R.id.my_dynamic_meet, R.id.my_dynamic_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_dynamic_bottle:
                startActivity(new Intent(getActivity(), MyBottleActivity.class));
                break;
            case R.id.my_dynamic_meet:
                startActivity(new Intent(getActivity(), MeetMsgActivity.class));
                break;
            case R.id.my_dynamic_friend:
                startActivity(new Intent(getActivity(), DynamicMsgActivity.class));
                break;
        }
    }

    private void loadDataForMeetMsg() {
        RequestParam params = new RequestParam();
        // Only the first 10 entries are requested; this tab only shows the latest liker.
        params.put("page", 1);
        params.put("count", 10);
        HttpHelper.post("https://app.example/nearby/bottle/meet_list/" + UserManager.getUserManager().getLoginUser().getUser_id(), params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject result) {
                Gson gson = new Gson();
                try {
                    // A missing "last_one" makes optJSONObject return null, the toString throws,
                    // and the catch shows the placeholder text.
                    User lastOneLiker = gson.fromJson(result.optJSONObject("last_one").toString(), new TypeToken<User>() {
                    }.getType());
                    if (lastOneLiker!=null) {
                        msgDynaWhoLike.setText(lastOneLiker.getNick_name() + "喜欢了你");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgDynaWhoLike.setText("喜欢的人正在路上~");
                } finally {
                    // In finally so the header closes whether the liker parsed or not.
                    myDynamicPullRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors leave the label unchanged; only the refresh state is cleared.
                if (myDynamicPullRefresh.isRefreshing()) {
                    myDynamicPullRefresh.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets go of the dot and the handler, set with it, unless a newer page has already put
        // its own there.
        if (dynamicLittleDot == fragmentView.findViewById(R.id.dynamic_little_dot)) {
            dynamicLittleDot = null;
            handler = null;
        }
    }

    /**
     * Null-checked because these may be called before the fragment has created its view or after
     * it is destroyed.
     */
    public static void hideDot() {
        if(dynamicLittleDot!=null){
            dynamicLittleDot.setVisibility(View.GONE);
        }
    }

    public static void showDot() {
        if(dynamicLittleDot!=null) {
            dynamicLittleDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class holds the fragment, so a reload posted after the view is gone still reaches it.
     */
    private class DynamicMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            MyDynamicFragment.this.loadDataForMeetMsg();
        }
    }
}
