/*
 * Feeds a sectioned shopping-cart list to StickyHeaderAdapter, with one section per store headed
 * by its supplier code and the store whose itemStoreId is -1 holding invalid goods. setStoreList
 * and setCheckAll change the data, then call updateValue, which sums the chosen valid goods at
 * ladder prices and reports the count, total and an all-chosen flag to OnValueChangeListener. Each
 * valid row edits its bean directly: the checkbox sets isChose, and the quantity field, driven by
 * the minus and plus buttons, writes buyCount, reprices the row and reports the update. When
 * invalid goods exist, the last section gets an extra row whose button passes every invalid item's
 * area price id to the listener.
 */
package com.android.sl.restaurant.feature.buttom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnValueChangeListener;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.buttom.shoplist.StickyHeaderAdapter;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShopFragmentAdapter extends StickyHeaderAdapter {
    private List<GetAllShoppingCartResponse.DataBean.StoreListBean> mStoreList;
    private Context mContext;
    private Activity mActivity;
    /**
     * When true, a trailing delete-button row is added to the last section; only setStoreList sets
     * it.
     */
    private boolean mIsHasInvalidGoods;
    /**
     * Rebuilt from scratch on every setStoreList call, and null until the first call.
     */
    private List<Integer> mItemAreaPriceIdList;
    /**
     * Receives totals, selection, quantity and delete events; every call site checks it for null,
     * and updateValue does nothing without it.
     */
    private OnValueChangeListener mListener;
    /**
     * 记录第二阶梯的最小和最大数
     */
    private int indexTwoCountMin;
    /**
     * Both fields are overwritten by each getPrice call, so they hold the bounds of the last item
     * priced; the max is set only for three-step ladders.
     */
    private int indexTwoCountMax;

    /**
     * Starts with an empty list so section and row counts work before setStoreList is called.
     */
    ShopFragmentAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mStoreList = new ArrayList<>();
    }

    /**
     * 设置数组数据并刷新UI
     *
     * @param storeList          数据
     * @param isHasInvalidGoods  是否含有失效商品
     */
    void setStoreList(List<GetAllShoppingCartResponse.DataBean.StoreListBean> storeList, boolean isHasInvalidGoods) {
        // The list is kept by reference, so the isChose and buyCount changes made by rows land in
        // the caller's beans.
        mStoreList = storeList;
        this.mIsHasInvalidGoods = isHasInvalidGoods;
        // The ids of every invalid goods, bound or not, for the delete-invalid callback.
        mItemAreaPriceIdList = new ArrayList<>();
        for (GetAllShoppingCartResponse.DataBean.StoreListBean store : storeList) {
            if (store.getItemStoreId() != -1) continue;
            for (GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean item : store.getItemList()) {
                mItemAreaPriceIdList.add(item.getItemAreaPriceId());
            }
        }
        // Totals are pushed before the redraw, so the listener sees values for the new list.
        updateValue();
        notifyDataSetChanged();
    }

    /**
     * 设置全部被选中
     *
     * @param isCheck 是否全选
     */
    void setCheckAll(boolean isCheck) {
        for (int i = 0; i < mStoreList.size(); i++) {
            List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean>
                    itemList = mStoreList.get(i).getItemList();
            for (int j = 0; j < itemList.size(); j++) {
                // Invalid stores are marked as well, but updateValue skips them, so they never
                // count toward the totals or the all-chosen flag.
                itemList.get(j).setIsChose(isCheck ? 1 : 0);
            }
        }
        updateValue();
        notifyDataSetChanged();
    }

    void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * 更新选中商品的总价和总数量
     */
    void updateValue() {
        if (mListener == null) {
            return;
        }
        double total = 0;
        int count = 0;
        // Stays true when no valid item exists, as in an empty cart or one holding only invalid
        // goods, so the listener is told everything is chosen.
        boolean isAllChose = true;
        for (int i = 0; i < mStoreList.size(); i++) {
            if (mStoreList.get(i).getItemStoreId() == -1) {
                continue;
            }
            List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean>
                    itemList = mStoreList.get(i).getItemList();
            for (int j = 0; j < itemList.size(); j++) {
                GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean goodsBean = itemList.get(j);
                if (goodsBean.getIsChose() == 1) {
                    count++;
                    // Each line adds its quantity times the tier price for that quantity: 20 units
                    // on a ladder whose second step reads "10-49" at 3.5 add 70.0.
                    total += goodsBean.getBuyCount() * getPrice(goodsBean.getBuyCount(), goodsBean);
                } else {
                    isAllChose = false;
                }
            }
        }
        mListener.onChange(count, total, isAllChose);
    }

    @Override
    public int sectionCounts() {
        if (mStoreList.size() > 0) {
            return mStoreList.size();
        }
        return 0;
    }

    @Override
    public int rowCounts(int section) {
        if (section < 0) {
            return 0;
        } else if (mStoreList.size() - 1 == section && mIsHasInvalidGoods) {
            return mStoreList.get(section).getItemList().size() + 1;
        }
        return mStoreList.get(section).getItemList().size();
    }

    @Override
    public View getRowView(final int section, final int row, View convertView, ViewGroup parent) {
        // This case is checked first because the delete row's index is one past the item list and
        // would fail the item lookups below.
        if (section == mStoreList.size() - 1 &&
                row == mStoreList.get(section).getItemList().size() &&
                mIsHasInvalidGoods) {
            //无效商品列表底部增加的一个删除按钮view
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.recyclerview_shop_delete_item, null);
            Button deleteButton = (Button) convertView.findViewById(R.id.deleteInvalidButton);
            deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteInvalidGoods(mItemAreaPriceIdList);
                    }
                }
            });
        } else if (mStoreList.get(section).getItemStoreId() == -1) {
            //无效商品view
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.recyclerview_shop_invalid_item, null);
            GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean goodsBean =
                    mStoreList.get(section).getItemList().get(row);
            //商品图片
            ImageView shopImageView = (ImageView) convertView.findViewById(R.id.shopImageView);
            Glide.with(mContext).load(goodsBean.getItemMainImage()).into(shopImageView);
            //商品标题
            TextView shopTitle = (TextView) convertView.findViewById(R.id.shopTitle);
            //商品名称
            shopTitle.setText(goodsBean.getItemName());
            //商品标准
            TextView shopStandard = (TextView) convertView.findViewById(R.id.shopStandard);
            shopStandard.setText(goodsBean.getItemPec());
            //设置商品开始的价格（箱）
            TextView shopPriceBag = (TextView) convertView.findViewById(R.id.shopPriceBag);
            // Priced at the stored quantity, as a valid row is. A one-step ladder ignores the count.
            shopPriceBag.setText(String.valueOf(getPrice(goodsBean.getBuyCount(), goodsBean)));
            //商品单位
            TextView shopPriceStandard = (TextView) convertView.findViewById(R.id.shopPriceStandard);
            shopPriceStandard.setText(String.valueOf(goodsBean.getItemUnitString()));
        } else {
            //商品item view
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.recyclerview_shop_item, null);
            // Each binding inflates a fresh layout instead of reusing convertView, so the
            // listeners set below never stack on a view from an earlier row.
            final GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean goodsBean =
                    mStoreList.get(section).getItemList().get(row);
            //商品选择框
            CheckBox shopItemCheckBox = (CheckBox) convertView.findViewById(R.id.shopItemCheckBox);
            //减按钮
            Button shopInventorySubtract = (Button) convertView.findViewById(R.id.shopInventorySubtract);
            //数量编辑框
            final EditText inventoryNumber = (EditText) convertView.findViewById(R.id.shopInventoryNumber);
            //加按钮
            Button shopInventoryAdd = (Button) convertView.findViewById(R.id.shopInventoryAdd);
            //商品图片
            ImageView shopImageView = (ImageView) convertView.findViewById(R.id.shopImageView);
            int number = goodsBean.getBuyCount();
            // The text is set before the TextWatcher is added further down, so filling in the row
            // neither writes back to the bean nor reports an update.
            inventoryNumber.setText(String.valueOf(number));
            Glide.with(mContext).load(goodsBean.getItemMainImage()).
                    error(R.mipmap.product).into(shopImageView);
            //商品标题
            TextView shopTitle = (TextView) convertView.findViewById(R.id.shopTitle);
            shopTitle.setText(goodsBean.getItemName());
            //商品标准
            TextView shopStandard = (TextView) convertView.findViewById(R.id.shopStandard);
            shopStandard.setText(goodsBean.getItemPec());
            //设置商品开始的价格（箱）
            final TextView shopPriceBag = (TextView) convertView.findViewById(R.id.shopPriceBag);
            // Parses the text just set from buyCount, so this shows the price at the stored
            // quantity.
            shopPriceBag.setText(String.valueOf(getPrice(Integer.parseInt(inventoryNumber.getText().toString()), goodsBean)));
            //数量编辑框
            final EditText shopInventoryNumber = (EditText) convertView.findViewById(R.id.shopInventoryNumber);
            // This is the same view as inventoryNumber, found again by its id; this text is also
            // set before the watcher exists.
            shopInventoryNumber.setText(String.valueOf(goodsBean.getBuyCount()));
            //商品单位
            TextView shopPriceStandard = (TextView) convertView.findViewById(R.id.shopPriceStandard);
            shopPriceStandard.setText(String.valueOf(goodsBean.getItemUnitString()));
            //商品是否选中
            shopItemCheckBox.setChecked(goodsBean.getIsChose() == 1);
            //注册点击监听
            shopItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes straight into the shared bean, so the totals computed right after
                    // include this change.
                    goodsBean.setIsChose(isChecked ? 1 : 0);
                    updateValue();
                    if (mListener != null) {
                        mListener.onChose(section, row, isChecked);
                    }
                }
            });
            //获取最小购买数和最大购买数
            final int minNumber = goodsBean.getItemMinBuyCount();
            // The stock is cast to int and becomes the upper bound enforced by both the plus
            // button and the text watcher.
            final int maxNumber = (int) goodsBean.getItemStock();
            shopInventorySubtract.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is refilled with 1 and the click ends there; the watcher then
                    // saves 1 if it lies within the bounds.
                    if (TextUtils.isEmpty(inventoryNumber.getText())) {
                        inventoryNumber.setText("1");
                        return;
                    }
                    int num = Integer.parseInt(inventoryNumber.getText().toString());
                    // Decrements only when the count is above both the minimum and 1; otherwise
                    // the field is reset to the minimum, so minimum 3 with text 3 gives a toast
                    // and 3 again, while a minimum of 0 with text 1 does nothing.
                    if (num > minNumber) {
                        if (num > 1) {
                            num--;
                            String number = Integer.toString(num);
                            inventoryNumber.setText(number);
                        }
                    } else {
                        Toast.makeText(mContext, "不能再少了哦", Toast.LENGTH_SHORT).show();
                        inventoryNumber.setText(String.valueOf(minNumber));
                    }
                }
            });
            inventoryNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text, as while the user is typing, leaves the bean unchanged.
                    if (TextUtils.isEmpty(inventoryNumber.getText())) {
                        return;
                    }
                    int num = Integer.parseInt(inventoryNumber.getText().toString());
                    // Below the minimum the text stays but nothing is saved, so buyCount and the
                    // totals keep the last accepted value.
                    if (num < minNumber) {
                        Toast.makeText(mContext, "不能再少了哦", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (num > maxNumber) {
                        Toast.makeText(mContext, "不能再多了哦", Toast.LENGTH_SHORT).show();
                        // Resetting the text fires this watcher again, and that second pass saves
                        // the maximum.
                        inventoryNumber.setText(String.valueOf(maxNumber));
                        return;
                    }
                    // Only counts between min and max reach here; the bean is updated, then the
                    // row is repriced, the totals are summed and the update is reported, in that
                    // order.
                    goodsBean.setBuyCount(num);
                    shopPriceBag.setText(String.valueOf(getPrice(num, goodsBean)));
                    //刷新数据价格
                    updateValue();
                    List<Integer> itemIDList = new ArrayList<>();
                    // A one-element list holding the id of this row's goods, sent together with
                    // the new count and the goods' area price id.
                    itemIDList.add(mStoreList.get(section).getItemList().get(row).getItemId());
                    if (mListener != null) {
                        mListener.onUpdateGoods(itemIDList, num, goodsBean.getItemAreaPriceId());
                    }
                }
            });
            //软键盘点击完成后收起键盘
            inventoryNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the done key an empty field becomes 1, which the watcher then saves, and
                    // the keyboard is hidden; returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (TextUtils.isEmpty(inventoryNumber.getText())) {
                            inventoryNumber.setText("1");
                        }
                        Utils.takeUpKeyboard(mActivity);
                        return true;
                    }
                    return false;
                }
            });
            shopInventoryAdd.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(inventoryNumber.getText())) {
                        inventoryNumber.setText("1");
                        return;
                    }
                    int num = Integer.parseInt(inventoryNumber.getText().toString());
                    // Increments only below the stock bound; otherwise the field is set to the
                    // bound, so a stock of 5 with text 5 gives a toast and 5 again.
                    if (num < maxNumber) {
                        shopInventorySubtract.setClickable(true);
                        num++;
                        inventoryNumber.setText(String.valueOf(num));
                    } else {
                        Toast.makeText(mContext, "不能再多了哦", Toast.LENGTH_SHORT).show();
                        inventoryNumber.setText(String.valueOf(maxNumber));
                    }

                }
            });
            // Tapping the row outside its controls opens the detail screen for that goods and area
            // price.
            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra(DataManager.GOODS_ITEM_ID, goodsBean.getItemId());
                    intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsBean.getItemAreaPriceId());
                    Utils.startActivityWithAnimation(mContext, mActivity, intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return mStoreList.get(section).getItemList().get(row);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every store, including the one holding invalid goods, gets a header.
        return true;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_shop_item_section, null);
        String title = mStoreList.get(section).getSupplierCode();
        LinearLayout sectionLayout = (LinearLayout) convertView.findViewById(R.id.shopSectionLayout);
        // A listener that does nothing still makes the layout clickable, so taps on the header
        // stop at it.
        sectionLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView sectionTextView = (TextView) convertView.findViewById(R.id.shopSectionTextView);
        sectionTextView.setText(title);
        return convertView;
    }

    /**
     * 返回商品阶梯后的价格
     *
     * @param count           输入的数量
     * @param itemListBean 商品
     * @return 阶梯价格
     */
    private Double getPrice(int count, GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemListBean) {
        // Ladders with no entries or with more than three keep this price of 0.
        double price = 0;
        if (itemListBean.getItemLadder().size() == 1) {
            price = itemListBean.getItemLadder().get(0).getPrice();
        } else if (itemListBean.getItemLadder().size() == 2) {
            // A two-step ladder reads only the lower bound of the second step's count: any count
            // at or above that bound gets the second price.
            String stepTwoCount = itemListBean.getItemLadder().get(1).getCount();
            int dashIndex = stepTwoCount.indexOf("-");

            indexTwoCountMin = Integer.parseInt(stepTwoCount.substring(0, dashIndex));
            if (count < indexTwoCountMin) {
                price = itemListBean.getItemLadder().get(0).getPrice();
            } else {
                price = itemListBean.getItemLadder().get(1).getPrice();
            }
        } else if (itemListBean.getItemLadder().size() == 3) {
            String stepTwoCount = itemListBean.getItemLadder().get(1).getCount();
            int dashIndex = stepTwoCount.indexOf("-");

            indexTwoCountMin = Integer.parseInt(stepTwoCount.substring(0, dashIndex));
            // With three steps the second step's range is inclusive at both ends: for "10-49", a
            // count of 9 gets the first price, 10 to 49 the second and 50 the third.
            indexTwoCountMax = Integer.parseInt(stepTwoCount.substring(dashIndex + 1));
            if (count < indexTwoCountMin) {
                price = itemListBean.getItemLadder().get(0).getPrice();
            } else if (count > indexTwoCountMax) {
                price = itemListBean.getItemLadder().get(2).getPrice();
            } else {
                price = itemListBean.getItemLadder().get(1).getPrice();
            }
        }
        return price;
    }
}
