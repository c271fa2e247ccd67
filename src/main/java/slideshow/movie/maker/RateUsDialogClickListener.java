/*
 * Builds and shows a fresh rate-us dialog over MusicSettings on each click. The dialog has no
 * title, a transparent background and a width set from the screen width. It is not cancelable, so
 * back presses and outside taps do not close it. Its two buttons get RateUsCancelListener and
 * RateUsSaveListener, and both of them dismiss it.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import slideshow.android.common.utils.AppConfig;

class RateUsDialogClickListener implements View.OnClickListener {
    final MusicSettings activity;

    RateUsDialogClickListener(MusicSettings musicSettings) {
        this.activity = musicSettings;
    }

    public void onClick(View view) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from a copy of the window's current attributes means only width, height and
        // gravity change below.
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Wide screens (720 px and up) get a fixed 320 dp width; narrower ones use the full width.
        if (AppConfig.getScreenWidth() >= 720) {
            lp.width = AppConfig.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(lp);
        // setContentView must run before these lookups, and findViewById returns null if
        // dialog_rate_us lacks either id.
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) dialog.findViewById(R.id.tvSave);
        tvCancel.setOnClickListener(new RateUsCancelListener(this, dialog));
        tvSave.setOnClickListener(new RateUsSaveListener(this, dialog));
        dialog.show();
    }
}
