/*
 * Supplies the sound list for the editor. getSoundList initializes the editor data, fetches the
 * repository's assemblies for one sound type and makes sure a built-in unlock sound sits at the
 * front. The provider is a lazily created singleton that keeps the context from its first
 * getInstance call. That context is used to resolve the default sound's file under the root path.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;

import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.EditorInitializer;
import com.fentalix.screensaver.controler.content.editor.ScreenSound;

import java.util.ArrayList;

public final class DefaultSoundProvider{
	
	private Context context;

	private static DefaultSoundProvider instance = null;

	/** 构造方法 */
	private DefaultSoundProvider(Context context){
		this.context = context;
	}

	/** 获取实例 */
	public static DefaultSoundProvider getInstance(Context context){
		if(instance == null){
			instance = new DefaultSoundProvider(context);
		}
		return instance;
	}
	
	/**
	 * 创建默认声音
	 * @return 默认声音
	 */
	public ScreenSound createDefaultSound(){
		ScreenSound sound = new ScreenSound();
		sound.setId("diy_default_sound");
		sound.setResourceName("默认解锁铃音");
		sound.setResourcePath(PathUtil.getRootPath(context) + "screen_sound/unlock.mp3");
		return sound;
	}
	
	public ArrayList getSoundList(String soundType){
		EditorInitializer.init();
		ArrayList list = AssemblyRepository.getInstance().getAssemblies(soundType);
		// A fresh default sound is built only for this lookup, so whether it is found depends on
		// how ScreenSound defines equality. When lastIndexOf returns -1, another fresh instance is
		// inserted at index 0 of the same list the repository returned.
		if(list.lastIndexOf(createDefaultSound()) == -1){
			list.add(0, createDefaultSound());
		}
		return list;
	}
}
