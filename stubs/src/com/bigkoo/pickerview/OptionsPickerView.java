// Stand-in for Bigkoo Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * A bottom dialog with a title bar (cancel, title, submit) and one list per level. The levels are
 * linked: the second list shows the entries under the first list's pick, the third those under the
 * second's, and picking higher up resets the lower picks to 0. Submit dismisses and reports the
 * picked indices; cancel only dismisses.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder mBuilder;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private final int[] mSelected = new int[3];
    private final ListView[] mLists = new ListView[3];
    private Dialog mDialog;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        select(0, 0);
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        select(0, mSelected[0]);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** The entries a level shows under the current picks of the levels above it. */
    private List<?> items(int level) {
        List<?> items = null;
        if (level == 0) {
            items = mOptions1;
        } else if (level == 1 && mOptions2 != null && mSelected[0] < mOptions2.size()) {
            items = mOptions2.get(mSelected[0]);
        } else if (level == 2 && mOptions3 != null && mSelected[0] < mOptions3.size()
                && mSelected[1] < mOptions3.get(mSelected[0]).size()) {
            items = mOptions3.get(mSelected[0]).get(mSelected[1]);
        }
        return items != null ? items : Collections.emptyList();
    }

    private void select(int level, int position) {
        mSelected[level] = position;
        for (int i = level + 1; i < mSelected.length; i++) {
            mSelected[i] = 0;
        }
        for (int i = 0; i < mLists.length; i++) {
            if (mLists[i] != null) {
                ((BaseAdapter) mLists[i].getAdapter()).notifyDataSetChanged();
                if (i > level) {
                    mLists[i].setSelection(0);
                }
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mBuilder.context.getResources().getDisplayMetrics());
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(mBuilder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mBuilder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mBuilder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = barText(mBuilder.cancelText, mBuilder.subCalSize, Color.rgb(0, 122, 255));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = barText(mBuilder.titleText, mBuilder.titleSize, mBuilder.titleColor);
        TextView submit = barText(mBuilder.submitText, mBuilder.subCalSize, Color.rgb(0, 122, 255));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mBuilder.context);
        int levels = mOptions3 != null ? 3 : mOptions2 != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            mLists[i] = createList(i);
            wheels.addView(mLists[i], new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (!mBuilder.dimBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    private TextView barText(String text, int sizeSp, int color) {
        TextView view = new TextView(mBuilder.context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    /**
     * Each level is a plain ListView where a tap picks an entry, whereas the library shows
     * scrolling wheels that pick the entry centred in them.
     */
    private ListView createList(final int level) {
        ListView list = new ListView(mBuilder.context);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items(level).size();
            }

            @Override
            public Object getItem(int position) {
                return items(level).get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mBuilder.context);
                view.setText(String.valueOf(getItem(position)));
                view.setTextSize(mBuilder.contentTextSize);
                view.setGravity(Gravity.CENTER);
                view.setPadding(dp(4), dp(8), dp(4), dp(8));
                boolean picked = position == mSelected[level];
                view.setTextColor(picked ? Color.BLACK : Color.GRAY);
                view.setBackgroundColor(picked ? Color.rgb(0xE0, 0xE0, 0xE0) : Color.TRANSPARENT);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(level, position);
            }
        });
        return list;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private String cancelText = "取消";
        private String submitText = "确定";
        private int subCalSize = 17;
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private int contentTextSize = 18;
        private boolean dimBackground = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** Text size of the cancel and submit buttons, in sp. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /** Text size of the list entries, in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** Whether the screen behind the picker is dimmed (used by the CityPicker stand-in). */
        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
