package com.melrelix.livesdk.modules.locker;

import java.io.Serializable;

/**
 * A lock screen from the store; the launcher only passes it through its update callbacks.
 */
public class Locker implements Serializable {

	/**
	 * Kept fixed so that a serialized Locker still reads back after recompiling.
	 */
	private static final long serialVersionUID = 1L;
}
