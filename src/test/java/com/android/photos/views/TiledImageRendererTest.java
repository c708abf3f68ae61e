package com.android.photos.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode, so bitmaps and canvases really draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiledImageRendererTest {

    /** A 1000x700 picture with 256 tiles and a 100x70 preview; records the tiles asked for. */
    static class Source implements TiledImageRenderer.TileSource {
        final List<String> asked = new ArrayList<String>();

        public int getTileSize() {
            return 256;
        }

        public int getImageWidth() {
            return 1000;
        }

        public int getImageHeight() {
            return 700;
        }

        public int getRotation() {
            return 0;
        }

        public Bitmap getPreview() {
            return Bitmap.createBitmap(100, 70, Bitmap.Config.ARGB_8888);
        }

        public Bitmap getTile(int level, int x, int y) {
            // Records "level:x,y" in the order the tiles are asked for, so the assert checks
            // row-by-row order.
            asked.add(level + ":" + x + "," + y);
            return Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        }
    }

    @Test
    public void drawsTheShownTilesRowByRowAtTheMatchingLevel() {
        Source source = new Source();
        TiledImageRenderer renderer = new TiledImageRenderer();
        renderer.setModel(source);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));

        // Full size, showing picture pixels (200..400, 200..350): four level-0 tiles.
        Matrix m = new Matrix();
        // The 200x150 canvas then shows picture pixels 200..400 by 200..350. Both ranges cross the
        // 256 boundary, so the tiles at 0 and 256 are needed on each axis.
        m.setTranslate(-200, -200);
        renderer.draw(canvas, m, 1f);
        assertEquals(Arrays.asList("0:0,0", "0:256,0", "0:0,256", "0:256,256"), source.asked);

        // At a third the canvas shows 600x450 picture pixels: level-1 tiles span 512 of them.
        source.asked.clear();
        // 200x150 canvas pixels cover 600x450 picture pixels. A level-1 tile spans 512, so x needs
        // 0 and 512, and y needs only row 0 because 450 < 512.
        m.setScale(1 / 3f, 1 / 3f);
        renderer.draw(canvas, m, 1 / 3f);
        assertEquals(Arrays.asList("1:0,0", "1:512,0"), source.asked);

        // At a tenth the preview alone is sharp enough.
        source.asked.clear();
        m.setScale(0.1f, 0.1f);
        // The whole 1000x700 picture becomes 100x70 on the canvas, the preview's own size, so no
        // tile is asked for.
        renderer.draw(canvas, m, 0.1f);
        assertEquals(0, source.asked.size());
    }
}
