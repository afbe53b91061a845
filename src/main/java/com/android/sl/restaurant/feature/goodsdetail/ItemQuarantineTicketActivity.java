/*
 * Shows one full-screen image, chosen by an int that Navigator reads from the launching intent. A
 * value of 0 titles the screen as a quarantine ticket and loads a URL string from the same intent
 * with Glide. A value of 1 shows a bundled certification image. Any other value sets neither a
 * title nor an image.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 检疫票、平台资质
 */
public class ItemQuarantineTicketActivity extends BaseActivity {

    @BindView(R.id.ItemQuarantineTicketImageView)
    ImageView ItemQuarantineTicketImageView;

    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intentt = getIntent();
        flag = Navigator.getInt(intentt);
        if (flag == 0) {
            super.setTitle("检疫票");
            String imageUrl = Navigator.getString(intentt);
            // An empty or missing URL skips the Glide call, so the title is set but the image
            // stays empty.
            if (TextUtils.isEmpty(imageUrl)) return;
            Glide.with(this)
                    .load(imageUrl)
                    .into(ItemQuarantineTicketImageView);
        } else if (flag == 1) {
            super.setTitle("平台资质");
            ItemQuarantineTicketImageView.setImageResource(R.mipmap.certification);
        }
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_quarantine_ticket;
    }

    @Override
    protected String getChildTitle() {
        return "";
    }
}
