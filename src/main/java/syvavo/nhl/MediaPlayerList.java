/*
 * Holds the MediaPlayer instances for an AnnouncerPlayer and stops and releases each player as it
 * leaves the list. That covers removal by index or by object, removeAll, removeRange and clear.
 * Players are built from raw resources named by a string, using the owner's context, and report
 * completion to the owner.
 */
package syvavo.nhl;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * List of media players. Whenever a player is removed from the list, it is stopped and released.
 *
 */
public class MediaPlayerList extends ArrayList {
	

	/**
	 * Supplies the context for resource lookup and receives each player's completion callback.
	 */
	final AnnouncerPlayer owner;


	protected MediaPlayerList(AnnouncerPlayer owner) {
		super();
		this.owner = owner;
	}

	public MediaPlayer removePlayer(int location) {
		// get throws IndexOutOfBoundsException for a bad index before any player is touched.
		MediaPlayer player = (MediaPlayer) get(location);
		if (player != null) {
			player.stop();
			player.release();
		}
		// Calls super.remove because this class's remove(int) calls back into removePlayer.
		return (MediaPlayer) super.remove(location);
	}

	public void addSound(String sound) {
		MediaPlayer mediaPlayer = createPlayer(sound);
		if (mediaPlayer != null) {
			add(mediaPlayer);
		}
	}
	
	protected MediaPlayer createPlayer(String sound) {
		
		MediaPlayer player = null;
		
		// An unknown name gives 0, so no player is made; null is returned and addSound skips it.
		int resId  = owner.context.getResources().getIdentifier(sound, "raw", owner.context.getPackageName());

		if (resId != 0) {
			player = MediaPlayer.create(owner.context, resId);
			player.setOnCompletionListener(owner);
			// Each sound plays once; the completion listener, not looping, decides what follows.
			player.setLooping(false);
		}

		return player;
	}

	@Override
	public void clear() {
		// Each player is stopped and released before super.clear drops the references.
		Iterator<MediaPlayer> iterator = iterator();
		while (iterator.hasNext()) {
			MediaPlayer mediaPlayer = iterator.next();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		}
		super.clear();
	}

	@Override
	public Object remove(int index) {
		return removePlayer(index);
	}

	@Override
	public boolean remove(Object object) {
		// Only a MediaPlayer that is in the list is released; super.remove still runs and reports
		// whether anything was removed.
		if (contains(object) && object instanceof MediaPlayer) {
			MediaPlayer mediaPlayer = (MediaPlayer) object;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		}
		return super.remove(object);
	}

	@Override
	public boolean removeAll(Collection collection) {
		Iterator<?> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			// Each argument found in the list is stopped and released before super.removeAll drops
			// it.
			if (object instanceof MediaPlayer && contains(object)) {
				MediaPlayer mediaPlayer = (MediaPlayer) object;
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			}
		}

		return super.removeAll(collection);
	}

	@Override
	protected void removeRange(int startIndex, int endIndex) {
		// endIndex is exclusive, matching the range that super.removeRange then drops.
		for (int i = startIndex; i < endIndex; i++) {
			MediaPlayer mediaPlayer = (MediaPlayer) get(i);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}	
		}
		super.removeRange(startIndex, endIndex);
	}
	
	

}
