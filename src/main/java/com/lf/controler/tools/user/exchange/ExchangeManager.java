/*
 * A process-wide singleton that starts each exchange operation on a new background thread, or on a
 * named RequestQueue for typed order pages. It reports outcomes through its broadcast action
 * strings. Task classes do the work and read and write this manager's package-visible fields, such
 * as groups, exchangeCache, context and the module names, while ExchangeCache does the network
 * calls and caching. For each order type it tracks the last loaded page and whether that page is
 * the final one. It also builds prize descriptions from the cached catalogue.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Context;

import com.fentalix.controler.tools.extend.RequestQueue;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.tool.ResourceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ExchangeManager {
    Context context;

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ExchangeManager instance;

    /**
     * Summary groups filled by GroupLoadTask. getGroups returns this same list object, so holders
     * see each reload.
     */
    List groups;

    /**
     * These literals are only prefixes: the static block appends a random suffix to every action
     * before any code can read them.
     */
    public static String actionLoadedExchangeType = "com.fentalix.order.LOADED_ALLEXCHANGETYPE";

    public static String actionLoadedExchangeTypeFail = "com.fentalix.order.LOADED_ALLEXCHANGETYPE_FAIL";

    public static String actionLoadedExchangeValue = "com.fentalix.order.LOADED_ALLEXCHANGEVALUE";

    public static String actionLoadedExchangeValueFail = "com.fentalix.order.LOADED_ALLEXCHANGEVALUE_FAIL";

    private static String actionLoadedExchangeOrder = "com.fentalix.order.LOADED_ALLEXCHANGEORDER";

    private static String actionLoadedExchangeOrderFail = "com.fentalix.order.LOADED_ALLEXCHANGEORDER_FAIL";

    public static String actionSubmitOrder = "com.fentalix.order.SUBMIT_ORDER";

    public static String actionSubmitOrderFail = "com.fentalix.order.SUBMIT_ORDER_FAIL";

    public static String actionDeleteOrder = "com.fentalix.order.DEL_ORDER";

    public static String actionDeleteOrderFail = "com.fentalix.order.DEL_ORDER_FAIL";

    public static String actionResubmitOrder = "com.fentalix.order.RESUBMIT_ORDER";

    public static String actionResubmitOrderFail = "com.fentalix.order.RESUBMIT_ORDER_FAIL";

    public static String actionLoadedExchangeOrderType = "com.fentalix.order.LOADED_ALLEXCHANGEORDER_TYPE";

    public static String actionLoadedExchangeOrderTypeFail = "com.fentalix.order.LOADED_ALLEXCHANGEORDER_TYPE_FAIL";

    public static String actionLoadedExchangeOrderInit = "com.fentalix.order.LOADED_ALLEXCHANGEORDER_INIT";

    public static String actionLoadedExchangeOrderInitFail = "com.fentalix.order.LOADED_ALLEXCHANGEORDER_INIT_FAIL";

    public static String actionLoadedPrize = "com.fentalix.order.LOADED_ALLPRIZE";

    public static String actionLoadedPrizeFail = "com.fentalix.order.LOADED_ALLPRIZE_FAIL";

    public static String actionLoadedPrizeResult = "com.fentalix.order.LOADED_PRIZERESULT";

    public static String actionLoadedPrizeResultFail = "com.fentalix.order.LOADED_PRIZERESULT_FAIL";

    public static String actionCashMoney = "com.fentalix.order.CASH_MONEY";

    public static String actionCashMoneyFail = "com.fentalix.order.CASH_MONEY_FAIL";

    public static String actionCompleteLottery = "com.fentalix.order.COMPLETE_LOTTERY";

    /**
     * Created on the first loadOrdersByType call and reused, so typed page requests all go through
     * one queue.
     */
    private RequestQueue requestQueue = null;
    
    static {
        // Because the suffix changes with each process, receivers must register with these fields
        // at run time; a filter built from the literal prefix alone would not match.
        Random rand = new Random();
        String rStr = rand.nextLong() + "";
        actionLoadedExchangeType += rStr;
        actionLoadedExchangeTypeFail += rStr;
        actionLoadedExchangeValue += rStr;
        actionLoadedExchangeValueFail += rStr;
        actionSubmitOrder += rStr;
        actionSubmitOrderFail += rStr;
        actionLoadedExchangeOrder += rStr;
        actionLoadedExchangeOrderFail += rStr;
        actionDeleteOrder += rStr;
        actionDeleteOrderFail += rStr;
        actionResubmitOrder += rStr;
        actionResubmitOrderFail += rStr;
        actionLoadedExchangeOrderType += rStr;
        actionLoadedExchangeOrderTypeFail += rStr;
        actionLoadedExchangeOrderInit += rStr;
        actionLoadedExchangeOrderInitFail += rStr;
        actionLoadedPrize += rStr;
        actionLoadedPrizeFail += rStr;
        actionLoadedPrizeResult += rStr;
        actionLoadedPrizeResultFail += rStr;
        actionCashMoney += rStr;
        actionCashMoneyFail += rStr;
        actionCompleteLottery += rStr;
    }

    ExchangeCache exchangeCache;

    /**
     * For each type, true when the last loaded page is the final one or the client gives no page
     * count. The three state keys start out true.
     */
    @SuppressWarnings("rawtypes")
    private Map upToDate;

    /**
     * Last page index loaded for each type, stored as a boxed Integer.
     */
    Map currentPages;

    private ExchangeGroup group;

    /**
     * The two module names are string resources looked up by name through ResourceUtil, and they
     * label DataCollector events in the tasks.
     */
    private ExchangeManager(Context context) {
        this.context = context.getApplicationContext();
        groups = new ArrayList();
        group = new ExchangeGroup();
        exchangeCache = new ExchangeCache(this.context);
        upToDate = new HashMap();
        upToDate.put("未充值", true);
        upToDate.put("已充值", true);
        upToDate.put("审核未通过", true);
        currentPages = new HashMap();
        convertModule = this.context
                .getResources().getString(
                        ResourceUtil.getStringId(this.context, "module_convert"));
        lotteryModule = this.context
                .getResources().getString(
                        ResourceUtil.getStringId(this.context, "module_lottery"));
    }

    /**
     * Not synchronised. The first caller's context builds the instance, and later contexts are
     * ignored.
     */
    public static ExchangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExchangeManager(context);
        }
        return instance;
    }

    // Picks a five-digit number whose range depends on the given amount.
    final String generateLotteryNumber(String amount) {
        // DecimalFormat pads to five digits. Amount "10" gives 00011 to 00050, "50" gives 00001 to
        // 00005, and "100" always gives 88888. Any other amount gives a number from 00050 to 99999
        // other than 88888, drawn again until it qualifies.
        DecimalFormat format = new DecimalFormat("00000");
        Random random = new Random();
        String number;
        if ("10".equals(amount)) {
            number = format.format(random.nextInt(40) + 11);
        } else if ("50".equals(amount)) {
            number = format.format(random.nextInt(5) + 1);
        } else if ("100".equals(amount)) {
            number = "88888";
        } else {
            int value;
            do {
                value = random.nextInt(100000);
            } while (value < 50 || value == 88888);
            number = format.format(value);
        }
        return number;
    }

    /**
     * Synchronised on the manager, so page loads for different types run one at a time. For
     * example, with a page count of 3, loading page 3 marks the type up to date and loading page 2
     * does not.
     */
    final synchronized List loadOrderPage(int page, int size, String type)
            throws Exception {
        List list = exchangeCache.loadPageOfOrders(page, size, type);
        currentPages.put(type, page);
        if (exchangeCache.getPageCount() == -1) {
            upToDate.put(type, true);
        } else {
            // The stored Integer is unboxed for ==, so this compares numbers, not references.
            upToDate.put(type,
                    ((Integer) (currentPages.get(type))) == exchangeCache
                            .getPageCount());
        }
        // loadPageOfOrders has already stored these orders in typeLists. This refills the type's
        // list with the same contents, or creates one if it is missing.
        List<ExchangeOrder> stateList = (List<ExchangeOrder>) exchangeCache
                .getTypeLists().get(type);
        if (stateList == null) {
            List<ExchangeOrder> list2 = new ArrayList<ExchangeOrder>();
            list2.addAll(list);
            exchangeCache.getTypeLists().put(type, list2);
        } else {
            stateList.clear();
            stateList.addAll(list);
        }
        return list;
    }

    /**
     * Searches the type's items for one whose code plus unit equals value (code "30" with unit "M"
     * matches "30M"). It looks first in the given region, or in the group's default region when
     * none is given, and then among items in the "全国" region. Label and title go into the result's
     * label and tag, and the region goes into url. dataCache is read directly, so the catalogue
     * must already be loaded; otherwise the result comes back unfilled.
     */
    @SuppressWarnings("unchecked")
    public final AppUtils buildPrize(ExchangeGroup key, String value,
            String region) {
        AppUtils prize = new AppUtils();
        List<ExchangeItem> list = (List<ExchangeItem>) exchangeCache.dataCache.getGroups().get(
                key.getId());
        if (list == null) {
            return prize;
        }
        if (region == null || "".equals(region)) {
            region = key.getDefaultRegion();
        }
        for (ExchangeItem item : list) {
            if (item.getRegion().equals(region)) {
                if ((item.getCode() + item.getUnit()).equals(value)) {
                    prize.setLabel(item.getLabel());
                    prize.setUrl(region);
                    prize.setTag(item.getTitle());
                    break;
                }
            }
        }
        if (prize.getLabel() == null) {
            for (ExchangeItem item : list) {
                if (item.getRegion().equals("全国")) {
                    if ((item.getCode() + item.getUnit()).equals(value)) {
                        prize.setLabel(item.getLabel());
                        // The fallback still records the requested region, not the item's "全国".
                        prize.setUrl(region);
                        prize.setTag(item.getTitle());
                        break;
                    }
                }
            }
        }
        return prize;
    }

    /**
     * Each of these starters makes a new thread per call, and nothing orders two runs, so their
     * broadcasts can arrive in either order.
     */
    public final void loadGroups() {
        Thread thread = new Thread(new GroupLoadTask(this));
        thread.start();
    }

    public final void loadOrders(int pageIndex, int pageSize) {
        Thread thread = new Thread(new OrderLoadTask(this, pageSize,
                pageIndex));
        thread.start();
    }

    /**
     * Unlike the other starters, typed page loads go through the shared RequestQueue instead of a
     * fresh thread.
     */
    public final void loadOrdersByType(int pageIndex, int pageSize, final String type){
        if (requestQueue == null) {
            requestQueue = new RequestQueue("requestAllExchangeOrderByType");
        }
        requestQueue.add(new TypeOrdersTask(this, type, pageIndex, pageSize));
    }

    public final void submitOrder(ExchangeOrder order) {
        Thread thread = new Thread(new SubmitOrderTask(this, order));
        thread.start();
    }

    /**
     * PointExchangeTask compares amount with the user's points before anything is submitted.
     */
    public final void exchangePoints(AppUtils prize, String account,
            String amount) {
        Thread thread = new Thread(new PointExchangeTask(this, prize, amount,
                account));
        thread.start();
    }

    public final void loadTypeList(String type) {
        Thread thread = new Thread(new TypeListTask(this, type));
        thread.start();
    }

    public final void cashMoney(String key, String region) {
        Thread thread = new Thread(new CashMoneyTask(this, key, region));
        thread.start();
    }

    /**
     * PrizeRedeemTask picks the catalogue item by type, region and code, and reports through the
     * cash-money actions.
     */
    public final void redeemPrize(String type, String account, String region,
            String amount) {
        Thread thread = new Thread(new PrizeRedeemTask(this, type, region,
                amount, account));
        thread.start();
    }

    public final List getGroups() {
        return groups;
    }

    public final void deleteOrder(ExchangeOrder order) {
        Thread thread = new Thread(new RefundPointTask(this, order));
        thread.start();
    }

    public final void resubmitOrder(String orderId) {
        Thread thread = new Thread(new ResubmitOrderTask(this, orderId));
        thread.start();
    }

    public final ExchangeGroup getGroup() {
        return group;
    }

    @SuppressWarnings("rawtypes")
    public final Map getStateLists() {
        return exchangeCache.getStateLists();
    }

    @SuppressWarnings("rawtypes")
    public final Map getUpToDate() {
        return upToDate;
    }

    public final Map getCurrentPages() {
        return currentPages;
    }

    @SuppressWarnings("rawtypes")
    public final Map getTypeLists() {
        return exchangeCache.getTypeLists();
    }

    /**
     * This class never assigns detail, so it stays null unless other code in the package sets it.
     */
    public final ExchangeDetail getDetail() {
        return detail;
    }

    ExchangeDetail detail;

    /**
     * Both module names are read from resources in the constructor; convertModule labels
     * PointExchangeTask's events.
     */
    String lotteryModule;

    String convertModule;

    int pageSize;
}
