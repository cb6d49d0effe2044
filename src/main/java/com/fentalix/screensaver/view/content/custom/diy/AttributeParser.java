/*
 * Turns a module's attribute map into a list of ItemInfo entries for the editor tools.
 * parseAttributes walks the outer map, whose keys are attribute names and whose values are inner
 * HashMaps of settings, and tags each entry with an editor kind. fillAttribute then copies the
 * inner settings onto that entry. Item order follows HashMap iteration, so it has no meaning of
 * its own; createAttributeTools in ModuleEditor sorts the tools it builds afterwards.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.tencent.mm.sdk.platformtools.Log;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AttributeParser {
    /**
     * Reads the item's value as the attribute name, so parseAttributes must call setValue first.
     * The inner entry whose key equals that name becomes the description, and the attribute_name
     * entry becomes the display name.
     */
    private void fillAttribute(ItemInfo item, HashMap values) {
        Iterator iterator = values.keySet().iterator();

        while(iterator.hasNext()) {
            String name = (String)iterator.next();
            Log.i("测试", "当前循环到的属性为：" + name + "，值为：" + (String)values.get(name) + "，type为：" + item.getValue());
            if(name.equals(item.getValue())) {
                item.setDescription((String)values.get(name));
            }

            if(name.equals("attribute_name")) {
                item.setName((String)values.get(name));
            }

            if(name.equals("attribute_limit")) {
                values.get(name);
            }

            // Every other key lands in extras; only attribute_name, attribute_limit and the editor
            // kind from getKey are left out. For example, under text_size (kind size) the
            // text_size entry itself goes into extras, while under text (kind text) it does not.
            if(!name.equals("attribute_name") && !name.equals("attribute_limit") && !name.equals(item.getKey())) {
                item.getExtras().put(name, values.get(name));
            }
        }

    }

    /**
     * Each value in attributes must be a HashMap, or the cast fails with ClassCastException. A
     * name not listed below gets no setKey call, so its kind stays whatever ItemInfo starts with.
     * text_size and s_radius share the size editor, and color and color_s share the color editor.
     */
    public final ArrayList parseAttributes(HashMap attributes) {
        ArrayList items = new ArrayList();
        Iterator iterator = attributes.keySet().iterator();

        while(iterator.hasNext()) {
            ItemInfo item = new ItemInfo();
            String attribute = (String)iterator.next();
            item.setValue(attribute);
            // Map the attribute to the kind of editor that handles it
            if(attribute.equals("text")) {
                item.setKey("text");
            }

            if(attribute.equals("color")) {
                item.setKey("color");
            }

            if(attribute.equals("fonts")) {
                item.setKey("fonts");
            }

            if(attribute.equals("text_size")) {
                item.setKey("size");
            }

            if(attribute.equals("s_radius")) {
                item.setKey("size");
            }

            if(attribute.equals("color_s")) {
                item.setKey("color");
            }

            if(attribute.equals("memorial_day")) {
                item.setKey("date");
            }

            if(attribute.equals("album")) {
                item.setKey("photo");
            }

            if(attribute.equals("nine_lock")) {
                item.setKey("nine_lock");
            }

            if(attribute.equals("password_lock")) {
                item.setKey("password_lock");
            }

            if(attribute.equals("unlock_music")) {
                item.setKey("ring");
            }

            this.fillAttribute(item, (HashMap)attributes.get(attribute));
            items.add(item);
        }

        return items;
    }
}
