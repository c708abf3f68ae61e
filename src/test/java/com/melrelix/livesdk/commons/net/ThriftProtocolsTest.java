package com.melrelix.livesdk.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melrelix.livesdk.modules.storeassociation.AssociateResourceListener;
import com.melrelix.livesdk.modules.theme.ThemeListStoreListener;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.points.GetThemeListTag;
import com.melrelix.livesdk.modules.points.PointsManager;
import com.melrelix.livesdk.modules.points.network.GetAppConsumeListProtocol;
import com.melrelix.livesdk.modules.points.network.GetThemeListProtocol;
import com.melrelix.livesdk.modules.stat.network.UploadSingleCrashLogProtocol;
import com.melrelix.livesdk.modules.storeassociation.BasicResource;
import com.melrelix.livesdk.modules.storeassociation.StoreAssociationManager;
import com.melrelix.livesdk.modules.storeassociation.network.AssociateResourcesProtocol;
import com.melrelix.livesdk.modules.theme.Theme;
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
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

	@Test
	public void theAppsToSpendPointsOnAreTheFirstPageOfTheirColumn() throws Exception {
		standIn = new StoreStandIn();
		Object tag = new Object();

		ThreadPool.getExecutor().submit(new GetAppConsumeListProtocol(tag));

		GetAppConsumeListProtocol.GetAppConsumeListSuccessEvent event = standIn.next(GetAppConsumeListProtocol.GetAppConsumeListSuccessEvent.class);
		assertSame(tag, event.getTag());
		List<String> ids = new ArrayList<String>();
		for (App app : event.list) {
			ids.add(app.getStrId());
		}
		assertEquals(Arrays.asList("a1001", "a1002", "a1003"), ids);
	}

	/** Of the column's themes the client can show (type 3 up to its version: Ocean, Forest, Points 1-29), from the 31st. */
	@Test
	public void thePointsThemesArePagedFromTheOffsetAsked() throws Exception {
		standIn = new StoreStandIn();

		PointsManager.getInstance(RuntimeEnvironment.getApplication()).getThemeList(30, new ThemeListStoreListener() {
			public void onGetThemeListSucc(int column, int offset, List<Theme> arrThemes) {}
			public void onNoNetwork() {}
			public void onErr() {}
		});

		GetThemeListProtocol.GetThemeListSuccessEvent event = standIn.next(GetThemeListProtocol.GetThemeListSuccessEvent.class);
		assertEquals(30, ((GetThemeListTag) event.getTag()).offset);
		List<String> ids = new ArrayList<String>();
		for (Theme theme : event.list) {
			ids.add(theme.getStrId());
		}
		assertEquals(Arrays.asList("t2129"), ids);
	}

	@Test
	public void aWallpapersRelatedResourcesComeByItsId() throws Exception {
		standIn = new StoreStandIn();

		StoreAssociationManager.getInstance().getAssociateResource(AssociateResourcesProtocol.TYPE_WALLPAPER, "w3001", new AssociateResourceListener() {
			public void getAssociateResourceSucc(List<BasicResource> resources) {}
			public void onErr() {}
		});

		AssociateResourcesProtocol.GetAssociateResourcesSuccEvent event = standIn.next(AssociateResourcesProtocol.GetAssociateResourcesSuccEvent.class);
		assertEquals(AssociateResourcesProtocol.TYPE_WALLPAPER, event.type);
		List<String> ids = new ArrayList<String>();
		for (BasicResource r : event.list) {
			ids.add(r.resourceId);
		}
		assertEquals(Arrays.asList("w3002", "w3003"), ids);
	}
}
