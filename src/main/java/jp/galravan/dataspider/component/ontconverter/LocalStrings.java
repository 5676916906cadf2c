/*
 * Supplies the package's shared Strings message lookup, keyed to this class.
 */
package jp.galravan.dataspider.component.ontconverter;

import jp.galravan.dataspider.commons.Strings;

public final class LocalStrings {

  private LocalStrings () {
    // NOP
  }

  public static Strings getStrings () {
    return Strings.getInstance(LocalStrings.class);
  }
}
