/*
 * Reads the layer names of a lock screen scene from XML, either from a directory on disk or from a
 * bundled asset. Both loaders pass their stream to parse, which turns each ConnectionItem element
 * into one LayerInfo named by its value_in_web attribute, keeping document order. Any failure is
 * printed and becomes an empty list, so callers never see an exception.
 */
package com.calranix.fragment;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.view.content.custom.local.LayerInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读模块与组件分类的对应关系（id_connection.xml：每个模块一个 <ConnectionItem value_in_web=.../>，按场景中的顺序）
 */
public final class LayerInfoParser {

    /** 锁屏目录中的对应关系 */
    public static List<LayerInfo> load(String dir) {
        try {
            // A slash is inserted, so dir "scenes/a" reads "scenes/a/id_connection.xml"; a missing
            // file or malformed XML lands in the catch.
            return parse(new FileInputStream(dir + "/id_connection.xml"));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<LayerInfo>();
        }
    }

    /** DIY默认场景（assets/diy_default）的对应关系 */
    public static List<LayerInfo> loadDefault(Context context) {
        try {
            return parse(context.getAssets().open("diy_default_layers.xml"));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<LayerInfo>();
        }
    }

    /**
     * Closes the stream in finally even on error, so callers hand it over and must not reuse it.
     */
    private static List<LayerInfo> parse(InputStream in) throws Exception {
        List<LayerInfo> layers = new ArrayList<LayerInfo>();
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "utf-8");
            for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type == XmlPullParser.START_TAG && "ConnectionItem".equals(xml.getName())) {
                    LayerInfo layer = new LayerInfo();
                    // A missing attribute gives a null name, and the item is still added.
                    layer.setName(xml.getAttributeValue(null, "value_in_web"));
                    layers.add(layer);
                }
            }
        } finally {
            in.close();
        }
        return layers;
    }
}
