/*
 * A read, check and remove contract for a named preference set, plus a clear of all keys; it
 * declares no write methods.
 */
package com.iqiyi.spkit;

public interface SharedPrefsPage {
    public int getInt(String key);

    public boolean contains(String key);

    public void remove(String key);

    public void clear();

    public String getString(String key);

    public long getLong(String key);

    public boolean getBoolean(String key, boolean defaultValues);
}
