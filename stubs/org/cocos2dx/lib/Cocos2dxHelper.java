/*
 * Stand-in for the Cocos2d-x engine's bridge to the C++ game (a game engine: not rebuilt). No C++
 * runs here, so what Java sends is written to the log under the tag "Cocos2dxHelper".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper
{
	public static void sendMsgToCPlusPlus(String eventType, String eventParam, String eventJson)
	{
		Log.i("Cocos2dxHelper", eventType + "|" + eventParam + "|" + eventJson);
	}

	/**
	 * No C++ game answers here, so every query gets an empty answer.
	 */
	public static String getResultFromCPP(String eventType, String eventParam, String eventJson)
	{
		Log.i("Cocos2dxHelper", "query " + eventType + "|" + eventParam + "|" + eventJson);
		return "";
	}
}
