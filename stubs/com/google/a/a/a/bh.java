package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the obfuscated tracker class of the Google Analytics library that the widget
 * holds: a(...) is its event call. It sends nothing and keeps each event in {@link #hits}.
 */
public class bh {
	public final List<String> hits = new ArrayList<String>();

	public void a(String category, String action, String label, Long value) {
		hits.add("event " + category + " / " + action + " / " + label + " / " + value);
	}
}
