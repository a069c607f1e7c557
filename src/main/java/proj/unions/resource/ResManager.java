package proj.unions.resource;

import android.app.Activity;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;

/**
 * Runs the update off the UI thread: the APK check, then the resource check, then the download
 * when one is needed. The page's callback gets the progress texts with status 2, and ("yes", 1, null)
 * when the update is over.
 */
public class ResManager implements Runnable
{
	/**
	 * Share of the progress bar done, 0 to 1.
	 */
	public static float mCountPercent = 0;
	/**
	 * The progress bar's length in pixels; never 0.
	 */
	public static int mIamgeTotalength = 1;

	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public ResManager(Activity activity, OnMyCallBack onMyCallBack)
	{
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		mCountPercent = 0;
	}

	@Override
	public void run()
	{
		new CheckAPKVersion(mActivity, new OnMyCallBack() {
			@Override
			public void onReceive(String message, int status, JSONObject json)
			{
				if (message.equals("yes"))
				{
					new CheckGameResVersion(mActivity, mOnResChecked, json).run();
				}
			}
		}).run();
	}

	private OnMyCallBack mOnResChecked = new OnMyCallBack() {
		@Override
		public void onReceive(String message, int status, JSONObject json)
		{
			if (status == 1)
			{
				new Thread(new DownloadGameRes(mActivity, mOnMyCallBack, json)).start();
			}
			else if (status == -1)
			{
				mOnMyCallBack.onReceive("yes", 1, null);
			}
		}
	};
}
