/*
 * Feeds messages into CPPManager the way the engine does, after a fresh MainActivity launch in
 * each test. It checks the outgoing messages logged under the engine helper's tag, the SDK calls
 * logged by the SDK manager, the strings returned for queries, static fields of the GL view,
 * dialogs and stored texts. Outgoing messages take the form "name|argument|json".
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.quickgame.android.sdk.QuickGameManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

/**
 * The messages between the C++ game and Java, made the way the engine makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CppTest
{
	private MainActivity a;
	/**
	 * CPPManager is a process-wide singleton, so its static state carries over between tests;
	 * loginCount is set by reflection where a test depends on it.
	 */
	private CPPManager cpp = CPPManager.getInstance();

	@Before
	public void setUp()
	{
		a = TestSupport.launch();
	}

	/**
	 * The messages sent to C++, in the order they were sent.
	 */
	private static List<String> sent()
	{
		return TestSupport.logs("Cocos2dxHelper");
	}

	@Test
	public void platformHandshakeSendsTheLoginServerAndThePhoneInfo() throws Exception
	{
		// With the permission granted and a device id set, getIMEI returns that id instead of the
		// "" it gives on a SecurityException.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		SuperTools.getInstance().writeLocalFile("clientVersion_res", "1509161600");
		cpp.recv(cpp.Third_ThirdPlatformManager_Has_Created_C2J, "", new JSONObject());
		List<String> sent = sent();
		// The handshake produces exactly three messages, in this order.
		assertEquals(3, sent.size());
		assertEquals("Third_CPPPlarformManager_Has_Created_J2C|2|{}", sent.get(0));
		assertEquals("Third_SetLoginServiceAddress_J2C||{\"IP\":\"127.0.0.1\",\"Port\":\"18090\"}", sent.get(1));
		assertTrue(sent.get(2).startsWith("Third_SavePhoneInfo_J2C||"));
		JSONObject info = new JSONObject(sent.get(2).substring("Third_SavePhoneInfo_J2C||".length()));
		assertEquals(android.os.Build.MODEL, info.getString("MODEL"));
		assertEquals("356938035643809", info.getString("IMEI"));
		assertEquals(1, info.getInt("UnionId"));
		// No lib version was written in this test, and readLocalFile gives "" for a key never
		// written.
		assertEquals("", info.getString("LibVersion"));
		assertEquals("1509161600", info.getString("ResVersion"));
		assertEquals("1", info.getString("APKVersionCode"));
		assertEquals("1.0", info.getString("APKVersionName"));
		assertEquals(CPPManager.resType, info.getString("ResType"));
	}

	@Test
	public void laterOpenLoginUiAndLoginFailedSignInAgain() throws Exception
	{
		Field count = CPPManager.class.getDeclaredField("loginCount");
		count.setAccessible(true);
		// A count of 1 makes this OpenLoginUI a later one rather than the first, so it signs in
		// again instead of handing over the SDK login.
		count.setInt(null, 1);
		cpp.recv(cpp.Third_NoticeReLogin_C2J, "OpenLoginUI", null);
		TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		cpp.recv(cpp.Third_NoticeReLogin_C2J, "LoginFailed", null);
		// Each of the two messages must cause exactly one SDK login call.
		assertEquals(2, TestSupport.logs("QuickGameManager").stream().filter(m -> m.startsWith("login ")).count());
		String user = QuickGameManager.getInstance().getUser().getUid() + "#" + QuickGameManager.getInstance().getUser().getToken();
		assertTrue(TestSupport.find("Cocos2dxHelper", "Third_NoticeLogin_J2C").contains(user));
	}

	/**
	 * org.json accepts the unquoted keys and single-quoted strings used here.
	 */
	private static final String ROLE = "{serverId:10,serverName:'S1',loginId:'7',uuid:'9',roleName:'Ann',roleLv:3,roleVipLv:0,createTime:5}";

	@Test
	public void roleReportsReachTheSdkWithDefaultsForEmptyValues() throws Exception
	{
		// Three reports: entering the game, a level rise to 4, and a name creation with an empty
		// name.
		cpp.recv(cpp.Third_NoticeGameStatus_C2J, "entryGame", new JSONObject(ROLE));
		cpp.recv(cpp.Third_PlayerStatus_C2J, "upgradeRoleLv", new JSONObject(ROLE).put("roleLv", 4));
		cpp.recv(cpp.Third_PlayerStatus_C2J, "createName", new JSONObject(ROLE).put("roleName", ""));
		// As expected here, roleVipLv 0 is reported as vipLevel=1, and the createName report
		// carries a placeholder instead of the empty name.
		String role = "roleId=9, roleLevel=3, roleName=Ann, serverName=S1, vipLevel=1}";
		// roleInfo keeps the entryGame values, so only its tail is compared.
		assertTrue(cpp.roleInfo.toString().endsWith(role));
		assertTrue(TestSupport.find("Tracker", "event maincity") != null);
		// subList(1, 4) takes SDK log entries 1 to 3, one per report; only createName passes true.
		assertEquals(Arrays.asList("updateRoleInfo false QGRoleInfo{" + role,
				"updateRoleInfo false QGRoleInfo{" + role.replace("roleLevel=3", "roleLevel=4"),
				"updateRoleInfo true QGRoleInfo{" + role.replace("Ann", "nonononono_roleName")),
				TestSupport.logs("QuickGameManager").subList(1, 4));
	}

	@Test
	public void rechargePaysAnOrderInHundredthsThatStaysUnpaid() throws Exception
	{
		// entryGame comes first so that the payment carries role info.
		cpp.recv(cpp.Third_NoticeGameStatus_C2J, "entryGame", new JSONObject(ROLE));
		JSONObject order = new JSONObject("{serverId:'3',loginId:'7',uuid:'123456789012',roleName:'Ann',roleLv:3,itemId:'5',"
				+ "itemName:'Gems',itemPrice:6,itemNum:2,extraMsg:'gem_60',paymentType:'1'}");
		// The same order is sent twice; OrderIdCreator's sequence number makes the two ids differ
		// even within one millisecond.
		cpp.recv(cpp.Third_Recharge_C2J, "", order);
		cpp.recv(cpp.Third_Recharge_C2J, "", order);
		// The id starts serverId_loginId_uuid_unionId_goodsId_itemNum, here
		// 3_7_123456789012_1_5_2, then time and sequence. itemPrice 6 appears as amount 600, in
		// hundredths, and extraMsg becomes goodsId.
		Pattern pay = Pattern.compile("pay QGOrderInfo\\{subject=Gems, productOrderId=(3_7_123456789012_1_5_2_\\S+), "
				+ "extras=extra_paras, goodsId=gem_60, amount=600\\} QGRoleInfo\\{roleId=9, .*");
		List<String> sdk = TestSupport.logs("QuickGameManager");
		// The last two SDK log entries must be the two pay calls.
		Matcher first = pay.matcher(sdk.get(sdk.size() - 2));
		Matcher second = pay.matcher(sdk.get(sdk.size() - 1));
		assertTrue(first.matches() && second.matches());
		assertNotEquals(first.group(1), second.group(1));
	}

	@Test
	public void queriesFromCppGetTheirAnswers()
	{
		// Stored login name and password come back for their queries.
		a.getSharedPreferences("login_data", Context.MODE_PRIVATE).edit().putString("name", "ann").putString("pw", "secret").commit();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals("ann", cpp.returnResultToCPP(cpp.Third_Login_UserName_C2J, "", ""));
		assertEquals("secret", cpp.returnResultToCPP(cpp.Third_Login_UserPassword_C2J, "", ""));
		assertEquals(a.getApplicationInfo().sourceDir, cpp.returnResultToCPP(cpp.Third_Install_Apk_Zip_Dir_C2J, "", ""));
		assertEquals(a.getFilesDir().getAbsolutePath() + "/", cpp.returnResultToCPP(cpp.Third_GameRes_Path_C2J, "", ""));
		// The network type is returned as a decimal string. After the active network is cleared,
		// the answers become "-1" and "false", as in SuperTools.
		assertEquals(String.valueOf(cm.getActiveNetworkInfo().getType()), cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkType_C2J, "", ""));
		assertEquals("true", cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkIsConn_C2J, "", ""));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("-1", cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkType_C2J, "", ""));
		assertEquals("false", cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkIsConn_C2J, "", ""));
		assertEquals("2", cpp.returnResultToCPP("Third_international_ver", "", ""));
		assertEquals("", cpp.returnResultToCPP(cpp.Third_APK_Account_C2J, "", ""));
		assertEquals("888888", cpp.returnResultToCPP(cpp.Third_APK_Password_C2J, "", ""));
	}

	@Test
	public void inputWhiteListAndUiTimesAreSet() throws Exception
	{
		// "name#chat" is split on '#' into the whitelist, and the JSON sets both UI times.
		cpp.recv(cpp.Third_InputWhiteList_C2J, "name#chat", new JSONObject("{hideGameUITime:3,showGameUITime:4}"));
		assertFalse(Cocos2dxGLSurfaceView.isAllUse);
		assertEquals(Arrays.asList("name", "chat"), Cocos2dxGLSurfaceView.mLocalWhiteList);
		// "All" turns on all-use and clears the list. Only showGameUITime is given, so
		// hideGameUITime keeps 3 from the previous call.
		cpp.recv(cpp.Third_InputWhiteList_C2J, "All", new JSONObject("{showGameUITime:8}"));
		assertTrue(Cocos2dxGLSurfaceView.isAllUse);
		assertTrue(Cocos2dxGLSurfaceView.mLocalWhiteList.isEmpty());
		assertEquals(3, Cocos2dxGLSurfaceView.hideGameUITime);
		assertEquals(8, Cocos2dxGLSurfaceView.showGameUITime);
	}

	@Test
	public void roleSoundInfoIsKeptAndSoundInfoSent()
	{
		// Here the data arrives as JSON text in the string argument, with a null JSONObject.
		cpp.recv(cpp.Third_RoleInfo_Sound_C2J, "{\"uuid\":\"u1\",\"name\":\"Ann\"}", null);
		assertEquals("u1", cpp.getUuid());
		assertEquals("Ann", cpp.getName());
		cpp.sendSoundInfoToCpp("room1", "http://v/1.amr", "hello");
		// org.json writes '/' as "\/", so the URL is escaped inside the JSON but not in the middle
		// field.
		assertEquals("Third_Sound_URL_TEXT|http://v/1.amr|{\"RoomExt\":\"room1\",\"voiceUrl\":\"http:\\/\\/v\\/1.amr\",\"readText\":\"hello\"}",
				sent().get(0));
	}

	@Test
	public void backAsksBeforeLeavingAndTheConfirmReleasesTheGame()
	{
		// Returning true means Back was consumed and the exit dialog shown instead of closing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Text.getKey("Local_ExitGame"), shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and leaves the activity running.
		TestSupport.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());

		// C++ can open the same exit question; its positive button ends the game.
		cpp.recv(cpp.Third_NoticeBackBtnEvent_C2J, "", null);
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestSupport.released(a));
	}

	@Test
	public void sdkLogoutNoticesCppOnTheUiThread() throws Exception
	{
		QuickGameManager.getInstance().logout(a);
		// The notice is posted to the UI thread, so the test waits for it instead of checking at
		// once.
		TestSupport.idleUntil(() -> sent().contains("Third_NoticeReLogin_J2C||"));
	}

	@Test
	public void otherCallsReachCpp()
	{
		cpp.setPlayBgSound(false);
		cpp.sendRechargeResult();
		cpp.setLoginBtnStatus(true);
		cpp.noticeGameReLogin();
		// Each call sends one message, in call order; an empty JSON part leaves the message ending
		// in '|'.
		assertEquals(Arrays.asList("Third_Set_BackSound_C2J|false|", "Third_Recharge_J2C||", "Third_OperateLoginBtn_J2C|true|",
				"Third_NoticeReLogin_J2C||"), sent());
	}

	@Test
	public void textsComeFromTheStoredVersionsFile() throws Exception
	{
		// Text caches its table in mText, so each round clears it and the next getKey reads
		// internationalVer again. Values 0, 1 and 2 select the three confirm texts in order.
		Field instance = Text.class.getDeclaredField("mText");
		instance.setAccessible(true);
		String[] confirm = {"确定", "OK", "確定"};
		for (int ver = 0; ver < 3; ver++)
		{
			SuperTools.getInstance().writeLocalFile("internationalVer", String.valueOf(ver));
			instance.set(null, null);
			assertEquals(confirm[ver], Text.getKey("Local_Confirm"));
		}
	}
}
