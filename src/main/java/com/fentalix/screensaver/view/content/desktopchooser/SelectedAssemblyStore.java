/*
 * Process-wide singleton shared by the lock-screen editor screens. It holds, for each classId, the
 * chosen assembly id and the loaded assembly id, plus flags for loading and ready. The getters
 * return the live maps, so callers change the shared state directly.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑锁屏时每类组件（classId）当前选中的组件id，以及装载状态
 */
public final class SelectedAssemblyStore {
    private static SelectedAssemblyStore instance;
    // classId -> 选中的组件id（密码皮肤可为 "diy"）
    private final Map chooseMap = new HashMap();
    // classId -> 装载完成的组件id
    private final Map loadFinishMap = new HashMap();
    private boolean busy;
    private boolean ready;
    private boolean editToSetScreen;

    private SelectedAssemblyStore() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SelectedAssemblyStore getInstance() {
        if (instance == null) {
            instance = new SelectedAssemblyStore();
        }
        return instance;
    }

    public String getSelectedId(String classId) {
        return (String) chooseMap.get(classId);
    }

    public Map getChooseMap() {
        return chooseMap;
    }

    public Map getLoadFinishMap() {
        return loadFinishMap;
    }

    // 正在装载
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    // 已装载完成，可以编辑
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isEditToSetScreen() {
        return editToSetScreen;
    }

    public void setEditToSetScreen(boolean editToSetScreen) {
        this.editToSetScreen = editToSetScreen;
    }

    /**
     * Resets the selections and the loading flags. editToSetScreen keeps its value.
     */
    public void clear() {
        chooseMap.clear();
        loadFinishMap.clear();
        busy = false;
        ready = false;
    }
}
