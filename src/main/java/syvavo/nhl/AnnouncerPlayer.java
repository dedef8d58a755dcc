package syvavo.nhl;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import valrarix._syvavo.model.WeatherReport;

import java.util.Calendar;

/**
 * Speaks the time, the temperature and the score by playing short raw sounds one after another
 * ("announcer_" + word or number). A new announcement replaces the one playing; the listener's
 * onResult comes when the last sound has played.
 */
public class AnnouncerPlayer implements MediaPlayer.OnCompletionListener {
	final Context context;
	protected final MediaPlayerList players;
	protected ResultCallback listener;

	public AnnouncerPlayer(Context context) {
		this.context = context;
		players = new MediaPlayerList(this);
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * "It's seven oh five PM"; in 24-hour mode "nineteen oh five", and a full hour
	 * "nineteen hundred".
	 */
	public void playTime(Calendar calendar, boolean is24Hour) {
		stop();
		int minute = calendar.get(Calendar.MINUTE);
		int hour = is24Hour ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
		if (!is24Hour && hour == 0) {
			hour = 12;
		}

		addSound("its");
		addNumber(hour);
		if (minute == 0) {
			addSound(is24Hour ? "hundred" : "oclock");
		} else {
			if (minute < 10) {
				addSound("oh");
			}
			addNumber(minute);
		}
		if (!is24Hour) {
			addSound(calendar.get(Calendar.AM_PM) == Calendar.PM ? "pm" : "am");
		}
		play();
	}

	/**
	 * "Seventy two degrees"; nothing is said before a weather report has arrived.
	 */
	public void playTemperature(WeatherReport weather, boolean useCelsius) {
		stop();
		if (weather != null) {
			addNumber(useCelsius ? weather.tempCelsius : weather.tempFahrenheit);
			addSound("degrees");
			play();
		}
	}

	/**
	 * "Three to two, bruins lead", or "two to two, tied" when leader is empty.
	 */
	public void playScore(int teamScore, int opponentScore, String leader) {
		stop();
		addNumber(teamScore);
		addSound("to");
		addNumber(opponentScore);
		if (TextUtils.isEmpty(leader)) {
			addSound("tied");
		} else {
			addSound("team_" + leader);
			addSound("leads");
		}
		play();
	}

	/**
	 * Stops and releases every sound still to play.
	 */
	public void stop() {
		players.clear();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		players.remove(player);
		play();
	}

	protected void play() {
		if (players.isEmpty()) {
			if (listener != null) {
				listener.onResult(this);
			}
		} else {
			((MediaPlayer) players.get(0)).start();
		}
	}

	protected void addSound(String word) {
		players.addSound("announcer_" + word);
	}

	/**
	 * Numbers are said in words: below twenty one sound, then tens and units, hundreds before
	 * them and "minus" for a negative number.
	 */
	protected void addNumber(int number) {
		if (number < 0) {
			addSound("minus");
			number = -number;
		}
		if (number >= 100) {
			addNumber(number / 100);
			addSound("hundred");
			number %= 100;
			if (number == 0) {
				return;
			}
		}
		if (number < 20) {
			addSound(Integer.toString(number));
		} else {
			addSound(Integer.toString(number / 10 * 10));
			if (number % 10 != 0) {
				addSound(Integer.toString(number % 10));
			}
		}
	}
}
