/*
 * Rate button of the MusicSettings rate-us dialog. It builds a market: link from the package name
 * of the parent listener's activity, tries to open it, and dismisses the dialog either way.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateUsSaveListener implements View.OnClickListener {
    final RateUsDialogClickListener parent;
    final Dialog dialog;

    RateUsSaveListener(RateUsDialogClickListener rateUsDialogClickListener, Dialog dialog) {
        this.parent = rateUsDialogClickListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.parent.activity.getPackageName()));
        // A missing store app raises ActivityNotFoundException, which is shown as a toast instead
        // of ending the app.
        try {
            this.parent.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.parent.activity, "No app can open the store page.", Toast.LENGTH_SHORT).show();
        }
        this.dialog.dismiss();
    }
}
