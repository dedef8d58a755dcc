/*
 * Checks the NhlTeams lookups by team key: names, colours, abbreviations and chants. It also
 * checks how the resolved colours fall back to a team's own primary or secondary colour.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NhlTeamsTest {

	@Test
	public void namesColoursAbbreviationsAndChantsOfATeam() {
		assertEquals("Anaheim Ducks", NhlTeams.getDisplayName("ducks"));
		assertEquals("Ducks", NhlTeams.getNickname("ducks"));
		assertEquals(Color.rgb(181, 152, 90), NhlTeams.getPrimaryColor("ducks").getColor());
		assertEquals("ANA", NhlTeams.getAbbreviation("ducks"));
		assertEquals("ducks", NhlTeams.getTeamKey("ANA"));
		assertEquals("nhl", NhlTeams.getTeamKey(NhlTeams.getAbbreviation("nhl")));
		// Abbreviation lookup is case-sensitive: "ANA" finds ducks, but "ana" finds nothing.
		assertNull(NhlTeams.getTeamKey("ana"));
		assertEquals("Go Ducks Go    Go Ducks Go    Go Ducks Go", NhlTeams.getChants("ducks")[0]);
	}

	@Test
	public void overridesReplaceOnlyTheColourTheyName() {
		// assertSame demands the very same colour object, not an equal one. Sabres resolve both
		// sides to their secondary colour, and ducks resolve both to their primary.
		assertSame(NhlTeams.getSecondaryColor("sabres"), NhlTeams.getResolvedPrimaryColor("sabres"));
		assertSame(NhlTeams.getSecondaryColor("sabres"), NhlTeams.getResolvedSecondaryColor("sabres"));
		assertSame(NhlTeams.getPrimaryColor("ducks"), NhlTeams.getResolvedSecondaryColor("ducks"));
		assertSame(NhlTeams.getPrimaryColor("ducks"), NhlTeams.getResolvedPrimaryColor("ducks"));
		assertEquals(Color.rgb(143, 148, 149), NhlTeams.getResolvedSecondaryColor("stars").getColor());
		assertSame(NhlTeams.DARK_COLOR, NhlTeams.getPrimaryColor("black"));
		assertNull(NhlTeams.getResolvedPrimaryColor("nobody"));
	}

	@Test
	public void anUnknownTeamHasNoChants() {
		assertNull(NhlTeams.getChants("nobody"));
	}
}
