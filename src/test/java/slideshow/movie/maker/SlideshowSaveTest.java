/*
 * Saves slideshows from the editor and inspects the resulting MP4 with the ffmpeg and ffprobe
 * command-line tools, which must be on the path. Setup and teardown reuse SlideshowTest's, so each
 * test starts with three coloured photos in tmp and the theme track. save() fills in the name
 * dialog, waits until the encoded file reaches the media scanner, then returns the intent the
 * editor started. probe() and pixel() read the file named by the name field, so a test that saves
 * twice changes name in between.
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.movie.albums.photosalbums.AndroidView;
import device.Screen;
import slideshow.android.common.utils.AppConfig;
import slideshow.android.effctsphotovideoaudio.audiorelated.EffctsMusicSelect;

@RunWith(RobolectricTestRunner.class)
public class SlideshowSaveTest {
    /**
     * The app folder on external storage, where saved videos are written.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker");
    String name = "Trip";

    @Before
    public void pickedPhotos() throws Exception {
        new SlideshowTest().pickedPhotos();
    }

    @After
    public void cleanUp() {
        new SlideshowTest().cleanUp();
    }

    /**
     * Taps done, types the name and presses save, then returns the dialog so callers can check
     * whether it stayed open.
     */
    static Dialog nameDialog(Slideshow slideshow, String name) {
        Screen.tap(slideshow.rippleDone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edStoryName)).setText(name);
        dialog.findViewById(R.id.tvSave).performClick();
        return dialog;
    }

    /** Saves under name, waits for the encoder, and returns the player intent the app opens. */
    Intent save(Slideshow slideshow) throws Exception {
        nameDialog(slideshow, name);
        String video = new File(folder, name + ".mp4").getPath();
        // The media scanner receiving the video's path is taken as the sign that encoding has
        // finished.
        SlideshowTest.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(video));
        try {
            // Two more seconds on the main looper let the editor start the player; a ProcessEnd
            // raised while idling is expected and ignored.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } catch (device.Phone.ProcessEnd expected) {
        }
        return shadowOf(slideshow).getNextStartedActivity();
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        byte[] out = process.getInputStream().readAllBytes();
        process.waitFor();
        // ISO-8859-1 maps every byte to one char and back unchanged, so pixel() can get the raw
        // bytes back from this string.
        return new String(out, "ISO-8859-1");
    }

    /** The colour of the video's pixel at (x, y) at the given second. */
    int pixel(double second, int x, int y) throws Exception {
        // Seeks to the given second, crops a 2 by 2 block at (x, y) and writes it as raw rgb24, so
        // the first three bytes are the red, green and blue of the top-left pixel.
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", new File(folder, name + ".mp4").getPath(),
                "-frames:v", "1", "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").getBytes("ISO-8859-1");
        // Packs the bytes into an opaque ARGB int; bytes 0x99, 0x66, 0x33 give 0xFF996633.
        return 0xFF000000 | (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | rgb[2] & 0xFF;
    }

    String probe() throws Exception {
        // Prints each stream's codec type and then the format duration, one value per line with no
        // headers, so the duration is the last line.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration", "-of", "csv=p=0",
                new File(folder, name + ".mp4").getPath());
    }

    @Test
    public void saveEncodesEachPickedPhotoOnceInOrderAndOpensThePlayer() throws Exception {
        Slideshow slideshow = SlideshowTest.open(null);
        slideshow.btnRemoveMusic.performClick();
        assertEquals(View.GONE, slideshow.llMusicView.getVisibility());
        assertEquals(View.VISIBLE, slideshow.btnAddMusic.getVisibility());
        Intent player = save(slideshow);
        // The probe text lists the stream types and ends with the duration line, which the regex
        // below extracts.
        String probe = probe();
        assertFalse(probe, probe.contains("audio"));
        // Three photos at 2 s: the encoder ends on the last photo's first 2-fps frame, 5.5 s.
        assertEquals(6.0, Double.parseDouble(probe.replaceAll("(?s).*\\n(\\d+\\.\\d+)\\s*$", "$1")), 0.6);
        int centre = AppConfig.getScreenWidth() / 2;
        for (int i = 0; i < 3; i++) {
            // Seconds 1, 3 and 5 fall in the middle of the first, second and third two-second
            // slides; the sample point is (w/2, w/2) for screen width w.
            int colour = pixel(2 * i + 1, centre, centre);
            assertTrue(Integer.toHexString(colour), SlideshowTest.near(SlideshowTest.COLOURS[i], colour, 24));
        }
        assertEquals(AndroidView.class.getName(), player.getComponent().getClassName());
        assertEquals(new File(folder, "Trip.mp4").getPath(), player.getStringExtra("videourl"));
        assertEquals("show", player.getStringExtra("fromactivity"));
    }

    @Test
    public void withMusicTheVideoHasAnAudioStream() throws Exception {
        save(SlideshowTest.open(null));
        assertTrue(probe().contains("audio"));
    }

    @Test
    public void anEmptyOrSavedNameIsRefusedAndStartsNothing() throws Exception {
        Slideshow slideshow = SlideshowTest.open(null);
        Dialog dialog = nameDialog(slideshow, "");
        // An empty name shows a toast and keeps the dialog open.
        assertEquals("Please Enter Movie Name.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The window's horizontal margin is a fraction of the screen width and must come to 8 dp
        // within half a pixel.
        assertEquals(AppConfig.dpToPx(8), dialog.getWindow().getAttributes().horizontalMargin * AppConfig.getScreenWidth(), 0.5f);
        // An empty file with the same name is enough for the name to count as taken.
        new File(folder, "Trip.mp4").createNewFile();
        dialog.dismiss();
        dialog = nameDialog(slideshow, "Trip");
        assertEquals("Story Name Already Exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        // No progress dialog and no temp folder show that encoding never started.
        assertNull(slideshow.progressDialog);
        assertFalse(new File(folder, "temp").exists());
    }

    @Test
    public void aChosenFrameIsDrawnIntoTheSavedFrames() throws Exception {
        Slideshow slideshow = SlideshowTest.open(null);
        slideshow.btnFrame.performClick();
        // The three frame thumbnails load in the background, so the test waits for them before
        // choosing the one at index 1.
        SlideshowTest.waitFor(() -> slideshow.llFrameList.getChildCount() == 3);
        slideshow.frameThumbLayouts.get(1).performClick();
        save(slideshow);
        // The pixel near the top-left corner at the first second must match frame 1's colour
        // within 24 per channel.
        assertTrue(SlideshowTest.near(0xFF1E88E5, pixel(1, 2, 2), 24));
    }

    @Test
    public void aNewSlideshowAfterAFramedVideoSavesWithNoFrame() throws Exception {
        aChosenFrameIsDrawnIntoTheSavedFrames();
        // A new name avoids the existing Trip.mp4, which would be refused; the second editor must
        // not keep the frame chosen before.
        name = "Two";
        save(SlideshowTest.open(null));
        assertFalse(SlideshowTest.near(0xFF1E88E5, pixel(1, 2, 2), 24));
    }

    @Test
    public void pickedTrackReplacesTheMusicAndItsStart() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Holiday.mp3");
        song.getParentFile().mkdirs();
        // Copying the theme track into the shared Music folder gives the picker a track named
        // Holiday; the list is expected to hold two entries.
        Files.copy(new File(folder, "music/theme_music_1.mp3").toPath(), song.toPath());
        Slideshow slideshow = SlideshowTest.open(null);
        // A non-zero start shows that picking a track resets it to 0.
        slideshow.musicStart = 4000;
        slideshow.btnRemoveMusic.performClick();
        slideshow.btnAddMusic.performClick();
        ShadowActivity.IntentForResult request = shadowOf(slideshow).getNextStartedActivityForResult();
        // The editor asks for a track with this request code, and the picker is built from the
        // same intent.
        assertEquals(912356, request.requestCode);
        EffctsMusicSelect picker = Robolectric.buildActivity(EffctsMusicSelect.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.lvMusic);
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.ivbtnTryMusic).performClick();
        // Running the looper lets the try button change to the pause icon before it is checked.
        ShadowLooper.idleMainLooper();
        android.widget.ImageView tryButton = list.getChildAt(0).findViewById(R.id.ivbtnTryMusic);
        assertEquals(R.mipmap.btn_music_pause, shadowOf(tryButton.getDrawable()).getCreatedFromResId());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed back to the editor the way the system would deliver it.
        shadowOf(slideshow).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(song.getPath(), Slideshow.musicPath);
        assertEquals("Holiday", slideshow.tvMusicName.getText().toString());
        assertEquals(0, slideshow.musicStart);
        assertEquals(View.VISIBLE, slideshow.llMusicView.getVisibility());
        assertEquals(View.GONE, slideshow.btnAddMusic.getVisibility());
    }
}
