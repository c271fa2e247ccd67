/*
 * Closes the player screen. It dismisses a progress dialog if one is showing, drops any pending
 * post of exitRunnable, opens the home screen with the screens above it cleared, and finishes the
 * player.
 */
package app.movie.albums.photosalbums;

import android.content.Intent;

import slideshow.movie.maker.LiveStoryTabSelect;

class ExitToHomeRunnable implements Runnable {
    final AndroidView view;

    ExitToHomeRunnable(AndroidView view) {
        this.view = view;
    }

    public void run() {
        if (view.progressDialog != null && view.progressDialog.isShowing()) {
            view.progressDialog.dismiss();
        }
        view.handler.removeCallbacks(view.exitRunnable);
        Intent intent = new Intent(view, LiveStoryTabSelect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.startActivity(intent);
        view.finish();
    }
}
