/*
 * Covers the RegExp helpers: pattern substitution with or without case, literal replacement that
 * takes no pattern, escaping of metacharacters, and Base64.
 */
package jp.galravan.commons.util2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class RegExpTest {

  @Test
  void substituteReplacesEveryMatchInAnyCaseAndItsTwinKeepsCase() {
    // substitute ignores case, so "OO" also matches; the case-sensitive twin leaves "bOO". In the
    // replacement, $n refers to a group and a backslash makes a character literal: "01-2024"
    // becomes "2024/01".
    assertEquals("F0 b0 X", RegExp.substitute("Foo bOO X", "o+", "0"));
    assertEquals("F0 bOO X", RegExp.substituteCaseSsensitivity("Foo bOO X", "o+", "0"));
    assertEquals("2024/01", RegExp.substitute("01-2024", "(\\d+)-(\\d+)", "$2\\/$1"));
  }

  @Test
  void literalReplacementsTakeNoPattern() {
    // Both the search and the replacement are taken literally, so "." matches only a dot; an empty
    // search returns the input unchanged, and the timeout stops the test if that case loops.
    assertEquals("x and x", RegExp.substituteMaked("#{V} and #{V}", "#{V}", "x"));
    assertEquals("no match", RegExp.substituteMaked("no match", ".", "!"));
    assertEquals("a+b+c", RegExp.convertCharacterSet("a.b.c", ".", "+"));
    assertEquals("abc", RegExp.convertCharacterSet("abc", "x", "y"));
    assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
      assertEquals("abc", RegExp.convertCharacterSet("abc", "", "y"));
      assertEquals("abc", RegExp.substituteMaked("abc", "", "y"));
    });
  }

  @Test
  void escapeMakesMetacharactersLiteral() {
    assertEquals("a\\.b\\(c\\)\\$", RegExp.escape("a.b(c)$"));
    assertEquals("a.b(c)$", RegExp.unescape(RegExp.escape("a.b(c)$")));
    // escapeSubstitute escapes both the search and the replacement: "." matches only a dot and
    // "$1" lands as written.
    assertEquals("abc", RegExp.escapeSubstitute("abc", ".", "-"));
    assertEquals("x$1y", RegExp.escapeSubstitute("x-y", "-", "$1"));
    assertEquals("a-b[c]", RegExp.escapeSubstitute("a.b[c]", ".", "-"));
    assertEquals("a.b(c)", RegExp.escapeSubstituteCaseSsensitivity("a-b(c)", "-", "."));
  }

  @Test
  void base64EncodesAndDecodes() throws Exception {
    assertEquals("aGVsbG8=", RegExp.base64Encode("hello".getBytes()));
    assertArrayEquals("hello".getBytes(), RegExp.base64Decode("aGVsbG8="));
  }
}
