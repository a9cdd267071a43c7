/*
 * Shows an overlay for sending a one-line confession to another user as a chat text message. show
 * and each send read the recipient stored through setUser. Tapping the grey backdrop hides the
 * overlay. Tapping send rejects blank text, stores the recipient's avatar and nickname locally,
 * sends the message through EMClient's chat manager and hides the overlay.
 */
package zzy.nearby.ui.space;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.data.User;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 表白：写一句话，以聊天消息发给对方
 * 调用 setUser() 后 show()
 */
public class TellYouFragment extends BaseFragment {

    private RelativeLayout tellYouView;
    private TextView tellYouTitle;
    private EditText tellYouEdit;
    private TextView tellYouSend;
    private View tellYouGray;
    //表白的对象
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_tell_you;
    }

    @Override
    protected void initParms(Bundle arguments) {

    }

    @Override
    protected void initData() {
        tellYouView = (RelativeLayout) fragmentView.findViewById(R.id.tell_you_view);
        tellYouTitle = (TextView) fragmentView.findViewById(R.id.tell_you_title);
        tellYouEdit = (EditText) fragmentView.findViewById(R.id.tell_you_edit);
        tellYouSend = (TextView) fragmentView.findViewById(R.id.tell_you_send);
        tellYouGray = fragmentView.findViewById(R.id.tell_you_gray);
    }

    @Override
    protected void initListener() {
        tellYouGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        tellYouSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so input made only of spaces counts as empty and shows
                // the tip instead of sending.
                String content = tellYouEdit.getText().toString().trim();
                if ("".equals(content)) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "表白的内容不能为空", 2000);
                    return;
                }
                sendTellYouMessage(content);
            }
        });
    }

    public void show() {
        // The recipient must already be set, because its nickname fills the title.
        tellYouTitle.setText("向 " + user.getNick_name() + " 表白");
        tellYouView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Clearing the text means the next show starts empty, whether the overlay was dismissed or
        // a message was sent.
        tellYouEdit.setText("");
        tellYouView.setVisibility(View.GONE);
    }

    private void sendTellYouMessage(String content) {
        // The id as a string serves both as the preferences key and as the chat recipient.
        String userId = String.valueOf(user.getUser_id());
        // 记下对方的头像和昵称，聊天界面由此显示对方
        XApplication.getApp().getSharedPreferences("nearbyAvatar", Context.MODE_PRIVATE).edit()
                .putString(userId, user.getAvatar()).commit();
        // commit writes synchronously, so both entries are stored before the message is created.
        XApplication.getApp().getSharedPreferences("nearbyName", Context.MODE_PRIVATE).edit()
                .putString(userId, user.getNick_name()).commit();

        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        // The sender's own avatar and nickname ride along as message attributes, so the message
        // itself carries the sender's display details.
        message.setAttribute("avatar", UserManager.getUserManager().getLoginUser().getAvatar());
        message.setAttribute("nickname", UserManager.getUserManager().getLoginUser().getNick_name());
        EMClient.getInstance().chatManager().sendMessage(message);
        hide();
        // Shown right after sendMessage is called. No delivery callback is registered here, so the
        // tip does not confirm delivery.
        ToolTipDialogUtils.showToolTip(getActivity(), "表白已发送", 2000);
    }
}
