/*
 * Fills a caller-supplied map by pairing two string arrays from a theme package by index:
 * lowercased package-and-class names become keys and image names become values. Both arrays come
 * from the inherited getArray. The map changes only when both arrays are non-null with equal
 * lengths.
 */
package com.milarix.launcher5.theme.resources.processor;

import android.content.res.Resources;

import java.util.Map;

/**
 * 功能概要： GO主题资源的读取和处理 <br>
 */
public class GOAPKResourceProcessor extends APKResourceProcessor {
	
	private final static String ICON_OVERLAY_MAP_CLASS = "go_icon_packgeandclass_names";
	private final static String ICON_OVERLAY_MAP_IMAGE = "go_icon_imgnames";
	
	/**
	 * 加载图标映射：包名类名（小写） -> 图片名
	 */
	@Override
	public void loadOverlayIcons(Resources resources, String packagename, Map<String, String> iconClassToImageMap) {
		String iconPackNameAndClass[] = getArray(resources, packagename, ICON_OVERLAY_MAP_CLASS, null);
        String iconImageNames[] = getArray(resources, packagename, ICON_OVERLAY_MAP_IMAGE, null);

        if ((iconPackNameAndClass != null) && (iconImageNames != null) && (iconImageNames.length == iconPackNameAndClass.length)) {
            for (int index = 0; index < iconPackNameAndClass.length; index++) {
                // Lowercasing makes lookups case-insensitive; names differing only in case
                // collapse to one key, and the later index wins.
                iconClassToImageMap.put(iconPackNameAndClass[index].toLowerCase(), iconImageNames[index]);
            }
        }
	}
	
	@Override
	public void loadOverlayIcons(Resources resources, String packagename, Map<String, String> iconClassToImageMap, String className, String drawableName) {
		// If either name is null, both fall back to the defaults, so a className given without a
		// drawableName is ignored.
		if((className == null) || (drawableName == null)) {
			className = ICON_OVERLAY_MAP_CLASS;
			drawableName = ICON_OVERLAY_MAP_IMAGE;
		}
		
		String iconPackNameAndClass[] = getArray(resources, packagename, className, null);
        String iconImageNames[] = getArray(resources, packagename, drawableName, null);

        // A length mismatch, such as 5 names against 4 images, skips the whole load rather than
        // pairing a prefix.
        if ((iconPackNameAndClass != null) && (iconImageNames != null) && (iconImageNames.length == iconPackNameAndClass.length)) {
            for (int index = 0; index < iconPackNameAndClass.length; index++) {
                iconClassToImageMap.put(iconPackNameAndClass[index].toLowerCase(), iconImageNames[index]);
            }
        }
	}
}
