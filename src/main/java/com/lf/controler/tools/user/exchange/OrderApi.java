/*
 * Talks to an order service synchronously. Each call builds a GET URL from SettingsStore values
 * and the package name, then hands it to DownloadManager.execute with a callback that parses the
 * reply into one of this object's package-private fields; the call reads that field back once
 * execute returns. Most calls reset their field beforehand, so a field still null or -1 afterwards
 * means the request failed, and most of these calls then throw. Several methods are synchronized
 * on the instance, so one such exchange through the shared fields completes before the next
 * starts. queryAttribution instead runs asynchronously and reports to a listener, and uploadLog
 * posts a file through AppUtil.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Context;
import android.net.Uri;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.SettingsStore;
import com.fentalix.screensaver.view.content.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与服务器通讯，进行订单提交、查询以及获取礼品列表。
 */
public class OrderApi {
	private Context context;
	private SettingsStore settings;
	/**
	 * Filled by RateCallback with the reply's rate truncated to int (2.7 becomes 2), or -1 on
	 * failure; it is 0 until the first rate request writes it.
	 */
	int rate;
	/**
	 * The fields below are result slots written by the matching download callbacks and read back
	 * by the method that started the request.
	 */
	List records;
	ExchangeRecord submitResult;
	boolean deleted;
	/** 更新订单状态操作结果 true:成功;false:失败。*/
	boolean updated;
	Map map;
	List prizes;
	OrderDetail prizeResult;
	/** 服务器统计的订单页数*/
	int pageCount;

	boolean ready;
	/**
	 * Written by ExchangeItemsCallback; null after a request means that request failed.
	 */
	OrderGroupMap exchangeItems;

	/**
	 * Keeps the application context, so this object does not hold on to a caller's Activity;
	 * pageCount starts at -1 and the flags start at false.
	 */
	public OrderApi(Context context) {
		pageCount = -1;
		ready = false;
		deleted = false;
		updated = false;
		this.context = context.getApplicationContext();
		settings = SettingsStore.getInstance(this.context);
		map = new HashMap();
	}

	public OrderApi() {
	}

	/**
	 * 同步获取汇率
	 * 
	 * @throws Exception
	 */
	private synchronized double fetchRate(Context context) throws Exception {
		// Needs DownloadManager.execute to have run RateCallback before it returns, since rate is
		// read right after. A -1 from the callback throws; on status -6 the callback leaves rate
		// alone, so the value from an earlier call, or 0, is returned.
		String template = settings.get("template");
		String update = settings.get("update");
		String packageName = context.getPackageName();
		String market = settings.get("market");
		DownloadRequest request = new DownloadRequest();
		request.tag = "getRate" + System.currentTimeMillis();
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn"
				+ "/rateGet.json?template="
				+ template
				+ "&templateVersion="
				+ update
				+ "&packageName="
				+ packageName
				+ "&version="
				+ "1"
				+ "&market=" + market;
		DownloadManager.getInstance(context).execute(request,
				new RateCallback(this));
		if (rate == -1)
			throw new Exception("获取汇率失败");
		return rate;
	}

	/**
	 * 异步查询手机号籍地。
	 * @param context
	 * @param tel
	 * @param listener
	 */
	public static void queryAttribution(Context context, String tel,
			AttributionListener listener) {
		// A null number returns without a request, and the listener is never called. The number is
		// URL-encoded, and the result arrives later through AttributionCallback.
		if (tel != null) {
			DownloadRequest request = new DownloadRequest();
			request.tag = "tel" + tel;
			request.background = true;
			request.timeout = 50000L;
			request.url = "http://orders.example/OrderReturn"
					+ "/attributionGet.json?number=" + Uri.encode(tel);
			DownloadManager.getInstance(context).executeAsync(request,
					new AttributionCallback(listener));
		}
	}

	/**
	 * 同步获取订单分类的项目集合。
	 */
	public final synchronized OrderGroupMap getExchangeItems() throws Exception {
		// Clearing the field first means an earlier map cannot be taken for this call's result.
		// The rate is fetched before the item list and may already throw; its value is passed to
		// ExchangeItemsCallback and copied into every item.
		exchangeItems = null;
		double rate = this.fetchRate(context);
		DownloadRequest request = new DownloadRequest();
		request.tag = "GetAllExchangeItem" + System.currentTimeMillis();
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/presentGet.json";
		DownloadManager.getInstance(context).execute(request,
				new ExchangeItemsCallback(this, rate));

		if (exchangeItems == null)
			throw new Exception("获取可兑换信息失败");
		return exchangeItems;
	}

	/**
	 * 同步提交订单
	 * 
	 * @param item 
	 * @param tel 
	 * @throws Exception 
	 */
	public final synchronized ExchangeRecord submitOrder(AppUtils item,
			String tel) throws Exception {
		// With a null item or number, no request is made and the current submitResult is returned
		// as it stands, which may be an earlier result or null.
		if (item == null || tel == null)
			return submitResult;
		submitResult = null;

		String template = settings.get("template");
		String update = settings.get("update");
		String packageName = context.getPackageName();
		String market = settings.get("market");
		String imei = settings.getImei();
		// The item's label is sent as multilist_id, and its URL, encoded below, is sent as
		// address.
		String multilistId = item.getLabel();
		String address = item.getUrl();

		address = Uri.encode(address);

		long time = System.currentTimeMillis();
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append("http://orders.example/OrderReturn");
		requestUrl.append("/orderFormAdd.json?");
		requestUrl.append("template=");
		requestUrl.append(template);
		requestUrl.append("&templateVersion=");
		requestUrl.append(update);
		requestUrl.append("&packageName=");
		requestUrl.append(packageName);
		requestUrl.append("&version=");
		requestUrl.append("1");
		requestUrl.append("&market=");
		requestUrl.append(market);
		requestUrl.append("&imei=");
		requestUrl.append(imei);
		requestUrl.append("&multilist_id=");
		requestUrl.append(multilistId);
		requestUrl.append("&address=");
		requestUrl.append(address);
		requestUrl.append("&number=");
		requestUrl.append(Uri.encode(tel));
		requestUrl.append("&time=");
		requestUrl.append(time);
		DownloadRequest request = new DownloadRequest();
		request.tag = "syncSubmitOrder" + System.currentTimeMillis();
		request.background = true;
		request.timeout = 50000L;
		request.url = requestUrl.toString();
		DownloadManager.getInstance(context).execute(request,
				new SubmitOrderCallback(this));
		if (submitResult == null)
			throw new Exception("提交订单失败");
		return submitResult;
	}

	/**
	 * 同步获取订单分类数据
	 * 
	 * @param pageNum
	 * @param countOnePage
	 * @param status
	 */
	public final synchronized List getOrderRecordsByType(int pageNum,
			int countOnePage, String status) throws Exception {
		String imei = settings.getImei();
		String packageName = context.getPackageName();
		String market = settings.get("market");
		String encodedStatus = Uri.encode(status);
		DownloadRequest request = new DownloadRequest();
		request.tag = "syncGetOrderRecordsByType" + pageNum + countOnePage + status;
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/orderFormGet.json?imei="
				+ imei + "&packageName=" + packageName + "&version="
				+ "1" + "&market=" + market
				+ "&pageNum=" + pageNum + "&countOnePage=" + countOnePage
				+ "&status=" + encodedStatus;
		// Both are reset, so a failed request leaves records null, which throws below, and
		// pageCount at -1 for getPageCount.
		pageCount = -1;
		records = null;
		DownloadManager.getInstance(context).execute(request,
				new OrderRecordsCallback(this, status));
		if (records == null)
			throw new Exception("获取分类订单数据失败。page:" + pageNum + ",size:"
					+ countOnePage + ",type:" + status);
		return records;
	}

	/**
	 * 同步获取礼品列表
	 * 
	 * @param id
	 */
	public final List getPrizeList(String id) throws Exception {
		prizes = null;
		DownloadRequest request = new DownloadRequest();
		request.tag = "prizeList" + id;
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/prizeList.json?id=" + id;
		DownloadManager.getInstance(context).execute(request,
				new PrizeListCallback(this));
		if (prizes == null)
			throw new Exception("获取礼品列表失败。type:" + id);
		return prizes;
	}

	/**
	 * 同步提交一个删除某项订单的请求
	 * 
	 * @param order 要删除的订单
	 */
	public final boolean deleteOrder(ExchangeOrder order) {
		// Throws nothing on failure: deleted is reset to false, so only DeleteOrderCallback
		// setting it true makes this return true. The order's creation date is sent as
		// milliseconds.
		DownloadRequest request = new DownloadRequest();
		request.tag = "asynDelOrder" + System.currentTimeMillis();
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/delOrder.json?orderNumber="
				+ order.getOrderNumber() + "&time="
				+ order.getCreateDate().getTime();
		deleted = false;
		DownloadManager.getInstance(context).execute(request,
				new DeleteOrderCallback(this));
		return deleted;
	}

	/**
	 * 同步上传日志。
	 * 
	 * @param log
	 * @return
	 */
	public final synchronized boolean uploadLog(File log) {
		boolean success = false;
		// A null or missing file returns false without any request. Success means the response
		// text contains "success" anywhere.
		if (log != null && log.exists()) {
			String imei = settings.getImei();
			String time = "" + System.currentTimeMillis();
			String url = "http://orders.example/OrderReturn" + "/logAdd.json?imei="
					+ imei + "&time=" + time;
			String response = AppUtil.uploadFile(log, url, imei + time);
			if (response.indexOf("success") != -1) {
				success = true;
			}
		}
		return success;
	}

	/**
	 * 同步查询抽奖结果
	 * 
	 * @param id
	 */
	public final OrderDetail getPrizeResult(String id) throws Exception {
		// prizeResult is cleared, PrizeResultCallback fills it, and a null result afterwards
		// throws.
		prizeResult = null;
		String packageName = context.getPackageName();
		String market = settings.get("market");
		String template = settings.get("template");
		String update = settings.get("update");
		DownloadRequest request = new DownloadRequest();
		request.tag = "prizeResult.xml" + id;
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/prizeResult.xml?packageName="
				+ packageName + "&version=" + "1" + "&market="
				+ market + "&id=" + id + "&template=" + template + "&templateVersion=" + update;
		DownloadManager.getInstance(context).execute(request,
				new PrizeResultCallback(this));
		if (prizeResult == null)
			throw new Exception("获取抽奖结果失败");
		return prizeResult;
	}

	protected final boolean isReady() {
		return ready;
	}

	/**
	 * 同步更新订单状态。
	 * @param order
	 */
	public final boolean updateOrderStatus(ExchangeOrder order) {
		// Returns the updated flag as left by UpdateStatusCallback instead of throwing; the
		// request carries the same orderNumber and time pair as deleteOrder.
		DownloadRequest request = new DownloadRequest();
		request.tag = "updateOrderStatus" + System.currentTimeMillis();
		request.background = true;
		request.timeout = 50000L;
		request.url = "http://orders.example/OrderReturn" + "/updateOrderStatus.json?orderNumber="
				+ order.getOrderNumber() + "&time="
				+ order.getCreateDate().getTime();
		DownloadManager.getInstance(context).execute(request,
				new UpdateStatusCallback(this));
		return updated;
	}

	/**
	 * Reset to -1 at the start of each getOrderRecordsByType request, so -1 here means nothing set
	 * it during that request.
	 */
	protected final int getPageCount() {
		return pageCount;
	}

}
