/*
 * Gates each HTTP send behind two checks: subclasses put the real request in processHttpRequest,
 * which run calls only when the tracker permits reporting and the network is online.
 */
package com.lenovo.lps.reaper.sdk.task;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.util.PlusUtil;
import com.lenovo.lps.reaper.sdk.util.TLog;

/**
 * 抽象http请求发送类.
 * 
 */
public abstract class AbstractReaperHttpRequestTask implements Runnable {

    /**
     * Debug tag.
     */
    private static final String TAG = "AbstractReaperHttpRequestTask";

    /**
     * 执行发送http请求的方法.
     */
    @Override
    public void run() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Permission is checked before connectivity; when either fails, only an info log is
        // written and the task ends without retrying.
        if (!tracker.isPermitReportData()) {
            TLog.i(TAG, "traffic is not permitted.");
        } else if (PlusUtil.NetworkStatus.isOnline()) {
            processHttpRequest();
        } else {
            TLog.i(TAG, "network is not ok.");
        }
    }

    /**
     * 处理Http请求数据发送.
     */
    protected abstract void processHttpRequest();

}
