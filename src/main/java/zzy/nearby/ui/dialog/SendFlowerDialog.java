/*
 * Shows a Dialog where the user picks how many flowers to send for one dynamic, identified by the
 * id passed to show(). builder() must run first to create the dialog and wire the views. Pressing
 * send first fetches the user's coin balance. If the balance covers the count, a second request
 * sends the flowers, and on success the dialog resets, closes and reports the count to the
 * callback. A short balance, found either from the fetched balance or from server error code 15,
 * opens a prompt that can lead to the shop.
 */
package zzy.nearby.ui.dialog;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpError;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class SendFlowerDialog {
	TextView cancelTv, sendTv;
	EditText flowerEt;
	RelativeLayout subRl, plusRl;
	private Context context;
	private Display display;
	private Dialog dialog;
	private int dynamicId;
	/**
	 * Holds the balance from the most recent detail request and is read only to decide whether the
	 * send request goes out.
	 */
	private int coins;
	private SendFlowerCallback SendFlowerCallback;

	public SendFlowerDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public SendFlowerDialog builder() {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_flower, null);

		view.setMinimumWidth(display.getWidth());

		dialog = new Dialog(context, R.style.MyAlertDialog);
		dialog.setContentView(view);

		initView(view);

		initListener();

		return this;
	}

	private void initListener() {
		subRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0; never goes below 0.
				int value = CommonUtils.countOf(flowerEt);
				if (value != 0) {
					flowerEt.setText(String.valueOf(value - 1));
				}
			}
		});
		plusRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit is applied; each click adds one to the current value.
				int value = CommonUtils.countOf(flowerEt);
				flowerEt.setText(String.valueOf(value + 1));

			}
		});
		flowerEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// This runs on every change, including setText from the minus, plus and reset
				// paths, so resetting to "0" also disables send.
				if (flowerEt != null && !flowerEt.getText().toString().equals("") && !flowerEt.getText().toString().equals("0")) {
					sendTv.setEnabled(true);
					sendTv.setTextColor(context.getResources().getColor(R.color.blue));
				} else {
					sendTv.setEnabled(false);
					sendTv.setTextColor(context.getResources().getColor(R.color.gray));
				}

			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting before hiding means the next show() starts from 0 with send disabled.
				reset();
				hide();
			}
		});
		sendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateUserShanBei();
			}
		});
	}

	private void sendFlowerRequest() {

		RequestParam param = new RequestParam();
		param.put("dynamic_id", dynamicId);
		// Kept final so the success handler reports exactly the count that was sent, even if the
		// field changes while the request is in flight.
		final int flowerNum = Integer.parseInt(flowerEt.getText().toString());
		param.put("count", flowerNum);

		// Both requests cast the context to Activity for BaseSubscriber, so this dialog must be
		// built with an Activity context.
		HttpHelper.post("https://app.nearby.example/nearby/dynamic/send_flower", param).subscribe(new BaseSubscriber<JSONObject>((Activity) context) {

			@Override
			public void onNext(JSONObject jsonObject) {
				ToolTipDialogUtils.showToolTip(context, "扇贝已送给心动的TA~", 2000);
				reset();
				hide();
				if (SendFlowerCallback != null) {
					SendFlowerCallback.finish(flowerNum);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);

				// Errors for which bErrorExcuted returns true stop here; the rest are cast to
				// HttpError, and only code 15 gets a further reaction.
				if (bErrorExcuted(e)) {
					return;
				}

				switch (((HttpError) e).getCode()) {
					case 15: {
						// 账号扇贝不足
						showTooltip();
					}
					break;
				}

			}
		});

	}

	private void reset() {
		flowerEt.setText("0");
	}

	private void initView(View view) {
		cancelTv = (TextView) view.findViewById(R.id.bottle_text_cancel);
		sendTv = (TextView) view.findViewById(R.id.bottle_throw);
		subRl = (RelativeLayout) view.findViewById(R.id.send_gift_minus);
		plusRl = (RelativeLayout) view.findViewById(R.id.send_gift_plus);
		flowerEt = (EditText) view.findViewById(R.id.send_gift_edit);

	}

	public SendFlowerDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SendFlowerDialog show(int dynamicId) {
		this.dynamicId = dynamicId;
		dialog.show();
		return this;
	}

	public SendFlowerDialog hide() {
		dialog.dismiss();
		return this;
	}

	public SendFlowerDialog setCallback(SendFlowerCallback callback) {
		SendFlowerCallback = callback;
		return this;
	}

	private void updateUserShanBei() {
		RequestParam param = new RequestParam();
		param.put("aid", "AID_PLACEHOLDER");

		HttpHelper.post("https://app.nearby.example/nearby/user/detial_info", param).subscribe(new BaseSubscriber<JSONObject>((Activity) context) {

			@Override
			public void onNext(JSONObject jsonObject) {
				Gson gson = new Gson();
				coins = Integer.parseInt(jsonObject.optString("coins"));
				// With 3 coins and 5 entered, the purchase prompt opens; with 5 coins and 5
				// entered, the send request goes out; a zero balance always opens the prompt.
				if (coins == 0 || coins < Integer.parseInt(flowerEt.getText().toString())) {
					showTooltip();
				} else {
					sendFlowerRequest();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}

	private void showTooltip() {

		// The purchase prompt is separate from this dialog, which stays open; accepting starts
		// ShopActivity before the prompt is dismissed.
		final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(context);
		mMaterialDialog.setTitle("扇贝购买")
				.setMessage("账号扇贝不足，去商城购买更多扇贝?")
				.setNegativeButton("不了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				})
				.setPositiveButton("马上去", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, ShopActivity.class);
						context.startActivity(intent);
						mMaterialDialog.dismiss();

					}
				})
				.show();
	}

	/**
	 * Receives the number of flowers sent, and is called only after the server accepted the send
	 * request.
	 */
	public interface SendFlowerCallback {
		void finish(int count);
	}
}
