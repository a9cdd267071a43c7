/*
 * Runs the discovery screen: a paged feed of posts inside a pull-to-refresh scroll view, three
 * tabs that pick the feed through listType, and a strip of hot-user avatars above it. onCreateView
 * binds the views and wires the listeners, then calls initCurrentCity. That method asks for
 * location permission, resolves a city from GPS or falls back to a default, and setCurrentCity
 * then starts sendPostForAll, which loads both the feed and the hot users. Paging state (lastId,
 * hasMore) is shared by loadData, the refresh listeners and the tab listener, and every reset
 * clears the adapter and zeroes lastId before loading. Adapter callbacks, the child comment
 * fragment, the flower dialog and the detail-screen result all patch the row at
 * mAdapter.getDynamicListIndex() in place.
 */
package zzy.nearby.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.location.GpsStatus;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.mylhyl.superdialog.SuperDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.allenum.SexType;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.City;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.location.LocationHelper;
import zzy.nearby.location.MyLocationListener;
import zzy.nearby.ui.adapter.NewFoundAdapter;
import zzy.nearby.ui.city.CitysActivity;
import zzy.nearby.ui.dialog.SendFlowerDialog;
import zzy.nearby.ui.dynamic.DynamicActivity;
import zzy.nearby.ui.found.FoundActivity;
import zzy.nearby.ui.fragment.BottleCommentFragment;
import zzy.nearby.ui.main.publish.PublishActivity;
import zzy.nearby.ui.msg.extend.ExtendPlusFragment;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.util.FileHandleUtils;
import zzy.nearby.util.ListViewUtils;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 找小伙伴
 */

public class FoundFragment extends Fragment implements View.OnClickListener {

    /**
     * Its checked id is mapped to listType by the change listener set in onCreateView; switching
     * tabs always restarts the feed from the first page.
     */
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;
    /**
     * Its label shows the current city name, set by setCurrentCity and by the city-picker result
     * even while another tab is selected.
     */
    @BindView(R.id.tab_city)
    RadioButton tabCity;
    @BindView(R.id.dynamic_pull_refresh)
    PullToRefreshScrollView mPullRefreshScrollView;
    @BindView(R.id.found_dynamic_list)
    ListView listView;
    /**
     * Built in onCreateView before listView.setAdapter; getDynamicListIndex() on it picks the row
     * that the comment, flower and detail-result callbacks update.
     */
    private NewFoundAdapter mAdapter;
    /**
     * foundPic1 opens the paid headline offer in hotUsersClick, while foundPic2 to foundPic6 show
     * and open hot users.
     */
    @BindView(R.id.found_pic1)
    ImageView foundPic1;
    @BindView(R.id.found_pic2)
    ImageView foundPic2;
    @BindView(R.id.found_pic3)
    ImageView foundPic3;
    @BindView(R.id.found_pic4)
    ImageView foundPic4;
    @BindView(R.id.found_pic5)
    ImageView foundPic5;
    @BindView(R.id.found_pic6)
    ImageView foundPic6;
    @BindView(R.id.location)
    TextView foundLocation;
    /**
     * Wraps the hot-user strip: loadDataForHotUsers switches it between loading, content and
     * error, and its retry button reloads both the feed and the strip.
     */
    @BindView(R.id.handpic_multiple_status_view)
    MultipleStatusView handpicMultipleStatusView;

    /**
     * Assigned near the end of onCreateView from the child fragment manager; the adapter's comment
     * callback dereferences it, so it must be found in the layout.
     */
    BottleCommentFragment bottleCommentFragment;
    SendFlowerDialog sendFlowerDialog;
    /**
     * Null until the first hot-user response, then replaced on each response; read by fillData and
     * by hotUsersClick, which checks it for null first.
     */
    private List<User> hotUserLists;

    /**
     * Result code for the post detail screen; the camera and gallery requests use the literals 1
     * and 2, which onActivityResult also tests.
     */
    public static final int OPEN_DYNAMIC_DETAIL_REQUEST_CODE = 301;
    public static final int GET_CITY = 200;
    /**
     * Written only by hotUsersClick (0 to 4) just before it is bounds-checked against
     * hotUserLists.
     */
    private int hotUserIndex;
    /**
     * Set from the last known location; if no location arrives both stay 0.0 and are still passed
     * to PublishActivity.
     */
    private double mLongitude;
    private double mLatitude;
    private LocationHelper mLocationHelper;
    /**
     * Set by setCurrentCity or by the city picker result; loadData sends its id only on the city
     * tab.
     */
    private City currentCity;
    /**
     * Camera results carry no file, so takePhoto stores the target here and request code 1 in
     * onActivityResult reads it back; the gallery branch also overwrites it.
     */
    private File photoFile;

    private int listType = 0;//0为精选,1为同城,2为关注
    /**
     * Taken from the last feed response; when false, pull-up only ends the refresh and shows a
     * tooltip instead of requesting.
     */
    private boolean hasMore = true;
    /**
     * Paging cursor: 0 means first page and omits last_id from the request; each response
     * overwrites it, so a first page returning last_id 57 makes the next pull-up send last_id=57.
     */
    private int lastId = 0;

    /**
     * Keyboard state from the previous layout pass, so the height is recorded only on a
     * hidden-to-visible transition.
     */
    boolean isVisiableForLast = false;

    /**
     * Static, so it is shared by every instance; once positive, addOnSoftKeyBoardVisibleListener
     * returns without registering again.
     */
    public static int keyboardHeight = 0;

    //监听键盘弹起
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields are null until ButterKnife.bind runs on this root view, so every
        // use of them comes after the next line.
        View rootView = inflater.inflate(R.layout.fragment_found, container, false);
        ButterKnife.bind(this, rootView);
        // These two views are routed through onClick(View) rather than through a ButterKnife
        // @OnClick method.
        rootView.findViewById(R.id.location).setOnClickListener(this);
        rootView.findViewById(R.id.found_camera).setOnClickListener(this);
        mPullRefreshScrollView.setFocusable(true);
        mPullRefreshScrollView.setFocusableInTouchMode(true);
        mPullRefreshScrollView.requestLayout();
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Hot users are reloaded on pull-down only for a VIP login user, while the feed
                // below is reset for everyone.
                if (UserManager.getUserManager().getLoginUser().is_vip()) {
                    loadDataForHotUsers(SexType.SEX_TYPE_ALL.getType());
                }
                // Clearing the rows and zeroing lastId first makes loadData fetch page one and
                // append it to an empty list instead of the old rows.
                mAdapter.clear();
                mPullRefreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
                lastId = 0;
                loadData();
                mPullRefreshScrollView.setFocusable(true);
                mPullRefreshScrollView.setFocusableInTouchMode(true);
                mPullRefreshScrollView.requestLayout();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With more pages the next page is appended from the current lastId; otherwise the
                // indicator is stopped after a 1 s delay and a tooltip reports there is nothing
                // more.
                if (hasMore) {
                    loadData();
                } else {
                    // new Handler() binds to the looper of the calling thread, here the one
                    // running the refresh callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshScrollView.onRefreshComplete();
                            ToolTipDialogUtils.showToolTip(getActivity(), "没有更多了", 2000);
                        }
                    }, 1000);
                }
            }
        });
        mAdapter = new NewFoundAdapter(this, new ArrayList<DynamicModel>(), new NewFoundAdapter.FoundCallBack() {

            @Override
            public void topClick(DynamicModel item) {
                // Opened for a result so onActivityResult can copy the counts changed on the
                // detail screen back into this row.
                Intent intent = new Intent(getActivity(), DynamicActivity.class);
                intent.putExtra("dynamic", item);
                startActivityForResult(intent, OPEN_DYNAMIC_DETAIL_REQUEST_CODE);
            }

            @Override
            public void comment(DynamicModel item) {
                // The comment fragment's finish callback, set below, adds one to comment_count of
                // the row at getDynamicListIndex().
                bottleCommentFragment.show(item);
            }

            @Override
            public void like(DynamicModel item) {
                starDynamic(item);
            }

            @Override
            public void flower(DynamicModel item) {
                // The dialog is keyed by the post id; its finish callback adds the number of
                // flowers sent to that row.
                sendFlowerDialog.show(item.getId());
            }
        });
        listView.setAdapter(mAdapter);

        handpicMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the feed as well as the hot users, not only the failed strip.
                sendPostForAll();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: tab_follow sets listType 2, so loadData posts to the follow endpoint
                // and sends no city_id.
                switch (checkedId) {
                    case R.id.tab_choiceness:
                        listType = 0;
                        break;
                    case R.id.tab_follow:
                        listType = 2;
                        break;
                    case R.id.tab_city:
                        listType = 1;
                        break;
                }
                mAdapter.clear();
                lastId = 0;
                loadData();
            }
        });
        // Starts the permission and location chain; the first feed and hot-user loads come from
        // setCurrentCity through sendPostForAll, not from here.
        initCurrentCity();
        initHeadlineBorder();

        // Looked up after the adapter exists, because the finish callback below reads the
        // adapter's current row.
        bottleCommentFragment = (BottleCommentFragment) getChildFragmentManager().findFragmentById(R.id.bottom_comment);
        bottleCommentFragment.setCallBack(new BottleCommentFragment.CallBack() {
            @Override
            public void finish() {
                DynamicModel item = mAdapter.getItem(mAdapter.getDynamicListIndex());
                // The count is bumped locally by one instead of refetching the post.
                item.setComment_count(item.getComment_count() + 1);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Tapping outside does not close the dialog; the finish callback adds num to the current
        // row and then hides the dialog.
        sendFlowerDialog = new SendFlowerDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(false).setCallback(new SendFlowerDialog.SendFlowerCallback() {
                    @Override
                    public void finish(int num) {
                        DynamicModel dynamicModel = mAdapter.getItem(mAdapter.getDynamicListIndex());
                        dynamicModel.setFlower_count(dynamicModel.getFlower_count() + num);
                        mAdapter.notifyDataSetChanged();
                        sendFlowerDialog.hide();
                    }
                });

        return rootView;
    }

    /**
     * Casts the five hot-user views to EaseImageView, so the layout must declare them with that
     * type; foundPic1 keeps its default border.
     */
    private void initHeadlineBorder() {
        ImageView[] headlineImgs = {foundPic2, foundPic3, foundPic4, foundPic5, foundPic6};
        for (int i = 0; i < headlineImgs.length; i++) {
            EaseImageView headView = (EaseImageView) headlineImgs[i];
            headView.setBorderColor(getResources().getColor(R.color.ccc));
            headView.setBorderWidth(5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not check resultCode and reads extras from data, so it expects
        // CitysActivity to always return an intent. tabGroup.check fires the change listener
        // (which loads) only if the checked tab actually changes; otherwise it loads here.
        if (GET_CITY == requestCode) {
            boolean onCityTab = tabCity.isChecked();
            // The picked city is stored directly rather than through setCurrentCity, so only the
            // feed reloads and the hot-user strip is not requested again.
            currentCity = (City) data.getExtras().get("currentCity");
            tabCity.setText(currentCity.getName());
            this.listType = 1;
            mAdapter.clear();
            tabCity.setChecked(true);
            tabGroup.check(R.id.tab_city);
            lastId = 0;
            if (onCityTab) {
                loadData();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The camera wrote its image to the file passed as EXTRA_OUTPUT in takePhoto, so that
            // stored file is published.
            if (photoFile != null) {
                jumpToPublish(photoFile);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The gallery returns a content Uri, which ExtendPlusFragment.getRealFilePath turns
            // into a file-system path.
            Uri uri = data.getData();
            String input = ExtendPlusFragment.getRealFilePath(getContext(), uri);
            photoFile = new File(input);
            if (photoFile != null) {
                jumpToPublish(photoFile);
            }
        } else if (requestCode == OPEN_DYNAMIC_DETAIL_REQUEST_CODE && resultCode == DynamicActivity.DYNAMIC_RESULT_OK) {
            // Browse and comment counts are overwritten, and missing extras read as 0; like_state
            // follows the change in praise: local 4 and returned 5 gives 1, returned 3 gives 2,
            // equal leaves it unchanged.
            DynamicModel item = mAdapter.getItem(mAdapter.getDynamicListIndex());
            int praiseNum = data.getIntExtra("praiseNum", 0);
            int browseNum = data.getIntExtra("browseNum", 0);
            int commentNum = data.getIntExtra("commentNum", 0);
            item.setBrowser_count(browseNum);
            item.setComment_count(commentNum);
            if (praiseNum > item.getPraise_count()) {
                item.setLike_state(1);
            } else if (praiseNum < item.getPraise_count()) {
                item.setLike_state(2);
            }
            item.setPraise_count(praiseNum);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Granted permission starts location tracking; denial shows a tooltip and falls back through
     * setCurrentCity(null), so the feed still loads.
     */
    public void initCurrentCity() {
        //申请权限
        new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    initLocation();
                } else {
                    ToolTipDialogUtils.showToolTip(getActivity(), "定位失败,请打开定位权限", 2000);
                    setCurrentCity(null);
                }
            }
        });
    }

    /**
     * Only updateLastLocation and locationError act; each last-location callback stores the
     * coordinates and starts a fresh GPS city lookup, which ends in a full reload.
     */
    private void initLocation() {
        mLocationHelper = new LocationHelper(getActivity());
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLocation(Location location) {

            }

            @Override
            public void updateLastLocation(Location lastLocation) {
                mLongitude = lastLocation.getLongitude();
                mLatitude = lastLocation.getLatitude();
                getCityByGPS(mLatitude, mLongitude);
            }

            @Override
            public void updateStatus(String provider, int status, Bundle extras) {
            }

            @Override
            public void updateGpsStatus(GpsStatus gpsStatus) {
            }

            @Override
            public void locationError() {
                setCurrentCity(null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any failure, including a response without a city object or a parse error, falls back to
     * setCurrentCity(null), so the screen always reaches a city and a load.
     */
    public void getCityByGPS(double latitude, double longitude) {
        RequestParam param = new RequestParam();
        param.put("lat", latitude);
        param.put("lng", longitude);
        HttpHelper.post("https://service.example/nearby/city/gps_city", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    // optJSONObject returns null when the key is absent; calling toString on it
                    // then throws, and the catch below handles it.
                    City city = gson.fromJson(jsonObject.optJSONObject("city").toString(), new TypeToken<City>() {
                    }.getType());
                    setCurrentCity(city);
                } catch (Exception ex) {
                    setCurrentCity(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setCurrentCity(null);
            }
        });
    }

    /**
     * Fallback order: the given city, then the login user's city, then a fixed default City; then
     * the tab label is updated and both lists are reloaded.
     */
    public void setCurrentCity(City currentCity) {
        if (currentCity == null) {
            this.currentCity = UserManager.getUserManager().getLoginUser().getCity();
            if (this.currentCity == null) {
                this.currentCity = new City(2, "上海", 1);
            }
        } else {
            this.currentCity = currentCity;
        }
        tabCity.setText(this.currentCity.getName());
        sendPostForAll();
    }

    /**
     * 请求所有数据
     */
    private void sendPostForAll() {
        // After a 200 ms delay both requests are sent independently, so the feed and the hot users
        // can finish in either order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                loadDataForHotUsers(SexType.SEX_TYPE_ALL.getType());
            }
        }, 200);
    }

    /**
     * 获取发现页动态数据
     */
    private void loadData() {
        // user_id is always sent; city_id only on the city tab, with the fixed default city used
        // if none is set yet.
        RequestParam param = new RequestParam();
        param.put("user_id", UserManager.getUserManager().getLoginUser().getUser_id());
        if (1 == listType) {
            if (currentCity == null) {
                currentCity = new City(2, "上海", 1);
            }
            param.put("city_id", currentCity.getId());
        }
        String requestUrl;
        if (2 == listType) {
            requestUrl = "https://service.example/nearby/dynamic/follow";
        } else {
            requestUrl = "https://service.example/nearby/main/found";
        }
        // Zero means the first page, so no cursor is sent; count asks for up to 10 posts per page.
        if (lastId != 0) {
            param.put("last_id", lastId);
        }
        param.put("count", 10);
        HttpHelper.post(requestUrl, param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                mPullRefreshScrollView.onRefreshComplete();
                // optBoolean and optInt default to false and 0, so a response missing these keys
                // stops paging or restarts the cursor at page one.
                hasMore = jsonObject.optBoolean("hasMore");
                lastId = jsonObject.optInt("last_id");
                List<DynamicModel> items = new Gson().fromJson(jsonObject.optJSONArray("images").toString(), new TypeToken<List<DynamicModel>>() {
                }.getType());
                if (items != null && items.size() > 0) {
                    // Gson builds an ArrayList for a List TypeToken, which the raw cast relies on;
                    // the new rows are appended after the existing ones.
                    mAdapter.add((ArrayList) items);
                    ListViewUtils.setListViewHeightBasedOnChildren(listView);
                } else if (2 == listType) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "暂无关注的用户，快去关注吧~", 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 头条信息接口
     */
    private void loadDataForHotUsers(int sex) {
        // The status view shows loading before the request and content or error after it; a
        // non-empty list fills the avatars, an empty one shows a tooltip and the error state.
        handpicMultipleStatusView.showLoading();
        RequestParam param = new RequestParam();
        //sex为2时不传sex字段
        if (2 != sex) {
            param.put("sex", sex);
        }
        HttpHelper.post("https://service.example/nearby/main/hot_users", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                hotUserLists = gson.fromJson(jsonObject.optJSONArray("users").toString(), new TypeToken<List<User>>() {
                }.getType());
                if (hotUserLists != null && hotUserLists.size() > 0) {
                    fillData();
                    handpicMultipleStatusView.showContent();
                } else {
                    ToolTipDialogUtils.showToolTip(getActivity(), "获取失败，请重试", 2000);
                    handpicMultipleStatusView.showError();
                }
                // Guarded by isRefreshing because on pull-down loadData also ends the refresh, and
                // either response may arrive first.
                if (mPullRefreshScrollView.isRefreshing()) {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handpicMultipleStatusView.showError();
                if (mPullRefreshScrollView.isRefreshing()) {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 填充头条数据
     */
    private void fillData() {
        // Headline slots 2 to 6 map to hotUserLists indexes 0 to 4; with fewer than five users
        // only the first slots are filled.
        ImageView[] headlineImgs = {foundPic2, foundPic3, foundPic4, foundPic5, foundPic6};
        for (int i = 0; i < headlineImgs.length && i < hotUserLists.size(); i++) {
            Glide.with(getActivity())
                    .load(hotUserLists.get(i).getOrigin_avatar())
                    .placeholder(R.mipmap.user_head_default)
                    .into(headlineImgs[i]);
        }
    }

    /**
     * Handles the two views registered in onCreateView; the headline images go through
     * hotUsersClick instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera entry asks for camera and storage permission; RxPermissions emits true
            // only when all of them are granted, and only then is the two-item picker shown.
            case R.id.found_camera: //拍照
                //申请权限
                new RxPermissions(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToolTipDialogUtils.showToolTip(getActivity(), "请打开相机权限", 2000);
                            return;
                        }
                        List<String> list = new ArrayList<>();
                        list.add("拍照");
                        list.add("从相册中选择");
                        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(getActivity(), list);
                        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Index 0 takes a photo and 1 picks from the gallery; the list has
                                // two entries, so the case 2 branch does nothing, and the dialog
                                // is dismissed after any tap.
                                switch (i) {
                                    case 0:
                                        takePhoto();
                                        break;
                                    case 1:
                                        choosePhoto();
                                        break;
                                    case 2:
                                        break;
                                }
                                optionBottomDialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case R.id.location://cityChose
                gotoCitysClicked();
                break;
        }
    }

    /**
     * ButterKnife binds all six headline images to this method when bind runs in onCreateView.
     */
    @OnClick({R.id.found_pic1, R.id.found_pic2, R.id.found_pic3, R.id.found_pic4,
            R.id.found_pic5, R.id.found_pic6})
    public void hotUsersClick(View view) {
        switch (view.getId()) {
            case R.id.found_pic1:
                new SuperDialog.Builder(getActivity()).setRadius(10).setTitle("我要上头条")
                        .setMessage("用户会出现在头条展位，优先推荐给所有用户，成为漂流瓶之星。需要1扁贝，请先充值")
                        .setPositiveButton("上头条", getActivity().getResources().getColor(R.color.blue), new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View view) {
                                updateUserShanBei();
                            }
                        })
                        .setNegativeButton("取消", getActivity().getResources().getColor(R.color.blue), new SuperDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setCancelable(false)
                        .build()
                        .getDialog();
                return;
            case R.id.found_pic2:
                // pic1 returns early to offer the paid headline slot. pic2 to pic6 use the same 0
                // to 4 index mapping as fillData; a slot with no loaded user opens nothing.
                hotUserIndex = 0;
                break;
            case R.id.found_pic3:
                hotUserIndex = 1;
                break;
            case R.id.found_pic4:
                hotUserIndex = 2;
                break;
            case R.id.found_pic5:
                hotUserIndex = 3;
                break;
            case R.id.found_pic6:
                hotUserIndex = 4;
                break;
        }
        // Applies to the pic2 to pic6 cases; pic1 has already returned above.
        if (hotUserLists == null || hotUserIndex >= hotUserLists.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), FoundActivity.class);
        // The selected User is handed to FoundActivity as an intent extra.
        intent.putExtra("user", hotUserLists.get(hotUserIndex));
        startActivity(intent);
    }

    /**
     * Sends no parameters; on success a dialog confirms, and its button reloads the hot users so
     * the new headline appears. Errors go to BaseSubscriber's default handling.
     */
    private void sendBuyFirstPositionRequest() {
        RequestParam param = new RequestParam();
        HttpHelper.post("https://service.example/nearby/main/buy_first_position", param)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        new SuperDialog.Builder(getActivity()).setRadius(10).setTitle("我要上头条")
                                .setMessage("已成为头条用户~")
                                .setPositiveButton("确定", getActivity().getResources().getColor(R.color.blue), 50, -1, new SuperDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadDataForHotUsers(SexType.SEX_TYPE_ALL.getType());
                                    }
                                })
                                .setCancelable(false)
                                .build()
                                .getDialog();
                    }
                });
    }

    /**
     * With a known city, the picker opens with it preselected; without one, this click only
     * applies the fallback city and reloads, and no picker opens.
     */
    public void gotoCitysClicked() {
        if (currentCity != null) {
            Intent intent = new Intent(getActivity(), CitysActivity.class);
            intent.putExtra("currentCity", currentCity);
            startActivityForResult(intent, GET_CITY);
        } else {
            setCurrentCity(null);
        }
    }

    /**
     * 拍照上传
     */
    public void takePhoto() {
        // Gives up with a tooltip when no app can take the capture intent; otherwise it creates an
        // empty file named by the current time in millis under an images folder on external
        // storage.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            ToolTipDialogUtils.showToolTip(getActivity(), "没有系统相机", 2000);
            return;
        }
        File cameraFolder = new File(Environment.getExternalStorageDirectory(), "images");
        if (!cameraFolder.exists()) {
            cameraFolder.mkdirs();
        }
        photoFile = new File(cameraFolder, System.currentTimeMillis() + ".jpg");
        try {
            // An IOException here is only printed, and the camera is still launched with the same
            // target.
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // FileHandleUtils turns the file into the Uri the camera writes to; result code 1 is
        // matched in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileHandleUtils.getUriFromFile(photoFile, getActivity()));
        startActivityForResult(intent, 1);
    }

    /**
     * 选择图片上传
     */
    private void choosePhoto() {
        // 在相册里面选择
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images; result code 2 is matched in onActivityResult.
        intentFromGallery.setType("image/*"); // 设置文件类型
        startActivityForResult(intentFromGallery, 2);
    }

    /**
     * 跳转到发布
     */
    private void jumpToPublish(File file) {
        // The file and the stored coordinates are passed under the keys "file", "lnt" and "lat";
        // the coordinates are 0.0 if no location was received.
        Intent intent = new Intent(getActivity(), PublishActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("lnt", mLongitude);
        intent.putExtra("lat", mLatitude);
        startActivity(intent);
    }

    /**
     * Reads the coins field from the user detail response: with coins 0 a dialog offers
     * ShopActivity for recharging; with 3 the headline purchase is sent.
     */
    private void updateUserShanBei() {
        RequestParam requestParam = new RequestParam();
        requestParam.put("aid", "1178548652");
        HttpHelper
                .post("https://service.example/nearby/user/detial_info",
                        requestParam)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject response) {
                        Gson gson = new Gson();
                        if (response.optInt("coins") < 1) {
                            // The dialog is attached to the activity returned by
                            // NavigationController rather than to this fragment's activity.
                            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(NavigationController.getInstance().getCurrentActivity());
                            mMaterialDialog.setTitle("扁贝购买").setMessage("对不起，您的扁贝不足，请立即充值！")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(NavigationController.getInstance().getCurrentActivity(), ShopActivity.class);
                                            startActivity(intent);
                                            mMaterialDialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            sendBuyFirstPositionRequest();
                        }
                    }
                });
    }

    /**
     * 取消或点亮漂流瓶点亮
     */
    private void starDynamic(DynamicModel item) {
        // A like_state of 1 means already liked, so it is removed; any other value, such as 2,
        // sends a like.
        if (1 == item.getLike_state()) {
            sendDynamicUnlikeRequest(item);
        } else {
            sendDynamicLikeRequest(item);
        }
    }

    /**
     * 点亮漂流瓶
     */
    private void sendDynamicLikeRequest(final DynamicModel item) {
        RequestParam param = new RequestParam();
        param.put("dynamic_id", item.getId());
        HttpHelper.post("https://service.example/nearby/dynamic/like", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The count and state change locally only after the server accepts the like,
                // without refetching the post.
                int praiseNum = item.getPraise_count() + 1;
                item.setPraise_count(praiseNum);
                item.setLike_state(1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 取消点亮漂流瓶
     */
    private void sendDynamicUnlikeRequest(final DynamicModel item) {
        RequestParam param = new RequestParam();
        param.put("dynamic_id", item.getId());
        HttpHelper.post("https://service.example/nearby/dynamic/unlike", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Mirrors the like case: the count drops by one and like_state becomes 2 after the
                // server accepts.
                int praiseNum = item.getPraise_count() - 1;
                item.setPraise_count(praiseNum);
                item.setLike_state(2);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Measures the soft keyboard from global layout passes of the decor view and stores it in the
     * static keyboardHeight; it does nothing if a height is already known.
     */
    public void addOnSoftKeyBoardVisibleListener() {
        if (keyboardHeight > 0) return;
        final View decorView = getActivity().getWindow().getDecorView();
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                // 计算出可见屏幕的高度
                int displayHight = rect.bottom - rect.top;
                // 获得屏幕整体的高度
                int hight = decorView.getHeight();
                // 状态栏高度
                int statusBarHeight = 0;
                // The status bar height is read by reflection from the platform's internal dimen
                // class; if that fails it stays 0 and the keyboard height includes the status bar.
                try {
                    //获取status_bar_height资源的ID
                    @SuppressLint("PrivateApi") Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    int size = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
                    statusBarHeight = XApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isVisiable = false;
                //小于0.8
                double level = (double) displayHight / hight;
                // The keyboard counts as visible when less than 80% of the decor height is
                // visible: with decor 2000 and visible 1200 the ratio is 0.6, and with a 60 px
                // status bar the height is 2000 - 1200 - 60 = 740.
                if (level < 0.8) {
                    isVisiable = true;
                }
                if (isVisiable && (isVisiable != isVisiableForLast)) {
                    keyboardHeight = hight - displayHight - statusBarHeight;
                    Log.i("keyboardHeight==1213==",""+keyboardHeight);
                }

                // Saved after each pass so the next pass can detect the hidden-to-visible
                // transition.
                isVisiableForLast = isVisiable;
            }
        };

        // Registered on the decor view's tree observer, so it runs on every layout pass of the
        // whole window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

}
