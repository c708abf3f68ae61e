/*
 * Reflection helpers that read or set fields, invoke methods by name and load a class from another
 * installed package. The field and method helpers swallow the listed reflection exceptions and
 * report failure through a default value or null. Successful invocations that return null become a
 * plain Object, so null alone signals failure. dynamicLoadClass takes an ActivityInfo such as
 * resolveActivityInfo returns, and loads a class from that activity's APK after a signature check.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OLReflectUtils {
	
	/**
	 * getField finds only public fields, including inherited ones; any failure yields null.
	 */
	public static Field getReflectionFieldValue(Class<?> clz,String key){
        Field field = null;
        try {
        	field = clz.getField(key);
        } catch (Exception e) {
        }
		return field;
    }
    
    /**
     * Returns defvalus when the field is missing or unreadable; obj may be null for a static
     * field.
     */
    public static int getReflectionFieldInt(Object obj,Class<?> clz,String key, int defvalus) {
    	int value = defvalus;
    	Field field = getReflectionFieldValue(clz,key);
        if(field!=null){
        	try {
        		field.setAccessible(true);
                value = field.getInt(obj);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
		return value;
    }
    
	/**
	 * Falls back to 0 instead of a caller-supplied default.
	 */
	public static long getReflectionFieldLong(Object obj,Class<?> clz,String key) {
        long value = 0;
        Field field = getReflectionFieldValue(clz,key);
        if(field!=null){
        	try {
        		field.setAccessible(true);
                value = field.getLong(obj);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
        return value;
    }

    public static String getReflectionFieldString(Object obj,Class<?> clz,String key) {
        String value = null;
        Field field = getReflectionFieldValue(clz,key);
       	if(field!=null){
        	try {
        		field.setAccessible(true);
                value = (String) field.get(obj);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
        return value;
    }

    public static boolean getReflectionFieldBoolean(Object obj,Class<?> clz,String key,boolean defvalus) {
        boolean value = defvalus;
        Field field = getReflectionFieldValue(clz,key);
       	if(field!=null){
        	try {
        		field.setAccessible(true);
                // Reads through get and unboxes, so the field must be a boolean or Boolean.
                value = (Boolean) field.get(obj);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
        return value;
    }
	/**
	 * Looks up a declared field of any visibility on obj's runtime class only, not its
	 * superclasses.
	 */
	public static void setReflectionFieldValue(Object obj,Class<?> clz,String key,Object defvalus) {
        Field field;
        try {
            field = obj.getClass().getDeclaredField(key);
            Class<?> cls;
            Constructor<?> con;
            Object result;
            field.setAccessible(true);
            cls = field.getType();
            // The value is built through the field type's constructor taking one argument of that
            // same type, e.g. new String(defvalus) for a String field. A primitive field type has
            // no such constructor, so nothing is set.
            con = cls.getConstructor(new Class[] { cls });
            result = con.newInstance(new Object[] { defvalus });
            field.set(obj, result);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException 
        		| SecurityException | NoSuchMethodException | NoSuchFieldException e) {
        }
    }

	/**
	 * Tests for a public no-argument method by actually invoking it, so the method's side effects
	 * happen, and a method that throws reports false.
	 */
	public static boolean hasMethod(Object obj, String methodName) {
        boolean result = false;
        try {
            Class<?> c = obj.getClass();
            Method method = c.getMethod(methodName);
            method.invoke(obj);
            result = true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException 
        		| SecurityException | NoSuchMethodException e) {
        }
        return result;
    }
	
	public static Object performMethod(Object obj, String methodName) {
        Object result;
        try {
            Class<?> c = obj.getClass();
            Method method = c.getMethod(methodName);
            result = method.invoke(obj);
            // A void or null-returning method yields a new Object, which keeps null for lookup or
            // invocation failure.
            if (result == null) {
                result = new Object();
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException 
        		| SecurityException | NoSuchMethodException e) {
            result = null;
        }
        return result;
    }
	
	public static Object performMethod(Object obj, String methodName, Class<?>[] paramType, Object[] paramObj) {
        Object result;
        try {
            Class<?> c = obj.getClass();
            Method method = c.getMethod(methodName, paramType);
            result = method.invoke(obj, paramObj);
            if (result == null) {
                result = new Object();
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException 
        		| SecurityException | NoSuchMethodException | Resources.NotFoundException e) {
            result = null;
        }
        return result;
    }
	
	public static Object performStaticMethod(Class<?> clzz, String methodName, Class<?>[] paramType, Object[] paramObj) {
        Object result;
        try {
            Method method = clzz.getMethod(methodName, paramType);
            // For a static method Method.invoke ignores the receiver, so the Class object passed
            // here plays no role.
            result = method.invoke(clzz, paramObj);
            if (result == null) {
                result = new Object();
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException 
        		| SecurityException | NoSuchMethodException | Resources.NotFoundException e) {
            result = null;
        }
        return result;
    }
	
	public static Object performMethod(String clzpath, String methodName, Class<?> paramType,Object paramObj) {
        Object result;
        try {
        	Class<?> c = Class.forName(clzpath);
            Method method = c.getMethod(methodName, paramType);
            // Creates a fresh instance through the public no-argument constructor on each call and
            // passes a single argument.
            result = method.invoke(c.newInstance(), paramObj);
            if (result == null) {
                result = new Object();
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException 
        		| InstantiationException | SecurityException | NoSuchMethodException | ClassNotFoundException e) {
            result = null;
        }
        return result;
    }
	
	public static ActivityInfo resolveActivityInfo(Context context, String action)
    {
        ActivityInfo ainfo = null;
        Intent intent = new Intent(action, null);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // Only the first matching activity is used; null when none resolves.
        if (infos.size() != 0)
        {
        	ResolveInfo info = infos.get(0);
            ainfo = info.activityInfo;
        }
 
        return ainfo;
    }
 
    public static Class<?> dynamicLoadClass(Context context, ActivityInfo ainfo, String className)
    {
        String packageName = ainfo.packageName;
        String dexPath = ainfo.applicationInfo.sourceDir;
        String libPath = ainfo.applicationInfo.nativeLibraryDir;
        Class<?> clazz = null;
        // Only an app signed with the launcher's own key has its code loaded.
        if (context.getPackageManager().checkSignatures(context.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH)
        {
            return null;
        }
        try
        {
        	Context contextDest = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY|Context.CONTEXT_INCLUDE_CODE);
        	// Loads classes from the other app's APK and native library directory, with the class
        	// loader of that app's package context as parent.
        	PathClassLoader cl = new PathClassLoader(dexPath, libPath, contextDest.getClass().getClassLoader());
        	// The class name is relative to the package: className "Plugin" in package a.b loads
        	// a.b.Plugin. Any failure prints a trace and returns null.
        	clazz = cl.loadClass(packageName + "." + className);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
 
        return clazz;
    }
}
