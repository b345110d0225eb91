/*
 * Forwards every SharedPrefsPage read and write to mSharedPreferences, which a subclass
 * constructor must assign first. Missing keys read as 0, 0L or an empty string, while getBoolean
 * takes its default from the caller; all writes use apply.
 */
package com.iqiyi.selmeno;

import android.content.SharedPreferences;

import com.iqiyi.spkit.SharedPrefsPage;

/**
 * {@link SharedPrefsPage} backed by a {@link android.content.SharedPreferences} set by subclasses.
 */
public class SharedPrefsPageBase implements SharedPrefsPage {

  protected SharedPreferences mSharedPreferences;

  protected SharedPrefsPageBase() {
  }

  @Override
  public int getInt(String key) {
    return mSharedPreferences.getInt(key, 0);
  }

  @Override
  public long getLong(String key) {
    return mSharedPreferences.getLong(key, 0L);
  }

  @Override
  public String getString(String key) {
    return mSharedPreferences.getString(key, "");
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    return mSharedPreferences.getBoolean(key, defValue);
  }

  @Override
  public boolean contains(String key) {
    return mSharedPreferences.contains(key);
  }

  @Override
  public void clear() {
    mSharedPreferences.edit().clear().apply();
  }

  @Override
  public void remove(String key) {
    mSharedPreferences.edit().remove(key).apply();
  }

  /**
   * Unlike the other methods, returns quietly when no SharedPreferences is set. Only Boolean,
   * String, Integer, Long and Float values are written; any other type, or null, leaves the editor
   * empty and apply saves nothing. The lock is this instance.
   */
  public synchronized <T> void putValue(String key, T value) {
    if (mSharedPreferences == null) {
      return;
    }
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    }
    if (value instanceof String) {
      editor.putString(key, (String) value);
    }
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    }
    if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    }
    if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    }
    editor.apply();
  }

}
