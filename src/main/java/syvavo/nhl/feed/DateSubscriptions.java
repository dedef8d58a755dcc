/*
 * Reference-counts interest in calendar days and reports only the edges to a DateListener. acquire
 * and release adjust a per-day count, then notifyChanged compares each count with the entry's
 * notified flag, calling onAcquired for a positive count not yet reported and onReleased for a
 * reported day whose count is zero. While inactive nothing is reported, though counts still
 * change, so switching active on reports the pending state. Every public method synchronizes on
 * the instance.
 */
package syvavo.nhl.feed;

import java.util.ArrayList;
import java.util.Date;

public class DateSubscriptions {
	protected final DateListener listener;
	protected final ArrayList<DateEntry> entries = new ArrayList<DateEntry>(); 
	protected boolean active = false;


	public DateSubscriptions(DateListener aListener) {
		listener = aListener;
	}


	public synchronized void reset() {
		// Releases every reported day before going inactive; reversed, notifyChanged would return
		// at once and no onReleased would be sent.
		notifyChanged(true);
	    active = false;
	}
	

	public synchronized void acquire(Date aDate) {
		if(aDate == null) {
			return;
		}
		
		DateEntry entry = null;
		// Entries are never removed, so a day released to zero is found again here and reused.
		for(DateEntry e : entries) {
			if(e.matches(aDate)) {
				entry = e;
				break;
			}
		}
		if(entry == null) {
			entry = new DateEntry(this);
			entry.date = aDate;
			entries.add(entry);
		}
		entry.count++;
		notifyChanged(false);
	}
	
	
	public synchronized void setActive(boolean aFlag) {
		boolean wasActive = active;
	    active = aFlag;
	    if(wasActive ^ active) {
	    	notifyChanged(false);
	    }
	}


	public synchronized void release(Date aDate) {
		if(aDate == null) {
			return;
		}

		DateEntry entry = null;
		for(DateEntry e : entries) {
			if(e.matches(aDate)) {
				entry = e;
				break;
			}
		}
		if(entry != null && entry.count > 0) {
			entry.count--;
			notifyChanged(false);
		}
	}


	protected synchronized void notifyChanged(boolean aForceReleaseAll) {
		if(!active) {
			return;
		}
		
		for(DateEntry e : entries) {
			if(e.date == null) {
				continue;
			}
			
			if(e.notified) {
				// A forced release also zeroes the count, so a later acquire of that day starts
				// again from 1.
				if(e.count <= 0 || aForceReleaseAll) {
					e.count = 0;
					e.notified = false;
					if(listener != null) {
						listener.onReleased(e.date);
					}
				}
			}
			else if(e.count > 0) {
				e.notified = true;
				if(listener != null) {
					listener.onAcquired(e.date);
				}
			}
		}
	}
}
