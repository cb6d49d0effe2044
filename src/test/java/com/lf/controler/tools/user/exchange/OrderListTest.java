/*
 * Exercises the order list screen against orders placed through OrderApi: paging five to a page
 * with refresh, forward and back, expanding and collapsing a status group, and deleting a rejected
 * order, which refunds points and reloads the page. Orders are placed and their statuses set on
 * the server before OrderActivity is built, and the screen's background tasks report through
 * broadcasts and the main looper, so checks wait for those first. Each group repeats the same view
 * ids, so the group and part helpers scope every lookup to the group found by its header text.
 */
package com.lf.controler.tools.user.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.order.OrderActivity;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.tool.ResourceUtil;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.OrderService;

public class OrderListTest extends ShopTestBase {

    /** Places orders through the app's own OrderApi, as an exchange does (no points involved here). */
    private void placeOrders(int count) throws Exception {
        // AppUtils serves as the prize: its label carries the prize id 101 and its url the region.
        AppUtils prize = new AppUtils();
        prize.setLabel("101");
        prize.setUrl("全国");
        // Numbers run from 13800100000 up by one per order, eleven digits for counts up to ten.
        for (int i = 0; i < count; i++) {
            new OrderApi(context).submitOrder(prize, "1380010000" + i);
            // Keeps successive submissions at least 2 ms apart in time.
            Thread.sleep(2);
        }
    }

    private Activity openOrders() throws Exception {
        final Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> text(root(list), "未充值") != null);
        return list;
    }

    /** The row of one group: header, child list and page buttons. */
    private static View group(Activity list, String title) {
        return (View) text(root(list), title).getParent().getParent();
    }

    private static View part(Activity list, String title, String id) {
        return group(list, title).findViewById(ResourceUtil.getId(list, id));
    }

    private static int shown(Activity list, String title) {
        // Counts the rows of the page currently loaded, not all orders of the group.
        return ((ListView) part(list, title, "convert_id_order_fragment_childlistview")).getAdapter().getCount();
    }

    @Test
    public void ordersPageFiveAtATimeWithRefreshExpandAndCollapse() throws Exception {
        placeOrders(5);
        final Activity list = openOrders();
        part(list, "未充值", "convert_id_order_expandablerelativelayout").performClick();
        assertEquals(View.VISIBLE, part(list, "未充值", "convert_id_order_fragment_childlistview").getVisibility());
        // Five orders fill exactly one page, so both page buttons start disabled.
        assertEquals(5, shown(list, "未充值"));
        assertFalse(part(list, "未充值", "convert_order_btn_back").isEnabled());
        assertFalse(part(list, "未充值", "convert_order_btn_forward").isEnabled());

        // A sixth order shows only after refresh, which enables forward to a second page holding
        // just that one.
        placeOrders(1);
        part(list, "未充值", "convert_order_btn_refreash").performClick();
        waitFor(() -> part(list, "未充值", "convert_order_btn_forward").isEnabled());
        part(list, "未充值", "convert_order_btn_forward").performClick();
        // the page's orders land in the shared list on the task's thread, before its broadcast redraws the buttons
        waitFor(() -> shown(list, "未充值") == 1
                && "2".equals(((TextView) part(list, "未充值", "convert_order_secondcurrentpagepart")).getText().toString()));
        // Page 2 is the last page, so forward is disabled again.
        assertFalse(part(list, "未充值", "convert_order_btn_forward").isEnabled());
        part(list, "未充值", "convert_order_btn_back").performClick();
        waitFor(() -> shown(list, "未充值") == 5 && !part(list, "未充值", "convert_order_btn_back").isEnabled());

        part(list, "未充值", "convert_id_order_expandablerelativelayout").performClick();
        assertEquals(View.GONE, part(list, "未充值", "convert_id_order_fragment_childlistview").getVisibility());
    }

    @Test
    public void deletingARejectedOrderRefundsItsPointsOnceAndReloadsTheFullPage() throws Exception {
        // Six rejected orders: five on the first page and one on the next.
        placeOrders(6);
        for (org.json.JSONObject placed : OrderService.orders()) {
            OrderService.setStatus(placed.getString("orderId"), "审核未通过");
        }
        final Activity list = openOrders();
        part(list, "审核未通过", "convert_id_order_expandablerelativelayout").performClick();
        ListView rejected = (ListView) part(list, "审核未通过", "convert_id_order_fragment_childlistview");
        // Item 0 of the page is the order the server lists last, as the 已删除 check below shows, so
        // the page runs newest first.
        ExchangeOrder order = (ExchangeOrder) rejected.getAdapter().getItem(0);
        assertNotNull(text(root(list), "删除"));
        text(root(list), "删除").performClick();
        // the refund task reloads the shown page on its own thread: let it finish (its last act is the broadcast)
        // before drawing again
        for (int i = 0; i < 500 && !broadcastSent(ExchangeManager.actionDeleteOrder); i++) Thread.sleep(20);
        // the sixth order moves up into the page of five
        waitFor(() -> points() == 1000 && shown(list, "审核未通过") == 5);
        // Index 5 is the sixth order placed, the one taken from the top of the page.
        assertEquals("已删除", OrderService.orders().get(5).getString("status"));
        assertFalse(part(list, "审核未通过", "convert_order_btn_forward").isEnabled());

        // Deleting the same order a second time must not refund again: the balance stays 1000.
        ExchangeManager.getInstance(context).deleteOrder(order);
        settle();
        assertEquals(1000, points());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefundWithoutThePrizeListSaysItFailedAndADeletedOrderPagesUnderItsOwnStatus() throws Exception {
        placeOrders(1);
        OrderService.setStatus(OrderService.orders().get(0).getString("orderId"), "审核未通过");
        // Loads the first page of rejected orders directly through the manager, before the manager
        // is replaced.
        ExchangeOrder order = (ExchangeOrder) ExchangeManager.getInstance(context).loadOrderPage(1, 5, "审核未通过").get(0);
        // a new session, and the order server does not answer its prize list
        java.lang.reflect.Field f = ExchangeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Swaps the handler registered for orders.example in StandInServer's static map for one
        // that fails presentGet.json with status 500 and no body (length -1) and passes every
        // other path to the saved handler.
        f = server.StandInServer.class.getDeclaredField("SERVICES");
        f.setAccessible(true);
        java.util.Map<String, HttpHandler> services = (java.util.Map<String, HttpHandler>) f.get(null);
        final HttpHandler orders = services.get("orders.example");
        services.put("orders.example", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/presentGet.json")) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                orders.handle(exchange);
            }
        });
        try {
            ExchangeManager.getInstance(context).deleteOrder(order);
            waitFor(() -> broadcastSent(ExchangeManager.actionDeleteOrderFail));
        } finally {
            // Restores the saved handler even if the wait times out, so later tests see the normal
            // server.
            services.put("orders.example", orders);
        }
        // Though the refund failed, the order is now listed under 已删除, both in a page loaded from
        // the server and in the manager's type lists.
        assertEquals(1, ExchangeManager.getInstance(context).loadOrderPage(1, 5, "已删除").size());
        assertEquals(1, ((java.util.List) ExchangeManager.getInstance(context).getTypeLists().get("已删除")).size());
    }
}
