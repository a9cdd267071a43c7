/*
 * Shows a user's profile header and a paged list of their photo dynamics inside a pull-to-refresh
 * scroll view. The User parcelable from the intent fills the header and supplies the id for every
 * request. loadData fetches page pageIndex, 15 items at a time, and the adapter holds the
 * accumulated images. Pull-down resets to page 1 and clears the adapter, pull-up moves to the next
 * page while hasMore is true, and the status view's retry repeats the current page. Tapping an
 * image copies its fields into a DynamicModel for DynamicActivity, and the more button offers a
 * block action.
 */
package zzy.nearby.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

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

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.data.Image;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.ImageAdapter;
import zzy.nearby.ui.dynamic.DynamicActivity;
import zzy.nearby.util.ListViewUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class PhotoDynamicActivity extends BaseActivity {

    @BindView(R.id.photo_pull_refresh) PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.photo_pic) ImageView photoPic;
    @BindView(R.id.photo_avatar) EaseImageView photoAvatar;
    @BindView(R.id.photo_username) TextView photoUsername;
    @BindView(R.id.photo_sex) ImageView photoSex;
    @BindView(R.id.photo_age) TextView photoAge;
    @BindView(R.id.photo_more) ImageView photoMore;
    @BindView(R.id.photo_lv) ListView photoLv;
    @BindView(R.id.photo_multiple_status_view) MultipleStatusView photoMultipleStatusView;
    @BindView(R.id.photo_back) ImageView photoBack;
    /**
     * 1-based page number; loadData reads it when it builds the request, so it must be set before
     * each call.
     */
    private int pageIndex = 1;
    ImageAdapter imageAdapter;
    User user;
    private long lastId;
    /**
     * Starts true, so a pull-up before any response still asks for the next page; each response
     * overwrites it with its hasMore value.
     */
    private boolean hasMore = true;


    @Override
    protected void initParms(Bundle parmsBundle, Bundle savedInstanceState) {
        // The intent must carry a parcelable User under this key; the header and every request
        // depend on it.
        user = getIntent().getParcelableExtra("user");
        fillData(user);
        loadData(user.getUser_id());

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_photo_dynamic;
    }

    @Override
    protected void initData() {
        // The adapter starts from the images already inside the user object; page 1 replaces them
        // and later pages are appended to it.
        imageAdapter = new ImageAdapter((ArrayList<Image>) user.getImages(), mContext);
        photoLv.setAdapter(imageAdapter);
    }

    @Override
    protected void initListener() {
        pullToRefreshScrollView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Reset before clearing, so the next response is handled as page 1 and
                        // replaces the list.
                        pageIndex = 1;
                        imageAdapter.clear();
                        loadData(user.getUser_id());
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                        // hasMore reflects the last response; without more pages, the page number
                        // stays put and no request is sent.
                        if (hasMore) {
                            pageIndex += 1;
                            loadData(user.getUser_id());
                        } else {
                            // The tooltip and onRefreshComplete are delayed by 1000 ms, so the
                            // pull-up spinner stays visible for about a second before it closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToolTipDialogUtils.showToolTip
                                            (PhotoDynamicActivity.this, "没有更多了~", 2000);
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            }, 1000);
                        }
                    }
                });
        photoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The DynamicModel is built field by field from the tapped Image and given this
                // screen's user as its user.
                Image image = (Image) imageAdapter.getItem(i);
                Intent intent = new Intent(PhotoDynamicActivity.this, DynamicActivity.class);
                DynamicModel dynamicModel = new DynamicModel();
                dynamicModel.setId(image.getId());
                dynamicModel.setOrigin(image.getOrigin());
                dynamicModel.setAddr(image.getAddr());
                dynamicModel.setLike_state(image.getLike_state());
                dynamicModel.setBrowser_count(image.getBrowser_count());
                dynamicModel.setPraise_count(image.getPraise_count());
                dynamicModel.setCreate_time(image.getCreate_time());
                dynamicModel.setThumb(image.getThumb());
                dynamicModel.setUser(user);
                intent.putExtra("dynamic", dynamicModel);
                startActivity(intent);

            }
        });
        photoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreDialog();
            }
        });
        photoMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current pageIndex, not page 1, so a failed page 3 is fetched again
                // as page 3.
                loadData(user.getUser_id());
            }
        });

    }

    private void openMoreDialog() {
        // The list holds a single block option; position 0 in the click handler refers to it.
        List<String> strings = new ArrayList<>();
        strings.add("拉黑");
        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(this, strings);
        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (0 == i) {
                    sendBlackListRequest();
                }
                optionBottomDialog.dismiss();
            }
        });
    }

    private void sendBlackListRequest() {
        RequestParam params = new RequestParam();
        // Blocks the user shown on this screen; on success it only shows a tooltip and leaves the
        // screen open.
        params.put("with_user_id", user.getUser_id());
        HttpHelper.post("https://api.nearby-app.example/nearby/user/add_block", params).subscribe(new BaseSubscriber<JSONObject>
                (PhotoDynamicActivity.this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                ToolTipDialogUtils.showToolTip(PhotoDynamicActivity.this, "拉黑成功~", 2000);
            }
        });
    }

    public void loadData(long userId) {
        // Shows the loading state on every call, including pull-up pages; both callbacks switch it
        // back to content or to the error state.
        photoMultipleStatusView.showLoading();
        RequestParam params = new RequestParam();
        params.put("user_id_for", userId);
        params.put("page", pageIndex);
        params.put("count", 15);
        HttpHelper.post("https://api.nearby-app.example/nearby/user/dynamic", params).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                List<Image> imageList = new Gson().fromJson(jsonObject.optJSONArray
                        ("dynamics").toString(), new TypeToken<List<Image>>() {
                }.getType());
                // optBoolean yields false when the key is missing, so a response without hasMore
                // stops further pull-up loading.
                hasMore = jsonObject.optBoolean("hasMore");

                // An empty first page leaves the list as it is, but still ends loading and any
                // refresh.
                if (1 == pageIndex && imageList.size() == 0) {
                    ToolTipDialogUtils.showToolTip(PhotoDynamicActivity.this, "空空如也~", 2000);
                    photoMultipleStatusView.showContent();
                    if (pullToRefreshScrollView.isRefreshing()) {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                    return;
                }
                // Page 1 replaces the images the adapter was seeded with.
                if (1 == pageIndex) {
                    imageAdapter.clear();
                }
                imageAdapter.update((ArrayList<Image>) imageList);
                // Runs after every update because the ListView sits inside the pull-to-refresh
                // scroll view; the helper sizes the list from its children.
                ListViewUtils.setListViewHeightBasedOnChildren(photoLv);
                photoMultipleStatusView.showContent();
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, then the status view shows its error state, whose
                // retry reloads the current page.
                super.onError(e);
                photoMultipleStatusView.showError();

                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    public void fillData(User u) {
        photoAvatar.setShapeType(1);
        Glide.with(this).load(u.getOrigin_avatar()).placeholder(
                R.mipmap.default_placeholder).into(photoAvatar);
        // Only sex value 1 gets the man icon; every other value shows the woman icon.
        if (u.getSex() == 1) {
            photoSex.setImageResource(R.mipmap.man);
        } else {
            photoSex.setImageResource(R.mipmap.woman);
        }
        photoUsername.setText(u.getNick_name());
        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id.
        photoAge.setText(String.valueOf(u.getAge()));
    }


}
