package net.obrivio.search.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.obrivio.StreamUtils;
import net.obrivio.stub.SearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchClientTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SearchServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and the endpoint read back carries that port.
		server = SearchServer.start(0);
		// The field is static, so every client made after this talks to this server.
		SearchClient.endpoint = server.endpoint();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchPagesThroughTheMatchingApps() throws Exception {
		// "chess" matches Chess Master and Chess Clock; page 2 of size 1 holds the second.
		List<SearchApp> apps = SearchClient.getInstance("key").search("chess", 2, 1, context).getItems();
		assertEquals(1, apps.size());
		assertEquals("org.example.chessclock", apps.get(0).getPackageName());
		assertEquals("Chess Clock", apps.get(0).getAppName());
		assertEquals(Integer.valueOf(640), apps.get(0).getReviewCount());
		assertEquals("market://details?id=org.example.chessclock", apps.get(0).getTrackingUrl());
	}

	@Test
	public void blankQueryNoMatchOrNoServiceGiveNoPage() throws Exception {
		SearchApi client = SearchClient.getInstance("key");
		assertNull(client.search("", 1, 10, context));
		assertNull(client.search("zebra", 1, 10, context));
		// With the server gone the request fails, and search must still give null, not throw.
		server.stop();
		assertNull(client.search("chess", 1, 10, context));
	}

	@Test
	public void responseKeepsACharacterSplitBetweenReads() throws Exception {
		// 4095 one-byte characters put the two UTF-8 bytes of é at 4095 and 4096, across a
		// 4096-byte boundary.
		String text = "a".repeat(4095) + "\u00e9";
		assertEquals(text, StreamUtils.readToString(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}
}
