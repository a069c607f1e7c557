/*
 * A single callback carrying a message, a status code and optional JSON.
 */
package proj.unions.general;

import org.json.JSONObject;

public interface OnMyCallBack
{
	void onReceive(String message, int status, JSONObject json);
}
