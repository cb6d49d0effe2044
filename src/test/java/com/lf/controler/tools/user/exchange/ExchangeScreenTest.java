/*
 * Drives the exchange shop through its screens under Robolectric: each test gives points by
 * broadcast, opens the shop from the main list, picks a prize group, fills account and face value,
 * submits, then checks the shown result, the balance and the orders OrderService recorded. Server
 * answers arrive on background threads and reach the screen through the main looper, so checks
 * that depend on them go through waitFor, while checks that nothing happened call settle first.
 * The openShop, view, result and exchange helpers share no state beyond the activity passed in.
 */
package com.lf.controler.tools.user.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.order.ExchangeActivity;
import com.calranix.order.OrderActivity;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.tool.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.OrderService;

public class ExchangeScreenTest extends ShopTestBase {

    /** The main screen's "积分兑换" entry, with the prize groups loaded. */
    private Activity openShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks every list item equal to the entry title; a click only queues the start intent,
        // which is read back below.
        for (int i = 0; i < main.getListAdapter().getCount(); i++) {
            if ("积分兑换".equals(main.getListAdapter().getItem(i))) main.getListView().performItemClick(null, i, i);
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), started.getComponent().getClassName());
        // Building ExchangeActivity from the captured intent keeps whatever extras the main screen
        // put on it.
        final Activity shop = Robolectric.buildActivity(ExchangeActivity.class, started).setup().get();
        // The prize groups load asynchronously, so the adapter stays null until the answer has
        // been delivered on the main looper; the two groups counted next are those the server
        // offers.
        waitFor(() -> view(shop, "convert_exchange_groups", ListView.class).getAdapter() != null);
        assertEquals(2, view(shop, "convert_exchange_groups", ListView.class).getAdapter().getCount());
        return shop;
    }

    private static <T extends View> T view(Activity a, String id, Class<T> type) {
        // The id is looked up by name at run time; type.cast passes a null view through and throws
        // ClassCastException on a view of another type.
        return type.cast(a.findViewById(ResourceUtil.getId(a, id)));
    }

    private static String result(Activity a) {
        return view(a, "convert_exchange_result", TextView.class).getText().toString();
    }

    private void exchange(Activity shop, String group, String account, String amount) {
        ListView groups = view(shop, "convert_exchange_groups", ListView.class);
        // Every group whose label starts with the prefix is clicked, so with several matches the
        // last one stays selected.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (groups.getAdapter().getItem(i).toString().startsWith(group)) groups.performItemClick(null, i, i);
        }
        view(shop, "convert_exchange_account", EditText.class).setText(account);
        view(shop, "convert_exchange_amount", EditText.class).setText(amount);
        view(shop, "convert_exchange_submit", View.class).performClick();
    }

    @Test
    public void exchangeFromTheMainScreenLeavesAPendingOrderInMyOrdersAndTakesThePoints() throws Exception {
        givePoints(1500);
        final Activity shop = openShop();
        assertEquals("我的积分：1500", view(shop, "convert_exchange_points", TextView.class).getText().toString());
        // With 1500 points, face value 10 costs 1000 here (1500 down to 500), which the later
        // tests rely on: 999 is too few and 1000 is exactly enough.
        exchange(shop, "话费", "13800100000", "10");
        waitFor(() -> "兑换成功".equals(result(shop)) && points() == 500);
        assertEquals("我的积分：500", view(shop, "convert_exchange_points", TextView.class).getText().toString());
        List<JSONObject> orders = OrderService.orders();
        assertEquals(1, orders.size());
        assertEquals("101", orders.get(0).getString("id"));
        assertEquals("13800100000", orders.get(0).getString("channel"));
        // the points log went up after the exchange, and its records count as sent
        waitFor(() -> OrderService.logs.size() == 1);
        assertTrue(OrderService.logs.get(0).contains("point_plus,1500,"));
        // getRecords(0) returns records still at status 0, as PointsTest shows; after the upload
        // at most one such record may remain.
        assertTrue(UserManager.getInstance(context).getRecords(0).size() <= 1);

        view(shop, "convert_exchange_orders", View.class).performClick();
        // The orders button only queues an intent for OrderActivity, so the list screen is built
        // from that intent here.
        final Activity list = Robolectric.buildActivity(OrderActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        waitFor(() -> text(root(list), "未充值") != null);
        ((View) text(root(list), "未充值").getParent()).performClick();
        assertNotNull(text(root(list), "话费10元"));
    }

    @Test
    public void tooFewPointsSendNothing() throws Exception {
        givePoints(999);
        Activity shop = openShop();
        exchange(shop, "话费", "13800100000", "10");
        settle();
        assertEquals("积分不足", result(shop));
        // a face value whose cost passes the int range, and one too long to be a number at all
        exchange(shop, "话费", "13800100000", "21474837");
        settle();
        assertEquals("积分不足", result(shop));
        // Eleven digits cannot be parsed as an int, so the form is rejected at once as incomplete,
        // with no settle needed before the check.
        exchange(shop, "话费", "13800100000", "99999999999");
        assertEquals("请选择礼品并填写面值", result(shop));
        // None of the three attempts may take points or reach the server.
        assertEquals(999, points());
        assertTrue(OrderService.orders().isEmpty());
    }

    @Test
    public void anAccountIsCheckedAgainstItsOwnPrizesPattern() throws Exception {
        givePoints(1500);
        final Activity shop = openShop();
        // The 话费 group checks the account as a mobile number, so 12345 is rejected before any
        // request.
        exchange(shop, "话费", "12345", "10");
        assertEquals("账号格式不对，请填写正确的手机号", result(shop));
        // QQ币 has its own pattern, which accepts the same 12345, and its order is placed with
        // prize id 201.
        exchange(shop, "QQ币", "12345", "10");
        waitFor(() -> "兑换成功".equals(result(shop)) && points() == 500);
        assertEquals(1, OrderService.orders().size());
        assertEquals("201", OrderService.orders().get(0).getString("id"));
    }

    @Test
    public void aSecondTapWhileAnExchangeIsPendingMakesNoSecondOrder() throws Exception {
        givePoints(1000);
        final Activity shop = openShop();
        exchange(shop, "话费", "13800100000", "10");
        // This second click comes before the main looper has delivered the first request's answer.
        view(shop, "convert_exchange_submit", View.class).performClick();
        waitFor(() -> "兑换成功".equals(result(shop)) && points() == 0);
        // settle gives a possible second order time to arrive before the count is checked.
        settle();
        assertEquals(1, OrderService.orders().size());
        // With the balance now 0 the points check answers at once, without a request.
        view(shop, "convert_exchange_submit", View.class).performClick();
        assertEquals("积分不足", result(shop));
    }

    @Test
    public void anOrderTheServerRefusesShowsFailureKeepsThePointsAndLetsTheUserTryAgain() throws Exception {
        givePoints(1500);
        final Activity shop = openShop();
        // This request is refused by the server, so the failure shows only after the answer
        // arrives.
        exchange(shop, "话费", "13800100000", "15");
        waitFor(() -> "兑换失败".equals(result(shop)));
        settle();
        // A refused order leaves the balance untouched and records no order, and the form stays
        // usable for the retry below.
        assertEquals(1500, points());
        assertTrue(OrderService.orders().isEmpty());
        exchange(shop, "话费", "13800100000", "10");
        waitFor(() -> "兑换成功".equals(result(shop)) && points() == 500);
    }
}
