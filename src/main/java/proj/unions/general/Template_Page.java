package proj.unions.general;

import android.widget.RelativeLayout;

import proj.unions.game.MainActivity;

/**
 * A full-screen page of MainActivity; onCreate runs each time the page is shown, with its layout.
 */
public abstract class Template_Page
{
	public abstract void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o);
}
