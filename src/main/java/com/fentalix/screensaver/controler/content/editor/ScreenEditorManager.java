package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.editor.parts.CustomText;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑锁屏：从锁屏商店取得锁屏的组件和每类组件的可选项，记录选择
 */
public final class ScreenEditorManager {
    private static final String ASSEMBLY_URL = "http://screen.example/assemblies";
    private static ScreenEditorManager instance;
    private CommonResource resource;
    // 锁屏自带的组件
    private List themeParts = new ArrayList();

    private ScreenEditorManager() {
    }

    public static synchronized ScreenEditorManager getInstance() {
        if (instance == null) {
            instance = new ScreenEditorManager();
        }
        return instance;
    }

    // 正在编辑的锁屏中某一类的组件
    public ScreenAssembly findAssembly(String classId) {
        if (resource == null) {
            return null;
        }
        for (Object o : resource.getAssemblys()) {
            if (((ScreenAssembly) o).getClassId().equals(classId)) {
                return (ScreenAssembly) o;
            }
        }
        return null;
    }

    // 锁屏自带的某一类组件（作为推荐项）
    public ScreenAssembly findThemeAssembly(String classId) {
        for (Object o : themeParts) {
            if (((ScreenAssembly) o).getClassId().equals(classId)) {
                return (ScreenAssembly) o;
            }
        }
        return null;
    }

    // 默认编辑器：DIY编辑
    public static void openDefaultEditor(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity");
        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 装载锁屏的组件（加上保存过的选择），完成后发广播 screen_deitor_finish，失败发 screen_deitor_error
     */
    public void loadResource(final Context context, final CommonResource cr) {
        resource = cr;
        SelectedAssemblyStore.getInstance().setBusy(true);
        new Thread() {
            @Override
            public void run() {
                String action = "screen_deitor_finish";
                final List parts = new ArrayList();
                List own = new ArrayList();
                ScreenAssembly outline = null;
                try {
                    own = request("resourceId=" + cr.getResourceId());
                    for (Object o : own) {
                        ScreenAssembly saved = EditorStore.getInstance(context).load(cr.getResourceId(), ((ScreenAssembly) o).getClassId());
                        parts.add(saved == null ? o : saved);
                    }
                    // 密码轮廓不在总览里，只记下选择
                    outline = EditorStore.getInstance(context).load(cr.getResourceId(), "6");
                } catch (Exception e) {
                    action = "screen_deitor_error";
                }
                final String result = action;
                final List ownParts = own;
                final ScreenAssembly savedOutline = outline;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.equals("screen_deitor_finish")) {
                            themeParts = ownParts;
                            cr.getAssemblys().clear();
                            cr.getAssemblys().addAll(parts);
                            for (Object o : parts) {
                                SelectedAssemblyStore.getInstance().getChooseMap().put(((ScreenAssembly) o).getClassId(), ((ScreenAssembly) o).getId());
                            }
                            if (savedOutline != null) {
                                SelectedAssemblyStore.getInstance().getChooseMap().put("6", savedOutline.getId());
                            }
                            SelectedAssemblyStore.getInstance().setReady(true);
                        }
                        SelectedAssemblyStore.getInstance().setBusy(false);
                        context.sendBroadcast(new Intent(result));
                    }
                });
            }
        }.start();
    }

    // 某一类组件的全部可选项（在后台线程调用）
    public List loadChoices(String classId) throws IOException, JSONException {
        return request("classId=" + classId);
    }

    /**
     * 选中一个组件：换下正在编辑的锁屏里同类的组件并保存，通知总览刷新
     */
    public void choose(Context context, ScreenAssembly assembly) {
        List list = resource.getAssemblys();
        ScreenAssembly old = findAssembly(assembly.getClassId());
        if (old == null) {
            list.add(assembly);
        } else {
            list.set(list.indexOf(old), assembly);
        }
        SelectedAssemblyStore.getInstance().getChooseMap().put(assembly.getClassId(), assembly.getId());
        EditorStore.getInstance(context).save(resource.getResourceId(), assembly);
        context.sendBroadcast(new Intent("edit_allview_change"));
    }

    public static void releaseAssemblies(List assemblies) {
        assemblies.clear();
    }

    public void release() {
        resource = null;
        themeParts = new ArrayList();
    }

    private static List request(String query) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ASSEMBLY_URL + "?" + query).openConnection();
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
            return list;
        } finally {
            conn.disconnect();
        }
    }

    static ScreenAssembly fromJson(JSONObject json) throws JSONException {
        ScreenAssembly assembly = "7".equals(json.getString("classId")) ? new CustomTextAssembly() : new ScreenAssembly();
        assembly.setId(json.getString("id"));
        assembly.setClassId(json.getString("classId"));
        assembly.setName(json.getString("name"));
        assembly.setResourceName(json.getString("resourceName"));
        assembly.setResourcePath(json.optString("resourcePath", null));
        if (assembly instanceof CustomTextAssembly) {
            assembly.getAssemblyParts().add(new CustomText(assembly.getName()));
        }
        return assembly;
    }

    static JSONObject toJson(ScreenAssembly assembly) {
        try {
            return new JSONObject().put("id", assembly.getId()).put("classId", assembly.getClassId())
                    .put("name", assembly.getName()).put("resourceName", assembly.getResourceName())
                    .put("resourcePath", assembly.getResourcePath());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
