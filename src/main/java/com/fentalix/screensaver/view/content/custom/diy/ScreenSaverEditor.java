/*
 * Runs the screen-saver customization screen as a process-wide singleton. The first getInstance
 * builds an edit-mode SaverAnimationEngine, a preview layer, a module editor and a toolbox, and
 * stacks them full-size in the given parent. setBackground loads a background through
 * BackgroundLoader with a SceneLoadCallback. loadScene loads a theme path into the engine, binds
 * the preview and gives the toolbox a layer name for each module. Helper classes in this package
 * read and write its package-private fields directly, and release clears the singleton so the next
 * getInstance builds a fresh editor.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calranix.fragment.LayerInfoParser;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.controler.tools.BackgroundLoader;
import com.fentalix.screensaver.controler.tools.ThemePathStore;
import com.fentalix.screensaver.view.content.custom.CustomContentManager;
import com.fentalix.screensaver.view.content.custom.CustomLayout;
import com.fentalix.screensaver.view.content.custom.local.LayerInfo;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.screensaver.view.saver.SaverAnimationEngine;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.view.PromptDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 锁屏的编辑控制器，存在两个模式，预览和编辑，
 * 其内部有三个布局：
 *    previewView和pagePanel是预览和编辑模块的界面，他们相互覆盖，
 *    而toolPanel则是编辑盒子和编辑的工具。
 * 其工作过程，只需开启编辑即可，其他控制均在界面内部完成。
 */
public final class ScreenSaverEditor {

	/**
	 * Must be an Activity, because SaveHandler casts it in order to finish the screen.
	 */
	Context context;
	Handler handler;
	AnimationEngine scene;
	// 预览
	CustomLayout previewView;
	// 盒子
	CustomContentManager toolPanel;
	private View toolbar;
	// 编辑界面
	ModuleEditor pagePanel;
	// 界面的回调
	AssemblyController editListener;
	HashMap beanCache;
	Dialog progressDialog;
	/**
	 * Set by loadScene; resume restarts the preview only after a scene has loaded.
	 */
	boolean saved;
	boolean loaded = false;
	/**
	 * Keeps the first context and parent passed to getInstance until release clears it.
	 */
	private static ScreenSaverEditor instance;
	String backgroundPath;
	String backgroundName;

	private ScreenSaverEditor(Context context, RelativeLayout parent) {
		handler = new SaveHandler(this);
		this.context = context;
		this.scene = new SaverAnimationEngine(context);
		scene.setEditMode(true);
		beanCache = new HashMap<>();
		InformationCenter.init(this.context);
		this.editListener = new EditorCallback(this);
		// loaded starts false, so construction always builds and shows the wait dialog.
		if(!loaded){
			buildWaitDialog();
			progressDialog.show();
		}
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// 初始化相关面板
		previewView = new CustomLayout(context);
		toolPanel = new CustomContentManager(this.context, editListener, scene);
		pagePanel = new ModuleEditor(this.context, editListener, scene);
		toolbar = toolPanel.createView();
		// 添加到界面
		parent.addView(previewView,layout);
		// Later children draw on top, so the toolbar covers the module editor, which in turn
		// covers the preview.
		parent.addView(pagePanel.getView(),layout);
		parent.addView(toolbar, layout);
	}

	public static ScreenSaverEditor getInstance(Context context, RelativeLayout parent) {
		// Once the editor exists, later calls ignore their arguments and return it until release.
		if(instance == null) {
			instance = new ScreenSaverEditor(context, parent);
		}
		return instance;
	}

	/**
	 * 截取view当前显示的内容
	 */
	Bitmap captureView(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap cache = view.getDrawingCache();
		// The cache bitmap is copied before destroyDrawingCache releases it, so the caller keeps a
		// bitmap that stays valid.
		Bitmap bitmap = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight());
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 提示用户尚未设置密码的对话框
	 */
	PromptDialog createPasswordPrompt(Class target) {
		return new PasswordPromptDialog(this, context, "您还未设置任何密码", null,
				"稍后再设", "设置密码", true, target);
	}

	void clearProgressDialog(Dialog dialog) {
		progressDialog = null;
	}

	void applyModule(Module module) {
		scene.applyModule(module);
	}

	/**
	 * 加载锁屏资源，并刷新预览和模块列表
	 */
	void loadScene(String path) {
		ThemePathStore.getInstance().setPath(path);
		scene.load(path);
		previewView.bind(scene, editListener);
		// With no background path, the default layer names from LayerInfoParser.loadDefault are
		// used.
		if (backgroundPath == null) {
			toolPanel.bindAssemblies(scene.getModules(), LayerInfoParser.loadDefault(context));
		} else {
			// dir is everything before the last slash, so /a/b/bg.jpg gives /a/b. A path with no
			// slash makes lastIndexOf return -1 and subSequence throw.
			String dir = (String) backgroundPath.subSequence(0, backgroundPath.lastIndexOf("/"));
			if (!new File(dir + "/id_connection.xml").exists()) {
				// 没有模块对应关系文件时，按模块位置生成名称
				List<LayerInfo> layers = new ArrayList<>();
				// Without a mapping file, names follow position. With 3 modules, index 0 is 背景, 1
				// is 时间组件群 and 2 is 解锁组件群; any middle indexes beyond those become 装饰.
				for (int index = 0; index < scene.getModules().size(); index++) {
					LayerInfo layer = new LayerInfo();
					if (index == 0) {
						layer.setName("背景");
					} else if (index == scene.getModules().size() - 1) {
						layer.setName("解锁组件群");
					} else if (index == scene.getModules().size() - 2) {
						layer.setName("时间组件群");
					} else {
						layer.setName("装饰");
					}
					layers.add(layer);
				}
				toolPanel.bindAssemblies(scene.getModules(), layers);
			} else {
				toolPanel.bindAssemblies(scene.getModules(), LayerInfoParser.load(dir));
			}
		}
		saved = true;
	}

	void markLoaded(boolean value) {
		loaded = true;
	}

	final void buildWaitDialog() {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context)
				.inflate(ResourceUtil.getLayoutId(context, "layout_dialog_screen_broswer"), null);
		layout.setGravity(Gravity.CENTER);
		View titleView = LayoutInflater.from(context)
				.inflate(ResourceUtil.getLayoutId(context, "layout_wait_title"), null);
		// 提示文字
		LinearLayout messageView = (LinearLayout)LayoutInflater.from(context)
				.inflate(ResourceUtil.getLayoutId(context, "layout_wait_message"), null);
		messageView.setGravity(Gravity.CENTER);
		ImageView imageView  = (ImageView) messageView
				.findViewById(ResourceUtil.getViewId(context, "wait_message_progress"));
		imageView.getViewTreeObserver().addOnPreDrawListener(new WaitProgressListener(this, imageView));
		progressDialog = DialogFactory.createWaitDialog(context, titleView, messageView);
	}
	
	/**
	 * 释放依赖的系统资源
	 */
	public final void release() {
		// Clearing the singleton lets the next getInstance build a new editor. The preview is
		// paused before it is released and dropped.
		instance = null;
		this.previewView.pause();
		this.previewView.release();
		this.previewView = null;
		this.toolPanel.refresh();
		scene.release();
	}

	/**
	 * 设置背景
	 * @param path
	 */
	public final void setBackground(String path, String name) {
		backgroundPath = path;
		backgroundName = name;
		// A null path uses the default background and also leaves backgroundPath null, which makes
		// loadScene use the default layer names.
		if(path == null) {
			BackgroundLoader.loadDefault(context, new SceneLoadCallback(this));
		} else {
			BackgroundLoader.load(context, path, new SceneLoadCallback(this));
		}
	}

	/**
	 * 界面重新显示时的处理
	 */
	public final void resume() {
		if (saved) {
			previewView.resume();
		}
	}

	/**
	 * 传递当前的激活造型，主要服务
	 */
	public final Module getCurrentBean() {
		// Returns the engine's first module, or throws if the module list is empty.
		return (Module) scene.getModules().get(0);
	}
}
