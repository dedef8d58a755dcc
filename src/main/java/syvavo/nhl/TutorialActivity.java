/*
 * Shows a swipeable tutorial through a ViewPager whose adapter is given two page numbers; nextPage
 * lets code move forward.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import valrarix._engine30.AndroidResources;

public class TutorialActivity extends FragmentActivity {

	protected ViewPager pager;
	protected TutorialPagerAdapter adapter;

	/**
	 * Moves forward one page only while the current index is below 2.
	 */
	public void nextPage() {
		int numPage = pager.getCurrentItem();
		if (numPage < 2) {
			pager.setCurrentItem(numPage + 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		AndroidResources.init(this);
		// Requested before setContentView, since Android rejects window features added after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_pager_layout);

		pager = (ViewPager) findViewById(R.id.tutorial_pager);
		adapter = new TutorialPagerAdapter(this, getSupportFragmentManager());

		adapter.addPage(1);
		adapter.addPage(2);

		pager.setAdapter(adapter);
	}
}
