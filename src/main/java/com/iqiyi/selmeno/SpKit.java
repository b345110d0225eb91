/*
 * Reads and writes named preference sets through a ContentProvider rather than directly,
 * addressing each value by a content URI of the form baseUri/spName/type/key. Reads get the stored
 * value back as the string answer of ContentResolver.getType, and writes send it as the "value"
 * entry of an update. init must be called before any read or write, since each of them uses
 * sContext.
 */
package com.iqiyi.selmeno;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Simple SharedPreferences wrapper framework which using a ContentProvider
 */

public abstract class SpKit {

  /**
   * Set by the first init call only; each read, write, remove and clear uses it, so calling one
   * before init throws a NullPointerException.
   */
  public static Context sContext;

  protected SpKit() {
  }

  /**
   * Accepts an optional leading minus followed by at least one digit: "-12" passes, while "-", ""
   * and "1.5" fail.
   */
  private static boolean isSignedDigits(String s) {
    String digits = s.startsWith("-") ? s.substring(1) : s;
    return !digits.isEmpty() && TextUtils.isDigitsOnly(digits);
  }

  public static void init(Context context){
    if(sContext==null){
      sContext = context;
      // The provider authority is rebuilt from the app's package: for a package com.example.app it
      // becomes com.example.app.spkit, replacing the value SpConfig starts with.
      SpConfig.authority = sContext.getPackageName()+".spkit";
      SpConfig.baseUri="content://"+SpConfig.authority;
    }
  }

  protected  boolean getBoolean(String spName,String key, boolean defaultValue) {
    ContentResolver contentResolver = sContext.getContentResolver();
    // For example spName "setting_config" and key "mute" give baseUri/setting_config/boolean/mute.
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/boolean"+"/"+key);
    final String type = contentResolver.getType(uri);
    // A null answer or the literal text "null" both mean the key is absent.
    if (type==null||type.equals("null")) {
      return defaultValue;
    }
    if (TextUtils.isEmpty(type)) {
      return defaultValue;
    }
    // Any non-empty answer other than "true", ignoring case, reads as false rather than the
    // default.
    return Boolean.parseBoolean(type);
  }

  protected synchronized void putBoolean(String spName,String key, Boolean def) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/boolean"+"/"+key);
    ContentValues contentValues = new ContentValues();
    // The provider receives the value under the "value" key; the row count update returns is
    // ignored.
    contentValues.put("value", def);
    contentResolver.update(uri,contentValues,null,null);
  }

  protected  String getString(String spName,String key, String defaultValue) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/string"+"/"+key);
    final String type = contentResolver.getType(uri);
    if (type==null||type.equals("null")) {
      return defaultValue;
    }
    // An empty answer also returns the default, so a stored empty string cannot be told apart from
    // a missing key.
    if (TextUtils.isEmpty(type)) {
      return defaultValue;
    }
    return type;
  }

  protected synchronized void putString(String spName,String key, String def) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/string"+"/"+key);
    ContentValues contentValues = new ContentValues();
    contentValues.put("value", def);
    contentResolver.update(uri,contentValues,null,null);
  }

  protected  int getInt(String spName,String key, int defaultValue) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/int"+"/"+key);
    final String type = contentResolver.getType(uri);
    if (type==null||type.equals("null")) {
      return defaultValue;
    }
    // Only an all-digit answer, optionally with a leading minus, is parsed; anything else falls back to defaultValue.
    if (TextUtils.isEmpty(type)||!isSignedDigits(type)) {
      return defaultValue;
    }
    // A digit string beyond int range still passes the check, and Integer.parseInt then throws
    // NumberFormatException.
    return Integer.parseInt(type);
  }

  protected synchronized void putInt(String spName,String key, Integer def) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/int"+"/"+key);
    ContentValues contentValues = new ContentValues();
    contentValues.put("value", def);
    contentResolver.update(uri,contentValues,null,null);
  }

  protected  long getLong(String spName,String key, long defaultValue) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/long"+"/"+key);
    final String type = contentResolver.getType(uri);
    if (type==null||type.equals("null")) {
      return defaultValue;
    }
    if (TextUtils.isEmpty(type)||!isSignedDigits(type)) {
      return defaultValue;
    }
    return Long.parseLong(type);
  }

  protected synchronized void putLong(String spName,String key, Long def) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/long"+"/"+key);
    ContentValues contentValues = new ContentValues();
    contentValues.put("value", def);
    contentResolver.update(uri,contentValues,null,null);
  }


  protected boolean contains(String spName,String key) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/contains"+"/"+key);
    final String type = contentResolver.getType(uri);
    if (TextUtils.isEmpty(type)){
      return false;
    }
    if (type.equals("null")){
      return false;
    }
    // Only the answer "true", compared in lower case, counts as present.
    return "true".equals(type.toLowerCase());
  }

  protected void remove(String spName,String key) {
    ContentResolver contentResolver = sContext.getContentResolver();
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/long"+"/"+key);
    contentResolver.delete(uri,null,null);
  }

  protected void clear(String spName) {
    ContentResolver contentResolver = sContext.getContentResolver();
    // Clearing uses the "clean" segment with no type or key.
    Uri uri = Uri.parse(SpConfig.baseUri+"/"+spName+"/clean");
    contentResolver.delete(uri,null,null);
  }

}
