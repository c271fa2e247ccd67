package slideshow.movie.maker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page for this package, then dismisses the dialog.
 */
class RateUsSaveListener implements View.OnClickListener {
    final RateUsDialogClickListener parent;
    final Dialog dialog;

    RateUsSaveListener(RateUsDialogClickListener rateUsDialogClickListener, Dialog dialog) {
        this.parent = rateUsDialogClickListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Throws ActivityNotFoundException if no app handles market URIs.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.parent.activity.getPackageName()));
        this.parent.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
