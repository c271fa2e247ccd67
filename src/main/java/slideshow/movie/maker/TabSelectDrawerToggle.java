package slideshow.movie.maker;

import android.app.Activity;
import android.view.View;

/**
 * Drawer toggle; both overrides only defer to the superclass.
 */
class TabSelectDrawerToggle extends android.support.v7.a.k {
    final LiveStoryTabSelect activity;

    TabSelectDrawerToggle(LiveStoryTabSelect liveStoryTabSelect, Activity activity, android.support.v4.h.d drawerLayout, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, openDescRes, closeDescRes);
        this.activity = liveStoryTabSelect;
    }

    public void b(View drawerView) {
        super.b(drawerView);
    }

    public void a(View drawerView) {
        super.a(drawerView);
    }
}
