/*
 * Robolectric tests drive the app's browsing screens against a test backend and check what each
 * screen shows, which toasts appear and which intents are started. The screens covered are the
 * main activity's four pager tabs, city search and the cart's city picker, goods search, goods
 * detail and the supplier screens. Each test launches an activity, acts on it with clicks, typing,
 * pulls or direct callback calls, and then asserts on the views. The tests share static state in
 * `TypeFragment` and `DataManager`. Because those values outlive a single test, this class resets
 * them before each test or restores them in `finally` blocks. Private helpers at the end read list
 * rows, launch the detail screen, start screens and call the backend directly.
 */
package com.android.sl.restaurant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.CityUtils;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.buttom.MainGoodsActivity;
import com.android.sl.restaurant.feature.buttom.TypeFragment;
import com.android.sl.restaurant.feature.directshop.DirectShopActivity;
import com.android.sl.restaurant.feature.directshop.DirectShopListActivity;
import com.android.sl.restaurant.feature.directshop.SupplierQuotationListActivity;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.feature.location.SearchCityActivity;
import com.android.sl.restaurant.feature.location.SearchGoodsActivity;
import com.android.sl.restaurant.feature.oftenbuy.ImageActivity;
import com.android.sl.restaurant.feature.order.GoodsOrderActivity;
import com.android.sl.restaurant.model.request.RequestItemParameters;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs (issue 9): home, categories, city, search, goods detail, often-bought, suppliers. */
public class BrowsingJobsTest extends AppTest {

    /**
     * `cateId` and `flag` are static, so a category chosen in one test could carry into the next
     * test's category tab unless they are zeroed here first.
     */
    @Before
    public void resetTypeState() {
        TypeFragment.cateId = 0;
        TypeFragment.flag = 0;
    }

    @Test
    public void homeTabShowsIndexAndPromotionsAndLeadsOn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Tab 0 of the main pager is the home page; `fragment` takes it from the pager adapter,
        // not from the fragment manager.
        View home = fragment(main, 0).getView();
        String shown = shownText(home);
        assertTrue(shown, shown.contains("水产海鲜") && shown.contains("冷鲜猪五花肉"));
        assertTrue(shown.contains(app.getString(R.string.goods_sale_price)));   // logged out: no prices

        ((ViewGroup) withText(home, "水产海鲜").getParent()).getChildAt(0).performClick();   // category button
        // Index 1 of the pager is the category tab, so a category button on the home page must
        // switch tabs rather than start a new screen.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1);

        // `images`, `titles` and `goods` are parallel arrays read by the same `k`. The expected
        // goods strings are in `TreeSet` order, because `names` sorts the rows before joining
        // them.
        int[] images = {R.id.HotImageView, R.id.ZQImageView, R.id.TopImageView};   // hot-sale sections: only their category's goods
        String[] titles = {"猪肉产品爆款", "鸡鸭热销产品", "水产主销精选"}, goods = {"[冷鲜猪五花肉, 猪肋排]", "[三黄鸡, 鲜鸡蛋]", "[冻鲈鱼]"};
        for (int k = 0; k < images.length; k++) {
            home.findViewById(images[k]).performClick();
            Activity section = follow(main);
            assertTrue(shownText(section.getWindow().getDecorView()).contains(titles[k]));
            assertEquals(titles[k], goods[k], names(section.findViewById(R.id.mainGoodsRecyclerView)));
        }
        home.findViewById(R.id.mainSearchTextView).performClick();
        // `next` fails the test when nothing was started; the search box must open the goods
        // search screen.
        assertEquals(SearchGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        home.findViewById(R.id.mainTeleBtn).performClick();
        // The phone button must start an intent whose data is a `tel:` URI.
        assertEquals("tel:400-000-0000", next(main).getDataString());
        home.findViewById(R.id.CouponImageView).performClick();
        assertTrue(shownText(follow(main).getWindow().getDecorView()).contains("积分优惠规则"));
    }

    @Test
    public void categoryTabLocatesAfterPermissionListsAndPages() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Until location permission is granted, the main screen reports its absence with a toast.
        assertEquals("没有权限,请手动开启定位权限", lastToast());
        // The permission the activity asked for is granted on the shadow application. The result
        // is then fed back by hand, with one grant code of 0 per requested permission. The
        // two-element array assumes two permissions were asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // The location carries the current time so that it looks like a fresh reading when
        // delivered.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // Robolectric's shadow location manager passes this location to every listener registered
        // on the GPS provider.
        shadowOf((LocationManager) main.getSystemService(LOCATION)).simulateLocation(fix);
        waitFor(() -> "北京市".equals(DataManager.l_city));                       // no address: Beijing
        TypeFragment type = (TypeFragment) fragment(main, 1);
        waitFor(() -> "北京市".equals(text(type.getView(), R.id.typeLocationTextView)));
        // Tab 3 (the cart) shows the located city too, so the location must reach both tabs.
        waitFor(() -> "北京市".equals(text(fragment(main, 3).getView(), R.id.shopLocationTextView)));  // LocationTypeEvent
        // The city code is stored alongside the city name when the location is resolved.
        assertEquals(1101, DataManager.c_city);
        settle();                                                                // the located goods, before the group's

        ExpandableListView groups = type.getView().findViewById(R.id.expandList);
        // The item id is read from the list for the same position so that the click looks like a
        // real tap on group 3.
        groups.performItemClick(null, 3, groups.getItemIdAtPosition(3));       // 水产海鲜 → 鱼类 first
        settle();
        String shown = shownText(type.getView());
        assertTrue(shown, shown.contains("鱼类") && shown.contains("虾蟹贝") && shown.contains("冻鲈鱼"));

        // Tapping the location header opens city search and passes the current city under
        // `DataManager.LOCATION_CITY`.
        type.getView().findViewById(R.id.typeLocationLayout).performClick();
        Intent city = next(main);
        assertEquals(SearchCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("北京市", city.getStringExtra(DataManager.LOCATION_CITY));
    }

    @Test
    public void categoryListPagesToTheEndAndRebindsRows() throws Exception {
        MainActivity main = launch(MainActivity.class);
        TypeFragment type = (TypeFragment) fragment(main, 1);
        RecyclerView goods = type.getView().findViewById(R.id.typeRecyclerView);
        assertEquals(10, goods.getAdapter().getItemCount());                    // page 1 of 16 Beijing goods
        // Only this first call passes the real refresh layout; later calls pass null.
        type.onLoadMore((SmartRefreshLayout) type.getView().findViewById(R.id.typeSmartRefreshLayout));
        settle();
        // The second page adds the remaining six goods: 10 + 6 = 16.
        assertEquals(16, goods.getAdapter().getItemCount());
        type.onLoadMore(null);                                                   // past the end: nothing added
        settle();
        assertEquals(16, goods.getAdapter().getItemCount());
        // A refresh restarts paging at page 1, so the count drops back to 10.
        type.onRefresh(null);
        settle();
        assertEquals(10, goods.getAdapter().getItemCount());
        type.onLoadMore(null);                                                   // a city picked after a load-more lists its page 1
        settle();
        // Request code 1 and the `searchCity` extra match the result that city search sets (see
        // the city test below).
        type.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("searchCity", "北京市"));
        settle();
        assertEquals(10, goods.getAdapter().getItemCount());

        // One view holder is bound to every position in turn, which reproduces row recycling. The
        // original-price view must be visible only for the two goods that have one. If a bind left
        // it visible, rows after those goods would fail.
        RecyclerView.Adapter adapter = goods.getAdapter();                      // a recycled row drops the old original price
        RecyclerView.ViewHolder row = adapter.createViewHolder(goods, 0);
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            adapter.bindViewHolder(row, pos);
            String name = text(row.itemView, R.id.goodsTitle);
            // The original price is shown in parentheses with one decimal place.
            if (name.equals("冷鲜猪五花肉")) assertEquals("(135.0)", text(row.itemView, R.id.ItemSaleOriginalPrice));
            boolean original = name.equals("冷鲜猪五花肉") || name.equals("红富士苹果");
            assertEquals(name, original, row.itemView.findViewById(R.id.ItemSaleOriginalPrice).getVisibility() == View.VISIBLE);
        }

        type.onLoadMore(null);                                                   // after a load-more, a new group or label lists only its goods
        settle();
        ExpandableListView groups = type.getView().findViewById(R.id.expandList);
        // Group 4's first label is picked automatically, so after the earlier load-more only that
        // label's two goods remain.
        groups.performItemClick(null, 4, groups.getItemIdAtPosition(4));       // 蔬菜水果 → 叶菜
        settle();
        assertEquals("[大白菜, 小油菜]", names(goods));
        type.onLoadMore(null);
        settle();
        // Tapping another label after a load-more must replace the list with that label's goods,
        // not append them to it.
        withText(type.getView(), "水果").performClick();
        settle();
        assertEquals("[红富士苹果]", names(goods));
    }

    /** A failed page is asked again and ends its spinner; a brand or a closed drawer starts the list over. */
    @Test
    public void categoryListRecoversFromFailuresAndStartsOverOnBrands() throws Exception {
        MainActivity main = launch(MainActivity.class);
        TypeFragment type = (TypeFragment) fragment(main, 1);
        RecyclerView goods = type.getView().findViewById(R.id.typeRecyclerView);
        SmartRefreshLayout pull = type.getView().findViewById(R.id.typeSmartRefreshLayout);
        // With the backend down, the load-more fails and shows a toast. `pullFails` then checks
        // the same failure through the pull gesture.
        backendDown();
        type.onLoadMore(pull);
        settle();
        assertEquals("加载失败", lastToast());
        pullFails(pull, "加载失败");
        backendUp();
        settle();
        type.onLoadMore(pull);
        settle();
        // If the failed attempt had advanced the page counter, this call would ask for page 3 and
        // the count would stay at 10.
        assertEquals(16, goods.getAdapter().getItemCount());                    // page 2, not a skipped one

        // Clearing the brand filter restarts the list at page 1.
        type.getView().findViewById(R.id.BrandCancel).performClick();
        settle();
        assertEquals(10, goods.getAdapter().getItemCount());
        type.onLoadMore(pull);
        settle();
        DrawerLayout drawer = type.getView().findViewById(R.id.drawerLayout);
        // `false` skips the drawer animation, so the open and close happen at once. Closing the
        // drawer must reset the list to 10 rows again.
        drawer.openDrawer(Gravity.END, false);
        drawer.closeDrawer(Gravity.END, false);
        settle();
        assertEquals(10, goods.getAdapter().getItemCount());
    }

    /** One category tree on the first view; the type tab before the home index; a tab event before the tree; the index after leaving. */
    @Test
    public void tabsWorkBeforeTheirDataAndAfterLeaving() throws Exception {
        // Each call the screens make is counted in `asked`, and calls named in `held` are kept
        // from answering until `held` is cleared.
        proxy();
        held.add("GetIndex");
        // `setup()` runs the activity through create, start and resume, with the home index still
        // held.
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).setup();
        // The category tab must open while the home index has not arrived.
        click(early.get(), R.id.item_type);
        assertEquals(1, ((ViewPager) early.get().findViewById(R.id.viewpager)).getCurrentItem());
        // The first activity is destroyed before the held index is released.
        early.pause().stop().destroy();
        held.clear();
        settle();                                                                // the index answers a detached home page
        // The first view asks for the whole category tree once and never asks for the specified
        // categories.
        assertEquals(1, (int) asked.get("GetAllCategories"));
        assertNull(asked.get("getTheSpecifiedCategories"));

        // Now the category tree is held instead, so the category tab has to act on a tab event
        // before the tree exists.
        held.add("GetAllCategories");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The main activity has its current category before the tab is clicked.
            waitFor(() -> main.get().currentSLCategoryListBean != null);
            click(main.get(), R.id.item_type);                                   // 猪肉 before the tree has come
            RecyclerView goods = fragment(main.get(), 1).getView().findViewById(R.id.typeRecyclerView);
            waitFor(() -> "[冷鲜猪五花肉, 猪肋排]".equals(names(goods)));
        } finally {
            held.clear();
            settle();
            main.pause().stop().destroy();
        }
    }

    @Test
    public void cityIsChosenBySearchOrByTheCartPicker() throws Exception {
        // Province and city extras stand for the location the caller already knows.
        Intent intent = new Intent(app, SearchCityActivity.class)
                .putExtra(DataManager.LOCATION_PROVINCE, "北京").putExtra(DataManager.LOCATION_CITY, "北京市");
        SearchCityActivity search = launch(SearchCityActivity.class, intent);
        type(search, R.id.searchEditText, "上海市");
        click(search, R.id.searchTextView);
        RecyclerView rows = search.findViewById(R.id.searchRecyclerView);
        layout(rows);
        // Result rows read as province-city-district.
        assertEquals("上海市-上海市-黄浦区", text(rows.getChildAt(0), R.id.locationDetailTextView));
        // Tapping a row stores the city and district codes and sets the activity result that the
        // category tab reads in `onActivityResult`.
        rows.getChildAt(0).findViewById(R.id.locationDetailTextView).performClick();
        assertEquals(3101, DataManager.c_city);
        assertEquals(310101, DataManager.c_district);
        assertEquals("上海市", shadowOf(search).getResultIntent().getStringExtra("searchCity"));

        MainActivity main = launch(MainActivity.class);
        View cart = fragment(main, 3).getView();
        // The picker is opened twice. The province list must stay at 31 entries; if each tap
        // appended, the second tap would make it 62.
        for (int tap = 0; tap < 2; tap++) {                                      // the list stays single
            cart.findViewById(R.id.shopLocationLayout).performClick();
            assertEquals(31, CityUtils.provinceBeanList.size());
        }
        // `pick` takes one row index per level: province, city, then district.
        pick(ShadowDialog.getLatestDialog(), 1, 0, 2);                          // 天津市 天津市 河西区
        assertEquals(1201, DataManager.c_city);
        assertEquals(120103, DataManager.c_district);                           // area, not the city name
        waitFor(() -> "天津市".equals(text(fragment(main, 1).getView(), R.id.typeLocationTextView)));  // LocationShopEvent
    }

    @Test
    public void cityNamesMatchExactlyOrBySubstring() throws Exception {
        SearchCityActivity search = launch(SearchCityActivity.class);
        RecyclerView rows = search.findViewById(R.id.searchRecyclerView);
        // Each case holds the typed query, the expected row count (empty means the count is not
        // checked) and a prefix the first row must start with. A partial name such as the
        // two-character district query still finds its district, and a province name lists 13
        // rows.
        String[][] cases = {{"海淀区", "1", "北京市-北京市-海淀区"}, {"朝阳区", "1", "北京市-北京市-朝阳区"}, {"海淀", "1", "北京市-北京市-海淀区"},
                {"苏州", "", "江苏省-苏州市-"}, {"江苏", "13", "江苏省-南京市"}};
        for (String[] c : cases) {
            type(search, R.id.searchEditText, c[0]);
            click(search, R.id.searchTextView);
            layout(rows);
            String first = text(rows.getChildAt(0), R.id.locationDetailTextView);
            assertTrue(c[0] + " → " + first, first.startsWith(c[2]));
            if (!c[1].isEmpty()) assertEquals(c[0], Integer.parseInt(c[1]), rows.getAdapter().getItemCount());
        }
        // A city that matches nothing gives a toast and clears the list to zero rows.
        type(search, R.id.searchEditText, "火星市");
        click(search, R.id.searchTextView);
        assertEquals("当前搜索的城市不存在", lastToast());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsGoodsOrStores() throws Exception {
        SearchGoodsActivity search = launch(SearchGoodsActivity.class);
        type(search, R.id.searchEditText, "猪");
        click(search, R.id.searchConfirmButton);
        settle();
        RecyclerView list = search.findViewById(R.id.searchRecyclerView);
        // The pork keyword matches two goods.
        assertEquals(2, list.getAdapter().getItemCount());
        ((Spinner) search.findViewById(R.id.toolBarSpinner)).setSelection(1);
        // Draining the main looper lets the spinner's selection callback run before the next
        // search. Position 1 switches the search to stores.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(search, R.id.searchEditText, "鲜达");
        click(search, R.id.searchConfirmButton);
        settle();
        layout(list);
        // The store row must be present after layout before its skip layout is tapped.
        withText(list, "鲜达肉业直营店");
        View row = list.findViewById(R.id.directShopSkipLayoutFromList);
        row.performClick();
        // The store row opens the supplier page, and its title must be the supplier name, not the
        // store name.
        Activity shop = follow(search);
        assertEquals("鲜达肉业", text(shop, R.id.directShopTitle));

        ((Spinner) search.findViewById(R.id.toolBarSpinner)).setSelection(0);   // back to goods: goods rows again
        // The looper is drained again so that the switch back to goods takes effect before
        // searching.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(search, R.id.searchEditText, "鸡");
        click(search, R.id.searchConfirmButton);
        settle();
        assertEquals("[三黄鸡, 鲜鸡蛋]", names(list));
    }

    /** A new keyword after a load-more starts over; a failed load-more or refresh ends its pull, and the page is asked again. */
    @Test
    public void searchStartsOverAndEndsFailedPulls() throws Exception {
        // `LOAD_MAX_NUMBER` is static; with a page size of one, the two pork goods need two pages.
        // It is restored to 10 in `finally`.
        DataManager.LOAD_MAX_NUMBER = 1;                                         // a page of one row
        try {
            SearchGoodsActivity search = launch(SearchGoodsActivity.class);
            RecyclerView list = search.findViewById(R.id.searchRecyclerView);
            SmartRefreshLayout refresh = search.findViewById(R.id.searchSmartRefreshLayout);
            type(search, R.id.searchEditText, "猪");
            click(search, R.id.searchConfirmButton);
            settle();
            pull(refresh, -1000);
            settle();
            assertEquals(2, list.getAdapter().getItemCount());
            type(search, R.id.searchEditText, "鸡");
            click(search, R.id.searchConfirmButton);
            settle();
            // A new keyword after a load-more must start over at page 1, giving one row and not
            // three.
            assertEquals("[三黄鸡]", names(list));
            offline();
            pull(refresh, -1000);
            settle();
            assertEquals("搜索失败", lastToast());
            // After the failure, the footer must no longer show its loading text.
            assertFalse(texts(refresh).contains("正在加载..."));
            // Retrofit is pointed back at the test server's URL before the failed page is asked
            // again.
            RetrofitHost.setBaseUrl(server.url());
            pull(refresh, -1000);
            settle();
            // Page 2 is asked again, not skipped, so both chicken goods appear.
            assertEquals("[三黄鸡, 鲜鸡蛋]", names(list));

            ((Spinner) search.findViewById(R.id.toolBarSpinner)).setSelection(1);   // stores, loaded more before any store search
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // This load-more on the store side happens before any store keyword has been searched.
            pull(refresh, -1000);
            settle();
            type(search, R.id.searchEditText, "鲜达");
            click(search, R.id.searchConfirmButton);
            settle();
            offline();
            pull(refresh, 1000);
            settle();
            // A refresh that fails offline must take down the refreshing header text.
            assertFalse(texts(refresh).contains("正在刷新..."));
        } finally {
            DataManager.LOAD_MAX_NUMBER = 10;
        }
    }

    @Test
    public void searchChecksItsKeyword() throws Exception {
        SearchGoodsActivity search = launch(SearchGoodsActivity.class);
        // An empty keyword is rejected with a toast before any request is sent.
        click(search, R.id.searchConfirmButton);
        assertEquals("关键字不能为空~", lastToast());
        type(search, R.id.searchEditText, "榴莲");
        click(search, R.id.searchConfirmButton);
        settle();
        // A keyword with no matches shows the no-goods toast and makes the empty layout visible.
        assertEquals("无商品", lastToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.typeNoGoodsLayout).getVisibility());
    }

    @Test
    public void goodsDetailBuysFeedsBackAndShowsTicket() throws Exception {
        // `loginAs` returns the VIP id, which is used later for the address and for the feedback
        // check.
        int vip = loginAs("13900000009");
        GoodsDetailActivity detail = detail(1, 11);
        String shown = shownText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("冷鲜猪五花肉") && shown.contains("5kg/袋"));
        // At quantity 1 the total is the single-unit tier price.
        assertEquals("125.0", text(detail, R.id.goodsDetailPriceTotal));
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // The expected page count comes from asking the backend directly, so it follows whatever
        // images the server holds for this item.
        assertEquals(imageCount(1, 11), banner.getAdapter().getCount());      // a page per image of the detail
        // The first banner page must end up with an image drawable, which shows the image load
        // completed.
        waitFor(() -> ((ImageView) layout(banner).getChildAt(0)).getDrawable() != null);

        click(detail, R.id.goodsDetailAddIntoShop);
        settle();
        assertEquals("加入进货单成功", lastToast());
        type(detail, R.id.goodsDetailInventoryNumber, "3");
        click(detail, R.id.goodsDetailBuyImmediately);
        Intent order = next(detail);
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());
        // Quantity 3 at the 1-9 tier price of 125.0 gives 3 × 125.0 = 375.0, which is passed to
        // the order screen as the total amount.
        assertEquals(375.0, order.getDoubleExtra(DataManager.TOTAL_AMOUNT_KET, 0), 0.001);

        // The detail list is laid out so that the quarantine-ticket view exists before it is
        // clicked.
        layout(detail.findViewById(R.id.goodsDetailRecyclerView));
        click(detail, R.id.skipItemQuarantineTicket);
        assertTrue(shownText(follow(detail).getWindow().getDecorView()).contains("检疫票"));
        click(detail, R.id.text);                                                // 反馈
        Activity feedback = follow(detail);
        // Submitting empty feedback is refused with a toast.
        click(feedback, R.id.postAddItemEvaluate);
        assertEquals("请填写反馈内容", lastToast());
        settle();                                                                // ButterKnife's click debounce
        type(feedback, R.id.evaluateEditText, "很新鲜");
        click(feedback, R.id.postAddItemEvaluate);
        settle();
        // The server keeps evaluations per item, and item 1 has exactly one.
        assertEquals(1, server.evaluations(1).size());
        assertTrue(server.evaluations(1).toString().contains("很新鲜") && vip > 0);

        // A saved address for this VIP is needed before the order screen can submit.
        post("vip/EditVIPAddress", "{\"VipId\":" + vip + ",\"RecipientName\":\"张三\",\"RecipientTel\":\"13900000009\","
                + "\"Address\":\"一号\",\"ProvinceId\":11,\"CityId\":1101,\"AreaId\":-1}");
        // The order screen is launched with the exact intent the detail screen started.
        Activity buying = layout(launch(GoodsOrderActivity.class, order));   // buy now: submitting closes both screens
        ((CompoundButton) buying.findViewById(R.id.chooseCardRadioButton)).setChecked(true);
        click(buying, R.id.shopOrderCommit);
        settle();
        assertEquals("生成订单成功", lastToast());
        // Submitting a buy-now order must finish both the order screen and the detail screen that
        // opened it.
        assertTrue(buying.isFinishing() && detail.isFinishing());
    }

    @Test
    public void quantityStaysWithinMinimumAndStockAndTiersPriceIt() throws Exception {
        loginAs("13900000010");
        GoodsDetailActivity detail = detail(1, 11);                              // tiers 1-9 125, 10-49 120, 50+ 115; stock 200
        RecyclerView rows = detail.findViewById(R.id.goodsDetailRecyclerView);
        // Position 0 is the content row holding the price tiers. Binding it again must still leave
        // three tier rows, not six.
        RecyclerView.ViewHolder content = rows.findViewHolderForAdapterPosition(0);
        rows.getAdapter().bindViewHolder(content, 0);                           // rebound: the tiers are not repeated
        assertEquals(3, ((LinearLayout) content.itemView.findViewById(R.id.ItemLadderLinearLayout)).getChildCount());
        // Each case is a typed quantity and its expected total: 9 × 125 = 1125, 10 × 120 = 1200,
        // 50 × 115 = 5750. A quantity of 250 is capped at the stock of 200, so 200 × 115 = 23000.
        String[][] cases = {{"9", "1125.0"}, {"10", "1200.0"}, {"50", "5750.0"}, {"250", "23000.0"}};
        for (String[] c : cases) {
            type(detail, R.id.goodsDetailInventoryNumber, c[0]);
            assertEquals(c[0], c[1], text(detail, R.id.goodsDetailPriceTotal));
        }
        // The last case went past stock, so the over-maximum toast is the latest one and the field
        // shows 200.
        assertEquals("不能再多了哦", lastToast());
        assertEquals("200", text(detail, R.id.goodsDetailInventoryNumber));
        // The add button at the stock limit leaves the quantity at 200.
        click(detail, R.id.goodsDetailInventoryAdd);
        assertEquals("200", text(detail, R.id.goodsDetailInventoryNumber));
        click(detail, R.id.goodsDetailBuyImmediately);
        assertEquals(23000.0, next(detail).getDoubleExtra(DataManager.TOTAL_AMOUNT_KET, 0), 0.001);

        GoodsDetailActivity beef = detail(3, 31);                                // minimum 2
        // Subtracting at the minimum of 2 gives the under-minimum toast.
        click(beef, R.id.goodsDetailInventorySubtract);
        assertEquals("不能再少了哦", lastToast());
        type(beef, R.id.goodsDetailInventoryNumber, "1");
        assertEquals("不能再少了哦", lastToast());
        // Typing 1 is refused, so the total stays at the minimum's price.
        assertEquals("316.0", text(beef, R.id.goodsDetailPriceTotal));
        // Every request body sent to the add-to-cart path is captured from here on.
        List<String> sent = recordBodies("ShoppingCart/AddShoppingCart");       // below the minimum, then cleared: the minimum goes to the cart
        click(beef, R.id.goodsDetailAddIntoShop);
        settle();
        type(beef, R.id.goodsDetailInventoryNumber, "");
        click(beef, R.id.goodsDetailAddIntoShop);
        settle();
        assertEquals("2", text(beef, R.id.goodsDetailInventoryNumber));
        // Both adds, one after typing below the minimum and one after clearing the field, send the
        // minimum count of 2.
        assertEquals(2, sent.size());
        for (String body : sent) assertTrue(body, body.contains("\"BuyCount\":2,"));
    }

    @Test
    public void oftenBoughtTabListsTheVipsOrderedGoods() throws Exception {
        int vip = loginAs("13900000011");
        // `post` returns the new address id from the reply's `data` field, and the order request
        // then uses it.
        int address = post("vip/EditVIPAddress", "{\"VipId\":" + vip + ",\"RecipientName\":\"张三\",\"RecipientTel\":\"13900000011\","
                + "\"Address\":\"一号\",\"ProvinceId\":11,\"CityId\":1101,\"AreaId\":-1}");
        // The order buys item 9 (area price 91). The often-bought tab must list that item and
        // leave out goods this VIP never ordered.
        post("Order/CreateOrder", "{\"VipId\":" + vip + ",\"AddressId\":" + address + ",\"PayType\":1,\"OrderStoreList\":[{\"ItemList\":"
                + "[{\"ItemId\":9,\"ItemAreaPriceId\":91,\"BuyCount\":2}]}]}");
        MainActivity main = launch(MainActivity.class);
        // Tab 2 of the main pager is the often-bought list.
        View often = fragment(main, 2).getView();
        String shown = shownText(often);
        assertTrue(shown, shown.contains("大白菜") && !shown.contains("土豆"));
        SmartRefreshLayout pull = often.findViewById(R.id.mainSmartRefreshLayout);   // a failed pull ends and says so
        backendDown();
        pullFails(pull, "加载失败");
        backendUp();
    }

    @Test
    public void supplierPageListsPagesSearchesTabsAndInfo() throws Exception {
        DirectShopActivity shop = launch(DirectShopActivity.class,
                new Intent(app, DirectShopActivity.class).putExtra("supplierCode", "鲜达肉业"));
        View root = shop.getWindow().getDecorView();
        assertEquals("鲜达肉业", text(root, R.id.directShopTitle));
        assertEquals("5件商品", text(root, R.id.ItemCountTextView));
        // All five goods fit on the first page, so a load-more reports that there are no more.
        shop.onLoadMore(null);
        settle();
        assertEquals("无更多商品", lastToast());
        // The supplier search rejects an empty keyword with a toast.
        click(shop, R.id.directShopSearchButton);
        assertEquals("关键字不能为空", lastToast());
        type(shop, R.id.directShopSearchEditText, "牛");
        click(shop, R.id.directShopSearchButton);
        settle();
        RecyclerView goods = shop.findViewById(R.id.directShopRecyclerView);
        layout(goods);
        // The keyword filters the supplier's goods to matching ones only.
        assertTrue(shownText(goods).contains("牛腩块") && !shownText(goods).contains("三黄鸡"));

        shop.findViewById(1).performClick();                                    // 水产品 from the assets
        layout(goods);
        assertTrue(shownText(goods).contains("冻鲈鱼"));
        // Tapping a goods row opens its detail screen.
        goods.getChildAt(0).performClick();
        GoodsDetailActivity detail = (GoodsDetailActivity) follow(shop);
        assertTrue(shownText(detail.getWindow().getDecorView()).contains("冻鲈鱼"));

        // The header skip layout opens the supplier's info screen, which shows the company name.
        click(shop, R.id.directShopSkipLayout);
        Activity info = follow(shop);
        assertTrue(shownText(info.getWindow().getDecorView()).contains("北京鲜达肉类食品有限公司"));
    }

    @Test
    public void hostStartedScreensShowTheirData() throws Exception {
        DirectShopListActivity suppliers = launch(DirectShopListActivity.class);
        layout(suppliers.findViewById(R.id.directShopRecyclerViewList));
        assertTrue(shownText(suppliers.findViewById(R.id.directShopRecyclerViewList)).contains("绿源蔬果配送中心"));
        // Adapter position 1 is the recommended supplier row; it must show the store name the same
        // way plain rows do.
        View recommended = ((RecyclerView) suppliers.findViewById(R.id.directShopRecyclerViewList)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("鲜达肉业直营店", text(recommended, R.id.directShopNameTextView));    // the store name, as plain rows show it
        suppliers.onLoadMore(null);                                              // a keyword after a load-more replaces the list
        settle();
        type(suppliers, R.id.searchEditText, "粮油");
        click(suppliers, R.id.searchTextView);
        settle();
        String found = shownText(layout(suppliers.findViewById(R.id.directShopRecyclerViewList)));
        assertTrue(found, found.contains("粮油汇商行") && !found.contains("绿源蔬果配送中心"));
        // The quotation screen announces itself with a toast ending in the quotation-list suffix.
        Activity quotes = launch(SupplierQuotationListActivity.class);
        assertTrue(lastToast().endsWith("报价单"));
        layout(quotes.findViewById(R.id.RecyclerViewList));
        assertTrue(shownText(quotes.findViewById(R.id.RecyclerViewList)).contains("冷鲜猪五花肉"));
        // With category id 2, only that category's goods are listed.
        Activity goods = launch(MainGoodsActivity.class, new Intent(app, MainGoodsActivity.class).putExtra(DataManager.GOODS_CATE_ID, 2));
        layout(goods.findViewById(R.id.mainGoodsRecyclerView));
        String shown = shownText(goods.findViewById(R.id.mainGoodsRecyclerView));
        assertTrue(shown, shown.contains("冻鲈鱼") && !shown.contains("大白菜"));
        RecyclerView promoted = launch(ImageActivity.class).findViewById(R.id.RecyclerViewList);
        // The promoted-items screen shows some toast on start.
        assertNotNull(lastToast());
        String rows = shownText(layout(promoted));                                // a row for each of the six promoted items
        // `getChildCount` after layout counts the attached rows, which must be six.
        assertEquals(rows, 6, promoted.getChildCount());
        assertTrue(rows, rows.contains("冷鲜猪五花肉") && rows.contains("大豆油"));
    }

    /** A refresh the server refuses or that finds no network ends its indicator; the failure is told. */
    @Test
    public void supplierScreensEndTheirRefreshWhenItFails() throws Exception {
        // A supplier code the server does not know makes its refresh fail.
        Activity unknown = launch(DirectShopActivity.class, new Intent(app, DirectShopActivity.class).putExtra("supplierCode", "无此店"));
        SmartRefreshLayout refresh = unknown.findViewById(R.id.searchSmartRefreshLayout);
        // `autoRefresh` starts a refresh and returns true only when it could start one, so a
        // second true shows the first refresh ended.
        assertTrue(refresh.autoRefresh());
        settle();
        assertTrue(refresh.autoRefresh());                                       // not still refreshing
        settle();
        Activity shop = launch(DirectShopActivity.class, new Intent(app, DirectShopActivity.class).putExtra("supplierCode", "鲜达肉业"));
        Activity suppliers = launch(DirectShopListActivity.class);
        offline();
        for (SmartRefreshLayout layout : new SmartRefreshLayout[]{shop.findViewById(R.id.searchSmartRefreshLayout),
                suppliers.findViewById(R.id.supplierListSmartRefreshLayout)}) {
            // With no network, each supplier screen's pull must end and show the failure toast.
            pullFails(layout, "加载失败");
        }
    }

    /** The system recreates the detail screen: its specification and description pages keep their content. */
    @Test
    public void goodsDetailPagesKeepTheirContentWhenRecreated() throws Exception {
        // The controller is kept so that the activity can be recreated, as the system does after a
        // configuration change.
        org.robolectric.android.controller.ActivityController<GoodsDetailActivity> controller = org.robolectric.Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra(DataManager.GOODS_ITEM_ID, 1).putExtra(DataManager.ITEM_AREA_PRICE_ID, 11)).setup();
        try {
            settle();
            layout(controller.get());
            // After `recreate`, the fragment manager restores the pages, and they must rebuild
            // their content without a new intent.
            controller.recreate();
            settle();
            String html = null, name = null;
            // Pages that have no view are skipped. The name comes from the specification table,
            // and the HTML comes from the last `loadDataWithBaseURL` call on the description
            // page's web view.
            for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
                if (page.getView() == null) continue;
                if (page.getView().findViewById(R.id.tableLayoutName) != null) name = text(page.getView(), R.id.tableLayoutName);
                android.webkit.WebView web = page.getView().findViewById(R.id.goodsDetailWebView);
                if (web != null) html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            }
            assertEquals("冷鲜猪五花肉", name);
            // `String.valueOf` makes a null HTML value fail the assertion with the text "null"
            // rather than a null pointer exception.
            assertTrue(String.valueOf(html), String.valueOf(html).contains("<p>冷鲜猪五花肉</p>"));
        } finally {
            // The controller is destroyed even when an assertion fails.
            controller.destroy();
        }
    }

    @Test
    public void goodsScreenAsksAFailedPageAgain() throws Exception {
        MainGoodsActivity all = launch(MainGoodsActivity.class);                // no category, no city: all 17 goods
        RecyclerView goods = all.findViewById(R.id.mainGoodsRecyclerView);
        View pull = all.findViewById(R.id.mainSmartRefreshLayout);
        // The first page shows 10 of the 17 goods.
        assertEquals(10, goods.getAdapter().getItemCount());
        backendDown();
        // This failed load-more must not advance the page counter.
        pull(pull, -1000);
        settle();
        assertEquals("加载失败", lastToast());
        backendUp();
        pull(pull, -1000);                                                       // the footer was released: a new pull starts
        settle();
        // The page is asked again after recovery: 10 + 7 = 17.
        assertEquals(17, goods.getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** The goods names a list shows, sorted. */
    private static String names(RecyclerView list) {
        // A `TreeSet` sorts the names and merges duplicates, so the result does not depend on row
        // order. Only rows attached after layout are read.
        java.util.Set<String> names = new java.util.TreeSet<>();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.goodsTitle));
        return names.toString();
    }

    /**
     * This is the system service name used to get the `LocationManager`.
     */
    private static final String LOCATION = android.content.Context.LOCATION_SERVICE;

    /**
     * Detail screens need both the item id and its area price id as extras.
     */
    private GoodsDetailActivity detail(int itemId, int priceId) {
        return launch(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class)
                .putExtra(DataManager.GOODS_ITEM_ID, itemId).putExtra(DataManager.ITEM_AREA_PRICE_ID, priceId));
    }

    /**
     * The detail is fetched synchronously through the app's own Retrofit service, so the count
     * comes from the same backend the screen uses.
     */
    private int imageCount(int itemId, int priceId) throws Exception {
        RequestItemParameters ask = new RequestItemParameters();
        ask.setItemId(itemId);
        ask.setItemAreaPriceId(priceId);
        return RetrofitHost.getRetrofit().create(RetrofitServer.class).getItemDetail(ask).execute().body().getData().getItemImageList().size();
    }

    /**
     * The tab is taken from `getItem`. Its view is only the live one if the adapter returns the
     * fragment instances it keeps rather than new ones.
     */
    private static Fragment fragment(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /**
     * Robolectric's `getNextStartedActivity` removes the intent it returns, so each call yields
     * the next started activity only once.
     */
    private Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /**
     * The request reuses the OkHttp client behind Retrofit and posts JSON to the test server's URL
     * plus `path`. The call asserts that the reply's `no` field is "10000". It returns `data` as
     * an int when it is a primitive (such as a new address id), or 0 when it is not.
     */
    private int post(String path, String json) throws Exception {
        OkHttpClient client = (OkHttpClient) RetrofitHost.getRetrofit().callFactory();
        String body = client.newCall(new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
        com.google.gson.JsonObject reply = new com.google.gson.JsonParser().parse(body).getAsJsonObject();
        assertEquals(body, "10000", reply.get("no").getAsString());
        return reply.get("data").isJsonPrimitive() ? reply.get("data").getAsInt() : 0;
    }

    /** Picks one row per level in the picker dialog, then confirms. */
    private void pick(Dialog dialog, int... rows) {
        // The dialog's list views are taken in the order `views` finds them, and each list is
        // treated as one level.
        View root = dialog.getWindow().getDecorView();
        List<ListView> lists = views(root, ListView.class);
        for (int level = 0; level < rows.length; level++) {
            // Each row index serves as both position and id. The looper is drained after each
            // click so that the next level's list is filled before it is used.
            lists.get(level).performItemClick(null, rows[level], rows[level]);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Confirming applies the choice, and `settle` lets the events that follow reach the tabs.
        tap(root, "确定");
        settle();
    }
}
