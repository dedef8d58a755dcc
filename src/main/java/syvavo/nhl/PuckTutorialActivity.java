package syvavo.nhl;

import airborne.nhlwp.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

/*
 * Shows a tutorial popup with a single button to the user.
 */
public class PuckTutorialActivity extends Activity {

	ImageButton tutorialButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after content is
		// added throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tutorial_popup);

		tutorialButton = (ImageButton) findViewById(R.id.tutorialButton);

		// Close activity if the close button is pushed
		tutorialButton.setOnClickListener(new CloseClickListener(this));

	}

}
