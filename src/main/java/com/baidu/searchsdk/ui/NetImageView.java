/*
 * startLoad posts a task to the view's queue, and loadImage starts a background retry task for
 * imageUrl unless that url is the one last started. downloadBytes fetches the bytes, and
 * decodeAndShow decodes them, scales them and posts the bitmap back to the view. onLoadFailed
 * posts a null bitmap the same way. released is true while the view is detached from its window.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchsdk.lib.SafeHttpClient;
import com.baidu.searchsdk.utility.AsyncTaskAssistant;
import com.baidu.searchsdk.utility.Utility;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 从网络加载图片的 ImageView：延时 loadDelay 后在后台下载，解码后回到界面线程显示
 */
public class NetImageView extends ImageView {

    boolean released = false;
    Drawable imageBackground;
    long loadDelay;
    String loadingUrl;
    String imageUrl;
    private int imageWidth;
    private int imageHeight;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, long delay, boolean keepBackground, int width, int height) {
        imageUrl = url;
        loadDelay = delay;
        // When keepBackground is true the current background is saved in imageBackground; when
        // false it is set to null.
        imageBackground = keepBackground ? getBackground() : null;
        setImageSize(width, height);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void startLoad() {
        post(new NetImageLoadTask(this));
    }

    void loadImage() {
        // Skips an empty url and a url equal to the one last started, so repeated startLoad calls
        // do not begin duplicate downloads.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.equals(loadingUrl, imageUrl)) {
            return;
        }
        loadingUrl = imageUrl;
        AsyncTaskAssistant.execute(new NetImageRetryTask(this));
    }

    void onLoadFailed() {
        post(new NetImageBitmapTask(this, null));
    }

    static byte[] downloadBytes(String url) {
        // Any failure, whether a non-200 status or an exception, returns null; the client is
        // closed in every case.
        SafeHttpClient client = Utility.createHttpClient(null);
        try {
            HttpResponse response = client.executeSafely(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return Utility.readStreamBytes(response.getEntity().getContent());
        } catch (Exception e) {
            return null;
        } finally {
            client.close();
        }
    }

    boolean decodeAndShow(String url, byte[] data) {
        // data must be non-null. Undecodable bytes return false, so the caller can treat that
        // attempt as failed.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        // Scales only when both sizes are positive; for example, 0 by 100 keeps the decoded size.
        if (imageWidth > 0 && imageHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        }
        // If imageUrl changed during the download, the bitmap is decoded but not shown; true is
        // still returned because decoding succeeded.
        if (TextUtils.equals(url, imageUrl)) {
            post(new NetImageBitmapTask(this, bitmap));
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        released = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        released = false;
    }
}
