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

import org.junit.Test;
import org.robolectric.Robolectric;

import server.OrderService;

public class OrderListTest extends ShopTestBase {

    /** Places orders through the app's own OrderApi, as an exchange does (no points involved here). */
    private void placeOrders(int count) throws Exception {
        AppUtils prize = new AppUtils();
        prize.setLabel("101");
        prize.setUrl("全国");
        for (int i = 0; i < count; i++) {
            new OrderApi(context).submitOrder(prize, "1380010000" + i);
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
        return ((ListView) part(list, title, "convert_id_order_fragment_childlistview")).getAdapter().getCount();
    }

    @Test
    public void ordersPageFiveAtATimeWithRefreshExpandAndCollapse() throws Exception {
        placeOrders(5);
        final Activity list = openOrders();
        part(list, "未充值", "convert_id_order_expandablerelativelayout").performClick();
        assertEquals(View.VISIBLE, part(list, "未充值", "convert_id_order_fragment_childlistview").getVisibility());
        assertEquals(5, shown(list, "未充值"));
        assertFalse(part(list, "未充值", "convert_order_btn_back").isEnabled());
        assertFalse(part(list, "未充值", "convert_order_btn_forward").isEnabled());

        placeOrders(1);
        part(list, "未充值", "convert_order_btn_refreash").performClick();
        waitFor(() -> part(list, "未充值", "convert_order_btn_forward").isEnabled());
        part(list, "未充值", "convert_order_btn_forward").performClick();
        // the page's orders land in the shared list on the task's thread, before its broadcast redraws the buttons
        waitFor(() -> shown(list, "未充值") == 1
                && "2".equals(((TextView) part(list, "未充值", "convert_order_secondcurrentpagepart")).getText().toString()));
        assertFalse(part(list, "未充值", "convert_order_btn_forward").isEnabled());
        part(list, "未充值", "convert_order_btn_back").performClick();
        waitFor(() -> shown(list, "未充值") == 5 && !part(list, "未充值", "convert_order_btn_back").isEnabled());

        part(list, "未充值", "convert_id_order_expandablerelativelayout").performClick();
        assertEquals(View.GONE, part(list, "未充值", "convert_id_order_fragment_childlistview").getVisibility());
    }

    @Test
    public void deletingARejectedOrderRefundsItsPointsOnce() throws Exception {
        placeOrders(1);
        OrderService.setStatus(OrderService.orders().get(0).getString("orderId"), "审核未通过");
        final Activity list = openOrders();
        part(list, "审核未通过", "convert_id_order_expandablerelativelayout").performClick();
        ListView rejected = (ListView) part(list, "审核未通过", "convert_id_order_fragment_childlistview");
        ExchangeOrder order = (ExchangeOrder) rejected.getAdapter().getItem(0);
        assertNotNull(text(root(list), "删除"));
        text(root(list), "删除").performClick();
        // the refund task takes the order off the shown list on its own thread: let it finish before drawing again
        java.util.List shownList = (java.util.List) ExchangeManager.getInstance(context).getTypeLists().get("审核未通过");
        for (int i = 0; i < 500 && !shownList.isEmpty(); i++) Thread.sleep(20);
        waitFor(() -> points() == 1000 && shown(list, "审核未通过") == 0);
        assertEquals("已删除", OrderService.orders().get(0).getString("status"));
        assertTrue(part(list, "审核未通过", "convert_id_order_fragment_notice_nomoredata").isShown());

        ExchangeManager.getInstance(context).deleteOrder(order);
        settle();
        assertEquals(1000, points());
    }
}
