/*
 * Drawer toggle for LiveStoryTabSelect. It passes the activity, the drawer layout and the two
 * accessibility description string ids to ActionBarDrawerToggle. Its open and close callbacks only
 * run the base behaviour.
 */
package slideshow.movie.maker;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class TabSelectDrawerToggle extends ActionBarDrawerToggle {
    final LiveStoryTabSelect activity;

    TabSelectDrawerToggle(LiveStoryTabSelect liveStoryTabSelect, Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, openDescRes, closeDescRes);
        this.activity = liveStoryTabSelect;
    }

    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }
}
