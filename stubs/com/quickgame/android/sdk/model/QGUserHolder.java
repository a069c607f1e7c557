/*
 * Stand-in for the QuickGame SDK's sign-in state (sign-in service: not rebuilt); 1 is success.
 */
package com.quickgame.android.sdk.model;

public class QGUserHolder
{
	private int mStateCode;

	public QGUserHolder(int stateCode)
	{
		mStateCode = stateCode;
	}

	public int getStateCode()
	{
		return mStateCode;
	}
}
