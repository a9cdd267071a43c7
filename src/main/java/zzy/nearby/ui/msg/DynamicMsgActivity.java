/*
 * Lists comment and praise notifications read from the local database and lets the user mark them
 * read one at a time or all at once. When the screen closes, it updates the unread dots on the
 * home screen and on the dynamic tab. initData creates the DAO helper and an empty adapter, then
 * loads the rows. The item click listener and the clear button both write read flags through the
 * helper and then query again, so msgLists holds the result of the most recent query. onDestroy
 * weighs the local unread state against the chat client's unread count to decide which dots stay
 * visible.
 */
package zzy.nearby.ui.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.data.DynamicMsgModel;
import zzy.nearby.data.dao.CommentEntity;
import zzy.nearby.data.dao.PraiseEntity;
import zzy.nearby.data.dao.neabydao.NearByDaoHelper;
import zzy.nearby.ui.adapter.DynamicMsgAdapter;

public class DynamicMsgActivity extends BaseActivity {
    @BindView(R.id.dynamic_msg_back)
    ImageView dynaMsgBack;
    @BindView(R.id.dynamic_msg_clear)
    TextView dynaMsgClear;
    @BindView(R.id.dynamic_msg_list)
    ListView dynamicMsgList;
    @BindView(R.id.my_msg_no)
    TextView myMsgNo;

    /**
     * Created in initData; every later read or write of message state in this activity goes
     * through this one helper.
     */
    NearByDaoHelper nearByDaoHelper;
    DynamicMsgAdapter dynamicMsgAdapter;
    /**
     * Holds the rows from the most recent database query. The item click handler indexes it by
     * list position, so it has to stay in the same order as the adapter's rows.
     */
    List<DynamicMsgModel> msgLists = new ArrayList<>();

    @Override
    protected int initContentView() {
        return R.layout.activity_dynamic_msg;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        nearByDaoHelper = new NearByDaoHelper();

        // The adapter must exist and be attached before loadDataForMsg runs, because that method
        // calls clear and update on it.
        dynamicMsgAdapter = new DynamicMsgAdapter(this, new ArrayList<DynamicMsgModel>());
        dynamicMsgList.setAdapter(dynamicMsgAdapter);

        loadDataForMsg();
    }

    private void loadDataForMsg() {
        msgLists = nearByDaoHelper.findAllDynamicMsg();
        // On a null or empty result only the empty-state text is made visible; the adapter keeps
        // whatever rows it already had.
        if (null != msgLists && msgLists.size() > 0) {
            dynamicMsgAdapter.clear();
            dynamicMsgAdapter.update(msgLists);
        } else {
            myMsgNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        dynamicMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicMsgModel dynamicMsgModel = msgLists.get(position);
                // Rows that are already read are ignored. For an unread row, type 0 marks the
                // stored CommentEntity with the row's id as read and type 1 marks the
                // PraiseEntity. Any other type changes nothing in storage, but the list is still
                // reloaded.
                if (!dynamicMsgModel.getIsRead()) {
                    if (0 == dynamicMsgModel.getType()) {
                        CommentEntity commentEntity = nearByDaoHelper.getCommentEntityDao().load(dynamicMsgModel.getId());
                        commentEntity.setIsRead(true);
                        nearByDaoHelper.getCommentEntityDao().update(commentEntity);
                    } else if (1 == dynamicMsgModel.getType()) {
                        PraiseEntity praiseEntity = nearByDaoHelper.getPraiseEntityDao().load(dynamicMsgModel.getId());
                        praiseEntity.setIsRead(true);
                        nearByDaoHelper.getPraiseEntityDao().update(praiseEntity);
                    }
                    // Querying again picks up the new read flag from storage instead of editing
                    // the row in place; the adapter is refreshed only when the query returns a
                    // list.
                    msgLists = nearByDaoHelper.findAllDynamicMsg();
                    if (null != msgLists) {
                        dynamicMsgAdapter.refresh(msgLists);
                    }

                }
            }
        });
    }

    @OnClick({R.id.dynamic_msg_back, R.id.dynamic_msg_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_msg_back:
                finish();
                break;
            case R.id.dynamic_msg_clear:
                // Calls updateAllMsgToRead and then reloads through the same path as the first
                // load, so the empty-state rule applies again.
                nearByDaoHelper.updateAllMsgToRead();
                loadDataForMsg();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // If the helper still reports unread messages, both dots show. Otherwise the dynamic tab's
        // dot hides, and the home dot hides only when the chat client also reports fewer than one
        // unread chat message; a chat count of 2, for example, keeps the home dot showing.
        if (nearByDaoHelper.existUnReadMsg()) {
            MyDynamicFragment.showDot();
            MainActivity.showDot();
        } else {
            MyDynamicFragment.hideDot();
            if (EMClient.getInstance().chatManager().getUnreadMessageCount() < 1) {
                MainActivity.hideDot();
            } else {
                MainActivity.showDot();
            }
        }
        super.onDestroy();
    }
}
