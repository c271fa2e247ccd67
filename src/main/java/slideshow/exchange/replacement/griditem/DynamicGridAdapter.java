package slideshow.exchange.replacement.griditem;

import android.widget.BaseAdapter;

/**
 * The adapter a DynamicGridView reorders: its item ids stay with their items when the order
 * changes.
 */
public abstract class DynamicGridAdapter extends BaseAdapter {

    /**
     * DynamicGridView finds the dragged item and the moving views by item id, so the ids must not
     * change when items move.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Moves the item at originalPosition to newPosition, shifting the items between by one, and
     * notifies the change.
     */
    public abstract void reorderItems(int originalPosition, int newPosition);
}
