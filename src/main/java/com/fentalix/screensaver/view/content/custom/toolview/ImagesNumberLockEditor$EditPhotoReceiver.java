package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImagesNumberLockEditor$EditPhotoReceiver extends BroadcastReceiver {
	
	private ImagesNumberLockEditor editor;
	
	ImagesNumberLockEditor$EditPhotoReceiver(ImagesNumberLockEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String startMode = intent.getStringExtra("number");
		// 批量换图
		if("more".equals(startMode)) {
			for(int i = 0; i < 10; i++) {
				editor.contentManager.setPicturePath(i, editor.saveLocation);
			}
			editor.refreshAllNumbers();
		} 
		// 单张换图
		else if("one".equals(startMode)) {
			editor.contentManager.setPicturePath(editor.selectedNumber, editor.saveLocation);
			editor.updateNumberImage(editor.selectedNumber);
		}
		
		if(editor.photoReceiver != null) {
			editor.getContext().unregisterReceiver(editor.photoReceiver);
			editor.photoReceiver = null;
		}
	}
		
}
