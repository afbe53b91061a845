package com.android.sl.restaurant.feature.goodsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.ItemDetailResponse;

/**
 * 商品详情table lablayout
 */
public class GoodsDetailParameterFragment extends Fragment {
    /**
     * Kept in the arguments too, so a fragment the system recreates still has it; setItemDetail
     * must be called before the view is first created, because onCreateView reads every row from
     * it without a null check.
     */
    private ItemDetailResponse.DataBean mGoodsModel;

    /**
     * The arguments bundle starts empty; setItemDetail puts the data in it.
     */
    public static GoodsDetailParameterFragment newInstance() {
        Bundle args = new Bundle();
        GoodsDetailParameterFragment fragment = new GoodsDetailParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemDetail(ItemDetailResponse.DataBean mGoodsModel) {
        this.mGoodsModel = mGoodsModel;
        getArguments().putSerializable("goodsModel", mGoodsModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fills each row of the parameter table from the model; a row's text is whatever the
        // matching getter returns.
        View view = inflater.inflate(R.layout.fragment_gd_parameters, null);
        mGoodsModel = (ItemDetailResponse.DataBean) getArguments().getSerializable("goodsModel");
        ((TextView)view.findViewById(R.id.tableLayoutName)).setText(mGoodsModel.getItemName());
        ((TextView)view.findViewById(R.id.tableLayoutNumber)).setText(mGoodsModel.getItemNumber());
        ((TextView)view.findViewById(R.id.tableLayoutType)).setText(mGoodsModel.getCateString());
        ((TextView)view.findViewById(R.id.tableLayoutBrand)).setText(mGoodsModel.getItemBrandName());
        ((TextView)view.findViewById(R.id.tableLayoutStandard)).setText(mGoodsModel.getItemPec());
        ((TextView)view.findViewById(R.id.tableLayoutCondition)).setText(mGoodsModel.getItemStorageConditionsString());
        ((TextView)view.findViewById(R.id.tableLayoutTime)).setText(mGoodsModel.getStorageLife());
        ((TextView)view.findViewById(R.id.tableLayoutProductTime)).setText(mGoodsModel.getItemDate());
        ((TextView)view.findViewById(R.id.tableLayoutFrom)).setText(mGoodsModel.getItemBorn());
        return view;
    }
}
