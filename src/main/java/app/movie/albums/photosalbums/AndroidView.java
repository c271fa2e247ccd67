/*
 * Plays the video at the "videourl" path on a SurfaceView with one MediaPlayer, prepared in
 * onCreate and released in onDestroy. The surface callbacks attach and detach the player's
 * display. The play button starts or pauses the player, and while it plays a runnable reposted
 * every 100 ms keeps the seek bar and time text in step. Every pause path removes that runnable.
 * When "fromactivity" is "show", back pauses playback and then either shows the rate dialog or
 * counts the continue and clears the task to the home tabs.
 */
package app.movie.albums.photosalbums;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import slideshow.movie.maker.DeviceManager;
import slideshow.movie.maker.LiveStoryTabSelect;
import slideshow.movie.maker.R;

/**
 * Plays one saved video ("videourl"); "fromactivity" is "show" when it was just made.
 */
public class AndroidView extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Single player for the screen's whole lifetime.
     */
    MediaPlayer mediaPlayer;
    ImageView playButton;
    SeekBar seekBar;
    TextView timeText;
    Handler handler;
    Runnable progressRunnable;
    Runnable exitRunnable;
    ProgressDialog progressDialog;
    Context context;
    String videoPath;
    String fromActivity;
    /**
     * Content URI of the video from findShareUri, or null when MediaStore has no row for the path.
     */
    Uri shareUri;
    /**
     * Chooses which app showInstallDialog offers; 4 selects WhatsApp.
     */
    int shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_player);
        context = this;
        handler = new Handler();
        videoPath = getIntent().getStringExtra("videourl");
        fromActivity = getIntent().getStringExtra("fromactivity");
        // Looked up after videoPath is read, since the query matches rows on that path.
        shareUri = findShareUri();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the bare file name, so the "videourl" extra must be present; a null path
        // throws here.
        toolbar.setTitle(new java.io.File(videoPath).getName());
        toolbar.inflateMenu(R.menu.menu_player);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

        playButton = (ImageView) findViewById(R.id.ivPlay);
        seekBar = (SeekBar) findViewById(R.id.sbVideo);
        timeText = (TextView) findViewById(R.id.tvTime);
        findViewById(R.id.ivWhatsApp).setOnClickListener(new WhatsAppShareClickListener(this));
        ((SurfaceView) findViewById(R.id.videoView)).getHolder().addCallback(this);

        exitRunnable = new ExitToHomeRunnable(this);
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                timeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                // Reposts itself, so updates keep running until removeCallbacks in the play
                // button, onPause or onDestroy.
                handler.postDelayed(this, 100);
            }
        };

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            // prepare runs synchronously, so getDuration below can be read right after it; an
            // IOException is only printed and setup goes on.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        // The maximum is the duration in milliseconds, so seek bar progress equals a playback
        // position.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; otherwise each progress value set by progressRunnable
                // would seek the player to where it already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    timeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap takes: play while paused, pause while
                // playing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setBackgroundResource(R.mipmap.btn_music_play);
                    handler.removeCallbacks(progressRunnable);
                } else {
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.mipmap.btn_music_pause);
                    handler.post(progressRunnable);
                }
            }
        });
    }

    /** The video's MediaStore uri, which apps receiving a share can open; null when not scanned. */
    private Uri findShareUri() {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{videoPath}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is used; an empty result gives null.
            return cursor.moveToFirst() ? ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    static String formatTime(int millis) {
        // Milliseconds are cut to whole seconds; for example 125,400 ms gives 125 s and "02:05".
        // Minutes are not folded into hours, so 3,700,000 ms gives "61:40".
        int seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is turned into false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Offers the store page of the share target that is missing (4: WhatsApp). */
    void showInstallDialog() {
        // For any other target, the store page of this app itself is offered.
        final String packageName = shareTarget == 4 ? "com.whatsapp" : getPackageName();
        new AlertDialog.Builder(this, R.style.AppDialogTheme)
                .setMessage("WhatsApp is not installed. Install it?")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme opens the store app's page; when no app can handle
                            // it, the toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(AndroidView.this, "No app can open the store page.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Only a freshly made video gets the pause, rate prompt and home handling below; otherwise
        // back behaves normally.
        if (!"show".equals(fromActivity)) {
            super.onBackPressed();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.mipmap.btn_music_play);
        }
        // The rate prompt follows a new video until the user has rated, on every third continue.
        if (DeviceManager.getRateYesCounter() == 0 && DeviceManager.getRateCounter() % 3 == 0) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_rate_app);
            // Not cancelable, so the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.tvSave).setOnClickListener(new RateAppClickListener(this, dialog));
            dialog.findViewById(R.id.tvCancel).setOnClickListener(new ContinueClickListener(this, dialog));
            dialog.show();
        } else {
            // Only this branch steps the counter; for example, with no rating yet, counters 1 and
            // 2 go home and become 2 and 3, and 3 shows the dialog again.
            DeviceManager.setRateCounter(DeviceManager.getRateCounter() + 1);
            goHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 sends the user home whatever the result code.
        if (requestCode == 99) {
            goHome();
        }
    }

    private void goHome() {
        Intent intent = new Intent(this, LiveStoryTabSelect.class);
        // Clearing the task leaves the home tabs as the only screen, so back from there does not
        // return to this player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.mipmap.btn_music_play);
        }
        // Stops seek bar updates while the screen is hidden; the play button posts the runnable
        // again.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressRunnable);
        // After release, no method of this player may be called.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video frames reach the screen only once the surface exists; until then the player has no
        // display.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching before the surface goes away keeps the player from drawing to a destroyed
        // surface.
        mediaPlayer.setDisplay(null);
    }
}
