package proj.unions.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's message dialog. The confirm button calls onNegative and the cancel button onPositive;
 * a button with empty text is left out, and Back does not dismiss the dialog.
 */
public class SCDialog
{
	public static AlertDialog create(Activity a, String title, String content, String confirm, String cancel,
			final OnMyClickedListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setCancelable(false);
		if (!confirm.equals(""))
		{
			builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onNegative(null);
				}
			});
		}
		if (!cancel.equals(""))
		{
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onPositive(null);
				}
			});
		}
		return builder.create();
	}
}
