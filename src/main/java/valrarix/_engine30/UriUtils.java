package valrarix._engine30;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Android helper class for converting between URI objects.
 * 
 */
public class UriUtils {

	public static Uri toAndroidUri(URI _uri) {
	    Uri uri = null;

	    if (_uri != null) {
	        // The raw getters keep percent escapes, and the encoded setters take them as already
	        // encoded, so nothing is encoded twice.
	        uri = new Uri.Builder()
	                .scheme(_uri.getScheme())
	                .encodedAuthority(_uri.getRawAuthority())
	                .encodedPath(_uri.getRawPath())
	                .encodedQuery(_uri.getRawQuery())
	                .encodedFragment(_uri.getRawFragment())
	                .build();
	    }
	    return uri;
	}
	
	/**
	 * The default hooks return each part unchanged, and a subclass passed as the encoder can
	 * override them. Path, query and fragment may arrive as null.
	 */
	protected String encodeAuthority( String authority )
	{
		return authority;
	}

	protected String encodePath( String path )
	{
		return path;
	}

	protected String encodeQuery( String query )
	{
		return query;
	}

	protected String encodeFragment( String fragment )
	{
		return fragment;
	}

	public static URI parseUriWithEncoder(String strUri, UriUtils encoder) throws URISyntaxException {

		// The input must contain "://", or reading splitProtocol[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] splitProtocol = strUri.split("://");
		String authority;
		String path;
		String fragment = "";
		String query = "";
		int pathIndex = splitProtocol[1].indexOf("/");
		if(pathIndex > -1) {
			authority = splitProtocol[1].substring(0, pathIndex);
			path = splitProtocol[1].substring(pathIndex);
			int fragmentIndex = path.indexOf("#");
			if(fragmentIndex > -1) {
				fragment = path.substring(fragmentIndex+1);
				path = path.substring(0, fragmentIndex);
				// The query stands before the fragment: "/a?x=1#frag".
				int queryIndex = path.indexOf("?");
				if(queryIndex > -1) {
					query = path.substring(queryIndex+1);
					path = path.substring(0, queryIndex);
				}

			} else {
				int queryIndex = path.indexOf("?");
				if(queryIndex > -1) {
					query = path.substring(queryIndex+1);
					path = path.substring(0, queryIndex);
				}
			}
		} else {
			// With no slash, the whole remainder becomes the authority, so a query or fragment
			// after it is not split out.
			authority = splitProtocol[1];
			path = "";
		}

		// Empty parts become null, so the URI constructor leaves them out instead of writing an
		// empty component such as a trailing "?".
		if(TextUtils.isEmpty(path))
			path = null;
		
		if(TextUtils.isEmpty(query))
			query = null;
		
		if(TextUtils.isEmpty(fragment))
			fragment = null;
		
		// The whole authority is handed on, so a port or user info is parsed, not taken as the host.
		if ( encoder != null )
			return new URI(splitProtocol[0], encoder.encodeAuthority( authority ),
					encoder.encodePath( path ),
					encoder.encodeQuery( query ), encoder.encodeFragment( fragment ) );
		else
			return new URI(splitProtocol[0], authority,
					path,
					query, fragment);

	}

	public static URI parseUri(String strUri) throws URISyntaxException {
		return parseUriWithEncoder( strUri, null );
	}

	public static boolean sameUri(URI uri1, URI uri2)
	{
		if (uri1 == null && uri2 == null)
			return true;

	    if (uri1 == null || uri2 == null)
	        return false;

	    // The getters return decoded parts, so "/%41" and "/A" compare equal, and TextUtils.equals
	    // treats two nulls as equal.
	    return TextUtils.equals(uri1.getScheme(), uri2.getScheme())
	        && TextUtils.equals(uri1.getAuthority(), uri2.getAuthority())
	        && TextUtils.equals(uri1.getPath(), uri2.getPath())
	        && TextUtils.equals(uri1.getQuery(), uri2.getQuery())
	        && TextUtils.equals(uri1.getFragment(), uri2.getFragment());
	}
}
