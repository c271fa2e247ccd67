package slideshow.android.common.utils;

/** A window in pixels: its left and top offsets and its size. */
public class Bounds {
    /**
     * Plain mutable fields. The right edge is left + width and the bottom edge is top + height.
     */
    public int left;
    public int top;
    public int width;
    public int height;
}
