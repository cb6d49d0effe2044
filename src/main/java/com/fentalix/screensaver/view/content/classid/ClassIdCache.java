/*
 * Builds, once per process, a lookup from a class id to its list of ids, parsed from the
 * "class_id" extra of the first entry EntryManager returns for key "1068". The first getInstance
 * call does the parsing with its context; later calls return the same cache and ignore their
 * context. A missing entry, intent or extra leaves the map empty, so getIds then returns null for
 * every key.
 */
package com.fentalix.screensaver.view.content.classid;

import android.content.Context;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ClassIdCache
{

    private static ClassIdCache instance;
    private HashMap classIds;

    private ClassIdCache(Context context)
    {
        parseClassIds(context);
    }

    public static ClassIdCache getInstance(Context context)
    {
        if(instance == null)
            instance = new ClassIdCache(context);
        return instance;
    }

    private void parseClassIds(Context context)
    {
        classIds = new HashMap();
        ArrayList entries = EntryManager.getInstance(context).getEntries("1068", -1);
        if(entries == null || entries.size() == 0)
            return;
        Entry entry = (Entry)entries.get(0);
        if(entry.getIntent() == null)
        {
            return;
        } else
        {
            //结构是classId_id_id_idnclassId_id_id
            String classIdText = entry.getIntent().getStringExtra("class_id");
            if(classIdText == null)
                return;
            // Groups are split on the letter n and parts on underscore, so "7_a_bn9_c" gives 7 ->
            // [a, b] and 9 -> [c]. A group with no underscore is skipped, and a repeated class id
            // keeps only its last group's ids.
            List groups = Arrays.asList(classIdText.split("n"));
            for(int i = 0; i < groups.size(); i++)
            {
                List parts = Arrays.asList(((String)groups.get(i)).split("_"));
                if(parts.size() > 1)
                {
                    ArrayList ids = new ArrayList();
                    for(int j = 1; j < parts.size(); j++)
                        ids.add(parts.get(j));

                    classIds.put(parts.get(0), ids);
                }
            }

            return;
        }
    }

    /**
     * Returns null for a class id that was not parsed.
     */
    public final List getIds(String classId)
    {
        return (List)classIds.get(classId);
    }
}
