/*
 * Plays one preview sound at a time: each play releases the previous MediaPlayer first, and
 * completion or failure releases it again before calling back with success or download_err.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.media.MediaPlayer;

import com.fentalix.screensaver.controler.tools.TaskCallback;

/**
 * 试听铃音：已下载的放本地文件，否则放服务器上的文件；放完回调 "success"
 */
public final class SoundPlayer {
    private MediaPlayer player;

    public SoundPlayer(Context context) {
    }

    public boolean isPlaying() {
        // True from play until completion, failure or stop, since each of those nulls the player.
        return player != null;
    }

    public void play(Context context, final ScreenAssembly sound, final TaskCallback listener) {
        stop();
        player = new MediaPlayer();
        try {
            // An existing local file is played directly; otherwise only its file name is kept, so
            // /x/5/a.mp3 with classId 5 becomes HOST + file/5/a.mp3.
            if (new java.io.File(sound.getResourcePath()).exists()) {
                player.setDataSource(sound.getResourcePath());
            } else {
                player.setDataSource(AssemblyLoader.HOST + "file/" + sound.getClassId() + "/"
                        + new java.io.File(sound.getResourcePath()).getName());
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    listener.onResult(sound.getId(), "success");
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            stop();
            listener.onResult(sound.getId(), "download_err");
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
