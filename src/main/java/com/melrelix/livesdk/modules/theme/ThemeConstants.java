package com.melrelix.livesdk.modules.theme;

/**
 * Page size, image path and fragment index used by the theme store.
 */
public class ThemeConstants {
	
	

	/** theme store list page size */
	public static final int STORE_THEME_LIST_PAGE_SIZE = 30;

	/** store theme local image path */
	public static final String STORE_IMAGE_LOCAL_PATH_THEME = "/LiveStore/theme/";
	
	/** store theme fragment index */
	public static final int STORE_FRAGMENT_INDEX_THEME = 1;

}
