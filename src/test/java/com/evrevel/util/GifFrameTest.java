/*
 * Checks GifFrame's decoding against a two-frame test GIF, pixel by pixel. It also checks that
 * GifView falls back to a still image for files that are not GIFs.
 */
package com.evrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFrameTest {

	/** two-frames.gif: a 64x64 frame of 256 colours, then a 16x16 frame of colour 0 drawn over it at (8,8). */
	private static int colour(int index) {
		// Expected opaque ARGB palette colour for an index; for example, index 1 gives 0xff0107fe
		// and index 0 gives 0xff0000ff.
		return 0xff000000 | (index << 16) | (((index * 7) & 255) << 8) | (255 - index);
	}

	@Test
	public void framesAreDecodedAndDrawnOverTheOnesBefore() throws Exception {
		GifFrame frames = GifFrame.GreateGifImage(CommonUtil.readAll(getClass().getResourceAsStream("/two-frames.gif")));
		assertEquals(2, frames.size());
		Bitmap first = frames.getImage();
		frames.nextFrame();
		Bitmap second = frames.getImage();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				// Pixel (x,y) of the first frame uses palette index (5x + 11y + xy) mod 256; for
				// example, (2,3) gives 10 + 33 + 6 = 49. The second frame keeps that colour
				// everywhere except the 16x16 square from (8,8) to (23,23).
				int expected = colour((x * 5 + y * 11 + x * y) & 255);
				assertEquals(x + "," + y, expected, first.getPixel(x, y));
				boolean covered = x >= 8 && x < 24 && y >= 8 && y < 24;
				assertEquals(x + "," + y, covered ? colour(0) : expected, second.getPixel(x, y));
			}
		}
	}

	@Test
	public void aFileThatIsNoGifIsShownStill() throws Exception {
		// GreateGifImage answers null for bytes that are not a GIF, while GifView still shows a
		// PNG as a bitmap, here 50 pixels wide.
		assertNull(GifFrame.GreateGifImage("\u0089PNG....".getBytes("ISO-8859-1")));
		GifView view = new GifView(RuntimeEnvironment.getApplication());
		view.loadGif("stubs/data/ad.priravan.com/img/icon.png");
		assertEquals(50, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		view.loadGif("stubs/data/ad.priravan.com/img/icon.gif");
		assertNotNull(view.getDrawable());
	}
}
