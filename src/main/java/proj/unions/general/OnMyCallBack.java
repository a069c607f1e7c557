package proj.unions.general;

import org.json.JSONObject;

public interface OnMyCallBack
{
	void onReceive(String arg0, int arg1, JSONObject json);
}
