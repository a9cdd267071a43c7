// Stand-in for mylhyl SuperDialog: a support DialogFragment with an optional title, a message and
// negative/positive buttons; Builder.build() shows it on the activity's FragmentManager, and a
// button click dismisses it and then calls that button's listener.
package com.mylhyl.superdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperDialog extends DialogFragment {

    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    private Builder builder;

    public SuperDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private View buildContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(builder.radius);
        root.setBackground(background);
        root.setMinimumWidth((int) (280 * density));

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(builder.titleColor);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        if (builder.message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(builder.message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setTextSize(15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(pad, pad, pad, pad);
            root.addView(messageView);
        }

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        if (builder.negative != null) {
            buttons.addView(button(context, builder.negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(v);
                    }
                }
            }));
        }
        if (builder.positive != null) {
            buttons.addView(button(context, builder.positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(v);
                    }
                }
            }));
        }
        root.addView(buttons);
        return root;
    }

    private TextView button(Context context, ButtonSpec spec, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(spec.text);
        button.setTextColor(spec.color);
        button.setGravity(Gravity.CENTER);
        if (spec.textSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, spec.textSize);
        } else {
            button.setTextSize(16);
        }
        int height = spec.height > 0 ? spec.height
                : (int) (48 * context.getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
        button.setOnClickListener(listener);
        return button;
    }

    private static class ButtonSpec {
        final String text;
        final int color;
        final int textSize;
        final int height;

        ButtonSpec(String text, int color, int textSize, int height) {
            this.text = text;
            this.color = color;
            this.textSize = textSize;
            this.height = height;
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private int radius;
        private String title;
        private int titleColor = Color.BLACK;
        private String message;
        private ButtonSpec positive;
        private ButtonSpec negative;
        private OnClickPositiveListener positiveListener;
        private OnClickNegativeListener negativeListener;
        private boolean cancelable = true;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(String title, int color) {
            this.title = title;
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, int color, OnClickPositiveListener listener) {
            return setPositiveButton(text, color, -1, -1, listener);
        }

        /** textSize in px, height in px; a value of 0 or below keeps the default. */
        public Builder setPositiveButton(String text, int color, int textSize, int height, OnClickPositiveListener listener) {
            this.positive = new ButtonSpec(text, color, textSize, height);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, int color, OnClickNegativeListener listener) {
            return setNegativeButton(text, color, -1, -1, listener);
        }

        /** textSize in px, height in px; a value of 0 or below keeps the default. */
        public Builder setNegativeButton(String text, int color, int textSize, int height, OnClickNegativeListener listener) {
            this.negative = new ButtonSpec(text, color, textSize, height);
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Creates the dialog and shows it at once, so getDialog() answers the shown Dialog. */
        public DialogFragment build() {
            SuperDialog dialog = new SuperDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            dialog.show(activity.getSupportFragmentManager(), "SuperDialog");
            activity.getSupportFragmentManager().executePendingTransactions();
            return dialog;
        }
    }
}
