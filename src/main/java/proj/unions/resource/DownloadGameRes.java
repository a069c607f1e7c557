/*
 * Downloads a set of resource zip archives listed in a JSON message and unpacks them into the
 * app's local data directory, reporting progress through a callback. The constructor turns the
 * comma-separated URL list into FileData entries with derived local paths. run() then checks
 * needUpdate_res and runs a retrying download pass, followed by an unzip pass in ascending version
 * order. It then records the newest resource version. Progress text is pushed every 400 ms by a
 * timer thread held in static fields, and the progress fraction is accumulated in
 * ResManager.mCountPercent.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

/*
 * 资源下载：先把zip压缩包下载到本地，再解压到本地目录
 */
public class DownloadGameRes implements Runnable, RMConstDefine {
	
	/**
	 * Results of downloadFile; only SUCCESSFUL and URL_NOT_EXIST end a file's download, every
	 * other value triggers another round.
	 */
	private static final int DOWNLOAD_STATUS_NONE = 0;
    private static final int DOWNLOAD_STATUS_SUCCESSFUL = 1;
    private static final int DOWNLOAD_STATUS_FAILURE_IO = -1;
    private static final int DOWNLOAD_STATUS_FAILURE_NET = -2;
    private static final int DOWNLOAD_STATUS_URL_NOT_EXIST = -3;
    
    /**
     * Results of unzipFile; UNZIP_STATUS_SUCCESSFUL shares the value -3 with
     * DOWNLOAD_STATUS_URL_NOT_EXIST, so compare a result only against constants of its own group.
     */
    private static final int UNZIP_STATUS_NONE = -4;
    private static final int UNZIP_STATUS_SUCCESSFUL = -3;
    private static final int UNZIP_STATUS_FAILURE_IO = -5;
    private static final int UNZIP_STATUS_FAILURE_FILENOTFOUND = -6;
    
    //集合
    private static List<FileData> mLocalFileList = new ArrayList<FileData>();
	/**
	 * Static, so shared by every instance; it is cleared when an instance is built and when run()
	 * ends.
	 */
	private static List<FileData> mNetworkFileList = new ArrayList<FileData>();
	/**
	 * Archives downloaded but not yet unpacked; filled by the download pass and drained by the
	 * unzip pass.
	 */
	private static List<FileData> mLocalZIPFileList = new ArrayList<FileData>();
    
	//显示读条进度
    private static Thread mTimerThread = null;
    /**
     * Read by the timer thread on each tick, so changing it through setTimer changes the text
     * shown without restarting the thread.
     */
    private static String mTimerString = null;	//显示的文字
    
    private Activity mActivity = null;	//activity
    private OnMyCallBack mOnMyCallBack = null;	//回调
    private String mCDNUrl = null;
    private String mSOUrl = null;
    private String MD5FileUrl = null;
    private int mNewestVersion_res = -1;	//最新资源版本号
    private long lastSpeed = 0;
	private long trunkSize = 0;
	private boolean isChange = false;
	/**
	 * Last HTTP status other than 200 or 404, shown in the error dialog after too many download
	 * rounds.
	 */
	private int mCode = -1;
	private int mNeedDownloadCount = -1;
	private int mCountFile = -1;
	/**
	 * Progress fraction already reached when this instance was built; the remaining share (1 -
	 * mProcessLen) is split between downloading and unzipping.
	 */
	private float mProcessLen = 0;
	private int mDownloadRound = 0;	//已重新下载的轮数
	
	private JSONObject mJson = null;	//manage传来的json
	private String [] mResUrl = null;
    
    /**
     * A missing or wrong-typed JSON key is only printed, leaving the matching field at its
     * default.
     */
    public DownloadGameRes(Activity _activity, OnMyCallBack _onMyCallBack, JSONObject json){
		mActivity = _activity;
		mOnMyCallBack = _onMyCallBack;
		mJson = json;
		try {
			mNewestVersion_res = mJson.getInt("newestVersion_res");
			mResUrl = json.getString("soUrl").split(",");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lastSpeed = 0; 
		trunkSize = 0; 
		isChange = false; 
		// Snapshot taken before any file is processed, so both passes split the same remaining
		// share even as mCountPercent grows.
		mProcessLen = ResManager.mCountPercent;
		// The lists are static, so leftovers from an earlier instance are dropped before new
		// entries are added.
		clearAll();
		setNetworkFileList();
	}
    
    
    //将集合都清空
    private void clearAll(){
		mLocalFileList.clear();
		mNetworkFileList.clear();
		mLocalZIPFileList.clear();
	}
	
	//将manage的json转化的数据都放到FileData信息中去
    private void setNetworkFileList(){
	 	// Ends equal to the number of URLs, including any later skipped with a 404; every progress
	 	// step divides by this count.
	 	mNeedDownloadCount = 0;
    	for (String url : mResUrl){
    		mNeedDownloadCount ++;
    		String img = PropertiesData.getInstance().getString("IMAGE");
    		FileData item = new FileData();
    		item.url = url;
    		item.isNeedDownload = true;
    		String localPath = SuperTools.getInstance().getAPKPath();
    		// Drops the last character of the APK path, so "/data/" can be appended without a
    		// doubled separator.
    		localPath = localPath.substring(0, localPath.length() - 1);
    		// For a URL ending in ".../c.zip", zipfileName is "c.zip" and fileName is "c", since
    		// the last four characters are cut.
    		String zipfileName = url.substring(url.lastIndexOf("/") + 1, url.length());
    		String fileName = zipfileName.substring(0, zipfileName.length() - 4);
    		// res is the part between "android/" and the last IMAGE marker with slashes turned
    		// into underscores; verName runs from one character past the marker up to and
    		// including the last slash.
    		String res = url.substring(url.lastIndexOf("android/") + "android/".length(), url.lastIndexOf(img)).replace("/", "_");
    		String verName = url.substring(url.lastIndexOf(img) + (img.length() + 1), url.lastIndexOf("/") + 1);
    		// zipName lies inside zipFilePath, so deleting zipFilePath after unzipping removes the
    		// download folder. fullName ends with a slash, because verName does, and is the unpack
    		// target.
    		item.zipFilePath = localPath + "/data/" + res + verName.replace("/", "_") + fileName;
    		item.zipName = localPath + "/data/" + res + verName.replace("/", "_") + fileName + "/" + zipfileName;
    		item.fullName = localPath + "/data/" + verName;
    		// The version is the number found in res after its first three and before its last
    		// character; it fixes the unzip order.
    		item.version = Integer.parseInt(res.substring(3,res.length() - 1));
    	
    		mNetworkFileList.add(item);
    	}
    	
	}
	//实现线程
    @Override
    public void run() {
		if (mActivity == null || mOnMyCallBack == null){
			mOnMyCallBack.onReceive("error", 0, null);
		}else{
			// When no update is needed, both passes are skipped, but the version is still written
			// and success is still reported.
			if(check()){
				if (!beginDownloadAllFile(true)) {
					setTimer(false,"");
					clearAll();
					return;
				}
				if (!beginUnZipAllFile()) {
					setTimer(false,"");
					clearAll();
					return;
				}
			}
			
			// Runs only after both passes succeed or are skipped, because every failure path
			// returns first.
			coverVersion();
			
			// Code 2 carries display text, the same code the timer thread uses; code 1 with "yes"
			// signals completion.
			mOnMyCallBack.onReceive(Text.getKey("Net_DownloadFinish"), 2, null);
			setTimer(false,"");
			clearAll();
			mOnMyCallBack.onReceive("yes", 1, null);

		}
	}
    
    //从manage json拿needUpdate_res，返回是否需要下载
    private boolean check() {
    	// Defaults to false, so a missing or malformed needUpdate_res means no download.
    	boolean isUpdate = false;
    	try {
			isUpdate = mJson.getBoolean("needUpdate_res");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return isUpdate;
	}
	
	//下载所有需要下载的资源文件，有失败的则重新下载
	private boolean beginDownloadAllFile(boolean _isFirst) {
		// Recursive: each failed pass calls itself again, and the final result bubbles up through
		// every level.
		boolean result = true;
		if (_isFirst) {
			L.d("------\u5f00\u59cb\u4e0b\u8f7d-----");
		}else{
			L.d("======\u6709\u6587\u4ef6\u51fa\u9519,\u9700\u91cd\u65b0\u4e0b\u8f7d");
		}
		setTimer(true, Text.getKey("Net_DownloadRes"));
		mCountFile = 0;
		// Downloading gets four fifths of the remaining progress. For example, with mProcessLen
		// 0.2 and 4 URLs, each success adds 0.8 * 0.8 / 4 = 0.16 to mCountPercent.
		float retainLength = ResManager.mIamgeTotalength * (1 - mProcessLen) / 5 * 4;
		boolean isNeedReDownload = false;

		for(FileData item : mNetworkFileList){
			if (item.isNeedDownload) {
				mCountFile++;
				// Only entries still flagged are fetched, so a retry pass re-downloads just the
				// failed files.
				int flag = downloadFile(item.url, item.zipName);
				if (flag == DOWNLOAD_STATUS_SUCCESSFUL) {
					mLocalZIPFileList.add(item);
					L.d("\u6587\u4ef6 " + item.zipName + " :\u4e0b\u8f7d\u6210\u529f");
					item.isNeedDownload = false;
					float ret = 1.0F / mNeedDownloadCount * retainLength;
					ResManager.mCountPercent += ret / ResManager.mIamgeTotalength;
				}else if(flag == DOWNLOAD_STATUS_URL_NOT_EXIST){
					L.d("\u6587\u4ef6 " + item.zipName + " :\u4e0d\u5b58\u5728");
					item.isNeedDownload = false;
				}else{
					// Any other status, including non-200 codes and I/O errors, keeps the entry
					// flagged for the next round.
					isNeedReDownload = true;
					item.isNeedDownload = true;
				}
			}
		}

		if (isNeedReDownload) {
			// The counter grows on each failing pass, so the 11th failing pass shows the dialog
			// and gives up.
			if (++mDownloadRound > 10) {
				SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Net_CallManager_ErrorNet") + " Error:" + mCode);
				return false;
			}
			try {
				// The 500 ms pause between rounds runs on the worker thread that called run().
				Thread.sleep(500);
				L.d("=====\u7a0d\u7b490.5\u79d2=====");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			result = beginDownloadAllFile(false);
		}
		return result;
	}
	
	private boolean beginUnZipAllFile() {
		boolean result = true;
		L.d("------\u5f00\u59cb\u89e3\u538b-----");
		setTimer(true, Text.getKey("Local_UnZipRes"));
		// Unzipping gets the remaining one fifth of the outstanding progress, spread over the same
		// URL count.
		float retainLength = ResManager.mIamgeTotalength * (1 - mProcessLen) / 5;
		int count = 1;
		while(!mLocalZIPFileList.isEmpty()){	//持续遍历mLocalZIPFileList,直到为空（记得remove）
			//将列表按版本号排序
			Collections.sort(mLocalZIPFileList, new Comparator<FileData>() {

				@Override
				public int compare(FileData o1, FileData o2) {
					// Ascending version, so the lowest-numbered archive is always tried first and
					// a higher version is written over a lower one.
					return o1.version - o2.version;
				}
			});
			
			// After sorting, the head is the lowest version left; a failed entry moved to the tail
			// returns to the head on the next sort unless it shares its version with others.
			FileData data = mLocalZIPFileList.get(0);
			
			if(data == null){
				L.d("\u6587\u4ef6: data == null");
				continue;
			}
			
			// Unpacks into fullName; entry paths are joined straight onto it, which works because
			// fullName ends with a slash.
			boolean flag = upZipFile(data.zipName, data.fullName);	//判断是否解压成功
			data.unzipCount ++;
			if (flag) {
				L.d("\u6587\u4ef6 " + count + " :" + data.zipName + "\u89e3\u538b\u6210\u529f");
				mLocalZIPFileList.remove(data);
				// Both the archive and its containing folder are deleted only after a successful
				// unpack, so a failed archive stays on disk for retries.
				SuperTools.getInstance().deleteFile(data.zipName);
				SuperTools.getInstance().deleteFile(data.zipFilePath);
				count++;
				float ret = 1.0F / mNeedDownloadCount * retainLength;
				ResManager.mCountPercent += ret / ResManager.mIamgeTotalength;
			} else {
				if (data.unzipCount < 2) {
					L.d("\u6587\u4ef6:" + data.zipName + "\u89e3\u538b\u4e0d\u6210\u529f");
				} else {
					L.d("\u6587\u4ef6:"+data.zipName+"\u518d\u6b21\u89e3\u538b\u4e0d\u6210\u529f");
				}
				
				// unzipCount is raised before this check, so the 11th failure of the same archive
				// aborts the whole pass.
				if (data.unzipCount > 10) {
					L.d("\u6587\u4ef6 " + count+" :" + data.zipName + "\u8fd9\u6587\u4ef6\u6ca1\u6551\u4e86");
					SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Local_CallManager_ErrorResU"));
					result = false;
					break;
				}
				// Moves the failed entry to the tail; the sort at the top of the loop then sets
				// the real order again.
				mLocalZIPFileList.remove(data);
				mLocalZIPFileList.add(data);
			}
		}

		return result;
	}
	
	//将最新资源版本号写入本地
	private void coverVersion(){
		L.d("------\u91cd\u5199version-----");
		// Stored as a decimal string under clientVersion_res.
		SuperTools.getInstance().writeLocalFile("clientVersion_res", mNewestVersion_res + "");

	}
	
	//返回下载状态
    private int downloadFile(String url, String name){	//参数(文件(压缩包)地址， 本地地址)
    	// Stays DOWNLOAD_STATUS_NONE for a non-200, non-404 reply, which the caller treats as a
    	// retryable failure.
    	int result = DOWNLOAD_STATUS_NONE;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            byte[] buffer = new byte[2048];
            HttpGet getMethod = new HttpGet(url);
            
            //设置超时(毫秒)
            httpClient.getParams().setParameter("http.connection.timeout", 30000);
            // Connections time out after 30000 ms and a stalled read after 8000 ms; a read timeout
            // surfaces as an IOException inside the read loop.
            httpClient.getParams().setParameter("http.socket.timeout", 8000);

            HttpResponse response = httpClient.execute(getMethod);
  
            long fileSize = response.getEntity().getContentLength();
            int curSize = 0;
            int byteReaded = 0;
            int code  = response.getStatusLine().getStatusCode();
            // A 404 is returned before any file is created, so nothing is written locally.
            if (code == 404) {
            	return DOWNLOAD_STATUS_URL_NOT_EXIST;
            }
            // mCode keeps this status for the error dialog shown if retries run out.
            if(code != 200){
                mCode = code;
                return DOWNLOAD_STATUS_NONE;
            }

            InputStream        is = response.getEntity().getContent();
            FileOutputStream   fos = null;
            File    f = new File(name);
            // A leftover partial file is removed, and missing parent folders are created so the
            // FileOutputStream can open.
            if(f.exists()){
                f.delete();
            }
            
            if (!f.getParentFile().exists()) {
            	f.getParentFile().mkdirs();
            }
            
            f.createNewFile();
            fos = new FileOutputStream(f);

            // Loops until read returns -1; a read error breaks out with byteReaded still positive,
            // which is reported as an I/O failure below.
            while (true) {
                try {
                    byteReaded = is.read(buffer);
                    // At end of stream byteReaded is -1, so curSize and trunkSize each drop by one
                    // on the final pass.
                    curSize += byteReaded;
                    trunkSize += byteReaded;
                    @SuppressWarnings("unused")
					int i = (int)((curSize/(float)fileSize) * 100 / 2);

                    // lastSpeed is recomputed, and trunkSize reset, only while isChange is set;
                    // otherwise trunkSize keeps growing across files.
                    if (isChange) {
                        isChange = false;
                        lastSpeed = trunkSize/1024;
                        trunkSize = 0;
                    }
                } catch (IOException e) {
                    try {
                        throw new NetworkErrorException(e);
                    } catch (NetworkErrorException e1) {
                        e1.printStackTrace();
                    }
                    break;
                }

                try {
                    // The -1 end marker must not reach write, so only positive counts are written.
                    if(byteReaded > 0){
                        fos.write(buffer, 0, byteReaded);
                    }

                    fos.flush();

                    // The only normal exit; it is checked after the flush so the last chunk is
                    // already on disk.
                    if (byteReaded == -1) {
                        break;
                    }
                } catch (IOException e) {
                    L.d("download:" + e.getMessage());
                    result = DOWNLOAD_STATUS_FAILURE_IO;
                    break;
                }
            }
            
            fos.close();
            // Success means the loop saw end of stream; any break on an error leaves a different
            // value here.
            if ((byteReaded == -1))
            	return DOWNLOAD_STATUS_SUCCESSFUL;
            else
            	return DOWNLOAD_STATUS_FAILURE_IO;

        } catch (ClientProtocolException e) {
            L.d("download:" + e.getMessage());
            result = DOWNLOAD_STATUS_FAILURE_NET;
            return result;
        } catch (IOException e) {
            L.d("download:" + e.getMessage());
            result = DOWNLOAD_STATUS_FAILURE_IO;
            return result;
        } finally {
            // Runs on every return path, including the early 404 and non-200 returns.
            httpClient.getConnectionManager().shutdown();
        }
    }

	/*
	 * 解压zip文件，各文件先写入_tp临时文件再改名
	 */
	public static int unzipFile(String tpFileName,String tpFilePath){
		// A missing archive returns FAILURE_FILENOTFOUND without touching the target folder.
		int result = UNZIP_STATUS_NONE;
		File existFile = new File(tpFileName);
		if(!existFile.exists()){
			L.d(" ******* \u6587\u4ef6:" + tpFileName + " \u6587\u4ef6\u4e0d\u5b58\u5728");
	    	result = UNZIP_STATUS_FAILURE_FILENOTFOUND; 
		}else{		
			try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(tpFileName))) {
				ZipEntry zipEntry = inZip.getNextEntry();
				while (zipEntry != null) {
					// Any entry with a ".." segment aborts the whole archive as an I/O failure;
					// entries already written stay in place.
					if (hasParentSegment(zipEntry.getName())) {
						throw new IOException("Invalid zip entry: " + zipEntry.getName());
					}
					if (zipEntry.isDirectory()) {	//判断是非有压缩文件夹
						// tpFilePath is joined without a separator, so it must end with one; mkdir
						// creates just one level.
						String dirstr = tpFilePath + zipEntry.getName();	//参数2 本地路径
						L.d("dirstr=" + dirstr);
						dirstr.trim();
						File f = new File(dirstr);
						f.mkdir();
					} else {
						String targetFileName = tpFilePath	
								+ zipEntry.getName();
						String TargetFileName_tp = tpFilePath
								+ zipEntry.getName() + "_tp";	//放到临时的文件中
						File tpTargetFileName = new File(TargetFileName_tp);	//打开临时文件
						if(tpTargetFileName.exists()){
							tpTargetFileName.delete();
						}
						byte[] buffer = new byte[10240];
						int len;
						// Writing to the "_tp" name first means an existing target is replaced
						// only after its new contents are complete.
						try (FileOutputStream out = new FileOutputStream(TargetFileName_tp)) {
							while ((len = inZip.read(buffer)) != -1) {	//进行读写
								out.write(buffer, 0, len);
								out.flush();
							}
							out.close();
							//替换掉_tp
							File oldf = new File(TargetFileName_tp);
							File newf = new File(targetFileName);
							// The old target is deleted first, since renameTo may fail when the
							// destination exists; the rename result is not checked.
							if(newf.exists()){
								newf.delete();
							}
							oldf.renameTo(newf);
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							throw e;
						}
					}
					zipEntry = inZip.getNextEntry();
				}
				// Reached only after every entry is processed; an exception jumps to the matching
				// failure code instead.
				result = UNZIP_STATUS_SUCCESSFUL;
			} catch (FileNotFoundException e) {
	            e.printStackTrace();
	            L.d("download:" + e.getMessage());
	            result = UNZIP_STATUS_FAILURE_FILENOTFOUND;
	        } catch (IOException e) {
				e.printStackTrace();
				L.d("download:" + e.getMessage());
				result = UNZIP_STATUS_FAILURE_IO;
			}
			
		}
		return result;

	}
    
	
	//进度提示timer线程
	private void setTimer(boolean _isOpen,String _content){
		// The text is set on every call, including stop calls, which pass an empty string.
		mTimerString = _content;
		// The thread is created lazily and only once per start/stop cycle; after a stop clears the
		// field, the next call builds a fresh thread.
		if (mTimerThread == null) {
			mTimerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Stop works by renaming the thread to "Over"; the check comes after the
						// sleep, so the thread exits within about 400 ms without another send.
						if (Thread.currentThread().getName().equals("Over")) {
							break;
						}
						String ret = mTimerString;
						// Empty text is sent without progress dots.
						if (!mTimerString.equals("")) {
							ret += SuperTools.getInstance().getProgressDots(false);
						}
						// Every tick reports through the same callback with code 2.
						mOnMyCallBack.onReceive(ret, 2, null);
					}
					L.d("===== end DownloadGameRes Timer");
				}
			});
		}
		
		// getProgressDots(true) is called on each open before the thread starts; isAlive keeps a
		// running thread from being started twice.
		if (_isOpen && mTimerThread != null) {
			SuperTools.getInstance().getProgressDots(true);
			if(!mTimerThread.isAlive()){
				mTimerThread.start();
			}
		}
		
		// Clearing the field here lets a later open build a new thread, while the renamed old one
		// winds down on its own.
		if (!_isOpen && mTimerThread != null) {
			mTimerThread.setName("Over");
			mTimerThread = null;
		}
	}
    
    private boolean isExistFile(String name){
		File f = new File(name);
		return f.exists();
	}
    
    //返回是否成功
    public static boolean upZipFile(String zipFile, String folderPath) {
		    @SuppressWarnings("resource")
			ZipFile zfile = null;
			try {
				// A file that cannot be opened as a zip returns false at once, counting as one
				// failed attempt in beginUnZipAllFile.
				zfile = new ZipFile(zipFile);	//判断压缩文件是否打开
			} catch (IOException e) {
				e.printStackTrace();
				return  false;
			}

		    Enumeration<? extends ZipEntry> zList = zfile.entries();	//遍历所有实体
		    ZipEntry ze = null;
		    byte[] buf = new byte[1024];
		    while (zList.hasMoreElements()) {	//如果存在相对应的实体
		        ze = zList.nextElement();
		        // Rejects the whole archive at the first entry with a ".." segment; earlier
		        // entries may already have been written.
		        if (hasParentSegment(ze.getName())) {
		        	L.d("Invalid zip entry: " + ze.getName());
		        	return false;
		        }
		        // mkdir makes one level only; deeper file paths are handled by getRealFileName,
		        // which calls mkdirs.
		        if (ze.isDirectory()) {
		        	String dirstr = folderPath + ze.getName();
		        	L.d("dirstr=" + dirstr);
					dirstr.trim();
					File f = new File(dirstr);
					f.mkdir();
		            continue;
		        }
		        OutputStream os = null;
				try {
					// Opening the output can throw FileNotFoundException, for example when the
					// target path is a folder; the method then returns false.
					os = new BufferedOutputStream(new FileOutputStream(
					        getRealFileName(folderPath, ze.getName())));	//按条目路径创建不同的文件夹
				} catch (FileNotFoundException e) {
					L.d(e.getMessage());
					return false;
				}
		        InputStream is = null;
				try {
					is = new BufferedInputStream(zfile.getInputStream(ze));	//得到输入流
				} catch (IOException e1) {
					L.d(e1.getMessage());
					return false;
				}
				int readLen = 0;
				try {
					// Copies in 1024-byte chunks until end of entry; any read or write error fails
					// the whole archive.
					while ((readLen = is.read(buf, 0, 1024)) != -1) {	//将相应文件读入输出流
						os.write(buf, 0, readLen);
					}
				} catch (IOException e) {
					L.d(e.getMessage());
					return false;
				}
				try {
					is.close();
					os.close();
				} catch (IOException e) {
					L.d(e.getMessage());
					return false;
				}
		    }
			try {
				zfile.close();
			} catch (IOException e) {
				L.d(e.getMessage());
				return false;
			}
		    // True only when every entry was written and the archive closed without error.
		    return true;
    }

    //条目路径中是否含有上级目录
    private static boolean hasParentSegment(String entryName) {
    	// Splits on both slash and backslash, so "a/../b" and "a\..\b" match while "a..b/c" does
    	// not, since a part must be exactly "..".
    	for (String part : entryName.split("[/\\\\]")) {
    		if (part.equals("..")) {
    			return true;
    		}
    	}
    	return false;
    }

    //按条目路径创建目录并返回目标文件
    public static File getRealFileName(String baseDir, String absFileName) {
    	
    	L.d("baseDir=" + baseDir + "------absFileName=" + absFileName);   
    	
        // For "x\y\z.png", s becomes "x/y/z.png"; dirs is [x, y, z.png]; baseDir/x/y is created
        // and baseDir/x/y/z.png is returned.
        String s = absFileName.replace("\\", "/");
        
        L.d("absFileName=" + s);
        
        String[] dirs = s.split("/");
        
        L.d("dirs=" + dirs);
        
        File ret = new File(baseDir);
        String substr = null;
        // Only multi-segment names need folders created; a bare file name goes straight under
        // baseDir.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];    
                ret = new File(ret, substr);
            }
            // mkdirs creates every missing level at once, unlike the single-level mkdir used for
            // directory entries.
            if (!ret.exists()) 
            	ret.mkdirs();
            
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            
        } else {
            // With no separator in the name, the file is placed directly under baseDir and no
            // folder is created.
            ret = new File(ret, s);
        }
        return ret;
    }
    
    /**
     * One entry per resource URL; the path fields are set once in setNetworkFileList and then read
     * by both passes.
     */
    public class FileData{

		String url;
		String zipName;
		boolean isNeedDownload;
		String fullName;
		String zipFilePath;
		/**
		 * Counts unzip attempts for this archive; the unzip pass gives up once it exceeds 10.
		 */
		int unzipCount;
		/**
		 * Sort key for the unzip order; two archives with the same version keep their current
		 * relative order.
		 */
		int version;
    	
    }
}
