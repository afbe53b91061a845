/*
 * Builds a two-row goods detail list. Row 0 holds the image banner, the item facts, ladder prices,
 * a quantity picker and an address picker. Row 1 holds a two-tab strip over a ViewPager with a
 * parameter page and an HTML description page. Rows appear only once setItemDetail or
 * setmCouponAllList sets the count to two, and the item model must be set before then because
 * every holder constructor reads it. A quantity change runs through a TextWatcher that picks the
 * ladder tier, writes the total to the shared total TextView and reports it to the optional
 * listener; addGoodsIntoShop later reads the same quantity field to build the cart entry.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.ViewPagerAdapter;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GlideImageLoader;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.android.sl.restaurant.model.response.ItemDetailResponse;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.youth.banner.Banner;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts the holder to
 * ContentViewHolder by position rather than by type.
 */
public class GoodsDetailAdapter extends RecyclerView.Adapter {

    /**
     * Index of the tab the underline last moved to, 0 or 1; bottomLineMoveToPosition starts its
     * slide from currentIndex times the half-screen offset.
     */
    private int currentIndex = 0;                                   //实现顶部游标移动用到的变量

    /**
     * Bounds of the middle ladder tier, parsed from count text such as "10-49". getPrice and the
     * quantity watcher both overwrite them before reading them in the same call.
     */
    private int indexTwoCountMin;                                   //阶梯价格，准备好的最小值
    private int indexTwoCountMax;                                   //阶梯价格，准备好的最大值

    private Context mContext;                                       //当前上下文
    private FragmentManager mFragmentManager;                       //当前Fragment管理者

    /**
     * Set by implementInventory to the picker of the most recently built content holder;
     * addGoodsIntoShop reads the quantity from it, so that holder must exist first.
     */
    private EditText numberEditText;                                //选择数量的EditText
    private WindowManager mWindowManager;                           //获取当前PhoneWindow的信息，为实现ViewPager底部划线定位服务
    private TextView bottomLineTextView;                            //滚动条
    private WrapContentHeightViewPager viewPager;                   //实现WebView和Parameter切换

    private TextView mTotalPriceTextView;
    /**
     * Zero until data arrives, which keeps the list empty; both setters then fix it at two rows.
     */
    private int itemCount = 0;
    /**
     * View type for row 0; every other position gets type 999 and the ViewPager layout.
     */
    private final int CONTENT_VIEW = 1;

    private ItemDetailResponse.DataBean goodsModel;                     //商品明细total信息

    /**
     * May be null; onBindViewHolder builds ladder rows only when it is not, and a single-tier
     * price uses its first coupon's amount.
     */
    private List<CouponResponse.DateBean> mCouponAllList;                 //优惠券列表总览

    /**
     * Only stores collaborators; no rows show until item detail or coupons are set.
     */
    GoodsDetailAdapter(Context context, FragmentManager fragmentManager, WindowManager windowManager,
                       TextView totalPriceTextView, Activity activity, List<CouponResponse.DateBean> mCouponAllList) {
        super();
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mWindowManager = windowManager;

        this.mTotalPriceTextView = totalPriceTextView;                                      //方便随数量选择器数量变化时同步改变总价格
        this.mActivity = activity;
        this.mCouponAllList = mCouponAllList;
    }

    /**
     * Holders that already exist keep what their constructors filled in, since a rebind only
     * rebuilds the ladder rows.
     */
    void setItemDetail(ItemDetailResponse.DataBean dataBean) {                             //拿到goodsModel商品model，以便布局块中商品信息显示
        this.goodsModel = dataBean;
        this.itemCount = 2;
        notifyDataSetChanged();
    }
    /**
     * Relies on goodsModel already being set, since showing two rows leads to holder constructors
     * and binds that read it.
     */
    void setmCouponAllList(List<CouponResponse.DateBean> list) {
        this.itemCount = 2;
        this.mCouponAllList = list;
        notifyDataSetChanged();
    }


    private OnNumberAndTotalPriceChangeListener mListener;
    private Activity mActivity;

    /**
     * Receives the quantity and the formatted total each time a total is computed.
     */
    public interface OnNumberAndTotalPriceChangeListener {
        void onChanged(int number, double totalPrice);
    }

    /**
     * Set this before the first content holder is built to also receive the initial
     * minimum-quantity total from implementGoodsInfo.
     */
    void setmListener(OnNumberAndTotalPriceChangeListener onNumberAndTotalPriceChangeListener) {
        this.mListener = onNumberAndTotalPriceChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Row 0 inflates the detail layout; any other type, in practice 999 from getItemViewType,
        // gets the tab and ViewPager layout.
        if (viewType == CONTENT_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.goods_detail, parent, false);
            return new ContentViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_viewpager, parent, false);
            return new ViewPagerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {   //holder拿到是ContentViewHolder、ViewPagerViewHodler；不是父类，是子类。

        // Only the content row is bound here; the ViewPager row is filled once, in its
        // constructor.
        if (position == 0) {
            ContentViewHolder mcontentViewHolder = (ContentViewHolder) holder;

            // Ladder rows are added only once a coupon list exists, even an empty one. Each bind
            // rebuilds them.
            mcontentViewHolder.addLadder.removeAllViews();
            if (mCouponAllList != null ) {
                //listView阶梯
                for (int i = 0; i < goodsModel.getItemLadder().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.add_widget_ladder, null);
                    //获取布局中控件
                    TextView goodsDetailPriceBag = (TextView) view.findViewById(R.id.goodsDetailPriceBag);
                    TextView goodsDetailPriceCount = (TextView) view.findViewById(R.id.goodsDetailPriceCount);
                    //给控件赋值
                    Double itemLadder = goodsModel.getItemLadder().get(i).getPrice();

                    // The coupon hint appears only for a single-tier ladder. Example: a price of
                    // 100.0 and a first coupon of 15.0 give "(用券优惠15.0元/箱实际支付85.0元)"; a null
                    // coupon amount counts as 0.0.
                    if (goodsModel.getItemLadder().size() == 1) {
                        if (mCouponAllList != null){
                            if (mCouponAllList.size() >= 1) {
                                Double couponAmount = mCouponAllList.get(0).getCouponAmount();
                                if (couponAmount == null) {
                                    couponAmount = 0.0;
                                }
                                Double actualPrice = itemLadder - couponAmount;
                                if (actualPrice == null) {
                                    actualPrice = 0.0;
                                }
                                goodsDetailPriceCount.setText("(用券优惠" + couponAmount.toString() + "元/箱实际支付" + actualPrice.toString() + "元)");
                            }

                        }

                    } else {
                        // With several tiers, each row's hint is blanked.
                        goodsDetailPriceCount.setText("  ");
                    }
                    // The tier price is shown through Utils.getNumberFromZeroToSecond; the unit,
                    // count and unit-price texts come straight from the model.
                    goodsDetailPriceBag.setText(String.valueOf(Utils.getNumberFromZeroToSecond(itemLadder)));
                    TextView goodsDetailPriceUnitFooter = (TextView) view.findViewById(R.id.goodsDetailPriceUnitFooter);
                    goodsDetailPriceUnitFooter.setText(goodsModel.getItemUnitString());
                    TextView goodsDetailCount = (TextView) view.findViewById(R.id.goodsDetailCount);
                    goodsDetailCount.setText(goodsModel.getItemLadder().get(i).getCount());
                    TextView goodsDetailPriceJin = (TextView) view.findViewById(R.id.goodsDetailPriceJin);
                    goodsDetailPriceJin.setText(String.valueOf(goodsModel.getItemLadder().get(i).getUnitPrice()));
                    LinearLayout savePrice = (LinearLayout) view.findViewById(R.id.ItemLadderCountLinearLayout);
                    // A tier with no count text hides its count block.
                    if (goodsModel.getItemLadder().get(i).getCount() == null) {
                        savePrice.setVisibility(View.GONE);
                    }
                    mcontentViewHolder.addLadder.addView(view);
                }
            }


            //判断是否登陆状态，显示阶梯价格是否
            if (!new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE)).isLogin()) {

                // Logged-out users see the sale-price text instead of the ladder rows; the login
                // flag is read from the user SharedPreferences file.
                mcontentViewHolder.addLadder.setVisibility(View.GONE);
                mcontentViewHolder.gonePriceTextView.setText(R.string.goods_sale_price);
                mcontentViewHolder.gonePriceTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the content row. The field initializers run after super(itemView), so itemView is
     * already set when they look up the views.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addLadder = (LinearLayout) itemView.findViewById(R.id.ItemLadderLinearLayout);
        TextView gonePriceTextView = (TextView) itemView.findViewById(R.id.gonePriceTextView);

        /**
         * Fills each section once, and the order matters. implementGoodsInfo sets the initial
         * total first. implementInventory then seeds the picker with the minimum before attaching
         * its TextWatcher, so that seed does not fire the watcher.
         */
        private ContentViewHolder(View itemView) {
            super(itemView);
            implementBanner(itemView);
            implementGoodsInfo(itemView);
            implementInventory(itemView);
            implementAddress(itemView);
            implementBrand(itemView);
        }
    }

    /**
     * 单位价格显示
     */
    private void implementLadder(View itemView) {
        LinearLayout ladder = (LinearLayout) itemView.findViewById(R.id.ItemLadderLinearLayout);
        TextView gonePriceTextView = (TextView) itemView.findViewById(R.id.gonePriceTextView);
        TextView mPriceCount = (TextView) itemView.findViewById(R.id.goodsDetailPriceCount);

        System.out.println("--------aaaaa----------"+ goodsModel.getItemLadder().size());

        //listView
        for (int i = 0; i < goodsModel.getItemLadder().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_widget_ladder, null);

            //获取布局中控件
            TextView goodsDetailPriceBag = (TextView) view.findViewById(R.id.goodsDetailPriceBag);

            //给控件赋值
            Double itemLadder = goodsModel.getItemLadder().get(i).getPrice();

            if (goodsModel.getItemLadder().size() == 1) {
                if (mCouponAllList != null && mCouponAllList.size() >= 1) {
                    Double couponAmount = mCouponAllList.get(0).getCouponAmount();
                    if (couponAmount == null) {
                        couponAmount = 0.0;
                    }
                    Double actualPrice = itemLadder - couponAmount;
                    if (actualPrice == null) {
                        actualPrice = 0.0;
                    }
                    mPriceCount.setText("(用券优惠" + couponAmount.toString() + "元/箱实际支付" + actualPrice.toString() + "元)");
                }

            } else {
                mPriceCount.setText("  ");

            }
            goodsDetailPriceBag.setText(String.valueOf(Utils.getNumberFromZeroToSecond(itemLadder)));

            TextView goodsDetailPriceUnitFooter = (TextView) view.findViewById(R.id.goodsDetailPriceUnitFooter);
            goodsDetailPriceUnitFooter.setText(goodsModel.getItemUnitString());

            TextView goodsDetailCount = (TextView) view.findViewById(R.id.goodsDetailCount);
            goodsDetailCount.setText(goodsModel.getItemLadder().get(i).getCount());

            TextView goodsDetailPriceJin = (TextView) view.findViewById(R.id.goodsDetailPriceJin);
            goodsDetailPriceJin.setText(String.valueOf(goodsModel.getItemLadder().get(i).getUnitPrice()));

            LinearLayout savePrice = (LinearLayout) view.findViewById(R.id.ItemLadderCountLinearLayout);

            if (goodsModel.getItemLadder().get(i).getCount() == null) {
                savePrice.setVisibility(View.GONE);
            }

            ladder.addView(view);
        }

        //判断是否登陆状态，显示阶梯价格是否
        if (!new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE)).isLogin()) {

            ladder.setVisibility(View.GONE);
            gonePriceTextView.setText(R.string.goods_sale_price);
            gonePriceTextView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Banner轮播图
     */
    private void implementBanner(View itemView) {
        // Loads the item's image list through Glide and starts auto-play with 10000 ms between
        // slides.
        Banner banner = (Banner) itemView.findViewById(R.id.banner);

        //glide图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(goodsModel.getItemImageList());                    //放入布局的图片数组
        banner.setDelayTime(10000);
        banner.start();

    }

    /**
     * 商品名称、单位、运费、产地、规格及默认总价
     */
    private void implementGoodsInfo(View itemView) {

        //商品名称
        TextView titleTextView = (TextView) itemView.findViewById(R.id.goodsDetailTitle);
        //商品名称显示
        titleTextView.setText(goodsModel.getItemName());

        //商品库存单位
        TextView goodsDetailInventoryItemUnit = (TextView) itemView.findViewById(R.id.goodsDetailInventoryItemUnit);
        goodsDetailInventoryItemUnit.setText(goodsModel.getItemUnitString());

        /**
         * 商品运费
         */
        TextView goodsDetailFreight = (TextView) itemView.findViewById(R.id.goodsDetailFreight);
        goodsDetailFreight.setText(String.valueOf(goodsModel.getItemFreight()));
        /**
         * 产地
         */
        TextView goodsDetailBorn = (TextView) itemView.findViewById(R.id.goodsDetailBorn);
        goodsDetailBorn.setText(goodsModel.getItemBorn());

        /**
         * 规格
         */
        TextView goodsDetailSpecification = (TextView) itemView.findViewById(R.id.goodsDetailSpecification);
        goodsDetailSpecification.setText(goodsModel.getItemPec());

        //默认价格计算
        double itemUnitPrice = getPrice(goodsModel.getItemMinBuyCount(), goodsModel);
        double totalPrice = itemUnitPrice * goodsModel.getItemMinBuyCount();


        //取小数点两位
        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

        // The listener gets this only if it was set before the holder was built.
        if (mListener != null) {
            mListener.onChanged(goodsModel.getItemMinBuyCount(), Utils.getNumberFromZeroToSecond(totalPrice));
        }

    }

    /**
     * 数量选择器
     */
    private void implementInventory(View view) {

        Button subtractButton = (Button) view.findViewById(R.id.goodsDetailInventorySubtract);
        numberEditText = (EditText) view.findViewById(R.id.goodsDetailInventoryNumber);
        Button addButton = (Button) view.findViewById(R.id.goodsDetailInventoryAdd);

        /**
         * 最大上限
         */
        TextView goodsDetailInventoryMax = (TextView) view.findViewById(R.id.goodsDetailInventoryMax);
        // Stock is shown as it is; cast to int, it also becomes the picker's upper bound.
        goodsDetailInventoryMax.setText(String.valueOf(goodsModel.getItemStock()));

        ImageView sellout = (ImageView) view.findViewById(R.id.selloutImageView);
        ImageView soldimage = (ImageView) view.findViewById(R.id.bannerHint);

        // Zero stock shows the sold-out overlay and the banner hint.
        if (goodsModel.getItemStock() == 0 || goodsModel.getItemStock() == 0.0) {
            sellout.setVisibility(View.VISIBLE);
            soldimage.setVisibility(View.VISIBLE);
        }
        // The cast truncates a fractional stock: 12.7 allows at most 12.
        final int maxNumber = (int) goodsModel.getItemStock();
        final int minNumber = goodsModel.getItemMinBuyCount();


        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is reset to the minimum instead of being decremented; this
                // setText runs the watcher, which totals it.
                if (TextUtils.isEmpty(numberEditText.getText())) {
                    numberEditText.setText(String.valueOf(minNumber));
                    return;
                }

                int number = Integer.parseInt(numberEditText.getText().toString());


                // At or below the minimum only a toast shows. Otherwise the decrement goes through
                // setText, so the watcher recomputes the total.
                if (number <= minNumber) {

                    Toast.makeText(mContext, "不能再少了哦", Toast.LENGTH_SHORT).show();
                } else if (number > minNumber) {
                    numberEditText.setText(Integer.toString(--number));
                }

            }
        });
        //代码赋值1
        numberEditText.setText(String.valueOf(minNumber));

        //数量文本框，监听
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //改变前，前面内容
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //改变中
            }

            @Override
            public void afterTextChanged(Editable s) {
                //改变后，后续内容

                if (TextUtils.isEmpty(numberEditText.getText())) {

                    return;

                }
                int number = Integer.parseInt(numberEditText.getText().toString());

                // Below the minimum the total is left as it was and the field is not corrected
                // here; addGoodsIntoShop raises it to the minimum later.
                if (number < minNumber) {

                    Toast.makeText(mContext, "不能再少了哦", Toast.LENGTH_SHORT).show();
                    return;

                } else if (number > maxNumber) {

                    Toast.makeText(mContext, "不能再多了哦", Toast.LENGTH_SHORT).show();

                    // Setting the text here runs afterTextChanged again, synchronously, with the
                    // clamped value, which totals it; this call then stops.
                    numberEditText.setText(String.valueOf(maxNumber));
                    return;
                }
                // The total is the quantity times one tier's price, and a single tier always uses
                // tier 0. Ladders of any size other than one to three leave the total unchanged.
                if (goodsModel.getItemLadder().size() == 1) {
                    double totalPrice = number * goodsModel.getItemLadder().get(0).getPrice();

                    mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                    if (mListener != null) {
                        mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                    }
                } else if (goodsModel.getItemLadder().size() == 2) {

                    // The second tier's count text is split at its first "-". For "10-49" the
                    // lower bound is 10, so quantities below 10 use tier 0 and all others use tier
                    // 1.
                    String count = goodsModel.getItemLadder().get(1).getCount();
                    indexTwoCountMin = Integer.parseInt(count.substring(0, count.indexOf("-")));

                    if (number < indexTwoCountMin) {
                        double totalPrice = number * goodsModel.getItemLadder().get(0).getPrice();

                        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                        if (mListener != null) {
                            mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                        }
                    } else {
                        double totalPrice = number * goodsModel.getItemLadder().get(1).getPrice();

                        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                        if (mListener != null) {
                            mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                        }

                    }
                } else if (goodsModel.getItemLadder().size() == 3) {

                    // Three tiers use both bounds of the middle tier. With "10-49", 5 uses tier 0,
                    // 20 uses tier 1 and 60 uses tier 2; 10 and 49 themselves count as tier 1.
                    String count = goodsModel.getItemLadder().get(1).getCount();
                    indexTwoCountMin = Integer.parseInt(count.substring(0, count.indexOf("-")));
                    indexTwoCountMax = Integer.parseInt(count.substring(count.indexOf("-") + 1));

                    if (number < indexTwoCountMin) {
                        double totalPrice = number * goodsModel.getItemLadder().get(0).getPrice();

                        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                        if (mListener != null) {
                            mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                        }
                    } else if (number > indexTwoCountMax) {
                        double totalPrice = number * goodsModel.getItemLadder().get(2).getPrice();

                        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                        if (mListener != null) {
                            mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                        }
                    } else {
                        double totalPrice = number * goodsModel.getItemLadder().get(1).getPrice();

                        mTotalPriceTextView.setText(String.valueOf(Utils.getNumberFromZeroToSecond(totalPrice)));

                        if (mListener != null) {
                            mListener.onChanged(number, Utils.getNumberFromZeroToSecond(totalPrice));
                        }
                    }
                }
            }
        });
        //软键盘完成键：空值时恢复最小数量，并收起键盘
        numberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done restores an empty field to the minimum, drops focus and hides the keyboard.
                // Returning true consumes the action; other actions return false so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {        //IME_ACTION_DONE  完成
                    if (TextUtils.isEmpty(numberEditText.getText().toString())) {
                        numberEditText.setText(String.valueOf(minNumber));
                    }

                    //取消光标，并且取消软件盘
                    numberEditText.clearFocus();
                    Utils.takeUpKeyboard(mActivity);
                    return true;
                }
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field becomes "1" here, not the minimum; the watcher then shows its
                // toast if 1 is below the minimum.
                if (TextUtils.isEmpty(numberEditText.getText())) {

                    numberEditText.setText("1");
                    return;
                }


                int number = Integer.parseInt(numberEditText.getText().toString());

                // At or above the stock bound the field is set to that bound. Below it, the
                // subtract button is made clickable and the value rises by one. Each setText goes
                // through the watcher. Example: with bound 10, a value of 9 becomes 10 and 10
                // stays 10 with a toast.
                if (number >= maxNumber) {
                    Toast.makeText(mContext, "不能再多了哦", Toast.LENGTH_SHORT).show();
                    numberEditText.setText(String.valueOf(maxNumber));
                }

                if (number < maxNumber) {
                    subtractButton.setClickable(true);
                    numberEditText.setText(String.valueOf(++number));
                }

            }
        });
    }

    /**
     * 地址选择
     */
    private void implementAddress(View itemView) {
        LinearLayout addressLayout = (LinearLayout) itemView.findViewById(R.id.goodsDetailAddressLayout);
        final TextView addressTextView = (TextView) itemView.findViewById(R.id.goodsDetailAddressTextView);
        // The initial text joins the location held in DataManager's static fields, separated by
        // spaces.
        String l_address = String.format("%s %s %s", DataManager.l_province, DataManager.l_city, DataManager.l_district);
        /**
         * 初始城市设置
         */
        addressTextView.setText(l_address);

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.takeUpKeyboard(mActivity);
                CityConfig cityConfig = new CityConfig.Builder()
                        .showBackground(false)
                        .build();
                // CityPickerView is used through one shared instance, so each click re-applies the
                // config and replaces the selection listener before showing the picker.
                CityPickerView.getInstance().setConfig(cityConfig);
                CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // The pick changes only this label; nothing here writes it back to
                        // DataManager.
                        addressTextView.setText(String.format("%s %s %s", province.getName().trim(), city.getName().trim(), district.getName().trim()));
                    }
                });
                CityPickerView.getInstance().showCityPicker();
            }
        });
    }

    /**
     * 品牌
     */
    private void implementBrand(View itemView) {
        TextView goodsDetailBrandName = (TextView) itemView.findViewById(R.id.goodsDetailBrandName);
        goodsDetailBrandName.setText(goodsModel.getItemBrandName());
        goodsDetailBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Built for row 1; all its content is set up in initializeViewPager, and onBindViewHolder
     * leaves it alone.
     */
    private class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        private ViewPagerViewHolder(View itemView) {
            super(itemView);
            initializeViewPager(itemView);
        }
    }




    /**
     * ViewPager
     */
    private void initializeViewPager(View view) {
        /**
         * 为下标移动的 滑动动画 最终位置做准备
         */
        final int offset = mWindowManager.getDefaultDisplay().getWidth() / 2;

        /**
         * 关于商品检疫票
         */
        LinearLayout quarantineTicketLayout = (LinearLayout) view.findViewById(R.id.skipItemQuarantineTicket);
        // Opens the quarantine ticket screen with the model's ticket value, or shows a toast when
        // that value is null or empty.
        quarantineTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(goodsModel.getItemQuarantineTicket())) {
                    Navigator.starItemQuarantineTicketActivity(mActivity, goodsModel.getItemQuarantineTicket());
                } else {
                    Toast.makeText(mContext, "暂无检疫票信息", Toast.LENGTH_SHORT).show();
                }

            }
        });

        /**
         * 缩小网页文字并加载本地页面
         */
        WebView webViewHtml5 = (WebView) view.findViewById(R.id.webViewHtml);
        // The bundled asset page loads with its text scaled to 50 percent.
        webViewHtml5.getSettings().setTextZoom(50);
        webViewHtml5.loadUrl("file:///android_asset/www/server.html");


        /**
         * 规格参数
         */
        TextView svgStandardParameters = (TextView) view.findViewById(R.id.goodsDetailStandardParameters);
        svgStandardParameters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tab 0 moves the underline to x 0 and shows the parameter page. offset is half
                // the display width in pixels, so on a 1080-pixel display tab 1 sits at 540.
                bottomLineMoveToPosition(0, offset);
                viewPager.setCurrentItem(0);
            }
        });

        /**
         * 描述图情
         */
        TextView svgImageDetail = (TextView) view.findViewById(R.id.goodsDetailImageDetail);
        svgImageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomLineMoveToPosition(1, offset);
                viewPager.setCurrentItem(1);
            }
        });

        /**
         *切换ViewPager
         */
        bottomLineTextView = (TextView) view.findViewById(R.id.goodsDetailBottomLine);     //滚动条
        // Both fields are assigned after the tab listeners are attached but before any click can
        // run those listeners.
        viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.goodsDetailViewPager);

        /**
         * 适配器，初始化的时候添加规格参数和描述图文两个Fragment
         */
        ViewPagerAdapter adapter = new ViewPagerAdapter(mFragmentManager);

        GoodsDetailParameterFragment parameterFragment = GoodsDetailParameterFragment.newInstance();        //规格

        GoodsDetailWebViewFragment webViewFragment = GoodsDetailWebViewFragment.newInstance();                             //描述图文html

        // The parameter page gets the whole model and the web page gets the mobile description
        // HTML; both fragments are built once per ViewPager holder.
        parameterFragment.setItemDetail(goodsModel);

        webViewFragment.setHtmlString(goodsModel.getItemMobileDescription());


        adapter.addFragment(parameterFragment);
        adapter.addFragment(webViewFragment);

        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the underline in step with the selected page.
                bottomLineMoveToPosition(position, offset);         //下划线移动到对应位置
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached last, after both fragments are added and the page listener is in
        // place.
        viewPager.setAdapter(adapter);
    }

    /**
     * 横向菜单滚动事件
     *
     * @param destination
     * @param offset
     */
    private void bottomLineMoveToPosition(int destination, int offset) {

        // Slides from the current tab to the destination. With offset 540, going from tab 0 to tab
        // 1 moves x from 0 to 540. fillAfter keeps the line there after the 300 ms run, and
        // currentIndex records the new start.
        Animation animation = new TranslateAnimation(currentIndex * offset, offset * destination, 0, 0);
        currentIndex = destination;
        animation.setFillAfter(true);
        animation.setDuration(300);
        bottomLineTextView.startAnimation(animation);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the content row; any other position returns 999, which
        // onCreateViewHolder treats as the ViewPager row.
        int VIEW_TYPE = 999;
        switch (position) {
            case 0:
                VIEW_TYPE = CONTENT_VIEW;
                break;
        }
        return VIEW_TYPE;
    }

    /**
     * 把改商品加入到购物车
     */
    void addGoodsIntoShop() {
        // Copies the item, store, area price and region ids into a new cart entry and passes it to
        // GoodsManager to add to the shopping cart.
        GoodsResponse mGoodsModel = new GoodsResponse();
        mGoodsModel.setItemId(goodsModel.getItemId());
        // The chosen quantity is sent as the cart entry's item minimum buy count. An empty field or
        // one below the minimum is first set to the minimum, which totals it as well.
        if (TextUtils.isEmpty(numberEditText.getText()) || Integer.parseInt(numberEditText.getText().toString()) < goodsModel.getItemMinBuyCount()) {
            numberEditText.setText(String.valueOf(goodsModel.getItemMinBuyCount()));
        }
        // Parsed after the correction above, so the field is not empty here.
        mGoodsModel.setItemMinBuyCount(Integer.parseInt((numberEditText.getText()).toString()));
        mGoodsModel.setItemStoreId(goodsModel.getItemStoreId());
        mGoodsModel.setItemStoreName(goodsModel.getItemStoreName());
        mGoodsModel.setItemAreaPriceId(goodsModel.getItemAreaPriceId());
        mGoodsModel.setProvinceId(goodsModel.getProvinceId());
        mGoodsModel.setCityId(goodsModel.getCityId());
        mGoodsModel.setAreaId(goodsModel.getAreaId());

        GoodsManager goodsManager = new GoodsManager(mContext, mGoodsModel, mActivity);
        goodsManager.addShoppingCart();
    }

    /**
     * 获取该数量下商品的价格
     *
     * @param count
     * @param goodsModel
     * @return
     */
    private Double getPrice(int count, ItemDetailResponse.DataBean goodsModel) {
        // Returns the tier price for a count, using the same tier rules as the quantity watcher; a
        // ladder with no tiers or more than three returns 0.0. Example: tiers 30.0, 25.0 and 20.0
        // with middle count "10-49" return 20.0 for a count of 60.
        double numberMoreToLessPriceBag = 0.0;  //默认总和
        if (goodsModel.getItemLadder().size() == 1) {

            numberMoreToLessPriceBag = goodsModel.getItemLadder().get(0).getPrice();

        } else if (goodsModel.getItemLadder().size() == 2) {

            // Also rewrites the shared tier-bound fields as a side effect.
            String count2 = goodsModel.getItemLadder().get(1).getCount();
            indexTwoCountMin = Integer.parseInt(count2.substring(0, count2.indexOf("-")));

            if (count < indexTwoCountMin) {

                numberMoreToLessPriceBag = goodsModel.getItemLadder().get(0).getPrice();
            } else {

                numberMoreToLessPriceBag = goodsModel.getItemLadder().get(1).getPrice();
            }
        } else if (goodsModel.getItemLadder().size() == 3) {

            String count2 = goodsModel.getItemLadder().get(1).getCount();
            indexTwoCountMin = Integer.parseInt(count2.substring(0, count2.indexOf("-")));
            indexTwoCountMax = Integer.parseInt(count2.substring(count2.indexOf("-") + 1));


            if (count < indexTwoCountMin) {

                numberMoreToLessPriceBag = goodsModel.getItemLadder().get(0).getPrice();
            } else if (count > indexTwoCountMax) {

                numberMoreToLessPriceBag = goodsModel.getItemLadder().get(2).getPrice();
            } else {

                numberMoreToLessPriceBag = goodsModel.getItemLadder().get(1).getPrice();
            }
        }
        return numberMoreToLessPriceBag;
    }
}
