package com.melrelix.livesdk.commons.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melrelix.livesdk.commons.receiver.DownloadCompleteEvent;
import com.melrelix.livesdk.commons.service.ServiceTag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

	public static class DownloadSubscriber {
		final List<Object> got = new ArrayList<Object>();

		public void onEvent(DownloadCompleteEvent event) {
			got.add(event);
		}
	}

	public static class ServiceSubscriber {
		final List<Object> got = new ArrayList<Object>();

		public void onEvent(ServiceTag event) {
			got.add(event);
		}
	}

	@Test
	public void eventReachesOnlyTheSubscribersOfItsTypeWhileRegistered() {
		EventBus bus = EventBus.getInstance();
		// Both accessors return the same bus.
		assertSame(bus, EventBus.getDefault());
		DownloadSubscriber downloads = new DownloadSubscriber();
		ServiceSubscriber service = new ServiceSubscriber();
		bus.register(downloads);
		// Registering twice still delivers an event only once, as the count of 1 below shows.
		bus.register(downloads);
		bus.register(service);
		try {
			ServiceTag tag = new ServiceTag();
			// Posting through EventCenter reaches the bus's subscribers.
			EventCenter.getInstance().post(tag);
			assertEquals(0, downloads.got.size());
			assertEquals(1, service.got.size());
			assertSame(tag, service.got.get(0));

			bus.unregister(service);
			// After unregistering, the service subscriber gets nothing more, and the download
			// subscriber gets only its own type.
			bus.post(new DownloadCompleteEvent(5));
			bus.post(new ServiceTag());
			assertEquals(1, downloads.got.size());
			assertEquals(1, service.got.size());
		} finally {
			bus.unregister(downloads);
			bus.unregister(service);
		}
	}
}
