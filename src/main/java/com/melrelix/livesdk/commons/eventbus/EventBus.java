package com.melrelix.livesdk.commons.eventbus;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's one event bus. A subscriber declares public methods onEvent(SomeEvent); post hands an
 * event, on the posting thread, to every onEvent whose parameter type accepts it.
 */
public class EventBus {

	private static final Logger LOG = LoggerFactory.getLogger("EventBus");

	private static final EventBus sInstance = new EventBus();

	/**
	 * Copy-on-write lets post iterate over a snapshot while a handler registers or unregisters
	 * subscribers.
	 */
	private final List<Object> mSubscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getInstance() {
		return sInstance;
	}

	public static EventBus getDefault() {
		return sInstance;
	}

	/**
	 * Compares by identity, so the same object is added once even when it is registered twice.
	 */
	public void register(Object subscriber) {
		if (!isRegistered(subscriber)) {
			mSubscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		for (Object s : mSubscribers) {
			if (s == subscriber) {
				mSubscribers.remove(s);
			}
		}
	}

	public boolean isRegistered(Object subscriber) {
		for (Object s : mSubscribers) {
			if (s == subscriber) {
				return true;
			}
		}
		return false;
	}

	public void post(Object event) {
		for (Object subscriber : mSubscribers) {
			// Handlers are looked up on every post. A subscriber with onEvent(Object) and
			// onEvent(MyEvent) receives a MyEvent twice, once through each.
			for (Method m : findHandlers(subscriber.getClass(), event.getClass())) {
				try {
					m.invoke(subscriber, event);
				} catch (InvocationTargetException e) {
					LOG.errorException("onEvent failed: " + subscriber, e.getCause());
				} catch (IllegalAccessException e) {
					LOG.error(e);
				}
			}
		}
	}

	private static List<Method> findHandlers(Class<?> subscriberClass, Class<?> eventClass) {
		List<Method> handlers = new ArrayList<Method>();
		// getMethods returns public methods only, inherited ones included, so a private or
		// protected onEvent is never called.
		for (Method m : subscriberClass.getMethods()) {
			Class<?>[] params = m.getParameterTypes();
			if (m.getName().equals("onEvent") && params.length == 1
					&& params[0].isAssignableFrom(eventClass)) {
				handlers.add(m);
			}
		}
		return handlers;
	}
}
