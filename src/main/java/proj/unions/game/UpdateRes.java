/*
 * Builds the resource update page: a status text and a horizontal progress bar placed on the
 * 1280x720 design scaled to the screen, then starts ResManager on its own thread. ResManager
 * reports from that thread, so the callback posts each report to the UI thread. Status 2 redraws
 * text and bar from ResManager's shared static progress; status 1 runs ThirdLogin on this page's
 * layout.
 */
package proj.unions.game;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;
import proj.unions.resource.ResManager;

/**
 * The resource update page: the update's status text and progress bar, then sign-in.
 */
public class UpdateRes extends Template_Page {

	private MainActivity mActivity = null;
	private RelativeLayout mLayout = null;
	private TextView mStatus = null;
	private ProgressBar mBar = null;

	@Override
	public void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o)
	{
		mActivity = a;
		mLayout = l;
		SuperTools st = SuperTools.getInstance();
		// The bar's pixel length is shared through ResManager. On a 1920-wide screen it is 1000 *
		// 1920 / 1280 = 1500.
		ResManager.mIamgeTotalength = st._tw(1000);

		mStatus = new TextView(a);
		mStatus.setTextColor(Color.WHITE);
		l.addView(mStatus, new ViewGroup.LayoutParams(ResManager.mIamgeTotalength, ViewGroup.LayoutParams.WRAP_CONTENT));
		mStatus.setX(st._tw(140));
		mStatus.setY(st._th(580));

		mBar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
		// Max equals the pixel length, so progress is a share of it: 0.4 gives 600 of 1500.
		mBar.setMax(ResManager.mIamgeTotalength);
		l.addView(mBar, new ViewGroup.LayoutParams(ResManager.mIamgeTotalength, st._th(30)));
		mBar.setX(st._tw(140));
		mBar.setY(st._th(640));

		new Thread(new ResManager(a, mOnMyCallBack)).start();
	}

	private OnMyCallBack mOnMyCallBack = new OnMyCallBack() {
		@Override
		public void onReceive(final String message, final int status, JSONObject json)
		{
			// Views may only change on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					if (status == 2)
					{
						// The cast truncates: a share of 0.999 shows 99%.
						mStatus.setText(message + " " + (int) (ResManager.mCountPercent * 100) + "%");
						mBar.setProgress((int) (ResManager.mCountPercent * ResManager.mIamgeTotalength));
					}
					else if (status == 1)
					{
						ThirdLogin.create(mLayout).run();
					}
				}
			});
		}
	};
}
