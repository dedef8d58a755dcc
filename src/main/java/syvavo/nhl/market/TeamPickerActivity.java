package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.syvavo.ads.BillingHelper;

import syvavo.nhl.preference.WallpaperPreferences;

import valrarix._engine30.AndroidResources;
import valrarix._engine30.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists every team in two sections, the ones this mode may use and the locked ones (with the
 * unlock-all entry first), and saves the team chosen. Mode 0 picks the wallpaper team, mode 1 is
 * the ringtone picker subclass and mode 2 picks the widget team. Locked teams are bought through
 * the billing library; a show_..._toast extra shows the toast of the same name on opening.
 */
public class TeamPickerActivity extends Activity implements AdapterView.OnItemClickListener
{
	int										mode;
	WallpaperPreferences					preferences;
	Tracker									analytics;
	BaseListAdapter							listAdapter;
	final ArrayList<Team>					items		= new ArrayList<Team>();
	final HashMap<String, Team>				itemsById	= new HashMap<String, Team>();
	Team									selectedItem;
	boolean									purchasesEnabled;
	boolean									unlockAllOwned;
	/**
	 * True when every team is already available in this mode, so there is nothing left to unlock
	 * and the unlock-all button hides.
	 */
	boolean									unlockAllVisible;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AndroidResources.init(this);
		super.onCreate(savedInstanceState);
		// A subclass sets its mode before calling here; the "mode" extra, when given, wins.
		mode = getIntent().getIntExtra("mode", mode);
		preferences = new WallpaperPreferences(this);
		analytics = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");
		purchasesEnabled = BillingHelper.isBillingSupported(this);
		setContentView(R.layout.team_picker);
		findViewById(R.id.button_unlock_all).setOnClickListener(new UnlockAllButtonClickListener(this));
		((ListView) findViewById(R.id.listView)).setOnItemClickListener(this);
		refreshAdapter();

		String payload = getIntent().getStringExtra("launch_intent_payload");
		if (payload != null)
		{
			analytics.sendEvent("Marketing", "Launch intent", payload, Long.valueOf(0L));
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			for (String key : extras.keySet())
			{
				// Each show_..._toast extra names the string of its toast.
				if (key.startsWith("show_") && key.endsWith("_toast") && extras.getBoolean(key))
				{
					Toast.makeText(this, getResources().getIdentifier(key, "string", getPackageName()),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		listAdapter.onItemClick(parent, view, position, id);
	}

	/**
	 * Reads what is bought, makes the team list again and sorts it into sections.
	 */
	void reloadState()
	{
		unlockAllOwned = preferences.isUnlockAllPurchased() || BillingHelper.isPurchased(this, "unlock_all_2013");
		items.clear();
		itemsById.clear();
		unlockAllVisible = true;
		for (String id : TeamCatalog.TEAMS)
		{
			Team team = new Team(this, id);
			team.setAllUnlocked(BillingHelper.isPurchased(this, team.getBundleName()));
			team.setWallpaperUnlocked(BillingHelper.isPurchased(this, team.getWallpaperName()));
			team.setRingtoneUnlocked(BillingHelper.isPurchased(this, team.getRingtoneName()));
			team.setWidgetUnlocked(BillingHelper.isPurchased(this, team.getWidgetName()));
			items.add(team);
			itemsById.put(id, team);
			unlockAllVisible &= isItemAvailable(team);
		}
		if (!unlockAllVisible)
		{
			items.add(0, new Team(this, TeamCatalog.UNLOCK_ALL));
		}
		populateList();
	}

	protected void populateList()
	{
		ArrayList<Team> available = new ArrayList<Team>();
		ArrayList<Team> locked = new ArrayList<Team>();
		for (Team team : items)
		{
			(isItemAvailable(team) ? available : locked).add(team);
		}
		listAdapter = new TeamHeaderFactory(this);
		if (available.size() > 0)
		{
			listAdapter.addSection(getString(R.string.picker_section_available),
					new TeamAdapter(this, this, R.layout.team_unlocked, available), new TeamSelectListener(this));
		}
		if (locked.size() > 0)
		{
			listAdapter.addSection(getString(R.string.picker_section_locked),
					new TeamAdapter(this, this, R.layout.team_locked, locked), new TeamItemClickListener2(this));
		}
	}

	void refreshAdapter()
	{
		new RefreshTeamListRunnable(this).run();
	}

	boolean isItemAvailable(Team team)
	{
		if (TeamCatalog.FREE_TEAM.equals(team.getId()))
		{
			return true;
		}
		switch (mode)
		{
			case 1:
				return team.isRingtoneUnlocked();
			case 2:
				return team.isWidgetUnlocked();
			default:
				return team.isWallpaperUnlocked();
		}
	}

	/**
	 * While unlock-all is still for sale, a locked team's dialog offers it beside the team.
	 */
	boolean isRestricted(Team team)
	{
		return !unlockAllOwned;
	}

	String getItemKey(Team team)
	{
		return team.getId();
	}

	/**
	 * Saves the chosen team, the widget's in mode 2, and closes.
	 */
	void performItemClick(String id)
	{
		if (mode == 2)
		{
			preferences.setWidgetTeam(id);
		}
		else
		{
			preferences.setTeam(id);
		}
		finish();
	}

	/**
	 * Buys a product; only a purchase the store reports as done is saved. The list is rebuilt
	 * either way.
	 */
	void startPurchase(String productId)
	{
		analytics.sendEvent("E-Commerce", "Purchase started", productId, Long.valueOf(0L));
		if (BillingHelper.purchase(this, productId))
		{
			if (productId.equals("unlock_all_2013"))
			{
				preferences.setUnlockAllPurchased(true);
			}
			else
			{
				preferences.setTeamPurchased(true);
			}
		}
		runOnUiThread(new RefreshTeamListRunnable(this));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case 2:
				return createMessageDialog(R.string.purchases_unavailable_dialog_title,
						R.string.purchases_unavailable_dialog_message);
			case 4:
			{
				Dialog dialog = new Dialog(this);
				dialog.setTitle(selectedItem.getTitle());
				dialog.setContentView(R.layout.team_unlock_dialog);
				dialog.findViewById(R.id.button_unlock_team).setOnClickListener(new TeamUnlockClickListener(this));
				dialog.findViewById(R.id.button_unlock_all_teams).setOnClickListener(new TeamUnlockAllClickListener(this));
				dialog.setOnCancelListener(new TeamUnlockDialogCancelListener(this));
				return dialog;
			}
			case 5:
			{
				Dialog dialog = new Dialog(this);
				dialog.setTitle(R.string.team_unlock_all);
				dialog.setContentView(R.layout.unlock_all_dialog);
				dialog.findViewById(R.id.button_buy_unlock_all).setOnClickListener(new UnlockAllDialogClickListener(this));
				dialog.setOnCancelListener(new UnlockAllDialogCancelListener(this));
				return dialog;
			}
		}
		return super.onCreateDialog(id);
	}

	protected Dialog createMessageDialog(int titleId, int messageId)
	{
		return new AlertDialog.Builder(this).setTitle(titleId).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
