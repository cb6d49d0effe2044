/*
 * Manages the one module currently selected on a ModuleCanvas. setModule attaches drag tools and a
 * selection frame, the package-level static helpers move the module, rebuild its attribute tools
 * or drop it, and clearModule tears everything down and reports the module to the
 * AssemblyController. The fields are package state shared by those helpers and by callbacks built
 * here, such as ModuleAttributeCallback and GroupAttributeCallback. setModule sets module, bounds
 * and tools together and clearModule clears them together, so helpers that dereference module or
 * bounds need a module to be selected first.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.view.content.custom.ModuleCanvas;
import com.fentalix.screensaver.view.content.custom.ToolContainer;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.ManagerDeleteIcon;
import com.fentalix.screensaver.view.content.custom.toolview.ManagerMoreIcon;
import com.fentalix.screensaver.view.content.custom.toolview.PhotoEditorItem;
import com.fentalix.screensaver.view.content.custom.toolview.RingEditorItem;
import com.fentalix.screensaver.view.content.custom.toolview.XyEditorItem;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.MyRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModuleEditor {
    Context context;
    ModuleCanvas canvas;

    ToolContainer toolPanel;
    AssemblyController listener;
    Module module;
    AnimConfig animController;
    /**
     * Selection frame, the module rect grown by 40 on each side; null while nothing is selected.
     */
    MyRect bounds;

    /**
     * Base position for moveModule, which adds the drag offset to it before converting.
     */
    int anchorY;
    int anchorX;

    /**
     * Drag icons shown around the selected module, rebuilt on each setModule call.
     */
    ArrayList tools;

    /**
     * True while toolPanel is attached to the canvas; dropModule and clearModule reset it when
     * they remove the panel.
     */
    boolean toolsShown;
    boolean allowRotate;
    boolean allowResize;
    boolean allowMove;
    /**
     * When true, moveModule skips the screen-area check; set in setModule from restriction code 6.
     */
    boolean ignoreBounds;

    /**
     * Maps an attribute name to the group children carrying it; filled by createAttributeTools.
     */
    HashMap groupTools;
    /**
     * LockEditor views that clearModule recycles.
     */
    List toolViews;

    /**
     * The canvas is created here, and getView returns it.
     */
    public ModuleEditor(Context context, AssemblyController listener, AnimConfig animController) {
        this.context = context;
        this.canvas = new ModuleCanvas(context);
        this.listener = listener;
        this.animController = animController;
        this.canvas.setOnTouchListener(new CanvasTouchListener(this));
    }

    // Moves the module by the drag offset; unless bounds are ignored it has to stay inside 480x800
    static void moveModule(ModuleEditor editor, int dx, int dy) {
        // Offsets are added to the anchor, not to the module's current position, so each call
        // places the module relative to the same base.
        int x = editor.animController.convertX(editor.anchorX + dx);
        int y = editor.animController.convertY(editor.anchorY + dy);
        // A rejected step changes nothing, so the module stays at its last accepted place. An
        // accepted step turns off auto positioning and moves the frame with refreshBounds.
        if (editor.ignoreBounds || x >= 0 && y >= 0 && editor.animController.convertX((int) editor.module.getRect().width()) + x <= 480
                && editor.animController.convertY((int) editor.module.getRect().height()) + y <= 800) {
            editor.module.setX(x);
            editor.module.setY(y);
            editor.module.setAutoPosition(false);
            editor.refreshBounds();
            editor.canvas.invalidate();
        }
    }

    static void showToolPanel(ModuleEditor editor, List toolList) {
        // One panel is reused and created only while toolPanel is null; it is emptied before the
        // given tools are added, and toolsShown is not changed here.
        if (editor.toolPanel == null) {
            editor.toolPanel = new ToolContainer(editor.context);
            editor.toolPanel.setOrientation(LinearLayout.VERTICAL);
            editor.toolPanel.setPadding(20, 10, 20, 10);
            editor.toolPanel.setOnTouchListener(new PanelTouchListener(editor));
        }
        editor.toolPanel.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int panelHeight = 0;
        for (LockEditor tool : (List<LockEditor>) toolList) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = 20;
            editor.toolPanel.addView(tool.createView(), itemParams);
            // panelHeight sums each tool's slot count plus its 20 top margin, so slot counts of
            // 100 and 60 give 200.
            panelHeight = tool.getSlotCount() + 20 + panelHeight;
        }
        int top = (int) editor.module.getRect().top;
        int bottom = (int) editor.module.getRect().bottom;
        // Put the panel above the module when there is more room there than below it
        if (top - 100 > ((WindowManager) editor.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - bottom) {
            params.topMargin = top - 70 - panelHeight;
        } else {
            params.topMargin = bottom + 70;
        }
        editor.canvas.addView(editor.toolPanel, params);
    }

    // The selection frame is the module's rect grown by 40 on each side
    final void refreshBounds() {
        MyRect rect = this.module.getRect();
        this.bounds.set(rect.left, rect.top, (int) rect.right, (int) rect.bottom);
        this.bounds.left -= 40;
        this.bounds.top -= 40;
        this.bounds.right += 40;
        this.bounds.bottom += 40;
    }

    /**
     * Unlike clearModule, it does not notify the listener, recycle toolViews, clear tools or
     * redraw, and it keeps toolPanel for showToolPanel to reuse.
     */
    static void dropModule(ModuleEditor editor) {
        editor.module = null;
        editor.bounds = null;
        editor.canvas.clearSelection();
        if (editor.toolsShown) {
            editor.canvas.removeView(editor.toolPanel);
            editor.toolsShown = false;
        }
    }

    // Builds the attribute tools of the module; attributes of a group's children are edited together
    static List createAttributeTools(ModuleEditor editor) {
        AttributeParser parser = new AttributeParser();
        Context context = editor.context;
        ArrayList items = parser.parseAttributes(editor.module.getAttributes());
        // Tools for the module's own attributes write only to the selected module.
        ModuleAttributeCallback callback = new ModuleAttributeCallback(editor);
        List toolList = new ArrayList<>();
        for (ItemInfo item : (ArrayList<ItemInfo>) items) {
            LockEditor tool = ToolViewFactory.createToolView(context, item, callback);
            // The factory may return null for an item, which is then skipped.
            if (tool != null) {
                toolList.add(tool);
            }
        }
        // groupTools is replaced on every call; for a module that is not a group it stays empty.
        editor.groupTools = new HashMap<>();
        HashMap sharedItems = new HashMap<>();
        // Group children are merged by attribute name: the first child's ItemInfo becomes the
        // shared template, and groupTools lists every child with that name. Two children that both
        // have color yield one tool and the entry color -> [first, second].
        if (editor.module instanceof BaseModuleGroup) {
            for (Module child : (ArrayList<Module>) ((BaseModuleGroup) editor.module).getChildren()) {
                for (ItemInfo item : (ArrayList<ItemInfo>) parser.parseAttributes(child.getAttributes())) {
                    String key = item.getValue();
                    if (!sharedItems.containsKey(key)) {
                        sharedItems.put(key, item);
                    }
                    if (!editor.groupTools.containsKey(key)) {
                        ArrayList members = new ArrayList<>();
                        members.add(child);
                        editor.groupTools.put(key, members);
                        continue;
                    }
                    ((ArrayList) editor.groupTools.get(key)).add(child);
                }
            }
        }
        for (String key : (Set<String>) sharedItems.keySet()) {
            ItemInfo item = (ItemInfo) sharedItems.get(key);
            LockEditor tool = ToolViewFactory.createToolView(editor.context, item, new GroupAttributeCallback(editor, key));
            if (tool != null) {
                toolList.add(tool);
            }
        }
        // Own and group tools are sorted together by position.
        if (toolList.size() > 1) {
            Collections.sort(toolList, new ToolOrderComparator(editor));
        }
        return toolList;
    }

    /**
     * Clears any earlier selection first, which reports it to the listener, and returns it, or
     * null if there was none. Tools come from the getToolModules entries in HashMap order, then
     * the delete icon, then the transform icon.
     */
    public final Module setModule(Module newModule, AssemblyRecord record) {
        Module previous = this.module;
        if (this.module != null) {
            this.clearModule();
        }

        this.module = newModule;
        this.tools = new ArrayList();
        HashMap parts = this.module.getToolModules();

        for(Iterator iterator = parts.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            if(key.equals("attributes")) {
                ManagerMoreIcon moreIcon = new ManagerMoreIcon(this.context, this.animController);
                moreIcon.setDragListener(new PanelToggleTouchHandler(this, moreIcon));
                this.tools.add(moreIcon);
            } else if(key.equals("album")) {
                Module albumModule = (Module)parts.get(key);
                PhotoEditorItem photoItem = new PhotoEditorItem(this.context, this.animController);
                photoItem.setDragListener(new PhotoEditTouchHandler(this, photoItem, albumModule));
                this.tools.add(photoItem);
            } else if(key.equals("music")) {
                Module musicModule = (Module)parts.get(key);
                RingEditorItem musicItem = new RingEditorItem(this.context, this.animController);
                musicItem.setDragListener(new UnlockMusicListener(this, musicItem, musicModule));
                this.tools.add(musicItem);
            }
        }

        // Each code checked on record switches one feature off when restricted: 1 the delete icon,
        // 2 resize, 4 rotate, 3 move and 6 ignoreBounds.
        if(!record.isRestricted("1")) {
            ManagerDeleteIcon deleteIcon = new ManagerDeleteIcon(this.context, this.animController);
            deleteIcon.setDragListener(new DeleteIconListener(this, deleteIcon));
            this.tools.add(deleteIcon);
        }

        this.allowResize = !record.isRestricted("2");
        this.allowRotate = !record.isRestricted("4");
        this.allowMove = !record.isRestricted("3");
        this.ignoreBounds = !record.isRestricted("6");
        // The transform icon appears if rotate or move is allowed; resize alone does not add it.
        if(this.allowRotate || this.allowMove) {
            XyEditorItem transformItem = new XyEditorItem(this.context, this.animController);
            transformItem.setDragListener(new TransformTouchHandler(this, transformItem));
            this.tools.add(transformItem);
        }

        MyRect rect = this.module.getRect();
        // Builds a fresh frame the same way refreshBounds does, grown by 40 on each side.
        this.bounds = new MyRect();
        this.bounds.set(rect.left, rect.top, (int)rect.right, (int)rect.bottom);
        this.bounds.left -= 40;
        this.bounds.top -= 40;
        this.bounds.right += 40;
        this.bounds.bottom += 40;
        this.canvas.showSelection(this.module, this.bounds, this.tools);
        this.canvas.invalidate();
        return previous;
    }

    public final void clearModule() {
        // Does nothing when no module is selected.
        if(this.module != null) {
            if(this.toolsShown) {
                this.canvas.removeView(this.toolPanel);
                this.toolsShown = false;
                // Nulling toolPanel makes showToolPanel build a new panel next time.
                this.toolPanel = null;
            }

            if(this.toolViews != null && this.toolViews.size() > 0) {
                Iterator iterator = this.toolViews.iterator();

                while(iterator.hasNext()) {
                    LockEditor tool = (LockEditor)iterator.next();
                    tool.recycle();
                }
            }

            // The listener receives the module before the fields are cleared.
            this.listener.onModuleReleased(this.module);
            this.module = null;
            this.bounds = null;
            this.tools = null;
            this.canvas.clearSelection();
            this.canvas.invalidate();
        }

    }

    public final View getView() {
        return this.canvas;
    }
}
