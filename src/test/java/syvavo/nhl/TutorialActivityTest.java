/*
 * Robolectric tests that build the two tutorial screens, drive them through their buttons and
 * check that each closes its activity at the end. The pager test finds its buttons by their exact
 * text, so it depends on the labels "Next" and "Done" as the pages show them.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import airborne.nhlwp.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	/**
	 * Depth-first search that checks a view before its children and returns the first Button whose
	 * text equals the given text exactly. It returns null when nothing matches, so a performClick
	 * on a missing label fails with a NullPointerException.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pagerMovesToItsNextPageAndTheLastPageCloses() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		assertEquals(2, activity.adapter.getCount());
		assertEquals(0, activity.pager.getCurrentItem());
		findButton(activity.pager, "Next").performClick();
		// Runs whatever the click left queued on the main looper, so the current item read next
		// reflects the page change.
		ShadowLooper.idleMainLooper();
		assertEquals(1, activity.pager.getCurrentItem());
		// The bound is fixed at index 2, which the pager clamps to its last page.
		activity.nextPage();
		assertEquals(1, activity.pager.getCurrentItem());
		// Moving past the last page must not finish the activity; only the Done button does.
		assertFalse(activity.isFinishing());
		findButton(activity.pager, "Done").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void puckTutorialPopupClosesOnItsButton() {
		PuckTutorialActivity activity = Robolectric.buildActivity(PuckTutorialActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.tutorialButton).performClick();
		assertTrue(activity.isFinishing());
	}
}
