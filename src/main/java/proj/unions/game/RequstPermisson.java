/*
 * Page that, when shown, creates a PermissionUtils on the activity and starts the permission
 * request with request code 100; it adds nothing to its layout.
 */
package proj.unions.game;

import android.app.Activity;
import android.widget.RelativeLayout;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.Template_Page;

public class RequstPermisson extends Template_Page {

	private Activity mActivity = null;
	@Override
	public void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o)
	{
		mActivity = a;
		PermissionHelper permissionHelper=new PermissionHelper(mActivity, PermissionUtils.requestPermissions,100);
		// Stored on the activity so that onRestart and onRequestPermissionsResult can reach it.
		a.mPermissionUtils = new PermissionUtils();
		a.mPermissionUtils.requestPermission(permissionHelper);
	}

}
