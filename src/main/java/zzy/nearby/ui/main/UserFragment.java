/*
 * Shows the logged-in user's profile header (avatar, nickname, ID and VIP styling) and a set of
 * entries that each open another screen. Other code refreshes the header by sending
 * UPDATE_USER_INFO to the static userFragmentHandler. The handler reads the login user again and
 * writes into the static view fields that the latest onCreateView filled. currentThis gates that
 * update and also serves as the Glide context. onCreateView fills the fields that
 * onActivityCreated then uses to make this fragment the click listener for each entry. onDestroy
 * clears the statics only while this is still the current instance.
 */
package zzy.nearby.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;
import zzy.nearby.ui.news.NewsActivity;
import zzy.nearby.ui.picture.PictureActivity;
import zzy.nearby.ui.space.GiftActivity;
import zzy.nearby.ui.user.MySpaceActivity;
import zzy.nearby.ui.user.SettingActivity;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.ui.user.WithDrawActivity;
import zzy.nearby.ui.user.giftExchange.ExchangeGiftActivity;
import zzy.nearby.ui.user.income.GuessIncomeActivity;
import zzy.nearby.ui.video.VideoSkipActivity;
import zzy.nearby.ui.vip.VipActivity;

/**
 * 我
 */
public class UserFragment extends Fragment implements View.OnClickListener {

    private static ImageView defaultUserIcon;//自己的头像
    private TextView memberId;//显示id的
    private TextView setview;//设置界面
    private TextView uservip;//vip界面
    private TextView shop;//积分商城按钮
    private RoundedImageView umVideos;//视频
    private RoundedImageView umNews;//新闻
    private RoundedImageView umPics;//图片
    private static TextView username;//用户名字
    private TextView umGifts;
    private TextView income;
    private RelativeLayout userWrapper;
    private TextView exchangeGift;
    private TextView withDraw;
    private static ImageView userVipIcon;
    /**
     * The only msg.what the handler acts on; any other value is ignored.
     */
    public final static int UPDATE_USER_INFO = 100;
    /**
     * Set in onCreateView and cleared in onDestroy; the handler uses it as the Glide context.
     */
    public static UserFragment currentThis;
    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * first loads this class.
     */
    public static Handler userFragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_USER_INFO:
                    // With no user view alive there is nothing to refresh; onCreateView reads the user anew.
                    if (currentThis == null) {
                        break;
                    }
                    // The login user is read fresh on each message, so the header shows whatever
                    // user data is current at that moment.
                    User user = UserManager.getUserManager().getLoginUser();
                    // A user who has lost VIP gets the plain name colour (fragment_user's) and no icon.
                    if (user.is_vip()) {
                        // NAME_COLOR is set in onCreateView before currentThis, so whenever
                        // currentThis is non-null it already holds colorPrimary.
                        username.setTextColor(NAME_COLOR);
                        userVipIcon.setVisibility(View.VISIBLE);
                    } else {
                        username.setTextColor(0xFF333333);
                        userVipIcon.setVisibility(View.GONE);
                    }
                    username.setText(user.getNick_name());
                    // Uses the user_head_default placeholder, while onCreateView uses
                    // default_placeholder.
                    Glide.with(currentThis).load(user.getAvatar()).placeholder(R.mipmap.user_head_default).into(defaultUserIcon);
                    break;
            }
        }
    };
    /**
     * Stays 0 until the first onCreateView runs.
     */
    public static int NAME_COLOR;

    public UserFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_user, viewGroup, false);
        setview = view.findViewById(R.id.um_set);
        uservip = view.findViewById(R.id.tv_outlet);
        shop = view.findViewById(R.id.tv_event);
        umVideos = view.findViewById(R.id.um_videos);
        umNews = view.findViewById(R.id.um_news);
        umPics = view.findViewById(R.id.um_pics);
        defaultUserIcon = view.findViewById(R.id.default_user_icon);
        umGifts = view.findViewById(R.id.um_gifts);
        income = view.findViewById(R.id.um_income);
        username = view.findViewById(R.id.mer_name);
        memberId = view.findViewById(R.id.mer_id);
        userVipIcon = view.findViewById(R.id.user_vip_icon);
        // Stored in the field that onClick reads for the gifts entry. The handler never updates
        // this field, so it keeps the user from the moment the view was created.
        user = UserManager.getUserManager().getLoginUser();
        Glide.with(this).load(user.getAvatar()).placeholder(R.mipmap.default_placeholder).into(defaultUserIcon);
        username.setText(user.getNick_name());
        // For example, user id 1024 is shown as "ID:1024".
        memberId.setText("ID:" + user.getUser_id());
        userWrapper = view.findViewById(R.id.user_wrapper);
        exchangeGift = view.findViewById(R.id.my_exchange_gift);
        withDraw = view.findViewById(R.id.my_withdraw);
        // Only the VIP case is styled here. A non-VIP user keeps the layout's name colour, and the
        // VIP icon stays as the layout sets it.
        if(UserManager.getUserManager().getLoginUser().is_vip()) {
            username.setTextColor(getResources().getColor(R.color.colorPrimary));
            userVipIcon.setVisibility(View.VISIBLE);
        }
        NAME_COLOR = getResources().getColor(R.color.colorPrimary);
        // Set last, so the handler only sees this instance once every static view and NAME_COLOR
        // has been filled.
        currentThis = this;
        return view;
    }

    User user;//定义个用户的对象

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already assigned each of these fields; a listener is
        // attached only here.
        setview.setOnClickListener(this);
        uservip.setOnClickListener(this);
        shop.setOnClickListener(this);
        umVideos.setOnClickListener(this);
        umNews.setOnClickListener(this);
        umPics.setOnClickListener(this);
        defaultUserIcon.setOnClickListener(this);
        umGifts.setOnClickListener(this);
        userWrapper.setOnClickListener(this);
        exchangeGift.setOnClickListener(this);
        income.setOnClickListener(this);
        withDraw.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets go of this fragment's views, unless a newer fragment already holds the statics.
        if (currentThis == this) {
            currentThis = null;
            defaultUserIcon = null;
            username = null;
            userVipIcon = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the gift screen for the user read in onCreateView, with isMyGift set so it
            // treats the gifts as the current user's own.
            case R.id.um_gifts:
                intent = new Intent(getActivity(), GiftActivity.class);
                intent.putExtra("userId", user.getUser_id());
                intent.putExtra("isMyGift", true);
                startActivity(intent);
                break;
            case R.id.um_set:
                //设置按钮
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_outlet:
                //开通vip
                intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_event:
                //积分商城
                intent = new Intent(getContext(), ShopActivity.class);
                startActivity(intent);
                break;
            // The avatar and the header wrapper both open the user's own space.
            case R.id.default_user_icon:
            case R.id.user_wrapper:
                //头像按钮
                intent = new Intent(getActivity(), MySpaceActivity.class);
                startActivity(intent);
                break;
            case R.id.um_videos:
                // 视频按钮
                intent = new Intent(getActivity(), VideoSkipActivity.class);
                startActivity(intent);
                break;
            case R.id.um_news:
                // 新闻按钮
                intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.um_pics:
                // 图片按钮
                intent = new Intent(getActivity(), PictureActivity.class);
                startActivity(intent);
                break;
            case R.id.um_income: {
                //收入信息
                intent = new Intent(getActivity(), GuessIncomeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.my_exchange_gift:
                intent = new Intent(getActivity(), ExchangeGiftActivity.class);
                startActivity(intent);
                break;
            case R.id.my_withdraw:
                intent = new Intent(getActivity(), WithDrawActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only delegates to the superclass, so behaviour is unchanged.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

}
