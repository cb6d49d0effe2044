/*
 * Callback given to SoundPlayer.play by DIYVoiceChoiceActivity.togglePlay. When any result arrives
 * and the player is no longer playing, it sets the play button back to its start image, keeping
 * the icon in step with the player's state.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

final class VoicePlayListener extends ResultListener
{
    private DIYVoiceChoiceActivity activity;
    
    VoicePlayListener(DIYVoiceChoiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStart()
    {
    }
    
    @Override
    public final void onResult(String event, String result)
    {
        if (!activity.soundPlayer.isPlaying())
        {
            activity.playButton.setImageResource(ResourceUtil.getDrawableId(activity,
                    "edit_voice_musicbar_start"));
        }
    }
}
