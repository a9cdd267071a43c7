/*
 * Shows the user's chat conversations in a pull-to-refresh list, newest first, leaving out the
 * conversations "admin" and "0". initData fills the list once, sets the unread dots and creates
 * the handler. A pull-to-refresh posts SHOW_AND_REFRESH_MSG to that handler, which rebuilds the
 * list, restores the scroll position saved when scrolling last stopped, updates the dots and ends
 * the refresh. Tapping a conversation opens it, unless the user is not a VIP and has already
 * opened five other conversations today, in which case a VIP dialog is shown instead. Each opened
 * conversation id is recorded in SharedPreferences under a key made of the date and the user id.
 */
package zzy.nearby.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.mylhyl.superdialog.SuperDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.data.dao.neabydao.NearByDaoHelper;
import zzy.nearby.ui.main.MsgFragment;
import zzy.nearby.ui.vip.VipActivity;

public class MyMsgFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.my_msg_converstaion_list)
    EaseConversationList easeConversationList;
    @BindView(R.id.my_msg_no)
    TextView myMsgNo;

    private int scrollState;
    private static int scrolledX;
    private static int scrolledY;
    /**
     * index and diff hold the scroll position saved by the scroll listener when the list comes to
     * rest, and MsgHandler restores it; being static, they outlive a single fragment instance.
     */
    private static int index;
    private static int diff;
    public static final int SHOW_AND_REFRESH_MSG = 0;
    private static NearByDaoHelper nearByDaoHelper = new NearByDaoHelper();
    /**
     * Public and static, null until initData runs; each initData call replaces it with a handler
     * tied to the newest fragment's views.
     */
    public static Handler handler;
    private static FragmentActivity activity;
    private boolean hasMsgFlag = true;

    @Override
    protected int initContentView() {
        return R.layout.fragment_my_msg;
    }

    @Override
    protected void initParms(Bundle parms) {

    }

    @Override
    protected void initData() {
        activity = getActivity();
        //获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Filters out "admin" and "0" and sorts newest first, so the list and the empty-state
        // check below agree on which conversations count.
        List<EMConversation> conversationlist = mapToList(conversations);
        easeConversationList.init(conversationlist);
        easeConversationList.refresh();
        // The SDK unread count drives both dots; when it is zero, the main dot can still show if
        // the local DAO reports unread messages.
        if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
            MainActivity.showDot();
            MsgFragment.showDot();
        } else {
            MsgFragment.hideDot();

            if (!nearByDaoHelper.existUnReadMsg()) {
                MainActivity.hideDot();
            } else {
                MainActivity.showDot();
            }
        }


        // Shows the empty-state text when there are no conversations, or when the only ones are
        // "admin" and "0", which mapToList hides.
        if (conversations.size() == 0 || IsonlyAdmin()) {

            myMsgNo.setVisibility(View.VISIBLE);
        } else {
            myMsgNo.setVisibility(View.GONE);
        }
        handler = new MsgHandler();

    }

    /**
     * Copies the map's conversations into a list, drops ids "admin" and "0", and sorts the rest
     * newest first; an empty map gives an empty list.
     */
    private static List<EMConversation> mapToList(Map<String, EMConversation> conversations) {
        List<EMConversation> conversationlist = new LinkedList<>();

        Iterator<Map.Entry<String, EMConversation>> it = conversations.entrySet().iterator();

        while (it.hasNext()) {    //判断当前集合中是否有元素可以迭代

            Map.Entry<String, EMConversation> conversation = it.next();

            EMConversation value = conversation.getValue();
            if (!value.conversationId().equals("admin") && !value.conversationId().equals("0")) {
                conversationlist.add(value);
            }
        }
        Collections.sort(conversationlist, new EMConversationComparator());
        return conversationlist;
    }

    /**
     * Sorts by last message time, descending, because c2's time is compared against c1's: a
     * conversation last active at 2000 comes before one at 1000.
     */
    private static class EMConversationComparator implements Comparator<EMConversation> {
        @Override
        public int compare(EMConversation c1, EMConversation c2) {
            // Null entries compare as equal. A conversation with no last message counts as time 0,
            // so it sorts last.
            if (c1 == null || c2 == null) {
                return 0;
            }
            return Long.compare(c2.getLastMessage() == null ? 0 : c2.getLastMessage().getMsgTime(),
                    c1.getLastMessage() == null ? 0 : c1.getLastMessage().getMsgTime());
        }
    }


    @Override
    protected void initListener() {
        easeConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item at the tapped position is the conversation shown in that row.
                EMConversation conversation = (EMConversation) easeConversationList.getAdapter().
                        getItem(i);

                if (isShouldLimitConversation(conversation.conversationId())) {
                    // The positive button opens VipActivity, the negative one does nothing, and
                    // the dialog cannot be cancelled by tapping outside it.
                    SuperDialog.Builder builder = new SuperDialog.Builder(getActivity());
                    builder.setRadius(10)
                            .setTitle("升级VIP会员", 0xFF000000)
                            .setMessage("非会员每天只能查看5人,查看更多会话需要开通VIP会员。VIP会员专享更多福利！")
                            .setPositiveButton("升级", getActivity().getResources().getColor(R.color.blue), new SuperDialog.OnClickPositiveListener() {
                                @Override

                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), VipActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("不了", getResources().getColor(R.color.blue), new SuperDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setCancelable(false).build().getDialog();
                } else {
                    Date date = new Date();
                    String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    // Keying by today's date and the user id gives each user a fresh, separate set
                    // of opened conversations every day.
                    String alreadyTalkedListKey = currentTime + "_" + UserManager.getUserManager().getLoginUser().getUser_id();
                    SharedPreferences nearby = XApplication.getApp().getSharedPreferences("nearbyChatRecord", Context.MODE_PRIVATE);
                    Set<String> alreayUser = nearby.getStringSet(alreadyTalkedListKey, new HashSet<>());
                    // The set returned by getStringSet must not be modified in place, so a copy is
                    // changed and written back.
                    Set<String> backup = new HashSet<>(alreayUser);
                    // Adding an id that is already in the set leaves the count unchanged, so
                    // reopening a conversation takes no extra slot of the five.
                    backup.add(conversation.conversationId());
                    Log.i("alreayUserCount", backup.size() + "");
                    // commit writes synchronously, so the record is saved before the chat screen
                    // starts.
                    nearby.edit().putStringSet(alreadyTalkedListKey, backup).commit();
                    Intent intent = new Intent(getActivity(), MsgDetailActivity.class);
                    intent.putExtra("conversationId", conversation.conversationId());
                    startActivity(intent);
                }
            }
        });


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The handler rebuilds the list and calls finishRefresh, which ends this
                // pull-to-refresh.
                handler.sendEmptyMessage(SHOW_AND_REFRESH_MSG);
            }
        });

        easeConversationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            /** 0 == SCROLL_STATE_IDLE - at rest : 停止滚动
             1 == SCROLL_STATE_TOUCH_SCROLL - touch scroll scroll ：正在滚动
             2 == SCROLL_STATE_FLING - fling away :手指做了抛的动作（手指离开屏幕前 用力滑了一下）
             **/
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling stops, so index and diff keep the last
                // resting place rather than a point mid-fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 获取ListView可视的第1个条目位置
                    index = easeConversationList.getFirstVisiblePosition();
                    // 获取当前listView滑动的y距离，若第1个子view完全不可见，则该距离值为负数
                    View itemView = easeConversationList.getChildAt(0);
                    // getTop of the first visible child is zero or negative when it is partly
                    // scrolled off the top; with no children, diff becomes 0.
                    diff = (itemView == null) ? 0 : itemView.getTop();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {

            }
        });


    }

    private boolean isShouldLimitConversation(String conversationId) {
        // VIP users are never limited.
        if (UserManager.getUserManager().getLoginUser().is_vip()) {
            return false;
        } else {
            Date date = new Date();
            String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            String alreadyTalkedListKey = currentTime + "_" + UserManager.getUserManager().getLoginUser().getUser_id();
            SharedPreferences nearby = XApplication.getApp().getSharedPreferences("nearbyChatRecord", Context.MODE_PRIVATE);
            // A null default means nothing has been opened today, so the user is not limited. For
            // example, with five ids stored a sixth new id is limited (5 >= 5), but any of those
            // five can still be opened.
            Set<String> alreayUser = nearby.getStringSet(alreadyTalkedListKey, null);
            //超过5人并且没有在一个当天会话的列表

            return alreayUser != null && alreayUser.size() >= 5 && (!alreayUser.contains(conversationId));
        }
    }

    public static void showAndRefreshConversation() {
    }

    /**
     * Reads the conversations from the SDK again instead of taking the caller's map.
     */
    private static boolean IsonlyAdmin() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // True when only the conversations mapToList hides ("admin" and "0") are there.
        return conversations.size() == (conversations.containsKey("admin") ? 1 : 0) + (conversations.containsKey("0") ? 1 : 0);

    }


    /**
     * An inner class so it can reach this fragment's bound views; it treats every message the same
     * and does not check msg.what.
     */
    private class MsgHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            //获取所有会话
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            List<EMConversation> conversationlist = mapToList(conversations);
            easeConversationList.init(conversationlist);
            easeConversationList.refresh();
            // Puts item index at diff pixels from the top. For example, index 3 with diff -40
            // shows item 3 with 40 px of it above the top, as it was when scrolling last stopped.
            easeConversationList.setSelectionFromTop(index, diff);
            easeConversationList.requestFocus();


            if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
                MainActivity.showDot();
                MsgFragment.showDot();
            } else {
                MsgFragment.hideDot();

                if (!nearByDaoHelper.existUnReadMsg()) {
                    MainActivity.hideDot();
                } else {
                    MainActivity.showDot();
                }
            }


            if (conversations.size() == 0 || IsonlyAdmin()) {

                myMsgNo.setVisibility(View.VISIBLE);
            } else {
                myMsgNo.setVisibility(View.GONE);
            }

            // Ends the refresh animation, including when the message did not come from a pull.
            smartRefreshLayout.finishRefresh();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
