/*
 * Detail screen for one desktop theme, chosen by res_index from either the local or the online
 * list in ThemeRepository. onCreate fills in the title, author, download count and preview
 * gallery, and marks the theme as downloaded when its archive already exists. Download callbacks
 * from the base class are turned into Handler messages for DetailHandler. The static helpers
 * change the downloading and downloaded flags and the launch flag. applyTheme copies the archive
 * into app storage, saves the theme info and, unless a launch was already requested, hands the
 * theme to a launcher through one of three routes.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.adapter2.ThemeGalleryAdapter;
import com.fentalix.screensaver.view.content.lfdesktop.DesktopThemeStore;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.BaseDetailDaActivity;
import com.fentalix.view.tools.view.PanGallery;
import com.nq.interfaces.launcher.ThemeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 用于详情
 */
public class DeskTopDetailActivity extends BaseDetailDaActivity {

    /** title */
    private TextView titleText;
    /** 作者 */
    private TextView authorText;
    
    TextView downloadButtonText;
    /** 下载 */
    private TextView downloadTimeText;

    /** 下载按钮布局 */
    private RelativeLayout downloadButtonLayout;
    
    /** 入口Gallery */
    private PanGallery gallery;

    /** 大图适配器 */
    private ThemeGalleryAdapter galleryAdapter;
    
    /** 主题信息 */
    ThemeInfo themeInfo;
    
    /** 是否启动过Launcher */
    boolean launchRequested = false;

    /**
     * Overwrites the private app file currenttheme.zip with the given archive in 1 KB chunks.
     * Errors are only printed, so the caller goes on even if the copy stopped partway.
     */
    final void copyThemeArchive(File oriDeskTopZip) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            fos = this.openFileOutput("currenttheme.zip", MODE_PRIVATE);
            fis = new FileInputStream(oriDeskTopZip);
            while ((len = fis.read(buf)) > 0) 
            {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure while closing one does not skip
            // closing the other.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /** 下载结束，第二个参数未使用 */
    static void stopDownloading(DeskTopDetailActivity activity, boolean downloading) {
        activity.downloading = false;
    }

    /** 标记已下载，第二个参数未使用 */
    static void markDownloaded(DeskTopDetailActivity activity, boolean downloaded) {
        activity.downloaded = true;
    }

    /** 复制主题包、保存主题信息并交给Launcher应用 */
    static void applyTheme(DeskTopDetailActivity activity) {
        String themePath = ThemeRepository.getInstance(activity).getThemePath(activity.themeInfo.getResourceId());
        String filesDir = activity.getFilesDir().toString();
        // Takes the parent of the files directory and rebuilds the path where copyThemeArchive
        // writes. For example, "/x/files" gives "/x" and then "/x/files/currenttheme.zip".
        String dataDir = filesDir.substring(0, filesDir.lastIndexOf("/"));
        String copiedPath = dataDir + "/files/currenttheme.zip";
        File themeFile = new File(themePath);
        activity.copyThemeArchive(themeFile);
        try {
            String parent = new File(themePath).getParent();
            String infoPath;
            // Joins the parent directory and the id whether or not the parent ends in a slash. For
            // example, "/a/b" with id 7 gives "/a/b/7.txt".
            if (parent.endsWith("/")) {
                infoPath = parent + activity.themeInfo.getResourceId() + ".txt";
            } else {
                infoPath = parent + "/" + activity.themeInfo.getResourceId() + ".txt";
            }
            File infoFile = new File(infoPath);
            if (!infoFile.exists()) {
                infoFile.createNewFile();
            }
            // Writes the theme info with Java serialization into the .txt file next to the
            // archive. A NotSerializableException is an IOException, so it falls into the catch
            // below.
            ObjectOutput output = new ObjectOutputStream(new FileOutputStream(infoPath));
            output.writeObject(activity.themeInfo);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Records the copied archive path, not the downloaded one, together with the id and name.
        // The last argument is the id with "_0" appended.
        new DesktopThemeStore(activity).saveTheme(activity.themeInfo.getResourceId(), activity.themeInfo.getName(),
                copiedPath, activity.themeInfo.getResourceId() + "_0");
        // The launch step runs only while launchRequested is false, and markLaunchRequested sets
        // it to true.
        if (!activity.launchRequested) {
            List<ResolveInfo> list = activity.getPackageManager()
                    .queryIntentActivities(new Intent("com.lqsoft.launcher.TianTian_ThemeAction"), PackageManager.MATCH_DEFAULT_ONLY);
            String themeAction;
            // The theme action is used only if at least one activity can handle it. Otherwise the
            // code falls back to the launcher's default launch intent, and does nothing if that
            // intent is null.
            if (list != null && list.size() > 0) {
                themeAction = "com.lqsoft.launcher.TianTian_ThemeAction";
            } else {
                themeAction = null;
            }
            if (themeAction == null) {
                Intent launch = AppUtil.getLaunchIntent(activity, "lf.launcher");
                if (launch != null) {
                    activity.startActivity(launch);
                }
            } else {
                String type = activity.getContentResolver()
                        .getType(Uri.parse("content://com.lovephone.TTLauncherContentProvider"));
                // Only when the content provider reports the type "provider" is the theme sent
                // directly with its id, name and copied path. Any other result opens the
                // launcher's store activity in a new task.
                if (type != null && type.equals("provider")) {
                    Intent intent = new Intent(themeAction);
                    intent.putExtra("id", activity.themeInfo.getResourceId());
                    intent.putExtra("name", activity.themeInfo.getName());
                    intent.putExtra("path", copiedPath);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent("com.nqmobile.livesdk.commons.ui.StoreMainActivity");
                    intent.setClassName("lf.launcher", "com.nqmobile.livesdk.commons.ui.StoreMainActivity");
                    intent.putExtra("fragment_index_to_show", 1);
                    intent.putExtra("fragment_column_to_show", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /** 标记已启动Launcher，第二个参数未使用 */
    static void markLaunchRequested(DeskTopDetailActivity activity, boolean requested) {
        activity.launchRequested = true;
    }

    /** 开始下载主题 */
    static void startThemeDownload(DeskTopDetailActivity activity) {
        // The flag is set before the request, and stopDownloading clears it.
        activity.downloading = true;
        ThemeRepository.getInstance(activity).downloadTheme(activity.themeInfo, activity,
                new ThemeDownloadCallback(activity));
    }
    
    /** launcher是否安装 */
    boolean launcherInstalled;
    boolean downloaded = false;
    boolean downloading = false;
    /**
     * Receives the messages posted by the download callbacks below.
     */
    Handler handler = new DetailHandler(this);
    
    @Override
    public void onButtonClick() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_desktop_detail"));

        titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "desktop_detail_title_text"));
        authorText = (TextView) findViewById(ResourceUtil.getViewId(this, "desktop_detail_author_value"));
        downloadTimeText = (TextView) findViewById(ResourceUtil.getViewId(this, "desktop_detail_downloadtime_value"));
        gallery = (PanGallery) findViewById(ResourceUtil.getViewId(this, "desktop_detail_main_middle_gallery"));
        downloadButtonLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "desktop_detail_down_btn_layout"));
        downloadButtonText = (TextView) findViewById(ResourceUtil.getViewId(this, "desktop_detail_down_btn_text"));
        

        // A res_from value of "res_from_local" selects the local list. A missing or different
        // value selects the online list, and res_index defaults to 0.
        int resIndex = getIntent().getIntExtra("res_index", 0);
        String resFrom = getIntent().getStringExtra("res_from");
        if (resFrom != null && resFrom.equals("res_from_local")) {
            this.themeInfo = (ThemeInfo) ThemeRepository.getInstance(this).getLocalThemes().get(resIndex);
        } else {
            this.themeInfo = (ThemeInfo) ThemeRepository.getInstance(this).getOnlineThemes().get(resIndex);
        }

        galleryAdapter = new ThemeGalleryAdapter(this, 0, this.themeInfo, this.themeInfo.getPicture());
        gallery.setAdapter(galleryAdapter);
        titleText.setText(this.themeInfo.name);
        authorText.setText(this.themeInfo.getAuthor());
        downloadTimeText.setText(themeInfo.getDownloadNum() + "");

        // The presence of the archive at the repository path is the only test for the downloaded
        // state here. When it exists, the button text changes to the apply label.
        File dtFile = new File(ThemeRepository.getInstance(this).getThemePath(themeInfo.getResourceId()));
        if (dtFile.exists()) {
            downloaded = true;
            downloadButtonText.setText("应用");
        }
        
        findViewById(ResourceUtil.getViewId(this, "desktop_detail_back_imageview")).setOnClickListener(new BackClickListener(this));
        
        launcherInstalled = AppUtil.isPackageInstalled(this, "lf.launcher");
    	// When the launcher package is missing, the base class is set to open automatically and
    	// its data request is started.
    	if(!launcherInstalled){
    		//如果未安装launcher则提示下载并安装
    		setAutoOpen(true);
    		setDownloadListener(null, this);
    		setWifiDown(false, this);
			requestData("120", DeskTopDetailActivity.this);
    	}
        
        downloadButtonLayout.setOnClickListener(new DownloadClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
       // The gallery adapter is recycled before the base class tears down.
       galleryAdapter.recycle();
        super.onDestroy();
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadOver(int resultCode) {
        // Result -3 is posted as message 5300, and -4 or -5 as 5311. Any other code posts no
        // message.
        if (resultCode == -3) {
            // 下载主题
            Message msg = handler.obtainMessage();
            msg.what = 5300;
            handler.sendMessage(msg);
        } else if (resultCode == -5 || resultCode == -4) {
            Message failMsg = handler.obtainMessage();
            failMsg.what = 5311;
            handler.sendMessage(failMsg);
        }
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onDownloadRefresh(int state) {
        // Each progress update marks the activity as downloading and sends the state, boxed as an
        // Integer, in msg.obj.
        downloading = true;
        Message downProgressMsg = handler.obtainMessage();
        downProgressMsg.what = 5356;
        downProgressMsg.obj = state;
        handler.sendMessage(downProgressMsg);
    }

    @Override
    public void onInstall() {
    }

    @Override
    public void onDownloading() {

    }
    
    @Override
    public void onBackPressed() {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

}
