package ti.modules.titanium.paint;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewProxyTest
{
	private View view;

	private Object js(String source)
	{
		return RhinoRuntime.evaluate(source, "test.js");
	}

	@Before
	public void setUp()
	{
		Robolectric.buildActivity(Activity.class).setup();
		RhinoRuntime.init();
		RhinoRuntime.registerModule("ti.paint", PaintModule.class);
		js("var paint = require('ti.paint').createPaintView({strokeColor: '#ff0000', strokeWidth: 10, strokeAlpha: 128})");
		view = ((TiViewProxy) TypeConverter.jsObjectToJavaObject(js("paint"), null)).getOrCreateView().getNativeView();
		view.layout(0, 0, 100, 100);
	}

	/** A finger drawn across the view at height y. */
	private void stroke(float y)
	{
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10 + 40 * i, y, 0));
		}
	}

	private int pixel(int x, int y)
	{
		Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(x, y);
	}

	@Test
	public void strokeColoursPixelsUnderItWithColourWidthAndAlpha()
	{
		stroke(50);
		assertEquals(Color.argb(128, 255, 0, 0), pixel(50, 53));
		assertEquals(0, pixel(50, 60));
		js("paint.setStrokeColor('blue'); paint.strokeAlpha = 255; paint.setStrokeWidth(2)");
		stroke(20);
		assertEquals(Color.BLUE, pixel(50, 20));
		assertEquals(0, pixel(50, 23));
	}

	@Test
	public void eraseModeAndClearLeaveTheImageUnderTheStrokes() throws Exception
	{
		File file = File.createTempFile("paint", ".png");
		file.deleteOnExit();
		Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		js("paint.image = '" + file.getPath() + "'; paint.strokeAlpha = 255");
		stroke(50);
		stroke(20);
		assertEquals(Color.RED, pixel(50, 50));
		js("paint.eraseMode = true");
		stroke(50);
		assertEquals(Color.GREEN, pixel(50, 50));
		assertEquals(Color.RED, pixel(50, 20));
		js("paint.setEraseMode(false); paint.clear()");
		assertEquals(Color.GREEN, pixel(50, 20));
	}

	@Test
	public void strokeWidthSetFromJsReadsBack()
	{
		assertEquals("10,7.5,12", js("var w = [paint.strokeWidth]; paint.strokeWidth = 7.5; w.push(paint.strokeWidth);"
			+ " paint.setStrokeWidth(12); w.push(paint.strokeWidth); w.join()"));
	}
}
