package valrarix._engine30;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Hears clicks on the items of one section of a {@link BaseListAdapter}. The adapter passed is the
 * section's own, position is the row in the whole list and sectionPosition the item's index in the
 * section's adapter, so adapter.getItem(sectionPosition) is the clicked item.
 */
public interface ItemClickCallback {
	void onItemClick(AdapterView parent, View view, Adapter adapter, int position, int sectionPosition, long id);
}
