/*
 * Draws one bitmap stretched over the module's rectangle, taken either from the package resources
 * via folder and index or, when the tag has album, from a photo file the user can replace. For
 * album modules getResourceMap gives the editor full paths for the photo, mask and outline plus a
 * fresh save path for a new photo. onConfigChanged stores the chosen path back into the attributes
 * and reloads the bitmap. onLoad and each reload pass the bitmap through prepareBitmap.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import java.io.File;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片模块：资源目录下 folder/index.png 画满模块区域；
 * 有 album 时画的是相册照片 album（可由用户换成自己的照片，按遮罩 album_mask 剪出、盖上边框 album_outline），
 * 三者都是资源目录下的相对路径
 */
public class ImageModule extends BaseModule {
    private static final String[] ALBUM = { "album", "album_mask", "album_outline" };
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        // The source is fixed by whether album is in the tag: when it is, folder and index are
        // never read.
        bitmap = xmlAttributes.containsKey("album") ? loadAlbum()
                : context.loadBitmap(AttributeReader.read(xml, "folder", true, ""), AttributeReader.read(xml, "index", false, 0));
    }

    private Bitmap loadAlbum() {
        // album is kept relative to the resource folder and resolved with an empty subfolder; a
        // file that cannot be decoded leaves bitmap null.
        return BitmapFactory.decodeFile(getContext().getFolder("", (String) xmlAttributes.get("album")).getPath());
    }

    @Override
    public void onLoad() {
        prepareBitmap(bitmap);
    }

    /**
     * 有 album 时交给编辑器的相册照片（遮罩、边框的完整路径；照片为换上的照片要存的路径：
     * 资源目录下 album/时间.png，这一模块自己的文件，不盖掉组件包的或别的模块的照片）
     */
    @Override
    public HashMap getResourceMap() {
        HashMap resources = new HashMap();
        if (xmlAttributes.containsKey("album")) {
            HashMap values = new HashMap();
            for (String name : ALBUM) {
                if (xmlAttributes.containsKey(name)) {
                    values.put(name, getContext().getFolder("", (String) xmlAttributes.get(name)).getPath());
                }
            }
            // Replaces the album path set by the loop with a save path named by the current time
            // in milliseconds, e.g. album/<millis>.png.
            values.put("album", getContext().getFolder("album", System.currentTimeMillis() + ".png").getPath());
            values.put("attribute_name", "相册");
            resources.put("album", values);
        }
        return resources;
    }

    /** 换了照片（album 为照片的路径）：记下它（资源目录下的文件记相对路径），重新读入 */
    @Override
    public void onConfigChanged(String name, String value) {
        if ("album".equals(name)) {
            // Paths under the resource folder are stored relative to it: with root /x/res/, the
            // value /x/res/album/9.png is stored as album/9.png, while a path elsewhere is kept
            // whole.
            String root = getContext().getFolder("", "").getPath() + File.separator;
            xmlAttributes.put(name, value.startsWith(root) ? value.substring(root.length()) : value);
            bitmap = loadAlbum();
            prepareBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bitmap is null when loading or decoding failed, and the module then draws nothing.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getRect(), paint);
        }
    }
}
