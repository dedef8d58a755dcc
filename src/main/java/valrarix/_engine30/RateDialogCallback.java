package valrarix._engine30;

/**
 * Told which of the rate dialog's three buttons was pressed.
 */
public interface RateDialogCallback {
	void onRate();

	void onRemindLater();

	void onNoThanks();
}
