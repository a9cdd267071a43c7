/*
 * Shows another user's profile, loaded from the server by the id passed in the intent, and lets
 * the viewer like, follow or unfollow, send gifts, report or block that user. initParms reads the
 * intent extras and starts loadData, whose response is parsed into user and passed to fillData to
 * fill the views; pull-to-refresh and the status view's retry button run the same load. The user
 * field stays null until a response is parsed, so each action that needs it first checks it, shows
 * a tip and closes the screen. The isTextBottle extra swaps the like button for a confession
 * action that opens TellYouFragment instead of sending a like request.
 */
package zzy.nearby.ui.space;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;
import com.longsh.optionframelibrary.OptionBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.BaseModel;
import zzy.nearby.data.Image;
import zzy.nearby.data.User;
import zzy.nearby.http.APIService;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.NearbyRecordHelper;
import zzy.nearby.util.ToolTipDialogUtils;

public class SpaceActivity extends BaseActivity {

    @BindView(R.id.space_sex)
    ImageView sex;
    @BindView(R.id.space_age)
    TextView age;
    @BindView(R.id.space_sign)
    TextView spaceSign;
    @BindView(R.id.space_photo_ll)
    LinearLayout spacePhotoll;
    @BindView(R.id.space_no_photo_ll)
    LinearLayout spaceNoPhoto_ll;
    @BindView(R.id.space_pull_refresh_listview)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.space_avatar)
    EaseImageView avatar;
    @BindView(R.id.space_origin_avatar)
    ImageView originAvatar;
    @BindView(R.id.space_more)
    ImageView spaceMore;
    @BindView(R.id.space_multiple_status_view)
    MultipleStatusView spaceMultipleStatusView;
    @BindView(R.id.space_about_age)
    TextView aboutAge;
    @BindView(R.id.space_about_nick_name)
    TextView aboutNickname;
    @BindView(R.id.space_about_sex)
    TextView aboutSex;
    @BindView(R.id.space_about_height)
    TextView aboutHeight;
    @BindView(R.id.space_about_weight)
    TextView aboutWeight;
    @BindView(R.id.space_about_job)
    TextView aboutJob;
    @BindView(R.id.space_about_signature)
    TextView aboutSignature;
    @BindView(R.id.space_my_tags)
    TextView myTags;
    @BindView(R.id.space_interest)
    TextView interest;
    @BindView(R.id.space_favourite_animal)
    TextView animal;
    @BindView(R.id.space_favourite_music)
    TextView music;
    @BindView(R.id.space_weekend_todo)
    TextView weekendTodo;
    @BindView(R.id.space_footstep)
    TextView footstep;
    @BindView(R.id.space_want_place)
    TextView wantplace;
    @BindView(R.id.space_send_gift)
    TextView spaceSendGift;
    @BindView(R.id.space_like)
    TextView spaceLike;
    @BindView(R.id.space_vip)
    ImageView spaceVip;

    @BindView(R.id.space_image1)
    ImageView images1;
    @BindView(R.id.space_image2)
    ImageView images2;
    @BindView(R.id.space_image3)
    ImageView images3;
    @BindView(R.id.space_image4)
    ImageView images4;
    @BindView(R.id.space_meili)
    TextView meili;
    @BindView(R.id.space_coins)
    TextView coins;
    @BindView(R.id.space_like_count)
    TextView likeCount;
    @BindView(R.id.space_grade)
    TextView grade;
    @BindView(R.id.gift_rl)
    RelativeLayout giftRelativeLayout;
    @BindView(R.id.space_focus)
    TextView spaceFocus;
    @BindView(R.id.space_nickname)
    TextView nickName;
    @BindView(R.id.sex_age_ll)
    LinearLayout spaceSexAgeLl;
    @BindView(R.id.space_tip_box)
    RelativeLayout spaceTipBox;
    @BindView(R.id.space_tip_close)
    ImageView spaceTipClose;
    SendGiftFragment sendGiftFragment;
    TellYouFragment tellYouFragment;
    FragmentManager spaceFM;
    /**
     * Falls back to 0 when the intent has no otherUserId extra, and that 0 is then used as the id
     * in every load.
     */
    private long userId; //他人的userid
    /**
     * Null until a load response is parsed; the click handlers and the more menu test for that.
     */
    private User user;
    /**
     * Read from the intent once; decides both the like button's label and icon and what tapping it
     * does.
     */
    private boolean isTextBottle = false;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("otherUserId", 0);


        isTextBottle = getIntent().getBooleanExtra("isTextBottle", false);

        loadData(userId);
    }

    @Override
    protected void initData() {
        spaceFM = getSupportFragmentManager();
        sendGiftFragment = (SendGiftFragment) spaceFM.findFragmentById(R.id
                .space_send_gift_fragment);

        // The gift panel comes from the layout and only learns whose profile this is here, as a
        // string.
        sendGiftFragment.setUserId(String.valueOf(userId));

        if (isTextBottle) {
            spaceLike.setText("表白");

            Drawable drawable = getResources().getDrawable(R.mipmap.biaobai);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spaceLike.setCompoundDrawables(drawable, null, null, null);
        }

        if (NearbyRecordHelper.isNeedTip) {
            // INVISIBLE rather than GONE keeps the box's space in the layout when hidden.
            spaceTipBox.setVisibility(View.VISIBLE);
        } else {
            spaceTipBox.setVisibility(View.INVISIBLE);
        }


        ViewGroup.LayoutParams layoutParams = originAvatar.getLayoutParams();
        // Making the height equal to the screen width gives the large avatar a square frame across
        // the full width.
        layoutParams.height = AppUtils.getScreenWidth();
        originAvatar.setLayoutParams(layoutParams);
    }

    private void showSendGiftView() {
        sendGiftFragment.show();
    }


    @OnClick({R.id.space_back, R.id.space_more, R.id.space_photo_ll, R.id.space_send_gift,
            R.id.space_like, R.id.space_focus, R.id.gift_rl, R.id.space_tip_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.space_back:
                finish();
                break;
            case R.id.space_more:
                openMoreDialog();
                break;
            case R.id.space_photo_ll:
                Intent intent = new Intent(this, PhotoDynamicActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
                break;
            case R.id.space_send_gift:
                showSendGiftView();
                break;
            case R.id.space_like:
                // Each action that needs the loaded profile leaves the screen instead of acting on
                // a null user.
                if (user == null) {
                    ToolTipDialogUtils.showToolTip(this, "非法用户~", 2000);
                    finish();
                    return;
                }

                if (isTextBottle) {

                    // The confession panel is looked up on every tap and handed the current user
                    // before being shown.
                    tellYouFragment = (TellYouFragment) spaceFM.findFragmentById(R.id
                            .space_tell_you_fragment);

                    tellYouFragment.setUser(user);
                    tellYouFragment.show();
                } else {
                    sendLikeRequest(String.valueOf(user.getUser_id()));
                }
                break;
            case R.id.space_focus:
                if (user == null) {
                    ToolTipDialogUtils.showToolTip(this, "非法用户~", 2000);
                    finish();
                    return;
                }
                // has_followed 0 sends a follow request, anything else sends an unfollow. The
                // label and the local flag change only in onNext, so the next tap sends the
                // opposite request only after the server answered.
                if (user.getHas_followed() == 0) {
                    APIService.sendFollowUserRequest(String.valueOf(user.getUser_id()), new
                            BaseSubscriber<JSONObject>(this) {
                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    // The tip goes to whichever activity NavigationController
                                    // reports as current when the response arrives.
                                    ToolTipDialogUtils.showToolTip(NavigationController
                                            .getInstance().getCurrentActivity(), "关注成功~", 2000);
                                    spaceFocus.setText("已关注");
                                    user.setHas_followed(1);
                                }
                            });
                } else {
                    APIService.sendCancelFollowUserRequest(String.valueOf(user.getUser_id()), new
                            BaseSubscriber<JSONObject>(this) {
                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    ToolTipDialogUtils.showToolTip(NavigationController
                                            .getInstance().getCurrentActivity(), "取消关注成功~", 2000);
                                    spaceFocus.setText("+关注");
                                    user.setHas_followed(0);
                                }
                            });
                }
                break;
            case R.id.gift_rl:
                if (user == null) {
                    ToolTipDialogUtils.showToolTip(this, "非法用户~", 2000);
                    finish();
                    return;
                }
                Intent intent1 = new Intent(this, GiftActivity.class);
                intent1.putExtra("userId", user.getUser_id());
                startActivity(intent1);
                break;
            case R.id.space_tip_close:

                // Records that the tip is not needed for today and hides it at once.
                NearbyRecordHelper.setCurrentDateNoNeedTip();
                spaceTipBox.setVisibility(View.INVISIBLE);
                break;

        }
    }


    @Override
    protected void initListener() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ScrollView>() {


            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads the same user and reuses loadData's completion handling to end
                // the refresh animation.
                loadData(userId);
            }
        });

        spaceMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(userId);
            }
        });

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_space;
    }

    private void loadData(long id) {

        // The status view shows loading until the response is parsed, fails, or the request
        // errors.
        spaceMultipleStatusView.showLoading();
        RequestParam requestParam = new RequestParam();
        // The user id goes into the action path, the user_id_for field and the URL alike; only
        // page 1 is requested.
        requestParam.put("action", "user/center_page/" + id);
        requestParam.put("user_id_for", id);
        requestParam.put("aid", "YOUR_APP_ID");
        requestParam.put("page", 1);

        HttpHelper.post("https://app.service.example/nearby/user/center_page/" + id, requestParam)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        User u = gson.fromJson(jsonObject.optJSONObject("user").toString(), new
                                TypeToken<User>() {
                                }.getType());
                        // user is set before the counters are read, so the actions work even when
                        // a later getInt fails and the error view is shown.
                        user = u;
                        Log.i("userCenter", u.toString());

                        try {
                            // getInt throws JSONException when a key is missing or not a number,
                            // which routes to the error view below.
                            int relationShip = jsonObject.getInt("relationship");
                            int meili = jsonObject.getInt("meili");
                            int coins = jsonObject.getInt("coins");
                            int likeCount = jsonObject.getInt("like_count");

                            Log.i("isOk", "ok");
                            // The relationship value is what fillData receives as grade and shows
                            // in the grade view.
                            fillData(u, relationShip, meili, coins, likeCount);
                            spaceMultipleStatusView.showContent();
                            Log.i("isOk", "no");

                        } catch (JSONException e) {
                            spaceMultipleStatusView.showError();
                            e.printStackTrace();
                            Log.i("exception", e.toString());
                        } finally {
                            // Ends the refresh animation after both a fill and a parse failure;
                            // onError does the same, but only if a refresh is running.
                            pullToRefreshScrollView.onRefreshComplete();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        spaceMultipleStatusView.showError();

                        if (pullToRefreshScrollView.isRefreshing()) {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    }
                });


    }

    /**
     * Fills every profile view from one parsed user plus the four counters from the same response;
     * it runs again on each reload.
     */
    private void fillData(User u, int grade, int meili, int coins, int likeCount) {
        Glide
                .with(this)
                .load(u.getOrigin_avatar())
                .placeholder(R.mipmap.user_head_default)
                .into(originAvatar);
        avatar.setShapeType(1);
        Glide
                .with(this)
                .load(u.getAvatar())
                .placeholder(R.mipmap.user_head_default)
                .into(avatar);

        // Only sex 1 is shown as male; any other value, including 0, gets the female text, icon
        // and background.
        if (u.getSex() == 1) {
            aboutSex.setText("男");
            sex.setImageResource(R.mipmap.text_bottle_man);
            spaceSexAgeLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_age_ll));
        } else {
            aboutSex.setText("女");
            sex.setImageResource(R.mipmap.text_bottle_girl);
            spaceSexAgeLl.setBackground(getResources().getDrawable(R.drawable
                    .corner_sex_girl_age_ll));
        }

        nickName.setText(setValue(u.getNick_name()));
        age.setText(setValue(String.valueOf(u.getAge())));
        spaceSign.setText(ConstellationUtil.calculateConstellation(u.getBirthday()));
        this.meili.setText(String.valueOf(meili));
        this.coins.setText(String.valueOf(coins));
        this.likeCount.setText(String.valueOf(likeCount));
        this.grade.setText(String.valueOf(grade));

        List<Image> images = u.getImages();
        // With no images the photo strip is hidden and the empty-photo layout shown in its place.
        if (images.size() == 0) {
            spacePhotoll.setVisibility(View.GONE);
            spaceNoPhoto_ll.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < images.size(); i++) {
                // At most four thumbnails: index 0 to 3 map to images1 to images4. With six images
                // the loop stops at index 4; with two, images3 and images4 are left as they were.
                if (i > 3)
                    break;
                String origin = images.get(i).getOrigin();
                switch (i) {
                    case 0:
                        Glide.with(this).load(origin).placeholder(R.mipmap.default_placeholder)
                                .into(images1);
                        break;
                    case 1:
                        Glide.with(this).load(origin).placeholder(R.mipmap.default_placeholder)
                                .into(images2);
                        break;
                    case 2:
                        Glide.with(this).load(origin).placeholder(R.mipmap.default_placeholder)
                                .into(images3);
                        break;
                    case 3:
                        Glide.with(this).load(origin).placeholder(R.mipmap.default_placeholder)
                                .into(images4);
                        break;
                }
            }
            spacePhotoll.setVisibility(View.VISIBLE);
            spaceNoPhoto_ll.setVisibility(View.GONE);
        }


        aboutNickname.setText(setValue(u.getNick_name()));
        aboutAge.setText(setValue(String.valueOf(u.getAge())));
        aboutJob.setText(listToString(u.getJobs()));
        aboutHeight.setText(setValue(u.getHeight()));
        aboutWeight.setText(setValue(u.getWeight()));
        aboutSignature.setText(setValue(u.getSignature()));

        myTags.setText(listToString(u.getMy_tags()));
        interest.setText(listToString(u.getInterest()));
        animal.setText(listToString(u.getFavourite_animal()));
        music.setText(listToString(u.getFavourite_music()));
        weekendTodo.setText(listToString(u.getWeekday_todo()));
        footstep.setText(listToString(u.getFootsteps()));
        // Unlike the other about fields this one goes in unchanged, with no placeholder for an
        // empty value.
        wantplace.setText(u.getWant_to_where());
        // A VIP gets the badge and a red nickname.
        if (u.is_vip()) {
            spaceVip.setImageResource(R.mipmap.vip);
            spaceVip.setVisibility(View.VISIBLE);
            nickName.setTextColor(Color.rgb(231, 89, 89));
        }
        // has_followed 1 shows the followed label; every other value shows the follow button text.
        if (u.getHas_followed() == 1) {
            spaceFocus.setText("已关注");
        } else {
            spaceFocus.setText("+关注");
        }
    }


    /**
     * Returns the placeholder text for null or empty input and the string itself otherwise.
     */
    private String setValue(String s) {
        if (s == null || s.equals("")) {
            return "未填写";
        }
        return s;
    }

    /**
     * Joins the names with commas and drops the last comma. For names a and b the builder holds
     * "a,b," and the result is "a,b"; null or empty lists give the placeholder.
     */
    private String listToString(List<BaseModel> list) {
        if (list == null || list.size() == 0) {
            return "未填写";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i).getName() + ",");
            }
            return stringBuilder.substring(0, stringBuilder.length() - 1).toString();
        }

    }


    /**
     * Likes one user: the body is a one-element JSON array, [{"uid": id, "bottle_id": 0}], sent as
     * a string in with_user_id.
     */
    private void sendLikeRequest(String id) {
        RequestParam requestParam = new RequestParam();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", id);
            jsonObject.put("bottle_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObject);

        requestParam.put("with_user_id", jsonArray.toString());


        HttpHelper.post("https://app.service.example/nearby/bottle/like", requestParam)
                .subscribe(new BaseSubscriber<JSONObject>(SpaceActivity.this) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Success only shows a tip; no view on this screen changes.
                        ToolTipDialogUtils.showToolTip(SpaceActivity.this, "喜欢已成功传递到对方", 2000);
                    }
                });
    }

    /**
     * Item 0 opens the report screen and item 1 blocks the user; any other tap only dismisses the
     * dialog. Before a load succeeds, either item shows the tip and closes the screen, as the
     * onClick actions do.
     */
    private void openMoreDialog() {
        List<String> data = new ArrayList<>();
        data.add("举报");
        data.add("拉黑");
        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(this, data);
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (user == null) {
                    ToolTipDialogUtils.showToolTip(SpaceActivity.this, "非法用户~", 2000);
                    finish();
                } else if (i == 0) {
                    Intent intent = new Intent(SpaceActivity.this, ReportActivity.class);
                    intent.putExtra("reportUser", user);
                    startActivity(intent);
                } else if (1 == i) {
                    sendBlackListRequest();
                }
                // Runs after every branch, including the one that has already called finish.
                optionBottomDialog.dismiss();
            }
        });

    }

    /**
     * Sends the user id directly as with_user_id, unlike the like request, which wraps it in a
     * JSON array.
     */
    private void sendBlackListRequest() {
        RequestParam requestParam = new RequestParam();
        // Only called from the more menu, which checks user first.
        requestParam.put("with_user_id", user.getUser_id());
        HttpHelper.post("https://app.service.example/nearby/user/add_block", requestParam).subscribe(new
                BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a tip is shown; the screen stays on the blocked user's profile.
                        ToolTipDialogUtils.showToolTip(SpaceActivity.this, "拉黑成功", 2000);
                    }
                });
    }

    /**
     * Returns the fragment manager saved in initData, which the gift and confession panels are
     * found through; it is null before initData runs.
     */
    public FragmentManager getSpaceFM() {
        return spaceFM;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the gift panel is showing, back only hides it and the screen stays open; otherwise
        // the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK&& sendGiftFragment.isShowing()) {
            sendGiftFragment.hide();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
