package syvavo.nhl.feed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import valrarix._syvavo.twitter.Authenticator;

/**
 * What the NHL feeds share: the request date format, the request token, the JSON reading and the
 * tweet authenticator.
 */
public class FeedSession {
	/**
	 * A scores request names its day under "keyDate" in this format, e.g. "2013-10-05".
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * One authenticator for every tweet feed, so they share its token.
	 */
	public static final Authenticator authenticator = new Authenticator("airborne.nhlwp", "nhlwp");

	/**
	 * A new token for each request's "auth" parameter.
	 */
	public static String generateToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Reads a member as text, numbers included; an absent or null member gives aFallback.
	 */
	public static String optString(JSONObject anObject, String aName, String aFallback) {
		if(anObject == null || anObject.isNull(aName)) {
			return aFallback;
		}
		return anObject.optString(aName, aFallback);
	}
}
