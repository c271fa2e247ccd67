package dalvenor.maker;

import android.view.View;

/**
 * Gives the selected text the next colour of the drawing colours.
 */
class TextColorClickListener implements View.OnClickListener {
    final DalveNor activity;

    TextColorClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a selected text, because nextColor checks the selection.
        activity.textOverlay.nextColor();
    }
}
