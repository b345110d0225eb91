/*
 * Loads the system build.prop into a Properties object when an instance is made and exposes
 * lookups on it, each method delegating straight to that object. Each instance reads the file
 * anew, so a caller that wants a single read must keep the instance.
 */
package org.velreren.android.corejar.deliver.miui;

import android.os.Environment;

import com.iqiyi.selmeno.ExceptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {

  private final Properties properties;

  private BuildProperties() {
    properties = new Properties();
    // Read the properties
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
      properties.load(fis);
    } catch (Exception e) {
      // Any failure to open or parse is logged and swallowed; if the file could not be opened the
      // properties stay empty, and lookups fall back to null or their default.
      ExceptionUtils.printStackTrace(e);
    } finally {
      // fis stays null when the open itself failed, so there is nothing to close.
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          ExceptionUtils.printStackTrace(e);
        }
      }
    }
  }

    /**
     * Constructs a {@code BuildProperties} object.
     */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }


    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    /**
     * Returns defaultValue when the name is absent; for example, getProperty("x", "") gives ""
     * rather than null.
     */
    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }
}
