package dalvenor.maker;

import android.view.View;
import android.widget.AdapterView;

/**
 * A font picked from the font list is given to the selected text, and the list closes.
 */
class FontItemClickListener implements AdapterView.OnItemClickListener {
    final DalveNor activity;

    FontItemClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextOverlayView.TextItem item = activity.textOverlay.selectedItem();
        if (item != null) {
            // position indexes fonts directly, so fontNames and fonts must keep the same order and
            // length.
            item.typeface = TextOverlayView.fonts[position];
            activity.textOverlay.invalidate();
            activity.imageChanged = true;
        }
        // The panels close even when no text is selected.
        activity.textOverlay.closePanels();
    }
}
