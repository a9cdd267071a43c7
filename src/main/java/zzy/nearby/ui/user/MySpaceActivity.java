/*
 * Shows the logged-in user's own profile page and lets the user edit it. On start the cached login
 * user supplies an id, loadData fetches the full profile, and fillData writes it into the header,
 * the avatar banner, the photo strip and the about-me rows. Edits follow one of two routes, and
 * both end in another loadData. Pickers post a single field through sendUpdateInfo; child
 * activities are started for a result that onActivityResult checks. Camera and gallery results
 * share mTmpFile and the isUploadPhoto flag. The dialog that opened the picker sets the flag
 * first, and the flag then sends the picture either to UCrop, cloud upload and avatar
 * registration, or to PublishActivity.
 */
package zzy.nearby.ui.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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

import cn.qqtheme.framework.picker.OptionPicker;
import cn.ucloud.ufilesdk.Callback;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.widget.EaseImageView;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.BaseModel;
import zzy.nearby.data.Image;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.main.UserFragment;
import zzy.nearby.ui.main.publish.PublishActivity;
import zzy.nearby.ui.msg.extend.ExtendPlusFragment;
import zzy.nearby.ui.space.GiftActivity;
import zzy.nearby.ui.space.PhotoDynamicActivity;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.FileHandleUtils;
import zzy.nearby.util.FileUtils;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * The user field is replaced after each successful load, so click handlers act on the latest
 * server copy rather than the cached login user.
 */
public class MySpaceActivity extends BaseActivity{

    @BindView(R.id.space_pull_refresh_listview) PullToRefreshScrollView myspaceRefresh;
    @BindView(R.id.myspace_multiple_status_view) MultipleStatusView myspaceMultipleStatusView;
    @BindView(R.id.my_space_back) ImageView myspaceBack;
    @BindView(R.id.space_avatar) EaseImageView myspaceAvatar;
    @BindView(R.id.space_origin_avatar) ImageView myspaceOrginAvatar;
    @BindView(R.id.myspace_add_avatar) ImageView myspaceAddAvatar;

    @BindView(R.id.space_banner_cover) RelativeLayout myspaceCover;
    /**
     * Not bound by annotation; initData looks it up with findViewById and configures it.
     */
    private Banner banner;
    @BindView(R.id.space_photo_ll) LinearLayout myspacePhoto;
    @BindView(R.id.space_sex) ImageView myspaceSex;
    @BindView(R.id.space_nickname) TextView myspaceUsername;
    @BindView(R.id.space_age) TextView myspaceAge;
    @BindView(R.id.space_sign) TextView myspaceSign;
    @BindView(R.id.space_meili) TextView mysapceMeili;
    @BindView(R.id.space_coins) TextView myspaceCoins;
    @BindView(R.id.space_like_count) TextView myspaceLikeCount;
    @BindView(R.id.space_grade) TextView myspaceGrade;
    @BindView(R.id.space_vip) ImageView spaceVip;

    @BindView(R.id.gift_rl) RelativeLayout myspaceGiftrl;

    @BindView(R.id.space_about_nick_name) TextView myspaceNickname;
    @BindView(R.id.space_about_age) TextView myspaceAboutAge;
    @BindView(R.id.space_about_sex) TextView myspaceAboutSex;
    @BindView(R.id.space_about_job) TextView myspaceJob;
    @BindView(R.id.space_about_height) TextView myspaceHeight;
    @BindView(R.id.space_about_weight) TextView myspaceWeigth;
    @BindView(R.id.space_about_signature) TextView myspaceSignature;
    @BindView(R.id.space_my_tags) TextView myspaceTags;
    @BindView(R.id.space_interest) TextView myspaceInterest;
    @BindView(R.id.space_favourite_animal) TextView myspaceAnimal;
    @BindView(R.id.space_favourite_music) TextView myspaceMusic;
    @BindView(R.id.space_weekend_todo) TextView myspaceWeekend;
    @BindView(R.id.space_footstep) TextView myspaceFootstep;
    @BindView(R.id.space_want_place) TextView myspaceWantPlace;
    @BindView(R.id.sex_age_ll) LinearLayout spaceSexAgeLl;

    /**
     * Starts as the cached login user and is overwritten with the parsed server user in loadData;
     * ids, avatar lists and the VIP flag are read from it.
     */
    private User user;
    /**
     * Held in a field so the item listener created inside the permission callback can dismiss the
     * same dialog instance it belongs to.
     */
    private OptionBottomDialog optionBottomDialog;
    /**
     * Screen width in pixels, used in fillData to size each photo thumbnail to one sixth of the
     * width minus 25.
     */
    private int screeWidth;
    /**
     * Set by fillData when the server returns exactly one avatar, at the same point the add-avatar
     * cover is shown.
     */
    private boolean isNeedUploadAvatar = false;
    /**
     * Routes a camera or gallery result: false sends the picture to cropping as an avatar, true
     * sends it to PublishActivity as a photo. Each dialog sets it before the picker opens.
     */
    private boolean isUploadPhoto =false;
    /**
     * Index into user.getAvatars() that the delete option acts on; a banner click sets it to the
     * page index, and a header avatar click sets it to 0.
     */
    private int currentAvatarIndex;

    /**
     * Picture to process next: a timestamped file created before the camera starts, or the path
     * resolved from a gallery pick.
     */
    private File mTmpFile;
    /**
     * Fixed UCrop output file created in initData; each crop overwrites it and the upload reads
     * from it.
     */
    private File cropFile;

    /**
     * 跳转到编辑资料，完成后返回的 code
     */
    public static final int SPACE_REQUEST_CODE = 100;

    /**
     * Result code that edit activities return to signal a change; only together with
     * SPACE_REQUEST_CODE does it trigger a reload.
     */
    public static final int SPACE_RESULT_CODE = 200;

    /**
     * Request code for PublishActivity; a reload follows when it returns
     * PublishActivity.PUBLISH_RESPONSE_CODE.
     */
    public static final int SPACE_PUBLISH_CODE = 300;

    private static final int UPLOAD_AVATAR_CROP_VALUE = 100;

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // Taken before initData so the first loadData has a user id without waiting for the
        // network.
        user = UserManager.getUserManager().getLoginUser();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_my_space;
    }

    @Override
    protected void initData() {
        // Starts the profile request; views are filled later from the response callback through
        // fillData.
        loadData(user.getUser_id());

        //裁剪保存文件
        File file = new File(Environment.getExternalStorageDirectory(), "images");
        // Shared images directory on external storage; takePhoto writes camera pictures into the
        // same directory.
        if(!file.exists()){
            file.mkdirs();
        }
        // One fixed name, so successive crops overwrite each other and only the latest crop is
        // uploaded.
        cropFile = new File(file,"nearby_crop.jpg");
        // createNewFile returns false when the file already exists; an IOException is only
        // printed, and cropFile is still used as the crop destination.
        try {
            cropFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //添加图片组
        banner = (Banner) findViewById(R.id.banner);
        // Auto-play is off so the page a user taps stays put and its index matches the avatar that
        // will be deleted.
        banner.isAutoPlay(false);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // Each banner entry is an avatar URL string from fillData; Glide shows the default
                // head image until it loads.
                Glide.with(context).load(o).placeholder(R.mipmap.user_head_default).into(imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // Remembers the tapped page so a delete chosen in the dialog targets that avatar's
                // id.
                currentAvatarIndex = i;
                openAddAvatarDialog();
            }
        });

        //调整banner高度
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Makes the banner square, with height equal to screen width; the cover gets the same
        // params object so it overlays the banner exactly.
        params.height = AppUtils.getScreenWidth();
        banner.setLayoutParams(params);
        myspaceCover.setLayoutParams(params);

        // Read from display metrics here and used later by fillData for the thumbnail size.
        screeWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    private void loadData(long userId){
        // Loading state first; the callbacks below switch it to content or error.
        myspaceMultipleStatusView.showLoading();

        RequestParam param = new RequestParam();
        // The action value repeats the path with the user id; the same id is sent again as
        // user_id_for, with page 1.
        param.put("action","user/center_page/"+userId);
        param.put("user_id_for",userId);
        param.put("aid","YOUR_APP_ID");
        param.put("page",1);
        HttpHelper.post("https://api.service.example/nearby/user/center_page/" + userId,param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject data){
                //保存用户信息和UserFragment相同
                Gson gson = new Gson();
                // Gson maps the nested user object from the response onto User.
                User tmpUser = gson.fromJson(data.optJSONObject("user").toString(), new TypeToken<User>(){}.getType());
                // Stored so later clicks, dialogs and the delete index use this fresh copy.
                user = tmpUser;

                myspaceMultipleStatusView.showContent();
                //如果头像或昵称发生变化
                if(tmpUser.getAvatar()!= UserManager.getUserManager().getLoginUser().getAvatar() || tmpUser.getNick_name()!= UserManager.getUserManager().getLoginUser().getNick_name()){
                    // When the check passes, the response user replaces the cached login user. The
                    // password hash and openid are copied over from the cached copy first so
                    // caching does not lose them. UserFragment is then told through its static
                    // handler to refresh.
                    User tmp = UserManager.getUserManager().getLoginUser();
                    tmpUser.setMd5Pwd(tmp.getMd5Pwd());
                    tmpUser.setOpenid(tmp.getOpenid());
                    UserManager.getUserManager().cacheUser(tmpUser);
                    Message message = new Message();
                    // UPDATE_USER_INFO is the what value that UserFragment's handler reacts to;
                    // the message carries no payload.
                    message.what = UserFragment.UPDATE_USER_INFO;
                    UserFragment.userFragmentHandler.sendMessage(message);
                }

                // Defaults only; getInt throws JSONException when a key is missing or is not a
                // number.
                int relationship = 0;
                int meili = 0;
                int coins = 0;
                int like_cout = 0;
                try {
                    // If any of the four counters is missing, fillData is skipped and the error
                    // view replaces the content view shown just above.
                    relationship = data.getInt("relationship");
                    meili = data.getInt("meili");
                    coins = data.getInt("coins");
                    like_cout = data.getInt("like_count");
                    fillData(tmpUser,relationship,meili,coins,like_cout);
                    Log.i("isOk","no");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("exception",e.toString());
                    myspaceMultipleStatusView.showError();
                }finally {
                    // The finally block ends the pull-to-refresh animation whether parsing
                    // succeeded or failed.
                    myspaceRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any request failure shows the error view, whose retry button calls loadData
                // again.
                myspaceMultipleStatusView.showError();
                // Completion is only signalled while a pull-to-refresh is running, because the
                // initial load and retries do not start one.
                if(myspaceRefresh.isRefreshing())
                    myspaceRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * Writes every profile field into the views; the counters come from the top level of the
     * response, not from the User.
     */
    private void fillData(final User tmpUser, int relationship, int meili, int coins, int like_count){
        //填充字段
        if(1 == tmpUser.getAvatars().size()){
            isNeedUploadAvatar = true;
            myspaceCover.setVisibility(View.VISIBLE);
        }
        myspaceAvatar.setShapeType(1);
        Glide.with(this).load(tmpUser.getAvatar()).placeholder(R.mipmap.default_placeholder).into(myspaceAvatar);
        // Sex value 1 selects the male label, icon and background; any other value, including 0,
        // selects the female ones.
        if(tmpUser.getSex() == 1){
            myspaceAboutSex.setText("男");
            myspaceSex.setImageResource(R.mipmap.text_bottle_man);
            spaceSexAgeLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_age_ll));
        } else {
            myspaceAboutSex.setText("女");
            myspaceSex.setImageResource(R.mipmap.text_bottle_girl);
            spaceSexAgeLl.setBackground(getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }
        myspaceUsername.setText(valueOrUnfilled(tmpUser.getNick_name()));
        // Age is an int, so String.valueOf never yields null or empty; an age of 0 displays as
        // "0", not as the unfilled text.
        myspaceAge.setText(valueOrUnfilled(String.valueOf(tmpUser.getAge())));
        // The constellation is only computed when a birthday exists; otherwise the view keeps its
        // previous text.
        if(tmpUser.getBirthday()!=null) {
            myspaceSign.setText(ConstellationUtil.calculateConstellation(tmpUser.getBirthday()));
        }
        mysapceMeili.setText(String.valueOf(meili));
        myspaceCoins.setText(String.valueOf(coins));
        myspaceLikeCount.setText(String.valueOf(like_count));
        // The grade view displays the relationship value from the response.
        myspaceGrade.setText(String.valueOf(relationship));
        //填充图片组
        List<String> urls = new ArrayList<>();
        // Banner entries follow server order, so banner page i is getAvatars().get(i), which the
        // delete option relies on.
        for(int i=0;i<tmpUser.getAvatars().size();i++) {
            urls.add(tmpUser.getAvatars().get(i).getOrigin_avatar());
        }
        banner.setImages(urls);
        banner.start();
        //填充照片
        myspacePhoto.removeAllViews();
        List<Image> images = tmpUser.getImages();
        // One params object serves every thumbnail. For example, a width of 1080 px gives 1080/6 −
        // 25 = 155 px squares.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screeWidth/6-25,screeWidth/6-25);
        // With no photos, the strip holds only the add button, which has no left margin.
        if(images.size()==0){
            ImageView addImageView = new ImageView(MySpaceActivity.this);
            addImageView.setImageResource(R.mipmap.my_space_add_photo);
            addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addImageView.setLayoutParams(params);
            myspacePhoto.addView(addImageView);
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddImageDialog();
                }
            });
        } else {
            // Shows at most 5 photos. For example, 8 images give 5 thumbnails plus the add button,
            // 6 views in all.
            for (int i = 0; i < images.size() && i<5; i++) {
                String url = images.get(i).getOrigin();
                ImageView imageView = new ImageView(MySpaceActivity.this);
                Glide.with(MySpaceActivity.this).load(url).placeholder(R.mipmap.default_placeholder).into(imageView);
                // Sets the margin on the shared params, so after the loop the trailing add button
                // also gets the 10 px left margin.
                params.leftMargin = 10;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                myspacePhoto.addView(imageView);
                // Every thumbnail opens the same photo page for the whole user; the tapped index
                // is not passed.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MySpaceActivity.this, PhotoDynamicActivity.class);
                        Bundle bundle = new Bundle();
                        // Reads the user field at click time, so the page receives whichever user
                        // was loaded last.
                        bundle.putParcelable("user",user);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            // The add button always closes the strip after the thumbnails.
            ImageView addImageView = new ImageView(MySpaceActivity.this);
            addImageView.setImageResource(R.mipmap.my_space_add_photo);
            addImageView.setLayoutParams(params);
            addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myspacePhoto.addView(addImageView);
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddImageDialog();
                }
            });
        }

        myspaceNickname.setText(valueOrUnfilled(tmpUser.getNick_name()));
        myspaceAboutAge.setText(valueOrUnfilled(String.valueOf(tmpUser.getAge())));
        myspaceJob.setText(listToString(tmpUser.getJobs()));
        myspaceHeight.setText(valueOrUnfilled(tmpUser.getHeight()));
        myspaceWeigth.setText(valueOrUnfilled(tmpUser.getWeight()));
        // An empty or missing signature shows a prompt instead of the generic unfilled text.
        if(tmpUser.getSignature() == null || tmpUser.getSignature().equals("")){
            myspaceSignature.setText("亲爱的，说点什么。。。");
        }else {
            myspaceSignature.setText(tmpUser.getSignature());
        }
        myspaceTags.setText(listToString(tmpUser.getMy_tags()));
        myspaceInterest.setText(listToString(tmpUser.getInterest()));
        myspaceAnimal.setText(listToString(tmpUser.getFavourite_animal()));
        myspaceMusic.setText(listToString(tmpUser.getFavourite_music()));
        myspaceWeekend.setText(listToString(tmpUser.getWeekday_todo()));
        myspaceFootstep.setText(listToString(tmpUser.getFootsteps()));
        myspaceWantPlace.setText(valueOrUnfilled(tmpUser.getWant_to_where()));

        // Only the VIP case changes the badge and the nickname color.
        if(tmpUser.is_vip()){
            spaceVip.setImageResource(R.mipmap.vip);
            spaceVip.setVisibility(View.VISIBLE);
            myspaceUsername.setTextColor(Color.rgb(231,89,89));
        }
    }

    /**
     * Joins item names with commas and drops the trailing one. For example, names a and b build
     * "a,b," and return "a,b". A null or empty list returns the unfilled text.
     */
    private String listToString(List<BaseModel> list){
        if (list!=null && list.size()!=0){
            StringBuilder sb = new StringBuilder();
            for (int i =0;i<list.size();i++){
                sb.append(list.get(i).getName()+",");
            }
            return sb.substring(0,sb.length()-1).toString();
        }else {
            return "未填写";
        }
    }

    /**
     * Only null and "" count as unfilled; a string of spaces is returned as is.
     */
    private String valueOrUnfilled(String s){
        if(s==null || s.equals("")){
            return "未填写";
        }else {
            return s;
        }
    }

    @Override
    protected void initListener() {
        //下拉刷新监听
        myspaceRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                loadData(user.getUser_id());
            }
        });
        //加载失败，点击重试
        myspaceMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(user.getUser_id());
            }
        });


    }

    /**
     * ButterKnife routes clicks on all these ids to this single handler.
     */
    @OnClick({R.id.my_space_back,R.id.space_avatar,R.id.space_about_nick_name_arrow,R.id.space_about_sex_arrow,R.id.space_about_age_arrow,R.id.space_about_job_arrow,
            R.id.space_about_height_arrow,R.id.space_about_weight_arrow,R.id.space_about_signature_arrow,R.id.space_about_my_tags_arrow,R.id.space_interest_arrow,R.id.space_about_animal_arrow,
            R.id.space_music_arrow,R.id.space_weekend_todo_arrow,R.id.space_footstep_arrow,R.id.space_want_place_arrow,R.id.myspace_add_avatar,R.id.banner,R.id.gift_rl})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.my_space_back:
                finish();
                break;
            case R.id.space_avatar:
                // Tapping the header avatar sets the delete target to the first avatar.
                currentAvatarIndex = 0;
                openAddAvatarDialog();
                break;
            case R.id.space_about_nick_name_arrow:
                // Type 1 edits the nickname, 2 the signature and 3 the wanted place; each passes
                // the current value for prefill, and a SPACE_RESULT_CODE result reloads.
                jumpModifyInfo(1,user.getNick_name());
                break;
            case R.id.space_about_sex_arrow:
                // Sex cannot be edited; the user only sees a two-second tooltip.
                ToolTipDialogUtils.showToolTip(this,"无法修改",2000);
                break;
            case R.id.space_about_age_arrow:
                modifyAge();
                break;
            case R.id.space_about_height_arrow:
                modifyHeight();
                break;
            case R.id.space_about_weight_arrow:
                modifyWeight();
                break;
            case R.id.space_about_signature_arrow:
                jumpModifyInfo(2,user.getSignature());
                break;
            case R.id.space_about_job_arrow:
                // Tag ids 1 to 7 select job, my tags, interests, animals, music, weekend plans and
                // footsteps.
                jumpTag(1);
                break;
            case R.id.space_about_my_tags_arrow:
                jumpTag(2);
                break;
            case R.id.space_interest_arrow:
                jumpTag(3);
                break;
            case R.id.space_about_animal_arrow:
                jumpTag(4);
                break;
            case R.id.space_music_arrow:
                jumpTag(5);
                break;
            case R.id.space_weekend_todo_arrow:
                jumpTag(6);
                break;
            case R.id.space_footstep_arrow:
                jumpTag(7);
                break;
            case R.id.space_want_place_arrow:
                jumpModifyInfo(3,user.getWant_to_where());
                break;
            case R.id.myspace_add_avatar:
                // Hides the cover first so the banner shows once the dialog closes.
                myspaceCover.setVisibility(View.GONE);
                openAddAvatarDialog();
                break;
            case R.id.banner:
                // Reuses whatever currentAvatarIndex was set last.
                openAddAvatarDialog();
                break;
            case R.id.gift_rl:
                // Opens the gift page for this user's own id, with isMyGift set to true.
                Intent intent = new Intent(this,GiftActivity.class);
                intent.putExtra("userId",user.getUser_id());
                intent.putExtra("isMyGift",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openAddAvatarDialog(){
        // Item 0 is always add. Item 1, delete, is only offered with two or more avatars, so the
        // last avatar cannot be deleted here.
        final List<String> list = new ArrayList<>();
        list.add("添加头像");
        if (user.getAvatars().size()>=2) {
            list.add("删除头像");
        }
        final OptionBottomDialog addAvatarDialog = new OptionBottomDialog(this,list);
        addAvatarDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    //普通用户最多只能有5张头像
                    if(user.getAvatars().size() >= 5 && !user.is_vip()) {
                        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MySpaceActivity.this);
                        mMaterialDialog.setTitle("升级VIP会员")
                                .setMessage("非vip会员,只能添加5张头像!")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳到vip界面
                                        Intent intent = new Intent(MySpaceActivity.this, VipActivity.class);
                                        startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .show();
                    }else{
                        // RxPermissions emits true only when both camera and storage read are
                        // granted; any denial shows the same camera-permission tooltip.
                        new RxPermissions(MySpaceActivity.this).request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        if(!aBoolean){
                                            ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"请打开相机权限",2000);
                                        } else{
                                            List<String> dataList = new ArrayList<String>();
                                            dataList.add("拍照");
                                            dataList.add("从相册中选择");
                                            // The coming result is an avatar for the crop, even after a photo was added.
                                            isUploadPhoto = false;
                                            optionBottomDialog = new OptionBottomDialog(MySpaceActivity.this, dataList);
                                            optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    switch (i){
                                                        case 0:
                                                            takePhoto();
                                                            break;
                                                        case 1:
                                                            choosePhoto();
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    // Closes the picker after either choice; takePhoto
                                                    // and choosePhoto have already started their
                                                    // activities by then.
                                                    optionBottomDialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }else if (1 == i) {
                    // Deletes by the avatar's server id at the remembered index, which follows
                    // banner order from fillData.
                    int avatarId = user.getAvatars().get(currentAvatarIndex).getId();
                    sendDeleteAvatarRequest(avatarId);
                }
                // The first dialog closes after any item, including after the VIP prompt is shown.
                addAvatarDialog.dismiss();      //关闭选择头像对话框
            }
        });
    }

    /**
     * Same picker flow as adding an avatar, but the result becomes a published photo instead of a
     * cropped avatar.
     */
    private void openAddImageDialog(){
        new RxPermissions(MySpaceActivity.this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!aBoolean){
                            ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"请打开相机权限",2000);
                        } else{
                            List<String> dataList = new ArrayList<String>();
                            dataList.add("拍照");
                            dataList.add("从相册中选择");
                            // Set before the picker opens so onActivityResult sends the picture to
                            // PublishActivity.
                            isUploadPhoto = true;
                            optionBottomDialog = new OptionBottomDialog(MySpaceActivity.this, dataList);
                            optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    switch (i){
                                        case 0:
                                            takePhoto();
                                            break;
                                        case 1:
                                            choosePhoto();
                                            break;
                                        default:
                                            break;
                                    }
                                    optionBottomDialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Birthday picker limited to ages 18 to 60. If the current year is Y, the range runs from
     * January 1 of Y−60 to today's month and day in Y−18, and the initial selection is that latest
     * date.
     */
    private void modifyAge() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        //设置可选时间范围
        startDate.set(year-60,0,1);
        // Calendar months are zero-based on both get and set, so the month value passes through
        // unchanged.
        endDate.set(year-18,month,day);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                // Sent as a yyyy-MM-dd string under the birthday key; a successful update reloads
                // the page.
                String birthday = sdf.format(date);
                sendUpdateInfo("birthday",birthday);
            }
        }).setRangDate(startDate,endDate)
                .setDate(endDate)
                .setContentTextSize(13)
                .build();
        pvTime.show();
    }

    private void modifyWeight() {
        // Builds 71 options, from 30kg to 100kg; the unit suffix is part of the value sent, for
        // example "55kg".
        List<String> data = new ArrayList<String>();
        for (int i = 30; i <= 100; i++) {
            data.add(i + "kg");
        }
        String[] arr = new String[data.size()];
        data.toArray(arr);
        OptionPicker picker = new OptionPicker(this, arr);
        picker.setOffset(2);
        // Index 10 preselects "40kg".
        picker.setSelectedIndex(10);
        picker.setTextSize(13);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                sendUpdateInfo("weight",option);
            }
        });
        picker.show();
    }

    private void modifyHeight() {
        // Builds 41 options, from 150cm to 190cm; the string with its unit is what the server
        // receives.
        List<String> data = new ArrayList<String>();
        for (int i = 150; i <= 190; i++) {
            data.add(i + "cm");
        }
        String[] arr = new String[data.size()];
        data.toArray(arr);
        OptionPicker picker = new OptionPicker(this, arr);
        picker.setOffset(2);
        // Index 20 preselects "170cm".
        picker.setSelectedIndex(20);
        picker.setTextSize(13);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                sendUpdateInfo("height",option);
            }
        });
        picker.show();
    }

    private void modifySex() {


    }


    /**
     * Opens the text editor for a field, prefilled with originData; only SPACE_RESULT_CODE coming
     * back under SPACE_REQUEST_CODE causes a reload.
     */
    public void jumpModifyInfo(int type, String originData){
        Intent intent = new Intent(this,ModifyInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("originData",originData);
        startActivityForResult(intent,SPACE_REQUEST_CODE);
    }

    /**
     * Opens the tag chooser for one category; it shares SPACE_REQUEST_CODE with the text editor,
     * so both trigger the same reload check.
     */
    public void jumpTag(int tagId){
        Intent intent = new Intent(this,TagActivity.class);
        intent.putExtra("tagId",tagId);
        startActivityForResult(intent,SPACE_REQUEST_CODE);
    }

    /**
     * Posts one key and value per call; only success is handled here, showing a tooltip and
     * reloading so the displayed value comes from the server.
     */
    private void sendUpdateInfo(String modify_key, Object modify_content){
        //发送到服务器
        RequestParam param = new RequestParam();
        param.put(modify_key,modify_content);
        HttpHelper.post("https://api.service.example/nearby/user/modify_info",param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"修改成功~",2000);
                loadData(user.getUser_id());
            }
        });
    }

    //跳转后修改成功回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit screens report changes here; any other result code from them is ignored.
        if (SPACE_REQUEST_CODE == requestCode && SPACE_RESULT_CODE == resultCode) {
            loadData(user.getUser_id());
        }
        //拍照回调
        if(1 == requestCode && resultCode == RESULT_OK){
            if(mTmpFile != null && mTmpFile.exists() && !isUploadPhoto){
                cropImage();
            }else if(mTmpFile != null && mTmpFile.exists() && isUploadPhoto){
                jumpToPublish(mTmpFile);
            }
            return;
        } else if(requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK){
            //裁剪成功，将图片上传到云空间
            if(cropFile!= null){

                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                //上传的文件名
                final String uuidFileName = UUID.randomUUID().toString();
                String fileName = "nearby/avatar/origin/" + uuidFileName + "." + FileUtils.getExtensionName(cropFile.getName());
                HttpHelper.putFile(this, cropFile, progressDialog, "nearby-avatar", fileName, new Callback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Upload done; the avatar is registered with the server under the same
                        // name used in the storage key.
                        progressDialog.dismiss();
                        //文件名为：xxxx.png等
                        sendUploadAvatar(uuidFileName + "." + FileUtils.getExtensionName(cropFile.getName()));
                    }

                    @Override
                    public void onProcess(long current) {
                        // Percent sent so far, multiplied in long arithmetic before dividing. For
                        // example, 51200 of 204800 bytes gives 25.
                        int progress = (int) (100 * current / cropFile.length());
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onFail(JSONObject error) {
                        // Failure only shows a tooltip; the avatar list is not reloaded.
                        ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"上传文件失败，请重试",2000);
                    }
                });
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK){
            // Request 2 is the gallery. The returned content Uri is resolved to a file path, and
            // the same crop or publish routing as the camera follows.
            Uri uri = data.getData();
            String realFilePath = ExtendPlusFragment.getRealFilePath(this, uri);
            mTmpFile = new File(realFilePath);
            if(mTmpFile != null && mTmpFile.exists() && !isUploadPhoto){
                cropImage();
            }else if(mTmpFile != null && mTmpFile.exists() && isUploadPhoto){
                jumpToPublish(mTmpFile);
            }
        } else if(requestCode == SPACE_PUBLISH_CODE && resultCode == PublishActivity.PUBLISH_RESPONSE_CODE){
            loadData(user.getUser_id());
        }
    }



    /**
     * 上传用户头像到服务器
     */
    private void sendUploadAvatar(String originAvatar){
        // Sends the single uploaded file name under image_names; success reloads so the banner
        // shows the new avatar.
        RequestParam param = new RequestParam();
        param.put("image_names",originAvatar);
        HttpHelper.post("https://api.service.example/nearby/user/upload_avatars_v2",param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                //重新加载图片信息
                ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"上传头像成功",2000);
                loadData(user.getUser_id());
            }
        });
    }

    /**
     * 发送删除头像的请求到服务器
     */
    private void sendDeleteAvatarRequest(int id){
        // Sends one avatar id under avatar_ids; success reloads, which also rebuilds the banner
        // and its index order.
        RequestParam param = new RequestParam();
        param.put("avatar_ids",id);
        HttpHelper.post("https://api.service.example/nearby/user/delete_avatar",param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                //重新加载图片信息
                ToolTipDialogUtils.showToolTip(MySpaceActivity.this,"删除头像成功",2000);
                loadData(user.getUser_id());
            }
        });
    }

    private void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with a tooltip when no app can handle image capture.
        if(intent.resolveActivity(getPackageManager()) == null) {
            ToolTipDialogUtils.showToolTip(this,"没有系统相机",2000);
            return;
        }

        //为拍摄的照片指定一个存储的路径
        File dir = new File(Environment.getExternalStorageDirectory(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp names each capture. It is set before launch because the result
        // handler finds the picture through this field.
        mTmpFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            mTmpFile.createNewFile();   //根据路径创建实体文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Uri from FileHandleUtils is passed as EXTRA_OUTPUT, so the camera writes the full
        // image into mTmpFile.
        Uri fileUri = FileHandleUtils.getUriFromFile(mTmpFile,mContext);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 裁剪图片，联合UCrop实现
     */
    private void cropImage(){
        // Quality 100 with a 1:1 ratio produces a square crop written to cropFile; the result
        // returns under UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        UCrop.of(Uri.fromFile(mTmpFile), Uri.fromFile(cropFile))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    /**
     * 从相册中选择照片
     */
    private void choosePhoto() {
        // Any image type may be picked; the result returns under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 跳转到编辑动态界面
     */
    private void jumpToPublish(File file){
        // Sends mTmpFile as a Serializable extra, which is also what both callers pass as the
        // argument; the result is checked against SPACE_PUBLISH_CODE.
        Intent intent = new Intent(this,PublishActivity.class);
        intent.putExtra("file",mTmpFile);
        startActivityForResult(intent,SPACE_PUBLISH_CODE);
    }


}
