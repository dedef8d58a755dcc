/*
 * Builds a fixed table of hockey team data keyed by short lowercase team keys such as "ducks",
 * plus a league-wide key "nhl", and serves it through static getters. A static initializer fills
 * one HashMap per attribute, covering names, codes, hashtags, chants, icon ids, arena names, feed
 * addresses and several color roles, so each attribute of a team is found by looking up the same
 * key in a different map. No method writes to the maps after that block, so callers only read.
 * Lookups are exact and case-sensitive, and any key not stored, including null, yields null. Two
 * override maps let the resolved color getters swap in another color for some teams, and
 * getTeamKey reverses the abbreviation map so an uppercase code such as "ANA" leads back to its
 * team key.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import valrarix._engine30.Quaternion;

import java.util.HashMap;

/**
 * Holds no instance state: every field and method is static, and all data is in place once class
 * initialization finishes.
 */
public class NhlTeams
{
	/**
	 * Short team name by team key, for example "bluejackets" maps to "Blue Jackets"; read by
	 * getNickname.
	 */
	private static final HashMap<String, String> nicknames = new HashMap<String, String>();
	/**
	 * City plus nickname by team key; the "nhl" key holds the league's long name here, while
	 * displayNames holds the short form.
	 */
	private static final HashMap<String, String> fullNames = new HashMap<String, String>();
	/**
	 * Base color per key, and the only map that also holds the "white" and "black" keys;
	 * getResolvedPrimaryColor falls back to it, and most overrideSecondaryColors entries are
	 * copied from it.
	 */
	private static final HashMap<String, Quaternion> primaryColors = new HashMap<String, Quaternion>();
	/**
	 * Second color per key; every overridePrimaryColors entry is copied from here, and
	 * getResolvedSecondaryColor falls back to it.
	 */
	private static final HashMap<String, Quaternion> secondaryColors = new HashMap<String, Quaternion>();
	/**
	 * Third color per key; besides its own getter it is the source of the "senators" entry in
	 * overrideSecondaryColors.
	 */
	private static final HashMap<String, Quaternion> tertiaryColors = new HashMap<String, Quaternion>();
	/**
	 * Stored chant lines per key: three per team, four for "avalanche" and five for "nhl".
	 * getChants expands copies of these arrays and never returns them directly.
	 */
	private static final HashMap<String, String[]> chants = new HashMap<String, String[]>();
	/**
	 * Hashtag text stored without a leading '#'; it does not follow the abbreviation or nickname,
	 * for example "sharks" maps to "SanJoseSharks".
	 */
	private static final HashMap<String, String> hashtags = new HashMap<String, String>();
	/**
	 * Three-letter uppercase code per team key, except "nhl", which maps to itself in lowercase;
	 * every value here is also a key of teamKeysByAbbreviation.
	 */
	private static final HashMap<String, String> abbreviations = new HashMap<String, String>();
	/**
	 * Text returned by getDisplayName; it matches fullNames except for "kings" and "blues", whose
	 * spelling differs, and "nhl", which gets the short form.
	 */
	private static final HashMap<String, String> displayNames = new HashMap<String, String>();
	/**
	 * Inverse of abbreviations, filled entry by entry beside it, so getTeamKey(getAbbreviation(k))
	 * returns k for each stored key. A team added to one map and not the other gets null from the
	 * reverse lookup.
	 */
	private static final HashMap<String, String> teamKeysByAbbreviation = new HashMap<String, String>();
	/**
	 * Only "nhl" holds a feed address; every team key holds the literal string "BLANK", which
	 * getNewsFeedUrl returns unchanged rather than null.
	 */
	private static final HashMap<String, String> newsFeedUrls = new HashMap<String, String>();
	/**
	 * Int constants taken from R.drawable, boxed into Integer when put, one per key.
	 */
	private static final HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();
	/**
	 * Venue name per team key; the "nhl" key stores "NHL" here as well.
	 */
	private static final HashMap<String, String> arenaNames = new HashMap<String, String>();

	/**
	 * This and the next three color maps are filled for every team key and for "nhl", but not for
	 * "white" or "black".
	 */
	private static final HashMap<String, Quaternion> textColors = new HashMap<String, Quaternion>();
	private static final HashMap<String, Quaternion> lightColors = new HashMap<String, Quaternion>();
	private static final HashMap<String, Quaternion> accentColors = new HashMap<String, Quaternion>();
	private static final HashMap<String, Quaternion> highlightColors = new HashMap<String, Quaternion>();
	// Per-team replacements for the primary/secondary colors; teams not listed fall back to the regular ones
	private static final HashMap<String, Quaternion> overridePrimaryColors = new HashMap<String, Quaternion>();
	/**
	 * Secondary counterpart of the map above. Its "stars" entry is its only freshly built color,
	 * and "senators" copies that team's tertiary color instead of its primary. No key appears in
	 * both override maps.
	 */
	private static final HashMap<String, Quaternion> overrideSecondaryColors = new HashMap<String, Quaternion>();
	
	/**
	 * One shared near-white instance stored under many keys and roles, so all those entries are
	 * the same object. It is declared before the static block because static initializers run in
	 * textual order; placed below it, the block would read null.
	 */
	public static final Quaternion LIGHT_COLOR = Quaternion.fromRgba( 240, 240, 240, 255 );
	/**
	 * Near-black counterpart of LIGHT_COLOR, shared across entries the same way.
	 */
	public static final Quaternion DARK_COLOR = Quaternion.fromRgba( 16, 16, 16, 255 );

	/**
	 * Runs once during class initialization, before any getter can return. Each team block puts
	 * its attributes first, then the four extra color roles, then at most one override. An
	 * override must come after the put it copies from: copying a missing entry would store null,
	 * containsKey would still be true, and the resolved getter would return null instead of
	 * falling back.
	 */
	static
	{
		// "white" and "black" exist only in primaryColors. For these keys, getPrimaryColor and
		// getResolvedPrimaryColor return a color. Every other getter returns null.
		primaryColors.put("white", LIGHT_COLOR);
		primaryColors.put("black", DARK_COLOR);

		// The league key fills every attribute map that a team fills, so "nhl" is accepted
		// wherever a team key is.
		nicknames.put("nhl", "NHL");
		fullNames.put("nhl", "National Hockey League");
		primaryColors.put("nhl", Quaternion.fromRgba( 132, 148, 161, 255 ));
		secondaryColors.put("nhl", DARK_COLOR);
		tertiaryColors.put("nhl", LIGHT_COLOR);
		// The longest chant list in the table, so getChants("nhl") returns five strings.
		chants.put("nhl", new String[]{ "The Coolest Game On Earth", "Fastest Game In The World", "Leave It All On The Ice", "The Puck Stops Here", "Shoot To Thrill" });
		hashtags.put("nhl", "NHL");
		abbreviations.put("nhl", "nhl");
		displayNames.put("nhl", "NHL");
		// Unlike every team code, this reverse entry is lowercase, so getTeamKey("NHL") returns
		// null while getTeamKey("nhl") returns "nhl".
		teamKeysByAbbreviation.put("nhl", "nhl");
		newsFeedUrls.put("nhl", "http://www.nhl.com/rss/news.xml");
		iconResIds.put("nhl", R.drawable.icon_nhl);
		arenaNames.put("nhl", "NHL");

		// Unlike most teams, the text color here is a separate color, not one of the primary,
		// secondary or tertiary values.
		textColors.put( "nhl", Quaternion.fromRgba( 149, 156, 161, 255 ) );
		lightColors.put( "nhl", LIGHT_COLOR );
		accentColors.put( "nhl", DARK_COLOR );
		highlightColors.put( "nhl", LIGHT_COLOR );

		// Team blocks follow; each uses its lowercase key in every map except
		// teamKeysByAbbreviation, whose key is the uppercase code.
		nicknames.put("ducks", "Ducks");
		fullNames.put("ducks", "Anaheim Ducks");
		primaryColors.put("ducks", Quaternion.fromRgba( 181, 152, 90, 255 ));
		secondaryColors.put("ducks", DARK_COLOR);
		tertiaryColors.put("ducks", LIGHT_COLOR);
		chants.put("ducks", new String[]{ "Go Ducks Go", "We Are The Anaheim Ducks", "Here Comes Anaheim" });
		hashtags.put("ducks", "AnaheimDucks");
		abbreviations.put("ducks", "ANA");
		displayNames.put("ducks", "Anaheim Ducks");
		teamKeysByAbbreviation.put("ANA", "ducks");
		newsFeedUrls.put("ducks", "BLANK");
		iconResIds.put("ducks", R.drawable.icon_ducks);
		arenaNames.put("ducks", "Honda Center");

		textColors.put( "ducks", LIGHT_COLOR );
		lightColors.put( "ducks", Quaternion.fromRgba( 181, 152, 90, 255 ) );
		accentColors.put( "ducks", Quaternion.fromRgba( 181, 152, 90, 255 ) );
		highlightColors.put( "ducks", LIGHT_COLOR );
		// Reuses the object just stored in primaryColors, so getResolvedSecondaryColor("ducks")
		// returns (181, 152, 90) while getSecondaryColor still returns DARK_COLOR.
		overrideSecondaryColors.put( "ducks", primaryColors.get( "ducks" ) );

		nicknames.put("bruins", "Bruins");
		fullNames.put("bruins", "Boston Bruins");
		primaryColors.put("bruins", Quaternion.fromRgba( 253, 187, 48, 255 ));
		secondaryColors.put("bruins", DARK_COLOR);
		tertiaryColors.put("bruins", LIGHT_COLOR);
		chants.put("bruins", new String[]{ "Go Bruins Go", "We Are The Boston Bruins", "Here Comes Boston" });
		hashtags.put("bruins", "NHLBruins");
		abbreviations.put("bruins", "BOS");
		displayNames.put("bruins", "Boston Bruins");
		teamKeysByAbbreviation.put("BOS", "bruins");
		newsFeedUrls.put("bruins", "BLANK");
		iconResIds.put("bruins", R.drawable.icon_bruins);
		arenaNames.put("bruins", "TD Garden");

		textColors.put( "bruins", Quaternion.fromRgba( 253, 187, 48, 255 ) );
		lightColors.put( "bruins", DARK_COLOR );
		accentColors.put( "bruins", DARK_COLOR );
		highlightColors.put( "bruins", Quaternion.fromRgba( 253, 187, 48, 255 ) );
		// Same pattern: the resolved secondary for "bruins" becomes (253, 187, 48) in place of
		// DARK_COLOR.
		overrideSecondaryColors.put( "bruins", primaryColors.get( "bruins" ) );

		nicknames.put("sabres", "Sabres");
		fullNames.put("sabres", "Buffalo Sabres");
		primaryColors.put("sabres", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("sabres", Quaternion.fromRgba( 253, 182, 36, 255 ));
		tertiaryColors.put("sabres", LIGHT_COLOR);
		chants.put("sabres", new String[]{ "Go Sabres Go", "We Are The Buffalo Sabres", "Here Comes Buffalo" });
		hashtags.put("sabres", "BuffaloSabres");
		abbreviations.put("sabres", "BUF");
		displayNames.put("sabres", "Buffalo Sabres");
		teamKeysByAbbreviation.put("BUF", "sabres");
		newsFeedUrls.put("sabres", "BLANK");
		iconResIds.put("sabres", R.drawable.icon_sabres);
		arenaNames.put("sabres", "First Niagara Center");

		textColors.put( "sabres", Quaternion.fromRgba( 253, 182, 36, 255 ) );
		lightColors.put( "sabres", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		accentColors.put( "sabres", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "sabres", Quaternion.fromRgba( 253, 182, 36, 255 ) );
		// Primary override: getResolvedPrimaryColor("sabres") returns (253, 182, 36) from
		// secondaryColors, while getPrimaryColor still returns (0, 45, 98).
		overridePrimaryColors.put( "sabres", secondaryColors.get( "sabres" ) );

		nicknames.put("flames", "Flames");
		fullNames.put("flames", "Calgary Flames");
		primaryColors.put("flames", Quaternion.fromRgba( 229, 25, 55, 255 ));
		secondaryColors.put("flames", Quaternion.fromRgba( 242, 191, 73, 255 ));
		tertiaryColors.put("flames", DARK_COLOR);
		chants.put("flames", new String[]{ "Go Flames Go", "We Are The Calgary Flames", "Here Comes Calgary" });
		hashtags.put("flames", "NHLFlames");
		abbreviations.put("flames", "CGY");
		displayNames.put("flames", "Calgary Flames");
		teamKeysByAbbreviation.put("CGY", "flames");
		newsFeedUrls.put("flames", "BLANK");
		iconResIds.put("flames", R.drawable.icon_flames);
		arenaNames.put("flames", "Scotiabank Saddledome");

		// No override entry follows for "flames", so both resolved getters fall through to the
		// plain primary (229, 25, 55) and secondary (242, 191, 73).
		textColors.put( "flames", Quaternion.fromRgba( 242, 191, 73, 255 ) );
		lightColors.put( "flames", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		accentColors.put( "flames", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		highlightColors.put( "flames", LIGHT_COLOR );
		
		nicknames.put("hurricanes", "Hurricanes");
		fullNames.put("hurricanes", "Carolina Hurricanes");
		primaryColors.put("hurricanes", Quaternion.fromRgba( 229, 25, 55, 255 ));
		secondaryColors.put("hurricanes", DARK_COLOR);
		tertiaryColors.put("hurricanes", LIGHT_COLOR);
		chants.put("hurricanes", new String[]{ "Go Hurricanes Go", "We Are The Carolina Hurricanes", "Here Comes Carolina" });
		hashtags.put("hurricanes", "NHLCanes");
		abbreviations.put("hurricanes", "CAR");
		displayNames.put("hurricanes", "Carolina Hurricanes");
		teamKeysByAbbreviation.put("CAR", "hurricanes");
		newsFeedUrls.put("hurricanes", "BLANK");
		iconResIds.put("hurricanes", R.drawable.icon_hurricanes);
		arenaNames.put("hurricanes", "PNC Arena");

		textColors.put( "hurricanes", DARK_COLOR );
		lightColors.put( "hurricanes", Quaternion.fromRgba( 162, 169, 174, 255 ) );
		accentColors.put( "hurricanes", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		highlightColors.put( "hurricanes", LIGHT_COLOR );
		// Resolved secondary for "hurricanes" becomes (229, 25, 55) in place of DARK_COLOR.
		overrideSecondaryColors.put( "hurricanes", primaryColors.get( "hurricanes" ) );

		nicknames.put("blackhawks", "Blackhawks");
		fullNames.put("blackhawks", "Chicago Blackhawks");
		primaryColors.put("blackhawks", Quaternion.fromRgba( 227, 24, 55, 255 ));
		secondaryColors.put("blackhawks", DARK_COLOR);
		tertiaryColors.put("blackhawks", LIGHT_COLOR);
		chants.put("blackhawks", new String[]{ "Go Hawks Go", "We Are The Chicago Blackhawks", "Here Comes Chicago" });
		hashtags.put("blackhawks", "NHLBlackhawks");
		abbreviations.put("blackhawks", "CHI");
		displayNames.put("blackhawks", "Chicago Blackhawks");
		teamKeysByAbbreviation.put("CHI", "blackhawks");
		newsFeedUrls.put("blackhawks", "BLANK");
		iconResIds.put("blackhawks", R.drawable.icon_blackhawks);
		arenaNames.put("blackhawks", "United Center");

		textColors.put( "blackhawks", Quaternion.fromRgba( 227, 24, 55, 255 ) );
		lightColors.put( "blackhawks", DARK_COLOR );
		accentColors.put( "blackhawks", DARK_COLOR );
		highlightColors.put( "blackhawks", Quaternion.fromRgba( 227, 24, 55, 255 ) );
		// Resolved secondary for "blackhawks" becomes (227, 24, 55) in place of DARK_COLOR.
		overrideSecondaryColors.put( "blackhawks", primaryColors.get( "blackhawks" ) );

		nicknames.put("avalanche", "Avalanche");
		fullNames.put("avalanche", "Colorado Avalanche");
		primaryColors.put("avalanche", Quaternion.fromRgba( 134, 0, 56, 255 ));
		secondaryColors.put("avalanche", Quaternion.fromRgba( 38, 84, 124, 255 ));
		tertiaryColors.put("avalanche", LIGHT_COLOR);
		// The only team with four chant lines, so getChants returns four strings for this key.
		chants.put("avalanche", new String[]{ "Go Avalanche Go", "We Are The Colorado Avalanche", "Here Comes Colorado", "The Cup Belongs In Colorado" });
		hashtags.put("avalanche", "Avalanche");
		abbreviations.put("avalanche", "COL");
		displayNames.put("avalanche", "Colorado Avalanche");
		teamKeysByAbbreviation.put("COL", "avalanche");
		newsFeedUrls.put("avalanche", "BLANK");
		iconResIds.put("avalanche", R.drawable.icon_avalanche);
		arenaNames.put("avalanche", "Pepsi Center");

		textColors.put( "avalanche", Quaternion.fromRgba( 38, 84, 124, 255 ) );
		lightColors.put( "avalanche", LIGHT_COLOR );
		accentColors.put( "avalanche", Quaternion.fromRgba( 134, 0, 56, 255 ) );
		highlightColors.put( "avalanche", LIGHT_COLOR );
		// Resolved primary for "avalanche" becomes (38, 84, 124), taken from the secondary put
		// above.
		overridePrimaryColors.put( "avalanche", secondaryColors.get( "avalanche" ) );

		nicknames.put("bluejackets", "Blue Jackets");
		fullNames.put("bluejackets", "Columbus Blue Jackets");
		primaryColors.put("bluejackets", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("bluejackets", Quaternion.fromRgba( 204, 32, 44, 255 ));
		tertiaryColors.put("bluejackets", LIGHT_COLOR);
		chants.put("bluejackets", new String[]{ "Go Blue Jackets Go", "We Are The Columbus Blue Jackets", "Here Comes Columbus" });
		hashtags.put("bluejackets", "BlueJacketsNHL");
		abbreviations.put("bluejackets", "CBJ");
		displayNames.put("bluejackets", "Columbus Blue Jackets");
		teamKeysByAbbreviation.put("CBJ", "bluejackets");
		newsFeedUrls.put("bluejackets", "BLANK");
		iconResIds.put("bluejackets", R.drawable.icon_bluejackets);
		arenaNames.put("bluejackets", "Nationwide Arena");

		textColors.put( "bluejackets", Quaternion.fromRgba( 204, 32, 44, 255 ) );
		lightColors.put( "bluejackets", LIGHT_COLOR );
		accentColors.put( "bluejackets", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "bluejackets", LIGHT_COLOR );
		// Resolved primary for "bluejackets" becomes (204, 32, 44), taken from the secondary put
		// above.
		overridePrimaryColors.put( "bluejackets", secondaryColors.get( "bluejackets" ) );

		nicknames.put("stars", "Stars");
		fullNames.put("stars", "Dallas Stars");
		primaryColors.put("stars", Quaternion.fromRgba( 0, 112, 74, 255 ));
		secondaryColors.put("stars", DARK_COLOR);
		tertiaryColors.put("stars", LIGHT_COLOR);
		chants.put("stars", new String[]{ "Go Stars Go", "We Are The Dallas Stars", "Here Comes Dallas" });
		hashtags.put("stars", "DallasStars");
		abbreviations.put("stars", "DAL");
		displayNames.put("stars", "Dallas Stars");
		teamKeysByAbbreviation.put("DAL", "stars");
		newsFeedUrls.put("stars", "BLANK");
		iconResIds.put("stars", R.drawable.icon_stars);
		arenaNames.put("stars", "American Airlines Center");

		textColors.put( "stars", DARK_COLOR );
		lightColors.put( "stars", LIGHT_COLOR );
		accentColors.put( "stars", Quaternion.fromRgba( 0, 112, 74, 255 ) );
		highlightColors.put( "stars", LIGHT_COLOR );
		// The only override built as a new color instead of copied, so
		// getResolvedSecondaryColor("stars") gives (143, 148, 149), a value stored in no other map
		// for this key.
		overrideSecondaryColors.put( "stars", Quaternion.fromRgba( 143, 148, 149, 255 ) );

		nicknames.put("redwings", "Red Wings");
		fullNames.put("redwings", "Detroit Red Wings");
		primaryColors.put("redwings", Quaternion.fromRgba( 229, 25, 55, 255 ));
		// Secondary is LIGHT_COLOR and no override is added, so
		// getResolvedSecondaryColor("redwings") returns that shared object.
		secondaryColors.put("redwings", LIGHT_COLOR);
		tertiaryColors.put("redwings", Quaternion.fromRgba( 229, 25, 55, 255 ));
		chants.put("redwings", new String[]{ "Go Wings Go", "We Are The Detroit Red Wings", "Here Comes Detroit" });
		hashtags.put("redwings", "DetroitRedWings");
		abbreviations.put("redwings", "DET");
		displayNames.put("redwings", "Detroit Red Wings");
		teamKeysByAbbreviation.put("DET", "redwings");
		newsFeedUrls.put("redwings", "BLANK");
		iconResIds.put("redwings", R.drawable.icon_redwings);
		arenaNames.put("redwings", "Joe Louis Arena");

		textColors.put( "redwings", LIGHT_COLOR );
		lightColors.put( "redwings", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		accentColors.put( "redwings", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		highlightColors.put( "redwings", LIGHT_COLOR );

		nicknames.put("oilers", "Oilers");
		fullNames.put("oilers", "Edmonton Oilers");
		primaryColors.put("oilers", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("oilers", Quaternion.fromRgba( 235, 110, 31, 255 ));
		tertiaryColors.put("oilers", LIGHT_COLOR);
		chants.put("oilers", new String[]{ "Go Oilers Go", "We Are The Edmonton Oilers", "Here Comes Edmonton" });
		hashtags.put("oilers", "EdmontonOilers");
		abbreviations.put("oilers", "EDM");
		displayNames.put("oilers", "Edmonton Oilers");
		teamKeysByAbbreviation.put("EDM", "oilers");
		newsFeedUrls.put("oilers", "BLANK");
		iconResIds.put("oilers", R.drawable.icon_oilers);
		arenaNames.put("oilers", "Rexall Place");

		textColors.put( "oilers", Quaternion.fromRgba( 235, 110, 31, 255 ) );
		lightColors.put( "oilers", LIGHT_COLOR );
		accentColors.put( "oilers", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "oilers", LIGHT_COLOR );
		// Resolved primary for "oilers" becomes (235, 110, 31), taken from the secondary put
		// above.
		overridePrimaryColors.put( "oilers", secondaryColors.get( "oilers" ) );

		nicknames.put("panthers", "Panthers");
		fullNames.put("panthers", "Florida Panthers");
		primaryColors.put("panthers", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("panthers", Quaternion.fromRgba( 229, 25, 55, 255 ));
		tertiaryColors.put("panthers", LIGHT_COLOR);
		chants.put("panthers", new String[]{ "Go Panthers Go", "We Are The Florida Panthers", "Here Comes Florida" });
		hashtags.put("panthers", "FlaPanthers");
		abbreviations.put("panthers", "FLA");
		displayNames.put("panthers", "Florida Panthers");
		teamKeysByAbbreviation.put("FLA", "panthers");
		newsFeedUrls.put("panthers", "BLANK");
		iconResIds.put("panthers", R.drawable.icon_panthers);
		arenaNames.put("panthers", "BB&T Center");

		textColors.put( "panthers", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		lightColors.put( "panthers", LIGHT_COLOR );
		accentColors.put( "panthers", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "panthers", Quaternion.fromRgba( 202, 146, 18, 255 ) );

		nicknames.put("kings", "Kings");
		fullNames.put("kings", "Los Angeles Kings");
		primaryColors.put("kings", Quaternion.fromRgba( 178, 183, 187, 255 ));
		secondaryColors.put("kings", DARK_COLOR);
		tertiaryColors.put("kings", LIGHT_COLOR);
		chants.put("kings", new String[]{ "Go Kings Go", "We Are The Los Angeles Kings", "Here Comes Los Angeles" });
		hashtags.put("kings", "LAKings");
		abbreviations.put("kings", "LAK");
		// Differs from the full name "Los Angeles Kings"; getDisplayName returns this shorter
		// text.
		displayNames.put("kings", "L.A Kings");
		teamKeysByAbbreviation.put("LAK", "kings");
		newsFeedUrls.put("kings", "BLANK");
		iconResIds.put("kings", R.drawable.icon_kings);
		arenaNames.put("kings", "Staples Center");

		textColors.put( "kings", DARK_COLOR );
		lightColors.put( "kings", Quaternion.fromRgba( 162, 169, 174, 255 ) );
		accentColors.put( "kings", Quaternion.fromRgba( 29, 33, 114, 255 ) );
		highlightColors.put( "kings", LIGHT_COLOR );
		// Resolved secondary for "kings" becomes (178, 183, 187) in place of DARK_COLOR.
		overrideSecondaryColors.put( "kings", primaryColors.get( "kings" ) );

		nicknames.put("wild", "Wild");
		fullNames.put("wild", "Minnesota Wild");
		primaryColors.put("wild", Quaternion.fromRgba( 0, 80, 47, 255 ));
		secondaryColors.put("wild", Quaternion.fromRgba( 194, 8, 40, 255 ));
		tertiaryColors.put("wild", LIGHT_COLOR);
		chants.put("wild", new String[]{ "Go Wild Go", "We Are The Minnesota Wild", "Here Comes Minnesota" });
		hashtags.put("wild", "mnwild");
		abbreviations.put("wild", "MIN");
		displayNames.put("wild", "Minnesota Wild");
		teamKeysByAbbreviation.put("MIN", "wild");
		newsFeedUrls.put("wild", "BLANK");
		// Drawable constant whose name ends in _dark, as do those for "lightning", "mapleleafs"
		// and "canucks".
		iconResIds.put("wild", R.drawable.icon_wild_dark);
		arenaNames.put("wild", "Xcel Energy Center");
		
		textColors.put( "wild", Quaternion.fromRgba( 0, 80, 47, 255 ) );
		lightColors.put( "wild", Quaternion.fromRgba( 225, 202, 162, 255 ) );
		accentColors.put( "wild", Quaternion.fromRgba( 194, 8, 40, 255 ) );
		highlightColors.put( "wild", Quaternion.fromRgba( 225, 202, 162, 255 ) );

		nicknames.put("canadiens", "Canadiens");
		fullNames.put("canadiens", "Montreal Canadiens");
		primaryColors.put("canadiens", Quaternion.fromRgba( 196, 18, 48, 255 ));
		secondaryColors.put("canadiens", Quaternion.fromRgba( 8, 58, 129, 255 ));
		tertiaryColors.put("canadiens", LIGHT_COLOR);
		chants.put("canadiens", new String[]{ "Go Habs Go", "We Are The Montreal Canadiens", "Here Comes Montreal" });
		hashtags.put("canadiens", "CanadiensMTL");
		abbreviations.put("canadiens", "MTL");
		displayNames.put("canadiens", "Montreal Canadiens");
		teamKeysByAbbreviation.put("MTL", "canadiens");
		newsFeedUrls.put("canadiens", "BLANK");
		iconResIds.put("canadiens", R.drawable.icon_canadiens);
		arenaNames.put("canadiens", "Bell Centre");

		textColors.put( "canadiens", Quaternion.fromRgba( 196, 18, 48, 255 ) );
		lightColors.put( "canadiens", LIGHT_COLOR );
		accentColors.put( "canadiens", Quaternion.fromRgba( 8, 58, 129, 255 ) );
		highlightColors.put( "canadiens", LIGHT_COLOR );

		nicknames.put("predators", "Predators");
		fullNames.put("predators", "Nashville Predators");
		primaryColors.put("predators", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("predators", Quaternion.fromRgba( 253, 187, 48, 255 ));
		tertiaryColors.put("predators", LIGHT_COLOR);
		chants.put("predators", new String[]{ "Go Predators Go", "We Are The Nashville Predators", "Here Comes Nashville" });
		hashtags.put("predators", "PredsNHL");
		abbreviations.put("predators", "NSH");
		displayNames.put("predators", "Nashville Predators");
		teamKeysByAbbreviation.put("NSH", "predators");
		newsFeedUrls.put("predators", "BLANK");
		iconResIds.put("predators", R.drawable.icon_predators);
		arenaNames.put("predators", "Bridgestone Arena");

		textColors.put( "predators", Quaternion.fromRgba( 253, 187, 48, 255 ) );
		lightColors.put( "predators", LIGHT_COLOR );
		accentColors.put( "predators", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "predators", LIGHT_COLOR );
		// Resolved primary for "predators" becomes (253, 187, 48), taken from the secondary put
		// above.
		overridePrimaryColors.put( "predators", secondaryColors.get( "predators" ) );

		nicknames.put("devils", "Devils");
		fullNames.put("devils", "New Jersey Devils");
		primaryColors.put("devils", Quaternion.fromRgba( 229, 25, 55, 255 ));
		secondaryColors.put("devils", DARK_COLOR);
		tertiaryColors.put("devils", LIGHT_COLOR);
		chants.put("devils", new String[]{ "Go Devils Go", "We Are The New Jersey Devils", "Here Comes New Jersey" });
		hashtags.put("devils", "NHLDevils");
		abbreviations.put("devils", "NJD");
		displayNames.put("devils", "New Jersey Devils");
		teamKeysByAbbreviation.put("NJD", "devils");
		newsFeedUrls.put("devils", "BLANK");
		iconResIds.put("devils", R.drawable.icon_devils);
		arenaNames.put("devils", "Prudential Center");

		textColors.put( "devils", DARK_COLOR );
		lightColors.put( "devils", LIGHT_COLOR );
		accentColors.put( "devils", Quaternion.fromRgba( 229, 25, 55, 255 ) );
		highlightColors.put( "devils", LIGHT_COLOR );
		// Resolved secondary for "devils" becomes (229, 25, 55) in place of DARK_COLOR.
		overrideSecondaryColors.put( "devils", primaryColors.get( "devils" ) );

		nicknames.put("islanders", "Islanders");
		fullNames.put("islanders", "New York Islanders");
		primaryColors.put("islanders", Quaternion.fromRgba( 244, 125, 49, 255 ));
		secondaryColors.put("islanders", Quaternion.fromRgba( 0, 75, 151, 255 ));
		tertiaryColors.put("islanders", LIGHT_COLOR);
		chants.put("islanders", new String[]{ "Go Islanders Go", "We Are The New York Islanders", "Here Comes New York" });
		hashtags.put("islanders", "NYIslanders");
		abbreviations.put("islanders", "NYI");
		displayNames.put("islanders", "New York Islanders");
		teamKeysByAbbreviation.put("NYI", "islanders");
		newsFeedUrls.put("islanders", "BLANK");
		iconResIds.put("islanders", R.drawable.icon_islanders);
		arenaNames.put("islanders", "Nassau Veterans Memorial Coliseum");

		textColors.put( "islanders", Quaternion.fromRgba( 244, 125, 49, 255 ) );
		lightColors.put( "islanders", LIGHT_COLOR );
		accentColors.put( "islanders", Quaternion.fromRgba( 0, 75, 151, 255 ) );
		highlightColors.put( "islanders", LIGHT_COLOR );

		nicknames.put("rangers", "Rangers");
		fullNames.put("rangers", "New York Rangers");
		primaryColors.put("rangers", Quaternion.fromRgba( 0, 93, 171, 255 ));
		secondaryColors.put("rangers", Quaternion.fromRgba( 228, 16, 47, 255 ));
		tertiaryColors.put("rangers", LIGHT_COLOR);
		chants.put("rangers", new String[]{ "Go Rangers Go", "We Are The New York Rangers", "Here Comes New York" });
		hashtags.put("rangers", "NYRangers");
		abbreviations.put("rangers", "NYR");
		displayNames.put("rangers", "New York Rangers");
		teamKeysByAbbreviation.put("NYR", "rangers");
		newsFeedUrls.put("rangers", "BLANK");
		iconResIds.put("rangers", R.drawable.icon_rangers);
		arenaNames.put("rangers", "Madison Square Garden");

		textColors.put( "rangers", Quaternion.fromRgba( 228, 16, 47, 255 ) );
		lightColors.put( "rangers", LIGHT_COLOR );
		accentColors.put( "rangers", Quaternion.fromRgba( 0, 93, 171, 255 ) );
		highlightColors.put( "rangers", LIGHT_COLOR );

		nicknames.put("senators", "Senators");
		fullNames.put("senators", "Ottawa Senators");
		primaryColors.put("senators", Quaternion.fromRgba( 227, 24, 55, 255 ));
		secondaryColors.put("senators", DARK_COLOR);
		// One of the few tertiary colors that is neither LIGHT_COLOR nor DARK_COLOR; the override
		// at the end of this block depends on it.
		tertiaryColors.put("senators", Quaternion.fromRgba( 214, 159, 15, 255 ));
		chants.put("senators", new String[]{ "Go Sens Go", "We Are The Ottawa Senators", "Here Comes Ottawa" });
		hashtags.put("senators", "NHL_Sens");
		abbreviations.put("senators", "OTT");
		displayNames.put("senators", "Ottawa Senators");
		teamKeysByAbbreviation.put("OTT", "senators");
		newsFeedUrls.put("senators", "BLANK");
		iconResIds.put("senators", R.drawable.icon_senators);
		arenaNames.put("senators", "Canadian Tire Centre");

		textColors.put( "senators", Quaternion.fromRgba( 202, 146, 18, 255 ) );
		lightColors.put( "senators", LIGHT_COLOR );
		accentColors.put( "senators", Quaternion.fromRgba( 0, 93, 171, 255 ) );
		highlightColors.put( "senators", Quaternion.fromRgba( 227, 24, 55, 255 ) );
		// Copies the tertiary color, not the primary, so getResolvedSecondaryColor("senators")
		// returns (214, 159, 15); the tertiary put above must stay before this line.
		overrideSecondaryColors.put( "senators", tertiaryColors.get("senators") );

		nicknames.put("flyers", "Flyers");
		fullNames.put("flyers", "Philadelphia Flyers");
		primaryColors.put("flyers", Quaternion.fromRgba( 243, 119, 54, 255 ));
		secondaryColors.put("flyers", DARK_COLOR);
		tertiaryColors.put("flyers", LIGHT_COLOR);
		chants.put("flyers", new String[]{ "Go Flyers Go", "We Are The Philadelphia Flyers", "Here Comes Philadelphia" });
		hashtags.put("flyers", "NHLFlyers");
		abbreviations.put("flyers", "PHI");
		displayNames.put("flyers", "Philadelphia Flyers");
		teamKeysByAbbreviation.put("PHI", "flyers");
		newsFeedUrls.put("flyers", "BLANK");
		iconResIds.put("flyers", R.drawable.icon_flyers);
		arenaNames.put("flyers", "Wells Fargo Center");

		textColors.put( "flyers", Quaternion.fromRgba( 243, 119, 54, 255 ) );
		lightColors.put( "flyers", LIGHT_COLOR );
		accentColors.put( "flyers", DARK_COLOR );
		highlightColors.put( "flyers", Quaternion.fromRgba( 243, 119, 54, 255 ) );
		// Resolved secondary for "flyers" becomes (243, 119, 54) in place of DARK_COLOR.
		overrideSecondaryColors.put( "flyers", primaryColors.get( "flyers" ) );

		nicknames.put("coyotes", "Coyotes");
		fullNames.put("coyotes", "Phoenix Coyotes");
		primaryColors.put("coyotes", Quaternion.fromRgba( 152, 1, 46, 255 ));
		secondaryColors.put("coyotes", Quaternion.fromRgba( 239, 225, 198, 255 ));
		tertiaryColors.put("coyotes", DARK_COLOR);
		chants.put("coyotes", new String[]{ "Go Coyotes Go", "We Are The Phoenix Coyotes", "Here Comes Phoenix" });
		hashtags.put("coyotes", "phoenixcoyotes");
		abbreviations.put("coyotes", "PHX");
		displayNames.put("coyotes", "Phoenix Coyotes");
		teamKeysByAbbreviation.put("PHX", "coyotes");
		newsFeedUrls.put("coyotes", "BLANK");
		iconResIds.put("coyotes", R.drawable.icon_coyotes);
		arenaNames.put("coyotes", "Jobing.com Arena");

		textColors.put( "coyotes", Quaternion.fromRgba( 239, 225, 198, 255 ) );
		lightColors.put( "coyotes", DARK_COLOR );
		accentColors.put( "coyotes", Quaternion.fromRgba( 152, 1, 46, 255 ) );
		highlightColors.put( "coyotes", Quaternion.fromRgba( 239, 225, 198, 255 ) );

		nicknames.put("penguins", "Penguins");
		fullNames.put("penguins", "Pittsburgh Penguins");
		primaryColors.put("penguins", Quaternion.fromRgba( 35, 31, 32, 255 ));
		secondaryColors.put("penguins", Quaternion.fromRgba( 229, 215, 166, 255 ));
		tertiaryColors.put("penguins", LIGHT_COLOR);
		chants.put("penguins", new String[]{ "Go Pens Go", "We Are The Pittsburgh Penguins", "Here Comes Pittsburgh" });
		hashtags.put("penguins", "penguins");
		abbreviations.put("penguins", "PIT");
		displayNames.put("penguins", "Pittsburgh Penguins");
		teamKeysByAbbreviation.put("PIT", "penguins");
		newsFeedUrls.put("penguins", "BLANK");
		iconResIds.put("penguins", R.drawable.icon_penguins);
		arenaNames.put("penguins", "Consol Energy Center");

		textColors.put( "penguins", Quaternion.fromRgba( 229, 215, 166, 255 ) );
		lightColors.put( "penguins", DARK_COLOR );
		accentColors.put( "penguins", DARK_COLOR );
		highlightColors.put( "penguins", Quaternion.fromRgba( 229, 215, 166, 255 ) );
		// Resolved primary for "penguins" becomes (229, 215, 166), taken from the secondary put
		// above, instead of (35, 31, 32).
		overridePrimaryColors.put( "penguins", secondaryColors.get( "penguins" ) );

		nicknames.put("sharks", "Sharks");
		fullNames.put("sharks", "San Jose Sharks");
		primaryColors.put("sharks", Quaternion.fromRgba( 0, 120, 138, 255 ));
		secondaryColors.put("sharks", DARK_COLOR);
		tertiaryColors.put("sharks", LIGHT_COLOR);
		chants.put("sharks", new String[]{ "Go Sharks Go", "We Are The San Jose Sharks", "Here Comes San Jose" });
		hashtags.put("sharks", "SanJoseSharks");
		abbreviations.put("sharks", "SJS");
		displayNames.put("sharks", "San Jose Sharks");
		teamKeysByAbbreviation.put("SJS", "sharks");
		newsFeedUrls.put("sharks", "BLANK");
		iconResIds.put("sharks", R.drawable.icon_sharks);
		arenaNames.put("sharks", "SAP Center at San Jose");

		textColors.put( "sharks", Quaternion.fromRgba( 0, 120, 138, 255 ) );
		lightColors.put( "sharks", LIGHT_COLOR );
		accentColors.put( "sharks", DARK_COLOR );
		highlightColors.put( "sharks", Quaternion.fromRgba( 235, 114, 3, 255 ) );
		// Resolved secondary for "sharks" becomes (0, 120, 138) in place of DARK_COLOR.
		overrideSecondaryColors.put( "sharks", primaryColors.get( "sharks" ) );

		nicknames.put("blues", "Blues");
		fullNames.put("blues", "St. Louis Blues");
		primaryColors.put("blues", Quaternion.fromRgba( 0, 82, 155, 255 ));
		secondaryColors.put("blues", Quaternion.fromRgba( 253, 186, 49, 255 ));
		tertiaryColors.put("blues", LIGHT_COLOR);
		chants.put("blues", new String[]{ "Go Blues Go", "We Are The St. Louis Blues", "Here Comes St. Louis" });
		hashtags.put("blues", "StLouisBlues");
		abbreviations.put("blues", "STL");
		// Display name drops the period that fullNames keeps in "St. Louis Blues".
		displayNames.put("blues", "St Louis Blues");
		teamKeysByAbbreviation.put("STL", "blues");
		newsFeedUrls.put("blues", "BLANK");
		iconResIds.put("blues", R.drawable.icon_blues);
		arenaNames.put("blues", "Scottrade Center");

		textColors.put( "blues", Quaternion.fromRgba( 0, 82, 155, 255 ) );
		lightColors.put( "blues", Quaternion.fromRgba( 253, 186, 49, 255 ) );
		accentColors.put( "blues", Quaternion.fromRgba( 0, 82, 155, 255 ) );
		highlightColors.put( "blues", LIGHT_COLOR );

		nicknames.put("lightning", "Lightning");
		fullNames.put("lightning", "Tampa Bay Lightning");
		primaryColors.put("lightning", Quaternion.fromRgba( 0, 62, 126, 255 ));
		secondaryColors.put("lightning", DARK_COLOR);
		tertiaryColors.put("lightning", LIGHT_COLOR);
		chants.put("lightning", new String[]{ "Go Lightning Go", "We Are The Tampa Bay Lightning", "Here Comes Tampa" });
		hashtags.put("lightning", "TBLightning");
		abbreviations.put("lightning", "TBL");
		displayNames.put("lightning", "Tampa Bay Lightning");
		teamKeysByAbbreviation.put("TBL", "lightning");
		newsFeedUrls.put("lightning", "BLANK");
		iconResIds.put("lightning", R.drawable.icon_lightning_dark);
		arenaNames.put("lightning", "Tampa Bay Times Forum");

		textColors.put( "lightning", LIGHT_COLOR );
		lightColors.put( "lightning", Quaternion.fromRgba( 0, 62, 126, 255 ) );
		accentColors.put( "lightning", Quaternion.fromRgba( 0, 62, 126, 255 ) );
		highlightColors.put( "lightning", LIGHT_COLOR );
		// Resolved secondary for "lightning" becomes (0, 62, 126) in place of DARK_COLOR.
		overrideSecondaryColors.put( "lightning", primaryColors.get( "lightning" ) );	

		nicknames.put("mapleleafs", "Maple Leafs");
		fullNames.put("mapleleafs", "Toronto Maple Leafs");
		primaryColors.put("mapleleafs", Quaternion.fromRgba( 0, 62, 126, 255 ));
		secondaryColors.put("mapleleafs", LIGHT_COLOR);
		// Secondary and tertiary are the same LIGHT_COLOR instance for this key.
		tertiaryColors.put("mapleleafs", LIGHT_COLOR);
		chants.put("mapleleafs", new String[]{ "Go Leafs Go", "We Are The Toronto Maple Leafs", "Here Comes Toronto" });
		hashtags.put("mapleleafs", "MapleLeafs");
		abbreviations.put("mapleleafs", "TOR");
		displayNames.put("mapleleafs", "Toronto Maple Leafs");
		teamKeysByAbbreviation.put("TOR", "mapleleafs");
		newsFeedUrls.put("mapleleafs", "BLANK");
		iconResIds.put("mapleleafs", R.drawable.icon_mapleleafs_dark);
		arenaNames.put("mapleleafs", "Air Canada Centre");

		textColors.put( "mapleleafs", LIGHT_COLOR );
		lightColors.put( "mapleleafs", Quaternion.fromRgba( 3, 31, 92, 255 ) );
		accentColors.put( "mapleleafs", Quaternion.fromRgba( 3, 31, 92, 255 ) );
		highlightColors.put( "mapleleafs", LIGHT_COLOR );

		nicknames.put("canucks", "Canucks");
		fullNames.put("canucks", "Vancouver Canucks");
		primaryColors.put("canucks", Quaternion.fromRgba( 0, 135, 82, 255 ));
		secondaryColors.put("canucks", LIGHT_COLOR);
		tertiaryColors.put("canucks", Quaternion.fromRgba( 0, 39, 81, 255 ));
		chants.put("canucks", new String[]{ "Go Canucks Go", "We Are The Vancouver Canucks", "Here Comes Vancouver" });
		hashtags.put("canucks", "VanCanucks");
		abbreviations.put("canucks", "VAN");
		displayNames.put("canucks", "Vancouver Canucks");
		teamKeysByAbbreviation.put("VAN", "canucks");
		newsFeedUrls.put("canucks", "BLANK");
		iconResIds.put("canucks", R.drawable.icon_canucks_dark);
		arenaNames.put("canucks", "Rogers Arena");

		textColors.put( "canucks", LIGHT_COLOR );
		lightColors.put( "canucks", Quaternion.fromRgba( 3, 31, 92, 255 ) );
		accentColors.put( "canucks", Quaternion.fromRgba( 3, 31, 92, 255 ) );
		highlightColors.put( "canucks", LIGHT_COLOR );

		nicknames.put("capitals", "Capitals");
		fullNames.put("capitals", "Washington Capitals");
		primaryColors.put("capitals", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("capitals", Quaternion.fromRgba( 226, 0, 33, 255 ));
		tertiaryColors.put("capitals", LIGHT_COLOR);
		chants.put("capitals", new String[]{ "Go Caps Go", "We Are The Washington Capitals", "Here Comes Washington" });
		hashtags.put("capitals", "washcaps");
		abbreviations.put("capitals", "WSH");
		displayNames.put("capitals", "Washington Capitals");
		teamKeysByAbbreviation.put("WSH", "capitals");
		newsFeedUrls.put("capitals", "BLANK");
		iconResIds.put("capitals", R.drawable.icon_capitals);
		arenaNames.put("capitals", "Verizon Center");

		textColors.put( "capitals", Quaternion.fromRgba( 226, 0, 33, 255 ) );
		lightColors.put( "capitals", LIGHT_COLOR );
		accentColors.put( "capitals", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "capitals", LIGHT_COLOR );
		// Resolved primary for "capitals" becomes (226, 0, 33), taken from the secondary put
		// above.
		overridePrimaryColors.put( "capitals", secondaryColors.get( "capitals" ) );

		nicknames.put("jets", "Jets");
		fullNames.put("jets", "Winnipeg Jets");
		primaryColors.put("jets", Quaternion.fromRgba( 0, 45, 98, 255 ));
		secondaryColors.put("jets", Quaternion.fromRgba( 131, 131, 131, 255 ));
		tertiaryColors.put("jets", LIGHT_COLOR);
		chants.put("jets", new String[]{ "Go Jets Go", "We Are The Winnipeg Jets", "Here Comes Winnipeg" });
		hashtags.put("jets", "NHLJets");
		abbreviations.put("jets", "WPG");
		displayNames.put("jets", "Winnipeg Jets");
		teamKeysByAbbreviation.put("WPG", "jets");
		newsFeedUrls.put("jets", "BLANK");
		iconResIds.put("jets", R.drawable.icon_jets);
		arenaNames.put("jets", "MTS Centre");

		textColors.put( "jets", Quaternion.fromRgba( 174, 26, 45, 255 ) );
		lightColors.put( "jets", LIGHT_COLOR );
		accentColors.put( "jets", Quaternion.fromRgba( 0, 45, 98, 255 ) );
		highlightColors.put( "jets", LIGHT_COLOR );
		// Last team block: after it every per-team map holds 31 keys, the 30 teams plus "nhl", and
		// primaryColors holds 33 with "white" and "black".
		overridePrimaryColors.put( "jets", secondaryColors.get( "jets" ) );

	}
	
	
	
	/**
	 * Plain HashMap lookup; a key in a different case, such as "Ducks", is not found and gives
	 * null.
	 */
	public static String getNickname( String team)
	{
		return nicknames.get( team );
	}
	
	/**
	 * Returns the stored color without consulting overridePrimaryColors; only
	 * getResolvedPrimaryColor applies that map.
	 */
	public static Quaternion getPrimaryColor( String team)
	{
		return primaryColors.get( team );
	}
		
	/**
	 * Returns the stored color without consulting overrideSecondaryColors, so for "ducks" this is
	 * DARK_COLOR even though the resolved color differs.
	 */
	public static Quaternion getSecondaryColor( String team)
	{
		return secondaryColors.get( team );
	}
	
	/**
	 * The tertiary role has no override map, so this direct lookup is the only way to read it.
	 */
	public static Quaternion getTertiaryColor( String team)
	{
		return tertiaryColors.get( team );
	}
	
	// Returns a new array with each chant repeated three times; the stored chants stay unchanged
	public static String[] getChants( String team)
	{
		// An unknown or null team has no stored chants and gets null, as from every other getter.
		String[] source = chants.get( team );
		if( source == null )
			return null;
		// Same length as the stored array, so an empty stored array would give an empty result.
		String[] result = new String[source.length];

		for( int i = 0; i < source.length; ++i )
		{
			// Joins three copies with four spaces between them, for example "Go Ducks Go" becomes
			// "Go Ducks Go    Go Ducks Go    Go Ducks Go".
			result[i] = source[i] + "    " + source[i] + "    " + source[i];
		}
		
		// Each call builds new strings and a new array, so two calls for the same team return
		// distinct arrays.
		return result;
	}
	
	/**
	 * Returns the tag text as stored, with no '#' added.
	 */
	public static String getHashtag( String team)
	{
		return hashtags.get( team );
	}

	/**
	 * For a team key gives its code, for example "redwings" gives "DET"; passing the result to
	 * getTeamKey leads back to the key.
	 */
	public static String getAbbreviation( String team )
	{
		return abbreviations.get( team );
	}
	
	/**
	 * For most keys this equals the full name; "kings" gives "L.A Kings" and "nhl" gives "NHL".
	 */
	public static String getDisplayName( String team )
	{		
		return displayNames.get( team );
	}
	
	/**
	 * Takes a code, not a team key, unlike the other getters. Matching is exact, so "NYI" gives
	 * "islanders" but "nyi" gives null.
	 */
	public static String getTeamKey( String abbreviation )
	{
		return teamKeysByAbbreviation.get( abbreviation );
	}
	
	/**
	 * For team keys the result is the string "BLANK", not null; null comes back only for keys not
	 * stored.
	 */
	public static String getNewsFeedUrl( String team )
	{
		return newsFeedUrls.get( team );
	}
	
	/**
	 * Direct lookup; for example "hurricanes" gives DARK_COLOR and "ducks" gives LIGHT_COLOR.
	 */
	public static Quaternion getTextColor( String team )
	{
		return textColors.get( team );
	}
	
	/**
	 * Direct lookup; despite the role name, some entries are dark, for example "bruins" gives
	 * DARK_COLOR.
	 */
	public static Quaternion getLightColor( String team )
	{
		return lightColors.get( team );
	}
	
	/**
	 * Direct lookup; for example "kings" gives (29, 33, 114), a color found in no other map for
	 * that key.
	 */
	public static Quaternion getAccentColor( String team )
	{
		return accentColors.get( team );
	}
	
	/**
	 * Direct lookup; most teams map to LIGHT_COLOR, while "sharks" gives (235, 114, 3).
	 */
	public static Quaternion getHighlightColor( String team )
	{
		// The class-qualified name reads the same static field that the other getters read
		// unqualified.
		return NhlTeams.highlightColors.get( team );
	}
	
	public static Quaternion getResolvedPrimaryColor( String team )
	{
		// containsKey picks the map, so a key mapped to null in overridePrimaryColors would return
		// null instead of falling back. For example "penguins" is overridden and gives (229, 215,
		// 166) where getPrimaryColor gives (35, 31, 32), while "kings" is not overridden and gives
		// its plain primary (178, 183, 187). Null or unknown keys miss both maps and give null.
		return overridePrimaryColors.containsKey( team ) ? overridePrimaryColors.get( team ) : primaryColors.get( team );
	}
	
	public static Quaternion getResolvedSecondaryColor( String team )
	{
		// Same two-step choice for the secondary role: "stars" gives its override (143, 148, 149)
		// instead of DARK_COLOR, while "canucks", with no override, gives its plain secondary
		// LIGHT_COLOR.
		return overrideSecondaryColors.containsKey( team ) ? overrideSecondaryColors.get( team ) : secondaryColors.get( team );
	}
}
