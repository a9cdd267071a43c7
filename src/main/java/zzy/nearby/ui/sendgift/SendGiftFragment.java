/*
 * A gift-sending panel: a grid of gifts, a count editor, the resulting cost and the user's shanbei
 * balance, opened and closed with show() and hide() by toggling sendgiftView. initData fills the
 * grid from the static giftList cache, requesting it only when that is empty, and fetches the
 * balance. Picking a gift stores currentGift and resets the count to 1, and every count change
 * passes through the text watcher into setNeedShanBei, which shows price times count. Sending
 * compares that cost with the balance text, offers the shop when it is short, and otherwise posts
 * currentGift, userId and the count, then refreshes the balance. setUserId must be called before
 * the send button is used.
 */
package zzy.nearby.ui.sendgift;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Gift;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.SendGiftAdapter;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 用于发送礼物
 * 调用show()/hide()
 */
public class SendGiftFragment extends BaseFragment {

    //发送礼物dialog
    @BindView(R.id.send_gift_view)
    RelativeLayout sendgiftView;
    @BindView(R.id.send_gift_static_pay)
    TextView sendgiftPay;
    @BindView(R.id.send_gift_minus)
    RelativeLayout sendgiftMinus;
    @BindView(R.id.send_gift_plus)
    RelativeLayout sendgiftPlus;
    @BindView(R.id.send_gift_send)
    TextView sendgiftSend;
    @BindView(R.id.send_gift_gridview)
    GridView sendgiftGv;
    /**
     * Shows the server's "coins" string; the send button parses this text back into a number.
     */
    @BindView(R.id.send_gift_shanbei)
    TextView sendgiftShanbei;
    /**
     * Cost text, price times count, written by setNeedShanBei and read by the send button.
     */
    @BindView(R.id.send_gift_need_shanbei)
    TextView sendgiftNeedSB;
    /**
     * Count entry; each edit recomputes the cost through the text watcher.
     */
    @BindView(R.id.send_gift_edit)
    EditText sendgiftEdit;
    /**
     * Backdrop around the panel; tapping it hides the panel.
     */
    @BindView(R.id.send_gift_gray)
    LinearLayout sendgiftGray;
    /**
     * Switches the gift grid between loading, content and error states; its retry button reloads
     * the gifts.
     */
    @BindView(R.id.gift_multiple_status_view)
    MultipleStatusView giftMultipleStatusView;

    //礼物GIftview
    private SendGiftAdapter sendgiftAdapter;

    /**
     * Gift last tapped in the grid; setNeedShanBei and sendGiftRequest read its price and id.
     */
    private Gift currentGift;
    /**
     * Static, so it outlives this fragment; once filled, later instances reuse it without a
     * request.
     */
    private static List<Gift> giftList;
    //接收礼物的用户id
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected int initContentView() {
        return R.layout.dynamic_send_gift;
    }

    @Override
    protected void initParms(Bundle parms) {

    }

    /**
     * The adapter starts empty; the gift list and the balance then load asynchronously and
     * independently.
     */
    @Override
    protected void initData() {
        sendgiftAdapter = new SendGiftAdapter( getActivity(), new ArrayList<>());
        sendgiftGv.setAdapter(sendgiftAdapter);
        loadDataForGift();
        updateUserShanBei();
    }

    @Override
    protected void initListener() {
        sendgiftGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the gift and the highlight index, which the minus, plus and watcher
                // checks test against -1.
                currentGift = (Gift) sendgiftAdapter.getItem(position);
                sendgiftAdapter.setClickItem(position);
                sendgiftAdapter.notifyDataSetChanged();
                // Resetting to 1 also fires the text watcher, but that only acts while the panel
                // is visible; the direct call covers a hidden panel. With price 5 the cost shows
                // 5.
                sendgiftEdit.setText(String.valueOf(1));
                setNeedShanBei(1);
            }
        });

        sendgiftEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made while the panel is hidden neither warn nor recompute.
                if (sendgiftView.getVisibility() == View.VISIBLE) {
                    if (-1 == sendgiftAdapter.getClickItem()) {
                        ToolTipDialogUtils.showToolTip(getActivity(), "您还没有选择礼物", 2000);
                        return;
                    }
                    // An empty count leaves the previous cost on screen.
                    if (s.toString() == null || s.toString().equals("")) {
                        return;
                    }
                    // For example "3" with a price of 10 shows 30 as the cost.
                    int point = Integer.parseInt(s.toString());
                    setNeedShanBei(point);
                }
            }
        });

        giftMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadDataForGift requests again only when the cache is empty; otherwise it just
                // refills the grid from it.
                giftMultipleStatusView.showLoading();
                loadDataForGift();
            }
        });
    }

    /**
     * Offered when the cost exceeds the balance; the positive button opens ShopActivity and both
     * buttons close the dialog.
     */
    private void showTooltip() {
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
        mMaterialDialog.setTitle("扇贝购买").
                setMessage("账号扇贝不足，去商城购买更多扇贝?").
                setNegativeButton("不了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                }).
                setPositiveButton("马上去", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        startActivity(intent);
                        mMaterialDialog.dismiss();
                    }
                }).
                show();
    }

    /**
     * One handler for five views; the view id picks the action.
     */
    @OnClick({R.id.send_gift_gray, R.id.send_gift_static_pay, R.id.send_gift_minus,
            R.id.send_gift_plus, R.id.send_gift_send})
    public void onGiftViewClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_minus:
                if (-1 == sendgiftAdapter.getClickItem()) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "您还没有选择礼物", 2000);
                    return;
                }

                // An empty count is taken as 0. The count is never lowered below zero; from 1 it
                // becomes 0, and the cost becomes 0 through the text watcher.
                int value = CommonUtils.countOf(sendgiftEdit);
                if (value != 0) {
                    value--;
                    sendgiftEdit.setText(String.valueOf(value));
                }
                break;
            case R.id.send_gift_plus:
                if (-1 == sendgiftAdapter.getClickItem()) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "您还没有选择礼物", 2000);
                    return;
                }
                // The plus button has no upper bound; an empty count is taken as 0.
                int count = CommonUtils.countOf(sendgiftEdit) + 1;
                sendgiftEdit.setText(String.valueOf(count));
                break;
            case R.id.send_gift_static_pay:
                //付费
                Intent shanbeiIntent = new Intent(getActivity(), ShopActivity.class);
                startActivity(shanbeiIntent);
                break;
            case R.id.send_gift_send:
                // A zero cost, as after lowering the count to 0, gets the same no-gift tooltip and
                // nothing is sent.
                if (Integer.parseInt(sendgiftNeedSB.getText().toString()) == 0) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "您还没有选择礼物", 2000);
                    return;
                }
                // Both sides are parsed from on-screen text; with a cost of 30 and a balance of 20
                // the shop dialog opens instead.
                if (Integer.parseInt(sendgiftNeedSB.getText().toString())>
                Integer.parseInt(sendgiftShanbei.getText().toString())){
                    showTooltip();
                    return;
                }
                // The count is sent as typed in the edit box.
                int sendCount = Integer.parseInt(sendgiftEdit.getText().toString());
                sendGiftRequest(String.valueOf(userId), sendCount);
                break;
            case R.id.send_gift_gray:
                //隐藏
                sendgiftView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The balance is refetched on each opening, so a purchase made in the shop shows up.
     */
    public void show() {
        updateUserShanBei();
        sendgiftView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return sendgiftView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        sendgiftView.setVisibility(View.GONE);
    }

    private void loadDataForGift() {
        // A request is made only when the static cache is missing or empty.
        if (giftList == null || giftList.size() == 0) {
            giftMultipleStatusView.showLoading();
            String url = "https://api.server.example/nearby/gift/list";
            RequestParam param = new RequestParam();
            HttpHelper.post(url,param).subscribe(new BaseSubscriber<JSONObject>() {
                @Override
                public void onNext(JSONObject object) {
                    Gson gson = new Gson();
                    giftList = gson.fromJson(object.optJSONArray("gifts").toString(),
                            new TypeToken<List<Gift>>() {
                            }.getType());
                    // An empty result shows the error state and leaves the cache empty, so a retry
                    // requests again.
                    if (giftList.size() > 0) {
                        sendgiftAdapter.update((ArrayList<Gift>) giftList);
                        giftMultipleStatusView.showContent();
                    }else {
                        giftMultipleStatusView.showError();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    giftMultipleStatusView.showError();
                }
            });

        } else {
            sendgiftAdapter.update((ArrayList<Gift>) giftList);
            giftMultipleStatusView.showContent();
        }
    }

    /**
     * Posts the aid and shows the returned "coins" value; on error it shows a failure text instead
     * of a number.
     */
    private void updateUserShanBei() {
        RequestParam param = new RequestParam();
        param.put("aid", "YOUR_AID");
        HttpHelper.post("https://api.server.example/nearby/user/detial_info", param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject object) {
                Gson gson = new Gson();
                sendgiftShanbei.setText(object.optString("coins"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendgiftShanbei.setText("加载失败");
            }
        });


    }
    /**
     * Sends the selected gift's id, recipient, aid and count; on success it shows a tooltip and
     * refreshes the balance so the spent shanbei disappear.
     */
    private void sendGiftRequest(String toUserID, int count) {
        RequestParam param = new RequestParam();
        param.put("gift_id", currentGift.getId());
        param.put("to_user_id", toUserID);//mm账号
        param.put("aid", "YOUR_AID");
        param.put("count", count);

        HttpHelper.post("https://api.server.example/nearby/gift/send", param).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject object) {
                ToolTipDialogUtils.showToolTip(getActivity(), "送礼成功", 2000);
                updateUserShanBei();
            }
        });
    }
    // 计算/设置礼物扇贝
    private void setNeedShanBei(int count) {
        // For example a price of 5 with a count of 4 shows 20.
        int sum = currentGift.getPrice() * count;
        sendgiftNeedSB.setText(String.valueOf(sum));
    }
}
