package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NineLockViewEditor$EditPhotoReceiver extends BroadcastReceiver {
	
	private NineLockViewEditor editor;
	
	NineLockViewEditor$EditPhotoReceiver(NineLockViewEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(editor.usePressImage) {
			String path = editor.getNorPath();
			editor.contentManager.setPicturePath(3, path);
			editor.contentManager.setPicturePath(4, path);
			editor.contentManager.setPicturePath(6, path);
			editor.contentManager.setPicturePath(7, path);
			editor.updateNumberImage(3);
			editor.updateNumberImage(4);
			editor.updateNumberImage(6);
			editor.updateNumberImage(7);
		} else {
			String path = editor.getPressPath();
			editor.contentManager.setPicturePath(0, path);
			editor.contentManager.setPicturePath(1, path);
			editor.contentManager.setPicturePath(2, path);
			editor.contentManager.setPicturePath(5, path);
			editor.contentManager.setPicturePath(8, path);
			editor.updateNumberImage(0);
			editor.updateNumberImage(1);
			editor.updateNumberImage(2);
			editor.updateNumberImage(5);
			editor.updateNumberImage(8);
		}
		
		if(editor.photoReceiver != null) {
			editor.getContext().unregisterReceiver(editor.photoReceiver);
			editor.photoReceiver = null;
		}
	}
		
}
