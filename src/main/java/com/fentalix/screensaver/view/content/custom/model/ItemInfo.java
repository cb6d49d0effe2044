/*
 * Plain holder for a custom module item: name, value, key and description strings, each with a
 * getter and setter, plus a map of extra entries. The map is created with the object and has no
 * setter; getExtras returns that same map, so callers add and read extras on it directly.
 */
package com.fentalix.screensaver.view.content.custom.model;

import java.util.HashMap;

/**
 * <简述功能> 自定义模块使用的ItemInfo
 */
public final class ItemInfo
{
    private String name;

    private String value;

    private String key;
    
    private String description;
    
    /**
     * Raw-typed, so keys and values are plain Objects that callers must cast when reading.
     */
    private HashMap extras = new HashMap();

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    public final String getKey()
    {
        return key;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final HashMap getExtras()
    {
        return extras;
    }

}
