package slideshow.android.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Values shared by the screens of one slideshow project: the picked photos, the working lists
 * that each new project clears, the chosen frame and the screen size.
 */
public class AppConfig {
    /**
     * These static lists live as long as the process and every screen shares them. Nothing in this
     * class clears them.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    public static ArrayList<String> previousSelectedImages = new ArrayList<>();
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> effectPaths = new ArrayList<>();
    public static ArrayList<String> thumbPaths = new ArrayList<>();
    public static ArrayList<String> frameNames = new ArrayList<>();
    public static ArrayList<String> cropPaths = new ArrayList<>();
    public static ArrayList<String> tempPaths = new ArrayList<>();
    public static ArrayList<String> imageUris = new ArrayList<>();
    public static ArrayList<String> imageOrder = new ArrayList<>();
    public static ArrayList<String> croppedImages = new ArrayList<>();
    public static ArrayList<String> imageEffects = new ArrayList<>();
    public static ArrayList<String> imageFilters = new ArrayList<>();
    public static ArrayList<String> imageFrames = new ArrayList<>();

    /** The slide being rendered; the render steps read and replace it. */
    public static Bitmap bitmap;
    /** Index of the chosen frame, -1 for none. */
    public static int selectedFrame = -1;
    public static boolean frameAdded = false;
    /** Side of the square a frame overlay is decoded at. */
    public static int thumbSize = 720;
    /**
     * Unlike getScreenWidth() and getScreenHeight(), these two fields are never filled in by this
     * class.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * The display is read on every call, so the value follows the orientation at that moment.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.625 is 26.25, which gives 26.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
