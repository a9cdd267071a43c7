/*
 * A dialog for sending a red-packet bottle, set up in two steps. The constructor reads the default
 * display; builder() then inflates the layout at full display width, wraps it in a Dialog and
 * wires the views. show(), hide(), reset() and setCanceledOnTouchOutside() all need builder()
 * first. The two count fields are watched together: the watcher enables the send button only when
 * both are non-empty and non-zero, and caps the red-packet count at the other value. Minus and
 * plus buttons step the red-packet count. Send passes both counts and the remark to the registered
 * BottleHandleCallBack; the dialog sends nothing itself.
 */
package zzy.nearby.ui.main.bottle;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zzy.nearby.R;
import zzy.nearby.util.CommonUtils;

public class SendRedPacketBottleDialog {

    private Context context;
    private Dialog dialog;
    EditText sbNumEt, rpNumEt, remarkEt;
    RelativeLayout subRl, plusRl;
    TextView cancelTv, sendTv;

    /**
     * Receiver of send taps; while it is null, tapping send does nothing.
     */
    BottleHandleCallBack bottleHandleCallBack;


    /**
     * Captured in the constructor so builder() can size the content view to the screen width.
     */
    private Display display;

    public SendRedPacketBottleDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SendRedPacketBottleDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_send_red_packet_bottle, null);
        // Sets a minimum width equal to the full display width, so the dialog spans the screen
        // instead of wrapping its content.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.MyAlertDialog);
        dialog.setContentView(view);

        initView(view);

        // Must come after initView, because the listeners are attached to the views it looks up.
        initListener();


        return this;
    }

    private void initListener() {

        subRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied field counts as 0, here and for plus below.
                // The decrement stops at 0, so this button never produces a negative count.
                int rpNum = CommonUtils.countOf(rpNumEt);
                if (rpNum != 0) {
                    int newNum = --rpNum;
                    rpNumEt.setText(String.valueOf(newNum));
                }
            }

        });

        plusRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rpNumStr = rpNumEt.getText().toString();
                // Plus has no upper bound; the watcher below pulls the count back down when it
                // passes the first field. Example: with 3 there and 3 red packets, plus writes 4
                // and the watcher resets it to 3.
                int rpNum = rpNumStr.isEmpty() ? 0 : Integer.parseInt(rpNumStr);
                int newNum = ++rpNum;
                rpNumEt.setText(String.valueOf(newNum));

            }
        });

        // Each field gets its own watcher instance, but each watcher reads both fields, so editing
        // either one re-checks the pair.
        sbNumEt.addTextChangedListener(new InpputListener());
        rpNumEt.addTextChangedListener(new InpputListener());

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes both counts before closing, so the next opening starts at 0/0 with send
                // disabled. The remark keeps its text.
                reset();
                hide();
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != bottleHandleCallBack) {
                    // Both counts are parsed from the fields at tap time. The dialog stays open
                    // after the callback, which decides when to hide it.
                    bottleHandleCallBack.send(Integer.parseInt(sbNumEt.getText().toString()), Integer.parseInt(rpNumEt.getText().toString()), remarkEt.getText().toString());
                }


            }
        });


    }


    private void initView(View view) {
        sbNumEt = (EditText) view.findViewById(R.id.red_packet_shanbei_count);
        rpNumEt = (EditText) view.findViewById(R.id.red_packet_hongbao_count);
        cancelTv = (TextView) view.findViewById(R.id.send_bottle_text_cancel);
        sendTv = (TextView) view.findViewById(R.id.send_bottle_throw);
        subRl = (RelativeLayout) view.findViewById(R.id.send_gift_minus);
        plusRl = (RelativeLayout) view.findViewById(R.id.send_hongbao_plus);
        remarkEt = (EditText) view.findViewById(R.id.red_packet_remark);
    }

    public void hide() {
        // Dismissed, not just hidden, so no window is left behind with the activity; show() makes
        // it again.
        dialog.dismiss();
    }


    public void reset() {
        // Each setText fires the watcher, which sees a 0 and disables send.
        sbNumEt.setText("0");
        rpNumEt.setText("0");
    }

    public class InpputListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String rpNumStr = rpNumEt.getText().toString();
            String sbNumStr = sbNumEt.getText().toString();

            // Sending requires both counts to be non-empty and not 0. Text such as "00" counts as
            // 0 too.
            if (sbNumStr == null || sbNumStr.toString().equals("") || Integer.parseInt(sbNumStr) == 0
                    || rpNumStr == null || rpNumStr.toString().equals("") || Integer.parseInt(rpNumStr) == 0) {
                sendTv.setEnabled(false);
                sendTv.setTextColor(context.getResources().getColor(R.color.gray));


            } else {
                // Writing rpNumEt from inside its own watcher re-enters onTextChanged once. On
                // that pass the two values are equal, so nothing is rewritten again.
                if (Integer.parseInt(rpNumStr) > Integer.parseInt(sbNumStr)) {
                    rpNumEt.setText(sbNumStr);
                }
                sendTv.setEnabled(true);
                sendTv.setTextColor(context.getResources().getColor(R.color.blue));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Returns this for chaining with builder(), setCallback() and show(). It must be called after
     * builder(), which creates the dialog.
     */
    public SendRedPacketBottleDialog setCanceledOnTouchOutside(
            boolean isCancel) {
        // Only touches outside the dialog; back-press dismissal is left as it is.
        dialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public SendRedPacketBottleDialog show() {
        dialog.show();
        return this;
    }

    public SendRedPacketBottleDialog setCallback(BottleHandleCallBack bottleHandleCallBack) {
        this.bottleHandleCallBack = bottleHandleCallBack;
        return this;
    }


    /**
     * Implemented by the caller. It receives the first field's count, the red-packet count and the
     * remark text as typed.
     */
    public interface BottleHandleCallBack {
        void send(int shanbeiNum, int redpacketNum, String remark);
    }
}
