/*
 * Response handler that returns the body as a string, as its parent does, and also records the
 * date from the owner feed's last-modified header, parsed with the owner's date format.
 */
package valrarix._datafeed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.BasicResponseHandler;

class LastModifiedHandler extends BasicResponseHandler {
	final HttpDataFeed owner;

	LastModifiedHandler(HttpDataFeed owner) {
		super();
		this.owner = owner;
	}

	Date lastModified = null;

	public Date getLastModified() {
		return lastModified;
	}

	@Override
	public String handleResponse(HttpResponse response)
			throws HttpResponseException, IOException {
		Header[] headers = response.getAllHeaders();
		// Cleared for each response, so a response without a parseable header leaves null. The
		// first header that parses wins, and one that fails lets the scan go on.
		lastModified = null;

		for (int index = 0; index < headers.length; index++) {
			Header header = headers[index];
			if (TextUtils.equals(header.getName(), owner.getLastModifiedHeader())) {
				String value = header.getValue();
				try {
					lastModified = owner.getDateFormat().parse(value);
					break;
				} catch (Exception e) {
					lastModified = null;
				}
			}
		}

		return super.handleResponse(response);
	}
}
