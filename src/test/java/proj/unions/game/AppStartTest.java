/*
 * Drives one full launch under Robolectric. It checks the permission request, serves update files
 * from stubs/updateserver/www while the permissions are granted, and waits through the update page
 * to the game page. It then checks the stored versions, files and progress, the view stack, the
 * first login hand-off to C++, and the role report that removes the page layer.
 */
package proj.unions.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.SuperTools;
import proj.unions.resource.ResManager;
import updateserver.UpdateServer;

/**
 * The app as a user starts it, with the update server stand-in serving stubs/updateserver/www:
 * launch, permissions, update, sign-in and the game page. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void launchUpdatesSignsInAndEntersTheGame() throws Exception
	{
		// Prints log output to the console during the run.
		ShadowLog.stream = System.out;
		MainActivity a = TestSupport.launch();
		// Right after launch, before any answer, the permission page is current.
		assertEquals(MainActivity.S_RequestPermisson, MainActivity.getCurPageIndex());
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		// Every permission in the list goes out under request code 100.
		assertArrayEquals(PermissionUtils.requestPermissions, request.requestedPermissions);
		assertNotNull(TestSupport.find("TestinAgent", "init testin-app-key 1"));
		assertNotNull(TestSupport.find("Tracker", "event sdkpage"));

		// The server starts before the grant, so the update finds its files. The finally stops it
		// even when a wait fails.
		UpdateServer server = TestSupport.serve(new File("stubs/updateserver/www"));
		try
		{
			TestSupport.answer(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
			TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_UpdateRes);
			// The TextView reference is taken while the update page is up, so its last text can
			// still be read after the page changes.
			TextView status = (TextView) MainActivity.getCurLayout().getChildAt(1);
			TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
			// A share of 1 gives (int)(1 * 100) = 100, so the text ends in " 100%".
			assertTrue(status.getText().toString().endsWith(" 100%"));
		}
		finally
		{
			server.stop();
		}
		SuperTools st = SuperTools.getInstance();
		assertEquals("1509161500", st.readLocalFile("clientVersion_lib"));
		assertTrue(st.isExistFile(st.getSystemPath() + "libcocos2dcpp.so"));
		assertEquals("1509161600", st.readLocalFile("clientVersion_res"));
		assertTrue(st.isExistFile(st.getAPKPath() + "data/res/version.txt"));
		// The versioned data path must be gone once the update has finished.
		assertFalse(st.isExistFile(st.getAPKPath() + "data/res1509161600_data"));
		assertEquals(1f, ResManager.mCountPercent, 0.001f);
		assertEquals("1", CPPManager.resType);

		// The engine's view lies under the page layouts until C++ asks for them to go.
		ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The engine's GL view is child 0; the second child is the page layer.
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(2, frame.getChildCount());

		// The first OpenLoginUI of the process hands the SDK's login to C++.
		Field count = CPPManager.class.getDeclaredField("loginCount");
		count.setAccessible(true);
		count.setInt(null, 0);
		CPPManager cpp = CPPManager.getInstance();
		cpp.recv(cpp.Third_NoticeReLogin_C2J, "OpenLoginUI", new JSONObject());
		QGUserData user = QuickGameManager.getInstance().getUser();
		// The expected message is the constant, "||", then JSON whose account is the SDK user's
		// uid and token joined by '#'.
		assertEquals(cpp.Third_NoticeLogin_J2C + "||" + new JSONObject().put("account", user.getUid() + "#" + user.getToken())
				.put("psw", "888888"), TestSupport.find("Cocos2dxHelper", cpp.Third_NoticeLogin_J2C));

		JSONObject role = new JSONObject("{serverId:1,serverName:'S1',loginId:'7',uuid:'9',roleName:'Ann',roleLv:3,roleVipLv:0,createTime:5}");
		cpp.recv(cpp.Third_NoticeGameStatus_C2J, "showLoadResBg", role);
		// The layer is removed asynchronously, so the test waits until only the engine view is
		// left.
		TestSupport.idleUntil(() -> frame.getChildCount() == 1);
	}
}
