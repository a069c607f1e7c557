package proj.unions.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.io.File;

/**
 * Helpers shared by the pages: the current activity, the screen, local values, paths and the
 * phone's information.
 */
public class SuperTools
{
	private static SuperTools mSuperTools = null;
	private Activity mActivity = null;
	private int mDotCount = 0;

	public static SuperTools getInstance()
	{
		if (mSuperTools == null)
		{
			mSuperTools = new SuperTools();
		}
		return mSuperTools;
	}

	public void setCurActivity(Activity a)
	{
		mActivity = a;
	}

	public Activity getCurActivity()
	{
		return mActivity;
	}

	public String getApplicationName()
	{
		return mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();
	}

	public int getWidth()
	{
		return mActivity.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight()
	{
		return mActivity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A position on the 1280x720 design, scaled to the screen.
	 */
	public int _tw(int original_w)
	{
		return original_w * getWidth() / 1280;
	}

	public int _th(int original_h)
	{
		return original_h * getHeight() / 720;
	}

	public void writeLocalFile(String key, String value)
	{
		mActivity.getSharedPreferences("local_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Returns "" for a key never written.
	 */
	public String readLocalFile(String key)
	{
		return mActivity.getSharedPreferences("local_data", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Calls back once, ms later, on a background thread.
	 */
	public static void delayAction(final int ms, final OnMyCallBack o)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(ms);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				o.onReceive("", 0, null);
			}
		}).start();
	}

	public void releaseGameRes()
	{
		mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Callable from any thread. The dialog's one button ends the game.
	 */
	public void showErrorDialog(final String title, final String content)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				SCDialog.create(mActivity, title, content, Text.getKey("Local_Confirm"), "", new OnMyClickedListener() {
					@Override
					public void onPositive(JSONObject data)
					{
					}

					@Override
					public void onNegative(JSONObject data)
					{
						releaseGameRes();
					}
				}).show();
			}
		});
	}

	public String getAPKPath()
	{
		return mActivity.getFilesDir().getAbsolutePath() + "/";
	}

	public String getInstallAPKPath()
	{
		return getAPKPath() + "apk/";
	}

	public String getDownloadResPath()
	{
		return getAPKPath() + "download/";
	}

	public String getSystemPath()
	{
		return mActivity.getFilesDir().getParent() + "/";
	}

	private PackageInfo getPackageInfo()
	{
		try
		{
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String getVersionCode()
	{
		return String.valueOf(getPackageInfo().versionCode);
	}

	public String getVersionName()
	{
		return getPackageInfo().versionName;
	}

	public boolean deleteFile(String path)
	{
		return new File(path).delete();
	}

	public boolean isExistFile(String path)
	{
		return new File(path).exists();
	}

	/**
	 * 0 for a non-empty string of digits, 1 for anything else.
	 */
	public static int getStringType(String s)
	{
		return s != null && s.matches("[0-9]+") ? 0 : 1;
	}

	/**
	 * The moving dots after a progress text: true starts them again, false gives the next step.
	 */
	public String getProgressDots(boolean restart)
	{
		mDotCount = restart ? 0 : mDotCount % 3 + 1;
		return "...".substring(0, mDotCount);
	}

	private NetworkInfo getActiveNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * The active network's type, or -1 without one.
	 */
	public int getPhoneNetworkType()
	{
		NetworkInfo info = getActiveNetwork();
		return info != null ? info.getType() : -1;
	}

	public boolean getPhoneIsConnected()
	{
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public String getModel()
	{
		return Build.MODEL;
	}

	/**
	 * "" where the device id can't be read.
	 */
	public String getIMEI()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id != null ? id : "";
		}
		catch (SecurityException e)
		{
			return "";
		}
	}
}
