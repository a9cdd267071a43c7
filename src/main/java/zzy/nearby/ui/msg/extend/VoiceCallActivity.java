/*
 * Shows a call screen for the user passed as the taUser extra, with a title, avatar and state
 * text; hanging up just closes the screen. callKind() supplies the label, and subclasses override
 * it.
 */
package zzy.nearby.ui.msg.extend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.data.User;

/**
 * 语音通话：显示对方（extra taUser）与呼叫状态（isComingCall），挂断结束
 */
public class VoiceCallActivity extends BaseActivity {

    private User taUser;
    private boolean isComingCall;

    @Override
    protected int initContentView() {
        return R.layout.activity_call;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {
        // taUser must be present: initData reads its name and avatar without a null check.
        taUser = extras.getParcelable("taUser");
        // A missing flag means an outgoing call.
        isComingCall = extras.getBoolean("isComingCall", false);
    }

    @Override
    protected void initData() {
        ImageView avatar = (ImageView) findViewById(R.id.call_avatar);
        TextView name = (TextView) findViewById(R.id.call_name);
        TextView state = (TextView) findViewById(R.id.call_state);
        ((TextView) findViewById(R.id.call_title)).setText(callKind());
        name.setText(taUser.getNick_name());
        // The default head image shows while the avatar loads or if it has none.
        Glide.with(this).load(taUser.getAvatar()).placeholder(R.mipmap.user_head_default).into(avatar);
        // Incoming calls show the invitation with the call kind; outgoing ones show a fixed
        // calling text.
        state.setText(isComingCall ? "邀请你" + callKind() : "正在呼叫...");
    }

    protected String callKind() {
        return "语音通话";
    }

    @Override
    protected void initListener() {
        findViewById(R.id.call_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
