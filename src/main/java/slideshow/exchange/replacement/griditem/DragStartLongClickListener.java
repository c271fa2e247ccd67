/*
 * Starts a DynamicGridView drag on a long press. It returns startDrag's answer, which consumes the
 * press only when the item's view is on screen.
 */
package slideshow.exchange.replacement.griditem;

import android.view.View;
import android.widget.AdapterView;

class DragStartLongClickListener implements AdapterView.OnItemLongClickListener {
    final DynamicGridView grid;

     DragStartLongClickListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return grid.startDrag(position);
    }
}
