/*
 * Shows a received draw-something bottle (the sender's avatar, name, sex, age and zodiac sign,
 * plus a drawing and its reward) and lets the user type an answer that is posted to the server.
 * Call builder first, then show with a bottle. show stores the model that the reply and avatar
 * handlers read, and reset clears it together with the drawing, reward and input. After a reply, a
 * result of 0 is reported to the callback as wrong and any other value as right, with the bottle's
 * reward parsed as an int. The dialog then resets and hides. Close resets, hides and calls cancel.
 */
package zzy.nearby.ui.main.bottle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.CommonModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.ConstellationUtil;
import zzy.nearby.util.TimeUtil;
import zzy.nearby.util.ToolTipDialogUtils;

public class DrawSomethingBottleDialog {

    private Context context;
    private Display display;

    private Dialog dialog;

    ImageView dsDrawImg;
    TextView dsSb;

    TextView textCreateTime;
    ImageView textAvatar;
    TextView textNickname;
    ImageView textSex;
    TextView textAge;
    TextView textSign;
    TextView btnClose;
    TextView textReply;
    EditText textInput;
    LinearLayout bottleSexLl;

    private RelativeLayout linearLayout;

    private CommonModel dsModel;

    private DrawSomethingBottleCallback drawSomethingBottleCallback;

    public DrawSomethingBottleDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can give the layout a minimum width equal to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public DrawSomethingBottleDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_draw_something_bottle, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.MyAlertDialog);
        dialog.setContentView(view);

        initView(view);

        initListener();

        return this;
    }

    private void initView(View view) {
        textCreateTime = (TextView) view.findViewById(R.id.bottle_text_create_time);
        textAvatar = (ImageView) view.findViewById(R.id.bottle_text_avatar);
        textNickname = (TextView) view.findViewById(R.id.bottle_text_nick_name);
        textSex = (ImageView) view.findViewById(R.id.bottle_text_sex);
        textAge = (TextView) view.findViewById(R.id.bottle_text_age);
        textSign = (TextView) view.findViewById(R.id.bottle_text_sign);
        btnClose = (TextView) view.findViewById(R.id.bottle_text_cancel);
        textReply = (TextView) view.findViewById(R.id.bottle_throw);
        textInput = (EditText) view.findViewById(R.id.bottle_input);
        bottleSexLl = (LinearLayout) view.findViewById(R.id.bottle_sex_age_ll);
        dsDrawImg = (ImageView) view.findViewById(R.id.ds_draw_img);
        dsSb = (TextView) view.findViewById(R.id.ds_shanbei);
    }

    private void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                hide();
                if(drawSomethingBottleCallback!=null){
                    drawSomethingBottleCallback.cancel();
                }
            }
        });
        textReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = textInput.getText().toString();
                // The text from toString is never null. Whitespace-only input such as "  " is
                // rejected with a tooltip shown for 2000 ms, and nothing is sent.
                if(input==null||"".equals(input.trim())){
                    ToolTipDialogUtils.showToolTip(context, "答案不能为空~", 2000);
                    return;
                }
                // dsModel is set by show and cleared by reset, so this assumes the dialog is still
                // showing its bottle. The button stays disabled until the reply, so a second tap
                // sends no second answer.
                textReply.setEnabled(false);
                reply(dsModel.getId(),dsModel.getSender().getUser_id(),input);
            }
        });
        // Enables the reply button and colours it blue whenever the text is non-empty, and
        // disables it and colours it grey when the text is empty. A text of only spaces still
        // enables it; the click handler then rejects it.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s==null) {
                    textReply.setEnabled(false);
                    textReply.setTextColor(context.getResources().getColor(R.color.gray));
                } else {
                    if(!s.toString().equals("")) {
                        textReply.setEnabled(true);
                        textReply.setTextColor(context.getResources().getColor(R.color.blue));
                    }else{
                        textReply.setEnabled(false);
                        textReply.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSpaceActivity();
            }
        });
    }

    /**
     * context must be an Activity, because it is cast to one for the subscriber; any other Context
     * throws ClassCastException here.
     */
    private void reply(String dsModelId, String toUserId, String answer) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("target", toUserId);
        requestParam.put("bottle_id",dsModelId);
        requestParam.put("msg", answer);
        HttpHelper.post("https://app.bottle-service.example/nearby/bottle/replay", requestParam).subscribe(new BaseSubscriber<JSONObject>((Activity) context) {
            @Override
            public void onNext(JSONObject o) {
                // optInt gives 0 when "result" is missing or not a number, so such a response
                // counts as a wrong answer.
                if(o.optInt("result")==0){
                    if(drawSomethingBottleCallback!=null){
                        // getReward must hold an integer string such as "15"; any other text
                        // throws NumberFormatException before reset runs.
                        drawSomethingBottleCallback.answer(false,Integer.parseInt(dsModel.getReward()));
                    }
                }else if(drawSomethingBottleCallback!=null){
                    drawSomethingBottleCallback.answer(true,Integer.parseInt(dsModel.getReward()));
                }
                // Runs after the reward is parsed, because reset sets dsModel to null.
                reset();
                hide();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the dialog stays open with its bottle and the button is enabled
                // again, so the user can retry.
                textReply.setEnabled(true);
            }
        });
    }

    /**
     * builder must have run first, because fillData writes into views that builder creates.
     */
    public void show(CommonModel dsModel) {
        this.dsModel = dsModel;
        fillData(dsModel);
    }

    private void fillData(CommonModel dsModel) {
        Glide.with(context).load(dsModel.getSender().getAvatar()).placeholder(R.mipmap.user_head_default).into(textAvatar);
        textNickname.setText(dsModel.getSender().getNick_name());
        // Only sex "1" gets the male icon and background; any other value, including null, gets
        // the female ones.
        if("1".equals(dsModel.getSender().getSex())){
            textSex.setImageResource(R.mipmap.text_bottle_man);
            bottleSexLl.setBackground(context.getResources().getDrawable(R.drawable.corner_sex_age_ll));
        }else{
            textSex.setImageResource(R.mipmap.text_bottle_girl);
            bottleSexLl.setBackground(context.getResources().getDrawable(R.drawable.corner_sex_girl_age_ll));
        }
        textAge.setText(dsModel.getSender().getAge());
        textSign.setText(ConstellationUtil.calculateConstellation(dsModel.getSender().getBirthday()));
        // The shown time does not come from the bottle: it is a number from TimeUtil.getRandom(1,
        // 30) followed by 秒前, for example "12秒前".
        int random = TimeUtil.getRandom(1, 30);
        textCreateTime.setText(random+"秒前");
        // The bottle's content is loaded as the drawing image.
        Glide.with(context).load(dsModel.getContent()).into(dsDrawImg);
        // The reward is shown as given, for example "15".
        dsSb.setText(dsModel.getReward());
        dialog.show();
    }

    private void hide() {
        dialog.hide();
    }

    /**
     * Puts the default drawing back and clears the text. Clearing the input also fires the
     * watcher, which leaves the reply button disabled and grey for the next bottle.
     */
    private void reset(){
        dsModel = null;
        dsDrawImg.setImageResource(R.mipmap.huaban);
        dsSb.setText("");
        textInput.setText("");
    }

    public DrawSomethingBottleDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DrawSomethingBottleDialog setCallback(DrawSomethingBottleCallback drawSomethingBottleCallback) {
        this.drawSomethingBottleCallback = drawSomethingBottleCallback;
        return this;
    }

    /**
     * answer receives whether the reply was judged right and the reward parsed from the bottle;
     * cancel is called when the user closes the dialog.
     */
    public interface DrawSomethingBottleCallback{
        public void answer(boolean isRight,int sb);
        public void cancel();
    }

    private void jumpSpaceActivity() {
        Intent intent=new Intent(context, SpaceActivity.class);
        // Needs dsModel to be set and the sender id to be a decimal number; otherwise this throws.
        intent.putExtra("otherUserId", Long.parseLong(dsModel.getSender().getUser_id()));
        intent.putExtra("isTextBottle", false);
        context.startActivity(intent);
    }
}
