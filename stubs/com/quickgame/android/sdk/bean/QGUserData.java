/*
 * Stand-in for the QuickGame SDK's signed-in user (sign-in service: not rebuilt).
 */
package com.quickgame.android.sdk.bean;

public class QGUserData
{
	private String mUid;
	private String mToken;

	public QGUserData(String uid, String token)
	{
		mUid = uid;
		mToken = token;
	}

	public String getUid()
	{
		return mUid;
	}

	public String getToken()
	{
		return mToken;
	}

	@Override
	public String toString()
	{
		return "QGUserData{uid=" + mUid + ", token=" + mToken + "}";
	}
}
