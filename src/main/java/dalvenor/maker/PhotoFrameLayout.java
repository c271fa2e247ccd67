package dalvenor.maker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import slideshow.movie.maker.R;

/**
 * The editor frame that captureDisplay renders (flIImgEditor). It takes the shape of the picture
 * it shows, fitted into the room it is given, so the photo fills it and the tools' overlays lie
 * over the photo alone: no empty band beside the photo is captured or drawn on. The picture is
 * the photo's, or while the orientation tool hides the photo, that of its rotation or flip frame.
 */
public class PhotoFrameLayout extends FrameLayout {
    /**
     * Checked in this order; the first visible view with a drawable, in a visible parent, sets the
     * frame's shape.
     */
    private static final int[] PICTURES = {R.id.ivImgPhoto, R.id.ivExtraSupport, R.id.ivExtraSupport1};

    public PhotoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable picture = shownPicture();
        // With no shown picture, or a drawable without a size (intrinsic -1), the given specs are
        // used unchanged.
        if (picture != null && picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0) {
            // The smaller ratio fits the picture inside the room. A 4000x3000 photo in 1080x1920
            // scales by 0.27 and gives 1080x810.
            float scale = Math.min(MeasureSpec.getSize(widthMeasureSpec) / (float) picture.getIntrinsicWidth(),
                    MeasureSpec.getSize(heightMeasureSpec) / (float) picture.getIntrinsicHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(picture.getIntrinsicWidth() * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(picture.getIntrinsicHeight() * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Drawable shownPicture() {
        for (int id : PICTURES) {
            ImageView view = findViewById(id);
            if (view.getDrawable() != null && view.getVisibility() == VISIBLE && ((View) view.getParent()).getVisibility() == VISIBLE) {
                return view.getDrawable();
            }
        }
        return null;
    }
}
