/*
 * Loads one properties file from the app assets and serves its values as strings, booleans,
 * integers or MessageFormat-filled text. The asset name is "zh_", then the text SuperTools reads
 * from the local file named by CPPManager.InternationalVer, then ".properties". getInstance shares
 * one instance.
 */
package proj.unions.general;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

import proj.unions.cppmanager.CPPManager;

/**
 * 
 * @描述:国际化资源读取类
 * 
 */
public class Text {

	private static Text mText = null;
	private Properties properties = null;
	

	public Text() {

		Activity mActivity = SuperTools.getInstance().getCurActivity();
		try {
			
			String language = "";
			// language starts empty, so this branch always runs.
			if (language.equals("")) {
				//加入版本号
				language = "zh";
				String intVer=SuperTools.getInstance().readLocalFile(CPPManager.getInstance().InternationalVer);
				language=language+"_"+intVer;
			}
			InputStream is = mActivity.getAssets()
					.open(language + ".properties");
			properties = new Properties();
			properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A null table makes getInstance build a new instance on its next call.
			properties = null;
		}
	}

	/**
	 * The first call that loads the file fixes it for the life of the process; until then each
	 * call tries again.
	 */
	public static Text getInstance() {
		if (mText == null || mText.properties == null) {
			mText = new Text();
		}
		return mText;
	}

	public boolean getBoolean(String key) {
		// Returns true only when the value equals "true", ignoring case.
		return Boolean.parseBoolean(getString(key));
	}

	public String getString(String key) {
		String value;
		try {
			// Properties.load reads the stream as ISO-8859-1, so turning the value back into those
			// bytes and decoding them as UTF-8 recovers UTF-8 text from the file. A missing key
			// makes getProperty return null and this line throw NullPointerException.
			value = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			value = properties.getProperty(key);
		}
		return value;
	}
	
	public static String getKey(String key) {
		String value;
		try {
			value = new String(getInstance().properties.getProperty(key).
					getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			value = getInstance().properties.getProperty(key);
		}
		return value;
	}

	public String getString(String key, Object... arguments) {
		String value;
		try {
			value = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "UTF-8");
			// For example, the value "Lv {0}" with argument 5 gives "Lv 5". Single quotes in the
			// value act as MessageFormat escapes.
			MessageFormat format = new MessageFormat(value);
			value = format.format(arguments);
		} catch (UnsupportedEncodingException e) {
			value = properties.getProperty(key);
		}
		return value;
	}

	public Integer getInteger(String key) {
		final String s = properties.getProperty(key);
		// Returns null for a missing key, and a non-numeric value throws NumberFormatException. No
		// UTF-8 re-decoding is applied here.
		return s == null ? null : Integer.parseInt(s);
	}

}
