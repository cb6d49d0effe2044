/*
 * Hosts the screensaver DIY editor in a RelativeLayout built in code and hands that layout to the
 * shared ScreenSaverEditor instance. The editor is resumed with the activity and released when the
 * activity is destroyed. On create, the editor's background comes from the "diy_load_path" and
 * "diy_load_ss_id" intent extras, or from nulls when no path was passed. A back press opens
 * ExitDialog, whose confirm button finishes the activity; the DIY work directory is then removed
 * from disk in onDestroy.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.view.content.custom.diy.ScreenSaverEditor;

import java.io.File;

/**
 * <简述> DIY编辑面板Activity
 */
public class DIYEditorActivity extends Activity
{
    /**
     * Set in onCreate; onResume and onDestroy call into it, so it must exist before either runs.
     */
    private ScreenSaverEditor editor;
    
    @Override
    public void onBackPressed()
    {
        new ExitDialog(this,
                this,
                "退出",
                "是否要放弃编辑？",
                "确认",
                "取消").show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        RelativeLayout uirl = new RelativeLayout(this);
        setContentView(uirl);
        
        editor = ScreenSaverEditor.getInstance(this, uirl);
        
        String path = this.getIntent().getStringExtra("diy_load_path");
        String ssID = this.getIntent().getStringExtra("diy_load_ss_id");
        
        // A null or empty path means a fresh edit, so both arguments become null instead of
        // passing an id with no path.
        if (path != null && !path.equals(""))
        {
            editor.setBackground(path, ssID);
        }
        else
        {
            editor.setBackground(null, null);
        }
        
        // The window is hardware accelerated only when this user setting is on.
        if (SettingsManager.getInstance(this).getBoolean("animation_view_acceleration"))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    
    @Override
    protected void onDestroy()
    {
        editor.release();
        
        // Move the work directory aside, then delete it
        File modifyFile = new File(PathUtil.getDiyWorkPath(this));
        // The last character of the absolute path is replaced by "111", so a directory /a/work
        // becomes /a/wor111.
        File tmpFile = new File(String.valueOf(modifyFile.getAbsolutePath().substring(0,
                modifyFile.getAbsolutePath().length() - 1))
                + "111");
        // Renaming first frees the original path before the slow deletion of its contents.
        modifyFile.renameTo(tmpFile);
        // The contents go first because File.delete fails on a non-empty directory; the emptied
        // directory is removed next.
        AppUtil.deleteFilesInDir(this, tmpFile.getAbsolutePath(), null);
        tmpFile.delete();
        
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        editor.resume();
        super.onResume();
    }

}
