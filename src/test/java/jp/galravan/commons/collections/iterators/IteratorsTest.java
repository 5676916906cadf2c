/*
 * Drains each iterator into a list to compare: TransformIterator maps elements through the given
 * function or, built without one, passes them unchanged, and UniqueFilterIterator drops repeats.
 */
package jp.galravan.commons.collections.iterators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class IteratorsTest {

  private static List<Object> drain(Iterator it) {
    List<Object> out = new ArrayList<Object>();
    it.forEachRemaining(out::add);
    return out;
  }

  @Test
  void transformIteratorPassesEachElementThroughTheTransformer() {
    assertEquals(Arrays.asList("A", "B"), drain(new TransformIterator(Arrays.asList("a", "b").iterator(),
        o -> ((String) o).toUpperCase())));
    assertEquals(Arrays.asList("a", "b"), drain(new TransformIterator(Arrays.asList("a", "b").iterator())));
  }

  @Test
  void uniqueFilterIteratorKeepsFirstOccurrences() {
    // The first occurrence keeps its place and null counts as one value: b,a,b,null,c,a,null gives
    // b,a,null,c.
    assertEquals(Arrays.asList("b", "a", null, "c"),
        drain(new UniqueFilterIterator(Arrays.asList("b", "a", "b", null, "c", "a", null).iterator())));
  }
}
