/*
 * Downloads one file over HTTP on a background thread into dir/fileName, resuming from the bytes
 * already on disk when the URL matches the one last stored in SharedPreferences. run() first
 * reconciles the local file with the stored URL and a failure counter and saves both. It then
 * reports the start through ReportTask, sends a GET (with a Range header when resuming) and
 * appends the response body to the file. Progress, completion and cancellation go to the
 * DownloadThreadListener, while cancel() and halt() set a volatile flag that run() checks before
 * the request and before each read. The final result code decides between onDownloadComplete and,
 * after a two-second sleep, onDownloadCancelled.
 */
package com.lenovo.lps.sus.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.lenovo.lps.sus.control.ReportTask;
import com.lenovo.lps.sus.util.DebugLog;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadThread extends Thread {
	
	private Context context = null;
	private DownloadThreadListener listener = null;
	/**
	 * Volatile because cancel() and halt() are called from another thread while run() polls this
	 * flag.
	 */
	private volatile boolean stopped = false;
	private String tag = null;
	private String url = null;   // downloadUrl（最新的）
	private long fileSize = 0;
	private File dir = null;
	private String fileName = null;
	private String filePath = null;
	
	/**
	 * 与最新的连接类型质量相关的超时时间degree值
	 */
	private int degree=0;
	
    /**
     * 上报下载起始的URL地址
     */
    private String reportURL = null;
	
	/**
	 * filePath is built from dir.toString(), so dir must not be null here; a null tag falls back
	 * to a default.
	 */
	public DownloadThread(Context context, int degree,String tag, String url, long filesize, File dir, String filename, String downloadBeginRUrl,
			DownloadThreadListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		// Values outside 0..4 become 0, so the connect timeout set in run() stays between 6000 and
		// 10000 ms.
		if(degree<0||degree>=5){
			degree=0;
		}
		this.degree=degree;
		this.tag = tag;
		if (this.tag == null) {
			this.tag = "SUSDownloadManager";
		}
		this.url = url;
		this.fileSize = filesize;
		this.dir = dir;
		this.fileName = filename;
		this.filePath = dir.toString() + "/" + fileName; 
		
		/**
		 * 上报下载起始的URL地址
		 */
		this.reportURL = downloadBeginRUrl;
	}
	
	private void notifyComplete(String path2fileName, int fnum, long timeCost,
			long length, String dType, long downloadedFileSize) {
		// With no listener the result is silently dropped.
		if (listener != null) {
			listener.onDownloadComplete(path2fileName, fnum, timeCost, length,dType,downloadedFileSize);
		}
	}
	
	
	//user cancel : needDelete=true  error: needDelete=false
	private void notifyCancelled(boolean needDelete) {
		if (listener != null) {
			listener.onDownloadCancelled(needDelete);
		}
	}
	
	public void cancel() {
		this.stopped = true;
	}
	
	public void setListener(DownloadThreadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Same effect as cancel(); either makes a failed run end with notifyCancelled(true).
	 */
	public void halt() {
		this.stopped = true;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		int resultCode = 0;
		byte[] buffer = new byte[2048];
		
		File f = null;
		
		// Returns without any listener callback, so callers get no completion or cancel event for
		// an empty path.
		if((filePath==null)||((filePath!=null)&&(filePath.length()==0))){
			return;
		}
		
		SharedPreferences sharedPre = context.getSharedPreferences("SUS_IDENTIFICATIONFILE", Context.MODE_PRIVATE);
		String downloadUrl = sharedPre.getString("SUS_IDENTIFICATIONFILE_DOWNLOADURL", null);
		int downloadFailNum = sharedPre.getInt("SUS_DOWNLOAD_FAIL_NUM", 0);
		/**
		 * || 关于断点续传下载失败后，fnum处理
         * 首先取本地记录文件（临时文件）中存储的URL，与当前传入的URL进行比较；
         * 1）如果相同，则续点下载；本地文件已完整则直接通知完成，文件不存在或过大则fnum=0，否则fnum++；
         * 2）如果不同，则新文件下载，删除掉存储的旧文件；fnum=0;
		 */
		if(!((downloadUrl!=null)&&(downloadUrl.equals(url)))){//需要全新下载
			//如果有老的包文件，则删除掉它
			if(filePath!=null){
				// A different URL means the old file belongs to another package; deleting it makes
				// the resume check below see no file and start fresh.
				f = new File(filePath);
				if (f != null && f.exists()) {
					f.delete();
				}
			}	
			//设置发送给后台的下载次数fnum为0
			downloadFailNum=0;
		} else {
			if(filePath!=null){
				f = new File(filePath);
				if (f != null && f.exists()) {
					long localSize = f.length();
					// Same URL and a file of exactly fileSize bytes is reported complete at once,
					// with zero time and length, without touching the network.
					if (localSize == fileSize) {
						// 本地文件已完整，直接通知完成
						notifyComplete(filePath, downloadFailNum, 0, 0, "CONTINUEDL", localSize);
						return;
					}
					if (localSize > fileSize) {
						f.delete();
						downloadFailNum = 0;
					} else {
						// A partial file of the same URL counts as one more failed attempt, e.g. a
						// stored count of 2 is saved and reported as 3.
						downloadFailNum++;
					}
				} else {
					downloadFailNum = 0;
				}
			}
		}
		//更新临时文件对应的信息，⒈下载链接，⒉对应的下载次数
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("SUS_IDENTIFICATIONFILE_DOWNLOADURL", url);
		editor.putInt("SUS_DOWNLOAD_FAIL_NUM", downloadFailNum);
		// Committed synchronously before any network work, so a later run compares against this
		// URL and count even if this one dies.
		editor.commit();
		
		HttpClient request = null;
		HttpGet httpGet = null;
		InputStream in = null;
		FileOutputStream out = null;
		
		long bytesSoFar = 0;
		long dfSize=0;//downloaded file size
		long totalBytesSoFar = 0;
		
		boolean resuming = false;
		long startTime = System.currentTimeMillis();
		String dType="CONTINUEDL";
		
		try {
			// Each break transfer jumps to the finally block with resultCode already set, skipping
			// the rest of the transfer.
			transfer: {
			//如果本地存在文件且文件大小小于可信的服务器提供的文件大小，则需要断点续传继续下载
			//如果本地没有文件，或者虽存在但是大小大于等于可信的服务器提供的文件大小，则需要全新下载！
			if(filePath!=null){
				f = new File(filePath);
				if(f != null && f.exists()){
					dfSize=f.length();
					if(0<dfSize){
						resuming = true;
						// Opening in append mode surfaces a FileNotFoundException (result 492)
						// before downloading; the stream is closed at once and reopened at the
						// first write.
						out = new FileOutputStream(filePath , true);
						bytesSoFar=dfSize;
	 					try {
							if (out != null) {
							out.close();
							out = null;
							}
						} catch (IOException e) {
							Logger.info("SUS", "exception when closing the file before download : " + e);
						}
					}
				}
			}

			if(!resuming){
				dType="FIRSTDL";
			}
			// 向后台汇报下载开始，fnum=downloadFailNum,控制发送下载失败次数
			if((reportURL!=null)&&(reportURL.length()>0)){
				// For example, resuming a 1000-byte partial file after one failure sends
				// "&fnum=1&dtype=CONTINUEDL&dlfsize=1000".
				String reportDownloadBeginUrl =reportURL+"&fnum="+downloadFailNum+ "&dtype="+dType+"&dlfsize="+dfSize;
				ReportTask rUrlTask = new ReportTask(reportDownloadBeginUrl);
				if(rUrlTask!=null){
				   rUrlTask.start();
				}else {
					Logger.error("SUS", "reportDownloadBeginUrl == null!");
				}
					Logger.debug("SUS", "generateReportDownloadBeginURL! reportDownloadBeginUrl="+reportDownloadBeginUrl);
				}
			BasicHttpParams params = new BasicHttpParams();
			// With degree 3 the connect timeout is 9000 ms; the read timeout stays 10 s regardless
			// of degree.
			HttpConnectionParams.setConnectionTimeout(params, 6000+degree*1000);//要求在响应服务器的IO时间之前的一个长考验时间,服务器ip的探测!
			HttpConnectionParams.setSoTimeout(params, 10000);	//要求在IO时的超时时间，以判断数据传输错误
			request = new DefaultHttpClient(params);

			if(stopped) {
				resultCode = 491;
				break transfer;
			}
			httpGet = new HttpGet(url);	
			if(resuming && !(httpGet==null)){
				// bytes=1000- asks the server for everything from offset 1000, matching the append
				// position.
				httpGet.addHeader("Range", "bytes=" + bytesSoFar + "-");
			}
			
			HttpResponse httpresponse = null;
			
			try {
				httpresponse = request.execute(httpGet);  //执行此句话会花费较长的时间！
			} catch (SocketException e) {//网络超时！放弃此次执行！
				Logger.debug("SUS", "timeout exception trying to execute request for " + url + " : " + e);
				resultCode = 491;
				//放弃本次操作
				httpGet.abort();
				httpGet = null;
				break transfer;
			} catch (IllegalArgumentException e) {
				Logger.debug("SUS", "Arg exception trying to execute request for " + url + " : " + e);
				resultCode = HttpURLConnection.HTTP_BAD_REQUEST;
				//放弃本次操作
				httpGet.abort();
				httpGet = null;

				break transfer;
			} catch(IOException             e) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					Logger.info("SUS", "Execute Failed " + url+", Net Up");		
				}else {
					Logger.info("SUS", "Execute Failed " + url+", Net Down");				
				}
				//放弃本次操作
				httpGet.abort();
				httpGet = null;
				resultCode = 491;
				break transfer;
			} 
			
			int statusCode = httpresponse.getStatusLine().getStatusCode();
			// Service can't provide this file
			if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) { 	
				Logger.info("SUS", "got HTTP response code 503");
				// A 503 is the only status mapped to 193; every other rejected status becomes 491.
				resultCode = 193;
				httpGet.abort();
				httpGet = null;
				break transfer;
			}
	
			// A fresh download needs 200 and a resume needs 206, so a server that ignores Range
			// and answers 200 fails instead of appending the whole file after the partial one.
			boolean paramsRight = ((!resuming && statusCode == HttpURLConnection.HTTP_OK) || (resuming && statusCode == HttpURLConnection.HTTP_PARTIAL));
			if (!paramsRight) {
				Logger.debug("SUS", "http error " + statusCode + " for download " + url);
				
				Header headerContentLength = httpresponse.getFirstHeader("Content-Length");
				if(headerContentLength != null){
					headerContentLength.getValue(); 
				}
				//放弃本次操作
				httpGet.abort();
				httpGet = null;
				resultCode = 491;

				break transfer;
			}
			
			Logger.info("SUS", "received response for " + url);
	        
			String contentLengthStr = null;

			Header headerContentLength = httpresponse.getFirstHeader("Content-Length");
			if(headerContentLength != null){
				contentLengthStr = headerContentLength.getValue();   // contentLength
				
				/**
				 * 进行fileSize正确的校验
				 */
				if(contentLengthStr != null){
				// A non-numeric header throws NumberFormatException, caught below as a
				// RuntimeException (491); a mismatch such as 4000 remaining plus 1000 on disk
				// against a fileSize of 6000 is only logged.
				int contentLength = Integer.parseInt(contentLengthStr);
				if(contentLength+bytesSoFar!=fileSize){
					//打印出差错信息！
					Logger.error("SUS", "fileSize error!!! fileSize=%d"+fileSize+"; contentLength=%d"+contentLength);
				}
				}
			}
			
			long lastBytesSoFar = 0;

			int bytesRead = 0;
			
			try {
				in = httpresponse.getEntity().getContent();
			} catch (IOException e) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					Logger.info("SUS", "Get Failed " + url+", Net Up");		
				}else {
					Logger.info("SUS", "Get Failed " + url+", Net Down");				
				}
				//放弃本次操作
				httpGet.abort();
				httpGet = null;
				resultCode = 491;
				break transfer;
			}
			
			while(true) {
				// Checked before every read, so a cancel takes effect within one buffer of 2048
				// bytes or one socket timeout.
				if(stopped) {
					resultCode = 491;
					//放弃本次操作
					httpGet.abort();
					httpGet = null;
					break;
				}
				
				try {
					bytesRead = in.read(buffer);
				} catch (IOException e) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						Logger.info("SUS", "Read Failed " + url+" Net Up");	
					}else {
						Logger.info("SUS", "Read Failed " + url+", Net Down");				
					}
					//放弃本次操作
					httpGet.abort();
					httpGet = null;
					resultCode = 491;
					break;
				}
				if (bytesRead == -1) {	//过程正常，下载完成！
					Logger.debug("SUS", "download end!,bytesRead=" + bytesRead + "; bytesSoFar=" + bytesSoFar + "; headerContentLength=" + contentLengthStr + ", for " + url);
					// Only an exact byte count at end of stream counts as success; short or long
					// bodies both give 491.
					if(bytesSoFar==fileSize){
						resultCode = HttpURLConnection.HTTP_OK;
						Logger.info("SUS", "download completed for " + url);
					}else if(bytesSoFar>fileSize){//多读取了
						resultCode = 491;
						Logger.error("SUS", "download fail!!! bytesSoFar=" + bytesSoFar+ "; mFileSize="+fileSize+". for " + url);
					}else{
						resultCode = 491;
					}
					break;
				} 
				try {
				if (out == null) {
					// Opened lazily in append mode, so resumed bytes land after the existing ones
					// and a fresh download writes into an absent or empty file.
					out = new FileOutputStream(filePath , true);
				}
				out.write(buffer, 0, bytesRead);
				}
				 catch (IOException e) {
					resultCode = 491;
					//放弃本次操作
					httpGet.abort();
					httpGet = null;
					break;
				}
				
				bytesSoFar += bytesRead;
				
				if(listener!=null){
					
					long bufLength = bytesSoFar - lastBytesSoFar;
					// totalBytesSoFar counts only bytes received in this run, unlike bytesSoFar,
					// which includes the resumed offset; it is reported as the length on
					// completion.
					totalBytesSoFar+=bytesRead;
					//防止__发生下载的异常情况，避免显示问题：新增字节超过文件大小的1/128时才通知进度
					if((bufLength>=0)&&((bufLength<<7)>fileSize)){
					listener.onProgress(bytesSoFar, fileSize,dType);
					lastBytesSoFar = bytesSoFar;
					}
				}
			}
			}
		} catch (FileNotFoundException e) {
			Logger.debug("SUS", "FileNotFoundException for " + filePath + " : " + e);
			// Raised when the output file cannot be opened, either in the resume check or at the
			// first write.
			resultCode = 492;
		} catch (RuntimeException e) {
			Logger.debug("SUS", "Exception for " + url + e.toString());
			resultCode = 491;
		} finally {
			// Paths that did not abort already, including success and runtime failures, release
			// the connection here.
			if (httpGet != null) {
				httpGet.abort();
			}
			
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					//do nothing
				}
			}
			
			if (out != null) {
				try {
					out.close(); 
				} catch (IOException e) {
					Logger.info("SUS", "exception when closing the file after download : " + e);
				}
			}
		}

		// Success needs both the exact byte count and a 200 result code; anything else goes to the
		// cancel path.
		if (bytesSoFar == fileSize && HttpURLConnection.HTTP_OK == resultCode) {
			long endTime = System.currentTimeMillis();

			notifyComplete(filePath, downloadFailNum, endTime - startTime, totalBytesSoFar, dType, dfSize);
		}else {
			//如果出现下载的数量大于指定文件的大小的情况，进行删除工作
			if(bytesSoFar > fileSize){
				// An oversized file is deleted, so the next run with the same URL finds no file
				// and restarts with a count of 0.
				DebugLog.log("SUS download fail! bytesSoFar > mFileSize! bytesSoFar=" + bytesSoFar + " mFileSize=" + fileSize);
				if(filePath!=null){
					f = new File(filePath);
					if (f != null && f.exists()) {
						f.delete();
					}
				}
				Logger.error("SUS", "download fail!!! delete the file! path2fileName="+filePath);
			}
			try {
				// The listener hears of the failure only after this two-second pause.
				sleep(2000);
			} catch (InterruptedException e) {
				Logger.info("SUS", "exception when sleeping the thread : " + e);
			}
			// A user stop passes true so the listener can delete the file; errors pass false,
			// keeping the partial file for a later resume.
			notifyCancelled(stopped);	//user cancel : needDelete=stopped  error: needDelete=false
		}
	}
}
