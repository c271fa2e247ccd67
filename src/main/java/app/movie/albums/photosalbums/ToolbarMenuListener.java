/*
 * Handles the player's toolbar menu. Share pauses playback and sends the video to a chooser, using
 * shareUri when it is set and otherwise a FileProvider URI for videoPath. Delete pauses playback
 * and asks for confirmation. DeleteConfirmListener and DeleteCancelListener receive this listener
 * so they can reach the player screen.
 */
package app.movie.albums.photosalbums;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import android.view.MenuItem;

import java.io.File;

import slideshow.movie.maker.R;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final AndroidView view;

    ToolbarMenuListener(AndroidView view) {
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every item returns true and counts as handled, including one that matches neither case.
        switch (menuItem.getItemId()) {
            case R.id.action_share:
                if (view.mediaPlayer != null && view.mediaPlayer.isPlaying()) {
                    view.mediaPlayer.pause();
                    view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                }
                if (view.shareUri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, view.shareUri);
                    view.startActivity(Intent.createChooser(intent, "Share Video using"));
                    break;
                }
                // Without shareUri the file goes out as a content uri of the app's FileProvider,
                // which the receiving app is granted to read as the stream is sent.
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus ".fileprovider" and must match the
                // provider the app declares. getUriForFile throws IllegalArgumentException if
                // videoPath lies outside the provider's configured paths.
                Uri uri = FileProvider.getUriForFile(view, view.getPackageName() + ".fileprovider", new File(view.videoPath));
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                view.startActivity(Intent.createChooser(intent, "Share Video using"));
                break;
            case R.id.action_delete:
                if (view.mediaPlayer != null) {
                    if (view.mediaPlayer.isPlaying()) {
                        view.mediaPlayer.pause();
                    }
                    // The play icon is reset whenever a player exists, even if it was already
                    // paused, so the button shows play while the dialog is open.
                    view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(view, R.style.AppDialogTheme);
                builder.setMessage("Delete this Video?");
                builder.setPositiveButton("OK", new DeleteConfirmListener(this));
                builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
                builder.create().show();
                break;
        }
        return true;
    }
}
