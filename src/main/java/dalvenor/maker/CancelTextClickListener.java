/*
 * Closes the text panel through the overlay without reading the field or marking the image
 * changed.
 */
package dalvenor.maker;

import android.view.View;

/**
 * Closes the text panel without placing anything.
 */
class CancelTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    CancelTextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        activity.textOverlay.closePanels();
    }
}
