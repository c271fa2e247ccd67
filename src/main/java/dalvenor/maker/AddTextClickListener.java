package dalvenor.maker;

import android.view.View;

/**
 * Opens the text panel empty; applying it places a new text.
 */
class AddTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    AddTextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // editingSelectedText false: the panel adds a text rather than editing the selected one.
        activity.editingSelectedText = false;
        // Empty so no earlier text is filled in.
        activity.textOverlay.openTextPanel("");
    }
}
