/*
 * Reads the text field and, when it holds any text, either changes the selected item's text or
 * adds a new item, marking the image changed; the panel is closed either way.
 */
package dalvenor.maker;

import android.view.View;

/**
 * Places the typed text, or puts it in place of the selected one when editing.
 */
class ApplyTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    ApplyTextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        String text = activity.textEdit.getText().toString();
        TextOverlayView overlay = activity.textOverlay;
        // An empty field places nothing and leaves imageChanged as it was.
        if (text.length() > 0) {
            // When editing with nothing selected, the text is added as a new item instead.
            if (activity.editingSelectedText && overlay.selectedItem() != null) {
                overlay.selectedItem().text = text;
                // invalidate redraws the overlay, since changing the field alone does not.
                overlay.invalidate();
            } else {
                overlay.addText(text);
            }
            activity.imageChanged = true;
        }
        overlay.closePanels();
    }
}
