/*
 * Robolectric tests that drive the cart, checkout, payment, my-orders, address and coupon screens
 * against a backend reached through Retrofit. Most tests first build their state straight through
 * the service in `api`: login, a default address, cart lines and orders. They then launch
 * activities, press views, and check toasts, shown text, started intents and what the backend
 * returns or records. The private helpers at the end fill request parameter objects and find rows,
 * listeners and result intents in the view tree. Launching, waiting and toast reading come from
 * the inherited AppTest helpers.
 */
package com.android.sl.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.myorder.MyOrderActivity;
import com.android.sl.restaurant.feature.order.GoodsOrderActivity;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.request.AddShoppingCartParameters;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.request.CreateOrderParameters;
import com.android.sl.restaurant.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, order, payment, my orders, addresses and coupons (issue 10). */
public class OrderJobsTest extends AppTest {

    /**
     * Service used to set up and read backend state without going through the screens, so a test
     * can check what the app actually sent or saved.
     */
    private RetrofitServer api;

    /**
     * Runs before every test, so each test asks RetrofitHost for the Retrofit instance current at
     * that moment and builds its own service from it.
     */
    @Before
    public void createApi() {
        api = RetrofitHost.getRetrofit().create(RetrofitServer.class);
    }

    @Test
    public void addsGoodsFromAGoodsRow() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The first child of the type list is the goods row under test; its title is kept so the
        // cart can be searched for it later.
        View row = ((RecyclerView) layout(main).findViewById(R.id.typeRecyclerView)).getChildAt(0);
        String name = text(row, R.id.goodsTitle);
        row.findViewById(R.id.goodsShoppingCar).performClick();
        // Before loginAs, the tap only starts LoginActivity, which is read from the next intent
        // Robolectric recorded for main.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13900000001");
        // The same row view is tapped again after login, without relaunching main.
        row.findViewById(R.id.goodsShoppingCar).performClick();
        settle();
        // The toast confirms the line was added to the cart (进货单).
        assertEquals("加入进货单成功", lastToast());
        // The check polls for the title in the cart list instead of asserting once.
        waitFor(() -> texts(layout(main).findViewById(R.id.shopListViewReRRRR)).contains(name));
    }

    @Test
    public void cartTabChoosesCountsAndChecksOut() throws Exception {
        // Two cart lines from two stores, both at city code 1101, give the two store headers
        // checked below.
        int vip = loginAs("13900000002");
        addCart(vip, 1, 11, 1, 1101);
        addCart(vip, 6, 61, 1, 1101);
        MainActivity main = launch(MainActivity.class);
        assertTrue(texts(layout(main).findViewById(R.id.shopListViewReRRRR)).containsAll(Arrays.asList("鲜达肉业", "绿源蔬果")));
        // With every line chosen, the total of both lines is 335.0.
        assertEquals("335.0", text(main, R.id.shopTotalPriceTextView));

        ((CompoundButton) cartRow(main, "鲜鸡蛋").findViewById(R.id.shopItemCheckBox)).setChecked(false);
        // Unchecking 鲜鸡蛋 leaves 125.0, so that line was 335.0 − 125.0 = 210.0 and the pork line
        // alone is 125.0.
        assertEquals("125.0", text(main, R.id.shopTotalPriceTextView));
        View pork = cartRow(main, "冷鲜猪五花肉");
        // One more unit doubles the pork line: 2 × 125.0 = 250.0.
        pork.findViewById(R.id.shopInventoryAdd).performClick();
        assertEquals("250.0", text(main, R.id.shopTotalPriceTextView));
        pork.findViewById(R.id.shopInventorySubtract).performClick();
        // The first subtract brings pork back to one unit; the second would go below one, so it is
        // refused with a toast and the count stays 1.
        pork.findViewById(R.id.shopInventorySubtract).performClick();
        assertEquals("不能再少了哦", lastToast());
        settle();

        // The checkout button shows how many lines are chosen, and only pork is still checked.
        assertEquals("结算(1)", text(main, R.id.shopAccountButton));
        click(main, R.id.shopAccountButton);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the chosen total as an extra; a delta of 0 demands exactly 125.0.
        assertEquals(125.0, order.getDoubleExtra(DataManager.TOTAL_AMOUNT_KET, 0), 0);
        // An order started from the cart carries BUY_TYPE 2.
        assertEquals(2, order.getIntExtra(DataManager.BUY_TYPE, 0));
    }

    /** Tiered prices, freight of chosen valid goods only, nothing chosen, delete with confirmation, invalid goods, the empty cart. */
    @Test
    public void cartTotalsFreightAndDeletes() throws Exception {
        int vip = loginAs("13900000003");
        // addCart splits each city code, so 1101 is province 11, city 1101, and 3101 is province
        // 31, city 3101.
        addCart(vip, 1, 11, 10, 1101);
        addCart(vip, 2, 21, 1, 1101);
        addCart(vip, 7, 71, 1, 3101);
        MainActivity main = launch(MainActivity.class);
        layout(main);
        // 1580.0 is the total of the lines the cart counts when everything is chosen.
        assertEquals("1580.0", text(main, R.id.shopTotalPriceTextView));

        CompoundButton all = main.findViewById(R.id.shopTotalCheckBox);
        all.setChecked(false);
        settle();                                                                // before the next select-all request, not racing it
        click(main, R.id.shopAccountButton);
        // With nothing chosen, the checkout is refused with this toast.
        assertEquals("请至少选择一项产品", lastToast());
        all.setChecked(true);
        settle();
        click(main, R.id.shopAccountButton);
        // The freight reaches the order screen as the FREIGHT_PRICE extra; 10.0 is expected with
        // all lines chosen again.
        assertEquals(10.0, shadowOf(main).getNextStartedActivity().getDoubleExtra(DataManager.FREIGHT_PRICE, 0), 0);

        // The return value is not needed: rowOf throws when 冻鲈鱼 is missing, so this asserts the
        // row is shown before the delete.
        cartRow(layout(main), "冻鲈鱼");
        // The delete-invalid button is found by searching the list's rows for its id, not by its
        // position.
        View delete = cartRowWith(main, R.id.deleteInvalidButton);
        delete.findViewById(R.id.deleteInvalidButton).performClick();
        // Deleting asks for confirmation; the 确定 button of the newest dialog is tapped.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        assertFalse(texts(layout(main).findViewById(R.id.shopListViewReRRRR)).contains("冻鲈鱼"));

        // Edit mode turns the account button into a delete button that counts the chosen lines, 2
        // here.
        click(main, R.id.shopEditTextView);
        assertEquals("删除(2)", text(main, R.id.shopAccountButton));
        click(main, R.id.shopAccountButton);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        // shopLayout becomes visible once both remaining lines are deleted and the cart is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.shopLayout).getVisibility());
        click(main, R.id.shopButton);
        // shopButton on the empty cart moves the pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Every invalid goods is deleted, its row shown or not; a failed cart fetch ends the pull and says so. */
    @Test
    public void cartDeletesUnshownInvalidGoodsAndEndsAFailedPull() throws Exception {
        int vip = loginAs("13900000012");
        // All four lines use city code 3101, province 31, and one of them has a buy count of 2.
        addCart(vip, 1, 12, 1, 3101);
        addCart(vip, 7, 71, 1, 3101);
        addCart(vip, 8, 81, 2, 3101);
        addCart(vip, 13, 132, 1, 3101);
        MainActivity main = launch(MainActivity.class);
        // The cart list is the first child of shopListViewReRRRR; its rows need not all exist as
        // child views, so the adapter builds the last row directly.
        ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.shopListViewReRRRR)).getChildAt(0);
        View delete = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);   // the button row only
        delete.findViewById(R.id.deleteInvalidButton).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        // shopLayout showing proves the cart is empty, including lines whose rows were never
        // created as views.
        assertEquals(View.VISIBLE, main.findViewById(R.id.shopLayout).getVisibility());

        SmartRefreshLayout pull = main.findViewById(R.id.shopSmartRefreshLayout);
        // The backend is taken down only around the pull, and brought back up right after the
        // failure is checked.
        backendDown();
        pullFails(pull, "获取进货单失败");
        backendUp();
    }

    @Test
    public void orderFromTheCartShowsUnderMyOrders() throws Exception {
        int vip = loginAs("13900000004");
        // A default address is made first; the order screen must show its recipient name.
        address(vip, "王五", true);
        addCart(vip, 2, 21, 1, 1101);
        MainActivity main = launch(MainActivity.class);
        Activity order = checkout(main);
        assertTrue(shownText(order.getWindow().getDecorView()).contains("王五"));
        ((CompoundButton) layout(order).findViewById(R.id.chooseCardRadioButton)).setChecked(true);
        // chooseCardRadioButton is the choice that the order detail later shows as 线下付款.
        click(order, R.id.shopOrderCommit);
        settle();
        assertEquals("生成订单成功", lastToast());
        // A created order finishes the order screen and puts main's pager on page 4.
        assertTrue(order.isFinishing());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        click(main, R.id.myOrderLayout);
        Activity orders = layout(follow(main));
        // The new order is found by its 待发货 status, and its number is kept to match against the
        // detail.
        View row = rowOf(orders.findViewById(R.id.myOrderRecyclerView), "待发货");
        String number = text(row, R.id.myOrderNumberTextView);
        row.findViewById(R.id.myOrderLayout).performClick();
        String detail = texts(layout(follow(orders)).getWindow().getDecorView()).toString();
        // The detail text is passed as the failure message, so a failing run prints what the
        // screen showed.
        assertTrue(detail, detail.contains(number) && detail.contains("猪肋排") && detail.contains("线下付款"));
    }

    /** 抄码 blocks coupons, coupon counts against bought units, the voucher threshold and daily limit, payable floored at 0, the pay type, Alipay and WeChat. */
    @Test
    public void orderCouponsVouchersAndPayTypes() throws Exception {
        int vip = loginAs("13900000005");
        address(vip, "赵六", true);
        // The only line is item 5, which is a 抄码 product and below 100, so the order screen
        // refuses both the coupon and the voucher.
        addCart(vip, 5, 51, 1, 1101);
        Activity order = checkout(launch(MainActivity.class));
        click(layout(order), R.id.goodsOrderItemCouponLayout);
        assertEquals("订单中含有抄码商品，不可使用优惠券", lastToast());
        click(layout(order), R.id.goodsOrderItemCouponDLayout);
        assertEquals("订单金额小于100元，不可使用代金券", lastToast());
        // Committing without a pay type is refused with a toast.
        click(order, R.id.shopOrderCommit);
        assertEquals("请选择支付方式", lastToast());
        // The refused screen is closed before the cart is changed for the next checkout.
        order.finish();

        // The 抄码 line is removed through the API by its area price id 51, leaving item 1 alone in
        // the cart.
        api.deleteShoppingCart(deleteParams(vip, 51)).execute();
        addCart(vip, 1, 11, 1, 1101);
        order = checkout(launch(MainActivity.class));
        click(layout(order), R.id.goodsOrderItemCouponLayout);
        // The coupon list opens in a popup window, taken as the newest one Robolectric saw on the
        // application.
        View popup = layout(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView());
        RecyclerView coupons = popup.findViewById(R.id.selectCouponRecyclerView);
        // Every row is checked in turn. The list keeps a single choice, so only one box may stay
        // checked afterwards.
        for (int i = 0; i < coupons.getChildCount(); i++) ((CompoundButton) coupons.getChildAt(i).findViewById(R.id.couponRadioButton)).setChecked(true);
        int kept = 0;
        for (int i = 0; i < coupons.getChildCount(); i++) if (((CompoundButton) coupons.getChildAt(i).findViewById(R.id.couponRadioButton)).isChecked()) kept++;
        assertEquals(1, kept);
        popup.findViewById(R.id.selectCouponAddTextView).performClick();
        // The one coupon kept takes 10.0 off the 125.0 line, leaving 115.0.
        assertEquals("115.0", text(order, R.id.shopOrderTotalPriceTextView));

        click(layout(order), R.id.goodsOrderItemCouponDLayout);
        // The voucher popup is read only after settle, from the newest popup window again.
        settle();
        popup = layout(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView());
        ((CompoundButton) ((RecyclerView) popup.findViewById(R.id.selectCouponRecyclerView)).getChildAt(0).findViewById(R.id.couponRadioButton)).setChecked(true);
        popup.findViewById(R.id.selectCouponAddTextView).performClick();
        // The first voucher takes a further 20.0 off: 115.0 − 20.0 = 95.0.
        assertEquals("95.0", text(order, R.id.shopOrderTotalPriceTextView));
        ((CompoundButton) layout(order).findViewById(R.id.chooseAliPayRadioButton)).setChecked(true);
        click(order, R.id.shopOrderCommit);
        settle();
        // An Alipay commit ends with the order screen finishing; status 1 then lists exactly this
        // one order.
        waitFor(order::isFinishing);
        assertEquals(1, orderList(vip, 1).size());

        // A third checkout of the same item starts from a fresh cart line.
        addCart(vip, 1, 11, 1, 1101);
        order = checkout(launch(MainActivity.class));
        click(layout(order), R.id.goodsOrderItemCouponLayout);
        popup = layout(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView());
        ((CompoundButton) rowOf(popup.findViewById(R.id.selectCouponRecyclerView), "五花肉单品券").findViewById(R.id.couponRadioButton)).setChecked(true);
        popup.findViewById(R.id.selectCouponAddTextView).performClick();
        assertEquals("0.0", text(order, R.id.shopOrderTotalPriceTextView));    // 150 off 125
        click(layout(order), R.id.goodsOrderItemCouponDLayout);
        settle();
        // The voucher spent on the Alipay order makes this second use today refused with the
        // daily-limit toast.
        assertEquals("您今天已经超过代金券使用次数，请明天再试哦~", lastToast());
        ((CompoundButton) layout(order).findViewById(R.id.chooseWxPayRadioButton)).setChecked(true);
        click(order, R.id.shopOrderCommit);
        settle();
        // Without the WeChat app the commit shows 未安装微信, yet the order screen still finishes.
        assertEquals("未安装微信", lastToast());
        assertTrue(order.isFinishing());
    }

    /** A category coupon goes to goods of its category, and a second submit after a failed one sends the voucher once. */
    @Test
    public void orderSendsCouponsForTheirGoodsAndTheVoucherOnce() throws Exception {
        int vip = loginAs("13900000013");
        address(vip, "冯三", true);
        addCart(vip, 3, 31, 2, 1101);                                            // 牛腩块 (牛羊肉) before 冷鲜猪五花肉 (猪肉)
        addCart(vip, 1, 11, 1, 1101);
        Activity order = checkout(launch(MainActivity.class));
        // The category coupon 猪肉专享券 is picked, then the first voucher, before any commit.
        click(layout(order), R.id.goodsOrderItemCouponLayout);
        View popup = layout(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView());
        ((CompoundButton) rowOf(popup.findViewById(R.id.selectCouponRecyclerView), "猪肉专享券").findViewById(R.id.couponRadioButton)).setChecked(true);
        popup.findViewById(R.id.selectCouponAddTextView).performClick();
        click(layout(order), R.id.goodsOrderItemCouponDLayout);
        settle();
        popup = layout(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView());
        ((CompoundButton) ((RecyclerView) popup.findViewById(R.id.selectCouponRecyclerView)).getChildAt(0).findViewById(R.id.couponRadioButton)).setChecked(true);
        popup.findViewById(R.id.selectCouponAddTextView).performClick();
        ((CompoundButton) layout(order).findViewById(R.id.chooseCardRadioButton)).setChecked(true);
        // The first commit is sent while offline and fails; the second one below goes through.
        offline();
        click(order, R.id.shopOrderCommit);
        settle();
        // sent holds the recorded request bodies for Order/CreateOrder, and its first entry is the
        // one checked.
        java.util.List<String> sent = recordBodies("Order/CreateOrder");
        click(order, R.id.shopOrderCommit);
        settle();
        assertEquals("生成订单成功", lastToast());
        // ItemCouponList is parsed from the JSON body of that first recorded request.
        com.google.gson.JsonArray coupons = new com.google.gson.JsonParser().parse(sent.get(0)).getAsJsonObject().getAsJsonArray("ItemCouponList");
        // The coupon goes to ItemId 1, the pork goods, not to the beef goods ahead of it. The list
        // holds two entries in all.
        assertEquals(coupons.toString(), 1, coupons.get(0).getAsJsonObject().get("ItemId").getAsInt());
        assertEquals(coupons.toString(), 2, coupons.size());
    }

    /** The pay way picked from the list is the one sent; each store keeps its own remark when a row is bound to another store. */
    @Test
    public void orderSendsThePickedPayWayAndEachStoresRemark() throws Exception {
        int vip = loginAs("13900000014");
        address(vip, "褚四", true);
        addCart(vip, 1, 11, 1, 1101);
        addCart(vip, 6, 61, 1, 1101);
        Activity order = checkout(launch(MainActivity.class));
        RecyclerView rows = order.findViewById(R.id.goodsOrderRecyclerView);
        // The holder at adapter position 1 gets remark 甲, then is rebound to position 2 as
        // recycling would do.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        ((android.widget.TextView) row.itemView.findViewById(R.id.goodsOrderItemMarkEditText)).setText("甲");
        rows.getAdapter().bindViewHolder(row, 2);                                // the row recycled for the second store
        // A rebound row must come back empty and not show the other store's remark.
        assertEquals("", text(row.itemView, R.id.goodsOrderItemMarkEditText));
        ((android.widget.TextView) row.itemView.findViewById(R.id.goodsOrderItemMarkEditText)).setText("乙");
        // The pay way is picked in a dialog list; item 0 is confirmed with 确定.
        click(order, R.id.goodsOrderPayWayLayout);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        views(picker, ListView.class).get(0).performItemClick(null, 0, 0);      // 货到付款
        tap(picker, "确定");
        click(order, R.id.shopOrderCommit);
        settle();
        assertEquals("生成订单成功", lastToast());
        com.android.sl.restaurant.model.request.GetOrderDetailParameters ask = new com.android.sl.restaurant.model.request.GetOrderDetailParameters();
        ask.setVipId(vip);
        // The new order is the first one listed with status 2, and its saved detail is fetched
        // through the API.
        ask.setOrderNumber(orderList(vip, 2).get(0));
        com.android.sl.restaurant.model.response.GetOrderDetailResponse.DataBean detail = api.getOrderDetail(ask).execute().body().getData();
        assertEquals("货到付款", detail.getPayTypeString());
        // Both stores' remarks arrive, joined by a full-width semicolon, first store first, so
        // typing 乙 did not overwrite 甲.
        assertEquals("甲；乙", detail.getOrderRemark());
    }

    /** A WeChat pay result, as WeChat hands it to WXPayEntryActivity, closes the order screen to the 我的 tab. */
    @Test
    public void weChatPayResultClosesTheOrderScreen() throws Exception {
        int vip = loginAs("13900000012");
        address(vip, "吴二", true);
        addCart(vip, 1, 11, 1, 1101);
        MainActivity main = launch(MainActivity.class);
        Activity order = checkout(main);
        PayResp resp = new PayResp();
        // Only errCode is set, to ERR_OK, which marks the pay result as a success.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // fromWeChat wraps the response into the launch intent; the entry activity must finish as
        // soon as it handles it.
        assertTrue(launch(WXPayEntryActivity.class, fromWeChat(resp, WXPayEntryActivity.class)).isFinishing());
        settle();
        assertTrue(order.isFinishing());
        // The pager ends on page 4, the same tab as after a successful card order.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Six tabs with paging (a new tab starts at page 1), confirm receipt, and pay now from the detail, which changes only the pay type. */
    @Test
    public void myOrdersTabsPagingReceiptAndPayNow() throws Exception {
        int vip = loginAs("13900000006");
        int address = address(vip, "钱七", true);
        // Twelve orders in all: eleven with pay type 5 and one with pay type 3.
        for (int i = 0; i < 11; i++) createOrder(vip, address, 5);
        createOrder(vip, address, 3);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.myOrderLayout);
        Activity orders = layout(follow(main));
        RecyclerView list = orders.findViewById(R.id.myOrderRecyclerView);
        // The first page shows 10 orders.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = orders.findViewById(R.id.myOrderSmartRefreshLayout);
        loadMore(refresh);
        // Load-more adds the remaining 2: 10 + 2 = 12.
        assertEquals(12, list.getAdapter().getItemCount());
        click(orders, R.id.myOrderNotPayButton);
        settle();
        // Switching tab starts again from page 1, so the count is 1, not 1 added to 12.
        assertEquals(1, list.getAdapter().getItemCount());

        // The first status-2 order is marked shipped on the backend so that it shows under the
        // not-received tab.
        String shipped = orderList(vip, 2).get(0);
        server.shipOrder(shipped, "老李", "13800000009", "京A12345");
        click(orders, R.id.myOrderNotReceiveButton);
        settle();
        View row = rowOf(layout(orders).findViewById(R.id.myOrderRecyclerView), shipped);
        // A shipped row offers 确认收货 as its bottom button.
        assertEquals("确认收货", text(row, R.id.myOrderBottomButton));
        row.findViewById(R.id.myOrderBottomButton).performClick();
        settle();
        assertEquals("订单已确认收货", lastToast());
        // After receipt the order leaves the not-received tab, which is then empty.
        assertEquals(0, list.getAdapter().getItemCount());

        click(orders, R.id.myOrderNotPayButton);
        settle();
        layout(orders);
        // The first unpaid order's row is opened, and its detail screen is followed.
        list.getChildAt(0).findViewById(R.id.myOrderLayout).performClick();
        Activity detail = layout(follow(orders));
        tap(detail.getWindow().getDecorView(), "立即支付");
        settle();
        // 立即支付 opens a dialog listing the pay ways, 支付宝 among them; 微信支付 is tapped.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("支付宝"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
        settle();
        // Choosing a pay way closes the detail screen.
        assertTrue(detail.isFinishing());
        click(orders, R.id.myOrderNotPayButton);
        settle();
        // The order is still unpaid, and the one order in that tab now shows 微信 as its pay type.
        assertEquals(1, list.getAdapter().getItemCount());
        layout(orders);
        list.getChildAt(0).findViewById(R.id.myOrderLayout).performClick();
        assertTrue(texts(layout(follow(orders)).getWindow().getDecorView()).contains("微信"));
    }

    /** A reload after a load-more starts at page 1 alone; a failed pull ends and says so, its page is asked again, and a server error ends the pull too. */
    @Test
    public void myOrdersReloadFromPageOneAndEndFailedPulls() throws Exception {
        int vip = loginAs("13900000024");
        int address = address(vip, "吴十", true);
        for (int i = 0; i < 11; i++) createOrder(vip, address, 5);
        // The first status-2 order is shipped so that a receipt can be confirmed from the full
        // list later.
        String shipped = orderList(vip, 2).get(0);
        server.shipOrder(shipped, "老李", "13800000009", "京A12345");
        Activity orders = launch(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.myOrderRecyclerView);
        SmartRefreshLayout refresh = orders.findViewById(R.id.myOrderSmartRefreshLayout);
        offline();
        // The pull runs offline, so it fails, shows 加载失败 and must not leave 正在刷新... on screen.
        pull(refresh, 1000);
        settle();
        assertEquals("加载失败", lastToast());
        assertFalse(texts(refresh).contains("正在刷新..."));
        // This load-more also runs offline; only its page number is at stake.
        loadMore(refresh);
        // Pointing RetrofitHost back at server.url() lets the next load-more reach the backend.
        RetrofitHost.setBaseUrl(server.url());
        loadMore(refresh);
        // 11 = the first 10 plus the 1 order on page 2, asked for again after the failed
        // load-more.
        assertEquals(11, list.getAdapter().getItemCount());
        rowOf(layout(list), shipped).findViewById(R.id.myOrderBottomButton).performClick();
        settle();
        // Confirming receipt removes that row: 11 − 1 = 10.
        assertEquals(10, list.getAdapter().getItemCount());
        // Clearing the stored login through DataManager.exit makes the backend refuse the next
        // pull.
        new DataManager(app.getSharedPreferences(DataManager.USER_FILE_NAME, android.content.Context.MODE_PRIVATE)).exit();
        pull(refresh, 1000);                                                    // the server answers 请先登录
        settle();
        // Even a refused pull must end, with no 正在刷新... left on screen.
        assertFalse(texts(refresh).contains("正在刷新..."));
    }

    /** Every check of the address form in order, the current city, add, edit (the list reloads), default and delete. */
    @Test
    public void addressesAddEditDefaultDelete() throws Exception {
        int vip = loginAs("13900000007");
        // One address exists before the form is used, so the list holds two after the add.
        address(vip, "孙八", true);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.myOrderAddressLayout);
        Activity list = follow(main);
        click(list, R.id.receiveAddressBottomLayout);
        Activity add = follow(list);
        // Each pass presses save with one field still missing or wrong, checks the message, then
        // fills that field. The phone field is filled twice, first with 123 to trigger the format
        // check, then with a valid number.
        String[] messages = {"请输入店铺名称", "请输入收货人", "请输入手机号", "手机号码格式不正确"}, values = {"小馆", "周九", "123", "13912345678"};
        int[] fields = {R.id.addAddressShopNameEditText, R.id.addAddressReceiverEditText, R.id.addAddressTelEditText, R.id.addAddressTelEditText};
        for (int i = 0; i < messages.length; i++) {
            click(add, R.id.addAddressButton);
            assertEquals(messages[i], lastToast());
            type(add, fields[i], values[i]);
        }
        click(add, R.id.addAddressButton);
        assertEquals("请选择当前城市", lastToast());
        // Index 8 of the first picker list passes the city check but fails the located-city check
        // below; index 0 passes both.
        pickCity(add, 8);
        click(add, R.id.addAddressButton);
        assertEquals("请输入详细地址", lastToast());
        type(add, R.id.addAddressDetailAddressEditText, "南京路1号");
        click(add, R.id.addAddressButton);
        assertEquals("请选择当前定位的城市", lastToast());
        pickCity(add, 0);
        click(add, R.id.addAddressButton);
        settle();
        assertEquals("新增地址成功", lastToast());
        // The add screen's result is handed back to the list, which must then reload and show two
        // addresses.
        returnTo(list, add);
        RecyclerView rows = layout(list).findViewById(R.id.receiveAddressRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());

        // The 周九 address is edited to 吴十, and the list is shown again after the edit screen
        // returns.
        rowOf(rows, "周九").findViewById(R.id.receiveAddressEditTextView).performClick();
        Activity edit = follow(list);
        type(edit, R.id.addAddressReceiverEditText, "吴十");
        click(edit, R.id.addAddressButton);
        settle();
        assertEquals("修改地址成功", lastToast());
        returnTo(list, edit);
        layout(list);
        ((CompoundButton) rowOf(rows, "吴十").findViewById(R.id.receiveAddressDefaultCheckBox)).setChecked(true);
        // Making 吴十 the default moves it to the top row, which is then deleted.
        settle();
        layout(list);
        assertEquals("吴十", text(rows.getChildAt(0), R.id.receiveAddressStoreNameTextView));
        rows.getChildAt(0).findViewById(R.id.receiveAddressDeleteTextView).performClick();
        settle();
        assertEquals("删除地址成功", lastToast());
        // One address is left after the delete.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void myCouponsByStatus() throws Exception {
        int vip = loginAs("13900000008");
        int address = address(vip, "郑一", true);
        // A direct order spends the first coupon GetCoupon returns for this vip and argument 2, so
        // the used tab must hold exactly one coupon.
        CreateOrderParameters used = orderParams(vip, address, 5);
        used.setOrderCouponId(api.GetCoupon(vip, 2).execute().body().getData().get(0).getCouponId());
        api.createOrder(used).execute();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.myCouponLayout);
        Activity coupons = layout(follow(main));
        String usable = texts(coupons.findViewById(R.id.RecyclerViewList)).toString();
        // The usable tab shows 猪肉专享券 and must not show 开业体验券.
        assertTrue(usable, usable.contains("猪肉专享券") && !usable.contains("开业体验券"));
        click(coupons, R.id.CouponUsed);
        settle();
        assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.RecyclerViewList)).getAdapter().getItemCount());
        click(coupons, R.id.CouponUnavailable);
        settle();
        // 开业体验券 is listed under the unavailable tab.
        assertTrue(texts(layout(coupons).findViewById(R.id.RecyclerViewList)).contains("开业体验券"));
        offline();                                                               // a tab that cannot load shows no other tab's coupons
        click(coupons, R.id.CouponUsed);
        settle();
        assertEquals("获取优惠券失败", lastToast());
        // After the failed load, the list is empty and does not keep the unavailable tab's
        // coupons.
        assertEquals(0, ((RecyclerView) coupons.findViewById(R.id.RecyclerViewList)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    private Activity checkout(MainActivity main) throws Exception {
        // Lays out main, presses the checkout button and returns the order activity that was
        // started, laid out in turn.
        layout(main);
        click(main, R.id.shopAccountButton);
        return layout(follow(main));
    }

    /**
     * Adds count units of one item at one area price straight through the API, with area -1. The
     * city is a four-digit code whose hundreds give the province. Any answer code other than
     * "10000" fails the test at once.
     */
    private void addCart(int vip, int item, int priceId, int count, int city) throws Exception {
        AddShoppingCartParameters p = new AddShoppingCartParameters();
        p.setVipId(vip);
        p.setItemIdList(Collections.singletonList(item));
        p.setBuyCount(count);
        p.setItemAreaPriceId(priceId);
        // Integer division keeps the hundreds: 1101 / 100 = 11, and 3101 / 100 = 31.
        p.setProvinceId(city / 100);
        p.setCityId(city);
        p.setAreaId(-1);
        assertEquals("10000", api.addShoppingCart(p).execute().body().getNo());
    }

    /**
     * Builds a delete request for one cart line of this vip, named by its area price id.
     */
    private com.android.sl.restaurant.model.request.DeleteShoppingCartParameters deleteParams(int vip, int priceId) {
        com.android.sl.restaurant.model.request.DeleteShoppingCartParameters p = new com.android.sl.restaurant.model.request.DeleteShoppingCartParameters();
        p.setVipId(vip);
        p.setItemAreaPriceIdList(Collections.singletonList(priceId));
        return p;
    }

    /**
     * Adds an address through the API with a fixed store, phone and street, at province 11, city
     * 1101 and area -1, the same city as the cart lines at 1101. Returns the id from the response
     * data.
     */
    private int address(int vip, String name, boolean isDefault) throws Exception {
        AddressParameters p = new AddressParameters();
        p.setVipId(vip);
        p.setStoreName("店");
        p.setRecipientName(name);
        p.setRecipientTel("13911112222");
        p.setAddress("长安街1号");
        p.setIsDefaultAddress(isDefault ? 1 : 0);
        p.setProvinceId(11);
        p.setCityId(1101);
        p.setAreaId(-1);
        return api.addAddress(p).execute().body().getData();
    }

    /**
     * Builds a direct order of one unit of item 1 at area price 11 from a single store, with buy
     * type 1 and invoice type 1. Only the pay type varies between calls.
     */
    private CreateOrderParameters orderParams(int vip, int address, int payType) {
        CreateOrderParameters p = new CreateOrderParameters();
        p.setVipId(vip);
        p.setAddressId(address);
        p.setPayType(payType);
        p.setBuyType(1);
        p.setOrderInvoiceType(1);
        CreateOrderParameters.OrderStoreListBean store = new CreateOrderParameters.OrderStoreListBean();
        CreateOrderParameters.OrderStoreListBean.ItemListBean line = new CreateOrderParameters.OrderStoreListBean.ItemListBean();
        line.setItemId(1);
        line.setItemAreaPriceId(11);
        line.setBuyCount(1);
        store.setItemList(Collections.singletonList(line));
        p.setOrderStoreList(Collections.singletonList(store));
        return p;
    }

    private void createOrder(int vip, int address, int payType) throws Exception {
        // The same "10000" answer that addCart expects is required here.
        assertEquals("10000", api.createOrder(orderParams(vip, address, payType)).execute().body().getNo());
    }

    /** Order numbers of one status, as the backend lists them. */
    private java.util.List<String> orderList(int vip, int status) throws Exception {
        // Asks for page 1 with up to 50 orders, which is enough for the few orders these tests
        // create.
        com.android.sl.restaurant.model.request.GetOrderParameters p = new com.android.sl.restaurant.model.request.GetOrderParameters();
        p.setVipId(vip);
        p.setIndex(1);
        p.setItemCount(50);
        p.setOrderStatus(status);
        java.util.List<String> out = new ArrayList<>();
        for (com.android.sl.restaurant.model.response.GetOrderResponse.DataBean o : api.getOrder(p).execute().body().getData()) out.add(o.getOrderNumber());
        return out;
    }

    /**
     * Opens the city picker, clicks the item at the given index in its first list, and confirms
     * with 确定.
     */
    private void pickCity(Activity activity, int province) {
        click(activity, R.id.addAddressCityLayout);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the first ListView in the dialog is used; any later lists are left as they are.
        ListView first = views(picker, ListView.class).get(0);
        first.performItemClick(null, province, province);
        tap(picker, "确定");
    }

    /**
     * Hands done's result code and intent back to list, as the answer to the next activity that
     * list started for a result.
     */
    private void returnTo(Activity list, Activity done) {
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // settle runs after the result is delivered, so the list has reloaded before the caller
        // reads it.
        settle();
    }

    /**
     * Triggers load-more by calling the layout's listener directly, found by reflection, instead
     * of dragging.
     */
    private void loadMore(SmartRefreshLayout layout) {
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener = (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) field(layout, "OnLoadMoreListener");
        listener.onLoadMore(layout);
        settle();
    }

    /**
     * Walks from the object's runtime class up through each superclass, and looks at every
     * declared field whose type has the given simple name. It returns the first such field that is
     * not null and skips null ones. Matching is by simple name only, so a same-named type from
     * another package also matches. With no non-null match it throws an AssertionError.
     */
    private static Object field(Object target, String typeName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (f.getType().getSimpleName().equals(typeName)) {
                    f.setAccessible(true);
                    try {
                        // The value is read twice; the first read only tests it for null.
                        if (f.get(target) != null) return f.get(target);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
        throw new AssertionError("no " + typeName);
    }

    private static View cartRow(Activity main, String name) {
        // The cart rows live in the first child of shopListViewReRRRR, so the search starts there
        // and not at the outer view.
        return rowOf(((ViewGroup) main.findViewById(R.id.shopListViewReRRRR)).getChildAt(0), name);
    }

    private static View cartRowWith(Activity main, int id) {
        ViewGroup list = (ViewGroup) ((ViewGroup) main.findViewById(R.id.shopListViewReRRRR)).getChildAt(0);
        // The first row holding a view with the id is returned; rows not created as child views
        // are not searched.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
        throw new AssertionError("no row with " + id);
    }

    /** The list row (a direct child of the list) that holds the text. */
    private static View rowOf(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        // Only direct children are searched, so an off-screen row with no view fails, and the
        // failure message lists every text found.
        for (int i = 0; i < group.getChildCount(); i++) if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }
}
