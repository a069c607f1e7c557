/*
 * Page that shows a language list; the position picked is stored under internationalVer as "0",
 * "1" or "2", and the flow then moves on to the permission page.
 */
package proj.unions.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

public class SelectVersion extends Template_Page {

	private Activity mActivity = null;
	@Override
	public void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o)
	{
		mActivity = a;
		ShowChoise();
	}

	private void ShowChoise(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择一个语言版本");
        final String[] versions = {"中文", "英文", "繁体"};
        builder.setItems( versions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into versions, so the third item stores "2".
                switch (which){
                    case 0:
                        SuperTools.getInstance().writeLocalFile("internationalVer", "0");
                        break;
                    case 1:
                        SuperTools.getInstance().writeLocalFile("internationalVer", "1");
                        break;
                    case 2:
                        SuperTools.getInstance().writeLocalFile("internationalVer", "2");
                        break;
                }

                // Every choice leads on to the permission page.
                MainActivity.switchStatus(MainActivity.S_RequestPermisson);
            }
        });
        // Because the dialog cannot be cancelled, picking an item is the only way to dismiss it,
        // so a value is always stored before the flow moves on.
        builder.setCancelable(false);
        builder.show();
    }
}
