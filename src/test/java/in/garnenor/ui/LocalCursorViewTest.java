/*
 * Draws LocalCursorView into a 200×200 bitmap and checks single pixels. Placed at (50, 60) and
 * made visible, the cursor is drawn below and to the right of that point: (54, 80) is white, (50,
 * 80) is black, and (4, 20) far from it stays clear. Hidden, the view goes GONE and draws nothing
 * where the white was.
 */
package in.garnenor.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalCursorViewTest {
    private static Bitmap drawn(LocalCursorView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void visibleCursorIsDrawnAtItsPositionAndHiddenOneNotAtAll() {
        LocalCursorView view = new LocalCursorView(RuntimeEnvironment.getApplication());
        view.setCursorPosition(50, 60);
        view.setCursorVisible(true);
        assertEquals(View.VISIBLE, view.getVisibility());

        Bitmap visible = drawn(view);
        assertEquals(Color.WHITE, visible.getPixel(54, 80));
        assertEquals(Color.BLACK, visible.getPixel(50, 80));
        assertEquals(Color.TRANSPARENT, visible.getPixel(4, 20));

        view.setCursorVisible(false);
        assertEquals(View.GONE, view.getVisibility());
        // Drawing the hidden view directly leaves the spot that was white clear.
        assertEquals(Color.TRANSPARENT, drawn(view).getPixel(54, 80));
    }
}
