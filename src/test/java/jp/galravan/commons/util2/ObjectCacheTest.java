/*
 * Exercises ObjectCache, a static registry of named buckets. getInstance hands back the same
 * bucket for the same scope and name, each bucket evicts its least recently used entry past its
 * maximum, and cleanDomainBuckets drops every bucket of a scope. The buckets outlive each test, so
 * each test uses its own scope to stay independent.
 */
package jp.galravan.commons.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ObjectCacheTest {

  @Test
  void oneBucketPerScopeAndNameIsReused() {
    ObjectCache bucket = ObjectCache.getInstance("$reuse", "a", 10);
    bucket.put("k", "v");
    // A later lookup with another size (99) still returns the existing bucket rather than making a
    // new one.
    assertSame(bucket, ObjectCache.getInstance("$reuse", "a", 99));
    assertEquals("v", ObjectCache.getInstance("$reuse", "a", 99).get("k"));
    assertFalse(ObjectCache.getInstance("$reuse", "b", 10).containsKey("k"));
    // The one-argument form and the name-plus-size form reach the same bucket.
    assertSame(ObjectCache.getInstance("named"), ObjectCache.getInstance("named", 5));
  }

  @Test
  void leastRecentlyUsedEntryGoesAtTheMaximum() {
    ObjectCache bucket = ObjectCache.getInstance("$lru", "x", 2);
    bucket.put("a", "1");
    bucket.put("b", "2");
    // Reading "a" marks it as recently used, so putting "c" into a bucket of maximum 2 evicts "b".
    bucket.get("a");
    bucket.put("c", "3");
    assertTrue(bucket.containsKey("a") && bucket.containsKey("c"));
    assertFalse(bucket.containsKey("b"));
    assertEquals(2, bucket.size());
    // remove tells whether the key was present.
    assertTrue(bucket.remove("a"));
    assertFalse(bucket.remove("a"));
  }

  @Test
  void cleanDomainBucketsRemovesEveryBucketWhoseKeyHoldsTheScope() {
    ObjectCache first = ObjectCache.getInstance("$clean", "x", 5);
    first.put("k", "v");
    ObjectCache.getInstance("$clean", "y", 5);
    ObjectCache.getInstance("$other", "x", 5);
    // Only the x and y buckets of $clean are counted, not $other; a second call finds none, and a
    // later getInstance gives a fresh empty bucket.
    assertEquals(2, ObjectCache.cleanDomainBuckets("$clean"));
    assertEquals(0, ObjectCache.cleanDomainBuckets("$clean"));
    assertFalse(ObjectCache.getInstance("$clean", "x", 5).containsKey("k"));
  }

  @Test
  void cleaningWhileAnotherThreadRegistersBucketsKeepsTheMapWhole() throws Exception {
    // While one thread registers 50000 buckets, this loop keeps cleaning them; every bucket must
    // be counted exactly once across all cleanings, with none lost or counted twice.
    Thread register = new Thread(() -> {
      for (int i = 0; i < 50000; i++) {
        ObjectCache.getInstance("$busy", String.valueOf(i), 1);
      }
    });
    register.start();
    int cleaned = 0;
    while (register.isAlive()) {
      cleaned += ObjectCache.cleanDomainBuckets("$busy");
    }
    register.join();
    assertEquals(50000, cleaned + ObjectCache.cleanDomainBuckets("$busy"));
  }
}
