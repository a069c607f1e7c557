/*
 * Stand-in for Testin's crash reporting agent, which no registry here serves: it logs what it is
 * given under the tag "TestinAgent".
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent
{
	public static void init(Context context, String appKey, String channel)
	{
		Log.i("TestinAgent", "init " + appKey + " " + channel);
	}

	public static void setLocalDebug(boolean isDebug)
	{
		Log.i("TestinAgent", "setLocalDebug " + isDebug);
	}
}
