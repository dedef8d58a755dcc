package syvavo.nhl.market;

/**
 * Rebuilds the ringtone list on the UI thread after the ringtone markers change.
 */
class UiRefreshTask implements Runnable {
	final RingtonePickerActivity activity;

	UiRefreshTask(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAdapter();
	}
}
