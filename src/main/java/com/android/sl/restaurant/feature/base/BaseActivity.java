/*
 * Base screen that puts each subclass's layout inside a shared frame with a custom toolbar.
 * onCreate sets activity_base, inflates the layout from getChildLayoutId into the
 * customFrameLayout container, shows getChildTitle in the toolbar, binds ButterKnife and makes the
 * back text finish with an animation. Subclasses can show the toolbar's right-hand text with
 * addView and replace the title with setTitle.
 */
package com.android.sl.restaurant.feature.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    TextView textView;

    TextView titleTextView;

    FrameLayout frameLayout;

    RelativeLayout linearLayoutAdd;

    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        frameLayout = findViewById(R.id.customFrameLayout);
        // The child layout is inflated with a null root, so the layout_ attributes on its root
        // element are not applied when it is added to the frame.
        frameLayout.addView(inflateView());


        // toolbar右上角文字
        textView = findViewById(R.id.text);

        // 标题
        titleTextView = findViewById(R.id.customToolbarTitle);
        // getChildTitle is called during the base onCreate, before the rest of a subclass's
        // onCreate runs after its super call, so the title cannot depend on state set there.
        titleTextView.setText(getChildTitle());


        linearLayoutAdd = findViewById(R.id.linearLayoutAdd);

        // Binding comes after the child view is added, so ButterKnife can find views from both the
        // base and the child layouts.
        ButterKnife.bind(this);
        initializeBackTextView();
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);

    }

    private View inflateView() {
        // 获取子类layout view
        return LayoutInflater.from(this).inflate(getChildLayoutId(), null);
    }

    // 子类需要实现的两个函数
    protected abstract int getChildLayoutId();
    protected abstract String getChildTitle();


    /**
     * Shows the toolbar's right-hand text with a fixed label and returns it, so the caller can
     * attach its own click handling.
     */
    public TextView addView(){
        textView.setVisibility(View.VISIBLE);
        textView.setText("反馈");
        return textView; }

    /**
     * A String argument selects this overload, which writes to the custom toolbar title rather
     * than the activity's own title.
     */
    public void setTitle(String str){
        titleTextView.setText(str);
    }

    public void initializeBackTextView() {
        TextView backTextView = findViewById(R.id.customToolbarBack);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.finishWithAnimation(BaseActivity.this);
            }
        });
    }
}
