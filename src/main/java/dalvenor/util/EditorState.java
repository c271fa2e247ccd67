package dalvenor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * State the editor's tools share: the bitmap the open tool works on, the focus tool's snapshot,
 * and the entries of the tool strip, the crop ratios and the drawing strokes and colours.
 */
public class EditorState {

    /** The open tool's result; resetEditor makes it the new base or drops it. */
    public static Bitmap currentBitmap;
    /** Snapshot of the displayed frame that the focus tool blurs. */
    public static Bitmap focusBitmap;

    /** Tool strip entries; effectModes holds the mode DalveNor switches on for each. */
    public static final String[] effectNames = {"Effect", "Crop", "Orientation", "Brightness",
            "Contrast", "Saturation", "Tone", "Hue", "Draw", "Text", "Focus"};
    /**
     * Parallel to effectNames, but not equal to the positions: Text maps to 10 and Focus to 13.
     */
    public static final int[] effectModes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 13};

    /** "Free" leaves the crop window unfixed; the others are width:height. */
    public static final String[] cropRatios = {"Free", "1:1", "4:3", "3:4", "16:9", "9:16"};

    /** Drawing stroke widths in dp. */
    public static final int[] strokeWidths = {2, 4, 8, 12, 18};

    /**
     * Used by the drawing colours and by TextOverlayView.nextColor, which cycles through them in
     * this order.
     */
    public static final int[] colorValues = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    public static int dpToPx(int dp) {
        // Uses the system display density: 4 dp at density 2.75 gives 11 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
