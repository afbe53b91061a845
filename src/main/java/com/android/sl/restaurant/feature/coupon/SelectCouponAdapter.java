/*
 * Lists coupons as rows with multi-select checkboxes and checks each tick against the shopping
 * cart before accepting it. A tick adds the coupon to choseList, counts cart units in total, by
 * category or by item depending on the coupon's FirstCateId and ItemId, and then either rolls the
 * tick back or appends an order entry to dateBeanList and adds the amount to mOrderCouponPrice; an
 * untick undoes both. booleanMap holds the ticked positions and sets every checkbox on each
 * rebind. getCheckedPosition is meant to run after choosing: it gives each pending entry a cart
 * item and passes the list and the total to the listener.
 */
package com.android.sl.restaurant.feature.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.request.CreateOrderParameters;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
选择优惠券adapter
 */

@SuppressWarnings("ALL")
public class SelectCouponAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<CouponResponse.DateBean> arrayList;

    private int checkedPosition;

    public List<Integer> ItemIdList = new ArrayList<>();

    //选中位置
    public Map<Integer, Boolean> booleanMap = new HashMap<>();
    public Map<Integer, Integer> couponItemMap = new HashMap<>();
    public Map<Integer, Integer> couponItemCateMap = new HashMap<>();
    public Map<Integer, CouponResponse.DateBean> CouponDateBeanMap = new HashMap<>();
    /**
     * Maps a row position to the item a passing tick matched: -1 for a category coupon that has
     * cart items in its category, or the item id for an item coupon whose item is in the cart.
     * Entries stay after an untick and are overwritten by the next tick at that position.
     */
    public Map<Integer, Integer> ItemBeanMap = new HashMap<>();

    //购物车
    private List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> listBeans = new ArrayList<>();
    //储存选中的优惠券
    List<CouponResponse.DateBean> choseList = new ArrayList<>();


    /**
     * Keeps the given lists themselves; itemListBeans is the cart that every tick is checked
     * against and that getCheckedPosition assigns items from.
     */
    public SelectCouponAdapter(Context context, List<CouponResponse.DateBean> arrayList, List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> itemListBeans) {
        this.context = context;
        this.arrayList = arrayList;
        this.listBeans = itemListBeans;
    }


    public interface SelectCouponItemListener {
        /**
         * dateBeans is the adapter's own dateBeanList, passed without copying, and orderMoney is
         * the summed amount of the accepted coupons.
         */
        void selectCouponWithPosition(List<CreateOrderParameters.ItemCouponListBean> dateBeans, double orderMoney);
    }

    private SelectCouponItemListener itemListener;

    public void setItemListener(SelectCouponItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Replaces the coupon list without notifying the RecyclerView, and booleanMap and ItemBeanMap
     * stay keyed by the old positions.
     */
    public void Updata(List<CouponResponse.DateBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_coupon, parent, false);
        return new SelectCouponViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectCouponViewHolder) holder).fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        // arrayList must be non-null whenever the RecyclerView asks for the count.
        return arrayList.size();
    }

    public class SelectCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.CouponMoneyTextView)
        TextView CouponMoneyTextView;
        @BindView(R.id.CouponNameTextView)
        TextView CouponNameTextView;
        @BindView(R.id.CouponDateStartTextView)
        TextView CouponDateStartTextView;
        @BindView(R.id.CouponDateEndTextView)
        TextView CouponDateEndTextView;
        @BindView(R.id.couponRadioButton)
        CheckBox couponRadioButton;

        public SelectCouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void fillUIWithPosition(final int position) {

            CouponMoneyTextView.setText(String.valueOf(arrayList.get(position).getCouponAmount()));
            CouponNameTextView.setText(arrayList.get(position).getCouponName());
            // Shows only the first ten characters of each validity time; a time string shorter
            // than ten characters throws StringIndexOutOfBoundsException.
            CouponDateStartTextView.setText(arrayList.get(position).getCouponValidityStartTime().substring(0,10)+" -");
            CouponDateEndTextView.setText(arrayList.get(position).getCouponValidityEndTime().substring(0,10));
            // Detached first, so setting the box for this position cannot run the listener that a
            // recycled holder still carries from an earlier position.
            couponRadioButton.setOnCheckedChangeListener(null);

            // booleanMap holds only ticked positions, so the presence of the key alone decides the
            // state.
            couponRadioButton.setChecked(booleanMap.containsKey(position));

            // The listener captures this position, so it always acts on the coupon this holder was
            // last bound to.
            couponRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Recorded before the state test; the unticked branch removes it again, as
                    // does every rejected tick.
                    booleanMap.put(position, true);
                    if (compoundButton.isChecked()) {


                        // Added before validation so the counts below include this coupon; each
                        // rejection removes it again by coupon id, which also drops any other
                        // chosen entry with the same id.
                        choseList.add(arrayList.get(position));
                        //点击查验该优惠券是否可以使用
                        //优惠券比较
                        int coupCount = 0;
                        //计算所有商品的个数
                        int itemCount = 0;
                        // Total units across the cart. Example: items bought 2 and 3 times give
                        // itemCount 5.
                        for (int i = 0; i < listBeans.size(); i++) {
                            itemCount += listBeans.get(i).getBuyCount();
                        }
                        //判断是平台优惠券，且优惠券个数大于购物车商品个数
                        if (arrayList.get(position).getFirstCateId() == -1 && choseList.size() > itemCount) {
                            // Platform coupon rejected when more coupons are chosen than the cart
                            // has units. Example: a cart of 2 units with two platform coupons
                            // ticked; a third makes choseList 3 > 2 and is undone.
                            for (Iterator<CouponResponse.DateBean> it = choseList.iterator(); it.hasNext();) {
                                CouponResponse.DateBean item = it.next();
                                if(item.getCouponId() == arrayList.get(position).getCouponId()){
                                    it.remove();
                                }
                            }
                            booleanMap.remove(position);
                            // Unticking here re-enters this listener through the else branch below
                            // before the return is reached.
                            couponRadioButton.setChecked(false);
                            return;
                        }
                        //判断是分组优惠券
                        if (arrayList.get(position).getFirstCateId() != -1 && arrayList.get(position).getItemId()==-1) {
                            // Category coupon: couponBuyCount is the cart units in the coupon's
                            // category, and coupCount counts chosen coupons of any kind with the
                            // same FirstCateId, this one included. Example: 3 units in category 5
                            // allow three such coupons; a fourth gives 4 > 3 and is undone.
                            int couponBuyCount = 0;
                            for (int i = 0; i < listBeans.size(); i++) {
                                if (listBeans.get(i).getCateId() == arrayList.get(position).getFirstCateId()) {
                                    couponBuyCount += listBeans.get(i).getBuyCount();
                                    ItemBeanMap.put(position, -1);
                                }
                            }
                            for (int j = 0; j < choseList.size(); j++) {
                                if (choseList.get(j).getFirstCateId() == arrayList.get(position).getFirstCateId()) {
                                    coupCount++;
                                }
                            }
                            //优惠券与购物车比较
                            if (coupCount > couponBuyCount || booleanMap.size() > itemCount) {
                                booleanMap.remove(position);
                                for (Iterator<CouponResponse.DateBean> it = choseList.iterator(); it.hasNext();) {
                                    CouponResponse.DateBean item = it.next();
                                    if(item.getCouponId() == arrayList.get(position).getCouponId()){
                                        it.remove();
                                    }
                                }
                                couponRadioButton.setChecked(false);
                                return;

                            }
                        }
                        //判断是单品优惠券
                        if (arrayList.get(position).getFirstCateId() != -1 && arrayList.get(position).getItemId()!=-1) {
                            // Item coupon: the same test against the units of that one item,
                            // counting chosen coupons with the same ItemId. Example: an item
                            // bought once plus a second coupon for it gives 2 > 1.
                            int couponBuyCount = 0;
                            for (int i = 0; i < listBeans.size(); i++) {
                                if (listBeans.get(i).getItemId() == arrayList.get(position).getItemId()) {
                                    couponBuyCount += listBeans.get(i).getBuyCount();
                                    ItemBeanMap.put(position, listBeans.get(i).getItemId());
                                }
                            }
                            for (int j = 0; j < choseList.size(); j++) {
                                if (choseList.get(j).getItemId() == arrayList.get(position).getItemId()) {
                                    coupCount++;
                                }
                            }
                            //优惠券与购物车比较
                            if (coupCount > couponBuyCount || booleanMap.size() > itemCount) {
                                booleanMap.remove(position);
                                for (Iterator<CouponResponse.DateBean> it = choseList.iterator(); it.hasNext();) {
                                    CouponResponse.DateBean item = it.next();
                                    if(item.getCouponId() == arrayList.get(position).getCouponId()){
                                        it.remove();
                                    }
                                }
                                couponRadioButton.setChecked(false);
                                return;
                            }
                        }
                        //校验通过，添加到优惠券List集合
                        dateBean = new CreateOrderParameters.ItemCouponListBean();

                        // A platform coupon never writes ItemBeanMap, so it gets ItemId -1 here,
                        // as a category coupon does from its -1 entry; getCheckedPosition fills in
                        // a cart item later for both.
                        if(ItemBeanMap.get(position) ==null){
                            dateBean.setItemId(-1);
                        }else {
                            dateBean.setItemId(ItemBeanMap.get(position));
                        }
                        dateBean.setItemCouponId(arrayList.get(position).getCouponId());
                        dateBean.setFirstCateId(arrayList.get(position).getFirstCateId());
                        dateBean.setCouponType(1);
                        dateBeanList.add(dateBean);

                        // Added only after every check passes, so rejected ticks never change the
                        // total.
                        mOrderCouponPrice += arrayList.get(position).getCouponAmount();

                    } else {

                        // An untick undoes a tick: every entry with this coupon id is dropped from
                        // choseList and then from dateBeanList.
                        booleanMap.remove(position);
                        //取消选择减去优惠券价格
                        for (Iterator<CouponResponse.DateBean> it = choseList.iterator(); it.hasNext();) {
                            CouponResponse.DateBean item = it.next();
                            if(item.getCouponId() == arrayList.get(position).getCouponId()){
                                it.remove();
                            }
                        }
                        // removed guards the subtraction, because a rejected tick re-enters here
                        // without having added its amount.
                        boolean removed = false;
                        for (Iterator<CreateOrderParameters.ItemCouponListBean> it = dateBeanList.iterator(); it.hasNext(); ) {
                            CreateOrderParameters.ItemCouponListBean item = it.next();
                            if (item.getItemCouponId() == arrayList.get(position).getCouponId()) {
                                it.remove();
                                removed = true;
                            }
                        }
                        //仅在优惠券价格已计入时减去
                        if (removed) {
                            mOrderCouponPrice -= arrayList.get(position).getCouponAmount();
                        }

                        if (booleanMap.size() == 0) {
                            checkedPosition = -1;
                        }
                    }
                    // Refreshes every row, which rebinds each box from booleanMap; skipped while
                    // onBind is set.
                    if (!onBind) {
                        notifyDataSetChanged();//这里会重新绑定
                    }
                }
            });

            //绑定过程中设置选中状态时不刷新列表
            onBind=true;
            // The box already matches booleanMap from the silent set above, so this normally
            // changes nothing; onBind keeps any change made here from refreshing the list during
            // binding.
            if (booleanMap != null && booleanMap.containsKey(position)) {
                couponRadioButton.setChecked(true);
            } else {
                couponRadioButton.setChecked(false);
            }
            onBind=false;
        }
    }

    /**
     * dateBean is the last entry built; dateBeanList holds one entry per accepted tick, in tick
     * order until getCheckedPosition sorts it.
     */
    CreateOrderParameters.ItemCouponListBean dateBean;
    List<CreateOrderParameters.ItemCouponListBean> dateBeanList = new ArrayList<>();
    /**
     * Sum of the accepted coupon amounts: raised by a passing tick, lowered by an untick that
     * removed an entry.
     */
    private double mOrderCouponPrice;
    /**
     * Shared by all holders and true only around the setChecked calls at the end of
     * fillUIWithPosition.
     */
    private boolean onBind;

    //为选中的优惠券分配对应的商品并回调
    public void getCheckedPosition() {
        //按FirstCateId倒序排列
        Collections.sort(dateBeanList, new Comparator<CreateOrderParameters.ItemCouponListBean>() {
            @Override
            public int compare(CreateOrderParameters.ItemCouponListBean bean1, CreateOrderParameters.ItemCouponListBean bean2) {
                // Descending by FirstCateId, so entries with -1 come after any with a category id
                // of 0 or more and take what units are left. Example: ids 3, -1, 7 sort to 7, 3,
                // -1.
                return (bean2.getFirstCateId() - bean1.getFirstCateId());
            }
        });
        // couponItemMap maps an index in dateBeanList to the item id its coupon was assigned to.
        // It is read below to see how many units are already taken, and starts empty on each call.
        couponItemMap.clear();
        // Index i is the key into couponItemMap, so keys refer to positions in the sorted list.
        for (int i = 0; i < dateBeanList.size(); i++) {
            //分组优惠券：查找仍有剩余数量的商品
            if (dateBeanList.get(i).getFirstCateId() != -1 && dateBeanList.get(i).getItemId() == -1) {

                // Takes the first cart item of the coupon's category whose buy count is still above
                // the coupons already assigned to it. Example: A×2, B×1 and three such coupons give A, A, B.
                for (int itemi = 0; itemi < listBeans.size(); itemi++) {
                    // Items of other categories are skipped; if no unit in the category is free,
                    // the entry keeps ItemId -1 and claims nothing.
                    if (listBeans.get(itemi).getCateId() != dateBeanList.get(i).getFirstCateId()) {
                        continue;
                    }
                    int couCount = 0;
                    for (Integer assigned : couponItemMap.values()) {
                        if (listBeans.get(itemi).getItemId() == assigned) {
                            couCount++;
                        }
                    }
                    if (couCount < listBeans.get(itemi).getBuyCount()) {
                        dateBeanList.get(i).setItemId(listBeans.get(itemi).getItemId());
                        dateBeanList.get(i).setItemCouponId(dateBeanList.get(i).getItemCouponId());
                        couponItemMap.put(i, listBeans.get(itemi).getItemId());
                        break;
                    }
                }
            } else if (dateBeanList.get(i).getFirstCateId() != -1 && dateBeanList.get(i).getItemId() != -1) {
                // An item coupon already names its item and claims one unit of it without a count
                // check. A category coupon assigned on an earlier call also lands here, since its
                // ItemId was written back, and keeps that item.
                couponItemMap.put(i, dateBeanList.get(i).getItemId());

            } else if (dateBeanList.get(i).getFirstCateId() == -1) {
                // Platform coupon: takes the first cart item of any category that still has an
                // unclaimed unit, or keeps its current ItemId if none does. Example: cart A×1, B×2
                // with an item coupon on A sorted first; two platform coupons get B and B.
                for (int itemi = 0; itemi < listBeans.size(); itemi++) {
                    int couCount = 0;
                    for (Integer assigned : couponItemMap.values()) {
                        if (listBeans.get(itemi).getItemId() == assigned) {
                            couCount++;
                        }
                    }
                    if (couCount < listBeans.get(itemi).getBuyCount()) {
                        dateBeanList.get(i).setItemId(listBeans.get(itemi).getItemId());
                        dateBeanList.get(i).setItemCouponId(dateBeanList.get(i).getItemCouponId());
                        couponItemMap.put(i, listBeans.get(itemi).getItemId());
                        break;
                    }
                }
            }
        }

        // Passes the sorted, item-assigned dateBeanList itself, even when it is empty.
        if (itemListener != null) {
            itemListener.selectCouponWithPosition(dateBeanList,mOrderCouponPrice);
        }
    }

}
