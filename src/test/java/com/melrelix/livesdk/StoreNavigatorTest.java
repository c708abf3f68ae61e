package com.melrelix.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.utils.SettingsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreNavigatorTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Counts the start-up calls it gets; canEnabled is fixed. */
	private static class CountingModule extends AbstractModule {
		final String name;
		final boolean enabled;
		int inits;
		int enables;

		CountingModule(String name, boolean enabled) {
			this.name = name;
			this.enabled = enabled;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean canEnabled() {
			return enabled;
		}

		@Override
		public void init() {
			inits++;
		}

		@Override
		protected void onEnabled(boolean enabled) {
			enables++;
		}
	}

	@Test
	public void firstStartEnablesTheClientsModulesAndMarksInitDone() {
		// The application's onCreate has started the SDK.
		ModuleRegistry registry = ModuleRegistry.getInstance();
		// Theme and RegularUpdate are on and Points is off, as the client's profile sets them.
		assertTrue(registry.getModule("Theme").canEnabled());
		assertTrue(registry.getModule("RegularUpdate").canEnabled());
		assertFalse(registry.getModule("Points").canEnabled());
		assertTrue(SettingsCache.getInstance(app).getBoolean("isAppInitDone"));
	}

	@Test
	public void laterStartInitsOnlyEnabledModulesAndOnlyOncePerProcess() {
		CountingModule on = new CountingModule("TestOn", true);
		CountingModule off = new CountingModule("TestOff", false);
		ModuleRegistry.getInstance().registerModule(on);
		ModuleRegistry.getInstance().registerModule(off);

		// The launcher starts the SDK again in the same process: nothing runs twice.
		StoreNavigator.getInstance(app).init();
		// A second init in the same process must not run module init again.
		assertEquals(0, on.inits);

		// A later start (another process of the app) finds the first start done.
		InitManager later = new InitManager(app);
		later.initModules();
		later.init();
		// The enabled module is inited once. onEnabled is not called, because the first start
		// already marked init done.
		assertEquals(1, on.inits);
		assertEquals(0, on.enables);
		// Modules whose canEnabled is false are never inited.
		assertEquals(0, off.inits);
	}
}
