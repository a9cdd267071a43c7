package zzy.nearby;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.sqk.emojirelease.FaceFragment;

import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.listener.hx.ReceiveMessageListener;
import zzy.nearby.listener.hx.UserStatusConnectionListener;
import zzy.nearby.ui.main.BottleFragment;
import zzy.nearby.ui.main.FoundFragment;
import zzy.nearby.ui.main.MsgFragment;
import zzy.nearby.ui.main.UserFragment;
import zzy.nearby.ui.msg.MyDynamicFragment;
import zzy.nearby.ui.sendgift.SendGiftFragment;

/**
 * 主界面：瓶子、发现、消息、我 四个页签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The one gift panel of the main screen; set before the tabs (and the bottle panels that cache it) are created.
     */
    public static SendGiftFragment sendGiftFragment;
    /**
     * The shared emoji panel, added hidden; a bottle panel points it at its own input before showEmoji.
     */
    public static FaceFragment faceFragment;
    /**
     * what=0: a praise or comment arrived (ReceiveMessageListener).
     */
    public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the listener can post from any thread and the dots are still
        // set on the UI thread. Other what values are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showDot();
                MyDynamicFragment.showDot();
            }
        }
    };
    /**
     * The main screen now open, or null: the static calls below then do nothing (other activities call them too).
     */
    private static MainActivity current;

    private View bottomCover;
    private View msgDot;
    private Fragment[] tabs;
    private TextView[] tabButtons;
    /**
     * Index into tabs of the tab on show; keepHiddenTabsLaidOut leaves only this one alone.
     */
    private int currentTab;
    /**
     * Kept as fields so onDestroy removes the same instances initData added.
     */
    private final ReceiveMessageListener messageListener = new ReceiveMessageListener();
    private final UserStatusConnectionListener connectionListener = new UserStatusConnectionListener(this);

    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // 记录进入时间: BottleFragment's cooldown, read when it is created below, counts the time
        // away from the exit time CoolingTimeFragment wrote when it was destroyed.
        XApplication.getApp().getSharedPreferences("nearbyEnterTime", MODE_PRIVATE)
                .edit().putLong("enterTime", System.currentTimeMillis()).commit();
        // Set first, so static calls made while this screen builds itself reach it.
        current = this;
        bottomCover = findViewById(R.id.main_bottom_cover);
        msgDot = findViewById(R.id.main_msg_dot);
        // Declared in the layout, so it exists once the content view is set; onKeyDown still
        // checks for null.
        sendGiftFragment = (SendGiftFragment) getSupportFragmentManager().findFragmentById(R.id.main_send_gift_fragment);
        faceFragment = FaceFragment.Instance();
        tabs = new Fragment[]{new BottleFragment(), new FoundFragment(), new MsgFragment(), new UserFragment()};
        tabButtons = new TextView[]{(TextView) findViewById(R.id.main_tab_bottle), (TextView) findViewById(R.id.main_tab_found),
                (TextView) findViewById(R.id.main_tab_msg), (TextView) findViewById(R.id.main_tab_user)};
        // All four are created at once: the static handlers of MsgFragment and UserFragment need their views.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added hidden; showEmoji only toggles it and does nothing until it is added.
        ft.add(R.id.main_emoji_container, faceFragment).hide(faceFragment);
        for (Fragment tab : tabs) {
            ft.add(R.id.main_container, tab);
        }
        ft.commit();
        showTab(0);
        // 环信监听：消息（需要消息页已建好）和账号状态
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void initListener() {
        for (TextView tabButton : tabButtons) {
            tabButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Button i belongs to tabs[i]; a view that is not a tab button changes nothing.
        for (int i = 0; i < tabButtons.length; i++) {
            if (v == tabButtons[i]) {
                showTab(i);
            }
        }
    }

    /**
     * Shows tabs[index], hides the others and colours the buttons to match. An index outside 0..3
     * hides every tab.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                ft.show(tabs[i]);
            } else {
                ft.hide(tabs[i]);
            }
            tabButtons[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.gray));
        }
        ft.commit();
        // Runs the hide now: hiding sets the view GONE, and keepHiddenTabsLaidOut must come after
        // that to turn it back to INVISIBLE.
        getSupportFragmentManager().executePendingTransactions();
        // Set before keepHiddenTabsLaidOut, which skips the current tab.
        currentTab = index;
        keepHiddenTabsLaidOut();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tabs' views exist from here on.
        keepHiddenTabsLaidOut();
    }

    /**
     * Hidden tabs stay laid out (invisible, not gone): the message tab's pages, whose static handler the chat
     * listener calls, are only made when its pager is laid out.
     */
    private void keepHiddenTabsLaidOut() {
        for (int i = 0; i < tabs.length; i++) {
            // Views are null until the tabs are created, so early calls skip them and onStart
            // catches up.
            if (i != currentTab && tabs[i].getView() != null) {
                tabs[i].getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 激励视频广告: no ad is loaded or shown; the cooldown already started runs on.
     */
    public void loadAd(String adId, int type) {
        Log.i("MainActivity", "ad " + adId + " (type " + type + ") not shown: no ad service");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //隐藏送礼物的fragment
        if (keyCode == KeyEvent.KEYCODE_BACK && sendGiftFragment != null && sendGiftFragment.isShowing()) {
            // Back closes the gift panel instead of leaving the screen; true consumes the key.
            sendGiftFragment.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        // A newer main screen may already have set current; only clear it if it is still this one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * true shows the shared emoji panel, false hides it.
     */
    public static void showEmoji(boolean show) {
        // Does nothing before initData, after onDestroy, or while the panel is not added.
        if (current == null || faceFragment == null || !faceFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = current.getSupportFragmentManager().beginTransaction();
        if (show) {
            ft.show(faceFragment);
        } else {
            ft.hide(faceFragment);
        }
        // Static callers may come after the state is saved, where commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    public static void hideEmoji() {
        showEmoji(false);
    }

    /**
     * Covers the tab bar while a bottle or comment panel is open.
     */
    public static void showBottomCover() {
        if (current != null) {
            current.bottomCover.setVisibility(View.VISIBLE);
        }
    }

    public static void hideBottomCover() {
        if (current != null) {
            // GONE, so the tab bar gets its space and clicks back.
            current.bottomCover.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the voice-bottle filter is offered; voice bottles are served like the others, so it is.
     */
    public static boolean isOk() {
        return true;
    }

    /**
     * Unread dot on the message tab.
     */
    public static void showDot() {
        if (current != null) {
            current.msgDot.setVisibility(View.VISIBLE);
        }
    }

    public static void hideDot() {
        if (current != null) {
            current.msgDot.setVisibility(View.GONE);
        }
    }
}
