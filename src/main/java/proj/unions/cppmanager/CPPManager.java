/*
 * Relays string-keyed events between the Cocos2d-x native layer and Java. The native side calls
 * recv with an event name, a string parameter and a parsed JSON object, and recv dispatches on the
 * name to login, payment, role-statistics, whitelist and exit handlers. Synchronous queries from
 * native code are answered by returnResultToCPP with a plain string, and every outgoing event goes
 * through send. When native code reports that its platform manager exists, recv acknowledges and
 * then pushes the login address and device info, in that order. The shared instance keeps the
 * latest player uuid, name and role info between calls.
 */
package proj.unions.cppmanager;

import android.app.Activity;
import android.util.Log;

import com.kochava.base.Tracker;
import com.quickgame.android.sdk.bean.QGRoleInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import proj.unions.game.ThirdPay;
import proj.unions.general.L;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class CPPManager {//管理CPP和Java交互的类
	
	/**
	 * Created lazily by getInstance; all instance state below lives on this one object.
	 */
	private static CPPManager mCPPManager = null;
	/**
	 * Rebuilt by setYijieData on each game-status event whose uuid is not "0"; null until the
	 * first such event.
	 */
	public QGRoleInfo roleInfo;
	/**
	 * Static counter of OpenLoginUI requests, so only the first request in the process passes true
	 * to ThirdLogin.fromOpenLoginUI.
	 */
	private static int loginCount = 0;
	
	/**
	 * recv and returnResultToCPP compare these names with equals, so each must match the native
	 * string exactly; nearby comments use C2J for native-to-Java and J2C for Java-to-native.
	 */
	public final String Third_Install_Apk_Zip_Dir_C2J = "Third_Install_Apk_Zip_Dir_C2J";
	public final String Third_Install_Apk_Zip_Filter_C2J = "Third_Install_Apk_Zip_Filter_C2J";
	public final String Third_Test = "Third_Test";
	public final String Third_ThirdPlatformManager_Has_Created_C2J = "Third_ThirdPlatformManager_Has_Created_C2J";
	//C++=>Java，Debug
	public final String Third_Log_Debug_C2J = "Third_Log_Debug_C2J";
	//C++=>Java，角色信息上传完毕
	public final String Third_RoleInfo_Has_Finished_C2J = "Third_RoleInfo_Has_Finished_C2J";
	public final String Third_Login_UserName_C2J = "Third_Login_UserName_C2J";
	public final String Third_Login_UserPassword_C2J = "Third_Login_UserPassword_C2J";
	public final String Third_Login_IP_C2J = "Third_Login_IP_C2J";
	public final String Third_Login_Port_C2J = "Third_Login_Port_C2J";
	public final String Third_Login_UniondId_C2J = "Third_Login_UniondId_C2J";
	public final String Third_GameRes_Path_C2J = "Third_GameRes_Path_C2J";//apk路径
	public final String Third_Show_Login_C2J = "Third_Show_Login_C2J";
	public final String Third_Show_Payment_C2J = "Third_Show_Payment_C2J";
	public final String Third_Mobile_Model_C2J = "Third_Mobile_Model_C2J";
	public final String Third_Local_Service_C2J = "Third_Local_Service_C2J";
	//Java=>C++，C++平台创建完毕
	public final String Third_CPPPlarformManager_Has_Created_J2C = "Third_CPPPlarformManager_Has_Created_J2C";
	//Java=>C++，进入二级界面
	public final String Third_Enter_Second_J2C = "Third_Enter_Second_J2C";
	//Java=>C++，退出游戏
	public final String Third_Exit_Game_J2C = "Third_Exit_Game_J2C";
	//语音
	public final String Third_Sound_StartRecord = "Third_Sound_StartRecord";
	public final String Third_Sound_StopRecord = "Third_Sound_StopRecord";
	public final String Third_Sound_PlayRecord = "Third_Sound_PlayRecord";
	public final String Third_Sound_URL_TEXT = "Third_Sound_URL_TEXT";
	//C++=>Java，角色信息
	public final String Third_RoleInfo_Sound_C2J = "Third_RoleInfo_Sound_C2J";
	
	//Java=>C++，设置背景音乐
	public final String Third_Set_BackSound_C2J = "Third_Set_BackSound_C2J";
	//C=>java，充值
	public final String Third_Recharge_C2J = "Third_Recharge_C2J";
	/**
	 * Sent by sendRechargeResult with an empty parameter and empty JSON.
	 */
	public final String Third_Recharge_J2C = "Third_Recharge_J2C";
	//与联运有关
	public final String Third_SetLoginServiceAddress_J2C = "Third_SetLoginServiceAddress_J2C";//设置登录服务器地址和端口
	public final String Third_SavePhoneInfo_J2C = "Third_SavePhoneInfo_J2C";
	public final String Third_GetPhoneNetworkType_C2J = "Third_GetPhoneNetworkType_C2J";//用于获取GPRS和WIFI
	public final String Third_GetPhoneNetworkIsConn_C2J= "Third_GetPhoneNetworkIsConn_C2J";//用于获取网络断开
	public final String Third_UnionId_J2C = "Third_UnionId_J2C";
	public final String Third_PopAd_C2J = "Third_PopAd_C2J";
	public final String Third_NoticeBackBtnEvent_C2J = "Third_NoticeBackBtnEvent_C2J";
	public final String Third_APK_Account_C2J = "Third_APK_Account_C2J";
	public final String Third_APK_Password_C2J = "Third_APK_Password_C2J";
	
	//C++=>java，重新登录
	public final String Third_NoticeReLogin_C2J = "Third_NoticeReLogin_C2J";
	
	//java=>C++，重新登陆
	public final String Third_NoticeReLogin_J2C = "Third_NoticeReLogin_J2C";
	
	//java=>C++，登陆
	public final String Third_NoticeLogin_J2C = "Third_NoticeLogin_J2C";
	
	//java=>C++，登陆按钮效果
	public final String Third_OperateLoginBtn_J2C = "Third_OperateLoginBtn_J2C";
	
	//C++=>java 游戏状态
	public final String Third_NoticeGameStatus_C2J= "Third_NoticeGameStatus_C2J";
	
	//C++=>java 玩家状态
	public final String Third_PlayerStatus_C2J= "Third_PlayerStatus_C2J";
	

	
	//C++=>java ,网络请求时，用android http，还是cocos http
	public final String Third_UseAndroidHttp_C2J= "Third_UseAndroidHttp_C2J";
	
	//C++=>java ,输入白名单
	public final String Third_InputWhiteList_C2J = "Third_InputWhiteList_C2J";
	
	/**
	 * Key passed to readLocalFile when the native side queries "Third_international_ver".
	 */
	public final String InternationalVer = "internationalVer";
	
	/**
	 * Sent unchanged as ResType in sendPhoneInfo; this class never assigns it.
	 */
	public static String resType = "";
	
	public static String internationalVer = "0";

	
	/**
	 * Filled from the Third_RoleInfo_Sound_C2J payload and returned by getUuid and getName; empty
	 * strings until that event arrives.
	 */
	private String playerUuid = "";
	private String playerName = "";
	
	/**
	 * Set on the platform-created event and never reset here.
	 */
	private boolean isInitCPPManager = false;//C++层平台是否创建完毕

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static CPPManager getInstance()
	{
		if (null == mCPPManager)
		{
			mCPPManager = new CPPManager();
		}
		return mCPPManager;
	}

	//java to c++
	public void send(String eventType , String eventParam , String eventJson){
		// Forwards the three strings unchanged; callers pass JSON already serialized.
		Cocos2dxHelper.sendMsgToCPlusPlus(eventType, eventParam, eventJson);
	}
	
	//c++ to java
	public void recv(String eventType , String eventParam , JSONObject eventJson){
		// Handshake: the acknowledgement goes out first, then the login address, then phone info,
		// so the native side gets them in that order.
		if(eventType.equals(Third_ThirdPlatformManager_Has_Created_C2J)){
			isInitCPPManager = true;
			this.send(Third_CPPPlarformManager_Has_Created_J2C, "2", new JSONObject().toString());
			sendLoginAddress();//设置登录服务器地址
			sendPhoneInfo();//向C++层上传手机信息和版本信息
		}else if(eventType.equals(Third_RoleInfo_Has_Finished_C2J)){
			L.d("role data:" + eventParam);//角色信息上传成功
		}else if(eventType.equals(Third_Log_Debug_C2J)){
			L.d("debug:" + eventParam);
		}else if(eventType.equals(Third_Sound_StartRecord)){
			
		}else if(eventType.equals(Third_Sound_StopRecord)){
			
		}else if(eventType.equals(Third_Sound_PlayRecord)){
			
		}else if(eventType.equals(Third_RoleInfo_Sound_C2J)){
			L.d("debug:" + eventParam);
			try {
				// This event carries its JSON in eventParam, not in eventJson. If "name" is
				// missing, playerUuid is already updated while playerName keeps its old value, and
				// the exception is only printed.
				JSONObject tp = new JSONObject(eventParam);
				playerUuid = tp.getString("uuid");
				playerName = tp.getString("name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(eventType.equals(Third_Recharge_C2J)){
			// recharge reads every field from eventJson.
			recharge(eventParam,eventJson);
		}else if(eventType.equals(Third_PopAd_C2J)){
		}else if(eventType.equals(Third_NoticeBackBtnEvent_C2J)){
			//返回键事件，退出游戏
			MainActivity.exitGame();
		}else if(eventType.equals(Third_NoticeReLogin_C2J)){
			//重新登录
			L.d("===from login eventParam:" + eventParam);
			// Parameter values not listed below are ignored.
			if(eventParam.equals("OpenLoginUI")){//显示登录界面
				// Example: first request, loginCount 0, passes true and the count becomes 1; every
				// later request passes false.
				if (loginCount <=0){
					ThirdLogin.fromOpenLoginUI(true);
				}else{
					ThirdLogin.fromOpenLoginUI(false);
				}
				loginCount ++;
			}else if(eventParam.equals("CloseLoginUI")){//关闭登录界面
				ThirdLogin.fromCloseLoginUI();
			}else if(eventParam.equals("ClickLoginBtn")){//点击登录按钮
				ThirdLogin.fromClickLoginBtn();
			}else if(eventParam.equals("LoginSuccess")){
				ThirdLogin.fromLoginStatus(true);
			}else if(eventParam.equals("LoginFailed")){
				ThirdLogin.fromLoginStatus(false);
			}
		}else if(eventType.equals(Third_NoticeGameStatus_C2J)){
			//游戏状态
			L.d("==================GameStatus:" + eventParam);
			try {
				
				
				
				// All eight keys are read before anything happens, so one missing or non-integer
				// key throws, skipping both the role update and the entryGame or showLoadResBg
				// branch.
				int serverId = eventJson.getInt("serverId");
				String serverName = eventJson.getString("serverName");
				
				String loginId = eventJson.getString("loginId");
				String uuid = eventJson.getString("uuid");
				String roleName = eventJson.getString("roleName");
				int roleLv = eventJson.getInt("roleLv");
				int roleVipLv = eventJson.getInt("roleVipLv");
				int createTime = eventJson.getInt("createTime");
					
				// A uuid of "0" skips the role-info update but not the branches below.
				if(!uuid.equals("0")){
					
					// setYijieData declares throws Throwable, which is why this try also catches
					// Throwable.
					setYijieData("tongji", uuid, roleName,String.valueOf(roleLv), String.valueOf(serverId), serverName, String.valueOf(roleVipLv));
					
					L.d("-->>yanyan"+uuid+roleName+String.valueOf(roleLv)+String.valueOf(serverId)+serverName+String.valueOf(roleVipLv));
					
				}
					
					// Runs whether or not the uuid was "0"; entryGame sends a Tracker event named
					// "maincity" and an "enterServer" record to ThirdPay.
					if(eventParam.equals("entryGame")){
						//首次进入游戏
						Tracker.sendEvent(new Tracker.Event("maincity"));
						
						ThirdPay.create().setYijieData2("enterServer", uuid, roleName,String.valueOf(roleLv) , String.valueOf(serverId), serverName, String.valueOf(roleVipLv));
					
						L.d("-->>"+uuid+roleName+String.valueOf(roleLv)+String.valueOf(serverId)+serverName+String.valueOf(roleVipLv));
				}else if(eventParam.equals("showLoadResBg")){
			
						MainActivity.closeOverUi();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}else if(eventType.equals(Third_PlayerStatus_C2J)){
			//玩家状态：升级、创建角色
			L.d("==================GPlayerStatus:" + eventParam);
			try {
				// Same required keys as the game-status event; a missing one aborts both actions
				// below.
				int serverId = eventJson.getInt("serverId");
				String serverName = eventJson.getString("serverName");
				
				String loginId = eventJson.getString("loginId");
				String uuid = eventJson.getString("uuid");
				String roleName = eventJson.getString("roleName");
				int roleLv = eventJson.getInt("roleLv");
				int roleVipLv = eventJson.getInt("roleVipLv");
				int createTime = eventJson.getInt("createTime");
				
				// upgradeRoleLv reports "levelUp" through setYijieData2, createName reports
				// "createrole" through setYijieData1; other values do nothing after parsing.
				if(eventParam.equals("upgradeRoleLv")){
						
					ThirdPay.create().setYijieData2("levelUp", uuid, roleName, String.valueOf(roleLv),String.valueOf(serverId) , serverName, String.valueOf(roleVipLv));
					L.d("levelUp");
				}else if(eventParam.equals("createName")){
					
					ThirdPay.create().setYijieData1("createrole", uuid, roleName, String.valueOf(roleLv),String.valueOf(serverId) , serverName, String.valueOf(roleVipLv));
					L.d("createrole");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}else if(eventType.equals(Third_InputWhiteList_C2J)){
			//增加白名单
			
			Cocos2dxGLSurfaceView.isAllUse = false;
			// Clearing first makes each event replace the previous whitelist instead of appending
			// to it; "All" sets isAllUse and leaves the list empty.
			Cocos2dxGLSurfaceView.mLocalWhiteList.clear();
			if(eventParam.equals("All")){
				Cocos2dxGLSurfaceView.isAllUse = true;
			}else{
				// Example: "a#b#c" adds three entries; "a##b" adds an empty middle entry, while
				// trailing empty pieces are dropped by split.
				String[] argList = eventParam.split("#");
				for(int i = 0; i < argList.length; i++){
					Cocos2dxGLSurfaceView.mLocalWhiteList.add(argList[i]);
				}
			}

			try {
				// Both timing keys are optional and keep their previous values when absent; a
				// non-integer hide time throws before the show time is read.
				if(eventJson.has("hideGameUITime"))
				{
					Cocos2dxGLSurfaceView.hideGameUITime = eventJson.getInt("hideGameUITime");
				}
				
				if(eventJson.has("showGameUITime"))
				{
					Cocos2dxGLSurfaceView.showGameUITime = eventJson.getInt("showGameUITime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
	
		}else if(eventType.equals("showKefu")){
			
		}else if(eventType.equals("yaoQing")){
			
		}

	}
	
	//c++ to java, get some data from C++
	public String getResultFromCPP(String eventType , String eventParam , String eventJson) 
	{		
		// Blocking call into native code that returns its string result.
		return Cocos2dxHelper.getResultFromCPP(eventType, eventParam, eventJson);
	}
	
	/**
	 * Returns "" for any unknown event type; branches that return early give the same result as
	 * falling through to the final return.
	 */
	public String returnResultToCPP(String eventType , String eventParam , String eventJson){
		
		String data = "";
		if(eventType.equals(Third_Test)){
		}
		
		if(eventType.equals(Third_Login_UserName_C2J)){//用户名
			// Reads the "login_data" preferences of the current activity; yields "" when nothing
			// is stored.
			data = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Activity.MODE_PRIVATE).getString("name","");
			return data;
		}else if(eventType.equals(Third_Login_UserPassword_C2J)){//用户密码
			data = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Activity.MODE_PRIVATE).getString("pw","");
			
			return data;
		}else if(eventType.equals(Third_Login_UniondId_C2J)){//联运Id
			// data is still "" here, so the union id query always gets an empty string.
			return data;
		}
		
		if(eventType.equals(Third_Install_Apk_Zip_Dir_C2J)){//apk路径
			data = SuperTools.getInstance().getCurActivity().getApplicationInfo().sourceDir;
			
		}else if(eventType.equals(Third_Install_Apk_Zip_Filter_C2J)){
			data = "pkm";
			
		}else if(eventType.equals(Third_GameRes_Path_C2J)){
			data = SuperTools.getInstance().getAPKPath();//C++层获取APK资源文件路径	
			return data;
		}else if(eventType.equals(Third_APK_Account_C2J)){
			data = MainActivity.gAccount;
			L.d("==========_APK_Account_C2J");
		}else if(eventType.equals(Third_APK_Password_C2J)){
			data = MainActivity.gPassword;
		}else if(eventType.equals(Third_GetPhoneNetworkType_C2J))
		{
			// Returned as the decimal string of the integer SuperTools reports.
			int type = SuperTools.getInstance().getPhoneNetworkType(); 
			data = String.valueOf(type);
			return data;
		}
		else if(eventType.equals(Third_GetPhoneNetworkIsConn_C2J))
		{
			boolean flag = SuperTools.getInstance().getPhoneIsConnected(); 
			// Returned as "true" or "false".
			data = String.valueOf(flag);
			return data;
		}else if(eventType.equals("Third_international_ver")){
			//读取国际服版本
			data = SuperTools.getInstance().readLocalFile(InternationalVer);
			L.d("==========Third_international_ver : " + data);
		}
		
		return data;
		
	}
	
	public void sendSoundInfoToCpp(String tag,String url,String re_text)
	{
		try
		{
			// The URL goes both into the JSON and into the string parameter; any failure is only
			// logged, using the caller's tag as the log tag.
			JSONObject tp = new JSONObject();
			tp.put("RoomExt", tag);
			tp.put("voiceUrl", url);
			tp.put("readText", re_text);
			this.send(Third_Sound_URL_TEXT, url, tp.toString());
		}
		catch (Exception e)
		{
			Log.d(tag, "send sendSoundInfoToCpp failed");
		}
	}
	
	public String getUuid(){
		return playerUuid;
	}
	
	public String getName(){
		return playerName;
	}
	
	public void noticeGameReLogin(){
		// Carries no parameter and no JSON body.
		this.send(Third_NoticeReLogin_J2C, "", "");
	}
	
	public void noticeLoginGame(String data){
		// Builds {"account": data, "psw": fixed value}; a JSON error is only printed and nothing
		// is sent.
		JSONObject eventJson = new JSONObject();
		try {
			eventJson.put("account", data);
			eventJson.put("psw", "888888");
			this.send(Third_NoticeLogin_J2C, "", eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void recharge(String eventParam, JSONObject eventJson){
		try {
			// serverId is read as a string here but as an int in the status events. Any missing
			// key aborts the payment with only a printed stack trace, so ThirdPay.run is never
			// reached.
			String serverId = eventJson.getString("serverId");
			String loginId = eventJson.getString("loginId");
			String uuid = eventJson.getString("uuid");
			String roleName = eventJson.getString("roleName");
			int roleLv = eventJson.getInt("roleLv");
			String itemId = eventJson.getString("itemId");
			String itemName = eventJson.getString("itemName");
			int itemPrice = eventJson.getInt("itemPrice");
			
			Log.d("GAME", "---从C++传过来的金额->" + itemPrice);
			
			int itemNum = eventJson.getInt("itemNum");
			String extraMsg = eventJson.getString("extraMsg");
			String paymentType = eventJson.getString("paymentType");
			// The union id comes from properties, not from the native payload.
			String unionId = PropertiesData.getInstance().getString("UNION_ID");
			Log.d("GAME", "---从C++传过来的金额 *100->" + eventJson);
			
			ThirdPay.create().run(serverId, loginId, uuid, roleName, roleLv, itemId, itemName, itemPrice, itemNum, extraMsg, paymentType, unionId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void sendRechargeResult(){
		this.send(Third_Recharge_J2C, "", "");
	}
	
	public void setLoginBtnStatus(boolean flag){
		// Sends the flag as the string "true" or "false" in the parameter slot.
		this.send(Third_OperateLoginBtn_J2C, String.valueOf(flag), "");
	}
	
	public void sendLoginAddress(){
		//设置登录地址 和 端口
		String ip = PropertiesData.getInstance().getString("LOGIN_SERVER_IP");
		String port = PropertiesData.getInstance().getString("LOGIN_SERVER_PORT");
		JSONObject eventJson = new JSONObject();
		try {
			eventJson.put("IP", ip);
			eventJson.put("Port", port);
			this.send(Third_SetLoginServiceAddress_J2C, "", eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void sendPhoneInfo(){
		//向C++层上传手机信息
		JSONObject eventJson = new JSONObject();
		try {
			eventJson.put("MODEL",SuperTools.getInstance().getModel());
			eventJson.put("IMEI",SuperTools.getInstance().getIMEI());
			// UNION_ID must be a decimal integer; otherwise Integer.valueOf throws
			// NumberFormatException, which the JSONException catch below does not handle.
			eventJson.put("UnionId", Integer.valueOf(PropertiesData.getInstance().getString("UNION_ID")));
			String temp_lib =SuperTools.getInstance().readLocalFile("clientVersion_lib");
			String temp_res =SuperTools.getInstance().readLocalFile("clientVersion_res");
			eventJson.put("LibVersion",temp_lib);
			eventJson.put("ResVersion",temp_res);
			eventJson.put("APKVersionCode",SuperTools.getInstance().getVersionCode());
			eventJson.put("APKVersionName",SuperTools.getInstance().getVersionName());
			// These two flags are fixed, not read from any setting.
			eventJson.put("isThirdLogin",true);
			eventJson.put("isShowUILoginBtn",false);
			eventJson.put("ResType",resType);
			L.d("=====eventJson:" + eventJson.toString());
			this.send(Third_SavePhoneInfo_J2C, "", eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setPlayBgSound(boolean bool){//设置背景音乐
		String isPlay;
		if(bool){
			isPlay = "true";
		}else{
			isPlay = "false";
		}
		// The flag travels as the string "true" or "false" in the parameter slot, with empty JSON.
		CPPManager.getInstance().send(Third_Set_BackSound_C2J, isPlay, "");
	}
	
	
	// 参数：游戏状态、角色uuid，角色名，玩家level，游戏服id，游戏服名称，VIP等级
		public void setYijieData(String statuString, String roleId, String roleName,
				String roleLevel, String zoneId, String zoneName, String vip) throws Throwable
		{

			// Replaces empty or zero inputs with placeholders before building role info, e.g.
			// roleId "0" becomes "1111", roleLevel "0" and vip "0" become "1", and empty names get
			// placeholder text.
			L.d("--setYijieData()-->>" + roleId + "," + roleName + "," + roleLevel + ","
					+ zoneId + "," + zoneName + "," + vip);
			
			
			//空值时使用默认值
			if ((roleId == null) || (roleId.equals("0"))) {
				roleId = "1111";
			}
			if ((roleName == null) || (roleName.equals(""))) {
				roleName = "nonononono_roleName";
			}
			if ((roleLevel == null) || (roleLevel.equals("0"))) {
				roleLevel = "1";
			}
			if ((zoneId != null) && (zoneId.endsWith("0"))) {
				zoneId = "1";
			}
			if ((zoneName == null) || (zoneName.equals(""))) {
				zoneName = "nonononon_zoneName";
			}
			if ((vip == null) || (vip.equals("0"))) {
				vip = "1";
			}
			// A new object on every call, so earlier role info is dropped; statuString and zoneId
			// are not stored in it.
			this.roleInfo = new QGRoleInfo();
			this.roleInfo.setRoleId(roleId);
			this.roleInfo.setRoleLevel(roleLevel);
			this.roleInfo.setRoleName(roleName);
			this.roleInfo.setServerName(zoneName);
			this.roleInfo.setVipLevel(vip);
					}


		
}
