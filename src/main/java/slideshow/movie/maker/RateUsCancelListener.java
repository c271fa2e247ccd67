/*
 * Cancel button of the rate-us dialog built by RateUsDialogClickListener. It only dismisses that
 * dialog and opens nothing.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.view.View;

class RateUsCancelListener implements View.OnClickListener {
    final RateUsDialogClickListener parent;
    final Dialog dialog;

    RateUsCancelListener(RateUsDialogClickListener rateUsDialogClickListener, Dialog dialog) {
        this.parent = rateUsDialogClickListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
