/*
 * Shows candidate titles in a grid inside a dialog and passes taps to the caller's item listener.
 * builder() must run first, since it creates the dialog that setCanceledOnTouchOutside, show and
 * hide use. Each method returns this for chaining.
 */
package zzy.nearby.ui.DrawSomethingTitleDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.ui.adapter.DrawSomethingTitleAdapter;

/**
 * 你画我猜：从几个题目中选一个来画
 */
public class DrawSomethingTitleDialog {
	private Context context;
	private Dialog dialog;
	private List<String> titles;
	private AdapterView.OnItemClickListener onItemClickListener;

	public DrawSomethingTitleDialog(Context context, List<String> titles, AdapterView.OnItemClickListener onItemClickListener) {
		this.context = context;
		this.titles = titles;
		this.onItemClickListener = onItemClickListener;
	}

	public DrawSomethingTitleDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_draw_something_title, null);
		GridView grid = (GridView) view.findViewById(R.id.ds_title_grid);
		grid.setAdapter(new DrawSomethingTitleAdapter(context, titles));
		// Taps go straight to the caller's listener; the dialog stays open until hide() is called.
		grid.setOnItemClickListener(onItemClickListener);
		dialog = new Dialog(context, R.style.MyAlertDialog);
		dialog.setContentView(view);
		return this;
	}

	public DrawSomethingTitleDialog setCanceledOnTouchOutside(boolean cancel) {
		// Calls setCancelable, which governs the back key as well as outside touches.
		dialog.setCancelable(cancel);
		return this;
	}

	public DrawSomethingTitleDialog show() {
		dialog.show();
		return this;
	}

	public DrawSomethingTitleDialog hide() {
		// Dismisses rather than hides; show() afterwards displays the same dialog again.
		dialog.dismiss();
		return this;
	}
}
