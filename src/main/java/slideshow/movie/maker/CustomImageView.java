package slideshow.movie.maker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour tile of the theme grid: a ColorDrawable has no size of its own, so the tile is as high
 * as it is wide.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The normal measure runs first, then the height is forced to the width whatever its spec.
        // A 120 px column gives a 120x120 tile.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
