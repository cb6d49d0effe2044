/*
 * Routes messages posted to this Android Handler to the session's notifier: what 1 reports
 * progress, 2 signals a finished download and passes the message on for install, and 3 reports
 * completion with an error flag. Any other code, or a null message, is ignored.
 */
package com.lenovo.lps.sus.download;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lps.sus.control.UpdateControl;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

class UpdateHandler extends Handler {

    private final UpdateSession session;

    /**
     * The no-argument super() binds this handler to the constructing thread's Looper, so messages
     * are handled on that thread.
     */
    UpdateHandler(UpdateSession session) {
        super();
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
        // download progress
        case 1:
            
            int tmpProgress = msg.getData().getInt("progress");
            Long totalSize = msg.getData().getLong("filesize");
            Long downloadedSize = msg.getData().getLong("downloadsize");
            String downloadType = msg.getData().getString("downloadType");
            
            // Clamps the sizes into 0..totalSize before reporting; for example, a total of -5
            // becomes 0, and 700 downloaded of a 500 total becomes 500.
            if(totalSize < 0L){
                totalSize = 0L;
            }
            if(downloadedSize < 0L){
                downloadedSize = 0L;
            }
            if(downloadedSize > totalSize){
                downloadedSize = totalSize;
            }

            // The notification bar is updated only when notifications are not hidden and the
            // update is neither silent nor background, while the onProgressChanged call below
            // fires whenever a notifier exists.
            if (session.notifier != null && !NetworkUtil.isNotificationHidden()
                    && !UpdateControl.isSilentUpdate() 
                    &&  !UpdateControl.isBackgroundUpdate()) {
            	Logger.info("SUS", "notifyUpdate");
                session.notifier.updateProgressNotification(tmpProgress);
            }

            if (session.notifier != null) {
                session.notifier.onProgressChanged(session.version, tmpProgress, totalSize, downloadedSize, downloadType);
            }
            break;

        // download complete, ready to install
        case 2:
            if (session.notifier != null
                    && !NetworkUtil.isNotificationHidden()
                    && !UpdateControl.isSilentUpdate()
                    && !UpdateControl.isBackgroundUpdate()) {
                session.notifier.notifyDownloadComplete();
            }
            if (session.notifier != null && msg != null) {
            	Logger.info("SUS", "installNotification");
                session.notifier.handleInstall(msg);
            }
            break;

        // download finished, obj carries the error flag
        case 3:
            // The sender must set obj to a Boolean, since it is cast and then unboxed.
            boolean isError = (Boolean) msg.obj;
            if (session.notifier != null) {
                session.notifier.onFinished(isError);
            }
            break;

        }

    }

}
