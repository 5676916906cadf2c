/*
 * Loads the schema resource bundle once, at construction, and exposes its keys or a Hashtable copy
 * of every key and its value. getTable walks the key enumeration and calls getString for each key,
 * so any non-string value in the bundle makes it throw.
 */
package jp.galravan.dataspider.component.ontconverter.def;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class ReadSchema {

  /**
   * リソースバンドル.
   */
  ResourceBundle bundle;


  public ReadSchema() {
    // getBundle throws MissingResourceException when no bundle with this base name exists, so
    // construction fails instead of leaving bundle null.
    bundle = ResourceBundle.getBundle("jp.galravan.dataspider.component.ontconverter.def.schema");

  }

  public Enumeration getKeys() throws Exception {

    Enumeration enu = bundle.getKeys();

    return enu;
  }

  public Hashtable getTable() throws Exception {

    Hashtable ht = new Hashtable();
    Enumeration enu = getKeys();

    while (enu.hasMoreElements()) {
      String key = (String) enu.nextElement();
      String value = bundle.getString(key);
      ht.put(key, value);
    }

    return ht;
  }

  public void show() throws Exception {
    getTable();
    Enumeration enu = getKeys();

    while (enu.hasMoreElements()) {
      String key = (String) enu.nextElement();

    }
  }

}
