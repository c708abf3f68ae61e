/*
 * Reads typed values from a theme package's Resources by name: each getter turns a name into an id
 * with getIdentifier under a fixed type (drawable, bool, integer, string, array) and returns a
 * fallback when the Resources object is null, the id is 0 or, in most getters, a NotFoundException
 * is thrown. The loadOverlayIcons methods use getArray to fetch two parallel string arrays and
 * fill a caller-owned map from lowercased component names to image names. The class has no fields,
 * so calls need no order and share no state.
 */
package com.milarix.launcher5.theme.resources.processor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.Map;

public class APKResourceProcessor {

	public APKResourceProcessor() {
	}
	
	/**
	 * Clears the map first, so if either array is missing or their lengths differ the map ends
	 * empty. Example: ["Com.A/.Main"] and ["a_icon"] give {"com.a/.main" -> "a_icon"}.
	 */
	public void loadOverlayIcons(Resources themeResources, String themePackage, Map<String, String> map) {
		map.clear();
		
		String[] icon_packgeandclass_names = getArray(themeResources, themePackage, "icon_packageandclass_names", null);
		String[] icon_imgnames = getArray(themeResources, themePackage, "icon_imgnames", null);
		
		if (icon_packgeandclass_names != null && icon_imgnames != null && icon_imgnames.length == icon_packgeandclass_names.length) {
			for (int i = 0; i < icon_packgeandclass_names.length; i++) {
				// toLowerCase uses the default locale; if two names lowercase to the same key, the
				// later pair replaces the earlier one in the map.
				map.put(icon_packgeandclass_names[i].toLowerCase(), icon_imgnames[i]);
			}
		}
	}

	/**
	 * Unlike the overload above, does not clear the map, so pairs are added to existing entries
	 * and a missing array or a length mismatch leaves the map as it was.
	 */
	public void loadOverlayIcons(Resources themeResources, String themePackage, Map<String, String> map, String mapClassName, String mapIconNames) {
		// If either name is null, both fall back to the default array names.
		if(mapClassName == null || mapIconNames == null){
			mapClassName = "icon_packageandclass_names";
			mapIconNames = "icon_imgnames";
		}
		String[] icon_packgeandclass_names = getArray(themeResources, themePackage, mapClassName, null);
		String[] icon_imgnames = getArray(themeResources, themePackage, mapIconNames, null);
		
		if (icon_packgeandclass_names != null && icon_imgnames != null && icon_imgnames.length == icon_packgeandclass_names.length) {
			for (int i = 0; i < icon_packgeandclass_names.length; i++) {
				map.put(icon_packgeandclass_names[i].toLowerCase(), icon_imgnames[i]);
			}
		}
	}
	
	/**
	 * Returns true for any non-null Resources without looking up any value in it.
	 */
	public boolean testTheme(Resources themeResources) {
		if (themeResources == null) {
			return false;
		}
		return true;
	}

	public Bitmap getBitmap(Resources themeResources, String themePackage, String item_name) {
		Bitmap bitmap = null;
		
		if (themeResources != null) {
			// getIdentifier returns 0 when no drawable of that name exists in the package, which
			// skips decoding and leaves the result null.
			int resource_id = themeResources.getIdentifier(item_name, "drawable", themePackage);
			
			if (resource_id != 0) {
				try {
					// decodeResource returns null when the resource cannot be decoded as an image,
					// so callers must handle null even when the id is found.
					bitmap = BitmapFactory.decodeResource(themeResources, resource_id);
				} catch (Resources.NotFoundException e) {
					bitmap = null;
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Unlike getBitmap, a NotFoundException from getDrawable is not caught here and reaches the
	 * caller; a null Resources or an unknown name returns null.
	 */
	public Drawable getDrawable(Resources themeResources, String themePackage, String item_name) {
		Drawable drawable = null;
		
		if (themeResources != null) {
			int resource_id = themeResources.getIdentifier(item_name, "drawable", themePackage);
			
			if (resource_id != 0) {
				return themeResources.getDrawable(resource_id);
			}
		}
		
		return drawable;
	}
	
	/**
	 * The default is returned for a null Resources, an unknown name or a lookup that throws
	 * NotFoundException; getInt and getString follow the same pattern.
	 */
	public boolean getBoolean(Resources themeResources, String themePackage, String item_name, boolean defaultValue) {
		boolean boolValue = defaultValue;
		
		if (themeResources != null) {
			int resource_id = themeResources.getIdentifier(item_name, "bool", themePackage);
			
			if (resource_id != 0) {
				try {
					boolValue = themeResources.getBoolean(resource_id);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		return boolValue;
	}
	
	public int getInt(Resources themeResources, String themePackage, String item_name, int defaultValue) {
		int value = defaultValue;
		
		if (themeResources != null) {
			int resource_id = themeResources.getIdentifier(item_name, "integer", themePackage);
			
			if (resource_id != 0) {
				try {
					value = themeResources.getInteger(resource_id);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		return value;
	}
	
	public String getString(Resources themeResources, String themePackage, String item_name) {
		// Supplies an empty string as the default, so a missing name yields "" rather than null.
		return getString(themeResources, themePackage, item_name, "");
	}
	
	public String getString(Resources themeResources, String themePackage, String item_name, String defaultValue) {
		String value = defaultValue;
		
		if (themeResources != null) {
			int resource_id = themeResources.getIdentifier(item_name, "string", themePackage);
			
			if (resource_id != 0) {
				try {
					value = themeResources.getString(resource_id);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		return value;
	}
	
	/**
	 * The default is returned unchanged when the lookup fails; loadOverlayIcons passes null, so a
	 * missing array reaches it as null and the map is not filled.
	 */
	protected String[] getArray(Resources themeResources, String themePackage, String resName, String[] defaultValue) {
		String[] value = defaultValue;
		
		if (themeResources != null) {
			int resource_id = themeResources.getIdentifier(resName, "array", themePackage);
			
			if (resource_id != 0) {
				try {
					value = themeResources.getStringArray(resource_id);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		return value;
	}
}
