/*
 * Receives the result of the editor's create task. Any result other than create_success sends
 * message 1 to the editor's handler. On success it records the save event both once and per visit,
 * then sends message 0.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

final class SaveCallback extends ResultListener
{

    private EditorCallback parent;

    SaveCallback(EditorCallback editorcallback)
    {
        super();
        parent = editorcallback;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onResult(String s, String s1)
    {
        // The result string must match exactly; a null result counts as a failure.
        if(!"create_success".equals(s1))
        {
            parent.owner.handler.sendEmptyMessage(1);
            return;
        }
        String s2 = parent.owner.context.getString(ResourceUtil.getStringId(parent.owner.context, "module_diy"));
        String s3 = parent.owner.context.getString(ResourceUtil.getStringId(parent.owner.context, "module_diy_once"));
        String s4 = parent.owner.context.getString(ResourceUtil.getStringId(parent.owner.context, "module_diy_event"));
        DataCollector.getInstance(parent.owner.context).recordOnce(s2, s3, "save_success");
        DataCollector.getInstance(parent.owner.context).recordEvent(s2, s4, "save_success");
        // Message 0 is sent only after both analytics calls have run.
        parent.owner.handler.sendEmptyMessage(0);
    }
}
