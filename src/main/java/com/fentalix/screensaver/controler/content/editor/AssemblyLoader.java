/*
 * Fetches the assembly catalogue from the server and keeps a local copy under <root>/assembly so
 * it can be read offline. Types are parsed into AssemblyRepository's remote or local type lists,
 * and assembly pages are merged by id into its per-class remote or local lists. Each operation
 * does its work on a new thread and reports results to the TaskCallback through post on the main
 * looper. download writes the package file and records it in the class's list.json, which
 * loadLocal later reads back, keeping only entries whose file exists.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.controler.tools.extend.StreamReader;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.screensaver.controler.tools.TaskCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 组件目录：从服务器读组件分类和按页读各分类（classId）的组件，下载组件包；
 * 读到的分类和下载过的组件记在本地（PathUtil根目录/assembly/），没有网络时从那里读。
 * 结果在主线程回调：成功 "success"，没有更多 "assembly_resource_nomore"，本地读完 "assembly_resource_local_loaded"，
 * 下载中 "downloading"，失败 "download_err"（网络）或 "server_err"（服务器的回答不对）
 */
public final class AssemblyLoader {
    /**
     * Base for every server request; the types, list, file and preview paths are appended to it.
     */
    static final String HOST = "http://diy.example/";

    private static AssemblyLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static and overwritten by every constructor call; getInstance and loadLocalAssemblies use
     * whatever context the latest constructor stored, so a constructor must have run before them.
     */
    private static Context appContext;

    public AssemblyLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized AssemblyLoader getInstance() {
        if (instance == null) {
            instance = new AssemblyLoader(appContext);
        }
        return instance;
    }

    /**
     * Root of all local assembly data: types.json and the package files at the top level, plus one
     * folder per class id holding list.json and preview images.
     */
    static File getLocalDir(Context context) {
        return new File(PathUtil.getRootPath(context) + "assembly");
    }

    // ---------- 分类 ----------

    public void loadRemoteTypes(final Context context, final TaskCallback listener) {
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                String result;
                try {
                    String body = read(HOST + "types");
                    // The body is parsed before it is written, so a reply that fails to parse
                    // never replaces the cached types.json.
                    parseTypes(body, AssemblyRepository.getInstance().getRemoteTypes());
                    File cache = new File(getLocalDir(context), "types.json");
                    cache.getParentFile().mkdirs();
                    write(cache, body);
                    result = "success";
                } catch (IOException e) {
                    result = "download_err";
                } catch (JSONException e) {
                    result = "server_err";
                }
                post(listener, null, result);
            }
        }).start();
    }

    public void loadLocalTypes(final Context context, final TaskCallback listener) {
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                String result = "success";
                try {
                    File cache = new File(getLocalDir(context), "types.json");
                    // A missing cache file is not an error: the local types stay as they were and
                    // the result is success.
                    if (cache.exists()) {
                        parseTypes(read(cache), AssemblyRepository.getInstance().getLocalTypes());
                    }
                } catch (Exception e) {
                    // Any failure, including a parse error in the cached file, is reported as
                    // download_err.
                    result = "download_err";
                }
                post(listener, null, result);
            }
        }).start();
    }

    /**
     * Parses into a temporary list and swaps it in under the target list's lock, so readers never
     * see a half-filled list and a parse error leaves the old content in place.
     */
    private static void parseTypes(String body, ArrayList types) throws JSONException {
        JSONArray array = new JSONArray(body);
        ArrayList parsed = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CustomAssemblyType type = new CustomAssemblyType();
            type.id = item.getString("id");
            type.classId = item.getString("classId");
            type.type = item.getString("type");
            type.fixedType = item.getString("fixedType");
            type.text = item.getString("text");
            parsed.add(type);
        }
        synchronized (types) {
            types.clear();
            types.addAll(parsed);
        }
    }

    // ---------- 组件列表 ----------

    /**
     * 读分类的第page页（每页size个），追加到 AssemblyRepository 的网上列表
     */
    public void loadRemoteAssemblies(final String classId, final int page, final int size, final Context context,
            final TaskCallback listener) {
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                String result;
                try {
                    // page and size are sent to the server unchanged; paging is decided by the
                    // caller.
                    JSONArray array = new JSONArray(read(HOST + "list?classId=" + classId + "&page=" + page + "&size=" + size));
                    ArrayList list = AssemblyRepository.getInstance().getAssemblies(classId);
                    for (int i = 0; i < array.length(); i++) {
                        ScreenAssembly assembly = create(context, classId, array.getJSONObject(i));
                        // Assemblies already in the list by id are skipped, so fetching the same
                        // page twice adds nothing; items added before a JSON error stay in the
                        // list.
                        synchronized (list) {
                            if (indexOf(list, assembly.getId()) < 0) {
                                list.add(assembly);
                            }
                        }
                    }
                    // An empty page means the class has no more; any non-empty page is success,
                    // even one shorter than size.
                    result = array.length() == 0 ? "assembly_resource_nomore" : "success";
                } catch (IOException e) {
                    result = "download_err";
                } catch (JSONException e) {
                    result = "server_err";
                }
                post(listener, classId, result);
            }
        }).start();
    }

    public void loadOnlinePage(Context context, String classId, int page, int size, TaskCallback listener) {
        loadRemoteAssemblies(classId, page, size, context, listener);
    }

    /**
     * 读本地已下载的组件到 AssemblyRepository 的本地列表，回调 "success"
     */
    public void loadLocalAssemblies(String classId, TaskCallback listener) {
        // Uses the static appContext; only the final result string differs from loadLocal.
        loadLocal(classId, appContext, listener, "success");
    }

    public void loadLocal(String classId, Context context, TaskCallback listener) {
        loadLocal(classId, context, listener, "assembly_resource_local_loaded");
    }

    private void loadLocal(final String classId, final Context context, final TaskCallback listener, final String done) {
        listener.onStart();
        new Thread(new Runnable() {
            public void run() {
                ArrayList local = new ArrayList();
                try {
                    File index = new File(getLocalDir(context), classId + "/list.json");
                    // A class with no list.json yields an empty array, so the callback still fires
                    // with the done string.
                    JSONArray array = index.exists() ? new JSONArray(read(index)) : new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        ScreenAssembly assembly = create(context, classId, array.getJSONObject(i));
                        // Only entries whose package file exists are kept; entries whose file is
                        // gone are left out without touching list.json.
                        if ("downloaded".equals(assembly.getDownloadStatus())) {
                            local.add(assembly);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged; whatever was parsed before the failure is still
                    // merged and the callback still reports done.
                    e.printStackTrace();
                }
                ArrayList list = AssemblyRepository.getInstance().getLocalAssemblies(classId);
                synchronized (list) {
                    for (Object assembly : local) {
                        if (indexOf(list, ((ScreenAssembly) assembly).getId()) < 0) {
                            list.add(assembly);
                        }
                    }
                }
                post(listener, classId, done);
            }
        }).start();
    }

    private static ScreenAssembly create(Context context, String classId, JSONObject item) throws JSONException {
        ScreenAssembly assembly;
        // The class id picks the subclass: "5" gives ScreenSound, "6" gives PartOutLine, any other
        // a plain ScreenAssembly.
        if ("5".equals(classId)) {
            assembly = new ScreenSound();
        } else if ("6".equals(classId)) {
            assembly = new PartOutLine();
        } else {
            assembly = new ScreenAssembly();
        }
        assembly.setId(item.getString("id"));
        assembly.setClassId(classId);
        assembly.setName(item.getString("name"));
        assembly.setResourceName(item.getString("name"));
        // Only the last name part of the server's file value is used, so a value like pkg/a.zip is
        // stored as <root>/assembly/a.zip, directly in the assembly folder and not per class.
        File file = new File(getLocalDir(context), new File(item.getString("file")).getName());
        assembly.setResourcePath(file.getAbsolutePath());
        assembly.setDownloadStatus(file.exists() ? "downloaded" : "undownload");
        return assembly;
    }

    /**
     * Linear search by id; returns -1 when absent.
     */
    private static int indexOf(ArrayList list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(((ScreenAssembly) list.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    // ---------- 下载 ----------

    /**
     * 下载组件包到它的 resourcePath（已在本地时直接 "success"），下载中回调 "downloading"（进度见 getProgress）
     */
    public void download(final Context context, final ScreenAssembly assembly, final TaskCallback listener) {
        final File file = new File(assembly.getResourcePath());
        // An existing file counts as done; download never calls onStart, and this success still
        // goes through the handler, so it arrives after download returns.
        if (file.exists()) {
            assembly.setDownloadStatus("downloaded");
            post(listener, assembly.getId(), "success");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(HOST + "file/" + assembly.getClassId() + "/"
                            + file.getName()).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        post(listener, assembly.getId(), "server_err");
                        return;
                    }
                    int length = conn.getContentLength();
                    file.getParentFile().mkdirs();
                    // Bytes go to a .tmp file and only a complete file is renamed to the final
                    // name, so a file at resourcePath means a finished download to both create and
                    // this check above.
                    File tmp = new File(file.getPath() + ".tmp");
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[8192];
                        int total = 0;
                        int shown = -1;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            total += n;
                            // Progress is posted only when the tens digit changes; shown starts at
                            // -1 and -1 / 10 is 0 in Java, so the first post comes at 10 percent:
                            // with a length of 100000, 8192 bytes give 8 percent and no post,
                            // 16384 give 16 percent and a post. With an unknown length percent
                            // stays 0 and downloading is never posted.
                            int percent = length > 0 ? total * 100 / length : 0;
                            if (percent / 10 != shown / 10) {
                                shown = percent;
                                assembly.setProgress(String.valueOf(percent));
                                post(listener, assembly.getId(), "downloading");
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // When the server gave a length, a short file is deleted and reported as
                    // download_err; without a length no size check is made.
                    if (length > 0 && tmp.length() != length) {
                        tmp.delete();
                        throw new IOException("下载不完整");
                    }
                    tmp.renameTo(file);
                    assembly.setDownloadStatus("downloaded");
                    // Recording in list.json is what lets loadLocal find this assembly later; a
                    // JSONException here also ends as download_err.
                    remember(context, assembly);
                    result = "success";
                } catch (IOException e) {
                    result = "download_err";
                } catch (JSONException e) {
                    result = "download_err";
                }
                post(listener, assembly.getId(), result);
            }
        }).start();
    }

    /** 记入分类的本地列表 */
    private static synchronized void remember(Context context, ScreenAssembly assembly) throws IOException, JSONException {
        // Static and synchronized on the class, so two downloads finishing together do not read
        // and rewrite the same list.json at once.
        File index = new File(getLocalDir(context), assembly.getClassId() + "/list.json");
        JSONArray array = index.exists() ? new JSONArray(read(index)) : new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            // An id already present leaves the file unchanged, so repeated downloads add no
            // duplicate entries.
            if (assembly.getId().equals(array.getJSONObject(i).getString("id"))) {
                return;
            }
        }
        JSONObject item = new JSONObject();
        item.put("id", assembly.getId());
        item.put("name", assembly.getName());
        item.put("file", new File(assembly.getResourcePath()).getName());
        array.put(item);
        write(index, array.toString());
    }

    // ---------- 预览图 ----------

    /**
     * 组件的预览图文件：本地没有时从服务器下载（在调用线程中），失败时返回null
     */
    static File loadPreview(Context context, ScreenAssembly assembly) {
        // Only the last name part of the id forms the file name, kept in the class folder.
        File file = new File(getLocalDir(context), assembly.getClassId() + "/" + new File(assembly.getId()).getName() + ".png");
        if (!file.exists()) {
            try {
                // Runs the network read on the calling thread, so this belongs off the main
                // thread, as in AssemblyBitmapLoader.load.
                save(HOST + "preview/" + assembly.getClassId() + "/" + assembly.getId() + ".png", file);
            } catch (IOException e) {
                // A failed download returns null and leaves no file under the final name, so the
                // next call tries the server again.
                return null;
            }
        }
        return file;
    }

    /** 下载到文件（先写临时文件，完整后改名） */
    static void save(String url, File file) throws IOException {
        InputStream in = new URL(url).openStream();
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        // The rename happens only after the full copy, so a partial preview never appears under
        // the final name.
        tmp.renameTo(file);
    }

    // ---------- 工具 ----------

    private void post(final TaskCallback listener, final String tag, final String result) {
        // Every result reaches the listener on the main thread, in the order it was posted.
        handler.post(new Runnable() {
            public void run() {
                listener.onResult(tag, result);
            }
        });
    }

    static String read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status becomes an IOException, which the callers map to download_err.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        return read(conn.getInputStream());
    }

    static String read(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /**
     * Closes the stream whether reading succeeds or fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            return new StreamReader(in).readAll();
        } finally {
            in.close();
        }
    }

    /**
     * Creates missing parent folders and overwrites the whole file as UTF-8.
     */
    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // Copies until read signals end of stream with -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
