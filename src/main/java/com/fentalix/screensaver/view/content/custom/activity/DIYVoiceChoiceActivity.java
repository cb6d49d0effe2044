/*
 * Lets the user choose an unlock sound for the DIY screensaver from a two-column list, preview it,
 * and confirm it. The screen is a ModulePreviewLayout holding the editor's current module, with
 * the list layout inflated on top. Views are bound before super.onCreate so the base class can
 * start loading. updateSoundInfo fills the sound panel from the "intent_diy_sound_path" extra; the
 * play button toggles a SoundPlayer, and confirm copies that file to "unlock.mp3" in the DIY work
 * directory and finishes. Tapping a list cell marks it as downloading in CustomDataManager and
 * starts an AssemblyLoader download reported to VoiceDownloadListener.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenSound;
import com.fentalix.screensaver.controler.content.editor.SoundPlayer;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.custom.diy.CustomDataManager;
import com.fentalix.screensaver.view.content.custom.diy.DefaultSoundProvider;
import com.fentalix.screensaver.view.content.custom.diy.ScreenSaverEditor;
import com.fentalix.screensaver.view.content.adapter.GridBaseAdapter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;

/**
 * <简述> DIY手机声音选择页面
 */
public class DIYVoiceChoiceActivity extends DIYResourceActivity
{
    /**
     * Read from the "intent_classId" extra and returned by getClassId for all loading.
     */
    private String classId;
    
    TextView soundNameView;
    
    private View soundPanel;
    
    ImageView playButton;
    
    private ListView listView;
    
    /**
     * Sound shown in the panel, played by togglePlay and copied on confirm; it is null until
     * updateSoundInfo first runs.
     */
    ScreenAssembly selected;
    
    /**
     * Sound file path from the intent, used to build the panel's entry in updateSoundInfo.
     */
    private String soundPath;
    
    SoundPlayer soundPlayer;
    
    private ImageView loadingImage;
    
    VoiceListAdapter adapter;
    
    private Button confirmButton;
    
    /**
     * Branches on the player's current state and swaps the button image between stop and start.
     * VoicePlayListener resets the image when a play result arrives and playback has ended.
     */
    final void togglePlay()
    {
        ResultListener listener = new VoicePlayListener(this);
        
        if (!soundPlayer.isPlaying())
        {
            soundPlayer.play(this,
                    selected,
                    listener);
            
            playButton.setImageResource(ResourceUtil.getDrawableId(this,
                    "edit_voice_musicbar_stop"));
        }
        else
        {
            soundPlayer.stop();
            playButton.setImageResource(ResourceUtil.getDrawableId(this,
                    "edit_voice_musicbar_start"));
        }
    }
    
    /**
     * The online list for a class comes from DefaultSoundProvider.
     */
    protected final Object loadCustomList(String classId)
    {
        DefaultSoundProvider provider = DefaultSoundProvider.getInstance(this);
        
        ArrayList list = provider.getSoundList(classId);
        
        return list;
    }
    
    /**
     * Items lie two per row, so the flat index is position*2+index; row 3, right column gives 7.
     * Indices outside the class "5" list (such as the empty right cell of an odd-sized last row,
     * or a negative index) return without doing anything.
     */
    protected final void onItemPicked(int index, int position,
            boolean isOnLine)
    {
        ArrayList customList;
        if (isOnLine)
        {
            customList = (ArrayList) loadCustomList("5");
        }
        else
        {
            customList = (ArrayList) loadRemoteList("5");
        }
        
        if (position * 2 + index >= customList.size())
        {
            return;
        }
        if (position * 2 + index < 0)
        {
            return;
        }
        
        ScreenAssembly assembly = (ScreenAssembly) adapter.getItem(
                position * 2 + index);
        
        // The item is marked before notifyDataSetChanged, so the redraw already shows its progress
        // spinner.
        CustomDataManager.getInstance()
                .addDownloading(assembly.getId());
        
        adapter.notifyDataSetChanged();
        
        ResultListener listener = new VoiceDownloadListener(this, assembly);
        
        AssemblyLoader.getInstance()
                .download(this,
                        assembly,
                        listener);
    }
    
    /**
     * Two columns and no background; VoiceListAdapter and onItemPicked both rely on two cells per
     * row.
     */
    protected final void createAdapter(ArrayList list, ScreenAssembly background)
    {
        adapter = new VoiceListAdapter(this,
                null,
                list,
                2);
    }
    
    /**
     * Checks the class "5" list for the current mode and returns true unless its size is exactly
     * 1. Offline, that single entry is the default sound inserted by loadRemoteList.
     */
    protected final boolean hasItems(boolean isOnLine)
    {
        boolean result;
        if (isOnLine)
        {
            ArrayList customList = DefaultSoundProvider.getInstance(this)
                    .getSoundList("5");
            
            result = customList.size() - 1 != 0;
        }
        else
        {
            ArrayList list = (ArrayList) loadRemoteList("5");
            
            result = list.size() - 1 != 0;
        }
        
        return result;
    }
    
    /**
     * Takes the local assemblies from the repository and inserts a default sound at index 0 when
     * lastIndexOf finds no entry equal to a newly built default sound. Detection therefore depends
     * on ScreenSound equality.
     */
    protected final Object loadRemoteList(String classId)
    {
        DefaultSoundProvider provider = DefaultSoundProvider.getInstance(this);
        AssemblyLoader.getInstance();
        ArrayList list = AssemblyRepository.getInstance().getLocalAssemblies(classId);
        
        int index = list.lastIndexOf(provider.createDefaultSound());
        if (index == -1)
        {
            ScreenSound sound = provider.createDefaultSound();
            
            list.add(0,
                    sound);
        }
        Log.d("ceshi",
                "本地数据这时候有多少个--->" + list.size());
        return list;
    }
    
    /**
     * The confirm button is hidden while loading, so nothing can be confirmed before a list is
     * shown.
     */
    protected final void showLoading()
    {
        confirmButton.setVisibility(View.GONE);
        super.showLoading();
    }
    
    protected final void showList()
    {
        confirmButton.setVisibility(View.VISIBLE);
        super.showList();
    }
    
    protected final View getLoadingView()
    {
        return loadingImage;
    }
    
    protected final ListView getListView()
    {
        return listView;
    }
    
    protected final GridBaseAdapter getAdapter()
    {
        return adapter;
    }
    
    /**
     * Shows the panel and rebuilds selected as a ScreenSound with id "diy_choose_sound", the
     * default ringtone name, and the intent's soundPath; it does not read the list.
     */
    protected final void updateSoundInfo()
    {
        soundPanel.setVisibility(View.VISIBLE);
        DefaultSoundProvider.getInstance(this);
        String path = soundPath;
        ScreenSound sound = new ScreenSound();
        sound.setId("diy_choose_sound");
        sound.setResourceName("默认解锁铃音");
        sound.setResourcePath(path);
        selected = sound;

        if (selected != null)
        {
            soundNameView.setText(selected.getResourceName());
        }
    }
    
    protected final String getClassId()
    {
        return classId;
    }
    
    /**
     * Confirm copies the selected file to the work path with "unlock.mp3" appended directly, then
     * closes this screen.
     */
    public void onClick(View v)
    {
        if (v == playButton)
        {
            togglePlay();
        }
        else if (v == confirmButton)
        {
            AppUtil.copyFileToPath(selected.getResourcePath(),
                    PathUtil.getDiyWorkPath(this) + "unlock.mp3");
            finish();
        }
    }
    
    /**
     * The fields are set before super.onCreate because the base onCreate calls getListView and may
     * call showLoading, which needs the confirm button, the loading image and the refresh view.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        classId = this.getIntent().getStringExtra("intent_classId");
        soundPath = this.getIntent().getStringExtra("intent_diy_sound_path");

        // Draws the module currently being edited behind the list.
        Module module = ScreenSaverEditor.getInstance(getApplicationContext(),
                null)
                .getCurrentBean();
        RelativeLayout rl_diy_layout = new ModulePreviewLayout(this,
                this,
                module);
        rl_diy_layout.setWillNotDraw(false);
        
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View favourties = layoutInflater.inflate(ResourceUtil.getLayoutId(this, "activity_diy_voice_show_choice"),
                null);
        
        rl_diy_layout.addView(favourties,
                params);
        setContentView(rl_diy_layout);
        
        confirmButton = (Button) favourties.findViewById(ResourceUtil.getId(this,
                "diy_voice_confirm"));
        confirmButton.setOnClickListener(this);
        
        soundPlayer = new SoundPlayer(this);
        
        // findViewById on the activity works here only because setContentView has already run.
        setRefreshView(findViewById(ResourceUtil.getId(this,
                "diy_showvoice_netdisconnect")),
                "diy_showvoice_refresh");
        
        listView = (ListView) favourties.findViewById(ResourceUtil.getId(this,
                "diy_id_showvoice_listview"));
        
        soundPanel = favourties.findViewById(ResourceUtil.getId(this,
                "diy_id_showvoice_linearlayout"));
        
        soundNameView = (TextView) favourties.findViewById(ResourceUtil.getId(this,
                "diy_id_showvoice_voicename"));
        
        playButton = (ImageView) favourties.findViewById(ResourceUtil.getId(this,
                "diy_id_showvoice_voicebar"));
        playButton.setOnClickListener(this);
        
        loadingImage = (ImageView) favourties.findViewById(ResourceUtil.getId(this,
                "diy_showvoice_load"));
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Clears the download marks so they do not carry over to the next time this list is shown.
     */
    protected void onDestroy()
    {
        CustomDataManager.getInstance()
                .clear();
        super.onDestroy();
    }
    
    /**
     * Stops playback when the screen leaves view and resets the icon, so it shows start when the
     * user comes back.
     */
    protected void onStop()
    {
        if (soundPlayer != null)
        {
            soundPlayer.stop();
            playButton.setImageResource(ResourceUtil.getDrawableId(this,
                    "edit_voice_musicbar_start"));
        }
        super.onStop();
    }
}
