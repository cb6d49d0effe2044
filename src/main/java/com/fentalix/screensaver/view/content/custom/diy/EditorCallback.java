/*
 * Handles editor events for ScreenSaverEditor. It keeps the editor's beanCache (module to
 * AssemblyRecord) in step with the scene, places released modules in the scene's order, and
 * selects modules in the page and tool panels. save() first checks that the scene's unlock style
 * matches the stored password group; if not, it shows a prompt to set one. Only then does it start
 * the create task, whose result arrives in SaveCallback. onModulesBound closes the loading dialog
 * and records an open event.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.tasks.TaskUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class EditorCallback implements AssemblyController {
    final ScreenSaverEditor owner;

    EditorCallback(ScreenSaverEditor screensavereditor) {
        owner = screensavereditor;
    }

    @Override
	public final void save() {
        String s = "";
        owner.pagePanel.clearModule();
        // The unlock style is read from the last module in the scene. For a group, the last child
        // named unlock_nine or unlock_number wins. If none matches, s stays empty and no password
        // check is made.
        List list = owner.scene.getModules();
        Module module = (Module)list.get(list.size() - 1);
		if(module instanceof BaseModuleGroup){
			ArrayList cache= ((BaseModuleGroup)module).getChildren();
			Iterator iter = cache.iterator();
			while (iter.hasNext()) {
				Module entry = (Module) iter.next();
				if(entry.getName().equals("unlock_nine")){
					s="unlock_nine";
					continue;
				}else if(entry.getName().equals("unlock_number")){
					s="unlock_number";
				}
			}
		}else{
			s = module.getName();
		}
        // When the stored group does not match the chosen unlock style, a prompt for the matching
        // password screen is shown and the save stops here.
        if(s.contains("unlock_nine")){
			if(!SettingsManager.getInstance(owner.context).getString("lock_password_group").equals("lock_password_nine"))
			{
				owner.createPasswordPrompt(LockPatternSetActivity.class).show();
				return;
			}
		}else if(s.contains("unlock_number")){
			if(!SettingsManager.getInstance(owner.context).getString("lock_password_group").equals("lock_password_number"))
			{
				owner.createPasswordPrompt(PasswordNumberActivity.class).show();
				return;
			}
		}
        owner.buildWaitDialog();
        owner.progressDialog.show();
        // The preview is captured at this moment and passed to the create task together with the
        // background, the module list and the bean cache.
        TaskUtils.startCreate(owner.context, owner.backgroundPath, owner.backgroundName, owner.scene.getModules(), owner.beanCache, 
		owner.captureView(owner.previewView), new SaveCallback(this));
    }

    @Override
	public final void onModuleClick(Module module) {
        // Modules without a record, or with type 0, are not selected; the page panel is only
        // cleared.
        AssemblyRecord assemblyrecord = (AssemblyRecord)owner.beanCache.get(module);
        owner.pagePanel.clearModule();
        if(assemblyrecord != null && !assemblyrecord.isType("0"))
        {
            owner.applyModule(module);
            owner.pagePanel.setModule(module, assemblyrecord);
            owner.toolPanel.selectTag(assemblyrecord.getType());
        }
    }

    @Override
	public final void onModuleChanged(Module module, AssemblyRecord assemblyrecord) {
        owner.pagePanel.clearModule();
        // Type 5 is kept single. The cached module of the same type is swapped for the new one in
        // the scene and dropped from the cache. If several match, the last one the iterator visits
        // is replaced.
        if(assemblyrecord.isType("5"))
        {
            Module module2 = null;
            Module entry;
            for(Iterator iterator = owner.beanCache.keySet().iterator(); iterator.hasNext();)
                if(((AssemblyRecord)owner.beanCache.get((entry = (Module)iterator.next()))).getType().equals(assemblyrecord.getType()))
                    module2 = entry;

            if(module2 != null)
            {
                owner.scene.replace(module2, module);
                owner.beanCache.remove(module2);
            }
        }
        // The new record is cached before onModuleClick, which needs it to select the module.
        owner.beanCache.put(module, assemblyrecord);
        if(!((AssemblyRecord)owner.beanCache.get(module)).isType("0"))
            onModuleClick(module);
    }

    @Override
	public final void onModulesBound() {
        // Marks the editor loaded and closes any progress dialog before recording the one-time and
        // per-visit open events.
        owner.markLoaded(true);
        if(owner.progressDialog != null)
        {
            owner.progressDialog.cancel();
            owner.clearProgressDialog(null);
        }
        String s = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy"));
        String s1 = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy_once"));
        String s2 = owner.context.getString(ResourceUtil.getStringId(owner.context, "module_diy_event"));
        DataCollector.getInstance(owner.context).recordOnce(s, s1, "open");
        DataCollector.getInstance(owner.context).recordEvent(s, s2, "open");
    }

    @Override
	public final void onModuleReleased(Module module) {
        // Type 5 is added with no index and type 3 goes at index i - 1. Other modules follow the
        // rule below; for example, with five modules a new one lands at index 3.
        module.reset();
        int i = owner.scene.getModules().size();
        AssemblyRecord assemblyrecord = (AssemblyRecord)owner.beanCache.get(module);
        if(assemblyrecord != null)
        {
            String s = assemblyrecord.getType();
            if(s.equals("5"))
            {
                owner.scene.add(module);
                return;
            }
            if(s.equals("3"))
            {
                owner.scene.add(module, i - 1);
                return;
            }
        }
        // insert below the topmost entries once the scene has enough of them
        if(i < 3)
            owner.scene.add(module);
        else
            owner.scene.add(module, i - 2);
    }

    @Override
	public final void bindModule(Module module, AssemblyRecord assemblyrecord) {
        // Entries added here are what onModuleClick and onModuleReleased look up; clearState
        // removes them again.
        owner.beanCache.put(module, assemblyrecord);
    }

    @Override
	public final void clearState(Module module) {
        owner.beanCache.remove(module);
    }
}
