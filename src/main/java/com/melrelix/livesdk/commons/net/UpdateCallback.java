/*
 * Error callback that also delivers a successful update result as a Bundle.
 */
package com.melrelix.livesdk.commons.net;

import android.os.Bundle;

public interface UpdateCallback extends ErrorCallback {

	public void getUpdateSucc(Bundle bundle);
	
}
