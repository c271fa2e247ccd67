/*
 * Screen for picking a theme color from a grid of fixed hex colors, or from a picker dialog opened
 * by a button. onCreate sets up the toolbar title and back ripple, fills the grid through
 * ColorAdapter, loads a child-directed banner ad and shows the color saved in DeviceManager in a
 * preview view. Grid taps go to EffectColorSelectListener and picker results go to
 * ColorPickerChangeListener, and both are given this activity. selectedColor is the color the
 * picker starts from.
 */
package slideshow.movie.maker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import androidx.appcompat.app.AppCompatActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

public class EffctsColorAct extends AppCompatActivity {

	GridView colorGrid;
	Button chooseColorButton;
	/**
	 * The picker's starting color; onCreate does not load the saved color into it, so the dialog
	 * starts at yellow while the preview shows DeviceManager's color.
	 */
	int selectedColor = Color.YELLOW;

	ImageView selectedColorView;
	AdView adView;
	Context context;

	/**
	 * Colors for the grid tiles in display order; each entry must be a string Color.parseColor
	 * accepts, or getView throws when it reaches that tile.
	 */
	static String[] colorPalette = { "#000000", "#cd0101", "#ff4545",
			"#a73d37", "#cd0101", "#c81a02", "#8b4f39", "#cd4301", "#ff8b01",
			"#cd770b", "#ffb933", "#c99d2d", "#c9b74d", "#99cd01", "#679901",
			"#87b33b", "#51a719", "#0fab65", "#018949", "#63b593", "#6db3b9",
			"#0299cd", "#0191eb", "#33b5e7", "#6f99b9" };

	TextView titleText;
	RippleView backRipple;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_store);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;

		// initViews looks up the toolbar views in the layout, so it must run after setContentView.
		initViews();

		colorGrid = (GridView) findViewById(R.id.grid);
		colorGrid.setAdapter(new ColorAdapter(getApplicationContext()));
		chooseColorButton = (Button) findViewById(R.id.choosecolor);
		chooseColorButton.setOnClickListener(new ChooseColorClickListener(this));
		adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		adView.loadAd(request);

		selectedColorView = (ImageView) findViewById(R.id.ivSelectColor);
		selectedColorView.setBackgroundColor(DeviceManager.getBackgroundColor());

		colorGrid.setOnItemClickListener(new EffectColorSelectListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNetworkAvailable()) {

		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; having no active
		// network gives false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	void openColorPicker(boolean supportsAlpha) {
		AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(
				this, selectedColor, supportsAlpha,
				new ColorPickerChangeListener(this));
		ambilWarnaDialog.show();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.toolbar_title);
		titleText.setText("Choose Theme Color");
		backRipple = (RippleView) findViewById(R.id.ripple_back);
		backRipple
				.setOnRippleCompleteListener(new EffectsBackClickListener(this));
	}

	static class ColorViewHolder {
		CustomImageView imageView;
	}

	/**
	 * Adapter with one tile per palette entry; getCount follows the palette's length, and getItem
	 * returns no item, so the position, which is also the item id, is what identifies a color.
	 */
	private static class ColorAdapter extends BaseAdapter {
		private static final String[] colors = colorPalette;
		private LayoutInflater inflater;

		ColorAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return colors.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The color is set when a tile is first inflated and again when a recycled tile is
			// reused for another position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_grid_image,
						parent, false);
				ColorViewHolder holder = new ColorViewHolder();
				assert convertView != null;
				holder.imageView = (CustomImageView) convertView
						.findViewById(R.id.image);
				ColorDrawable drawable = new ColorDrawable(
						Color.parseColor(colorPalette[position]));
				holder.imageView.setImageDrawable(drawable);
				// The holder is saved as the tag so that a recycled tile can skip the findViewById
				// lookup.
				convertView.setTag(holder);
			} else {
				ColorViewHolder holder = (ColorViewHolder) convertView.getTag();
				holder.imageView.setImageDrawable(new ColorDrawable(
						Color.parseColor(colorPalette[position])));
			}
			return convertView;
		}
	}
}
