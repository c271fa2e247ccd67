package slideshow.movie.maker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Splash activity that starts LaunchStoryTabSelectRunnable once splashDelay of 5000 ms has passed.
 */
public class EffctsLuncherApps extends Activity {
	// Set Duration of the Splash Screen
	private static int splashDelay = 5000;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		new Handler().postDelayed(
				new LaunchStoryTabSelectRunnable(this),
				splashDelay);

	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// The process is ended as well as the activity.
		finish();
		System.exit(0);
	}

    @Override
    protected void onDestroy() {
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
