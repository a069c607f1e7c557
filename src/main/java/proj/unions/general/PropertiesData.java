/*
 * Lazy singleton: the first getInstance reads config.properties through SuperTools' current
 * activity, so setCurActivity must have run first. A failed read leaves the settings empty.
 * getString turns each value back into UTF-8 text, and the varargs overload fills {0}-style
 * placeholders with MessageFormat.
 */
package proj.unions.general;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The app's settings, read once from the asset config.properties.
 */
public class PropertiesData
{
	private static PropertiesData mPropertiesData = null;
	private Properties properties = new Properties();

	private PropertiesData()
	{
		Activity mActivity = SuperTools.getInstance().getCurActivity();
		try
		{
			InputStream is = mActivity.getAssets().open("config.properties");
			properties.load(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static PropertiesData getInstance()
	{
		// The check is not synchronized, so the first call should come from a single thread.
		if (mPropertiesData == null)
		{
			mPropertiesData = new PropertiesData();
		}
		return mPropertiesData;
	}

	public String getString(String key)
	{
		String value;
		try
		{
			// Properties.load reads ISO-8859-1. Re-encoding recovers UTF-8 text.
			value = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Without the encodings, the raw ISO-8859-1 value is returned unchanged.
			value = properties.getProperty(key);
		}
		return value;
	}

	public String getString(String key, Object... arguments)
	{
		// Example: a value "Level {0}" with argument 3 gives "Level 3".
		return new MessageFormat(getString(key)).format(arguments);
	}
}
