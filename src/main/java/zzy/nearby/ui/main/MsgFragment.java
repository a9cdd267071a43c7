/*
 * Shows the message page: a pager with two tabs (messages and dynamics), a tab indicator that
 * follows the pager, a button that opens the in-site notice screen, and an unread dot. initData
 * finds the dot and builds the pager and the indicator. The dot is kept in a static field, so
 * other code can call showDot or hideDot without holding this fragment. onDestroyView clears that
 * field only when it still points at this fragment's own dot. Both calls do nothing while the
 * field is null.
 */
package zzy.nearby.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.ui.adapter.MsgCommonNavigatorAdapter;
import zzy.nearby.ui.adapter.RankTabAdapter;
import zzy.nearby.ui.msg.MsgInformActivity;
import zzy.nearby.ui.msg.MyDynamicFragment;
import zzy.nearby.ui.msg.MyMsgFragment;

/**
 * 消息页
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Pager adapter built in initData from the two child fragments and the title array.
     */
    RankTabAdapter msgTabAdapter;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.msg_viewpaper)
    ViewPager msgViewPager;

    @BindView(R.id.msg_inform)
    ImageView msgInform;

    /**
     * Static, so showDot and hideDot reach the most recently created view; it is null until
     * initData has run once, and again once that view is destroyed.
     */
    private static TextView msgLittleDot;

    public MsgFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initParms(Bundle parms) {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
        msgLittleDot = (TextView) fragmentView.findViewById(R.id.chat_little_dot);
        // Page order here must match the title order below: index 0 is messages and index 1 is
        // dynamics. Both adapters share one title array, so tab i selects page i.
        List<Fragment> fagmentArray = new ArrayList<>();
        fagmentArray.add(new MyMsgFragment());
        fagmentArray.add(new MyDynamicFragment());
        final String[] title = new String[]{"消息","动态"};
        // Uses the child fragment manager, so the two pages are nested under this fragment rather
        // than the activity.
        msgTabAdapter = new RankTabAdapter(getChildFragmentManager(), fagmentArray, title);
        msgViewPager.setAdapter(msgTabAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the navigator's width, and the 200-pixel side
        // padding pulls both tabs toward the middle.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setPadding(200,0,200,0);
        MsgCommonNavigatorAdapter adapter = new MsgCommonNavigatorAdapter(title,getActivity(),msgViewPager);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and page changes to the indicator, so the highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator,msgViewPager);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Does nothing while no message page view holds the dot.
     */
    public static void hideDot() {
        if (msgLittleDot != null) {
            msgLittleDot.setVisibility(View.GONE);
        }
    }

    public static void showDot() {
        if (msgLittleDot != null) {
            msgLittleDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets go of the dot unless a newer message page has already put its own there.
        if (msgLittleDot == fragmentView.findViewById(R.id.chat_little_dot)) {
            msgLittleDot = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.msg_inform})
    @Override
    public void onClick(View view) {
        // Only the notice button is routed here, through the click listener the binding attaches.
        switch (view.getId()) {
            case R.id.msg_inform:
                // 站内消息
                Intent intent = new Intent(getActivity(), MsgInformActivity.class);
                intent.putExtra("isMyGiftInform", false);
                startActivity(intent);
                break;
        }

    }
}
