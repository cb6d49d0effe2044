/*
 * Keeps the in-memory catalogue of lock screen resources: local ones grouped by category id, plus
 * server groups and paged online lists per group. Local entries are read from disk once, on the
 * first getLocalList call, and find, remove and addResource work on those category lists under the
 * instance lock. Each server read runs on its own new thread, and its results are merged into
 * groups, onlineLists, allLoaded and loading only inside a Runnable posted to the main looper,
 * after which the listener gets success, download_err or server_err.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.fentalix.controler.tools.extend.StreamReader;
import com.fentalix.screensaver.controler.tools.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 按分类保存已知的锁屏资源（"-2" 本地，"7" DIY ……），以及从主题服务器按分组、按页读到的网上资源。
 * 网上的结果在主线程回调：成功 "success"，失败 "download_err"（网络）或 "server_err"（服务器的回答不对）
 */
public final class ResourceRepository {
    /** 锁屏主题服务器 */
    static final String HOST = "http://themes.example/";
    /** 网上列表每页的个数 */
    public static final int PAGE_SIZE = 12;

    private static ResourceRepository instance;
    /**
     * Category id to a List of CommonResource; one resource may sit in several lists, for example
     * both "-2" and "7".
     */
    private final HashMap categories = new HashMap();
    private final ArrayList groups = new ArrayList();
    /** 分组id -> 已读到的网上资源 */
    private final HashMap onlineLists = new HashMap();
    /**
     * Group ids whose last page came back shorter than PAGE_SIZE; loadOnlinePage skips these.
     */
    private final HashSet allLoaded = new HashSet();
    /**
     * Group ids with a page request in flight, so a second call for the same group returns at
     * once.
     */
    private final HashSet loading = new HashSet();
    /**
     * Set before the scan so the resource folder is read at most once per process, even when the
     * scan finds nothing.
     */
    private boolean localLoaded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ResourceRepository() {
    }

    public static synchronized ResourceRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceRepository();
        }
        return instance;
    }

    /**
     * No duplicate check; adding the same resource twice lists it twice.
     */
    public synchronized void addResource(String categoryId, CommonResource cr) {
        List list = (List) categories.get(categoryId);
        if (list == null) {
            list = new ArrayList();
            categories.put(categoryId, list);
        }
        list.add(cr);
    }

    /**
     * Walks every category and returns the first match by id, or null when no list holds it.
     */
    synchronized CommonResource find(String id) {
        for (Iterator it = categories.values().iterator(); it.hasNext(); ) {
            for (Object cr : (List) it.next()) {
                if (((CommonResource) cr).getResourceId().equals(id)) {
                    return (CommonResource) cr;
                }
            }
        }
        return null;
    }

    /**
     * Removes the resource from every category list, using each list's equals-based remove.
     */
    synchronized void remove(CommonResource cr) {
        for (Iterator it = categories.values().iterator(); it.hasNext(); ) {
            ((List) it.next()).remove(cr);
        }
    }

    /**
     * 分类的本地资源列表；第一次取时先读入资源目录中已有的资源（有 description.xml 的，有对应关系xml的是DIY）
     */
    public synchronized List getLocalList(Context context, String categoryId) {
        if (!localLoaded) {
            localLoaded = true;
            String[] ids = new File(PathUtil.getRootPath(context) + "resource").list();
            if (ids != null) {
                // Sorting the folder names gives a stable order by id, since File.list order is
                // unspecified.
                Arrays.sort(ids);
                for (String id : ids) {
                    loadLocal(context, id);
                }
            }
        }
        List list = (List) categories.get(categoryId);
        if (list == null) {
            list = new ArrayList();
            categories.put(categoryId, list);
        }
        return list;
    }

    private void loadLocal(Context context, String id) {
        CommonResource cr = new CommonResource();
        cr.setResourceId(id);
        File description = new File(PathUtil.getDescriptionPath(cr, context));
        // Folders without description.xml are not treated as resources, and an id already known
        // from an earlier addResource is not loaded twice.
        if (!description.exists() || find(id) != null) {
            return;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            InputStream in = new FileInputStream(description);
            try {
                xml.setInput(in, "UTF-8");
                // nextTag moves to the root element, whose title and can_use attributes describe
                // the resource.
                xml.nextTag();
                cr.setResourceTitle(xml.getAttributeValue(null, "title"));
                cr.setResourceCanUse(xml.getAttributeValue(null, "can_use"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any read or parse failure skips this resource silently; it is then missing from
            // every list.
            return;
        }
        cr.setResourcePath(PathUtil.getResourcePath(cr, context));
        // Every readable local resource goes into "-2"; DIY ones are also added to "7".
        addResource("-2", cr);
        if (isDiy(context, cr)) {
            addResource("7", cr);
        }
    }

    // 保存过的DIY锁屏：有模块和组件的对应关系xml
    public static boolean isDiy(Context context, CommonResource cr) {
        // Only the presence of id_connection.xml is checked, not its content.
        return new File(PathUtil.getRelationPath(cr, context)).exists();
    }

    /**
     * Returns the live list; a successful loadGroups replaces its content in place on the main
     * thread.
     */
    public ArrayList getGroups() {
        return groups;
    }

    /**
     * 从服务器读分组
     */
    public void loadGroups(final ResultListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                final ArrayList parsed = new ArrayList();
                String result = "success";
                try {
                    // ranking is read with optBoolean, so a missing flag means false, while a
                    // missing id or name throws JSONException and gives server_err.
                    JSONArray array = new JSONArray(read(HOST + "groups"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        parsed.add(new ScreenGroup(item.getString("id"), item.getString("name"), item.optBoolean("ranking")));
                    }
                } catch (IOException e) {
                    result = "download_err";
                } catch (JSONException e) {
                    result = "server_err";
                }
                final String status = result;
                handler.post(new Runnable() {
                    public void run() {
                        // On failure the previous groups stay untouched; only a fully parsed reply
                        // replaces them.
                        if (status.equals("success")) {
                            groups.clear();
                            groups.addAll(parsed);
                        }
                        listener.onResult(null, status);
                    }
                });
            }
        }).start();
    }

    /**
     * 分组已读到的网上资源
     */
    public ArrayList getOnlineList(String groupId) {
        // Creates and stores an empty list on first access, so the returned list is the same
        // object later pages are appended to.
        ArrayList list = (ArrayList) onlineLists.get(groupId);
        if (list == null) {
            list = new ArrayList();
            onlineLists.put(groupId, list);
        }
        return list;
    }

    /**
     * 最后一页已读到（不满一页）
     */
    public boolean isAllLoaded(String groupId) {
        return allLoaded.contains(groupId);
    }

    /**
     * 读分组的下一页，追加到它的网上列表；已读完或正在读时什么也不做。已下载的资源标为 "downloaded"
     */
    public void loadOnlinePage(final Context context, final String groupId, final ResultListener listener) {
        final ArrayList list = getOnlineList(groupId);
        // The guard runs before onStart, so a skipped call produces no callbacks at all.
        if (allLoaded.contains(groupId) || !loading.add(groupId)) {
            return;
        }
        // The page number follows from items already held: with 24 items the next request is page
        // 2, so a failed page is asked for again on the next call.
        final int page = list.size() / PAGE_SIZE;
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                final ArrayList parsed = new ArrayList();
                String result = "success";
                try {
                    JSONArray array = new JSONArray(read(HOST + "list?group=" + groupId + "&page=" + page + "&size=" + PAGE_SIZE));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        CommonResource cr = new CommonResource();
                        cr.setResourceId(item.getString("id"));
                        cr.setResourceTitle(item.getString("title"));
                        cr.setResourcePath(PathUtil.getResourcePath(cr, context));
                        // Marked downloaded when the resource zip already sits at its local path,
                        // otherwise online.
                        cr.setResourceCanUse(new File(cr.getResourcePath()).exists() ? "downloaded" : "online");
                        parsed.add(cr);
                    }
                } catch (IOException e) {
                    result = "download_err";
                } catch (JSONException e) {
                    result = "server_err";
                }
                final String status = result;
                handler.post(new Runnable() {
                    public void run() {
                        // The in-flight mark is cleared before the listener runs, so the listener
                        // can start the next page right away.
                        loading.remove(groupId);
                        if (status.equals("success")) {
                            list.addAll(parsed);
                            // A short page marks the end: with PAGE_SIZE 12, a reply of 5 items
                            // sets allLoaded; an exactly full last page needs one more, empty
                            // reply.
                            if (parsed.size() < PAGE_SIZE) {
                                allLoaded.add(groupId);
                            }
                        }
                        listener.onResult(groupId, status);
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 becomes an IOException, which the callers report as
            // download_err.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return new StreamReader(conn.getInputStream()).readAll();
        } finally {
            conn.disconnect();
        }
    }
}
