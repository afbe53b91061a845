/*
 * Lets the user send written feedback about one item. onCreate binds the views, reads the item
 * from the launching intent through Navigator, and fills the header with its image, name, supplier
 * code, minimum order and unit price. Clicking the submit view reaches onClick through the view
 * binding. post then checks the text, builds an AddItemEvaluationRequest and enqueues it, and a
 * matching response closes the screen.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.AddItemEvaluationRequest;
import com.android.sl.restaurant.model.response.CommonStringResponse;
import com.android.sl.restaurant.model.response.ItemDetailResponse;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价反馈
 */
public class GoodEvaluateActivity extends BaseActivity {
    TextView goodsTitle;
    ImageView goodsImageView;
    TextView goodsChannel;
    TextView goodsStandard;
    TextView goodsPriceJin;
    TextView goodsPriceJinStandard;
    TextView goodsItemStandard;
    TextView goodsPriceBag;
    TextView goodsPriceStandard;
    EditText evaluateEditText;

    /**
     * The item being reviewed; every field shown and the item id sent come from it, so it must be
     * present in the launching intent.
     */
    private ItemDetailResponse.DataBean dataBean;

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_goods_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs before initializeUI because the view fields stay null until the binding
        // fills them.
        ButterKnife.bind(this);
        dataBean = Navigator.getItemDetail(getIntent());
        initializeUI();
    }

    @Override
    protected String getChildTitle() {
        return "评价反馈";
    }

    private void initializeUI() {
        // If the image fails to load, the product placeholder drawable is shown instead.
        Glide.with(this)
                .load(dataBean.getItemMainImage())
                .error(R.mipmap.product)
                .into(this.goodsImageView);
        this.goodsTitle.setText(dataBean.getItemName());
        this.goodsTitle.setText(dataBean.getItemName());
        this.goodsChannel.setText(dataBean.getSupplierCode());//供应商名称
        // %d needs an integer minimum count; with 3 and a unit of box this yields 3box plus the
        // fixed suffix.
        this.goodsStandard.setText(
                String.format("%d%s起订",
                        dataBean.getItemMinBuyCount(),
                        dataBean.getItemUnitString()
                )
        );//起订单位
        this.goodsPriceJin.setText(String.valueOf(dataBean.getItemUnitPrice()));//单价
        // The spec is wrapped in parentheses, so 500g becomes (500g).
        this.goodsItemStandard.setText(String.format("(%s)", dataBean.getItemPec()));//规格

    }

    /**
     * The view binding routes clicks on postAddItemEvaluate here; other ids fall through the
     * switch and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.postAddItemEvaluate:
                post();
                break;
        }


    }

    private void post() {
        // Blank text stops here with a prompt and sends nothing.
        if (TextUtils.isEmpty(evaluateEditText.getText().toString())) {
            Toast.makeText(GoodEvaluateActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }

        DataManager dataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        AddItemEvaluationRequest evaluationRequest = new AddItemEvaluationRequest();
        evaluationRequest.setEvaluationContent(evaluateEditText.getText().toString());
        evaluationRequest.setItemId(dataBean.getItemId());
        // The star rating is always sent as 5.
        evaluationRequest.setEvaluationPoint(5);//评分星级
        // The VIP id comes from the user preferences file, read through DataManager.
        evaluationRequest.setVipId(dataManager.getVipID());
        retrofitServer.addItemEvaluation(evaluationRequest).enqueue(new Callback<CommonStringResponse>() {
            @Override
            public void onResponse(Call<CommonStringResponse> call, Response<CommonStringResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // Only code "10000" closes the screen after showing the message; other codes keep
                // it open so the text can be sent again.
                if (response.body().getNo().equals("10000")) {
                    Toast.makeText(GoodEvaluateActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(GoodEvaluateActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonStringResponse> call, Throwable t) {
                Toast.makeText(GoodEvaluateActivity.this, "反馈提交失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
