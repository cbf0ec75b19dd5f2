/*
 * Static helpers that read and write typed values in one SharedPreferences file named by
 * prefsName, opened in private mode (0) on each call. Getters without a default fall back to null
 * for strings, false for booleans and -1 for numbers, so a stored -1 cannot be told apart from a
 * missing key. Each put opens an editor, writes one key and commits synchronously, returning
 * whether the write succeeded.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Throws on construction because the class offers only static methods.
	 */
	public PreferenceUtils() {
		throw new AssertionError();
	}

	/**
	 * Mutable and shared by every method, so reassigning it redirects all later reads and writes
	 * to another file.
	 */
	public static String prefsName = "com.rxhui.pay";

	
	public static String getString(Context ctx, String key) {
		return getString(ctx, key, null);
	}

	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(ctx, key, false);
	}
	
	public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
		// SharedPreferences throws ClassCastException if the key holds a value of another type;
		// the same holds for every getter here.
		return ctx.getSharedPreferences(prefsName, 0).getBoolean(key, defaultValue);
	}

	public static float getFloat(Context ctx, String key) {
		return getFloat(ctx, key, -1f);
	}
	
	public static float getFloat(Context ctx, String key, float defaultValue) {
		return ctx.getSharedPreferences(prefsName, 0).getFloat(key, defaultValue);
	}
	
	/**
	 * 获取int类型数据
	 * 
	 * @param key
	 *            键
	 * @param defaultValue
	 *            默认数值
	 */
	public static int getInt(Context ctx, String key, int defaultValue) {
		return ctx.getSharedPreferences(prefsName, 0).getInt(key, defaultValue);
	}

	public static int getInt(Context ctx, String key) {
		return getInt(ctx, key, -1);
	}

	public static long getLong(Context ctx, String key) {
		return getLong(ctx, key, -1L);
	}

	public static long getLong(Context ctx, String key, long defaultValue) {
		return ctx.getSharedPreferences(prefsName, 0).getLong(key, defaultValue);
	}

	public static String getString(Context ctx, String key, String defaultValue) {
		return ctx.getSharedPreferences(prefsName, 0).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context ctx, String key, boolean val) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(prefsName, 0).edit();
		edit.putBoolean(key, val);
		// commit blocks the calling thread until the write finishes and returns false if it fails.
		return edit.commit();
	}

	public static boolean putFloat(Context ctx, String key, float val) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(prefsName, 0).edit();
		edit.putFloat(key, val);
		return edit.commit();
	}

	public static boolean putLong(Context ctx, String key, long val) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(prefsName, 0).edit();
		edit.putLong(key, val);
		return edit.commit();
	}

	/**
	 * int数据保存
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            键值
	 */
	public static boolean putInt(Context ctx, String key, int val) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(prefsName, 0).edit();
		edit.putInt(key, val);
		return edit.commit();
	}

	public static boolean putString(Context ctx, String key, String val) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(prefsName, 0).edit();
		edit.putString(key, val);
		return edit.commit();
	}

}
