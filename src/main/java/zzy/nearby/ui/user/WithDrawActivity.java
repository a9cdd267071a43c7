/*
 * Shows a web page inside the with_draw_root container using AgentWeb. When the parameters are
 * read, the URL is built from the logged-in user's id and token. initData then loads that URL. The
 * back image closes the screen.
 */
package zzy.nearby.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.data.User;

public class WithDrawActivity extends BaseActivity {
    private AgentWeb mAgentWeb;
    private String url;
    @BindView(R.id.provicne_back)
    ImageView withDrawBack;

    @Override
    protected int initContentView() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

        User user = UserManager.getUserManager().getLoginUser();
        // The user id and token are sent as query parameters, and the URL is built once per
        // launch.
        url = "https://app.host.example/nearby/exchange/"+"?user_id="+user.getUser_id()+"&token="+user.getToken();
    }

    @Override
    protected void initData() {
        // -1 for both sizes means MATCH_PARENT; the cast requires with_draw_root to be a
        // LinearLayout, and a default loading indicator is shown while the page loads.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.with_draw_root), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    protected void initListener() {
        // Back closes the activity instead of going back in the page's history.
        withDrawBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
