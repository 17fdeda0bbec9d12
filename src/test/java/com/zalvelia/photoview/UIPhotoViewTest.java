package com.zalvelia.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIPhotoViewTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private ViewPager pager;

	@Before
	public void setUp() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RhinoRuntime.init();
		RhinoRuntime.registerModule("com.zalvelia.photoview", PhotoviewModule.class);
		// show(view): the view made and put on screen, as the host's win.add does
		RhinoRuntime.defineFunction("show", (cx, scope, thisObj, args) -> {
			pager = (ViewPager) ((TiViewProxy) TypeConverter.jsObjectToJavaObject(args[0], scope)).getOrCreateView().getNativeView();
			activity.setContentView(pager);
			shadowOf(Looper.getMainLooper()).idle();
			return args[0];
		});
		String images = "";
		for (int i = 1; i <= 3; i++) {
			File file = new File(dir.getRoot(), i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(i * 10, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			images += ", '" + (i == 3 ? "file://" : "") + file.getPath() + "'";
		}
		js("var pv = require('com.zalvelia.photoview'); var images = [" + images.substring(2) + "];");
	}

	private static Object js(String code)
	{
		return RhinoRuntime.evaluate(code, "t.js");
	}

	private ViewGroup page(int position)
	{
		return (ViewGroup) pager.findViewWithTag(position);
	}

	@Test
	public void imagesGivenAtCreationAreLoadedIntoTheirPages() throws Exception
	{
		assertEquals("3,2", js("var g = show(pv.createPhotoView({images: images, currentPage: 2})); g.count + ',' + g.getCurrentPage()"));
		ImageView photo = (ImageView) page(2).getChildAt(0);
		for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(30, photo.getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, page(2).getChildAt(1).getVisibility());
	}

	@Test
	public void movesStopAtTheEnds()
	{
		assertEquals("1,2,2,1,0,0", js("var g = show(pv.createPhotoView({images: images})); var r = [];"
			+ "g.moveNext(); r.push(g.currentPage); g.moveNext(); r.push(g.currentPage); g.moveNext(); r.push(g.currentPage);"
			+ "g.movePrevious(); r.push(g.currentPage); g.movePrevious(); r.push(g.currentPage); g.movePrevious(); r.push(g.currentPage); r.join()"));
	}

	@Test
	public void imagesAreSetAddedAndRemovedByIndexAndByValue()
	{
		assertEquals("4:3,x", js("var g = show(pv.createPhotoView({images: images})); g.addImage('x'); var n = g.count;"
			+ "g.removeImage(0); g.removeImage(images[1]); n + ':' + g.images.map(function(i) { return i.replace(/.*\\/(\\w).*/, '$1'); }).join()"));
		assertEquals("a,c", js("g.setImages('a', 'b'); g.setImage(1, 'c'); g.getImages().join()"));
	}

	@Test
	public void transitionStyleTurnsThePagesDuringAScrollOfScrollDuration()
	{
		assertEquals(11, js("pv.TRANSITION_ACCORDION"));
		js("var g = show(pv.createPhotoView({images: images, scrollDuration: 1000})); g.transitionStyle = pv.TRANSITION_TABLET; g.moveNext()");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		pager.computeScroll();
		float turned = page(0).getRotationY();
		assertNotEquals(0f, turned, 0.1f);
		assertEquals(turned - 30, page(1).getRotationY(), 0.1f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		pager.computeScroll();
		assertEquals(0f, page(1).getRotationY(), 0f);
	}
}
