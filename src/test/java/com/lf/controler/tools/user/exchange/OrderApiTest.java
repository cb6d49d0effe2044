/*
 * Calls OrderApi and ExchangeManager directly, without screens: a number's attribution lookup for
 * a known and an unknown prefix, a redemption with an empty region, and the lottery numbers
 * generated for each amount.
 */
package com.lf.controler.tools.user.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentalix.controler.tools.entry.attribution.AddressInfo;

import org.junit.Test;

import server.OrderService;

public class OrderApiTest extends ShopTestBase {

    @Test
    public void aNumbersAttributionComesFromTheServersPrefixTable() throws Exception {
        // Holders the callbacks fill from their thread: slot 0 is the error flag, slot 1 the
        // address, and a non-null slot 0 means that callback has run.
        final Object[] known = new Object[2];
        final Object[] unknown = new Object[2];
        OrderApi.queryAttribution(context, "13800100000", (error, address) -> { known[0] = error; known[1] = address; });
        OrderApi.queryAttribution(context, "12345678901", (error, address) -> { unknown[0] = error; unknown[1] = address; });
        // Both lookups run at once; waitFor drives the main looper until both have answered.
        waitFor(() -> known[0] != null && unknown[0] != null);
        assertEquals(false, known[0]);
        assertEquals("北京", ((AddressInfo) known[1]).getAddress());
        assertEquals("中国移动", ((AddressInfo) known[1]).getOperator());
        assertEquals(true, unknown[0]);
    }

    @Test
    public void aBlankRegionRedeemsThePrizeOfAnyRegion() throws Exception {
        ExchangeManager.getInstance(context).redeemPrize("话费", "13800100000", "", "10");
        waitFor(() -> broadcastSent(ExchangeManager.actionCashMoney));
        assertEquals(1, OrderService.orders().size());
        assertEquals("101", OrderService.orders().get(0).getString("id"));
    }

    @Test
    public void lotteryNumbersFollowTheAmount() {
        ExchangeManager manager = ExchangeManager.getInstance(context);
        // Amount 100 always gives 88888; the other amounts draw at random, so each range is
        // checked over fifty draws.
        assertEquals("88888", manager.generateLotteryNumber("100"));
        for (int i = 0; i < 50; i++) {
            int ten = Integer.parseInt(manager.generateLotteryNumber("10"));
            int fifty = Integer.parseInt(manager.generateLotteryNumber("50"));
            String other = manager.generateLotteryNumber("20");
            assertTrue(ten >= 11 && ten <= 50 && fifty >= 1 && fifty <= 5);
            assertTrue(other.length() == 5 && Integer.parseInt(other) >= 50 && !"88888".equals(other));
        }
    }
}
