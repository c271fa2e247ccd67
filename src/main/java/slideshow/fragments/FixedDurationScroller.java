package slideshow.fragments;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

class FixedDurationScroller extends LinearLayoutManager {
    final ContentFragment fragment;

     FixedDurationScroller(ContentFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Returns a constant 300 for every view holder, whichever one is passed.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State viewHolder) {
        return 300;
    }
}
