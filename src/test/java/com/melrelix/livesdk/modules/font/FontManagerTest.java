package com.melrelix.livesdk.modules.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torberio.fontsdk.SdkConfig;
import com.torberio.stub.FontServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static List<String> ids(List<NqFont> fonts) {
		List<String> ids = new ArrayList<String>();
		for (NqFont f : fonts) {
			ids.add(f.getStrId());
		}
		return ids;
	}

	/** The library's licensed fonts: all in column 0, the hot ones in 1, those with a banner in 2. */
	@Test
	public void theStoreListsComeFromTheFontLibraryByColumnAndAreCached() throws Exception {
		// All requests in this test go to this local font server. It is stopped in finally even
		// when an assertion fails.
		FontServer server = FontServer.start(0);
		SdkConfig.fontListUrl = server.url("/fontlist");
		try {
			FontManager manager = FontManager.getInstance(app);
			// Column 1 has no cache yet, so the lists below must come from the server.
			assertTrue(manager.isCacheExpired(1));
			// The map is keyed by column, so the three answers may arrive in any order.
			final java.util.Map<Integer, List<NqFont>> answers = new java.util.HashMap<Integer, List<NqFont>>();
			FontListStoreListener listener = new FontListStoreListener() {
				@Override
				public void onGetFontListSucc(int column, List<NqFont> fonts) {
					answers.put(column, fonts);
				}

				@Override
				public void onNoNetwork() {
				}

				@Override
				public void onErr() {
				}
			};
			manager.getAssociaFontLsit(listener);
			manager.getHotFontList(listener);
			manager.getBannerList(listener);
			// Polls for up to 100 × 100 ms = 10 s, idling the main looper so posted callbacks run.
			// It stops once all three columns have answered.
			for (int i = 0; i < 100 && answers.size() < 3; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(List.of("1", "3", "4", "5"), ids(answers.get(0)));
			assertEquals(List.of("1", "3"), ids(answers.get(1)));
			assertEquals(List.of("1", "3", "4"), ids(answers.get(2)));

			// After the fetch, column 1 counts as fresh and is read from the cache.
			assertFalse(manager.isCacheExpired(1));
			assertEquals(List.of("1", "3"), ids(manager.getFontListFromCache(1)));
			assertEquals(List.of("1", "3", "4", "5"), manager.getAllStrID());
			assertTrue(manager.getAllStrPreviewUrl().get(1).endsWith("/fonts/preview_green.png"));
			NqFont first = manager.getFontDetailFromCache("1");
			assertEquals("DejaVu Sans Mono Oblique", first.getStrName());
			// The fonts associated with "1" are the other library fonts, with "1" itself left out.
			assertEquals(List.of("3", "4", "5"), ids(manager.getAssicontion(first)));
		} finally {
			server.stop();
		}
	}

	/** A font app hands its font file over; a font whose file is missing is refused. */
	@Test
	public void aFontFromAFontAppBecomesTheAppsFontOnlyWithItsFile() {
		FontManager manager = FontManager.getInstance(app);
		// The path names no file, so the broadcast changes nothing and no font becomes current.
		send("/no/such/font.ttf", "com.example.missing");
		assertEquals(null, manager.getCurrentFontId());

		send(new File("stubs/data/fonts/DejaVuSansMono-Oblique.ttf").getAbsolutePath(), "com.example.fonts");
		// A font handed over by an app gets the id "font_" plus that app's package.
		assertEquals("font_com.example.fonts", manager.getCurrentFontId());

		NqFont system = new NqFont();
		system.setStrId("defaultId");
		// "defaultId" is applied with no font file set.
		assertTrue(manager.applyFont(system));
		assertEquals("defaultId", manager.getCurrentFontId());
	}

	private void send(String file, String pkg) {
		app.sendBroadcast(new Intent("com.milarix.font.apply_receiver").setPackage(app.getPackageName())
				.putExtra("com.milarix.launcher.extra.FONT_FILE", file).putExtra("com.milarix.launcher.extra.PACKAGE", pkg));
		// The receiver runs on the main looper; idling delivers the broadcast before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
