/*
 * Handles loading one type's assemblies from local storage, used offline and when a remote page
 * fails with nothing cached. Success shows the repository's local assemblies for the type's class
 * id; otherwise "assembly_resource_nomore" calls setSelectedResource for the type and anything
 * else refreshes its load state.
 */
package com.fentalix.screensaver.view.content.custom;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.tools.ResultListener;

import java.util.ArrayList;

final class TypeLoadCallback extends ResultListener
{

    TypeLoadCallback(CustomContentManager manager, CustomAssemblyType assemblyType)
    {
        super();
        owner = manager;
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
            ArrayList assemblies = owner.repository.getLocalAssemblies(type.getClassId());
            owner.tagViews.showResources(type, assemblies);
            return;
        }
        // result must be non-null, as equals is called on it.
        if(result.equals("assembly_resource_nomore"))
            owner.tagViews.setSelectedResource(type);
        else
            owner.tagViews.refreshLoadState(type);
    }

    private CustomContentManager owner;
    private final CustomAssemblyType type;
}
