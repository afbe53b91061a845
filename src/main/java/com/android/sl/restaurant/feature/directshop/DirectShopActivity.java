/*
 * Shows one supplier's goods. The supplier code from the launching intent drives a paged server
 * request, and its response fills both the header (logo, title, counts, category) and a
 * RecyclerView through DirectShopAdapter. Pull-to-refresh, pull-up load-more and the search box
 * all reuse that one request and differ only in the shared fields mCurrentPage, isOnLoadMore and
 * mSearchItemName, which each caller sets before calling it. Three dynamically built tab buttons
 * instead load goods from bundled JSON assets into mGoodsList, recolour the tabs and slide an
 * underline. Item and cart clicks read mGoodsList by position, so it has to match the list the
 * adapter last displayed.
 */
package com.android.sl.restaurant.feature.directshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.SupplierParameters;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.android.sl.restaurant.model.response.SupplierItemResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the tab buttons, the pull-down and the pull-up, so onClick,
 * onRefresh and onLoadMore all work on the list and paging fields below.
 */
public class DirectShopActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener,
	OnLoadMoreListener {
	/**
	 * 当前选中的下标
	 */
	private int currentIndex;

	/**
	 * 循环控制tab的宽度
	 */
	private int width;
	/**
	 * 下滑线
	 */
	private TextView underline;
	/**
	 * tabLayout顶部供应商图片
	 */
	ImageView SupplierLogoImg;
	/**
	 * tabLayout供应商名称
	 */
	TextView titleTextView;
	/**
	 * tabLayout供应商商品数量
	 */
	TextView ItemCountTextView;
	/**
	 * tabLayout供应商月销单量
	 */
	TextView SellOrderCountTextView;
	/**
	 * tabLayout供应商类型
	 */
	TextView CategNameTextView;
	/**
	 * RecyclerView 商品列表控件
	 */
	RecyclerView recyclerView;
	/**
	 *  RecyclerView 适配器
	 */
	private DirectShopAdapter mAdapter;

	/**
	 *  定义tabLayout顶部分类标题
	 */
	private ArrayList<String> mTypeList;
	/**
	 * 分类商品数据源
	 */
	private ArrayList<GoodsResponse> mGoodsList;
	/**
	 * 加载更多
	 */
	private ArrayList<GoodsResponse> mMoreList;
	/**
	 * 分类列表传过来的code
	 */
	private String supplierCode;
	/**
	 * Data part of the last response whose code was "10000"; the header views are filled from it,
	 * and each later success replaces it.
	 */
	private SupplierItemResponse.DataBean supplierItemResponse;
	/**
	 * 刷新view
	 */
	private SmartRefreshLayout mSmartRefreshLayout;
	/**
	 * 分页功能判断
	 */
	private boolean isOnLoadMore = false;
	/**
	 * 当前页数
	 */
	private int mCurrentPage = 1;
	/**
	 * 搜索输入框
	 */
	private EditText directShopSearchEditText;
	/**
	 * 关键字
	 */
	private String mSearchItemName;
	/**
	 * 商品搜索按钮
	 */
	Button searchButton;
	/**
	 * Tapping this row opens ShopInfoActivity for the same supplierCode.
	 */
	LinearLayout skipLayout;
	/**
	 * Container the tab buttons are added to; onClick walks its children and casts each one to
	 * Button.
	 */
	private LinearLayout typeLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_shop);
		//实例化输入框对象
		directShopSearchEditText = findViewById(R.id.directShopSearchEditText);
		//函数-数据准备
		prepareData();
		//函数-界面数据填充
		initializeUI();
	}

	/**
	 * 函数-数据准备
	 */
	private void prepareData() {
		//接收分类列表传过来的数据
		supplierCode = getIntent().getStringExtra("supplierCode");
		//设置当前标签位置
		currentIndex = 0;
		//初始化分类标题
		mTypeList = new ArrayList<>();
		// Order matters: title i becomes button id i, which onClick maps both to a JSON asset and
		// to the underline offset.
		mTypeList.add("畜产品");
		mTypeList.add("水产品");
		mTypeList.add("禽产品");

		// Requests page 1 with no keyword in replace mode. The call is only enqueued, so its
		// callback runs after onCreate has returned, by which point initializeUI has created the
		// adapter and header views that the callback uses.
		getGoodsListFormServer();
	}

	/**
	 * 函数-界面数据控件填充
	 */
	private void initializeUI() {
		//实例化搜索按钮
		searchButton = findViewById(R.id.directShopSearchButton);
		// The search button gets its own listener here, so its taps go straight to
		// getSearchItemName and do not pass through the activity's onClick.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getSearchItemName();//函数-输入框获取商品名称
			}
		});
		//跳转布局
		skipLayout = findViewById(R.id.directShopSkipLayout);
		//供应商logo
		SupplierLogoImg = findViewById(R.id.SupplierLogoImg);
		//供应商名称
		titleTextView = findViewById(R.id.directShopTitle);
		//供应商商品数量
		ItemCountTextView = findViewById(R.id.ItemCountTextView);
		//供应商月销单量
		SellOrderCountTextView = findViewById(R.id.SellOrderCountTextView);
		//供应商类型
		CategNameTextView = findViewById(R.id.CategNameTextView);
		typeLayout = findViewById(R.id.directShopTypeLayout);
		// Needs typeLayout and mTypeList to be set first. The tab width is the screen width divided
		// by the number of titles.
		addControlDynamic();

		// The adapter starts with an empty list; nothing shows until update is called from the
		// server callback or from a tab click.
		mAdapter = new DirectShopAdapter(DirectShopActivity.this);
		mSmartRefreshLayout = findViewById(R.id.searchSmartRefreshLayout);
		// Both gestures come back to this activity; onRefresh resets the page and onLoadMore
		// advances it, then each calls the same server request.
		mSmartRefreshLayout.setOnRefreshListener(this);
		mSmartRefreshLayout.setOnLoadMoreListener(this);

		recyclerView = findViewById(R.id.directShopRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Runs last because it attaches listeners to skipLayout and mAdapter, both created above.
		setView();
	}

	/**
	 * 函数-数据控件事件设置
	 */
	private void setView() {
		skipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DirectShopActivity.this, ShopInfoActivity.class);
				intent.putExtra("supplierCode", supplierCode);
				Utils.startActivityWithAnimation(DirectShopActivity.this, DirectShopActivity.this, intent);
			}
		});
		//商品列表item点击监听
		mAdapter.setGoodsItemClickListener(new OnGoodsItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(DirectShopActivity.this, GoodsDetailActivity.class);
				// The position indexes mGoodsList, which after a load-more points at the
				// accumulated list the adapter shows.
				GoodsResponse goodsResponse = mGoodsList.get(position);
				intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsResponse.getItemAreaPriceId());
				intent.putExtra(DataManager.GOODS_ITEM_ID, goodsResponse.getItemId());
				startActivity(intent);
			}

			@Override
			public void onShopClick(int position) {
				// Adds the tapped item to the cart through GoodsManager; no screen is opened.
				new GoodsManager(DirectShopActivity.this,
					mGoodsList.get(position),
					DirectShopActivity.this).addShoppingCart();

			}
		});
		recyclerView.setAdapter(mAdapter);

	}


	/**
	 * 函数-动态添加标题数据及标题单击监听
	 */
	private void addControlDynamic() {
		//计算标题的宽度
		width = getWindowManager().getDefaultDisplay().getWidth()/ mTypeList.size();
		//循环添加动态标题
		for (int i = 0; i < mTypeList.size(); i++) {
			Button button = new Button(this);
			// The id is the title index (0, 1, 2). onClick switches on it and also multiplies it
			// by width to place the underline.
			button.setId(i);
			button.setText(mTypeList.get(i));
			button.setOnClickListener(this);
			// Removing the default background makes the tabs look like plain text.
			button.setBackground(null);
			// width was computed above as the display width divided by the title count using
			// integer division, e.g. 1080 / 3 = 360 px per tab.
			button.setWidth(width);
			// Only the first tab starts highlighted, which matches currentIndex = 0 from
			// prepareData.
			if (i == 0) {
				button.setTextColor(Color.parseColor("#d01716"));
			} else {
				button.setTextColor(Color.parseColor("#000000"));
			}
			typeLayout.addView(button);
		}
		//设置下滑线的初始下标
		underline = findViewById(R.id.directShopUnderLineTextView);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)underline.getLayoutParams();
		// The underline is sized to one tab; its horizontal position comes only from the translate
		// animation in onClick.
		lp.width = width;
		underline.setLayoutParams(lp);
	}

	/**
	 * 函数-tab动态标签单击监听
	 * @param v 被监听的view
	 */
	@Override
	public void onClick(View v) {
		//获取控件id
		int id = v.getId();
		//根据控件id来判断点击商品类型是否相同
		switch (id) {
			// Each tab reloads mGoodsList synchronously from a bundled asset; the header, page
			// number and keyword are left unchanged.
			case 0:
				getGoodsListFormServer("goods_direct_zr.json");
				break;
			case 1:
				getGoodsListFormServer("goods_direct_sd.json");
				break;
			case 2:
				getGoodsListFormServer("goods_direct_qr.json");
				break;
			case R.id.directShopSearchButton:
				getSearchItemName();//函数-输入框获取商品名称
				break;
			default:
				break;
		}

		//设置选中的tab标题显示为红色，未被选中为黑色
		//循环判断tab标题的id是否等于选中的id
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			View view = typeLayout.getChildAt(i);
			Button button = (Button) view;
			// A child turns red only if its id equals the clicked id and all others are reset to
			// black, so one tab stays highlighted after a tab click.
			if (view.getId() == id) {
				button.setTextColor(Color.parseColor("#d01716"));
			} else {
				button.setTextColor(Color.parseColor("#000000"));
			}
		}
		//实现tabLayou点击以后底部那个下划线的滑动动画
		Animation animation = new TranslateAnimation(width * currentIndex, width * id, 0,
			0);//TranslateAnimation的四个属性分别为x轴初始值，x轴移动到的值，y轴初始值，y轴移动到的值
		// Updated only after the animation has taken its start offset from the old value, e.g.
		// going from tab 0 to tab 2 with 360 px tabs animates x from 0 to 720.
		currentIndex = id;
		// Keeps the underline at the end offset once the animation finishes; without this it would
		// jump back to its layout position.
		animation.setFillAfter(true);
		animation.setDuration(150);//动画的执行时间
		underline.startAnimation(animation);//开始动画
		//调用适配器，刷新页面
		mAdapter.update(mGoodsList);
	}

	/**
	 * 函数-输入框获取商品名称
	 */
	private void getSearchItemName() {
		// The keyboard is hidden first, so it closes even when the keyword is empty and only the
		// toast appears.
		Utils.takeUpKeyboard(DirectShopActivity.this);
		// TextUtils.isEmpty is true only for zero length, so text made only of spaces is sent as a
		// keyword.
		if (TextUtils.isEmpty(directShopSearchEditText.getText().toString())) {
			Toast.makeText(DirectShopActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
		} else {
			mSearchItemName = directShopSearchEditText.getText().toString();
			// A new keyword always starts again from page 1, replacing the list shown.
			mCurrentPage = 1;
			isOnLoadMore = false;
			getGoodsListFormServer();
		}
	}

	/**
	 * 函数-加载本地JSON文件
	 * @param goodsFileName 本地JSON文件名
	 */
	private void getGoodsListFormServer(String goodsFileName) {
		try {
			//从assets读取本地文件数据
			InputStreamReader inputReader = new InputStreamReader(getAssets().open(goodsFileName), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			// Lines are joined without separators, which leaves the JSON structure intact because
			// line breaks between tokens are only whitespace.
			while ((line = bufReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			//关闭流
			inputReader.close();
			bufReader.close();
			//转为字符串
			String res = stringBuilder.toString();
			//将字符串转为list
			mGoodsList = new Gson().fromJson(res, new TypeToken<ArrayList<GoodsResponse>>() {
			}.getType());

		} catch (UnsupportedEncodingException e) {
			// When reading fails, mGoodsList keeps its previous value, so onClick still recolours
			// the tabs and shows the old list again.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 函数-加载服务器数据
	 */
	private void getGoodsListFormServer() {

		RetrofitServer iRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
		SupplierParameters parameters = new SupplierParameters();
		parameters.setSupplierCode(supplierCode);
		// Sends the current page, the last accepted keyword (null until a search) and the page
		// size DataManager.LOAD_MAX_NUMBER. Nothing clears the keyword, so it stays in effect for
		// later refreshes and load-mores.
		parameters.setIndex(mCurrentPage);
		parameters.setItemName(mSearchItemName);
		parameters.setSupplierCount(DataManager.LOAD_MAX_NUMBER);
		// Retrofit runs the request in the background and, on Android, delivers these callbacks on
		// the main thread, which is why they can update views directly.
		iRetrofitServer.getSupplierItem(parameters).enqueue(new Callback<SupplierItemResponse>() {
			@Override
			public void onResponse(Call<SupplierItemResponse> call, Response<SupplierItemResponse> response) {
				// An empty body is ignored, and the list and header stay as they were; only the
				// refresh or load-more indicator finishes.
				if (response.body() == null) {
					mSmartRefreshLayout.finishRefresh();
					mSmartRefreshLayout.finishLoadMore();
					return;
				}
				// Only "10000" counts as success. Any other code leaves the list and header
				// unchanged and finishes the indicator.
				if (response.body().getNo().equals("10000")) {
					//将列表数据加入list
					mGoodsList = response.body().getData().getItemList();
					// The header is refreshed from every successful page, load-more pages
					// included.
					supplierItemResponse = response.body().getData();
					//判断是否在加载更多
					if (isOnLoadMore) {
						// mMoreList was copied from the shown items in onLoadMore, so appending
						// gives old plus new, e.g. 10 shown plus 10 fetched shows 20. mGoodsList
						// is then pointed at that same list so item clicks index the right goods.
						mMoreList.addAll(mGoodsList);
						mAdapter.update(mMoreList);
						mSmartRefreshLayout.finishLoadMore();
						mGoodsList = mMoreList;
					} else {
						// A refresh or search replaces the list with just this page.
						mAdapter.update(mGoodsList);
						mSmartRefreshLayout.finishRefresh();
					}
					//判断类别列表返回的列表数目是否为0
					if (response.body().getData().getItemList().size() == 0) {
						Toast.makeText(DirectShopActivity.this, "无更多商品", Toast.LENGTH_SHORT).show();
					}
					Glide.with(DirectShopActivity.this)
						.load(supplierItemResponse.getSupplierLogo())
						.into(SupplierLogoImg);
					// The title text is the supplier code from the response.
					titleTextView.setText(supplierItemResponse.getSupplierCode());
					// Counts are joined with fixed units, e.g. an item count of 12 shows "12件商品"
					// and a sell count of 30 shows "月销30单".
					ItemCountTextView.setText(supplierItemResponse.getItemCount() + "件商品");
					SellOrderCountTextView.setText(String.format("%s%s%s", "月销", supplierItemResponse.getSellOrderCount(), "单"));
					CategNameTextView.setText(supplierItemResponse.getCategName());

				} else {
					mSmartRefreshLayout.finishRefresh();
					mSmartRefreshLayout.finishLoadMore();
				}
			}

			@Override
			public void onFailure(Call<SupplierItemResponse> call, Throwable t) {
				// A failed load-more gives its page back, so the next one asks for it again.
				if (isOnLoadMore) {
					mCurrentPage--;
					mSmartRefreshLayout.finishLoadMore();
				} else {
					mSmartRefreshLayout.finishRefresh();
				}
				// Shown for both refresh and load-more failures; the list on screen is left as it
				// was.
				Toast.makeText(DirectShopActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 函数-上拉加载时，请求服务
	 * @param refreshLayout 上拉加载刷新View
	 */
	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		//判断是否可以加载更多
		if (mSmartRefreshLayout.isEnableLoadMore()) {
			// Set before the request so that the callback appends the page instead of replacing
			// the list.
			isOnLoadMore = true;
			// A copy of the items shown so far; the callback appends the next page to this copy.
			mMoreList = new ArrayList<>(mGoodsList);
			// Advances the page, e.g. from 1 to 2; onFailure steps it back if the request fails.
			mCurrentPage++;
			getGoodsListFormServer();
		}
	}

	/**
	 * 函数-下拉刷新
	 * @param refreshLayout 下拉刷新View
	 */
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		//判断是否可以刷新
		if (mSmartRefreshLayout.isEnableRefresh()) {
			isOnLoadMore = false;
			// Returns to page 1 in replace mode; the current search keyword is kept.
			mCurrentPage = 1;
			getGoodsListFormServer();
		}
	}

}
