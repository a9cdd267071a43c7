/*
 * Edits one profile text field chosen by the type extra, prefilled with originData. The save
 * button trims the input, rejects blank text with a tip, and posts that single key and value to
 * modify_info. On success it sets the result code and closes.
 */
package zzy.nearby.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 修改昵称（type 1）、个性签名（type 2）、想去的地方（type 3）；
 * 保存成功后以 SPACE_RESULT_CODE 返回
 */
public class ModifyInfoActivity extends BaseActivity {

    /**
     * keys and titles share indexes, and type t uses index t - 1, so type 2 sends signature under
     * the signature title. type must stay within 1 to 3.
     */
    private static final String[] keys = {"nick_name", "signature", "want_to_where"};
    private static final String[] titles = {"修改昵称", "个性签名", "想去的地方"};

    private TextView modifyInfoTitle;
    private EditText modifyInfoEdit;
    private int type;
    private String originData;

    @Override
    protected int initContentView() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {
        // Falls back to type 1 when the extra is missing.
        type = extras.getInt("type", 1);
        originData = extras.getString("originData");
    }

    @Override
    protected void initData() {
        modifyInfoTitle = (TextView) findViewById(R.id.modify_info_title);
        modifyInfoEdit = (EditText) findViewById(R.id.modify_info_edit);
        modifyInfoTitle.setText(titles[type - 1]);
        modifyInfoEdit.setText(originData);
        // Places the cursor after the prefilled text so typing continues from the end.
        modifyInfoEdit.setSelection(modifyInfoEdit.getText().length());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.modify_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.modify_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = modifyInfoEdit.getText().toString().trim();
                if ("".equals(value)) {
                    ToolTipDialogUtils.showToolTip(ModifyInfoActivity.this, "内容不能为空", 2000);
                    return;
                }
                sendModifyRequest(keys[type - 1], value);
            }
        });
    }

    private void sendModifyRequest(String key, String value) {
        RequestParam param = new RequestParam();
        // Only the one edited field is sent; no other profile field is part of the request.
        param.put(key, value);
        HttpHelper.post("https://app.nearby.example/nearby/user/modify_info", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Reached only on success. No error override exists in this class, so nothing here
                // closes the activity on failure.
                setResult(MySpaceActivity.SPACE_RESULT_CODE);
                finish();
            }
        });
    }
}
