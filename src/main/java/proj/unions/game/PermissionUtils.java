/*
 * Requests the runtime permissions listed in requestPermissions through PermissionHelper and
 * reacts to the outcome. A full grant moves MainActivity straight to the resource-update page.
 * Either kind of denial shows a dialog and sets IsRequestAgain, so that MainActivity.onRestart
 * asks again when the user comes back from the app details screen. The other constants only name
 * platform permission strings by group; of these, only storage write and phone state are
 * requested.
 */
package proj.unions.game;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import proj.unions.general.L;
import proj.unions.general.OnMyClickedListener;
import proj.unions.general.SCDialog;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class PermissionUtils {
    //android配置权限 格式为android.permission.所需权限
    /**
     * define of  calendar group
     */
    public static final String CALENDAR_READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    public static final String CALENDAR_WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
    /**
     * define of camera group
     */
    public static final String CAMERA_CAMERA = Manifest.permission.CAMERA;
    /**
     * define of contacts group
     */
    public static final String CONTACTS_WRITE_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String CONTACTS_WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
    public static final String CONTACTS_GET_ACCOUNTS= Manifest.permission.GET_ACCOUNTS;
    /**
     *  define of location group
     */
    public static final String LOCATION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String LOCATION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * define of microphone group
     */
    public static final String MICROPHONE_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * define of phone group
     */
    public static final String PHONE_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PHONE_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PHONE_READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    public static final String PHONE_WRITE_CALL_LOG= Manifest.permission.WRITE_CALL_LOG;
    public static final String PHONE_ADD_VOICEMAIL = Manifest.permission.ADD_VOICEMAIL;
    public static final String PHONE_USE_SIP=Manifest.permission.USE_SIP;
    public static final String PHONE_PROCESS_OUTGOING_CALLS =Manifest.permission.PROCESS_OUTGOING_CALLS;
    /**
     * define of sensors group
     */
    public static final String SENSORS_BODY_SENSORS =Manifest.permission.BODY_SENSORS;
    /**
     * define of sms group
     */
    public static final String SMS_SEND_SMS = Manifest.permission.SEND_SMS;
    public static final String SMS_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String SMS_READ_SMS = Manifest.permission.READ_SMS;
    public static final String SMS_RECEIVE_WAP_PUSH =Manifest.permission.RECEIVE_WAP_PUSH;
    public static final String SMS_RECEIVE_MMS = Manifest.permission.RECEIVE_MMS;
    /**
     * define of storage group
     */
    public static final String STORAGE_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String STORAGE_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Both RequstPermisson and MainActivity.onRestart request exactly these two permissions, with
     * request code 100.
     */
    public static final String[] requestPermissions = {
            STORAGE_WRITE_EXTERNAL_STORAGE,
            PHONE_READ_PHONE_STATE
    };

    private String TAG="PermissionUtils:";
    /**
     * Kept so that MainActivity.onRequestPermissionsResult can forward results to it; each
     * requestPermission call replaces it.
     */
    public PermissionHelper mPermissionHelper;
    /**
     * Set by requestPermissionsAgain; MainActivity.onRestart clears it and starts a new request.
     */
    public boolean IsRequestAgain=false;//是否用户再次拒绝权限

    public void requestPermission(PermissionHelper permissionHelper) {
        // The helper is stored before the request starts, so results that arrive during the
        // request are forwarded to this same helper.
        this.mPermissionHelper=permissionHelper;
        mPermissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                L.d(TAG+"onPermissionGranted() called");
                // switchStatus posts through MainActivity's handler, so this works from any
                // thread; the picture page is skipped.
                MainActivity.switchStatus(MainActivity.S_UpdateRes);
            }
            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                L.d(TAG+"onIndividualPermissionGranted() called with: grantedPermission = ["
                        + TextUtils.join(",", grantedPermission) + "]");
            }
            @Override
            public void onPermissionDenied() {
                L.d(TAG+"onPermissionDenied() called");
                requestPermissionsAgain();
            }
            @Override
            public void onPermissionDeniedBySystem() {
                L.d(TAG+"onPermissionDeniedBySystem() called");
                requestPermissionsAgain();
            }
        });
    }

    //查看详细信息
    public void requestPermissionsAgain()
    {
        IsRequestAgain = true;
        Activity a = SuperTools.getInstance().getCurActivity();
        String title = SuperTools.getInstance().getApplicationName();
        String confirm = Text.getKey("Local_Confirm");
        String cancel = Text.getKey("Local_Cancel");
        String content = Text.getKey("Local_OpenAppDetails");
        SCDialog.create(a, title, content, confirm, cancel, new OnMyClickedListener() {
            @Override
            public void onPositive(JSONObject data) {
                SuperTools.getInstance().releaseGameRes();
            }
            @Override
            public void onNegative(JSONObject data) {
                mPermissionHelper.openAppDetailsActivity();
            }
        }).show();
    }

}
