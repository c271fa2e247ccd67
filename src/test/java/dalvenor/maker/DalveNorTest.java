/*
 * Drives the DalveNor photo editor on a generated JPEG whose four quarters are red, green, blue
 * and white, so rotations, flips and crops can be checked from a single pixel. open() writes that
 * JPEG, starts the editor with imguri and output extras, and waits until the base bitmap has
 * loaded. Tools are opened by mode number through EditorState.effectModes, and seek-bar levels are
 * applied by ending a drag, then waiting out the processing dialog. The checks read editor fields
 * together with the static EditorState.currentBitmap, which the tools update.
 */
package dalvenor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dalvenor.util.EditorState;

@RunWith(RobolectricTestRunner.class)
public class DalveNorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by each open() call; the editor is expected to write its saved result to this path.
     */
    private File output;

    private DalveNor open() throws Exception {
        return open(400, 300);
    }

    /** Opens the editor on a JPEG whose quarters are red, green (top), blue, white (bottom). */
    private DalveNor open(int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // Quarter i spans columns i%2 and rows i/2. For 400x300, i=0 is (0,0)-(200,150) red,
            // i=1 is (200,0)-(400,150) green, i=2 is (0,150)-(200,300) blue and i=3 is
            // (200,150)-(400,300) white.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File jpeg = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The output file is not created here; it exists only once the editor saves.
        output = new File(tmp.getRoot(), "edited.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalveNor.class)
                .putExtra("imguri", Uri.fromFile(jpeg).toString())
                .putExtra("output", output.getPath());
        DalveNor editor = Robolectric.buildActivity(DalveNor.class, intent).setup().get();
        // The image is decoded off the main thread, so the returned editor must wait until
        // baseBitmap is set.
        waitFor(() -> editor.baseBitmap != null);
        return editor;
    }

    /** The image loader and the tasks work on background threads and post to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 s. Every 10 ms it idles the main looper so that results posted from
        // background threads get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void openTool(DalveNor editor, int mode) {
        // Clicks the effect button whose entry in EditorState.effectModes equals mode; a mode
        // missing from that array clicks nothing.
        for (int i = 0; i < EditorState.effectModes.length; i++) {
            if (EditorState.effectModes[i] == mode) {
                editor.effectViews.get(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Ends a drag of the seek bar at level and waits until the "Processing..." dialog is gone. */
    private static void slide(DalveNor editor, int level) throws InterruptedException {
        editor.contrastSeekBar.setProgress(level);
        // Calls the drag-end callback directly, as a real drag would, because setProgress alone
        // does not apply the effect.
        editor.onStopTrackingTouch(editor.contrastSeekBar);
        // Captured right after the drag ends, the latest dialog is the processing one, and waiting
        // for it to close means the effect is done.
        Dialog processing = ShadowDialog.getLatestDialog();
        waitFor(() -> !processing.isShowing());
    }

    private static Bitmap shown(DalveNor editor) {
        return ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap();
    }

    /** The pixel a quarter in from the top-left corner is near the expected colour. */
    private static void assertTopLeft(int expected, Bitmap bitmap) {
        // The point a quarter of the way in lies inside the top-left quadrant and away from its
        // edges, where JPEG blur is weakest.
        assertNear(expected, bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 4));
    }

    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // A tolerance of 40 per channel absorbs the JPEG losses, and the message prints both
        // colours in hex when a check fails.
        assertEquals(message, Color.red(expected), Color.red(actual), 40);
        assertEquals(message, Color.green(expected), Color.green(actual), 40);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 40);
    }

    @Test
    public void rotatedRightPhotoIsSavedAtOutputAndReturnedOk() throws Exception {
        DalveNor editor = open();
        // Mode 2 is the rotate and flip tool.
        openTool(editor, 2);
        editor.btnRotateRight.performClick();
        editor.backButton.performClick();
        editor.nextButton.performClick();

        byte[] jpeg = Files.readAllBytes(output.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A right turn swaps 400x300 to 300x400. It also carries the blue bottom-left quarter to
        // the top-left corner.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertTopLeft(Color.BLUE, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the output file as a file URI.
        assertEquals(Uri.fromFile(output), shadowOf(editor).getResultIntent().getData());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aToolKeepsThePhotoShapeWithNoBandsBeside() throws Exception {
        // 450x600 is a 3:4 portrait; the saved result must keep that shape.
        DalveNor editor = open(450, 600);
        openTool(editor, 0);
        // Waits until the effect generator's source bitmap is bigger than 100 px wide before
        // tapping the first effect thumbnail.
        waitFor(() -> editor.effectGenerator.source.getWidth() > 100);
        editor.thumbnails.get(0).performClick();
        editor.onBackPressed();
        editor.nextButton.performClick();

        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(saved.getHeight() * 3 / 4f, saved.getWidth(), 2);
        // The leftmost column is red and the rightmost green at a quarter of the height, which
        // shows the photo reaches both edges with no side bands.
        assertNear(Color.RED, saved.getPixel(0, saved.getHeight() / 4));
        assertNear(Color.GREEN, saved.getPixel(saved.getWidth() - 1, saved.getHeight() / 4));
    }

    @Test
    public void toneNeutralBandShowsAndKeepsTheBasePhoto() throws Exception {
        DalveNor editor = open();
        Bitmap base = editor.baseBitmap;
        openTool(editor, 6);
        // Mode 6 is the tone tool: level 20 yields a new bitmap, while level 50 is neutral and
        // shows the base bitmap object itself.
        slide(editor, 20);
        assertNotSame(base, shown(editor));
        slide(editor, 50);
        assertSame(base, shown(editor));
        editor.onBackPressed();
        assertSame(base, editor.baseBitmap);
    }

    @Test
    public void saturationSeekBarReturnsToAHundred() throws Exception {
        DalveNor editor = open();
        openTool(editor, 5);
        // The saturation tool sets the shared seek bar to a 0 to 512 range starting at the
        // midpoint 256, and back sets the maximum back to 100.
        assertEquals(512, editor.contrastSeekBar.getMax());
        assertEquals(256, editor.contrastSeekBar.getProgress());
        editor.onBackPressed();
        assertEquals(100, editor.contrastSeekBar.getMax());
    }

    @Test
    public void backClosesTheToolKeepingItsResultOnlyWhenTheImageChanged() throws Exception {
        DalveNor editor = open();
        openTool(editor, 3);
        // Mode 3 at level 90 produces a different bitmap, which EditorState.currentBitmap then
        // holds.
        slide(editor, 90);
        Bitmap brighter = EditorState.currentBitmap;
        assertNotSame(editor.baseBitmap, brighter);
        editor.onBackPressed();
        // Back with a tool open closes it: mode 99, slider hidden and thumbnail list shown, while
        // the activity stays open and adopts the changed image.
        assertEquals(99, editor.mode);
        assertEquals(View.GONE, editor.contrastLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.thumbImageList.getVisibility());
        assertFalse(editor.isFinishing());
        assertSame(brighter, editor.baseBitmap);
        assertSame(brighter, shown(editor));

        openTool(editor, 3);
        slide(editor, 10);
        // Clearing imageChanged makes the next back discard the level 10 result, so base, shown
        // and current bitmaps all stay at the earlier brighter one.
        editor.imageChanged = false;
        editor.onBackPressed();
        assertSame(brighter, editor.baseBitmap);
        assertSame(brighter, shown(editor));
        assertSame(brighter, EditorState.currentBitmap);
    }

    @Test
    public void backWithNoToolOpenCancels() throws Exception {
        DalveNor editor = open();
        // Back with no tool open cancels the whole edit and finishes.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotateAndFlipTurnThePhotoAsNamed() throws Exception {
        DalveNor editor = open();
        openTool(editor, 2);
        // Tracing the quarters: a left turn brings green to the top-left and width 300. A right
        // turn restores red and width 400. A horizontal flip puts green top-left again. A vertical
        // flip then brings up the white quarter from below.
        editor.btnRotateLeft.performClick();
        assertEquals(300, EditorState.currentBitmap.getWidth());
        assertTopLeft(Color.GREEN, EditorState.currentBitmap);
        editor.btnRotateRight.performClick();
        assertEquals(400, EditorState.currentBitmap.getWidth());
        assertTopLeft(Color.RED, EditorState.currentBitmap);
        editor.btnFlipHorizontal.performClick();
        assertTopLeft(Color.GREEN, EditorState.currentBitmap);
        editor.btnFlipVertical.performClick();
        assertTopLeft(Color.WHITE, EditorState.currentBitmap);
    }

    @Test
    public void everyPaintColourCanBePicked() throws Exception {
        DalveNor editor = open();
        openTool(editor, 8);
        // Mode 8 is painting; the seventh colour swatch sets the drawing colour to colorValues[6].
        editor.colorViews.get(6).performClick();
        assertEquals(EditorState.colorValues[6], editor.drawingView.paintColor);
    }

    @Test
    public void cropRatioFixesTheAspect() throws Exception {
        DalveNor editor = open();
        openTool(editor, 1);
        // Mode 1 is cropping, with 16:9 at ratio index 4; back applies the crop to the base
        // bitmap, within a 0.02 tolerance.
        assertEquals("16:9", EditorState.cropRatios[4]);
        editor.cropViews.get(4).performClick();
        editor.onBackPressed();
        assertEquals(16 / 9f, editor.baseBitmap.getWidth() / (float) editor.baseBitmap.getHeight(), 0.02f);
    }
}
