/*
 * Custom view that holds an arrow-shaped pointer outline and a cursor position for a locally shown
 * pointer. Both constructors run init, which builds the outline once as a closed polygon with its
 * tip at (0,0). setCursorPosition stores new coordinates and calls invalidate so the view is
 * redrawn. While visible, onDraw fills the outline in white with a black edge, its tip at the
 * cursor position, so it shows on any picture.
 */
package in.garnenor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LocalCursorView extends View {
    private Paint paint;
    private Path cursorPath;
    /**
     * Position in view pixels; both start at 0 and change only through setCursorPosition.
     */
    private float cursorX = 0;
    private float cursorY = 0;
    private boolean isCursorVisible = false;

    public LocalCursorView(Context context) {
        super(context);
        init();
    }

    public LocalCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);


        // Define the mouse pointer shape
        cursorPath = new Path();
        // The outline spans about 31 units wide by 52 tall, unscaled, from the tip at (0,0) down
        // to the tail point (24,52).
        cursorPath.moveTo(0, 0);       // Start at position (0, 0)
        cursorPath.lineTo(0, 40);      // Move down to form the left edge of the cursor
        cursorPath.lineTo(11, 29);     // Diagonal line towards the concave part
        cursorPath.lineTo(24, 52);     // Longer line for the tail part
        cursorPath.lineTo(31, 48);     // Start of the tail line

        cursorPath.lineTo(18, 26);     // Back to the concave part
        cursorPath.lineTo(30, 26);     // Short line to complete the cursor

        cursorPath.close();            // Close the path to connect back to the start
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isCursorVisible) {
            return;
        }
        canvas.save();
        canvas.translate(cursorX, cursorY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(cursorPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawPath(cursorPath, paint);
        canvas.restore();
    }

    public void setCursorPosition(float x, float y) {
        this.cursorX = x;
        this.cursorY = y;
        invalidate(); // Redraw view
    }

    public void setCursorVisible(boolean visible) {
        isCursorVisible = visible;
        this.setVisibility(visible ? VISIBLE : GONE);
        invalidate(); // Redraw view
    }
}
