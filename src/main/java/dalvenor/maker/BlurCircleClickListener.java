package dalvenor.maker;

import android.view.View;

/**
 * Focus tool: blurs the picture outside a circle.
 */
class BlurCircleClickListener implements View.OnClickListener {
    final DalveNor activity;

    BlurCircleClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // Same placement as the rectangle tool; only the shape differs.
        BlurRectClickListener.showFocus(activity, FocusView.CIRCLE);
    }
}
