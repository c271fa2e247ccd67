/*
 * Each click goes to the editor's text overlay; when no text is selected, deleteSelected leaves
 * everything unchanged.
 */
package dalvenor.maker;

import android.view.View;

/**
 * Removes the selected text.
 */
class DeleteTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    DeleteTextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        activity.textOverlay.deleteSelected();
    }
}
