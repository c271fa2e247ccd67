/*
 * Tests the slideshow editor on three solid-colour photos placed where the photo picker leaves
 * them. pickedPhotos() and cleanUp() are public so SlideshowSaveTest can run them as its own setup
 * and teardown. waitFor() polls a condition while running the main looper, and centre() and near()
 * compare preview colours channel by channel. The tests cover preview playback order and looping,
 * the time bar, frames, effects, and going back to the picker.
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.movie.albums.photosalbums.AllMusicSelectImageActivity;
import device.Phone;
import device.Screen;
import slideshow.android.common.utils.AppConfig;
import slideshow.android.common.utils.Bounds;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * One colour per photo, so each slide and each filtered look can be told apart.
     */
    static final int[] COLOURS = {0xFF996633, 0xFF336699, 0xFF669933};

    /** Three picked photos in tmp and the theme track that home copies, as the photo flow leaves them. */
    @Before
    public void pickedPhotos() throws Exception {
        // Real view animations are switched on because the preview moves to the next slide when an
        // animation ends.
        ShadowView.setUseRealViewAnimations(true);
        Phone.install();
        // The chosen frame is static in AppConfig, so it is reset before and after each test.
        AppConfig.selectedFrame = -1;
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker");
        new File(folder, "tmp").mkdirs();
        new File(folder, "music").mkdirs();
        for (int i = 0; i < COLOURS.length; i++) {
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLOURS[i]);
            // The fixed 0000 prefix gives frame_00001 to frame_00003 for the three colours.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "tmp/frame_0000" + (i + 1) + ".jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        // Copies the theme track into the music folder, where home puts it.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.theme_music_1)) {
            Files.copy(in, new File(folder, "music/theme_music_1.mp3").toPath());
        }
    }

    /** Leaves no shared state behind: the image loader singleton and the animation mode. */
    @After
    public void cleanUp() {
        ImageLoader.getInstance().destroy();
        ShadowView.setUseRealViewAnimations(false);
        AppConfig.selectedFrame = -1;
    }

    static Slideshow open(Intent intent) {
        return Robolectric.buildActivity(Slideshow.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, and runs waiting main-thread work each time; after
        // about 10 s the final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Assumes the view holds a BitmapDrawable and reads its middle pixel.
     */
    static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int a, int b, int tolerance) {
        // Checks the blue, green and red bytes in turn and ignores alpha; 0xFF996633 and
        // 0xFF9A6430 differ by 3, 2 and 1, so they pass with tolerance 8.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > tolerance) return false;
        }
        return true;
    }

    @Test
    public void editorOpensOnThePickedPhotosAndPlaysThemInOrderToTheEnd() throws Exception {
        Slideshow slideshow = open(null);
        assertEquals(3, slideshow.slides.size());
        assertEquals("00:06", slideshow.tvTotalTime.getText().toString());
        slideshow.previewBtn.performClick();
        View root = slideshow.getWindow().getDecorView();
        List<Integer> shown = new ArrayList<>();
        int furthest = 0;
        long end = System.currentTimeMillis() + 20000;
        // Loops until playback has started, moved the seek bar and brought it back to 0, or until
        // 20 s pass; furthest == 0 keeps the loop going before playback gets under way.
        while ((slideshow.isPlaying || slideshow.videoSeekBar.getProgress() > 0 || furthest == 0)
                && System.currentTimeMillis() < end) {
            Screen.drawFrames(root, 1);
            Thread.sleep(10);
            int colour = centre(slideshow.previewImage);
            // Only changes of colour are recorded, so shown holds each slide once, in order.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != colour) shown.add(colour);
            furthest = Math.max(furthest, slideshow.videoSeekBar.getProgress());
        }
        // The four entries are the three slides and then the first slide again once playback
        // stops.
        assertEquals(4, shown.size());
        for (int i = 0; i < 3; i++) assertTrue(near(COLOURS[i], shown.get(i), 8));
        assertEquals(shown.get(0), shown.get(3));
        assertTrue(furthest > 0);
        assertFalse(slideshow.isPlaying);
        assertEquals(0, slideshow.videoSeekBar.getProgress());
    }

    @Test
    public void aLoopingPreviewGoesOnFromTheFirstSlide() {
        Slideshow slideshow = open(null);
        slideshow.previewBtn.performClick();
        // Ending the last slide's animation (index 2) with looping on must start again from slide
        // 0 and keep playing.
        new SlideshowAnimationListener(slideshow, 2, slideshow.previewImage, true).onAnimationEnd(null);
        assertTrue(slideshow.isPlaying);
        assertTrue(near(COLOURS[0], centre(slideshow.previewImage), 8));
    }

    @Test
    public void timeBarGivesTwoSecondsMoreThanItsProgressAndTheTotalFollows() {
        Slideshow slideshow = open(null);
        slideshow.btnTime.performClick();
        assertEquals(View.VISIBLE, slideshow.llTimeControl.getVisibility());
        // Each slide lasts its progress plus two seconds: progress 3 gives 5 s, and three slides
        // give 15 s, shown as 00:15.
        slideshow.seekTimer.setProgress(3);
        assertEquals("5", slideshow.tvSeconds.getText().toString());
        assertEquals("00:15", slideshow.tvTotalTime.getText().toString());
        assertEquals(15000, slideshow.durationMs);
    }

    @Test
    public void chosenFrameLaysItsWindowOverThePreviewAndClearRemovesIt() throws Exception {
        Slideshow slideshow = open(null);
        slideshow.btnFrame.performClick();
        assertEquals(View.VISIBLE, slideshow.llFrameControl.getVisibility());
        assertEquals(View.GONE, slideshow.llMusicControl.getVisibility());
        waitFor(() -> slideshow.llFrameList.getChildCount() == 3);
        slideshow.frameThumbLayouts.get(1).performClick();
        // The preview image must fill exactly the window that computeFrameBounds gives for the
        // preview's size.
        Bounds bounds = slideshow.computeFrameBounds(slideshow.flPreview.getWidth(), slideshow.flPreview.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideshow.previewImage.getLayoutParams();
        assertEquals(bounds.width, params.width);
        assertEquals(bounds.height, params.height);
        assertEquals(bounds.left, params.leftMargin);
        assertEquals(1, AppConfig.selectedFrame);
        assertNotNull(((BitmapDrawable) slideshow.slideFrameView.getDrawable()).getBitmap());

        slideshow.btnClearFrame.performClick();
        // Clearing returns the preview to full width and resets the static selection to -1.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, slideshow.previewImage.getLayoutParams().width);
        assertEquals(-1, AppConfig.selectedFrame);
        assertNull(((BitmapDrawable) slideshow.slideFrameView.getDrawable()).getBitmap());
    }

    @Test
    public void eachEffectFiltersTheFirstSlideAndDefaultRestoresIt() throws Exception {
        Slideshow slideshow = open(null);
        int original = centre(slideshow.previewImage);
        slideshow.btnEffects.performClick();
        assertEquals(View.VISIBLE, slideshow.llEffectsControl.getVisibility());
        // The fifteen thumbnails are the default look at index 0 plus 14 effects, and the loading
        // dialog must be gone before clicking.
        waitFor(() -> slideshow.llEffectsList.getChildCount() == 15 && !slideshow.effectsDialog.isShowing());
        Set<Integer> looks = new HashSet<>();
        for (int i = 1; i <= 14; i++) {
            View thumb = slideshow.effectThumbLayouts.get(i);
            // effectNames has no entry for the default, so thumbnail i is labelled effectNames[i -
            // 1].
            assertEquals(slideshow.effectNames[i - 1], ((TextView) thumb.findViewById(R.id.tvEffectName)).getText());
            thumb.performClick();
            looks.add(centre(slideshow.previewImage));
        }
        // Each effect must give a different centre colour, and none may match the unfiltered one.
        assertEquals(14, looks.size());
        assertFalse(looks.contains(original));
        slideshow.effectThumbLayouts.get(0).performClick();
        assertEquals(original, centre(slideshow.previewImage));
    }

    @Test
    public void backReturnsToThePhotoPickerWithTheScaleType() {
        Slideshow slideshow = open(new Intent().putExtra("scaletype", "fit"));
        slideshow.onBackPressed();
        Intent picker = shadowOf(slideshow).getNextStartedActivity();
        assertEquals(AllMusicSelectImageActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("fit", picker.getStringExtra("scaletype"));
        // The picker must be brought forward with CLEAR_TOP and keep the scale type it was given.
        assertNotEquals(0, picker.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
