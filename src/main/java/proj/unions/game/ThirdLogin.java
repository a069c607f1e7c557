/*
 * Handles login through the QuickGame SDK. Each instance lays out a login background and a hidden
 * login button on the layout it is given, and run starts the SDK login. The static methods react
 * to login events: fromOpenLoginUI either sends the stored login string to CPPManager or starts a
 * new login, and fromLoginStatus starts another login after a failure. entryGame stores the
 * "uid#token" string in loginParameter, the state it shares with fromOpenLoginUI, and either
 * switches to the game page or, if that page is already showing, clears its layout and notifies
 * native code.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quickgame.android.sdk.QuickGameManager;

import java.io.IOException;
import java.io.InputStream;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class ThirdLogin {

    public static final boolean isThirdLogin = true;

    private RelativeLayout mRelativeLayout = null;
    private Activity mActivity = null;

    /**
     * The button this listener is attached to is made invisible in setWidget.
     */
    private View.OnClickListener btn_Login = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            L.d("yep, I'am loginBtn !");
            run();
        }
    };

    private ThirdLogin(RelativeLayout l)
    {
        mRelativeLayout = l;
        mActivity = SuperTools.getInstance().getCurActivity();
        setWidget();
    }

    private void setWidget()
    {
        int w = SuperTools.getInstance().getWidth();
        int h = SuperTools.getInstance().getHeight();
        // Sizes use a 1280-wide design; at w = 1920, wScale is 1.5 and the button bitmap is scaled
        // by 0.95 × 1.5 = 1.425.
        float wScale = w / 1280f;

        try
        {
            InputStream is = mActivity.getAssets().open("loginBg.png");
            Bitmap loginBgBM = GameView.getNewBitmap(BitmapFactory.decodeStream(is));
            ImageView loginBg = new ImageView(mActivity);
            loginBg.setImageBitmap(loginBgBM);
            mRelativeLayout.addView(loginBg, new ViewGroup.LayoutParams(w, h));

            is.close();
            is = mActivity.getAssets().open("loginBtn.png");
            Bitmap loginBtnBM = GameView.getNewBitmap(BitmapFactory.decodeStream(is), 0.95f * wScale, 0.95f * wScale);
            is.close();
            int loginBtnLen = loginBtnBM.getWidth();
            ImageView loginBtn = new ImageView(mActivity);
            loginBtn.setImageBitmap(loginBtnBM);
            mRelativeLayout.addView(loginBtn, new ViewGroup.LayoutParams(loginBtnBM.getWidth(), loginBtnBM.getHeight()));
            // Subtracting half the bitmap width centers the button on design x 640; its top edge
            // sits at design y 576.
            loginBtn.setX(_tw(640) - loginBtnLen / 2);
            loginBtn.setY(_th(576));
            loginBtn.setOnClickListener(btn_Login);
            loginBtn.setVisibility(View.INVISIBLE);

        }
        catch (IOException e)
        {e.printStackTrace();}
    }

    public int _tw(int original_w)
    {
        return SuperTools.getInstance()._tw(original_w);
    }

    public int _th(int original_h)
    {
        return SuperTools.getInstance()._th(original_h);
    }

    public static ThirdLogin create(RelativeLayout l)
    {
        return new ThirdLogin(l);
    }

    /**
     * Empty until entryGame runs; fromOpenLoginUI(true) sends whatever value it holds at that
     * moment.
     */
    private static String loginParameter = "";

    public static void fromOpenLoginUI(boolean isSubmitParameter)
    {
        if(isSubmitParameter)
        {
            CPPManager.getInstance().noticeLoginGame(loginParameter);
        }
        else
        {
            // Each call builds a new instance, which adds another background and button to the
            // current layout before login starts.
            ThirdLogin.create(MainActivity.getCurLayout()).run();
        }
    }

    public static void fromClickLoginBtn()
    {

    }

    public static void fromCloseLoginUI()
    {

    }

    public static void fromLoginStatus(boolean isSuccess)
    {
        L.d("==========LoginStatus:" + String.valueOf(isSuccess));
        // Only a failure acts: it starts another login, while success is just logged.
        if(!isSuccess)
        {
            ThirdLogin.create(MainActivity.getCurLayout()).run();
        }
    }

    public static void entryGame(String data)
    {
        L.d("===========entryGame:" + data);
        loginParameter = data;
        // When the game page is not yet showing, the switch is asynchronous and the stored
        // parameter is not sent here; once the game page is showing, its layout is cleared and the
        // parameter is sent at once.
        if(MainActivity.getCurPageIndex() != MainActivity.S_Game)
        {
            MainActivity.switchStatus(MainActivity.S_Game);
        }
        else
        {
            MainActivity.getCurLayout().removeAllViews();

            Toast.makeText(SuperTools.getInstance().getCurActivity(), Text.getKey("Local_EntryGame"), Toast.LENGTH_LONG).show();
            CPPManager.getInstance().noticeLoginGame(loginParameter);
        }
    }

    public void run()
    {
        L.d("Begin to deal your business!");

        QuickGameManager sdkInstance= QuickGameManager.getInstance();
        // The result comes back through the callback that MainActivity passed to
        // QuickGameManager.init.
        sdkInstance.login(mActivity);
    }
}
