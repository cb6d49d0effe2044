/*
 * Runs the editing panel of the custom screen: createView builds the tag views and starts loading
 * assembly types, remote first when online and local otherwise, through callbacks that write back
 * into this object's package-private fields. Types, modules and their local items arrive
 * separately, and bindAssemblies waits until all three are present before pairing modules with
 * types and telling the controller. Load failures with no local types end in NetworkErrorHandler
 * showing a dialog; that Handler is made in the constructor, so the manager must be built on a
 * thread with a Looper.
 */
package com.fentalix.screensaver.view.content.custom;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.view.content.custom.diy.AssemblyController;
import com.fentalix.screensaver.view.content.custom.local.LocalItem;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.screensaver.view.content.custom.toolview.EditTagViews;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DIY内容管理器
 */

public final class CustomContentManager
{
    public CustomContentManager(Context context, AssemblyController assemblyController, AnimationEngine animationEngine)
    {
        handler = new NetworkErrorHandler(this);
        this.context = context;
        controller = assemblyController;
        engine = animationEngine;
    }

    final void loadAssemblies()
    {
        // loader and repository are set here, so loadLocalAssemblies and every callback depend on
        // this having run first.
        loader = new AssemblyLoader(context);
        repository = AssemblyRepository.getInstance();
        if(AppUtil.isNetworkConnected(context))
        {
            loader.loadRemoteTypes(context, new RemoteLoadCallback(this));
            return;
        } else
        {
            loadLocalAssemblies();
            return;
        }
    }

    final void loadLocalAssemblies()
    {
        loader.loadLocalTypes(context, new LocalLoadCallback(this));
    }

    public final LinearLayout createView()
    {
        // The tag views must exist before loading starts, since every load callback writes into
        // them.
        tagViews = new EditTagViews(context);
        tagViews.setListener(new AssemblyActions(this));
        loadAssemblies();
        return tagViews;
    }

    public final void selectTag(String s)
    {
        tagViews.selectTagById(s);
    }

    /**
     * Either list may be null to keep the one already stored; callbacks call with two nulls once
     * types arrive, so whichever of types or lists comes last triggers the binding.
     */
    public final void bindAssemblies(List moduleList, List localList)
    {
        if(moduleList != null)
            modules = moduleList;
        if(localList != null)
            localItems = localList;
        if(modules == null || localItems == null || types == null)
            return;
        // Local item i is paired with module i by position, so modules must hold at least as many
        // entries as localItems; each type whose fixedType matches the item's binds that module,
        // once per match.
        for(int i = 0; i < localItems.size(); i++)
        {
            Iterator iterator = types.iterator();
            while(iterator.hasNext())
            {
                CustomAssemblyType assemblyType = (CustomAssemblyType)iterator.next();
                if(((LocalItem)localItems.get(i)).getFixedType().equals(assemblyType.getFixedType()))
                {
                    AssemblyRecord record = new AssemblyRecord();
                    record.setId(assemblyType.getId());
                    record.setType(assemblyType.getType());
                    record.setFixedType(assemblyType.getFixedType());
                    controller.bindModule((Module)modules.get(i), record);
                }
            }
        }

        // Reached on every call that finds all three inputs present, so the controller can be told
        // more than once.
        controller.onModulesBound();
    }

    public final void refresh()
    {
        tagViews.release();
    }

    /**
     * These package-private fields are read and written directly by the listener and callback
     * classes in this package.
     */
    Context context;
    AnimationEngine engine;
    AssemblyController controller;
    AssemblyLoader loader;
    EditTagViews tagViews;
    AssemblyRepository repository;
    Handler handler;
    ArrayList types;
    private List modules;
    private List localItems;
    CustomAssemblyType selectedType;
}
