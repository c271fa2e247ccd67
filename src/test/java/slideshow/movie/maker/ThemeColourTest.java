/*
 * Tests the theme colour screen: a 25-tile grid, a colour picker dialog and a swatch of the
 * current colour. Choices are checked through DeviceManager.getBackgroundColor(), and reopening
 * the activity shows that the swatch reads the stored colour back. Black is the colour before any
 * choice.
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import device.Screen;

@RunWith(RobolectricTestRunner.class)
public class ThemeColourTest {

    private EffctsColorAct open() {
        return Robolectric.buildActivity(EffctsColorAct.class).setup().get();
    }

    private static int swatch(EffctsColorAct activity) {
        // The swatch is the background of selectedColorView, expected to be a ColorDrawable.
        return ((ColorDrawable) activity.selectedColorView.getBackground()).getColor();
    }

    @Test
    public void tileSavesItsColourAndTheSwatchShowsItOnReopen() {
        EffctsColorAct activity = open();
        GridView grid = activity.colorGrid;
        assertEquals(25, grid.getAdapter().getCount());
        assertEquals(Color.BLACK, swatch(activity));
        // Clicking tile 3 stores its colour at once, and a second activity built afterwards must
        // show that colour in its swatch.
        grid.performItemClick(null, 3, 3);
        assertEquals(Color.parseColor("#a73d37"), DeviceManager.getBackgroundColor());
        assertEquals(Color.parseColor("#a73d37"), swatch(open()));
    }

    @Test
    public void tilesShowTheirColoursAsSquares() {
        EffctsColorAct activity = open();
        // Running the looper lets the grid lay out its children before a tile is read.
        ShadowLooper.idleMainLooper();
        CustomImageView tile = (CustomImageView) activity.colorGrid.getChildAt(2).findViewById(R.id.image);
        assertEquals(Color.parseColor("#ff4545"), ((ColorDrawable) tile.getDrawable()).getColor());
        assertTrue(tile.getWidth() > 0);
        // Tiles are drawn square, with height equal to width.
        assertEquals(tile.getWidth(), tile.getHeight());

        // Binding position 5 into the recycled view from position 2 must give the same colour as a
        // newly inflated view, so recycling leaves no old colour behind.
        View reused = activity.colorGrid.getAdapter().getView(5, activity.colorGrid.getChildAt(2), activity.colorGrid);
        View fresh = activity.colorGrid.getAdapter().getView(5, null, activity.colorGrid);
        assertEquals(((ColorDrawable) ((ImageView) fresh.findViewById(R.id.image)).getDrawable()).getColor(),
                ((ColorDrawable) ((ImageView) reused.findViewById(R.id.image)).getDrawable()).getColor());
    }

    @Test
    public void pickerOkSavesItsColourAndCancelKeepsTheOld() {
        EffctsColorAct activity = open();
        activity.chooseColorButton.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel keeps the default black.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, DeviceManager.getBackgroundColor());

        activity.chooseColorButton.performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // OK stores the picker's colour, yellow here, and updates the swatch on the open screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.YELLOW, DeviceManager.getBackgroundColor());
        assertEquals(Color.YELLOW, swatch(activity));
    }

    @Test
    public void backRippleClosesTheScreen() {
        EffctsColorAct activity = open();
        // A tap on the back ripple must finish the activity.
        Screen.tap(activity.backRipple);
        assertTrue(activity.isFinishing());
    }
}
