package valrarix._datafeed;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpDataFeed extends DataFeed {
	/**
	 * Locale.US makes day and month names parse in English whatever the device locale.
	 */
	protected static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat(
			"EEE',' dd MMM yyyy HH:mm:ss zzz", Locale.US);

	protected Date lastModified = null;

	protected String getLastModifiedHeader() {
		return "Last-Modified";
	}

	protected SimpleDateFormat getDateFormat() {
		return HTTP_DATE_FORMAT;
	}

	/**
	 * Sends a HEAD request first. This returns true only when the server's date is not after the
	 * stored one. With no stored date it always returns false, so the first fetch is a full GET.
	 * Any failure is rethrown as HttpException.
	 */
	private boolean isNotModified(URI uri) throws HttpException {
		if (lastModified != null) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpHead httpHead = new HttpHead(uri);
			LastModifiedHandler handler = new LastModifiedHandler(this);
			Date lastModifiedFromHead;

			try {
				httpClient.execute(httpHead, handler);
				lastModifiedFromHead = handler.getLastModified();
			} catch (Exception e) {
				throw new HttpException();
			}

			if (lastModifiedFromHead != null
					&& !lastModifiedFromHead.after(lastModified))
				return true;
		}

		return false;
	}

	/**
	 * Gets the Uri of the data
	 * 
	 * @return The Uri
	 * @throws URISyntaxException
	 */
	protected abstract URI getUri() throws URISyntaxException;

	/**
	 * Parse the feed data
	 * 
	 * @param inputData
	 *            A feed in the raw format of the provider
	 * @return A datafeed-specific format for the data
	 */
	protected String parseResponse(String inputData) {
		return inputData;
	}

	/**
	 * Downloads and retrieves data from the feed's Uri
	 */
	@Override
	public String fetchData() {
		String inputData = null;
		URI uri;
		try {
			uri = getUri();
			// A missing or malformed URI returns null without setting the error flag.
			if (uri == null)
				return null;
		} catch (URISyntaxException e) {
			return null;
		}

		try
		{
			// When the data is not modified, the cached data is returned and broadcast again; a
			// failed fetch left none, so the data is fetched whole.
			if (isNotModified(uri) && getLastData() != null)
				return getLastData();
		}
		catch (HttpException e)
		{
			setError(true);
			return null;
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(uri);
		LastModifiedHandler handler = new LastModifiedHandler(this);

		try {
			// Get the data as a string
			inputData = httpClient.execute(httpGet, handler);
			// The date is stored before parsing, so it is updated even if parseResponse throws.
			lastModified = handler.getLastModified();
			inputData = parseResponse(inputData);
		} catch (Exception e) {
			setError(true);
			inputData = null;
		}

		return inputData;
	}

}
