/*
 * Drives editing of the current lock screen's components. loadResource fetches the screen's own
 * components from the store service, overlays choices saved in EditorStore, publishes them into
 * the CommonResource and SelectedAssemblyStore on the main thread, then broadcasts the outcome.
 * choose writes a picked component into the lock screen's files on a worker thread and, only when
 * that succeeds, records it. resource and themeParts are shared state set by loadResource and
 * cleared by release.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.calranix.order.AppUtil;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.content.editor.parts.CustomText;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑锁屏：从锁屏商店取得锁屏的组件和每类组件的可选项，记录选择，把选中的组件写进当前锁屏的文件
 */
public final class ScreenEditorManager {
    /**
     * Base address for component lists, with packages under /file/ and previews under /preview/.
     */
    private static final String ASSEMBLY_URL = "http://screen.example/assemblies";
    private static ScreenEditorManager instance;
    /**
     * The lock screen being edited; findAssembly searches it, record compares against it, and
     * release clears it.
     */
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
            // Returns the first match; getClassId is called on every element, so each entry needs
            // a non-null classId.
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

    // 默认编辑器：DIY编辑；当前锁屏是保存过的DIY锁屏时打开它（它的zip包和id），保存时替换它
    public static void openDefaultEditor(Context context) {
        Intent intent = new Intent();
        // Starts the DIY editor by class name; FLAG_ACTIVITY_NEW_TASK lets a non-activity Context
        // start it.
        intent.setClassName(context, "com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity");
        CommonResource current = new CommonResource();
        current.setResourceId(LockScreenConfig.getInstance(context).getCurrentId());
        // Only a saved DIY screen adds its package path and id; for any other screen the intent
        // carries no extras.
        if (ResourceRepository.isDiy(context, current)) {
            intent.putExtra("diy_load_path", PathUtil.getResourcePath(current, context));
            intent.putExtra("diy_load_ss_id", current.getResourceId());
        }
        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 装载锁屏的组件（加上保存过的选择），完成后发广播 screen_deitor_finish，失败发 screen_deitor_error
     */
    public void loadResource(final Context context, final CommonResource cr) {
        // Set at once on the calling thread, while cr's component list is replaced only after the
        // request succeeds.
        resource = cr;
        // Busy stays true until the main-thread post below clears it, on success and failure
        // alike.
        SelectedAssemblyStore.getInstance().setBusy(true);
        new Thread() {
            @Override
            public void run() {
                String action = "screen_deitor_finish";
                final List parts = new ArrayList();
                List own = new ArrayList();
                ScreenAssembly outline = null;
                try {
                    // Store reply for this screen's own components; on success it becomes
                    // themeParts for findThemeAssembly.
                    own = request(context, "resourceId=" + cr.getResourceId());
                    for (Object o : own) {
                        ScreenAssembly saved = EditorStore.getInstance(context).load(cr.getResourceId(), ((ScreenAssembly) o).getClassId());
                        // A saved choice for the same classId takes the place of the screen's own
                        // one; e.g. own skin A with saved skin B puts B in parts, while themeParts
                        // still holds A.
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
                            // Cleared and refilled in place rather than replaced, so holders of
                            // this list see the new content.
                            cr.getAssemblys().clear();
                            cr.getAssemblys().addAll(parts);
                            for (Object o : parts) {
                                // Maps each classId to the chosen id; a later entry with the same
                                // classId overwrites an earlier one.
                                SelectedAssemblyStore.getInstance().getChooseMap().put(((ScreenAssembly) o).getClassId(), ((ScreenAssembly) o).getId());
                            }
                            if (savedOutline != null) {
                                SelectedAssemblyStore.getInstance().getChooseMap().put("6", savedOutline.getId());
                            }
                            SelectedAssemblyStore.getInstance().setReady(true);
                        }
                        // Cleared and broadcast on both outcomes, so receivers must check the
                        // action name.
                        SelectedAssemblyStore.getInstance().setBusy(false);
                        context.sendBroadcast(new Intent(result));
                    }
                });
            }
        }.start();
    }

    // 某一类组件的全部可选项（在后台线程调用）
    public List loadChoices(Context context, String classId) throws IOException, JSONException {
        // Blocks on the network and also fetches each missing preview before returning.
        return request(context, "classId=" + classId);
    }

    /**
     * 选中一个组件：写进当前锁屏的文件，写好后换下正在编辑的锁屏里同类的组件并保存，然后通知总览刷新
     */
    public void choose(Context context, final ScreenAssembly assembly) {
        // Captured before the thread starts, so the write and the record target the screen being
        // edited at call time even if loadResource switches it meanwhile.
        final CommonResource cr = resource;
        final Context app = context.getApplicationContext();
        final String modules = LockScreenConfig.getInstance(app).getCurrentPath();
        new Thread() {
            @Override
            public void run() {
                // writeTheme is synchronized, so two quick choices are written one after the
                // other.
                final boolean written = writeTheme(app, modules, assembly);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!written) {
                            Toast.makeText(app, "更换失败", Toast.LENGTH_SHORT).show();
                        } else {
                            record(app, cr, assembly);
                        }
                        // Sent whether or not the write worked, so the overview refreshes either
                        // way.
                        app.sendBroadcast(new Intent("edit_allview_change"));
                    }
                });
            }
        }.start();
    }

    // 文件写好了才记下选择：换下正在编辑的锁屏里同类的组件并保存
    private void record(Context context, CommonResource cr, ScreenAssembly assembly) {
        List list = cr.getAssemblys();
        // 写文件时总览可能已关闭或换了锁屏
        ScreenAssembly old = cr == resource ? findAssembly(assembly.getClassId()) : null;
        if (old == null) {
            // 密码轮廓不在总览里
            if (!assembly.getClassId().equals("6")) {
                list.add(assembly);
            }
        } else {
            // Replaces at the same index, keeping the overview order.
            list.set(list.indexOf(old), assembly);
        }
        SelectedAssemblyStore.getInstance().getChooseMap().put(assembly.getClassId(), assembly.getId());
        // Saved even for classId 6, which never enters the list, so loadResource can restore it.
        EditorStore.getInstance(context).save(cr.getResourceId(), assembly);
    }

    /**
     * 组件的下载包解开到锁屏目录（覆盖同名文件：背景 bg/、壁纸 wallpaper/、皮肤和轮廓 display/、铃音 unlock.mp3）；
     * 壁纸第一次放入时在背景上加一层图片，文字换下锁屏第一个文字模块的内容（组件锁屏 <modules>：bg组件和 <text> 的内容）
     */
    private static synchronized boolean writeTheme(Context context, String modules, ScreenAssembly assembly) {
        try {
            File dir = new File(modules).getParentFile();
            if (assembly.getResourcePath() != null) {
                File zip = new File(context.getCacheDir(), assembly.getId() + ".zip");
                AssemblyLoader.save(assembly.getResourcePath(), zip);
                AppUtil.unzip(zip.getPath(), dir.getPath(), null);
                zip.delete();
            }
            String xml = AssemblyLoader.read(new File(modules));
            String changed = xml;
            // Matches the first self-closing background element, either an image named background
            // or a bg component.
            Matcher background = Pattern.compile("<image [^>]*name=\"background\"[^>]*/>|<component type=\"bg\"[^>]*/>").matcher(xml);
            // The wallpaper layer is added only for classId 3, only when a wallpaper folder
            // exists, and only once, since the xml check stops a second copy.
            if (assembly.getClassId().equals("3") && new File(dir, "wallpaper").exists() && !xml.contains("=\"wallpaper\"")
                    && background.find()) {
                // Copies the background element, renaming it to wallpaper and pointing its folder
                // or directory attribute at wallpaper.
                String wallpaper = background.group().replace("name=\"background\"", "name=\"wallpaper\"")
                        .replaceFirst("(folder|directory)=\"[^\"]*\"", "$1=\"wallpaper\"");
                // Inserted right after the background element; e.g. <image name="background"
                // folder="bg"/> gains a following <image name="wallpaper" folder="wallpaper"/>.
                changed = xml.replace(background.group(), background.group() + "\n    " + wallpaper);
            } else if (assembly instanceof CustomTextAssembly) {
                String text = ((CustomText) assembly.getAssemblyParts().get(0)).getShowText();
                // Replaces only the first text value, in a text attribute or element body; the
                // text is HTML-escaped and quoteReplacement keeps $ and backslash literal, so Tom
                // & Jerry becomes Tom &amp; Jerry.
                changed = xml.replaceFirst("(<text [^>]*? text=\"|<text>)[^\"<]*", "$1" + Matcher.quoteReplacement(TextUtils.htmlEncode(text)));
            }
            // The modules file is rewritten only when something changed.
            if (!changed.equals(xml)) {
                AssemblyLoader.write(new File(modules), changed);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void releaseAssemblies(List assemblies) {
        assemblies.clear();
    }

    public void release() {
        // After this, findAssembly returns null and findThemeAssembly finds nothing until the next
        // loadResource.
        resource = null;
        themeParts = new ArrayList();
    }

    // 商店的回答；有下载包的组件，预览图取到组件预览图的本地缓存（AssemblyBitmapLoader从那里读）
    private static List request(Context context, String query) throws IOException, JSONException {
        // Example: query classId=3 fetches ASSEMBLY_URL?classId=3; the body must be a JSON array
        // of component objects.
        JSONArray array = new JSONArray(AssemblyLoader.read(ASSEMBLY_URL + "?" + query));
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            ScreenAssembly assembly = fromJson(array.getJSONObject(i));
            File preview = new File(AssemblyLoader.getLocalDir(context), assembly.getClassId() + "/" + assembly.getId() + ".png");
            // Previews are fetched only for components with a package and no cached file; a failed
            // fetch is ignored and the component is still listed.
            if (assembly.getResourcePath() != null && !preview.exists()) {
                try {
                    AssemblyLoader.save(ASSEMBLY_URL + "/preview/" + assembly.getId() + ".png", preview);
                } catch (IOException e) {
                    // 没有预览图
                }
            }
            list.add(assembly);
        }
        return list;
    }

    static ScreenAssembly fromJson(JSONObject json) throws JSONException {
        // classId 7 yields a CustomTextAssembly; getString throws JSONException when a required
        // key is absent.
        ScreenAssembly assembly = "7".equals(json.getString("classId")) ? new CustomTextAssembly() : new ScreenAssembly();
        assembly.setId(json.getString("id"));
        assembly.setClassId(json.getString("classId"));
        assembly.setName(json.getString("name"));
        assembly.setResourceName(json.getString("resourceName"));
        // A file key wins: file abc.zip gives ASSEMBLY_URL/file/abc.zip; otherwise the
        // resourcePath value, or null.
        assembly.setResourcePath(json.has("file") ? ASSEMBLY_URL + "/file/" + json.getString("file") : json.optString("resourcePath", null));
        if (assembly instanceof CustomTextAssembly) {
            // toJson stores no parts, so the CustomText is rebuilt from resourceName on every
            // load.
            assembly.getAssemblyParts().add(new CustomText(assembly.getResourceName()));
        }
        return assembly;
    }

    static JSONObject toJson(ScreenAssembly assembly) {
        try {
            // Writes resourcePath rather than file, so fromJson reads it back through the
            // resourcePath branch; a null path leaves the key out and reloads as null.
            return new JSONObject().put("id", assembly.getId()).put("classId", assembly.getClassId())
                    .put("name", assembly.getName()).put("resourceName", assembly.getResourceName())
                    .put("resourcePath", assembly.getResourcePath());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
