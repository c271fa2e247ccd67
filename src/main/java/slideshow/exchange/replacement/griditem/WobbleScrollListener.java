/*
 * Scroll listener for the drag-and-drop grid. While an item is being dragged, a change in the
 * visible window makes it refresh the dragged item's neighbours and check for swaps. It starts or
 * stops the wobble rotation on visible children. Once scrolling goes idle, it either continues the
 * drag auto-scroll or completes a pending touch end. The scroll state is copied into the grid, and
 * every callback is passed on to the grid's user listener after the internal handling.
 */
package slideshow.exchange.replacement.griditem;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import slideshow.movie.maker.R;

class WobbleScrollListener implements AbsListView.OnScrollListener {
    final DynamicGridView grid;
    private int previousFirstVisible;
    private int previousVisibleCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;

     WobbleScrollListener(DynamicGridView grid) {
        this.grid = grid;
        // -1 means there is no previous window yet. The first onScroll replaces it with the
        // current values, so no change is detected on that call.
        previousFirstVisible = -1;
        previousVisibleCount = -1;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        previousFirstVisible = previousFirstVisible == -1 ? this.firstVisibleItem : previousFirstVisible;
        previousVisibleCount = previousVisibleCount == -1 ? this.visibleItemCount : previousVisibleCount;
        // Both checks compare against the previous window before it is overwritten below, so this
        // order must be kept.
        handleFirstItemChange();
        handleLastItemChange();
        previousFirstVisible = this.firstVisibleItem;
        previousVisibleCount = this.visibleItemCount;

        if (grid.isWobbleSupported() && grid.wobbleEnabled) {
            wobbleChildren(visibleItemCount);
        }

        if (grid.userScrollListener != null) {
            grid.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void wobbleChildren(final int childCount) {
        for (int i = 0; i < childCount; i++) {
            final View child = grid.getChildAt(i);

            if (child == null) {
                continue;
            }

            // Children already tagged as wobbling are skipped, so repeated scroll callbacks do not
            // restart their animation.
            if (grid.draggedItemId != AdapterView.INVALID_POSITION && Boolean.TRUE != child.getTag(R.id.dgv_wobble_tag)) {
                // Neighbouring children wobble in opposite directions
                if (i % 2 == 0) {
                    grid.animateWobble(child);
                } else {
                    grid.animateWobbleInverse(child);
                }
                child.setTag(R.id.dgv_wobble_tag, true);
            } else if (grid.draggedItemId == AdapterView.INVALID_POSITION && child.getRotation() != 0) {
                child.setRotation(0);
                child.setTag(R.id.dgv_wobble_tag, false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        this.scrollState = scrollState;
        grid.scrollState = scrollState;
        // Uses the visibleItemCount from the latest onScroll. Before any onScroll it is 0, so
        // nothing happens.
        scrollAtEdge();

        if (grid.userScrollListener != null) {
            grid.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void scrollAtEdge() {
        if (visibleItemCount > 0) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Auto-scroll takes precedence. A pending touch end is only finished when no drag
                // auto-scroll is pending.
                if (grid.dragActive && (grid.autoScrollPending)) {
                    grid.scrollDraggedItem();
                } else if (grid.touchEndPending) {
                    grid.finishTouch();
                }
            }
        }
    }

    public void handleFirstItemChange() {
        if (firstVisibleItem != previousFirstVisible) {
            if (grid.dragActive && grid.draggedItemId != AbsListView.INVALID_POSITION) {
                grid.refreshNeighborViews(grid.draggedItemId);
                grid.checkAndSwapItems();
            }
        }
    }

    public void handleLastItemChange() {
        // This is an exclusive end index. First 4 with 6 visible gives 10, and a previous window
        // of first 3 with 7 visible also gives 10, so in that case only the first-item check
        // fires.
        final int currentLastVisibleItem = firstVisibleItem + visibleItemCount;
        final int previousLastVisibleItem = previousFirstVisible + previousVisibleCount;

        if (currentLastVisibleItem != previousLastVisibleItem) {
            if (grid.dragActive && grid.draggedItemId != AbsListView.INVALID_POSITION) {
                grid.refreshNeighborViews(grid.draggedItemId);
                grid.checkAndSwapItems();
            }
        }
    }
}
