/*
 * Exercises the AndroidView video player: play and pause with the seek bar and time label,
 * sharing, deleting with confirmation, the WhatsApp share target, and the rate dialog shown on
 * back. Before each test the environment is installed and a 3-second mp4 is made with ffmpeg in
 * the app folder. open() starts the player with videourl and fromactivity extras. Tests use "list"
 * for ordinary playback and "show" for the back-press rate dialog.
 */
package app.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import device.Files;
import device.Phone;
import slideshow.movie.maker.DeviceManager;
import slideshow.movie.maker.LiveStoryTabSelect;
import slideshow.movie.maker.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    File video;

    @Before
    public void makeVideo() throws Exception {
        Phone.install();
        // A 3-second clip, so the seek bar's maximum should be about 3000 ms.
        video = Files.video(new File(Files.appFolder(), "Trip.mp4"), 3);
    }

    private AndroidView open(String from) {
        Intent intent = new Intent().putExtra("videourl", video.getPath()).putExtra("fromactivity", from);
        return Robolectric.buildActivity(AndroidView.class, intent).setup().get();
    }

    private static int buttonArt(AndroidView player) {
        // The resource id the play button's background was created from tells the play art apart
        // from the pause art.
        return shadowOf(player.playButton.getBackground()).getCreatedFromResId();
    }

    private static void menu(AndroidView player, int id) {
        androidx.appcompat.widget.Toolbar toolbar = player.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(id);
        // The item is looked up in the toolbar's own menu and passed straight to a new
        // ToolbarMenuListener, so the menu itself is never opened.
        new ToolbarMenuListener(player).onMenuItemClick(item);
    }

    @Test
    public void playsPausesFollowsTheBarAndResetsAtTheEnd() {
        AndroidView player = open("list");
        // The 100 ms delta allows for the encoder rounding the clip's length.
        assertEquals(3000, player.seekBar.getMax(), 100);
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.btn_music_pause, buttonArt(player));
        // Advancing the looper 1.2 s moves playback on; the label shows whole seconds as mm:ss, so
        // 1200 ms reads 00:01.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals("00:01", player.timeText.getText().toString());
        assertTrue(player.seekBar.getProgress() >= 1000);
        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.btn_music_play, buttonArt(player));

        player.playButton.performClick();
        // Resuming and idling 3 s runs past the end of the clip. On completion, progress, the
        // label and the button art all reset.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("00:00", player.timeText.getText().toString());
        assertEquals(R.mipmap.btn_music_play, buttonArt(player));
    }

    @Test
    public void shareOffersAChooserWithTheVideo() throws Exception {
        AndroidView player = open("list");
        menu(player, R.id.action_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first share uses a media-store video content URI.
        assertTrue(stream.toString().startsWith("content://media/external/video/media/"));

        // With shareUri cleared, share takes its other route; the stream it offers must still open
        // and yield exactly as many bytes as the file holds.
        player.shareUri = null;
        menu(player, R.id.action_share);
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = player.getContentResolver().openInputStream(stream)) {
            assertEquals(video.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void deleteOkRemovesTheVideoAndGoesHomeCancelKeepsIt() {
        AndroidView player = open("list");
        menu(player, R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave the file on disk.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(video.exists());

        menu(player, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(video.exists());
        // The file is gone at once, but a progress dialog stays up for up to 2 s before the player
        // goes to LiveStoryTabSelect and finishes.
        assertTrue(player.progressDialog.isShowing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(player.progressDialog.isShowing());
        assertEquals(LiveStoryTabSelect.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void whatsAppMissingOffersItsInstallPage() {
        AndroidView player = open("list");
        player.findViewById(R.id.ivWhatsApp).performClick();
        // The WhatsApp button records share target 4; with that app not installed, the positive
        // button opens its store page.
        assertEquals(4, player.shareTarget);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.whatsapp", shadowOf(player).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAfterANewVideoOffersRateOrContinue() {
        AndroidView player = open("show");
        // Opened from "show", back brings up the rate dialog instead of leaving straight away.
        player.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.tvCancel).performClick();
        // Cancel counts one rate prompt and goes on to LiveStoryTabSelect.
        assertEquals(1, DeviceManager.getRateCounter());
        assertEquals(LiveStoryTabSelect.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        player = open("show");
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        assertEquals(1, DeviceManager.getRateYesCounter());
        // Save counts a yes and launches something for result with request code 99.
        assertEquals(99, shadowOf(player).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rateWithNoStoreAppClosesTheDialogAndSaysSo() {
        // With activity checking on, starting an intent that no activity resolves throws, which
        // simulates a device with no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AndroidView player = open("show");
        player.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tvSave).performClick();
        assertFalse(rate.isShowing());
        assertEquals("No app can open the store page.", ShadowToast.getTextOfLatestToast());
    }
}
