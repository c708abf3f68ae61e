package com.melrelix.livesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

/**
 * Looks resources up by name in the app's package, so the SDK's code builds without its R.
 */
public class ResourceUtils {

	/**
	 * getIdentifier gives 0 when no resource of that type and name exists, and every getter below
	 * passes that 0 on.
	 */
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResId(context, "id", name);
	}

	/**
	 * A view id, or else a drawable of that name.
	 */
	public static int getResourceId(Context context, String name) {
		// A view id wins, so a drawable of the same name is found only when no id has that name.
		int id = getId(context, name);
		return id != 0 ? id : getDrawableId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, "layout", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, "drawable", name);
	}

	public static Drawable getDrawable(Context context, String name) {
		// An unknown name gives id 0, for which getDrawable throws Resources.NotFoundException.
		return context.getResources().getDrawable(getDrawableId(context, name));
	}

	public static int getDimenId(Context context, String name) {
		return getResId(context, "dimen", name);
	}

	public static int getColorId(Context context, String name) {
		return getResId(context, "color", name);
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, "style", name);
	}

	public static int getArrayId(Context context, String name) {
		return getResId(context, "array", name);
	}

	/**
	 * Without args the string comes as it is, its format specifiers unfilled.
	 */
	public static String getString(Context context, String name, Object... args) {
		int id = getResId(context, "string", name);
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return args.length == 0 ? context.getString(id) : context.getString(id, args);
	}

	public static int[] getStyleableArray(Context context, String name) {
		return (int[]) getStyleable(context, name);
	}

	public static int getStyleableIndex(Context context, String name) {
		// The cast lies outside the try, so an array name here throws ClassCastException rather
		// than IllegalArgumentException.
		return (Integer) getStyleable(context, name);
	}

	private static Object getStyleable(Context context, String name) {
		try {
			Field field = Class.forName(context.getPackageName() + ".R$styleable").getField(name);
			// The fields of R$styleable are static, so get(null) reads them.
			return field.get(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("No styleable " + name, e);
		}
	}
}
