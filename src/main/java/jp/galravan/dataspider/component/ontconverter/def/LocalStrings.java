/*
 * Returns the package's shared message resource by asking Strings for the instance keyed on this
 * class.
 */
package jp.galravan.dataspider.component.ontconverter.def;

import jp.galravan.dataspider.commons.Strings;

public final class LocalStrings {

  private LocalStrings() {

  }

  /**
   * メッセージファイル.
   *
   * @return ストリング
   */
  public static Strings getStrings() {
    return Strings.getInstance(LocalStrings.class);
  }
}
