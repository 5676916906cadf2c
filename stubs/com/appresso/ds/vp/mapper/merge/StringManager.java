/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.vp.mapper.merge;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Strings of one or more packages, read from each package's LocalStrings.properties. */
public class StringManager {

  private final ResourceBundle[] _bundles;

  private StringManager(String[] baseNames, ClassLoader classLoader) {
    _bundles = new ResourceBundle[baseNames.length];
    for (int i = 0; i < baseNames.length; i++) {
      _bundles[i] = ResourceBundle.getBundle(baseNames[i] + ".LocalStrings", java.util.Locale.getDefault(), classLoader,
          ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }
  }

  public static StringManager getManager(String baseName, ClassLoader classLoader) {
    return new StringManager(new String[] {baseName}, classLoader);
  }

  /** Looks through each base name in turn. */
  public static StringManager getManager(String[] baseNames, ClassLoader classLoader) {
    return new StringManager(baseNames, classLoader);
  }

  /** Throws MissingResourceException for a key that no bundle holds. */
  public String getString(String key) {
    for (ResourceBundle bundle : _bundles) {
      if (bundle.containsKey(key)) {
        return bundle.getString(key);
      }
    }
    throw new MissingResourceException(key, getClass().getName(), key);
  }

  public String getString(String key, Object arg) {
    return getString(key, new Object[] {arg});
  }

  public String getString(String key, Object[] args) {
    return MessageFormat.format(getString(key), args);
  }
}
