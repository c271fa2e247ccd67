package slideshow.movie.maker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Splash activity that starts LaunchStoryTabSelectRunnable once splashDelay of 5000 ms has passed
 * while it is shown.
 */
public class EffctsLuncherApps extends Activity {
	// Set Duration of the Splash Screen
	private static int splashDelay = 5000;
	private final Handler handler = new Handler();
	private final Runnable launch = new LaunchStoryTabSelectRunnable(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler.postDelayed(launch, splashDelay);

	}

	/** Leaving (or rotating) cancels the pending launch; coming back waits the delay again. */
	@Override
	protected void onStop() {
		handler.removeCallbacks(launch);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.postDelayed(launch, splashDelay);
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
