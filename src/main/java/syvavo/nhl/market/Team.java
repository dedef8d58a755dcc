/*
 * Holds one team's entry in the picker: its id and separate unlock flags for wallpaper, ringtone,
 * widget and the whole bundle. Every name used for resources and purchases is built from the id.
 * Each is* check also unlocks an item when the owning activity's unlockAllOwned is set, so its
 * answer can change without any setter on this object being called.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

public class Team {
	
    /**
     * Every unlock flag starts false until the setters apply stored purchase state.
     */
    public Team(TeamPickerActivity activity, String id) {
        this.activity = activity;
    	wallpaperUnlocked = false;
        ringtoneUnlocked = false;
        widgetUnlocked = false;
        allUnlocked = false;
        teamId = id;
    }

    public String getId() {
        return teamId;
    }

    public void setWallpaperUnlocked(boolean unlocked) {
        wallpaperUnlocked = unlocked;
    }

    public String getWallpaperName() {
        // For id "abc" this gives "abc_wallpaper2013"; the ringtone, widget and bundle names
        // follow the same pattern with their own suffixes.
        return teamId + "_wallpaper2013";
    }

    public void setRingtoneUnlocked(boolean unlocked) {
        ringtoneUnlocked = unlocked;
    }

    public String getRingtoneName() {
        return teamId + "_ringtone";
    }

    public void setWidgetUnlocked(boolean unlocked) {
        widgetUnlocked = unlocked;
    }

    public String getWidgetName() {
        return teamId + "_widget";
    }

    public void setAllUnlocked(boolean unlocked) {
        allUnlocked = unlocked;
    }

    /**
     * The bundle name is the product that TeamItemClickListener2 and TeamUnlockClickListener pass
     * to startPurchase.
     */
    public String getBundleName() {
        return teamId + "_bundle2013";
    }

    public String getTitle() {
        // The unlock-all entry has no team string, so it shows the fixed team_unlock_all label;
        // every other id reads "team_<id>" from string resources.
        if (TeamCatalog.isUnlockAll(teamId)) {
            return (activity.getString(R.string.team_unlock_all));
        }
        else {
            return (activity.getString(activity.getResources().getIdentifier("team_" + teamId,
                                                                           "string",
                                                                           activity.getPackageName())));
        }
    }

    public String getIconName() {
    	return ("icon_" + teamId);
    }

    public boolean isWallpaperUnlocked() {
        // An item is unlocked by owning unlock-all, by its own flag, or by the team bundle,
        // checked in that order.
        return (activity.unlockAllOwned || wallpaperUnlocked || allUnlocked);
    }

    public boolean isRingtoneUnlocked() {
        return (activity.unlockAllOwned || ringtoneUnlocked || allUnlocked);
    }

    public boolean isWidgetUnlocked() {
        return (activity.unlockAllOwned || widgetUnlocked || allUnlocked);
    }
    
    private boolean wallpaperUnlocked;
    private boolean ringtoneUnlocked;
    private boolean widgetUnlocked;
    private boolean allUnlocked;
    private String teamId;
    
    final TeamPickerActivity activity;
    
}
