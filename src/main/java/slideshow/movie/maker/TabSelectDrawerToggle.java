package slideshow.movie.maker;

import android.app.Activity;
import android.view.View;

/**
 * Drawer toggle; both overrides only defer to the superclass.
 */
class TabSelectDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    final LiveStoryTabSelect activity;

    TabSelectDrawerToggle(LiveStoryTabSelect liveStoryTabSelect, Activity activity, androidx.drawerlayout.widget.DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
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
