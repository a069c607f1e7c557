/*
 * Stand-in for the QuickGame SDK (sign-in and billing: not rebuilt). Sign-in makes a local guest:
 * one id kept for the install, a new token each time. Payment always answers unpaid. What the app
 * hands over is written to the log under the tag "QuickGameManager".
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.UUID;

public class QuickGameManager
{
	public interface SDKCallback
	{
		void onInitFinished(boolean isSuccess);

		void onLoginFinished(QGUserData userData, QGUserHolder loginState);

		void onLogout();
	}

	public interface QGPaymentCallback
	{
		void onPaySuccess(String orderId, String extrasParams);

		void onPayFailed(String orderId, String errorMessage);

		void onPayCancel(String orderId, String errorMessage);
	}

	private static final String TAG = "QuickGameManager";
	private static QuickGameManager mInstance = null;
	private SDKCallback mCallback = null;
	private QGUserData mUser = null;
	private QGRoleInfo mRoleInfo = null;

	public static QuickGameManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new QuickGameManager();
		}
		return mInstance;
	}

	public void init(Activity activity, String productCode, SDKCallback callback)
	{
		mCallback = callback;
		Log.i(TAG, "init " + productCode);
		callback.onInitFinished(true);
	}

	public void login(Activity activity)
	{
		SharedPreferences sp = activity.getSharedPreferences("qg_guest", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		if (uid.equals(""))
		{
			uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
			sp.edit().putString("uid", uid).commit();
		}
		mUser = new QGUserData(uid, UUID.randomUUID().toString().replace("-", ""));
		Log.i(TAG, "login " + mUser);
		// Calls back at once on the caller's thread with no sign-in screen, where the SDK lets the
		// user sign in before it calls back.
		mCallback.onLoginFinished(mUser, new QGUserHolder(1));
	}

	/**
	 * The user signs out in the SDK's own menu.
	 */
	public void logout(Activity activity)
	{
		mUser = null;
		Log.i(TAG, "logout");
		mCallback.onLogout();
	}

	public QGUserData getUser()
	{
		return mUser;
	}

	public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo)
	{
		mRoleInfo = roleInfo;
		Log.i(TAG, "updateRoleInfo " + isCreateRole + " " + roleInfo);
	}

	public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback)
	{
		Log.i(TAG, "pay " + orderInfo + " " + roleInfo);
		// Fails every order at once without any payment screen, where the SDK lets the user pay
		// first and can call onPaySuccess.
		callback.onPayFailed(orderInfo.getProductOrderId(), "unpaid");
	}

	public void onCreate(Activity activity)
	{
	}

	public void onStart(Activity activity)
	{
	}

	public void onResume(Activity activity)
	{
	}

	public void onPause(Activity activity)
	{
	}

	public void onStop(Activity activity)
	{
	}

	public void onDestroy(Activity activity)
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	}
}
