/*
 * Activity with no layout or behavior beyond the platform's default creation.
 */
package com.milarix.launcher5.desktopsetting;

import android.app.Activity;
import android.os.Bundle;

public class MockHome extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
