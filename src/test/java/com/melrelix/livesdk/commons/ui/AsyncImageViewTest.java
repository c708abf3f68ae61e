/*
 * Checks AsyncImageView against an in-process HTTP server that serves one small red PNG and counts
 * its requests. The tests cover a first load over the network and a second from the cache, a
 * failed load that keeps the default image, and loading after the cache is cleared while its disk
 * cache is closed. Images arrive off the main thread, so awaitImage keeps idling the main looper
 * until the 12-pixel-wide test image is shown.
 */
package com.melrelix.livesdk.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.melrelix.livesdk.commons.image.ImageCache;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Counts every request the server answers; a count that stays at 1 shows that a later load
	 * came from the cache.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// The image cache keeps its files on the external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The served body is a 12×8 red PNG; awaitImage recognises it by its width of 12.
		Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port on the loopback address, and base reads that
		// port back after start.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Only paths ending in ".png" get a 200 with the body; any other path gets a 404,
			// where -1 means no body at all.
			boolean found = exchange.getRequestURI().getPath().endsWith(".png");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		// Stops at once, with no wait for open exchanges.
		server.stop(0);
	}

	@Test
	public void imageLoadsFromItsUrlAndNextTimeFromTheCache() {
		String url = base + "icon.png";
		AsyncImageView first = new AsyncImageView(app);
		View progress = new View(app);
		// The progress view should be hidden once the image is in, and 0 stands for no default
		// resource.
		first.loadImage(url, progress, 0);
		Drawable shown = awaitImage(first);
		assertEquals(12, ((BitmapDrawable) shown).getBitmap().getWidth());
		assertEquals(Color.RED, ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(1, requests.get());

		// The server is not asked again: the image comes from the cache.
		AsyncImageView second = new AsyncImageView(app);
		// A null progress view is accepted.
		second.loadImage(url, null, 0);
		Drawable cached = awaitImage(second);
		assertEquals(Color.RED, ((BitmapDrawable) cached).getBitmap().getPixel(0, 0));
		assertEquals(1, requests.get());
	}

	@Test
	public void failedLoadKeepsTheDefaultImage() throws Exception {
		AsyncImageView view = new AsyncImageView(app);
		View progress = new View(app);
		// "missing" does not end in ".png", so the server answers 404.
		view.loadImage(base + "missing", progress, android.R.drawable.ic_delete);
		// Taken straight after loadImage, this is the default drawable the failed load must leave
		// in place.
		Drawable def = view.getDrawable();
		// Waits up to 200 × 50 ms for the progress view to go, which marks the end of the load.
		for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		assertSame(def, view.getDrawable());
		assertEquals(1, requests.get());
	}

	@Test
	public void imagesStillLoadAfterTheCacheIsClearedWhileItsDiskCacheIsClosed() {
		awaitImage(loading(base + "first.png"));
		// ImageManager is fetched first, before ImageCache.getInstance(null) is asked for the
		// cache instance.
		ImageManager.getInstance(app);
		ImageCache cache = ImageCache.getInstance(null);
		cache.close2();
		try {
			cache.clearCache();
			assertEquals(Color.RED, ((BitmapDrawable) awaitImage(loading(base + "second.png"))).getBitmap().getPixel(0, 0));
		} finally {
			// The disk cache is opened again even when the check fails, because the cache instance
			// outlives this test.
			cache.initDiskCache();
		}
	}

	private AsyncImageView loading(String url) {
		AsyncImageView view = new AsyncImageView(app);
		view.loadImage(url, null, 0);
		return view;
	}

	/**
	 * Polls up to 200 times, 50 ms apart, about 10 s in all. Matching on width 12 keeps a
	 * placeholder or default drawable from counting as loaded. An interrupt during the sleep
	 * becomes a test failure.
	 */
	private static Drawable awaitImage(AsyncImageView view) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (view.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 12) {
				return view.getDrawable();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("image not shown");
	}
}
