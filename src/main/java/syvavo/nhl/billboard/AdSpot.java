/*
 * Holds one advertising spot: its placement slot, label, target URI and optional click listener.
 * It also maps placement numbers to and from text names. open lets the listener handle a click
 * first and otherwise views the URI in a new task.
 */
package syvavo.nhl.billboard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import valrarix._engine30.UriUtils;

import java.net.URI;
import java.util.Locale;

public class AdSpot {
	protected final int placement;
	protected final boolean enabled;
	protected final boolean external;
	protected String label = "";
	protected URI url = null;
	protected AdClickListener handler = null;
	protected final String id;

	public AdSpot(String label, int placement) {
		// Label-only spots get an empty id, are enabled and are not external.
		this("", placement, true, false);
		this.label = label;
	}

	public AdSpot(String label, int placement, boolean external) {
		// Unlike the two-argument form, this one leaves the spot disabled.
		this("", placement, false, external);
		this.label = label;
	}

	public AdSpot(String id, int placement, boolean enabled, boolean external) {
		this.id = id;
		this.placement = placement;
		this.enabled = enabled;
		this.external = external;
	}

	public AdSpot(String id, String label, URI url, int placement, boolean enabled, boolean external, AdClickListener handler) {
		this(id, placement, enabled, external);
		this.label = label;
		this.url = url;
		this.handler = handler;
	}

	public static String placementName(final int placement) {
		String name = "none";
		switch (placement) {
		case 0:
			name = "left";
			break;
		case 1:
			name = "right";
			break;
		case 2:
			name = "bottom";
			break;
		case 3:
			name = "widget";
			break;
		}

		return name;
	}

	/**
	 * Matching is case-insensitive because the name is lowercased with a fixed locale first, and
	 * unknown names or null give -1. These names differ from placementName's output, so "skirts"
	 * parses to 2 but prints back as "bottom".
	 */
	public static int parsePlacement(final String spotName) {
		int placement = -1;
		if (spotName != null) {
			final String name = spotName.toLowerCase(Locale.ENGLISH);

			if (TextUtils.equals(name, "left billboard")) {
				placement = 0;
			} else if (TextUtils.equals(name, "right billboard")) {
				placement = 1;
			} else if (TextUtils.equals(name, "skirts")) {
				placement = 2;
			} else if (TextUtils.equals(name, "clock")) {
				placement = 3;
			}
		}
		return placement;
	}

	public String getId() {
		return id;
	}

	public void open(Context context) {
		// The URI is opened only when there is no listener or the listener returns false, and only
		// if a URI is set.
		if ((handler == null ? true : !handler.onAdClick(context, this)) && url != null) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.toAndroidUri(url));

			// Needed because startActivity from a context that is not an Activity requires a new
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void setHandler(AdClickListener handler) {
		this.handler = handler;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(URI url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public URI getUrl() {
		return url;
	}

	public int getPlacement() {
		return placement;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isExternal() {
		return external;
	}
}
