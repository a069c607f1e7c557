/*
 * Brings the native library and resource versions up to date: it first compares lib and res
 * folders bundled in assets with the versions recorded in the local files clientVersion_lib and
 * clientVersion_res, extracting a zipped library when needed. It then queries the server over HTTP
 * GET for the newest versions, parses the XML reply into JSON and reports through the callback.
 * The asset step runs first so that the versions sent and compared reflect any extraction.
 * Results: "yes", 1 with the JSON on the UI thread when either part is outdated; "no", -1 when
 * both are current; "yes", -1, null on a network or JSON failure. Parsing also sets the static
 * CPPManager.resType.
 */
package proj.unions.resource;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class CheckGameResVersion implements Runnable, RMConstDefine {
	private static String MD5FileName = null;
	
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	
	public CheckGameResVersion(Activity activity, OnMyCallBack onMyCallBack, JSONObject paramJson) { 
		mActivity = activity;
		mOnMyCallBack = onMyCallBack; 
		// Static, so each new instance overwrites the value for all instances.
		MD5FileName = SuperTools.getInstance().getDownloadResPath() + "versions.txt";
	}

	@Override
	public void run() {

		if (mActivity != null && mOnMyCallBack != null) {
			// A failed asset check is only logged; the server check still runs.
			try {
				checkAssetLibAndRes();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			check();
		} else if (mOnMyCallBack != null) {
			mOnMyCallBack.onReceive("error", 0, null);
		}
	}

	
	private void check() {
		String address = PropertiesData.getInstance().getString("HOST_URL");
		String versionCode = SuperTools.getInstance().getVersionCode();
		String unionId = PropertiesData.getInstance().getString("UNION_ID");
		String img = PropertiesData.getInstance().getString("IMAGE");
		String temp_lib = SuperTools.getInstance().readLocalFile("clientVersion_lib");
		String temp_res = SuperTools.getInstance().readLocalFile("clientVersion_res");
		// An empty recorded version is sent to the server as "-1".
		if(temp_lib.equals("")){
			temp_lib = "-1";
		}
		if(temp_res.equals("")){
			temp_res = "-1";
		}
		
  	    String url = PropertiesData.getInstance().getString("CHECK_RES_URL", address, temp_lib, temp_res, unionId, img);
  	    
				// Remains -1 when the request throws, and is logged below.
				int code = -1;
				HttpClient httpClient = new DefaultHttpClient();
				try {   
					HttpGet getMethod = new HttpGet(url);
	 
	 
					HttpResponse response = httpClient.execute(getMethod);  
					code = response.getStatusLine().getStatusCode();
					if (code == 200) {    
						InputStream is = response.getEntity().getContent();
						try {
							parse(is);
			      		// Success returns here, so only failures reach the fallback callback
			      		// below; finally still shuts the connection manager down.
			      		return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}    
				} catch (ClientProtocolException e) {    
					e.printStackTrace();    
				} catch (IOException e) {    
					e.printStackTrace();    
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				L.d("网络连接异常，请联系管理员! Error:" + code);
		// Every failure path, including exceptions thrown inside parse, ends by reporting "yes"
		// with -1 and no JSON.
		mOnMyCallBack.onReceive("yes", -1, null);
	}
	
	private void parse(InputStream is) throws Exception {
		
		byte[] buffer = new byte[1024];    
		ByteArrayOutputStream bos = new ByteArrayOutputStream();   
		
		int i = -1;    
		while ((i = is.read(buffer)) != -1) {    
			bos.write(buffer, 0, i);    
		}
		
		buffer = bos.toByteArray();
		
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
		
		JSONObject json = new JSONObject();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bis, "UTF-8");
		 
		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
			switch(event) {
			 case XmlPullParser.START_DOCUMENT:
				 break;
			 case XmlPullParser.START_TAG:
				if (parser.getName().equals("update")) {
					int index = parser.getAttributeCount();
					for (int n = 0; n < index; n++) {
						String attr_name = parser.getAttributeName(n);
						String attr_value = parser.getAttributeValue(n).trim();
						if (attr_name.equals("newestVersion")) {
							// The attribute holds lib and res versions separated by a comma, e.g.
							// "12,34" gives newestVersion_lib 12 and newestVersion_res 34; a value
							// without a comma throws ArrayIndexOutOfBoundsException, which check
							// handles as a failure.
							String[] data = attr_value.split(",");
							json.put("newestVersion_lib", Integer.valueOf(data[0]));
							json.put("newestVersion_res", Integer.valueOf(data[1]));
						} else if (attr_name.equals("clientVersion")) {
							String[] data = attr_value.split(",");
						} else if (attr_name.equals("needUpdate")) {
							json.put("needUpdate", Boolean.valueOf(attr_value));
						}else if (attr_name.equals("cdn")) {
							json.put("cdnUrl", attr_value);
						}
					}
				} else if (parser.getName().equals("file")) {
					int index = parser.getAttributeCount();
					for (int n = 0; n < index; n++) {
						String attr_name = parser.getAttributeName(n);
						String attr_value = parser.getAttributeValue(n).trim(); 
						if (attr_name.equals("type")) {
							if (attr_value.equals("apk")) {
							} else if (attr_value.equals("lib")) {
							} else if (attr_value.equals("res")) {
								
							}
						} else if (attr_name.equals("url")) {
							
							// url attributes from successive file tags are joined with commas,
							// e.g. "a" then "b" gives soUrl "a,b".
							String oldValue = "";
							if(json.has("soUrl")){
								oldValue = json.getString("soUrl")+",";
							}
							oldValue += attr_value;
							json.put("soUrl", oldValue);
						} else if (attr_name.equals("dmp")) {
							
						} else if (attr_name.equals("ver")) {
							
						}
					}
				}else if (parser.getName().equals("andcheck")) {
					int index = parser.getAttributeCount();
					for (int n = 0; n < index; n++) {
						String attr_name = parser.getAttributeName(n);
						String attr_value = parser.getAttributeValue(n).trim(); 
						if (attr_name.equals("type")) {
							// resType becomes "1" when the andcheck type equals the RES_VALUE
							// property and "0" otherwise; without an andcheck tag it is left
							// unchanged.
							String res = PropertiesData.getInstance().getString("RES_VALUE");
							if(res.equals(attr_value)){
								CPPManager.resType = "1";
							}else{
								CPPManager.resType = "0";
							}
						}
					}
				}
				break;
			case XmlPullParser.END_TAG: 
				break;
			default:  
				break;    
			}
			event = parser.next();
		}
				
		compare(json);
	}
	
	private void compare(final JSONObject json) {

		try {
			// The files are re-read here because checkAssetLibAndRes may have rewritten them
			// before the request.
			String temp_lib = SuperTools.getInstance().readLocalFile("clientVersion_lib");
			String temp_res = SuperTools.getInstance().readLocalFile("clientVersion_res");
			// Any value getStringType does not classify as 0 is treated as missing and replaced by
			// the fallback constant below.
			if(SuperTools.getStringType(temp_lib) != 0 ){
				temp_lib = "";
			}
			if(SuperTools.getStringType(temp_res) != 0){
				temp_res = "";
			}
			
			int clientVersion_lib = temp_lib.equals("") ? 1509161500 : Integer.valueOf(temp_lib);
			int clientVersion_res = temp_res.equals("") ? 1509161500 : Integer.valueOf(temp_res);
			
			// A missing newestVersion_lib, newestVersion_res or needUpdate throws JSONException,
			// which reports "yes", -1, null.
			int newestVersion_lib = json.getInt("newestVersion_lib");
			int newestVersion_res = json.getInt("newestVersion_res");
			boolean needUpdate = json.getBoolean("needUpdate");
			
			// Example: recorded lib 100 against newest 120 sets needUpdate_lib true, so the
			// callback receives "yes", 1.
			boolean needUpdate_lib = clientVersion_lib < newestVersion_lib ;
			json.put("needUpdate_lib", needUpdate_lib);
			boolean needUpdate_res = clientVersion_res < newestVersion_res ;
			json.put("needUpdate_res", needUpdate_res);
			
			if (needUpdate_lib || needUpdate_res) {
				
				// The update-needed result is delivered on the UI thread; the up-to-date result is
				// delivered on the calling worker thread.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mOnMyCallBack.onReceive("yes", 1, json);
					}
				});					
			}else{
				mOnMyCallBack.onReceive("no", -1, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOnMyCallBack.onReceive("yes", -1, null);
		}

	}

	
	/**
	 * Extracts only the first entry of the zip to tpFilePath plus the entry name, so tpFilePath
	 * must end with a separator. Returns false when the entry would land outside the folder or an
	 * IOException occurs.
	 */
	public static boolean unzipFile(InputStream stream,String tpFilePath){
        try (ZipInputStream inZip=new ZipInputStream(stream)) {
            ZipEntry ze=inZip.getNextEntry();

            String targetFileName = tpFilePath+ze.getName();
            String TargetFileName_tp = tpFilePath + ze.getName() + "_tp";
            // Rejects entry names such as "../x.so" whose canonical path leaves the target folder.
            if (!isInsideFolder(tpFilePath, new File(targetFileName))) {
                return false;
            }
            File tpTargetFileName = new File(TargetFileName_tp);
            // A temp file left by an earlier interrupted extraction is removed first.
            if(tpTargetFileName.exists()){
                tpTargetFileName.delete();
            }

            byte[] buffer = new byte[10240];            
            int len;            
			try (FileOutputStream out = new FileOutputStream(TargetFileName_tp)) {
				while((len=inZip.read(buffer))!=-1){                
	                out.write(buffer, 0, len);                
	                out.flush();
	            }             
	            out.close();
	            
	            // Copying into the "_tp" file and renaming afterwards means the target is only
	            // replaced after the whole entry has been written; true is returned without
	            // checking renameTo.
	            File oldf = new File(TargetFileName_tp);
	            File newf = new File(targetFileName);
	            oldf.renameTo(newf);
	            return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator keeps base
	 * "/data/lib" from matching "/data/lib2/x".
	 */
	private static boolean isInsideFolder(String folder, File file) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}
	
	private void checkAssetLibAndRes() throws IOException, PackageManager.NameNotFoundException {

		ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
		Bundle bundle = appInfo.metaData;
		
		// Path of the library whose base name comes from the android.app.lib_name manifest
		// meta-data.
		String libName = SuperTools.getInstance().getSystemPath() + "lib" + bundle.getString("android.app.lib_name") + ".so";
		
		String temp_lib = SuperTools.getInstance().readLocalFile("clientVersion_lib");
		if(SuperTools.getStringType(temp_lib) != 0 ){
			temp_lib = "";
		}
		// Same rule as in compare: a missing or non-numeric record falls back to the fixed
		// constant.
		int clientVersion_lib = temp_lib.equals("") ? 1509161500 : Integer.valueOf(temp_lib);
		L.d("=======curClientVersion_lib:"+clientVersion_lib);
		
		// list("") returns only the top-level asset entries.
		String[] assetNames = mActivity.getAssets().list("");
		for (String f:assetNames) {
			// Library folders are names of exactly 13 characters, so substring(3) leaves a
			// 10-character version.
			if(f.startsWith("lib") && f.length() == 13){
				L.d("=======what the fuck lib? fileName:"+f);
				// With no library present, the bundled zip is extracted whatever its version, and
				// the folder suffix is recorded only if unzipping succeeded.
				if (!SuperTools.getInstance().isExistFile(libName)) {
					String libVersion = f.substring(3);
					
					String targetFile = f+"/lib"+bundle.getString("android.app.lib_name")+".zip";
					InputStream is = mActivity.getAssets().open(targetFile);
					boolean unRet = unzipFile(is,SuperTools.getInstance().getSystemPath());
					if(unRet){
						SuperTools.getInstance().writeLocalFile("clientVersion_lib", ""+libVersion);
					}
				}else{
					String libVersion = f.substring(3);
					// An existing library is replaced only by a numeric, strictly newer bundled
					// version, e.g. recorded 1000000000 and folder "lib1000000005".
					if(SuperTools.getStringType(libVersion) == 0 ){
						int tempLib = Integer.valueOf(libVersion);
						if(clientVersion_lib < tempLib){
							
							String targetFile = f+"/lib"+bundle.getString("android.app.lib_name")+".zip";
							InputStream is = mActivity.getAssets().open(targetFile);
							boolean unRet = unzipFile(is,SuperTools.getInstance().getSystemPath());
							if(unRet){
								SuperTools.getInstance().writeLocalFile("clientVersion_lib", ""+libVersion);
							}
						}
					}
				}
				
				
			}else if(f.startsWith("res")){
				L.d("=======what the fuck res? fileName:"+f);
				String resVersion = f.substring(3);
				String ret = SuperTools.getInstance().readLocalFile("clientVersion_res");
				if(ret.equals("")){
					SuperTools.getInstance().writeLocalFile("clientVersion_res", ""+resVersion);
				}
			}
			
		}
		
		
	}
	
	
}
