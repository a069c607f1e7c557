/*
 * Asks the system for whichever of the given runtime permissions are still missing and sorts the
 * answer into the callback's four outcomes. request stores the callback and either reports
 * onPermissionGranted at once or sends one request with the helper's code. The activity must pass
 * its onRequestPermissionsResult on to this helper, so request has to run first or the callback is
 * still null. openAppDetailsActivity is the way out when the system will no longer show the
 * prompt.
 */
package proj.unions.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions with one request code and reports the outcome.
 */
public class PermissionHelper {

    /**
     * After a result, exactly one of onPermissionGranted, onPermissionDenied or
     * onPermissionDeniedBySystem is called; onIndividualPermissionGranted may come before either
     * denial.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        /**
         * Chosen when a denied permission has no rationale to show, which Android reports when the
         * user asked not to be prompted again.
         */
        void onPermissionDeniedBySystem();
    }

    private Activity mActivity;
    private String[] mPermissions;
    private int mRequestCode;
    /**
     * Null until request runs; every result method calls through it.
     */
    private PermissionCallback mCallback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        mActivity = activity;
        mPermissions = permissions;
        mRequestCode = requestCode;
    }

    /**
     * Asks for those not yet granted, or reports onPermissionGranted at once when all are.
     */
    public void request(PermissionCallback callback) {
        mCallback = callback;
        // Only missing permissions are asked. With two permissions and the first already granted,
        // the system request holds one entry.
        List<String> notGranted = new ArrayList<String>();
        for (String p : mPermissions) {
            if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(p);
            }
        }
        // Answered synchronously, with no system prompt at all.
        if (notGranted.isEmpty()) {
            mCallback.onPermissionGranted();
        } else {
            mActivity.requestPermissions(notGranted.toArray(new String[0]), mRequestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A different code belongs to another request of the activity, so it is left alone.
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        boolean deniedBySystem = false;
        // permissions and grantResults are parallel arrays from the system, read index by index.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!mActivity.shouldShowRequestPermissionRationale(permissions[i])) {
                deniedBySystem = true;
            }
        }
        // permissions is the subset actually asked, so all of it granted means every permission is
        // held. The isEmpty check keeps an empty, cancelled result (0 == 0) from counting as
        // granted; it ends in onPermissionDenied instead.
        if (!granted.isEmpty() && granted.size() == permissions.length) {
            mCallback.onPermissionGranted();
            return;
        }
        // Example: two asked, one granted and one denied with a rationale gives
        // onIndividualPermissionGranted with one name, then onPermissionDenied.
        if (!granted.isEmpty()) {
            mCallback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        }
        // A system denial wins whenever any denied permission had no rationale.
        if (deniedBySystem) {
            mCallback.onPermissionDeniedBySystem();
        } else {
            mCallback.onPermissionDenied();
        }
    }

    /**
     * The "package" URI with this app's name opens its own details screen in system settings.
     */
    public void openAppDetailsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
