/*
 * Screen showing the app version read from the package manager, with a back button that closes it.
 */
package zzy.nearby.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_about;
    }

    /**
     * No extras are read.
     */
    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        TextView aboutVersion = (TextView) findViewById(R.id.about_version);
        try {
            // Reads this package's own versionName; when it is null, the label keeps its layout
            // text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null) {
                aboutVersion.setText("版本 " + versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup failures are only logged, leaving the label as it is in the layout.
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
