/*
 * Loads each named asset image once when built, and onDraw stretches every loaded image over the
 * whole view in array order, so later ones cover earlier ones. An image that fails to open or
 * decode stays null and is skipped. The static getNewBitmap pair scales a bitmap by the screen's
 * ratio to the 1280x720 design.
 */
package proj.unions.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the named asset images, one over the other, over the whole view.
 */
public class GameView extends View
{
	private Bitmap[] mBitmaps;

	public GameView(Context context, AttributeSet attrs, String[] assetImages)
	{
		super(context, attrs);
		mBitmaps = new Bitmap[assetImages.length];
		for (int i = 0; i < assetImages.length; i++)
		{
			try
			{
				InputStream is = context.getAssets().open(assetImages[i]);
				// decodeStream returns null for data it cannot decode; onDraw skips such slots.
				mBitmaps[i] = BitmapFactory.decodeStream(is);
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// A null source rect takes the whole bitmap, stretched to the view without keeping its
		// aspect ratio.
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		for (Bitmap b : mBitmaps)
		{
			if (b != null)
			{
				canvas.drawBitmap(b, null, dst, null);
			}
		}
	}

	/**
	 * Scales a bitmap drawn for the 1280x720 design to the screen.
	 */
	public static Bitmap getNewBitmap(Bitmap b)
	{
		// On 1920x1080 both factors are 1.5, so a 100x40 bitmap becomes 150x60.
		return getNewBitmap(b, SuperTools.getInstance().getWidth() / 1280f, SuperTools.getInstance().getHeight() / 720f);
	}

	public static Bitmap getNewBitmap(Bitmap b, float sx, float sy)
	{
		return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * sx), Math.round(b.getHeight() * sy), true);
	}
}
