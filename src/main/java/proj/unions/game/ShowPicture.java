/*
 * Page that waits 2000 ms and then switches to the resource-update page; its image is the
 * background that MainActivity adds.
 */
package proj.unions.game;

import android.widget.RelativeLayout;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

public class ShowPicture extends Template_Page {
    @Override
    public void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o)
    {
        SuperTools.delayAction(2000, new OnMyCallBack() {
            @Override
            public void onReceive(String message, int status, JSONObject json) {
                MainActivity.switchStatus(MainActivity.S_UpdateRes);
            }
        });
    }
}
