package com.melrelix.livesdk.modules.appstubfolder.model;

import java.io.Serializable;

/**
 * A folder of recommended apps the store puts on the home screen.
 */
public class AppStubFolder implements Serializable {

	private static final long serialVersionUID = 1L;
}
