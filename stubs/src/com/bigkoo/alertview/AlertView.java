// Stand-in for Bigkoo AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with a title, a message and buttons: an alert in the middle of the screen or an action
 * sheet at its bottom. A tap dismisses it and reports onItemClick(this, position), where the
 * destructive buttons and then the others count from 0 and cancel is -1.
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final String mTitle;
    private final String mMessage;
    private final String mCancel;
    private final List<String> mButtons = new ArrayList<>();
    private final int mDestructiveCount;
    private final Context mContext;
    private final Style mStyle;
    private final OnItemClickListener mListener;
    private boolean mCancelable = true;
    private Dialog mDialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mTitle = title;
        mMessage = msg;
        mCancel = cancel;
        if (destructive != null) {
            mButtons.addAll(Arrays.asList(destructive));
        }
        mDestructiveCount = mButtons.size();
        if (others != null) {
            mButtons.addAll(Arrays.asList(others));
        }
        mContext = context;
        mStyle = style;
        mListener = listener;
    }

    /** Whether back and outside taps dismiss it (without a click being reported). */
    public AlertView setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * The sheet lives in an Android Dialog here, whereas the library adds its own view on top of
     * the activity's content view.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = text(mTitle, 18, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            root.addView(text(mMessage, 15, Color.DKGRAY));
        }
        int count = mButtons.size() + (mCancel != null ? 1 : 0);
        boolean row = mStyle == Style.Alert && count <= 2;
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (mCancel != null && row) {
            buttons.addView(button(mCancel, CANCEL_POSITION), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < mButtons.size(); i++) {
            LinearLayout.LayoutParams params = row
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttons.addView(button(mButtons.get(i), i), params);
        }
        root.addView(buttons);
        if (mCancel != null && !row) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            root.addView(button(mCancel, CANCEL_POSITION), params);
        }
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        if (mStyle == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(mContext);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(4));
        return view;
    }

    private TextView button(String label, final int position) {
        TextView view = text(label, 17, position >= 0 && position < mDestructiveCount ? Color.RED
                : position == CANCEL_POSITION ? Color.GRAY : Color.rgb(0, 122, 255));
        view.setPadding(dp(16), dp(14), dp(16), dp(14));
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return view;
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String message;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(null, message, cancel, destructive, others, context, style, listener);
        }
    }
}
