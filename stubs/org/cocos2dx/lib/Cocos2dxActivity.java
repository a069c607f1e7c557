/*
 * Stand-in for the Cocos2d-x engine's activity (a game engine: not rebuilt). It holds a plain
 * view where the engine's GL view would be, and lays the app's page layouts over it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity
{
	public static final String SYSTEM_HOME_KEY = "homekey";
	public static final String SYSTEM_HOME_KEY_LONG = "recentapps";

	private FrameLayout mFrameLayout = null;
	private RelativeLayout mOverUI = null;

	/**
	 * Starts the engine's view: a FrameLayout becomes the content view, the GL view at its bottom.
	 */
	public void continuteOnCreate()
	{
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(mFrameLayout);
	}

	public void addViewToFrameLayout(RelativeLayout layout)
	{
		mOverUI = layout;
		mFrameLayout.addView(layout);
	}

	/**
	 * Takes the layout given to addViewToFrameLayout off the game again, on the UI thread.
	 */
	public void closeOverUI()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mFrameLayout.removeView(mOverUI);
			}
		});
	}

	protected void onReceiveHomeKeyEvent(String reason)
	{
	}
}
