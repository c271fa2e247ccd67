/*
 * Each create method builds one strip item for an index into an EditorState array, sizes it in dp
 * and passes it to register, which tags it, wires its clicks and collects it. Tool icons are
 * rendered bitmaps; crop, stroke and colour items are 40 dp high LinearLayouts from newItem that
 * centre one child. The string tag is the only per-item data that carries the index to the shared
 * click handler.
 */
package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dalvenor.util.EditorState;

/**
 * Builds the items of the editor's strips. Each item is added to the given list, tagged with its
 * index as a string, and its clicks go to DalveNor.onClick.
 */
class ItemViewFactory {
    final DalveNor activity;

    ItemViewFactory(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    /** A tool icon: the tool's name drawn on a dark tile. */
    ImageView createEffectView(int index, ArrayList<ImageView> list) {
        // 72 by 56 dp; at a density of 2 that is 144 by 112 px.
        int width = EditorState.dpToPx(72), height = EditorState.dpToPx(56);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF555555);
        // The corner radius of 8 is in pixels, not dp.
        canvas.drawRoundRect(0, 0, width, height, 8, 8, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(EditorState.dpToPx(11));
        paint.setTextAlign(Paint.Align.CENTER);
        // With centre alignment, a baseline at the middle plus a third of the text size makes the
        // glyphs look centred: at 11 dp and density 2 the size is 22 px and the baseline sits near
        // 63.3 of 112.
        canvas.drawText(EditorState.effectNames[index], width / 2f, height / 2f + paint.getTextSize() / 3, paint);
        ImageView view = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Margins are raw pixels, not dp.
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        view.setImageBitmap(icon);
        view.setContentDescription(EditorState.effectNames[index]);
        return register(view, index, list);
    }

    LinearLayout createCropRatioView(int index, ArrayList<LinearLayout> list) {
        LinearLayout item = newItem(EditorState.dpToPx(64));
        TextView label = new TextView(activity);
        label.setText(EditorState.cropRatios[index]);
        label.setTextColor(0xFFFFFFFF);
        item.addView(label);
        return register(item, index, list);
    }

    /** A line as thick as the stroke. */
    LinearLayout createStrokeView(int index, ArrayList<LinearLayout> list) {
        LinearLayout item = newItem(EditorState.dpToPx(48));
        View line = new View(activity);
        line.setBackgroundColor(0xFFFFFFFF);
        // The line's height is the stroke width in dp, the same conversion DrawingView uses, so
        // index 4 shows an 18 dp line.
        item.addView(line, new LinearLayout.LayoutParams(EditorState.dpToPx(32),
                EditorState.dpToPx(EditorState.strokeWidths[index])));
        return register(item, index, list);
    }

    /** A square of the colour. */
    LinearLayout createColorView(int index, ArrayList<LinearLayout> list) {
        LinearLayout item = newItem(EditorState.dpToPx(40));
        View swatch = new View(activity);
        swatch.setBackgroundColor(EditorState.colorValues[index]);
        int size = EditorState.dpToPx(28);
        item.addView(swatch, new LinearLayout.LayoutParams(size, size));
        return register(item, index, list);
    }

    private LinearLayout newItem(int width) {
        LinearLayout item = new LinearLayout(activity);
        // Every item is 40 dp high whatever its width, so the strip's rows line up.
        item.setLayoutParams(new LinearLayout.LayoutParams(width, EditorState.dpToPx(40)));
        item.setGravity(Gravity.CENTER);
        return item;
    }

    /**
     * Generic so each strip keeps its own list type.
     */
    private <T extends View> T register(T view, int index, ArrayList<T> list) {
        view.setTag(String.valueOf(index));
        // Clicks go to the activity itself, which therefore has to be a View.OnClickListener.
        view.setOnClickListener(activity);
        list.add(view);
        return view;
    }
}
