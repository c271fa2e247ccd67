/*
 * Drives the photo-picking flow end to end: the album list, the selection screen, reordering,
 * processing into numbered frame JPEGs and the hand-off to the Slideshow editor. Before each test,
 * three solid red, green and blue JPEGs are written into a Trip album, along with one grey photo
 * in a second folder. The helpers walk the screens through Phone, then read the frames back and
 * compare their centre colours. All tests share the static AppConfig.selectedImages list, so
 * selected() clears and reseeds it before building the selection screen.
 */
package app.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import dalvenor.maker.DalveNor;
import device.Files;
import device.Phone;
import device.Screen;
import slideshow.android.common.utils.AppConfig;
import slideshow.movie.maker.R;
import slideshow.movie.maker.Slideshow;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * COLOURS[i] is the fill of photo p{i}, so frame checks can name the photo they expect by its
     * index.
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    File[] photos = new File[3];

    @Before
    public void threePhotosInAnAlbum() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each photo is 400x300, a 4:3 landscape, so later aspect checks can tell a turned
            // frame from a fitted one.
            photos[i] = Files.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/p" + i + ".jpg"), 400, 300, COLOURS[i]);
            // Modification times fall as i rises (1,000,000 ms, then 999,000, then 998,000), which
            // makes p0 the newest of the three.
            photos[i].setLastModified(1_000_000L - i * 1000);
        }
        // A single grey photo in a second folder gives the album list its second entry.
        Files.jpeg(new File(Environment.getExternalStorageDirectory(), "Pictures/Other/x.jpg"), 40, 30, Color.GRAY).setLastModified(1000);
    }

    private static File frame(int n) {
        // Frames are numbered from 1 and zero-padded to five digits, so frame(2) is
        // tmp/frame_00002.jpg in the app folder.
        return new File(Files.appFolder(), String.format("tmp/frame_%05d.jpg", n));
    }

    private static int centre(File jpeg) {
        Bitmap bitmap = BitmapFactory.decodeFile(jpeg.getPath());
        // The photos are solid colours, so the centre pixel alone identifies which photo a frame
        // came from.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may differ by less than 30 to absorb JPEG rounding: an expected red of 255
        // accepts 230 (a difference of 25) but rejects 225.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 30
                && Math.abs(Color.green(expected) - Color.green(actual)) < 30
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }

    /** Waits for the photos to be processed into frames and the slideshow editor to be asked for. */
    private static Intent awaitSlideshow(Activity activity) throws InterruptedException {
        // Polls at most 400 times with 25 ms pauses, about ten seconds in all, and idles the main
        // looper each round so background work can post its result. peek leaves the started intent
        // queued. If nothing starts in time, the get below returns null.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // getNextStartedActivity consumes the intent, so a second call after another Start sees
        // only the newer launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AllMusicSelectImageActivity selected(String... uris) {
        // The list is static and outlives each activity, so it is cleared before seeding to keep
        // earlier tests from leaking picks into this one.
        AppConfig.selectedImages.clear();
        AppConfig.selectedImages.addAll(Arrays.asList(uris));
        return Robolectric.buildActivity(AllMusicSelectImageActivity.class).setup().get();
    }

    private String uri(int i) {
        return "file://" + photos[i].getPath();
    }

    /** The given button (create, add more), the first album, the photos tapped in the given order, done. */
    private static AllMusicSelectImageActivity pick(Phone phone, int button, int... order) {
        // Returns to the selection screen that follow() lands on after Done. The taps happen in
        // the given order, and tapping an already-picked position again toggles it.
        phone.top().findViewById(button).performClick();
        MusicAlbumListActivity albums = (MusicAlbumListActivity) phone.follow().top();
        ((ListView) albums.findViewById(R.id.lvAlbums)).performItemClick(null, 0, 0);
        GridView grid = albums.findViewById(R.id.gvPhotos);
        for (int i : order) {
            grid.performItemClick(null, i, i);
        }
        albums.findViewById(R.id.btnDone).performClick();
        return (AllMusicSelectImageActivity) phone.follow().top();
    }

    @Test
    public void pickReorderAndStartMakesFramesInTheNewOrderAndOpensTheEditor() throws Exception {
        Phone phone = Phone.start().idle(5000);
        phone.top().findViewById(R.id.ivBtnCreate).performClick();
        MusicAlbumListActivity albums = (MusicAlbumListActivity) phone.follow().top();
        ListView albumList = albums.findViewById(R.id.lvAlbums);
        // Two albums are listed: Trip and the folder holding the grey photo.
        assertEquals(2, albumList.getAdapter().getCount());
        // Each adapter item is a String array; index 1 holds the album name and index 3 its photo
        // count as text.
        assertEquals("Trip", ((String[]) albumList.getAdapter().getItem(0))[1]);
        assertEquals("3", ((String[]) albumList.getAdapter().getItem(0))[3]);
        // Goes back to the start screen so pick() can press Create again.
        phone.back();
        // Tracing the taps: 0, 1 and 2 pick all three photos; the second tap on 1 removes it,
        // leaving 0, 2; the third tap on 1 appends it again, giving 0, 2, 1.
        AllMusicSelectImageActivity selected = pick(phone, R.id.ivBtnCreate, 0, 1, 2, 1, 1);
        assertEquals(Arrays.asList(uri(0), uri(2), uri(1)), AppConfig.selectedImages);

        View first = selected.gridView.getChildAt(0), third = selected.gridView.getChildAt(2);
        // Long-press dragging the third tile onto the first moves list index 2 to index 0, which
        // turns 0, 2, 1 into 1, 0, 2.
        Screen.longPressDrag(selected.gridView, third.getLeft() + 10, third.getTop() + 10, first.getLeft() + 5, first.getTop() + 10);
        assertEquals(Arrays.asList(uri(1), uri(0), uri(2)), AppConfig.selectedImages);

        selected.findViewById(R.id.btnStart).performClick();
        Intent editor = awaitSlideshow(selected);
        assertEquals(Slideshow.class.getName(), editor.getComponent().getClassName());
        assertEquals("FIT_CENTER", editor.getStringExtra("scaletype"));
        // Frames are written in the reordered list's order starting at frame 1, so frame 1 is
        // green (photo 1). No fourth frame exists because only three photos were picked.
        assertColour(COLOURS[1], centre(frame(1)));
        assertColour(COLOURS[0], centre(frame(2)));
        assertColour(COLOURS[2], centre(frame(3)));
        assertFalse(frame(4).exists());
    }

    @Test
    public void onePhotoOnlyGivesTheToastAndNoProcessing() {
        AllMusicSelectImageActivity selected = selected(uri(0));
        selected.findViewById(R.id.btnStart).performClick();
        assertEquals("Select At Least 2 Photo ...", ShadowToast.getTextOfLatestToast());
        // A progressDialog that is still null shows the one-photo case was stopped before any
        // processing began.
        assertNull(selected.progressDialog);
    }

    @Test
    public void cropMakesSquareFramesAndFitKeepsTheAspect() throws Exception {
        ExifInterface exif = new ExifInterface(photos[0].getPath());
        // A 90-degree EXIF rotation on the 400x300 photo means a correctly turned frame comes out
        // portrait.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Phone.install();
        // The media id is the path's hashCode read as an unsigned 32-bit value, so a negative hash
        // such as -1 becomes 4294967295 rather than a negative id.
        AllMusicSelectImageActivity selected = selected("content://media/external/images/media/" + ((long) photos[0].getPath().hashCode() & 0xffffffffL), uri(1));
        selected.findViewById(R.id.btnStart).performClick();
        awaitSlideshow(selected);
        Bitmap turned = BitmapFactory.decodeFile(frame(1).getPath());
        // 3*h == 4*w means width to height is 3:4, i.e. the rotated photo is now portrait.
        assertEquals(3 * turned.getHeight(), 4 * turned.getWidth());
        Bitmap fit = BitmapFactory.decodeFile(frame(2).getPath());
        // 4*h == 3*w means the unrotated photo keeps its 4:3 landscape shape under FIT_CENTER.
        assertEquals(4 * fit.getHeight(), 3 * fit.getWidth());

        // Tapping the preview switches the scale type; Start is then pressed again to rebuild the
        // frames with cropping.
        selected.imageView.performClick();
        assertEquals(ImageView.ScaleType.CENTER_CROP, selected.imageView.getScaleType());
        selected.findViewById(R.id.btnStart).performClick();
        Intent editor = awaitSlideshow(selected);
        assertEquals("CENTER_CROP", editor.getStringExtra("scaletype"));
        Bitmap crop = BitmapFactory.decodeFile(frame(2).getPath());
        // Under CENTER_CROP every frame is a square whose side is frameSize(), whatever the
        // photo's aspect.
        assertEquals(selected.frameSize(), crop.getWidth());
        assertEquals(selected.frameSize(), crop.getHeight());

        // An incoming intent carrying a scaletype extra puts the preview's scale type back to that
        // value.
        selected.onNewIntent(new Intent().putExtra("scaletype", "FIT_CENTER"));
        assertEquals(ImageView.ScaleType.FIT_CENTER, selected.imageView.getScaleType());
    }

    @Test
    public void addMoreThroughTheAlbumListMergesTheEarlierPicksFirstOnOneScreen() {
        Phone phone = Phone.start().idle(5000);
        AllMusicSelectImageActivity selected = pick(phone, R.id.ivBtnCreate, 0, 1);
        // Add More through the album list returns to the same selection-screen instance rather
        // than a new one, with the earlier picks kept first.
        assertTrue(pick(phone, R.id.btnAddMore, 2) == selected);
        assertEquals(Arrays.asList(uri(0), uri(1), uri(2)), AppConfig.selectedImages);
        assertEquals(3, selected.gridView.getAdapter().getCount());
    }

    @Test
    public void anEditedPhotoReplacesItsOriginalAndTheFramesFollow() throws Exception {
        Phone phone = Phone.start().idle(5000);
        AllMusicSelectImageActivity selected = pick(phone, R.id.ivBtnCreate, 0, 1);
        // Tapping an already selected tile opens the DalveNor editor on that photo.
        selected.gridView.performItemClick(null, 1, 1);
        DalveNor editor = (DalveNor) phone.follow().top();
        assertEquals(uri(1), editor.getIntent().getStringExtra("imguri"));
        File output = new File(editor.getIntent().getStringExtra("output"));
        // The editor is told to write into the app's tmp folder, using a file name that starts
        // with crop.
        assertEquals(new File(Files.appFolder(), "tmp"), output.getParentFile());
        assertTrue(output.getName().startsWith("crop"));
        // Waits, for at most 200 rounds of 25 ms, while the editor's latest dialog is still
        // showing, idling the phone each round.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            phone.idle(25);
        }
        editor.findViewById(R.id.ivBtnNext).performClick();
        assertTrue(phone.follow().top() == selected);
        // The edited file takes the original's place at the same index instead of being appended.
        assertEquals(Arrays.asList(uri(0), "file://" + output.getPath()), AppConfig.selectedImages);

        selected.findViewById(R.id.btnStart).performClick();
        awaitSlideshow(selected);
        // The edit made no changes, so frame 2, built from the edited copy, is still green.
        assertColour(COLOURS[1], centre(frame(2)));
    }
}
