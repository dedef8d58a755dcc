/*
 * Sorts teams into ringtone sections (installed, installing, not installed, not owned) and opens
 * the dialogs for installing, setting and cancelling a team ringtone. Install state is kept in two
 * preference strings of "|id|" markers, one for queued installs and one for finished ones. When
 * the list is rebuilt, an installed marker whose mp3 is no longer in storage is removed, and that
 * team moves to the not-installed section. Changes to either marker string trigger a list refresh
 * through onSharedPreferenceChanged.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import valrarix._engine30.AndroidResources;
import valrarix._engine30.BufferUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class RingtonePickerActivity extends TeamPickerActivity implements OnSharedPreferenceChangeListener
{
	static final int						CANCEL_DIALOG				= 10;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate runs, so anything that reads mode during that call
		// already sees 1.
		mode = 1;
		super.onCreate(savedInstanceState);
		// Registers this activity for preference changes, so edits to the marker strings reach
		// onSharedPreferenceChanged.
		preferences.addListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids 6 to 10 are built here and any other id goes to the superclass; the builders for 6,
		// 8 and 10 return null when no team is selected.
		switch (id)
		{
			case 6:
				return createInstallDialog();
			case 7:
				return createMessageDialog(R.string.install_failed_dialog_title,
						R.string.install_failed_dialog_message);
			case 8:
				return createSetRingtoneDialog();
			case 9:
				return createMessageDialog(R.string.setringtone_failed_dialog_title,
						R.string.setringtone_failed_dialog_message);
			case CANCEL_DIALOG:
				return createCancelDialog();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * {@link OnSharedPreferenceChangeListener} so we update the team list,
	 * depending on the key.
	 * 
	 * @see OnSharedPreferenceChangeListener#onSharedPreferenceChanged(SharedPreferences,
	 *      String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key)
	{
		// Only the two marker keys cause a refresh; TextUtils.equals also accepts a null key
		// without throwing.
		if (TextUtils.equals(key, "pref_ringtones_installed") || TextUtils.equals(key, "pref_ringtones_installing"))
		{
			runOnUiThread(new UiRefreshTask(this));
		}
	}

	private Dialog createInstallDialog()
	{
		if (selectedItem == null)
		{
			return null;
		}
		// For a selected id of "7" the marker is "|7|", so an installed string of "|3||7|" matches
		// and the reinstall title and wording are used.
		boolean reinstalled = preferences.getRingtonesInstalled().contains(toMarkerKey(selectedItem.getId()));
		String message;
		// Devices without telephony get the notelephony text variants.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
		{
			message = getString(reinstalled ? R.string.reinstall_dialog_message : R.string.install_dialog_message);
		}
		else
		{
			message = getString(reinstalled ? R.string.reinstall_dialog_message_notelephony
					: R.string.install_dialog_message_notelephony);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The team title is put in with String.replace on "%s", not with format arguments.
		return builder.setTitle(getString(reinstalled ? R.string.reinstall_dialog_title
				: R.string.install_dialog_title)).setIcon(android.R.drawable.stat_sys_download)
				.setMessage(message.replace("%s", selectedItem.getTitle())).setCancelable(false)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new RingtoneInstallListener(this))
				.create();
	}

	private Dialog createSetRingtoneDialog()
	{
		if (selectedItem == null)
		{
			return null;
		}

		// This is not for reinstalls only
		String title;
		String message;
		PackageManager pm = getPackageManager();
		// Without telephony the reinstall title and text are reused and no OK button is added
		// later, so only cancel and the neutral reinstall button remain.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
		{
			title = getString(R.string.reinstall_dialog_title);
			// The "NHL - " prefix matches the name used for the ringtone file.
			message = getString(R.string.reinstall_dialog_message).replace("%s", "NHL - " + selectedItem.getTitle());
		}
		else
		{
			title = getString(R.string.setringtone_dialog_title);
			message = getString(R.string.setringtone_dialog_message).replace("%s", "NHL - " + selectedItem.getTitle());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message).setCancelable(false);
		builder.setNegativeButton(android.R.string.cancel, null);
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
		{
			builder.setPositiveButton(android.R.string.ok, new UnlockDialogListener(this));
		}
		builder.setNeutralButton(R.string.reinstall_dialog_title, new RingtoneInstallConfirmListener(this));
		return builder.create();
	}

	private Dialog createCancelDialog()
	{
		if (selectedItem == null)
		{
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		return builder
				.setTitle(getString(R.string.install_cancel_dialog_title))
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(
						getString(R.string.install_cancel_dialog_message).replace("%s",
								selectedItem.getTitle())).setCancelable(false)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new ExtendedUnlockListener(this))
				.create();
	}

	@Override
	protected void populateList()
	{
		// Each available team goes into exactly one of the first three lists, and sections are
		// added in the order installed, installing, not installed, not owned.
		List<Team> installed = new ArrayList<Team>();
		List<Team> installing = new ArrayList<Team>();
		List<Team> notInstalled = new ArrayList<Team>();
		List<Team> locked = new ArrayList<Team>();
		listAdapter = new TeamHeaderFactory(this);
		boolean hasNotOwned = false;
		for (Team team : items)
		{
			if (isItemAvailable(team))
			{
				final String id = team.getId();
				final String key = toMarkerKey(id);
				String queue = preferences.getRingtonesInstalling();
				String state = preferences.getRingtonesInstalled();
				// A team marked both installing and installed is listed as installing, because the
				// queue is checked first.
				if (queue.contains(key))
				{
					installing.add(team);
					continue;
				}
				else if (state.contains(key))
				{
					File base;
					// Before Froyo the external storage root is checked; later releases use the
					// public directory whose name is the lowercased DIRECTORY_RINGTONES.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
					{
						base = Environment.getExternalStorageDirectory();
					}
					else
					{
						base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES.toLowerCase(Locale.ENGLISH));
					}
					// The team counts as installed only if that directory exists and holds a file
					// with the name from ringtoneFileName.
					boolean fileExists = base.exists() && base.isDirectory()
							&& new File(base, ringtoneFileName(team)).exists();

					if (fileExists)
					{
						installed.add(team);
						continue;
					}
					// The stale marker is removed and saved, so the team falls through to the
					// not-installed list.
					state = state.replace(key, "");
					preferences.setRingtonesInstalled(state);
					if (!isItemAvailable(team))
					{
						locked.add(team);
						continue;
					}
				}
				notInstalled.add(team);
			}
			else
			{
				// not available
				locked.add(team);
				// Only unavailable teams set this flag, and it alone decides whether the locked
				// section is shown.
				hasNotOwned = true;
			}
		}
		int id;
		if (installed.size() > 0)
		{
			id = R.string.pref_ringtone_installed;
			listAdapter.addSection(getString(id), new RingtoneAdapter(this, this, R.layout.team_locked, installed),
					new PurchaseItemClickListener(this));
		}
		if (installing.size() > 0)
		{
			id = R.string.pref_ringtone_installing;
			listAdapter.addSection(getString(id), new RingtoneAdapter(this, this, R.layout.team_locked, installing),
					new PackItemClickListener(this));
		}
		if (notInstalled.size() > 0)
		{
			id = R.string.pref_ringtone_notinstalled;
			listAdapter.addSection(getString(id), new RingtoneAdapter(this, this, R.layout.team_locked, notInstalled),
					new TeamItemClickListener(this));
		}
		if (hasNotOwned)
		{
			id = R.string.pref_ringtone_notowned;
			listAdapter.addSection(getString(id), new RingtoneAdapter(this, this, R.layout.team_locked, locked),
					new TeamItemClickListener2(this));
		}
	}

	// Entry points for the dialog and task classes of this package.
	static void downloadRingtone(RingtonePickerActivity activity, String id)
	{
		activity.startDownload(id);
	}

	static void applyRingtone(RingtonePickerActivity activity, String id)
	{
		activity.setRingtone(id);
	}

	static void cancelInstall(RingtonePickerActivity activity, String id)
	{
		activity.unmarkInstalling(id);
	}

	private void startDownload(String id)
	{
		// The team id is the task's only parameter.
		new RingtoneDownloadTask(this).execute(new String[] { id });
	}

	private void unmarkInstalling(final String id)
	{
		// String.replace removes every copy of the marker, and the list is refreshed whether or
		// not a marker was found.
		final String key = toMarkerKey(id);
		String installing = preferences.getRingtonesInstalling();
		if (installing.contains(key))
		{
			installing = installing.replace(key, "");
			preferences.setRingtonesInstalling(installing);
		}
		refreshAdapter();
	}

	/**
	 * The pipes stop one id from matching inside another: "|1|" is not found in "|12|".
	 */
	final String toMarkerKey(final String id)
	{
		return "|" + id + "|";
	}

	private String ringtoneFileName(Team team)
	{
		// The same name is checked in populateList and passed when setting the ringtone, e.g. "NHL
		// - Team.mp3" for title "Team".
		return "NHL - " + team.getTitle() + ".mp3";
	}

	private void setRingtone(String id)
	{
		// An unknown id shows dialog 9, the set-ringtone failure message, and nothing else is
		// done.
		Team team = itemsById.get(id);
		if (team == null)
		{
			showDialog(9);
			return;
		}
		PackageManager pm = getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
		{
			String fileName = ringtoneFileName(team);
			// Both the success and the error text are formatted here and passed in whole.
			BufferUtil.setRingtone(AndroidResources.getAppContext(), fileName,
					getString(R.string.ringtoneset_message).replace("%s", "NHL - " + team.getTitle()),
					getString(R.string.ringtoneseterror_message).replace("%s", team.getTitle()));

			String which = "Which team? " + team.toString();
			// The label is "Team Ringtone" followed directly by "Which team? " and the team's
			// toString, with 0 as the event value.
			analytics.sendEvent("SETTINGS_INTERACTION", "Extras settings", "Team Ringtone" + which, Long.valueOf(0));
		}
		else
		{
			Toast toast = Toast.makeText(this, getString(R.string.ringtoneset_notelephony), Toast.LENGTH_LONG);
			// The toast is centred, with its x offset halved and a y offset of 200.
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
			
			// The null check covers a toast view that has no android.R.id.message child, in which
			// case only the toast's own gravity applies.
			TextView message = (TextView) toast.getView().findViewById(android.R.id.message);
			if (message != null)
				message.setGravity(Gravity.CENTER);
			
			toast.show();
		}
	}
}
