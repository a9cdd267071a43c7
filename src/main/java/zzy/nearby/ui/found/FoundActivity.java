/*
 * Shows a swipeable stack of hot-user cards loaded page by page from the server, and lets the
 * viewer pass, like, send a gift or open a card's space page. initData builds the adapter over the
 * shared hotUserLists and requests page 1. The card listener then records the shown card in
 * userIndex and, on each vanish, fetches the next page near the end and lowers the daily view
 * count. Pass, like and card clicks first go through isCanWatch, which blocks non-VIP users with
 * no views left and shows an upgrade dialog. The back key closes the gift panel before it leaves
 * the screen.
 */
package zzy.nearby.ui.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.stone.card.library.CardSlidePanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.allenum.SexType;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.HotUserCardAdapter;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.NearbyRecordHelper;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 首页上发现的页面
 */

public class FoundActivity extends BaseActivity {

    /**
     * User read from the "user" extra in initParms; its id is sent as fix_user_id with each
     * hot-user request, so initParms must run before initData.
     */
    User user;
    CardSlidePanel cardSlidePanel;
    /**
     * Shared list behind the card adapter; pages are only appended, so a panel index points
     * straight at its user.
     */
    List<User> hotUserLists = new ArrayList<>();
    HotUserCardAdapter hotUserCardAdapter;
    @BindView(R.id.found_unlike)
    ImageView foundUnlike;
    @BindView(R.id.found_like)
    ImageView foundLike;
    @BindView(R.id.found_send_gift)
    ImageView foundSendGift;
    SendGiftFragment sendGiftFragment;
    FragmentManager sendGiftFM;
    CardSlidePanel.CardSwitchListener cardSwitchListener;
    @BindView(R.id.found_back)
    ImageView foundBack;
    /**
     * Position of the card now on top, set by onShow; like, gift and card clicks all read the
     * target user from here.
     */
    private int userIndex = 0;
    /**
     * Page number sent to hot_users; starts at 1 and grows by one each time a refill is triggered.
     */
    private int pageIndex = 1;

    OptionMaterialDialog mMaterialDialog;
    private static final int maxWatchCount = 10;
    private static int alreayWatchCount;


    @Override
    protected int initContentView() {
        return R.layout.activity_found;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // The extra must hold a User, or the cast throws.
        user = (User) parms.get("user");
    }

    @Override
    protected void initData() {


        sendGiftFM = getSupportFragmentManager();
        // The gift panel is a fragment from the layout, looked up by id rather than added here;
        // showSendGiftView and onKeyDown use it directly.
        sendGiftFragment = (SendGiftFragment) sendGiftFM.findFragmentById(R.id.found_send_gift_fr);
        cardSlidePanel = (CardSlidePanel) findViewById(R.id.image_slide_panel);
        hotUserCardAdapter = new HotUserCardAdapter(this, hotUserLists);
        // The adapter holds the same list instance, so the loader's addAll plus
        // notifyDataSetChanged is enough to show new cards.
        cardSlidePanel.setAdapter(hotUserCardAdapter);
        hotUserCardAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Opens SpaceActivity for the top card's user, passing its id as otherUserId,
                    // only while views remain.
                    if (isCanWatch()) {

                        Intent intent = new Intent(FoundActivity.this, SpaceActivity.class);
                        intent.putExtra("otherUserId", hotUserLists.get(userIndex).getUser_id());
                        startActivity(intent);
                    }
            }
        });

        mMaterialDialog = new OptionMaterialDialog(this);

        // Called here only for its side effect: a non-VIP user with no views left sees the upgrade
        // dialog as the screen opens.
        isCanWatch();

        // First request uses pageIndex 1 with no sex filter.
        loadDataForHotUsers(SexType.SEX_TYPE_ALL.getType());
    }

    @OnClick({R.id.found_unlike, R.id.found_like, R.id.found_send_gift, R.id.found_back})
    public void OnClickListener(View view) {
        switch (view.getId()) {

            case R.id.found_unlike:
                if (isCanWatch()) {
                    // The vanish reaches onCardVanish, which counts it against the day's views.
                    cardSlidePanel.vanishOnBtnClick(CardSlidePanel.VANISH_TYPE_LEFT);
                }
                break;
            case R.id.found_like:
                if (isCanWatch() && !hotUserLists.isEmpty()) {
                    // The like request uses the user at userIndex, which onShow sets, so it must
                    // be sent before vanishOnBtnClick moves the panel on. Without cards nothing is
                    // sent.
                    sendLikeRequest(String.valueOf(hotUserLists.get(userIndex).getUser_id()));
                    cardSlidePanel.vanishOnBtnClick(CardSlidePanel.VANISH_TYPE_RIGHT);
                }
                break;
            case R.id.found_send_gift:
                // Not gated by isCanWatch, so gifts work after the daily views are used up.
                showSendGiftView();

                break;
            case R.id.found_back:
                finish();
                break;
        }
    }

    /**
     * 显示赠送礼物的view
     */
    private void showSendGiftView() {
        // Uses the card at userIndex; before the first page arrives there is no card, and the
        // panel stays closed.
        if (hotUserLists.isEmpty()) {
            return;
        }
        sendGiftFragment.setUserId(String.valueOf(hotUserLists.get(userIndex).getUser_id()));
        sendGiftFragment.show();
    }


    private void sendLikeRequest(String userId) {
        RequestParam params = new RequestParam();
        // Body is a one-element JSON array of {uid, bottle_id: 0}, sent as a string in the
        // with_user_id parameter.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("bottle_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        params.put("with_user_id", jsonArray.toString());

        HttpHelper.post("https://app.example/nearby/bottle/like", params).subscribe(new BaseSubscriber<JSONObject>(FoundActivity.this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Success shows a 2000 ms tooltip; the response body is not read.
                ToolTipDialogUtils.showToolTip(FoundActivity.this, "喜欢已成功传递到对方", 2000);
            }
        });
    }

    /**
     * @param sex 2：all，不按性别筛选
     */
    private void loadDataForHotUsers(int sex) {
        RequestParam params = new RequestParam();
        // 2 means all sexes, so no sex parameter is sent; any other value is sent as the filter.
        if (2 != sex) {
            params.put("sex", sex);
        }

        params.put("fix_user_id", user.getUser_id());
        params.put("page", pageIndex);

        HttpHelper.post("https://app.example/nearby/main/hot_users", params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The response must carry a "users" array, parsed by Gson into User objects.
                List<User> lists = new Gson().fromJson(jsonObject.optJSONArray("users").toString(), new TypeToken<List<User>>() {
                }.getType());
                // Appending keeps earlier cards at the same positions, so userIndex stays valid
                // across pages.
                hotUserLists.addAll(lists);
                hotUserCardAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {

        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                userIndex = index;
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Refill trigger: with 20 cards loaded, vanishing index 17 requests the next page
                // while cards 18 and 19 are still to come.
                if (index == hotUserLists.size() - 3) {
                    pageIndex = pageIndex + 1;
                    loadDataForHotUsers(SexType.SEX_TYPE_ALL.getType());
                }
                //无论向左或者向右滑动都记次
                isCanWatch();
                // The check above runs before the decrement. With 1 view left a swipe passes, the
                // count drops to 0, and the next button press shows the dialog.
                NearbyRecordHelper.subCurrentDateFoundCanWatchNum();

            }
        };
        cardSlidePanel.setCardSwitchListener(cardSwitchListener);

        foundLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Swaps in the pressed image on down and restores it on up; returning false lets
                // the click still reach OnClickListener.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    foundLike.setImageResource(R.mipmap.meet_bottle_like_pressed);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    foundLike.setImageResource(R.mipmap.meet_bottle_like);
                }
                return false;
            }
        });

        foundUnlike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    foundUnlike.setImageResource(R.mipmap.found_unlike_press);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    foundUnlike.setImageResource(R.mipmap.meet_unlike);
                }
                return false;
            }
        });
    }

    /**
     * 判断今天剩余多少次浏览次数，并给出相应提示
     */
    private boolean isCanWatch() {
        // VIP users are never limited; others may act while the stored count for today is above
        // zero.
        if (!UserManager.getUserManager().getLoginUser().is_vip()
                && NearbyRecordHelper.getCurrentDateFoundCanWatchCount() <= 0) {
            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(FoundActivity.this);
            mMaterialDialog.setTitle("升级会员").setMessage("今天没了，明天会新缘分～\n升级会员，无限制查看缘分，还拥有超多会员专享福利")
                    .setNegativeButton("不了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Upgrade opens VipActivity and closes the dialog; the blocked action
                            // is not retried.
                            Intent intent = new Intent(FoundActivity.this, VipActivity.class);
                            startActivity(intent);
                            mMaterialDialog.dismiss();
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the gift panel is open, back only hides it and consumes the event; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && sendGiftFragment.isShowing()) {

            sendGiftFragment.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
