/*
 * Mutable snapshot of one game's teams, scores, clock and status, with a copy constructor for
 * taking independent copies. The static formatter is shared by every instance and works in UTC.
 */
package syvavo.nhl.billboard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameDetails {
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public String name = "";
    public String homeTeam = "";
	public String awayTeam = "";
	public Date date;
	/**
	 * Defaults to Unknown rather than null, so shortName and displayName can be called on a fresh
	 * object.
	 */
	public GameStatus status = GameStatus.Unknown;
	public int clockMinutes;
	public int homeScore;
	public int awayScore;
	public int clockSeconds;

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public GameDetails() {
	}
	
	public GameDetails(GameDetails other) {
	    this.name = other.name;
	    this.homeTeam = other.homeTeam;
        this.awayTeam = other.awayTeam;
        if (other.date != null) {
            // The Date is cloned because Date is mutable, and sharing it would let a change in one
            // copy show in the other. The strings can be shared because they are immutable.
            this.date = (Date) other.date.clone();
        }
        else {
            this.date = null;
        }
        this.homeScore = other.homeScore;
        this.awayScore = other.awayScore;
        this.status = other.status;
        this.clockMinutes = other.clockMinutes;
        this.clockSeconds = other.clockSeconds;
	}
	
	public String getHomeTeam() {
        return this.homeTeam;
    }
	
	public String getAwayTeam() {
	    return this.awayTeam;
	}
	
	public int getHomeScore() {
	    return this.homeScore;
	}
	
	public int getAwayScore() {
	    return this.awayScore;
	}
}
