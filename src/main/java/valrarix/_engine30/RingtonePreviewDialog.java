/*
 * Alert dialog that previews one ringtone resource. It inflates its layout in the constructor and
 * creates a non-looping MediaPlayer in onCreate. It then wires the preview, install and done
 * buttons to listeners that all share that player.
 */
package valrarix._engine30;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;

public class RingtonePreviewDialog extends AlertDialog {

	/**
	 * Created in onCreate, after the constructor, and the listeners and the release calls in this
	 * class all use this one instance.
	 */
	MediaPlayer player;
	Context context;
	String label;
	int titleResId;
	int ringtoneResId;
	int extraResId;

	public RingtonePreviewDialog(Context context, String label, int ringtoneResId,
			int titleResId, int extraResId) {
		super(context);
		this.context = context;
		this.label = label;
		this.ringtoneResId = ringtoneResId;
		this.titleResId = titleResId;
		this.extraResId = extraResId;
		setTitle(titleResId);
		setView(LayoutInflater.from(context).inflate(
				LayoutRes.ringtone_preview_dialog, null));
		setCancelable(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		player.release();
		dismiss();
	}

	/**
	 * A tap outside closes the dialog too; the player goes with it however it closes.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		player.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MediaPlayer.create returns a player already prepared from the resource id, so the
		// preview button can call start right away.
		player = MediaPlayer.create(context, ringtoneResId);
		player.setLooping(false);
		((Button) findViewById(IdRes.ringtone_preview_btn))
				.setOnClickListener(new RingtonePreviewButtonListener(this));
		((Button) findViewById(IdRes.ringtone_install_btn))
				.setOnClickListener(new RingtoneInstallListener(this));
		((Button) findViewById(IdRes.ringtone_done_btn))
				.setOnClickListener(new RingtoneDoneListener(this));
	}
}
