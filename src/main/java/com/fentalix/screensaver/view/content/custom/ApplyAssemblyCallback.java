/*
 * Finishes applying an assembly picked from the list once the unzip task reports back. A
 * successful change takes the newest module off the engine and hands it to the controller with a
 * record of the currently selected type, and the tag views are told the outcome either way.
 */
package com.fentalix.screensaver.view.content.custom;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;

final class ApplyAssemblyCallback extends ResultListener
{

    ApplyAssemblyCallback(AssemblyActions assemblyActions, ScreenAssembly screenAssembly)
    {
        super();
        owner = assemblyActions;
        assembly = screenAssembly;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onResult(String tag, String result)
    {
        if(result.equals("change_success"))
        {
            // On success the engine's module list must be non-empty; its last module is removed
            // and passed on, with type fields copied from selectedType, which getAssemblies set.
            ArrayList modules = owner.owner.engine.getModules();
            Module module = (Module)modules.remove(modules.size() - 1);
            AssemblyRecord record = new AssemblyRecord();
            record.setId(owner.owner.selectedType.getId());
            record.setType(owner.owner.selectedType.getType());
            record.setFixedType(owner.owner.selectedType.getFixedType());
            owner.owner.controller.onModuleChanged(module, record);
        }
        // Runs for failure too, passing false, so the tag views learn of both outcomes for this
        // assembly.
        owner.owner.tagViews.onAssemblyResult(assembly, result.equals("change_success"));
    }

    private AssemblyActions owner;
    private final ScreenAssembly assembly;
}
