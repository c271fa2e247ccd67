/*
 * Reorders grid items by dragging. A long press makes startDrag draw the item into a bitmap hover
 * cell, hide the real view and start the other views wobbling. Each move shifts that cell by the
 * finger's offset from the down point, then tries a swap and an edge scroll. A swap saves every
 * visible view's place in reorderFrom before calling the adapter's reorderItems, and the next
 * layoutChildren slides moved views from there. Lifting the finger makes the cell glide into its
 * item's new slot, then endDrag clears the shared state; a cancel clears it at once.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import slideshow.movie.maker.R;

/**
 * A grid whose items are reordered by dragging: a long press lifts an item into a hover cell that
 * follows the finger, and crossing another item moves the lifted one to its place in the
 * DynamicGridAdapter's order.
 */
public class DynamicGridView extends GridView {
    private static final int MOVE_DURATION = 300;
    /**
     * In dp; the constructor turns it into pixels rounded to nearest, e.g. density 1.5 gives
     * 8*1.5+0.5 = 12.5, kept as 12.
     */
    private static final int SMOOTH_SCROLL_AMOUNT_AT_EDGE = 8;

    boolean hoverAnimationRunning;
    boolean reorderAnimationRunning;
    boolean wobbleEnabled = true;
    OnScrollListener userScrollListener;
    /**
     * INVALID_POSITION means no item is being dragged; the item is tracked by id because its
     * position changes with every reorder.
     */
    long draggedItemId = INVALID_POSITION;
    int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    boolean dragActive;
    boolean autoScrollPending;
    /**
     * Set when the finger lifts during a scroll; the hover cell then waits to settle.
     */
    boolean touchEndPending;

    private BitmapDrawable hoverCell;
    private Rect hoverCellOriginalBounds;
    private int downX;
    private int downY;
    /**
     * Ids of the visible items other than the dragged one, the only swap targets; rebuilt after
     * each reorder.
     */
    private final List<Long> idList = new ArrayList<Long>();
    private final List<Animator> wobbleAnimators = new ArrayList<Animator>();
    // Where each visible item stood before a reorder, kept until the next layout animates them.
    private HashMap<Long, Point> reorderFrom;
    private final int smoothScrollAmountAtEdge;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to the superclass because the override below only stores the caller's listener,
        // which keeps WobbleScrollListener installed.
        super.setOnScrollListener(new WobbleScrollListener(this));
        setOnItemLongClickListener(new DragStartLongClickListener(this));
        smoothScrollAmountAtEdge = (int) (SMOOTH_SCROLL_AMOUNT_AT_EDGE * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        userScrollListener = scrollListener;
    }

    boolean startDrag(int position) {
        // position is an adapter position, while child indexes start at the first visible one; an
        // off-screen item gives null and the long press is not consumed.
        View selectedView = getChildAt(position - getFirstVisiblePosition());
        if (selectedView == null) {
            return false;
        }
        hoverCellOriginalBounds = new Rect(selectedView.getLeft(), selectedView.getTop(), selectedView.getRight(), selectedView.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(selectedView.getWidth(), selectedView.getHeight(), Bitmap.Config.ARGB_8888);
        selectedView.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverCell.setBounds(hoverCellOriginalBounds);
        // The id, not the position, identifies the dragged item from here on.
        draggedItemId = getItemIdAtPosition(position);
        dragActive = true;
        // Keeps parent views from taking the move events that drive the drag.
        requestDisallowInterceptTouchEvent(true);
        refreshNeighborViews(draggedItemId);
        if (isWobbleSupported() && wobbleEnabled) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The tag keeps a child from getting a second wobble; even and odd children swing
                // in opposite directions.
                if (Boolean.TRUE != child.getTag(R.id.dgv_wobble_tag)) {
                    if (i % 2 == 0) {
                        animateWobble(child);
                    } else {
                        animateWobbleInverse(child);
                    }
                    child.setTag(R.id.dgv_wobble_tag, true);
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for the drag offset. Example: down at (100,200) and
                // a move to (130,180) shift the hover cell 30 px right and 20 px up from its
                // original bounds.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragActive) {
                    Rect bounds = new Rect(hoverCellOriginalBounds);
                    bounds.offset((int) event.getX() - downX, (int) event.getY() - downY);
                    hoverCell.setBounds(bounds);
                    invalidate();
                    checkAndSwapItems();
                    // Cleared on every move; scrollDraggedItem sets it again only if the cell
                    // still touches an edge.
                    autoScrollPending = false;
                    scrollDraggedItem();
                    // The move is consumed, so GridView does not scroll or select while dragging.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragActive) {
                    finishTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Also ends a drag whose settle was waiting for a scroll to stop.
                if (dragActive || touchEndPending) {
                    endDrag();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scrolls by a step while the hover cell touches the top or bottom edge and there is more to
     * show; WobbleScrollListener calls again when each step is done.
     */
    void scrollDraggedItem() {
        Rect bounds = hoverCell.getBounds();
        int offset = computeVerticalScrollOffset();
        // The top edge scrolls only if the list is already scrolled; the bottom edge scrolls only
        // while offset plus extent is less than range, meaning more content lies below.
        if (bounds.top <= 0 && offset > 0) {
            smoothScrollBy(-smoothScrollAmountAtEdge, 0);
            autoScrollPending = true;
        } else if (bounds.bottom >= getHeight() && offset + computeVerticalScrollExtent() < computeVerticalScrollRange()) {
            smoothScrollBy(smoothScrollAmountAtEdge, 0);
            autoScrollPending = true;
        }
    }

    /** Neighbours are the visible items other than the dragged one. */
    void refreshNeighborViews(long itemId) {
        idList.clear();
        // Both ends are included, so each visible item is checked.
        for (int pos = getFirstVisiblePosition(); pos <= getLastVisiblePosition(); pos++) {
            long id = getItemIdAtPosition(pos);
            if (id != itemId) {
                idList.add(id);
            }
        }
        showItems();
    }

    /**
     * Moves the dragged item to the place of the neighbour under the hover cell's centre. Views
     * still moving from the last reorder are left to finish first (see onReorderFinished).
     */
    void checkAndSwapItems() {
        // One reorder at a time: a non-null reorderFrom means layout has not yet animated the last
        // one.
        if (hoverCell == null || reorderFrom != null || reorderAnimationRunning) {
            return;
        }
        View mobileView = getViewForId(draggedItemId);
        Rect bounds = hoverCell.getBounds();
        for (long id : idList) {
            View view = getViewForId(id);
            // The ranges are half-open, so a centre exactly on a shared border matches only one
            // view.
            if (mobileView != null && view != null && bounds.centerX() >= view.getLeft() && bounds.centerX() < view.getRight()
                    && bounds.centerY() >= view.getTop() && bounds.centerY() < view.getBottom()) {
                reorderFrom = new HashMap<Long, Point>();
                // Saves each visible view's place, keyed by item id, before the adapter changes
                // the order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    reorderFrom.put(getItemIdAtPosition(getFirstVisiblePosition() + i), new Point(child.getLeft(), child.getTop()));
                }
                ((DynamicGridAdapter) getAdapter()).reorderItems(getPositionForView(mobileView), getPositionForView(view));
                refreshNeighborViews(draggedItemId);
                return;
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Without a drag this is a plain GridView layout.
        if (hoverCell == null) {
            return;
        }
        // Layout may have given items different views, so the dragged item is hidden again.
        showItems();
        if (reorderFrom == null) {
            return;
        }
        // The items that changed place slide from where they stood to their new place.
        List<Animator> moves = new ArrayList<Animator>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point from = reorderFrom.get(getItemIdAtPosition(getFirstVisiblePosition() + i));
            // Only visible views that changed place move, so the hidden dragged view stays still.
            // Each starts at its old place minus its new one and ends at zero, e.g. left 0 before
            // and 200 now gives translationX from -200 to 0.
            if (from != null && child.getVisibility() == VISIBLE && (from.x != child.getLeft() || from.y != child.getTop())) {
                child.setLayerType(LAYER_TYPE_HARDWARE, null);
                Animator move = ObjectAnimator.ofPropertyValuesHolder(child,
                        PropertyValuesHolder.ofFloat(TRANSLATION_X, from.x - child.getLeft(), 0),
                        PropertyValuesHolder.ofFloat(TRANSLATION_Y, from.y - child.getTop(), 0));
                move.addListener(new LayerResetAnimListener(this, child));
                moves.add(move);
            }
        }
        // Cleared even when nothing moves, so the next swap is not blocked.
        reorderFrom = null;
        if (!moves.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(moves);
            set.setDuration(MOVE_DURATION);
            set.addListener(new ItemMoveAnimListener(this, getViewForId(draggedItemId)));
            set.start();
        }
    }

    /** The finger may have crossed another item while the views moved: look again. */
    void onReorderFinished(View view) {
        // Only the dragged item's own move, while the finger is still down, triggers another look.
        if (dragActive && view != null && view == getViewForId(draggedItemId)) {
            checkAndSwapItems();
        }
    }

    /**
     * Ends the touch: the hover cell settles into its item's place, or waits for a running scroll
     * to settle first.
     */
    void finishTouch() {
        // Looked up while draggedItemId is still set; endDrag resets it.
        View mobileView = getViewForId(draggedItemId);
        dragActive = false;
        autoScrollPending = false;
        touchEndPending = false;
        // The dragged item has scrolled off screen, so there is no slot to settle into.
        if (mobileView == null) {
            endDrag();
            return;
        }
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            touchEndPending = true;
            return;
        }
        Rect target = new Rect(mobileView.getLeft(), mobileView.getTop(), mobileView.getRight(), mobileView.getBottom());
        // Animates the cell's bounds from where the finger left them to the item's slot; the
        // update listener redraws each frame, and endDrag runs when the animation ends.
        ObjectAnimator settle = ObjectAnimator.ofObject(hoverCell, "bounds", new RectEvaluator(this), new Rect(hoverCell.getBounds()), target);
        settle.addUpdateListener(new InvalidateUpdateListener(this));
        settle.addListener(new DragFlagAnimListener(this));
        settle.addListener(new DragEndAnimListener(this));
        settle.start();
    }

    void endDrag() {
        dragActive = false;
        touchEndPending = false;
        draggedItemId = INVALID_POSITION;
        // With no hover cell, dispatchDraw stops drawing it and showItems shows every view again.
        hoverCell = null;
        idList.clear();
        for (Animator animator : wobbleAnimators) {
            animator.cancel();
        }
        wobbleAnimators.clear();
        // Cancelled wobbles can leave views tilted, so the rotation is reset; the cleared tag lets
        // the next drag wobble them again.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(0);
            getChildAt(i).setTag(R.id.dgv_wobble_tag, false);
        }
        showItems();
        invalidate();
    }

    /** The dragged item's own view stays hidden while its hover cell is shown. */
    private void showItems() {
        for (int i = 0; i < getChildCount(); i++) {
            // Matched by id, since the dragged item's position shifts with each reorder.
            boolean dragged = hoverCell != null && getItemIdAtPosition(getFirstVisiblePosition() + i) == draggedItemId;
            getChildAt(i).setVisibility(dragged ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Returns null when the item has no view on screen.
     */
    private View getViewForId(long itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getItemIdAtPosition(getFirstVisiblePosition() + i) == itemId) {
                return getChildAt(i);
            }
        }
        return null;
    }

    boolean isWobbleSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    void animateWobble(View view) {
        wobble(view, -2, 2);
    }

    void animateWobbleInverse(View view) {
        wobble(view, 2, -2);
    }

    /**
     * Swings between -2 and 2 degrees, 180 ms each way, reversing until endDrag cancels it.
     */
    private void wobble(View view, float from, float to) {
        view.setLayerType(LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, ROTATION, from, to);
        animator.setDuration(180);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new LayerResetAnimListener(this, view));
        animator.start();
        wobbleAnimators.add(animator);
    }

    /** No touch is taken while the hover cell settles or the items move. */
    void updateEnabledState() {
        // The grid takes no input while the hover cell settles or views move.
        setEnabled(!hoverAnimationRunning && !reorderAnimationRunning);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the hover cell stays on top of the grid.
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }
}
