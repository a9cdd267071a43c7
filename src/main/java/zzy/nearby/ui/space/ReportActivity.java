/*
 * Lets the user report another user by choosing one reason from a list the server supplies.
 * initParms takes the reported User from the bundle. initData shows their nickname, adds an empty
 * RadioGroup to the container and requests the tags of type 8. When the tags arrive, fillData adds
 * one radio button per tag, using the tag's id as the button id, so the checked button id is the
 * tag id. The report button sends nothing until a button is checked; it then posts the target id,
 * tag id and type 0, and closes the screen a second after a success response.
 */
package zzy.nearby.ui.space;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.BaseModel;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.util.To;
import zzy.nearby.util.ToolTipDialogUtils;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.report_username) TextView reportUsername;
    @BindView(R.id.report_ll) LinearLayout reportLl;
    @BindView(R.id.report_report) TextView reportReport;
    @BindView(R.id.report_back) ImageView reportBack;
    private User reportUser;
    private List<BaseModel> reportTags;
    private RadioButton[] reportRB;
    private RadioGroup radioGroup;


    @Override
    protected void initParms(Bundle parmsBundle, Bundle savedInstanceState) {
        // The bundle must hold a User under this key; initData and the report request both read
        // it.
        reportUser = (User) parmsBundle.get("reportUser");

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {
        reportUsername.setText(reportUser.getNick_name());
        radioGroup=new RadioGroup(this);
        radioGroup.getCheckedRadioButtonId();
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(layoutParams);
        reportLl.addView(radioGroup);
        loadDataForTags();

    }

    private void loadDataForTags() {
        RequestParam param = new RequestParam();
        param.put("type", 8);

        HttpHelper.post("https://api.nearby-app.example/nearby/user/tags", param).subscribe(new BaseSubscriber<JSONObject>(ReportActivity.this) {

            @Override
            public void onNext(JSONObject object) {
                // A non-zero code shows a busy tooltip, and an empty tag list adds no buttons,
                // which leaves nothing that can be checked.
                if (object != null) {
                    int code = object.optInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        reportTags = gson.fromJson(object.optJSONArray("tags").toString(),
                                new TypeToken<List<BaseModel>>() {}.getType());
                        if (reportTags.size() > 0) {
                            fillData();
                        }
                    } else {
                        ToolTipDialogUtils.showToolTip(ReportActivity.this, "服务器繁忙~", 2000);
                    }
                }

            }
        });


    }

    private void fillData() {
        // The array matches the tag list one to one; index i holds the button for tag i.
        reportRB = new RadioButton[reportTags.size()];
        for (int i = 0; i < reportTags.size(); i++) {
            reportRB[i] = new RadioButton(this);
            // the tag id doubles as the button id, later sent as tag_id
            reportRB[i].setId(reportTags.get(i).getId());
            reportRB[i].setText(reportTags.get(i).getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                    120);
            reportRB[i].setBackground(getResources().getDrawable(R.drawable.about_me_bottom_border));
            reportRB[i].setPadding(10,0,0,0);
            reportRB[i].setGravity(Gravity.CENTER_VERTICAL);
            reportRB[i].setTextColor(getResources().getColor(R.color.black));
            reportRB[i].setLayoutParams(layoutParams);
            radioGroup.addView(reportRB[i]);


        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.report_back, R.id.report_report})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.report_back:
                finish();
                break;
            case R.id.report_report:
                // getCheckedRadioButtonId returns -1 when no button is checked, so the request is
                // never sent without a reason.
                if (-1 == radioGroup.getCheckedRadioButtonId()){
                    ToolTipDialogUtils.showToolTip(ReportActivity.this,"您还没有选择举报内容",2000);
                    return;
                }
                sendReportRequest();
                break;

        }
    }

    private void sendReportRequest() {
        RequestParam param =new RequestParam();
        param.put("target_id",reportUser.getUser_id());
        // Each button's id was set to its tag id, so the checked id is sent as tag_id directly;
        // checking the button for a tag with id 5 sends tag_id 5.
        param.put("tag_id",radioGroup.getCheckedRadioButtonId());
        param.put("type",0);
        HttpHelper.post("https://api.nearby-app.example/nearby/system/new_report", param).subscribe(new BaseSubscriber<JSONObject>(ReportActivity.this) {

            @Override
            public void onNext(JSONObject object) {
                if (object != null) {
                    int code = object.optInt("code");
                    if (code == 0) {
                        ToolTipDialogUtils.showToolTip(ReportActivity.this,"举报成功",2000);
                        // finish is delayed 1000 ms so the success tooltip can be seen before the
                        // screen closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    } else {
                        // A failure here uses the To helper rather than the tooltip, and the
                        // screen stays open for another try.
                        To.show("服务器繁忙~");
                    }
                }

            }
        });
    }
}
