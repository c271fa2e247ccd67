package slideshow.movie.maker;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import slideshow.android.common.utils.AppConfig;

/**
 * Builds the non-cancelable rate dialog; only its two buttons close it.
 */
class RateUsDialogClickListener implements View.OnClickListener {
    final MusicSettings activity;

    RateUsDialogClickListener(MusicSettings musicSettings) {
        this.activity = musicSettings;
    }

    public void onClick(View view) {
        final Dialog dialog = new Dialog(this.activity);
        // 1 is Window.FEATURE_NO_TITLE.
        dialog.requestWindowFeature(1);
        // android.R.color.transparent
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Wide screens (720 px and up) get a fixed 320 dp width; narrower ones use MATCH_PARENT
        // (-1).
        if (AppConfig.getScreenWidth() >= 720) {
            lp.width = AppConfig.dpToPx(320);
        } else {
            lp.width = -1;
        }
        // -2 is WRAP_CONTENT; gravity 1 centers horizontally.
        lp.height = -2;
        lp.gravity = 1;
        dialog.getWindow().setAttributes(lp);
        TextView textView = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvAgainSave = (TextView) dialog.findViewById(R.id.tvSave);
        textView.setOnClickListener(new RateUsCancelListener(this, dialog));
        tvAgainSave.setOnClickListener(new RateUsSaveListener(this, dialog));
        dialog.show();
    }
}
