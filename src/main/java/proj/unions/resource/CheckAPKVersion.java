/*
 * Checks on a worker thread whether a newer APK is published: it deletes any leftover downloaded
 * APK named after the current version code, sends an HTTP GET built from configured properties,
 * and parses the XML reply into a JSONObject. compare then either shows an update dialog on the UI
 * thread or hands the JSON to the callback with "yes". A network, status or parse failure shows an
 * error dialog with the HTTP status instead, and the callback is not invoked on that path.
 */
package proj.unions.resource;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import proj.unions.game.ThirdPay;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.OnMyClickedListener;
import proj.unions.general.PropertiesData;
import proj.unions.general.SCDialog;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class CheckAPKVersion implements Runnable, RMConstDefine {

	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public CheckAPKVersion(Activity activity, OnMyCallBack onMyCallBack) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
	}

	@Override
	public void run() {

		// Both the activity and the callback are needed; with only a callback it is told "error".
		if (mActivity != null && mOnMyCallBack != null) {
			check();
		} else if (mOnMyCallBack != null) {
			mOnMyCallBack.onReceive("error", 0, null);
		}
	}

	private void check() {

		String oldAPK = SuperTools.getInstance().getInstallAPKPath() + Integer.valueOf(SuperTools.getInstance().getVersionCode()) + ".apk";
		SuperTools.getInstance().deleteFile(oldAPK);

		String address = PropertiesData.getInstance().getString("HOST_URL");
		String versionCode = SuperTools.getInstance().getVersionCode();
		String unionId = PropertiesData.getInstance().getString("UNION_ID");
		// Stays empty if the package lookup fails, and the request is still sent.
		String pkg = "";
		try {
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getApplication().getPackageName(), 0);
			pkg = packageInfo.applicationInfo.processName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Host, version code, union id and process name are handed to the CHECK_APK_URL property
		// to form the request URL.
		String url = PropertiesData.getInstance().getString("CHECK_APK_URL", address, versionCode, unionId, pkg);

		// Remains -1 when execute throws, so the error dialog then reads "Error:-1".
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
					// Returning skips the error dialog; the finally block still shuts the
					// connection manager down.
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
		// Reached on a non-200 status, a request exception or any exception from parse.
		SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Net_CallManager_ErrorNet") + " Error:" + code);
	}

	/**
	 * Reads the whole body into memory before pull-parsing it. Only "update" and "file" start tags
	 * contribute; a later "file" url overwrites apkUrl. A non-numeric version attribute throws
	 * NumberFormatException, which check turns into the error dialog.
	 */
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
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("update")) {
					int index = parser.getAttributeCount();
					for (int n = 0; n < index; n++) {
						String attr_name = parser.getAttributeName(n);
						String attr_value = parser.getAttributeValue(n).trim();
						if (attr_name.equals("newestVersion")) {
							json.put("newestVersion", Integer.valueOf(attr_value));
						} else if (attr_name.equals("clientVersion")) {
							json.put("clientVersion", Integer.valueOf(attr_value));
						} else if (attr_name.equals("isUpdate")) {
							// Boolean.valueOf yields true only for "true" in any case; any other
							// text gives false.
							json.put("isUpdate", Boolean.valueOf(attr_value));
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
							json.put("apkUrl", attr_value);
						} else if (attr_name.equals("dmp")) {

						} else if (attr_name.equals("ver")) {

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

	private void compare(JSONObject json) {

		try {
			// isNull is also true for an absent key, so a reply without url or isUpdate is
			// reported as "yes" with no version comparison.
			if (json.isNull("apkUrl") || json.isNull("isUpdate")) {
				mOnMyCallBack.onReceive("yes", 0, json);
				return;
			}

			int clientVersion = Integer.valueOf(SuperTools.getInstance().getVersionCode());
			// A missing newestVersion makes getInt throw; the catch below only logs it, so the
			// callback is not invoked.
			int newestVersion = json.getInt("newestVersion");
			boolean needUpdate = json.getBoolean("isUpdate");
			final String downloadURL = json.getString("apkUrl");

			// Example: client 5, newest 7, isUpdate true shows the dialog and returns; with
			// isUpdate false, or client 7, the callback gets "yes".
			if (clientVersion < newestVersion) {
				if (needUpdate) {
					// The dialog must be built on the UI thread; in this branch the callback is
					// never invoked.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							SCDialog.create(mActivity, Text.getKey("Update_Tips"), Text.getKey("New_APK_Version"), "Yes", "", new OnMyClickedListener() {
								@Override
								public void onPositive(JSONObject data) {
								}

								@Override
								public void onNegative(JSONObject data) {

									// downloadURL is final so this listener can capture it.
									ThirdPay.create().openUrl(downloadURL);
								}
							}).show();
						}
					});
					return;
				}
			}
			mOnMyCallBack.onReceive("yes", 0, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
