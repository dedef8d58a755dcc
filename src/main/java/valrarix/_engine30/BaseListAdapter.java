package valrarix._engine30;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * One list made of titled sections: each section is a header row, made by the subclass, followed
 * by the rows of the section's own adapter. A click on a row goes to the callback given with its
 * section; header rows are not clickable.
 */
public abstract class BaseListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<Adapter> adapters = new ArrayList<Adapter>();
	private final ArrayList<ItemClickCallback> callbacks = new ArrayList<ItemClickCallback>();

	public void addSection(String title, Adapter adapter, ItemClickCallback callback) {
		titles.add(title);
		adapters.add(adapter);
		callbacks.add(callback);
		notifyDataSetChanged();
	}

	/**
	 * Makes the header row of a section from its title and its index among the sections.
	 */
	protected abstract View getHeaderView(String title, int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : adapters) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/**
	 * The section's title for a header row, else the item of the section's adapter.
	 */
	@Override
	public Object getItem(int position) {
		for (int i = 0; i < adapters.size(); i++) {
			if (position == 0) {
				return titles.get(i);
			}
			if (position <= adapters.get(i).getCount()) {
				return adapters.get(i).getItem(position - 1);
			}
			position -= adapters.get(i).getCount() + 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !titles.contains(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int p = position;
		for (int i = 0; i < adapters.size(); i++) {
			if (p == 0) {
				return getHeaderView(titles.get(i), i, convertView, parent);
			}
			if (p <= adapters.get(i).getCount()) {
				return adapters.get(i).getView(p - 1, convertView, parent);
			}
			p -= adapters.get(i).getCount() + 1;
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int p = position;
		for (int i = 0; i < adapters.size(); i++) {
			if (p == 0) {
				return;
			}
			if (p <= adapters.get(i).getCount()) {
				if (callbacks.get(i) != null) {
					callbacks.get(i).onItemClick(parent, view, adapters.get(i), position, p - 1, id);
				}
				return;
			}
			p -= adapters.get(i).getCount() + 1;
		}
	}
}
