/*
 * Checks DynamicGridView's long-press drag on a 3-column, six-item grid 300 px square. The adapter
 * reads a shared order list, and its reorderItems moves an entry in that list, so assertions on
 * order show what a drop did. Touches share one down time to form a single gesture, and wobble
 * tags on the children show whether edit mode is on.
 */
package slideshow.exchange.replacement.griditem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import device.Screen;
import slideshow.movie.maker.R;

@RunWith(RobolectricTestRunner.class)
public class DynamicGridViewTest {
    /**
     * This list backs the adapter, and reorderItems rearranges it.
     */
    private final List<Integer> order = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6));
    private DynamicGridView grid;
    private long downTime;

    @Before
    public void showSixItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DynamicGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new DynamicGridAdapter() {
            public int getCount() { return order.size(); }
            public Object getItem(int position) { return order.get(position); }
            public long getItemId(int position) { return order.get(position); }
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(parent.getContext());
                // Three columns across 300 px gives cells about 100 px square, so item 1 is
                // centred at (50,50) and item 3 at (250,50).
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                view.setBackgroundColor(colour(order.get(position)));
                return view;
            }
            public void reorderItems(int originalPosition, int newPosition) {
                // Removing and then inserting at newPosition: moving position 0 to 2 turns
                // [1,2,3,4,5,6] into [2,3,1,4,5,6].
                order.add(newPosition, order.remove(originalPosition));
                notifyDataSetChanged();
            }
        });
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
    }

    private static int colour(int item) {
        // Each item gets its own colour, e.g. item 1 is rgb(40,215,0) and item 6 is rgb(240,15,0),
        // so a pixel shows which cell is drawn there.
        return Color.rgb(40 * item, 255 - 40 * item, 0);
    }

    private void touch(int action, int x, int y) {
        // Every event reuses the down time set by longPress, so the moves and the release belong
        // to the same gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        Screen.drawFrames(grid.getRootView(), 25);
    }

    private void longPress(int x, int y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Idling past the tap and long-press timeouts lets the long press fire, which starts the
        // drag.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
    }

    private void assertWobbleTags(Object tag) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(tag, grid.getChildAt(i).getTag(R.id.dgv_wobble_tag));
        }
    }

    @Test
    public void draggingTheFirstOntoTheThirdPutsItAfterThemWhileTheItemsWobble() {
        longPress(50, 50);
        assertWobbleTags(true);
        // Moves in 25 px steps from the first cell to the third, checking each time that the hover
        // cell is drawn under the finger.
        for (int x = 75; x <= 250; x += 25) {
            touch(MotionEvent.ACTION_MOVE, x, 50);
            // The hover cell, drawn over the grid, follows the finger.
            assertEquals(colour(1), Screen.draw(grid).getPixel(x, 50));
        }
        touch(MotionEvent.ACTION_UP, 250, 50);
        assertEquals(Arrays.asList(2, 3, 1, 4, 5, 6), order);
        assertWobbleTags(false);
        assertEquals(colour(1), Screen.draw(grid).getPixel(250, 50));
        // After the drop, item 2 has shifted into the first cell and item 1 is drawn in the third.
        assertEquals(colour(2), Screen.draw(grid).getPixel(50, 50));
    }

    @Test
    public void aReleaseThatCrossesNothingKeepsTheOrder() {
        longPress(50, 50);
        // A move of 30 px right and 20 px down stays inside the first 100 px cell, so no swap
        // happens and the hidden original cell is visible again after release.
        touch(MotionEvent.ACTION_MOVE, 80, 70);
        touch(MotionEvent.ACTION_UP, 80, 70);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), order);
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        assertWobbleTags(false);
    }
}
