/*
 * Parses strings with UriUtils.parseUri, one of them holding a raw space, and checks each part. It
 * then checks that toAndroidUri escapes the space exactly once and maps null to null, and that
 * sameUri matches a bare host with a URI built from parts but not with null.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
	@Test
	public void parsesPartsAndConvertsWithoutEscapingTwice() throws Exception {
		URI uri = UriUtils.parseUri("http://www.nhl.com/ice/news a.htm?id=6");
		assertEquals("www.nhl.com", uri.getAuthority());
		assertEquals("/ice/news a.htm", uri.getPath());
		assertEquals("id=6", uri.getQuery());
		// The decoded space in the path becomes %20. Escaping it twice would give %2520.
		assertEquals("http://www.nhl.com/ice/news%20a.htm?id=6", UriUtils.toAndroidUri(uri).toString());
		assertNull(UriUtils.toAndroidUri(null));
	}

	@Test
	public void queryFragmentPortUserAndBareHost() throws Exception {
		URI uri = UriUtils.parseUri("http://fan@nhl.com:8080/a?x=1#frag");
		assertEquals("frag", uri.getFragment());
		assertEquals("x=1", uri.getQuery());
		assertEquals("/a", uri.getPath());
		assertEquals("nhl.com", uri.getHost());
		assertEquals(8080, uri.getPort());
		assertEquals("fan", uri.getUserInfo());
		URI bare = UriUtils.parseUri("http://nhl.com");
		// A bare host may leave an empty path rather than null; the check treats both as no path.
		assertNull(bare.getPath().isEmpty() ? null : bare.getPath());
		// The URI built from parts has no path, port -1 and no query or fragment, so it should
		// match the parsed bare host.
		assertTrue(UriUtils.sameUri(bare, new URI("http", null, "nhl.com", -1, null, null, null)));
		assertFalse(UriUtils.sameUri(bare, null));
	}
}
