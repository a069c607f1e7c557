/*
 * Receives a dialog's two button choices, each with optional JSON data.
 */
package proj.unions.general;

import org.json.JSONObject;

public interface OnMyClickedListener
{
	void onPositive(JSONObject data);

	void onNegative(JSONObject data);
}
