package dalvenor.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import dalvenor.util.EditorState;

/**
 * The text tool's layer over the photo. It holds the placed texts; the selected one is drawn in
 * a dashed box and can be dragged, edited, recoloured, given a font or deleted. finishEditing
 * drops the selection so a capture shows the texts alone.
 */
@SuppressLint("ViewConstructor")
class TextOverlayView extends View {
    /** The font list: system typefaces and the names the font panel shows for them. */
    static final String[] fontNames = {"Sans", "Sans Bold", "Serif", "Serif Italic", "Monospace",
            "Condensed"};
    /**
     * Indexed in step with fontNames; the two arrays must keep the same length and order.
     */
    static final Typeface[] fonts = {Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.ITALIC), Typeface.MONOSPACE,
            Typeface.create("sans-serif-condensed", Typeface.NORMAL)};

    static class TextItem {
        String text;
        float x, y;
        int color = Color.WHITE;
        Typeface typeface = Typeface.SANS_SERIF;
    }

    final DalveNor activity;
    final ArrayList<TextItem> items = new ArrayList<>();
    /**
     * -1 means no selection; otherwise it is an index into items.
     */
    int selected = -1;
    /**
     * One counter for the whole overlay, not one per text: the next colour continues from the last
     * colour given to any text.
     */
    int colorIndex;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float lastX, lastY;

    TextOverlayView(DalveNor dalveNor) {
        super(dalveNor);
        this.activity = dalveNor;
        textPaint.setTextSize(EditorState.dpToPx(28));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    TextItem selectedItem() {
        return selected >= 0 ? items.get(selected) : null;
    }

    /** Places a new text in the middle and selects it. */
    void addText(String text) {
        TextItem item = new TextItem();
        item.text = text;
        textPaint.setTypeface(item.typeface);
        // Centred horizontally by its width in its own typeface. y is the baseline, so the text
        // sits just above the middle.
        item.x = (getWidth() - textPaint.measureText(text)) / 2;
        item.y = getHeight() / 2f;
        items.add(item);
        selected = items.size() - 1;
        invalidate();
    }

    void deleteSelected() {
        if (selected >= 0) {
            // Cleared right after the removal, since the old index could point past the end of the
            // list or at another text.
            items.remove(selected);
            selected = -1;
            invalidate();
        }
    }

    /** Gives the selected text the next colour of EditorState.colorValues. */
    void nextColor() {
        if (selected >= 0) {
            // Wraps after the last colour: with 8 colours, index 7 goes to 0.
            colorIndex = (colorIndex + 1) % EditorState.colorValues.length;
            items.get(selected).color = EditorState.colorValues[colorIndex];
            invalidate();
        }
    }

    void finishEditing() {
        selected = -1;
        invalidate();
    }

    /** Shows the text panel with the given text and the keyboard. */
    void openTextPanel(String text) {
        activity.fontPanel.setVisibility(View.GONE);
        activity.flTextWork.setVisibility(View.VISIBLE);
        activity.textPanel.setVisibility(View.VISIBLE);
        activity.applyTextButton.setVisibility(View.VISIBLE);
        activity.cancelTextButton.setVisibility(View.VISIBLE);
        activity.textEdit.setText(text);
        activity.textEdit.requestFocus();
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.textEdit, 0);
    }

    /** Hides the text and font panels and the keyboard. */
    void closePanels() {
        activity.textPanel.setVisibility(View.GONE);
        activity.fontPanel.setVisibility(View.GONE);
        activity.flTextWork.setVisibility(View.GONE);
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.textEdit.getWindowToken(), 0);
    }

    private Rect bounds(TextItem item) {
        Rect rect = new Rect();
        textPaint.setTypeface(item.typeface);
        // The bounds are relative to the baseline origin, with a negative top, so offsetting by x
        // and y puts the box where drawText draws.
        textPaint.getTextBounds(item.text, 0, item.text.length(), rect);
        rect.offset((int) item.x, (int) item.y);
        return rect;
    }

    /** A touch selects the text under it (or none); dragging moves the selected text. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selected = -1;
            // Searches from the last added text, which is drawn on top, and stops at the first
            // hit.
            for (int i = items.size() - 1; i >= 0 && selected < 0; i--) {
                Rect rect = bounds(items.get(i));
                // The hit area grows by 20 px on each side so short texts are easy to grab; the
                // drawn box grows only by 10.
                rect.inset(-20, -20);
                if (rect.contains((int) x, (int) y)) {
                    selected = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected >= 0) {
            items.get(selected).x += x - lastX;
            items.get(selected).y += y - lastY;
            // A drag of a text counts as a change to the image.
            activity.imageChanged = true;
        }
        // Remembered on every event, so each move adds only the step since the previous event.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            TextItem item = items.get(i);
            textPaint.setColor(item.color);
            textPaint.setTypeface(item.typeface);
            canvas.drawText(item.text, item.x, item.y, textPaint);
            if (i == selected) {
                Rect rect = bounds(item);
                rect.inset(-10, -10);
                canvas.drawRect(rect, boxPaint);
            }
        }
    }
}
