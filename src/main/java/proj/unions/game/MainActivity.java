/*
 * Runs the launch flow as a chain of pages, each status constant paired in mPageDatas with a page
 * object, a layout built on first visit and a background image name. Any thread can move the flow
 * through switchStatus, which posts message 1001 so that setStatus runs on the main thread.
 * setStatus schedules the old page's layout for removal, records the last and current indices,
 * attaches the new layout and its background, and then calls the page's onCreate. onCreate picks
 * the first page, sets up Testin and starts the QuickGame SDK, and each lifecycle callback is
 * forwarded to that SDK. A successful login is handed to ThirdLogin.entryGame.
 */
package proj.unions.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kochava.base.Tracker;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.testin.agent.TestinAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.OnMyClickedListener;
import proj.unions.general.PropertiesData;
import proj.unions.general.SCDialog;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;
import proj.unions.general.Text;

public class MainActivity extends Cocos2dxActivity
{

	/**
	 * These values are matched against PageData.pageIndex in getPageData rather than used as array
	 * positions, so only 0 to 4 select a page.
	 */
	public static final int S_SelectVer = 0;//语言选择版本
	public static final int S_RequestPermisson = 1;//申请权限
	public static final int S_ShowPic = 2;//展示图片
	public static final int S_UpdateRes = 3;//更新资源
	public static final int S_Game = 4;//游戏

	public static String gAccount = "";
	public static String gPassword = "888888";
	/**
	 * Set in onCreate; every static helper below dereferences it, so none of them may run before
	 * onCreate.
	 */
	protected static MainActivity mActivity = null;
	private static RelativeLayout mRelativeLayout = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private static boolean isExiting = false;
	/**
	 * -1 means no page has been shown yet; getPageData(-1) returns null, so the first setStatus
	 * has nothing to remove.
	 */
	private int mLastPageIndex = -1, mCurPageIndex = -1;
	/**
	 * An empty background name makes addPageBG add no background, as for the game page.
	 */
	private PageData[] mPageDatas = new PageData[]{
			new PageData(S_SelectVer,new SelectVersion(),"bg3.png")
			,new PageData(S_RequestPermisson,new RequstPermisson(),"bg3.png")
			,new PageData(S_ShowPic,new ShowPicture(),"bg_reg.png")
			,new PageData(S_UpdateRes,new UpdateRes(),"bg3.png")
			,new PageData(S_Game,new Game(),"")
	};

	private QuickGameManager sdkInstance;

	/**
	 * Both dialog callbacks are set here: the negative one releases game resources through
	 * releaseGameRes, and the positive one does nothing.
	 */
	public static void exitGame()
	{
		Activity a = SuperTools.getInstance().getCurActivity();
		String title = SuperTools.getInstance().getApplicationName();
		String confirm = Text.getKey("Local_Confirm");
		String cancel = Text.getKey("Local_Cancel");
		String exitGame = Text.getKey("Local_ExitGame");
		SCDialog.create(a, title, exitGame, confirm, cancel, new OnMyClickedListener() {
			@Override
			public void onPositive(JSONObject data)
			{
			}

			@Override
			public void onNegative(JSONObject data)
			{
				SuperTools.getInstance().releaseGameRes();
			}
		}).show();
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * setStatus runs there whichever thread called switchStatus; what values other than 1001 are
	 * ignored.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what)
			{
				case 1001:
					setStatus(msg.arg1);
					break;
			}

		}
	};

	public static void switchStatus(int _status)
	{
		// arg1 carries the status; arg2 is filled with -1 and never read.
		mActivity.mHandler.obtainMessage(1001,_status,-1).sendToTarget();
	}

	public static int getCurPageIndex()
	{
		return mActivity.mCurPageIndex;
	}

	/**
	 * Returns null when no page has been shown yet.
	 */
	public static RelativeLayout getCurLayout()
	{
		PageData data = mActivity.getPageData(mActivity.mCurPageIndex);
		return data != null ? data.pageLayout : null;
	}

	/**
	 * Passed to every page's onCreate; it ignores everything it receives.
	 */
	private OnMyCallBack mOnMyCallBack = new OnMyCallBack() {
		@Override
		public void onReceive(String message, int status, JSONObject json)
		{
		}
	};

	public static void closeOverUi()
	{
		mActivity.closeOverUI();
	}

	/**
	 * Linear search by pageIndex; returns null for an unknown index such as -1.
	 */
	private PageData getPageData(int _index)
	{
		PageData data = null;
		for(int i = 0; i < mPageDatas.length; i++)
		{
			if(_index == mPageDatas[i].pageIndex)
			{
				data = mPageDatas[i];
				break;
			}
		}
		return data;
	}

	/**
	 * An unknown index leaves both indices unchanged, though the current page is still removed.
	 */
	private void setStatus(int _index)
	{
		// The old layout is removed 500 ms later, so the new page is attached above it before it
		// disappears.
		PageData data = getPageData(mCurPageIndex);
		if(data != null)
		{
			removeLastView(data);
		}
		data = getPageData(_index);
		if(data != null)
		{
			// Both indices change only when the target index is known.
			mLastPageIndex = mCurPageIndex;mCurPageIndex = _index;
			if(data.pageIndex == S_Game)
			{
				continuteOnCreate();
				addViewToFrameLayout(mRelativeLayout);
			}
			// The background is added before the page's onCreate, so views the page adds
			// afterwards are drawn above it.
			addCurView(data);
			addPageBG(data);
			data.pageClass.onCreate(mActivity,data.pageLayout, mOnMyCallBack);
		}
	}

	/**
	 * Holds one step of the flow; pageLayout stays null until addCurView first shows the page, and
	 * is reused on later visits.
	 */
	private class PageData
	{
		int pageIndex;
		Template_Page pageClass;
		RelativeLayout pageLayout;
		String pageBG;
		PageData(int _pageIndex,Template_Page _pageClass,String _pageBG)
		{
			pageIndex = _pageIndex;
			pageClass = _pageClass;
			pageLayout = null;
			pageBG = _pageBG;
		}
	}

	private void addCurView(PageData _data)
	{
		if(_data.pageLayout == null)
		{
			_data.pageLayout = new RelativeLayout(mActivity);
		}
		// A view can have only one parent; if the reused layout is still attached, every child of
		// that parent is cleared before it is added again.
		ViewGroup parent = ((ViewGroup)_data.pageLayout.getParent());
		if(parent != null) parent.removeAllViews();
		mRelativeLayout.addView(_data.pageLayout,new ViewGroup.LayoutParams(mWidth,mHeight));
	}

	/**
	 * Null until the permission page runs; onRestart and onRequestPermissionsResult read it.
	 */
	public PermissionUtils mPermissionUtils;

	private void removeLastView(final PageData data)
	{
		if(data.pageLayout != null)
		{
			// Removal waits 500 ms and is then posted to the UI thread, because views may be
			// changed only on that thread.
			SuperTools.delayAction(500, new OnMyCallBack() {
				@Override
				public void onReceive(String message, int status, JSONObject json) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mRelativeLayout.removeView(data.pageLayout);
						}
					});
				}
			});

		}
	}

	private void addPageBG(PageData data)
	{
		// pageBG must not be null, because equals is called on it.
		if(data != null && data.pageLayout != null &&
				!data.pageBG.equals(""))
		{
			GameView bg = new GameView(mActivity,null,new String[]{data.pageBG});
			data.pageLayout.addView(bg,new ViewGroup.LayoutParams(mWidth,mHeight));
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		Window _window = getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		// Immersive mode hides the navigation bar and keeps it hidden while the user interacts.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//hide navigation bar
		_window.setAttributes(params);

		mActivity = this;
		SuperTools.getInstance().setCurActivity(this);
		mWidth = SuperTools.getInstance().getWidth();
		mHeight = SuperTools.getInstance().getHeight();

		mRelativeLayout = new RelativeLayout(mActivity);
		mActivity.setContentView(mRelativeLayout,new ViewGroup.LayoutParams(mWidth,mHeight));//set content view

		// The value is written right before it is read, so which page comes first depends on what
		// readLocalFile returns and on UNION_ID.
		SuperTools.getInstance().writeLocalFile("internationalVer","2");
		String ver = SuperTools.getInstance().readLocalFile("internationalVer");
		String unionId = PropertiesData.getInstance().getString("UNION_ID");
		// An empty stored version, or UNION_ID equal to "-99", opens the language page; otherwise
		// the flow starts at the permission request. setStatus is called directly here because
		// onCreate already runs on the main thread.
		if(ver.equals("") || unionId.equals("-99"))
		{
			setStatus(S_SelectVer);
		}
		else
		{
			setStatus(S_RequestPermisson);

		}

		// 统计组件参数的设置
		String appKey = "";
		// If the package lookup throws, appKey stays "" and channel stays 0, which is passed on as
		// the string "0".
		int channel = 0;
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("TESTIN_APPKEY");
			channel = appInfo.metaData.getInt("TESTIN_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TestinAgent.init(this, appKey, channel+"");
		TestinAgent.setLocalDebug(true);

		sdkInstance = QuickGameManager.getInstance();
		SampleSDKCallback sdkCallback = new SampleSDKCallback();
		// sdkInstance must be set here, because onStart and the other lifecycle callbacks
		// dereference it.
		sdkInstance.init(this, "YOUR_QUICKGAME_PRODUCT_CODE", sdkCallback);
		sdkInstance.onCreate(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		L.d("===========Main=onStart");
		sdkInstance.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		L.d("===========Main=onRestart");

		// IsRequestAgain is set when a denial sent the user to the app details screen; coming back
		// clears it and asks again with the same request code 100.
		if(mPermissionUtils!=null){
			if(mPermissionUtils.IsRequestAgain){
				mPermissionUtils.IsRequestAgain = false;
				PermissionHelper permissionHelper=new PermissionHelper(MainActivity.this, PermissionUtils.requestPermissions,100);
				mPermissionUtils.requestPermission(permissionHelper);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		L.d("===========Main=onStop");
		sdkInstance.onStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d("===========Main=onPause");
		sdkInstance.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		L.d("===========Main=onResume");
		sdkInstance.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d("===========Main=onDestroy");
		sdkInstance.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d("===========Main=onNewIntent");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and opens the exit dialog instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("===========Main=onActivityResult");
		sdkInstance.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onReceiveHomeKeyEvent(String reason) {
		super.onReceiveHomeKeyEvent(reason);
		// Every branch returns without further action after the superclass has handled the event.
		if (reason == null || reason.isEmpty()) return;
		if (reason.equals(SYSTEM_HOME_KEY)) {
			return;
		}
		if (reason.equals(SYSTEM_HOME_KEY_LONG)) {
			return;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results go to the SDK first, then to the PermissionHelper held by mPermissionUtils when
		// it has one.
		sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mPermissionUtils.mPermissionHelper != null) {
			mPermissionUtils.mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Receives the results of the QuickGameManager.init call made in onCreate.
	 */
	private class SampleSDKCallback implements QuickGameManager.SDKCallback {

		/**
		 * 初始化回调
		 * @param isSuccess 初始化是否成功
		 */
		@Override
		public void onInitFinished(boolean isSuccess) {

			if(isSuccess) {

				Tracker.Event event =  new Tracker.Event("sdkpage");
				Tracker.sendEvent(event);

			} else {
				Toast.makeText(MainActivity.this, "初始化失败->",
						Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * 登录回调
		 * @param userData 登录用户信息
		 * @param loginState 登录状态
		 */
		@Override
		public void onLoginFinished(QGUserData userData, QGUserHolder loginState)  {
			// State code 1 counts as success; uid and token are joined with "#", so uid "u1" and
			// token "t1" give "u1#t1" for ThirdLogin.entryGame.
			if (loginState.getStateCode() == 1) {

				Tracker.Event event =  new Tracker.Event("loginsuccess");
				Tracker.sendEvent(event);

				String uid = userData.getUid();
				String token = userData.getToken();
				String dataString = uid + "#" + token;

				Log.e("login", "login success");
				Log.e("userId", ""+sdkInstance.getUser().getUid());
				ThirdLogin.entryGame(dataString);
				L.d("===============onLoginSuccess:" + userData.toString());

			} else {
				L.d("===============onLoginFailed:" + userData);
			}
		}

		@Override
		public void onLogout() {
			// The native re-login notice is posted to the UI thread.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CPPManager.getInstance().noticeGameReLogin();
				}
			});
		}
	}
}
