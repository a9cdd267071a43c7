/*
 * Wraps a Dialog that counts down before music plays and lets the user stop the playback or
 * acknowledge the notice. builder() inflates the layout, finds the three text views, wires the two
 * buttons and creates the timer, so it must run before show(), hide(), isShowing(), reset() or
 * setCanceledOnTouchOutside(). show() starts the countdown, and when the countdown finishes the
 * callback's doPlay() runs. Button clicks go to the callback if one is set; otherwise they only
 * dismiss the dialog.
 */
package zzy.nearby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zzy.nearby.R;
import zzy.nearby.util.CountDownTimer;

public class MusicPlayTipDialog {
	private Context context;
	private Display display;
	private Dialog dialog;
	private CountDownTimer timer;
	private TextView cancel, know, content;
	MusicPlayTipCallback musicPlayTipCallback;

	public MusicPlayTipDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public MusicPlayTipDialog builder() {

		View view = LayoutInflater.from(context).inflate(R.layout.music_play_tip_dialog, null);

		view.setMinimumWidth(display.getWidth());

		dialog = new Dialog(context, R.style.MyAlertDialog);
		dialog.setContentView(view);

		initView(view);

		initListener();

		// Each tick writes the remaining whole seconds into the content view using integer
		// division, so 7400 ms left shows 7.
		timer = new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				content.setText("" + millisUntilFinished / 1000 + "秒后播放音乐");
			}

			@Override
			public void onFinish() {
				timer.cancel();
				if (musicPlayTipCallback != null) {
					musicPlayTipCallback.doPlay();
				}
			}
		};
		return this;
	}

	private void initListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a callback is set, the dialog is not dismissed here, and closing it is left
				// to the callback.
				if (musicPlayTipCallback != null) {
					musicPlayTipCallback.cancel();
				} else {
					hide();
				}

			}
		});
		know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (musicPlayTipCallback != null) {
					musicPlayTipCallback.knonw();
				} else {
					hide();
				}
			}
		});
	}

	private void initView(View view) {
		content = (TextView) view.findViewById(R.id.music_play_tip_content);
		cancel = (TextView) view.findViewById(R.id.music_play_tip_stop);
		know = (TextView) view.findViewById(R.id.music_play_tip_know);
	}

	public MusicPlayTipDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public MusicPlayTipDialog setCallback(MusicPlayTipCallback callback) {
		musicPlayTipCallback = callback;
		return this;
	}

	public MusicPlayTipDialog show() {
		timer.start();
		dialog.show();
		return this;
	}

	public MusicPlayTipDialog hide() {
		dialog.dismiss();
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Stops the countdown and clears the text but leaves the dialog showing; a later show() starts
	 * the timer again.
	 */
	public void reset() {
		timer.cancel();
		content.setText("");
	}

	public interface MusicPlayTipCallback {
		void cancel();

		void knonw();

		void doPlay();
	}
}
