/*
 * Feeds the home page RecyclerView with two rows built from one MainResponse.DataBean: a Banner of
 * advertisement images and a row of category buttons. The list stays empty until setDataBeam
 * stores the data and sets the count to 2, so both holders can read mDataBean in their
 * constructors. Each row is filled when its holder is created, not when it is bound. A category
 * button click posts a TypeEvent on the default EventBus and asks the hosting MainActivity to
 * switch its pager to DataManager.BOTTOM_TYPE.
 */
package com.android.sl.restaurant.feature.buttom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.ViewPagerAdapter;
import com.android.sl.restaurant.common.event.TypeEvent;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GlideImageLoader;
import com.android.sl.restaurant.model.response.MainResponse;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * BUTTON_TYPE builds the category button row and every other type builds the banner, so
 * getItemViewType puts the banner (HEADER_TYPE) at row 0 and the buttons at row 1.
 */
public class MainFragmentAdapter extends RecyclerView.Adapter{

    /**
     * These view type keys are what onCreateViewHolder compares to choose a layout.
     */
    private static int HEADER_TYPE = 101;
    private static int BUTTON_TYPE = 100;
    private static int mOtherCount = 1;

    /**
     * This is the row count reported to the RecyclerView: 0 before data arrives and 2 after, so
     * positions only ever reach 0 and 1.
     */
    private int mCount ;

    int screenWidth;
    private Context mContext;
    private Activity mActivity;
    private MainResponse.DataBean mDataBean;


    MainFragmentAdapter(Context context, Activity activity){
        mContext = context;
        mActivity = activity;
        mCount = 0;
    }

    /**
     * Called when the index response arrives; notifyDataSetChanged then makes the RecyclerView
     * create the banner and button rows from this data.
     */
    void setDataBeam(MainResponse.DataBean dataBean){
        mDataBean = dataBean;
        mCount = 2;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than BUTTON_TYPE gets the banner layout.
        if (viewType == BUTTON_TYPE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_main_button_item, parent, false);

            return new ButtonViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_main_header_item, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only button rows are forwarded here; the banner needs nothing at bind time because its
        // constructor already set it up.
        if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder)holder;
            buttonViewHolder.fillUIWithData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives HEADER_TYPE (101) and position 1 gives BUTTON_TYPE (100).
        if (position == 0){
            return HEADER_TYPE;
        }else if(position == 1){
            return BUTTON_TYPE;
        } else{
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);

            Banner banner = itemView.findViewById(R.id.mainBanner);

            // This setup runs once per holder and reads mDataBean, which is always set before any
            // row exists because mCount stays 0 until then; the images rotate every 10000 ms.
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(mDataBean.getSLAdviertisementImageList());
            banner.setDelayTime(10000);
            banner.start();
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonViewHolder(View itemView) {
            super(itemView);

            LinearLayout buttonListView = (LinearLayout)itemView.findViewById(R.id.buttonRecycleView);
            // The background is set before the null check, so a null category list still shows the
            // background, with no buttons.
            buttonListView.setBackgroundResource(R.mipmap.backgsh);

            if (mDataBean.getSLCategoryList() ==null){
                return;
            }

            // Each category adds one vertical cell, image above name, with width 0 and weight 1,
            // so the cells share the row width equally; four categories get a quarter each.
            for (int index = 0; index < mDataBean.getSLCategoryList().size(); index++) {

                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams itemLayoutParams = new
                        LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
                linearLayout.setLayoutParams(itemLayoutParams);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(0,20,0,4);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                ImageView itemImageView = new ImageView(mContext);
                TextView itemTextView = new TextView(mContext);

                // The image width is worked out from the screen: getAndroiodScreenProperty returns
                // the pixel width minus 10, so a 1080 px screen gives (1070 - 10) / 5 = 212 px,
                // with a fixed height of 150 px.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((getAndroiodScreenProperty()- 10 )/5,150);
                itemImageView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                itemTextView.setLayoutParams(textLayoutParams);
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                itemTextView.setTextColor(Color.BLACK);

                linearLayout.addView(itemImageView);
                linearLayout.addView(itemTextView);


                buttonListView.addView(linearLayout);

                // Glide loads each category image asynchronously into its cell's ImageView.
                Glide.with(mContext)
                        .load(mDataBean.getSLCategoryList().get(index).getCateImage()).into(itemImageView);

                itemTextView.setText(mDataBean.getSLCategoryList().get(index).getCateName());

                int cateId = mDataBean.getSLCategoryList().get(0).getCateId();
                List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans = mDataBean.getSLCategoryList();
                // Each listener keeps the full category list and this cell's index, which the
                // click sends as the event flag.
                itemImageView.setOnClickListener(new ButtonOnClickListener(this,cateId,slCategoryListBeans,index));
            }


        }
        private void fillUIWithData(int position) {


        }
    }

    /**
     * Click handler for a category cell; it carries the values captured while the row was built
     * into a TypeEvent.
     */
    private class ButtonOnClickListener implements View.OnClickListener {

        int cateId;

        int position;
        List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans;
        MainFragmentAdapter.ButtonViewHolder buttonViewHolder;



        public ButtonOnClickListener(ButtonViewHolder buttonViewHolder,int cateId, List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans, int index)
        {
            this.buttonViewHolder = buttonViewHolder;
            this.cateId = cateId;
            this.slCategoryListBeans = slCategoryListBeans;
            this.position = index;
        }

        @Override
        public void onClick(View v) {

            // The cast requires the adapter's activity to be a MainActivity; any other host throws
            // ClassCastException when the button is clicked.
            MainActivity mainActivity = (MainActivity)mActivity;

            // 使用EventBus来获取分类首页的当前分类id
            TypeEvent typeEvent = new TypeEvent();
            typeEvent.setcurrentCateId(cateId);
            typeEvent.setSlCategoryListBeans(slCategoryListBeans);
            typeEvent.setFlag(position);
            // The event is posted before the pager switch is requested.
            EventBus.getDefault().post(typeEvent);

            // The callback is registered before forSkip is called; when MainActivity invokes it
            // with its ViewPager, it moves the pager to DataManager.BOTTOM_TYPE.
            mainActivity.setFragment2Fragment(new MainActivity.Fragment2Fragment() {
                @Override
                public void gotoFragment(ViewPager viewPager, ViewPagerAdapter mAdapter) {
                    viewPager.setCurrentItem(DataManager.BOTTOM_TYPE);
                }
            });

            mainActivity.forSkip();
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ContentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mainImageView);
        }

        private void fillUIWithData(int position) {
            Glide.with(mContext)
                    .load(mDataBean.getSLCategoryList().get(position - mOtherCount).getCateImage())
                    .error(R.mipmap.product)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity mainActivity = (MainActivity)mActivity;

                    TypeEvent typeEvent = new TypeEvent();
                    List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans = mDataBean.getSLCategoryList();
                    int currentCateId = mDataBean.getSLCategoryList().get( position - mOtherCount).getCateId();
                    typeEvent.setcurrentCateId(currentCateId);
                    typeEvent.setSlCategoryListBeans(slCategoryListBeans);
                    EventBus.getDefault().post(typeEvent);

                    mainActivity.setFragment2Fragment(new MainActivity.Fragment2Fragment() {
                        @Override
                        public void gotoFragment(ViewPager viewPager, ViewPagerAdapter mAdapter) {
                            viewPager.setCurrentItem(DataManager.BOTTOM_TYPE);
                        }
                    });

                    mainActivity.forSkip();

                }
            });
        }
    }



    /**
     * Returns the display width in pixels minus 10, and as a side effect stores the width in dp in
     * screenWidth: a width of 1080 at density 3.0 gives screenWidth 360 and a return value of
     * 1070.
     */
    public int getAndroiodScreenProperty()

    {

        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        Display display = wm.getDefaultDisplay();

        display.getMetrics(dm);

        int width = dm.widthPixels; // 屏幕宽度

        int height = dm.heightPixels; // 屏幕高度

        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）

        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度

        screenWidth = (int) (width / density); // 屏幕宽度(dp)

        return width-10;
    }

}
