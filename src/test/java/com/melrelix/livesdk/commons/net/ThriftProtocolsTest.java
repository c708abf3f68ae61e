package com.melrelix.livesdk.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.modules.stat.network.UploadSingleCrashLogProtocol;
import com.melrelix.livesdk.modules.tryluck.TryLuckPreference;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckProtocol;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckServiceFactory;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.launcher.TTryLuckResource;
import com.nq.thriftcommon.ThriftConnection;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The store's requests, each from where the program makes it, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThriftProtocolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StoreStandIn standIn;

	@After
	public void tearDown() {
		standIn.close();
	}

	@Test
	public void tryLuckGetsOneResourceForEachEnabledModule() throws Exception {
		standIn = new StoreStandIn();
		UserPreference.getInstance().setBooleanValue("app_enable", true);
		UserPreference.getInstance().setBooleanValue("theme_enable", false);
		UserPreference.getInstance().setBooleanValue("wallpaper_enable", false);

		TryLuckServiceFactory.getService().getLuckList();

		Map<Integer, TTryLuckResource> byModule = new HashMap<Integer, TTryLuckResource>();
		for (TTryLuckResource r : standIn.next(TryLuckProtocol.TryLuckSuccEvent.class).mResp.tryLuckResources) {
			byModule.put(r.moduleType, r);
		}
		assertEquals(Arrays.asList(1, 4), new ArrayList<Integer>(byModule.keySet()));
		assertTrue(Arrays.asList("a1003", "a1004").contains(byModule.get(1).app.resourceId));
		assertNotNull(byModule.get(1).app.name);
		assertNull(byModule.get(4).app);
		assertTrue(byModule.get(4).url.endsWith("/files/luck.html"));
		assertTrue(TryLuckPreference.getInstance().getLastGetLuckResource() > 0);
	}

	@Test
	public void aFailedConnectPostsTheFailureAndTheNextRequestGoesToTheNextDomain() throws Exception {
		standIn = new StoreStandIn(StoreStandIn.deadPort(), 0);

		TryLuckServiceFactory.getService().getLuckList();

		ThriftConnection connection = standIn.next(ThriftConnection.class);
		assertEquals(ThriftConnection.FAIL, connection.getFlag());
		assertEquals("127.0.0.1", connection.getHost());
		standIn.next(TryLuckProtocol.TryLuckFailEvent.class);

		TryLuckServiceFactory.getService().getLuckList();

		assertEquals(ThriftConnection.SUCCESS, standIn.next(ThriftConnection.class).getFlag());
		standIn.next(TryLuckProtocol.TryLuckSuccEvent.class);
	}

	@Test
	public void aCrashLogIsUploadedCompressed() throws Exception {
		standIn = new StoreStandIn();
		File log = tmp.newFile("crash.log");
		Files.write(log.toPath(), "java.lang.NullPointerException\n\tat Launcher.onCreate".getBytes(StandardCharsets.UTF_8));
		int before = standIn.server.answers.logs.size();

		new UploadSingleCrashLogProtocol(log.getPath()).runImmediatily();

		TLogUploadRequest upload = standIn.server.answers.logs.get(before);
		assertEquals("launcher_crash_zip", upload.logType);
		byte[] text = new GZIPInputStream(new ByteArrayInputStream(upload.getByteStream())).readAllBytes();
		assertEquals("java.lang.NullPointerException\n\tat Launcher.onCreate\n", new String(text, StandardCharsets.UTF_8));
	}
}
