/*
 * Stand-in for Lenovo Reaper's AnalyticsTracker (an analytics service client): no server. What it would send is
 * kept on the device, one line per event in <filesDir>/reaper_events, written by its one concrete request task
 * (an AbstractReaperHttpRequestTask), so the consent and online checks of the SDK still decide. Consent is off
 * until setPermitReportData(true); events wait in memory until they may go.
 */
package com.lenovo.lps.reaper.sdk;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.task.AbstractReaperHttpRequestTask;
import com.lenovo.lps.reaper.sdk.util.PlusUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private Context context;
    private boolean permitReportData = false;
    private final ArrayList<String> pending = new ArrayList<String>();

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        PlusUtil.NetworkStatus.init(this.context);
    }

    public boolean isPermitReportData() {
        return permitReportData;
    }

    /** 用户同意上报 */
    public void setPermitReportData(boolean permit) {
        permitReportData = permit;
    }

    public void trackEvent(String category, String action, String label, int value) {
        synchronized (pending) {
            pending.add(category + "," + action + "," + label + "," + value + "," + System.currentTimeMillis());
        }
        new EventReportTask().run();
    }

    /** 上报待发事件：这里记到设备上的 reaper_events */
    class EventReportTask extends AbstractReaperHttpRequestTask {
        @Override
        protected void processHttpRequest() {
            synchronized (pending) {
                try {
                    FileWriter out = new FileWriter(new File(context.getFilesDir(), "reaper_events"), true);
                    for (String event : pending) {
                        out.write(event + "\n");
                    }
                    out.close();
                    pending.clear();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
