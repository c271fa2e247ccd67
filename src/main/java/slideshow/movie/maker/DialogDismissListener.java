/*
 * Click handler that dismisses the dialog it was built with and does nothing else, so the
 * Slideshow screen stays as it was.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Slideshow slideshow;
    final Dialog dialog;

    DialogDismissListener(Slideshow slideshow, Dialog dialog) {
        this.slideshow = slideshow;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
