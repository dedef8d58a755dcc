package valrarix._syvavo.twitter;

import android.util.Base64;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Gets the application's bearer token from the tweet service (the client credentials grant) and
 * keeps it for every later request until a refresh is asked for.
 */
public class Authenticator {
	private final String consumerKey;
	private final String consumerSecret;
	private String token = null;
	private boolean refresh = false;

	public Authenticator(String aConsumerKey, String aConsumerSecret) {
		consumerKey = aConsumerKey;
		consumerSecret = aConsumerSecret;
	}

	/**
	 * While set, each getToken asks the service for a new token, e.g. after the kept one was
	 * refused.
	 */
	public void setRefresh(boolean aRefreshFlag) {
		refresh = aRefreshFlag;
	}

	/**
	 * Returns null when the service refuses the credentials or cannot be reached.
	 */
	public synchronized String getToken() {
		if(token == null || refresh) {
			token = null;
			try {
				HttpPost request = new HttpPost("http://api.twitter.com/oauth2/token");
				String credentials = URLEncoder.encode(consumerKey, "UTF-8") + ":" + URLEncoder.encode(consumerSecret, "UTF-8");
				request.setHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
				request.setEntity(new StringEntity("grant_type=client_credentials", ContentType.APPLICATION_FORM_URLENCODED));
				JSONObject response = new JSONObject(new DefaultHttpClient().execute(request, new BasicResponseHandler()));
				if("bearer".equals(response.optString("token_type"))) {
					token = response.optString("access_token", null);
				}
			}
			catch(Exception e) {
			}
		}
		return token;
	}
}
