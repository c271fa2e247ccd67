package slideshow.fragments;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

class ExtraSpaceLayoutManager extends LinearLayoutManager {
    final ContentFragment fragment;

     ExtraSpaceLayoutManager(ContentFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Returns a constant 300 px of extra layout space, whatever the state.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Lays out rows up to 300 px beyond the visible area, so they are already bound before
        // they scroll in.
        return 300;
    }
}
