/*
 * Checks the language page shown when the config's UNION_ID is -99, and the permission page's
 * denial path. The tests edit PropertiesData's loaded Properties by reflection and drive
 * MainActivity's lifecycle through Robolectric.
 */
package proj.unions.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Properties;

import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

/**
 * The language page and the permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest
{
	@Test
	public void unionIdMinus99ShowsTheLanguagePageWhosePickIsStored() throws Exception
	{
		// The first launch loads the PropertiesData singleton. Its Properties are read only once,
		// so editing them changes what the second launch sees.
		TestSupport.launch();
		Field f = PropertiesData.class.getDeclaredField("properties");
		f.setAccessible(true);
		Properties config = (Properties) f.get(PropertiesData.getInstance());
		config.setProperty("UNION_ID", "-99");
		try
		{
			TestSupport.launch();
		}
		finally
		{
			// Restored in finally, because the singleton stays alive for later tests.
			config.setProperty("UNION_ID", "1");
		}
		assertEquals(MainActivity.S_SelectVer, MainActivity.getCurPageIndex());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Three choices; picking index 1 stores "1" as internationalVer and moves on to the
		// permission page.
		assertEquals(3, dialog.getItems().length);
		dialog.clickOnItem(1);
		TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_RequestPermisson);
		assertEquals("1", SuperTools.getInstance().readLocalFile("internationalVer"));
	}

	/**
	 * Answers the pending request with the given results and requires the app-details dialog to be
	 * showing.
	 */
	private static AlertDialog deny(MainActivity a, int... results)
	{
		TestSupport.answer(a, results);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Text.getKey("Local_OpenAppDetails"), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void aDenialOffersTheAppDetailsOrQuitAndComingBackAsksAgain() throws Exception
	{
		// The controller is kept so the test can later send the activity through pause, stop and
		// resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		PermissionHelper first = a.mPermissionUtils.mPermissionHelper;
		// One of two permissions is denied. The positive button opens this app's settings screen
		// without finishing the activity.
		TestSupport.click(deny(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertFalse(a.isFinishing());

		// Coming back builds a new helper, which asks again with code 100 but only for the
		// permission still missing, since request skips granted ones.
		controller.pause().stop().restart().start().resume();
		assertNotSame(first, a.mPermissionUtils.mPermissionHelper);
		assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		// The negative button of the same dialog quits and releases the game.
		TestSupport.click(deny(a, PackageManager.PERMISSION_DENIED), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(TestSupport.released(a));
	}
}
