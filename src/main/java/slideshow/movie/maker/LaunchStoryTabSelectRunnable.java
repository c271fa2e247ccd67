/*
 * Opens LiveStoryTabSelect from EffctsLuncherApps and then finishes the launcher activity, so
 * pressing back does not return to it.
 */
package slideshow.movie.maker;

import android.content.Intent;

class LaunchStoryTabSelectRunnable implements Runnable {
    final EffctsLuncherApps apps;

    LaunchStoryTabSelectRunnable(EffctsLuncherApps effctsLuncherApps) {
        this.apps = effctsLuncherApps;
    }

    public void run() {
        this.apps.startActivity(new Intent(this.apps, LiveStoryTabSelect.class));
        this.apps.finish();
    }
}
