/*
 * Carries the edit panel's user actions back into the manager: listing, paging in and picking
 * assemblies, choosing a local background, and saving. Each asynchronous action passes a callback
 * that reads the manager's shared fields (repository, loader, tagViews, engine, controller,
 * selectedType) when the result arrives. selectedType, which only getAssemblies sets, must hold a
 * type before a pick or local change completes, since the apply callbacks copy it into the record.
 */
package com.fentalix.screensaver.view.content.custom;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.custom.local.LocalBgChooser;
import com.fentalix.screensaver.view.content.custom.toolview.AssemblyActionListener;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

import java.util.List;

final class AssemblyActions
    implements AssemblyActionListener
{
    AssemblyActions(CustomContentManager manager)
    {
        owner = manager;
    }

    @Override
    public final List getAssemblies(CustomAssemblyType assemblyType)
    {
        // Remembered as the current type so the apply callbacks can tag the changed module with
        // it.
        owner.selectedType = assemblyType;
        return owner.repository.getAssemblies(assemblyType.getClassId());
    }

    @Override
    public final void onSave()
    {
        String category = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy"));
        String onceKey = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy_once"));
        String eventKey = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy_event"));
        // The save click is logged both as a one-time record and as a repeated event under the
        // same category before saving.
        DataCollector.getInstance(owner.context).recordOnce(category, onceKey, "click_save");
        DataCollector.getInstance(owner.context).recordEvent(category, eventKey, "click_save");
        owner.controller.save();
    }

    @Override
    public final void loadAssemblies(CustomAssemblyType assemblyType, int i)
    {
        // Offline, assemblies come from local storage and the cached list is not paged.
        if(AppUtil.isNetworkConnected(owner.context))
        {
            List list = owner.repository.getAssemblies(assemblyType.getClassId());
            // An empty cache asks for page 1; otherwise the page after the cached items is
            // requested, e.g. 40 cached items give (40 - 1) / 40 + 2 = 2 and 80 give 3.
            if(list.size() == 0)
            {
                owner.loader.loadRemoteAssemblies(assemblyType.getClassId(), 1, 40, owner.context, new LoadTypeAssembliesCallback(this, assemblyType));
                return;
            } else
            {
                // 每页40条，请求已加载部分之后的下一页
                owner.loader.loadRemoteAssemblies(assemblyType.getClassId(), (list.size() - 1) / 40 + 2, 40, owner.context, new LoadTypeAssembliesCallback(this, assemblyType));
                return;
            }
        } else
        {
            owner.loader.loadLocalAssemblies(assemblyType.getClassId(), new TypeLoadCallback(owner, assemblyType));
            return;
        }
    }

    @Override
    public final void onAssemblySelected(ScreenAssembly assembly)
    {
        // The archive is unpacked into the engine and ApplyAssemblyCallback finishes the change.
        TaskUtils.startUnzip(owner.context, assembly, owner.engine, new ApplyAssemblyCallback(this, assembly));
    }

    @Override
    public final void onLocalPick(CustomAssemblyType assemblyType)
    {
        // Choosing a local background goes through AssemblyChangeCallback, which, unlike the list
        // pick, does not report to the tag views.
        LocalBgChooser.startChange(owner.context, assemblyType.getId(), owner.engine, new AssemblyChangeCallback(this));
    }

    final CustomContentManager owner;
}
