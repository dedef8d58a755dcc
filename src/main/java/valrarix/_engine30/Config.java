package valrarix._engine30;

/**
 * Settings shipped with the app, read by key from res/values/config.xml.
 */
public class Config {
	public static String getString(String key) {
		return AndroidResources.getStringByName(key);
	}
}
