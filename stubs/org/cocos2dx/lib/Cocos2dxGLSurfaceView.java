/*
 * Stand-in for the Cocos2d-x engine's GL view (a renderer: not rebuilt): a plain view, with the
 * input settings that the game sends.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class Cocos2dxGLSurfaceView extends View
{
	public static boolean isAllUse = false;
	public static ArrayList<String> mLocalWhiteList = new ArrayList<String>();
	public static int hideGameUITime = 0;
	public static int showGameUITime = 0;

	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
	}
}
