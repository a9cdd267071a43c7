/*
 * Shows the user agreement in a scrollable TextView, with a back image that closes the screen; the
 * views come from the layout returned by initContentView.
 */
package zzy.nearby.ui.login;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.agreen_text)
    TextView agreenText;

    @Override
    protected void initData() {
        // Lets the TextView scroll its own text when it overflows, with no ScrollView around it.
        agreenText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // The listener is set by hand here rather than through an annotated click method, so the
        // binding class attaches none.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_user_agreement;
    }
}
