package com.baidu.searchsdk.browser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.BrowserLauncher;

class ClipboardHandler extends Handler {

        /**
         * Supplies both the activity for the clipboard service and toast and the application
         * context for the resource lookup.
         */
        final Browser browser;

        ClipboardHandler(Browser browser) {
            this.browser = browser;
        }

        @SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103: {
                    Bundle bundle = msg.getData();
                    // A message without a "url" entry copies nothing and shows no toast.
                    Object oUrl = bundle.get("url");
                    if(oUrl != null){
                        String url = oUrl.toString();
                        if (url.startsWith("search://")
                                || url.startsWith("addwidget://")) {
                            url = BrowserLauncher.getCachedUrl(url);
                        }
                        ClipboardManager clipboardManager = (ClipboardManager)browser.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The toast is shown only when the clipboard service was obtained, so it
                        // appears only after the copy ran.
                        if(clipboardManager != null){
                            clipboardManager.setText(url);
                            Toast.makeText(browser.getActivity(), ResourceUtils.getResourceId(browser.appContext, "string", "text_selection_ok_tip"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
