package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import proj.unions.general.PropertiesData;
import updateserver.UpdateServer;

/**
 * Shared steps of the tests: launching the app, letting the UI thread run, reading what reached
 * C++ and the SDK, and serving a folder as the update server.
 */
class TestSupport
{
	static MainActivity launch()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the UI thread's posted work until the condition holds, for at most 15 seconds. */
	static void idleUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Clicks a dialog's button and lets its click run. */
	static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under a tag: Cocos2dxHelper for messages to C++, QuickGameManager for the SDK. */
	static List<String> logs(String tag)
	{
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			out.add(item.msg);
		}
		return out;
	}

	static String find(String tag, String start)
	{
		for (String msg : logs(tag))
		{
			if (msg.startsWith(start))
			{
				return msg;
			}
		}
		return null;
	}

	/** Serves the folder on the port that HOST_URL names. */
	static UpdateServer serve(File root) throws Exception
	{
		int port = URI.create(PropertiesData.getInstance().getString("HOST_URL")).getPort();
		return new UpdateServer(root, port);
	}

	/** Whether the game was released: the activity finished and the process ended. */
	static boolean released(MainActivity a)
	{
		return a.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	/** Answers the app's pending permission request as the user would, with these results. */
	static void answer(MainActivity a, int... results)
	{
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		for (int i = 0; i < asked.length; i++)
		{
			if (results[i] == PackageManager.PERMISSION_GRANTED)
			{
				shadowOf(a.getApplication()).grantPermissions(asked[i]);
			}
		}
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}
}
