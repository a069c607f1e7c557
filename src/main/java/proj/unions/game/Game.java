package proj.unions.game;

import android.widget.RelativeLayout;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.Template_Page;

/**
 * The game page. MainActivity.setStatus starts the engine view before this runs; the game itself
 * draws there.
 */
public class Game extends Template_Page {
	@Override
	public void onCreate(MainActivity a, RelativeLayout l, OnMyCallBack o)
	{
	}
}
