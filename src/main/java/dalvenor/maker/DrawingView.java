package dalvenor.maker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import dalvenor.util.EditorState;

/**
 * The draw tool's layer over the photo: each finger stroke becomes a path in the chosen width
 * and colour. Drawing marks the image as changed; resetEditor then captures the frame.
 */
@SuppressLint("ViewConstructor")
class DrawingView extends View {
    final DalveNor activity;
    /**
     * paths and paints are parallel lists: entry i of each belongs to the same stroke, so they are
     * always added together.
     */
    final ArrayList<Path> paths = new ArrayList<>();
    final ArrayList<Paint> paints = new ArrayList<>();
    float strokeWidth;
    int paintColor;

    /** selected is the stroke and colour index the view starts with. */
    DrawingView(DalveNor dalveNor, int selected) {
        super(dalveNor);
        this.activity = dalveNor;
        setStroke(selected);
        setPaintColor(selected);
    }

    void setStroke(int index) {
        strokeWidth = EditorState.dpToPx(EditorState.strokeWidths[index]);
    }

    void setPaintColor(int index) {
        paintColor = EditorState.colorValues[index];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets its own Paint, so a later change of width or colour leaves
                // earlier strokes as they were drawn.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(paintColor);
                Path path = new Path();
                path.moveTo(x, y);
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y);
                paths.add(path);
                paints.add(paint);
                activity.imageChanged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the stroke begun by the last ACTION_DOWN.
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            // Up, cancel and extra-finger events change nothing and skip the redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
