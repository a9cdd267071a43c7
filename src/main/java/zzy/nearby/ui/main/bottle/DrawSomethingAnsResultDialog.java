/*
 * Wraps a Dialog that reports whether a draw-something answer was right. show picks either a
 * success panel with the reward or a fail panel, and the OK button hides the dialog and then calls
 * the optional callback. The constructor only records the context and its default display. builder
 * must run before any other method, because it inflates the layout, creates the dialog and finds
 * the views those methods use.
 */
package zzy.nearby.ui.main.bottle;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzy.nearby.R;

public class DrawSomethingAnsResultDialog {

    private Context context;
    private Display display;

    private Dialog dialog;

    TextView resultTv;
    TextView contentTv;
    TextView rewardTv;
    TextView okTv;

    RelativeLayout successRl;
    RelativeLayout failRl;

    DrawSomethingAnsResultCallback drawSomethingAnsResultCallback;

    public DrawSomethingAnsResultDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can give the layout a minimum width equal to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public DrawSomethingAnsResultDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_draw_something_answer_result, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.MyAlertDialog);
        dialog.setContentView(view);

        initView(view);

        initListener();

        return this;
    }

    private void initListener() {
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides first and then notifies; with no callback set, a tap only hides the
                // dialog.
                hide();
                if(drawSomethingAnsResultCallback!=null){
                    drawSomethingAnsResultCallback.ok();
                }
            }
        });
    }

    private void initView(View view) {
        resultTv = (TextView) view.findViewById(R.id.ds_ans_result);
        contentTv = (TextView) view.findViewById(R.id.ds_ans_content);
        rewardTv = (TextView) view.findViewById(R.id.ds_ans_reward);
        successRl = (RelativeLayout) view.findViewById(R.id.ds_ans_success);
        failRl = (RelativeLayout) view.findViewById(R.id.ds_ans_fail);
        okTv = (TextView) view.findViewById(R.id.ds_ans_ok);
    }

    public DrawSomethingAnsResultDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DrawSomethingAnsResultDialog setCallback(DrawSomethingAnsResultCallback drawSomethingAnsResultCallback) {
        this.drawSomethingAnsResultCallback = drawSomethingAnsResultCallback;
        return this;
    }

    /**
     * result must not be null, since equals is called on it. Only the exact text "答对了" counts as
     * success; any other text shows the fail panel and leaves the reward unused. For example,
     * reward "20" is shown as "20扇贝".
     */
    public void show(String result, String reward) {
        resultTv.setText(result);
        if(result.equals("答对了")){
            rewardTv.setText(reward+"扇贝");
            successRl.setVisibility(View.VISIBLE);
            failRl.setVisibility(View.GONE);
        }else{
            successRl.setVisibility(View.GONE);
            failRl.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void hide() {
        // Dialog.hide keeps the dialog and its views, so the same instance can be shown again with
        // a new result.
        dialog.hide();
    }

    /**
     * Implemented by the caller to act after the user confirms the result.
     */
    public interface DrawSomethingAnsResultCallback{
        public void ok();
    }
}
