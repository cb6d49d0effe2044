/*
 * Wraps an OrderApi client with a catalogue of exchange items that is loaded once, plus per-type
 * lists of orders, and turns raw items and records into groups and orders. loadCache fetches the
 * catalogue once and keeps it in dataCache. getExchangeGroup, getAllGroups and loadPageOfOrders
 * all read through it, so whichever of them runs first makes the network call. Point records from
 * UserManager are appended to a log file and uploaded under a lock, and a log file already present
 * at construction is uploaded on a background thread. Two static helpers copy the
 * SelectedAssemblyStore selection state into and out of a Bundle.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Context;
import android.os.Bundle;

import com.fentalix.controler.tools.file.LogWriter;
import com.fentalix.controler.tools.user.PointRecord;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExchangeCache {

    Context context;

    /**
     * Makes the network requests for this class; it is created once per cache in the Context
     * constructor.
     */
    OrderApi client;

    /**
     * Catalogue grouped by type key. It is null until loadCache first succeeds, and this class
     * never resets it, so later reads reuse the first fetch.
     */
    protected OrderGroupMap dataCache;

    /**
     * Serialises uploadLogFile, so that writing, uploading and deleting the log file never
     * interleave between two callers.
     */
    private Object lock;

    /**
     * The getGoldLog file in the app files directory. Point records are appended to it before
     * upload, and it is deleted after a successful upload.
     */
    File logFile;

    /**
     * Raw map from the three state keys to order lists; each list starts empty in the constructor.
     */
    @SuppressWarnings("rawtypes")
    private Map stateLists;

    /**
     * Holds the latest page of orders for each type key, refilled by loadPageOfOrders. The three
     * state keys are pre-seeded, so lookups for them always find a list.
     */
    @SuppressWarnings("rawtypes")
    private Map typeLists;

    /**
     * Leaves every field null; only the Context constructor sets up the client, the lock, the log
     * file and the list maps.
     */
    public ExchangeCache() {

    }

    @SuppressWarnings("rawtypes")
    public ExchangeCache(Context context) {
        // Keeps the application context rather than the caller's, so this long-lived cache does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        client = new OrderApi(this.context);
        this.lock = new Object();
        // Makes sure the files directory exists before the log path under it is used.
        context.getFilesDir().mkdirs();
        logFile = new File(context.getFilesDir() + "/" + "getGoldLog");
        // A log file still on disk holds records that were written but not uploaded. LogCleanTask
        // retries the upload on a new thread and reads the client and logFile fields, which are
        // both set above.
        if (logFile.exists()) {
            Thread thread = new Thread(new LogCleanTask(this));
            thread.start();
        }
        stateLists = new HashMap();
        stateLists.put("未充值", new ArrayList());
        stateLists.put("已充值", new ArrayList());
        stateLists.put("审核未通过", new ArrayList());
        typeLists = new HashMap();
        typeLists.put("未充值", new ArrayList());
        typeLists.put("已充值", new ArrayList());
        typeLists.put("审核未通过", new ArrayList());
    }

    /**
     * Flattens the store's choose map and load-finish map into parallel key and value string
     * lists, filled in the same iteration so index i of each list forms one pair, and adds the
     * edit-to-set-screen flag. Keys and values are cast to String.
     */
    public static void saveToBundle(Bundle bundle) {
        ArrayList<String> list1 = new ArrayList<String>();
        ArrayList<String> list2 = new ArrayList<String>();
        for (Map.Entry entry : (Set<Map.Entry>) SelectedAssemblyStore.getInstance()
                .getChooseMap().entrySet()) {
            list1.add((String) entry.getKey());
            list2.add((String) entry.getValue());
        }
        bundle.putStringArrayList("chooselistkey", list1);
        bundle.putStringArrayList("chooselistvalue", list2);

        list1 = new ArrayList<String>();
        list2 = new ArrayList<String>();
        for (Map.Entry entry : (Set<Map.Entry>) SelectedAssemblyStore.getInstance()
                .getLoadFinishMap().entrySet()) {
            list1.add((String) entry.getKey());
            list2.add((String) entry.getValue());
        }
        bundle.putStringArrayList("loadfinishkey", list1);
        bundle.putStringArrayList("loadfinishvalue", list2);
        bundle.putBoolean("edittosetscreen",
                SelectedAssemblyStore.getInstance().isEditToSetScreen());
    }

    /**
     * Reverses saveToBundle by putting key i with value i back into the store's maps. Existing
     * entries stay unless a restored key overwrites them. All four lists must be present, because
     * getStringArrayList returns null for a missing key.
     */
    public static void restoreFromBundle(Bundle bundle) {
        ArrayList<String> list1 = bundle.getStringArrayList("chooselistkey");
        ArrayList<String> list2 = bundle.getStringArrayList("chooselistvalue");
        for (int i = 0; i < list1.size(); i++) {
            SelectedAssemblyStore.getInstance().getChooseMap()
                    .put(list1.get(i), list2.get(i));
        }

        list1 = bundle.getStringArrayList("loadfinishkey");
        list2 = bundle.getStringArrayList("loadfinishvalue");
        for (int i = 0; i < list1.size(); i++) {
            SelectedAssemblyStore.getInstance().getLoadFinishMap()
                    .put(list1.get(i), list2.get(i));
        }
        SelectedAssemblyStore.getInstance().setEditToSetScreen(
                bundle.getBoolean("edittosetscreen"));
    }

    public final ExchangeRecord addOrder(AppUtils p, String account)
            throws Exception {
        return client.submitOrder(p, account);
    }

    /**
     * Builds one group from the items of a type that match the region; a null or empty region
     * matches every item. The first match supplies the group's fields, and every match adds its
     * code to the id list. Returns null when the type is unknown or nothing matches.
     */
    @SuppressWarnings("unchecked")
    public final ExchangeGroup getExchangeGroup(String typeName, String region)
            throws Exception {
        OrderGroupMap cache = loadCache();
        ExchangeGroup group = null;
        List<String> ids = new ArrayList<String>();
        List<ExchangeItem> list = (List<ExchangeItem>) cache.getGroups().get(typeName);
        if (list == null) {
            return group;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            ExchangeItem item = list.get(i);
            if (region == null || "".equals(region)
                    || item.getRegion().equals(region)) {
                if (group == null) {
                    group = new ExchangeGroup();
                    group.setLabel(item.getLabel());
                    // ids is handed over by reference, so codes added in later iterations still
                    // end up in the group.
                    group.setItems(ids);
                    // The count is value times rate divided by the code parsed as an integer, cut
                    // to int. For example, value 100, rate 10 and code "50" give 20. A non-numeric
                    // code throws NumberFormatException.
                    group.setCount((int) (item.getValue()
                            * item.getRate() / Integer.parseInt(item.getCode())));
                    group.setTitle(item.getTitle());
                    group.setUnit(item.getUnit());
                    group.setType(item.getType());
                    group.setRegion(item.getRegion());
                    // This overrides the region set just above. With no region requested it uses
                    // the item's region, otherwise the requested one, so an empty-string request
                    // records the empty string.
                    if (region == null) {
                        group.setRegion(item.getRegion());
                    } else {
                        group.setRegion(region);
                    }
                }
                ids.add(item.getCode());
            }
        }
        return group;
    }

    public final List loadPrizeList(String type) throws Exception {
        return client.getPrizeList(type);
    }

    /**
     * Appends each record from getRecords(0) to the log as type, amount and time-in-millis lines,
     * marks it status 1 and saves it, then uploads the file and deletes it on success. A null or
     * empty record list returns without touching the file.
     */
    public final void uploadLogFile() throws Exception {
        synchronized (lock) {
            UserManager userManager = UserManager.getInstance(context);
            List<PointRecord> records = userManager.getRecords(0);
            if (records == null || records.size() <= 0) {
                return;
            }
            String content = "";
            for (int i = 0, size = records.size(); i < size; i++) {
                PointRecord record = records.get(i);
                content += record.getType() + ",";
                content += record.getAmount() + ",";
                content += record.getTime().getTime();
                content += "\r\n";
                // The status change is saved below before the upload is tried. A failed upload
                // throws and leaves the file in place, so these lines go up with a later upload or
                // with LogCleanTask.
                record.setStatus(1);
            }
            LogWriter writer = new LogWriter();
            writer.write(logFile.getParent(), logFile.getName(),
                    new ByteArrayInputStream(content.getBytes()), true);
            userManager.saveRecords(records.toArray(new PointRecord[records
                    .size()]));
            if (!client.uploadLog(logFile)) {
                throw new Exception("上传文件失败");
            }
            logFile.delete();
        }
    }

    /**
     * Hands the order to the client's deleteOrder and returns its result.
     */
    public final boolean submitOrder(ExchangeOrder order) {
        return client.deleteOrder(order);
    }

    public final ExchangeDetail loadDetail(String orderId) throws Exception {
        return client.getPrizeResult(orderId);
    }

    /**
     * Makes one summary group per catalogue type from the first item in its list, with the count
     * computed as in getExchangeGroup. Region and item ids are not set here, but the string-verify
     * value is copied. An empty item list would make get(0) throw.
     */
    public final List getAllGroups() throws Exception {
        OrderGroupMap cache = loadCache();
        List groups = new ArrayList();
        Collection<List<ExchangeItem>> collection = cache.getGroups().values();
        for (List<ExchangeItem> list : collection) {
            ExchangeItem item = list.get(0);
            ExchangeGroup group = new ExchangeGroup();
            group.setLabel(item.getLabel());
            group.setCount((int) (item.getValue() * item.getRate() / Integer
                    .parseInt(item.getCode())));
            group.setTitle(item.getTitle());
            group.setUnit(item.getUnit());
            group.setType(item.getType());
            group.setStringVerify(item.getStringVerify());
            groups.add(group);
        }
        return groups;
    }

    /**
     * Hands the order to the client's updateOrderStatus and returns its result.
     */
    public final boolean deleteOrder(ExchangeOrder order) {
        return client.updateOrderStatus(order);
    }

    /**
     * If the fetch throws, dataCache stays null and the next call tries again.
     */
    protected final OrderGroupMap loadCache() throws Exception {
        if (dataCache == null) {
            dataCache = client.getExchangeItems();
        }
        return dataCache;
    }

    /**
     * ExchangeManager reads -1 from here as "no page count", which it treats as up to date.
     */
    public final int getPageCount() {
        return client.getPageCount();
    }

    @SuppressWarnings("rawtypes")
    protected final Map getStateLists() {
        return stateLists;
    }

    /**
     * Requests one page of records of a type until the client reports ready, and fills in title,
     * amount and unit from the catalogue item with the same id. It converts the records to
     * ExchangeOrder objects and stores them as the type's list in typeLists. It throws if no
     * attempt was ready.
     */
    @SuppressWarnings({ "unchecked" })
    public final List loadPageOfOrders(int pageIndex, int pageSize, String type)
            throws Exception {
        List records = null;
        List<ExchangeOrder> orders = null;
        OrderGroupMap cache = loadCache();
        // retry-- > 0 runs the body with retry equal to 4, 3, 2 and 1, so at most four requests
        // are made.
        int retry = 4;
        while (retry-- > 0) {
            List result = client.getOrderRecordsByType(pageIndex, pageSize, type);
            if (client.isReady()) {
                Map<String, ExchangeItem> c = cache.toMapById();
                for (int i = 0, size = result.size(); i < size; i++) {
                    ExchangeRecord record = (ExchangeRecord) result.get(i);
                    // Records whose id has no catalogue item keep the values the client gave them.
                    ExchangeItem item = c.get(record.getId());
                    if (item != null) {
                        record.setTitle(item.getTitle());
                        // The amount is the item code parsed as an integer, the same number that
                        // serves as the divisor in group counts.
                        record.setAmount(Integer.parseInt(item.getCode()));
                        record.setUnit(item.getUnit());
                        result.set(i, record);
                    }
                }
                c.clear();
                records = result;
                break;
            }
        }
        if (records == null) {
            throw new Exception("请求分类分页数据失败。page:" + pageIndex + ",size:"
                    + pageSize + ",type:" + type);
        } else {
            orders = new ArrayList();
            for (Iterator iterator = records.iterator(); iterator.hasNext();) {
                ExchangeRecord record = (ExchangeRecord) iterator.next();
                ExchangeOrder order = new ExchangeOrder();
                order.setOrderId(record.getOrderId());
                // record.getTime() is taken as epoch milliseconds.
                order.setTime(new Date(record.getTime()));
                order.setName(record.getName());
                order.setStatus(record.getStatus());
                order.setUnit(record.getUnit());
                order.setValue(record.getValue());
                order.setChannel(record.getChannel());
                orders.add(order);
            }

            // A type without a pre-seeded list gets a new one. The list is then refilled in place,
            // so callers already holding it from getTypeLists see the new page.
            List<ExchangeOrder> stateList = (List<ExchangeOrder>) typeLists.get(type);
            if (stateList == null) {
                stateList = new ArrayList<ExchangeOrder>();
                typeLists.put(type, stateList);
            }
            stateList.clear();
            stateList.addAll(orders);
            return orders;
        }
    }

    @SuppressWarnings("rawtypes")
    protected final Map getTypeLists() {
        return typeLists;
    }
}
