/*
 * Handles the OK button of the delete confirmation. It removes the video file at the player's
 * videoPath and that file's MediaStore row. It then shows a progress message that can't be
 * cancelled and schedules the player's exitRunnable to leave the screen two seconds later.
 */
package app.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import slideshow.movie.maker.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ToolbarMenuListener menuListener;

    DeleteConfirmListener(ToolbarMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(menuListener.view.videoPath);
        // The MediaStore row is removed only when the file still exists. A file that can't be
        // deleted is reported and the player stays; an error removing the row is ignored.
        if (file.exists()) {
            try {
                if (!file.delete()) {
                    Toast.makeText(menuListener.view, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                    return;
                }
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                menuListener.view.getContentResolver().delete(contentUri, "_data=?", new String[]{
                        menuListener.view.videoPath
                });
            } catch (Exception e) {
            }
        }
        // This is also reached when the file was already gone, so a missing file still ends on the
        // home screen.
        menuListener.view.progressDialog = new ProgressDialog(menuListener.view.context, R.style.AppDialogTheme);
        menuListener.view.progressDialog.setMessage("Deleting Video...");
        menuListener.view.progressDialog.setCancelable(false);
        menuListener.view.progressDialog.show();
        // The 2000 ms delay keeps the message on screen before exitRunnable dismisses it and
        // leaves.
        menuListener.view.handler.postDelayed(menuListener.view.exitRunnable, 2000);
        dialogInterface.dismiss();
    }
}
