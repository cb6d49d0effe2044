/*
 * Runs on a worker thread and installs the text module for type "7". It extracts the text archive
 * into the local module directory, loads its group.xml into the animation engine with FileLoader
 * rooted at that directory, and then deletes group.xml. Success reaches the listener through
 * ChangeSuccessNotifier on the main looper, while failures call the listener on this thread.
 */
package com.fentalix.screensaver.view.content.custom.local;

import android.content.Context;
import android.os.Handler;

import com.calranix.fragment.AttributeReader;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.view.tools.anim.AnimationEngine;

import java.io.File;
import java.io.FileInputStream;

final class LocalBgCopyTask implements Runnable {
	private final String type;


	private final Context context;
	private final AnimationEngine anim;
	private final ResultListener listener;

	LocalBgCopyTask(String index,
			Context context, AnimationEngine anim, final ResultListener listener) {
		this.type = index;
		this.context = context;
		this.anim = anim;
		this.listener = listener;
	}

	public final void run() {
		
		String assetsByName = null;
		if (type.equals("7")) {
			assetsByName = "assets/diy_type_local_module/DIY_text.zip";
		}

		String groupxmlPath;
		if (PathUtil.getLocalModuleDir(context).endsWith("/")) {
			groupxmlPath = PathUtil.getLocalModuleDir(context) + "group.xml";
		} else {
			groupxmlPath = PathUtil.getLocalModuleDir(context) + "/" + "group.xml";
		}
		if (assetsByName != null) {
			AttributeReader.copyAsset(context, PathUtil.getLocalModuleDir(context), assetsByName);
		}

		File xmlFile = new File(groupxmlPath);
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(xmlFile);
			FileLoader.getInstance().setRootPath(PathUtil.getLocalModuleDir(context));
			anim.load(inputStream);
			// After this delete, each later run must extract the archive again; otherwise
			// group.xml is missing, the open throws, and the result is change_fail.
			xmlFile.delete();
			if (assetsByName != null) {
				new Handler(context.getMainLooper())
						.post(new ChangeSuccessNotifier(this, listener,
								type));
				
			} else {
				// A non-"7" type copies no archive and reports change_fail even if an older
				// group.xml was still present and loaded.
				listener.onResult(type, "change_fail");
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResult(type, "change_fail");
		}
	}
}
