/*
 * Thread that sends a single GET to a report URL. It logs the response code or the failure and
 * then disconnects.
 */
package com.lenovo.lps.sus.control;

import com.lenovo.lps.sus.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向后台上报（GET 上报地址，不关心返回内容）
 */
public class ReportTask extends Thread {

    private String url;

    public ReportTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The 10-second connect and read limits keep the thread from hanging on a server that
            // does not answer.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getResponseCode is what actually sends the request; the body is never read.
            Logger.debug("SUS", "report " + url + " -> " + conn.getResponseCode());
        } catch (Exception e) {
            Logger.info("SUS", "report failed " + url + " : " + e);
        } finally {
            // Null when the URL could not be opened, so there is nothing to disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
