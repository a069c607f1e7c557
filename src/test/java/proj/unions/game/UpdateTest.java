/*
 * Runs MainActivity's picture and update pages under Robolectric against update servers that
 * answer in different ways, and checks the dialog, page change or SDK sign-in that follows. Each
 * test writes check_apk.xml, check_res.xml and any zips into the temporary folder, starts
 * TestSupport.serve on it, calls MainActivity.switchStatus and waits through
 * TestSupport.idleUntil, stopping servers in finally so the port is free for the next test.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import proj.unions.general.GameView;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;
import updateserver.UpdateServer;

/**
 * The picture page and the update page against update servers that answer in other ways.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	/**
	 * Download URLs in the XML use this address while TestSupport.serve listens on HOST_URL's
	 * port, so both must name the same port for apk and zip requests to reach the folder.
	 */
	private static final String HOST = "http://127.0.0.1:18089";
	/**
	 * newestVersion equals clientVersion, so the tests using it expect the apk check to pass on to
	 * the resource check.
	 */
	private static final String APK_CURRENT = "<update newestVersion=\"1\" clientVersion=\"1\" isUpdate=\"true\"><file type=\"apk\" url=\"" + HOST + "/game1.apk\"/></update>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void write(String path, byte[] data) throws Exception
	{
		File f = new File(folder.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	private void write(String path, String text) throws Exception
	{
		write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	private static AlertDialog waitForDialog() throws Exception
	{
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pictureLeadsToTheUpdateWhoseMissingServerShowsTheNetworkError() throws Exception
	{
		MainActivity a = TestSupport.launch();
		MainActivity.switchStatus(MainActivity.S_ShowPic);
		TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_ShowPic);
		RelativeLayout page = MainActivity.getCurLayout();
		assertTrue(page.getChildAt(0) instanceof GameView);
		// Timed from when the picture page is seen, so the check below means the picture stays at
		// least 1.9 seconds before the update page takes over.
		long shown = System.currentTimeMillis();
		TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_UpdateRes);
		assertTrue(System.currentTimeMillis() - shown >= 1900);
		// The picture's layout must also leave the screen, not only stop being the current page.
		TestSupport.idleUntil(() -> page.getParent() == null);

		// No server runs in this test, so the update check is expected to fail with the network
		// error, and its positive button to finish the activity and end the process.
		AlertDialog dialog = waitForDialog();
		assertEquals(Text.getKey("Net"), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(Text.getKey("Net_CallManager_ErrorNet")));
		TestSupport.click(dialog, DialogInterface.BUTTON_POSITIVE);
		TestSupport.idleUntil(() -> TestSupport.released(a));
	}

	@Test
	public void aNewerForcedApkShowsTheDialogThatOpensItsDownload() throws Exception
	{
		// newestVersion 2 is above clientVersion 1 with isUpdate true, so a forced apk update is
		// expected.
		write("check_apk.xml", "<update newestVersion=\"2\" clientVersion=\"1\" isUpdate=\"true\"><file type=\"apk\" url=\"" + HOST + "/game2.apk\"/></update>");
		MainActivity a = TestSupport.launch();
		UpdateServer server = TestSupport.serve(folder.getRoot());
		try
		{
			MainActivity.switchStatus(MainActivity.S_UpdateRes);
			AlertDialog dialog = waitForDialog();
			assertEquals(Text.getKey("New_APK_Version"), shadowOf(dialog).getMessage().toString());
			// Clears earlier starts so the activity read after the click is the one the click
			// opened.
			shadowOf(a).clearNextStartedActivities();
			TestSupport.click(dialog, DialogInterface.BUTTON_POSITIVE);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(HOST + "/game2.apk", intent.getDataString());
		}
		finally
		{
			server.stop();
		}
	}

	/** Runs the update page and waits for the SDK sign-in that follows it. */
	private void updateUntilSignIn() throws Exception
	{
		// Counted before switching because earlier launches in the same test have already logged
		// sign-ins; the wait needs one more line than this count and the game page as current.
		int logins = TestSupport.logs("QuickGameManager").size();
		MainActivity.switchStatus(MainActivity.S_UpdateRes);
		TestSupport.idleUntil(() -> TestSupport.logs("QuickGameManager").size() > logins
				&& MainActivity.getCurPageIndex() == MainActivity.S_Game);
	}

	@Test
	public void currentOrUncheckedResourcesGoOnToSignIn() throws Exception
	{
		write("check_apk.xml", APK_CURRENT);
		// Equal versions in the pair with needUpdate false: the first is expected to be stored as
		// clientVersion_res with no download.
		write("check_res.xml", "<update newestVersion=\"1509161500,1509161500\" needUpdate=\"false\"><andcheck type=\"2\"/></update>");
		TestSupport.launch();
		UpdateServer server = TestSupport.serve(folder.getRoot());
		try
		{
			updateUntilSignIn();
			assertEquals("1509161500", SuperTools.getInstance().readLocalFile("clientVersion_res"));
			// With check_res.xml gone the server answers 404, and sign-in must still follow.
			new File(folder.getRoot(), "check_res.xml").delete();
			TestSupport.launch();
			updateUntilSignIn();
			// A newer second version but no needUpdate attribute or file entries still leads to
			// sign-in.
			write("check_res.xml", "<update newestVersion=\"1509161500,1509161700\"/>");
			TestSupport.launch();
			updateUntilSignIn();
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Builds a one-entry zip in a temporary file and returns its bytes, so an entry name such as
	 * ../evil.txt is kept as given.
	 */
	private static byte[] zip(String name, String text) throws Exception
	{
		File f = File.createTempFile("res", ".zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f)))
		{
			zos.putNextEntry(new ZipEntry(name));
			zos.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void aDownloadThatKeepsBreakingOffEndsInTheNetworkError() throws Exception
	{
		// Answers each request with the headers and two of the hundred bytes they promise.
		ServerSocket broken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true)
			{
				try (Socket s = broken.accept())
				{
					// Reads the request up to its blank line: end counts the CR LF CR LF run,
					// expecting CR when even and LF when odd, and any other byte sets it back to
					// 0, so only four matching bytes in a row reach 4.
					for (int end = 0; end < 4; )
					{
						int c = s.getInputStream().read();
						end = c == (end % 2 == 0 ? '\r' : '\n') ? end + 1 : 0;
					}
					// Promises 100 bytes but sends only the two bytes PK before the socket closes,
					// so each download from this server ends early.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK".getBytes(StandardCharsets.US_ASCII));
				}
				catch (Exception e)
				{
					// Closing broken in finally makes accept throw, which ends this thread.
					return;
				}
			}
		}).start();
		write("check_apk.xml", APK_CURRENT);
		// The 1509161600 zip points at the broken socket, the 1509161700 zip at the update server.
		write("check_res.xml", "<update newestVersion=\"1509161500,1509161700\" needUpdate=\"true\">"
				+ "<file url=\"http://127.0.0.1:" + broken.getLocalPort() + "/android/res1509161600/hd/a.zip\"/>"
				+ "<file url=\"" + HOST + "/android/res1509161700/hd/b.zip\"/></update>");
		write("android/res1509161700/hd/b.zip", zip("res/v.txt", "1700"));
		TestSupport.launch();
		UpdateServer server = TestSupport.serve(folder.getRoot());
		try
		{
			MainActivity.switchStatus(MainActivity.S_UpdateRes);
			AlertDialog dialog = waitForDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith(Text.getKey("Net_CallManager_ErrorNet")));
			// The stored version stays at the first one, so a failed download records no later
			// version.
			assertEquals("1509161500", SuperTools.getInstance().readLocalFile("clientVersion_res"));
		}
		finally
		{
			server.stop();
			broken.close();
		}
	}

	@Test
	public void zipsAreUnzippedInVersionOrderAndABadEntryIsRefused() throws Exception
	{
		write("check_apk.xml", APK_CURRENT);
		// Files are listed newest first; both zips hold res/v.txt, so a final text of 1700 shows
		// they were unpacked 1600 then 1700.
		write("check_res.xml", "<update newestVersion=\"1509161500,1509161700\" needUpdate=\"true\">"
				+ "<file url=\"" + HOST + "/android/res1509161700/hd/b.zip\"/>"
				+ "<file url=\"" + HOST + "/android/res1509161600/hd/a.zip\"/></update>");
		write("android/res1509161700/hd/b.zip", zip("res/v.txt", "1700"));
		write("android/res1509161600/hd/a.zip", zip("res/v.txt", "1600"));
		TestSupport.launch();
		UpdateServer server = TestSupport.serve(folder.getRoot());
		try
		{
			updateUntilSignIn();
		}
		finally
		{
			server.stop();
		}
		SuperTools st = SuperTools.getInstance();
		assertEquals("1509161700", st.readLocalFile("clientVersion_res"));
		assertEquals("1700", new String(Files.readAllBytes(new File(st.getAPKPath() + "data/res/v.txt").toPath()), StandardCharsets.UTF_8));

		// An entry named ../evil.txt would land beside data/ in the APK path; upZipFile must
		// return false and write nothing there.
		write("bad.zip", zip("../evil.txt", "x"));
		assertEquals(false, proj.unions.resource.DownloadGameRes.upZipFile(folder.getRoot() + "/bad.zip", st.getAPKPath() + "data/"));
		assertEquals(false, st.isExistFile(st.getAPKPath() + "evil.txt"));
	}
}
