/*
 * The pager keeps a list of page numbers; addPage appends one and tells the pager to refresh,
 * getItem wraps the number in a new TutorialPage along with a flag saying whether it is the last
 * page, and that fragment inflates its layout from the number. The page's button then either asks
 * the hosting TutorialActivity for the next page or finishes it, so pages must be added in the
 * order they are to be shown.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The tutorial's pages, in the order they were added. Page 1 shows tutorial_page_1, any other
 * tutorial_page_2; each page's button moves on, and the last one closes the tutorial.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Integer> pages = new ArrayList<Integer>();

	public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
		super(fm);
	}

	public void addPage(int page) {
		pages.add(page);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		TutorialPage fragment = new TutorialPage();
		Bundle args = new Bundle();
		// A position outside the list throws here, so getCount must match the pages list.
		args.putInt("page", pages.get(position));
		// The flag is fixed when the fragment is made, so it only counts the pages added before
		// that moment.
		args.putBoolean("last", position == pages.size() - 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	public static class TutorialPage extends Fragment implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int layout = getArguments().getInt("page") == 1 ? R.layout.tutorial_page_1 : R.layout.tutorial_page_2;
			View view = inflater.inflate(layout, container, false);
			view.findViewById(R.id.tutorial_next).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			// The cast assumes the fragment is hosted by a TutorialActivity.
			TutorialActivity tutorial = (TutorialActivity) getActivity();
			if (getArguments().getBoolean("last")) {
				tutorial.finish();
			} else {
				tutorial.nextPage();
			}
		}
	}
}
