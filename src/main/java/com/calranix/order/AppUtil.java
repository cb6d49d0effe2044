/*
 * Static helpers for network state, dip conversion, pointer angles, installed packages, file copy
 * and delete, bitmap decode, scale and save, zip extraction, small XML reads and writes, and
 * multipart upload. The file helpers create missing parent directories where they write, and close
 * the streams they open. copyFile and uploadFile absorb IO errors, reporting only through the log
 * or an empty reply, while saveBitmapToPng, unzip, writeResourceXml and parseWelcome throw
 * IOException. An instance holds the views of one order-group row.
 */
package com.calranix.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.extend.StreamReader;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.welcome.model.MarketMessage;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用通用工具（静态方法）；实例即订单列表分组行的视图持有者（OrderAdapter）
 */
public class AppUtil {

	/**
	 * View references for one order-group row; RefreshClickListener animates refreshButton and
	 * uses titleView's text as the group key.
	 */
	RelativeLayout headerLayout;
	RelativeLayout footerLayout;
	ImageView arrowView;
	ImageView refreshButton;
	ImageView forwardButton;
	ImageView backButton;
	TextView titleView;
	TextView noOrdersView;
	TextView pageView;
	ListView itemListView;

	AppUtil(BaseAdapter adapter) {
	}

	/** 是否有可用网络 */
	public static boolean isNetworkConnected(Context context) {
		return getNetworkType(context) != 0;
	}

	/** 网络类型：0 无网络，1 移动网络，2 Wi-Fi */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns 0 when the service is missing, no network is active, or the active one is not
		// yet connected.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Every connected type other than Wi-Fi, Ethernet included, reports 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncation rounds non-negative results: 10.3 dip at density 2.0 gives
		// 20.6+0.5=21.1, so 21 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 从 (x1,y1) 指向 (x2,y2) 的角度，屏幕坐标顺时针，0~359 度 */
	public static int calculateAngle(int x1, int y1, int x2, int y2) {
		// atan2 yields -180..180 and screen y grows downward, so (0,0)→(0,10) gives 90 and
		// (0,0)→(0,-10) gives -90.
		int angle = (int) Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
		// Adding 360 maps -90 to 270 and leaves 0..180 unchanged; equal points give atan2(0,0)=0,
		// so 0.
		return (angle + 360) % 360;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package counts as not installed.
			return false;
		}
	}

	/** 应用的启动 Intent，未安装时为 null */
	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** 所有桌面（HOME）应用 */
	public static List queryHomeActivities(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	public static void copyFile(String src, String dst) {
		try {
			File dstFile = new File(dst);
			// A bare file name has no parent, so mkdirs is skipped.
			if (dstFile.getParentFile() != null) {
				dstFile.getParentFile().mkdirs();
			}
			InputStream in = new FileInputStream(src);
			try {
				// copy closes the output; the input is closed here even if opening the output
				// throws.
				copy(in, new FileOutputStream(dstFile));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFileToPath(String src, String dst) {
		copyFile(src, dst);
	}

	/**
	 * Moves bytes in 8 KB chunks and always closes out, but leaves in for the caller to close.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}

	/** 删除目录下的文件（含子目录），filter 为 null 时全部删除，目录本身保留 */
	public static void deleteFilesInDir(Context context, String dir, FileFilter filter) {
		// A null filter lists every entry, and a missing path or non-directory gives null, so
		// nothing is deleted; the filter tests only direct entries, and a matching folder goes
		// whole.
		File[] files = new File(dir).listFiles(filter);
		if (files != null) {
			for (File file : files) {
				deleteRecursive(file);
			}
		}
	}

	public static void deleteRecursive(File file) {
		// Children go first because File.delete fails on a non-empty directory; a plain file has
		// no listing, so only its delete runs.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/** 按目标宽高缩小采样读取图片 */
	public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size into outWidth and outHeight, with no pixels allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved size still covers the target: 4000x3000 for 1000x700
		// goes 1→2→4 and stops before 8 (500<1000), decoding at 1000x750. A zero or negative
		// target keeps sample 1.
		while (width > 0 && height > 0
				&& options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Each side is clamped to at least 1 because createScaledBitmap rejects zero: 3 px at
		// scale 0.1 rounds to 0 and becomes 1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public static void saveBitmapToPng(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument has no effect; a false return becomes an
			// IOException, with the stream still closed.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("保存图片失败：" + path);
			}
		} finally {
			out.close();
		}
	}

	/** 解压 zip 到目录；charset 为条目名编码，null 时按 UTF-8 */
	public static void unzip(String zipPath, String dir, String charset) throws IOException {
		// Names written in another encoding need the matching charset name to come out right.
		ZipFile zip = charset == null ? new ZipFile(zipPath) : new ZipFile(new File(zipPath), Charset.forName(charset));
		try {
			File root = new File(dir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(root, entry.getName());
				// Canonical paths resolve "..", so an entry like "../x" is refused; the appended
				// separator stops root "/out/a" from accepting "/out/ab/x".
				if (!(out.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
					throw new IOException("压缩包条目不在解压目录内：" + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file entry may come without a directory entry before it, so its parents are
				// made here.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				try {
					copy(in, new FileOutputStream(out));
				} finally {
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	/** 组件包（zip）在本机的存放位置：根目录下 assembly/<id>.zip */
	public static String getAssemblyZipPath(ScreenAssembly assembly, Context context) {
		// The root path is joined with no separator added.
		return PathUtil.getRootPath(context) + "assembly/" + assembly.getId() + ".zip";
	}

	/** 写锁屏资源的描述文件：<resource id title can_use path /> */
	public static void writeResourceXml(CommonResource cr, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "resource");
			// String.valueOf writes a null value as the text "null".
			serializer.attribute(null, "id", String.valueOf(cr.getResourceId()));
			serializer.attribute(null, "title", String.valueOf(cr.getResourceTitle()));
			serializer.attribute(null, "can_use", String.valueOf(cr.isResourceCanUse()));
			serializer.attribute(null, "path", String.valueOf(cr.getResourcePath()));
			serializer.endTag(null, "resource");
			serializer.endDocument();
		} finally {
			out.close();
		}
	}

	/** 以 multipart POST 上传文件（key 作文件名），返回服务器应答；失败时为空串 */
	public static String uploadFile(File file, String url, String key) {
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			// The key goes as-is into the filename; the form field is named "file".
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + key + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The trailing "--" ends the multipart body; closing out finishes it before the reply
			// is read.
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			// An error status makes getInputStream throw, which the catch turns into "".
			InputStream reply = conn.getInputStream();
			try {
				return new StreamReader(reply).readAll();
			} finally {
				reply.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 解析市场消息 market_message.xml（title、content） */
	public static MarketMessage parseWelcome(InputStream in) throws IOException {
		MarketMessage message = new MarketMessage();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// nextText reads the element's text; a repeated tag overwrites the earlier value,
				// and a missing one leaves the field as MarketMessage starts it.
				if (type == XmlPullParser.START_TAG && "title".equals(parser.getName())) {
					message.setTitle(parser.nextText());
				} else if (type == XmlPullParser.START_TAG && "content".equals(parser.getName())) {
					message.setContent(parser.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			// Parser errors are rethrown as IOException, so callers handle one type.
			throw new IOException(e);
		} finally {
			in.close();
		}
		return message;
	}
}
