/*
 * Robolectric tests for FontSdk against a local FontServer on a free port: the font list fetched
 * then served from cache, an expired cache used only without a network, a damaged cache dropped
 * and fetched again, and typefaces downloaded in the background. loadList and loadTypeface turn
 * the SDK's callbacks into return values through await, which idles the main looper until a
 * callback sets its flag or 20 seconds pass.
 */
package com.torberio.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.callback.ResultListener;
import com.torberio.fontsdk.callback.TypefaceCallback;
import com.torberio.stub.FontServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontSdkTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private FontServer server;
	private FontSdk sdk;

	@Before
	public void setUp() throws Exception {
		server = FontServer.start(0);
		// The list URL is set before FontSdk is built, so the SDK talks to this test's server.
		SdkConfig.fontListUrl = server.url("/fontlist");
		sdk = new FontSdk(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fontListIsFetchedThenServedFromCache() {
		// With allowAll false four fonts come back; with true, five.
		List<?> fonts = (List<?>) loadList(false);
		// The font without a right is left out.
		assertEquals(4, fonts.size());
		assertEquals(server.url("/fonts/DejaVuSansMono-Oblique.ttf"), ((FontInfo) fonts.get(0)).getUrl());
		// With the server stopped, the second load can only come from the cache.
		server.stop();
		assertEquals(4, ((List<?>) loadList(false)).size());
	}

	@Test
	public void expiredCacheIsUsedOnlyOffline() throws Exception {
		assertEquals(5, ((List<?>) loadList(true)).size());
		server.stop();
		// Stamps the cache as written 25 hours ago, which the next load treats as expired.
		writeCacheHead(CodecUtil.longToBytes(System.currentTimeMillis() - 25 * 60 * 60 * 1000L));
		// Online with the server down, the expired cache is not used and the load fails.
		assertEquals("error", loadList(true));
		// A null active network makes the device look offline, and the expired cache is then
		// delivered.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(5, ((List<?>) loadList(true)).size());
	}

	@Test
	public void badCacheIsDroppedAndRefetched() throws Exception {
		loadList(false);
		// Leaves 8 bytes and writes nothing: the load fails once, then the next one fetches the
		// list again.
		writeCacheHead(new byte[0]);
		assertEquals("error", loadList(false));
		assertEquals(4, ((List<?>) loadList(false)).size());
	}

	@Test
	public void typefaceLoadsInTheBackground() throws Exception {
		FontInfo font = (FontInfo) ((List<?>) loadList(false)).get(0);
		Object[] result = loadTypeface(font);
		assertEquals("1", result[0]);
		assertNotSame(Typeface.DEFAULT, result[1]);
		// The downloaded file must match the source font's length.
		assertEquals(new File("stubs/data/fonts/DejaVuSansMono-Oblique.ttf").length(), new File(font.getFilePath()).length());

		// A font whose URL the server doesn't have; the error still carries its id, "9".
		FontInfo missing = com.torberio.core.util.CodecUtil.parseFontInfo("{\"fontid\":\"9\",\"url\":\"" + server.url("/fonts/none.ttf") + "\"}");
		result = loadTypeface(missing);
		assertEquals("9", result[0]);
		assertEquals(String.class, result[1].getClass());
	}

	/** Rewrites the cache file from its start with head, keeping the rest; an empty head truncates it to 8 bytes. */
	private void writeCacheHead(byte[] head) throws Exception {
		RandomAccessFile file = new RandomAccessFile(SdkConfig.cacheDir + CodecUtil.hashName(SdkConfig.fontListUrl) + "fontlist.dat", "rw");
		if (head.length == 0) {
			file.setLength(8);
		}
		file.write(head);
		file.close();
	}

	/** The list delivered, or "error". */
	private Object loadList(boolean allowAll) {
		// Anonymous classes can capture only effectively final locals, so the result and flag live
		// in one-element arrays.
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		sdk.getFontList(allowAll, new ResultListener() {
			@Override
			public void onSuccess(Object data) {
				result[0] = data;
				done[0] = true;
			}

			@Override
			public void onErr(String msg) {
				result[0] = "error";
				done[0] = true;
			}
		});
		await(done);
		return result[0];
	}

	/** {fontId, Typeface} or {fontId, error message}. */
	private Object[] loadTypeface(FontInfo font) {
		final Object[] result = new Object[2];
		final boolean[] done = new boolean[1];
		sdk.getTypeface(font, null, new TypefaceCallback() {
			@Override
			public void onSuccess(String fontId, Typeface typeface) {
				result[0] = fontId;
				result[1] = typeface;
				done[0] = true;
			}

			@Override
			public void onErr(String fontId, String errorMsg) {
				result[0] = fontId;
				result[1] = errorMsg;
				done[0] = true;
			}
		});
		await(done);
		return result;
	}

	private static void await(boolean[] done) {
		// A 20-second deadline turns a callback that never comes into a failure rather than a
		// hang.
		long end = System.currentTimeMillis() + 20000;
		while (!done[0] && System.currentTimeMillis() < end) {
			// Callbacks posted to the main looper run only while it is idled, so each pass drains
			// it.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		// Comparing strings makes a timeout show as "timed out" in the failure message.
		assertEquals("answered", done[0] ? "answered" : "timed out");
	}
}
