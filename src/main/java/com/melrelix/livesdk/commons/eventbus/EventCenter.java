package com.melrelix.livesdk.commons.eventbus;

/**
 * Posts the network layer's events on the SDK's event bus.
 */
public class EventCenter {

	/**
	 * Created eagerly when the class loads, so getInstance needs no lock and never answers null.
	 */
	private static final EventCenter sInstance = new EventCenter();

	public static EventCenter getInstance() {
		return sInstance;
	}

	public void post(Object event) {
		EventBus.getInstance().post(event);
	}
}
