package slideshow.movie.maker;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Runnable that adds an effect thumbnail to the effect list
class ThumbnailRunnable implements Runnable {

	/**
	 * Must run on the UI thread because it adds views to llEffectsList.
	 */
	final Slideshow slideshow;
	final Bitmap bitmap;

	ThumbnailRunnable(Slideshow slideshow, Bitmap bitmap) {
		this.slideshow = slideshow;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		LinearLayout layout = new LinearLayout(
				slideshow.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);

		int layoutPadding = (int) slideshow.getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int layoutPaddingLeft = (int) slideshow.getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(layoutPaddingLeft, layoutPadding, layoutPaddingLeft,
				layoutPadding);

		View thumbView = slideshow.getLayoutInflater().inflate(
				R.layout.effcts_layout, null);
		LinearLayout thumbLayout = (LinearLayout) thumbView
				.findViewById(R.id.llThumb);
		ImageView thumbImage = (ImageView) thumbView.findViewById(R.id.ivThumb);
		thumbImage.setImageBitmap(bitmap);
		TextView tvEffectName = (TextView) thumbView
				.findViewById(R.id.tvEffectName);
		// Each run takes the next name and moves the shared index forward, so runs must happen in
		// list order, one per effect.
		tvEffectName.setText(slideshow.effectNames[slideshow.effectApplyIndex]);
		slideshow.effectApplyIndex++;

		// Set Effect Thumbnail click event
		thumbLayout.setTag(slideshow.pageIndex);
		thumbLayout.setOnClickListener(slideshow.effectClickListener);

		if (slideshow.effectsLoading) {
			slideshow.effectThumbLayouts.add(thumbLayout);
			layout.addView(thumbView);
			slideshow.effectThumbFrames.add((FrameLayout) thumbImage
					.getParent());
			slideshow.llEffectsList.addView(layout);

			// The index has already been incremented, so the frame is highlighted when
			// selectedEffectPosition equals this thumbnail's position plus one.
			if (slideshow.effectApplyIndex == slideshow.selectedEffectPosition) {
				((FrameLayout) thumbImage.getParent())
						.setBackgroundResource(R.mipmap.selected_frame);
			}
		}
	}
}
