package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics tracker: sends nothing, and keeps each hit it is given as a
 * line of text in {@link #hits}, so a run can print what the app reported.
 */
public class Tracker {
	public final List<String> hits = new ArrayList<String>();

	public void sendEvent(String category, String action, String label, Long value) {
		hits.add("event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void sendView(String screen) {
		hits.add("view " + screen);
	}

	public void sendTiming(String category, long interval, String name, String label) {
		hits.add("timing " + category + " / " + interval + " / " + name + " / " + label);
	}
}
