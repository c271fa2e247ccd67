package slideshow.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.w;

class FixedDurationScroller extends w {
    final slideshow.fragments.ContentFragment fragment;

     FixedDurationScroller(slideshow.fragments.ContentFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Returns a constant 300 for every view holder, whichever one is passed.
     */
    @Override
    protected int a(RecyclerView.r viewHolder) {
        return 300;
    }
}
