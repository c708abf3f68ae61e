package com.melrelix.livesdk.utils;

import android.database.Cursor;

public class CursorUtils {

	public static void closeCursor(Cursor cursor) {
		// Null and already closed cursors are ignored, so this can run in any finally block.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
