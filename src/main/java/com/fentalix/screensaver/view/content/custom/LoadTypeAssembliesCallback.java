/*
 * Handles the result of fetching a page of remote assemblies for one type. Success shows the
 * type's cached assemblies; a failure with nothing cached falls back to local assemblies; a
 * failure with some cached calls setSelectedResource on "assembly_resource_nomore" or refreshes
 * the load state otherwise.
 */
package com.fentalix.screensaver.view.content.custom;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.tools.ResultListener;

import java.util.ArrayList;

final class LoadTypeAssembliesCallback extends ResultListener
{

    LoadTypeAssembliesCallback(AssemblyActions assemblyActions, CustomAssemblyType assemblyType)
    {
        super();
        owner = assemblyActions;
        type = assemblyType;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onResult(String tag, String result)
    {
        if(result.equals("success"))
        {
            // The repository, not the result string, carries the fetched items, so the whole
            // cached list for the class id is shown.
            ArrayList assemblies = owner.owner.repository.getAssemblies(type.getClassId());
            owner.owner.tagViews.showResources(type, assemblies);
            return;
        }
        if(owner.owner.repository.getAssemblies(type.getClassId()).size() == 0)
        {
            owner.owner.loader.loadLocalAssemblies(type.getClassId(), new TypeLoadCallback(owner.owner, type));
            return;
        }
        // result must be non-null, as equals is called on it.
        if(result.equals("assembly_resource_nomore"))
            owner.owner.tagViews.setSelectedResource(type);
        else
            owner.owner.tagViews.refreshLoadState(type);
    }

    private AssemblyActions owner;
    private final CustomAssemblyType type;
}
