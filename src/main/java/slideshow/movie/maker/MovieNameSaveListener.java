/*
 * Save button of the movie-name dialog. It rejects an empty name, or one whose .mp4 file already
 * exists in the slideshow's folderPath, with a toast and keeps the field active. Otherwise it
 * closes the dialog and starts rendering. AppConfig.selectedFrame picks the task: any value other
 * than -1 runs PlainFrameRenderTask, and -1 runs EffectFrameRenderTask.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import slideshow.android.common.utils.AppConfig;

class MovieNameSaveListener implements View.OnClickListener {
    final Dialog dialog;
    final EditText edtTmpName;
    final Slideshow slideshow;

    MovieNameSaveListener(Slideshow slideshow, EditText editText, Dialog dialog) {
        this.slideshow = slideshow;
        this.edtTmpName = editText;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Concatenating with "" turns the Editable into a String. movieName is written before
        // validation, so a rejected name is still left on Slideshow.
        this.slideshow.movieName = "" + this.edtTmpName.getText();
        boolean canInsert = true;
        if (this.slideshow.movieName.equals("")) {
            Toast.makeText(this.slideshow.context, "Please Enter Movie Name.", Toast.LENGTH_SHORT).show();
            this.edtTmpName.setFocusable(true);
            this.edtTmpName.setSelected(true);
            canInsert = false;
        }else if (new File(this.slideshow.folderPath, this.slideshow.movieName + ".mp4").exists()) {
            Toast.makeText(this.slideshow.context, "Story Name Already Exist.", Toast.LENGTH_SHORT).show();
            this.edtTmpName.setFocusable(true);
            this.edtTmpName.setSelected(true);
            canInsert = false;
        }
        if (canInsert) {
            this.dialog.dismiss();
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (AppConfig.selectedFrame != -1) {
                this.slideshow.new  PlainFrameRenderTask().execute();
            } else {
                this.slideshow.new  EffectFrameRenderTask().execute();
            }
        }
    }
}
