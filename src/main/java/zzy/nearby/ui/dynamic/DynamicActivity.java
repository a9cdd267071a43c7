/*
 * Shows one posted item in detail, with its image, author, counts and a paged comment list, and
 * lets the user comment, like or unlike, follow or unfollow, send a gift, save the image or report
 * the author. initParms builds dynamicModel from the extras. initData then asks the server for the
 * detail, which replaces that model and fills the views, and separately loads comments five at a
 * time using a last_id cursor. Pull-down reloads the detail, and pull-up fetches the next comment
 * page while hasMore is set. Like and follow requests change the model and views only on success.
 * Leaving through a back button or the back key returns the shown counts to the caller.
 */
package zzy.nearby.ui.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.sqk.emojirelease.Emoji;
import com.sqk.emojirelease.FaceFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Comment;
import zzy.nearby.data.DynamicModel;
import zzy.nearby.http.APIService;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.CommentAdapter;
import zzy.nearby.ui.sendgift.SendGiftFragment;
import zzy.nearby.ui.space.ReportActivity;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.ImageHanlderUtils;
import zzy.nearby.util.KeyBoardUtils;
import zzy.nearby.util.ListViewUtils;
import zzy.nearby.util.NavigationController;
import zzy.nearby.util.ToolTipDialogUtils;

public class DynamicActivity extends BaseActivity {

    // fragment
    FaceFragment faceFragment;
    /**
     * Stays null until the emoji panel is first opened, then holds FaceFragment's simple class
     * name; the same tag is used to add the panel and to find it later, so lookups made before the
     * first open use a null tag.
     */
    String faceFragmentTag;
    FragmentManager dynamicFM;
    /**
     * Not created here: initData looks it up by id in the layout, and both the gift button and the
     * back key rely on that lookup having found it.
     */
    private SendGiftFragment sendGiftFragment; // 赠送礼物

    private CommentAdapter commentAdapter;

    @BindView(R.id.dynamic_avatar) ImageView dynamicAvatar;
    @BindView(R.id.dynamic_user_avatar) EaseImageView dynamicUserAvatar;
    @BindView(R.id.dynamic_user_name) TextView dynamicUserName;
    @BindView(R.id.dynamic_user_sex) ImageView dynamicUserSex;
    @BindView(R.id.dynamic_user_age) TextView dynamicUserAge;
    @BindView(R.id.space_focus) TextView spaceFocus; // 关注按钮
    @BindView(R.id.space_vip) ImageView spaceVip;
    @BindView(R.id.dynamic_multiple_status_view) MultipleStatusView dynamicMultipleStatusView;
    @BindView(R.id.content) TextView content;

    @BindView(R.id.dynamic_create_time) TextView dynamicCreateTime; // 发布时间
    @BindView(R.id.dynamic_city) TextView dynamicCity; // 地址
    @BindView(R.id.dynamic_like_count) TextView dynamicLikeCount; // 点赞数
    @BindView(R.id.dynamic_browse_count) TextView dynamicBrowseCount; // 浏览量

    @BindView(R.id.dynamic_comment_lv) ListView dynamicCommentLv; // 评论
    @BindView(R.id.dynamic_no_comment) TextView dynamicNoComment; // 暂无评论
    @BindView(R.id.dynamic_edit) EditText dynamicEdit; // 输入框
    @BindView(R.id.dynamic_send) TextView dynamicSend; // 发送按钮
    @BindView(R.id.dynamic_static_emoji) ImageView dynamicStaticEmoji;
    @BindView(R.id.dynamic_static_gift) ImageView dynamicStaticGift; // 送礼物
    @BindView(R.id.dynamic_back) ImageView dynamicBack;
    @BindView(R.id.dynamic_more) ImageView dynamicMore; // 更多选项
    @BindView(R.id.dynamic_star) ImageView dynamicStar; // 点赞
    @BindView(R.id.bottom_box) RelativeLayout bottomBoxRl;
    @BindView(R.id.dynamic_pull_refresh) PullToRefreshScrollView dynamicPullRefresh;

    private DynamicModel dynamicModel;

    /**
     * Paging cursor: the last_id the server returned with the previous comment page; 0 asks for
     * the first page.
     */
    private long lastCommentId;
    /**
     * Copied from each comment response and checked on pull-up to decide whether to request
     * another page at all.
     */
    private boolean hasMore; // 是否还有更多评论

    /**
     * Starts from the detail's comment_count and goes up by one per successful comment; it is not
     * shown on screen, only returned to the caller as commentNum.
     */
    private int totalCommentCount = 0;
    /**
     * Set only when the extras carry a bare id instead of a full model.
     */
    private int dynamicId;
    /**
     * Result code that setResult hands back with the praise, browse and comment counts.
     */
    public static final int DYNAMIC_RESULT_OK = 300;

    @Override
    protected int initContentView() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initParms(Bundle bundle, Bundle savedInstanceState) {

        // 透明状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Fullscreen and stable layout flags together with a transparent status bar let the
            // content draw under the status bar; the guard exists because setStatusBarColor needs
            // API 21.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // The extras hold either a whole DynamicModel under "dynamic" or an int "dynamicId"; in
        // the id case a model holding only the id is built so the first requests can read getId()
        // before the detail response replaces it.
        if (bundle.get("dynamic") != null) {
            this.dynamicModel = (DynamicModel) bundle.get("dynamic");
        } else {
            dynamicId = bundle.getInt("dynamicId");
            this.dynamicModel = new DynamicModel();
            dynamicModel.setId(dynamicId);
        }
    }

    @Override
    protected void initData() {

        // The detail and first comment page are requested one after the other without waiting;
        // both read only dynamicModel.getId(), which is the same before and after the detail
        // arrives.
        sendDynamicDetailRequest();

        // The list starts empty; every page that loadDataForComments receives is passed to this
        // adapter.
        commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());

        dynamicCommentLv.setAdapter(commentAdapter);

        lastCommentId = 0;
        loadDataForComments(lastCommentId);

        dynamicFM = getSupportFragmentManager();
        // The gift panel is declared in the layout, so it is found by view id rather than created;
        // the same manager later hosts the emoji panel.
        sendGiftFragment = (SendGiftFragment) dynamicFM.findFragmentById(R.id.fragment_send_gift);

    }

    // 加载评论
    private void loadDataForComments(long lastId) {
        // Asks for a page of 5 comments after lastId; the response carries comments, hasMore and
        // the next last_id.
        RequestParam params = new RequestParam();
        params.put("dynamic_id", dynamicModel.getId());
        params.put("count", 5);
        params.put("last_id", lastId);
        HttpHelper.post("https://app.backend.example/nearby/dynamic/comment_list", params)
        .subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                // Gson needs the TypeToken subclass to keep the List<Comment> element type, which
                // erasure would otherwise lose.
                List<Comment> commentList = gson.fromJson(jsonObject.optJSONArray("comments").toString(), new TypeToken<List<Comment>>(){}.getType());
                boolean hasMore = jsonObject.optBoolean("hasMore");
                int lastId = jsonObject.optInt("last_id");

                // The new flag and cursor are stored on every response, so the next pull-up
                // continues from here; for example a first call with last_id 0 that gets back
                // last_id 42 makes the next pull-up send 42.
                DynamicActivity.this.hasMore = hasMore;
                DynamicActivity.this.lastCommentId = lastId;

                // An empty page leaves the adapter and the "no comment" label as they were; a
                // non-empty one hides the label and recomputes the list height after the new rows.
                if (commentList.size() != 0) {
                    commentAdapter.add(commentList);

                    dynamicNoComment.setVisibility(View.GONE);
                    ListViewUtils.setListViewHeightBasedOnChildren(dynamicCommentLv);
                }

                // The same request serves the first load, the reload after commenting and pull-up,
                // so the indicator is stopped only when a pull is actually in progress.
                if (DynamicActivity.this.dynamicPullRefresh.isRefreshing()) {
                    DynamicActivity.this.dynamicPullRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stopping the indicator on failure too keeps a failed pull-up from spinning
                // forever.
                super.onError(e);
                if (DynamicActivity.this.dynamicPullRefresh.isRefreshing()) {
                    DynamicActivity.this.dynamicPullRefresh.onRefreshComplete();
                }
            }
        });
    }

    // 填充数据
    private void fillDataForDynamic() {

        String dynamicFormatedUrl = dynamicModel.getThumb();
        // The format check uses the last three characters of the thumb URL while the image loaded
        // is the origin; a thumb ending in ".gif" gives "gif" and an animated load that caches the
        // source data.
        String dynamicType = dynamicFormatedUrl.substring(dynamicFormatedUrl.length() - 3);
        if (dynamicType.equals("gif")) {
            Glide.with(this)
                    .load(dynamicModel.getOrigin())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_placeholder)
                    .into(dynamicAvatar);
        } else {
            // Other images load as a bitmap into a custom target so their size is known; the
            // height the helper returns becomes the pull-to-refresh view's minimum height.
            Glide.with(this)
                    .load(dynamicModel.getOrigin())
                    .asBitmap()
                    .placeholder(R.mipmap.default_placeholder)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            int height = ImageHanlderUtils.adjustImageHeight(DynamicActivity.this, resource, dynamicAvatar);
                            dynamicPullRefresh.setMinimumHeight(height);
                        }
                    });
        }

        // 用户头像显示成圆形
        dynamicUserAvatar.setShapeType(1);

        // 用户头像
        Glide.with(this)
                .load(dynamicModel.getUser().getOrigin_avatar())
                .placeholder(R.mipmap.user_head_default)
                .into(dynamicUserAvatar);

        // 用户名 (如果nick_name为空, 则显示id)
        String userName = dynamicModel.getUser().getNick_name();
        // A null or empty nickname falls back to the user id; user 1024 is shown as "ID1024".
        if (userName == null || userName.equals("")) {
            dynamicUserName.setText("ID" + dynamicModel.getUser().getUser_id());
        } else {
            dynamicUserName.setText(userName);
        }

        // 用户性别
        int sex = dynamicModel.getUser().getSex();
        // Only the value 1 selects the male icon; every other value shows the female one.
        if( 1 == sex){
            // 男
            dynamicUserSex.setImageResource(R.mipmap.man);
        }else{
            // 女
            dynamicUserSex.setImageResource(R.mipmap.woman);
        }
        // 用户年龄
        dynamicUserAge.setText(String.valueOf(dynamicModel.getUser().getAge()));

        // 点赞状态 1:已点赞 2:未点赞
        if (1 == dynamicModel.getLike_state()) {
            // Only like_state 1 shows the pressed icon; any other value shows the normal one.
            dynamicStar.setImageResource(R.mipmap.detail_like_icon_pressed);
        } else {
            dynamicStar.setImageResource(R.mipmap.detail_like_icon_normal);
        }

        // 发布时间
        Long create_time = new Long(dynamicModel.getCreate_time_v2() * 1000L);
        // create_time_v2 is scaled by 1000 to get Date milliseconds, e.g. 1,500,000,000 becomes
        // 1,500,000,000,000; the long literal makes the product long, so it cannot wrap even if
        // the getter returns int.
        Date date = new Date(create_time);
        dynamicCreateTime.setText(CommonUtils.getTimeFormatText(date));

        // 地址
        dynamicCity.setText(dynamicModel.getAddr());

        // 点赞数
        dynamicLikeCount.setText(String.valueOf(dynamicModel.getPraise_count()));

        // 浏览量
        dynamicBrowseCount.setText(String.valueOf(dynamicModel.getBrowser_count()));

        // 评论数
        totalCommentCount = dynamicModel.getComment_count();

        // content
        content.setText(dynamicModel.getDescription());

        // 用户是否关注
        int focus = dynamicModel.getUser().getHas_followed();
        // Only has_followed 1 shows "已关注"; the click handler treats 0 as not followed and any
        // other value as followed.
        if (focus == 1) {
            spaceFocus.setText("已关注");
        } else {
            spaceFocus.setText("+关注");
        }

        // 是否是VIP
        if (dynamicModel.getUser().is_vip() == true) {
            // A VIP user gets the badge and a red name colour rgb(231,89,89); this method changes
            // neither for other users.
            spaceVip.setImageResource(R.mipmap.vip);
            spaceVip.setVisibility(View.VISIBLE);
            dynamicUserName.setTextColor(Color.rgb(231,89,89));
        }
    }

    @Override
    protected void initListener() {

        // 刷新监听
        dynamicPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads only the detail; the comment list and its cursor stay as they
                // are, and the detail response ends the refresh.
                sendDynamicDetailRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With no further pages no request is sent; the indicator is ended after one
                // second and a tooltip says there are no more comments.
                if (hasMore) {
                    loadDataForComments(lastCommentId);
                } else {
                    // The Handler is created on the UI thread, so the delayed runnable touches the
                    // views on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dynamicPullRefresh.onRefreshComplete();
                            ToolTipDialogUtils.showToolTip(DynamicActivity.this, "没有更多评论了", 2000);
                        }
                    }, 1000);
                }
            }
        });

        // 点击输入框则切换到隐藏表情
        dynamicEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input closes the emoji panel; the keyboard comes up through the
                // field's normal focus handling.
                hideEmojiView();
            }
        });

    }

    /**
     * ButterKnife routes clicks on all nine listed ids into this single method, which branches on
     * the view id.
     */
    @OnClick({R.id.back, R.id.dynamic_back, R.id.dynamic_send, R.id.dynamic_more, R.id.dynamic_star,
            R.id.dynamic_static_emoji, R.id.dynamic_static_gift, R.id.dynamic_user_avatar,
            R.id.space_focus})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.dynamic_back:
                // The result must be set before finish() for the caller to receive it.
                setResult();
                finish();
                break;
            case R.id.dynamic_more:
                openMoreDialog();
                break;
            case R.id.dynamic_send: {
                String comment = dynamicEdit.getText().toString();
                // getText().toString() yields a string, so in practice only an exactly empty input
                // is refused; text made only of spaces is sent.
                if (comment == null || comment.equals("")) {
                    ToolTipDialogUtils.showToolTip(this, "回复内容不能为空!", 2000);
                    return;
                }
                sendCommentForDynamicRequest(comment, dynamicModel.getId());
                break;
            }
            case R.id.dynamic_star:
                starDynamic();
                break;
            case R.id.dynamic_static_emoji:
                showEmojiHideKeyBoard(dynamicStaticEmoji, dynamicEdit);
                break;
            case R.id.dynamic_static_gift:
                // The gift panel is told the recipient's id as a string before it is shown.
                sendGiftFragment.setUserId("" + dynamicModel.getUser().getUser_id());
                sendGiftFragment.show();
                break;
            case R.id.dynamic_user_avatar:
                // 先点赞后跳到个人空间
                if (1 != dynamicModel.getLike_state()) {
                    sendDynamicLikeRequest();
                }
                jumpSpaceActivity(dynamicModel.getUser().getUser_id());
                break;
            case R.id.space_focus:
                if (dynamicModel.getUser().getHas_followed() == 0) {
                    // On success the label and the model's has_followed are updated together; the
                    // tooltip goes to whichever activity NavigationController reports as current
                    // when the response arrives.
                    APIService.sendFollowUserRequest(String.valueOf(dynamicModel.getUser().getUser_id()), new BaseSubscriber<JSONObject>(this){
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            ToolTipDialogUtils.showToolTip(NavigationController.getInstance().getCurrentActivity(),"关注成功~",2000);
                            spaceFocus.setText("已关注");
                            dynamicModel.getUser().setHas_followed(1);
                        }
                    });
                } else {
                    APIService.sendCancelFollowUserRequest(String.valueOf(dynamicModel.getUser().getUser_id()), new BaseSubscriber<JSONObject>(this){
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            ToolTipDialogUtils.showToolTip(NavigationController.getInstance().getCurrentActivity(),"取消关注成功~",2000);
                            spaceFocus.setText("+关注");
                            dynamicModel.getUser().setHas_followed(0);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    // 用户点击评论
    private void sendCommentForDynamicRequest(String content, long dynamicId) {
        RequestParam params = new RequestParam();
        // The request takes the id from dynamicModel, not from the method parameter.
        params.put("dynamic_id", dynamicModel.getId());
        params.put("content", content);
        HttpHelper.post("https://app.backend.example/nearby/dynamic/comment", params)
        .subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // On success the input is cleared, the list is emptied and refetched from the
                // first page so the new comment appears, the emoji panel and keyboard are closed,
                // and the local comment count goes up.
                ToolTipDialogUtils.showToolTip(DynamicActivity.this, "评论成功", 2000);

                // 清空dynamiEdit内容
                dynamicEdit.setText("");

                // 刷新评论列表
                commentAdapter.clear();
                // Cursor 0 restarts paging; lastCommentId and hasMore are then overwritten by this
                // response.
                loadDataForComments(0);

                hideEmojiView();
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dynamicEdit.getWindowToken(), 0);

                // 评论数加1
                totalCommentCount++;
            }
        });
    }

    // 点赞
    private void starDynamic() {
        // The toggle follows the model's like_state, which the like and unlike responses keep in
        // step with the icon.
        if (1 == dynamicModel.getLike_state()) {
            sendDynamicUnlikeRequest();
        } else {
            sendDynamicLikeRequest();
        }
    }

    // 点赞Post请求
    private void sendDynamicLikeRequest() {
        RequestParam params = new RequestParam();
        params.put("dynamic_id", dynamicModel.getId());
        HttpHelper.post("https://app.backend.example/nearby/dynamic/like", params)
        .subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The new count comes from the TextView, not the model, e.g. "12" becomes 13; the
                // text must be an integer or parseInt throws.
                int likeCount = Integer.parseInt(dynamicLikeCount.getText().toString()) + 1;
                dynamicLikeCount.setText("" + likeCount);

                // 点赞
                dynamicModel.setLike_state(1);
                dynamicStar.setImageResource(R.mipmap.detail_like_icon_pressed);
            }
        });
    }

    // 取消点赞
    private void sendDynamicUnlikeRequest() {
        RequestParam params = new RequestParam();
        params.put("dynamic_id", dynamicModel.getId());
        HttpHelper.post("https://app.backend.example/nearby/dynamic/unlike", params)
        .subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Mirrors the like path: the shown count drops by one, and like_state 2 marks not
                // liked, matching the check in fillDataForDynamic.
                int likeCount = Integer.parseInt(dynamicLikeCount.getText().toString()) - 1;
                dynamicLikeCount.setText("" + likeCount);

                // 取消点赞
                dynamicModel.setLike_state(2);
                dynamicStar.setImageResource(R.mipmap.detail_like_icon_normal);
            }
        });
    }

    // 获取动态数据Post请求
    private void sendDynamicDetailRequest() {
        // The loading state appears on every detail request, pull-down included, until the
        // response shows content or an error.
        dynamicMultipleStatusView.showLoading();
        RequestParam params = new RequestParam();
        params.put("dynamic_id", dynamicModel.getId());
        HttpHelper.post("https://app.backend.example/nearby/dynamic/detail", params)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        // The whole model is replaced, so the like and follow state held in the
                        // old model give way to the server's values.
                        DynamicActivity.this.dynamicModel = gson.fromJson(jsonObject.optJSONObject("detail").toString(), new TypeToken<DynamicModel>(){}.getType());
                        // Unlike the comment callback, this ends the refresh without checking
                        // whether one is running.
                        DynamicActivity.this.dynamicPullRefresh.onRefreshComplete();
                        fillDataForDynamic();
                        dynamicMultipleStatusView.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the detail failure switches to the error view; comment requests
                        // never change the status view.
                        DynamicActivity.this.dynamicMultipleStatusView.showError();
                        if (DynamicActivity.this.dynamicPullRefresh.isRefreshing()) {
                            DynamicActivity.this.dynamicPullRefresh.onRefreshComplete();
                        }
                    }
                });
    }

    // 弹出Options框
    private void openMoreDialog() {
        // The list order fixes the click positions: 0 saves the image, 1 opens the report screen.
        final List<String> optionList = new ArrayList<String>();
        optionList.add("保存图片");
        optionList.add("举报");
        final OptionBottomDialog optionBottomDialog = new OptionBottomDialog(DynamicActivity.this, optionList);

        optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 保存图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            savePic();
                        }
                    }).start();
                } else if (1 == position) {
                    // 举报
                    Intent intent = new Intent(DynamicActivity.this, ReportActivity.class);
                    // The report screen receives the author's user object as the "reportUser"
                    // extra.
                    intent.putExtra("reportUser", dynamicModel.getUser());
                    DynamicActivity.this.startActivity(intent);
                }

                // The dialog closes after any item click, even while the save is still running.
                optionBottomDialog.dismiss();
            }
        });


    }

    // 保存图片到本地
    private void savePic(){
        try {
            // Glide下载原图文件
            File file = Glide.with(this).load(dynamicModel.getOrigin()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

            //保存到公共空间需要一个权限
            File appDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile();
            // Images go to a "zzy.nearby" folder under the public Pictures directory, created
            // together with any missing parents.
            appDir =  new File(appDir, "zzy.nearby");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The name comes from the current time in milliseconds, so each save makes a new file;
            // the extension is always .jpg whatever the source format.
            String fileName = System.currentTimeMillis()+".jpg";
            File picDir = new File(appDir,fileName);
            //保存图片
            //把图片保存后声明这个广播事件通知系统相册有新图片到来
            try (FileInputStream in = new FileInputStream(file);
                 FileOutputStream out = new FileOutputStream(picDir)) {
                // Copies in 1 KB chunks, writing only the number of bytes each read returned; the
                // try-with-resources block closes both streams even if the copy fails.
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = in.read(buf)) != -1) {
                    out.write(buf, 0, ch);
                }
            }
            // The tooltip is posted to the UI thread because this method runs on the worker
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolTipDialogUtils.showToolTip(DynamicActivity.this, "保存成功~", 2000);
                }
            });
            // The media-scanner broadcast tells the system gallery about the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(picDir.getPath()));
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, in the download or the copy, is only logged; the user sees no message.
            Log.i("exception", e.toString());
        }

    }

    // 跳转到用户空间
    private void jumpSpaceActivity(long otherUserId) {
        Intent intent = new Intent(this, SpaceActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        startActivity(intent);
    }

    // 隐藏EmojiView
    private void hideEmojiView() {
        // The panel is hidden rather than removed, so it stays added and can be shown again.
        Fragment fragment = dynamicFM.findFragmentByTag(faceFragmentTag);
        if (fragment != null) {
            if (fragment.isVisible()) {
                dynamicFM.beginTransaction().hide(fragment).commit();
            }
        }
    }

    // 显示隐藏Fragment
    private void show(Fragment fragment, boolean added) {
        // The first display adds the panel into the container under faceFragmentTag; later
        // displays only show the fragment already added.
        if (added) {
            dynamicFM.beginTransaction().show(fragment).commit();
        } else {
            dynamicFM.beginTransaction().add(R.id.dynamic_frame_container, fragment, faceFragmentTag).commit();
        }
    }

    // 显示Emoji,隐藏默认键盘
    private void showEmojiHideKeyBoard(ImageView emojiButton, EditText contentView) {
        // 1. 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is closed first and the panel shown 250 ms later, so the two are not on
        // screen together.
        imm.hideSoftInputFromWindow(contentView.getWindowToken() , 0);
        // 2. 显示Emoji
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the first open the lookup finds nothing, so the panel is created, the tag
                // set, the listener attached and the fragment added; later opens show the same
                // instance again.
                faceFragment = (FaceFragment) dynamicFM.findFragmentByTag(faceFragmentTag);
                if (faceFragment == null) {
                    faceFragment = FaceFragment.Instance();
                    faceFragmentTag = FaceFragment.class.getSimpleName();
                    faceFragment.setListener(new EmojiClickListener());
                    show(faceFragment, false);
                } else {
                    show(faceFragment, true);
                }

            }
        }, 250);

    }

    // 显示默认键盘
    private void showKeyBorderHideEmoji(ImageView emojiButton, EditText contentView) {
        // 隐藏表情
        hideEmojiView();
        // 显示键盘
        contentView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard even though the request was not
        // made by the user touching the field.
        imm.showSoftInput(contentView , InputMethodManager.SHOW_FORCED);
    }

    /**
     * Turns emoji panel callbacks into edits of the comment input.
     */
    private class EmojiClickListener implements FaceFragment.OnEmojiClickListener{

        @Override
        public void onEmojiDelete() {
            String text = dynamicEdit.getText().toString();
            if (text.isEmpty()) {
                return;
            }

            // Text ending in "]" is treated as ending in an emoji code, and everything from the
            // last "[" is deleted; "hi[smile]" finds index 2 and leaves "hi". Without any "[" a
            // single character is deleted instead.
            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                int index = text.lastIndexOf("[");
                if (index == -1) {
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    dynamicEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    return;
                }
                dynamicEdit.getText().delete(index, text.length());
                return;
            }
            // For ordinary text, a synthetic DEL key press removes one character at the cursor,
            // the same way the keyboard would.
            int action = KeyEvent.ACTION_DOWN;
            int code = KeyEvent.KEYCODE_DEL;
            KeyEvent event = new KeyEvent(action, code);
            dynamicEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }

        @Override
        public void onEmojiClick(Emoji emoji) {
            if (emoji != null) {
                // A negative selection start means the field has no cursor, so the code is
                // appended; otherwise it is inserted at the cursor.
                int index = dynamicEdit.getSelectionStart();
                Editable editable = dynamicEdit.getEditableText();
                if (index < 0) {
                    editable.append(emoji.getContent());
                } else {
                    editable.insert(index, emoji.getContent());
                }
            }
        }
    }

    // 确保点击键盘外, 隐藏键盘, 隐藏表情
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are tested against the bottom input box; a touch anywhere else
        // closes the keyboard and the emoji panel.
        int x = (int)ev.getRawX();
        int y = (int)ev.getRawY();
        boolean isIn = KeyBoardUtils.isTouchPointInView(bottomBoxRl, x, y);
        if (!isIn) {
            //点击edittext之外的地方自动隐藏软键盘
            AppUtils.hideSoftInputIsShow(this, dynamicEdit);

            // 隐藏表情
            Fragment fragment = dynamicFM.findFragmentByTag(faceFragmentTag);
            if (fragment != null) {
                if (fragment.isVisible()) {
                    hideEmojiView();
                }
            }
        }
        // The event is always passed on, so closing the keyboard and panel never swallows the
        // touch.
        return super.dispatchTouchEvent(ev);
    }

    private void setResult() {
        Intent intent = new Intent();
        // Both counts are read from their TextViews, so they must hold integer text or parseInt
        // throws.
        intent.putExtra("praiseNum", Integer.parseInt(dynamicLikeCount.getText().toString()));
        intent.putExtra("browseNum", Integer.parseInt(dynamicBrowseCount.getText().toString()));
        intent.putExtra("commentNum", totalCommentCount);
        this.setResult(DYNAMIC_RESULT_OK, intent);
    }

    // 1. 键盘back按钮隐藏emoji
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the gift panel, then the emoji panel, each time consuming the key;
        // only when neither is open is the result set and the default back handling allowed to
        // run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //隐藏送礼物的fragment
            if(sendGiftFragment.isShowing()){
                sendGiftFragment.hide();
                return true;
            }

            //隐藏键盘旁边的表情
            Fragment fragment = dynamicFM.findFragmentByTag(faceFragmentTag);

            if (fragment != null) {
                if (fragment.isVisible()) {
                    hideEmojiView();
                    return true;
                }
            }
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
