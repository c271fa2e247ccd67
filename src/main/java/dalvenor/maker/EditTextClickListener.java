package dalvenor.maker;

import android.view.View;

/**
 * Opens the text panel with the selected text, to change it.
 */
class EditTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    EditTextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        TextOverlayView.TextItem item = activity.textOverlay.selectedItem();
        if (item != null) {
            // Set before the panel opens; with no text selected, the panel stays closed.
            activity.editingSelectedText = true;
            activity.textOverlay.openTextPanel(item.text);
        }
    }
}
