/*
 * Wraps one SharedPreferences store with typed get and set overloads, and commits each write at
 * once. A store is either the app's default preferences or a named file opened in private mode,
 * and both are picked by the constructors. Every int-key overload treats the key as a string
 * resource id, turns it into text through the context, then delegates to the String-key version.
 * All writes go through one Editor made in the constructor and kept for the object's life.
 */
package com.zenbedor.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SpHelper {
	private Context			context		= null;
	private SharedPreferences sp			= null;
	/**
	 * One editor is shared by every setter, remove and clear; each call stages its change and then
	 * commits it.
	 */
	private SharedPreferences.Editor edit			= null;

	public SpHelper(Context context) {
		// Uses the app-wide default preference file.
		this(context, PreferenceManager.getDefaultSharedPreferences(context));
	}

	public SpHelper(Context context, String spkey) {
		// Opens or creates the file named spkey, visible only to this app.
		this(context, context.getSharedPreferences(spkey, Context.MODE_PRIVATE));
	}

	public SpHelper(Context context, SharedPreferences sp) {
		this.context = context;
		this.sp = sp;
		this.edit = sp.edit();
	}

	public void setValue(String key, boolean value) {
		edit.putBoolean(key, value);
		// commit writes before returning, so a later getValue on this store sees the new value.
		edit.commit();
	}

	public void setValue(int key, boolean value) {
		// key is a string resource id; its text becomes the preference key, so two ids whose texts
		// match share one entry.
		setValue(context.getString(key), value);
	}

	public void setValue(String key, float value) {
		edit.putFloat(key, value);
		edit.commit();
	}

	public void setValue(int key, float value) {
		setValue(context.getString(key), value);
	}

	public void setValue(String key, int value) {
		edit.putInt(key, value);
		edit.commit();
	}

	public void setValue(int key, int value) {
		setValue(context.getString(key), value);
	}

	public void setValue(String key, long value) {
		edit.putLong(key, value);
		edit.commit();
	}

	public void setValue(int key, long value) {
		setValue(context.getString(key), value);
	}

	public void setValue(String key, String value) {
		edit.putString(key, value);
		edit.commit();
	}

	public void setValue(int key, String value) {
		setValue(context.getString(key), value);
	}

	public boolean getValue(String key, boolean dftvalue) {
		// Returns dftvalue when the key is absent; a key stored under another type makes the
		// getter throw ClassCastException.
		return sp.getBoolean(key, dftvalue);
	}

	public boolean getValue(int key, boolean dftvalue) {
		return getValue(context.getString(key), dftvalue);
	}

	public float getValue(String key, float dftvalue) {
		return sp.getFloat(key, dftvalue);
	}

	public float getValue(int key, float dftvalue) {
		return getValue(context.getString(key), dftvalue);
	}

	public int getValue(String key, int dftvalue) {
		return sp.getInt(key, dftvalue);
	}

	public int getValue(int key, int dftvalue) {
		return getValue(context.getString(key), dftvalue);
	}

	public long getValue(String key, long dftvalue) {
		return sp.getLong(key, dftvalue);
	}

	public long getValue(int key, long dftvalue) {
		return getValue(context.getString(key), dftvalue);
	}

	public String getValue(String key, String dftvalue) {
		return sp.getString(key, dftvalue);
	}

	public String getValue(int key, String dftvalue) {
		return getValue(context.getString(key), dftvalue);
	}

	public void remove(String key) {
		edit.remove(key);
		edit.commit();
	}

	public void clear() {
		// Removes every key in this store, not just the ones written through this helper.
		edit.clear();
		edit.commit();
	}

}
